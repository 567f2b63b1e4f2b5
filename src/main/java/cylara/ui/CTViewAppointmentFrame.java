/*
 * Shows one calendar appointment in its own window for viewing and editing. The constructor fills
 * a header form, a text body, menus and a toolbar from a CTAppointment, and every menu item and
 * toolbar button is routed through the inner SymActionAppointment listener. Saving goes through
 * saveItem, which calls saveAppointment to parse the widgets back into the appointment and
 * validate them, then adds or updates it in the folder, refreshes the calendar view and re-queues
 * its reminder with the scheduler. isSaveAppointment compares the widgets with the appointment to
 * decide whether closing should ask to save. The appointment's _viewWindow field is the shared
 * state that lets only one frame per appointment be open; it is set when a frame registers itself
 * and cleared on successful save or on close.
 */
package cylara.ui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import cylara.common.CTAppointment;
import cylara.common.CTKeethaHelp;
import cylara.common.CTProgramUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Implements ChangeListener only to follow the weekly radio button. Menu items and toolbar buttons
 * are handled by the inner SymActionAppointment listener instead.
 */
public class CTViewAppointmentFrame extends JFrame implements ChangeListener {
    JMenuBar _viewAppointmentMenuBar = new JMenuBar();
    /**
     * Colours and menu labels come from static CTProcess state in field initializers, which run
     * before the constructor body. CTProcess._process and CTProcess._resources must therefore be
     * set before any frame of this class is built.
     */
    Color _backgroundLabelColor =
        CTProcess._process._colors._appointmentBackgroundLabelColor;
    Color _backgroundFieldColor =
        CTProcess._process._colors._appointmentBackgroundFieldColor;
    JMenu fileMenu = new JMenu();
    JMenuItem newAppointmentItem =
        new JMenuItem(CTProcess._resources.getString("NewAppointment"));
    JMenuItem printSetupItem =
        new JMenuItem(CTProcess._resources.getString("PrintSetup"));
    JMenuItem printItem = new JMenuItem(CTProcess._resources.getString("Print"));
    JMenuItem closeItem = new JMenuItem(CTProcess._resources.getString("Close"));
    JMenuItem saveItem =
        new JMenuItem(CTProcess._resources.getString("SaveAppointment"));
    JMenuItem voiceItem =
        new JMenuItem(CTProcess._resources.getString("PlayVoiceRecording"));
    JMenu editMenu = new JMenu();
    JMenuItem undoItem = new JMenuItem(CTProcess._resources.getString("Undo"));
    JMenuItem redoItem = new JMenuItem(CTProcess._resources.getString("Redo"));
    JMenuItem cutItem = new JMenuItem(CTProcess._resources.getString("Cut"));
    JMenuItem copyItem = new JMenuItem(CTProcess._resources.getString("Copy"));
    JMenuItem pasteItem = new JMenuItem(CTProcess._resources.getString("Paste"));
    JMenuItem clearItem = new JMenuItem(CTProcess._resources.getString("Clear"));
    JMenuItem selectItem =
        new JMenuItem(CTProcess._resources.getString("SelectAll"));
    JMenuItem findItem = new JMenuItem(CTProcess._resources.getString("Find"));
    JMenuItem replaceItem =
        new JMenuItem(CTProcess._resources.getString("Replace"));
    JMenuItem spellCheckItem =
        new JMenuItem(CTProcess._resources.getString("SpellChecker"));
    JMenu helpMenu = new JMenu();
    JMenuItem aboutItem = new JMenuItem(CTProcess._resources.getString("About"));
    JMenuItem onlineHelpItem =
        new JMenuItem(CTProcess._resources.getString("OnlineHelp"));
    /**
     * Each icon is loaded once in initializeMenu and set on both the toolbar button and the menu
     * item that share its action.
     */
    ImageIcon newAppointmentIcon;
    JButton newAppointmentButton = new JButton();
    ImageIcon copyIcon;
    JButton copyButton = new JButton();
    ImageIcon pasteIcon;
    JButton pasteButton = new JButton();
    ImageIcon printIcon;
    JButton printButton = new JButton();
    /**
     * Unlike the other toolbar buttons, Save shows a text label and is never given an icon.
     */
    JButton saveButton = new JButton(CTProcess._resources.getString("Save"));
    ImageIcon spellCheckIcon;
    JButton spellCheckButton = new JButton();
    ImageIcon cutIcon;
    JButton cutButton = new JButton();
    ImageIcon voiceIcon;
    JButton voiceButton = new JButton();
    JToolBar _viewAppointmentToolBar = new JToolBar();
    /**
     * Process object passed to the constructor; used for image loading, the sound player, the
     * scheduler and the view manager, while colours and resource strings come from the static
     * CTProcess members.
     */
    CTProcess _process;
    public JScrollPane _JScrollPane;
    public JTextArea _editor;
    /**
     * Appointment whose values fill the widgets and into which saveAppointment writes them back.
     * When the constructor gets an originalAppointment, this is replaced after the widgets are
     * built by a copy of that one, so later change checks compare against it.
     */
    CTAppointment _appointment;
    JTextField _subjectField;
    JTextField _locationField;
    /**
     * Day pickers for start and end. The time of day comes from the matching combo boxes, and
     * saveAppointment merges the picker's day with the combo box's hour and minute.
     */
    final CTDateField _startTimeField = new CTDateField();
    final CTDateField _endTimeField = new CTDateField();
    /**
     * Created on demand by Print Setup or Print. The page format is kept between prints, while the
     * job is set back to null after each print.
     */
    PrinterJob printerJob;
    PageFormat pageFormat;
    /**
     * Start and end days as M/D/YYYY text, built in the constructor from the appointment's times.
     */
    String _startDate;
    String _endDate;
    /**
     * Days the pickers start at: the constructor's time arguments for a brand-new appointment,
     * otherwise the appointment's own times. The close handler passes them on when it calls the
     * constructor again.
     */
    Date _startTime;
    Date _endTime;
    /**
     * Folder holding the user's appointments; scanned by appointmentOverlap and changed by
     * saveItem through add or updateElement.
     */
    CTAppFolder _folder;
    /**
     * Time-of-day lists of 96 quarter-hour entries, each starting at the appointment's own time;
     * see fillComboBox.
     */
    JComboBox _startTimeCB;
    JComboBox _endTimeCB;
    /**
     * When selected, saving stores 8:00 to 17:00 and ignores the time combo boxes. _private is
     * copied into the appointment on save.
     */
    JCheckBox _allDayEvent;
    JCheckBox _private;
    /**
     * Weekday boxes are enabled only while the weekly button is selected, but their state is saved
     * into the appointment in every case.
     */
    JCheckBox _monDayEvent;
    JCheckBox _tuesDayEvent;
    JCheckBox _wedDayEvent;
    JCheckBox _thursDayEvent;
    JCheckBox _friDayEvent;
    JCheckBox _saturDayEvent;
    JCheckBox _sunDayEvent;
    /**
     * _reminderCB chooses the interval from reminderIntervals; _reminder decides whether saveItem
     * queues a reminder at all.
     */
    JComboBox _reminderCB;
    JCheckBox _reminder;
    /**
     * Calendar view that saveItem refreshes at the saved start date.
     */
    CTCalendarView _view;
    /**
     * Fixed spacer sizes for Box rigid areas; each horizontal gap is one pixel tall and each
     * vertical gap one pixel wide.
     */
    public static Dimension HGAP2 = new Dimension(2, 1);
    public static Dimension VGAP2 = new Dimension(1, 2);
    public static Dimension HGAP5 = new Dimension(5, 1);
    public static Dimension VGAP5 = new Dimension(1, 5);
    public static Dimension HGAP10 = new Dimension(10, 1);
    public static Dimension VGAP10 = new Dimension(1, 10);
    public static Dimension HGAP15 = new Dimension(15, 1);
    public static Dimension VGAP15 = new Dimension(1, 15);
    public static Dimension HGAP20 = new Dimension(20, 1);
    public static Dimension VGAP20 = new Dimension(1, 20);
    public static Dimension HGAP25 = new Dimension(25, 1);
    public static Dimension VGAP25 = new Dimension(1, 25);
    public static Dimension HGAP30 = new Dimension(30, 1);
    public static Dimension VGAP30 = new Dimension(1, 30);
    /**
     * One ButtonGroup holds these four recurrence buttons, so at most one is selected; uiInit
     * selects one from the appointment and saveAppointment maps the choice to setDay, setWeekly,
     * setMonthly or setAnnual.
     */
    JRadioButton _dayButton;
    JRadioButton _weeklyButton;
    JRadioButton _monthlyButton;
    JRadioButton _yearlyButton;
    /**
     * True when this frame created a new appointment object rather than editing one from the
     * folder. Saving then adds instead of updating, the overlap check skips nothing, and
     * isSaveAppointment always reports something to save.
     */
    public boolean _bNewAppointment = false;
    /**
     * Set by Print when there were unsaved changes. Printing copies the widgets into the
     * appointment, after which the field-by-field change check would find nothing; this flag keeps
     * the save prompt on close.
     */
    boolean _printedEdits = false;
    /**
     * Absolute layout for the header form; every widget is placed at fixed pixel coordinates
     * through XYConstraints.
     */
    XYLayout xYLayout1 = new XYLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    /**
     * Points at this frame so dialogs opened from the inner and anonymous listener classes get the
     * frame as parent, where this would name the listener.
     */
    public CTViewAppointmentFrame _thisFrame;
    
