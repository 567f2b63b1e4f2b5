package cylara.eAdmin;

import cylara.common.CTFolder;
import cylara.common.CTPortConfig;
import cylara.common.CTUser;
import cylara.ui.CTProcess;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node holding a user or port object. These nodes are by themselves not editable.
 * Children are loaded lazily when first requested.
 */

public class CTUserTreeNode extends DefaultMutableTreeNode
{
	/**
	 * Has this node's children been loaded
	 */
	protected boolean 					hasLoaded;

	/**
	 * Does this node contain other nodes
	 */
	protected boolean 					_isNode;

	protected CTKeethaSystemConfig 		_system;

	/**
	 * A node given a system opens the connection if none exists yet. Child nodes get a null system
	 * and never do this.
	 */
	public CTUserTreeNode(Object object, boolean isNode, CTKeethaSystemConfig system)
	{
		super(object);
		_isNode = isNode;

		_system = system;
		if (_system != null && _system._connection == null)
			_system.makeConnection(CTProcess._keethaServerConnection, CTProcess._process._host);
	}

	/**
	 * Leaf state comes from the flag, so a container node can be expanded before its children
	 * load.
	 */
	public boolean isLeaf()
	{
		if (_isNode)
			return false;
		else
			return true;
	}

	/**
	 * The first request for the child count triggers the load.
	 */
	public int getChildCount()
	{
		if (!hasLoaded)
			loadChildren();

		return super.getChildCount();
	}

	/**********************************
	 * Loads the children of this node. It should not be called unless the children
	 * are to be rendered.
	 **********************************/
	protected void loadChildren()
	{
		// A leaf has no children
		if (!_isNode)
		{
			hasLoaded = true;
			return;
		}

		if (_system != null)
		{
			if (toString() == "Users")
			{
				int counter = 0;
				int totalUsers = _system.GetNumberOfUsers();
				// Users are fetched by index from 1 to the total inclusive. Null entries are
				// skipped, and counter keeps the inserted children contiguous.
				for (int index = 1; index <= totalUsers; index++)
				{
					CTUser user = _system.GetNthUser(index);
					if (user != null)
					{
						CTUserTreeNode newNode = new CTUserTreeNode(user, false, null);
						insert(newNode, counter++);
						}
				}
			}
			
			if (toString() == "Ports")
			{
				int counter = 0;
				_system.getPortsSettings();
				CTFolder folder = _system.getPortFolder();
				// Ports are probed at fixed indexes 0 to 23, and missing ones are skipped. Each
				// port found is linked to the port folder.
				for (int index = 0; index < 24; index++)
				{
					CTPortConfig port = _system.GetNthPort(index);
					if (port != null)
					{
						port.setFolder(folder);
						CTUserTreeNode newNode = new CTUserTreeNode(port, false, null);
						insert(newNode, counter++);
					}
				}
			}
		}
		// This is set even without a system, so loading is attempted only once.
		hasLoaded = true;
	}

}
