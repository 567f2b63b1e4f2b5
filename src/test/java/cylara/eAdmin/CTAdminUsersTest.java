/*
 * Drives the Users tab of the admin panel through its Swing UI, with one system added in start and
 * shared by every test through the static _system and _panel. The ordered tests build on one
 * another: a user is created, edited, sorted, found, given a class of service, and a second user
 * is deleted. Each test depends on the rows and stored records left by the tests before it. The
 * helpers find a login's row, open it with Enter, read the saved user back through the system's
 * connection, and press Save and then wait for the dialog to close.
 */
package cylara.eAdmin;

import static cylara.CTTestRobot.*;
import static cylara.eAdmin.CTAdminTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.common.CTCOS;
import cylara.common.CTFolder;
import cylara.common.CTUser;
import cylara.ui.CTProcess;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

// the Users tab of a system on the stand-in server; the tests build on each other in order
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(120)
public class CTAdminUsersTest
{
	/**
	 * The first system in the list after start adds one; stored reads users through its
	 * _connection.
	 */
	static CTKeethaSystemConfig _system;
	static CTUserPanel _panel;

	/**
	 * Runs once before all tests. The tab must be shown before the user panel is taken from
	 * panel(), so the order of these steps matters.
	 */
	@BeforeAll
	public static void start()
	{
		startAndLogin("users");
		addSystem("Lab");
		_system = selectSystem(0);
		showTab(CTSystemPanel.USERS_TAB);
		_panel = panel()._userPanel;
	}

	// the table row (as shown) of a login, -1 if none
	private static int row(String login)
	{
		// Compares column 1, the login column, of each row as the view shows it, so after
		// sortByHeader reorders the rows the result follows the sort.
		for (int row = 0; row < _panel._usersTable.getRowCount(); row++)
			if (login.equals(_panel._usersTable.getValueAt(row, 1)))
				return row;
		// The -1 lets callers test for absence, as deleteUser does with row(login) < 0.
		return -1;
	}

	private static void open(String login)
	{
		int row = row(login);
		// The row is selected on the event thread first so that the Enter key, sent next, acts on
		// this login's row.
		onEdt(() -> _panel._usersTable.setRowSelectionInterval(row, row));
		key(_panel._usersTable, KeyEvent.VK_ENTER);
	}

	private static CTUser stored(String login)
	{
		// Builds an empty user with only the login set and reads it through the system connection
		// on the event thread. A read result of 0 counts as found and any other result gives null,
		// which is how deleteUser shows the user is gone.
		return edt(() -> {
			CTUser user = new CTUser(_system._connection, "");
			user.setLoginName(login);
			return user.read(_system._connection, 0, true, null) == 0 ? user : null;
		});
	}

	private static void save(Window w)
	{
		click(w, "Save");
		// Waiting for the dialog to hide means the assertions that follow see the table and the
		// stored record after the save has run.
		waitFor(() -> !w.isShowing(), "closed dialog");
	}

