/*
 * Shows one note in a window for editing, with a header of topic, category and date fields, a text
 * area for the body, a menu bar and a toolbar. The constructor picks the note to edit: a fresh one
 * when none is passed, a copy when newNote is true, or the given note itself. It builds the window
 * only when that note's _viewWindow is empty; otherwise it shows the frame already recorded there.
 * Every menu item and toolbar button reports to a single SymActionNotes listener, which dispatches
 * on the event source, and closing the window goes through SymWindow. Saving copies the field
 * values into the note through saveItems, then adds the note to the folder when it is new and
 * updates it there otherwise.
 */
package cylara.ui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import cylara.common.CTKeethaHelp;
import cylara.common.CTNotes;
import cylara.common.CTProgramUtil;
import cylara.common.CTView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * A window tied to one CTNotes. The note's _viewWindow points back at this frame while it is open,
 * and is cleared before each dispose so that the next open builds a new frame.
 */
public class CTViewNotesFrame extends JFrame {
    JMenuBar _viewNotesMenuBar = new JMenuBar();
    /**
     * Shared background for the header panel, menu bar, menus, menu items and most toolbar
     * buttons. It is read when the field initializers run, before the constructor body.
     */
    Color backgroundLabel = CTProcess._process._colors._notesBackgroundLabel;      //note markers Labels background
    //File Menu
    JMenu fileMenu = new JMenu();
    JMenuItem newNotesItem = new JMenuItem("New Notes");
    JMenuItem printSetupItem = new JMenuItem("Print Setup");
    JMenuItem printItem = new JMenuItem("Print");
    JMenuItem closeItem = new JMenuItem("Close");
    JMenuItem saveItem = new JMenuItem("Save Notes");
    JMenuItem voiceItem = new JMenuItem("Play voice recording");

    //Edit Menu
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

    //Help Menu
    JMenu helpMenu = new JMenu();
    JMenuItem aboutItem = new JMenuItem("About");
    JMenuItem onlineHelpItem = new JMenuItem("Online Help");

    //Toolbar buttons and Menu items
    ImageIcon newNotesIcon;
    JButton newNotesButton = new JButton();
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

    JToolBar _viewNotesToolBar = new JToolBar();

    CTProcess _process;
    public JScrollPane _JScrollPane;
    public JTextArea _editor;
    CTNotes _Notes;
    JTextField _subjectField;
    JTextField _categoryField;
    /**
     * Date picker for the note. isSaveItems compares its date by month, day and year, and
     * saveItems stores it with hours and minutes set to zero.
     */
    CTDateField _timeField = new CTDateField();
    JTextField _reminderField;

    /**
     * Print Setup creates these lazily and keeps the chosen page format between calls. Print sets
     * printerJob back to null after each run but leaves pageFormat in place.
     */
    PrinterJob printerJob;
    PageFormat pageFormat;

    /**
     * _date is built in the constructor as month/day/year with no zero padding.
     */
    String _date,_reminder;
    Date _time;
    CTAppFolder _folder;
    JComboBox _startTimeCB,_endTimeCB;
    /**
     * True when the constructor created a new CTNotes, either because none was passed or because
     * newNote was set. saveItem uses it to choose between adding the note to the folder and
     * updating the existing entry.
     */
    boolean _newNotes = false;
    /**
     * Set by Print when there were unsaved edits. Printing already copies the fields into the
     * note, so without this flag isSaveItems would see no difference and closing would not offer
     * to save.
     */
    boolean _printedEdits = false;
    CTView _view;
    /**
     * Sizes for Box rigid areas: each HGAPn is n pixels wide and 1 high, and each VGAPn is 1 wide
     * and n high.
     */
    public static Dimension HGAP2 = new Dimension(2,1);
    public static Dimension VGAP2 = new Dimension(1,2);
    public static Dimension HGAP5 = new Dimension(5,1);
    public static Dimension VGAP5 = new Dimension(1,5);
    public static Dimension HGAP10 = new Dimension(10,1);
    public static Dimension VGAP10 = new Dimension(1,10);
    public static Dimension HGAP15 = new Dimension(15,1);
    public static Dimension VGAP15 = new Dimension(1,15);
    public static Dimension HGAP20 = new Dimension(20,1);
    public static Dimension VGAP20 = new Dimension(1,20);
    public static Dimension HGAP25 = new Dimension(25,1);
    public static Dimension VGAP25 = new Dimension(1,25);
    public static Dimension HGAP30 = new Dimension(30,1);
    public static Dimension VGAP30 = new Dimension(1,30);

