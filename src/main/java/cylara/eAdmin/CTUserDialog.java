/*
 * Modal dialog that shows and edits one CTUser account: name, address, phone and login details,
 * admin-only account flags, and, when a system configuration is supplied, mailbox counts and COS
 * limits. The constructor builds every widget from the user's current values in establishContents,
 * then actionPerformed handles the four buttons. Save checks the login name and password, copies
 * every field back into the user and closes. Print copies the fields and prints the user object,
 * Cancel drops the user, and Help opens the shared help viewer. Picking a COS in the combo runs
 * itemStateChanged, which refreshes the read-only limit fields. After the dialog closes, callers
 * read isSave and getUser.
 */
package cylara.eAdmin;

import cylara.common.CTCOS;
import cylara.common.CTConnection;
import cylara.common.CTKeethaHelp;
import cylara.commonui.CTMessageBox;
import cylara.common.CTUser;
import cylara.common.CTUtil;
import cylara.ui.CTProcess;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own listener: the buttons send ActionEvents to actionPerformed and the COS combo
 * sends ItemEvents to itemStateChanged.
 */
public class CTUserDialog extends JDialog implements ActionListener, ItemListener
{
	JTextField	_firstNameField;
	JTextField	_lastNameField;
	JTextField	_middleInitialField;
	JTextField	_companyField;
	JTextField	_streetField;
	JTextField	_street2Field;
	JTextField	_cityField;
	JTextField	_stateField;
	JTextField	_zipField;
	JTextField	_countryField;
	JTextField	_jobTitleField;
	JTextField	_homePhoneField;
	JTextField	_businessPhoneField;
	JTextField	_extensionField;
	JTextField	_pagerField;
	JTextField	_mobilePhoneField;
	JTextField	_businessFaxField;
	JTextField	_homeFaxField;
	JTextField	_emailField;
	JTextField	_webPageField;
	JTextField	_loginNameField;
	JPasswordField	_passwordField;
	JPasswordField	_passwordVField;
	JTextField  _confirmPasswordField;
	/**
	 * The user being edited, which every button writes into; it is never null while the dialog is
	 * open, because the constructor substitutes a blank user, but Cancel sets it to null.
	 */
	CTUser	_user;
	/**
	 * Chosen by the caller; when true, the login name field is editable and Save runs the
	 * duplicate-name check and creates the account's storage.
	 */
	boolean _newUser = false;
	/**
	 * Shared helper used for the error boxes that Save shows when a check fails.
	 */
	CTMessageBox _messageBox;
	/**
	 * Both checkboxes are created only when _ctAdmin is true and stay null otherwise, so every
	 * read of them is guarded by _ctAdmin.
	 */
	JCheckBox _initUser;
	JCheckBox _userDisabled;
	
	boolean _save;		//	true in case the Save button was pressed and its checks passed
	/**
	 * Set by the caller; enables the admin checkboxes on the User tab and their copy into the user
	 * on Save and Print.
	 */
	boolean	_ctAdmin;
	
	/**
	 * Count fields shown on the Statistics tab; they are filled from the user but never read back
	 * by any button.
	 */
	JTextField	_messagesField;
	JTextField	_appointmentsField;
	JTextField	_contactsField;
	JTextField	_eventsField;
	JTextField	_tasksField;
    JTextField	_notesField;
	JTextField	_mboxSizeField;
	
	/**
	 * Built in establishContents with its items in GetNthCOS order, so a combo index is also a COS
	 * index on _system.
	 */
	JComboBox	_cosNameCombo = null;
    
	/**
	 * Disabled fields that display the limits of _cos; itemStateChanged rewrites them when the
	 * selection changes.
	 */
	JTextField	_maxMessagesField;
	JTextField	_maxAppointmentsField;
	JTextField	_maxContactsField;
	JTextField	_maxEventsField;
	JTextField	_maxTasksField;
	JTextField	_maxNotesField;
	JTextField	_maxMboxSizeField;

	/**
	 * The COS whose limits are on screen; establishContents always leaves it non-null, falling
	 * back to a new CTCOS when none is found.
	 */
	CTCOS		_cos = null;
	
