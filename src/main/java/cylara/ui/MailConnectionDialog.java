package cylara.ui;

import cylara.common.CTKeethaHelp;
import cylara.common.CTMailServerConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

// incoming mail server of the user: one CTMailServerConfig added to the connections folder
public class MailConnectionDialog extends JDialog implements ActionListener
{
	private static final String[] PROTOCOLS = { "pop3", "imap", "pop3s", "imaps" };

	private CTAppFolder _connections;

	private JTextField     _nameField, _hostField, _loginField;
	private JPasswordField _passwordField;
	private JComboBox      _protocolCombo;
	private JCheckBox      _disableBox;

	public MailConnectionDialog(Frame frame, CTAppFolder connections)
	{
		super(frame, true);
		_connections = connections;

		establishContents();
		pack();
		setBounds(100, 200, 400, 330);
	}

	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();

		if (command.equals("Save"))
		{
			if (save())
				dispose();
		}
		else if (command.equals("Close"))
			dispose();
		else if (command.equals("Help"))
		{
			if (CTProcess._process._ctKeethaHelp == null)
			{
				CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
				CTProcess._process._ctKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
			}
			if (CTProcess._process._ctKeethaHelp != null)
				CTProcess._process._ctKeethaHelp.showHelp(this, true, "Internet_Mail_Options");
		}
	}

	// checks the fields and adds the server to the folder (saved at once)
	private boolean save()
	{
		String name = _nameField.getText().trim();
		String host = _hostField.getText().trim();
		String login = _loginField.getText().trim();
		String password = new String(_passwordField.getPassword());

		if (name.length() == 0 || host.length() == 0 || login.length() == 0)
		{
			CTProcess._messageBox.ErrorMessageBox(this,
				"Account name, incoming mail server and login name are required", "Incoming Mail Server");
			return false;
		}

		// the transport builds protocol://login:password@host itself
		if (host.indexOf(':') >= 0 || host.indexOf('/') >= 0 || host.indexOf(' ') >= 0)
		{
			CTProcess._messageBox.ErrorMessageBox(this,
				"Enter the server as a host name only (no port, no path)", "Incoming Mail Server");
			return false;
		}

		if (_connections == null)
			return true;

		CTMailServerConfig config = new CTMailServerConfig(name,
			(String)_protocolCombo.getSelectedItem(), host, login, password,
			_disableBox.isSelected(),
			CTProcess._keethaServerConnection, CTProcess._user.getLoginName());

		_connections.add(config, false);
		return true;
	}

	private void establishContents()
	{
		setTitle("Incoming Mail Server");

		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());

		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		CTOutmailDialog.addToGridBag((JPanel)cont, fieldPan, 2, 11, 1, 0, 1, 1, 0.7, 0.0, new Insets(5, 5, 5, 5));

		int subRow = 0;
		_nameField = new JTextField("");
		addField(fieldPan, "Account Name:", _nameField, subRow++);

		_protocolCombo = new JComboBox(PROTOCOLS);
		addField(fieldPan, "Protocol:", _protocolCombo, subRow++);

		_hostField = new JTextField("");
		addField(fieldPan, "Incoming Mail Server:", _hostField, subRow++);

		_loginField = new JTextField("");
		addField(fieldPan, "Login Name:", _loginField, subRow++);

		_passwordField = new JPasswordField("");
		addField(fieldPan, "Password:", _passwordField, subRow++);

		_disableBox = new JCheckBox("Do not collect mail from this server");
		CTOutmailDialog.addToGridBag(fieldPan, _disableBox, GridBagConstraints.NONE, GridBagConstraints.WEST, 1, subRow++, 1, 1, 0.0, 0.0, new Insets(5, 5, 5, 5));

		JPanel btnPan = new JPanel();
		btnPan.setLayout(new GridLayout(1, 2, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
		CTOutmailDialog.addToGridBag((JPanel)cont, btnPan, 2, 11, 1, 1, 1, 1, 0.7, 0.0, new Insets(0, 0, 0, 0));

		JButton btn = new JButton("Save");
		btn.addActionListener(this);
		btnPan.add(btn);
		btn = new JButton("Close");
		btn.addActionListener(this);
		btnPan.add(btn);
		btn = new JButton("Help");
		btn.addActionListener(this);
		btnPan.add(btn);
	}

	private void addField(JPanel panel, String label, Component field, int row)
	{
		JLabel lbl = new JLabel(label);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		CTOutmailDialog.addToGridBag(panel, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, row, 1, 1, 0.0, 0.0, new Insets(5, 5, 5, 5));
		CTOutmailDialog.addToGridBag(panel, field, 2, 17, 1, row, 1, 1, 1.0, 0.0, new Insets(5, 5, 5, 5));
	}
}