    /**
     * Reference to this frame, so the inner listener classes can pass it as a dialog parent and
     * create frames from it.
     */
    public CTViewNotesFrame _thisFrame;
    XYLayout xYLayout1 = new XYLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();

    /**
     * Lays out the header with absolute XYLayout positions: labels near x=25, and fields from
     * x=106 or 107 that are 629 pixels wide, in rows at about y=29, 62 and 96. It reads the
     * subject and category from _Notes and the date from _time, so both must be set before this is
     * called; the constructor sets them first. The finished panel goes into the Center of the
     * given BorderLayout panel, below the toolbar placed North.
     */
    void uiInit(JPanel headerSection)  throws Exception{

        JPanel panel=new JPanel();

        jLabel1.setText("Topic");
        jLabel1.setForeground(Color.black);
        jLabel2.setText("Category");
        jLabel2.setForeground(Color.black);
        jLabel3.setToolTipText("Date");
        jLabel3.setForeground(Color.black);
        jLabel4.setText("Date");
        jLabel4.setForeground(Color.black);

        // The XYLayout width of 773 sets the panel's preferred width. Children are placed at pixel
        // offsets from the panel's top left corner, and a -1 width or height keeps the child's
        // preferred size.
        xYLayout1.setWidth(773);
        panel.setLayout(xYLayout1);
        panel.setBackground(backgroundLabel);

        panel.add(jLabel1,new XYConstraints(25, 29, -1, -1));

	_subjectField=new JTextField(_Notes.getSubject(),50);
        panel.add(_subjectField,new XYConstraints(107,29, 629, -1));
        panel.add(jLabel4,new XYConstraints(25,99, -1, -1));

	panel.add(jLabel2,new XYConstraints(24,62, -1, -1));
	_categoryField = new JTextField(_Notes.getCategory(),50);
        panel.add(_categoryField,new XYConstraints(106,62, 629, -1));
        panel.add(jLabel3,new XYConstraints(27,94, -1, -1));
	// _time cannot be null here. The constructor takes it from the time argument or from the note
	// before calling uiInit.
	_timeField.setSelectedDate(_time);
        panel.add(_timeField,new XYConstraints(106,96, 146, -1));

        headerSection.add("Center",panel);
    }

