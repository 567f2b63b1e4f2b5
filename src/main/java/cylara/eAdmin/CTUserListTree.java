/*
 * Shows a Swing tree of system configurations with their child group, user and port nodes, and
 * acts on the selected node when a row is clicked. A click on a row calls displayUser, which
 * branches on the kind of the node's object: it previews a user, opens a user or port edit dialog,
 * or shows system info after opening that system's connection if it has none. displayUser stores
 * the last system shown in _system, and the port dialog later receives that value. addSystem,
 * addUser and removeSelectedUser change the tree through the model so the view refreshes.
 */
package cylara.eAdmin;

import cylara.common.CTEmailMgrConfig;
import cylara.common.CTObject;
import cylara.common.CTPortConfig;
import cylara.common.CTUser;
import cylara.ui.CTProcess;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CTUserListTree extends JPanel {
	protected    JTree            tree;
	protected    DefaultTreeModel treeModel;
	public       CTSystemView     _systemView; 
	/**
	 * Holds the system last shown by displayUser and stays null until a system node has been
	 * shown.
	 */
	public       CTKeethaSystemConfig _system;
	public CTUserListTree(CTSystemView   systemView) {
		super();

		_systemView = systemView;

		// Root node holding all Keetha systems
		DefaultMutableTreeNode top = createNewNode(new CTKeethaSystemConfig("Keetha Systems", CTProcess._keethaServerConnection, CTProcess._user.getLoginName()));
		treeModel = new CTUserListTreeModel(top);

		tree = new CTUserListDnDTree(treeModel);
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.setCellRenderer(new CTUserListTreeCellRenderer());
		// A row height of zero or less lets each row take its renderer's preferred height.
		tree.setRowHeight(-1);

		// Add the tree to the container
		JScrollPane sp = new JScrollPane();
		sp.setPreferredSize(new Dimension(150, 500));
		sp.getViewport().add(tree);

		setLayout(new BorderLayout());
		add("Center", sp);
		EmptyBorder eb = new EmptyBorder(2, 2, 2, 2);
		BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
		CompoundBorder cb = new CompoundBorder(eb, bb);
		setBorder(new CompoundBorder(cb, eb));

		tree.setEditable(false);

		MouseListener ml = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int selRow = tree.getRowForLocation(e.getX(), e.getY());
				tree.getPathForLocation(e.getX(), e.getY());
				// getRowForLocation gives -1 when the click misses every row, so clicks on empty
				// space do nothing; displayUser then works from the current selection path.
				if(selRow != -1) {
					if(e.getClickCount() == 1) {
						displayUser(false);
					} else if(e.getClickCount() == 2) {
						displayUser(true);
					}
				}
			}
		};
		tree.addMouseListener(ml);
	}
	public void displayUser(boolean bFull) {
		CTUser				user;
		CTObject			object;
		DefaultMutableTreeNode	selectedItem;
		selectedItem = getSelectedNode();

		if(selectedItem == null)
			return;

		object = (CTObject)selectedItem.getUserObject();
		if(object.isUserObject()) {
			user = (CTUser)object;

			// A user's grandparent is taken as its system (system, then group, then user); a
			// shallower node or a single click falls back to the preview.
			if(bFull && selectedItem.getParent() != null && selectedItem.getParent().getParent() != null){
				editUserPreference(user, (CTKeethaSystemConfig)((DefaultMutableTreeNode)selectedItem.getParent().getParent()).getUserObject());
			} else {
				_systemView.previewPanel(user);
			}
		} else if(object.isPortConfigObject()) {
			CTPortConfig port = (CTPortConfig)object;
			editPortPreference(port);
		} else if(object.isTreeNodeNameObject()) {
			object.toString();
		}else if(object.isKeethaSystemObject()){
			if(_systemView != null) {
				_system = getSelectedSystem();
				if(_system!= null){
					// The connection opens the first time the system is shown and is reused after
					// that.
					if(_system._connection == null)
						_system.makeConnection(CTProcess._keethaServerConnection, CTProcess._process._host);
					_systemView.displaySystemInfo(_system);
				}
			}
		}
	}
	protected DefaultMutableTreeNode getSelectedNode() {
		TreePath selPath=tree.getSelectionPath();
		if(selPath != null)
			return (DefaultMutableTreeNode)selPath.getLastPathComponent();
		return null;
	}
	// creates a system node
	protected DefaultMutableTreeNode createNewNode(CTKeethaSystemConfig system) {
		DefaultMutableTreeNode newSystem = new CTUserTreeNode(system, true, null);
		return newSystem;
	}

	/**
	 * Appends the node as the root's last child; insertNodeInto sends the model event that updates
	 * the view.
	 */
	public void addSystem(CTKeethaSystemConfig system){
		DefaultMutableTreeNode	parent = (DefaultMutableTreeNode)treeModel.getRoot();
		int				newIndex = treeModel.getChildCount(parent);
		DefaultMutableTreeNode	newSystemNode = new CTUserTreeNode(system, true, null);

		treeModel.insertNodeInto(newSystemNode, parent, newIndex);
	}
	public void addUser(CTKeethaSystemConfig system, CTUser user){
		DefaultMutableTreeNode	currentSystemNode;
		DefaultMutableTreeNode	currentNode=null;
		DefaultMutableTreeNode	insertNode = null;
		DefaultMutableTreeNode	parent = (DefaultMutableTreeNode)treeModel.getRoot();
		if(parent == null) return;

		// getFirstChild throws NoSuchElementException when the root has no children, so at least
		// one system node must exist; the loop takes the first child of the system node that
		// matches.
		for(currentSystemNode = (DefaultMutableTreeNode)parent.getFirstChild();
		currentSystemNode!= null;
		currentSystemNode=currentSystemNode.getNextSibling()){
			CTKeethaSystemConfig ksystem = (CTKeethaSystemConfig)currentSystemNode.getUserObject();
			if(currentSystemNode.toString() == system.toString()){
				currentNode = (DefaultMutableTreeNode)currentSystemNode.getFirstChild();
				break;
			}
		}

		// Searches that system's children for the "Users" group; if no system matched, currentNode
		// stays null and the loop is skipped.
		for(;currentNode!= null;currentNode=currentNode.getNextSibling()){
			if(currentNode.toString() == "Users"){
				insertNode = currentNode;
				break;
			}
		}

		if(insertNode == null) return;

		int newIndex = treeModel.getChildCount(insertNode);
		treeModel.insertNodeInto(new CTUserTreeNode(user, false, system), insertNode, newIndex);
	}
	/**
	 * Casts the selected node's object directly, so the selection must be a system node, as
	 * displayUser checks first.
	 */
	public CTKeethaSystemConfig getSelectedSystem() {
		DefaultMutableTreeNode	lastItem = getSelectedNode();
		CTKeethaSystemConfig	system;
		system = (CTKeethaSystemConfig)lastItem.getUserObject();
		return system;
	}
	/**
	 * Returns null and changes nothing when the selection is not a user or lacks two ancestors;
	 * otherwise it removes the user from its grandparent's configuration and then from the model.
	 */
	public CTUser removeSelectedUser() {
		DefaultMutableTreeNode	lastItem = getSelectedNode();
		CTUser					user = null;

		if(lastItem != null) {
			if(!(lastItem.getUserObject() instanceof CTUser))
				return null;
			user = (CTUser)lastItem.getUserObject();

			if(user == null)
				return null;

			DefaultMutableTreeNode	systemNode = (DefaultMutableTreeNode)lastItem.getParent();
			if(systemNode == null)
				return null;
			systemNode = (DefaultMutableTreeNode)systemNode.getParent();
			if(systemNode == null)
				return null;
			CTKeethaSystemConfig system = (CTKeethaSystemConfig)systemNode.getUserObject();
			if(system == null)
				return null;

			system.RemoveUser(user);
		}

		if(lastItem != null) {
			if(lastItem != (DefaultMutableTreeNode)treeModel.getRoot()) {
				treeModel.removeNodeFromParent(lastItem);
			}
		}
		return user;
	}
	public void editUserPreference(CTUser user, CTKeethaSystemConfig system) {
		CTUserDialog userDialog = new CTUserDialog(null, user, false, true ,system);
		userDialog.show();
		// The user is written through the system's connection only when the dialog reports a save
		// and returns a user.
		if(userDialog.isSave() == true){
			user = userDialog.getUser();
			if(user != null){
				user.saveFile(system._connection, CTProcess._keethaFrame);
			}
		}
	}

	public void editEmailPreference(CTEmailMgrConfig config) {
		if(config == null){
			// Without a configuration, one is built from the server connection and the login name.
			config = new CTEmailMgrConfig(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
		}		
	}

	public void editPortPreference(CTPortConfig port) {
		// Receives the last system shown, which may be null.
		CTPortConfigDialog portDialog = new CTPortConfigDialog(CTProcess._keethaFrame, port, _system);
		portDialog.show();

	}

}
