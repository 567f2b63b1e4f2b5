package cylara.ui;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CTFolderSelectionTreeModel extends DefaultTreeModel
{
	public CTFolderSelectionTreeModel(TreeNode root)
	{
		super(root);
	}

	// an edit must not replace the node's CTFolder by the typed text:
	// the folder file is named by the folder, so the name is kept
	public void valueForPathChanged(TreePath path, Object newValue)
	{
		nodeChanged((TreeNode)path.getLastPathComponent());
	}
}
