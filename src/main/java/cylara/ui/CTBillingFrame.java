/*
 * Builds the window that lists a user's phone usage charges. The constructor loads the billing
 * folder through the server connection held on the process object, wraps it in a table model, puts
 * a sorter between the model and the table, and sizes the named columns before showing the frame.
 * initializeMenu fills the menu bar and registers one shared listener on all five menu items,
 * which closes the window, shows the splash screen or opens help.
 */
package cylara.ui;

import cylara.common.CTKeethaHelp;
import cylara.commonui.CTMessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;

/**
 * Window holding the menu bar, a toolbar strip and a scrolling billing table; each instance loads
 * its own copy of the billing folder.
 */
public class CTBillingFrame extends JFrame 
{

   JMenuBar _billingMenuBar = new JMenuBar(); // Menu
   JMenu fileMenu = new JMenu ();
   JMenuItem printSetupItem = new JMenuItem ("Print Setup");
   JMenuItem printItem = new JMenuItem ("Print");
   JMenuItem closeItem = new JMenuItem("Close");
   JMenu helpMenu = new JMenu();
   JMenuItem aboutItem = new JMenuItem ("About");
   JMenuItem onlineHelpItem = new JMenuItem ("Online Help");

   JToolBar _billingToolBar = new JToolBar();
   PrinterJob printerJob;
   PageFormat pageFormat;
   /**
    * Lets the inner listener pass this frame to the splash screen call without qualifying the
    * outer instance.
    */
   public CTBillingFrame _thisFrame=this;
   CTBillingTable  _billingTable;
   CTBillingTableModel _dataModel;
   CTTaskTableSorter _sorter;

   CTAppFolder _billingFolder;
   
   /**
    * The user string only appears in the title; the folder below is loaded for the process-wide
    * current user, not for this argument.
    */
   public CTBillingFrame(String user)
   {
      setIconImage(CTProcess._process._programIcon);
      JPanel billingToolBar = new JPanel();
      JPanel  headerToolBar = new JPanel();
                                                             
      setTitle("KeethaMail : Phone usage for "+user);

      // The menu must exist before setJMenuBar attaches it, and initializeMenu also fills the
      // toolbar that the next lines put in the header panel.
      initializeMenu ();
      setJMenuBar (_billingMenuBar);
      setSize(770, 650);

      billingToolBar.setLayout (new FlowLayout (FlowLayout.LEFT,0,0));                        

      billingToolBar.setBounds (0,0,488,33);
	   billingToolBar.add (_billingToolBar);
      headerToolBar.setLayout(new BorderLayout());

	   // The header keeps the toolbar along its top and an empty grid-bag panel in its centre, and
	   // the whole header sits north of the table in the content pane.
	   headerToolBar.add("North", billingToolBar);
      JPanel cont = new JPanel();
      cont.setLayout(new GridBagLayout());
      headerToolBar.add("Center", cont);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add("North", headerToolBar);


      _billingFolder=new CTAppFolder(true, 
                                           26,CTProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
                                           CTProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
                                           102, "Billing", 
                                           CTProcess._user, false);
      // Objects are loaded before the model is created because the model's constructor reads the
      // folder at once to fill its rows.
      _billingFolder.loadObjects( CTProcess._keethaServerConnection  ,CTProcess._user);
      _dataModel=new CTBillingTableModel(_billingFolder);
      // The sorter wraps the model and is given column index 4, which is Charge in the model's
      // name order. The model gets the sorter back so each later refresh can reallocate the
      // sorter's indexes.
      _sorter=new CTTaskTableSorter(_dataModel, 4, false);
      _dataModel.setSorter(_sorter);
      // The table is handed the sorter as its model, so rows reach the view through the sorter.
      _billingTable= new CTBillingTable(_billingFolder, _sorter, _dataModel);
      // Columns are looked up by header text, so these strings must match the model's names array
      // exactly or getColumn throws.
      TableColumn taskColumn = _billingTable.getColumn("Description");
      taskColumn.setPreferredWidth(300);
      TableColumn priorityColumn = _billingTable.getColumn("Number");
      priorityColumn.setPreferredWidth(10);
      TableColumn startDateColumn = _billingTable.getColumn("Date");
      startDateColumn.setPreferredWidth(60);
      TableColumn endDateColumn = _billingTable.getColumn("Minutes");
      endDateColumn.setPreferredWidth(10);
      TableColumn doneColumn = _billingTable.getColumn("Charge");
      doneColumn.setPreferredWidth(15);

      JScrollPane  scrollpane = new JScrollPane (_billingTable);
      scrollpane.setPreferredSize(new Dimension(650,550));
      getContentPane().add("Center", scrollpane);

      // Disposes the frame on close so its resources are released instead of the window only being
      // hidden.
      WindowListener closeListener = new WindowAdapter()
      {
            public void windowClosing (WindowEvent e){dispose();}
      };
      this.addWindowListener (closeListener);


     	// Shows the frame from inside the constructor, so callers get a visible window as soon as
     	// construction returns.
     	show();
   }

