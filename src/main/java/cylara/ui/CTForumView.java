package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTFolderProperties;
import cylara.common.CTForumObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

// The Forums view: the forum tree, the posts of the current forum and the preview of a post
public class CTForumView extends CTMultiFolderView
{
	public CTForumView(CTProcess process, CTActiveMenuBar activeMenuBar)
	{
		super(process, activeMenuBar, 23, "Forum", "Post a new message",
			"Print all posts", "images/forum.gif");
	}

	public void dispose()
	{
	}

	public void checkAndLoadObjects()
	{
	}

	public void update()
	{
	}

	// Adds a forum to the forum drawer, the tree and the panels; a new forum is also saved
	public void addForum(String name, CTFolderProperties properties, boolean alreadyCreated)
	{
		CTPanelFolder folder = CTProcess._process._forumBox.addNewFolder(name, properties, alreadyCreated);
		if (folder != null)
		{
			_tree.addFolder(folder);
			_msgFolderPanel.AddNewPanel(folder);
		}
	}

	// Reloads the current forum when other users have changed it
	public void updateForum()
	{
		CTPanelFolder folder = (CTPanelFolder) _tree.currentFolder();
		if (folder == null)
			return;

		folder.checkAndSync(true);
		folder.updateUI();
	}

	// Posts a new message; with a post selected it is a reply to that post
	public void newObject()
	{
		CTPanelFolder folder = (CTPanelFolder) getCurrentFolder();
		if (folder == null)
			return;

		CTForumObject parent = null;
		if (folder.GetPanel() instanceof CTForumFolderPanel)
		{
			CTForumFolderPanel panel = (CTForumFolderPanel) folder.GetPanel();
			if (panel._tableView instanceof CTForumListTable)
				parent = ((CTForumListTable) panel._tableView).getSelectedPost();
		}

		JTextField topicField = new JTextField((parent != null) ? "Re: " + parent.getTopic() : "", 40);
		JTextArea textArea = new JTextArea(10, 40);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		JPanel topicPanel = new JPanel(new BorderLayout(5, 5));
		topicPanel.add("West", new JLabel("Topic:"));
		topicPanel.add("Center", topicField);

		JScrollPane scroller = new JScrollPane(textArea);
		scroller.setPreferredSize(new Dimension(450, 200));

		JPanel postPanel = new JPanel(new BorderLayout(5, 5));
		postPanel.add("North", topicPanel);
		postPanel.add("Center", scroller);

		String title = (parent != null) ? "Reply to " + parent.getAuthor() : "New post in " + folder.string();
		if (JOptionPane.showConfirmDialog(CTProcess._keethaFrame, postPanel, title,
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;

		String topic = topicField.getText().trim();
		if (topic.length() == 0)
		{
			CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame, "Enter a topic", "Invalid topic");
			return;
		}

		int parentId = 0;
		int level = 0;
		if (parent != null)
		{
			parentId = parent.getId();
			level = parent.getLevel() + 1;
		}

		CTForumObject post = new CTForumObject(CTProcess._user.getFullName(), topic,
			CTProcess._user.getLoginName(), new Date(), CTProcess._keethaServerConnection, parentId, level);
		post.setText(textArea.getText());

		// false: the post is saved to the forum file
		folder.addForum(post, false);
	}
}
