/*
 * A modal Swing dialog that edits the access entries (login name plus read, modify and create
 * flags) held by a CTFolderProperties. The list on the left shows the login names in getNthAccess
 * order, so a selected row index is passed straight back to getNthAccess to find its entry.
 * Selecting a row loads that entry into _access and into the field and checkboxes. Add writes the
 * field values into _access, or into a new item when nothing is loaded, and rebuilds the list.
 * Delete removes the selected entry, and Clear empties the inputs.
 */
package cylara.ui;

import cylara.common.CTAccessItem;
import cylara.common.CTFolderProperties;
import cylara.common.CTKeethaHelp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for editing the access list (login names and their read, modify
 * and create permissions) of a folder.
 */
public class CTAccessListDialog extends JDialog implements ActionListener
{
	/**
	 * Set to true on any Add or Delete whose login field is non-empty, even when Delete finds no
	 * selected row.
	 */
	private boolean changed = false;
	
	private JList _accessDisplayList;
	private JTextField _loginNameField;
	private JCheckBox _readPermission;
	private JCheckBox _modifyPermission;
	private JCheckBox _createPermission;
	
	/**
	 * Entry being edited, shared by the selection listener and the button handler; while it is
	 * null, the next Add creates and registers a new item instead of overwriting an existing one.
	 */
	public CTAccessItem _access;
	public CTFolderProperties _property;


	private static final String[] NAMESPC_COMBO_DEFAULT = {"", "#mh/%", "%"};

	public CTAccessListDialog(Frame frame, CTFolderProperties property)
	{
		super(frame, true);	// modal - the window that was already visible will be blocked
		
		_property = property;
		
		// Components must exist before pack() so the layout has something to size.
		establishContents();
		
		pack();
		
		getSize();
		int width = 100;
		int height = 200;
		setSize(350, 80);
		// These bounds take effect last: the dialog sits at x=100, y=200 and is 450 by 280,
		// replacing the size from pack() and setSize.
		setBounds(width, height, 450, 280);
	}

	/**
	 * Performs actions on button push.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		String command = evt.getActionCommand();
		
		// Both commands need a non-empty login field; Delete then acts on the selected row, not on
		// the typed name.
		if (command.equals("Add") || command.equals("Delete"))
		{
			boolean saving = command.equals("Add");
			String user = _loginNameField.getText();
			
			if (user.length() > 0)
			{
				changed = true;
				
				if (saving)
				{
					boolean newConfig = false;
					if (_access == null)
					{
						newConfig = true;
						_access = new CTAccessItem("", 0,0,0);
					}
					// With an entry loaded, editing the name and pressing Add renames that entry
					// in place rather than adding a second one.
					_access.setLoginName(_loginNameField.getText());
					_access.setReadPermission(_readPermission.isSelected());
					_access.setModifyPermission(_modifyPermission.isSelected());
					_access.setCreatePermission(_createPermission.isSelected());
					// Only a newly created item is registered; an existing one is already held by
					// _property and was changed in place.
					if (newConfig)
					{
						_property.addACL(_access);
					}
					// setListData replaces the model and drops the selection, so the entry is
					// reselected by name and scrolled into view, which also refires the selection
					// listener.
					_accessDisplayList.setListData(getAccessList());
					_accessDisplayList.setSelectedValue(user, true);
					_accessDisplayList.repaint(100);
				}
				else
				{
					// Delete
					int index = _accessDisplayList.getSelectedIndex();
					// getSelectedIndex returns -1 with no selection; the list is still rebuilt and
					// the inputs reset.
					if (index >= 0)
					{
						_access = _property.getNthAccess(index);
						if (_access != null)
							_property.removeACL(_access);
					}
					_accessDisplayList.setListData(getAccessList());
					_accessDisplayList.repaint(100);
					clearFields();
					// Without this reset, the next Add would write into the removed item.
					_access = null;
				}
			}
		}
		else if (command.equals("Clear"))
		{
			clearFields();
			_access = null;
		}
		else if (command.equals("Close"))
		{
			dispose();
		}
		else if (command.equals("Help"))
		{
			// The help object is created once and kept on the shared CTProcess instance, so later
			// dialogs reuse it.
			if (CTProcess._process._ctKeethaHelp == null)
			{
				CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
				CTProcess._process._ctKeethaHelp.initializeHelp ("eAssistantHelp/eAssistant.hs");
			}
			if (CTProcess._process._ctKeethaHelp != null)
			{
				CTProcess._process._ctKeethaHelp.showHelp(this, true, "internetmail_htm");
			}
		}
	}


	/**
	 * Returns the login names in getNthAccess order, skipping null entries, or an empty Vector
	 * when _property is null.
	 */
	private Vector getAccessList ()
	{
		Vector list = new Vector(1,1);
		int ii;
		CTAccessItem access;
		
		if (_property == null)
			return (list);
		
		for (ii=0; ii<_property.getNumberOfUsers(); ii++)
		{
			access = _property.getNthAccess(ii);
			if (access != null)
				list.addElement (access.getLoginName());
		}
		return (list);
	}

	/**
	 * Hook called by the field listeners; currently does nothing.
	 */
	private void updateURL()
	{
	}

	/**
	 * Clean up all of the text fields and reset them to their default state. 
	 */
	private void clearFields()
	{
		_loginNameField.setText("");
		_readPermission.setSelected(false);
		_modifyPermission.setSelected(false);
		_createPermission.setSelected(false);
	}