	/**
	 * Obtained lazily by Print and reset to null after each print, so every Print click starts
	 * with a fresh job.
	 */
	PrinterJob	_printerJob;
	/**
	 * Kept across Print clicks once the default page has been fetched, so later jobs reuse the
	 * same page format.
	 */
	PageFormat	_pageFormat;
	/**
	 * May be null; when it is, there is no Statistics tab, the COS combo stays empty and Save
	 * leaves the user's COS index untouched.
	 */
	CTKeethaSystemConfig _system;

	/**
	 * Builds the whole dialog before returning; the caller then shows it and, since it is modal,
	 * setVisible blocks until Save or Cancel disposes it.
	 */
	public CTUserDialog(Frame frame, CTUser user,
						boolean newUser, boolean ctAdmin, CTKeethaSystemConfig system)	
	{
		// The true flag makes the dialog modal over the given frame.
		super(frame, true);

		_save = false;
		_user = user;
		_ctAdmin = ctAdmin;
		_system = system;

		// A null user is replaced with a blank one on the server connection, so establishContents
		// can read getters without null checks.
		if (_user == null)
			_user = new CTUser(CTProcess._keethaServerConnection, "");

		_newUser = newUser;
		_messageBox = new CTMessageBox();

		// Must run after _user, _newUser, _ctAdmin and _system are set, because the widgets are
		// built and filled from them.
		establishContents();

		pack();
		Dimension dim = getSize();
		int w = 100;
		int h = 200;
		// Fixed position and size of 650 by 555, which replaces the size that pack just computed.
		setBounds(10, 10, 650, 555);
	}
	//	ItemListener implementation
	public void itemStateChanged(ItemEvent e)
	{
		// Without a system configuration there are no COS objects to look up.
		if (_system == null)	
			return;

		// An editable combo reports -1 when the typed text matches no item, and that case leaves
		// the limit fields unchanged.
		if (_cosNameCombo.getSelectedIndex() >= 0)
		{
			int id = _cosNameCombo.getSelectedIndex();

			// Guards GetNthCOS against an index beyond the COS list, for example index 3 when only
			// three COS objects exist.
			if (id < _system.GetNumberOfCOSObjects())
			{
				// Updates _cos as well as the fields, but Save stores the combo index, not this
				// object.
				_cos = _system.GetNthCOS(id);
				_maxMessagesField.setText(new Integer(_cos._maxMessages).toString());
				_maxAppointmentsField.setText(new Integer(_cos._maxAppointments).toString());
				_maxContactsField.setText(new Integer(_cos._maxContacts).toString());
				_maxEventsField.setText(new Integer(_cos._maxEvents).toString());
				_maxTasksField.setText(new Integer(_cos._maxTasks).toString());
				_maxNotesField.setText(new Integer(_cos._maxNotes).toString());
			}
		}
	}
	/**
	 * Returns null after Cancel, so callers should check isSave first.
	 */
	public CTUser getUser()
	{
		return _user;
	}
	/**
	 * True only when Save passed both of its checks; Cancel, or closing the window any other way,
	 * leaves it false.
	 */
	public boolean isSave()
	{
		return _save;
	}
	/**
	 * With a server connection the server answers; otherwise the check is whether a local file
	 * exists at the root directory plus "user/" plus the name, for example root + "user/ann" for
	 * login ann.
	 */
	public boolean isUserExist(String loginName)
	{
		if (CTProcess._keethaServerConnection != null)
			return CTProcess._keethaServerConnection.isUserExist(loginName);
		else
			return CTUtil.isFileExist(CTUtil.getRootDirectory() + "user/" + loginName);
	}
	/**
	 * Each button's action command is its label text, so the strings matched here must stay
	 * identical to the labels set in establishContents.
	 */
	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();

