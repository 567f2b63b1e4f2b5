/*
 * A panel that puts a CTFolderSelectionDnDTree in a scroll pane. The tree's root node is named
 * after the user, and its children load lazily through CTFolderSelectionTreeNode. _treeType holds
 * one of four flags (mailbox, forum, tasks, notes). It picks the background colour and decides
 * which view the selection listener drives. _folderType is passed to each node, which uses it to
 * filter folders. Selecting a folder whose name differs from the user name clears the matching
 * view's preview and displays that folder's panel. addFolder, removeFolder and currentFolder work
 * on the root's children and the current selection.
 */
package cylara.ui;

import cylara.common.CTFolder;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CTFolderSelectionTree extends JPanel {
	protected JTree tree;
	protected DefaultTreeModel treeModel;
	protected int _folderType;

	/**
	 * The values are powers of two, but every check compares _treeType with ==. A combined value
	 * or 0 gets no background colour and no selection handling.
	 */
	public final static int CTFOLDER_SELECTION_TREE_MAILBOX = 1;
	public final static int CTFOLDER_SELECTION_TREE_FORUM = 2;
	public final static int CTFOLDER_SELECTION_TREE_TASKS = 4;
	public final static int CTFOLDER_SELECTION_TREE_NOTES = 8;

	protected int _treeType = 0;
	public CTProcess _process;

	/**
	 * folderType chooses the root folder (see createNewNode) and is forwarded to every node as its
	 * filter. treeType should be one of the constants above.
	 */
	public CTFolderSelectionTree(CTProcess process, int folderType, int treeType) {
		
		_process = process;
		_folderType = folderType;
		_treeType = treeType;

		setFont(CTProcess._process._folderListTableFont);

		// createNewNode returns null for folder types other than 1, 3, 5 and 23, so the model then
		// receives a null root.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) createNewNode(_process.GetUserName(), true);
		treeModel = new CTFolderSelectionTreeModel(root);
		// The DnD tree registers itself as a drop target, so a message, task, note or forum object
		// dropped on a node is added to that node's folder.
		tree = new CTFolderSelectionDnDTree(treeModel);
		if (tree != null) {
			if (_treeType == CTFOLDER_SELECTION_TREE_MAILBOX)
				tree.setBackground(CTProcess._process._colors._mailboxTreeBackground);
			else if (_treeType == CTFOLDER_SELECTION_TREE_TASKS)
				tree.setBackground(CTProcess._process._colors._projectsTreeBackground);
			else if (_treeType == CTFOLDER_SELECTION_TREE_NOTES)
				tree.setBackground(CTProcess._process._colors._notesTreeBackground);
			else if (_treeType == CTFOLDER_SELECTION_TREE_FORUM)
				tree.setBackground(CTProcess._process._colors._forumTreeBackground);
		}
		
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.setCellRenderer(new CTFolderSelectionTreeCellRenderer());
		tree.setRowHeight(-1); // So that the tree will figure out how big to make each row

		//Create the scroll pane and add the tree to it. 
		JScrollPane sp = new JScrollPane();
		sp.setPreferredSize(new Dimension(150, 500));
		sp.getViewport().add(tree);

		setLayout(new BorderLayout());
		add("Center", sp);

		EmptyBorder eb = new EmptyBorder(2,2,2,2);
		BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
		CompoundBorder cb = new CompoundBorder(eb,bb);
		setBorder(new CompoundBorder(cb,eb));

		tree.setEditable(true);

		//Listen for when the selection changes.
		tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {

				TreePath selPath = e.getNewLeadSelectionPath();
				// The node is read from the tree's current selection through getSelectedNode, not
				// from the event's path.
				DefaultMutableTreeNode selectedItem = (DefaultMutableTreeNode)getSelectedNode();

				if (selectedItem != null) {
					CTFolder folder = (CTFolder)selectedItem.getUserObject();

					if (folder != null) {
						// The root folder carries the user name, so this test skips the root and
						// any folder with the same name. Every other node's user object is cast to
						// CTPanelFolder.
						if (folder.string().compareTo(_process.GetUserName()) != 0) {
							if (_treeType == CTFOLDER_SELECTION_TREE_MAILBOX) {
								((CTViewManager)_process.getViewManager())._ctMailboxView.clearPreviewWindow();
								((CTViewManager)_process.getViewManager())._ctMailboxView.displayFolderPanel((CTPanelFolder)folder);
							}
							else if (_treeType == CTFOLDER_SELECTION_TREE_TASKS) {
								((CTViewManager)_process.getViewManager())._ctTaskView.clearPreviewWindow();
								((CTViewManager)_process.getViewManager())._ctTaskView.displayFolderPanel((CTPanelFolder)folder);
							}
							else if (_treeType == CTFOLDER_SELECTION_TREE_NOTES) {
								((CTViewManager)_process.getViewManager())._ctNotesView.clearPreviewWindow();
								((CTViewManager)_process.getViewManager())._ctNotesView.displayFolderPanel((CTPanelFolder)folder);
							}
							else if (_treeType == CTFOLDER_SELECTION_TREE_FORUM) {
								((CTViewManager)_process.getViewManager())._ctForumView.clearPreviewWindow();
								((CTViewManager)_process.getViewManager())._ctForumView.displayFolderPanel((CTPanelFolder)folder);
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Returns the last node of the selection path, or null when nothing is selected.
	 */
	protected DefaultMutableTreeNode getSelectedNode() {
		TreePath selPath = tree.getSelectionPath();
		if(selPath != null) {
			return (DefaultMutableTreeNode)selPath.getLastPathComponent();
		}
		return null;
	}

	/**
	 * Folder types 1, 3 and 5 give a root CTPanelFolder of that type. Type 23 gives a folder of
	 * type 1, while the node keeps 23 as its filter. Any other type yields null. The root is
	 * created with isNode true so that it can hold children.
	 */
	protected DefaultMutableTreeNode createNewNode(String name, boolean isToken) {

		if ((_folderType == 1) || 
			(_folderType == 5) || 
			(_folderType == 3))
			return new CTFolderSelectionTreeNode(new CTPanelFolder (name, null, null, _process, true, isToken, false, _folderType, 485, 200, 250, 102), true, _process, _folderType, _treeType);
		else if (_folderType == 23)
			return new CTFolderSelectionTreeNode(new CTPanelFolder (name, null, null, _process, true, isToken, false, 1, 485, 200, 250, 102), true, _process, _folderType, _treeType);
		return null;
	}

	/**
	 * Appends the folder as the last child of the root, as a leaf. insertNodeInto notifies the
	 * model's listeners, so the tree shows the new node.
	 */
	public void addFolder(CTFolder folder) {

		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)treeModel.getRoot();
		int newIndex = treeModel.getChildCount(parent);
		treeModel.insertNodeInto(new CTFolderSelectionTreeNode(folder, false, _process, _folderType, _treeType),
                         parent,
                         newIndex);
	}

	/**
	 * Returns null when nothing is selected. A special folder is returned but not removed. The
	 * root is never removed, though its folder is still returned.
	 */
	public CTFolder removeFolder() {

		DefaultMutableTreeNode lastItem = getSelectedNode();
		CTFolder folder = null;

		if (lastItem != null) {
			folder = (CTFolder)lastItem.getUserObject();
			if (folder != null) {
                if (folder.isSpecialFolder())
                    return folder;
			}
		}
		if((lastItem != null) &&
			 (lastItem != (DefaultMutableTreeNode)treeModel.getRoot())) {
			treeModel.removeNodeFromParent(lastItem);
		}

		return folder;
	}

	/**
	 * Returns the selected node's folder, or null. The special-folder branch returns the same
	 * value as the fall-through.
	 */
	public CTFolder currentFolder() {

		DefaultMutableTreeNode lastItem = getSelectedNode();
		CTFolder folder = null;

		if (lastItem != null) {
			folder = (CTFolder)lastItem.getUserObject();
			if (folder != null) {
                if (folder.isSpecialFolder())
                    return folder;
			}
		}

		return folder;
	}
}
