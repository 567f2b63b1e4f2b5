/*
 * Builds the application's main menu bar and toolbar, and turns each click on them into an action
 * on the shared process, its view manager, the mailbox, a dialog, the printer or an external
 * browser. The constructor creates the menus from resource-bundle labels and applies the process
 * menu font. It adds the items that depend on product edition flags and applet mode, then
 * registers one SymAction listener on the components. SymAction.actionPerformed compares the event
 * source with each component in turn and runs the matching branch. Print Setup and Print share the
 * printerJob and pageFormat fields, and the Backup item hands a chosen directory to a background
 * thread that runs this object's run method.
 */
package cylara.ui;

import cylara.common.CTContact;
import cylara.common.CTFavorite;
import cylara.common.CTFolderObject;
import cylara.common.CTKeethaHelp;
import cylara.common.CTMessageObject;
import cylara.common.CTSMSConfig;
import cylara.common.CTUtil;

import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Serves as the concrete implementation behind CTMainMenuInterface, whose overridden accessors and
 * setters appear below, and as the Runnable that the thread created in start() executes.
 */
public class CTMainMenu extends CTMainMenuInterface implements Runnable {
    /**
     * Returned by GetMenuBar; the constructor appends the File, View, Options and Help menus to it
     * in that order.
     */
    JMenuBar                _mainMenuBar = new JMenuBar();

    //File menu items
    JMenu                   fileMenu = new JMenu();
    /**
     * Submenu of File holding the six creation items, each of which gets a Ctrl accelerator in the
     * constructor.
     */
    JMenu                   newMenu = new JMenu();
    /**
     * Labels are read from the CTProcess._resources bundle during field initialization, so the
     * bundle must already be loaded when this object is constructed.
     */
    JMenuItem               messageItem = new JMenuItem(CTProcess._resources.getString("Message"));
    JMenuItem               contactItem = new JMenuItem(CTProcess._resources.getString("Contact"));
    JMenuItem               appointmentItem = new JMenuItem(CTProcess._resources.getString("Appointment"));
    JMenuItem               taskItem = new JMenuItem(CTProcess._resources.getString("Task"));
    JMenuItem               eventItem = new JMenuItem(CTProcess._resources.getString("Event"));
    JMenuItem               notesItem = new JMenuItem(CTProcess._resources.getString("Note"));
    JMenuItem               printSetupItem = new JMenuItem(CTProcess._resources.getString("PrintSetup"));
    JMenuItem               printItem = new JMenuItem(CTProcess._resources.getString("Print"));
    /**
     * Unlike the neighbouring items, these labels are literal strings rather than bundle lookups.
     */
    JMenuItem               sendSMSItem = new JMenuItem("Send SMS Message");
    JMenuItem               chatItem = new JMenuItem("Send IM");
    JMenuItem               billingItem = new JMenuItem(CTProcess._resources.getString("Billing"));    
    JMenuItem               backupItem = new JMenuItem(CTProcess._resources.getString("Backup"));
    JMenuItem               importItem = new JMenuItem(CTProcess._resources.getString("ImportAddressBook"));    
    JMenuItem               exitItem = new JMenuItem(CTProcess._resources.getString("ExitEAssistant"));
    
    //View menu items
    JMenu                   viewMenu = new JMenu();
    JMenuItem               todayViewItem = new JMenuItem(CTProcess._resources.getString("Today"));
    JMenuItem               mailboxViewItem = new JMenuItem(CTProcess._resources.getString("Mailbox"));
    JMenuItem               calendarViewItem = new JMenuItem(CTProcess._resources.getString("Calendar"));
    JMenuItem               contactViewItem = new JMenuItem(CTProcess._resources.getString("Contact"));
    JMenuItem               taskViewItem = new JMenuItem(CTProcess._resources.getString("Tasks"));
    JMenuItem               eventsViewItem = new JMenuItem(CTProcess._resources.getString("Events"));
    JMenuItem               notesViewItem = new JMenuItem(CTProcess._resources.getString("Notes"));
    JMenuItem               trashViewItem = new JMenuItem(CTProcess._resources.getString("TrashCan"));    
    /**
     * Although grouped with the view items, the five forum items go into the File menu, and only
     * when the product is not the email edition; their listeners are registered in every edition.
     */
    JMenuItem               createForumItem = new JMenuItem(CTProcess._resources.getString("CreateForum"));
    JMenuItem               openForumItem = new JMenuItem(CTProcess._resources.getString("OpenForum"));
    JMenuItem               modifyForumItem = new JMenuItem(CTProcess._resources.getString("ModifyForum"));
    JMenuItem               removeForumItem = new JMenuItem(CTProcess._resources.getString("RemoveForum"));
    JMenuItem               updateForumItem = new JMenuItem(CTProcess._resources.getString("UpdateForum"));
    
    //Mailbox menu items
    JMenu                   mailboxMenu = new JMenu();
    JMenuItem               addFolderItem = new JMenuItem(CTProcess._resources.getString("AddMailboxFolder"));
    JMenuItem               emptyFolderItem = new JMenuItem(CTProcess._resources.getString("EmptyMailboxFolder"));
    JMenuItem               removeFolderItem = new JMenuItem(CTProcess._resources.getString("RemoveMailboxFolder"));
    
    //Task folder menu items
    JMenu                   taskMenu = new JMenu();
    JMenuItem               addTaskFolderItem = new JMenuItem(CTProcess._resources.getString("AddTaskFolder"));
    JMenuItem               emptyTaskFolderItem = new JMenuItem(CTProcess._resources.getString("EmptyTaskFolder"));
    JMenuItem               removeTaskFolderItem = new JMenuItem(CTProcess._resources.getString("RemoveTaskFolder"));
    
    //Notes folder menu items
    JMenu                   notesMenu = new JMenu();
    JMenuItem               addNotesFolderItem = new JMenuItem(CTProcess._resources.getString("AddNotesFolder"));
    JMenuItem               emptyNotesFolderItem = new JMenuItem(CTProcess._resources.getString("EmptyNotesFolder"));
    JMenuItem               removeNotesFolderItem = new JMenuItem(CTProcess._resources.getString("RemoveNotesFolder"));
    
    //Trash can folder                                                
    JMenuItem               emptyCanItem = new JMenuItem(CTProcess._resources.getString("EmptyTrashCan"));
    JMenuItem               restoreItem = new JMenuItem(CTProcess._resources.getString("RestoreTrashItem"));

    //Options menu items
    JMenu                   optionMenu = new JMenu();
    JMenuItem               internetEmailItem = new JMenuItem(CTProcess._resources.getString("InternetOptions"));
    JMenuItem               editUserItem = new JMenuItem(CTProcess._resources.getString("UserOptions"));
    JMenuItem               junkListItem = new JMenuItem(CTProcess._resources.getString("JunkMailList"));
    JMenuItem               groupListItem = new JMenuItem(CTProcess._resources.getString("GroupListMgr"));
    /**
     * Literal labels rather than bundle keys, like the SMS and IM items in the File group.
     */
    JMenuItem               SMSOptionItem = new JMenuItem("SMS Options");
    JMenuItem               SIPOptionItem = new JMenuItem("SIP Options");
    JMenuItem               colorSettingsItem = new JMenuItem("Color Settings");

