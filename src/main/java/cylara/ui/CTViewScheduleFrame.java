/*
 * Shows one appointment in a Swing window where the user edits its subject, location, start and
 * end dates, times, all-day flag and free text. The constructor decides whether to edit the given
 * appointment, a copy of it or a new one. If that appointment already has a window, the
 * constructor brings that window forward and stops. Every menu item and toolbar button goes to a
 * single listener that picks its action by event source. Saving runs saveAppointment, which copies
 * the form into the appointment and rejects an end before the start or an overlap with another
 * entry in the folder; saveItem then adds or updates the folder entry. isSaveAppointment compares
 * the form with the appointment, so closing asks about saving only when something differs.
 */
package cylara.ui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import cylara.common.CTAppointment;
import cylara.common.CTKeethaHelp;
import cylara.common.CTProgramUtil;
import cylara.common.CTView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * The frame links itself to its appointment through the appointment's _viewWindow field. The save
 * and close paths set that field back to null, so the next open of the same appointment builds a
 * fresh window instead of showing a disposed one.
 */
public class CTViewScheduleFrame extends javax.swing.JFrame implements  javax.swing.event.ChangeListener {
	
    //Menu Items
    JMenuBar _viewAppointmentMenuBar = new JMenuBar();

    /**
     * The File, Edit and Help menus and their items are only created here; initializeMenu sets
     * their fonts, order, icons and listeners.
     */
    JMenu fileMenu = new JMenu();
    JMenuItem newAppointmentItem = new JMenuItem("New Appointment");
    JMenuItem printSetupItem = new JMenuItem("Print Setup");
    JMenuItem printItem = new JMenuItem("Print");
    JMenuItem closeItem = new JMenuItem("Close");
    JMenuItem saveItem = new JMenuItem("Save Appointment");	
    JMenuItem voiceItem = new JMenuItem("Play voice recording");	


    JMenu editMenu = new JMenu();
    JMenuItem undoItem = new JMenuItem("Undo");
    JMenuItem redoItem = new JMenuItem("Redo");
    JMenuItem cutItem = new JMenuItem("Cut");
    JMenuItem copyItem = new JMenuItem("Copy");
    JMenuItem pasteItem = new JMenuItem("Paste");
    JMenuItem clearItem = new JMenuItem("Clear");
    JMenuItem selectItem = new JMenuItem("Select All");
    JMenuItem findItem = new JMenuItem("Find");
    JMenuItem replaceItem = new JMenuItem("Replace");	
    JMenuItem spellCheckItem = new JMenuItem("Spell Checker");

    JMenu helpMenu = new JMenu();
    JMenuItem aboutItem = new JMenuItem("About");
    JMenuItem onlineHelpItem = new JMenuItem("Online Help");

    /**
     * Each icon is loaded once in initializeMenu and set on both the toolbar button and the
     * matching menu item.
     */
    ImageIcon newAppointmentIcon;
    JButton newAppointmentButton = new JButton();
    ImageIcon copyIcon;
    JButton copyButton = new JButton();
    ImageIcon pasteIcon;
    JButton pasteButton = new JButton();
    ImageIcon printIcon;
    JButton printButton = new JButton();
    JButton saveButton = new JButton("Save");
    ImageIcon spellCheckIcon;
    JButton spellCheckButton = new JButton();
    ImageIcon cutIcon;
    JButton cutButton = new JButton();
    ImageIcon voiceIcon;
    JButton voiceButton = new JButton();
 
    

    JToolBar _viewAppointmentToolBar = new JToolBar();
        
    /**
     * Shared application state: server connection, current user, message boxes, sound player and
     * spell checker are all reached through this object.
     */
    CTProcess _process;

    JTextField _subjectField;
    JTextField _locationField;
    public javax.swing.JScrollPane _JScrollPane;
    public javax.swing.JTextArea _editor;
    CTAppointment _appointment;

    /**
     * The date pickers supply only the day; the hour and minute come from the time combo boxes
     * when saving and comparing.
     */
    final CTDateField _startTimeField = new CTDateField();
    final CTDateField _endTimeField = new CTDateField();
    
    /**
     * The printer job and page format carry the Print Setup choice over to Print. The job is
     * dropped after each print, but the page format stays for the life of the frame.
     */
    PrinterJob printerJob;
    PageFormat pageFormat;
    /**
     * Filled in the constructor as month/day/year text; for a start of June 12 2001 this is
     * "6/12/2001".
     */
    String _startDate;
    String _endDate;
    /**
     * These are the dates given to the date pickers in uiInit and passed on to the next frame when
     * a save fails on close.
     */
    Date _startTime;
    Date _endTime;
    CTAppFolder _folder;
    
    JComboBox _startTimeCB;
    JComboBox _endTimeCB;
    JCheckBox _allDayEvent;   
    CTView _view;