    /**
     * The arguments select one of three cases. If Notes is null, a new note is created for the
     * current login and dated with time. If Notes is given and newNote is true, Notes is copied
     * into a new note. Otherwise Notes is edited in place. The time argument is read only in the
     * first case; in the other two, _time comes from the note.
     */
    public CTViewNotesFrame(CTProcess process,CTNotes Notes, CTAppFolder folder
	, Date time, CTView view, boolean newNote) {
        _process = process;
        _thisFrame = this;
        _folder = folder;
        _view = view;
        _Notes = Notes;
        if(Notes==null) {
	    _Notes = new CTNotes(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
	    _time = time;
	    // Clearing hours, minutes and seconds dates the new note at the start of the chosen day.
	    // These setters change the caller's Date object itself.
	    _time.setMinutes(0);
	    _time.setHours(0);
	    _time.setSeconds(0);
	    _Notes.setTime(_time);
            _newNotes = true;
        } else {
	    if(newNote==true) {
		_Notes = new CTNotes(Notes,CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
		_newNotes = true;
	        _time = _Notes.getTime();
	    } else {
	        _time = Notes.getTime();
	    }
	}
        // Keeps each note to at most one window. If another frame already holds this note, that
        // frame is shown again, and this new frame is left empty and never shown.
        if(_Notes._viewWindow==null) {
	    _Notes._viewWindow=this;
            setIconImage(CTProcess._process._programIcon);
	    Date date = _Notes.getTime();
	    // Date.getMonth is zero-based and getYear counts from 1900, hence the +1 and the +1900.
	    _date= Integer.toString(date.getMonth() + 1) + "/" +
                Integer.toString(date.getDate()) + "/" +
                Integer.toString(date.getYear() + 1900);

	    JPanel viewNotesToolBar=new JPanel();
	    JPanel headerToolBar=new JPanel();
	    viewNotesToolBar.setBackground(backgroundLabel);
	    headerToolBar.setBackground(backgroundLabel);

            this.setTitle(CTProcess._resources.getString("ProgramName") + " : " + _Notes.getSubject());
            // initializeMenu reads _Notes._mediaFileName to enable or disable the voice controls,
            // so _Notes must already be set when it runs.
            initializeMenu();
	    _viewNotesMenuBar.setBackground(backgroundLabel);
            setJMenuBar(_viewNotesMenuBar);

            setSize(770,650);

	    viewNotesToolBar.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	    viewNotesToolBar.setBounds(0,0,488,33);
	    viewNotesToolBar.add(_viewNotesToolBar);
	    headerToolBar.setLayout(new BorderLayout());
	    headerToolBar.add("North",viewNotesToolBar);

	    // The maximum width is capped at the preferred width so that a BoxLayout parent will not
	    // stretch the panel sideways; the height may still grow.
	    JPanel buttonFieldPanel = new JPanel()
	    {
		public Dimension getMaximumSize(){
			return new Dimension( getPreferredSize().width,super.getMaximumSize().height );
		}
	    };
	    buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel, BoxLayout.Y_AXIS));
            buttonFieldPanel.add(Box.createRigidArea(VGAP15));

	    SymWindow sw = new SymWindow();
	    // If uiInit fails, the exception is printed and construction continues, so the window can
	    // open with a partial header.
	    try {
                uiInit(headerToolBar);
	    } catch(java.lang.Exception e) {
		e.printStackTrace();
	    }
	    getContentPane().setLayout(new BorderLayout());
            getContentPane().add("North", headerToolBar);
	    _JScrollPane = new JScrollPane();
	    _editor = new JTextArea();
	    _JScrollPane.setOpaque(true);

            getContentPane().add("Center", _JScrollPane);
            _JScrollPane.setBounds(0,29,750,630);
            _JScrollPane.getViewport().add(_editor);
            _editor.setBounds(0,0,747,627);
            // Every undoable edit from the editor's document goes to UndoHandler, which records it
            // in the shared UndoManager.
            _editor.getDocument().addUndoableEditListener(undoHandler);
            _editor.setText(_Notes.getText(true));
            // setText leaves the caret after the inserted text, so it is moved back to 0 so the
            // view opens at the top of the note.
            _editor.setCaretPosition(0);
	    addWindowListener(sw);
            show();
        } else {
            _Notes._viewWindow.show();
        }
    }

    /**
     * Field initializers run before the constructor body, so both of these already exist when the
     * editor registers undoHandler.
     */
    UndoableEditListener undoHandler = new UndoHandler();
    UndoManager undo = new UndoManager();

    /**
     * Enables Undo and Redo according to what the UndoManager holds. It is called after every
     * recorded edit, undo and redo.
     */
    void updateUndoStatus() {
	undoItem.setEnabled(undo.canUndo());
	redoItem.setEnabled(undo.canRedo());
    }

    void cutAction_actionPerformed(ActionEvent event) {
	_editor.cut();
    }

    void copyAction_actionPerformed(ActionEvent event) {
	_editor.copy();
    }

    void pasteAction_actionPerformed(ActionEvent event) {
	_editor.paste();
    }

    /**
     * UndoManager.undo throws CannotUndoException when there is nothing left to undo. The
     * exception is printed, and the menu state is refreshed in either case.
     */
    void undoAction_actionPerformed(ActionEvent event) {
        try {
	    undo.undo();
        } catch(Exception e) {
            e.printStackTrace();
        }
	updateUndoStatus();
    }

    /**
     * Same as undo: a CannotRedoException is printed, then the menu state is refreshed.
     */
    void redoAction_actionPerformed(ActionEvent event) {
        try {
	    undo.redo();
        } catch(Exception e) {
            e.printStackTrace();
        }
	updateUndoStatus();
    }

    class UndoHandler implements UndoableEditListener {

        /**
         * Messaged when the Document has created an edit, the edit is
         * added to undo, an instance of UndoManager.
         */
        public void undoableEditHappened(UndoableEditEvent e) {
            //Remember the edit and update the menus
            undo.addEdit(e.getEdit());
            // Runs for every document change, including typing, paste and Clear. A new edit
            // discards any redo history in the UndoManager, so Redo becomes disabled after it.
            updateUndoStatus();
        }
    }


