/*
 * Editor window for one favorite: name, category, URL and a text area with undo, clipboard, find,
 * print and spell-check commands. The constructor picks the favorite to edit, which may be a blank
 * one, a copy or the given one, then links the window to it so each favorite has one editor, and
 * builds menus, toolbar and fields. Saving copies the fields into the favorite and adds or updates
 * it in the folder. Closing compares fields with the favorite; if the user chooses to save and the
 * save fails, the edited values go into a copy that a new frame reopens, with saving aimed at the
 * original.
 */
package cylara.ui;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import cylara.common.CTFavorite;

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

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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

// Frame that shows, edits and creates a favorite (web page bookmark)
public class CTViewFavoriteFrame extends JFrame
{
	JMenuBar _viewFavoriteMenuBar = new JMenuBar();
	/**
	 * Passed to every setBackground call below, so menus, items and buttons keep their
	 * look-and-feel colours.
	 */
	Color backgroundLabel = null; // no colour option for favorites: default colours

	// File menu
	JMenu fileMenu = new JMenu();
	JMenuItem newFavoriteItem = new JMenuItem("New Favorite");
	JMenuItem printSetupItem = new JMenuItem("Print Setup");
	JMenuItem printItem = new JMenuItem("Print");
	JMenuItem saveItem = new JMenuItem("Save Favorite");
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
	JToolBar _viewFavoriteToolBar = new JToolBar();
	JButton saveButton = new JButton("Save");
	JButton newFavoriteButton = new JButton();
	JButton copyButton = new JButton();
	JButton cutButton = new JButton();
	JButton pasteButton = new JButton();
	JButton printButton = new JButton();
	JButton spellCheckButton = new JButton();

	CTProcess _process;
	CTFavorite _favorite;
	CTAppFolder _folder;
	CTFavoritesView _view;
	/**
	 * True while the favorite is not yet in the folder; saveItem then adds it instead of updating.
	 */
	boolean _newFavorite = false;
	/**
	 * Set when printing copies unsaved edits into the favorite; after that isSaveItems always
	 * reports changes, so closing still offers to save.
	 */
	boolean _printedEdits = false;

	public JTextArea _editor;
	JTextField _nameField;
	JTextField _categoryField;
	JTextField _urlField;

	/**
	 * Page setup is kept across prints; the job is dropped after each print.
	 */
	PrinterJob printerJob;
	PageFormat pageFormat;

	public CTViewFavoriteFrame _thisFrame;

