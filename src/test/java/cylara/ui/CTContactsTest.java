/*
 * Drives the contacts area end to end on one program start, with one new user. Each ordered test
 * builds on the contacts the earlier ones left, so the tests can't run alone. For example, the
 * address book test picks "Bob Zeta", renamed in test 3, and "Carl Cole", restored in test 5. fill
 * and names are the common steps: fill types into the open contact editor, and names shows a
 * letter in the view and returns the names it lists.
 */
package cylara.ui;

import static cylara.CTTestRobot.*;
import static cylara.ui.CTPimTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.CTTestProgram;
import cylara.common.CTContact;
import cylara.common.CTFolderObject;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Contacts of the Email edition: one program start with a new user, the jobs in order
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CTContactsTest
{
	/**
	 * The contacts view, set once in start and read by every test.
	 */
	static CTContactView view;

	@BeforeAll
	static void start()
	{
		CTTestProgram.emailEdition("contacts");
		CTTestProgram.launch();
		CTTestProgram.newUser("cora", "pw", "localhost", "cora@example.com");
		press(menu().contactViewItem);
		// The view is read before the wait, so the wait checks that the menu press made this very
		// view current.
		view = views()._ctContactView;
		waitOnEdt(() -> views().getCurrentView() == view, "the contacts view");
	}

	static CTViewContactFrame fill(String first, String last, String email, String notes)
	{
		// Fills the contact editor showing at the moment and returns it, so the caller can press
		// its Save.
		CTViewContactFrame frame = shown(CTViewContactFrame.class);

		onEdt(() -> {
			frame._firstNameField.setText(first);
			frame._lastNameField.setText(last);
			frame._emailField.setText(email);
			frame._editor.setText(notes);
		});
		return frame;
	}

	static List<Object> names(String letter)
	{
		// Selecting the letter and redisplaying happen in one event-thread task, so _names is read
		// after the redisplay. "all" lists every contact of the current folder.
		onEdt(() -> { view._categoryList.setSelectedValue(letter, false); view.displayContacts(letter, false); });
		return get(() -> Arrays.asList(view._names));
	}

	@Test @Order(1)
	public void newContactFromTheMenuTheToolbarAndTheFrame()
	{
		press(menu().contactItem);
		waitOnEdt(() -> shownOf(CTViewContactFrame.class).size() == 1, "one contact frame");
		// The notes hold a misspelled word that test 6 later finds, replaces around and
		// spell-checks.
		press(fill("Alice", "Adams", "alice@example.com", "Met at the conferense").saveButton);

		press(menu().newButton);
		press(fill("Bob", "brown", "bob@example.com", "").saveButton);

		// the frame's File > New Contact opens one more frame, not two
		press(menu().newButton);
		CTViewContactFrame first = shown(CTViewContactFrame.class);
		press(first.newContactItem);
		waitOnEdt(() -> shownOf(CTViewContactFrame.class).size() == 2, "a second contact frame");
		// The half-second pause gives any extra frame time to appear before the count is checked
		// again.
		pause(500);
		assertEquals(2, shownOf(CTViewContactFrame.class).size());
		onEdt(() -> { first._firstNameField.setText("Dora"); first._lastNameField.setText("Adams"); });
		// Saving closes first, so the next fill finds the other frame as the one shown, and Carl
		// Cole goes into it.
		press(first.saveButton);
		press(fill("Carl", "Cole", "carl@example.com", "").saveButton);
		waitOnEdt(() -> shownOf(CTViewContactFrame.class).isEmpty(), "the frames to close");

		// sorted by last name, then first name, case ignored
		assertEquals(Arrays.asList("Alice Adams", "Dora Adams", "Bob brown", "Carl Cole"), names("all"));
	}

	@Test @Order(2)
	public void letterListsAndPersonalBusinessFolders()
	{
		assertEquals(Arrays.asList("Alice Adams", "Dora Adams"), names("A"));
		assertEquals(Arrays.asList("Bob brown"), names("B"));
		// A letter with no contacts gives an empty list.
		assertEquals(Arrays.asList(), names("Q"));

		// the letters show in the contact category colours
		java.awt.Component cell = get(() -> view._categoryList.getCellRenderer()
			.getListCellRendererComponent(view._categoryList, "Q", 17, false, false));
		// The renderer is asked directly for the "Q" cell at index 17, and its background must be
		// the contact category colour.
		assertEquals(CTProcess._process._colors._contactCategoryBackground, cell.getBackground());

		// Business holds no contacts until Eve is added. Switching the combo also switches
		// view._folder, which is checked below against the folder list's business contacts folder.
		onEdt(() -> view._folderCombo.setSelectedItem("Business"));
		assertEquals(Arrays.asList(), names("all"));
		press(menu().newButton);
		press(fill("Eve", "Ember", "eve@work.example", "").saveButton);
		assertEquals(Arrays.asList("Eve Ember"), names("all"));
		assertSame(CTProcess._process.getFolderList().getBContactFolder(), view._folder);

		onEdt(() -> view._folderCombo.setSelectedItem("Personal"));
		// Back in Personal, the four contacts from test 1 remain; Eve stays in Business.
		assertEquals(4, names("all").size());
	}

	@Test @Order(3)
	public void editMovesTheContactToItsNewLetter()
	{
		// names("B") makes Bob the only row, so showObject(0) opens him.
		names("B");
		onEdt(() -> view.showObject(0));
		CTViewContactFrame frame = shown(CTViewContactFrame.class);
		onEdt(() -> { frame._lastNameField.setText("Zeta"); frame._cityField.setText("Oslo"); });
		press(frame.saveButton);
		waitOnEdt(() -> shownOf(CTViewContactFrame.class).isEmpty(), "the frame to close");

		// The new last name moves Bob from B to Z, and the new city shows in the view's own field.
		assertEquals(Arrays.asList(), names("B"));
		assertEquals(Arrays.asList("Bob Zeta"), names("Z"));
		assertEquals("Oslo", get(() -> view._cityField.getText()));

		// the edit is in the file: a fresh read of the folder finds it
		CTContactFolder reread = new CTContactFolder(null, null, null, 102, "Contact", CTProcess._user, false, 6);
		reread.checkAndLoadObjects(false);
		assertEquals("Zeta", ((CTContact)reread.getNth(3)).getLastName());
		// Alice's notes are still as typed in test 1, because the find, replace and spell steps
		// come in test 6.
		assertEquals("Met at the conferense", ((CTContact)reread.getNth(0)).getText(true));
	}

	@Test @Order(4)
	public void printOneLetterAndAll()
	{
		names("A");
		// _printIndex is reset before each print so the pages start at the first contact. There is
		// one page per contact: two for A, one for C and four for all of Personal.
		view._printIndex = 0;
		List<BufferedImage> pages = printPages(view);
		assertEquals(2, pages.size(), "one page per contact of the letter");
		assertTrue(hasInk(pages.get(1)));

		names("C");
		view._printIndex = 0;
		assertEquals(1, printPages(view).size());

		names("all");
		view._printIndex = 0;
		assertEquals(4, printPages(view).size());
	}

	@Test @Order(5)
	public void deleteToTrashAndRestore()
	{
		names("C");
		// Carl Cole is the only C contact, so row 0 selects him for the toolbar Delete.
		onEdt(() -> view._namesList.setSelectedIndex(0));
		press(menu().deleteButton);
		assertEquals(Arrays.asList(), names("C"));

		CTPanelFolder trash = CTProcess._process.getMailbox().getTrashCan();
		press(menu().trashViewItem);
		CTTrashView trashView = views()._ctTrashView;
		waitOnEdt(() -> views().getCurrentView() == trashView, "the trash view");
		JTable table = trashView._folderPanel._tableView;
		// Walks the trash table by view row, maps each row through the sorter to the model object
		// and compares its subject. The null check covers rows without an object, and -1 means not
		// found.
		int row = get(() -> {
			for (int r = 0; r < table.getRowCount(); r++)
				if ("Carl Cole".equals(trashView._folderPanel._dataModel.getObject(trashView._folderPanel._sorter.getIndex(r)) == null ? null
					: trashView._folderPanel._dataModel.getObject(trashView._folderPanel._sorter.getIndex(r)).getSubject()))
					return r;
			return -1;
		});
		assertTrue(row >= 0, "the contact is in the trash");
		onEdt(() -> table.setRowSelectionInterval(row, row));

		press(menu().restoreItem);
		// The restore dialog lists target folders; picking "Contact" and Ok returns Carl there,
		// which the C list and the trash scan below confirm.
		Window dialog = window(CTProcess._resources.getString("RestoreItemToFolder"));
		JList list = all(dialog, JList.class).get(0);
		onEdt(() -> list.setSelectedValue("Contact", false));
		click(dialog, "Ok");

		press(menu().contactViewItem);
		assertEquals(Arrays.asList("Carl Cole"), names("C"));
		for (int i = 0; i < trash.getNumberOfObjects(); i++)
			assertNotEquals("Carl Cole", trash.getNth(i).getSubject());
	}

	@Test @Order(6)
	public void contactFramePrintFindReplaceSpellMessageAndEmailTab() throws Exception
	{
		names("A");
		onEdt(() -> view.showObject(0));
		CTViewContactFrame frame = shown(CTViewContactFrame.class);

		// print: the contact's Printable, as the frame hands it to the printer job
		onEdt(() -> frame.saveContactInfo());
		// The contact's Printable is rendered directly after saveContactInfo, and it must give a
		// single page with something drawn on it.
		List<BufferedImage> pages = printPages(frame._contact);
		assertEquals(1, pages.size());
		assertTrue(hasInk(pages.get(0)));
		// The direction button must sit inside the frame's first toolbar.
		assertTrue(all(frame, javax.swing.JToolBar.class).get(0).isAncestorOf(frame.directionButton));

		press(frame.findItem);
		Window find = window("Find string");
		// type fills a dialog text field by index: 0 is the search string and 1 the replacement.
		type(find, 0, "conf");
		click(find, "Find");
		assertEquals("conf", get(() -> frame._editor.getSelectedText()));
		click(find, "Cancel");

		press(frame.replaceItem);
		Window replace = window("Find and replace string");
		javax.swing.JTextField findField = all(replace, javax.swing.JTextField.class).get(0);
		// The Find field's bottom edge must lie within its parent, so the field is not cut off by
		// the dialog layout.
		assertTrue(get(() -> findField.getY() + findField.getHeight() <= findField.getParent().getHeight()), "the Find field shows");
		type(replace, 0, "Met");
		type(replace, 1, "Seen");
		click(replace, "ReplaceAll");
		click(replace, "Cancel");
		// Replace All turns "Met" into "Seen" and leaves the misspelling for the spell check that
		// follows.
		assertEquals("Seen at the conferense", get(() -> frame._editor.getText()));

		press(frame.spellCheckButton);
		JSpellCheckDlg spell = shown(JSpellCheckDlg.class);
		assertEquals("conferense", get(() -> spell._wordField.getText()));
		assertEquals("conference", get(() -> spell._changeToField.getText()));
		click(spell, "Change");
		// After the one change, the checker reports completion in a message box titled Check
		// Spelling.
		assertEquals("The spelling check is complete.", message("Check Spelling"));
		assertEquals("Seen at the conference", get(() -> frame._editor.getText()));

		press(frame.newMessageButton);
		CTSendMessageFrame compose = shown(CTSendMessageFrame.class);
		// A new message started from the contact is addressed to the contact's email.
		assertEquals("alice@example.com", get(() -> compose._toField.getText()));
		closeAll(CTSendMessageFrame.class);

		press(frame.saveButton);
		waitOnEdt(() -> shownOf(CTViewContactFrame.class).isEmpty(), "the frame to close");

		// the Email tab lists the mails from the contact's address
		CTPanelFolder inbox = CTProcess._process.getMailbox().getNthFolder(0);
		// A mail from Alice goes straight into the first mailbox folder. The contact is reopened
		// so its Email tab is built with the mail in it, and column 3 of that tab's table holds
		// the subject.
		cylara.common.CTMessageObject mail = new cylara.common.CTMessageObject("alice@example.com", CTProcess._user.getLoginName(), null, CTProcess._user.getLoginName());
		mail.setFrom("alice@example.com");
		mail.setSubject("Hello from Alice");
		inbox.add(mail, false);
		onEdt(() -> view.showObject(0));
		CTViewContactFrame again = shown(CTViewContactFrame.class);
		JTabbedPane tabs = all(again, JTabbedPane.class).get(0);
		assertEquals("Email", tabs.getTitleAt(1));
		JTable mails = all((java.awt.Container)tabs.getComponentAt(1), JTable.class).get(0);
		assertEquals("Hello from Alice", get(() -> mails.getValueAt(0, 3)));
		press(again.saveButton);
		closeAll(CTViewContactFrame.class);
	}

	@Test @Order(7)
	public void addressBookOfTheComposeWindow()
	{
		// The compose window is built directly, and shown then finds it.
		onEdt(() -> new CTSendMessageFrame(CTProcess._process, "New Message", null, null));
		CTSendMessageFrame compose = shown(CTSendMessageFrame.class);

		// Each address book button adds the selected name's address to its field: To gets Alice,
		// Cc gets Carl and BCc gets Bob. contains allows other text around the addresses.
		press(compose._toButton);
		Window book = window("Select Addresses");
		JList names = all(book, JList.class).get(0);
		onEdt(() -> names.setSelectedValue("Alice Adams", false));
		click(book, "To");
		onEdt(() -> names.setSelectedValue("Carl Cole", false));
		click(book, "Cc");
		onEdt(() -> names.setSelectedValue("Bob Zeta", false));
		click(book, "BCc");
		click(book, "OK");

		assertTrue(get(() -> compose._toField.getText()).contains("alice@example.com"));
		assertTrue(get(() -> compose._ccField.getText()).contains("carl@example.com"));
		assertTrue(get(() -> compose._bcField.getText()).contains("bob@example.com"));
		closeAll(CTSendMessageFrame.class);
	}

	@Test @Order(8)
	public void importAnAddressBookWithColumnMapping() throws Exception
	{
		File csv = File.createTempFile("addresses", ".csv");
		// The header row names the columns offered in the mapping combos. Hal's Mail cell is
		// empty, yet his record still imports.
		Files.write(csv.toPath(), ("First,Last,Mail,Town\n"
			+ "\"Gina\",\"Gray\",\"gina@example.com\",\"Rome\"\n"
			+ "\"Hal\",\"Hunt\",,\"Nice\"\n").getBytes());

		onEdt(() -> new CTImportContact(CTProcess._process, csv.getPath()));
		CTImportContact importer = shown(CTImportContact.class);
		onEdt(() -> {
			// Each field's combo picks the CSV column that feeds it. Company has no mapping and
			// comes out as the empty string.
			importer._firstNameField.setSelectedItem("First");
			importer._lastNameField.setSelectedItem("Last");
			importer._emailField.setSelectedItem("Mail");
			importer._cityField.setSelectedItem("Town");
		});
		click(importer, "Continue");

		assertEquals(Arrays.asList("Gina Gray"), names("G"));
		// After names("G"), _contacts[0] is the first contact of that letter, here Gina.
		CTContact gina = view._contacts[0];
		assertEquals("gina@example.com", gina.getEmail());
		assertEquals("Rome", gina.getCity());
		assertEquals("", gina.getCompany());
		assertEquals(Arrays.asList("Hal Hunt"), names("H"));
		assertEquals("Nice", view._contacts[0].getCity());
	}

	@Test @Order(9)
	public void aFileThatDoesNotParseGivesTheCodesMessage() throws Exception
	{
		File csv = File.createTempFile("broken", ".csv");
		// The data row has four values against a two-column header, and this makes the import
		// stop.
		Files.write(csv.toPath(), "First,Last\n\"Ivy\",\"Ink\",\"extra\",\"columns\"\n".getBytes());
		int before = view._folder.getNumberOfObjects();

		// System.err is swapped for a buffer so the printed exception can be checked. The finally
		// block restores it even when an assertion fails.
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try
		{
			onEdt(() -> new CTImportContact(CTProcess._process, csv.getPath()));
			CTImportContact importer = shown(CTImportContact.class);
			onEdt(() -> importer._lastNameField.setSelectedItem("Last"));
			click(importer, "Continue");
			assertEquals("The import did not complete. Some records may not have been imported.", message("KeethaMail : Import File"));
			waitOnEdt(() -> shownOf(CTImportContact.class).isEmpty(), "the import window to close");
		}
		finally
		{
			System.setErr(err);
		}
		assertTrue(captured.toString().contains("ArrayIndexOutOfBoundsException"), captured.toString());
		// The folder count is unchanged, so nothing from the broken file was stored.
		assertEquals(before, view._folder.getNumberOfObjects());
	}
}