	@Test @Order(1)
	public void createUserFromAnEmptyRow()
	{
		// The admin login is in row 0 and row 1 is the empty row, whose double click opens a blank
		// dialog for a new user.
		assertEquals(0, row(ADMIN));
		onEdt(() -> _panel._usersTable.setRowSelectionInterval(1, 1));
		doubleClick(_panel._usersTable);
		// a login that exists is refused; the dialog then closed by its window saves nothing
		Window refused = window("User Information");
		type(refused, "Login Name: ", ADMIN);
		click(refused, "Save");
		// answer reads the message of the dialog with this title, here the refusal of a duplicate
		// login.
		assertEquals("Invalid login name, user already exists", answer("Unable to create user"));
		// Closing through a WINDOW_CLOSING event rather than Cancel checks that this path also
		// leaves row 1 blank.
		onEdt(() -> refused.dispatchEvent(new WindowEvent(refused, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> !refused.isShowing(), "closed dialog");
		assertEquals("", _panel._usersTable.getValueAt(1, 1));

		// Row 1 is still selected, so the second double click opens a fresh dialog on the same
		// empty row.
		doubleClick(_panel._usersTable);
		Window w = window("User Information");
		type(w, "First Name: ", "Bob");
		type(w, "Login Name: ", "bob");
		type(w, "Password: ", "b1");
		type(w, "Verify: ", "b1");
		type(w, "Extension: ", "201");
		save(w);
		// Column 2 holds the extension. Both the table and the stored record are checked, so a
		// save that only updated the view would fail.
		assertEquals("201", _panel._usersTable.getValueAt(row("bob"), 2));
		assertEquals("Bob", stored("bob").getFirstName());
	}

	@Test @Order(2)
	public void editExistingUser()
	{
		open("bob");
		Window w = window("User Information");
		// An existing user's login is read only, so only the extension changes and row() still
		// finds the login.
		assertFalse(field(w, "Login Name: ").isEditable());
		type(w, "Extension: ", "202");
		save(w);
		assertEquals("202", _panel._usersTable.getValueAt(row("bob"), 2));
		assertEquals("202", stored("bob").getExtension());
	}

	@Test @Order(3)
	public void sortByHeader()
	{
		JTableHeader header = _panel._usersTable.getTableHeader();
		// Five pixels inside the login column's header rectangle, at y 5, so the synthetic clicks
		// land on column 1.
		int x = header.getHeaderRect(1).x + 5;
		// After two clicks the user created in test 1 is first, the admin second and the empty row
		// is row 2.
		for (int i = 0; i < 2; i++)
			onEdt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, 5, 1, false)));
		assertEquals(0, row("bob"));
		assertEquals(1, row(ADMIN));
		assertEquals("", _panel._usersTable.getValueAt(2, 1));
		// A third click flips the order back, so the admin login is row 0 again.
		onEdt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, 5, 1, false)));
		assertEquals(0, row(ADMIN));
	}

	@Test @Order(4)
	public void findExistingAndNewUser()
	{
		onEdt(() -> _panel._loginId.setText("bob"));
		// Find looks up the login typed in _loginId. It is pressed through later, as is every
		// press here that brings up a dialog, while pressNow is used for presses that open none.
		later(_panel._findButton::doClick);
		Window w = window("User Information");
		assertEquals("Bob", field(w, "First Name: ").getText());
		click(w, "Cancel");

		// an unknown login opens a new user, which then shows in the table
		onEdt(() -> _panel._loginId.setText("zed"));
		later(_panel._findButton::doClick);
		w = window("User Information");
		assertEquals("zed", field(w, "Login Name: ").getText());
		type(w, "Password: ", "z1");
		type(w, "Verify: ", "z1");
		save(w);
		// The new login is both in the table and stored, so deleteUser can remove it later.
		assertTrue(row("zed") >= 0);
		assertNotNull(stored("zed"));
	}

	@Test @Order(5)
	public void classOfServiceNewSaveChoose()
	{
		// Save without a name while no COS exists yet: the check's message
		pressNow(_panel._newCOSButton);
		// Saving with an empty name brings up the message titled Enter COS name, which answer
		// reads.
		later(_panel._saveCOSButton::doClick);
		assertEquals("Invalid COS name", answer("Enter COS name"));

		// Each pair is a class name and its maximum message count, saved in this order, so the
		// first becomes item 0 and the second item 1.
		String[][] classes = { { "Gold", "100" }, { "Silver", "50" } };
		for (String[] c : classes)
		{
			pressNow(_panel._newCOSButton);
			onEdt(() -> {
				// typed into the combo's editor and taken as its item, as Enter or leaving the field does
				_panel._cosNameCombo.getEditor().setItem(c[0]);
				_panel._cosNameCombo.actionPerformed(new ActionEvent(_panel._cosNameCombo.getEditor(), 0, ""));
				_panel._maxMessagesField.setText(c[1]);
			});
			pressNow(_panel._saveCOSButton);
		}
		// saved once more, Silver stays once in the list
		pressNow(_panel._saveCOSButton);
		// New COS with Silver still selected: the name is the blanked editor's
		pressNow(_panel._newCOSButton);
		later(_panel._saveCOSButton::doClick);
		assertEquals("Invalid COS name", answer("Enter COS name"));
		// Still two items after the repeated save and the refused blank one, so neither of them
		// added an entry.
		assertEquals(2, _panel._cosNameCombo.getItemCount());
		// The classes are read back from storage as a folder, where the second object carries the
		// name and count saved for it.
		CTFolder stored = load(18, 1000, "cos");
		assertEquals(2, stored.getNumberOfObjects());
		assertEquals("Silver", ((CTCOS)stored.getNth(1))._COSName);
		assertEquals(50, ((CTCOS)stored.getNth(1))._maxMessages);

		// Picking an item fills _maxMessagesField from that class: index 0 shows 100 and index 1
		// shows 50.
		onEdt(() -> _panel._cosNameCombo.setSelectedIndex(0));
		assertEquals("100", _panel._maxMessagesField.getText());
		onEdt(() -> _panel._cosNameCombo.setSelectedIndex(1));
		assertEquals("50", _panel._maxMessagesField.getText());
	}

	@Test @Order(6)
	public void userKeepsTheChosenClassOfService()
	{
		open("bob");
		CTUserDialog d = (CTUserDialog)window("User Information");
		// The user dialog starts on class index 0. Choosing 1 is stored in the user's _cos field
		// as that index.
		assertEquals(0, d._cosNameCombo.getSelectedIndex());
		onEdt(() -> d._cosNameCombo.setSelectedIndex(1));
		save(d);
		assertEquals(1, stored("bob")._cos);

		// Reopening checks that the dialog loads the saved index back, as the class name and its
		// message count.
		open("bob");
		CTUserDialog again = (CTUserDialog)window("User Information");
		assertEquals("Silver", again._cosNameCombo.getSelectedItem());
		assertEquals("50", again._maxMessagesField.getText());
		click(again, "Cancel");
	}

	@Test @Order(7)
	public void deleteUser()
	{
		// Taken into a local before the lambda, which needs an effectively final value.
		int row = row("zed");
		onEdt(() -> _panel._usersTable.setRowSelectionInterval(row, row));
		// Delete on the selected row removes the user. The wait covers the table being updated
		// after the key press.
		key(_panel._usersTable, KeyEvent.VK_DELETE);
		waitFor(() -> row("zed") < 0, "zed removed from the table");
		// The removal is checked in three places: the user's directory under _root, the stored
		// record, and the stored Users folder, which is left with two objects.
		assertFalse(new File(_root, "user/zed").exists());
		assertNull(stored("zed"));
		assertEquals(2, load(20, 1002, "Users").getNumberOfObjects());
	}
}
