/*
 * Shows one received message in a read-only window with editable-looking header fields, a toolbar
 * and menus of actions, and a body area chosen by the kind of message: an HTML pane, a fax image
 * fetched from the server, or plain text. The constructor records the frame in the message's
 * _viewWindow, so building a second frame for the same message only re-shows the first one.
 * initializeMenu builds the menus and toolbar, enables the attachment and voice actions from the
 * message's state, and attaches one SymAction listener to every item and button. SymAction works
 * out which control fired and opens compose frames, prints, extracts attachments, plays voice
 * mail, creates a contact, adds the sender to the junk list, copies text or shows the about
 * screen. The print setup and print actions share the printerJob and pageFormat fields.
 */
package cylara.ui;

import cylara.common.CTProgramUtil;
import cylara.commonui.CTMessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class CTViewMessageFrame extends JFrame {
	JMenuBar _viewMessageMenuBar = new JMenuBar();
	/**
	 * Read from the global process at field initialisation, so CTProcess._process and its colours
	 * must exist before any frame is built; the same colour backs the menus, items, toolbar and
	 * header panels.
	 */
	Color backgroundLabel = CTProcess._process._colors._messageFrameBackground;
	JMenu fileMenu = new JMenu();
	/**
	 * Menu labels come from CTProcess._resources while the fields are initialised, which runs
	 * before the constructor body, so the resources must already be loaded.
	 */
	JMenuItem newMessageItem = new JMenuItem(CTProcess._resources
			.getString("NewMessage"));
	JMenuItem printSetupItem = new JMenuItem(CTProcess._resources
			.getString("PrintSetup"));
	JMenuItem printItem = new JMenuItem(CTProcess._resources
			.getString("Print"));
	JMenuItem closeItem = new JMenuItem(CTProcess._resources
			.getString("Close"));
	JMenuItem replyToItem = new JMenuItem(CTProcess._resources
			.getString("ReplyTo"));
	JMenuItem replyAllItem = new JMenuItem(CTProcess._resources
			.getString("ReplyAll"));
	JMenuItem forwardItem = new JMenuItem(CTProcess._resources
			.getString("Forward"));
	JMenuItem attachItem = new JMenuItem(CTProcess._resources
			.getString("ExtractAttachments"));
	JMenuItem voiceItem = new JMenuItem(CTProcess._resources
			.getString("PlayVoiceMsg"));
	ImageIcon contactIcon;
	JMenuItem contactItem = new JMenuItem(CTProcess._resources
			.getString("CreateAContact"));
	JButton contactMessageButton = new JButton();
	JMenuItem junkItem = new JMenuItem(CTProcess._resources
			.getString("AddAddressToJunkMail"));
	JMenu editMenu = new JMenu();
	JMenuItem copyItem = new JMenuItem(CTProcess._resources
			.getString("Copy"));
	JMenuItem selectItem = new JMenuItem(CTProcess._resources
			.getString("SelectAll"));
	JMenu helpMenu = new JMenu();
	JMenuItem aboutItem = new JMenuItem(CTProcess._resources
			.getString("About"));
	ImageIcon newMessageIcon;
	JButton newMessageButton = new JButton();
	ImageIcon copyIcon;
	JButton copyButton = new JButton();
	ImageIcon replyAllIcon;
	/**
	 * These three buttons get literal text labels, unlike the resource-based menu items;
	 * initializeMenu later adds an icon beside the text.
	 */
	JButton replyAllButton = new JButton("Reply To All");
	ImageIcon replyToIcon;
	JButton replyToButton = new JButton("Reply");
	ImageIcon forwardIcon;
	JButton forwardButton = new JButton("Forward");
	ImageIcon printIcon;
	JButton printButton = new JButton();
	ImageIcon attachIcon;
	JButton attachButton = new JButton();
	ImageIcon voiceIcon;
	JButton voiceButton = new JButton();
	JToolBar _viewMessageToolBar = new JToolBar();
	CTProcess _process;
	public JScrollPane _JScrollPane;
	public JEditorPane _editor = null;
	CTMessage _message;
	JTextField _toField;
	JTextField _subjectField;
	/**
	 * Created lazily by both print actions and set back to null after each print, so every print
	 * starts with a fresh job.
	 */
	PrinterJob printerJob; // Printerjob class used for printing
	/**
	 * Kept across prints, so a format chosen in Print Setup is reused by every later print from
	 * this frame.
	 */
	PageFormat pageFormat; // Pageformat class used for printing
	/**
	 * Created on every first-time construction, even when an HTML pane or fax image is shown
	 * instead; copy and select-all act only on this area.
	 */
	public JTextArea _textWindow;
	public JEditorPane _htmlWindow = null;
	/**
	 * Lets the inner SymAction pass the outer frame as a dialog owner.
	 */
	public CTViewMessageFrame _thisFrame;

	/**
	 * The panel must already use a GridBagLayout, or the cast throws ClassCastException; every
	 * component gets 5-pixel insets on each side.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor,
			int x, int y, int w, int h, double weightx, double weighty) {
		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.fill = fill;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		c.insets = new Insets(5, 5, 5, 5); // padding

		panel.add(comp);
		// GridBagLayout copies the constraints and reads them when it lays out, so setting them
		// after add still takes effect.
		gbl.setConstraints(comp, c);
	}

	public CTViewMessageFrame(CTProcess process, CTMessage message) {

		_process = process;
		_thisFrame = this;
		_message = message;
		// Only the first frame for a message builds its UI; _viewWindow is set at once, so any
		// later construction for this message takes the else branch.
		if (_message._viewWindow == null) {
			_message._viewWindow = this;
			_textWindow = new JTextArea();
			_textWindow.setBounds(0, 0, 197, 397);
			_textWindow.setEditable(false);

			setIconImage(CTProcess._process._programIcon);
			JPanel viewMessageToolBar = new JPanel();
			viewMessageToolBar.setBackground(backgroundLabel);
			// Title is the program name, " : " and the subject.
			setTitle(CTProcess._resources.getString("ProgramName") + " : "
					+ message.getSubject());
			// Must run after _message is assigned, because it reads the attachment count and voice
			// file to enable controls; it also fills _viewMessageToolBar before that toolbar is
			// placed in the panel below.
			initializeMenu();

			_viewMessageMenuBar.setBackground(backgroundLabel);

			setJMenuBar(_viewMessageMenuBar);
			setSize(770, 650);

			viewMessageToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			viewMessageToolBar.setBounds(0, 0, 488, 33);
			viewMessageToolBar.add(_viewMessageToolBar);

			JPanel cont = new JPanel();
			cont.setLayout(new GridBagLayout());
			cont.setBackground(backgroundLabel);

			int row = 0;
			JPanel fieldPan1 = new JPanel();
			fieldPan1.setLayout(new GridBagLayout());
			fieldPan1.setBorder(new EmptyBorder(4, 4, 4, 4));
			fieldPan1.setBackground(backgroundLabel);
			addToGridBag(cont, fieldPan1, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.NORTH, 0, 0, 1, 1, .7, 0);
			// Each label sits in column 0 at subRow and its field in column 1 at subRow++, so the
			// post-increment moves the next pair down: To at row 0, From 1, Subject 2, cc 3,
			// attachments 4, Date 5.
			int subRow = 0;

			JLabel lbl = new JLabel(CTProcess._resources.getString("To")
					+ ":         ");

			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl.setBackground(Color.black);
			addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
			// The 63-column width only sets the preferred size; HORIZONTAL fill with weightx 1.0
			// lets the field stretch. Only the date field below is made non-editable.
			_toField = new JTextField(_message.getTO(), 63);
			addToGridBag(fieldPan1, _toField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

			lbl = new JLabel(CTProcess._resources.getString("From") + ":     ");
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl.setBackground(Color.black);
			addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
			JTextField _fromField = new JTextField(_message.getFrom(), 63);
			addToGridBag(fieldPan1, _fromField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);
			lbl = new JLabel(CTProcess._resources.getString("Subject") + ": ");
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl.setBackground(Color.black);
			addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
			_subjectField = new JTextField(_message.getSubject(), 63);
			addToGridBag(fieldPan1, _subjectField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

			lbl = new JLabel(CTProcess._resources.getString("cc") + ":         ");
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl.setBackground(Color.black);
			addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
			JTextField _ccField = new JTextField(_message.getCC(), 63);
			addToGridBag(fieldPan1, _ccField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

			// A Swing component has one parent, so this moves attachButton out of the toolbar
			// where initializeMenu put it; it shows in column 0 beside the attachment list
			// instead.
			addToGridBag(fieldPan1, attachButton, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
			String attachments = _message.getAttachments();
			JTextField attachmentField = new JTextField(attachments, 60);
			addToGridBag(fieldPan1, attachmentField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);
			lbl = new JLabel(CTProcess._resources.getString("Date") + ": ");
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl.setBackground(Color.black);
			addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
					GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0);
			String date = _message.getDateString();
			JTextField dateField = new JTextField(date, 60);
			dateField.setEditable(false);
			addToGridBag(fieldPan1, dateField, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0);

			// The toolbar panel sits above the header grid, and the body scroll pane takes the
			// centre of the content pane.
			JPanel topSection = new JPanel(new BorderLayout());
			topSection.add("North", viewMessageToolBar);
			topSection.add("Center", cont);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add("North", topSection);
			_JScrollPane = new JScrollPane();

			// HTML is checked first, then fax, then plain text, so a message reporting both HTML
			// and fax is shown as HTML.
			if (message.isHTMLMessage()) {
				_htmlWindow = message.getDisplayPane(null, false);
				_JScrollPane.setOpaque(true);
				getContentPane().add("Center", _JScrollPane);
				_JScrollPane.setBounds(0, 29, 750, 630);
				_JScrollPane.getViewport().add(_htmlWindow);
			} else if (message.IsFaxMessage()) {
				String localFileName = null;
				CTImageViewer imageViewer = new CTImageViewer();
				// When _faxFile is null or empty, or the transfer returns null, no scroll pane is
				// added and the body area stays empty.
				if (message._faxFile != null && message._faxFile.length() > 0) {
					localFileName = CTProgramUtil.TransferDataFile(
							CTProcess._user.getLoginName(), message._faxFile, null,
							false, CTProcess._keethaServerConnection,
							1003, CTProcess._keethaFrame);
					if (localFileName != null) {
						imageViewer.displayImage(localFileName, message._faxFile,
								false);
						_JScrollPane.setOpaque(true);
						getContentPane().add("Center", _JScrollPane);
						_JScrollPane.setBounds(0, 29, 750, 630);
						_JScrollPane.getViewport().add(imageViewer);
					}
				}
			} else {
				// Called for its effect on message._text, which the next line reads, so the two
				// calls must stay in this order.
				message.getDisplayMessage();
				_textWindow.setText(message._text);
				// Moves the caret to the start so the scroll pane opens at the top of the text.
				_textWindow.setCaretPosition(0);
				_JScrollPane.setOpaque(true);
				getContentPane().add("Center", _JScrollPane);
				_JScrollPane.setBounds(0, 29, 750, 630);
				_JScrollPane.getViewport().add(_textWindow);
			}
			// Clearing _viewWindow on a window-manager close lets the next open build a new frame;
			// without it the constructor would re-show the disposed frame.
			WindowListener closingListener = new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					_message._viewWindow = null;
					dispose();
				}
			};
			addWindowListener(closingListener);
			show();
		} else {
			// Re-shows the live frame; this new instance builds no components and is not shown, so
			// its _textWindow, _editor and scroll pane stay null.
			_message._viewWindow.show();
		}
	}

	/**
	 * Copies the current selection of the plain-text area to the system clipboard; with nothing
	 * selected, the clipboard is left as it is.
	 */
	void copyAction_actionPerformed(ActionEvent event) {
		if (_textWindow != null) {
			_textWindow.copy();
		}
	}

	/**
	 * Run once per frame: a second call would add the menus again and register the listener a
	 * second time, so each action would run twice.
	 */
	public void initializeMenu() {
		fileMenu.setText(CTProcess._resources.getString("File"));
		// Every menu and item gets its own TimesRoman plain 15-point Font.
		fileMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		fileMenu.setBackground(backgroundLabel);
		_viewMessageMenuBar.add(fileMenu);
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic('F');
		fileMenu.add(newMessageItem);
		newMessageItem.setBackground(backgroundLabel);
		fileMenu.addSeparator();
		fileMenu.add(printSetupItem);
		printSetupItem.setBackground(backgroundLabel);
		fileMenu.add(printItem);
		printItem.setBackground(backgroundLabel);
		fileMenu.addSeparator();
		fileMenu.add(replyToItem);
		replyToItem.setBackground(backgroundLabel);
		fileMenu.add(replyAllItem);
		replyAllItem.setBackground(backgroundLabel);
		fileMenu.add(forwardItem);
		forwardItem.setBackground(backgroundLabel);
		fileMenu.addSeparator();

		fileMenu.add(attachItem);
		attachItem.setBackground(backgroundLabel);

		fileMenu.add(voiceItem);
		voiceItem.setBackground(backgroundLabel);
		fileMenu.add(junkItem);
		junkItem.setBackground(backgroundLabel);
		fileMenu.addSeparator();
		fileMenu.add(contactItem);
		contactItem.setBackground(backgroundLabel);
		fileMenu.addSeparator();
		fileMenu.add(closeItem);
		closeItem.setBackground(backgroundLabel);

		newMessageItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		printSetupItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		printItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		closeItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		replyToItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		replyAllItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		forwardItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		attachItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		voiceItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		contactItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		junkItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		copyItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		selectItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		aboutItem.setFont(new Font("TimesRoman", Font.PLAIN, 15));

		editMenu.setText(CTProcess._resources.getString("Edit"));
		editMenu.setBackground(backgroundLabel);
		editMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		_viewMessageMenuBar.add(editMenu);
		editMenu.setActionCommand("Edit");
		editMenu.setMnemonic('E');
		editMenu.add(copyItem);
		editMenu.add(selectItem);
		editMenu.addSeparator();
		helpMenu.setText(CTProcess._resources.getString("Help"));
		helpMenu.setFont(new Font("TimesRoman", Font.PLAIN, 15));
		helpMenu.setBackground(backgroundLabel);
		_viewMessageMenuBar.add(helpMenu);
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic('H');
		helpMenu.add(aboutItem);

		// Toolbar order: new message, 10-pixel strut, copy, reply, reply all, forward, print,
		// attach, voice, strut, contact, strut.
		_viewMessageToolBar.setAlignmentY(.08f);
		_viewMessageToolBar.setBounds(0, 0, 474, 29);
		_viewMessageToolBar.setBackground(backgroundLabel);
		newMessageButton.setDefaultCapable(false);
		newMessageButton.setToolTipText(CTProcess._resources
				.getString("CreateANewMessage"));
		newMessageButton.setMnemonic('M');
		newMessageButton.setBackground(backgroundLabel);
		_viewMessageToolBar.add(newMessageButton);

		_viewMessageToolBar
				.add(Box.createHorizontalStrut(10));
		copyButton.setDefaultCapable(false);
		copyButton.setToolTipText(CTProcess._resources
				.getString("CopyTheSelectedText"));
		copyButton.setBackground(backgroundLabel);
		_viewMessageToolBar.add(copyButton);
		replyToButton.setDefaultCapable(false);
		replyToButton.setBackground(backgroundLabel);
		replyToButton.setToolTipText(CTProcess._resources
				.getString("ReplyToThisMessage"));
		_viewMessageToolBar.add(replyToButton);
		replyAllButton.setDefaultCapable(false);
		replyAllButton.setBackground(backgroundLabel);
		replyAllButton.setToolTipText(CTProcess._resources
				.getString("ReplyToEveryone"));
		_viewMessageToolBar.add(replyAllButton);
		forwardButton.setDefaultCapable(false);
		forwardButton.setBackground(backgroundLabel);
		forwardButton.setToolTipText(CTProcess._resources
				.getString("ForwardThisMessage"));
		_viewMessageToolBar.add(forwardButton);

		printButton.setDefaultCapable(false);
		printButton.setToolTipText(CTProcess._resources
				.getString("PrintThisMessage"));
		printButton.setBackground(backgroundLabel);
		_viewMessageToolBar.add(printButton);

		attachButton.setDefaultCapable(false);
		attachButton.setToolTipText(CTProcess._resources
				.getString("ExtractAttachments"));
		_viewMessageToolBar.add(attachButton);

		voiceButton.setDefaultCapable(false);
		voiceButton
				.setToolTipText(CTProcess._resources.getString("PlayVoiceMsg"));
		voiceButton.setBackground(backgroundLabel);
		_viewMessageToolBar.add(voiceButton);
		// Attachments are enabled only when the count is above zero. Voice is enabled only when
		// _voiceFile is non-null and non-empty; for example, an empty string "" disables both
		// voice controls. With no message, voice is disabled and attach keeps its default enabled
		// state.
		if (_message != null) {
			if (_message.getNumberOfAttachments() > 0) {
				attachButton.setEnabled(true);
				attachItem.setEnabled(true);
			} else {
				attachButton.setEnabled(false);
				attachItem.setEnabled(false);
			}
			if (_message._voiceFile != null) {
				if (_message._voiceFile.length() > 0) {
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

		contactMessageButton.setDefaultCapable(false);
		contactMessageButton.setToolTipText(CTProcess._resources
				.getString("CreateANewContact"));
		contactMessageButton.setMnemonic('C');

		_viewMessageToolBar.add(Box
				.createHorizontalStrut(10));
		_viewMessageToolBar.add(contactMessageButton);

		// Each icon is loaded once by relative path and shared by the toolbar button and the
		// matching menu item.
		newMessageIcon = _process.loadImageIcon("images/new.gif");
		newMessageButton.setIcon(newMessageIcon);
		newMessageItem.setIcon(newMessageIcon);

		copyIcon = _process.loadImageIcon("images/copy.gif");
		copyButton.setIcon(copyIcon);
		copyItem.setIcon(copyIcon);

		replyToIcon = _process.loadImageIcon("images/replyto32.gif");
		replyToButton.setIcon(replyToIcon);
		replyToItem.setIcon(replyToIcon);

		replyAllIcon = _process.loadImageIcon("images/replyall32.gif");
		replyAllButton.setIcon(replyAllIcon);
		replyAllItem.setIcon(replyAllIcon);

		forwardIcon = _process.loadImageIcon("images/forward32.gif");
		forwardButton.setIcon(forwardIcon);
		forwardItem.setIcon(forwardIcon);

		printIcon = _process.loadImageIcon("images/printmsg.gif");
		printButton.setIcon(printIcon);
		printItem.setIcon(printIcon);

		attachIcon = _process.loadImageIcon("images/attach.gif");
		attachButton.setIcon(attachIcon);
		attachItem.setIcon(attachIcon);

		voiceIcon = _process.loadImageIcon("images/voice.gif");
		voiceButton.setIcon(voiceIcon);
		voiceItem.setIcon(voiceIcon);

		contactIcon = _process.loadImageIcon("images/bcontact.gif");
		contactMessageButton.setIcon(contactIcon);
		contactItem.setIcon(contactIcon);
		_viewMessageToolBar
				.add(Box.createHorizontalStrut(10));

		// One listener instance serves every item and button, so handling for any control belongs
		// in SymAction.
		SymAction symAction = new SymAction();
		newMessageItem.addActionListener(symAction);
		printSetupItem.addActionListener(symAction);
		printItem.addActionListener(symAction);
		closeItem.addActionListener(symAction);
		copyItem.addActionListener(symAction);
		replyToItem.addActionListener(symAction);
		replyAllItem.addActionListener(symAction);
		forwardItem.addActionListener(symAction);
		selectItem.addActionListener(symAction);
		aboutItem.addActionListener(symAction);
		newMessageButton.addActionListener(symAction);
		copyButton.addActionListener(symAction);
		replyToButton.addActionListener(symAction);
		replyAllButton.addActionListener(symAction);
		forwardButton.addActionListener(symAction);
		attachItem.addActionListener(symAction);
		voiceItem.addActionListener(symAction);
		contactItem.addActionListener(symAction);
		contactMessageButton.addActionListener(symAction);
		junkItem.addActionListener(symAction);

		printButton.addActionListener(symAction);
		attachButton.addActionListener(symAction);
		voiceButton.addActionListener(symAction);
	}

	/**
	 * Dispatches by comparing the event source against each control with independent if tests;
	 * each source is a distinct object, so at most one branch runs per event.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			String fullEmailAddress, fullEmailName, emailAddress, firstName, lastName, tmp;
			new CTMessageBox();
			if (object == newMessageItem || object == newMessageButton) {
				// Compose frames differ by title string and by whether the current message is
				// passed: null for a new message, _message for reply, reply all and forward.
				new CTSendMessageFrame(_process,
						"New Message", null, null);
			}
			// Creates the job and a default page only when missing, then stores whatever
			// pageDialog returns; a cancelled dialog returns the format passed in, so the earlier
			// setting is kept.
			if (object == printSetupItem) {
				if (printerJob == null) {
					printerJob = PrinterJob.getPrinterJob();
				}
				if (pageFormat == null) {
					pageFormat = printerJob.defaultPage();
				}
				pageFormat = printerJob.pageDialog(pageFormat);
			}
			if (object == printItem || object == printButton) {
				// Copies the displayed text into the message before printing it, because the
				// message itself is the Printable; the HTML pane is preferred when present.
				if (_htmlWindow != null) {
					_message.setText(_htmlWindow.getText());
				} else if (_textWindow != null) {
					_message.setText(_textWindow.getText());
				}
				if (printerJob == null) {
					printerJob = PrinterJob.getPrinterJob();
				}
				if (pageFormat == null) {
					pageFormat = printerJob.defaultPage();
				}
				printerJob.setPrintable(_message, pageFormat);
				// If the user cancels the print dialog, nothing is printed, but the job is still
				// cleared below.
				if (printerJob.printDialog() == true) {
					try {
						printerJob.print();
					} catch (PrinterException pe) {
						System.err
								.println(CTProcess._resources
										.getString("ErrorPrintingTheCurrentSymbolCanvas"));
					}
				}
				printerJob = null;
			}
			// Clears both back-references on the message before disposing, so a later open builds
			// a new frame.
			if (object == closeItem) {
				_message._viewFrame = null;
				_message._viewWindow = null;
				dispose();

			}
			if (object == replyToItem || object == replyToButton) {
				new CTSendMessageFrame(_process,
						"Reply To Message", _message, null);
			}
			if (object == replyAllItem || object == replyAllButton) {
				new CTSendMessageFrame(_process,
						"Reply All Message", _message, null);
			}
			if (object == forwardItem || object == forwardButton) {
				new CTSendMessageFrame(_process,
						"Forward Message", _message, null);
			}
			if (object == attachItem || object == attachButton) {
				AttachmentListDialog attachDialog = new AttachmentListDialog(_thisFrame, _message);
				attachDialog.show();
			}

			// Runs only for voice-mail messages: the file is downloaded to a local name, and the
			// shared player is stopped before starting it, so only one recording plays at a time.
			if (object == voiceItem || object == voiceButton) {
				if (_message.IsVoiceMailMessage()) {
					String localFileName = null;
					localFileName = CTProgramUtil.TransferDataFile(
							CTProcess._user.getLoginName(),
							_message._voiceFile, null, false,
							CTProcess._keethaServerConnection,
							1003, CTProcess._keethaFrame);
					if (localFileName != null) {
						System.out.println("Voice localFileName= "
								+ localFileName);
						_process._soundPlayer.stop();
						_process._soundPlayer.start(localFileName, false);
					}

				}
			}
			// The sender is split on ";" and only the first address is used. That address is split
			// on "<": the part before it is the name, and the part up to ">" is the address. For
			// example, "Ann Lee <al@host>; x@y" gives name "Ann Lee ", address "al@host", first
			// "Ann", last "Lee".
			if (object == contactItem || object == contactMessageButton) {
				fullEmailAddress = null;
				fullEmailName = null;
				emailAddress = null;
				tmp = null;
				firstName = null;
				lastName = null;
				StringTokenizer st;
				if (_message.getFrom() != null && _message.getFrom().length() > 0) {
					st = new StringTokenizer(_message.getFrom(), ";");
					fullEmailAddress = st.nextToken();

					st = new StringTokenizer(fullEmailAddress, "<");
					fullEmailName = st.nextToken();
					if (st.hasMoreTokens()) {
						tmp = st.nextToken();
						st = new StringTokenizer(tmp, ">");
						emailAddress = st.nextToken();

						// Parsing the FirstName and Last Name Now...
						st = new StringTokenizer(
								fullEmailName + " ", " ");
						if (st.countTokens() < 2) // Contact name contains
							// only one word
						{
							lastName = st.nextToken();
							firstName = new String("");
						} else {
							firstName = st.nextToken();
							lastName = st.nextToken();
						}
					} else {
						// With no "<", both names are empty and the whole first address is used as
						// the email address.
						firstName = "";
						lastName = "";
						emailAddress = fullEmailAddress;
					}
				}
				((CTViewManager) _process.getViewManager()).
						_ctContactView.createContact(
						emailAddress, firstName,
						lastName);
			}

			// The whole From string is added, so a sender field with several ";"-separated
			// addresses is added as one entry.
			if (object == junkItem && CTProcess._process != null
					&& _message != null) {
				CTProcess._process._junkList.addTo(_message.getFrom());
			}

			if (object == copyItem || object == copyButton) {
				copyAction_actionPerformed(event);
			}
			// Select-all only affects the plain-text area, which is not the visible body for HTML
			// or fax messages.
			if (object == selectItem && _textWindow != null) {
				_textWindow.selectAll();
			}
			if (object == aboutItem) {
				// The splash screen is shown with this frame as its owner.
				CTProcess._process.displaySplashScreen(_thisFrame);
			}
		}
	}
}
