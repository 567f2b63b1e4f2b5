package cylara.ui;

import cylara.common.CTFolder;

import java.awt.BorderLayout;

import javax.swing.JPanel;

// Shows the panel of the current folder of a folder drawer (mailbox, projects, notes, forum).
public class CTMsgFolderPanel extends JPanel
{
	CTProcess _process;
	CTFileDrawer _drawer;
	CTPanelFolder _currentFolder = null;

	// Shows the drawer's first folder (Inbox, Task or Notes).
	public CTMsgFolderPanel(CTProcess process, String name, CTFileDrawer drawer)
	{
		_process = process;
		_drawer = drawer;
		setName(name);
		setLayout(new BorderLayout());
		displayDefaultPanel();
	}

	public CTFolder getCurrentFolder()
	{
		return _currentFolder;
	}

	// Shows the first folder again (after a folder is removed).
	public void displayDefaultPanel()
	{
		if (_drawer != null && _drawer.getNumberOfFolders() > 0)
			DisplayPanel(_drawer.getNthFolder(0));
	}

	// Loads the folder if needed, shows its panel and makes it current.
	public void DisplayPanel(CTPanelFolder folder)
	{
		if (folder == null)
			return;

		folder.checkAndLoadObjects(false);
		_currentFolder = folder;

		removeAll();
		if (folder.GetPanel() != null)
			add("Center", folder.GetPanel());
		revalidate();
		repaint();
	}

	// Shows a newly added folder.
	public void AddNewPanel(CTPanelFolder folder)
	{
		DisplayPanel(folder);
	}
}