   /**
    * Adds File and Help menus in 15-point TimesRoman, puts a 10-pixel strut in the toolbar and
    * registers the listener on every item; calling it a second time would add the menus and
    * listeners again.
    */
   public void initializeMenu () 
   {
    // Menu		
      fileMenu.setText ("File");
      fileMenu.setFont (new Font ("TimesRoman", Font.PLAIN, 15));
      _billingMenuBar.add (fileMenu);
      fileMenu.setActionCommand ("File");
      fileMenu.setMnemonic ((int) 'F');


      fileMenu.addSeparator();
      fileMenu.add (printSetupItem);
      fileMenu.add (printItem);
      fileMenu.addSeparator();
      fileMenu.add (closeItem);

      printSetupItem.setFont (new Font ("TimesRoman", Font.PLAIN, 15));
      printItem.setFont (new Font ("TimesRoman", Font.PLAIN, 15));
      closeItem.setFont (new Font ("TimesRoman", Font.PLAIN, 15));
      onlineHelpItem.setFont (new Font ("TimesRoman", Font.PLAIN, 15));
      aboutItem.setFont (new Font ("TimesRoman", Font.PLAIN, 15));

      helpMenu.setText ("Help");
      helpMenu.setFont (new Font ("TimesRoman", Font.PLAIN, 15));
      _billingMenuBar.add (helpMenu);
      helpMenu.setActionCommand ("Help");
      helpMenu.setMnemonic ((int) 'H');
      helpMenu.add (aboutItem); 
      helpMenu.add (onlineHelpItem); 
      
          // Toolbar		
		_billingToolBar.setAlignmentY ((float).08);
		_billingToolBar.setBounds (0,0,474, 29);
		_billingToolBar.add (Box.createHorizontalStrut (10));
        // Setup inner class for menu item action
       
         SymAction lSymAction = new SymAction();
         printSetupItem.addActionListener(lSymAction);
         printItem.addActionListener(lSymAction);
         closeItem.addActionListener(lSymAction);
         aboutItem.addActionListener(lSymAction);
         onlineHelpItem.addActionListener(lSymAction);

	}


   
   /**
    * Dispatches menu events by the identity of the source item rather than by action command text.
    */
   class SymAction implements ActionListener
   {
	   public void actionPerformed (ActionEvent event)
	   {
		   Object object = event.getSource();
            CTMessageBox p=new CTMessageBox();
		      if (object == closeItem) 
              dispose();
	         if(object==aboutItem)
	         {
               CTProcess._process.displaySplashScreen(_thisFrame);
	         }
            if (object==onlineHelpItem)
            {
               // Help is created lazily and stored on the shared process object, so the first
               // request from any window initializes it and later requests reuse it.
               if(CTProcess._process._ctKeethaHelp==null)
               {
                  CTProcess._process._ctKeethaHelp=new CTKeethaHelp();
                  CTProcess._process._ctKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
               }
               if(CTProcess._process._ctKeethaHelp != null)
               {
                  // Opens help at a fixed topic id with no parent component.
                  CTProcess._process._ctKeethaHelp.showHelp(null, true, "Creating_a_New_Message");
               }
            
            }
	   }
   }

   
}
