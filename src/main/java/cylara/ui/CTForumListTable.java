package cylara.ui;

import cylara.common.CTForumObject;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

// Table of the posts of a forum; a click shows the post's text in the forum view's preview
public class CTForumListTable extends JTable implements KeyListener
{
	CTForumListTableSorter _sorter;
	CTForumListTableModel _dataModel;
	CTProcess _process;
	CTPanelFolder _folder;

	public CTForumListTable(CTForumListTableSorter sorter, CTForumListTableModel model, CTProcess process, CTPanelFolder folder)
	{
		super(sorter);

		_sorter = sorter;
		_dataModel = model;
		_process = process;
		_folder = folder;

		setGridColor(Color.lightGray);
		// the header listener is added by CTForumFolderPanel
		addKeyListener(this);

		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent ev)
			{
				if (ev.getClickCount() == 1)
					previewObject();
			}
		});
	}

	// The post of the selected row, or null
	public CTForumObject getSelectedPost()
	{
		int tableRow = getSelectedRow();
		if (tableRow < 0)
			return null;

		return _dataModel.getObject(_sorter.getIndex(tableRow));
	}

	public void previewObject()
	{
		CTForumObject post = getSelectedPost();
		if (post == null || CTProcess._process == null)
			return;

		// forum texts are public (1005)
		post.getPublicText();
		((CTViewManager) CTProcess._process.getViewManager())._ctForumView.showInPreviewWindow(post, false, false);
	}

	public void deleteSelectedObject()
	{
		CTForumObject post = getSelectedPost();
		if (post == null)
			return;

		_folder.removeForum(post, post._position, true);

		if (CTProcess._process != null)
			((CTViewManager) CTProcess._process.getViewManager())._ctForumView.clearPreviewWindow();
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_DELETE)
			deleteSelectedObject();
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}
}
