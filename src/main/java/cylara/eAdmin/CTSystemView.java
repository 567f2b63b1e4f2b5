/*
 * Builds the system management view, with the system tree above a read-only preview of one user's
 * attributes on the west side and a display of one system's panels in the centre. At construction
 * each non-null system in the process-wide systems folder is added to the tree, each getting three
 * fixed child nodes. previewPanel fills the preview fields from a user. displaySystemInfo fetches
 * the system's manager and system info, then hands the system to the display and switches it to
 * the system panel.
 */
package cylara.eAdmin;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTObject;
import cylara.common.CTUser;
import cylara.common.CTView;
import cylara.ui.CTProcess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The "System Management" view: the tree of Keetha systems with a user preview
 * on the left, the panels of the selected system on the right.
 */
public class CTSystemView extends CTView
{
	public CTUserListTree	_userListTree;
	CTSystemDisplay			_systemDisplay;

	JTextField	_nameField;
	JTextField	_loginField;
	JTextField	_extensionField;
	JTextField	_phoneField;
	JTextField	_emailField;

	public CTSystemView(CTActiveMenuBar activeBar)
	{
		super(activeBar, "System Management", "", "", "images/new.gif");
		setLayout(new BorderLayout());

		JPanel westPanel = new JPanel();
		westPanel.setLayout(new BorderLayout());
		_userListTree = new CTUserListTree(this);
		westPanel.add("Center", _userListTree);
		westPanel.add("South", createPreviewPanel());
		add("West", westPanel);

		_systemDisplay = new CTSystemDisplay();
		add("Center", _systemDisplay);

		// the systems folder was loaded at login
		if (CTProcess._keethaSystems != null)
		{
			// Null entries in the folder are skipped rather than added.
			for (int i = 0; i < CTProcess._keethaSystems.getNumberOfObjects(); i++)
			{
				CTKeethaSystemConfig system = (CTKeethaSystemConfig)CTProcess._keethaSystems.getNth(i);
				if (system != null)
					addSystem(system);
			}
		}
	}

	// Tree node name; the tree compares toString() with the literal by ==
	private static CTObject name(final String nodeName)
	{
		return new CTObject(CTObject.TREE_NODENAME_OBJECT, null, null)
		{
			public String toString()
			{
				return nodeName;
			}
		};
	}

	public void addSystem(CTKeethaSystemConfig system)
	{
		_userListTree.addSystem(system);

		DefaultTreeModel model = _userListTree.treeModel;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
		// Relies on the tree's addSystem having appended the new system as the root's last child;
		// with three systems the new one is at index 2.
		DefaultMutableTreeNode systemNode = (DefaultMutableTreeNode)root.getChildAt(model.getChildCount(root) - 1);

		// Inserted at indexes 0, 1 and 2, so the children always appear in this order under the
		// system node.
		model.insertNodeInto(new CTUserTreeNode(name("Users"), true, system), systemNode, 0);
		model.insertNodeInto(new CTUserTreeNode(name("Ports"), true, system), systemNode, 1);
		model.insertNodeInto(new CTUserTreeNode(name("Email Properties"), false, system), systemNode, 2);
	}

	// Show the attributes of the selected user
	public void previewPanel(CTUser user)
	{
		// A null user leaves the fields showing the previous user.
		if (user == null)
			return;
		_nameField.setText(user.getFullName());
		_loginField.setText(user.getLoginName());
		_extensionField.setText(user.getExtension());
		_phoneField.setText(user.getBusinessPhone());
		_emailField.setText(user.getEmail());
	}

	public void displaySystemInfo(CTKeethaSystemConfig system)
	{
		if (system == null)
			return;
		// sets _systemUp, which the start/stop buttons read
		system.GetAppMgrInfo();
		// Both requests complete before the panel is loaded, so the tabs read fresh values from
		// the system.
		system.GetSystemInfo();
		// Set before the panel is loaded and shown, so the display and its panels refer to the
		// same system.
		_systemDisplay._system = system;
		_systemDisplay._systemPanel.display(system);
		_systemDisplay.setCurrentPanel(_systemDisplay._systemPanel);
	}

	/**
	 * Same as the helper in the port dialog but with tighter insets of 1 and 2 pixels; the panel
	 * must use a GridBagLayout.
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
		c.insets = new Insets(1, 2, 1, 2);
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}

	/**
	 * Each entry takes two grid rows in one column, label above field: entry 3 puts its label in
	 * row 6 and its field in row 7.
	 */
	private JTextField addPreviewField(JPanel panel, String label, int row)
	{
		JLabel lbl = new JLabel(label);
		addToGridBag(panel, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
			0, row * 2, 1, 1, 0.0, 0.0);
		JTextField field = new JTextField("", 12);
		// The fields only display values, and the pale yellow background marks them as read-only.
		field.setEditable(false);
		field.setBackground(new Color(255, 255, 192));
		addToGridBag(panel, field, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
			0, row * 2 + 1, 1, 1, 1.0, 0.0);
		return field;
	}

	private JPanel createPreviewPanel()
	{
		JPanel preview = new JPanel();
		preview.setLayout(new GridBagLayout());
		preview.setBorder(new TitledBorder(new EtchedBorder(), "User"));
		_nameField = addPreviewField(preview, "Full Name:", 0);
		_loginField = addPreviewField(preview, "Login Name:", 1);
		_extensionField = addPreviewField(preview, "Extension:", 2);
		_phoneField = addPreviewField(preview, "Business Phone:", 3);
		_emailField = addPreviewField(preview, "Email:", 4);
		return preview;
	}
}
