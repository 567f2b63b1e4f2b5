package cylara.ui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import cylara.common.CTTask;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

// Frame that shows, edits and creates a task
public class CTViewTaskFrame extends JFrame
{
	JMenuBar _viewTaskMenuBar = new JMenuBar();
	Color backgroundLabel = CTProcess._process._colors._projectsFrameBackground;

	// File menu
	JMenu fileMenu = new JMenu();
	JMenuItem newTaskItem = new JMenuItem("New Task");
	JMenuItem printSetupItem = new JMenuItem("Print Setup");
	JMenuItem printItem = new JMenuItem("Print");
	JMenuItem saveItem = new JMenuItem("Save Task");
	JMenuItem closeItem = new JMenuItem("Close");

	// Edit menu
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

	// Help menu
	JMenu helpMenu = new JMenu();
	JMenuItem aboutItem = new JMenuItem("About");

	// Toolbar
	JToolBar _viewTaskToolBar = new JToolBar();
	JButton saveButton = new JButton("Save");
	JButton newTaskButton = new JButton();
	JButton copyButton = new JButton();
	JButton cutButton = new JButton();
	JButton pasteButton = new JButton();
	JButton printButton = new JButton();
	JButton spellCheckButton = new JButton();

	CTProcess _process;
	CTTask _task;
	CTPanelFolder _folder;
	CTTaskView _view;
	boolean _newTask = false;
	Date _startDate;
	Date _endDate;

	public JTextArea _editor;
	JTextField _subjectField;
	JComboBox _priorityCombo;
	CTDateField _startField = new CTDateField();
	CTDateField _endField = new CTDateField();
	JCheckBox _doneCheckBox;

	PrinterJob printerJob;
	PageFormat pageFormat;

	public CTViewTaskFrame _thisFrame;