	/**
	 * The panel must use GridBagLayout or the cast throws ClassCastException; setConstraints
	 * stores a copy of gbc, so a fresh one per call is not required but is harmless.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty)
	{
		GridBagLayout gbl=(GridBagLayout)panel.getLayout();
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.fill=fill;
		gbc.gridx=x; gbc.gridy=y;
		gbc.gridwidth=w; gbc.gridheight=h;
		gbc.weightx=weightx; gbc.weighty=weighty;
		panel.add(comp);
		gbl.setConstraints(comp, gbc);
	}

	private void establishContents()
	{
		setTitle ("Access List Options");

		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());
		
		JPanel jpan;
		JPanel btns;
		JPanel selpan;
		int selrow = 0;
		int row = 0;	// y in a new GridBagLayout
		JButton btn;
		JLabel lbl;
		JScrollPane scroll;

		selpan = new JPanel();
		selpan.setLayout(new GridBagLayout());
		selpan.setBorder(new EmptyBorder(4,4,4,4));
		// The list panel fills column 0 across two rows and takes all extra height (weighty 1.0),
		// since both right-hand panels use weighty 0.
		addToGridBag((JPanel)cont, selpan, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0,0, 1,2, 0.5, 1.0);

		Vector uslist = getAccessList();
		if (uslist == null)
			_accessDisplayList = new JList();
		else
			_accessDisplayList= new JList(uslist);
		_accessDisplayList.addListSelectionListener(new SelectionListener());
		_accessDisplayList.setToolTipText("Access list");
		scroll = new JScrollPane();
		scroll.getViewport().add(_accessDisplayList);
		addToGridBag(selpan, scroll, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0,0, 1,1, 1.0, 1.0);

		jpan = new JPanel();
		jpan.setLayout(new GridBagLayout());
		jpan.setBorder(new CompoundBorder(
			new EmptyBorder(4,4,4,4), 
			new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4,4,4,4))));
		// row++ places the field panel in row 0 and the button panel in row 1 of column 1.
		addToGridBag((JPanel)cont, jpan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1,row++, 1,1, 0.7, 0.0);

		selrow = 0;

		lbl = new JLabel("Login Name:");
		lbl.setHorizontalAlignment(lbl.RIGHT);
		addToGridBag(jpan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0,selrow, 1,1, 0.0, 0.0);
		_loginNameField = new JTextField("");
		addToGridBag(jpan, _loginNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1,selrow++, 1,1, 1.0, 0.0);

		_readPermission = new JCheckBox("Read");
		addToGridBag(jpan, _readPermission, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0,selrow++, 1,1, 1.0, 0.0);
		_modifyPermission = new JCheckBox("Modify");
		addToGridBag(jpan, _modifyPermission, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,0,selrow++, 1,1, 1.0, 0.0);
		_createPermission = new JCheckBox("Create");
		addToGridBag(jpan, _createPermission, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,0,selrow++, 1,1, 1.0, 0.0);


		btns = new JPanel();
		// With a non-zero row count GridLayout derives the columns from the component count: five
		// buttons in 2 rows give ceil(5/2) = 3 columns.
		btns.setLayout(new GridLayout(2,2, 10,10));
		btns.setBorder(new CompoundBorder(
			new EmptyBorder(4,4,4,4), 
			new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4,4,4,4))));
		addToGridBag((JPanel)cont, btns, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1,row++, 1,1, 0.7, 0.0);

		btn = new JButton("Add");
		btn.addActionListener(this);
		btns.add(btn);
		btn = new JButton("Clear");
		btn.addActionListener(this);
		btns.add(btn);
		btn = new JButton("Delete");
		btn.addActionListener(this);
		btns.add(btn);

		btn = new JButton("Close");
		btn.addActionListener(this);
		btns.add(btn);

		btn = new JButton("Help");
		btn.addActionListener(this);
		btns.add(btn);
	}

	/**
	 * Inner class to handle selections in list
	 */
	private class SelectionListener implements ListSelectionListener
	{
		/**
		 * Called whenever the value of the selection changes.
		 * 
		 * @param event the event that characterizes the change.
		 */
		public void valueChanged(ListSelectionEvent event)
		{
			int index;
			
			// Intermediate events during a drag are skipped, so fields load only once the
			// selection settles.
			if (! event.getValueIsAdjusting())
			{
				index =  _accessDisplayList.getSelectedIndex();
				if (index >= 0)
				{
					// The row index is used as the access index; this matches while getAccessList
					// skipped no null entries.
					_access = _property.getNthAccess(index);
					if (_access != null)
					{
						_loginNameField.setText(_access.getLoginName());
						_readPermission.setSelected(_access.isRead());
						_modifyPermission.setSelected(_access.isModify());
						_createPermission.setSelected(_access.isCreate());
					}
				}
			}
		}
	}

	/**
	 * Inner class that calls updateURL when events occur in the text field.
	 */
	private class TextFieldDocListen implements DocumentListener
	{
		/** The user has added new characters to the document. */
		public void insertUpdate (DocumentEvent E)
		{
			updateURL();
		}
		
		/** The user has removed characters from the document. */
		public void removeUpdate (DocumentEvent E)
		{
			updateURL();
		}
		
		/** A style/attribute attribute has been changed for the document. */
		public void changedUpdate (DocumentEvent E)
		{
		}
	}

	/**
	 * Inner class that calls updateURL when an item is selected.
	 */
	private class ComboItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent I)
		{
			// Only SELECTED events count, so one change of choice, which also fires a DESELECTED
			// event for the old item, calls updateURL once.
			if (I.getStateChange()==ItemEvent.SELECTED)
				updateURL();
		}
	}
}
