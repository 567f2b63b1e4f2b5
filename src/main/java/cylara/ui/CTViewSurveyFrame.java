/*
 * Shows one survey in an editable window and writes the edits back into a CTSurvey when the user
 * saves. The constructor picks or builds the survey and links it to this frame through its
 * _viewWindow field, so a survey that already has a window is only brought forward. It then lays
 * out header fields above a tabbed description editor and calls initializeMenu to build the menus
 * and toolbar. Every menu item and toolbar button reports to one SymActionSurvey listener, which
 * routes each click to editing, undo, print, help, spell-check or save code. Saving runs
 * saveSurveyInfo to copy the fields into the survey, then adds or updates it in the folder and
 * refreshes the view.
 */
package cylara.ui;

import cylara.common.CTFolder;
import cylara.common.CTKeethaHelp;
import cylara.common.CTSurvey;
import cylara.common.CTView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * One frame serves one survey. Callers create an instance for its side effect: either it builds
 * and shows a new window, or it reshows the window the survey already has.
 */
public class CTViewSurveyFrame extends JFrame
{
    JMenuBar _viewSurveyMenuBar     = new JMenuBar();

    /**
     * Read from the process-wide colour set while the fields are initialised, so
     * CTProcess._process must already be set before any frame is constructed. The same colour
     * fills the panels, menus and most toolbar buttons.
     */
    Color backgroundLabel = CTProcess._process._colors._SurveyFrameBackground;
    JMenu fileMenu                 = new JMenu();
    JMenuItem newSurveyItem         = new JMenuItem("New Survey");
    JMenuItem printSetupItem        = new JMenuItem("Print Page Setup");
    JMenuItem printItem             = new JMenuItem("Print");
    JMenuItem closeItem             = new JMenuItem("Close");
    JMenuItem saveItem              = new JMenuItem("Save Survey");
    JMenu editMenu                 = new JMenu();
    JMenuItem  undoItem             = new JMenuItem("Undo");
    JMenuItem  redoItem             = new JMenuItem("Redo");
    JMenuItem cutItem               = new JMenuItem("Cut");
    JMenuItem copyItem              = new JMenuItem("Copy");
    JMenuItem pasteItem             = new JMenuItem("Paste");
    JMenuItem clearItem             = new JMenuItem("Clear");
    JMenuItem selectItem            = new JMenuItem("Select All");
    JMenuItem findItem              = new JMenuItem("Find");
    JMenuItem replaceItem           = new JMenuItem("Replace");
    JMenuItem spellCheckItem        = new JMenuItem("Spell Checker");
    JMenu helpMenu                 = new JMenu();
    JMenuItem aboutItem             = new JMenuItem("About");
    JMenuItem onlineHelpItem         = new JMenuItem("Online Help");
    ImageIcon newSurveyIcon;
    JButton newSurveyButton         = new JButton();
    ImageIcon copyIcon;
    JButton copyButton              = new JButton();
    ImageIcon pasteIcon;
    JButton pasteButton             = new JButton();
    ImageIcon printIcon;
    JButton printButton             = new JButton();
    ImageIcon attachIcon;
    JButton attachButton            = new JButton();
    JButton saveButton            = new JButton("Save");
    ImageIcon spellCheckIcon;
    JButton spellCheckButton        = new JButton();
    ImageIcon cutIcon;
    JButton cutButton               = new JButton();
    JToolBar _viewSurveyToolBar      = new JToolBar();
    CTProcess  _process                 = null;
    public JScrollPane    _JScrollPane            = null;
    /**
     * Holds the survey description. Its document feeds the undo manager, and its text is what
     * saveSurveyInfo stores and what cut, copy, paste, clear, find, replace and spell-check work
     * on.
     */
    public JTextArea      _editor                 = null;

    /**
     * The survey that every save, print and close acts on. When the constructor is given an
     * originalSurvey, this ends up as that survey rather than the one the fields were filled from.
     */
    CTSurvey  _Survey                  = null;
    SymActionSurvey       _lSymAction             = null;
    public JButton         _dialBPhone             = null;
    public JButton         _dialHPhone             = null;
    public JButton         _dialMPhone             = null;
    JPanel                SurveyPanel            = null;
    JTextField            _surveyNameField         = null;
    JTextField            _surveyIDField         = null;
    JTextField            _surveyDescriptionField         = null;
    /**
     * The two date fields hold only the day. The matching combo boxes hold the time of day in
     * quarter hours, and saveSurveyInfo merges each pair into one Date.
     */
    CTDateField           _startTimeField     = new CTDateField();
    CTDateField           _endTimeField = new CTDateField();
    JTextField            _phoneNumberField         = null;
    JTextField            _SMSNumberField         = null;
    JComboBox             _startTimeCB            = null;
    JComboBox             _endTimeCB              = null;
    /**
     * Created lazily and set back to null after every print, so each print starts with a fresh
     * job.
     */
    PrinterJob            printerJob              = null;
    /**
     * Kept for the life of the frame, so a layout picked in Print Page Setup is reused by every
     * later print.
     */
    PageFormat            pageFormat              = null;
    CTFolder              _folder                 = null;
    /**
     * True only when the constructor made a new survey with a fresh ID. saveItem then adds the
     * survey to the folder instead of updating an existing element.
     */
    boolean               _newSurvey              = false;
    CTView                _view                   = null;