    //Help menu items
    JMenu                   helpMenu = new JMenu();
    JMenuItem               registerItem = new JMenuItem(CTProcess._resources.getString("Register"));
    JMenuItem               aboutItem = new JMenuItem(CTProcess._resources.getString("About"));
    JMenuItem               ceylonItem = new JMenuItem(CTProcess._resources.getString("Company"));
    JMenuItem               keethamailItem = new JMenuItem(CTProcess._resources.getString("ProductNews"));    
    JMenuItem               helpItem = new JMenuItem(CTProcess._resources.getString("ProductHelp"));
    JMenuItem               licItem = new JMenuItem(CTProcess._resources.getString("ProductLicense"));
    JMenuItem               buyItem = new JMenuItem(CTProcess._resources.getString("BuyProduct"));
    JMenuItem               keethamailSupportItem = new JMenuItem(CTProcess._resources.getString("ProductSupport"));
    JMenuItem               onlineSupportItem = new JMenuItem(CTProcess._resources.getString("OnlineSupport"));    

    //Toolbar items    
    ImageIcon               newIcon;
    /**
     * The tooltip and icon of this button, and the print button's tooltip, can be replaced at run
     * time through setNewButtonMessage and setNewButtonIcon, so the constructor's values are just
     * the starting state.
     */
    JButton                 newButton = new JButton();
    ImageIcon               printIcon;
    JButton                 printButton = new JButton();
    ImageIcon               replyAllIcon;
    JButton                 replyAllButton = new JButton("Reply All");
    ImageIcon               replyToIcon;
    JButton                 replyToButton = new JButton("Reply");
    ImageIcon               forwardIcon;
    JButton                 forwardButton = new JButton("Forward");
    ImageIcon               telephoneDialIcon;
    JButton                 telephoneDialButton = new JButton();
    ImageIcon               microphoneIcon;    
    JButton                 recordButton = new JButton();
    /**
     * setNewMessages and setNoNewMessages swap these two icons onto getNewMessagesButton; the
     * button starts with the no-new-messages icon.
     */
    ImageIcon               newMessagesIcon;
    ImageIcon               noNewMessagesIcon;
    JButton                 getNewMessagesButton = new JButton();    
    ImageIcon               browserIcon;
    JButton                 browserButton = new JButton();
    ImageIcon               weatherIcon;
    JButton                 weatherButton = new JButton();
    ImageIcon               sportsIcon;
    JButton                 sportsButton = new JButton();
    ImageIcon               newsIcon;
    JButton                 newsButton = new JButton();
    ImageIcon               financeIcon;
    JButton                 financeButton = new JButton();
    ImageIcon               deleteIcon;
    JButton                 deleteButton = new JButton();
    JToolBar                _toolBar = new JToolBar();
    

    /**
     * Either Print Setup or Print creates this job lazily, and it is set back to null after each
     * print, so the next print gets a fresh job. pageFormat is not reset and keeps the layout
     * chosen in Print Setup for later prints.
     */
    PrinterJob              printerJob;
    PageFormat              pageFormat = null;
    
    /**
     * Non-null once a backup thread has been started; start() checks it so a repeated Backup click
     * does not launch a second thread while the reference is set.
     */
    private Thread	        _backupThread = null;
    /**
     * Set from the backup FileDialog before start() and read by run(). It is used as a plain
     * string prefix, as in the messages subfolder that is built by concatenation.
     */
    String                  _directory;    
    /**
     * Process passed to the constructor; the listener uses it for the view manager, mailbox,
     * status line and progress bar, while many other calls go through the static
     * CTProcess._process instead.
     */
    CTProcess               _process;
    Runtime                 _runtime;
    /**
     * Created once in the constructor and shared by the three empty-folder items, which pass 2 for
     * the mailbox, 3 for tasks and 4 for notes to its start method.
     */
    CTRemoveTrash           _removeTrash = null;