    /**
     * Builds the header form from _appointment and adds it to the centre of headerPanel. It needs
     * _appointment, _startTime, _endTime and reminderIntervalsInt to be set first, which the
     * constructor does before calling it.
     */
    void uiInit(JPanel headerPanel) throws Exception {
        JPanel panel = new JPanel();

        jLabel1.setForeground(Color.black);
        jLabel2.setForeground(Color.black);
        jLabel3.setForeground(Color.black);
        jLabel4.setForeground(Color.black);

        jLabel1.setText(CTProcess._resources.getString("Appointment"));
        jLabel2.setText(CTProcess._resources.getString("Location"));
        jLabel3.setText(CTProcess._resources.getString("StartTime"));
        jLabel4.setText(CTProcess._resources.getString("EndTime"));
        xYLayout1.setWidth(779);
        panel.setLayout(xYLayout1);

        panel.add(jLabel4, new XYConstraints(16, 122, 75, -1));
        panel.add(jLabel3, new XYConstraints(17, 87, 75, -1));
        panel.add(jLabel2, new XYConstraints(17, 50, 75, -1));
        panel.add(jLabel1, new XYConstraints(18, 16, 75, -1));
        
        // Subject and location start from the appointment; isSaveAppointment later compares their
        // text with the appointment to detect edits.
        _locationField = new JTextField(_appointment.getLocation(), 50);
        _locationField.setBackground(_backgroundFieldColor);
        panel.add(_locationField, new XYConstraints(113, 49, 716, -1));

        _subjectField = new JTextField(_appointment.getSubject(), 50);
        _subjectField.setBackground(_backgroundFieldColor);
        panel.add(_subjectField, new XYConstraints(113, 16, 716, -1));
        Calendar cx = Calendar.getInstance();

        cx.set(2001, 5, 12);
        // The picker starts at _startTime, while the combo box beside it starts at the
        // appointment's own start hour and minute.
        _startTimeField.setSelectedDate(_startTime);
        
        panel.add(_startTimeField, new XYConstraints(113, 81, 116, -1));
        
        // Uses the deprecated local-time Date getters. The list begins at this time rounded down
        // to a quarter hour, so that entry is the one selected when the box opens.
        _startTimeCB = createTimeComboBox(_appointment.getStartTime().getHours(), _appointment.getStartTime().getMinutes());
        _startTimeCB.setAlignmentX((float)0.0);
        _startTimeCB.setBackground(_backgroundLabelColor);
        panel.add(_startTimeCB, new XYConstraints(246, 81, 105, -1));
        
        _reminder =
            new JCheckBox(CTProcess._resources.getString("Reminder"));
        _reminder.setBackground(_backgroundLabelColor);
        // The reminder box reflects the stored flag; saveItem queues a reminder only when it is
        // still selected.
        _reminder.setSelected(_appointment.isReminder());
        panel.add(_reminder, new XYConstraints(366, 83, -1, -1));

        // Selects the entry whose minute value equals the stored interval. A stored value missing
        // from reminderIntervalsInt leaves the first entry, whose interval is 0, selected.
        _reminderCB =
            createReminderComboBox(_appointment.getReminderInterval());
        _reminderCB.setBackground(_backgroundLabelColor);
        panel.add(_reminderCB, new XYConstraints(453, 81, 108, -1));
        _reminderCB.setToolTipText(CTProcess._resources.getString("EnterATimeInterval"));

        ButtonGroup appointmentTypeGroup = new ButtonGroup();

        _dayButton =
            new JRadioButton(CTProcess._resources.getString("Normal"));
        _dayButton.setBackground(_backgroundLabelColor);
        _dayButton.setToolTipText(CTProcess._resources.getString("NonRepeatingAppointment"));
        appointmentTypeGroup.add(_dayButton);
        _weeklyButton =
            new JRadioButton(CTProcess._resources.getString("Weekly"));
        _weeklyButton.setToolTipText(CTProcess._resources.getString("AppointmentThatRepeatsEveryWeek"));
        _weeklyButton.setBackground(_backgroundLabelColor);
        appointmentTypeGroup.add(_weeklyButton);
        _monthlyButton =
            new JRadioButton(CTProcess._resources.getString("Monthly"));
        _monthlyButton.setToolTipText(CTProcess._resources.getString("AppointmentThatRepeatsEveryMonth"));
        _monthlyButton.setBackground(_backgroundLabelColor);
        appointmentTypeGroup.add(_monthlyButton);
        _yearlyButton =
            new JRadioButton(CTProcess._resources.getString("Annual"));
        _yearlyButton.setToolTipText(CTProcess._resources.getString("AppointmentThatRepeatsEveryYear"));
        _yearlyButton.setBackground(_backgroundLabelColor);
        appointmentTypeGroup.add(_yearlyButton);

        // Tests weekly, monthly and yearly in that order and falls back to Normal when none
        // applies.
        if (_appointment.isWeekly()) {
            _weeklyButton.setSelected(true);
        }
        else if (_appointment.isMonthly()) {
            _monthlyButton.setSelected(true);
        }
        else if (_appointment.isYearly()) {
            _yearlyButton.setSelected(true);
        }
        else {
            _dayButton.setSelected(true);
        }

        // The listener is added after the initial selection, so stateChanged does not run for it;
        // the weekday boxes are therefore enabled or disabled explicitly further down.
        _weeklyButton.addChangeListener(this);

        panel.add(_dayButton, new XYConstraints(580, 83, -1, -1));
        panel.add(_weeklyButton, new XYConstraints(659, 83, -1, -1));
        panel.add(_monthlyButton, new XYConstraints(735, 83, -1, -1));
        panel.add(_yearlyButton, new XYConstraints(804, 83, -1, -1));
        // The end picker starts at _endTime, and its combo box at the appointment's end hour and
        // minute.
        _endTimeField.setSelectedDate(_endTime);                
        panel.add(_endTimeField, new XYConstraints(113, 119, 116, -1));
        _endTimeCB = createTimeComboBox(_appointment.getEndTime().getHours(), _appointment.getEndTime().getMinutes());
        _endTimeCB.setAlignmentX((float)0.0);
        _endTimeCB.setBackground(_backgroundLabelColor);
        panel.add(_endTimeCB, new XYConstraints(246, 119, 105, -1));

        _allDayEvent =
            new JCheckBox(CTProcess._resources.getString("AllDay"));
        // The all-day box starts from the stored flag; saveAppointment turns it into fixed 8:00
        // and 17:00 times.
        _allDayEvent.setSelected(_appointment.isAllDayEvent());
        _allDayEvent.setBackground(_backgroundLabelColor);
        panel.add(_allDayEvent, new XYConstraints(364, 121, -1, -1));

           _private = new JCheckBox(CTProcess._resources.getString("Private"));
            _private.setSelected(_appointment.isPrivate());
            _private.setBackground(_backgroundLabelColor);
            panel.add(_private, new XYConstraints(434, 121, -1, -1));

        
        // Each weekday box starts from the appointment's day flag even when it is disabled, so a
        // non-weekly appointment saves its flags unchanged.
        _monDayEvent =
            new JCheckBox(CTProcess._resources.getString("Mo"));
        _monDayEvent.setSelected(_appointment.isMonday());
        _monDayEvent.setBackground(_backgroundLabelColor);
        panel.add(_monDayEvent, new XYConstraints(504, 121, -1, -1));

        _tuesDayEvent = new JCheckBox(CTProcess._resources.getString("Tu"));
        _tuesDayEvent.setSelected(_appointment.isTuesday());
        _tuesDayEvent.setBackground(_backgroundLabelColor);
        panel.add(_tuesDayEvent, new XYConstraints(546, 121, -1, -1));

        _wedDayEvent = new JCheckBox(CTProcess._resources.getString("We"));
        _wedDayEvent.setSelected(_appointment.isWednesday());
        _wedDayEvent.setBackground(_backgroundLabelColor);
        panel.add(_wedDayEvent, new XYConstraints(588, 121, -1, -1));

        _thursDayEvent =
            new JCheckBox(CTProcess._resources.getString("Th"));
        _thursDayEvent.setSelected(_appointment.isThursday());
        _thursDayEvent.setBackground(_backgroundLabelColor);
        panel.add(_thursDayEvent, new XYConstraints(633, 121, -1, -1));

        _friDayEvent = new JCheckBox(CTProcess._resources.getString("Fr"));
        _friDayEvent.setSelected(_appointment.isFriday());
        _friDayEvent.setBackground(_backgroundLabelColor);
        panel.add(_friDayEvent, new XYConstraints(675, 121, -1, -1));

        _saturDayEvent =
            new JCheckBox(CTProcess._resources.getString("Sa"));
        _saturDayEvent.setSelected(_appointment.isSaturday());
        _saturDayEvent.setBackground(_backgroundLabelColor);
        panel.add(_saturDayEvent, new XYConstraints(714, 121, -1, -1));

        _sunDayEvent = new JCheckBox(CTProcess._resources.getString("Su"));
        _sunDayEvent.setSelected(_appointment.isSunday());
        _sunDayEvent.setBackground(_backgroundLabelColor);
        panel.add(_sunDayEvent, new XYConstraints(756, 121, -1, -1));

        // Matches what stateChanged does later: the weekday boxes can be changed only for weekly
        // appointments.
        if (_appointment.isWeekly()) {
            _monDayEvent.setEnabled(true);
            _tuesDayEvent.setEnabled(true);
            _wedDayEvent.setEnabled(true);
            _thursDayEvent.setEnabled(true);
            _friDayEvent.setEnabled(true);
            _saturDayEvent.setEnabled(true);
            _sunDayEvent.setEnabled(true);
        }
        else {
            _monDayEvent.setEnabled(false);
            _tuesDayEvent.setEnabled(false);
            _wedDayEvent.setEnabled(false);
            _thursDayEvent.setEnabled(false);
            _friDayEvent.setEnabled(false);
            _saturDayEvent.setEnabled(false);
            _sunDayEvent.setEnabled(false);
        }
    	panel.setBackground(_backgroundLabelColor);
    	// The form fills the centre of the header panel, below the toolbar strip the constructor
    	// placed to the north.
    	headerPanel.add("Center", panel); 
    } 
    
