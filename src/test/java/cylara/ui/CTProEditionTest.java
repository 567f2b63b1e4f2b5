/*
 * Checks that a user logged in to the server keeps contacts, tasks, notes, appointments and mail
 * folders there, and that mail passes between two server users. The class start-up creates two
 * users, logs in with a wrong and then a right password, and keeps the running process and its
 * server connection in static fields. The tests run in their Order numbers and share that one
 * session. The mail test relies on Ann's Inbox holding nothing before Bob's answer arrives.
 */
package cylara.ui;

import static cylara.CTTestRobot.*;
import static cylara.ui.CTProTestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.CTTestProgram;
import cylara.common.CTAppointment;
import cylara.common.CTConnection;
import cylara.common.CTContact;
import cylara.common.CTFolder;
import cylara.common.CTFolderObject;
import cylara.common.CTNotes;
import cylara.common.CTTask;

import java.awt.Window;
import java.util.Date;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// The Pro edition keeps the user's records on the stand-in Keetha server: login of a user made as eAdmin makes it,
// records that come back when loaded afresh from the server (as at the next login), mail between two users
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CTProEditionTest
{
	/**
	 * Root directory returned by the test server's start, passed on to launch the program.
	 */
	static String root;
	static CTProcess p;
	static CTConnection server;

	@BeforeAll
	static void start() throws Exception
	{
		root = CTProTestServer.start("pro");
		CTProTestServer.createUser("ann", "pwa", "Ann", "Smith");
		CTProTestServer.createUser("bob", "pwb", "Bob", "Jones");

		Window dialog = CTProTestServer.launch(root);
		CTProTestServer.login(dialog, "ann", "wrong");
		// The failed login must bring up the InvalidPassword dialog, and its message must be the
		// InvalidLoginName text.
		assertEquals(CTProcess._resources.getString("InvalidLoginName"), answer(CTProcess._resources.getString("InvalidPassword")));

		// After the rejected password a new "Get Password" window is shown, and the second attempt
		// logs in.
		CTProTestServer.login(window("Get Password"), "ann", "pwa");
		CTTestProgram.ready();
		// Kept once the program is ready, so every test works on the same process and connection.
		p = CTProcess._process;
		server = CTProcess._keethaServerConnection;
	}

	@Test
	@Order(1)
	public void loggedInAsTheServersUser()
	{
		assertEquals("ann", CTProcess._user.getLoginName());
		assertEquals("Ann Smith", CTProcess._user.getFullName());
		assertTrue(p._productInfo.isServerClient());
		assertNotNull(server);
	}

	@Test
	@Order(2)
	public void recordsAreOnTheServerAtTheNextLogin()
	{
		CTContact contact = new CTContact("Carl", "", "Lane", "", "", "", "", "", "", "", "", "", "555 0101", "", "", "",
			"carl@example.com", "", "", "met at the club", server, "ann");
		// Each record here is written for user "ann" through the live folders. Each reload below
		// expects exactly one object in its folder, so these must be Ann's only records of each
		// kind.
		p.getFolderList().getContactFolder().insert(contact, false);

		CTTask task = new CTTask(server, "ann");
		task.setSubject("Buy a chess clock");
		task.setText("before Friday");
		p._projects.getTask().add(task, false);

		CTNotes note = new CTNotes(server, "ann");
		note.setSubject("Openings");
		// over one 1024 byte block, with an accented letter across the block's end
		String notes = "Sicilian, Najdorf. " + ", R\u00e9ti".repeat(158);
		// 19 bytes of prefix plus 158 repeats of 7 bytes (é counted as two, as UTF-8 does) gives
		// 1125 bytes. In repeat 143, é starts at byte 22 + 7 × 143 = 1023, so its two bytes are
		// 1023 and 1024.
		note.setText(notes);
		p._noteBook.getNotes().add(note, false);

		CTAppointment appointment = new CTAppointment(server, "ann");
		appointment.setSubject("Club evening");
		appointment.setStartTime(new Date(1800000000000L));
		// Ends 3600000 ms, one hour, after the start. Only the start is checked after reloading.
		appointment.setEndTime(new Date(1800003600000L));
		p.getFolderList().getAppointmentFolder().add(appointment, false);

		((CTViewManager)p.getViewManager())._ctMailboxView.addPanelFolder();

		// the next login builds new folders and drawers from the server's files
		CTFolderObject c = reload(6, "Contact");
		assertEquals("Lane", ((CTContact)c).getLastName());
		assertEquals("carl@example.com", ((CTContact)c).getEmail());
		assertEquals("met at the club", c.getText(true));
		CTFolderObject t = reload(3, "Task");
		assertEquals("Buy a chess clock", t.getSubject());
		assertEquals("before Friday", t.getText(true));
		CTFolderObject n = reload(5, "Notes");
		assertEquals("Openings", n.getSubject());
		assertEquals(notes, n.getText(true));
		CTFolderObject a = reload(4, "Appointments");
		assertEquals("Club evening", a.getSubject());
		assertEquals(1800000000000L, ((CTAppointment)a).getStartTime().getTime());

		// Builds a new drawer from the stored folderList.mbx file rather than using the program's
		// own, so the folder must have been saved.
		CTFileDrawer mailbox = new CTFileDrawer(p, "folderList.mbx", 1);
		assertNotNull(mailbox.findFolder("New Folder"));
		assertNotNull(mailbox.getInbox());
	}

	// the single object of a folder, loaded by a new folder object from the server
	static CTFolderObject reload(int type, String name)
	{
		// The folder is built apart from the program's folders and starts with nothing, so
		// whatever it holds comes only from loadObjects reading the server.
		CTFolder folder = new CTFolder(true, type, 102, name, "ann", server, null, null, false);

		folder.loadObjects(server, CTProcess._user);
		// The folder name is the failure message, so a count mismatch shows which kind of record
		// went wrong.
		assertEquals(1, folder.getNumberOfObjects(), name);
		return folder.getNth(0);
	}

	@Test
	@Order(3)
	public void messageToAnotherUserOfTheServer()
	{
		// Opens the send-message window from the main menu, and the test waits for it to be shown.
		press(((CTMainMenu)p._mainMenu).messageItem);
		final CTSendMessageFrame frame = shown(CTSendMessageFrame.class);
		// The fields are filled on the event dispatch thread, as Swing components require.
		onEdt(() -> { frame._toField.setText("bob"); frame._subjectField.setText("Chess tonight?"); frame._editor.setText("At eight."); });
		click(frame, CTProcess._resources.getString("Send"));
		waitFor(() -> !frame.isShowing(), "the message window closes after sending");

		// Bob's next fetch reads his new messages from the server
		CTProTestServer.CTSecondUser bob = CTProTestServer.connect("bob");
		// A second connection reads Bob's new messages, independent of Ann's running program.
		CTFolder newMessages = new CTFolder(true, 1, 102, "newmsgs", "bob", bob._connection, null, null, false);
		newMessages.loadObjects(bob._connection, bob._user);
		assertEquals(1, newMessages.getNumberOfObjects());
		CTMessage message = (CTMessage)newMessages.getNth(0);
		assertEquals("Chess tonight?", message.getSubject());
		assertEquals("At eight.", message.getText(true));

		// and his answer reaches Ann's Inbox at her next fetch
		CTMessage answer = new CTMessage("bob@example.com", "bob");
		answer.setTO("ann");
		answer.setSubject("Yes");
		answer.setText("See you.");
		answer.SetSendTextData(true);
		// Bob sends the answer through his Outbox folder, so it travels over his own server
		// session.
		new CTFolder(false, 1, 102, "Outbox", "bob", bob._connection, null, null, false).sendElement(answer);
		bob._connection.logout(null);

		final CTPanelFolder inbox = p._mailbox.getInbox();
		press(((CTMainMenu)p._mainMenu).getNewMessagesButton);
		// Polled because the fetch runs after the button press. The count of exactly 1 needs Ann's
		// Inbox to be empty before.
		waitFor(() -> inbox.getNumberOfObjects() == 1, "Bob's answer in the Inbox");
		assertEquals("Yes", inbox.getNth(0).getSubject());
		assertEquals("See you.", inbox.getNth(0).getText(true));
	}

	@Test
	@Order(4)
	public void companyContactShowsItsPublicText()
	{
		// its text goes to the public directory, under the number that Carl's text has in Ann's messages/
		CTContactFolder company = p.getFolderList().getCompanyFolder();
		company.insert(new CTContact("Dina", "", "Hale", "Acme", "", "", "", "", "", "", "", "", "", "", "", "",
			"dina@acme.example", "", "", "our supplier", server, "ann"), false);
		// Re-reads the company folder, so the contact shown next comes back through the folder.
		company.reloadFolder();

		CTContactView view = ((CTViewManager)p.getViewManager())._ctContactView;
		// Choosing "Company" and showing the first object opens the contact's frame, which the
		// next line waits for.
		onEdt(() -> { view._folderCombo.setSelectedItem("Company"); view.showObject(0); });
		CTViewContactFrame frame = shown(CTViewContactFrame.class);
		// The preview and the frame's editor must both show the contact's text.
		assertEquals("our supplier", view._previewWindow.getText());
		assertEquals("our supplier", frame._editor.getText());
		assertFalse(frame.isSaveItems());
		// Disposed on the event dispatch thread, so the frame does not linger for later tests.
		onEdt(() -> frame.dispose());
	}
}