    /**
     * Requires CTProcess._process, its product info and its menu font to be set up already, since
     * nearly every step reads them. The listeners are attached at the end, after every component
     * has been created and placed.
     */
    public	CTMainMenu(CTProcess process) {
        _process = process;
        _runtime = Runtime.getRuntime();
        
        _removeTrash = new CTRemoveTrash(_process);
        
        // The File menu is attached to the bar before its contents are filled in; Swing lets a
        // menu be populated after it has been added.
        fileMenu.setText(CTProcess._resources.getString("File"));
        fileMenu.setFont(CTProcess._process._menuFont);
        _mainMenuBar.add(fileMenu);
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic('F');

        newMenu.setText(CTProcess._resources.getString("New"));
        newMenu.setFont(CTProcess._process._menuFont);
        newMenu.setActionCommand("New");
        newMenu.setMnemonic('N');

        newMenu.add(messageItem);
        // The char argument widens to int, so this call resolves to getKeyStroke(int, int). 'M'
        // becomes 77, which equals KeyEvent.VK_M, so with Event.CTRL_MASK the accelerator is
        // Ctrl+M; the other letters work the same way.
        messageItem.setAccelerator(KeyStroke.getKeyStroke('M', Event.CTRL_MASK));
        newMenu.add(contactItem);
        contactItem.setAccelerator(KeyStroke.getKeyStroke('C', Event.CTRL_MASK));
        newMenu.add(appointmentItem);
        appointmentItem.setAccelerator(KeyStroke.getKeyStroke('A', Event.CTRL_MASK));
        newMenu.add(taskItem);
        taskItem.setAccelerator(KeyStroke.getKeyStroke('T', Event.CTRL_MASK));
        newMenu.add(eventItem);
        eventItem.setAccelerator(KeyStroke.getKeyStroke('E', Event.CTRL_MASK));
        newMenu.add(notesItem);
        notesItem.setAccelerator(KeyStroke.getKeyStroke('N', Event.CTRL_MASK));
        fileMenu.add(newMenu);

        // The leading separator is inside the edition check, so the email edition gets neither the
        // forum items nor the separator that introduces them.
        if (!CTProcess._process._productInfo.isEmailEdition()) {
            fileMenu.addSeparator();
            fileMenu.add(createForumItem);
            fileMenu.add(openForumItem);
            fileMenu.add(modifyForumItem);
            fileMenu.add(removeForumItem);
            fileMenu.add(updateForumItem);
        }
        
        fileMenu.addSeparator();

        mailboxMenu.setText(CTProcess._resources.getString("Mailbox"));
        mailboxMenu.setFont(CTProcess._process._menuFont);
        mailboxMenu.setActionCommand("Mailbox");
        mailboxMenu.setMnemonic('N');
        fileMenu.add(mailboxMenu);
        
        fileMenu.addSeparator();
        
        // The folder items are added after the Mailbox submenu is already in the File menu; the
        // submenu shows whatever it holds when it is opened.
        mailboxMenu.add(addFolderItem);
        mailboxMenu.add(emptyFolderItem);
        mailboxMenu.add(removeFolderItem);

        taskMenu.setText(CTProcess._resources.getString("Task"));
        taskMenu.setFont(CTProcess._process._menuFont);
        taskMenu.setActionCommand("Task");
        taskMenu.setMnemonic('T');
        fileMenu.add(taskMenu);
        taskMenu.add(addTaskFolderItem);
        taskMenu.add(emptyTaskFolderItem);
        taskMenu.add(removeTaskFolderItem);

        notesMenu.setText(CTProcess._resources.getString("Notes"));
        notesMenu.setFont(CTProcess._process._menuFont);
        notesMenu.setActionCommand("Notes");
        notesMenu.setMnemonic('N');
        fileMenu.add(notesMenu);
        notesMenu.add(addNotesFolderItem);
        notesMenu.add(emptyNotesFolderItem);
        notesMenu.add(removeNotesFolderItem);
        
        // Trash actions follow the three folder submenus. They are followed by billing (when
        // enabled), import, print setup and print, and exit, with separators between the groups.
        fileMenu.addSeparator();
        fileMenu.add(emptyCanItem);
        fileMenu.add(restoreItem);
        
        fileMenu.addSeparator();

        // The same billing flag guards this item's font and listener below, and the listener
        // checks the flag again before acting.
        if (CTProcess._process._productInfo.isBilling())
            fileMenu.add(billingItem);
            
        fileMenu.addSeparator();

        fileMenu.add(importItem);
        
        fileMenu.addSeparator();
        fileMenu.add(printSetupItem);
        printSetupItem.setAccelerator(KeyStroke.getKeyStroke('S', Event.CTRL_MASK));
        fileMenu.add(printItem);

        fileMenu.addSeparator();

        CTProcess._process._productInfo.isSIPChat();
        
        fileMenu.addSeparator();
            
        //Applet cannot add exit menu item
        if (!CTProcess.isApplet()) {
            // The Ctrl+X accelerator is set together with adding the item, so an applet has
            // neither the item nor the shortcut.
            fileMenu.add(exitItem);
            exitItem.setAccelerator(KeyStroke.getKeyStroke('X', Event.CTRL_MASK));
        }

        // Each item gets the shared process menu font one by one; the billing item's font is set
        // under the same billing flag that adds it to the menu.
        messageItem.setFont(CTProcess._process._menuFont);
        contactItem.setFont(CTProcess._process._menuFont);
        appointmentItem.setFont(CTProcess._process._menuFont);
        taskItem.setFont(CTProcess._process._menuFont);
        eventItem.setFont(CTProcess._process._menuFont);
        notesItem.setFont(CTProcess._process._menuFont);        
        printSetupItem.setFont(CTProcess._process._menuFont);
        printItem.setFont(CTProcess._process._menuFont);
        sendSMSItem.setFont(CTProcess._process._menuFont);
        
        if (CTProcess._process._productInfo.isBilling())
            billingItem.setFont(CTProcess._process._menuFont);
            
        backupItem.setFont(CTProcess._process._menuFont);        
        importItem.setFont(CTProcess._process._menuFont);        
        exitItem.setFont(CTProcess._process._menuFont);
        createForumItem.setFont(CTProcess._process._menuFont);
        openForumItem.setFont(CTProcess._process._menuFont); 
        modifyForumItem.setFont(CTProcess._process._menuFont);
        removeForumItem.setFont(CTProcess._process._menuFont); 
        updateForumItem.setFont(CTProcess._process._menuFont);   
        addFolderItem.setFont(CTProcess._process._menuFont);
        emptyFolderItem.setFont(CTProcess._process._menuFont);
        removeFolderItem.setFont(CTProcess._process._menuFont);   
        addTaskFolderItem.setFont(CTProcess._process._menuFont);
        emptyTaskFolderItem.setFont(CTProcess._process._menuFont);
        removeTaskFolderItem.setFont(CTProcess._process._menuFont);   
        addNotesFolderItem.setFont(CTProcess._process._menuFont);
        emptyNotesFolderItem.setFont(CTProcess._process._menuFont);
        removeNotesFolderItem.setFont(CTProcess._process._menuFont);           
        emptyCanItem.setFont(CTProcess._process._menuFont);
        restoreItem.setFont(CTProcess._process._menuFont);        
        todayViewItem.setFont(CTProcess._process._menuFont);
        mailboxViewItem.setFont(CTProcess._process._menuFont);
        calendarViewItem.setFont(CTProcess._process._menuFont);
        contactViewItem.setFont(CTProcess._process._menuFont);
        taskViewItem.setFont(CTProcess._process._menuFont);
        eventsViewItem.setFont(CTProcess._process._menuFont);
        notesViewItem.setFont(CTProcess._process._menuFont);
        trashViewItem.setFont(CTProcess._process._menuFont);       
        internetEmailItem.setFont(CTProcess._process._menuFont);
        editUserItem.setFont(CTProcess._process._menuFont);
        SMSOptionItem.setFont(CTProcess._process._menuFont);  
        SIPOptionItem.setFont(CTProcess._process._menuFont);
        colorSettingsItem.setFont(CTProcess._process._menuFont);        
        junkListItem.setFont(CTProcess._process._menuFont);
        groupListItem.setFont(CTProcess._process._menuFont);
        aboutItem.setFont(CTProcess._process._menuFont);
        registerItem.setFont(CTProcess._process._menuFont);
        ceylonItem.setFont(CTProcess._process._menuFont);
        keethamailItem.setFont(CTProcess._process._menuFont);        
        helpItem.setFont(CTProcess._process._menuFont);
        licItem.setFont(CTProcess._process._menuFont);       
        buyItem.setFont(CTProcess._process._menuFont);  
        keethamailSupportItem.setFont(CTProcess._process._menuFont);
        onlineSupportItem.setFont(CTProcess._process._menuFont);        
        
        //Add view menu items
        viewMenu.setText(CTProcess._resources.getString("View"));
        // Each View item maps to one view field of the view manager, which the listener makes
        // current when the item is chosen.
        viewMenu.setFont(CTProcess._process._menuFont);
        _mainMenuBar.add(viewMenu);
        viewMenu.setActionCommand("View");
        viewMenu.setMnemonic('V');

        viewMenu.add(todayViewItem);
        viewMenu.add(mailboxViewItem);
        viewMenu.add(calendarViewItem);
        viewMenu.add(contactViewItem);
        viewMenu.add(taskViewItem);
        viewMenu.add(eventsViewItem);
        viewMenu.add(notesViewItem);
        viewMenu.add(trashViewItem);

        //Add options menu items
        optionMenu.setText(CTProcess._resources.getString("Options"));
        // Options items open configuration dialogs or list windows; the junk and group list items
        // act only when the process holds the corresponding list.
        optionMenu.setFont(CTProcess._process._menuFont);
        _mainMenuBar.add(optionMenu);
        optionMenu.setActionCommand("Options");
        optionMenu.setMnemonic('O');

        optionMenu.add(internetEmailItem);
        optionMenu.add(editUserItem);
        optionMenu.add(junkListItem);
        optionMenu.add(groupListItem);
        optionMenu.add(colorSettingsItem);
        
        //Add help menu items
        helpMenu.setText(CTProcess._resources.getString("Help"));
        // Help items open the registration prompt, the splash screen, fixed web pages, a support
        // message frame, the help system or the license dialog.
        helpMenu.setFont(CTProcess._process._menuFont);
        _mainMenuBar.add(helpMenu);
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic('H');

        helpMenu.add(registerItem);
        helpMenu.add(aboutItem);
        helpMenu.add(ceylonItem);
        helpMenu.add(keethamailSupportItem);
        helpMenu.add(onlineSupportItem);        
        helpMenu.add(helpItem);
        helpMenu.add(licItem);
        
        //Add buttons to the toolbar
        _toolBar.setAlignmentY(0.08f);
        // The toolbar is given initial bounds of 474 by 29 pixels at the origin; a layout manager
        // in the container that receives it may resize it.
        _toolBar.setBounds(0,0,474,29);
        
        // setDefaultCapable(false) marks each toolbar button as unable to serve as a root pane's
        // default button.
        newButton.setDefaultCapable(false);
        newButton.setToolTipText(CTProcess._resources.getString("CreateNewMessage"));
        newButton.setMnemonic('N');
        _toolBar.add(newButton);
        
        getNewMessagesButton.setDefaultCapable(false);
        getNewMessagesButton.setToolTipText(CTProcess._resources.getString("GetNewMessages"));
        getNewMessagesButton.setMnemonic('M');
        _toolBar.add(getNewMessagesButton);

        // Icons are loaded through the process from images/ paths. The new-messages icon is loaded
        // here but shown only after setNewMessages is called.
        newIcon = _process.loadImageIcon("images/new.gif");
        newButton.setIcon(newIcon);
        newMessagesIcon = _process.loadImageIcon("images/bNewMessages.gif");
        noNewMessagesIcon = _process.loadImageIcon("images/bNoNewMessages.gif");
        getNewMessagesButton.setIcon(noNewMessagesIcon);

        printButton.setDefaultCapable(false);
        printButton.setToolTipText(CTProcess._resources.getString("PrintAllMessages"));
        _toolBar.add(printButton);
        // The print icon is shared by the toolbar button and the File menu's Print item.
        printIcon = _process.loadImageIcon("images/printmsg.gif");
        printButton.setIcon(printIcon);
        printItem.setIcon(printIcon);

        // The browser, weather, sports, news and finance buttons each open a web page. Their
        // targets are read from the outmail settings or the user's zip code when clicked, not at
        // construction.
        browserIcon = _process.loadImageIcon("images/KeethaMail.gif");
        browserButton.setIcon(browserIcon);
        browserButton.setDefaultCapable(false);
        browserButton.setToolTipText(CTProcess._resources.getString("Browser"));
        browserButton.setMnemonic('B');
        _toolBar.add(browserButton);
	    
        weatherIcon = _process.loadImageIcon("images/bweather.gif");
        weatherButton.setIcon(weatherIcon);
        weatherButton.setDefaultCapable(false);
        weatherButton.setToolTipText(CTProcess._resources.getString("Weather"));
        weatherButton.setMnemonic('W');
        _toolBar.add(weatherButton);
	    
        sportsIcon = _process.loadImageIcon("images/bsports.gif");
        sportsButton.setIcon(sportsIcon);
        sportsButton.setDefaultCapable(false);
        sportsButton.setToolTipText(CTProcess._resources.getString("Sports"));
        sportsButton.setMnemonic('S');
        _toolBar.add(sportsButton);
	    
        newsIcon = _process.loadImageIcon("images/bnews.gif");
        newsButton.setIcon(newsIcon);
        newsButton.setDefaultCapable(false);
        newsButton.setToolTipText(CTProcess._resources.getString("News"));
        newsButton.setMnemonic('N');
        _toolBar.add(newsButton);
	    
        financeIcon = _process.loadImageIcon("images/bwallstreet.gif");
        financeButton.setIcon(financeIcon);
        financeButton.setDefaultCapable(false);
        financeButton.setToolTipText(CTProcess._resources.getString("Finance"));
        financeButton.setMnemonic('B');
        _toolBar.add(financeButton);

        deleteIcon = _process.loadImageIcon("images/delete.gif");
        deleteButton.setIcon(deleteIcon);
        deleteButton.setDefaultCapable(false);
        deleteButton.setToolTipText(CTProcess._resources.getString("Delete"));
        _toolBar.add(deleteButton);
	    
        // Reply, reply all and forward carry both a text label and an icon, and
        // setEnableMessageButtons and setDisableMessageButtons enable and disable them as a group.
        replyAllIcon = _process.loadImageIcon("images/replyall32.gif");
        replyAllButton.setIcon(replyAllIcon);

        replyToIcon = _process.loadImageIcon("images/replyto32.gif");
        replyToButton.setIcon(replyToIcon);
        
        forwardIcon = _process.loadImageIcon("images/forward32.gif");
        forwardButton.setIcon(forwardIcon);
        
        telephoneDialIcon = _process.loadImageIcon("images/telephone.gif");
        telephoneDialButton.setIcon(telephoneDialIcon);
        
        microphoneIcon = _process.loadImageIcon("images/microphone.gif");
        recordButton.setIcon(microphoneIcon);

        // These three buttons are added after delete. The toolbar order is new, get messages,
        // print, browser, weather, sports, news, finance, delete, reply, reply all, forward, then
        // the dialer when present.
        replyToButton.setDefaultCapable(false);
        replyToButton.setToolTipText(CTProcess._resources.getString("ReplyToThisMessage"));
        _toolBar.add(replyToButton);
	    
        replyAllButton.setDefaultCapable(false);
        replyAllButton.setToolTipText(CTProcess._resources.getString("ReplyToEveryone"));
        _toolBar.add(replyAllButton);
	    
        forwardButton.setDefaultCapable(false);
        forwardButton.setToolTipText(CTProcess._resources.getString("ForwardThisMessage"));
        _toolBar.add(forwardButton);
	    
        //Check product edition flags
        if (CTProcess._process._productInfo.isDialer()) {
            // The dialer button is added to the toolbar only in dialer editions, though its
            // listener is attached in every edition further down.
            telephoneDialButton.setDefaultCapable(false);
            telephoneDialButton.setToolTipText("Telephone Dialer");
            _toolBar.add(telephoneDialButton);
        }
        
        recordButton.setDefaultCapable(false);
        recordButton.setToolTipText("Record and send a voice message");
 
        // A single listener instance serves all components and tells them apart by comparing the
        // event source with each field.
        SymAction lSymAction = new SymAction();
        messageItem.addActionListener(lSymAction);
        appointmentItem.addActionListener(lSymAction);
        taskItem.addActionListener(lSymAction);
        eventItem.addActionListener(lSymAction);
        notesItem.addActionListener(lSymAction);
        contactItem.addActionListener(lSymAction);
        printSetupItem.addActionListener(lSymAction);
        printItem.addActionListener(lSymAction);
        sendSMSItem.addActionListener(lSymAction);
        // The billing listener is attached under the same flag that adds the billing item to the
        // File menu.
        if (CTProcess._process._productInfo.isBilling())
            billingItem.addActionListener(lSymAction);            
        backupItem.addActionListener(lSymAction);
        importItem.addActionListener(lSymAction);        
        exitItem.addActionListener(lSymAction);
        registerItem.addActionListener(lSymAction);
        aboutItem.addActionListener(lSymAction);
        ceylonItem.addActionListener(lSymAction);
        keethamailItem.addActionListener(lSymAction);        
        keethamailSupportItem.addActionListener(lSymAction);
        onlineSupportItem.addActionListener(lSymAction);        
        helpItem.addActionListener(lSymAction);
        licItem.addActionListener(lSymAction);
        buyItem.addActionListener(lSymAction);        
        createForumItem.addActionListener(lSymAction);
        openForumItem.addActionListener(lSymAction); 
        modifyForumItem.addActionListener(lSymAction);
        removeForumItem.addActionListener(lSymAction); 
        updateForumItem.addActionListener(lSymAction);
        addFolderItem.addActionListener(lSymAction);  
        addTaskFolderItem.addActionListener(lSymAction);  
        addNotesFolderItem.addActionListener(lSymAction);
        internetEmailItem.addActionListener(lSymAction);
        editUserItem.addActionListener(lSymAction);
        SMSOptionItem.addActionListener(lSymAction);
        colorSettingsItem.addActionListener(lSymAction);        
        junkListItem.addActionListener(lSymAction);
        groupListItem.addActionListener(lSymAction);
        emptyFolderItem.addActionListener(lSymAction);
        removeFolderItem.addActionListener(lSymAction);         
        emptyTaskFolderItem.addActionListener(lSymAction);
        removeTaskFolderItem.addActionListener(lSymAction);         
        emptyNotesFolderItem.addActionListener(lSymAction);
        removeNotesFolderItem.addActionListener(lSymAction);  
        emptyCanItem.addActionListener(lSymAction);
        restoreItem.addActionListener(lSymAction);        
        newButton.addActionListener(lSymAction);
        printButton.addActionListener(lSymAction);
        getNewMessagesButton.addActionListener(lSymAction);
        browserButton.addActionListener(lSymAction);
        weatherButton.addActionListener(lSymAction);
        sportsButton.addActionListener(lSymAction);
        newsButton.addActionListener(lSymAction);
        financeButton.addActionListener(lSymAction);                
        deleteButton.addActionListener(lSymAction);
        todayViewItem.addActionListener(lSymAction);
        mailboxViewItem.addActionListener(lSymAction);
        calendarViewItem.addActionListener(lSymAction);
        contactViewItem.addActionListener(lSymAction);
        taskViewItem.addActionListener(lSymAction); 
        eventsViewItem.addActionListener(lSymAction);
        notesViewItem.addActionListener(lSymAction);
        trashViewItem.addActionListener(lSymAction);               
        replyToButton.addActionListener(lSymAction);
        replyAllButton.addActionListener(lSymAction);
        forwardButton.addActionListener(lSymAction);
        telephoneDialButton.addActionListener(lSymAction);                
    }

