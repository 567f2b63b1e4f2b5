/*
 * Editor window for one calendar event, opened for an existing event or for a new one on a given
 * day. The constructor builds the fields from the event and links the window to the event, so each
 * event has at most one open editor. Saving copies the fields back into the event, adds it to or
 * updates it in the folder, refreshes the calendar and requeues the reminder. Closing compares the
 * fields with the event and offers to save if they differ.
 */
package cylara.ui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import cylara.common.CTEvent;
import cylara.common.CTView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.WindowConstants;

// Editor window of one event: description, category, date, reminder and notes text
public class CTViewEventFrame extends JFrame {
    /**
     * Read when the frame is built, so CTProcess._process and its colours must already exist.
     */
    Color backgroundLabel = CTProcess._process._colors._eventsBackgroundLabel;

    // reminder choices and their interval in minutes
    static final String[] REMINDER_LABELS = { "0 Minutes", "5 Minutes", "20 Minutes", "0.5 Hours",
        "1 Hour", "2 Hours", "3 Hours", "6 Hours", "12 Hours", "1 Day", "1.5 Days", "2 Days", "3 Days" };
    /**
     * Parallel to REMINDER_LABELS: index i gives the label and its minutes, so both arrays must
     * keep the same length and order.
     */
    static final int[] REMINDER_MINUTES = { 0, 5, 20, 30, 60, 120, 180, 360, 720, 1440, 2160, 2880, 4320 };

    JMenuBar _viewEventMenuBar = new JMenuBar();
    JMenu fileMenu = new JMenu("File");
    JMenuItem saveItem = new JMenuItem("Save Event");
    JMenuItem closeItem = new JMenuItem("Close");
    JButton saveButton = new JButton("Save");

    CTProcess _process;
    CTEvent _event;
    CTAppFolder _folder;
    CTView _view;
    boolean _newEvent;

    JTextField _subjectField;
    JTextField _categoryField;
    CTDateField _timeField = new CTDateField();
    JCheckBox _reminderBox;
    JComboBox _reminderCB;
    JTextArea _editor;

    CTViewEventFrame _thisFrame;

