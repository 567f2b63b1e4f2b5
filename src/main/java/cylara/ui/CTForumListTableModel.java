/*
 * Turns the objects of a CTPanelFolder into table rows. The constructor registers the model with
 * the folder so that folder changes can reach it, then builds the rows. RefreshContents collects
 * the CTForumObject entries and orders them into threads depth first. It then fills the display
 * array and the parallel _posts array, padding both with blank rows up to _maxEntries. getObject
 * maps a model row back to its post, and update rebuilds the rows and notifies the table.
 */
package cylara.ui;

import cylara.common.CTForumObject;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

// Rows of a forum table: the posts in thread order, each reply indented under its parent
public class CTForumListTableModel extends AbstractTableModel
{
	final String[] names = { "Topic", "Author", "Date", "A", "S" };

	Object[][] data;
	CTForumObject[] _posts;
	CTPanelFolder _folder;
	CTForumFolderPanel _panel;
	/**
	 * Minimum number of rows; shorter lists are padded with blank rows.
	 */
	int _maxEntries;

	public CTForumListTableModel(CTProcess process, CTPanelFolder folder, CTForumFolderPanel panel, int maxEntries)
	{
		_folder = folder;
		_panel = panel;
		_maxEntries = maxEntries;

		data = new Object[0][0];
		_posts = new CTForumObject[0];

		// changes to the folder refresh this table
		_folder.setTableModel(this);
		// Fills the rows at once so the table has content before any folder change.
		RefreshContents();
	}

	public void RefreshContents()
	{
		Vector ordered = new Vector(1, 1);
		Vector posts = new Vector(1, 1);

		for (int i = 0; i < _folder.getNumberOfObjects(); i++)
		{
			Object object = _folder.getNth(i);
			if (object instanceof CTForumObject)
				posts.addElement(object);
		}

		// a post whose parent is not in the folder starts a thread
		for (int i = 0; i < posts.size(); i++)
		{
			CTForumObject post = (CTForumObject) posts.elementAt(i);
			// Parent id 0 marks a top-level post; a reply whose parent is not among the folder's
			// posts also starts its own thread.
			if (post.getParentId() == 0 || findPost(posts, post.getParentId()) == null)
				addThread(posts, post, ordered);
		}

		int numberOfRows = ordered.size();
		// With 3 posts and _maxEntries 20 the table has 20 rows, 17 of them blank; with 25 posts
		// it has 25 rows.
		if (numberOfRows < _maxEntries)
			numberOfRows = _maxEntries;

		data = new Object[numberOfRows][5];
		_posts = new CTForumObject[numberOfRows];

		int row = 0;
		for (; row < ordered.size(); row++)
		{
			CTForumObject post = (CTForumObject) ordered.elementAt(row);
			// Each level adds four spaces, so a level-2 reply's topic starts with 8 spaces.
			data[row][0] = indent(post.getLevel()) + post.getTopic();
			data[row][1] = post.getAuthor();
			data[row][2] = post.getDateString();
			data[row][3] = post.IsAttachment() ? "A" : "";
			data[row][4] = post.getStatus();
			_posts[row] = post;
		}

		// blank padding rows
		for (; row < numberOfRows; row++)
		{
			for (int col = 0; col < 5; col++)
				data[row][col] = new String("");
			// A null here makes getObject return null for a padding row.
			_posts[row] = null;
		}
	}

	// Adds the post, then its replies (depth first)
	private void addThread(Vector posts, CTForumObject post, Vector ordered)
	{
		// The contains check means each post is listed once, even if it is reached again through
		// another path.
		if (ordered.contains(post))
			return;
		ordered.addElement(post);

		for (int i = 0; i < posts.size(); i++)
		{
			CTForumObject reply = (CTForumObject) posts.elementAt(i);
			// Replies are visited in folder order, and each reply's own replies come right after
			// it.
			if (reply != post && reply.getParentId() != 0 && reply.getParentId() == post.getId())
				addThread(posts, reply, ordered);
		}
	}

	private CTForumObject findPost(Vector posts, int id)
	{
		for (int i = 0; i < posts.size(); i++)
		{
			CTForumObject post = (CTForumObject) posts.elementAt(i);
			if (post.getId() == id)
				return post;
		}
		return null;
	}

	private String indent(int level)
	{
		StringBuilder spaces = new StringBuilder();
		for (int i = 0; i < level; i++)
			spaces.append("    ");
		return spaces.toString();
	}

	public int getColumnCount()
	{
		return names.length;
	}

	public int getRowCount()
	{
		return data.length;
	}

	public Object getValueAt(int row, int col)
	{
		return data[row][col];
	}

	public String getColumnName(int column)
	{
		return names[column];
	}

	public Class getColumnClass(int col)
	{
		return String.class;
	}

	// The post shown at a row; null for a padding row
	public CTForumObject getObject(int row)
	{
		// Out-of-range rows, such as -1 for no selection, give null instead of throwing.
		if (row < 0 || row >= _posts.length)
			return null;
		return _posts[row];
	}

	public void update()
	{
		RefreshContents();
		// A TableModelEvent built from only the source tells listeners that every row may have
		// changed, including the row count.
		fireTableChanged(new TableModelEvent(this));
	}
}