    @Override
    public JMenuBar GetMenuBar() {
        return (_mainMenuBar);
    }

    @Override
    public void setNewButtonMessage(String text, String printText) {
        newButton.setToolTipText(text);
        printButton.setToolTipText(printText);
    }
    
    @Override
    public void setNewButtonIcon(ImageIcon icon) {
        newButton.setIcon(icon);
    }
    
    @Override
    public JToolBar GetToolBar() {
        return (_toolBar);
    }
    
    /**
     * Each branch is a separate if, so every event is checked against all the components. A return
     * inside the SMS or restore branches ends the whole method.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // Identity comparison is enough here, because the source is the very component this
            // listener was added to.
            Object 	object = event.getSource();

            CTViewManager viewMgr =  (CTViewManager)_process.getViewManager();
            
            // Fetching is delegated to the mailbox; the toolbar icon changes only when other code
            // calls setNewMessages or setNoNewMessages.
            if (object == getNewMessagesButton) {
                _process._mailbox.getNewMessages();
            }
            
            if (object == browserButton) {
                // The current view's name is compared with "Favorites". In that view the selected
                // favorite's URL is opened; with no selection, or in any other view, the outmail
                // home page is opened instead.
                if (viewMgr.currentView.getName() == "Favorites") {
                    CTFavoritesView ctFavoritesView = (CTFavoritesView)(((CTViewManager)_process.getViewManager()).currentView);
                    CTFavorite favorite = (CTFavorite)ctFavoritesView.getSelectedObject();
                    if (favorite != null) {
                        CSIBrowserLaunch.openURL(favorite.getURL());
                    }
                    else {
                        CSIBrowserLaunch.openURL(CTProcess._process._outmail._homePage);
                    }
                }
                else {
                    CSIBrowserLaunch.openURL(CTProcess._process._outmail._homePage);    
                }
            }
            
            if (object == weatherButton) {
                // The user's stored zip code is appended to a fixed weather page address, so the
                // opened URL changes with that zip code.
                CSIBrowserLaunch.openURL("http://www.weather.com/weather/local/" + CTProcess._user.getZip());
            }
            
            if (object == sportsButton) {
                CSIBrowserLaunch.openURL(CTProcess._process._outmail._sportsPage);
            }
            
            if (object == newsButton) {
                CSIBrowserLaunch.openURL(CTProcess._process._outmail._newsPage);
            }

            if (object == financeButton) {
                CSIBrowserLaunch.openURL(CTProcess._process._outmail._financePage);
            }
            
            // New creates whatever kind of object the current view holds, so the same button makes
            // a message, contact, task and so on depending on the view.
            if (object == newButton) {
                ((CTViewManager)(_process.getViewManager())).currentView.newObject();
            }
                
            // Delete likewise acts on the current view, through its deleteObject method.
            if (object == deleteButton) {
                ((CTViewManager)(_process.getViewManager())).currentView.deleteObject();
            }

            // Opens a compose frame with null for both the source message and the fourth argument,
            // unlike the support item further down, which passes an address there.
            if (object == messageItem) {
                CTSendMessageFrame frame = new CTSendMessageFrame(_process, "New Message", null, null);
            }
            
            // Appointments, tasks, events and notes are created through their own view objects
            // directly, whatever view is current; the last three post a status message first.
            if (object == appointmentItem) {
                ((CTViewManager)(_process.getViewManager()))._ctCalendarView.newObject();
            }
            
            if (object == taskItem) {
                _process.showStatus(CTProcess._resources.getString("CreateATask"));
                ((CTViewManager)(_process.getViewManager()))._ctTaskView.newObject();
            }
            
            if (object == eventItem) {
                _process.showStatus(CTProcess._resources.getString("CreateAnEvent"));
                ((CTViewManager)(_process.getViewManager()))._ctEventsView.newObject();
            }
            
            if (object == notesItem) {
                _process.showStatus(CTProcess._resources.getString("CreateANote"));
                ((CTViewManager)(_process.getViewManager()))._ctNotesView.newObject();
            }
            
            if (object == contactItem) {
                _process.showStatus(CTProcess._resources.getString("CreateANewContact"));
                // Contacts go through newContact on the contact view rather than newObject.
                viewMgr._ctContactView.newContact();                
            }

            if (object == printSetupItem) {
                // Print Setup creates the job and a default page format if needed, then stores the
                // result of pageDialog. PrinterJob.pageDialog returns the original format when the
                // dialog is cancelled, so cancelling keeps the previous settings.
                if (printerJob == null) {
                    printerJob = PrinterJob.getPrinterJob();
                }
                if (pageFormat == null) {
                    pageFormat = printerJob.defaultPage();
                }
                pageFormat = printerJob.pageDialog(pageFormat);
            }
            
            // The billing flag is checked again, so in non-billing editions this branch cannot run
            // even though billingItem exists as a field.
            if (CTProcess._process._productInfo.isBilling() && (object == billingItem)) {
                CTBillingFrame billingFrame = new CTBillingFrame(CTProcess._user.getFullName());
            }
                        
            if (object == backupItem) {
                // The dialog opens in LOAD mode with a new, never-shown Frame as parent. The
                // suggested file name is just a default; only the chosen directory is kept as the
                // backup target.
                FileDialog sfd = new FileDialog(new Frame(), CTProcess._resources.getString("SpecifyABackupDirectory:"),  FileDialog.LOAD);
                sfd.setFile(CTProcess._resources.getString("Backup"));
                sfd.show();
                // getDirectory returns null when the dialog is cancelled, which skips the backup
                // entirely.
                if (sfd.getDirectory() != null) {
                    _directory = sfd.getDirectory();                   
                    // The messages subfolder is created before the thread starts. Because
                    // _directory is used as a prefix, it needs a trailing separator for the folder
                    // to land inside the chosen directory.
                    CTUtil.mkdir(_directory + "messages");
                    _process.showStatus(CTProcess._resources.getString("BackingUpFiles"));
                    // start() launches run() on a new thread unless a thread is already recorded
                    // in _backupThread.
                    start();
                }
            }

            if (object == importItem) {
                FileDialog sfd = new FileDialog(new Frame(), CTProcess._resources.getString("SpecifyAnAddressBookImportFile"), FileDialog.LOAD);
                sfd.show();
                // A cancelled dialog gives a null file name. Otherwise the directory and the name
                // are concatenated into the path handed to a new CTImportContact.
                if (sfd.getFile() != null) {
                    String filename = sfd.getFile(), dir = sfd.getDirectory();
                    CTImportContact importContact = new CTImportContact(CTProcess._process, dir + filename);
                }
            }
            
            if (object == sendSMSItem) {
                // The SMS configuration is stored as objects in an application folder named
                // smsConfig and is loaded afresh from it on each click.
                CTAppFolder ctSMSFolder = new CTAppFolder(true, 29, null, null, 101, "smsConfig", CTProcess._user, false);
                ctSMSFolder.checkAndLoadObjects(false);
                
                // An empty folder means no configuration has been saved, so the user is told to
                // fill in the SMS options instead.
                if (ctSMSFolder.getNumberOfObjects() == 0) {
                    CTProcess._messageBox.ErrorMessageBox(null,   
                    "SMS user name, password or from fields are not configured. Please select " + 
                     "\"SMS Options\" from the Options dialog and fill these items.",
                     "Send SMS Options are not configured");    
                }
                else {
                    // The first object in the folder is taken as the configuration; a null result
                    // ends the handler silently.
                    CTSMSConfig ctSMSConfig = (CTSMSConfig)ctSMSFolder.getNth(0);     
                    
                    if (ctSMSConfig == null) 
                        return;
                        
                    // All four fields must differ from the empty string for the send dialog to
                    // open. "".equals(x) is false for null, so a null field passes this check.
                    if (!"".equals(ctSMSConfig.getUserName()) && !"".equals(ctSMSConfig.getPassword()) &&
                        !"".equals(ctSMSConfig.getFrom()) && !"".equals(ctSMSConfig.getAppId())) {
                        CTSendSMSDialog ctSMSDialog = new CTSendSMSDialog(CTProcess._keethaFrame, ctSMSConfig);
                        ctSMSDialog.show();
                    }
                    else {
                        CTProcess._messageBox.ErrorMessageBox(null,   
                        "SMS user name, password or from fields are not configured. Please select " + 
                         "\"SMS Options\" from the Options dialog and fill these items.",
                         "Send SMS Options are not configured");
                    }
                }
                
            }
            
            if (object == SMSOptionItem) {
                // SMS Options opens its own dialog on the main frame and does not depend on an
                // existing configuration.
                CTSMSOptionDialog ctSMSOptionDialog = new CTSMSOptionDialog(CTProcess._keethaFrame);
                ctSMSOptionDialog.show();
            }
            
	        // The Print item and the print toolbar button share this branch. The printable is
	        // chosen from the current view, so the same command prints contacts, mail, calendar,
	        // tasks, events, notes, trash, favorites or surveys.
	        if ((object == printItem) || (object == printButton)) {
                if (printerJob == null) {
                    printerJob = PrinterJob.getPrinterJob();
                }
                if (pageFormat == null) {
                    pageFormat = printerJob.defaultPage();
                }
                // The contact view's _printIndex is set to 0 before the job is configured, so that
                // value starts fresh for every print of the contact view.
                if (viewMgr.getCurrentView() == viewMgr._ctContactView) {
                    viewMgr._ctContactView._printIndex = 0;
                    printerJob.setPrintable(viewMgr._ctContactView, pageFormat);
                }
                else if (viewMgr.getCurrentView() == viewMgr._ctMailboxView) {
                    printerJob.setPrintable(viewMgr._ctMailboxView, pageFormat);
                }
                else if (viewMgr.getCurrentView() == viewMgr._ctCalendarView) {
                    printerJob.setPrintable(viewMgr._ctCalendarView, pageFormat);
                }
                else if (viewMgr.getCurrentView() == viewMgr._ctTaskView) {
                    printerJob.setPrintable(viewMgr._ctTaskView, pageFormat);
                }
                else if (viewMgr.getCurrentView() == viewMgr._ctEventsView) {
                    printerJob.setPrintable(viewMgr._ctEventsView, pageFormat);
                }
                else if (viewMgr.getCurrentView() == viewMgr._ctNotesView) {
                    printerJob.setPrintable(viewMgr._ctNotesView, pageFormat);
                }
                else if (viewMgr.getCurrentView() == viewMgr._ctTrashView) {
                    printerJob.setPrintable(viewMgr._ctTrashView, pageFormat);
                }
                else if (viewMgr.getCurrentView() == viewMgr._ctFavoritesView) {
                    printerJob.setPrintable(viewMgr._ctFavoritesView, pageFormat);
                }
                else if (viewMgr.getCurrentView() == viewMgr._ctSurveyView) {
                    printerJob.setPrintable(viewMgr._ctSurveyView, pageFormat);
                }
                
                // printDialog returns false when the user cancels, and then nothing is printed. A
                // PrinterException is reported only as a message on standard error.
                if (printerJob.printDialog()) {
                    try {
                        printerJob.print();
                    }
    	            catch (PrinterException pe) {
                        System.err.println(CTProcess._resources.getString("ErrorPrintingTheCurrentSymbolCanvas"));
                    }
                }
                // Clearing the job makes the next print or print setup create a new one, while
                // pageFormat keeps its value.
                printerJob = null;
            }
            
            if (object == exitItem) {
               	// The process is disposed before the JVM exits with status 0.
               	_process.dispose();
                System.exit(0);
            }
            
            if (object == todayViewItem) {
                // Each view item makes the matching view-manager view current through
                // setCurrentView.
                viewMgr.setCurrentView(viewMgr._ctTodayView);	    
            }
            
            if (object == mailboxViewItem) {
                viewMgr.setCurrentView(viewMgr._ctMailboxView);	    
            }
            
            if (object == calendarViewItem) {
                viewMgr.setCurrentView(viewMgr._ctCalendarView);	    
            }
            
            if (object == contactViewItem) {
                viewMgr.setCurrentView(viewMgr._ctContactView);	    
            }
            
            if (object == taskViewItem) {
                viewMgr.setCurrentView(viewMgr._ctTaskView);	    
            }
            
            if (object == eventsViewItem) {
                viewMgr.setCurrentView(viewMgr._ctEventsView);	    
            }
            
            if (object == notesViewItem) {
                viewMgr.setCurrentView(viewMgr._ctNotesView);	    
            }
            
            if (object == trashViewItem) {
                viewMgr.setCurrentView(viewMgr._ctTrashView);	    
            }

            if (object == aboutItem) {
                // About shows the process splash screen over the main frame.
                CTProcess._process.displaySplashScreen(CTProcess._keethaFrame);
            }
            
            if (object == registerItem) {
                // Registration key entry is handled entirely by the product info object.
                CTProcess._process._productInfo.enterRegisterationKey();
            }
            
            if (object == ceylonItem) {
                // Opens a fixed web address in the external browser.
                CSIBrowserLaunch.openURL("http://www.vendor-site.example");
            }

            if (object == keethamailSupportItem) {
                // Passes a support e-mail address as the fourth argument, where the plain
                // new-message item passes null.
                CTSendMessageFrame frame = new CTSendMessageFrame(_process, "New Message", null, "support@vendor-site.example");
            }            
            
            if (object == onlineSupportItem) {
                // Opens a fixed download address in the external browser.
                CSIBrowserLaunch.openURL("http://www.vendor-downloads.example/devhound.exe");
            }             

            if (object == helpItem) {
                // The help object is created and the helpset path initialized on first use; later
                // clicks reuse the stored object and go straight to showHelp.
                if (CTProcess._process._ctKeethaHelp == null) {
                    CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
                    CTKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
                }
                if (CTProcess._process._ctKeethaHelp != null) {
                    CTKeethaHelp.showHelp(null, true, "");    
                }
            }
            
            if (object == licItem) {
	            // The license dialog is owned by the main frame.
	            CTLicenseDialog licenseDialog = new CTLicenseDialog(CTProcess._keethaFrame);
                licenseDialog.show();
            }            

            if (object == createForumItem) {
                // Creating a forum passes null as the folder, while Modify passes the forum tree's
                // current folder to the same dialog class with a different title.
                CTCreateForumDialog ctCreateForumDialog = new CTCreateForumDialog(CTProcess._keethaFrame, CTProcess._resources.getString("CreateForum"), null);
                ctCreateForumDialog.show();
            }             

            if (object == openForumItem) {
                CTOpenForumDialog ctOpenForumDialog = new CTOpenForumDialog(CTProcess._keethaFrame);
                ctOpenForumDialog.show();
            }
            
            if (object == modifyForumItem) {
                CTPanelFolder panelFolder = (CTPanelFolder)((CTViewManager)_process.getViewManager())._ctForumView._tree.currentFolder();
                CTCreateForumDialog ctCreateForumDialog = new CTCreateForumDialog(CTProcess._keethaFrame, CTProcess._resources.getString("ModifyForum"), panelFolder);
                ctCreateForumDialog.show();
                // saveProperties runs after show() returns, on the same folder object that was
                // passed to the dialog.
                panelFolder.saveProperties();
            }  
            
            if (object == removeForumItem) {
                ((CTViewManager)_process.getViewManager())._ctForumView.removeFolder();
            }  
            
            if (object == updateForumItem) {
                ((CTViewManager)_process.getViewManager())._ctForumView.updateForum();
            } 
            
            if (object == addFolderItem) {
                // Add and remove folder items post a status message and delegate to the matching
                // view; adding task and notes folders also resets the status to Ready afterwards.
                _process.showStatus(CTProcess._resources.getString("AddMailboxFolder"));            
                ((CTViewManager)_process.getViewManager())._ctMailboxView.addPanelFolder();
            } 

            if (object == emptyFolderItem) {
                //Run the remove trash thread
                if (_removeTrash != null)
                    _removeTrash.start(2);
                    
                ((CTViewManager)_process.getViewManager())._ctMailboxView.clearPreviewWindow();
                // The preview window is cleared and the status set to Ready once the trash-removal
                // start call returns; the task and notes branches below follow the same pattern
                // with their own views.
                _process.showStatus(CTProcess._resources.getString("Ready"));
            }        

            if (object == removeFolderItem) {
                _process.showStatus(CTProcess._resources.getString("RemoveMailboxFolder"));            
                ((CTViewManager)_process.getViewManager())._ctMailboxView.removeFolder();
            }  
            
            if (object == addTaskFolderItem) {
                _process.showStatus(CTProcess._resources.getString("AddProjectFolder"));            
                ((CTViewManager)_process.getViewManager())._ctTaskView.addPanelFolder();
                _process.showStatus(CTProcess._resources.getString("Ready"));
            } 

            if (object == emptyTaskFolderItem) {
                //Run the remove trash thread
                if (_removeTrash != null)
                    _removeTrash.start(3);
                    
                ((CTViewManager)_process.getViewManager())._ctTaskView.clearPreviewWindow();
                _process.showStatus(CTProcess._resources.getString("Ready"));
            }  

            if (object == removeTaskFolderItem) {
                _process.showStatus(CTProcess._resources.getString("RemoveProjectFolder"));            
                ((CTViewManager)_process.getViewManager())._ctTaskView.removeFolder();
            }  
            
            if (object == addNotesFolderItem) {
                _process.showStatus(CTProcess._resources.getString("AddNotesFolder"));            
                ((CTViewManager)_process.getViewManager())._ctNotesView.addPanelFolder();
                _process.showStatus(CTProcess._resources.getString("Ready"));
            } 

            if (object == emptyNotesFolderItem) {
                //Run the remove trash thread
                if (_removeTrash != null)
                    _removeTrash.start(4);
                    
                ((CTViewManager)_process.getViewManager())._ctNotesView.clearPreviewWindow();
                _process.showStatus(CTProcess._resources.getString("Ready"));
            }  

            if (object == removeNotesFolderItem) {
                _process.showStatus(CTProcess._resources.getString("RemoveNotesFolder"));            
                ((CTViewManager)_process.getViewManager())._ctNotesView.removeFolder();
            } 

            if (object == emptyCanItem) {
                // Emptying the trash goes through the mailbox, and the progress bar is then reset
                // to 0.
                _process._mailbox.emptyTrash();
                _process._progressBar.setValue(0);
            }
            
            if (object == telephoneDialButton) {
                // The number is cleared before the soft phone is shown, so it starts with an empty
                // number.
                CTProcess._process._softPhone.setPhoneNumber("");
                CTProcess._process._softPhone.show();
            }

            if (object == internetEmailItem) {
                CTMailOptionsDialog mailOptions = new CTMailOptionsDialog(CTProcess._keethaFrame);
                mailOptions.show();
            }
            
            if (object == editUserItem) {
                // Editing user preferences is handled by the process.
                _process.editUserPreference();
            }


            if (object == colorSettingsItem) {
                _process._colors.showColorSettings();
            }
                                    
            // The junk and group list windows open only when the process has created those lists;
            // otherwise the click has no effect.
            if ((object == junkListItem) && (_process._junkList != null)) {
                _process._junkList.ShowJunkMailList(400);
            }
            
            if ((object == groupListItem) && (_process._groupList != null)) {
                _process._groupList.ShowGroupLists(400);
            }
            
            if (object == restoreItem) {
               // The restore branch first finds the table, model and sorter of a trash folder
               // panel: from the Trash view itself, or, in the Mailbox view, from the mailbox's
               // trash can. Any other view ends the handler.
               JTable ctTable = null;
               CTMessageListTableModel ctModel = null;
               CTMessageListTableSorter ctSort = null;
               if (((CTViewManager)_process.getViewManager()).currentView.getName() == "Trash") {
                    CTTrashView ctTrashCan = (CTTrashView)(((CTViewManager)_process.getViewManager()).currentView);                  
                    if (ctTrashCan == null) {
                        return;    
                    }
                    
                    if (ctTrashCan._folderPanel == null) {
                        return;    
                    }
                    
                    CTMessageFolderPanel ctFolderPanel = ctTrashCan._folderPanel;                        
                    ctTable = ctFolderPanel._tableView;
                    ctModel = ctFolderPanel._dataModel;
                    ctSort = ctFolderPanel._sorter;
               }
               else if (((CTViewManager)_process.getViewManager()).currentView.getName() == "Mailbox") {                 
                    // In the Mailbox view the trash can's folder panel is used even if another
                    // mailbox folder is showing, and the current view's preview window is cleared.
                    CTPanelFolder panelFolder = _process.getMailbox().getTrashCan();
                    CTMessageFolderPanel ctFolderPanel = (CTMessageFolderPanel)panelFolder._folderPanel;    
                    ctTable = ctFolderPanel._tableView;
                    ctModel = ctFolderPanel._dataModel;
                    ctSort = ctFolderPanel._sorter;
                    ((CTMultiFolderView)(((CTViewManager)_process.getViewManager()).currentView)).clearPreviewWindow();
               }    
               else {
                    return;    
               }
                             
                //Get the selected object
                _process.showStatus(CTProcess._resources.getString("RestoreTrashItem"));

                if ((ctTable == null) || (ctModel == null)) {
                    return;    
                }
                                                
                // getSelectedRow returns -1 when nothing is selected, which ends the restore.
                int row = ctTable.getSelectedRow();
                if (row < 0) {
                    return;    
                }
                
                // The selected row is a view index in the sorted table, so it is mapped to the
                // model index before the object is fetched. For example, if sorting shows model
                // row 5 first, selecting row 0 gives getIndex(0) = 5.
                row = ctSort.getIndex(row);
                CTFolderObject ctObj = ctModel.getObject(row);
                
                if (ctObj == null) {
                    return;    
                }
                
                // The user picks the destination from the process folder list; a null result means
                // no folder was chosen, and the restore stops.
                CTFolderSelectionList ctFolderList = new CTFolderSelectionList(200, 
                    _process.getFolderList()._folderList, CTProcess._resources.getString("RestoreItemToFolder"), ctObj);
                CTAppFolder ctFolder = ctFolderList.getSelectedFolder();
                if (ctFolder == null) {
                    return;
                }
                
                // The object's position is read before the object is added to the target folder,
                // and the trash removal below uses this saved value.
                long origPosition = ctObj._position;
                // For this folder type the object must be a CTContact or the cast throws
                // ClassCastException; every other folder type takes it through add.
                if (ctFolder.getFolderType() == 6)   /* contact folder */
                    ctFolder.insert((CTContact)ctObj, false);
                else 
                	ctFolder.add(ctObj, false);
                // update is then called on the destination folder with the same object.
                ctFolder.update(ctObj);
                
