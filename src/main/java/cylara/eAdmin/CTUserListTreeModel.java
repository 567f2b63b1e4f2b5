package cylara.eAdmin;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Model of the system tree. Children load lazily in CTUserTreeNode,
 * so asksAllowsChildren stays false and isLeaf comes from the node.
 */
public class CTUserListTreeModel extends DefaultTreeModel
{
	public CTUserListTreeModel(TreeNode root)
	{
		super(root);
	}
}