		if (command.equals("Cancel"))
		{
			_save = false;
			// Clearing the user makes getUser return null, which tells the caller nothing should
			// be kept.
			_user = null;
			dispose();
		}
		if (command.equals("Print"))
		{
			// Print copies every field into the user so the printout shows what is on screen;
			// these changes stay in the user even if the dialog is later cancelled, though getUser
			// then returns null.
			_user.setFirstName(_firstNameField.getText());
			_user.setLastName(_lastNameField.getText());
			_user.setMiddleInitial(_middleInitialField.getText());
			_user.setCompany(_companyField.getText());
			_user.setStreet(_streetField.getText());
			_user.setStreet2(_street2Field.getText());
			_user.setCity(_cityField.getText());
			_user.setState(_stateField.getText());
			_user.setZip(_zipField.getText());
			_user.setCountry(_countryField.getText());
			_user.setJobTitle(_jobTitleField.getText());
			_user.setHomePhone(_homePhoneField.getText());
			_user.setBusinessPhone(_businessPhoneField.getText());
			_user.setExtension(_extensionField.getText());
			_user.setPager(_pagerField.getText());
			_user.setMobilePhone(_mobilePhoneField.getText());
			_user.setBusinessFax(_businessFaxField.getText());
			_user.setHomeFax(_homeFaxField.getText());
			_user.setEmail(_emailField.getText());
			_user.setWebPage(_webPageField.getText());
			_user.setPassword(_passwordField.getText());
			_user.setLoginName(_loginNameField.getText());
			_user.setExtension(_extensionField.getText());

			// The checkboxes exist only for admins, so reading them otherwise would fail on null.
			if (_ctAdmin)
			{
				_user.setInitUser(_initUser.isSelected());
				_user.setUserDisabled(_userDisabled.isSelected());
			}
			if (_printerJob == null)
				_printerJob = PrinterJob.getPrinterJob();
                        
			if (_pageFormat == null)
				_pageFormat = _printerJob.defaultPage();

			// The user object itself is the Printable, so what appears on paper is decided by
			// CTUser's print method.
			_printerJob.setPrintable(_user, _pageFormat);
			// Printing runs only when the user confirms the system print dialog; cancelling it
			// prints nothing.
			if (_printerJob.printDialog())
			{
				try
				{
					_printerJob.print();
				}
				catch(PrinterException pe)
				{
					// A printing failure is only reported on standard error; the dialog stays open
					// and no message box is shown.
					System.err.println("Error printing the current symbol canvas");
				}
			}
			// Dropping the job forces the next Print click to get a new one from
			// PrinterJob.getPrinterJob.
			_printerJob = null;
		}
		if (command.equals("Help"))
		{
			// The help viewer is shared on the process object and created and initialised with its
			// help set only on first use, so later clicks reuse it.
			if (CTProcess._process._ctKeethaHelp == null)
			{
				CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
				CTKeethaHelp help = CTProcess._process._ctKeethaHelp;
				help.initializeHelp("eAssistantHelp/eAssistant.hs");
			}
			if (CTProcess._process._ctKeethaHelp != null)
			{
				CTKeethaHelp help = CTProcess._process._ctKeethaHelp;
				// Opens the viewer over this dialog at the topic named here.
				help.showHelp(this, true, "User_Preferences");
			}
		}
		if (command.equals("Save"))
		{
			// Only new users are checked for a clashing login name; existing users can't change
			// theirs because the field is read-only for them.
			if (_newUser && isUserExist(_loginNameField.getText()))
			{
				_messageBox.ErrorMessageBox(null,
											"Invalid login name, user already exists",
											"Unable to create user");
				return;
			}
			// Both password fields start with the stored password, so an unchanged password
			// passes; any difference returns here and keeps the dialog open with _save still
			// false.
			if (_passwordField.getText().compareTo(_passwordVField.getText()) != 0)
			{
				_messageBox.ErrorMessageBox(null,
											"Re-enter the passwords.",
											"Passwords don't match");
				return;
			}
			// The login name is set on the user before the new-user branch below asks the user for
			// its directories.
			_user.setLoginName(_loginNameField.getText());

			if (_newUser)
			{
				// In applet mode the account is created through the server connection, and nothing
				// is created if that connection is null; otherwise the user root, user and
				// messages directories are made locally.
				if (CTProcess.isApplet())
				{
					if (CTProcess._keethaServerConnection != null)
					{
						CTConnection connection = CTProcess._keethaServerConnection;
						connection.createUser(_loginNameField.getText());
					}
				}
				else
				{
					CTUtil.mkdir(CTUtil.getRootDirectory() + "user/");
					CTUtil.mkdir(_user.getUserDirectory());
					CTUtil.mkdir(_user.getMessagesDirectory());
				}
			}
			// Same field copy as in Print, done only after both checks have passed.
			_user.setFirstName(_firstNameField.getText());
			_user.setLastName(_lastNameField.getText());
			_user.setMiddleInitial(_middleInitialField.getText());
			_user.setCompany(_companyField.getText());
			_user.setStreet(_streetField.getText());
			_user.setStreet2(_street2Field.getText());
			_user.setCity(_cityField.getText());
			_user.setState(_stateField.getText());
			_user.setZip(_zipField.getText());
			_user.setCountry(_countryField.getText());
			_user.setJobTitle(_jobTitleField.getText());
			_user.setHomePhone(_homePhoneField.getText());
			_user.setBusinessPhone(_businessPhoneField.getText());
			_user.setExtension(_extensionField.getText());
			_user.setPager(_pagerField.getText());
			_user.setMobilePhone(_mobilePhoneField.getText());
			_user.setBusinessFax(_businessFaxField.getText());
			_user.setHomeFax(_homeFaxField.getText());
			_user.setEmail(_emailField.getText());
			_user.setWebPage(_webPageField.getText());
			_user.setPassword(_passwordField.getText());
			_user.setLoginName(_loginNameField.getText());
			_user.setExtension(_extensionField.getText());

			if (_ctAdmin)
			{
				_user.setInitUser(_initUser.isSelected());
				_user.setUserDisabled(_userDisabled.isSelected());
			}
			// Stores the combo index as the user's COS; this is valid because the combo items were
			// added in GetNthCOS order, and a -1 from unmatched typed text leaves the old value.
			if (_system != null && _cosNameCombo.getSelectedIndex() >= 0)
				_user._cos = _cosNameCombo.getSelectedIndex();
			// Set just before dispose so the caller, resumed after the modal dialog closes, sees a
			// successful save.
			_save = true;
			dispose();
		}
	}
	/**
	 * The panel must already use a GridBagLayout, or the cast throws ClassCastException. Every
	 * component gets 5-pixel insets on each side; x and y are the grid cell, w and h the span in
	 * cells, and the weights share out extra space.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor,
		int x, int y, int w, int h, double weightx, double weighty)
	{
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
		// The component is added first and its constraints set afterwards on the panel's own
		// layout.
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}
	/**
	 * Builds the User tab, the optional Statistics tab and the button row, filling every field
	 * from _user and the COS list from _system.
	 */
	private void establishContents()
	{
		setTitle("User Information");

		JTabbedPane	userConfigPanel = new JTabbedPane();
		JPanel userInfoPanel = new JPanel();
		// Preferred size of 500 by 450 for the User tab.
		userInfoPanel.setPreferredSize(new Dimension(500, 450));

        userInfoPanel.setLayout(new GridBagLayout());
        
        int row = 0;
        
        //  User info panel -  begin
    	JPanel fieldPan1 = new JPanel();
    	fieldPan1.setLayout(new GridBagLayout());
    	fieldPan1.setBorder(new EmptyBorder(4, 4, 4, 4));
        // Two field columns sit side by side in cells (0,0) and (1,0), each with weightx 0.5 so
        // extra width is split evenly between them.
        addToGridBag(userInfoPanel, fieldPan1,
        		GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, 0.5, 0.0);
        
		// Row counter inside the current column: each label goes at subRow and its field at
		// subRow++, so a pair shares one row and the next pair moves down.
		int subRow = 0;
		JLabel lbl;

		//	first name
		lbl = new JLabel("First Name: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_firstNameField = new JTextField(_user.getFirstName(), 30);
		addToGridBag(fieldPan1, _firstNameField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	last name
		lbl = new JLabel("Last Name: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_lastNameField = new JTextField(_user.getLastName(), 30);
		addToGridBag(fieldPan1, _lastNameField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	middle initial
		lbl = new JLabel("M.I: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_middleInitialField = new JTextField(_user.getMiddleInitial(), 2);
		addToGridBag(fieldPan1, _middleInitialField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	login name
		lbl = new JLabel("Login Name: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_loginNameField = new JTextField(_user.getLoginName(), 30);
	
		// The login name is editable only when creating a user, which is why Save checks for
		// duplicates only in that case.
		_loginNameField.setEditable(_newUser);
	
		addToGridBag(fieldPan1, _loginNameField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	password
		lbl = new JLabel("Password: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		// The password and its verify field both start with the stored password; Save compares the
		// two.
		_passwordField = new JPasswordField(_user.getPassword(), 30);
		addToGridBag(fieldPan1, _passwordField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	verify password
		lbl = new JLabel("Verify: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_passwordVField = new JPasswordField(_user.getPassword(), 30);
		addToGridBag(fieldPan1, _passwordVField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	street
		lbl = new JLabel("Address: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_streetField = new JTextField(_user.getStreet(), 30);
		addToGridBag(fieldPan1, _streetField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	street2 for multi line addresses
		lbl = new JLabel(" ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_street2Field = new JTextField(_user.getStreet2(), 30);
		addToGridBag(fieldPan1, _street2Field,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		lbl = new JLabel("City: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_cityField = new JTextField(_user.getCity(), 10);
		addToGridBag(fieldPan1, _cityField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		lbl = new JLabel("State: ", SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_stateField = new JTextField(_user.getState(), 2);
		addToGridBag(fieldPan1, _stateField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		lbl = new JLabel("ZIP: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_zipField = new JTextField(_user.getZip(), 5);
		addToGridBag(fieldPan1, _zipField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		lbl = new JLabel("Country: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan1, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_countryField = new JTextField(_user.getCountry(), 30);
		addToGridBag(fieldPan1, _countryField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);
        
		//	second set of fields in the User panel
    	JPanel fieldPan2 = new JPanel();
    	fieldPan2.setLayout(new GridBagLayout());
    	fieldPan2.setBorder(new EmptyBorder(4, 4, 4, 4));
        addToGridBag(userInfoPanel, fieldPan2,
        		GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.5, 0.0);
		// Rows restart at 0 for the second column.
		subRow = 0;
		//	company
		lbl = new JLabel("Company: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_companyField = new JTextField(_user.getCompany(), 30);
		addToGridBag(fieldPan2, _companyField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	job title
		lbl = new JLabel("Job Title: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_jobTitleField = new JTextField(_user.getJobTitle(), 30);
		addToGridBag(fieldPan2, _jobTitleField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	home phone
		lbl = new JLabel("Home Phone: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_homePhoneField = new JTextField(_user.getHomePhone(), 30);
		addToGridBag(fieldPan2, _homePhoneField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	business phone
		lbl = new JLabel("Business Phone: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_businessPhoneField = new JTextField(_user.getBusinessPhone(), 30);
		addToGridBag(fieldPan2, _businessPhoneField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	extension
		lbl = new JLabel("Extension: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_extensionField = new JTextField(_user.getExtension(), 30);
		addToGridBag(fieldPan2, _extensionField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	pager
		lbl = new JLabel("Pager: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_pagerField = new JTextField(_user.getPager(), 30);
		addToGridBag(fieldPan2, _pagerField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	mobile phone
		lbl = new JLabel("Mobile Phone: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_mobilePhoneField = new JTextField(_user.getMobilePhone(), 30);
		addToGridBag(fieldPan2, _mobilePhoneField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	business fax
		lbl = new JLabel("Business Fax: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_businessFaxField = new JTextField(_user.getBusinessFax(), 30);
		addToGridBag(fieldPan2, _businessFaxField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	home fax
		lbl = new JLabel("Home Fax: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_homeFaxField = new JTextField(_user.getHomeFax(), 30);
		addToGridBag(fieldPan2, _homeFaxField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	email
		lbl = new JLabel("Email: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_emailField = new JTextField(_user.getEmail(), 30);
		addToGridBag(fieldPan2, _emailField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);

		//	web page
		lbl = new JLabel("Web Page: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		_webPageField = new JTextField(_user.getWebPage(), 30);
		addToGridBag(fieldPan2, _webPageField,
			GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++,
			1, 1, 1.0, 0.0);
		lbl = new JLabel(" ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		addToGridBag(fieldPan2, lbl,
			GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		// The admin checkboxes go in the row below the blank label, in the field column.
		if (_ctAdmin)
		{
    		JPanel optionsPanel = new JPanel();
    		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));

			_initUser = new JCheckBox("Initialize user");
			_initUser.setSelected(_user.getInitUser());
			_userDisabled = new JCheckBox("Disable account");
			_userDisabled.setSelected(_user.getUserDisabled());

			// An already disabled account is shown with its checkbox text in red.
			if (_user.getUserDisabled())
				_userDisabled.setForeground(Color.red);

			optionsPanel.add(_initUser);
			optionsPanel.add(_userDisabled);
            
			addToGridBag(fieldPan2, optionsPanel,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
				1, subRow++, 1, 1, 1.0, 0.0);
		}
        //  User info panel end
        
        //  update the stats page
		JPanel userStatsPanel = new JPanel();
		// Two halves on the stats page: the user's counts on the left and the COS limits on the
		// right.
		userStatsPanel.setLayout(new GridLayout(1,2));
		userStatsPanel.setBorder(new TitledBorder("Mailbox Stats:"));
		
		JPanel userStats1Panel = new JPanel();
		userStats1Panel.setLayout(new GridLayout(6,2));
		lbl = new JLabel("Messages: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		userStats1Panel.add(lbl);
		// Each count is shown as decimal text, for example 42 messages gives "42".
		_messagesField = new JTextField(new Integer(_user.getNumberOfMessages()).toString(), 5);
		userStats1Panel.add(_messagesField);
		lbl = new JLabel("Appointments: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT );
		userStats1Panel.add(lbl);
		_appointmentsField = new JTextField(new Integer(_user.getNumberOfAppointments()).toString(), 5);
		userStats1Panel.add(_appointmentsField);
		lbl = new JLabel("Contacts: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		userStats1Panel.add(lbl);
		_contactsField = new JTextField(new Integer(_user.getNumberOfContacts()).toString(), 5);
		userStats1Panel.add(_contactsField);
		lbl = new JLabel("Events: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		userStats1Panel.add(lbl);
		_eventsField = new JTextField(new Integer(_user.getNumberOfEvents()).toString(), 5);
		userStats1Panel.add(_eventsField);
		lbl = new JLabel("Tasks: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		userStats1Panel.add(lbl);
		_tasksField = new JTextField(new Integer(_user.getNumberOfTasks()).toString(), 5);
		userStats1Panel.add(_tasksField);
		lbl = new JLabel("Notes: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		lbl.setForeground(Color.black);
		userStats1Panel.add(lbl);
		_notesField = new JTextField(new Integer(_user.getNumberOfNotes()).toString(), 5);
        userStats1Panel.add(_notesField);
		_mboxSizeField = new JTextField(new Integer(_user.getMboxSize()).toString(), 5);
        
		//	begin create COS info
		JPanel COSPanel = new JPanel();
		COSPanel.setLayout(new GridLayout(7,2));

		lbl = new JLabel("COS Name: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		COSPanel.add(lbl);
        
		// Editable, so when no COS is selected the editor can show placeholder text instead.
		_cosNameCombo = new JComboBox();
		_cosNameCombo.setEditable(true);
		_cosNameCombo.setLightWeightPopupEnabled(true);

		if (_system != null)
		{
			// Loads the COS settings before the count and items are read below.
			_system.getCOSSettings();
			// Items are added in index order, so combo item i names GetNthCOS(i).
			for (int i=0; i<_system.GetNumberOfCOSObjects(); i++)
			{
				_cos = _system.GetNthCOS(i);
				_cosNameCombo.addItem(_cos._COSName);
			}
			//	must select the COS that is associated with this user
			if (_system.GetNumberOfCOSObjects() >= _user._cos)
			{
				_cos = _system.GetNthCOS(_user._cos);
				// The selection is set only when the index names an existing combo item.
				if (_user._cos < _cosNameCombo.getItemCount())
					_cosNameCombo.setSelectedIndex(_user._cos);
			}
			else
            {
				_cosNameCombo.configureEditor(_cosNameCombo.getEditor(),
									new String("No limits defined"));
				_cos = new CTCOS(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
            }
		}
		else
        {
			_cosNameCombo.configureEditor(_cosNameCombo.getEditor(),
									new String("No limits defined"));

			// Without a system configuration the limits shown come from a new CTCOS with an empty
			// login name.
			_cos = new CTCOS(CTProcess._keethaServerConnection, "");
        }
		// Final fallback so the limit fields below can always read _cos, for example when the loop
		// above found no COS objects.
		if (_cos == null)
			_cos = new CTCOS(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
		
		// The listener is attached only after the initial selection, so building the dialog
		// doesn't trigger itemStateChanged.
		_cosNameCombo.addItemListener(this);
		COSPanel.add(_cosNameCombo);

		lbl = new JLabel("Max Messages: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		COSPanel.add(lbl);
		
		_maxMessagesField = new JTextField(new Integer(_cos._maxMessages).toString(), 30);
		// Limit fields are disabled: they only display the selected COS and are never read back.
		_maxMessagesField.setEnabled(false);
		COSPanel.add(_maxMessagesField);

		lbl = new JLabel("Max Appointments:", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		COSPanel.add(lbl);

		_maxAppointmentsField = new JTextField(new Integer(_cos._maxAppointments).toString(), 10);
		_maxAppointmentsField.setEnabled(false);
		COSPanel.add(_maxAppointmentsField);

		lbl = new JLabel("Max Contacts:", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		COSPanel.add(lbl);

		_maxContactsField = new JTextField(new Integer(_cos._maxContacts).toString(), 10);
		_maxContactsField.setEnabled(false);
		COSPanel.add(_maxContactsField);

		lbl = new JLabel("Max Events: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		COSPanel.add(lbl);

		_maxEventsField = new JTextField(new Integer(_cos._maxEvents).toString(), 10);
		_maxEventsField.setEnabled(false);
		COSPanel.add(_maxEventsField);

		lbl = new JLabel("Max Tasks: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		COSPanel.add(lbl);

		_maxTasksField = new JTextField(new Integer(_cos._maxTasks).toString(), 10);
		_maxTasksField.setEnabled(false);
		COSPanel.add(_maxTasksField);

		lbl = new JLabel("Max Notes: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment( SwingConstants.RIGHT );
		COSPanel.add(lbl);
		
		_maxNotesField = new JTextField(new Integer(_cos._maxNotes).toString(), 10);
		_maxNotesField.setEnabled(false);
		COSPanel.add(_maxNotesField);
		
		userStatsPanel.add(userStats1Panel);
		userStatsPanel.add(COSPanel);
        
		//	end create COS info
        
        //  add buttons
		JPanel btnPan = new JPanel();
		// A GridLayout with a fixed row count of 1 lays the four buttons out in one row, whatever
		// the column argument.
		btnPan.setLayout(new GridLayout(1,2,10,10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
								new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
								new EmptyBorder(4,4,4,4))));

		// Each button's label is also the command string that actionPerformed compares against.
		JButton btn = new JButton("Save");
		btn.addActionListener(this);
		btnPan.add(btn);

		btn = new JButton("Print");
		btn.addActionListener(this);
		btnPan.add(btn);

		btn = new JButton("Cancel");
		btn.addActionListener(this);
		btnPan.add(btn);
        
		btn = new JButton("Help");
		btn.addActionListener(this);
		btnPan.add(btn);
		
		// The stats page gets its content only when a system configuration exists.
		JPanel statsPage = new JPanel();
		if (_system != null)
        {
            statsPage.setLayout(new BorderLayout());
            statsPage.add("North", userStatsPanel);
        }
        userConfigPanel.add("User", userInfoPanel);
        // The Statistics tab is shown only with a system configuration, matching itemStateChanged
        // and Save, which also skip the COS when _system is null.
        if (_system != null)
            userConfigPanel.add("Statistics", statsPage);
        // Tabs on top and the button row at the bottom of the dialog.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("North",userConfigPanel);
        getContentPane().add("South",btnPan);
	}
}