                //Remove the object from the trash can
                CTPanelFolder trashCan = _process.getMailbox().getTrashCan();
                // The entry is removed from the mailbox trash can by its saved position, and the
                // table model is refreshed afterwards.
                if (trashCan != null) {
                    trashCan.remove(ctObj, origPosition, true);                
                    ctModel.update();
                }
            }
            
            // Runs for every event while the current view's name is "Mailbox", whatever the
            // source. A CTMessage is built from the selection each time, but a send frame opens
            // only for the reply, reply all and forward buttons.
            if (((CTViewManager)_process.getViewManager()).currentView.getName() == "Mailbox") {
                //Reply to or forward the selected message
                CTMailboxView ctMailboxView = (CTMailboxView)(((CTViewManager)_process.getViewManager()).currentView);
	    
				CTMessage message = null;
	    
                CTFolderObject ctSelectedObject = ctMailboxView.getSelectedObject();
                // message stays null when nothing is selected or the selection is not a message
                // object, and that null is passed to the send frame.
                if (ctSelectedObject != null && ctSelectedObject.isMessageObject()) {
                    message = new CTMessage((CTMessageObject)ctSelectedObject);
                }
	    
                // The three buttons differ only in the title string given to CTSendMessageFrame.
                if (object == replyToButton) {
	               CTSendMessageFrame ctSendFrame = null;
	               ctSendFrame = new CTSendMessageFrame(_process, "Reply To Message", message, null);
                }
	    
                if (object == replyAllButton) {
	               CTSendMessageFrame ctSendFrame = null;
	               ctSendFrame = new CTSendMessageFrame(_process, "Reply All Message", message, null);
                }
	    
                if (object == forwardButton) {
	               CTSendMessageFrame ctSendFrame = null;
	               ctSendFrame = new CTSendMessageFrame(_process, "Forward Message", message, null);
                }
            }
        }
    }
    
    @Override
    public void setNoNewMessages() {
        // Shows the no-new-messages icon on the fetch button.
        getNewMessagesButton.setIcon(noNewMessagesIcon);
    }
    
    @Override
    public void setNewMessages() {
        // Shows the new-messages icon on the fetch button.
        getNewMessagesButton.setIcon(newMessagesIcon);
    }
    
    @Override
    public void setDisableMessageButtons() {
        // Reply, reply all and forward are disabled together, and setEnableMessageButtons enables
        // them together.
        replyAllButton.setEnabled(false);        
        replyToButton.setEnabled(false);        
        forwardButton.setEnabled(false);        
    }
    
    @Override
    public void setEnableMessageButtons() {
        replyAllButton.setEnabled(true);        
        replyToButton.setEnabled(true);        
        forwardButton.setEnabled(true);        
    }

    
    /**
     * Creates or truncates the named file and writes the single byte 'b' (0x62) into it. A path
     * that cannot be opened is reported as not found and other write failures as a write error,
     * both on standard error.
     */
    public void WriteToFile(String fileName) {
        try {
   	        FileOutputStream out = new FileOutputStream(fileName);
   	        out.write('b');
            out.close();
        }
        catch (FileNotFoundException fnfe) {
	        System.err.println(CTProcess._resources.getString("FileNotFound") + " " + fileName);
        } 
        catch (IOException ioe) {
   	        System.err.println(CTProcess._resources.getString("CouldNotWriteFile") + " " + fileName);
        }
    }
    
    public void stop() {
        // Does nothing when no backup thread is recorded.
        if (_backupThread != null) {
            _backupThread.stop();
            _backupThread = null;
            _process.showStatus(CTProcess._resources.getString("Ready"));
        }
    }

    public void start() {
        // run() reads _directory, so it must be set before this is called, as the Backup branch
        // does.
        if (_backupThread == null) {
            _backupThread = new Thread(this);
            _backupThread.start();
        }
    }

    /**
     * Backs up in this order: the billing folder is loaded and backed up, then the mail connection
     * folder, then four named data files for the login user, and finally the process folder list
     * with the progress bar. All of them write into _directory.
     */
    public void run() {
    	try {
            ImageIcon MailImage = CTProcess._process.loadImageIcon("images/wTreeMailbox.gif");
            ImageIcon MailOpenImage = CTProcess._process.loadImageIcon("images/gTreeMailbox.gif");	    
            CTAppFolder ctBillingFolder = new CTAppFolder(true, 26, MailImage, MailOpenImage, 102, "Billing", CTProcess._user, false);    
            if (ctBillingFolder != null) {
                ctBillingFolder.loadObjects(CTProcess._keethaServerConnection, CTProcess._user);
                ctBillingFolder.backup(_directory, CTProcess._user, CTProcess._keethaServerConnection);
                
            }

            //Backup the mail
            CTAppFolder ctMailFolder = CTProcess._process._mailConnection;
            if (ctMailFolder != null) {
                ctMailFolder.backup(_directory, CTProcess._user, CTProcess._keethaServerConnection);
            }
            
            // Each data file is copied for the current login name through the server connection
            // into the backup directory.
            CTUtil.backupDataFile(CTProcess._user.getLoginName(), "greet.wav", CTProcess._keethaServerConnection, 102, null, _directory);
            CTUtil.backupDataFile(CTProcess._user.getLoginName(), "name.wav", CTProcess._keethaServerConnection, 102, null,  _directory);        
            CTUtil.backupDataFile(CTProcess._user.getLoginName(),  "user", CTProcess._keethaServerConnection, 102, null, _directory);		
            CTUtil.backupDataFile(CTProcess._user.getLoginName(), "outmail.cfg", CTProcess._keethaServerConnection, 102, null, _directory);		        
            CTProcess._process.getFolderList().backupFolders(CTProcess._process._progressBar, CTProcess._user, _directory, CTProcess._keethaServerConnection);
            
            // stop() is called at the end of a completed backup; an exception from any earlier
            // step skips the remaining steps and this call.
            stop();	    
        }
        catch (Exception e) {
        }
    }

}