    /**
     * Opens a frame for an appointment, or, if that appointment already has a registered view
     * window, calls show on that window and never shows this one. A null appointment builds a new
     * one spanning time to endTime; newAppointment copies the given one as a new appointment;
     * otherwise the given one is edited in place.
     */
    public CTViewAppointmentFrame(CTProcess process, CTAppointment appointment, CTAppFolder folder, Date time, Date endTime, CTCalendarView view, String title, boolean newAppointment, CTAppointment originalAppointment) {
        // Reminder interval in minutes for each entry of reminderIntervals
        reminderIntervalsInt = new int[20];
        // Index 0 keeps Java's default of 0. The array must be filled before uiInit builds the
        // reminder box, which searches it. Values pair by index with reminderIntervals: index 4 is
        // 60 minutes and index 16 is 1440, one day.
        reminderIntervalsInt[1] = 5;
        reminderIntervalsInt[2] = 20;
        reminderIntervalsInt[3] = 30;
        reminderIntervalsInt[4] = 60;
        reminderIntervalsInt[5] = 120;
        reminderIntervalsInt[6] = 180;
        reminderIntervalsInt[7] = 240;
        reminderIntervalsInt[8] = 300;
        reminderIntervalsInt[9] = 360;
        reminderIntervalsInt[10] = 420;
        reminderIntervalsInt[11] = 480;
        reminderIntervalsInt[12] = 540;
        reminderIntervalsInt[13] = 600;
        reminderIntervalsInt[14] = 660;
        reminderIntervalsInt[15] = 720;
        reminderIntervalsInt[16] = 1440;
        reminderIntervalsInt[17] = 2160;
        reminderIntervalsInt[18] = 2880;
        reminderIntervalsInt[19] = 4320;
        _process = process;
        _thisFrame = this;
        _folder = folder;
        _view = view;
        _appointment = appointment;
        // Cleared here and set to true below only on the two paths that build a new appointment
        // object.
        _bNewAppointment = false;
        this.setIconImage(CTProcess._process._programIcon);

        if (appointment == null) {
            // A brand-new appointment takes its span from the time and endTime arguments, which
            // also seed the day pickers.
            _appointment = new CTAppointment(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
            _startTime = time;
            _appointment.setStartTime(_startTime);
            _endTime = endTime;
            _appointment.setEndTime(_endTime);
            _bNewAppointment = true;
        } else if (newAppointment) {
            // Copies the given appointment into a new object, so saving adds it to the folder and
            // leaves the source entry as it was.
            _appointment = new CTAppointment(appointment, CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
            _bNewAppointment = true;
            _startTime = appointment.getStartTime();
            _endTime = appointment.getEndTime();
        } else {
            _startTime = appointment.getStartTime();
            _endTime = appointment.getEndTime();
        }
    	
        // Enforces one view window per appointment: the first frame registers itself here, and
        // later constructions for the same appointment object reuse it.
        if (_appointment._viewWindow == null) {
            _appointment._viewWindow = this;

            Date date = _appointment.getStartTime();
            // The deprecated getters give a zero-based month and years counted from 1900, so a
            // start on 12 June 2001 gives month 5 and year 101, producing 6/12/2001.
            _startDate = new StringBuilder().append(Integer.toString(date.getMonth() + 1)).append("/").append(Integer.toString(date.getDate())).append("/").append(Integer.toString(date.getYear() + 1900)).toString();

            date = _appointment.getEndTime();
            _endDate = new StringBuilder().append(Integer.toString(date.getMonth() + 1)).append("/").append(Integer.toString(date.getDate())).append("/").append(Integer.toString(date.getYear() + 1900)).toString();

            JPanel viewAppointmentToolBar = new JPanel();
            JPanel headerToolBar = new JPanel();
            viewAppointmentToolBar.setBackground(_backgroundLabelColor);

            // Without an explicit title the window is titled with the program name and the
            // appointment's subject.
            if (title == null) {
                this.setTitle(new StringBuilder().append(CTProcess._resources.getString("ProgramName")).append(" : ").append(_appointment.getSubject()).toString());
            } else {
                this.setTitle(new StringBuilder().append(CTProcess._resources.getString("ProgramName")).append(" : ").append(title).toString());
            }

            // initializeMenu reads _appointment to enable the voice entries, so it runs only after
            // _appointment has been chosen above.
            initializeMenu();

            _viewAppointmentMenuBar.setBackground(_backgroundLabelColor);
            setJMenuBar(_viewAppointmentMenuBar);
            this.setSize(880, 650);
            _viewAppointmentToolBar.setBackground(_backgroundLabelColor);

            // The toolbar sits left-aligned with no gaps in the strip that goes to the north of
            // the header panel.
            viewAppointmentToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            viewAppointmentToolBar.setBounds(0, 0, 488, 33);
            viewAppointmentToolBar.add(_viewAppointmentToolBar);
            
            headerToolBar.setLayout(new BorderLayout());
            headerToolBar.add("North", viewAppointmentToolBar);

            JPanel buttonFieldPanel = new JPanel() {
                @Override
				public Dimension getMaximumSize() {
                    return new Dimension(getPreferredSize().width,
                            super.getMaximumSize().height);
                }
            };

            buttonFieldPanel.setLayout(new BoxLayout(buttonFieldPanel,
                    BoxLayout.Y_AXIS));

            buttonFieldPanel.add(Box.createRigidArea(VGAP15));
            
    		// A failure while building the form is only printed. Because uiInit adds its panel as
    		// its last step, the frame then opens without the header form.
    		try {
    			this.uiInit(headerToolBar);
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
            
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("North", headerToolBar);
		
            _JScrollPane = new JScrollPane();
            _editor = new JTextArea();
            _JScrollPane.setOpaque(true);
            getContentPane().add("Center", _JScrollPane);
            _JScrollPane.setBounds(0, 29, 750, 630);
            _JScrollPane.getViewport().add(_editor);
            _editor.setBounds(0, 0, 747, 627);
        
            // The undo handler is attached before the text is loaded, so the initial load is
            // recorded as undoable edits and enables Undo straight away.
            _editor.getDocument().addUndoableEditListener(undoHandler);
            _editor.setText(_appointment.getText(true));
            // Puts the caret at the start so the body opens scrolled to the top.
            _editor.setCaretPosition(0);

            // Closing with unsaved changes asks whether to save. On Yes, a save that fails
            // validation falls back to a forced save, which writes the widgets into the
            // appointment without checks or folder changes, and the constructor is called again
            // with originalAppt, a copy taken before that write. On No, or with nothing to save,
            // the registration is cleared and the frame disposed.
            WindowListener l = new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) { 
                    if (isSaveAppointment()) {
                        // A result of 0 from YesNoMessageBox is treated as Yes.
                        if (CTProcess._messageBox.YesNoMessageBox(_thisFrame, CTProcess._resources.getString("DoYouWantToSaveThisInformation"), CTProcess._resources.getString("SaveInformation")) == 0) {
                            CTAppointment originalAppt = new CTAppointment(_appointment, CTProcess._keethaServerConnection, CTProcess._user.getLoginName());

                            if (!saveItem(false)) {
                                saveItem(true);
                                new CTViewAppointmentFrame(_process, _appointment, _folder, _startTime, _endTime, _view, null, _bNewAppointment, originalAppt);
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
            // Done after the widgets are filled, so the form shows the edited values while
            // isSaveAppointment compares them with this copy.
            if (originalAppointment != null) {
                _appointment = new CTAppointment(originalAppointment, CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
            }

            show();
        } else {
            // An earlier frame for this appointment is still registered, so it is shown instead of
            // this one.
            _appointment._viewWindow.show();
        }
    }

    /**
     * Field initializers run before the constructor body even though they appear after it, so the
     * handler and the UndoManager already exist when the constructor attaches the handler.
     */
    UndoableEditListener undoHandler = new UndoHandler();

    UndoManager undo = new UndoManager();

    /**
     * Keeps the Undo and Redo items in step with the UndoManager after every edit, undo or redo.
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
     * A CannotUndoException, for example with nothing left to undo, is printed; the menu state is
     * refreshed either way.
     */
    void undoAction_actionPerformed(ActionEvent event) {
        try {
            undo.undo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateUndoStatus();
    }

    /**
     * Same as undo but in the other direction; a failed redo is printed and the menu state still
     * refreshed.
     */
    void redoAction_actionPerformed(ActionEvent event) {
        try {
            undo.redo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateUndoStatus();
    }

    /**
     * Records each edit of the body text, typed or from cut, paste or Clear, so it can be undone,
     * and refreshes the Undo and Redo items.
     */
    class UndoHandler implements UndoableEditListener {
		@Override
        public void undoableEditHappened(UndoableEditEvent e) { 
            undo.addEdit(e.getEdit());
            updateUndoStatus();
        } 
    }

    /**
     * Builds the File, Edit and Help menus and the toolbar, loads the shared icons, sets the voice
     * entries from the appointment's media file name, and registers one SymActionAppointment for
     * every item and button.
     */
    public void initializeMenu() {
        fileMenu.setText(CTProcess._resources.getString("File"));
        fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        fileMenu.setBackground(_backgroundLabelColor);
        _viewAppointmentMenuBar.add(fileMenu);
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic('F');
        fileMenu.add(newAppointmentItem);
        newAppointmentItem.setBackground(_backgroundLabelColor);
        fileMenu.addSeparator();
        fileMenu.add(printSetupItem);
        printSetupItem.setBackground(_backgroundLabelColor);
        fileMenu.add(printItem);
        printItem.setBackground(_backgroundLabelColor);
        fileMenu.addSeparator();
        fileMenu.add(voiceItem);
        voiceItem.setBackground(_backgroundLabelColor);
        fileMenu.addSeparator();
        fileMenu.add(saveItem);
        saveItem.setBackground(_backgroundLabelColor);
        fileMenu.add(closeItem);
        closeItem.setBackground(_backgroundLabelColor);
        editMenu.setText(CTProcess._resources.getString("Edit"));
        editMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        editMenu.setBackground(_backgroundLabelColor);
        _viewAppointmentMenuBar.add(editMenu);
        editMenu.setActionCommand("Edit");
        editMenu.setMnemonic('E');
        // Undo and Redo start disabled; updateUndoStatus enables them once the editor records an
        // edit.
        undoItem.setEnabled(false);
        editMenu.add(undoItem);
        undoItem.setBackground(_backgroundLabelColor);
        redoItem.setEnabled(false);
        editMenu.add(redoItem);
        redoItem.setBackground(_backgroundLabelColor);
        editMenu.add(cutItem);
        cutItem.setBackground(_backgroundLabelColor);
        editMenu.add(copyItem);
        copyItem.setBackground(_backgroundLabelColor);
        editMenu.add(pasteItem);
        pasteItem.setBackground(_backgroundLabelColor);
        editMenu.add(clearItem);
        clearItem.setBackground(_backgroundLabelColor);
        editMenu.add(selectItem);
        selectItem.setBackground(_backgroundLabelColor);
        editMenu.addSeparator();
        editMenu.add(findItem);
        findItem.setBackground(_backgroundLabelColor);
        editMenu.add(replaceItem);
        replaceItem.setBackground(_backgroundLabelColor);
        editMenu.add(spellCheckItem);
        spellCheckItem.setBackground(_backgroundLabelColor);
        helpMenu.setText(CTProcess._resources.getString("Help"));
        helpMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        helpMenu.setBackground(_backgroundLabelColor);
        _viewAppointmentMenuBar.add(helpMenu);
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic('H');
        helpMenu.add(aboutItem);
        aboutItem.setBackground(_backgroundLabelColor);
        helpMenu.add(onlineHelpItem);
        onlineHelpItem.setBackground(_backgroundLabelColor);
        newAppointmentItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        printSetupItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        printItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        closeItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        saveItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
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
        aboutItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        onlineHelpItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
    	_viewAppointmentToolBar.setAlignmentY((float)0.08);
        _viewAppointmentToolBar.setBounds(0, 0, 474, 29);
        saveButton.setDefaultCapable(false);
        saveButton.setToolTipText(CTProcess._resources.getString("SaveAppointment"));
        _viewAppointmentToolBar.add(saveButton);
        _viewAppointmentToolBar.add(Box.createHorizontalStrut(10));

        newAppointmentButton.setDefaultCapable(false);
        newAppointmentButton.setToolTipText(CTProcess._resources.getString("CreateANewAppointment"));
        newAppointmentButton.setMnemonic('M');
        _viewAppointmentToolBar.add(newAppointmentButton);
        _viewAppointmentToolBar.add(Box.createHorizontalStrut(10));

        copyButton.setDefaultCapable(false);
        copyButton.setToolTipText(CTProcess._resources.getString("CopyTheSelectedText"));
        _viewAppointmentToolBar.add(copyButton);

        cutButton.setDefaultCapable(false);
        cutButton.setToolTipText(CTProcess._resources.getString("CutTheSelectedText"));
        _viewAppointmentToolBar.add(cutButton);

        pasteButton.setDefaultCapable(false);
        pasteButton.setToolTipText(CTProcess._resources.getString("PasteTextFromTheClipboard"));
        _viewAppointmentToolBar.add(pasteButton);

        printButton.setDefaultCapable(false);
        printButton.setToolTipText(CTProcess._resources.getString("PrintThisAppointment"));
        _viewAppointmentToolBar.add(printButton);

        spellCheckButton.setDefaultCapable(false);
        spellCheckButton.setToolTipText(CTProcess._resources.getString("SpellChecker"));
        _viewAppointmentToolBar.add(spellCheckButton);

        voiceButton.setDefaultCapable(false);
        voiceButton.setToolTipText(CTProcess._resources.getString("PlayVoiceRecording"));
        _viewAppointmentToolBar.add(voiceButton);


        // Each loaded icon is set on the toolbar button and its menu item, so both show the same
        // image.
        newAppointmentIcon = _process.loadImageIcon("images/bcalendar.gif");
        newAppointmentButton.setIcon(newAppointmentIcon);
        newAppointmentButton.setBackground(_backgroundLabelColor);
        newAppointmentItem.setIcon(newAppointmentIcon);

        copyIcon = _process.loadImageIcon("images/copy.gif");
        copyButton.setIcon(copyIcon);
        copyButton.setBackground(_backgroundLabelColor);
        copyItem.setIcon(copyIcon);

        cutIcon = _process.loadImageIcon("images/cut.gif");
        cutButton.setIcon(cutIcon);
        cutButton.setBackground(_backgroundLabelColor);
        cutItem.setIcon(cutIcon);

        pasteIcon = _process.loadImageIcon("images/paste.gif");
        pasteButton.setIcon(pasteIcon);
        pasteButton.setBackground(_backgroundLabelColor);
        pasteItem.setIcon(pasteIcon);

        printIcon = _process.loadImageIcon("images/printmsg.gif");
        printButton.setIcon(printIcon);
        printButton.setBackground(_backgroundLabelColor);
        printItem.setIcon(printIcon);

        spellCheckIcon = _process.loadImageIcon("images/spellCheck.gif");
        spellCheckButton.setIcon(spellCheckIcon);
        spellCheckButton.setBackground(_backgroundLabelColor);
        spellCheckItem.setIcon(spellCheckIcon);

        voiceIcon = _process.loadImageIcon("images/voice.gif");
        voiceButton.setIcon(voiceIcon);
        voiceButton.setBackground(_backgroundLabelColor);
        voiceItem.setIcon(voiceIcon);

        // The voice button and item are enabled only when the appointment has a non-null,
        // non-empty media file name.
        if (_appointment != null) {
            if (_appointment._mediaFileName != null) {
                if (_appointment._mediaFileName.length() > 0) {
                    voiceButton.setEnabled(true);
                    voiceItem.setEnabled(true);
                } else {
                    voiceButton.setEnabled(false);
                    voiceItem.setEnabled(false);
                }
            }
            else {
                voiceButton.setEnabled(false);
                voiceItem.setEnabled(false);
            }
        }
        else {
            voiceButton.setEnabled(false);
            voiceItem.setEnabled(false);
        }

        _viewAppointmentToolBar.add(Box.createHorizontalStrut(10));

        // A single listener instance serves every item and button and tells them apart by event
        // source.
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
    
    /**
     * Adds 96 entries, one day of quarter hours, starting at hour:min rounded down to a quarter
     * and wrapping past midnight, in 12-hour text with localized AM and PM suffixes. A negative
     * minute leaves the box empty. Example: hour 23, minute 50 rounds to 45, giving 11:45 PM, then
     * 12:00 AM, 12:15 AM and so on up to 11:30 PM.
     */
    void fillComboBox(JComboBox cb, int hour, int min) {
        int tmpHour = hour; 
        int tmpMin = min;
 
        if (tmpMin < 0)
            return;

        // Rounds down to the quarter: 14 gives 0, 29 gives 15, 44 gives 30, and 45 or more stays
        // or becomes 45.
        if (tmpMin < 15)
            tmpMin = 0;
        else if (tmpMin < 30)
            tmpMin = 15;
        else if (tmpMin < 45)
            tmpMin = 30;
        else if (tmpMin > 45)
            tmpMin = 45;

        String tmp00 = new String("00");
        String tmp15 = new String("15");
        String tmp30 = new String("30");
        String tmp45 = new String("45");
        String minute;

        for (int index = 0; index < (24 * 4); index++) {
            switch (tmpMin) {
                case 15:
                    minute = tmp15;
                    break;
                case 30:
                    minute = tmp30;
                    break;
                case 45:
                    minute = tmp45;
                    break;
                default:
                    minute = tmp00;
                    break;
            }

            // Hour 0 shows as 12 AM, 1 to 11 as AM, 12 as 12 PM, and 13 to 23 as the hour minus 12
            // with PM, so 14:30 becomes 2:30 PM.
            if (tmpHour < 12) {
                if (tmpHour == 0) {
                    cb.addItem(new StringBuilder().append(Integer.toString(12)).append(":").append(minute).append(" ").append(CTProcess._resources.getString("AM")).toString());
                } else {
                    cb.addItem(new StringBuilder().append(Integer.toString(tmpHour)).append(":").append(minute).append(" ").append(CTProcess._resources.getString("AM")).toString());
                }
            } else {
                if (tmpHour == 12) {
                    cb.addItem(new StringBuilder().append(Integer.toString(tmpHour)).append(":").append(minute).append(" ").append(CTProcess._resources.getString("PM")).toString());
                } else {
                    if ((tmpHour - 24) == 0) {
                        cb.addItem(new StringBuilder().append(Integer.toString(12)).append(":").append(minute).append(" ").append(CTProcess._resources.getString("AM")).toString());
                    } else if ((tmpHour - 24) > 0) {
                        cb.addItem(new StringBuilder().append(Integer.toString((tmpHour - 24))).append(":").append(minute).append(" ").append(CTProcess._resources.getString("AM")).toString());
                    } else {
                        cb.addItem(new StringBuilder().append(Integer.toString((tmpHour - 12))).append(":").append(minute).append(" ").append(CTProcess._resources.getString("PM")).toString());
                    }
                }
            }

            // Steps 15 minutes; passing 45 rolls over to the next hour, and hour 24 wraps to 0 so
            // the list continues into the next morning.
            tmpMin += 15;

            if (tmpMin > 45) {
                tmpMin = 0;
                tmpHour++;

                if (tmpHour >= 24) {
                    tmpHour = 0;
                }

                if (tmpHour >= 48) {
                    tmpHour = 0;
                }
            }
        } 
    }

    /**
     * DefaultComboBoxModel selects the first item added, so the returned box shows its starting
     * time as the selection.
     */
    JComboBox createTimeComboBox(int hour, int min) {
        JComboBox cb = new JComboBox();

        fillComboBox(cb, hour, min);

        return cb;
    } 

    /**
     * Twenty labels that pair by index with reminderIntervalsInt. Saving parses the chosen label
     * back into minutes instead of using its index, so each label must read as a number token
     * followed by a unit token.
     */
    String[] reminderIntervals = { CTProcess._resources.getString("0Minutes"), CTProcess._resources.getString("5Minutes"), CTProcess._resources.getString("20Minutes"), CTProcess._resources.getString("0_5Hours"), CTProcess._resources.getString("1Hour"), CTProcess._resources.getString("2Hour"), CTProcess._resources.getString("3Hour"), CTProcess._resources.getString("4Hour"), CTProcess._resources.getString("5Hour"), CTProcess._resources.getString("6Hour"), CTProcess._resources.getString("7Hour"), CTProcess._resources.getString("8Hour"), CTProcess._resources.getString("9Hour"), CTProcess._resources.getString("10Hour"), CTProcess._resources.getString("11Hour"), CTProcess._resources.getString("0_5Days"), CTProcess._resources.getString("1Day"), CTProcess._resources.getString("1_5Days"), CTProcess._resources.getString("2Days"), CTProcess._resources.getString("3Days") };
    int[] reminderIntervalsInt; 

    /**
     * Adds all 20 labels, then selects the one whose minute value equals minutes. The values are
     * distinct, so at most one matches; with no match the first label stays selected.
     */
    void fillReminderComboBox(JComboBox cb, int minutes) {
        for (int index = 0; index < 20; index++) {
            cb.addItem(reminderIntervals[index]);
        }

        for (int index = 0; index < 20; index++) {
            if (reminderIntervalsInt[index] == minutes) {
                cb.setSelectedIndex(index);
            }
        }

    } 

    JComboBox createReminderComboBox(int minutes) {
        JComboBox cb = new JComboBox();

        fillReminderComboBox(cb, minutes);

        return cb;
    } 

    /**
     * Scans every folder entry and reports a conflict if the new span intersects one. Spans that
     * only touch do not conflict: existing 9:00-10:00 against new 10:00-11:00 fails every test,
     * since 10:00 is not before the existing end and the new span does not cover the old one. New
     * 9:30-10:30 conflicts because 9:30 lies strictly inside.
     */
    public boolean appointmentOverlap(Date newStartTime, Date newEndTime, boolean newAppt) {
        long newStart = newStartTime.getTime();
        long newEnd = newEndTime.getTime();

        for (int index = 0; index < _folder.getNumberOfObjects(); index++) {
            // Entries are cast to CTAppointment; null entries are skipped.
            CTAppointment appt = (CTAppointment) _folder.getNth(index);

            if (appt != null) {
                // getDate serves as the existing item's start and getEndTime as its end.
                Date startTime = appt.getDate();
                Date endTime = appt.getEndTime();
                long startValue = startTime.getTime();
                long endValue = endTime.getTime();

                // Two items with the same start time but different end
                // times count as an overlap conflict.

                if (((newStart > startValue) && (newStart < endValue)) || ((newEnd > startValue) && (newEnd < endValue)) || ((newStart == startValue) && (newEnd == endValue)) || ((newStart <= startValue) && (newEnd >= endValue))) {
                    // A new appointment has no folder entry of its own, so any match counts. An
                    // edit ignores the entry that is the same object as _appointment, compared by
                    // reference.
                    if (newAppt) {
                        return true;
                    } else if (appt == _appointment) {
                        // the appointment being edited does not conflict with itself
                    } else {
                        return true;
                    }
                }
            }
        }

        return false;
    } 

    /**
     * Runs for every state change of the weekly button, including when another button in the group
     * deselects it, and enables the weekday boxes exactly while weekly is selected.
     */
    public void stateChanged(ChangeEvent event) {
        Object object = event.getSource();

        if (object == _weeklyButton) {
            if (_weeklyButton.isSelected()) {
                _monDayEvent.setEnabled(true);
                _tuesDayEvent.setEnabled(true);
                _wedDayEvent.setEnabled(true);
                _thursDayEvent.setEnabled(true);
                _friDayEvent.setEnabled(true);
                _saturDayEvent.setEnabled(true);
                _sunDayEvent.setEnabled(true);
            } else {
                _monDayEvent.setEnabled(false);
                _tuesDayEvent.setEnabled(false);
                _wedDayEvent.setEnabled(false);
                _thursDayEvent.setEnabled(false);
                _friDayEvent.setEnabled(false);
                _saturDayEvent.setEnabled(false);
                _sunDayEvent.setEnabled(false);
            }
        }
    } 

    /**
     * Validates the form, writes it into the appointment and stores it. With force, the subject
     * check is skipped and the method returns right after writing, without touching the folder,
     * view, scheduler or window registration. Returns false when a check fails, and the frame
     * stays open.
     */
    public boolean saveItem(boolean force) {
        // Cleared so the reminder queued below starts from a zero notify time; saveAppointment
        // clears it again.
        _appointment._reminderNotifyTime.setTime(0);

        // A subject is required unless forced; the error box names the problem and nothing is
        // written.
        if ((_subjectField.getText().length() == 0) && !force) {
            CTProcess._messageBox.ErrorMessageBox(_thisFrame, CTProcess._resources.getString("EnterASubject"), CTProcess._resources.getString("InvalidSubject"));
            return false;
        }

        if (!saveAppointment(force)) {
            return false;
        }

        if (force) {
            return true;
        }

        // A new appointment is added to the folder; an edited one replaces its entry through
        // updateElement.
        if (_bNewAppointment) {
            _folder.add(_appointment, false);
        } else {
            _folder.updateElement(_appointment);
        }

        _view.updateAppointmentPanel(_appointment.getStartTime());
        // The scheduler's reminder for this appointment is removed first, and a new one is queued
        // only while Reminder is selected, using the saved start, interval, type, day mask and
        // subject.
        CTProcess._process._scheduler.deleteReminder(_appointment);

        if (_appointment.isReminder()) {
            _process._scheduler.queueObject(_appointment, _appointment.getStartTime(),
            	_appointment.getReminderInterval(), _appointment._appointmentType,
            	_appointment._dayMask, _appointment.getSubject(), _appointment._reminderNotifyTime);
        }

        // Clearing the registration lets the next opening of this appointment build a new frame.
        _appointment._viewWindow = null;

        return true;
    } 

    /**
     * Copies every widget into _appointment, turning the 12-hour combo text and the reminder label
     * back into numbers, and checks that the end is not before the start and that nothing
     * overlaps. Fields are written as it goes, so a false return still leaves the earlier fields,
     * including the start time, changed in the appointment. force turns both checks off.
     */
    public boolean saveAppointment(boolean force) {
        _appointment.setLocation(_locationField.getText());
        _appointment.setSubject(_subjectField.getText());
        _appointment.setText(_editor.getText());
        _appointment.setAllDayEvent(_allDayEvent.isSelected());
        _appointment.setPrivate(_private.isSelected());
        _appointment._reminderNotifyTime.setTime(0);

        // The picker supplies the day; the hour and minute are set on this date below.
        Date startTime = _startTimeField.selectedDate();
        Integer hours;
        Integer minutes;

        // An all-day event is stored as 8:00 to 17:00 on the chosen days, whatever the combo boxes
        // show.
        if (_appointment.isAllDayEvent()) {
            hours = new Integer(8);
            minutes = new Integer(0);
        } else {
            // Splits an entry such as 12:30 AM into time and suffix, then the time into hours and
            // minutes. PM adds 12 except to 12 itself, and 12 AM becomes 0: 12:30 AM gives 0:30,
            // 12:15 PM stays 12:15, and 1:45 PM gives 13:45.
            StringTokenizer st = new StringTokenizer(_startTimeCB.getSelectedItem() + " ", " ");
            String time = st.nextToken();
            String AMPM = st.nextToken();

            st = new StringTokenizer(new StringBuilder().append(time).append(":").toString(), ":");
            hours = new Integer(st.nextToken());
            minutes = new Integer(st.nextToken());

            if (AMPM.compareTo(CTProcess._resources.getString("PM")) == 0) {
                if (hours.intValue() != 12) {
                    hours = new Integer(hours.intValue() + 12);
                }
            } else {
                if (hours.intValue() == 12) {
                    hours = new Integer(0);
                }
            }
        }

        // Sets minutes, hours and seconds on the picker's date and keeps its day.
        startTime.setMinutes(minutes.intValue());
        startTime.setHours(hours.intValue());
        startTime.setSeconds(0);
        _appointment.setStartTime(startTime);

        Date endTime = _endTimeField.selectedDate();

        if (_appointment.isAllDayEvent()) {
            hours = new Integer(17);
            minutes = new Integer(0);
        } else {
            StringTokenizer st = new StringTokenizer(_endTimeCB.getSelectedItem() + " ", " ");
            String time = st.nextToken();
            String AMPM = st.nextToken();

            st = new StringTokenizer(new StringBuilder().append(time).append(":").toString(), ":");
            hours = new Integer(st.nextToken());
            minutes = new Integer(st.nextToken());

            if (AMPM.compareTo(CTProcess._resources.getString("PM")) == 0) {
                if (hours.intValue() != 12) {
                    hours = new Integer(hours.intValue() + 12);
                }
            } else {
                if (hours.intValue() == 12) {
                    hours = new Integer(0);
                }
            }
        }

        endTime.setMinutes(minutes.intValue());
        endTime.setHours(hours.intValue());
        endTime.setSeconds(0);
        
        // Unless forced, rejects an end earlier than the start. Equal start and end pass, because
        // after returns false for equal times.
        if (!((startTime != endTime) && !startTime.after(endTime))) {
            if (!force) {
                CTProcess._messageBox.ErrorMessageBox(_thisFrame, CTProcess._resources.getString("EnterAValidEndTime."), CTProcess._resources.getString("InvalidEndTime"));
                return false;
            }
        }

        // The end time is written only after the order check, so a rejected end leaves the old end
        // in the appointment.
        _appointment.setEndTime(endTime);

        // Passes _bNewAppointment so an edit does not conflict with its own folder entry.
        if (appointmentOverlap(startTime, endTime, _bNewAppointment)) {
            if (!force) {
                CTProcess._messageBox.ErrorMessageBox(_thisFrame, CTProcess._resources.getString("YouAlreadyHaveAnAppointmentThatOverlapsThisAppointment"), CTProcess._resources.getString("InvalidEndTime"));
                return false;
            }
        }

        // Turns the chosen label into minutes from its leading number and unit word. 0.5 and 1.5
        // are handled apart because they are not integers: 0.5 with the Hours unit gives 30, 0.5
        // with any other unit 720, and 1.5 gives 2160. The Hour unit gives 60 per hour, so 3 gives
        // 180; any other unit counts days, so 2 gives 2880.
        int min = 0;
        StringTokenizer st = new StringTokenizer(_reminderCB.getSelectedItem() + " ", " ");
        String numberStr = st.nextToken();
        Integer number;

        if ((numberStr.compareTo("0.5") == 0) || (numberStr.compareTo("1.5") == 0)) {
            number = new Integer("0");
        } else {
            // Any other first token must be an integer; otherwise the Integer constructor throws
            // NumberFormatException.
            number = new Integer(numberStr);
        }

        String units = st.nextToken();

        if (units.compareTo(CTProcess._resources.getString("Minutes")) == 0) {
            min = number.intValue();
        } else {
            if (units.compareTo(CTProcess._resources.getString("Hours")) == 0) {
                if (numberStr.compareTo("0.5") == 0) {
                    min = 30;
                }
            } else if (units.compareTo(CTProcess._resources.getString("Hour")) == 0) {
                min = 60 * number.intValue();
            } else {
                if (numberStr.compareTo("0.5") == 0) {
                    min = 720;
                } else if (numberStr.compareTo("1.5") == 0) {
                    min = 2160;
                } else {
                    min = 24 * 60 * number.intValue();
                }
            }
        }

        _appointment.setReminderInterval(min);
        _appointment.setReminder(_reminder.isSelected());

        // Maps the selected recurrence button back to the appointment, defaulting to setDay when
        // Normal is selected.
        if (_weeklyButton.isSelected()) {
            _appointment.setWeekly();
        } else if (_monthlyButton.isSelected()) {
            _appointment.setMonthly();
        } else if (_yearlyButton.isSelected()) {
            _appointment.setAnnual();
        } else {
            _appointment.setDay();
        }

        // The weekday flags are copied whether or not the boxes are enabled.
        _appointment.setMonday(_monDayEvent.isSelected());
        _appointment.setTuesday(_tuesDayEvent.isSelected());
        _appointment.setWednesday(_wedDayEvent.isSelected());
        _appointment.setThursday(_thursDayEvent.isSelected());
        _appointment.setFriday(_friDayEvent.isSelected());
        _appointment.setSaturday(_saturDayEvent.isSelected());
        _appointment.setSunday(_sunDayEvent.isSelected());

        return true;
    } 

    /**
     * Reports whether closing should offer to save: true after printing with edits, for any new
     * appointment, or when any widget differs from _appointment. It repeats saveAppointment's time
     * and reminder parsing so it compares like with like, and returns at the first difference.
     */
    public boolean isSaveAppointment() {
        if (_printedEdits) {
            return true;
        }
        if (_bNewAppointment) {
            return true;
        }

        if (_appointment.getLocation().compareTo(_locationField.getText()) != 0) {
            return true;
        }

        if (_appointment.getSubject().compareTo(_subjectField.getText()) != 0) {
            return true;
        }


        // Body text is compared only when the appointment has text; null text is not counted as a
        // change here.
        if (_appointment.getText(true) != null) {
            if (_appointment.getText(true).compareTo(_editor.getText()) != 0)
                return true;
        }

        if (_appointment.isAllDayEvent() != _allDayEvent.isSelected()) {
            return true;
        }

        // Compares month, day and year of the start picker with the stored start before comparing
        // times.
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
        Integer hours;
        Integer minutes;

        // Uses the same 8:00 and 17:00 rule as saveAppointment, so an all-day event saved earlier
        // does not show as changed.
        if (_allDayEvent.isSelected()) {
            hours = new Integer(8);
            minutes = new Integer(0);
        } else {
            StringTokenizer st = new StringTokenizer(_startTimeCB.getSelectedItem() + " ", " ");
            String time = st.nextToken();
            String AMPM = st.nextToken();

            st = new StringTokenizer(new StringBuilder().append(time).append(":").toString(), ":");
            hours = new Integer(st.nextToken());
            minutes = new Integer(st.nextToken());

            if (AMPM.compareTo(CTProcess._resources.getString("PM")) == 0) {
                if (hours.intValue() != 12) {
                    hours = new Integer(hours.intValue() + 12);
                }
            } else {
                if (hours.intValue() == 12) {
                    hours = new Integer(0);
                }
            }
        }

        // Only hours and minutes are compared; seconds play no part.
        startTime.setMinutes(minutes.intValue());
        startTime.setHours(hours.intValue());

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

        if (_allDayEvent.isSelected()) {
            hours = new Integer(17);
            minutes = new Integer(0);
        } else {
            StringTokenizer st = new StringTokenizer(_endTimeCB.getSelectedItem() + " ", " ");
            String time = st.nextToken();
            String AMPM = st.nextToken();

            st = new StringTokenizer(new StringBuilder().append(time).append(":").toString(), ":");
            hours = new Integer(st.nextToken());
            minutes = new Integer(st.nextToken());

            if (AMPM.compareTo(CTProcess._resources.getString("PM")) == 0) {
                if (hours.intValue() != 12) {
                    hours = new Integer(hours.intValue() + 12);
                }
            } else {
                if (hours.intValue() == 12) {
                    hours = new Integer(0);
                }
            }
        }

        endTime.setMinutes(minutes.intValue());
        endTime.setHours(hours.intValue());

        if (endTime.getHours() != _appointment.getEndTime().getHours()) {
            return true;
        }

        if (endTime.getMinutes() != _appointment.getEndTime().getMinutes()) {
            return true;
        }

        // Parses the reminder label into minutes in the same way as saveAppointment and compares
        // it with the stored interval.
        int min = 0;
        StringTokenizer st = new StringTokenizer(_reminderCB.getSelectedItem() + " ", " ");
        String numberStr = st.nextToken();
        Integer number;

        if ((numberStr.compareTo("0.5") == 0) || (numberStr.compareTo("1.5") == 0)) {
            number = new Integer("0");
        } else {
            number = new Integer(numberStr);
        }

        String units = st.nextToken();

        if (units.compareTo(CTProcess._resources.getString("Minutes")) == 0) {
            min = number.intValue();
        } else {
            if (units.compareTo(CTProcess._resources.getString("Hours")) == 0) {
                if (numberStr.compareTo("0.5") == 0) {
                    min = 30;
                }
            } else if (units.compareTo(CTProcess._resources.getString("Hour")) == 0) {
                min = 60 * number.intValue();
            } else {
                if (numberStr.compareTo("0.5") == 0) {
                    min = 720;
                } else if (numberStr.compareTo("1.5") == 0) {
                    min = 2160;
                } else {
                    min = 24 * 60 * number.intValue();
                }
            }
        }

        if (_appointment.getReminderInterval() != min) {
            return true;
        }

        if (_appointment.isReminder() != _reminder.isSelected()) {
            return true;
        }

        // Each recurrence button is compared with the matching recurrence flag of the appointment.
        if (_dayButton.isSelected() != _appointment.isDaily()) {
            return true;
        }

        if (_weeklyButton.isSelected() != _appointment.isWeekly()) {
            return true;
        }

        if (_monthlyButton.isSelected() != _appointment.isMonthly()) {
            return true;
        }

        if (_yearlyButton.isSelected() != _appointment.isYearly()) {
            return true;
        }

        // Each weekday box is compared with its stored flag, enabled or not.
        if (_appointment.isMonday() != _monDayEvent.isSelected()) {
            return true;
        }

        if (_appointment.isTuesday() != _tuesDayEvent.isSelected()) {
            return true;
        }

        if (_appointment.isWednesday() != _wedDayEvent.isSelected()) {
            return true;
        }

        if (_appointment.isThursday() != _thursDayEvent.isSelected()) {
            return true;
        }

        if (_appointment.isFriday() != _friDayEvent.isSelected()) {
            return true;
        }

        if (_appointment.isSaturday() != _saturDayEvent.isSelected()) {
            return true;
        }

        if (_appointment.isSunday() != _sunDayEvent.isSelected()) {
            return true;
        }

        return false;
    } 
    
    /**
     * Dispatches by comparing the event source with each item and button; a menu item and its
     * toolbar button, such as printItem and printButton, run the same branch.
     */
    class SymActionAppointment implements ActionListener {
    	@Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            
            // With a non-empty media file name, fetches the recording to a local file through
            // CTProgramUtil.TransferDataFile and plays it; a null result plays nothing. A null
            // name returns at once, and an empty name falls through the remaining checks, none of
            // which match.
            if ((object == voiceItem) || (object == voiceButton)) {
                if (_appointment._mediaFileName == null) {
                    return;
                }

                if (_appointment._mediaFileName.length() > 0) {
                	String localFileName = null;
                	
                	localFileName = CTProgramUtil.TransferDataFile(CTProcess._user.getLoginName(), _appointment._mediaFileName, null, false, CTProcess._keethaServerConnection, 1003, CTProcess._keethaFrame);
                	
                	if (localFileName != null)
                	{
                        // Stops any sound already playing before starting the recording.
                        _process._soundPlayer.stop();
                        _process._soundPlayer.start(localFileName, false);
                	}

                    return;
                }
            }

            // Asks the calendar view from the view manager to start a new appointment, which opens
            // its own frame.
            if ((object == newAppointmentButton) || (object == newAppointmentItem)) {
                ((CTViewManager) _process.getViewManager())._ctCalendarView.newObject();
            }

            // The frame is disposed only after a successful save; a failed check has already shown
            // its error and keeps the frame open.
            if ((object == saveButton) || (object == saveItem)) {
                if (!saveItem(false)) {
                    return;
                }

                _appointment._viewWindow = null;
                dispose();
            }

            // Opens the page dialog with the kept format, or the printer's default the first time,
            // and keeps the result for later prints.
            if (object == printSetupItem) {
                if (printerJob == null) {
                    printerJob = PrinterJob.getPrinterJob();
                }

                if (pageFormat == null) {
                    pageFormat = printerJob.defaultPage();
                }

                pageFormat = printerJob.pageDialog(pageFormat);
            }

            // Marks _printedEdits before saveAppointment copies the widgets into the appointment,
            // because the change check would see no difference afterwards. The appointment is then
            // printed as the Printable in its updated form.
            if ((object == printItem) || (object == printButton)) {
                if (isSaveAppointment()) _printedEdits = true;
                saveAppointment(false);

                if (printerJob == null) {
                    printerJob = PrinterJob.getPrinterJob();
                }

                if (pageFormat == null) {
                    pageFormat = printerJob.defaultPage();
                }

                printerJob.setPrintable(_appointment, pageFormat);

                if (printerJob.printDialog()) {
                    try {
                        printerJob.print();
                    } catch (PrinterException pe) {
                        System.err.println(CTProcess._resources.getString("ErrorPrintingTheCurrentSymbolCanvas"));
                    }
                }

                // The job is dropped after each print, so the next print or setup gets a new one,
                // while pageFormat is kept.
                printerJob = null;
            }

            // Same choice as closing the window, except that a failed save just keeps the frame
            // open.
            if (object == closeItem) {
                if (isSaveAppointment()) {
                    if (CTProcess._messageBox.YesNoMessageBox(_thisFrame, CTProcess._resources.getString("DoYouWantToSaveThisInformation"), CTProcess._resources.getString("SaveInformation")) == 0) {
                        if (saveItem(false)) {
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

            if (object == undoItem) {
                undoAction_actionPerformed(event);
            }

            if (object == redoItem) {
                redoAction_actionPerformed(event);
            }

            if ((object == cutItem) || (object == cutButton)) {
                cutAction_actionPerformed(event);
            }

            if ((object == copyItem) || (object == copyButton)) {
                copyAction_actionPerformed(event);
            }

            if ((object == pasteItem) || (object == pasteButton)) {
                pasteAction_actionPerformed(event);
            }

            // Removing all text through the selection changes the document, so the undo handler
            // records it and Clear can be undone.
            if (object == clearItem) {
                _editor.selectAll();
                _editor.replaceSelection("");
            }

            if (object == selectItem) {
                _editor.selectAll();
            }

            // Find and Replace open dialogs that work on the body text editor, with this frame as
            // parent.
            if (object == findItem) {
                FindStringDialog dialog = new FindStringDialog(_thisFrame, _editor);
                dialog.showDialog();
            }

            if (object == replaceItem) {
                FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog(_thisFrame, _editor);
                dialog.showDialog();
            }

            if (object == aboutItem) {
                CTProcess._process.displaySplashScreen(_thisFrame);
            }

            // The help object is created and initialized only on first use and kept on the process
            // for later calls.
            if (object == onlineHelpItem) {
                if (CTProcess._process._ctKeethaHelp == null) {
                    CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
                    CTKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
                }

                if (CTProcess._process._ctKeethaHelp != null)
                {
                    CTKeethaHelp.showHelp(null, true, "Creating_an_Appointment");
                }
            }

            // In an applet the frame is repainted first. The parser and dialog use the shared
            // CTProcess._ssce checker with its comparator, user lexicons and minimum suggestion
            // depth, and check the body text.
            if ((object == spellCheckItem) || (object == spellCheckButton)) {
                if (CTProcess.isApplet())
                {
                    _thisFrame.repaint();
                }

                JTextAreaWordParser parser = new JTextAreaWordParser(_editor, CTProcess._ssce.getOption(4096), false);
                JSpellCheckDlg spellDialog = new JSpellCheckDlg(_thisFrame, CTProcess._ssce, parser, CTProcess._ssce.comparator, CTProcess._ssce.userLexicons);
                spellDialog.minSuggestDepth = CTProcess._ssce.minSuggestDepth;
                spellDialog.setVisible(true);
            }
        }
    } 
}