    // This method is called from within the constructor
    // to initialize the form.
    public void initializeMenu(){
        //Create and add the File menu.
        fileMenu.setText("File");
        // Builds the File, Edit and Help menus and then the toolbar. Each menu and item gets the
        // shared background and a 15-point TimesRoman font.
        fileMenu.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        fileMenu.setBackground(backgroundLabel);
        _viewNotesMenuBar.add(fileMenu);
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic('F');
        fileMenu.add(newNotesItem);
        newNotesItem.setBackground(backgroundLabel);
	 fileMenu.addSeparator();
        fileMenu.add(printSetupItem);
        printSetupItem.setBackground(backgroundLabel);
        fileMenu.add(printItem);
        printItem.setBackground(backgroundLabel);
	 fileMenu.addSeparator();
        fileMenu.add(voiceItem);
        voiceItem.setBackground(backgroundLabel);
	 fileMenu.addSeparator();
        fileMenu.add(saveItem);
        saveItem.setBackground(backgroundLabel);
        fileMenu.add(closeItem);
        closeItem.setBackground(backgroundLabel);

        //Create and add the Edit menu.
        editMenu.setText("Edit");
        editMenu.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        editMenu.setBackground(backgroundLabel);
        _viewNotesMenuBar.add(editMenu);
        editMenu.setActionCommand("Edit");
        editMenu.setMnemonic('E');
	// Undo and Redo start disabled; updateUndoStatus enables them once UndoHandler has recorded an
	// edit.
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

        //Create and add the Help menu.
        helpMenu.setText("Help");
        helpMenu.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        helpMenu.setBackground(backgroundLabel);
        _viewNotesMenuBar.add(helpMenu);
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic('H');
        helpMenu.add(aboutItem);
        aboutItem.setBackground(backgroundLabel);
        helpMenu.add(onlineHelpItem);
        onlineHelpItem.setBackground(backgroundLabel);
        // sets the font for the following JMenuItems
        newNotesItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));

        printSetupItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));

        printItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));

        closeItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));

        saveItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));

        undoItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        redoItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        cutItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        copyItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        pasteItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        clearItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        selectItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        findItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        replaceItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));
        spellCheckItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));

        aboutItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));

        onlineHelpItem.setFont(new java.awt.Font("TimesRoman", Font.PLAIN, 15));

        _viewNotesToolBar.setAlignmentY(0.08F);
        _viewNotesToolBar.setBounds(0,0,474,29);
        _viewNotesToolBar.setBackground(backgroundLabel);