	public CTViewFavoriteFrame(CTProcess process, CTFavorite favorite, CTAppFolder folder, CTFavoritesView view,
		boolean newFavorite, CTFavorite originalFavorite, String url)
	{
		_process = process;
		_thisFrame = this;
		_folder = folder;
		_view = view;
		_favorite = favorite;

		// Three cases: null gives a blank new favorite, with url if one is given; newFavorite
		// edits a new copy of the given favorite; otherwise the given favorite is edited in place.
		if (favorite == null)
		{
			_favorite = new CTFavorite(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
			if (url != null)
				_favorite.setURL(url);
			_newFavorite = true;
		}
		else if (newFavorite)
		{
			_favorite = new CTFavorite(favorite, CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
			_newFavorite = true;
		}

		// one frame per favorite
		if (_favorite._viewWindow != null)
		{
			_favorite._viewWindow.show();
			return;
		}
		_favorite._viewWindow = this;

		setIconImage(CTProcess._process._programIcon);
		setTitle(CTProcess._resources.getString("ProgramName") + " : " + _favorite.getName());
		initializeMenu();
		setJMenuBar(_viewFavoriteMenuBar);
		setSize(770, 650);

		JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		toolBarPanel.add(_viewFavoriteToolBar);

		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.add("North", toolBarPanel);
		headerPanel.add("Center", createFieldPanel());

		_editor = new JTextArea();
		_editor.setText(_favorite.getText(true));
		_editor.setCaretPosition(0);
		// Registered after setText, so loading the stored text is not an undoable edit.
		_editor.getDocument().addUndoableEditListener(undoHandler);
		JScrollPane scrollPane = new JScrollPane(_editor);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("North", headerPanel);
		getContentPane().add("Center", scrollPane);

		// The listener makes the close box run closeFrame.
		addWindowListener(new SymWindow());

		// reopened with the edited values of a copy: saving goes to the original favorite
		if (originalFavorite != null)
		{
			// The fields were filled from the copy passed in as favorite, while saving now writes
			// into the original.
			_favorite = originalFavorite;
			_favorite._viewWindow = this;
		}

		show();
	}

	/**
	 * Field values come from the favorite at build time; positions and widths are fixed pixel
	 * values.
	 */
	JPanel createFieldPanel()
	{
		XYLayout xYLayout = new XYLayout();
		xYLayout.setWidth(773);

		JPanel panel = new JPanel();
		panel.setLayout(xYLayout);

		panel.add(new JLabel("Name"), new XYConstraints(25, 29, -1, -1));
		_nameField = new JTextField(_favorite.getName(), 50);
		panel.add(_nameField, new XYConstraints(107, 29, 629, -1));

		panel.add(new JLabel("Category"), new XYConstraints(25, 62, -1, -1));
		_categoryField = new JTextField(_favorite.getCategory(), 50);
		panel.add(_categoryField, new XYConstraints(107, 62, 629, -1));

		panel.add(new JLabel("URL"), new XYConstraints(25, 96, -1, -1));
		_urlField = new JTextField(_favorite.getURL(), 50);
		panel.add(_urlField, new XYConstraints(107, 96, 629, -1));
		// space below the last row
		panel.add(Box.createVerticalStrut(10), new XYConstraints(25, 125, -1, -1));

		return panel;
	}

	/**
	 * Field initializers run before the constructor body, so this handler already exists when the
	 * constructor registers it.
	 */
	UndoableEditListener undoHandler = new UndoHandler();
	UndoManager undo = new UndoManager();

	void updateUndoStatus()
	{
		// Keeps Undo and Redo enabled only while the undo manager has something to undo or redo.
		undoItem.setEnabled(undo.canUndo());
		redoItem.setEnabled(undo.canRedo());
	}

	class UndoHandler implements UndoableEditListener
	{
		// remember the edit and update the menus
		public void undoableEditHappened(UndoableEditEvent e)
		{
			// Each document edit is kept for Undo.
			undo.addEdit(e.getEdit());
			updateUndoStatus();
		}
	}

	/**
	 * Every menu item shares the one SymActionFavorite listener, which dispatches by the event's
	 * source.
	 */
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
		_viewFavoriteMenuBar.add(menu);
	}

	void addToolButton(JButton button, String toolTip, ImageIcon icon, JMenuItem item, ActionListener listener)
	{
		// The button can't become the frame's default button.
		button.setDefaultCapable(false);
		button.setToolTipText(toolTip);
		button.setBackground(backgroundLabel);
		// Both the button and its menu item get the icon; with a null icon the button has no icon,
		// and since it was built without text it shows nothing.
		if (icon != null)
		{
			button.setIcon(icon);
			if (item != null)
				item.setIcon(icon);
		}
		button.addActionListener(listener);
		_viewFavoriteToolBar.add(button);
	}

	public void initializeMenu()
	{
		SymActionFavorite listener = new SymActionFavorite();

		_viewFavoriteMenuBar.setBackground(backgroundLabel);

		addMenu(fileMenu, "File", 'F');
		addMenuItem(fileMenu, newFavoriteItem, listener);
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

		_viewFavoriteToolBar.setBackground(backgroundLabel);
		// The Save button has text and no icon, so it is set up here instead of through
		// addToolButton.
		saveButton.setDefaultCapable(false);
		saveButton.setToolTipText("Save Favorite");
		saveButton.addActionListener(listener);
		_viewFavoriteToolBar.add(saveButton);
		_viewFavoriteToolBar.add(Box.createHorizontalStrut(10));
		addToolButton(newFavoriteButton, "Create a new Favorite", _process.loadImageIcon("images/bfavorite.gif"), newFavoriteItem, listener);
		_viewFavoriteToolBar.add(Box.createHorizontalStrut(10));
		addToolButton(copyButton, "Copy the selected text", _process.loadImageIcon("images/copy.gif"), copyItem, listener);
		addToolButton(cutButton, "Cut the selected text", _process.loadImageIcon("images/cut.gif"), cutItem, listener);
		addToolButton(pasteButton, "Paste text from the clipboard", _process.loadImageIcon("images/paste.gif"), pasteItem, listener);
		addToolButton(printButton, "Print this Favorite", _process.loadImageIcon("images/printmsg.gif"), printItem, listener);
		addToolButton(spellCheckButton, "Spell checker", _process.loadImageIcon("images/spellCheck.gif"), spellCheckItem, listener);
	}

	// Stores the fields into the favorite; with force the favorite is not saved to its folder
	public boolean saveItem(boolean force)
	{
		// force skips both the empty-name check and the folder write; closeFrame uses it to fill a
		// temporary copy.
		if (_nameField.getText().length() == 0 && force == false)
		{
			CTProcess._messageBox.ErrorMessageBox(_thisFrame, "Enter a name", "Invalid name");
			return false;
		}

		saveItems();

		// Forced saves leave the window link and the new-favorite flag as they are.
		if (force == true)
			return true;

		if (_newFavorite)
		{
			// A new favorite is added once; clearing the flag makes later saves updates.
			_folder.add(_favorite, false);
			_newFavorite = false;
		}
		else
		{
			_folder.updateElement(_favorite);
			// The folder's views are refreshed only after an update.
			_folder.updateUI();
		}
		// Unlinking lets the favorite open a fresh frame later.
		_favorite._viewWindow = null;
		return true;
	}

	// Copies the fields into the favorite
	public void saveItems()
	{
		_favorite.setName(_nameField.getText());
		_favorite.setCategory(_categoryField.getText());
		_favorite.setURL(_urlField.getText());
		_favorite.setText(_editor.getText());
	}

	static boolean differs(String value, String fieldText)
	{
		// A missing value counts as empty, so null and an empty field match.
		if (value == null)
			value = "";
		return value.compareTo(fieldText) != 0;
	}

	public boolean isSaveItems()
	{
		// Earlier printed edits count as unsaved whatever the fields hold now.
		if (_printedEdits) return true;
		if (differs(_favorite.getName(), _nameField.getText()))
			return true;
		if (differs(_favorite.getCategory(), _categoryField.getText()))
			return true;
		if (differs(_favorite.getURL(), _urlField.getText()))
			return true;

		// setText stores an empty text as " "
		String text = _favorite.getText(true);
		// So a stored " " matches an empty editor.
		if (text != null && text.equals(" "))
			text = "";
		return differs(text, _editor.getText());
	}

	// Asks to save, then closes; a failed save reopens the edited values in a new frame
	void closeFrame()
	{
		if (isSaveItems() == true)
		{
			if (CTProcess._messageBox.YesNoMessageBox(_thisFrame, "Do you want to save this information?", "Save information") == 0)
			{
				// saveItem(false) fails only on an empty name, before it changes the favorite, so
				// the copy below starts from the stored values.
				if (saveItem(false) == false)
				{
					// keep the edited values in a copy and reopen it in a new frame
					CTFavorite tempFavorite = new CTFavorite(_favorite, CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
					CTFavorite orgFavorite = _favorite;
					_favorite = tempFavorite;
					// Forced save copies the edited fields into the temporary copy without
					// touching the folder.
					saveItem(true);
					orgFavorite._viewWindow = null;
					dispose();
					// The new frame shows the copy's values and saves into orgFavorite; the url
					// argument has no effect here because the favorite is not null.
					new CTViewFavoriteFrame(_process, _favorite, _folder, _view, _newFavorite, orgFavorite, "");
					return;
				}
			}
		}
		// Reached after No, after a successful save, or when nothing changed.
		_favorite._viewWindow = null;
		dispose();
	}

	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			closeFrame();
		}
	}

