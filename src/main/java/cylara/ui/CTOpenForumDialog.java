/*
 * Modal dialog for choosing a public forum from a combo filled from a public forum list. Done adds
 * the chosen forum through the forum view, unless the forum box already holds a folder with that
 * name. Help opens the help set, creating it on first use, and leaves the dialog open. Cancel only
 * closes the dialog. The dismissal flag is set before any button's command is checked.
 */
package cylara.ui;

import cylara.common.CTFolderProperties;
import cylara.common.CTKeethaHelp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CTOpenForumDialog extends JDialog implements ActionListener
{
	
    private JCheckBox _publicCheckBox;
	private boolean _bDialogDismissedByClose;
	private CTFolderProperties _properties = null;
	private Frame _frame = null;
	private JComboBox forumCombo;
    private CTPublicForumList _publicForums = null;
	


    public CTOpenForumDialog(Frame frame)
    {

	// Modal, so once the caller shows the dialog, setVisible(true) blocks until it is disposed.
	super(frame, true);

	_frame = frame;

	_publicForums = new CTPublicForumList(CTProcess._process);

	establishContents();
	pack();

        getSize();
        int w= 100, h = 200;

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();

        // Position comes from a 100 by 200 size, but setBounds makes the dialog 300 by 200; on a
        // 1280 by 1024 screen it lands at 590, 412.
        int x = (screenSize.width-w)/2;
        int y = (screenSize.height-h)/2;
	setSize(200, 300); 
	setBounds(x,y,300, 200);

    }

    public boolean isDialogDismissedByClose()
    {
	return _bDialogDismissedByClose;
    }


    public void actionPerformed(ActionEvent event)
    {
       String command = event.getActionCommand();

	// Set before the command is checked, so it is true after any button, including Help.
	_bDialogDismissedByClose = true;

       if (command.equals("Help")) {
			// The help object is created once and kept on the process; later Help clicks reuse it.
			if (CTProcess._process._ctKeethaHelp == null) {
				CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
				CTKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
			}

			if (CTProcess._process._ctKeethaHelp != null) {
				CTKeethaHelp.showHelp(this, true, "About_KeethaMail_Login");
			}
			return;
       } else if (command.equals("Done")) {
	   String forumName = (String)forumCombo.getSelectedItem();

	   // No selection disposes the dialog and clears the name, so nothing is added.
	   if (forumName == null || forumName.length() == 0) {
		   dispose();
		   forumName = null;
	   }

	   if (forumName != null) {
		   // Adds only names the forum box does not already hold; the dialog's _properties field
		   // is passed as it stands, and within this class it is only ever null.
		   if (CTProcess._process._forumBox.findFolder(forumName) == null) {
			   ((CTViewManager)CTProcess._process.getViewManager())._ctForumView.addForum(forumName,
			   	  	_properties, true);
		   }
	   }
	  dispose();
       }

       	// Cancel and any other command besides Help close here; Done also reaches this second
       	// dispose.
       	dispose();

	return;

    }

   /**
    * The panel must use a GridBagLayout or the cast throws ClassCastException; the anchor argument
    * is not copied into the constraints.
    */
   static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, 
                            int x, int y, int w, int h, double weightx, double weighty)
    {
	
	GridBagLayout gbl = (GridBagLayout)panel.getLayout();
	GridBagConstraints c = new GridBagConstraints();
	c.fill = fill;
	c.gridx = x;
	c.gridy = y;
	c.gridwidth = w;
	c.gridheight = h;
	c.weightx = weightx;
	c.weighty = weighty;
	c.insets = new Insets(5,5,5,5);
	panel.add(comp);
	gbl.setConstraints(comp, c);
    }


    private void establishContents()
    {
	String title="Select a forum";

	setTitle(title);

	Container cont = getContentPane();
	cont.setLayout(new GridBagLayout());

	int row = 0;
	int subRow;

	JPanel fieldPan = new JPanel();
	fieldPan.setLayout(new GridBagLayout());
	fieldPan.setBorder(new EmptyBorder(4,4,4,4));
	// Casting the content pane works because a JDialog's default content pane is a JPanel.
	addToGridBag((JPanel)cont, fieldPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
		     1,row,1,1,0.7,0.0);
	subRow = 0;

	JLabel lbl = new JLabel("Forum Name:");
	lbl.setHorizontalAlignment(SwingConstants.RIGHT);
	addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
		     0,subRow,1,1,0.0,0.0);

	{
	    forumCombo = new JComboBox<>(_publicForums.getList());
	    forumCombo.setEditable(false);
	    forumCombo.setToolTipText("List of forums");
	    forumCombo.addItemListener(new ComboItemListener());
	    addToGridBag(fieldPan, forumCombo, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
			 1,subRow++,1,1,1.0,0.0);
	}

	JPanel btnPan = new JPanel();
	// A two-by-two grid holds three buttons, so one cell stays empty.
	btnPan.setLayout(new GridLayout(2,2,10,10));
	btnPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
	      new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4,4,4,4))));
	addToGridBag((JPanel)cont, btnPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
		     1,++row,1,1,0.7,0.0);

	JButton btn;
	btn = new JButton("Done");
	btn.addActionListener(this);
	btn.setDefaultCapable(true);
	btnPan.add(btn);
	// Making Done the default button lets Enter trigger it.
	getRootPane().setDefaultButton(btn);
	btn = new JButton("Help");
	btn.addActionListener(this);
	btnPan.add(btn);
	btn = new JButton("Cancel");
	btn.addActionListener(this);
	btnPan.add(btn);
    }

    private class ComboItemListener implements ItemListener
    {
	/**
	 * Reads the state change but takes no action, so picking a forum does nothing until Done.
	 */
	public void itemStateChanged(ItemEvent event)
	{
		event.getStateChange();
	}
	
    }
}
