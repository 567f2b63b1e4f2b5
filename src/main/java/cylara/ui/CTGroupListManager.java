/*
 * Keeps one user's mail groups: the list of groups is a contact folder loaded when the manager is
 * built, and each group's members sit in a separate folder named by the group. The nested modal
 * dialog lists the groups on the left and the members of the selected group on the right.
 * Selecting a group loads its member folder into _members, which the member buttons then edit. New
 * names pass checkGroupName before addGroup inserts them, and removeGroup drops both the contact
 * and the member file. List indices are used directly as folder indices, so both lists are rebuilt
 * in folder order after each change.
 */
package cylara.ui;

import cylara.common.CTConnection;
import cylara.common.CTContact;
import cylara.common.CTFolder;
import cylara.common.CTGroupUser;
import cylara.common.CTUser;
import cylara.common.CTUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Mail groups: each group is a contact of the "GroupList" folder whose name and
 *  e-mail are the group name; its members are CTGroupUser records in the folder
 *  named by the group (read there by CTOutmailTransport.sendMail).
 */
public class CTGroupListManager
{
	/**
	 * Enforced by checkGroupName, so a 51-character name is refused.
	 */
	public static final int MAX_GROUP_NAME_LENGTH = 50;

	/**
	 * Loaded in the constructor and again by isGroup; the dialog reads its entries by index.
	 */
	public     CTContactFolder  _groupListFolder;
	public     CTConnection     _connection;
	public     CTUser           _user;

	public CTGroupListManager(CTConnection con,CTUser u)
	{
		_connection=con;
		_user=u;
		_groupListFolder=new CTContactFolder(CTProcess._process,null,null,
											 102,"GroupList",u,false,6);
		// Loaded at once so that isGroup and the dialog see the groups that already exist.
		_groupListFolder.checkAndLoadObjects(false);
	}

	public CTContactFolder getGroupListFolder()
	{
		return _groupListFolder;
	}

	/**
	 * True only when address equals, case-sensitively, the e-mail of some group contact; "Team"
	 * matches a group named "Team" but "team" does not. Null or empty returns false before the
	 * folder is touched.
	 */
	public boolean isGroup(String address)
	{
		if (address==null || address.length()==0)
			return false;

		// Asks the folder to load its objects before the scan, as the constructor does.
		_groupListFolder.checkAndLoadObjects(false);

		for (int i=0;i<_groupListFolder.getNumberOfObjects();i++)
		{
			CTContact group=(CTContact)_groupListFolder.getNth(i);

			if (group!=null && address.equals(group.getEmail()))
				return true;
		}
		return false;
	}

	// member list of a group, the same folder the transport reads
	public CTFolder getMemberFolder(String group)
	{
		// Builds a new folder object on every call, so each selection in the dialog gets its own
		// instance rather than sharing one.
		CTFolder members=new CTFolder(true,22,102,group,
									  _user.getLoginName(),_connection,
									  CTProcess._process._splashScreen,
									  CTProcess._process._progressBar,false);
		members.checkAndLoadObjects(false);
		return members;
	}

	// null when the name can be used for a new group, else the reason
	public String checkGroupName(String name)
	{
		// name must not be null; the dialog passes trimmed text. Rules run in order and the first
		// failing one gives the reason, so "" yields "Enter a group name" before any lookup.
		if (name.length()==0)
			return "Enter a group name";

		if (name.length()>MAX_GROUP_NAME_LENGTH)
			return "A group name can have at most "+MAX_GROUP_NAME_LENGTH+" characters";

		// the name is used as an address and as the member file name
		if (name.indexOf('@')>=0 || name.indexOf(';')>=0 || name.indexOf(',')>=0 ||
			name.indexOf('/')>=0 || name.indexOf('\\')>=0)
			return "A group name cannot contain @ ; , / or \\";

		// Uses isGroup, so the duplicate test is case-sensitive.
		if (isGroup(name))
			return "The group "+name+" already exists";

		// Refuses a name that already exists as a file in the user's directory, so a new group
		// cannot take over an existing member file or folder of that name.
		if (CTUtil.isFileExist(CTUtil.directoryPath(102,_user.getLoginName())+"/"+name))
			return "The name "+name+" is already used by a folder or file of this user";

		return null;
	}

	public void addGroup(String name)
	{
		// The dialog and isGroup read the group name back through getEmail, so name must stay at
		// this argument position.
		CTContact group=new CTContact(name,"","","","","","","","","","",
									  "","","","","",name,"","","",
									  _connection,_user.getLoginName());
		// No validation here; callers run checkGroupName first.
		_groupListFolder.insert(group,false);
	}

	// removes the group and its member file
	public void removeGroup(CTContact group)
	{
		// Removes the contact at its own _position, then deletes the member file, which is named
		// by the group's e-mail.
		_groupListFolder.remove(group,group._position,false);
		CTUtil.removeFile(group.getEmail(),_connection,_user.getLoginName(),102,CTProcess._keethaFrame);
	}

