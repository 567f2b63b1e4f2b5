/*
 * Runs the mail client end to end against an in-process GreenMail server. start finds three free
 * local ports, starts SMTP, POP3 and IMAP on them, creates two mailboxes and sets the mail port
 * system properties, then launches the program and goes through its new user wizard once. The
 * seven ordered tests share that program, the static menu and mailbox, and the server. Folder
 * contents and options saved by one test are therefore the starting state of the next, and several
 * tests purge the server so that received counts start from zero. Helpers select folders in the
 * tree, click list rows, reload folders from storage, start collection and check printed images.
 */
package cylara.ui;

import static cylara.CTTestRobot.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.CTTestProgram;
import cylara.common.CTContact;
import cylara.common.CTFolderObject;
import cylara.common.CTGroupUser;
import cylara.common.CTMailServerConfig;
import cylara.common.CTMessageObject;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Mail of the Email edition against a local GreenMail server (SMTP, POP3 and IMAP on free ports of 127.0.0.1):
// one program start, a new user whose incoming server is set in the wizard's mail connection dialog
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CTMailTest
{
	/**
	 * Shared by every test. The messages it reports as received include all mail since the last
	 * purge.
	 */
	static GreenMail server;
	/**
	 * Kept so that tests can send through it with GreenMailUtil and build a session from it.
	 */
	static ServerSetup smtp;
	/**
	 * The program's data root, as returned by emailEdition. Attachments and saved files are
	 * written under it.
	 */
	static String root;
	static CTMainMenu menu;
	static CTFileDrawer mailbox;

	@BeforeAll
	static void start() throws Exception
	{
		ServerSetup pop3 = null, imap = null;
		// Retries with fresh ports when start throws IllegalStateException, since a port found
		// free may be taken before the server binds it. attempt starts at 0, so the failure at
		// attempt 3, the fourth, is thrown.
		for (int attempt = 0; server == null; attempt++)
		{
			int[] ports = freePorts(3);
			smtp = new ServerSetup(ports[0], "127.0.0.1", "smtp");
			pop3 = new ServerSetup(ports[1], "127.0.0.1", "pop3");
			imap = new ServerSetup(ports[2], "127.0.0.1", "imap");
			server = new GreenMail(new ServerSetup[] { smtp, pop3, imap });
			try
			{
				server.start();
			}
			catch (IllegalStateException e)
			{
				// Stopped before being discarded so that services already started release their
				// ports.
				server.stop();
				server = null;
				if (attempt == 3)
					throw e;
			}
		}
		server.setUser("bob@example.com", "bob", "pw");
		server.setUser("rob@example.com", "rob", "pw");
		// Set before launch so that JavaMail code reading these properties afterwards sees the
		// chosen ports.
		System.setProperty("mail.smtp.port", "" + smtp.getPort());
		System.setProperty("mail.pop3.port", "" + pop3.getPort());
		System.setProperty("mail.imap.port", "" + imap.getPort());

		root = CTTestProgram.emailEdition("mail");
		CTTestProgram.launch();
		// The wizard must finish before menu and mailbox are read, since both are taken from the
		// running process.
		newUserWithMailServer();
		menu = (CTMainMenu)CTProcess._process._mainMenu;
		mailbox = CTProcess._process._mailbox;
	}

	@AfterAll
	static void stop()
	{
		server.stop();
	}

	// the wizard as CTTestProgram.newUser, but the incoming server is entered in the mail connection dialog
	static void newUserWithMailServer()
	{
		// Each step finds the next dialog by its title, so the steps follow the wizard's order.
		Window w = window("Enter Password");
		click(w, "New User");
		click(window("eAssistant Licensing Agreement"), "I Agree");
		click(window(CTProcess._resources.getString("NewUserSetupWizard")), "Next");
		w = window("User Information");
		type(w, "First Name: ", "Ann");
		type(w, "Last Name: ", "Lee");
		type(w, "Login Name: ", "ann");
		type(w, "Password: ", "pw");
		type(w, "Verify: ", "pw");
		type(w, "Email: ", "ann@example.com");
		click(w, "Save");
		click(window(CTProcess._resources.getString("InternetEmailSetup")), "Next");
		w = window(CTTestProgram.titleOfMailConnection());
		type(w, "Account Name:", "home");
		// The incoming server and login point at the POP3 mailbox created in start. Test 4 later
		// turns this connection off.
		type(w, "Incoming Mail Server:", "127.0.0.1");
		type(w, "Login Name:", "bob");
		type(w, "Password:", "pw");
		click(w, "Save");
		click(window(CTProcess._resources.getString("SendingEmail")), "Next");
		w = window("Sending Mail Options");
		// Fields without a label are typed by index: 0 is the outgoing server and 1 the return
		// address, which becomes the From of sent mail.
		type(w, 0, "127.0.0.1");
		type(w, 1, "ann@example.com");
		click(w, "Save");
		CTTestProgram.ready();
	}

	@Test
	@Order(1)
	public void composeFromAddressBookAndGroupWithAttachmentAsHtmlThenSend() throws Exception
	{
		CTProcess p = CTProcess._process;
		// A contact and a one member group are inserted straight into the user's folders, so the
		// address dialog can find them by name.
		p.getFolderList().getContactFolder().insert(new CTContact("Carol", "", "King", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "carol@example.com", "", "", "", null, "ann"), false);
		p._groupList.addGroup("team");
		p._groupList.getMemberFolder("team").add(new CTGroupUser("Dave", "dave@example.com", "", null, "ann"), false);
		File attachment = new File(root, "notes.txt");
		Files.writeString(attachment.toPath(), "attached words");

		press(menu.messageItem);
		CTSendMessageFrame frame = shown(CTSendMessageFrame.class);
		click(frame, "To");
		Window book = window("Select Addresses");
		type(book, "Select a Name:", "Carol");
		click(book, "To");
		// The first combo of the address dialog switches it from contacts to the group list, so
		// the second search finds the group.
		final JComboBox folders = all(book, JComboBox.class).get(0);
		onEdt(() -> folders.setSelectedItem("Group List"));
		type(book, "Select a Name:", "team");
		click(book, "To");
		click(book, "OK");
		// The To field keeps the group's name. The server-side checks below show that sending
		// resolves it to its member's address.
		waitFor(() -> frame._toField.getText().equals("carol@example.com;team;"), "recipients " + frame._toField.getText());

		press(frame.attachButton);
		chooseFile(attachment);
		waitFor(() -> frame._attachmentField.getText().equals(attachment.getPath() + ";"), "attachment");
		onEdt(() -> { frame._subjectField.setText("Plans"); frame._editor.setText("<html><body><b>See you</b></body></html>"); });
		click(frame, "HTML");
		click(frame, "Send");

		// received(2) waits for one copy per recipient. Each copy carries both addresses in To, so
		// checking sent[0] is enough.
		MimeMessage[] sent = received(2);
		assertEquals("Plans", sent[0].getSubject());
		assertEquals("ann@example.com", ((InternetAddress)sent[0].getFrom()[0]).getAddress());
		assertEquals("carol@example.com, dave@example.com", InternetAddress.toString(sent[0].getRecipients(Message.RecipientType.TO)));
		// The body is multipart: part 0 is the HTML text chosen with the HTML button and part 1 is
		// the attachment, under its file name.
		Multipart parts = (Multipart)sent[0].getContent();
		assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
		assertEquals("notes.txt", parts.getBodyPart(1).getFileName());
		assertEquals("attached words", GreenMailUtil.getBody(parts.getBodyPart(1)));
		waitFor(() -> !frame.isShowing(), "closed after sending");
		// The last object of the outbox is the copy kept after sending.
		CTMessageObject copy = (CTMessageObject)mailbox.getOutbox().getNth(mailbox.getOutbox().getNumberOfObjects() - 1);
		assertEquals("Plans", copy.getSubject());
		// Purged so that the next test's received counts start from zero.
		server.purgeEmailFromAllMailboxes();
	}

	@Test
	@Order(2)
	public void closeUnsentKeepsADraftThatReopensAndSends() throws Exception
	{
		press(menu.mailboxViewItem);
		press(menu.newButton);
		CTSendMessageFrame frame = shown(CTSendMessageFrame.class);
		onEdt(() -> { frame._toField.setText("erin@example.com"); frame._subjectField.setText("Later"); frame._editor.setText("draft text"); });
		press(frame.closeItem);
		// Closing an unsent message asks whether to save, and answer handles that question, which
		// leads to the draft below.
		answer(CTProcess._resources.getString("SaveInformation"));
		CTPanelFolder draft = mailbox.getDraft();
		waitFor(() -> draft.getNumberOfObjects() == 1, "draft saved");
		CTMessage saved = (CTMessage)draft.getNth(0);
		// The draft's text is kept in its own file, named by _textFileName, and compared trimmed.
		assertEquals("draft text", Files.readString(new File(saved._textFileName).toPath()).trim());

		// reopened from the Draft folder (double click), edited, saved again, then sent
		CTMessageFolderPanel panel = show(draft);
		open(panel, 0);
		CTSendMessageFrame again = shown(CTSendMessageFrame.class);
		// A message opened from Draft comes up in draft mode.
		assertEquals(CTSendMessageFrame.DRAFT_MESSAGE, again._action);
		assertEquals("draft text", again._editor.getText());
		onEdt(() -> again._editor.setText("draft text, finished"));
		press(again.closeItem);
		answer(CTProcess._resources.getString("SaveInformation"));
		waitFor(() -> !again.isShowing(), "closed");
		// Saving the draft again replaces it: the folder read from storage still holds one object,
		// now with the new text.
		assertEquals(1, reload(draft).getNumberOfObjects());
		assertEquals("draft text, finished", reload(draft).getNth(0).getText(true).trim());

		open(panel, 0);
		CTSendMessageFrame last = shown(CTSendMessageFrame.class);
		click(last, "Send");
		MimeMessage[] sent = received(1);
		assertEquals("Later", sent[0].getSubject());
		assertEquals("draft text, finished", GreenMailUtil.getBody(sent[0]).trim());
		server.purgeEmailFromAllMailboxes();
	}

	@Test
	@Order(3)
	public void newMailLandsInInboxAndAJunkListedSenderInJunkMail() throws Exception
	{
		CTPanelFolder inbox = mailbox.getInbox();
		CTPanelFolder junk = mailbox.getJunkMail();
		// Sent to the POP3 mailbox that the wizard's connection collects from.
		GreenMailUtil.sendTextEmail("bob@example.com", "frank@ext.example", "Hello", "first words", smtp);
		getNewMessages(inbox, 1);
		CTMessage got = (CTMessage)inbox.getNth(0);
		assertEquals("Hello", got.getSubject());
		// Status N marks the message as new. Opening it below clears this in memory and stores
		// MSG_STATUS_OLD.
		assertEquals("N", got.getStatus());
		assertEquals("first words", got.getText(true).trim());
		// Both the toolbar icon and getNumberOfNewMessages reflect this single unread message.
		assertSame(menu.newMessagesIcon, menu.getNewMessagesButton.getIcon());
		assertEquals(1, mailbox.getNumberOfNewMessages());

		// open: marked read on disk, the icon goes back
		CTMessageFolderPanel panel = show(inbox);
		open(panel, 0);
		CTViewMessageFrame view = shown(CTViewMessageFrame.class);
		assertEquals("", got.getStatus());
		assertEquals(CTMessageObject.MSG_STATUS_OLD, ((CTMessageObject)reload(inbox).getNth(0))._statusType);
		assertSame(menu.noNewMessagesIcon, menu.getNewMessagesButton.getIcon());

		// its sender on the junk list: the next mail goes to JunkMail
		press(view.junkItem);
		// The junk item adds the sender to the process's junk list, and the next mail from that
		// address is checked to land in JunkMail.
		assertTrue(CTProcess._process._junkList.find("frank@ext.example"));
		onEdt(() -> view.dispose());
		GreenMailUtil.sendTextEmail("bob@example.com", "frank@ext.example", "Buy", "junk words", smtp);
		getNewMessages(junk, 1);
		assertEquals("Buy", junk.getNth(0).getSubject());
		// The Inbox still holds one message, so the blocked mail was not put there as well.
		assertEquals(1, inbox.getNumberOfObjects());
	}

	@Test
	@Order(4)
	public void internetEmailOptionsAreUsedByTheNextFetchAndSend() throws Exception
	{
		CTPanelFolder inbox = mailbox.getInbox();
		// Taken now because earlier tests left messages in the Inbox.
		int before = inbox.getNumberOfObjects();
		press(menu.internetEmailItem);
		Window options = window("Internet Email Options");
		// Get Email: the wizard's POP3 server off, an IMAP one added
		CTGetMailOptionsPanel get = all(options, CTGetMailOptionsPanel.class).get(0);
		// Selecting connection 0, ticking its first checkbox and pressing Update disables it, as
		// the isDisableMailCollection check below confirms.
		onEdt(() -> all(get, javax.swing.JList.class).get(0).setSelectedIndex(0));
		onEdt(() -> all(get, javax.swing.JCheckBox.class).get(0).setSelected(true));
		click(get, "Update");
		// Clear empties the form so that Add creates a second connection rather than changing the
		// first.
		click(get, "Clear");
		type(get, "Account Name:", "work");
		onEdt(() -> all(get, JComboBox.class).get(0).setSelectedItem("imap"));
		type(get, "Incoming Mail Server:", "127.0.0.1");
		type(get, "Login:", "rob");
		type(get, "Password:", "pw");
		click(get, "Add");
		// Send Email: another return address; General: collect on the timer; Block: unknown senders to JunkMail, answered
		CTSendMailOptionsPanel send = all(options, CTSendMailOptionsPanel.class).get(0);
		type(send, 1, "ann.lee@example.com");
		CTGeneralMailOptionsPanel general = all(options, CTGeneralMailOptionsPanel.class).get(0);
		// Unticking the first General checkbox is read back below as isManualEmailCollection being
		// false.
		onEdt(() -> all(general, javax.swing.JCheckBox.class).get(0).setSelected(false));
		CTSpamBlockerPanel block = all(options, CTSpamBlockerPanel.class).get(0);
		onEdt(() -> { button(block, "Block Unknown Mail").setSelected(true); button(block, "Reply to Unknown Mail").setSelected(true); });
		type(block, "Deposit Unknown Mail in :", "JunkMail");
		// Field 1 of the block panel is the answer text; the auto answer is checked to start with
		// it.
		type(block, 1, "I do not know you. ");
		click(options, "Save");
		waitFor(() -> !options.isShowing(), "options saved");

		// what is saved is read back
		CTOutmailConfig cfg = new CTOutmailConfig();
		// Fresh objects read the saved settings from storage, so the checks see what was written
		// rather than the open panels.
		cfg.read();
		assertEquals("ann.lee@example.com", cfg.getReturnAddress());
		assertFalse(cfg.isManualEmailCollection());
		assertTrue(cfg.isBlockUnknownEmail());
		assertEquals("JunkMail", cfg.getUnknownMailFolder());
		// Read anew from storage: there are two connections, and the first is disabled.
		CTAppFolder connections = new CTAppFolder(true, 8, null, null, 101, "connections", CTProcess._user, false);
		connections.checkAndLoadObjects(false);
		assertEquals(2, connections.getNumberOfObjects());
		assertTrue(((CTMailServerConfig)connections.getNth(0)).isDisableMailCollection());

		// as after a restart, the address book is not loaded before the mail comes in
		CTProcess._process.getFolderList().getContactFolder().reloadFolder();
		// a known sender (in the address book) to rob's IMAP box: Inbox, collected when the timer runs out;
		// mail left for bob on the disabled POP3 server stays there
		GreenMailUtil.sendTextEmail("rob@example.com", "carol@example.com", "From Carol", "hi", smtp);
		GreenMailUtil.sendTextEmail("bob@example.com", "carol@example.com", "Not collected", "hi", smtp);
		// Ends the collector thread's sleep, so the timed collection happens without waiting out
		// the interval.
		timerRunsOut();
		waitFor(() -> inbox.getNumberOfObjects() == before + 1, "timer collection");
		assertEquals("From Carol", inbox.getNth(before).getSubject());
		assertEquals(1, server.getReceivedMessagesForDomain("bob@example.com").length);

		// an unknown sender: JunkMail, and an answer from the new return address goes back
		server.purgeEmailFromAllMailboxes();
		CTPanelFolder junk = mailbox.getJunkMail();
		int junkBefore = junk.getNumberOfObjects();
		// This sender is not in the address book, so the mail is blocked into JunkMail and an
		// answer goes back to it.
		GreenMailUtil.sendTextEmail("rob@example.com", "gina@ext.example", "Who", "unknown words", smtp);
		press(menu.getNewMessagesButton);
		waitFor(() -> junk.getNumberOfObjects() == junkBefore + 1, "unknown mail blocked");
		MimeMessage[] reply = server.getReceivedMessagesForDomain("gina@ext.example");
		// The answer is waited for on its own, because it may arrive after the junk folder has
		// filled.
		waitFor(() -> server.getReceivedMessagesForDomain("gina@ext.example").length == 1, "auto reply");
		reply = server.getReceivedMessagesForDomain("gina@ext.example");
		// The answer's subject is RE: joined to the original subject with no space.
		assertEquals("RE:Who", reply[0].getSubject());
		assertTrue(GreenMailUtil.getBody(reply[0]).startsWith("I do not know you. "));
		// The Inbox count is unchanged by the blocked mail.
		assertEquals(before + 1, inbox.getNumberOfObjects());

		// the next send uses the new return address
		press(menu.messageItem);
		CTSendMessageFrame frame = shown(CTSendMessageFrame.class);
		onEdt(() -> { frame._toField.setText("carol@example.com"); frame._subjectField.setText("New address"); });
		click(frame, "Send");
		waitFor(() -> server.getReceivedMessagesForDomain("carol@example.com").length == 1, "sent");
		// The From of the new message is the return address saved in the options.
		assertEquals("ann.lee@example.com", ((InternetAddress)server.getReceivedMessagesForDomain("carol@example.com")[0].getFrom()[0]).getAddress());
		server.purgeEmailFromAllMailboxes();
	}

	@Test
	@Order(5)
	public void mailboxViewListSortPreviewReplyForwardSaveDeleteRestorePrint() throws Exception
	{
		CTPanelFolder inbox = mailbox.getInbox();
		CTPanelFolder trash = mailbox.getTrashCan();
		int count = inbox.getNumberOfObjects();
		// A two part message, text plus a named file, is built by hand and sent through the
		// server's session. It has two recipients so that reply all has more than one.
		MimeMessage mail = new MimeMessage(GreenMailUtil.getSession(smtp));
		mail.setFrom(new InternetAddress("carol@example.com"));
		mail.setRecipients(Message.RecipientType.TO, "rob@example.com, zed@example.com");
		mail.setSubject("Attached report");
		MimeBodyPart text = new MimeBodyPart();
		text.setText("report below");
		MimeBodyPart file = new MimeBodyPart();
		file.setText("the report", "UTF-8");
		file.setFileName("report.txt");
		MimeMultipart parts = new MimeMultipart(text, file);
		mail.setContent(parts);
		GreenMailUtil.sendMimeMessage(mail);
		// count was taken before, so the new message is at index count, the end of the folder.
		getNewMessages(inbox, count + 1);
		CTMessage report = (CTMessage)inbox.getNth(count);
		assertEquals(1, report.getNumberOfAttachments());
		// The attachment is stored as a file whose path getNthAttachment returns.
		assertEquals("the report", Files.readString(new File(report.getNthAttachment(0)).toPath()));

		// list sorted by subject on a header click
		CTMessageFolderPanel panel = show(inbox);
		// Sorting on column 3, the subject, puts this message first, since its subject sorts
		// before the others in the folder.
		onEdt(() -> panel._sorter.sortByColumn(3));
		assertEquals("Attached report", panel._tableView.getValueAt(0, 3));
		assertEquals("A", panel._tableView.getValueAt(0, 1));

		// preview with one click; the message buttons come on
		onEdt(() -> menu.setDisableMessageButtons());
		clickRow(panel, 0, 1);
		CTMailboxView view = ((CTViewManager)CTProcess._process.getViewManager())._ctMailboxView;
		assertEquals("report below", view._textWindow.getText().trim());
		assertTrue(menu.replyToButton.isEnabled() && menu.forwardButton.isEnabled());

		// reply: to the sender, the original's text stays
		String original = Files.readString(new File(report._textFileName).toPath());
		press(menu.replyToButton);
		CTSendMessageFrame reply = shown(CTSendMessageFrame.class);
		assertEquals("carol@example.com;", reply._toField.getText());
		assertEquals("RE: Attached report", reply._subjectField.getText());
		click(reply, "Send");
		waitFor(() -> server.getReceivedMessagesForDomain("carol@example.com").length == 1, "reply sent");
		assertEquals(original, Files.readString(new File(report._textFileName).toPath()));

		// reply all: the sender and every recipient
		press(menu.replyAllButton);
		CTSendMessageFrame replyAll = shown(CTSendMessageFrame.class);
		// The expected value is the sender followed by each recipient of the original, joined with
		// semicolons exactly as the field shows them.
		assertEquals("carol@example.com;;rob@example.com;zed@example.com;", replyAll._toField.getText());
		onEdt(() -> replyAll.dispose());

		// forward: the attachment goes along
		press(menu.forwardButton);
		CTSendMessageFrame forward = shown(CTSendMessageFrame.class);
		onEdt(() -> forward._toField.setText("dave@example.com"));
		click(forward, "Send");
		waitFor(() -> server.getReceivedMessagesForDomain("dave@example.com").length == 1, "forward sent");
		// Part 1 of the forwarded mail carries the report. Its file name only has to start with
		// report.
		Multipart forwarded = (Multipart)server.getReceivedMessagesForDomain("dave@example.com")[0].getContent();
		assertEquals("the report", GreenMailUtil.getBody(forwarded.getBodyPart(1)));
		assertTrue(forwarded.getBodyPart(1).getFileName().startsWith("report"));

		// open and save the attachment
		report.setDate(new java.util.GregorianCalendar(2026, 11, 10, 22, 30).getTime());
		open(panel, 0);
		CTViewMessageFrame message = shown(CTViewMessageFrame.class);
		assertTrue(all(message, javax.swing.JTextField.class).stream().anyMatch(f -> f.getText().equals("Dec 10 2026 22:30:00")));
		press(message.attachButton);
		Window list = window("Attachment Files");
		onEdt(() -> all(list, javax.swing.JList.class).get(0).setSelectedIndex(0));
		click(list, "Save");
		File saved = new File(root, "saved-report.txt");
		// chooseFile fills in and hides the save dialog, after which the file is written.
		chooseFile(saved);
		waitFor(saved::isFile, "attachment saved");
		assertEquals("the report", Files.readString(saved.toPath()));
		click(list, "Done");

		// print the message and the folder into an image
		assertEquals(Printable.PAGE_EXISTS, report.print(image().createGraphics(), new PageFormat(), 0));
		assertEquals(Printable.NO_SUCH_PAGE, report.print(image().createGraphics(), new PageFormat(), 1));
		BufferedImage page = image();
		assertEquals(Printable.PAGE_EXISTS, view.print(page.createGraphics(), new PageFormat(), 0));
		// The folder print must have drawn something other than white.
		assertTrue(inked(page));
		assertEquals(Printable.NO_SUCH_PAGE, view.print(image().createGraphics(), new PageFormat(), 1));
		onEdt(() -> message.dispose());

		// delete: to the Trash, then for good from the Trash
		int trashed = trash.getNumberOfObjects();
		clickRow(panel, 0, 1);
		press(menu.deleteButton);
		waitFor(() -> trash.getNumberOfObjects() == trashed + 1, "moved to the trash");
		assertEquals(count, reload(inbox).getNumberOfObjects());
		assertEquals(trashed + 1, reload(trash).getNumberOfObjects());
		CTMessageFolderPanel trashPanel = show(trash);
		// indexOf finds the row through the sorter by object identity, because sorting moves rows.
		clickRow(trashPanel, indexOf(trashPanel, report), 1);
		press(menu.deleteButton);
		waitFor(() -> trash.getNumberOfObjects() == trashed, "deleted for good");
		assertEquals(trashed, reload(trash).getNumberOfObjects());

		// restore from the Trash into the Inbox: its text stays
		show(inbox);
		// getNth(0) is the first message in storage order, not the first row of the sorted view.
		CTMessage hello = (CTMessage)inbox.getNth(0);
		String helloText = hello.getText(true);
		clickRow(panel, indexOf(panel, hello), 1);
		press(menu.deleteButton);
		waitFor(() -> trash.getNumberOfObjects() == trashed + 1, "moved to the trash");
		show(trash);
		clickRow(trashPanel, indexOf(trashPanel, hello), 1);
		press(menu.restoreItem);
		Window folders = window(CTProcess._resources.getString("RestoreItemToFolder"));
		onEdt(() -> all(folders, javax.swing.JList.class).get(0).setSelectedValue("Inbox", true));
		click(folders, "Ok");
		waitFor(() -> trash.getNumberOfObjects() == trashed, "restored");
		CTPanelFolder inboxOnDisk = reload(inbox);
		assertEquals(count, inboxOnDisk.getNumberOfObjects());
		assertEquals(trashed, reload(trash).getNumberOfObjects());
		// Restored into the Inbox, the message is appended at its end, index count - 1, and the
		// text read from storage is unchanged.
		assertEquals(helloText, inboxOnDisk.getNth(count - 1).getText(true));
	}

	@Test
	@Order(6)
	public void mailboxFoldersAddDragEmptyRemoveAndEmptyTheTrash() throws Exception
	{
		CTPanelFolder inbox = mailbox.getInbox();
		CTPanelFolder trash = mailbox.getTrashCan();
		press(menu.addFolderItem);
		// The add item creates a folder with the name New Folder, which is then looked up by that
		// name.
		waitFor(() -> mailbox.findFolder("New Folder") != null, "folder added");
		CTPanelFolder own = mailbox.findFolder("New Folder");
		java.util.Vector<Object> names = new java.util.Vector<Object>();
		// readFolderDrawer lists the stored folder names, showing that the folder is saved and not
		// only shown in the tree.
		mailbox.readFolderDrawer(names, null, CTProcess._user);
		assertTrue(names.contains("New Folder"));

		// drag a message from the Inbox onto the new folder: the tree node takes the dragged copy,
		// the list drops its row when the drop succeeded
		CTMessageFolderPanel panel = show(inbox);
		int count = inbox.getNumberOfObjects();
		clickRow(panel, 0, 1);
		CTFolderObject dragged = panel.getSelectedObject();
		CTFolderSelectionTreeNode node = nodeOf(own);
		// Both steps run in one event thread task: a copy goes to the target node, then the
		// original is removed from the Inbox at its _position.
		onEdt(() -> {
			node.addObject(new CTMessage((CTMessageObject)dragged));
			inbox.remove(dragged, dragged._position, false);
		});
		assertEquals(count - 1, reload(inbox).getNumberOfObjects());
		assertEquals(1, reload(own).getNumberOfObjects());
		// The moved copy keeps the original's text.
		assertEquals(dragged.getText(true), reload(own).getNth(0).getText(true));

		// empty the folder: its contents go to the Trash
		int trashed = trash.getNumberOfObjects();
		show(own);
		press(menu.emptyFolderItem);
		waitFor(() -> trash.getNumberOfObjects() == trashed + 1, "emptied to the trash");
		waitFor(() -> own.getNumberOfObjects() == 0, "folder empty");
		assertEquals(0, reload(own).getNumberOfObjects());
		assertEquals(trashed + 1, reload(trash).getNumberOfObjects());

		// the Inbox cannot be removed, a folder of one's own can
		show(inbox);
		// Removing the Inbox is refused: the same folder object is still found and its contents
		// are kept.
		press(menu.removeFolderItem);
		assertSame(inbox, mailbox.findFolder("Inbox"));
		assertEquals(count - 1, reload(inbox).getNumberOfObjects());
		show(own);
		press(menu.removeFolderItem);
		waitFor(() -> mailbox.findFolder("New Folder") == null, "folder removed");
		// The folder's directory under the user's data is gone.
		assertFalse(new File(root + "user/ann/New Folder").exists());
		names.clear();
		mailbox.readFolderDrawer(names, null, CTProcess._user);
		assertFalse(names.contains("New Folder"));
		assertTrue(names.contains("Inbox"));

		// empty the trash can
		press(menu.emptyCanItem);
		waitFor(() -> trash.getNumberOfObjects() == 0, "trash emptied");
		assertEquals(0, reload(trash).getNumberOfObjects());
	}

	@Test
	@Order(7)
	public void aFolderReadBackAfterADeletionDeletesAndKeepsTheRightMessages() throws Exception
	{
		CTPanelFolder junk = mailbox.getJunkMail();
		for (String subject : new String[] { "one", "two", "three" })
		{
			// Three messages are added straight to JunkMail, then the first of them, at count - 3,
			// is removed.
			CTMessage m = new CTMessage(new java.util.Date(), 1, 101, "x@ext.example", "ann", subject, subject + " words", junk);
			m.SetSendTextData(true);
			junk.add(m, false);
		}
		int count = junk.getNumberOfObjects();
		junk.remove(junk.getNth(count - 3), junk.getNth(count - 3)._position, false);

		// read back with a deleted record in the file (as at the next start): the file is compacted
		CTPanelFolder read = reload(junk);
		assertEquals(count - 1, read.getNumberOfObjects());
		// After compaction the second message has moved into the removed one's index.
		assertEquals("two", read.getNth(count - 3).getSubject());
		// Removing and adding on the read-back copy checks that positions taken from the compacted
		// file point at the right records. The final read ends with the third added message and
		// then the late one.
		read.remove(read.getNth(count - 3), read.getNth(count - 3)._position, false);
		CTMessage late = new CTMessage(new java.util.Date(), 1, 101, "x@ext.example", "ann", "four", "four words", read);
		late.SetSendTextData(true);
		read.add(late, false);

		CTPanelFolder again = reload(junk);
		assertEquals(count - 1, again.getNumberOfObjects());
		assertEquals("three", again.getNth(count - 3).getSubject());
		assertEquals("four", again.getNth(count - 2).getSubject());
		assertEquals("four words", again.getNth(count - 2).getText(true).trim());
	}

	// ---------------------------------------------------------------- helpers

	static int[] freePorts(int count) throws Exception
	{
		// Every socket is opened before any is closed, so the count ports differ. ServerSocket(0)
		// takes a port chosen by the system.
		ServerSocket[] sockets = new ServerSocket[count];
		int[] ports = new int[count];

		for (int i = 0; i < count; i++)
		{
			sockets[i] = new ServerSocket(0);
			ports[i] = sockets[i].getLocalPort();
		}
		// Closing frees the ports for GreenMail. Another process may take one meanwhile, which is
		// why start retries.
		for (ServerSocket s : sockets)
			s.close();
		return ports;
	}

	// answers the shown file dialog with the given file
	static void chooseFile(File file)
	{
		java.awt.FileDialog dialog = shown(java.awt.FileDialog.class);

		// The directory is given with a trailing slash and the name separately. Hiding the dialog
		// then ends the wait of the code that showed it, which reads these values.
		dialog.setDirectory(file.getParent() + "/");
		dialog.setFile(file.getName());
		onEdt(() -> dialog.setVisible(false));
	}

	static MimeMessage[] received(int count)
	{
		// Waits for exactly count messages. A count that has already gone past never matches, so
		// tests purge the server between sends.
		waitFor(() -> server.getReceivedMessages().length == count, count + " mails on the server");
		return server.getReceivedMessages();
	}

	// the folder as the Mailbox view shows it, after a click in the folder tree
	static CTMessageFolderPanel show(CTPanelFolder folder)
	{
		CTMailboxView view = ((CTViewManager)CTProcess._process.getViewManager())._ctMailboxView;
		javax.swing.JTree tree = all(view._tree, javax.swing.JTree.class).get(0);

		onEdt(() -> {
			// Clearing first means selecting the folder's row always changes the selection, even
			// when that folder was already shown.
			tree.clearSelection();
			for (int row = 0; row < tree.getRowCount(); row++)
			{
				Object node = tree.getPathForRow(row).getLastPathComponent();
				// Nodes are matched by identity between their user object and the folder.
				if (((javax.swing.tree.DefaultMutableTreeNode)node).getUserObject() == folder)
					tree.setSelectionRow(row);
			}
		});
		// Checks that the view switched to the folder before its panel is returned.
		assertSame(folder, view.getCurrentFolder());
		return (CTMessageFolderPanel)folder.GetPanel();
	}

	// a click (count 1: preview) or double click (count 2: open) on a row of the list
	static void clickRow(CTMessageFolderPanel panel, int row, int count)
	{
		JTable table = panel._tableView;

		// Queued with invokeLater rather than run and waited on, so a window the click opens does
		// not hold up the test; the 500 ms pause gives the task time to run.
		javax.swing.SwingUtilities.invokeLater(() -> {
			table.setRowSelectionInterval(row, row);
			// The click lands two pixels inside column 2's cell. Every mouse listener is called
			// directly with the given click count.
			java.awt.Rectangle r = table.getCellRect(row, 2, true);
			for (java.awt.event.MouseListener l : table.getMouseListeners())
				l.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + 2, r.y + 2, count, false, MouseEvent.BUTTON1));
		});
		pause(500);
	}

	static void open(CTMessageFolderPanel panel, int row)
	{
		clickRow(panel, row, 2);
	}

	// a fresh copy of the folder, read from its file
	static CTPanelFolder reload(CTPanelFolder folder)
	{
		// A new folder with the same name and type, filled by checkAndLoadObjects from storage, so
		// it shows what was written rather than what is in memory.
		CTPanelFolder copy = new CTPanelFolder(folder.string(), null, null, CTProcess._process, true, false, false,
			folder.getFolderType(), 635, 200, 250, 102);
		copy.checkAndLoadObjects(false);
		return copy;
	}

	// toolbar Get New Messages, then wait for the folder to fill
	static void getNewMessages(CTPanelFolder folder, int count)
	{
		// Waits until no collection is running, so the press starts a new collection rather than
		// meeting a busy one.
		waitFor(() -> !CTProcess._process._outmailTransport._bThreadInGetMail, "collection idle");
		press(menu.getNewMessagesButton);
		waitFor(() -> folder.getNumberOfObjects() == count, folder.string() + " has " + count);
	}

	// the collection thread sleeps for the configured interval: end its sleep now
	static void timerRunsOut()
	{
		waitFor(() -> !CTProcess._process._outmailTransport._bThreadInGetMail, "collection idle");
		// Finds the collector thread by its name among all live threads; interrupting it ends its
		// sleep.
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			if (t.getName().equals("KeethaMail:GetMail"))
				t.interrupt();
		}
	}

	static BufferedImage image()
	{
		// Every call gives a new image painted white, so inked only sees what printing drew.
		BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.white);
		g.fillRect(0, 0, 612, 792);
		return image;
	}

	static boolean inked(BufferedImage image)
	{
		// Samples every second pixel in each direction; any pixel that is not opaque white counts
		// as ink.
		for (int x = 0; x < image.getWidth(); x += 2)
			for (int y = 0; y < image.getHeight(); y += 2)
				if (image.getRGB(x, y) != 0xffffffff)
					return true;
		return false;
	}

	static int indexOf(CTMessageFolderPanel panel, CTFolderObject object)
	{
		for (int row = 0; row < panel._tableView.getRowCount(); row++)
		{
			// Maps each view row through the sorter to its model index and compares the object by
			// identity. An object not listed fails the test.
			if (panel._dataModel.getObject(panel._sorter.getIndex(row)) == object)
				return row;
		}
		throw new AssertionError("not listed: " + object.getSubject());
	}

	static CTFolderSelectionTreeNode nodeOf(CTPanelFolder folder)
	{
		CTMailboxView view = ((CTViewManager)CTProcess._process.getViewManager())._ctMailboxView;
		javax.swing.JTree tree = all(view._tree, javax.swing.JTree.class).get(0);

		// The same tree search as show, but it returns the node instead of selecting it. A folder
		// missing from the tree fails the test.
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			Object node = tree.getPathForRow(row).getLastPathComponent();
			if (((javax.swing.tree.DefaultMutableTreeNode)node).getUserObject() == folder)
				return (CTFolderSelectionTreeNode)node;
		}
		throw new AssertionError("no tree node " + folder.string());
	}
}