    /**
     * Strut sizes. Each HGAP constant is N pixels wide and 1 high, and each VGAP constant is 1
     * wide and N high.
     */
    public static Dimension HGAP2      = new Dimension(2,1);
    public static Dimension VGAP2      = new Dimension(1,2);

    public static Dimension HGAP5      = new Dimension(5,1);
    public static Dimension VGAP5      = new Dimension(1,5);

    public static Dimension HGAP10     = new Dimension(10,1);
    public static Dimension VGAP10     = new Dimension(1,10);

    public static Dimension HGAP15     = new Dimension(15,1);
    public static Dimension VGAP15     = new Dimension(1,15);

    public static Dimension HGAP20     = new Dimension(20,1);
    public static Dimension VGAP20     = new Dimension(1,20);

    public static Dimension HGAP25     = new Dimension(25,1);
    public static Dimension VGAP25     = new Dimension(1,25);

    public static Dimension HGAP30     = new Dimension(30,1);
    public static Dimension VGAP30     = new Dimension(1,30);
    /**
     * Reference to this frame, used as the parent of message boxes and dialogs opened from the
     * anonymous and inner listener classes.
     */
    public CTViewSurveyFrame _thisFrame = null;


    /**
     * Places comp in panel at column x, row y, spanning w by h cells, with the given fill and
     * weights and a 5-pixel inset on every side. The panel's layout must be a GridBagLayout, or
     * the cast throws ClassCastException. The component is added without constraints, and the
     * setConstraints call that follows supplies the constraints the layout uses when it lays the
     * panel out.
     */
    static void addToGridBag(JPanel panel, Component comp,
                             int fill,  int anchor,
                             int x,  int y,
                             int w,  int h,
                             double weightx, double weighty) {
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

    /**
     * Three cases. If Survey is null, a fresh survey is built from the given name, description and
     * times. If Survey is non-null and newSurvey is set, Survey is copied into a new survey.
     * Otherwise Survey itself is edited. Both new cases draw the next ID through the user's server
     * connection and set _newSurvey. The Date arguments are used only in the null case, and
     * getHours is later called on the survey's times, so those times must not be null.
     */
    public CTViewSurveyFrame(CTProcess process, CTSurvey Survey, CTFolder folder, CTView view,
                            boolean newSurvey, CTSurvey originalSurvey,
                            Date startTime, Date endTime, String surveyName, String surveyDescription)
    {
        _process    = process;
        _thisFrame  = this;
        _folder     = folder;
        _view       = view;
        _Survey    = Survey;
        int surveyId = 0;


        // New Survey

        if (Survey == null)
        {
            // The new survey is tied to the shared server connection and the current login name.
            _Survey = new CTSurvey(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());

            _Survey.setSurveyName(surveyName);
            _Survey.setSurveyDescription(surveyDescription);
            _Survey.setStartTime(startTime);
            _Survey.setEndTime(endTime);

            // The ID comes from the server each time a new survey is made, so two new frames never
            // reuse the ID shown in the read-only ID field.
            surveyId = CTProcess._user.getNextSurveyID(CTProcess._keethaServerConnection);
            _Survey.setSurveyID(surveyId);
            _newSurvey  = true;
        }
        else
        {
            if (newSurvey)
            {
                // The copy constructor takes the original's content. It then gets its own ID, so
                // saving adds a separate survey instead of overwriting the source.
                _Survey = new CTSurvey(Survey, CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
                surveyId = CTProcess._user.getNextSurveyID(CTProcess._keethaServerConnection);
                _Survey.setSurveyID(surveyId);
                _newSurvey  = true;
            }
        }

        // Claims the survey for this frame before anything is built. If the survey already has a
        // window, the else branch only shows that window again, and this object stays empty and is
        // never made visible.
        if (_Survey._viewWindow == null)
        {
        _Survey._viewWindow = this;

        setIconImage(CTProcess._process._programIcon);

        JPanel viewSurveyToolBar = new JPanel();
        viewSurveyToolBar.setBackground(backgroundLabel);
        JPanel headerToolBar = new JPanel();

        // The title joins the program name from the resource bundle with the survey name as it was
        // when the frame opened. Later renames in the name field do not change it.
        setTitle(CTProcess._resources.getString("ProgramName") + " : " + _Survey.getSurveyName());

        // Fills _viewSurveyMenuBar and _viewSurveyToolBar and wires every item and button to one
        // SymActionSurvey. It must run before the toolbar panel below adds _viewSurveyToolBar, or
        // that panel would show an empty bar.
        initializeMenu();

        setJMenuBar(_viewSurveyMenuBar);

        setSize(770, 650);
        viewSurveyToolBar.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0) );

        viewSurveyToolBar.setBounds(0, 0, 488, 33);
        viewSurveyToolBar.add(_viewSurveyToolBar);
        headerToolBar.setLayout(new BorderLayout());

        JPanel cont = new JPanel();
        cont.setLayout(new GridBagLayout());
        cont.setBackground(backgroundLabel);

        headerToolBar.add(BorderLayout.NORTH, viewSurveyToolBar);

        int row = 0;

    // Create the survey ID, name and time panel

        JPanel fieldPan1 = new JPanel();
        fieldPan1.setLayout(new GridBagLayout());
        fieldPan1.setBorder(new EmptyBorder(4,4,4,4));
        fieldPan1.setBackground(backgroundLabel);

        // fieldPan1 takes column 0 and fieldPan2 takes column 1 of the same row in cont. Both have
        // horizontal weight 0.7, so they share extra width equally.
        addToGridBag(cont, fieldPan1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, 0.7, 0);

        int subRow = 0;

        // Each row puts a label in column 0 and a value in column 1. The value call uses subRow++,
        // so the row advances only after the last cell of that row is placed.
        JLabel lbl = new JLabel("Survey ID: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);

        // Read-only, because the ID is assigned by getNextSurveyID or belongs to an existing
        // survey and is never read back by saveSurveyInfo.
        _surveyIDField = new JTextField(new Integer(_Survey.getSurveyID()).toString(), 10);
        _surveyIDField.setEditable(false);

        addToGridBag(fieldPan1, _surveyIDField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1, 0);

        lbl = new JLabel("Survey Name: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);

        _surveyNameField = new JTextField(_Survey.getSurveyName(), 10);

        addToGridBag(fieldPan1, _surveyNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1, 0);

        lbl = new JLabel("Start Time: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);

         // The date field shows only the day of the start time. The time of day goes to the combo
         // box next to it.
         _startTimeField.setSelectedDate(_Survey.getStartTime());

        addToGridBag(fieldPan1, _startTimeField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow, 1, 1, 1, 0);

        // The list starts at the survey's time rounded down to a quarter hour. The first item
        // added becomes the selection, so the box opens showing that time. For example, 14:37
        // opens at "2:30 PM".
        _startTimeCB = createTimeComboBox(_Survey.getStartTime().getHours(), _Survey.getStartTime().getMinutes());

        // Column 2 of the start row. The subRow++ here moves to the end-time row.
        addToGridBag(fieldPan1, _startTimeCB, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 2, subRow++, 1, 1, 1, 0);

        lbl = new JLabel("End Time: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);

         _endTimeField.setSelectedDate(_Survey.getEndTime());

        addToGridBag(fieldPan1, _endTimeField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow, 1, 1, 1, 0);

         // Same scheme as the start time. Each box gets its own list starting at its own time, so
         // the two lists usually differ in order.
         _endTimeCB = createTimeComboBox(_Survey.getEndTime().getHours(), _Survey.getEndTime().getMinutes());

        addToGridBag(fieldPan1, _endTimeCB, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 2, subRow++, 1, 1, 1, 0);

     // Create the phone and SMS number panel

        JPanel fieldPan2 = new JPanel();
        fieldPan2.setLayout(new GridBagLayout());
        fieldPan2.setBorder(new EmptyBorder(4,4,4,4));
        fieldPan2.setBackground(backgroundLabel);

        // Sits to the right of fieldPan1 and restarts its own row counter at 0.
        addToGridBag(cont, fieldPan2, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0);

        subRow = 0;

        lbl = new JLabel("Survey Number: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);

        // The field labelled "Survey Number" holds the survey's phone number.
        _phoneNumberField = new JTextField(_Survey.getPhoneNumber(), 30);

        addToGridBag(fieldPan2, _phoneNumberField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1, 0);

        lbl = new JLabel("SMS Number: ", SwingConstants.RIGHT);
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0);

        _SMSNumberField = new JTextField(_Survey.getSMSNumber(), 30);

        addToGridBag(fieldPan2, _SMSNumberField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1, 0);

        // cont sits below the toolbar panel, so the whole header goes to the north edge of the
        // content pane and the tabs take the remaining space.
        headerToolBar.add(BorderLayout.CENTER, cont);

        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(BorderLayout.NORTH, headerToolBar);

        // This local tabbed pane shadows the SurveyPanel field, and the constructor leaves that
        // field null.
        JTabbedPane SurveyPanel = new JTabbedPane();

        _JScrollPane    = new JScrollPane();
        _editor         = new JTextArea();

        _JScrollPane.setOpaque(true);

        SurveyPanel.add("Description", _JScrollPane);

        getContentPane().add(BorderLayout.CENTER, SurveyPanel);

        // _editor

        _JScrollPane.setBounds(0, 29, 750, 630);

        // Adding to the viewport makes the editor the scrolled view.
        _JScrollPane.getViewport().add(_editor);

        _editor.setBounds(0, 0, 747, 627);
        // undoHandler is a field initializer, and initializers run before the constructor body, so
        // it is non-null here. Because it is registered before setText, loading the description is
        // itself recorded as an edit that Undo can reverse.
        _editor.getDocument().addUndoableEditListener(undoHandler);
        _editor.setText(_Survey.getSurveyDescription());
        // Puts the caret at the start so the view opens scrolled to the top of a long description.
        _editor.setCaretPosition(0);

        // The folder panel is built every time, but its tab is added only when a folder was passed
        // in.
        CTPanelFolder emailFolder = new CTPanelFolder ("email", null, null, CTProcess._process, false, false, false, 1, 680, 200, 380, 102);

        if(folder != null)
           SurveyPanel.add("Email", emailFolder.GetPanel());

        // isSaveItems returns false, so closing the window always takes the last branch: the
        // survey's link is cleared and the frame is disposed without saving. The prompting branch
        // runs only if isSaveItems returns true.
        WindowListener l = new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                if (isSaveItems())
                        {
                    // When the message box returns 0 and saveItem(false) reports failure, the
                    // edits are kept this way: the survey is copied, saveItem(true) writes the
                    // fields into the copy, and a new frame opens on that copy with the earlier
                    // survey passed as originalSurvey.
                    if (CTProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == 0)
                            {
                            if (!saveItem(false))
                            {
                                    CTSurvey tempSurvey = new CTSurvey (_Survey, CTProcess._keethaServerConnection, CTProcess._user.getLoginName());

                                    CTSurvey orgSurvey = _Survey;
                                    _Survey = tempSurvey;
                                    saveItem(true);

                                    new CTViewSurveyFrame(_process, _Survey, _folder, _view, _newSurvey, orgSurvey, new Date(), new Date(), "", "");
                                }
                            }
                        else
                        {
                        // Clearing the link before dispose means the next open of this survey
                        // builds a new frame instead of reshowing this disposed one.
                        _Survey._viewWindow = null;
                            dispose();
                        }
                        }
                else
                {
                _Survey._viewWindow = null;
                    dispose();
                }
                }
        };

        addWindowListener(l);

        // The fields were filled from the copy, but from here on saves, prints and closes act on
        // originalSurvey. The copy keeps its _viewWindow link to this frame, and originalSurvey
        // does not get one.
        if(originalSurvey != null)
          _Survey = originalSurvey;

        // show is the older form of setVisible(true). It is reached only when this frame built its
        // own UI.
        show();
            }
            else
            {
            // The survey already has a window, so that window is raised instead.
            _Survey._viewWindow.show();
        }
    }

          /**
           * Field initializers run before the constructor body, so the handler and its UndoManager
           * exist when the editor document is wired up.
           */
          UndoableEditListener undoHandler = new UndoHandler();
          //Create an undo manager to add undo functionality
           UndoManager undo = new UndoManager();

           /**
            * Keeps the Undo and Redo menu items enabled exactly when the manager has something to
            * undo or redo. Both items start disabled in initializeMenu.
            */
           void updateUndoStatus(){
                undoItem.setEnabled(undo.canUndo());
                redoItem.setEnabled(undo.canRedo());
            }



         /**Needed for undo/redo support.*/
         class UndoHandler implements UndoableEditListener {
              /**Messaged when the Document has created an edit, the edit is added to
               * <code>undo</code>, an instance of UndoManager.
               */
              public void undoableEditHappened(UndoableEditEvent e) {
                  // Each document change becomes one step in the manager's history, and the menu
                  // state is refreshed straight after.
                  undo.addEdit(e.getEdit());
                  updateUndoStatus();
              }
          }

        /**
         * Cut, copy and paste use the editor's own clipboard operations on its selection, so they
         * never touch the header fields.
         */
        void cutAction_actionPerformed(ActionEvent event){
            _editor.cut();
            }

        void copyAction_actionPerformed(ActionEvent event){
            _editor.copy();
            }

        void pasteAction_actionPerformed(ActionEvent event){
            _editor.paste();
            }

        /**
         * UndoManager throws CannotUndoException when there is nothing to undo. The exception is
         * printed and ignored, and the menu state is refreshed in either case.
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
          * Mirrors undo. A CannotRedoException is printed and ignored, and the menu state is then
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


          // Fills the combo box with 96 quarter-hour entries starting at the given time
          void fillComboBox(JComboBox cb, int hour, int min)
        {
            int     tmpHour = hour;
            // Rounds the minutes down to a quarter hour. For example, 37 becomes 37 - 7 = 30, and
            // 45 stays 45.
            int     tmpMin = min - (min % 15);
            String  tmp;
            String  tmp00 = new String("00");
            String  tmp15 = new String("15");
            String  tmp30 = new String("30");
            String  tmp45 = new String("45");

            // 96 entries are 24 hours of 15-minute steps, so the list covers one full day starting
            // at the rounded time.
            for (int ii = 0; ii < 96; ii++)
            {
            switch (tmpMin)
            {
               case 15 : tmp = tmp15; break;
               case 30 : tmp = tmp30; break;
               case 45 : tmp = tmp45; break;
               default : tmp = tmp00; break;
            }

                // Converts the 24-hour clock to 12-hour text. Hour 0 shows as 12 AM, hours 1 to 11
                // as AM, hour 12 as 12 PM, and hours 13 to 23 as the hour minus 12 with PM. The AM
                // and PM words come from the resource bundle, and saveSurveyInfo compares against
                // the same "PM" string, so the two must stay in step.
                if (tmpHour < 12)
                {
                    if (tmpHour == 0)
                        cb.addItem(Integer.toString(12)  + ":" + tmp + " " + CTProcess._resources.getString("AM"));
                    else
                     cb.addItem(Integer.toString(tmpHour)  + ":" + tmp + " " + CTProcess._resources.getString("AM"));
                }
                else
                {
                if (tmpHour == 12)
                        cb.addItem(Integer.toString(tmpHour)  + ":" + tmp + " " + CTProcess._resources.getString("PM"));
                    else
                    cb.addItem(Integer.toString(tmpHour - 12)  + ":" + tmp + " " + CTProcess._resources.getString("PM"));
                }

                // Example with hour 14 and minute 37: the items run "2:30 PM", "2:45 PM", "3:00
                // PM" and on, wrap from "11:45 PM" to "12:00 AM", and end at "2:15 PM".
                tmpMin += 15;

                // After :45 the minutes go back to 00 and the hour steps up. Hour 24 wraps to 0,
                // so the list runs past midnight.
                if (tmpMin > 45)
                {
                     tmpMin = 0;
                     tmpHour++;
                     if (tmpHour >= 24)
                         tmpHour = 0;
                }
            }
        }

        /**
         * Returns a new box filled from the given time. Its first item is the rounded time and
         * starts selected.
         */
        JComboBox createTimeComboBox(int hour, int min)
        {
            JComboBox cb = new JComboBox();

            fillComboBox(cb, hour, min);

            return (cb);
         }


    /**
     * Builds the File, Edit and Help menus and the toolbar, loads the shared icons, and registers
     * one SymActionSurvey on every item and button. It creates a new listener on each call, so
     * calling it again would register a second listener and run each action twice.
     */
    public void initializeMenu() {

        fileMenu.setText("File");
        fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        fileMenu.setBackground(backgroundLabel);
        fileMenu.setForeground(CTProcess._process._colors._SurveyFrameForeground);
        _viewSurveyMenuBar.add(fileMenu);
        _viewSurveyMenuBar.setBackground(backgroundLabel);
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic('F');
        fileMenu.add(newSurveyItem);
        newSurveyItem.setBackground(backgroundLabel);
        newSurveyItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);
        fileMenu.addSeparator();
        fileMenu.add(printSetupItem);
        printSetupItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);
        printSetupItem.setBackground(backgroundLabel);
        fileMenu.add(printItem);
        printItem.setBackground(backgroundLabel);
        printItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);
        fileMenu.addSeparator();
        fileMenu.add(saveItem);
        saveItem.setBackground(backgroundLabel);
        saveItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);
        fileMenu.add(closeItem);
        closeItem.setBackground(backgroundLabel);
        closeItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);
        editMenu.setText("Edit");
        editMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        editMenu.setBackground(backgroundLabel);
        editMenu.setForeground(CTProcess._process._colors._SurveyFrameForeground);
        _viewSurveyMenuBar.add(editMenu);
        editMenu.setActionCommand("Edit");
        editMenu.setMnemonic('E');
        // Undo and Redo start disabled. updateUndoStatus enables them as the editor's edit history
        // grows.
        undoItem.setEnabled(false);
        editMenu.add(undoItem);
        undoItem.setBackground(backgroundLabel);
        undoItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);
        redoItem.setEnabled(false);
        redoItem.setBackground(backgroundLabel);
        redoItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);
        editMenu.add(redoItem);
        editMenu.add(cutItem);
        cutItem.setBackground(backgroundLabel);
        cutItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        editMenu.add(copyItem);
        copyItem.setBackground(backgroundLabel);
        copyItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        editMenu.add(pasteItem);
        pasteItem.setBackground(backgroundLabel);
        pasteItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        editMenu.add(clearItem);
        clearItem.setBackground(backgroundLabel);
        clearItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        editMenu.add(selectItem);
        selectItem.setBackground(backgroundLabel);
        selectItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        editMenu.addSeparator();

        editMenu.add(findItem);
        findItem.setBackground(backgroundLabel);
        findItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        editMenu.add(replaceItem);
        replaceItem.setBackground(backgroundLabel);
        replaceItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        editMenu.add(spellCheckItem);
        spellCheckItem.setBackground(backgroundLabel);
        spellCheckItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        helpMenu.setText("Help");
        helpMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
        helpMenu.setBackground(backgroundLabel);
        helpMenu.setForeground(CTProcess._process._colors._SurveyFrameForeground);
        _viewSurveyMenuBar.add(helpMenu);

        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic('H');

        helpMenu.add(aboutItem);
        aboutItem.setBackground(backgroundLabel);
        aboutItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        helpMenu.add(onlineHelpItem);
        onlineHelpItem.setBackground(backgroundLabel);
        onlineHelpItem.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        newSurveyItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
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

        _viewSurveyToolBar.setAlignmentY( (float) 0.08);
        _viewSurveyToolBar.setBounds(0, 0, 474, 29);
        _viewSurveyToolBar.setBackground(backgroundLabel);

        // setDefaultCapable(false) keeps toolbar buttons from becoming the frame's default button
        // for the Enter key.
        saveButton.setDefaultCapable(false);
        saveButton.setToolTipText("Save Survey");
        saveButton.setForeground(CTProcess._process._colors._SurveyFrameForeground);

        _viewSurveyToolBar.add(saveButton);

        _viewSurveyToolBar.add(Box.createHorizontalStrut(10));

        newSurveyButton.setDefaultCapable(false);
        newSurveyButton.setToolTipText("Create a new Survey");
        newSurveyButton.setBackground(backgroundLabel);
        newSurveyButton.setMnemonic('M');

        _viewSurveyToolBar.add(newSurveyButton);

        _viewSurveyToolBar.add(Box.createHorizontalStrut(10));

        copyButton.setDefaultCapable(false);
        copyButton.setToolTipText("Copy the selected text");
        copyButton.setBackground(backgroundLabel);

        _viewSurveyToolBar.add(copyButton);

        cutButton.setDefaultCapable(false);
        cutButton.setToolTipText("Cut the selected text");
        cutButton.setBackground(backgroundLabel);

        _viewSurveyToolBar.add(cutButton);


        pasteButton.setDefaultCapable(false);
        pasteButton.setToolTipText("Paste text from the clipboard");

        _viewSurveyToolBar.add(pasteButton);

        printButton.setDefaultCapable(false);
        printButton.setToolTipText("Print this Survey");
        printButton.setBackground(backgroundLabel);

        _viewSurveyToolBar.add(printButton);

        spellCheckButton.setDefaultCapable(false);
        spellCheckButton.setToolTipText("Spell checker");
        spellCheckButton.setBackground(backgroundLabel);

        _viewSurveyToolBar.add(spellCheckButton);

        // Each icon is loaded once and shared by the toolbar button and the menu item for the same
        // action.
        newSurveyIcon      = _process.loadImageIcon("images/bSurvey.gif");
        newSurveyButton.setIcon(newSurveyIcon);
    newSurveyItem.setIcon(newSurveyIcon);



        copyIcon      = _process.loadImageIcon("images/copy32.gif");
        copyButton.setIcon(copyIcon);
    copyItem.setIcon(copyIcon);

        cutIcon      = _process.loadImageIcon("images/cut32.gif");
        cutButton.setIcon(cutIcon);
    cutItem.setIcon(cutIcon);


        pasteIcon      = _process.loadImageIcon("images/paste32.gif");
        pasteButton.setIcon(pasteIcon);
    pasteItem.setIcon(pasteIcon);

        printIcon      = _process.loadImageIcon("images/printmsg.gif");
        printButton.setIcon(printIcon);
        printItem.setIcon(printIcon);

        spellCheckIcon = _process.loadImageIcon("images/spellCheck32.gif");

        spellCheckButton.setIcon(spellCheckIcon);

        spellCheckItem.setIcon(spellCheckIcon);

        _viewSurveyToolBar.add(Box.createHorizontalStrut(10) );

        // One listener serves every item and button, and actionPerformed tells them apart by
        // comparing the event source with each field.
        _lSymAction = new SymActionSurvey();
        newSurveyItem.addActionListener(_lSymAction);
        printSetupItem.addActionListener(_lSymAction);
        printItem.addActionListener(_lSymAction);
        saveItem.addActionListener(_lSymAction);
        closeItem.addActionListener(_lSymAction);

        aboutItem.addActionListener(_lSymAction);
        onlineHelpItem.addActionListener(_lSymAction);

        newSurveyButton.addActionListener(_lSymAction);
        copyButton.addActionListener(_lSymAction);
        cutButton.addActionListener(_lSymAction);

        printButton.addActionListener(_lSymAction);

        saveButton.addActionListener(_lSymAction);

        undoItem.addActionListener(_lSymAction);
        redoItem.addActionListener(_lSymAction);
        cutItem.addActionListener(_lSymAction);
        copyItem.addActionListener(_lSymAction);
        pasteItem.addActionListener(_lSymAction);
        clearItem.addActionListener(_lSymAction);
        selectItem.addActionListener(_lSymAction);
        findItem.addActionListener(_lSymAction);
        replaceItem.addActionListener(_lSymAction);
    spellCheckItem.addActionListener(_lSymAction);

    spellCheckButton.addActionListener(_lSymAction);
    pasteButton.addActionListener(_lSymAction);



    }

    /**
     * Always copies the fields into _Survey through saveSurveyInfo. With force set, it stops
     * there: the folder and view are not touched and the window link is kept. Otherwise it adds a
     * new survey to the folder or updates an existing one, refreshes the view, and clears the
     * link. It does not dispose the frame, so callers do that.
     */
    public boolean saveItem(boolean force)
    {
        saveSurveyInfo();

        if (force)
           return (true);

        // _newSurvey picks add or update. A survey copied or created in the constructor is added,
        // and one opened for editing is updated in place.
        if( _newSurvey )
        {
           _folder.add(_Survey, false);
        }
        else
        {
            _folder.updateElement(_Survey);
        }

        // The view is refreshed after the folder changes, so it lists the saved name and times.
        _view.update();
        _Survey._viewWindow = null;
        return(true);
    }

    /**
     * Writes the name, description, phone, SMS number and both times back into _Survey. Each time
     * is parsed from its combo box text and merged into the day from its date field. The survey ID
     * is not written back.
     */
    public void saveSurveyInfo()
    {
    // Create the start time.

        Date startTime = _startTimeField.selectedDate();

        // The appended space keeps the split on spaces. For "2:30 PM", time is "2:30" and AMPM is
        // "PM".
        StringTokenizer st = new StringTokenizer(_startTimeCB.getSelectedItem() + " ", " ");
        String time     = st.nextToken();
        String AMPM     = st.nextToken();

        // Splitting "2:30" on colons gives hours "2" and minutes "30". The items come only from
        // fillComboBox, so both parts are always numeric.
        st = new StringTokenizer(time + ":", ":");
        Integer hours   = new Integer(st.nextToken());
        int hour        = hours.intValue();
        Integer minutes = new Integer(st.nextToken());

        // Reverses the 12-hour text from fillComboBox. "2:30 PM" becomes 14, "12:00 PM" stays 12,
        // "12:15 AM" becomes 0, and "9:45 AM" stays 9.
        if (AMPM.compareTo(CTProcess._resources.getString("PM")) == 0)
        {
            if (hour != 12)
                hour = hour + 12;
        }
        else
        {
            if (hour == 12)
                hour = 0;
        }

        // Sets the time of day on the Date from the date field, in local time. Seconds are zeroed,
        // and milliseconds are left as that Date had them.
        startTime.setMinutes(minutes.intValue());
        startTime.setHours(hour);
        startTime.setSeconds(0);

        _Survey.setStartTime(startTime);

    // Create the end time.

        Date endTime = _endTimeField.selectedDate();

        // Same parsing as the start time, applied to the end-time combo box and its date field.
        st = new StringTokenizer(_endTimeCB.getSelectedItem() + " ", " ");
        time     = st.nextToken();
        AMPM     = st.nextToken();

        st = new StringTokenizer(time + ":", ":");
        hours   = new Integer(st.nextToken());
        hour        = hours.intValue();
        minutes = new Integer(st.nextToken());

        if (AMPM.compareTo(CTProcess._resources.getString("PM")) == 0)
        {
            if (hour != 12)
                hour = hour + 12;
        }
        else
        {
            if (hour == 12)
                hour = 0;
        }

        endTime.setMinutes(minutes.intValue());
        endTime.setHours(hour);
        endTime.setSeconds(0);

        _Survey.setEndTime(endTime);

    // Get the survey name.

        _Survey.setSurveyName(_surveyNameField.getText());

    // Get the survey description

        _Survey.setSurveyDescription(_editor.getText());

    // Get the survey phone number

        _Survey.setPhoneNumber(_phoneNumberField.getText());

    // Get the survey SMS number

        _Survey.setSMSNumber(_SMSNumberField.getText());
    }

    /**
     * Returns false, so the window-closing handler always disposes the frame without prompting.
     * The Close menu item asks on its own.
     */
    public boolean isSaveItems()
    {
    return(false);
    }

    /**
     * Each registered source matches the test for one action block. The tests are separate ifs, so
     * after a block runs the later tests still run but find no match.
     */
    class SymActionSurvey implements ActionListener
    {
    public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();

            if(object == aboutItem)
                CTProcess._process.displaySplashScreen(_thisFrame);

            // The help object is created and pointed at its help set only on first use, then kept
            // on the shared process for every later request.
            if(object == onlineHelpItem)
            {
                if(CTProcess._process._ctKeethaHelp == null)
                {
                    CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
                    CTKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
                }

                if (CTProcess._process._ctKeethaHelp != null)
                    CTKeethaHelp.showHelp(null, true, "Creating_Surveys");
                }

            // New surveys go through the survey view held by the view manager, so this frame stays
            // open while another opens.
            if ((object == newSurveyButton) ||(object == newSurveyItem))
            {
                ((CTViewManager)_process.getViewManager())._ctSurveyView.newSurvey();
            }

            // A failed save leaves the frame open. After a save, the link is cleared again and the
            // frame is disposed.
            if ((object == saveButton ) || (object == saveItem))
            {
                if (!saveItem(false))
                    return;

                _Survey._viewWindow = null;
                dispose();
            }

            // Reuses or creates the job and format. PrinterJob.pageDialog returns the format it
            // was given if the user cancels, so a cancel keeps the earlier layout.
            if (object == printSetupItem)
            {
            if (printerJob == null)
            {
            printerJob = PrinterJob.getPrinterJob();
            }

            if (pageFormat == null)
            {
                pageFormat = printerJob.defaultPage();
            }

            pageFormat = printerJob.pageDialog(pageFormat);
            }

            if ((object == printItem) || (object == printButton))
        {
            // Copies the current field values into the survey first, so the printout matches what
            // is on screen even without a save.
            saveSurveyInfo();

            if (printerJob == null)
            {
            printerJob = PrinterJob.getPrinterJob();
            }

            if (pageFormat == null)
            {
                pageFormat = printerJob.defaultPage();
            }

            // setPrintable needs a Printable, so the survey object renders its own pages in the
            // chosen format.
            printerJob.setPrintable(_Survey, pageFormat);

            // printDialog returns false when the user cancels, and nothing is printed then.
            if (printerJob.printDialog())
            {
                try
                {
                    printerJob.print();
                }
                catch (PrinterException pe)
                {
                    System.err.println("Error printing the current symbol canvas");
                }
            }

            // The job is dropped after each attempt, whether it printed, failed or was cancelled.
            // pageFormat survives for the next print.
            printerJob = null;
        }

            // When the message box returns 0, the survey is saved and the frame closes only if
            // saveItem succeeds. Any other answer discards the edits and closes the frame.
            if (object == closeItem)
                {
                if (CTProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == 0)
                        {
                        if (saveItem(false))
                        {
                _Survey._viewWindow = null;
                            dispose();
                        }
                    }
                else
                {
                _Survey._viewWindow = null;
                    dispose();
                }
                }

         if (object == undoItem)
             undoAction_actionPerformed(event);

         if (object == redoItem)
             redoAction_actionPerformed(event);

         if ((object == cutItem) || (object == cutButton))
             cutAction_actionPerformed(event);

         if ((object == copyItem) || (object == copyButton))
             copyAction_actionPerformed(event);

         if ((object == pasteItem) || (object == pasteButton))
             pasteAction_actionPerformed(event);

         // Clearing goes through the document, so the undo manager records it and Undo can bring
         // the text back.
         if (object == clearItem) {
             _editor.selectAll();
             _editor.replaceSelection("");
         }

         if (object == selectItem) {
             _editor.selectAll();
         }

         // The find and replace dialogs are given the editor directly, so they search and change
         // only the description text.
         if (object == findItem) {
             FindStringDialog dialog = new FindStringDialog(_thisFrame, _editor);
             dialog.showDialog();
         }
         if (object == replaceItem) {
             FindAndReplaceStringDialog dialog = new
             FindAndReplaceStringDialog(_thisFrame, _editor);
             dialog.showDialog();
         }

            // Under an applet, the frame is repainted before the dialog opens.
            if (object == spellCheckItem || object == spellCheckButton)
            {
                if(CTProcess.isApplet())
                    _thisFrame.repaint();
                // The parser walks the words of the editor. Its option value, comparator, user
                // lexicons and minimum suggestion depth all come from the shared CTProcess._ssce
                // object.
                JTextAreaWordParser parser = new JTextAreaWordParser(_editor, CTProcess._ssce.getOption(256 * 16), false);
                final JSpellCheckDlg spellDialog  = new JSpellCheckDlg(_thisFrame, CTProcess._ssce, parser, CTProcess._ssce.comparator, CTProcess._ssce.userLexicons);
                spellDialog.minSuggestDepth  = CTProcess._ssce.minSuggestDepth;
                spellDialog.setVisible(true);
            }
        }
    }
}
