/*
 * Edits one port's settings in a modal dialog and lets the user start or stop that port on its
 * system. The constructor fills the fields from the port's current values, then fetches the live
 * port status before packing. Button clicks come back through actionPerformed, keyed by the button
 * text. Save copies every field and capability box back into the port object, rewrites its record
 * through the port's folder and, when a system is set, sends the port configuration to it. With no
 * system, Start and Stop are disabled and the status reads as unknown.
 */
package cylara.eAdmin;

import cylara.common.CTFolder;
import cylara.common.CTPortConfig;
import cylara.ui.CTProcess;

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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog to configure one port of a Keetha system, and to start or stop it.
 * The system is null until a system node of the tree was clicked.
 */
public class CTPortConfigDialog extends JDialog implements ActionListener
{
	/**
	 * Changed in place only by save, and only after the rings text has parsed, so Cancel or a bad
	 * ring count leaves the port as it was.
	 */
	CTPortConfig			_port;
	/**
	 * May be null; each use below is guarded, and the Start and Stop buttons are disabled in that
	 * case.
	 */
	CTKeethaSystemConfig	_system;

	JTextField	_applicationName;
	JCheckBox	_enabled;
	JTextField	_numberOfRings;
	JTextField	_mailbox;
	JTextField	_defaultMailbox;
	JTextField	_phoneNumber;
	JTextField	_dialPrefix;

	JCheckBox	_outdial;
	JCheckBox	_fax;
	JCheckBox	_answer;
	JCheckBox	_directCall;
	JCheckBox	_faxApplication;
	JCheckBox	_login;
	JCheckBox	_service;
	JCheckBox	_inbandCTI;
	JCheckBox	_office;

	JLabel		_status;
	JButton		_startButton;
	JButton		_stopButton;

	public CTPortConfigDialog(Frame frame, CTPortConfig port, CTKeethaSystemConfig system)
	{
		// Modal, so show() blocks the caller until one of the buttons disposes the dialog or the
		// window is closed.
		super(frame, true);
		_port = port;
		_system = system;
		// Must run before refreshStatus, which writes to _status, and _status is only created
		// here.
		establishContents();
		// The status is fetched before pack, so the length of its text counts toward the dialog's
		// size.
		refreshStatus();
		pack();
		setLocation(100, 200);
	}

	public void actionPerformed(ActionEvent event)
	{
		// A JButton's action command defaults to its text, so these strings must match the button
		// labels set in establishContents, or a click falls through every branch.
		String command = event.getActionCommand();

		if (command.equals("Save"))
		{
			// The dialog stays open on a failed save, so the user can correct the rings field
			// without losing other edits.
			if (save())
				dispose();
		}
		else if (command.equals("Start Port"))
		{
			if (_system != null)
			{
				// The status is fetched again right after the command, so the label shows the
				// port's state following the start or stop.
				_system.StartPort(_port.getPortNumber());
				refreshStatus();
			}
		}
		else if (command.equals("Stop Port"))
		{
			if (_system != null)
			{
				_system.StopPort(_port.getPortNumber());
				refreshStatus();
			}
		}
		else if (command.equals("Cancel"))
		{
			dispose();
		}
	}

	// Copy the fields into the port, store it (1017) and tell the App Mgr
	private boolean save()
	{
		int rings;
		try
		{
			// Trimmed before parsing, so " 4 " gives 4, while "4x" or empty text goes to the
			// catch.
			rings = Integer.parseInt(_numberOfRings.getText().trim());
		}
		catch (NumberFormatException e)
		{
			CTProcess._messageBox.ErrorMessageBox(this, "Invalid number of rings", "Enter a number");
			// Returns before any setter runs, so a bad ring count changes nothing on the port.
			return false;
		}

		_port.setApplicationName(_applicationName.getText());
		_port.setPortEnabled(_enabled.isSelected());
		_port.setNumberOfRings(rings);
		_port.setMailbox(_mailbox.getText());
		_port.setDefaultMailbox(_defaultMailbox.getText());
		_port.setPhoneNumber(_phoneNumber.getText());
		_port.setDialPrefix(_dialPrefix.getText());

		// Each flag is set or cleared explicitly, so unchecking a box removes a capability the
		// port had before.
		if (_outdial.isSelected()) _port.setOutdial(); else _port.clearOutdial();
		if (_fax.isSelected()) _port.setFaxCapability(); else _port.clearFaxCapability();
		if (_answer.isSelected()) _port.setAnswerCapability(); else _port.clearAnswerCapability();
		if (_directCall.isSelected()) _port.setDirectCallCapability(); else _port.clearDirectCallCapability();
		if (_faxApplication.isSelected()) _port.setFaxApplicationCapability(); else _port.clearFaxApplicationCapability();
		if (_login.isSelected()) _port.setLoginCapability(); else _port.clearLoginCapability();
		if (_service.isSelected()) _port.setServiceCapability(); else _port.clearServiceCapability();
		if (_inbandCTI.isSelected()) _port.setInbandCTICapability(); else _port.clearInbandCTICapability();
		if (_office.isSelected()) _port.setOfficeCapability(); else _port.clearOfficeCapability();

		// With no folder the stored record is not rewritten, but a selected system is still told
		// about the port.
		CTFolder folder = _port.getFolder();
		if (folder != null)
			folder.updateElement(_port);
		if (_system != null)
			_system.ConfigurePort(_port.getPortNumber());
		return true;
	}

	// Ask the App Mgr for the status of the ports (506)
	private void refreshStatus()
	{
		// Without a system no request is made and the label states why.
		if (_system == null)
		{
			_status.setText("Unknown: no system selected");
			return;
		}
		_system.GetPortStatus();
		// The status array is indexed by port number; a number outside it leaves the label
		// unchanged, for example port 8 with 8 entries keeps the empty text set at construction.
		int n = _port.getPortNumber();
		if (n >= 0 && n < _system._portStatus.length)
			_status.setText(_system._portStatus[n]._statusStr);
	}