    public CTViewEventFrame(CTProcess process, CTEvent event, CTAppFolder folder, Date date,
                            CTView view, boolean existing, String title, boolean newEvent) {
        _process = process;
        _thisFrame = this;
        _folder = folder;
        _view = view;
        _event = event;
        // When this is true, saveItem adds the event to the folder; otherwise it updates the event
        // already there.
        _newEvent = (event == null) || !existing;

        if (event == null) {
            // a new event on the given day at 00:00
            _event = new CTEvent(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
            // Copies the date so the caller's Date is left unchanged.
            Date time = new Date(date.getTime());
            time.setHours(0);
            time.setMinutes(0);
            time.setSeconds(0);
            // Drops the milliseconds, which setSeconds leaves in place; e.g. a time of 1234567 ms
            // becomes 1234000.
            time.setTime(time.getTime() / 1000 * 1000);
            _event.setTime(time);
        }

        // If the event already has a window, that window is brought forward and this frame returns
        // before building anything, so it is never shown.
        if (_event._viewWindow != null) {
            _event._viewWindow.show();
            return;
        }
        _event._viewWindow = this;

        setIconImage(CTProcess._process._programIcon);
        // Without a title, the event's subject is shown.
        setTitle(CTProcess._resources.getString("ProgramName") + " : " + (title == null ? _event.getSubject() : title));
        initializeMenu();

        JPanel headerPanel = new JPanel(new BorderLayout());
        JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        toolBar.setBackground(backgroundLabel);
        saveButton.setToolTipText("Save Event");
        toolBar.add(saveButton);
        headerPanel.add("North", toolBar);
        headerPanel.add("Center", createFieldPanel());

        _editor = new JTextArea();
        String text = _event.getText(true);
        // An event with no text opens with an empty editor.
        _editor.setText(text == null ? "" : text);
        _editor.setCaretPosition(0);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("North", headerPanel);
        getContentPane().add("Center", new JScrollPane(_editor));

        // Closing goes through closeFrame, which may save first or stay open when the save fails.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeFrame();
            }
        });

        setSize(770, 500);
        show();
    }

    JPanel createFieldPanel() {
        JPanel panel = new JPanel();
        XYLayout xYLayout = new XYLayout();
        xYLayout.setWidth(773);
        panel.setLayout(xYLayout);
        panel.setBackground(backgroundLabel);

        JLabel subjectLabel = new JLabel("Event Description");
        subjectLabel.setForeground(Color.black);
        panel.add(subjectLabel, new XYConstraints(20, 20, -1, -1));
        _subjectField = new JTextField(_event.getSubject(), 50);
        panel.add(_subjectField, new XYConstraints(140, 18, 600, -1));

        JLabel categoryLabel = new JLabel("Category");
        categoryLabel.setForeground(Color.black);
        panel.add(categoryLabel, new XYConstraints(20, 53, -1, -1));
        _categoryField = new JTextField(_event.getCategory(), 50);
        panel.add(_categoryField, new XYConstraints(140, 51, 600, -1));

        JLabel dateLabel = new JLabel("Date");
        dateLabel.setForeground(Color.black);
        panel.add(dateLabel, new XYConstraints(20, 86, -1, -1));
        _timeField.setSelectedDate(_event.getTime());
        panel.add(_timeField, new XYConstraints(140, 84, 146, -1));

        _reminderBox = new JCheckBox("Reminder", _event.isReminder());
        _reminderBox.setBackground(backgroundLabel);
        panel.add(_reminderBox, new XYConstraints(310, 84, -1, -1));

        _reminderCB = new JComboBox(REMINDER_LABELS);
        // The stored interval selects its choice in the list; see reminderIndex.
        _reminderCB.setSelectedIndex(reminderIndex(_event.getReminderInterval()));
        _reminderCB.setToolTipText("Remind this long before the event");
        panel.add(_reminderCB, new XYConstraints(400, 84, 120, -1));

        return panel;
    }

    // index of the reminder choice for an interval (the nearest smaller one)
    static int reminderIndex(int minutes) {
        // Keeps the last choice not larger than minutes: 45 gives index 3 (30 minutes); a negative
        // value gives 0; anything from 4320 up gives 12.
        int index = 0;
        for (int i = 0; i < REMINDER_MINUTES.length; i++) {
            if (REMINDER_MINUTES[i] <= minutes)
                index = i;
        }
        return index;
    }

    void initializeMenu() {
        fileMenu.setMnemonic('F');
        fileMenu.setBackground(backgroundLabel);
        fileMenu.add(saveItem);
        fileMenu.add(closeItem);
        _viewEventMenuBar.add(fileMenu);
        _viewEventMenuBar.setBackground(backgroundLabel);
        setJMenuBar(_viewEventMenuBar);

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Object object = event.getSource();
                if (object == saveButton || object == saveItem) {
                    // The window is closed only when the save passes validation.
                    if (saveItem())
                        dispose();
                } else if (object == closeItem) {
                    closeFrame();
                }
            }
        };
        saveItem.addActionListener(listener);
        closeItem.addActionListener(listener);
        saveButton.addActionListener(listener);
    }

    // Close, asking to save changed fields first
    void closeFrame() {
        if (isSaveItems()) {
            // A result of 0 is taken as yes; if that save fails, the window stays open and keeps
            // its link to the event.
            if (CTProcess._messageBox.YesNoMessageBox(_thisFrame,
                    "Do you want to save this information?", "Save information") == 0) {
                if (!saveItem())
                    return;
            }
        }
        // Unlinking lets the event open a fresh editor later.
        _event._viewWindow = null;
        dispose();
    }

    public boolean isSaveItems() {
        if (_event.getSubject().compareTo(_subjectField.getText()) != 0) return true;
        if (_event.getCategory().compareTo(_categoryField.getText()) != 0) return true;
        String text = _event.getText(true);
        if ((text == null ? "" : text).compareTo(_editor.getText()) != 0) return true;
        // Dates are compared to the millisecond.
        if (_timeField.selectedDate().getTime() != _event.getTime().getTime()) return true;
        if (_event.isReminder() != _reminderBox.isSelected()) return true;
        // The interval counts as a change only while the stored event has its reminder on.
        if (_event.isReminder() && _event.getReminderInterval() != REMINDER_MINUTES[_reminderCB.getSelectedIndex()]) return true;
        return false;
    }

    // Copies the fields into the event, stores it and (re)queues its reminder
    public boolean saveItem() {
        // An empty description is refused and nothing is stored.
        if (_subjectField.getText().length() == 0) {
            CTProcess._messageBox.ErrorMessageBox(_thisFrame, "Enter an event description", "Invalid event");
            return false;
        }

        _event.setSubject(_subjectField.getText());
        _event.setCategory(_categoryField.getText());
        _event.setText(_editor.getText());
        _event.setTime(_timeField.selectedDate());
        // The interval is stored even when the reminder box is off.
        _event.setReminderInterval(REMINDER_MINUTES[_reminderCB.getSelectedIndex()]);
        _event.setReminder(_reminderBox.isSelected());
        // Resets the notify time before the reminder is queued again below.
        _event._reminderNotifyTime = new Date(0);

        if (_newEvent) {
            // A new event is added once; clearing the flag makes any later save an update.
            _folder.add(_event, false);
            _newEvent = false;
        } else {
            _folder.updateElement(_event);
            // Only updates refresh the view here.
            if (_view != null)
                _view.update();
        }

        // the calendar's list of the day's events
        CTViewManager viewMgr = (CTViewManager) _process.getViewManager();
        // The calendar's day table is refreshed after both adds and updates.
        if (viewMgr != null && viewMgr._ctCalendarView != null)
            viewMgr._ctCalendarView.refreshTable();

        // Any queued reminder is removed first, so a changed or disabled reminder is not left
        // queued.
        CTProcess._process._scheduler.deleteReminder(_event);
        if (_event.isReminder()) {
            CTProcess._process._scheduler.queueObject(_event, _event.getTime(),
                _event.getReminderInterval(), 4, 0, _event.getSubject(), _event._reminderNotifyTime);
        }

        // The caller disposes the frame after a successful save.
        _event._viewWindow = null;
        return true;
    }
}
