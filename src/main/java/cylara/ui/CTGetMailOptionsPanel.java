/*
 * Edits the CTMailServerConfig records held in a CTAppFolder. The constructor loads the folder's
 * objects, builds the list and fields, and fills the list. Selecting an entry copies its values
 * into the fields. Add, Update and Remove change the folder and then rebuild the list from it, and
 * Add and Update select the affected record again. checkFields guards Add and Update, and
 * getProtocol and getAccountName normalise what is stored.
 */
package cylara.ui;

import cylara.common.CTMailServerConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// "Get Email" tab: the incoming mail servers. Every change is saved to the
// "connections" folder at once (the dialog's Save does not call this panel).
public class CTGetMailOptionsPanel extends JPanel implements ActionListener, ListSelectionListener
{
	/**
	 * May be null; then the list stays empty and every button does nothing.
	 */
	private CTAppFolder _mailConnection;
	private JList _serverList;
	private JTextField _nameField;
	private JComboBox _protocolField;
	private JTextField _hostField;
	private JTextField _loginField;
	private JPasswordField _passwordField;
	private JCheckBox _disableField;

	// JavaMail store names offered in the protocol box
	private static final String[] PROTOCOLS = { "pop3", "imap", "pop3s", "imaps" };

	public CTGetMailOptionsPanel(CTAppFolder mailConnection)
	{
		_mailConnection = mailConnection;
		if (_mailConnection != null)
			_mailConnection.checkAndLoadObjects(false);
		establishContents();
		refreshList();
	}

	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor,
			int x, int y, int w, int h, double weightx, double weighty, Insets insets)
	{
		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.fill = fill;
		c.anchor = anchor;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		c.insets = insets;
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}

	private void addRow(JPanel panel, String label, Component field, int row)
	{
		JLabel lbl = new JLabel(label);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		// Rows here use 3-pixel vertical insets, tighter than the other options tab.
		addToGridBag(panel, lbl, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, row, 1, 1, 0.0, 0.0, new Insets(3,5,3,5));
		addToGridBag(panel, field, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, row, 1, 1, 1.0, 0.0, new Insets(3,5,3,5));
	}

	private void establishContents()
	{
		setLayout(new BorderLayout());

		// Server list at the top
		_serverList = new JList();
		_serverList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_serverList.addListSelectionListener(this);
		JScrollPane scroller = new JScrollPane(_serverList);
		scroller.setPreferredSize(new Dimension(200, 90));
		JPanel listPan = new JPanel(new BorderLayout());
		listPan.setBorder(new EmptyBorder(4,4,4,4));
		listPan.add("Center", scroller);
		add("North", listPan);

		// Fields of the selected server
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4,4,4,4))));

		int row = 0;
		_nameField = new JTextField(20);
		addRow(fieldPan, "Account Name:", _nameField, row++);
		_protocolField = new JComboBox(PROTOCOLS);
		// Editable so other store names can be typed; getProtocol trims and lower-cases whatever
		// is entered.
		_protocolField.setEditable(true);
		addRow(fieldPan, "Protocol:", _protocolField, row++);
		_hostField = new JTextField(20);
		addRow(fieldPan, "Incoming Mail Server:", _hostField, row++);
		_loginField = new JTextField(20);
		addRow(fieldPan, "Login:", _loginField, row++);
		_passwordField = new JPasswordField(20);
		addRow(fieldPan, "Password:", _passwordField, row++);
		_disableField = new JCheckBox("Do not collect mail from this server");
		addToGridBag(fieldPan, _disableField, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, row++, 2, 1, 1.0, 0.0, new Insets(3,5,3,5));
		add("Center", fieldPan);

		JPanel btnPan = new JPanel();
		// One row of four equal cells, so all buttons get the same width.
		btnPan.setLayout(new GridLayout(1, 4, 10, 10));
		btnPan.setBorder(new EmptyBorder(4,4,4,4));
		// These labels also serve as the action commands tested in actionPerformed.
		String[] buttons = { "Add", "Update", "Remove", "Clear" };
		for (int i = 0; i < buttons.length; i++) {
			JButton btn = new JButton(buttons[i]);
			btn.addActionListener(this);
			btnPan.add(btn);
		}
		add("South", btnPan);
	}

	// Fills the list from the folder.
	private void refreshList()
	{
		Vector servers = new Vector();
		if (_mailConnection != null) {
			for (int i = 0; i < _mailConnection.getNumberOfObjects(); i++) {
				// Only server configurations are listed; other objects in the folder are skipped.
				if (_mailConnection.getNth(i) instanceof CTMailServerConfig)
					servers.addElement(_mailConnection.getNth(i));
			}
		}
		// Replacing the list data clears the selection, which is why Add and Update select their
		// record again afterwards.
		_serverList.setListData(servers);
	}

	private void clearFields()
	{
		_serverList.clearSelection();
		_nameField.setText("");
		// The protocol resets to the first offered entry rather than to an empty value.
		_protocolField.setSelectedItem(PROTOCOLS[0]);
		_hostField.setText("");
		_loginField.setText("");
		_passwordField.setText("");
		_disableField.setSelected(false);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		CTMailServerConfig config = (CTMailServerConfig)_serverList.getSelectedValue();
		// Clearing the selection also calls this method, and the early return leaves the fields
		// alone; clearFields empties them itself.
		if (config == null)
			return;
		_nameField.setText(config.getName());
		_protocolField.setSelectedItem(config.getProtocol());
		_hostField.setText(config.getHostName());
		_loginField.setText(config.getLogin());
		_passwordField.setText(config.getPassword());
		_disableField.setSelected(config.isDisableMailCollection());
	}

	// Checks the fields; shows an error and returns false when they cannot be used.
	private boolean checkFields()
	{
		String protocol = getProtocol();
		String host = _hostField.getText().trim();

		// Both values are trimmed and lower-cased or trimmed first, so input made only of spaces
		// counts as empty.
		if (protocol.length() == 0 || host.length() == 0) {
			CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame,
				"Please enter the protocol and the incoming mail server.", "Incoming Mail Server");
			return false;
		}
		// A value such as "host:995" or one containing a path is rejected, because only a host
		// name is accepted.
		if (host.indexOf(':') >= 0 || host.indexOf('/') >= 0) {
			CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame,
				"Enter the server as a host name only, without a port.", "Incoming Mail Server");
			return false;
		}
		return true;
	}

	private String getProtocol()
	{
		Object protocol = _protocolField.getSelectedItem();
		// An entry typed as " IMAP " becomes "imap".
		return protocol == null ? "" : protocol.toString().trim().toLowerCase();
	}

	private String getAccountName()
	{
		String name = _nameField.getText().trim();
		// With the name left blank, the host name becomes the account name.
		return name.length() > 0 ? name : _hostField.getText().trim();
	}

	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();

		// Clear is ignored too when there is no folder.
		if (_mailConnection == null)
			return;

		if (command.equals("Add")) {
			if (!checkFields())
				return;
			CTMailServerConfig config = new CTMailServerConfig(getAccountName(), getProtocol(),
				_hostField.getText().trim(), _loginField.getText().trim(),
				new String(_passwordField.getPassword()), _disableField.isSelected(),
				CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
			_mailConnection.add(config, false);
			refreshList();
			// The new record is selected again after the rebuild, which also reloads its values
			// into the fields.
			_serverList.setSelectedValue(config, true);
		}
		else if (command.equals("Update")) {
			CTMailServerConfig config = (CTMailServerConfig)_serverList.getSelectedValue();
			// Update needs a selected record and changes that same object in place before writing
			// it back.
			if (config == null || !checkFields())
				return;
			config.setName(getAccountName());
			config.setProtocol(getProtocol());
			config.setHostName(_hostField.getText().trim());
			config.setLogin(_loginField.getText().trim());
			// JPasswordField hands out a char array, which is turned into a String for the record.
			config.setPassword(new String(_passwordField.getPassword()));
			config.setDisableMailCollection(_disableField.isSelected());
			// fixed-width record: overwrite in place
			_mailConnection.updateElement(config);
			refreshList();
			_serverList.setSelectedValue(config, true);
		}
		else if (command.equals("Remove")) {
			CTMailServerConfig config = (CTMailServerConfig)_serverList.getSelectedValue();
			if (config == null)
				return;
			// Removal passes both the object and the position stored in its _position field.
			_mailConnection.remove(config, config._position, false);
			refreshList();
			// clearFields runs after the rebuild so that the removed record's values do not stay
			// in the fields.
			clearFields();
		}
		else if (command.equals("Clear")) {
			clearFields();
		}
	}
}