    /**
     * Each gap is n pixels along one axis and 1 pixel along the other, for use with Box rigid
     * areas.
     */
    public static Dimension HGAP2 = new Dimension(2,1);     //Horizontal Gaps
    public static Dimension VGAP2 = new Dimension(1,2);     //Vertical Gaps
    public static Dimension HGAP5 = new Dimension(5,1);     //Horizontal Gaps
    public static Dimension VGAP5 = new Dimension(1,5);     //Vertical Gaps
    public static Dimension HGAP10 = new Dimension(10,1);     //Horizontal Gaps
    public static Dimension VGAP10 = new Dimension(1,10);     //Vertical Gaps
    public static Dimension HGAP15 = new Dimension(15,1);     //Horizontal Gaps
    public static Dimension VGAP15 = new Dimension(1,15);     //Vertical Gaps
    public static Dimension HGAP20 = new Dimension(20,1);     //Horizontal Gaps
    public static Dimension VGAP20 = new Dimension(1,20);     //Vertical Gaps
    public static Dimension HGAP25 = new Dimension(25,1);     //Horizontal Gaps
    public static Dimension VGAP25 = new Dimension(1,25);     //Vertical Gaps
    public static Dimension HGAP30 = new Dimension(30,1);     //Horizontal Gaps
    public static Dimension VGAP30 = new Dimension(1,30);     //Vertical Gaps

    /**
     * True when the constructor made a new appointment object. saveItem then adds it to the folder
     * instead of updating an entry, and appointmentOverlap does not skip a clash with the
     * appointment itself.
     */
    public boolean _bNewAppointment = false;
    /**
     * Set when printing starts with unsaved edits. Printing calls saveAppointment, which copies
     * the form into _appointment, so afterwards the field comparison alone would find no change;
     * this flag keeps the save prompt on close.
     */
    boolean _printedEdits = false;
    javax.swing.JLabel jLabel1 = new JLabel();
    javax.swing.JLabel jLabel2 = new JLabel();
    javax.swing.JLabel jLabel3 = new JLabel();
    javax.swing.JLabel jLabel4 = new JLabel();
    //--------------------------------------------------------------
    void uiInit(JPanel headerPanel) throws Exception {  
        // Builds the header with absolute XY positions and reads its start values from
        // _appointment, _startTime and _endTime, so the constructor must set those first. Each
        // time combo box starts its list at the appointment's own hour and minute, so its default
        // first entry is the stored time.
        JPanel borderPanel = new JPanel();
        jLabel1.setText("Subject");
        jLabel2.setText("Location");
        jLabel3.setText("Start Time");
        jLabel4.setText("End Time");
        // xYLayout1 is declared at the bottom of the class, but field initializers run before any
        // constructor body, so it exists by the time this runs.
        xYLayout1.setWidth(779);    
        borderPanel.setLayout(xYLayout1);
        borderPanel.add(jLabel4,      new XYConstraints(16, 122, 75, -1));
        borderPanel.add(jLabel3,      new XYConstraints(17, 87, 75, -1));
        borderPanel.add(jLabel2,      new XYConstraints(17, 50, 75, -1));
        borderPanel.add(jLabel1,      new XYConstraints(18, 16, 75, -1));

        // The text field asks for 50 columns, but the 716-pixel width in the XY constraint sets
        // its actual size.
        _locationField = new JTextField(_appointment.getLocation(),50);  
        borderPanel.add(_locationField, new XYConstraints(113, 49, 716, -1));        
        
        _subjectField = new JTextField(_appointment.getSubject(),50);        
        borderPanel.add(_subjectField, new XYConstraints(113, 16, 716, -1));
        
        // Create calendar
        Calendar cx = Calendar.getInstance();
        cx.set(2001,5,12);

        // Only the day part matters here; the time part shown to the user comes from the combo box
        // next to each picker.
        _startTimeField.setSelectedDate(_startTime);
        borderPanel.add(_startTimeField, new XYConstraints(113, 81, 116, -1)); 
        // Date.getHours and getMinutes give 24-hour values. For 14:30 the list starts at "2:30 PM"
        // and runs half-hourly through the next 24 hours.
        _startTimeCB = createTimeComboBox(_appointment.getStartTime().getHours(),_appointment.getStartTime().getMinutes());
        _startTimeCB.setAlignmentX(Component.LEFT_ALIGNMENT);
        borderPanel.add(_startTimeCB, new XYConstraints(246, 81, 105, -1));

        _endTimeField.setSelectedDate(_endTime);
        borderPanel.add(_endTimeField, new XYConstraints(113, 119, 116, -1));        
        _endTimeCB = createTimeComboBox(_appointment.getEndTime().getHours(),_appointment.getEndTime().getMinutes());
        _endTimeCB.setAlignmentX(Component.LEFT_ALIGNMENT);
        borderPanel.add(_endTimeCB, new XYConstraints(246, 119, 105, -1));

        _allDayEvent = new JCheckBox("All day");
        // The checkbox starts from the stored flag, so isSaveAppointment sees a change only when
        // the user toggles it.
        _allDayEvent.setSelected(_appointment.isAllDayEvent());
        borderPanel.add(_allDayEvent, new XYConstraints(364, 121, -1, -1));
        
        // "Center" is the BorderLayout constraint name, so the panel fills the header under the
        // toolbar placed "North".
        headerPanel.add("Center",borderPanel);
    }
    // -----------------------------------------------
    