	/**
	 * The panel must use a GridBagLayout, or the cast throws; every component gets the same insets
	 * of 2 pixels above and below and 4 at the sides.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor,
		int x, int y, int w, int h, double weightx, double weighty)
	{
		GridBagLayout gbl = (GridBagLayout)panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
		c.anchor = anchor;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		c.insets = new Insets(2, 4, 2, 4);
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}

	/**
	 * Puts a right-aligned label in column 0 and a 20-column text field in column 1; only the
	 * field has horizontal weight, so it takes any extra width when the dialog grows.
	 */
	private JTextField addField(JPanel panel, String label, String value, int row)
	{
		JLabel lbl = new JLabel(label);
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		addToGridBag(panel, lbl, GridBagConstraints.NONE, GridBagConstraints.EAST,
			0, row, 1, 1, 0.0, 0.0);
		JTextField field = new JTextField(value, 20);
		addToGridBag(panel, field, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
			1, row, 1, 1, 1.0, 0.0);
		return field;
	}

	private void establishContents()
	{
		// The title comes from the port's own toString.
		setTitle(_port.toString());
		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());

		// Port settings
		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new TitledBorder(new EtchedBorder(), "Settings"));
		// The settings panel is the only section with vertical weight, so it takes any extra
		// height.
		addToGridBag((JPanel)cont, fieldPan, GridBagConstraints.BOTH,
			GridBagConstraints.NORTH, 0, 0, 1, 1, 1.0, 1.0);

		// Each row++ moves to the next grid row: application name 0, enabled box 1, rings 2,
		// mailbox 3, default mailbox 4, phone 5, dial prefix 6, status 7.
		int row = 0;
		_applicationName = addField(fieldPan, "Application Name:", _port.getApplicationName(), row++);
		_enabled = new JCheckBox("Port Enabled", _port.isPortEnabled());
		// The box has no label beside it and sits in column 1 under the text fields.
		addToGridBag(fieldPan, _enabled, GridBagConstraints.NONE, GridBagConstraints.WEST,
			1, row++, 1, 1, 0.0, 0.0);
		// Shown as decimal text and read back with Integer.parseInt in save.
		_numberOfRings = addField(fieldPan, "Number of Rings:", Integer.toString(_port.getNumberOfRings()), row++);
		_mailbox = addField(fieldPan, "Mailbox:", _port.getMailbox(), row++);
		_defaultMailbox = addField(fieldPan, "Default Mailbox:", _port.getDefaultMailbox(), row++);
		_phoneNumber = addField(fieldPan, "Phone Number:", _port.getPhoneNumber(), row++);
		_dialPrefix = addField(fieldPan, "Dial Prefix:", _port.getDialPrefix(), row++);

		JLabel lbl = new JLabel("Status:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.EAST,
			0, row, 1, 1, 0.0, 0.0);
		_status = new JLabel("");
		addToGridBag(fieldPan, _status, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
			1, row++, 1, 1, 1.0, 0.0);

		// Capabilities
		JPanel capPan = new JPanel();
		// Five rows of two hold the nine capability boxes, leaving one cell empty.
		capPan.setLayout(new GridLayout(5, 2));
		capPan.setBorder(new TitledBorder(new EtchedBorder(), "Capabilities"));
		// The port getters return ints, and any non-zero value shows as a checked box.
		capPan.add(_outdial = new JCheckBox("Outdial", _port.isOutdial() != 0));
		capPan.add(_fax = new JCheckBox("Fax", _port.isFaxEnabled() != 0));
		capPan.add(_answer = new JCheckBox("Answer", _port.isAnswerEnabled() != 0));
		capPan.add(_directCall = new JCheckBox("Direct Call", _port.isDirectCall() != 0));
		capPan.add(_faxApplication = new JCheckBox("Fax Application", _port.isFaxApplicationEnabled() != 0));
		capPan.add(_login = new JCheckBox("Login", _port.isLoginEnabled() != 0));
		capPan.add(_service = new JCheckBox("Service", _port.isServiceEnabled() != 0));
		capPan.add(_inbandCTI = new JCheckBox("Inband CTI", _port.isInbandCTIEnabled() != 0));
		capPan.add(_office = new JCheckBox("Office", _port.isOfficeEnabled() != 0));
		addToGridBag((JPanel)cont, capPan, GridBagConstraints.BOTH,
			GridBagConstraints.NORTH, 0, 1, 1, 1, 1.0, 0.0);

		// Buttons
		JPanel btnPan = new JPanel();
		// One row of four cells gives the four buttons equal widths with 10-pixel gaps.
		btnPan.setLayout(new GridLayout(1, 4, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
			new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
			new EmptyBorder(4,4,4,4))));
		addToGridBag((JPanel)cont, btnPan, GridBagConstraints.HORIZONTAL,
			GridBagConstraints.NORTH, 0, 2, 1, 1, 1.0, 0.0);

		JButton btn = new JButton("Save");
		btn.addActionListener(this);
		btnPan.add(btn);
		_startButton = new JButton("Start Port");
		_startButton.addActionListener(this);
		// Matches the null checks in actionPerformed, so without a system the buttons cannot send
		// anything.
		_startButton.setEnabled(_system != null);
		btnPan.add(_startButton);
		_stopButton = new JButton("Stop Port");
		_stopButton.addActionListener(this);
		_stopButton.setEnabled(_system != null);
		btnPan.add(_stopButton);
		btn = new JButton("Cancel");
		btn.addActionListener(this);
		btnPan.add(btn);
	}
}
