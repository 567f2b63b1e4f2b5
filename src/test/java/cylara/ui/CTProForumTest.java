/*
 * Exercises forums end to end through menu presses on the Forums view: create, post, read, update
 * with another user's reply, delete, change the access list, remove and reopen, and per-forum
 * locking. The second user works directly with server folder, properties and file objects over his
 * own connection. This lets the tests check what actually reached the server, independent of the
 * program's display. All tests share one forum named "Chess" and depend on the order set by Order,
 * because each one builds on the posts, access list and membership the earlier tests left.
 */
package cylara.ui;

import static cylara.CTTestRobot.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.CTTestProgram;
import cylara.common.CTFile;
import cylara.common.CTFolder;
import cylara.common.CTFolderProperties;
import cylara.common.CTForumObject;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Forums of the Pro edition on the stand-in server, through the File menu's forum items and the Forums view;
// Ann runs the program, Bob is a second user of the same server with a connection of his own
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CTProForumTest
{
	static CTProcess p;
	static CTMainMenu menu;
	/**
	 * The Forums view, made current during setup so that menu presses act on it.
	 */
	static CTForumView view;
	/**
	 * The second user's own connection and user record, opened once and kept for all tests.
	 */
	static CTProTestServer.CTSecondUser bob;

	@BeforeAll
	static void start() throws Exception
	{
		String root = CTProTestServer.start("forum");
		CTProTestServer.createUser("ann", "pwa", "Ann", "Smith");
		CTProTestServer.createUser("bob", "pwb", "Bob", "Jones");
		CTProTestServer.login(CTProTestServer.launch(root), "ann", "pwa");
		CTTestProgram.ready();
		p = CTProcess._process;
		menu = (CTMainMenu)p._mainMenu;
		view = ((CTViewManager)p.getViewManager())._ctForumView;
		onEdt(() -> p.getViewManager().setCurrentView(view));
		bob = CTProTestServer.connect("bob");
	}

	@Test
	@Order(1)
	public void createForumPostAndRead()
	{
		press(menu.createForumItem);
		Window dialog = window(CTProcess._resources.getString("CreateForum"));
		type(dialog, "Forum Name:", "Chess");
		click(dialog, "OK");
		// Waits for the program's forum drawer to list the new forum. A fresh public list must
		// show it as well.
		waitFor(() -> p._forumBox.findFolder("Chess") != null, "forum in the drawer");
		assertNotNull(new CTPublicForumList(p).findFolder("Chess"));

		post("New post in Chess", "Opening ideas", "Play e4 first.");
		CTPanelFolder chess = p._forumBox.findFolder("Chess");
		waitFor(() -> chess.getNumberOfObjects() == 1, "the post");
		// Column 0 holds the topic and column 1 the author's full name, taken from the logged-in
		// user.
		assertEquals("Opening ideas", table(chess).getValueAt(0, 0));
		assertEquals("Ann Smith", table(chess).getValueAt(0, 1));
		assertEquals("Play e4 first.", read(chess, 0));
	}

	@Test
	@Order(2)
	public void secondUserSeesThePostAndUpdateForumShowsHisReply()
	{
		CTFolder forum = bobsForum();
		assertEquals(1, forum.getNumberOfObjects());
		CTForumObject post = (CTForumObject)forum.getNth(0);
		assertEquals("Opening ideas", post.getTopic());
		assertEquals("Play e4 first.", post.getPublicText());

		// Bob answers as CTPanelFolder.addForum does: a new counter in the forum's properties, then the post
		CTFolderProperties properties = new CTFolderProperties();
		// Reads the forum's properties through the second user's connection, so the counter comes
		// from the server.
		properties.read(bob._connection, bob._user, 1005, "Chess.prop");
		// posted in the afternoon: the list shows the 24-hour time
		Date afternoon = new GregorianCalendar(2026, Calendar.DECEMBER, 10, 16, 32, 2).getTime();
		// The reply is built with the first post's id. This is why the list later shows it
		// indented under that post.
		CTForumObject reply = new CTForumObject("Bob Jones", "Re: Opening ideas", "bob", afternoon, bob._connection, post.getId(), 1);
		// The id comes from the counter, and the properties are saved before the post is added, so
		// the stored counter is already past the id in use.
		reply.setId(properties.incCurrentCounter());
		properties.save(bob._connection, bob._user, 1005, "Chess.prop");
		reply.setText("I prefer d4.");
		forum.addElement(reply, false);

		CTPanelFolder chess = p._forumBox.findFolder("Chess");
		// The forum must be selected in the tree first, so that Update Forum acts on it.
		select(chess);
		press(menu.updateForumItem);
		waitFor(() -> chess.getNumberOfObjects() == 2, "Bob's reply after Update Forum");
		// The reply's topic is shown with four leading spaces, which indents it under the first
		// post.
		assertEquals("    Re: Opening ideas", table(chess).getValueAt(1, 0));
		assertEquals("I prefer d4.", read(chess, 1));
		// The time 16:32:02 is shown as "16:32:02", not as 04 with a day-half marker.
		assertEquals("Dec 10 2026 16:32:02", table(chess).getValueAt(1, 2));
	}

	@Test
	@Order(3)
	public void deletePost()
	{
		CTPanelFolder chess = p._forumBox.findFolder("Chess");
		select(chess);
		// Row 0 is the first post, so deleting it leaves only the reply.
		onEdt(() -> table(chess).setRowSelectionInterval(0, 0));
		press(menu.deleteButton);
		waitFor(() -> chess.getNumberOfObjects() == 1, "the post deleted");
		// The second user's fresh load also sees one object, so the delete reached the server.
		assertEquals(1, bobsForum().getNumberOfObjects());
		assertEquals("    Re: Opening ideas", table(chess).getValueAt(0, 0));
	}

	@Test
	@Order(4)
	public void modifyForumAccessList()
	{
		select(p._forumBox.findFolder("Chess"));
		press(menu.modifyForumItem);
		Window dialog = window(CTProcess._resources.getString("ModifyForum"));
		click(dialog, "Access list...");
		Window access = window("Access List Options");
		type(access, "Login Name:", "bob");
		click(access, "Read");
		click(access, "Add");
		click(access, "Close");
		click(dialog, "OK");
		// Reads the properties anew on each poll until the second user has read access on the
		// server.
		waitFor(() -> {
			CTFolderProperties properties = new CTFolderProperties();
			properties.read(bob._connection, bob._user, 1005, "Chess.prop");
			return properties.isRead("bob");
		}, "bob in the access list on the server");
	}

	@Test
	@Order(5)
	public void removeAndOpenForum()
	{
		select(p._forumBox.findFolder("Chess"));
		press(menu.removeForumItem);
		// Removing drops the forum only from this user's drawer. The public list still has it.
		waitFor(() -> p._forumBox.findFolder("Chess") == null, "forum removed from the user's forums");
		assertNotNull(new CTPublicForumList(p).findFolder("Chess"));

		press(menu.openForumItem);
		Window dialog = window("Select a forum");
		// The forum is picked in the first combo box of the selection dialog.
		final JComboBox forums = all(dialog, JComboBox.class).get(0);
		onEdt(() -> forums.setSelectedItem("Chess"));
		click(dialog, "Done");
		waitFor(() -> p._forumBox.findFolder("Chess") != null, "forum opened");
		CTPanelFolder chess = p._forumBox.findFolder("Chess");
		select(chess);
		assertEquals(1, chess.getNumberOfObjects());
		assertEquals("I prefer d4.", read(chess, 0));

		// at the next login the forum drawer reads it back from the public folder
		CTPanelFolder again = new CTFileDrawer(p, "forumbox.mbx", 23).findFolder("Chess");
		again.checkAndLoadObjects(false);
		assertEquals(1, again.getNumberOfObjects());
	}

	// each forum has a lock of its own
	@Test
	@Order(6)
	public void forumLockIsPerForum()
	{
		CTPanelFolder chess = p._forumBox.findFolder("Chess");
		// While the first user holds the Chess lock, the second user reads 0 for Chess. He reads a
		// positive value for a forum nobody has locked, and again for Chess after the unlock.
		assertTrue(chess.lockForum() > 0);
		assertEquals(0, bobLocks("Chess"));
		assertTrue(bobLocks("Go") > 0);
		chess.unlockForum();
		assertTrue(bobLocks("Chess") > 0);
	}

	static int bobLocks(String forum)
	{
		// Opens the forum's lock file read-only through the second user's connection and returns
		// the int at offset 0.
		CTFile lock = new CTFile(2, 0, 1005, forum + ".lck", "r", "bob", 1040, bob._connection, 1, null, null);
		lock.seek(0);
		int counter = lock.readInt();
		lock.close(null);
		return counter;
	}

	static CTFolder bobsForum()
	{
		// Loads the Chess forum afresh under the second user's connection, so the result reflects
		// only the server.
		CTFolder forum = new CTFolder(true, 23, 1005, "Chess", "bob", bob._connection, null, null, true);
		forum.loadObjects(bob._connection, bob._user);
		return forum;
	}

	static void post(String title, String topic, String text)
	{
		press(menu.newButton);
		Window w = window(title);
		type(w, "Topic:", topic);
		// The post text goes into the first text area of the window. The topic is typed by its
		// label.
		final JTextArea area = all(w, JTextArea.class).get(0);
		onEdt(() -> area.setText(text));
		click(w, "OK");
	}

	static CTForumListTable table(CTPanelFolder forum)
	{
		return (CTForumListTable)((CTForumFolderPanel)forum.GetPanel())._tableView;
	}

	// clicks a row of the forum's table; the preview shows the post's text
	static String read(CTPanelFolder forum, final int row)
	{
		final CTForumListTable table = table(forum);
		onEdt(() -> {
			table.setRowSelectionInterval(row, row);
			java.awt.Rectangle cell = table.getCellRect(row, 0, true);
			// Selecting the row is followed by a real click dispatched five pixels inside its
			// first cell, because the preview is filled by the click handling.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
		});
		final String[] text = new String[1];
		// A separate onEdt call reads the preview after the click's handling has run.
		onEdt(() -> text[0] = view._textWindow.getText());
		return text[0];
	}

	// selects the forum in the Forums view's tree, as a click on it does
	static void select(final CTPanelFolder forum)
	{
		onEdt(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)view._tree.treeModel.getRoot();
			for (int i = 0; i < root.getChildCount(); i++)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
				// Nodes are matched by identity, and only among the root's direct children. An
				// unmatched folder leaves the selection unchanged, and the assertion below then
				// fails.
				if (node.getUserObject() == forum)
					view._tree.tree.setSelectionPath(new TreePath(node.getPath()));
			}
		});
		assertSame(forum, view._tree.currentFolder());
	}
}