	public CTViewTaskFrame(CTProcess process, CTTask task, CTPanelFolder folder, Date start, Date end,
		CTTaskView view, boolean newTask, CTTask originalTask, boolean unused)
	{
		_process = process;
		_thisFrame = this;
		_folder = folder;
		_view = view;
		_task = task;

		if (task == null)
		{
			_task = new CTTask(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
			if (start != null)
				_task.setStartDate(start);
			if (end != null)
				_task.setEndDate(end);
			_newTask = true;
		}
		else if (newTask)
		{
			_task = new CTTask(task, CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
			_newTask = true;
		}
		// Taken after the copy is chosen, and before any swap to originalTask, so the date fields
		// show the copy's dates.
		_startDate = _task.getStartDate();
		_endDate = _task.getEndDate();

		// one frame per task
		if (_task._viewWindow != null)
		{
			// Brings the existing window forward. This frame is left empty and never shown.
			_task._viewWindow.show();
			return;
		}
		_task._viewWindow = this;

		setIconImage(CTProcess._process._programIcon);
		setTitle(CTProcess._resources.getString("ProgramName") + " : " + _task.getSubject());
		initializeMenu();
		setJMenuBar(_viewTaskMenuBar);
		setSize(770, 650);

		JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		toolBarPanel.setBackground(backgroundLabel);
		toolBarPanel.add(_viewTaskToolBar);

		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.setBackground(backgroundLabel);
		headerPanel.add("North", toolBarPanel);
		headerPanel.add("Center", createFieldPanel());

		_editor = new JTextArea();
		_editor.setText(_task.getText(true));
		_editor.setCaretPosition(0);
		// Attached after setText, so loading the stored text is not an undoable edit.
		_editor.getDocument().addUndoableEditListener(undoHandler);
		JScrollPane scrollPane = new JScrollPane(_editor);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("North", headerPanel);
		getContentPane().add("Center", scrollPane);

		addWindowListener(new SymWindow());

		// reopened with the edited values of a copy: saving goes to the original task
		if (originalTask != null)
		{
			// The fields were filled from the copy. Swapping after building means a save writes
			// those values into the original, and the original now points at this frame.
			_task = originalTask;
			_task._viewWindow = this;
		}

		show();
	}

	JPanel createFieldPanel()
	{
		XYLayout xYLayout = new XYLayout();
		xYLayout.setWidth(773);

		JPanel panel = new JPanel();
		panel.setLayout(xYLayout);
		panel.setBackground(backgroundLabel);

		panel.add(new JLabel("Subject"), new XYConstraints(25, 29, -1, -1));
		_subjectField = new JTextField(_task.getSubject(), 50);
		panel.add(_subjectField, new XYConstraints(107, 29, 629, -1));

		panel.add(new JLabel("Priority"), new XYConstraints(25, 62, -1, -1));
		_priorityCombo = new JComboBox(new String[] { "0", "1", "2", "3", "4", "5" });
		// Editable, so a priority outside 0 to 5 can be typed, and a stored value such as 7 is
		// still shown. saveItems parses the editor text.
		_priorityCombo.setEditable(true);
		_priorityCombo.setSelectedItem(String.valueOf(_task.getPriority()));
		panel.add(_priorityCombo, new XYConstraints(107, 62, 80, -1));

		_doneCheckBox = new JCheckBox("Done", _task.isTaskDone());
		_doneCheckBox.setBackground(backgroundLabel);
		panel.add(_doneCheckBox, new XYConstraints(250, 62, -1, -1));

		panel.add(new JLabel("Start Date"), new XYConstraints(25, 96, -1, -1));
		// setSelectedDate ignores null, so a missing date leaves the field on today.
		_startField.setSelectedDate(_startDate);
		panel.add(_startField, new XYConstraints(107, 96, 146, -1));

		panel.add(new JLabel("End Date"), new XYConstraints(300, 96, -1, -1));
		_endField.setSelectedDate(_endDate);
		panel.add(_endField, new XYConstraints(380, 96, 146, -1));
		// space below the last row
		panel.add(Box.createVerticalStrut(10), new XYConstraints(25, 125, -1, -1));

		return panel;
	}

	UndoableEditListener undoHandler = new UndoHandler();
	UndoManager undo = new UndoManager();

	void updateUndoStatus()
	{
		undoItem.setEnabled(undo.canUndo());
		redoItem.setEnabled(undo.canRedo());
	}

	class UndoHandler implements UndoableEditListener
	{
		// remember the edit and update the menus
		public void undoableEditHappened(UndoableEditEvent e)
		{
			undo.addEdit(e.getEdit());
			updateUndoStatus();
		}
	}

	void addMenuItem(JMenu menu, JMenuItem item, ActionListener listener)
	{
		menu.add(item);
		item.setBackground(backgroundLabel);
		item.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		item.addActionListener(listener);
	}

	void addMenu(JMenu menu, String text, char mnemonic)
	{
		menu.setText(text);
		menu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		menu.setBackground(backgroundLabel);
		menu.setMnemonic(mnemonic);
		_viewTaskMenuBar.add(menu);
	}

	void addToolButton(JButton button, String toolTip, ImageIcon icon, JMenuItem item, ActionListener listener)
	{
		button.setDefaultCapable(false);
		button.setToolTipText(toolTip);
		button.setBackground(backgroundLabel);
		if (icon != null)
		{
			button.setIcon(icon);
			if (item != null)
				item.setIcon(icon);
		}
		button.addActionListener(listener);
		_viewTaskToolBar.add(button);
	}

	public void initializeMenu()
	{
		SymActionTask listener = new SymActionTask();

		_viewTaskMenuBar.setBackground(backgroundLabel);

		addMenu(fileMenu, "File", 'F');
		addMenuItem(fileMenu, newTaskItem, listener);
		fileMenu.addSeparator();
		addMenuItem(fileMenu, printSetupItem, listener);
		addMenuItem(fileMenu, printItem, listener);
		fileMenu.addSeparator();
		addMenuItem(fileMenu, saveItem, listener);
		addMenuItem(fileMenu, closeItem, listener);

		addMenu(editMenu, "Edit", 'E');
		undoItem.setEnabled(false);
		addMenuItem(editMenu, undoItem, listener);
		redoItem.setEnabled(false);
		addMenuItem(editMenu, redoItem, listener);
		addMenuItem(editMenu, cutItem, listener);
		addMenuItem(editMenu, copyItem, listener);
		addMenuItem(editMenu, pasteItem, listener);
		addMenuItem(editMenu, clearItem, listener);
		addMenuItem(editMenu, selectItem, listener);
		editMenu.addSeparator();
		addMenuItem(editMenu, findItem, listener);
		addMenuItem(editMenu, replaceItem, listener);
		addMenuItem(editMenu, spellCheckItem, listener);

		addMenu(helpMenu, "Help", 'H');
		addMenuItem(helpMenu, aboutItem, listener);

		_viewTaskToolBar.setBackground(backgroundLabel);
		saveButton.setDefaultCapable(false);
		saveButton.setToolTipText("Save Task");
		saveButton.addActionListener(listener);
		_viewTaskToolBar.add(saveButton);
		_viewTaskToolBar.add(Box.createHorizontalStrut(10));
		addToolButton(newTaskButton, "Create a new Task", _process.loadImageIcon("images/task32.gif"), newTaskItem, listener);
		_viewTaskToolBar.add(Box.createHorizontalStrut(10));
		addToolButton(copyButton, "Copy the selected text", _process.loadImageIcon("images/copy.gif"), copyItem, listener);
		addToolButton(cutButton, "Cut the selected text", _process.loadImageIcon("images/cut.gif"), cutItem, listener);
		addToolButton(pasteButton, "Paste text from the clipboard", _process.loadImageIcon("images/paste.gif"), pasteItem, listener);
		addToolButton(printButton, "Print this Task", _process.loadImageIcon("images/printmsg.gif"), printItem, listener);
		addToolButton(spellCheckButton, "Spell checker", _process.loadImageIcon("images/spellCheck.gif"), spellCheckItem, listener);
	}

	// Stores the fields into the task; with force the task is not saved to its folder
	public boolean saveItem(boolean force)
	{
		// force skips the subject check.
		if (_subjectField.getText().length() == 0 && force == false)
		{
			CTProcess._messageBox.ErrorMessageBox(_thisFrame, "Enter a subject", "Invalid subject");
			return false;
		}

		// With force, saveItems never fails. A non-number priority then keeps the stored one.
		if (saveItems(force) == false && force == false)
			return false;

		if (force == true)
			return true;

		if (_newTask)
		{
			_folder.add(_task, false);
			_newTask = false;
		}
		else
		{
			_folder.updateElement(_task);
			_folder.updateUI();
		}
		_task._viewWindow = null;
		return true;
	}

	// Copies the fields into the task; false when the priority is not a number
	public boolean saveItems(boolean force)
	{
		int priority;
		try
		{
			// Reads the editor text, so a typed value counts before it is committed. For example,
			// " 4 " gives 4, and any int, including a negative one, is accepted.
			priority = Integer.parseInt(String.valueOf(_priorityCombo.getEditor().getItem()).trim());
		}
		catch (NumberFormatException e)
		{
			if (!force)
			{
				CTProcess._messageBox.ErrorMessageBox(_thisFrame, "Enter a number as priority", "Invalid priority");
				return false;
			}
			// The stored priority is kept. A reopened frame therefore shows it in place of the
			// typed text.
			priority = _task.getPriority();
		}

		_task.setSubject(_subjectField.getText());
		_task.setPriority(priority);
		_task.setStartDate(_startField.selectedDate());
		_task.setEndDate(_endField.selectedDate());
		_task.setTaskDone(_doneCheckBox.isSelected());
		_task.setText(_editor.getText());
		return true;
	}

	/**
	 * Compares the local calendar day only. For example, 10:00 and 23:59 on the same day are
	 * equal.
	 */
	static boolean sameDay(Date d1, Date d2)
	{
		return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2.getDate();
	}

	public boolean isSaveItems()
	{
		if (_task.getSubject().compareTo(_subjectField.getText()) != 0)
			return true;
		// Compared as trimmed text, so typing 03 for a stored 3 counts as a change.
		if (String.valueOf(_task.getPriority()).compareTo(String.valueOf(_priorityCombo.getEditor().getItem()).trim()) != 0)
			return true;
		if (_task.isTaskDone() != _doneCheckBox.isSelected())
			return true;
		// The time of day is ignored, because the date fields always yield midnight.
		if (!sameDay(_task.getStartDate(), _startField.selectedDate()))
			return true;
		if (!sameDay(_task.getEndDate(), _endField.selectedDate()))
			return true;
		// setText stores an empty text as " "
		String text = _task.getText(true);
		// Both null and " " count as empty text.
		if (text == null || text.equals(" "))
			text = "";
		return text.compareTo(_editor.getText()) != 0;
	}

	// Asks to save, then closes; a failed save reopens the edited values in a new frame
	void closeFrame()
	{
		if (isSaveItems() == true)
		{
			if (CTProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == 0)
			{
				// Fails on an empty subject or on a priority that is not a number.
				if (saveItem(false) == false)
				{
					// keep the edited values in a copy and reopen it in a new frame
					CTTask tempTask = new CTTask(_task, CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
					CTTask orgTask = _task;
					_task = tempTask;
					// Copies the fields into the copy without the checks. An invalid priority
					// falls back to the stored one.
					saveItem(true);
					orgTask._viewWindow = null;
					dispose();
					new CTViewTaskFrame(_process, _task, _folder, _task.getStartDate(), _task.getEndDate(), _view, _newTask, orgTask, false);
					return;
				}
			}
		}
		_task._viewWindow = null;
		dispose();
	}

	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			closeFrame();
		}
	}

	class SymActionTask implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();

			if (object == saveButton || object == saveItem)
			{
				if (saveItem(false) == false)
					return;
				dispose();
			}
			else if (object == newTaskItem || object == newTaskButton)
			{
				// A blank task starting and ending today, in its own frame.
				new CTViewTaskFrame(_process, null, _folder, new Date(), new Date(), _view, false, null, false);
			}
			else if (object == closeItem)
			{
				closeFrame();
			}
			else if (object == aboutItem)
			{
				CTProcess._process.displaySplashScreen(_thisFrame);
			}
			else if (object == printSetupItem)
			{
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();
				if (pageFormat == null)
					pageFormat = printerJob.defaultPage();
				pageFormat = printerJob.pageDialog(pageFormat);
			}
			else if (object == printItem || object == printButton)
			{
				// print a copy so the task keeps its stored values until saved
				CTTask printTask = new CTTask(_task, CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
				CTTask orgTask = _task;
				_task = printTask;
				// Validates the fields and fills the copy, leaving the stored task unchanged.
				boolean valid = saveItems(false);
				// Restored before the early return, so an invalid priority still leaves _task on
				// the original.
				_task = orgTask;
				if (valid == false)
					return;
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();
				if (pageFormat == null)
					pageFormat = printerJob.defaultPage();
				printerJob.setPrintable(printTask, pageFormat);
				if (printerJob.printDialog())
				{
					try
					{
						printerJob.print();
					}
					catch (PrinterException pe)
					{
						System.err.println("Error printing the task");
					}
				}
				// A new job is made for the next print, while pageFormat is kept.
				printerJob = null;
			}
			else if (object == undoItem)
			{
				try
				{
					// Undo can throw when there is nothing to undo. It is logged, and the menus
					// are refreshed anyway.
					undo.undo();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				updateUndoStatus();
			}
			else if (object == redoItem)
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
			else if (object == cutItem || object == cutButton)
				_editor.cut();
			else if (object == copyItem || object == copyButton)
				_editor.copy();
			else if (object == pasteItem || object == pasteButton)
				_editor.paste();
			else if (object == clearItem)
			{
				_editor.selectAll();
				_editor.replaceSelection("");
			}
			else if (object == selectItem)
				_editor.selectAll();
			else if (object == findItem)
			{
				FindStringDialog d = new FindStringDialog(_thisFrame, _editor);
				d.showDialog();
			}
			else if (object == replaceItem)
			{
				FindAndReplaceStringDialog d = new FindAndReplaceStringDialog(_thisFrame, _editor);
				d.showDialog();
			}
			else if (object == spellCheckItem || object == spellCheckButton)
			{
				if (CTProcess.isApplet() == true)
					_thisFrame.repaint();
				JTextAreaWordParser parser = new JTextAreaWordParser(_editor, CTProcess._ssce.getOption(4096), false);
				JSpellCheckDlg spellDialog = new JSpellCheckDlg(_thisFrame, CTProcess._ssce, parser,
					CTProcess._ssce.comparator, CTProcess._ssce.userLexicons);
				spellDialog.minSuggestDepth = CTProcess._ssce.minSuggestDepth;
				spellDialog.setVisible(true);
			}
		}
	}
}
