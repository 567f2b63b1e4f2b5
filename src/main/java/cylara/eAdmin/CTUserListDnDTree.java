package cylara.eAdmin;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree of Keetha systems, their users and ports.
 * eAdmin has no drag source, so the tree takes no drops.
 */
public class CTUserListDnDTree extends JTree
{
	public CTUserListDnDTree(DefaultTreeModel treeModel)
	{
		super(treeModel);
		putClientProperty("JTree.lineStyle", "Angled");
	}
}