	class SymActionFavorite implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();

			if (object == saveButton || object == saveItem)
			{
				// A refused save keeps the window open.
				if (saveItem(false) == false)
					return;
				dispose();
			}
			else if (object == newFavoriteItem || object == newFavoriteButton)
			{
				// Opens an independent frame for a blank favorite; this frame stays open.
				new CTViewFavoriteFrame(_process, null, _folder, _view, false, null, "");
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
				// The user's page setup is kept for the next print.
				pageFormat = printerJob.pageDialog(pageFormat);
			}
			else if (object == printItem || object == printButton)
			{
				// Records pending edits, then copies the fields into the favorite so the printout
				// shows what is on screen.
				if (isSaveItems()) _printedEdits = true;
				saveItems();
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();
				if (pageFormat == null)
					pageFormat = printerJob.defaultPage();
				// The favorite itself is printed, using the kept page format.
				printerJob.setPrintable(_favorite, pageFormat);
				if (printerJob.printDialog())
				{
					try
					{
						printerJob.print();
					}
					catch (PrinterException pe)
					{
						System.err.println("Error printing the favorite");
					}
				}
				// A fresh job is created on the next print, while the page format is kept.
				printerJob = null;
			}
			else if (object == undoItem)
			{
				try
				{
					// Undo and redo can throw when nothing is left; the exception is printed and
					// the menus are updated either way.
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
				// Replacing the whole selection empties the text as one edit, which Undo can
				// reverse.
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
				// In an applet the frame is repainted before the spell-check dialog opens.
				if (CTProcess.isApplet() == true)
					_thisFrame.repaint();
				// The parser walks the editor's words using one option read from the shared
				// spell-check engine.
				JTextAreaWordParser parser = new JTextAreaWordParser(_editor, CTProcess._ssce.getOption(4096), false);
				JSpellCheckDlg spellDialog = new JSpellCheckDlg(_thisFrame, CTProcess._ssce, parser,
					CTProcess._ssce.comparator, CTProcess._ssce.userLexicons);
				// Suggestion depth is taken from the shared engine's setting.
				spellDialog.minSuggestDepth = CTProcess._ssce.minSuggestDepth;
				spellDialog.setVisible(true);
			}
		}
	}
}