	/**
	 * width is added to a base of 300 for the dialog width; show blocks until Close disposes the
	 * modal dialog.
	 */
	public void ShowGroupLists(int width)
	{
		CTGroupListDialog lsdlg=new CTGroupListDialog(CTProcess._keethaFrame,width);
		lsdlg.show();
	}


	/**
	 * Calls the outer manager's methods directly and holds the member folder of the selected group
	 * in _members.
	 */
	class CTGroupListDialog extends JDialog implements ActionListener, ListSelectionListener
	{
		private JButton addGroupButton;
		private JButton deleteGroupButton;
		private JButton addMemberButton;
		private JButton deleteMemberButton;
		private JButton closeButton;

		private JTextField _newGroup;
		private JTextField _memberName;
		private JTextField _memberEmail;
		private JTextField _memberMobile;

		private JList      _groupListBox;
		private JList      _memberListBox;

		/**
		 * Null while no group is selected; Add Member and Delete Member refuse to act while it is
		 * null.
		 */
		private CTFolder   _members;

		public CTGroupListDialog(Frame parent,int width)
		{
			super(parent,"Group List Manager",true);

			Container cp=getContentPane();

			// For example, width 400 gives a 700 by 420 dialog; setSize after setBounds keeps the
			// 100,100 position but replaces the size.
			int dialogWidth=width+300;
			int dialogHeight=420;

			this.setBounds(100,100,100+dialogWidth,dialogHeight+100);
			this.setSize(dialogWidth,dialogHeight);

			// east: fields and buttons
			JPanel fieldPanel=new JPanel(new GridLayout(8,1,2,2));

			_newGroup=new JTextField("");
			_newGroup.setToolTipText("Name of the new group");
			addField(fieldPanel,"New group",_newGroup);

			_memberName=new JTextField("");
			addField(fieldPanel,"Member name",_memberName);

			_memberEmail=new JTextField("");
			addField(fieldPanel,"Member email",_memberEmail);

			_memberMobile=new JTextField("");
			addField(fieldPanel,"Member mobile phone",_memberMobile);

			JPanel buttonPanel=new JPanel();

			buttonPanel.setLayout(new GridLayout(5,1,10,10));

			buttonPanel.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
					new CompoundBorder(
						new EtchedBorder( EtchedBorder.RAISED),
						new EmptyBorder(4,4,4,4))));

			addGroupButton=addButton(buttonPanel,"Add Group");
			addGroupButton.setToolTipText("Add the new group");

			deleteGroupButton=addButton(buttonPanel,"Delete Group");
			deleteGroupButton.setToolTipText("Deletes the selected group and its members");

			addMemberButton=addButton(buttonPanel,"Add Member");
			addMemberButton.setToolTipText("Add the member to the selected group");

			deleteMemberButton=addButton(buttonPanel,"Delete Member");
			deleteMemberButton.setToolTipText("Deletes the selected member");

			closeButton=addButton(buttonPanel,"Close");
			closeButton.setToolTipText("Close the Group List Manager");

			JPanel eastPanel=new JPanel(new BorderLayout());
			eastPanel.add("North",fieldPanel);
			eastPanel.add("Center",buttonPanel);

			cp.add("East",eastPanel);

			// center: groups and members of the selected group
			_groupListBox=new JList();
			_groupListBox.setToolTipText("Groups");
			_groupListBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Each group selection reloads the member list through valueChanged.
			_groupListBox.addListSelectionListener(this);

			_memberListBox=new JList();
			_memberListBox.setToolTipText("Members of the selected group");
			_memberListBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			JPanel listPanel=new JPanel();

			listPanel.setLayout(new GridLayout(1,2,10,10));

