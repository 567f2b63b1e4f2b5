/*
 * Collects recipients and text in a modal dialog and, on Send, turns them into a message stored in
 * the mailbox's SMS outbox folder; nothing is transmitted here. The To... button fills the
 * recipient field from the contact folder through an address dialog. Help opens a shared help
 * window that is created on first use. Send closes the dialog only when the message was stored, so
 * a validation error leaves the typed text in place.
 */
package cylara.ui;

import cylara.common.CTKeethaHelp;
import cylara.common.CTSMSConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

// Composes an SMS and stores it in the SMSOutbox folder.
public class CTSendSMSDialog extends JDialog implements ActionListener
{
	/**
	 * Kept to parent the address dialog opened from To....
	 */
	private Frame _owner;
	private CTSMSConfig _config;
	private JTextField _toField;
	private JTextArea _messageField;
	private JButton _toButton;

	public CTSendSMSDialog(Frame owner, CTSMSConfig config)
	{
		// Modal, so the owner frame takes no input while the dialog is shown.
		super(owner, true);
		_owner = owner;
		_config = config;
		establishContents();
		setSize(400, 320);
		setLocationRelativeTo(owner);
	}

	/**
	 * Same helper as in the mail options panel: it needs a panel with a GridBagLayout, adds the
	 * component, then sets its constraints.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y,
			int w, int h, double weightx, double weighty, Insets in)
	{
		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.fill = fill;
		c.anchor = anchor;
		c.insets = in;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}

	private void establishContents()
	{
		setTitle("Send SMS");
		getContentPane().setLayout(new BorderLayout());

		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4,4,4,4));

		_toButton = new JButton("To...");
		_toButton.addActionListener(this);
		addToGridBag(fieldPan, _toButton, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 1, 1, 0, 0, new Insets(5,5,5,5));
		_toField = new JTextField();
		addToGridBag(fieldPan, _toField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 1, 1, 1.0, 0, new Insets(5,5,5,5));

		JLabel lbl = new JLabel("Message:");
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		lbl.setForeground(Color.black);
		// The label spans both columns of the second row and has no bottom inset, so it sits right
		// above the text area.
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 1, 2, 1, 0, 0, new Insets(5,5,0,5));

		getContentPane().add("North", fieldPan);

		_messageField = new JTextArea();
		_messageField.setLineWrap(true);
		_messageField.setWrapStyleWord(true);
		JScrollPane scroller = new JScrollPane(_messageField);
		scroller.setPreferredSize(new Dimension(300, 120));
		JPanel editorPan = new JPanel(new BorderLayout());
		editorPan.setBorder(new EmptyBorder(0,9,4,9));
		editorPan.add("Center", scroller);
		getContentPane().add("Center", editorPan);

		JPanel btnPan = new JPanel();
		btnPan.setLayout(new GridLayout(1,3,10,10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
			new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4,4,4,4))));
		JButton btn = new JButton("Send");
		btn.addActionListener(this);
		btnPan.add(btn);
		btn = new JButton("Cancel");
		btn.addActionListener(this);
		btnPan.add(btn);
		btn = new JButton("Help");
		btn.addActionListener(this);
		btnPan.add(btn);
		getContentPane().add("South", btnPan);
	}

	public void actionPerformed(ActionEvent event)
	{
		// The To button is recognised by its source and returns early. The other buttons are told
		// apart by their action command, which is their label text.
		if (event.getSource() == _toButton) {
			// Mobile phone numbers from the contacts (bEmail = false fills only the TO list)
			CTContactFolder contacts = CTProcess._process.getFolderList().getContactFolder();
			// With no contact folder, the click does nothing.
			if (contacts == null)
				return;
			CTAddressDialog addrDialog = new CTAddressDialog(_owner, contacts, CTProcess._process,
				_toField.getText(), "", "", false);
			// The field is replaced only when the dialog reports acceptance. The text typed before
			// is passed in as the starting list.
			if (addrDialog.showDialog())
				_toField.setText(addrDialog.getTOList());
			return;
		}

		String command = event.getActionCommand();
		if (command.equals("Send")) {
			if (send())
				dispose();
		}
		else if (command.equals("Cancel")) {
			dispose();
		}
		else if (command.equals("Help")) {
			// The help object lives on the process, so it is created and initialised once and
			// reused by later dialogs.
			if (CTProcess._process._ctKeethaHelp == null) {
				CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
				CTProcess._process._ctKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
			}
			if (CTProcess._process._ctKeethaHelp != null)
				CTProcess._process._ctKeethaHelp.showHelp(this, true, "sendmail_htm");
		}
	}

	// Stores the SMS in SMSOutbox, the hand-over point for the gateway.
	private boolean send()
	{
		String to = _toField.getText().trim();
		String text = _messageField.getText();

		// The recipient is trimmed for storing too, but the message text is trimmed only for this
		// check. So a message of blanks is refused, while spaces around a real message are kept.
		if (to.length() == 0 || text.trim().length() == 0) {
			CTProcess._messageBox.ErrorMessageBox(this, "Please enter the phone numbers and the message.", "Send SMS");
			return false;
		}

		CTPanelFolder smsOutbox = CTProcess._process._mailbox.getSMSOutbox();
		if (smsOutbox == null) {
			CTProcess._messageBox.ErrorMessageBox(this, "The SMSOutbox folder does not exist.", "Send SMS");
			return false;
		}

		// Built from the sender value in the SMS configuration and the current user's login name.
		CTMessage msg = new CTMessage(_config.getFrom(), CTProcess._user.getLoginName());
		msg.setTO(to);
		// the subject shows the start of the message in the folder list
		msg.setSubject(text.length() > 40 ? text.substring(0, 40) : text);
		// The full text goes in the body. Example: a 55-character message gets its first 40
		// characters as subject, while a 12-character one is used whole.
		msg.setText(text);
		msg._folder = smsOutbox;
		smsOutbox.add(msg, false);
		CTProcess._process.showStatus("SMS stored in SMSOutbox");
		return true;
	}
}
