/*
 * Modal picker that moves contacts from a chosen contact folder into To, Cc and BCc lists, as
 * email addresses or, when the email flag is false, as mobile phone numbers with only a To list.
 * The constructor splits the incoming semicolon-separated strings into Vectors and builds the
 * widgets. Those Vectors then back the address lists, so button clicks and Delete-key removals
 * edit the same data. Typing in the name field jumps the name list to a partial match, and the
 * folder combo swaps the folder being read. Callers run showDialog and, on true, read getTOList,
 * getCCList and getBCCList.
 */
package cylara.ui;

import cylara.common.CTContact;
import cylara.common.CTUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CTAddressDialog extends	JDialog	implements ActionListener
{
	private	JTextField	_nameField;
	private	JList	_nameAddressList;
	/**
	 * Each address list holds the same Vector as its matching recipient Vector field, so changes
	 * made through either are seen by both; the Cc and BCc lists are built only when _bEmail is
	 * true.
	 */
	private CTAddressList	_toList;
	private CTAddressList	_ccList;
	private CTAddressList	_bccList;

	private	CTProcess	_process;
	private	Vector	_toEmailList;
	private	Vector	_ccEmailList;
	private	Vector	_bccEmailList;

	/**
	 * Recipient strings as passed to the constructor; nothing in this class updates them when the
	 * dialog closes.
	 */
	public	String	_toString;
	public	String	_ccString;
	public	String	_bccString;
	/**
	 * Set true only by the OK command; showDialog clears it before showing.
	 */
	private	boolean	_ok;
	/**
	 * True picks email addresses and all three lists; false picks mobile phone numbers and only
	 * the To list.
	 */
	public	boolean	_bEmail;
	/**
	 * The first array is offered in the email edition, the second adds Company; ComboItemListener
	 * maps each name to a folder.
	 */
	protected	String[]	_folderList = {"Personal", "Business", "Group List" };
	protected	String[]	_folderListPro = {"Personal", "Business", "Group List", "Company" };
	public	JComboBox	_folderCombo;
	/**
	 * Folder whose contacts fill the name list; it is replaced when the combo selection changes
	 * and is read by position in addNameToList and updateName.
	 */
	public	CTContactFolder	_contactFolder;

	public	CTAddressDialog(Frame	frame, CTContactFolder	contactFolder,
							CTProcess	process, String	toString,
							String	ccString, String	bccString, boolean	bEmail)
	{
		super(frame, true);

		_contactFolder = contactFolder;
		// Loads the folder's objects before establishContents lists them.
		_contactFolder.checkAndLoadObjects(false);
		_toEmailList = new Vector(1,1);
		_ccEmailList = new Vector(1,1);
		_bccEmailList = new Vector(1,1);

		_toString = toString;
		_ccString = ccString;
		_bccString = bccString;
		_bEmail = bEmail;

		Vector folders = new Vector();

		if (CTProcess._process._productInfo.isEmailEdition())
		{
			for (int i = 0; i < _folderList.length; i++)
			{
				folders.addElement(_folderList[i]);
			}
		}
		else
		{
			for (int i = 0; i < _folderListPro.length; i++)
			{
				folders.addElement(_folderListPro[i]);
			}
		}

		_folderCombo = new JComboBox(folders);
		_folderCombo.setEditable(false);
		_folderCombo.setToolTipText("List of contact folders");
		_folderCombo.addItemListener(new	ComboItemListener());

		// The appended separator lets the last address end like the others, and StringTokenizer
		// skips empty tokens, so "a@x;b@y" gives two entries, an empty string gives none, and
		// getTOList output such as "a@x;b@y;" round-trips without empty entries.
		StringTokenizer	st = new	StringTokenizer(toString +";", ";");
		String	address;

		while (st.hasMoreTokens())
		{
			address = st.nextToken();
			_toEmailList.addElement(address);
		}

		st = new	StringTokenizer(ccString +";", ";");

		while (st.hasMoreTokens())
		{
			address = st.nextToken();
			_ccEmailList.addElement(address);
		}

		st = new	StringTokenizer(bccString +";", ";");

		while (st.hasMoreTokens())
		{
			address = st.nextToken();
			_bccEmailList.addElement(address);
		}

		// Must run after the Vectors are filled, since the address lists are built around them.
		establishContents();

		pack();
		Dimension	theScreenSize = this.getSize();

		int	w, h;

		w = 100;
		h = 200;

		// setBounds overrides both the packed size and this setSize, fixing the dialog at 500 by
		// 380 at (100, 300).
		setSize(400, 80);
		setBounds(100,	300, 500, 380);

		// Set only after establishContents; the Group List branch of ComboItemListener reads it.
		_process = process;
	}

	/**
	 * Because the dialog was created modal, show blocks until it is hidden or disposed; the result
	 * is true only after OK, and false after Cancel or closing the window.
	 */
	public	boolean	showDialog()
	{
		_ok = false;
		show();

		return	_ok;
	}

	/**
	 * Appends the selected contact's value to the given Vector, using the name list's selected
	 * position as the folder position for getNth. A contact whose email names a group adds that
	 * group name in either mode; otherwise the email or mobile phone is added per _bEmail. Returns
	 * false after an error box when that value is empty, and true with nothing added when no name
	 * is selected.
	 */
	public	boolean addNameToList(Vector	list)
	{
		int	index = _nameAddressList.getSelectedIndex();
		CTContact	contact;

		if (index >= 0)
		{
			if ((contact = (CTContact)_contactFolder.getNth(index)) == null)
			{
				return	false;
			}

			if (CTProcess._process._groupList.isGroup(contact.getEmail()))
			{
				list.addElement(contact.getEmail());
			}
			else
			{
				if (_bEmail)
				{
					if (contact.getEmail().length() <= 0)
					{
						CTProcess._messageBox.ErrorMessageBox(null,
						  "No email address specified for contact", contact.getFullName());
						return	false;
					}

					list.addElement(contact.getEmail());
				}
				else
				{
					if (contact.getMobilePhone().length() <= 0)
					{
						CTProcess._messageBox.ErrorMessageBox(null,
						  "No Mobile Phone specified for contact", contact.getFullName());
						return	false;
					}

					list.addElement(contact.getMobilePhone());
				}
			}
		}
		return	true;
	}

	/**
	 * Joins the To entries, each followed by a semicolon: entries a@x and b@y give "a@x;b@y;", and
	 * an empty list gives an empty string.
	 */
	public	String	getTOList()
	{
		String	returnString = new	String("");
		ListModel	toListModel = _toList.getModel();
		String	address;
		int	index, max;

		if (toListModel != null)
		{
			max = toListModel.getSize();
			for (index = 0; index < max; index++)
			{
				address = (String)toListModel.getElementAt(index);
				returnString += address +";";
			}
		}
		else
		{
			return	returnString;
		}

		return	returnString;
	}

	/**
	 * Same format as getTOList; _ccList is built only when _bEmail is true.
	 */
	public	String	getCCList()
	{
		String	returnString = new	String("");
		ListModel	listModel = _ccList.getModel();
		String	address;
		int	index, max;

		if (listModel != null)
		{
			max = listModel.getSize();
			for (index = 0; index < max; index++)
			{
				address = (String)listModel.getElementAt(index);
				returnString += address +";";
			}
		}
		else
		{
			return	returnString;
		}

		return	returnString;
	}

	/**
	 * Same format as getTOList; _bccList is built only when _bEmail is true.
	 */
	public	String	getBCCList()
	{
		String	returnString = new	String("");
		ListModel	listModel = _bccList.getModel();
		String	address;
		int	index, max;

		if (listModel != null)
		{
			max = listModel.getSize();
			for (index = 0; index < max; index++)
			{
				address = (String)listModel.getElementAt(index);
				returnString += address +";";
			}
		}
		else
		{
			return	returnString;
		}

		return	returnString;
	}

	/**
	 * Commands are the button labels. For To, Cc and BCc, a false from addNameToList leaves the
	 * list as it is; otherwise setListData reloads the list from the grown Vector. OK sets _ok
	 * before dispose so that showDialog returns true.
	 */
	public	void	actionPerformed(ActionEvent    event)
	{
		String	command = event.getActionCommand();

		if (command.equals("To"))
		{
			if (addNameToList(_toEmailList) == false)
			{
				return;
			}

			_toList.setListData(_toEmailList);
			_toList.repaint(100);
		}
		else if (command.equals("Cc"))
		{
			if (addNameToList(_ccEmailList) == false)
			{
				return;
			}

			_ccList.setListData(_ccEmailList);
			_ccList.repaint(100);
		}
		else if (command.equals("BCc"))
		{
			if (addNameToList(_bccEmailList) == false)
			{
				return;
			}

			_bccList.setListData(_bccEmailList);
			_bccList.repaint(100);
		}
		else if (command.equals("OK"))
		{
			_ok = true;
			setVisible(false);
			dispose();
		}
		else if (command.equals("Cancel"))
		{
			dispose();		
		}
	}

	/**
	 * Runs on each insert or removal in the name field. partialMatch gives a folder position;
	 * values below zero or at least the object count are ignored.
	 */
	public	void	updateName()
	{
		int	index = _contactFolder.partialMatch(_nameField.getText(), true);

		if (index < 0)
		{
			return;
		}
		else
			if (index >=	_contactFolder.getNumberOfObjects())
			{
				return;
			}

		CTContact	contact = (CTContact)_contactFolder.getNth(index);

		if (contact == null)
		{
			return;
		}

		// Selects by value and scrolls to it, so when two contacts share a full name the first one
		// in the list is chosen.
		_nameAddressList.setSelectedValue(contact.getFullName(), true);
	}


	/**
	 * Full names of the folder's non-null contacts in folder order, used to fill the name list.
	 */
	private	Vector	getAddressList()
	{
		Vector	list = new	Vector(1,1);
		int	index;
		CTContact	contact;

		for (index = 0; index < _contactFolder.getNumberOfObjects(); index++)
		{
			contact = (CTContact)_contactFolder.getNth(index);

			if (contact == null)
			{
				continue;
			}

			list.addElement(contact.getFullName());
		}
		return	list;
	}

	/**
	 * Builds three columns: the folder combo, name field and name list; the add buttons; and the
	 * address lists, with the OK and Cancel row below them.
	 */
	private	void	establishContents()
	{
		if (_bEmail)
		{
			setTitle("Select Addresses");
		}
		else
		{
			setTitle("Select Mobile Phone Numbers");
		}

		Container	cont = getContentPane();

		cont.setLayout(new	GridBagLayout());

		JLabel	lbl;
		JScrollPane	scroller;
		JPanel	listPan;
		int	row = 0;

		listPan = new	JPanel();
		listPan.setLayout(new	GridBagLayout());
		listPan.setBorder(new	EmptyBorder(4, 4, 4, 4));
		CTUtil.addToGridBag((JPanel)cont, listPan, 1, GridBagConstraints.CENTER,
					0, 0, 1, 2, 0.5, 1.0);

		CTUtil.addToGridBag(listPan, _folderCombo, 0, GridBagConstraints.WEST,
					0, 1, 1, 1, 0.0, 0.0);

		lbl = new	JLabel("Select a Name:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		CTUtil.addToGridBag(listPan, lbl, 0, GridBagConstraints.WEST,
					0, 2, 1, 1, 0.0, 0.0);

		_nameField = new	JTextField("");
		_nameField.getDocument().addDocumentListener(new	TextFieldDocListen());
		CTUtil.addToGridBag(listPan, _nameField, 2, GridBagConstraints.WEST,
					0, 3, 1, 1, 1.0, 0.0);

		Vector	nameList = getAddressList();

		if (nameList == null)
		{
			_nameAddressList = new	JList();
		}
		else
		{
			_nameAddressList = new	JList(nameList);
		}

		_nameAddressList.addListSelectionListener(new	SelectionListener());
		_nameAddressList.setToolTipText("Address Book");

		scroller = new	JScrollPane();
		scroller.getViewport().add(_nameAddressList);

		CTUtil.addToGridBag(listPan, scroller, 1, GridBagConstraints.CENTER,
					0, 4, 1, 1, 1.0, 1.0);

		JButton	btn;
		JPanel	btnPan;

		btnPan = new	JPanel();
		btnPan.setLayout(new	GridLayout(3, 1, 10, 10));
		CTUtil.addToGridBag((JPanel)cont, btnPan, 1, GridBagConstraints.NORTH,
					1, 0, 1, 2, 0.5, 0.5);

		JPanel	multiListPan;

		multiListPan = new	JPanel();
		multiListPan.setLayout(new	GridBagLayout());
		multiListPan.setBorder(new	EmptyBorder(4, 4, 4, 4));

		CTUtil.addToGridBag((JPanel)cont, multiListPan, 1,
					GridBagConstraints.NORTH, 2, 0, 1, 1, 0.7, 1.0);

		btn	=	new	JButton("To");
		btn.addActionListener(this);
		btnPan.add(btn);

		// A Swing component has one parent, so adding the button here takes it out of btnPan and
		// places it beside its list.
		CTUtil.addToGridBag(multiListPan, btn, 2, GridBagConstraints.CENTER,
					0, 0, 1, 1, 0.0, 0.0);

		// The constructor creates the Vectors before this runs, so the Vector-backed constructor
		// is the one used.
		if (_toEmailList == null)
		{
			_toList = new CTAddressList();
		}
		else
		{
			_toList = new CTAddressList(_toEmailList);
		}

		_toList.addListSelectionListener(new	SelectionListener());
		_toList.setToolTipText("To list");

		scroller = new	JScrollPane();
		scroller.getViewport().add(_toList);

		CTUtil.addToGridBag(multiListPan, scroller, 1, GridBagConstraints.CENTER,
					1, 0, 1, 1, 1.0, 1.0);

		// In mobile-phone mode only the To row is built.
		if (_bEmail)
		{
			btn	=	new	JButton("Cc");
			btn.addActionListener(this);
			btnPan.add(btn);

			CTUtil.addToGridBag(multiListPan, btn, 2,
				GridBagConstraints.CENTER, 0, 1, 1, 1, 0.0, 0.0);

			if (_ccEmailList == null)
			{
				_ccList = new CTAddressList();
			}
			else
			{
				_ccList = new CTAddressList(_ccEmailList);
			}

			_ccList.addListSelectionListener(new	SelectionListener());
			_ccList.setToolTipText("Cc list");

			scroller = new	JScrollPane();
			scroller.getViewport().add(_ccList);

			CTUtil.addToGridBag(multiListPan, scroller, 1, GridBagConstraints.CENTER,
				1, 1, 1, 1, 1.0, 1.0);

			btn	=	new	JButton("BCc");
			btn.addActionListener(this);
			btnPan.add(btn);

			CTUtil.addToGridBag(multiListPan, btn, 2, GridBagConstraints.CENTER,
				0, 2, 1, 1, 0.0, 0.0);

			if (_bccEmailList == null)
			{
				_bccList = new CTAddressList();
			}
			else
			{
				_bccList = new CTAddressList(_bccEmailList);
			}

			_bccList.addListSelectionListener(new	SelectionListener());
			_bccList.setToolTipText("To list");

			scroller = new	JScrollPane();
			scroller.getViewport().add(_bccList);

			CTUtil.addToGridBag(multiListPan, scroller, 1, GridBagConstraints.CENTER,
				1, 2, 1, 1, 1.0, 1.0);
		}	// end if (_bEmail)

		row = 0;

		btnPan = new	JPanel();
		btnPan.setLayout(new	GridLayout(1, 2, 10, 10));
		btnPan.setBorder(new	CompoundBorder(new	EmptyBorder(4, 4, 4, 4),
													new	CompoundBorder(new	EtchedBorder(EtchedBorder.RAISED),
																					new	EmptyBorder(4, 4, 4, 4))));
		CTUtil.addToGridBag((JPanel)cont, btnPan, 2, GridBagConstraints.NORTH,
					2, 1, 1, 1, 0.7, 0.0);

		btn	=	new	JButton("OK");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		btnPan.add(btn);

		btn	=	new	JButton("Cancel");
		btn.addActionListener(this);
		btnPan.add(btn);
	}

	private	class	SelectionListener	implements	ListSelectionListener
	{
		public	void	valueChanged(ListSelectionEvent	event)
		{
			if (!event.getValueIsAdjusting())
			{
				_nameAddressList.getSelectedIndex();
			}
		}
	}

	private	class	TextFieldDocListen	implements	DocumentListener
	{
		public	void	insertUpdate(DocumentEvent	event)
		{
			updateName();
		}

		public	void	removeUpdate(DocumentEvent	event)
		{
			updateName();
		}

		public	void	changedUpdate(DocumentEvent	event)
		{
		}
	}

	/**
	 * Acts only on the SELECTED half of a combo change: it swaps _contactFolder for the named
	 * folder, loads it and refills the name list. A name matching no branch keeps the current
	 * folder.
	 */
	private	class	ComboItemListener	implements	ItemListener
	{
		public	void	itemStateChanged(ItemEvent	event)
		{
			if (event.getStateChange() ==	ItemEvent.SELECTED)
			{
				String	folderName = (String)_folderCombo.getSelectedItem();

				if (folderName == "Personal")
				{
					_contactFolder = CTProcess._process.getFolderList().
							getContactFolder();
				}
				else
					if (folderName == "Business")
					{
						_contactFolder =	CTProcess._process.getFolderList().
									getBContactFolder();
					}
					else
						if	(folderName	== "Group List")
						{
							_contactFolder	=	_process._groupList.getGroupListFolder();
						}
						else
							if	(folderName	==	"Company")
							{
								_contactFolder	= CTProcess._process.getFolderList().
									getCompanyFolder();
							}

				// Loads the new folder before getAddressList reads it.
				_contactFolder.checkAndLoadObjects(false);

				Vector	nameList	= getAddressList();

				_nameAddressList.setListData(nameList);
				_nameAddressList.updateUI();
			}
		}
	}

	/**
	 * JList that keeps its backing Vector in _list. Pressing Delete removes the selected entry
	 * from that Vector and reloads the list, which also removes it from the dialog's matching
	 * recipient Vector, since both hold the same object.
	 */
	class	CTAddressList	extends	JList implements	KeyListener
	{
		public	Vector	_list;

		public	CTAddressList(Vector	list)
		{
			super(list);

			_list = list;

			addKeyListener(this);
		}

		public	CTAddressList()
		{
			_list = null;

			addKeyListener(this);
		}

		public	void	keyPressed(KeyEvent	e)
		{
			int	keyCode;

			keyCode = e.getKeyCode();

			if (keyCode ==	KeyEvent.VK_DELETE)
			{
				// With no selection the index is -1 and the key is ignored.
				int	newSel = getSelectedIndex();

				if (newSel < 0)
				{
					return;
				}

				_list.removeElementAt(newSel);

				setListData(_list);
			}
		}

		public	void	keyReleased(KeyEvent	e)
		{
			int	keyCode;

			keyCode = e.getKeyCode();
		}

		public	void	keyTyped(KeyEvent	e)
		{
			int	keyCode;

			keyCode = e.getKeyCode();
		}
	}
}