    public CTViewScheduleFrame(CTProcess process, CTAppointment appointment, 
                               CTAppFolder folder, Date startTime, Date endTime, 
                               CTView view, String title, boolean newAppointment, 
                               CTAppointment originalAppointment) {
        // The constructor picks one of three cases. With no appointment it makes a new one. When
        // newAppointment is true it copies the given appointment into a new object. Otherwise it
        // edits the given object in place.
        super();

        _process = process;
        _thisFrame = this;
        _folder = folder;
        _view = view;
        _appointment = appointment;
        // Starts false so that only the two branches that create an object mark this window as
        // holding a new appointment.
        _bNewAppointment = false;
        
        // Set custom icon
        setIconImage(CTProcess._process._programIcon);
        
        if (appointment == null) {
            // The new appointment is bound to the server connection and the current login name;
            // its times come from the values passed in.
            _appointment = new CTAppointment(_process._keethaServerConnection, _process._user.getLoginName());
            _startTime = startTime;
            _endTime = startTime;
            
            _appointment.setStartTime(startTime);
            _appointment.setEndTime(endTime);
            _bNewAppointment = true;
        } else if (newAppointment) {
            // The copy becomes a separate object, so saving adds it to the folder rather than
            // changing the appointment it was copied from.
            _appointment = new CTAppointment(appointment, _process._keethaServerConnection, _process._user.getLoginName());
            _bNewAppointment = true;
            _startTime = appointment.getStartTime();
            _endTime = appointment.getEndTime();
        } else {
            _startTime = appointment.getStartTime();
            _endTime = appointment.getEndTime();
        }
        
        ///////////////
        if (_appointment._viewWindow != null) {
            // An appointment already on screen gets its existing window shown again. This frame
            // then returns without menus or content and is never shown.
            _appointment._viewWindow.show();
            return;
        }
        // Registering here makes any later open of the same appointment reuse this window until a
        // save or close clears the link.
        _appointment._viewWindow = this;

        Date startDate = _appointment.getStartTime();
        // Date.getMonth counts from 0 and getYear counts from 1900. For June 12 2001 the raw
        // values are 5 and 101, and the text becomes "6/12/2001".
        _startDate = Integer.toString(startDate.getMonth()+1) + "/" + 
                     Integer.toString(startDate.getDate())  + "/" + 
                     Integer.toString(startDate.getYear()+1900);
        //////////
        startDate = _appointment.getEndTime();
        // The end date uses the same month/day/year form, built from the appointment's end time.
        _endDate = Integer.toString(startDate.getMonth()+1) + "/" + 
                     Integer.toString(startDate.getDate())  + "/" + 
                     Integer.toString(startDate.getYear()+1900);
        
        JPanel viewAppointmentToolBar = new JPanel();
        // Toolbar Section
        JPanel headerToolBar = new JPanel();                

        if (title == null) {
            // Without an explicit title, the subject as stored at opening time is shown after the
            // fixed prefix.
            this.setTitle("KeethaMail : " +_appointment.getSubject());
        } else {
            this.setTitle("KeethaMail : " +title);
        }

        // initializeMenu reads _appointment._mediaFileName to enable the voice controls, so it
        // must run after _appointment is set above.
        initializeMenu();
        setJMenuBar(_viewAppointmentMenuBar);       
		
		setSize(880,650);
        
        viewAppointmentToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        viewAppointmentToolBar.setBounds(0,0,488,33);           
        viewAppointmentToolBar.add(_viewAppointmentToolBar);
        
        headerToolBar.setLayout(new BorderLayout());
        headerToolBar.add("North",viewAppointmentToolBar);
        
        // Create content panel
        JPanel buttonFieldPanel = new JPanel()
        {
            public Dimension getMaximumSize() {
                return new Dimension(getPreferredSize().width, super.getMaximumSize().height);
            }            
        };

        buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS));                
        buttonFieldPanel.add(Box.createRigidArea(VGAP15));

        // A failure while building the header is only printed. The constructor goes on, so the
        // window can still open with a partly built header.
        try {
            uiInit(headerToolBar);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
           
        // The header with its toolbar sits at the top and the scrolling text editor fills the rest
        // of the window.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("North", headerToolBar);

        _JScrollPane = new javax.swing.JScrollPane();
        _editor = new javax.swing.JTextArea();
        _JScrollPane.setOpaque(true);
        getContentPane().add("Center",_JScrollPane);
        _JScrollPane.setBounds(0,29,750,630);

        _JScrollPane.getViewport().add(_editor);
        _editor.setBounds(0,0,747,627);
        // undoHandler is a field initialized before the constructor body, so it exists here.
        // Because it is attached before setText, loading the text is itself recorded as an edit,
        // and Undo is enabled as soon as the window opens.
        _editor.getDocument().addUndoableEditListener(undoHandler);
        
        _editor.setText(_appointment.getText(true));
        // Placing the caret at 0 makes the scroll pane show the start of the text instead of its
        // end.
        _editor.setCaretPosition(0);
        
        /////////////////////////////
        // Add a listener
        WindowListener l = new WindowAdapter()
                {
                    // Closing the window asks about saving only when isSaveAppointment finds a
                    // difference. Answering no, or having no changes, clears the window link and
                    // disposes the frame.
                    public void windowClosing(WindowEvent e)
                    { 
                        if (isSaveAppointment() == true) {
                            if (_process._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == javax.swing.JOptionPane.YES_OPTION) {
                                // The copy is taken before saving because saveAppointment writes
                                // the form values into _appointment even when its checks then
                                // fail.
                                CTAppointment originalAppt = new CTAppointment(_appointment,_process._keethaServerConnection, _process._user.getLoginName());
                                if (saveItem(false) == false) {
                                    // When the normal save fails, the forced save still copies the
                                    // form into _appointment without storing it. A
                                    // CTViewAppointmentFrame then opens for it, with the pre-save
                                    // copy passed as the original appointment.
                                    saveItem(true);
                                    new CTViewAppointmentFrame(_process, _appointment, _folder, 
                                                               _startTime, _endTime, 
                                                               (CTCalendarView)_view,null, _bNewAppointment, originalAppt);
                                }
                            } else {
                                _appointment._viewWindow = null;
                                dispose();
                            }                            
                        } else {
                            _appointment._viewWindow = null;
                            dispose();
                        }
                    }
                };
                
        addWindowListener(l);   

        // When an original is given, the comparison basis becomes a copy of it after the widgets
        // were filled from the edited appointment. isSaveAppointment then reports the edits made
        // so far as unsaved.
        if (originalAppointment != null) {
            _appointment = new CTAppointment(originalAppointment, _process._keethaServerConnection, _process._user.getLoginName());
        }
        this.show();        
    } 
    /////////////////////////////////////////////
    UndoableEditListener undoHandler = new UndoHandler();
    UndoManager undo = new UndoManager();

    void updateUndoStatus(){
        // Called after each new edit, undo and redo, so the menu items are enabled only when the
        // manager can act.
        undoItem.setEnabled(undo.canUndo());
        redoItem.setEnabled(undo.canRedo());
    }
    void cutAction_actionPerformed(ActionEvent e) {
        _editor.cut();
    }
    void copyAction_actionPerformed(ActionEvent e) {
        _editor.copy();
    }
    void pasteAction_actionPerformed(ActionEvent e) {
        _editor.paste();
    }
    void undoAction_actionPerformed(ActionEvent e) {
        try {
            // UndoManager throws when there is nothing to undo; the exception is printed and the
            // menu state refreshed anyway.
            undo.undo();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        updateUndoStatus();
    }
    void redoAction_actionPerformed(ActionEvent e) {
        try {
            // A redo with nothing to redo throws in the same way and is handled the same way.
            undo.redo();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        updateUndoStatus();
    }
    class UndoHandler implements UndoableEditListener {        
        /**
         * Messaged when the Document has created an edit, the edit is
         * added to <code>undo</code>, an instance of UndoManager.
         */
        public void undoableEditHappened(UndoableEditEvent e) {
            // Each edit is added before the menu refresh, so canUndo already includes it when the
            // items are updated.
            undo.addEdit(e.getEdit());
            updateUndoStatus();
        }
    }    
    // -----------------------------------------------
    public void initializeMenu() {
        // Every menu and item gets the same plain 15-point TimesRoman font, one call per
        // component.
        fileMenu.setText("File");
        fileMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));        
        _viewAppointmentMenuBar.add(fileMenu);
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic('F');
        fileMenu.add(newAppointmentItem);
        fileMenu.addSeparator();
        fileMenu.add(printSetupItem);
        fileMenu.add(printItem);
        fileMenu.addSeparator();
        fileMenu.add(voiceItem);
        
        fileMenu.addSeparator();
        fileMenu.add(saveItem);
        fileMenu.add(closeItem);			

        editMenu.setText("Edit");
        editMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
        _viewAppointmentMenuBar.add(editMenu);
        editMenu.setActionCommand("Edit");
        editMenu.setMnemonic('E');
        // Undo and Redo start disabled; updateUndoStatus enables them once the document reports
        // edits.
        undoItem.setEnabled(false);
        editMenu.add(undoItem);
        redoItem.setEnabled(false);
        editMenu.add(redoItem);
        editMenu.add(cutItem);
        editMenu.add(copyItem);
        editMenu.add(pasteItem);
        editMenu.add(clearItem);
        editMenu.add(selectItem);
        editMenu.addSeparator();
        editMenu.add(findItem);
        editMenu.add(replaceItem);
        editMenu.add(spellCheckItem);

        helpMenu.setText("Help");
        helpMenu.setFont(new java.awt.Font("TimesRoman", 0, 15));
        _viewAppointmentMenuBar.add(helpMenu);
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic('H');			
        helpMenu.add(aboutItem);			
    	helpMenu.add(onlineHelpItem);

    	newAppointmentItem.setFont(new java.awt.Font("TimesRoman", 0, 15));			
        printSetupItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        printItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        closeItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        saveItem.setFont(new java.awt.Font("TimesRoman", 0, 15));			

        undoItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        redoItem.setFont(new java.awt.Font("TimesRoman", 0, 15));			
        cutItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        copyItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        pasteItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        clearItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        selectItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        findItem.setFont(new java.awt.Font("TimesRoman", 0, 15));			
        replaceItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        spellCheckItem.setFont(new java.awt.Font("TimesRoman", 0, 15));			

        aboutItem.setFont(new java.awt.Font("TimesRoman", 0, 15));
        onlineHelpItem.setFont(new java.awt.Font("TimesRoman", 0, 15));			

        _viewAppointmentToolBar.setAlignmentY(0.08F);		   
        _viewAppointmentToolBar.setBounds(0,0,474,29);

        // Not being default-capable keeps each toolbar button from becoming the frame's default
        // button.
        saveButton.setDefaultCapable(false);
        saveButton.setToolTipText("Save Appointment");
        _viewAppointmentToolBar.add(saveButton);        
        
        _viewAppointmentToolBar.add(Box.createHorizontalStrut(10));

        
        newAppointmentButton.setDefaultCapable(false);
        newAppointmentButton.setToolTipText("Create a new Appointment");
        newAppointmentButton.setMnemonic('M');
        _viewAppointmentToolBar.add(newAppointmentButton);


        _viewAppointmentToolBar.add(Box.createHorizontalStrut(10));

        copyButton.setDefaultCapable(false);
        copyButton.setToolTipText("Copy the selected text");
        _viewAppointmentToolBar.add(copyButton);
        cutButton.setDefaultCapable(false);
        cutButton.setToolTipText("Cut the selected text");
        _viewAppointmentToolBar.add(cutButton);
        pasteButton.setDefaultCapable(false);
        pasteButton.setToolTipText("Paste text from the clipboard");
        _viewAppointmentToolBar.add(pasteButton);

        printButton.setDefaultCapable(false);
        printButton.setToolTipText("Print this Appointment");
        _viewAppointmentToolBar.add(printButton);

        spellCheckButton.setDefaultCapable(false);
        spellCheckButton.setToolTipText("Spell checker");
        _viewAppointmentToolBar.add(spellCheckButton);

        voiceButton.setDefaultCapable(false);
        voiceButton.setToolTipText("Play voice recording");
        _viewAppointmentToolBar.add(voiceButton);

        // Icons are loaded through the process, and each one is shared by the toolbar button and
        // the menu item for the same action.
        newAppointmentIcon = _process.loadImageIcon("images/bcalendar.gif");
        newAppointmentButton.setIcon(newAppointmentIcon);
        newAppointmentItem.setIcon(newAppointmentIcon );

        copyIcon = _process.loadImageIcon("images/copy.gif");
        copyButton.setIcon(copyIcon);
        copyItem.setIcon(copyIcon );

        cutIcon = _process.loadImageIcon("images/cut.gif");
        cutButton.setIcon(cutIcon);
        cutItem.setIcon(cutIcon );
		
        pasteIcon = _process.loadImageIcon("images/paste.gif");
        pasteButton.setIcon(pasteIcon);
        pasteItem.setIcon(pasteIcon );

        printIcon = _process.loadImageIcon("images/printmsg.gif");
        printButton.setIcon(printIcon);
        printItem.setIcon(printIcon );

        spellCheckIcon = _process.loadImageIcon("images/spellCheck.gif");
        spellCheckButton.setIcon(spellCheckIcon);
        spellCheckItem.setIcon(spellCheckIcon );

        voiceIcon = _process.loadImageIcon("images/voice.gif");
        voiceButton.setIcon(voiceIcon);
        voiceItem.setIcon(voiceIcon );

        // The voice controls are enabled only when the appointment has a non-empty media file
        // name; a null appointment or null name disables them as well.
        if (_appointment != null) {
            if (_appointment._mediaFileName != null) {
                if (_appointment._mediaFileName.length() > 0) {
                   voiceButton.setEnabled(true);	
                   voiceItem.setEnabled(true);
                } else {
                   voiceButton.setEnabled(false);	
                   voiceItem.setEnabled(false);
                }
            } else {
                   voiceButton.setEnabled(false);	
                   voiceItem.setEnabled(false);
            }
        } else {
                   voiceButton.setEnabled(false);	
                   voiceItem.setEnabled(false);
        }
        
        _viewAppointmentToolBar.add(Box.createHorizontalStrut(10));
        // One listener instance serves every item and button below, and actionPerformed tells them
        // apart by the event source.
        SymActionAppointment lSymAction = new SymActionAppointment();
        newAppointmentItem.addActionListener(lSymAction);
        printSetupItem.addActionListener(lSymAction);
        printItem.addActionListener(lSymAction);
        saveItem.addActionListener(lSymAction);			
        closeItem.addActionListener(lSymAction);

        aboutItem.addActionListener(lSymAction);			
    	onlineHelpItem.addActionListener(lSymAction);			

        newAppointmentButton.addActionListener(lSymAction);			
        copyButton.addActionListener(lSymAction);			
        cutButton.addActionListener(lSymAction);			
        printButton.addActionListener(lSymAction);
        saveButton.addActionListener(lSymAction);			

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
        spellCheckButton.addActionListener(lSymAction);						

        pasteButton.addActionListener(lSymAction);
        voiceItem.addActionListener(lSymAction);
        voiceButton.addActionListener(lSymAction);
    }
    // ------------------------------------------------
    class SymActionAppointment implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            // Sources are compared by object identity with the fields. The checks are separate ifs
            // with no else; only the voice and failed-save branches return early.
            Object object = event.getSource();

            if (object == voiceItem || object == voiceButton) {
                // With a non-empty media name, the recording is transferred to a local file and
                // played after the current sound is stopped. Nothing plays if the transfer returns
                // null. An empty name falls through to the remaining checks, none of which match a
                // voice source.
                if (_appointment._mediaFileName == null) {
                    return;
                }
                if (_appointment._mediaFileName.length() > 0) {		
                    String localFileName = null;
                    localFileName = CTProgramUtil.TransferDataFile(_process._user.getLoginName(), _appointment._mediaFileName,
                                                       null, false, _process._keethaServerConnection, 1003, _process._keethaFrame);
                                                           
                    if(localFileName != null){
                        _process._soundPlayer.stop();
                        _process._soundPlayer.start(localFileName, false);
                    }		
                    return;
                }  
            }

            // Creating a new appointment is handed to the calendar view held by the view manager;
            // this window stays open.
            if (object == newAppointmentButton || object == newAppointmentItem) {   
                ((CTViewManager)_process.getViewManager())._ctCalendarView.newObject();
            }

            if (object == saveButton || object == saveItem){
                // The window closes only when the save checks pass and the folder has been
                // updated. On failure the error box has been shown and the window stays open for
                // correction.
                if (saveItem(false) == false) {
                    return;
                }
                _appointment._viewWindow = null;
                dispose();
            }

            // PRINT SETUP
            if (object == printSetupItem) {
                // The job and default page are created on first use. pageDialog returns the page
                // it was given if the user cancels, so the earlier format survives.
                if(printerJob == null){
                    printerJob = PrinterJob.getPrinterJob();
                }	            
                if(pageFormat == null){
                    pageFormat = printerJob.defaultPage();
                }
                pageFormat = printerJob.pageDialog(pageFormat);
            }

            if (object == printItem || object == printButton)  {
                // The flag is set before saveAppointment because that call makes _appointment
                // match the form. The call's result is not checked, so printing goes ahead even
                // after a validation error box.
                if (isSaveAppointment()) _printedEdits = true;
                saveAppointment(false);
                if(printerJob == null){
                    printerJob = PrinterJob.getPrinterJob();

                }	
                if(pageFormat == null){
                    pageFormat = printerJob.defaultPage();
                }

                // The appointment is itself the Printable, so it prints the values saveAppointment
                // just copied into it.
                printerJob.setPrintable(_appointment, pageFormat);
                if (printerJob.printDialog()) {
                    try {
                        printerJob.print();
                    } catch(PrinterException pe){
                        System.err.println("Error printing the current symbol canvas");
                    }
                }
                // Dropping the job makes the next print or setup create a new one, while
                // pageFormat keeps the chosen layout.
                printerJob = null;
            }
            if (object == closeItem) {
                // Same prompt as closing the window, except that a failed save here keeps the
                // window open with the error shown.
                if (isSaveAppointment() == true) {
                    if (_process._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == javax.swing.JOptionPane.YES_OPTION) {
                        if (saveItem(false) == true) {
                            _appointment._viewWindow = null;
                            dispose();
                        }
                    } else {
                        _appointment._viewWindow = null;
                        dispose();
                    }
                } else {
                    _appointment._viewWindow = null;
                    dispose();
                }
            }

            if(object == undoItem) {
                undoAction_actionPerformed(event);
            } 
            if(object == redoItem) {
                redoAction_actionPerformed(event);
            } 
            if(object == cutItem || object == cutButton) {
                cutAction_actionPerformed(event);
            }
            if(object == copyItem || object == copyButton ) {
                copyAction_actionPerformed(event);
            }
            if(object == pasteItem || object == pasteButton) {
                pasteAction_actionPerformed(event);			
            }
            if(object == clearItem ) {
                // Select-all followed by replacement with an empty string removes the whole text
                // as one undoable edit.
                _editor.selectAll();
                _editor.replaceSelection("");
            }
            if(object == selectItem ) {
                _editor.selectAll();
            }
            if(object == findItem ) {
                // Find and replace dialogs work directly on the editor text, with this frame as
                // their parent.
                FindStringDialog dialog = new FindStringDialog(_thisFrame,_editor);
                dialog.showDialog();
            }
            if(object == replaceItem ) {
                FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog(_thisFrame,_editor);
                dialog.showDialog();
            }
            if (object == aboutItem) {
                CTProcess._process.displaySplashScreen(_thisFrame);
            }		
            if (object == onlineHelpItem) {
                // The help system is created and initialized only on first use, then reused
                // process-wide to show the appointment topic.
                if (CTProcess._process._ctKeethaHelp == null) {
                    CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
                    CTKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
                }
                if (CTProcess._process._ctKeethaHelp != null) {
                    CTKeethaHelp.showHelp(null,true,"Creating_an_Appointment");
                }
            }
            if (object == spellCheckItem || object == spellCheckButton) {
                // When running as an applet, the frame is repainted before the modal spell-check
                // dialog opens.
                if (_process.isApplet()) {
                    _thisFrame.repaint();
                }
                // The parser walks the editor's words, and the dialog checks them with the
                // process-wide checker, comparator and user lexicons.
                JTextAreaWordParser parser = new JTextAreaWordParser(_editor, 
                                                                     _process._ssce.getOption(4096),
                                                                     false);
                     
                      // Create and show the dialog
                JSpellCheckDlg spellDialog = new JSpellCheckDlg(_thisFrame, 
                                                                _process._ssce, 
                                                                parser, 
                                                                _process._ssce.comparator, 
                                                                _process._ssce.userLexicons);
                // The dialog takes its minimum suggestion depth from the shared checker, so it
                // matches the process-wide setting.
                spellDialog.minSuggestDepth = _process._ssce.minSuggestDepth;
                spellDialog.setVisible(true);
            }       
        }
    }

    // --------------------------------------------------------------
    void fillComboBox(final JComboBox cb, int hour, int min) {  
        // Adds 48 half-hour entries covering 24 hours, starting at the given time and wrapping
        // past midnight. Any minute other than 0 is shown as 30, so a start of 14:15 gives "2:30
        // PM" and then "3:00 PM".
        int tmpHour = hour;
        int tmpMin = min;
        String tmp00 = new String("00");
        String tmp30 = new String("30");
        String minute;
        for( int index =0; index < 48; index++) {
            if (tmpMin == 0) {
                minute = tmp00;    
            } else {
                minute = tmp30;
            }    
            // Converts to 12-hour labels: hour 0 gives "12:.. AM", hour 12 gives "12:.. PM" and
            // hour 13 gives "1:.. PM".
            if (tmpHour < 12) {
                if (tmpHour == 0) {
                    cb.addItem(Integer.toString(12) + ":" + minute + " AM");
                } else {
                    cb.addItem(Integer.toString(tmpHour) + ":" + minute + " AM");
                }
            } else {    
                if (tmpHour == 12) {
                    cb.addItem(Integer.toString(tmpHour) + ":" + minute + " PM");
                } else {
                    cb.addItem(Integer.toString(tmpHour-12) + ":" + minute + " PM");
                }            
            }
            // Adding 30 to a non-zero minute passes 30, so it resets to 0 and moves to the next
            // hour; this keeps later entries on the hour and half hour. From 23:30 the next entry
            // is hour 24, which wraps to 0 and shows "12:00 AM".
            tmpMin += 30;
            if (tmpMin > 30) {
                tmpMin = 0;
                tmpHour++;
                if (tmpHour >= 24) {
                    tmpHour = 0;
                }
            }
        }
    }
    // ------------------------------------------------------------
    JComboBox createTimeComboBox(int hour, int min) {  
        // A new JComboBox selects its first added item, so the box shows the start time passed in
        // without any explicit selection.
        JComboBox cb = new JComboBox();
        
        fillComboBox(cb, hour, min);    
        
        return cb;
    }
    // ------------------------------------------------------------
    public void stateChanged(ChangeEvent event) {
        Object object = event.getSource();
    }
    // ------------------------------------------------------------

    public boolean saveItem(boolean force) {
        // With force true, only the form values are copied into _appointment and true is returned;
        // the checks are skipped and the folder is not touched. Otherwise a failed check returns
        // false, and a pass adds or updates the folder entry, refreshes the view for the start day
        // and clears the window link.
        if (saveAppointment(force) == false) {
            return false;
        }
        if (force == true) {
            return true;
        }

        if (_bNewAppointment) {
            _folder.add(_appointment,false);
        } else {
             _folder.updateElement(_appointment);
        }
       
        _view.updateAppointmentPanel(_appointment.getStartTime());
        _appointment._viewWindow = null;
        return true;		
    }

    // ------------------------------------------------------------
    public boolean saveAppointment(boolean force){	
        Integer hours;
        int hour;
        Integer minutes;

        // The text fields and the all-day flag are written before any check, so a rejected call
        // still leaves them in _appointment. The start time is also stored before the checks,
        // while the end time is stored only after the order check passes.
        _appointment.setLocation(_locationField.getText());
        _appointment.setSubject(_subjectField.getText());
        _appointment.setText(_editor.getText());
        _appointment.setAllDayEvent(_allDayEvent.isSelected());
        
        Date startTime = _startTimeField.selectedDate();    
        // An all-day event is saved as 8:00 to 17:00 on the chosen dates, whatever the combo boxes
        // show.
        if (_appointment.isAllDayEvent() == true) {
            hours = new Integer(8);
            hour = hours.intValue();
            minutes = new Integer(0);
        } else {           
            // Parses a label such as "2:30 PM" into hour 2, minute 30 and the AM or PM marker. PM
            // adds 12 except at 12, so the result is 14; "12:00 AM" becomes hour 0.
            StringTokenizer st = new StringTokenizer(_startTimeCB.getSelectedItem() + " ", " ");
            String time = st.nextToken();
            String AMPM = st.nextToken();
            
            st = new StringTokenizer(time + ":", ":");
            hours = new Integer(st.nextToken());
            hour = hours.intValue();
            minutes = new Integer(st.nextToken());  
            if (AMPM.compareTo("PM") == 0) {
                if (hour != 12) {
                    hour += 12;
                }  
            } else {
                if (hour == 12) {
                    hour = 0;
                }
            }
        }
        startTime.setMinutes(minutes.intValue());
        startTime.setHours(hour);
        // Seconds are set to 0 so stored times fall on whole minutes.
        startTime.setSeconds(0);        
        _appointment.setStartTime(startTime);
        
        Date endTime = _endTimeField.selectedDate();
        
        if (_appointment.isAllDayEvent() == true) {
            hours = new Integer(17);
            hour = hours.intValue();
            minutes = new Integer(0);
        } else {                  
            StringTokenizer st = new StringTokenizer(_endTimeCB.getSelectedItem() + " ", " ");
            String time = st.nextToken();
            String AMPM = st.nextToken();
            
            st = new StringTokenizer(time + ":", ":");
            hours = new Integer(st.nextToken());
            hour = hours.intValue();
            minutes = new Integer(st.nextToken());        

            if (AMPM.compareTo("PM") == 0) {
                if (hour != 12) {
                    hour += 12;
                }  
            } else {
                if (hour == 12) {
                    hour = 0;
                }
            }
        }
        
        endTime.setMinutes(minutes.intValue());
        endTime.setHours(hour);
        endTime.setSeconds(0);
        
        // The check uses a strict after, so an end equal to the start is accepted. With force set,
        // an end before the start is kept as entered.
        if (startTime.after(endTime) && !force) {
            _process._messageBox.ErrorMessageBox(_thisFrame, "Enter a valid end time.", "Invalid end time");
            return false;
        }
        
        _appointment.setEndTime(endTime);  
        // The end time is already stored when the overlap check runs, so an overlap rejection
        // still leaves the new end in _appointment.
        if (appointmentOverlap(startTime, endTime, _bNewAppointment) && !force) {
            _process._messageBox.ErrorMessageBox(_thisFrame, "You already have a schedule that overlaps this schedule.", "Invalid schedule");
            return false;
        }
        return true;
    }        
    
    // ------
    public boolean isSaveAppointment() {
        // Returns true at the first difference found, checking in order: print flag, text,
        // subject, location, all-day flag, start date, start time, end date and end time. A null
        // subject or location counts as empty. The text is compared only when the stored text is
        // not null.
        if (_printedEdits) {
            return true;
        }
        Integer hours;
        Integer minutes;
        int hour;
        
        if ((_appointment.getText(true) != null) && (_appointment.getText(true).compareTo(_editor.getText()) != 0)) {
            return true;
        }
        
        String subject = (_appointment.getSubject() == null) ? "" : _appointment.getSubject();
        if (subject.compareTo(_subjectField.getText()) != 0) {
            return true;
        }
        String location = (_appointment.getLocation() == null) ? "" : _appointment.getLocation();
        if (location.compareTo(_locationField.getText()) != 0) {
            return true;
        }
        
        if (_appointment.isAllDayEvent() != _allDayEvent.isSelected()) {
            return true;
        }

        // The form times are derived exactly as saveAppointment derives them, including the 8:00
        // and 17:00 all-day times, so an unchanged form compares equal; seconds are not compared.
        Date startTime = _startTimeField.selectedDate();
        
        if (startTime.getMonth() != _appointment.getStartTime().getMonth()) {
            return true;
        }
        if (startTime.getDate() != _appointment.getStartTime().getDate()) {
            return true;
        }
        if (startTime.getYear() != _appointment.getStartTime().getYear()) {
            return true;
        }
        if (_allDayEvent.isSelected() == true) {
            hours = new Integer(8);
            hour = hours.intValue();
            minutes = new Integer(0);
        } else {            
            StringTokenizer st = new StringTokenizer(_startTimeCB.getSelectedItem() + " ", " ");
            String time = st.nextToken();
            String AMPM = st.nextToken();
            
            st = new StringTokenizer(time + ":", ":");
            hours = new Integer(st.nextToken());
            hour = hours.intValue();
            minutes = new Integer(st.nextToken());
            if (AMPM.compareTo("PM") == 0) {
                if (hour != 12) {
                    hour += 12;
                }  
            } else {
                if (hour == 12) {
                    hour = 0;
                }
            }
        }
        startTime.setMinutes(minutes.intValue());
        startTime.setHours(hour);
        if (startTime.getHours() != _appointment.getStartTime().getHours()) {
            return true;
        }
        if (startTime.getMinutes() != _appointment.getStartTime().getMinutes()) {
            return true;
        }
        
        Date endTime = _endTimeField.selectedDate();
        
        if (endTime.getMonth() != _appointment.getEndTime().getMonth()) {
            return true;
        }
        if (endTime.getDate() != _appointment.getEndTime().getDate()) {
            return true;
        }
        if (endTime.getYear() != _appointment.getEndTime().getYear()) {
            return true;
        }
        if (_allDayEvent.isSelected() == true) {
            hours = new Integer(17);
            hour = hours.intValue();
            minutes = new Integer(0);
        } else {                 
            StringTokenizer st = new StringTokenizer(_endTimeCB.getSelectedItem() + " ", " ");
            String time = st.nextToken();
            String AMPM = st.nextToken();
            
            st = new StringTokenizer(time + ":", ":");
            hours = new Integer(st.nextToken());
            hour = hours.intValue();
            minutes = new Integer(st.nextToken());
            if (AMPM.compareTo("PM") == 0) {
                if (hour != 12) {
                    hour += 12;
                }  
            } else {
                if (hour == 12) {
                    hour = 0;
                }
            }
        }
        
        endTime.setMinutes(minutes.intValue());
        endTime.setHours(hour);
 
        if (endTime.getHours() != _appointment.getEndTime().getHours()) {
            return true;
        }
        if (endTime.getMinutes() != _appointment.getEndTime().getMinutes()) {
            return true;
        }
        return false;		
    }    
     
    /**
     * Scans the whole folder and returns true at the first stored appointment whose span clashes
     * with the new one. Spans that only touch do not clash: with an existing 9:00 to 10:00 and a
     * new 10:00 to 11:00, no condition holds.
     */
    public boolean appointmentOverlap(Date newStartTime, Date newEndTime, boolean newAppt) {
        long newStart = newStartTime.getTime();
        long newEnd = newEndTime.getTime();
        long startValue;
        long endValue;
        Date startTime;
        Date endTime;
        
        
        for (int index = 0; index < _folder.getNumberOfObjects (); index++) { 
            CTAppointment appt = (CTAppointment) _folder.getNth(index);          
            if (appt != null) {  
                // Each stored entry's start is taken from getDate() and its end from getEndTime(),
                // both as milliseconds for the comparison.
                startTime = appt.getDate();
                endTime = appt.getEndTime();        

                startValue = startTime.getTime();
                endValue = endTime.getTime();
                
                // A clash exists when the new start or the new end lies strictly inside the
                // existing span, when both ends match exactly, or when the new span covers the
                // existing one.
                if ((newStart > startValue && newStart < endValue) ||
                    (newEnd > startValue && newEnd < endValue) ||
                    (newStart == startValue && newEnd == endValue) ||
                    (newStart <= startValue && newEnd >= endValue)) {
                    // When editing an existing appointment, a clash with the same object is
                    // ignored by identity. For a new appointment every clash counts.
                    if (newAppt == true || appt != _appointment) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Set first thing in the constructor, so inner listeners and dialogs can use this frame as
     * their parent window.
     */
    public CTViewScheduleFrame _thisFrame;
    /**
     * Used by uiInit to place the header widgets at fixed coordinates inside a 779-pixel-wide
     * panel.
     */
    XYLayout xYLayout1 = new XYLayout();

}