			listPanel.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
						new CompoundBorder(
						new EtchedBorder( EtchedBorder.RAISED),
						new EmptyBorder(4,4,4,4))));

			JScrollPane groupScroll=new JScrollPane(_groupListBox);
			groupScroll.setBorder(new TitledBorder("Groups"));
			listPanel.add(groupScroll);

			JScrollPane memberScroll=new JScrollPane(_memberListBox);
			memberScroll.setBorder(new TitledBorder("Members"));
			listPanel.add(memberScroll);

			cp.add("Center",listPanel);

			// Fills the group list before the dialog is shown, with no group selected.
			refreshGroups();
		}

		void addField(Container c,String label,JTextField field)
		{
			JLabel lb=new JLabel(label);
			lb.setForeground(Color.black);
			c.add(lb);
			c.add(field);
		}

		JButton addButton(Container c,String name)
		{
			JButton jb=new JButton(name);
			jb.addActionListener(this);
			c.add(jb);
			return jb;
		}

		// group names in folder order, so list index = folder index
		void refreshGroups()
		{
			Vector names=new Vector(1,1);

			for (int i=0;i<_groupListFolder.getNumberOfObjects();i++)
			{
				CTContact group=(CTContact)_groupListFolder.getNth(i);
				// A null entry still takes a row, as "", so list indices keep matching folder
				// indices.
				names.add(group==null ? "" : group.getEmail());
			}
			_groupListBox.setListData(names);
			// Drops any member folder from the previous selection.
			selectGroup(-1);
		}

		void selectGroup(int index)
		{
			// Cleared first so that an out-of-range index or a null entry leaves no stale member
			// folder.
			_members=null;

			if (index>=0 && index<_groupListFolder.getNumberOfObjects())
			{
				CTContact group=(CTContact)_groupListFolder.getNth(index);

				if (group!=null)
					_members=getMemberFolder(group.getEmail());
			}
			refreshMembers();
		}

		void refreshMembers()
		{
			Vector entries=new Vector(1,1);

			if (_members!=null)
			{
				for (int i=0;i<_members.getNumberOfObjects();i++)
				{
					CTGroupUser member=(CTGroupUser)_members.getNth(i);
					// Name and mobile are added only when non-empty: "Ann", "a@x", "555" gives
					// "Ann <a@x>  555", while an empty name gives just "a@x  555".
					String entry=member.getEmail();

					if (member.getName().length()>0)
						entry=member.getName()+" <"+entry+">";
					if (member.getMobilePhone().length()>0)
						entry+="  "+member.getMobilePhone();

					entries.add(entry);
				}
			}
			// Rows follow folder order, so the Delete Member index is a folder index.
			_memberListBox.setListData(entries);
		}

		/**
		 * Case-insensitive, unlike isGroup; needs _members non-null, which the caller checks
		 * first.
		 */
		boolean hasMember(String email)
		{
			for (int i=0;i<_members.getNumberOfObjects();i++)
				if (email.equalsIgnoreCase(((CTGroupUser)_members.getNth(i)).getEmail()))
					return true;
			return false;
		}

		void error(String text)
		{
			CTProcess._messageBox.ErrorMessageBox(this,text,"Group List Manager");
		}

		public void valueChanged(ListSelectionEvent e)
		{
			// Acts only on the final event of a change, so dragging across the list loads one
			// member folder; a cleared selection passes -1 and empties the member list.
			if (!e.getValueIsAdjusting())
				selectGroup(_groupListBox.getSelectedIndex());
		}

		public void actionPerformed( ActionEvent evt )
		{
			Object source = evt.getSource();

			// No return after Close; the later checks cannot match because source is closeButton.
			if (source==closeButton)
			{
				setVisible(false);
				dispose();
			}

			if (source==addGroupButton)
			{
				// Trimming keeps surrounding spaces out of the length, character and duplicate
				// checks.
				String name=_newGroup.getText().trim();
				String reason=checkGroupName(name);

				if (reason!=null)
				{
					error(reason);
					return;
				}

				addGroup(name);
				_newGroup.setText("");
				refreshGroups();
				// Selecting the new group fires valueChanged, which loads its member folder.
				_groupListBox.setSelectedValue(name,true);
			}

			if (source==deleteGroupButton)
			{
				int index=_groupListBox.getSelectedIndex();

				if (index<0)
				{
					error("Select a group first");
					return;
				}

				// The list index is used as the folder index, which refreshGroups guarantees.
				CTContact group=(CTContact)_groupListFolder.getNth(index);

				// Any answer other than Yes, including closing the box, cancels the deletion.
				if (CTProcess._messageBox.YesNoMessageBox(this,
						"Delete the group "+group.getEmail()+" and its members?",
						"Group List Manager")!=JOptionPane.YES_OPTION)
					return;

				removeGroup(group);
				// Rebuilding the list clears the selection and the member list.
				refreshGroups();
			}

			if (source==addMemberButton)
			{
				if (_members==null)
				{
					error("Select a group first");
					return;
				}

				String email=_memberEmail.getText().trim();

				// one address per member; the transport adds it to the recipients as it is
				if (email.indexOf('@')<1 || email.indexOf(';')>=0 || email.indexOf(',')>=0 ||
					email.indexOf(' ')>=0)
				{
					error("Enter one email address (name@host) for the member");
					return;
				}

				// Duplicates are compared ignoring case, so "A@B" is refused when "a@b" is already
				// a member.
				if (hasMember(email))
				{
					error(email+" is already a member of this group");
					return;
				}

				// Name and mobile may be empty; refreshMembers then shows only the address.
				CTGroupUser member=new CTGroupUser(_memberName.getText().trim(),email,
												   _memberMobile.getText().trim(),
												   _connection,_user.getLoginName());
				_members.add(member,false);

				_memberName.setText("");
				_memberEmail.setText("");
				_memberMobile.setText("");
				refreshMembers();
			}

			if (source==deleteMemberButton)
			{
				int index=_memberListBox.getSelectedIndex();

				if (_members==null || index<0)
				{
					error("Select a member first");
					return;
				}

				// The selected row index maps straight to the member folder index.
				CTGroupUser member=(CTGroupUser)_members.getNth(index);

				_members.remove(member,member._position,false);
				refreshMembers();
			}
		}
	}
}