// Save Button
        saveButton.setDefaultCapable(false);
        saveButton.setToolTipText("Save Notes");
        _viewNotesToolBar.add(saveButton);
        _viewNotesToolBar.add(Box.createHorizontalStrut(10));
	// NewNotes Button
        newNotesButton.setDefaultCapable(false);
        newNotesButton.setToolTipText("Create a new Notes");
	newNotesButton.setMnemonic('M');
	newNotesButton.setBackground(backgroundLabel);
        _viewNotesToolBar.add(newNotesButton);
        _viewNotesToolBar.add(Box.createHorizontalStrut(10));
	// Copy Button
        copyButton.setDefaultCapable(false);
        copyButton.setToolTipText("Copy the selected text");
	copyButton.setBackground(backgroundLabel);
        _viewNotesToolBar.add(copyButton);
	// Cut Button
        cutButton.setDefaultCapable(false);
        cutButton.setToolTipText("Cut the selected text");
	cutButton.setBackground(backgroundLabel);
        _viewNotesToolBar.add(cutButton);
        // Paste Button
        pasteButton.setDefaultCapable(false);
        pasteButton.setToolTipText("Paste text from the clipboard");
	pasteButton.setBackground(backgroundLabel);
        _viewNotesToolBar.add(pasteButton);
	// Print Button
        printButton.setDefaultCapable(false);
        printButton.setToolTipText("Print this Notes");
	printButton.setBackground(backgroundLabel);
        _viewNotesToolBar.add(printButton);
	// SpellCheck Button
        spellCheckButton.setDefaultCapable(false);
        spellCheckButton.setToolTipText("Spell checker");
	spellCheckButton.setBackground(backgroundLabel);
        _viewNotesToolBar.add(spellCheckButton);
        // Voice Button
        voiceButton.setDefaultCapable(false);
        voiceButton.setToolTipText("Play voice recording");
	voiceButton.setBackground(backgroundLabel);
        _viewNotesToolBar.add(voiceButton);

	// Each icon is shared by the toolbar button and the matching menu item, so both show the same
	// image.
	newNotesIcon=_process.loadImageIcon("images/bnotes.gif");
	newNotesButton.setIcon(newNotesIcon);
	newNotesItem.setIcon(newNotesIcon);

	copyIcon=_process.loadImageIcon("images/copy.gif");
	copyButton.setIcon(copyIcon);
	copyItem.setIcon(copyIcon);

	cutIcon=_process.loadImageIcon("images/cut.gif");
	cutButton.setIcon(cutIcon);
	cutItem.setIcon(cutIcon);

	pasteIcon=_process.loadImageIcon("images/paste.gif");
	pasteButton.setIcon(pasteIcon);
	pasteItem.setIcon(pasteIcon);

	printIcon=_process.loadImageIcon("images/printmsg.gif");
	printButton.setIcon(printIcon);
	printItem.setIcon(printIcon);

	spellCheckIcon=_process.loadImageIcon("images/spellCheck.gif");
	spellCheckButton.setIcon(spellCheckIcon);
	spellCheckItem.setIcon(spellCheckIcon);

	voiceIcon=_process.loadImageIcon("images/voice.gif");
	voiceButton.setIcon(voiceIcon);
	voiceItem.setIcon(voiceIcon);
	// The voice button and menu item are enabled only when the note has a media file name that is
	// not null and not empty; in every other case both are disabled.
	if(_Notes!=null) {
	    if(_Notes._mediaFileName!=null) {
		if(_Notes._mediaFileName.length() > (int) 0) {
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
        _viewNotesToolBar.add(Box.createHorizontalStrut(10));

	// Listen for actions on the Item and toolbar.
	SymActionNotes lSymAction = new SymActionNotes();
        newNotesItem.addActionListener(lSymAction);
        printSetupItem.addActionListener(lSymAction);
        printItem.addActionListener(lSymAction);
        saveItem.addActionListener(lSymAction);
        voiceItem.addActionListener(lSymAction);
        voiceButton.addActionListener(lSymAction);
        closeItem.addActionListener(lSymAction);
        aboutItem.addActionListener(lSymAction);
        onlineHelpItem.addActionListener(lSymAction);
        newNotesButton.addActionListener(lSymAction);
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
    }

    /**
     * When force is false, an empty subject shows an error and returns false. Otherwise the fields
     * are copied into the note, the note is added to the folder if new or updated and redrawn
     * there if not, and _viewWindow is cleared. When force is true, the fields are copied and true
     * is returned without touching the folder or _viewWindow; SymWindow uses this to keep typed
     * values. saveItems returns true in every case, so only the subject check can make this return
     * false.
     */
    public boolean saveItem(boolean force) {
      if(_subjectField.getText().length() == 0 && force==false) {
          CTProcess._messageBox.ErrorMessageBox(_thisFrame,
            "Enter a subject","Invalid subject");
	  return(false);
      }
      if(saveItems(force) || force==true) {
	  if(force==true) return true;
	  if(_newNotes)
              _folder.add(_Notes, false);
	  else {
              _folder.updateElement(_Notes);
              _folder.updateUI();
	  }
	  // Clearing _viewWindow lets the note be opened again later in a new frame instead of reusing
	  // this one.
	  _Notes._viewWindow = null;
          return true;
      }
      return false;
  }

  /**
   * Reports unsaved changes by comparing the category, the subject and the body with the note,
   * skipping the body when the note's text is null. It then compares the picked date by month, day
   * and year only, so a change that differs only in time of day counts as no change. After a print
   * that found edits, _printedEdits makes it return true at once.
   */
  public boolean isSaveItems() {
      if(_printedEdits) return(true);
      if(_Notes.getCategory().compareTo(_categoryField.getText()) != 0) return(true);
      if(_Notes.getSubject().compareTo(_subjectField.getText()) != 0) return(true);
      if(_Notes.getText(true)!=null) {
          if(_Notes.getText(true).compareTo(_editor.getText()) != 0) return(true);
      }
      Date startTime = _timeField.selectedDate();
      if(startTime.getMonth() != _Notes.getTime().getMonth()) return true;
      if(startTime.getDate() != _Notes.getTime().getDate()) return true;
      if(startTime.getYear() != _Notes.getTime().getYear()) return true;
      return(false);
  }

  /**
   * Copies the header fields and the body into the note without checking them, and returns true in
   * every case. The picked date's hours and minutes are set to zero before it is stored, so the
   * note is dated at the start of that day.
   */
  public boolean saveItems(boolean force) {
      _Notes.setCategory(_categoryField.getText());
      _Notes.setSubject(_subjectField.getText());
      _Notes.setText(_editor.getText());
      Date startTime = _timeField.selectedDate();
      startTime.setMinutes(0);
      startTime.setHours(0);
      _Notes.setTime(startTime);
      return(true);
  }

    /**
     * On closing, offers to save only when isSaveItems finds changes; a YesNoMessageBox result of
     * 0 means Yes. With No, or with no changes, _viewWindow is cleared and the frame is disposed.
     */
    class SymWindow extends WindowAdapter {
        public void windowClosing(WindowEvent event) {
		if(isSaveItems()==true) {
		    if(CTProcess._messageBox.YesNoMessageBox(_thisFrame,
			"Do you want to save this information?","Save information") == 0) {
			// When the subject is empty, the error is shown, saveItem(true) pushes the typed
			// values into the note, and the constructor is called on the same note. For an edited
			// note, _viewWindow still points to this frame, so the constructor shows this same
			// frame again instead of building a new one.
			if(saveItem(false)==false) {
			    // Keep the entered values and reopen the notes
			    saveItem(true);
			    new CTViewNotesFrame(_process,_Notes,_folder,_time,
				_view,_newNotes);
			    return;
			}
		    } else {
			_Notes._viewWindow = null;
			dispose();
			return;
                    }
                } else {
		    _Notes._viewWindow = null;
		    dispose();
		    return;
		}
        }
    }

    /**
     * Compares the event source against each item and button in a chain of ifs. Most branches fall
     * through to the later checks; the voice branch returns early when a media file name is
     * present.
     */
    class SymActionNotes implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
	    // handled by selection of Menu items
            if(object == voiceItem || object == voiceButton) {
		String inFileName=null;
		// A null media file name ends handling at once. An empty name skips the voice branch and
		// falls through to the remaining checks.
		if(_Notes._mediaFileName==null) return;
		if(_Notes._mediaFileName.length() > (int) 0) {
		    // TransferDataFile is given the login name, the media file name and the server
		    // connection. It returns the name handed to the sound player, or null, in which case
		    // nothing plays.
		    inFileName = CTProgramUtil.TransferDataFile(
			CTProcess._user.getLoginName(),
			_Notes._mediaFileName,
			null,
			false,
			CTProcess._keethaServerConnection,
			1003,
			CTProcess._keethaFrame);
		    if(inFileName!=null) {
			// Any sound already playing is stopped before the new one starts.
			_process._soundPlayer.stop();
			_process._soundPlayer.start(inFileName,false);
		    }
		    return;
		}
	    }
	    // Saving from the toolbar or menu closes the window only when saveItem succeeds. An empty
	    // subject leaves the window open with the error shown.
	    if(object==saveButton || object==saveItem) {
		if(saveItem(false)==false) return;
	        _Notes._viewWindow = null;
	        dispose();
            }
            if(object == newNotesItem || object ==newNotesButton) {
	        // Opens a separate frame for a new blank note in the same folder. That constructor
	        // zeroes the time of day on this frame's _time object itself, since the object is
	        // passed directly.
	        new CTViewNotesFrame(_process,null,_folder,_time,_view,false);
	    }
            if(object == aboutItem) {
		CTProcess._process.displaySplashScreen(_thisFrame);
            }
            if(object == onlineHelpItem) {
		// The help system is created once and kept on the shared process object, so later requests
		// reuse it.
		if(CTProcess._process._ctKeethaHelp==null) {
		    CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
		    CTProcess._process._ctKeethaHelp.initializeHelp(
                        "eAssistantHelp/eAssistant.hs");
		}
		if(CTProcess._process._ctKeethaHelp!=null)
		    CTProcess._process._ctKeethaHelp.showHelp(null,
			true,"Creating_Notes");
            }
            // Reuses the job and page format made on an earlier call. PrinterJob.pageDialog
            // returns the original format when cancelled, so the earlier setup is kept.
            if(object == printSetupItem) {
		if(printerJob==null) {
		    printerJob = PrinterJob.getPrinterJob();
        	}
        	if(pageFormat==null) {
		    pageFormat = printerJob.defaultPage();
        	}
		pageFormat = printerJob.pageDialog(pageFormat);
            }

            if(object == printItem || object == printButton) {
		// Printing first copies the fields into the note, because the note itself is the
		// Printable. If that copy carried unsaved changes, _printedEdits records it so that
		// closing still offers to save.
		if(isSaveItems()) _printedEdits = true;
		if(saveItems(false)==false) return;
		// — 1 — Create a PrinterJob object
        	if(printerJob==null) {
		    printerJob = PrinterJob.getPrinterJob();
        	}
        	if(pageFormat==null) {
		    pageFormat = printerJob.defaultPage();
        	}
		// — 2 — Associate the object to be drawn with the PrinterJob
		printerJob.setPrintable(_Notes,pageFormat);
         	//Put up the dialog box
         	if(printerJob.printDialog()){
               	    // Print the job if the user didn't cancel printing
               	    try{
			printerJob.print();
               	    } catch(PrinterException pe) {
			System.err.println("Error printing the current symbol canvas");
               	    }
         	}
		// The job is dropped after each run, so the next print or page setup gets a new
		// PrinterJob; the chosen pageFormat is kept.
		printerJob = null;
            }

            // Follows the same flow as closing the window, except that choosing Yes with an empty
            // subject only shows the error and leaves this frame open.
            if(object == closeItem) {
		if(isSaveItems()==true) {
		    if(CTProcess._messageBox.YesNoMessageBox(_thisFrame,
			"Do you want to save this information?","Save information") == 0) {
			if(saveItem(false)==true) {
	                    _Notes._viewWindow = null;
	                    dispose();
			}
		    } else {
	                _Notes._viewWindow = null;
	                dispose();
                    }
		} else {
	            _Notes._viewWindow = null;
	            dispose();
                }
            }

	    // Undo, Redo, Cut, Copy, Paste, Clear & Select All handling
	    if(object == undoItem)
		undoAction_actionPerformed(event);
	    if(object == redoItem)
		redoAction_actionPerformed(event);
            if(object == cutItem || object == cutButton)
		cutAction_actionPerformed(event);
            if(object == copyItem || object == copyButton)
		copyAction_actionPerformed(event);
            if(object == pasteItem || object == pasteButton)
		pasteAction_actionPerformed(event);
            // selectAll followed by replaceSelection("") empties the body as one document change,
            // which UndoHandler records so it can be undone.
            if(object == clearItem) {
		// Select all the text and remove them
		_editor.selectAll();
		_editor.replaceSelection("");
            }
            if(object == selectItem) {
                _editor.selectAll();
            }
            if(object == findItem) {
                // The find dialog works directly on _editor, with this frame as its parent.
                FindStringDialog d = new FindStringDialog(_thisFrame,_editor);
		d.showDialog();
            }
            if(object == replaceItem) {
                // The find-and-replace dialog likewise works directly on _editor.
                FindAndReplaceStringDialog d =
		    new FindAndReplaceStringDialog(_thisFrame,_editor);
		d.showDialog();
            }
            if(object == spellCheckItem || object == spellCheckButton) {
		// In applet mode the frame is repainted before the spell checker opens.
		if(CTProcess.isApplet()==true) _thisFrame.repaint();
		JSpellCheckDlg jSpellCheckDlg;
		// The word parser reads words from _editor. The options, comparator, user lexicons and
		// minimum suggestion depth all come from CTProcess._ssce.
		JTextAreaWordParser src = new JTextAreaWordParser(_editor,
		    CTProcess._ssce.getOption(4096),
                    false);
		jSpellCheckDlg = new JSpellCheckDlg(_thisFrame,CTProcess._ssce, 
		    src,
		    CTProcess._ssce.comparator, 
                    CTProcess._ssce.userLexicons);
		jSpellCheckDlg.minSuggestDepth = CTProcess._ssce.minSuggestDepth;
		jSpellCheckDlg.setVisible(true);
            }
        }
    }
}
