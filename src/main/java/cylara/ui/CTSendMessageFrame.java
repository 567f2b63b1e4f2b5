/*
 * Builds and runs a Swing window for composing an outgoing message. The constructor chooses or
 * builds the CTMessage from the action constant (new, forward, reply, reply-all, outbox, draft),
 * then lays out the address, subject and attachment fields above a text area. initializeMenu
 * builds the menus and toolbar and routes every item and button to one SymAction listener, which
 * dispatches on the event source. saveItem copies the fields back into _message, and isSaveNeeded
 * compares them with it to decide whether closing should ask to save. Edits in the text area feed
 * one shared UndoManager, whose state updateUndoStatus mirrors onto the Undo and Redo items.
 */
package cylara.ui;

import cylara.common.CTKeethaHelp;
import cylara.commonui.CTMessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class CTSendMessageFrame extends JFrame
{
  JMenuBar _sendMessageMenuBar = new JMenuBar();
  /**
   * Read while the object is being built, so CTProcess._process and its colours must already be
   * set before any frame is constructed; every menu, panel and button below uses this colour.
   */
  Color backgroundLabel = CTProcess._process._colors._messageFrameBackground;
  
  JMenu fileMenu = new JMenu();  
  JMenuItem newMessageItem = new JMenuItem(CTProcess._resources.getString("NewMessage"));
  JMenuItem printSetupItem = new JMenuItem(CTProcess._resources.getString("PrintSetup"));
  JMenuItem printItem = new JMenuItem(CTProcess._resources.getString("Print"));
  JMenuItem closeItem = new JMenuItem(CTProcess._resources.getString("Close"));
  JMenuItem sendMessageItem = new JMenuItem(CTProcess._resources.getString("SendMessage"));
  JMenu editMenu = new JMenu();
  JMenuItem undoItem = new JMenuItem(CTProcess._resources.getString("Undo"));
  JMenuItem redoItem = new JMenuItem(CTProcess._resources.getString("Redo"));
  JMenuItem cutItem = new JMenuItem(CTProcess._resources.getString("Cut"));
  JMenuItem copyItem = new JMenuItem(CTProcess._resources.getString("Copy"));
  JMenuItem pasteItem = new JMenuItem(CTProcess._resources.getString("Paste"));
  JMenuItem clearItem = new JMenuItem(CTProcess._resources.getString("Clear"));
  JMenuItem selectItem = new JMenuItem(CTProcess._resources.getString("SelectAll"));
  JMenuItem findItem = new JMenuItem(CTProcess._resources.getString("Find"));
  JMenuItem replaceItem = new JMenuItem(CTProcess._resources.getString("Replace"));
  JMenuItem spellCheckItem = new JMenuItem(CTProcess._resources.getString("SpellChecker"));
  JMenuItem attachmentItem = new JMenuItem(CTProcess._resources.getString("InsertAttachment") );
  JMenu helpMenu = new JMenu();
  JMenuItem aboutItem = new JMenuItem(CTProcess._resources.getString("About"));
  JMenuItem onlineHelpItem = new JMenuItem(CTProcess._resources.getString("OnlineHelp"));
  
  ImageIcon newMessageIcon;
  JButton newMessageButton = new JButton();
  ImageIcon recordMessageIcon;
  JButton recordMessageButton = new JButton();
  ImageIcon playMessageIcon;
  JButton playMessageButton = new JButton();
  ImageIcon stopMessageIcon;
  JButton stopMessageButton = new JButton();
  ImageIcon attachIcon;
  JButton attachButton = new JButton();
  ImageIcon cutIcon;
  JButton cutButton = new JButton();
  ImageIcon copyIcon;
  JButton copyButton = new JButton();
  ImageIcon pasteIcon;
  JButton pasteButton = new JButton();
  ImageIcon sendMessageIcon;
  JButton sendMessageButton = new JButton(CTProcess._resources.getString("Send"));
  ImageIcon spellCheckIcon;  
  JButton spellCheckButton = new JButton();
  JToolBar _sendMessageToolBar = new JToolBar();
  
  /**
   * These three buttons open the address dialog seeded with the To, Cc and Bcc fields; see the
   * last branches of SymAction.
   */
  JButton _toButton = new JButton( CTProcess._resources.getString("To") );
  JButton _ccButton = new JButton( CTProcess._resources.getString("Cc"));
  JButton _bccButton = new JButton( CTProcess._resources.getString("Bcc"));
  
  CTProcess _process;
  CTMessage _message;
  /**
   * Kept so that saving an outbox or draft message can find the folder it came from through
   * _originalMessage._folder.
   */
  CTMessage _originalMessage;
  JTextField _toField;
  JTextField _subjectField;
  JTextField _attachmentField;

  public static final String NEW_MESSAGE = "New Message";
  public static final String FORWARD_MESSAGE = "Forward Message";
  public static final String REPLY_TO_MESSAGE = "Reply To Message";
  public static final String REPLY_ALL_MESSAGE = "Reply All Message";
  public static final String OUTBOX_MESSAGE= "Outbox Message";
  public static final String DRAFT_MESSAGE= "Draft Message";

  public JScrollPane _JScrollPane;
  public JTextArea _editor;
  
  /**
   * Holds one of the constants below and is compared by reference with ==, so callers must pass
   * the constant itself, not an equal string.
   */
  public String _action ;
  
  PrinterJob printerJob;
  PageFormat pageFormat;

  JTextField _bcField;
  JTextField _ccField;
  
  JRadioButton _htmlButton;
  JRadioButton _textButton;
  JCheckBox _secureMail;

  /**
   * Set by the record button; when true, sending adds the fixed capture file name to the
   * attachments after saveItem has run.
   */
  boolean _bSendCaptureFile = false;
  
  /**
   * Lets the anonymous listener and the inner classes pass this frame as the owner of dialogs.
   */
  public CTSendMessageFrame _thisFrame;
 
  static void addToGridBag(JPanel cont,Component comp, int fill, 
    int anc, int x, int y, int width, int height, double wx, double wy)
  {
    // The cast requires cont to already use a GridBagLayout; any other layout makes it throw
    // ClassCastException.
    GridBagLayout gbl = (GridBagLayout)cont.getLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = fill;
    c.gridx = x;
    c.gridy = y;
    c.gridwidth = width;
    c.gridheight = height;
    c.weightx = wx;
    c.weighty = wy;
    // Every cell placed through this helper gets a five-pixel gap on all four sides.
    c.insets = new Insets(5,5,5,5);
    // The component is added first and its constraints are set afterwards; GridBagLayout reads
    // them when it next lays out the panel.
    cont.add(comp);
    gbl.setConstraints(comp, c);    
   }
       
 public CTSendMessageFrame(CTProcess process,String action,CTMessage originalMessage, 
                                String toPerson )
  { 
    _process = process;
    
    // Stored for the anonymous window listener and the inner classes, where a bare this would not
    // name the frame.
    _thisFrame = this;
    
    _action = action;
    _originalMessage = originalMessage;
    
    _bSendCaptureFile = false;
    
    // Each action builds _message differently; the fields and editor below are all filled from it,
    // so they show the prepared To, subject and body.
    if(action == NEW_MESSAGE)
    {
      // A blank message owned by the logged-in user with the configured return address as sender;
      // toPerson, when given, fills To in advance.
      _message = new CTMessage(CTProcess._process._outmail.getReturnAddress(),CTProcess._user.getLoginName());
      if( toPerson != null )
      {
        _message.setTO(toPerson);
      }  
    
    }
    else if( action == OUTBOX_MESSAGE || action == DRAFT_MESSAGE )
    {
      // Outbox and draft messages are edited in place: _message and _originalMessage are the same
      // object, so saving writes straight into the message its folder holds.
      _message = originalMessage;
    }
    else if(action == FORWARD_MESSAGE)
    {
      // Each early return below leaves the frame without layout and never calls show, so nothing
      // appears beyond the status text.
      if(originalMessage == null )
      {
        _process.showStatus(CTProcess._resources.getString("ForwardNullMessageObject."));
        return;
      }
      
      _message = new CTMessage(originalMessage,false);
      _message.setOwner(CTProcess._user.getLoginName());

      if( _message == null)
      {
        _process.showStatus(CTProcess._resources.getString("ForwardUnableToCreateMessage"));
        return;
      }
      _message.setDate(new Date());
      // A forward starts with no recipients at all; only subject and body carry over, the subject
      // prefixed with the FWD resource string.
      _message.setTO("");
      _message.setFrom(CTProcess._process._outmail.getReturnAddress() );
      _message.setSubject(CTProcess._resources.getString("FWD")+ originalMessage.getSubject() );
      _message.setCC("");
      _message.setBCC("");
      
      // A null body becomes empty so that the signature step below does not have to deal with a
      // missing text.
      if(originalMessage.getText(true) == null)
      {
        _message.setText("");
      }
      else
      {
        _message.setText( originalMessage.getText(true) );
      }
    }
    else if(action == REPLY_TO_MESSAGE)
    {
      if(originalMessage == null)
      {
        _process.showStatus(CTProcess._resources.getString("ReplyTo:Null message object.") );
        return;
      }
      
      _message = new CTMessage(originalMessage,false);
      
      if(_message == null)
      {
        _process.showStatus(CTProcess._resources.getString("ReplyToUnableToCreateMessageObject") );
        return;
      }

      _message.setOwner(CTProcess._user.getLoginName());

      // Quotes the old body between dashed lines under a YouWroteOn heading; an old body "Hi"
      // dated D gives YouWroteOn + D, then " \n ---------\n", then "Hi", then "\n---------\n".
      String tmp = new String(CTProcess._resources.getString("YouWroteOn")+originalMessage.getDate() +
                                                  " \n ---------\n" +  originalMessage.getText(true) +
                                                  "\n---------\n");
      _message.setDate(new Date());
      _message.setFrom(CTProcess._process._outmail.getReturnAddress() );
      _message.setText(tmp);
      // A plain reply goes only to the old sender, and both copy lists are emptied.
      _message.setTO(originalMessage.getFrom());
      _message.setSubject(CTProcess._resources.getString("RE")+ originalMessage.getSubject());
      _message.setCC("");
      _message.setBCC("");
    }
    else if(action == REPLY_ALL_MESSAGE)
    {
      if(originalMessage == null)
      {
        _process.showStatus(CTProcess._resources.getString("ReplyAll:NullMessageObject"));
        return;
      }

      _message = new CTMessage(originalMessage,false);
      _message.setOwner(CTProcess._user.getLoginName());

      if(_message == null)
      {
        _process.showStatus(CTProcess._resources.getString("ReplyAll:UnableToCreateMessageObject"));
        return;
      }
      
      _message.setFrom(CTProcess._process._outmail.getReturnAddress() );
      // The reply-all quote has an opening separator but no closing one, unlike the plain reply
      // above.
      String tmp = new String(CTProcess._resources.getString("YouWroteOn")+originalMessage.getDate() + 
                                              " \n ---------\n" + originalMessage.getText(true));
      _message.setDate(new Date());
      _message.setText(tmp);
      // Joins sender and old recipients with ";"; sender "a@x" and To "b@y;c@z" give
      // "a@x;b@y;c@z". CC is not reset here, unlike in the forward and plain reply paths.
      _message.setTO(originalMessage.getFrom()+";"+ originalMessage.getTO());
      _message.setSubject(CTProcess._resources.getString("RE")+ originalMessage.getSubject());
      _message.setBCC("");
    }
    else
    {
      // Only a status message is shown here; construction goes on, and _message is not assigned on
      // this path.
      _process.showStatus(CTProcess._resources.getString("UnknownMessageCreationRequest"));
    }
    
    setIconImage(CTProcess._process._programIcon);

    JPanel sendMessageToolBar = new JPanel();
    JPanel headerToolBar = new JPanel();
    
    sendMessageToolBar.setBackground(backgroundLabel);
    headerToolBar.setBackground(backgroundLabel);

    // The title shows the program name followed by the action string, such as ": Reply To
    // Message".
    setTitle( CTProcess._resources.getString("ProgramName")+" : "+action);
    
    // Must run before the field layout: it loads the attach icon, creates the content-type radio
    // buttons that saveItem reads, and fills the toolbar added just below.
    initializeMenu();
    setJMenuBar(_sendMessageMenuBar);
    setSize(770,650);

    // A left-aligned FlowLayout with no gaps keeps the toolbar packed against the top-left corner.
    sendMessageToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

    sendMessageToolBar.setBounds(0,0,488,33);
    sendMessageToolBar.add(_sendMessageToolBar);
    headerToolBar.setLayout(new BorderLayout());
    headerToolBar.add("North",sendMessageToolBar);

    //-------------------
    JPanel cont = new JPanel();
    cont.setLayout(new GridBagLayout());
    cont.setBackground(backgroundLabel);
    
    int row = 0;
    
    {
       JPanel fieldPan1 = new JPanel();
       fieldPan1.setLayout( new GridBagLayout() );
       fieldPan1.setBorder(new EmptyBorder(4, 4, 4, 4));
       fieldPan1.setBackground(backgroundLabel);
       // The field panel sits in the single cell of cont, stretching sideways but not growing in
       // height.
       addToGridBag(cont,fieldPan1,GridBagConstraints.HORIZONTAL,                           
                                   GridBagConstraints.NORTH,0,0,1,1,0.7,0.0);
                               
       // Each row puts a button or label in column 0 and its field in column 1; the post-increment
       // on the field call moves to the next row, giving To 0, Subject 1, Cc 2, Bcc 3 and
       // attachments 4.
       int subRow = 0;

       addToGridBag(fieldPan1,_toButton,GridBagConstraints.NONE,GridBagConstraints.WEST,
                                            0,subRow,1,1,0.0,0.0);                     
            
       // Sixty-three columns sets the preferred width; HORIZONTAL fill with weight 1.0 still lets
       // the field grow with the window.
       _toField = new JTextField( _message.getTO(), 63);
       addToGridBag(fieldPan1,_toField,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,
                                            1,subRow++,1,1,1.0,0.0);
                                            
       JLabel lbl = new JLabel( CTProcess._resources.getString("Subject")+": ");
       lbl.setHorizontalAlignment( JLabel.RIGHT );
       lbl.setForeground( Color.black );
       addToGridBag(fieldPan1,lbl,GridBagConstraints.NONE,GridBagConstraints.WEST,
                                            0,subRow,1,1,0.0,0.0);
      
       _subjectField = new JTextField(_message.getSubject(),63);
       addToGridBag(fieldPan1,_subjectField,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,
                                            1,subRow++,1,1,1.0,0.0);
       
       lbl.setHorizontalAlignment( JLabel.RIGHT );
       
       addToGridBag(fieldPan1,_ccButton,GridBagConstraints.NONE,GridBagConstraints.WEST,
                                            0,subRow,1,1,0.0,0.0);                     
            
       _ccField = new JTextField( _message.getCC(), 63);
       addToGridBag(fieldPan1,_ccField,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,
                                            1,subRow++,1,1,1.0,0.0);

       addToGridBag(fieldPan1,_bccButton,GridBagConstraints.NONE,GridBagConstraints.WEST,
                                            0,subRow,1,1,0.0,0.0);                     
            
       _bcField = new JTextField( _message.getBCC(), 63);
       addToGridBag(fieldPan1,_bcField,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,
                                            1,subRow++,1,1,1.0,0.0);

       // A component can have only one parent, so adding attachButton here takes it out of the
       // toolbar that initializeMenu put it in; it shows in this row instead.
       addToGridBag(fieldPan1,attachButton,GridBagConstraints.NONE,GridBagConstraints.WEST,0,
                        subRow,1,1,0.0,0.0);
                        
       // Shown exactly as the message returns it; saveItem later splits this field on ';' to
       // rebuild the list.
       String attachments = _message.getAttachments();
       
       _attachmentField = new JTextField(attachments,60);
       addToGridBag(fieldPan1,_attachmentField,GridBagConstraints.HORIZONTAL,
                                                                GridBagConstraints.WEST,
                                         1,subRow++,1,1,1.0,0.0);
       // An outbox message that carries a non-empty fax file cannot be sent again from here: both
       // send controls are disabled.
       if( _action == OUTBOX_MESSAGE )  //Disable the button if this is an outbox fax
       {
         if( _message._faxFile != null && _message._faxFile.length() > 0 )
         {
           sendMessageButton.setEnabled(false);
           sendMessageItem.setEnabled(false);
         }
       }
     
    }
    
      headerToolBar.add("Center",cont);
      
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add("North", headerToolBar);
      _JScrollPane = new JScrollPane();
      _editor = new JTextArea();
      _JScrollPane.setOpaque(true);
      getContentPane().add("Center", _JScrollPane);
      _JScrollPane.setBounds(0,29,750,630);
      _JScrollPane.getViewport().add(_editor);
      _editor.setBounds(0,0,747,627);
      // The listener is attached before the body is loaded below, so loading the body is itself
      // recorded as an edit and Undo is enabled from the start.
      _editor.getDocument().addUndoableEditListener(undoHandler);
      
      // Outbox and draft bodies are shown as stored; every other action appends a blank line and
      // the signature, for example "Hi" and signature "S" give "Hi\r\n\r\nS".
      if( _action == OUTBOX_MESSAGE || _action == DRAFT_MESSAGE )
      {
        if( _message.getText(true) != null)
        {
          _editor.setText( _message.getText(true));
        }
      }
      else
      {
        _editor.setText(_message.getText(true) + "\r\n\r\n" + process._outmail.getSignature() );
        // Writing the text with the signature back into the message means an untouched new message
        // compares equal in isSaveNeeded and closes without a prompt.
        _message.setText(_editor.getText());
      }
      
      // Puts the caret and the view at the top, where new text or the reply is typed above any
      // quote.
      _editor.setCaretPosition(0);
    
      WindowListener l = new WindowAdapter() 
      {
         public void windowClosing(WindowEvent e) 
         {
           int returnStatus;
           // Closing with no changes disposes at once; otherwise a yes/no box decides, where a
           // result of 0 saves before disposing and any other value discards.
           if(isSaveNeeded() == false)
           {
             dispose();
           }
           else
           {
             returnStatus = CTProcess._messageBox.YesNoMessageBox(_thisFrame,
                        CTProcess._resources.getString("DoYouWantToSaveThisMessage"),
                        CTProcess._resources.getString("SaveInformation") );

             if(returnStatus == 0)
             {
               saveItem();
               
               // An outbox or draft message goes back into its own folder: it is removed at its
               // stored position, flagged with SetSendTextData(true) and re-added. Any other
               // message is added to the mailbox draft folder when one exists.
               if( _action == OUTBOX_MESSAGE || _action == DRAFT_MESSAGE )
               {
                 if( _originalMessage != null )
                 {
                   CTPanelFolder folder = _originalMessage._folder;
                   if( folder != null )
                   {
                     folder.remove(_message, _message._position, false);
                     _message.SetSendTextData(true);
                     folder.add(_message, false);
                   }
                 }
               }
               else       
               {               
                 CTPanelFolder folder;
             
                 if((folder = CTProcess._process._mailbox.getDraft()) != null)
                 {
                   _message.SetSendTextData(true);
                   folder.add(_message, false );
                 }
               }
               dispose();
               
             }
             else
             {
               dispose();
             }
           }
         }
      };
      
    this.addWindowListener(l);
    // Showing the frame from the constructor means creating the object is enough to open the
    // window.
    show();
  }

  /**
   * Field initializers run before the constructor body whatever their place in the source, so
   * undoHandler and undo already exist when the constructor attaches the listener.
   */
  UndoableEditListener undoHandler = new UndoHandler();

  UndoManager undo = new UndoManager();

  /**
   * Called after every recorded edit, undo and redo, so the two menu items always match what the
   * manager can do.
   */
  void updateUndoStatus() 
  {
    undoItem.setEnabled(undo.canUndo());
    redoItem.setEnabled(undo.canRedo());
  }
  
  void cutAction_actionPerformed(ActionEvent event) 
  {
    _editor.cut();
  }
  
  void copyAction_actionPerformed(ActionEvent event) 
  {
    _editor.copy();
  }

  void pasteAction_actionPerformed(ActionEvent event) 
  {
    _editor.paste();
  }
  
  void undoAction_actionPerformed(ActionEvent event) 
  {
    // A failed undo, such as when nothing is left to undo, only prints the trace; the item states
    // are refreshed either way.
    try 
    {
      undo.undo();
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
    }
    updateUndoStatus();
  }
  
  void redoAction_actionPerformed(ActionEvent event) 
  {

    try 
    {
      undo.redo();
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
    }
    updateUndoStatus();
  }
  
  /**
   * Every edit to the editor's document is pushed onto the shared manager and re-enables Undo.
   */
  class UndoHandler implements UndoableEditListener {
    public void undoableEditHappened(UndoableEditEvent e) 
    {
      undo.addEdit(e.getEdit());
      updateUndoStatus();
    }
  }
  
  public void initializeMenu()
  {
  	fileMenu.setText( CTProcess._resources.getString("File") );
    fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    fileMenu.setBackground(backgroundLabel);

    _sendMessageMenuBar.add(fileMenu);
    _sendMessageMenuBar.setBackground( backgroundLabel );

    fileMenu.setActionCommand("File");
	 
    // Mnemonics allow Alt+F, Alt+E and Alt+H to open the three menus.
    fileMenu.setMnemonic((int)'F');
		
    fileMenu.add(newMessageItem);
    newMessageItem.setBackground(backgroundLabel);
    fileMenu.addSeparator();

    fileMenu.add(printSetupItem);
    printSetupItem.setBackground(backgroundLabel);
    
    fileMenu.add(printItem);
    printItem.setBackground(backgroundLabel);
    fileMenu.addSeparator();

    fileMenu.add(sendMessageItem);
    sendMessageItem.setBackground(backgroundLabel);

    fileMenu.add(closeItem);
    closeItem.setBackground(backgroundLabel);
		
    newMessageItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    printSetupItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    printItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    closeItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    sendMessageItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    undoItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    redoItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    cutItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    copyItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    pasteItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    clearItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    selectItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    findItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    replaceItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    spellCheckItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    attachmentItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    aboutItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    onlineHelpItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));

    editMenu.setText( CTProcess._resources.getString("Edit") );
    editMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    editMenu.setBackground(backgroundLabel);
    
    _sendMessageMenuBar.add(editMenu);
		
    editMenu.setActionCommand("Edit");
		
    editMenu.setMnemonic((int)'E');
		
    // Undo and Redo start disabled and are switched on only by updateUndoStatus once the manager
    // has something to undo or redo.
    undoItem.setEnabled(false);
    editMenu.add(undoItem);
    undoItem.setBackground(backgroundLabel);

    redoItem.setEnabled(false);
    editMenu.add(redoItem);
    redoItem.setBackground(backgroundLabel);
		
    editMenu.add(cutItem);
    cutItem.setBackground(backgroundLabel);

    editMenu.add(copyItem);
    copyItem.setBackground(backgroundLabel);

    editMenu.add(pasteItem);
    pasteItem.setBackground(backgroundLabel);

    editMenu.add(clearItem);
    clearItem.setBackground(backgroundLabel);

    editMenu.add(selectItem);
    selectItem.setBackground(backgroundLabel);

    editMenu.addSeparator();
		
    editMenu.add(findItem);
    findItem.setBackground(backgroundLabel);


    editMenu.add(replaceItem);
    replaceItem.setBackground(backgroundLabel);
    
    editMenu.add(spellCheckItem);
    spellCheckItem.setBackground(backgroundLabel);

    editMenu.addSeparator();

    editMenu.add(attachmentItem);
    attachmentItem.setBackground(backgroundLabel);
    
    helpMenu.setText( CTProcess._resources.getString("Help") );
    helpMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    helpMenu.setBackground(backgroundLabel);
    
    _sendMessageMenuBar.add(helpMenu);

    helpMenu.setActionCommand("Help");
    helpMenu.setMnemonic((int)'H');

    helpMenu.add(aboutItem);
    aboutItem.setBackground(backgroundLabel);    
    helpMenu.add(onlineHelpItem);
    onlineHelpItem.setBackground(backgroundLabel);
		
		
    _sendMessageToolBar.setAlignmentY(0.08f);
    _sendMessageToolBar.setBounds(0,0,474,29);
    _sendMessageToolBar.setBackground( backgroundLabel );
		
	  sendMessageButton.setDefaultCapable(false);
	  sendMessageButton.setToolTipText(CTProcess._resources.getString("SendMessage") );
    // Toolbar order, left to right: send, gap, new, gap, cut, copy, paste, spell check, gap,
    // attach, gap, Text and HTML radios, gap.
    _sendMessageToolBar.add(sendMessageButton);
		
    _sendMessageToolBar.add(Box.createHorizontalStrut(10));
		
    newMessageButton.setDefaultCapable(false);
    newMessageButton.setToolTipText(CTProcess._resources.getString("CreateANewMessage") );
    newMessageButton.setMnemonic((int)'M');
    newMessageButton.setBackground(backgroundLabel);

    _sendMessageToolBar.add(newMessageButton);
		
    _sendMessageToolBar.add(Box.createHorizontalStrut(10));
  	
    cutButton.setDefaultCapable(false);
    cutButton.setToolTipText( CTProcess._resources.getString("CutTheSelectedText") );
    cutButton.setBackground(backgroundLabel);
    _sendMessageToolBar.add(cutButton);
		
    copyButton.setDefaultCapable(false);
    copyButton.setToolTipText(CTProcess._resources.getString("CopyTheSelectedText") );
    copyButton.setBackground(backgroundLabel);
    _sendMessageToolBar.add(copyButton);
		
    pasteButton.setDefaultCapable(false);
    pasteButton.setToolTipText( CTProcess._resources.getString("PasteTextFromTheClipboard")  );
    pasteButton.setBackground(backgroundLabel);
    _sendMessageToolBar.add(pasteButton);
		
    spellCheckButton.setDefaultCapable(false);
    spellCheckButton.setToolTipText(CTProcess._resources.getString("SpellChecker"));
    spellCheckButton.setBackground(backgroundLabel);
    _sendMessageToolBar.add(spellCheckButton);

    recordMessageButton.setDefaultCapable(false);
    recordMessageButton.setToolTipText( CTProcess._resources.getString("RecordVideo") );
    recordMessageButton.setMnemonic((int)'M');
    recordMessageButton.setBackground(backgroundLabel);
    // Icons are loaded through the process, and the same icon object is shared by a button and its
    // menu item where both exist.
    recordMessageIcon = _process.loadImageIcon("images/video32.gif");
    recordMessageButton.setIcon( recordMessageIcon );
		
    playMessageButton.setDefaultCapable(false);
    playMessageButton.setToolTipText( CTProcess._resources.getString("PlayVideo") );
    playMessageButton.setMnemonic((int)'M');
    playMessageButton.setBackground(backgroundLabel);
    playMessageIcon = _process.loadImageIcon("images/play.gif");
    playMessageButton.setIcon( playMessageIcon );

    stopMessageButton.setDefaultCapable(false);
    stopMessageButton.setToolTipText( CTProcess._resources.getString("StopRecording")  );
    stopMessageButton.setMnemonic((int)'S');
    stopMessageButton.setBackground(backgroundLabel);

    stopMessageIcon = _process.loadImageIcon("images/stopplay.gif");
    stopMessageButton.setIcon( stopMessageIcon );
    
    newMessageIcon = _process.loadImageIcon("images/new.gif");
    newMessageButton.setIcon( newMessageIcon );
    newMessageItem.setIcon( newMessageIcon );
    
    spellCheckIcon = _process.loadImageIcon("images/spellCheck.gif");
    spellCheckButton.setIcon( spellCheckIcon );
    spellCheckItem.setIcon(spellCheckIcon);

    cutIcon = _process.loadImageIcon("images/cut.gif");
    cutButton.setIcon( cutIcon);
    cutItem.setIcon(cutIcon);

    copyIcon = _process.loadImageIcon("images/copy.gif");
    copyButton.setIcon(copyIcon);
    copyItem.setIcon(copyIcon);

    pasteIcon = _process.loadImageIcon("images/paste.gif");
    pasteButton.setIcon(pasteIcon);
    pasteItem.setIcon(pasteIcon);

    _sendMessageToolBar.add(Box.createHorizontalStrut(10));

    attachIcon = _process.loadImageIcon("images/attach.gif");
    attachButton.setIcon(attachIcon);
    attachButton.setDefaultCapable(false);
    attachButton.setToolTipText( CTProcess._resources.getString("IncludeAFileWithTheMessage") );
    
    _sendMessageToolBar.add(attachButton);
    _sendMessageToolBar.add(Box.createHorizontalStrut(10));

    
    //Create the radio buttons.
    ButtonGroup contentTypeGroup = new ButtonGroup();
    _textButton = new JRadioButton( CTProcess._resources.getString("Text") );
    _textButton.setToolTipText( CTProcess._resources.getString("SendANormalEmailMessage") );
    _textButton.setBackground(backgroundLabel);
    // The button group makes Text and HTML exclusive; if the stored content type is neither code,
    // neither is selected.
    contentTypeGroup.add(_textButton);

    _htmlButton = new JRadioButton( CTProcess._resources.getString("HTML") );
    _htmlButton.setToolTipText( CTProcess._resources.getString("SendAHTMLEmailMessage") );
    _htmlButton.setBackground(backgroundLabel);
    contentTypeGroup.add(_htmlButton);

    // 1001 = plain text, 1002 = HTML
    if( _message._contentType == 1001 )
    {
       _textButton.setSelected(true);
    }
    else if( _message._contentType == 1002 )
    {
       _htmlButton.setSelected(true);
    }
    
    _sendMessageToolBar.add(_textButton);
    _sendMessageToolBar.add(_htmlButton);
    _sendMessageToolBar.add(Box.createHorizontalStrut(10));
    
      // Instance of the  event handler class
      SymAction lSymAction = new SymAction();
      // One listener instance serves every menu item and button; SymAction tells them apart by
      // comparing the event source by reference.
      newMessageItem.addActionListener(lSymAction);

      printSetupItem.addActionListener(lSymAction);
      printItem.addActionListener(lSymAction);
      closeItem.addActionListener(lSymAction);
      sendMessageItem.addActionListener(lSymAction);
      undoItem.addActionListener(lSymAction);
      redoItem.addActionListener(lSymAction);
      cutItem.addActionListener(lSymAction);
      copyItem.addActionListener(lSymAction);
      pasteItem.addActionListener(lSymAction);
      clearItem.addActionListener(lSymAction);
      selectItem.addActionListener(lSymAction);
      findItem.addActionListener(lSymAction);
      replaceItem.addActionListener(lSymAction);
      spellCheckItem.addActionListener(lSymAction);
      attachmentItem.addActionListener(lSymAction);
      
      aboutItem.addActionListener(lSymAction);
      onlineHelpItem.addActionListener(lSymAction);
      
      newMessageButton.addActionListener(lSymAction);
      playMessageButton.addActionListener(lSymAction);
      stopMessageButton.addActionListener(lSymAction);
      spellCheckButton.addActionListener(lSymAction);
      attachButton.addActionListener(lSymAction);
      sendMessageButton.addActionListener(lSymAction);
      
      cutButton.addActionListener(lSymAction);
      copyButton.addActionListener(lSymAction);
      pasteButton.addActionListener(lSymAction);

      _toButton.addActionListener(lSymAction);
      _ccButton.addActionListener(lSymAction);
      _bccButton.addActionListener(lSymAction);

  }
  
  public boolean saveItem()
  {
    // Every header field and the body are copied back unconditionally, so after this call
    // isSaveNeeded returns false for text fields until they are edited again.
    _message.setTO(_toField.getText() );
    _message.setSubject(_subjectField.getText());
    _message.setText(_editor.getText());
    _message.setCC(_ccField.getText());
    _message.setBCC(_bcField.getText());

    // The attachment list is rebuilt from the field each time instead of merged, so names deleted
    // from the field are dropped.
    _message.clearAttachments();
    
    String attachments = _attachmentField.getText();
    // StringTokenizer skips empty tokens, so "a.txt;b.txt;" yields two names and a field of only
    // ";;" yields none.
    StringTokenizer st = new StringTokenizer(attachments,";");
    while( st.hasMoreTokens())
    {              
      String filename = st.nextToken();
      _message.addAttachment(filename);
    }
    
    // The content type changes only when one radio is selected; with neither selected the stored
    // value is kept.
    if( _htmlButton.isSelected() )
    {
      _message._contentType = 1002;
    }
    else if( _textButton.isSelected() )
    {
      _message._contentType = 1001; 
    }

    // Always returns true; callers do not check the result.
    return true;
  }
  
  public boolean isSaveNeeded()
  {
    // Each check returns at the first difference; compareTo is used only as an equality test, and
    // the getters must not return null.
    if(_message.getTO().compareTo(_toField.getText()) != 0) return true;
    if(_message.getSubject().compareTo(_subjectField.getText()) != 0) return true;
    
    if(_editor.getText()!= null)
    {
      // With no stored body, any typed text counts as a change; otherwise the two texts must match
      // exactly, so a single added space asks to save.
      if(_message.getText(true) == null ? _editor.getText().length() > 0 : _message.getText(true).compareTo(_editor.getText()) != 0) return true;
    }
    else
    {
      if(_message.getText(true)!=null ) return true;
    }
  
    if(_message.getCC().compareTo(_ccField.getText()) != 0) return true;
    if(_message.getBCC().compareTo(_bcField.getText()) != 0) return true;
  
    // The four checks cover both directions of mismatch; for example, a stored 1001 with HTML
    // selected fails the second check, since Text is not selected while the stored type is text.
    if(_textButton.isSelected() && _message._contentType != 1001 )
    {
      return true;
    }

    if(_textButton.isSelected() == false && _message._contentType == 1001 )
    {
      return true;
    }

    if(_htmlButton.isSelected() && _message._contentType != 1002 )
    {
      return true;
    }

    if(_htmlButton.isSelected() == false && _message._contentType == 1002 )
    {
      return true;
    }
  
    return false;
  }

  class SymAction implements java.awt.event.ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      Object object = event.getSource();
      
      // The chain below uses separate ifs, not else-if, so every branch is tested; each source
      // matches only one branch.
      CTMessageBox  messageBox = new CTMessageBox();
      
      if ((object == sendMessageButton ) || (object == sendMessageItem ))
      {
        // The fields are saved first so the message sent matches the screen; the capture file is
        // added afterwards and so never shows in the attachment field.
        saveItem();
        
        if(_bSendCaptureFile)
        {
          String filename = "testcam.avi";
          _message.addAttachment(filename);    
        } 
                      
        // Only a positive result closes the window; otherwise the frame stays open with the saved
        // edits.
        if (_message.send(_process, _thisFrame) > 0 )
        {
          dispose();
        }
      }
                         
      if ((object == attachButton ) || (object == attachmentItem ) )
      {
          FileDialog sfd = new FileDialog( new Frame(), 
                                                    CTProcess._resources.getString("AttachmentFile...") , 
                                                    FileDialog.LOAD );
          // The dialog is modal, and getFile returns null when it is cancelled, which leaves the
          // field untouched.
          sfd.show();

          if (sfd.getFile() != null )
          {
              String filename = sfd.getDirectory() + sfd.getFile() ;
              String attachments = _attachmentField.getText();
              
              // Each chosen path is added with a trailing ';': an empty field with "/docs/" and
              // "a.txt" becomes "/docs/a.txt;", and picking "b.txt" next gives
              // "/docs/a.txt;/docs/b.txt;".
              if( attachments == null || attachments.length() == 0 )
              {
                attachments = new String(filename)+";";
              }
              else
              {
                attachments = new String(attachments) + filename +";";
              }
              
              _attachmentField.setText(attachments);
          }
      }


      if ((object == newMessageItem ) || (object == newMessageButton ))
      {
        // Opens a separate blank compose window; this frame stays open and unchanged.
        new CTSendMessageFrame(_process,NEW_MESSAGE,null,null); 
      }

      if ((object == recordMessageButton ))
      {
        if(CTProcess._process._capture !=null )
        {
          CTProcess._process._capture.record();

          // Marks that a recording exists, so the next send adds the capture file name as an
          // attachment.
          _bSendCaptureFile = true;
        }
      }
      
      if ((object == playMessageButton ))
      {
         if(CTProcess._process._capture !=null )
         {
           CTProcess._process._capture.play();
         }
      }
      
      if ((object == stopMessageButton ))
      {
        if(CTProcess._process._capture !=null )
        {
          CTProcess._process._capture.stop();
        }

      }
                    
      if ((object == printSetupItem ))
      {
        // The printer job and page format are created lazily and shared with the print branch.
        if(printerJob == null )
        {
          printerJob = PrinterJob.getPrinterJob();
        }
        if(pageFormat == null )
        {
          pageFormat = printerJob.defaultPage();
        }
        
        // pageDialog returns the format it was given when the user cancels, so pageFormat always
        // stays usable.
        pageFormat = printerJob.pageDialog(pageFormat);
      }

      if (object == printItem)
      {
        // The message itself is the Printable, so the editor text is copied into it first or the
        // printout would show the stale body.
        _message.setText(_editor.getText());

        if(printerJob == null )
        {
          printerJob = PrinterJob.getPrinterJob();
        }
        if(pageFormat == null )
        {
          pageFormat = printerJob.defaultPage();
        }
        
        printerJob.setPrintable(_message, pageFormat );
        if (printerJob.printDialog())
        {
          try
          {
            printerJob.print();
          }
          catch(PrinterException pe)
          {
            System.err.println( CTProcess._resources.getString("ErrorPrintingTheCurrentSymbolCanvas") );
          }
        }
        
        // The job is dropped after each print attempt so the next one starts fresh, while the
        // chosen page format is kept.
        printerJob = null;
     }
      
      if (object == closeItem)
      {
         // Unlike the window-close path, this asks to save even when nothing changed, and disposes
         // whichever answer is given.
         int returnStatus = CTProcess._messageBox.YesNoMessageBox(_thisFrame,
                                       CTProcess._resources.getString("DoYouWantToSaveThisMessage"),
                                       CTProcess._resources.getString("SaveInformation") );
         if(returnStatus == 0)
         {
           saveItem();
           
           CTPanelFolder folder;
           
           if( _action == OUTBOX_MESSAGE || _action == DRAFT_MESSAGE )
           {
             // Same save rule as in the window listener: an outbox or draft message is replaced in
             // its own folder, any other message goes to the draft folder.
             if( _originalMessage != null && (folder = _originalMessage._folder) != null )
             {
               folder.remove(_message, _message._position, false);
               _message.SetSendTextData(true);
               folder.add(_message, false);
             }
           }
           else
           {
             if((folder = CTProcess._process._mailbox.getDraft()) != null)
             {
               _message.SetSendTextData(true);
               folder.add(_message, false );
             }
           }
         }
         dispose();
      }

      if (object == undoItem)
      {
        undoAction_actionPerformed(event);
      }

      if (object == redoItem)
      {
        redoAction_actionPerformed(event);
      }

      if ((object == cutItem) || (object == cutButton ))
      {
        cutAction_actionPerformed(event);
      }

      if ( object == _toButton || object == _ccButton || object == _bccButton )
      {
        //show the address dialog.
        CTAddressDialog addrDialog= new CTAddressDialog(_thisFrame,
                                                _process._folderList.getContactFolder(),
                                                _process,
                                                _toField.getText(),
                                                _ccField.getText(),
                                                _bcField.getText(),
                                                true);
                    
        // On a confirmed result all three fields are overwritten, including ones the user did not
        // touch in the dialog.
        if(addrDialog.showDialog() )
        {
          _toField.setText(addrDialog.getTOList());
          
          _ccField.setText(addrDialog.getCCList());
          
          _bcField.setText(addrDialog.getBCCList());
        }  
      }

      if ((object == copyItem) || (object == copyButton ))
      {
        copyAction_actionPerformed(event);
      }

      if ((object == pasteItem) || (object == pasteButton ))
      {
        pasteAction_actionPerformed(event);
      }

      if (object == clearItem)
      {
        // Selecting everything and replacing it with nothing empties the editor as one ordinary
        // edit, so Undo can bring the text back.
        _editor.selectAll();
        _editor.replaceSelection("");
      }

      if (object == selectItem)
      {
        _editor.selectAll();
      }
      
      if (object == findItem)
      {
         FindStringDialog dialog;
         // Both the find and replace dialogs work directly on the editor and are owned by this
         // frame.
         dialog = new FindStringDialog(_thisFrame,_editor);
      
         dialog.showDialog();
      }

      if (object == replaceItem)
      {
         FindAndReplaceStringDialog dialog;
         dialog = new FindAndReplaceStringDialog(_thisFrame,_editor);
      
         dialog.showDialog();
      }
      
      if( (object == spellCheckItem) ||
          (object == spellCheckButton)
        )
      {
          // When running as an applet the frame is repainted before the spell-check dialog opens.
          if( CTProcess.isApplet())
          {
            _thisFrame.repaint();
          }
          
           JTextArea area = _editor;
           // The parser walks the editor's words using an option read from the shared spell
           // engine; the dialog uses that engine's comparator, user lexicons and minimum
           // suggestion depth.
           JTextAreaWordParser parser = new JTextAreaWordParser(
              area,
              CTProcess._ssce.getOption(4096),
              false
           );
           JSpellCheckDlg spellDialog = new JSpellCheckDlg(
              _thisFrame,
              CTProcess._ssce,
              parser,
              CTProcess._ssce.comparator,
              CTProcess._ssce.userLexicons
           );
           spellDialog.minSuggestDepth = CTProcess._ssce.minSuggestDepth;
           spellDialog.setVisible(true);
    
      }

      if ((object == aboutItem) )
      {
        CTProcess._process.displaySplashScreen(_thisFrame);
      }

      if (object == onlineHelpItem)
      {
        // The help system is created once and stored on the process, so every frame shares it
        // after the first request.
        if( CTProcess._process._ctKeethaHelp == null )
        {
          CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
          CTProcess._process._ctKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
        }
        
        if( CTProcess._process._ctKeethaHelp != null )
        {
          // Opens help at the topic for creating a new message, whichever action this frame was
          // opened with.
          CTProcess._process._ctKeethaHelp.showHelp(null,
                                              true,
                                              "Creating_a_New_Message");  
        }  
      }
     
    }
  }

}
