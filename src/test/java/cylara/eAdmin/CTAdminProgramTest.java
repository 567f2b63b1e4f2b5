/*
 * Runs eAdmin in the test JVM against a server started by CTAdminTestKit. Each user action is
 * checked by reading the result back from the server, not from the screen. JUnit order matters:
 * the login of test 1 is kept for the rest, and of the two systems test 3 adds only Lab is left
 * for the system and tree tests after it. Actions that open a modal dialog go through later and
 * their dialog is then found by title; the rest run through onEdt. The last test exits the
 * program.
 */
package cylara.eAdmin;

import static cylara.CTTestRobot.*;
import static cylara.eAdmin.CTAdminTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.common.CTFolder;
import cylara.common.CTPortConfig;
import cylara.common.CTUser;
import cylara.ui.CTProcess;

import java.awt.Dialog;
import java.awt.Window;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

// eAdmin's login, menus and system tree against the stand-in server; the tests build on each other in order
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(120)
public class CTAdminProgramTest
{
	@BeforeAll
	public static void start()
	{
		startServer("program");
		launch();
	}

	/**
	 * Reads the user record anew from the server on the event thread, so a saved dialog is checked
	 * by what was stored; a non-zero read result fails the assertion.
	 */
	private static CTUser readUser(String login)
	{
		return edt(() -> {
			CTUser user = new CTUser(CTProcess._keethaServerConnection, "");
			user.setLoginName(login);
			assertEquals(0, user.read(CTProcess._keethaServerConnection, 0, true, null));
			return user;
		});
	}

	@Test @Order(1)
	public void loginRefusesUnknownUserAndWrongPassword()
	{
		// an unknown login with an empty password matches the empty record the server answers with
		login("nobody", "");
		// answer also closes the message box, so the next login call can find the login dialog
		// again.
		assertEquals("Invalid login name or password", answer("Invalid login"));
		login(ADMIN, "wrong");
		assertEquals("Invalid login name or password", answer("Invalid login"));
		login(ADMIN, PASSWORD);
		// The main window counts as up once the view manager exists and the status bar reads
		// Ready.
		waitFor(() -> CTProcess._process != null && CTProcess._process._ctViewMgr != null
			&& "Ready".equals(CTProcess._process._statusBar._text), "the main window");
		assertEquals(ADMIN, CTProcess._user.getLoginName());
	}

	@Test @Order(2)
	public void userPreferenceIsSaved()
	{
		// Through later, because the menu item opens a modal dialog that would block
		// invokeAndWait.
		later(menu().editUserItem::doClick);
		Window w = window("User Information");
		type(w, "First Name: ", "Ada");
		click(w, "Save");
		waitFor(() -> !w.isShowing(), "closed dialog");
		assertEquals("Ada", readUser(ADMIN).getFirstName());
	}

	@Test @Order(3)
	public void manageSystemsNewSaveDelete()
	{
		addSystem("Lab");
		addSystem("Spare");
		// Systems appear under the root in the order they were added, so Spare is child 1.
		assertEquals(2, node().getChildCount());
		assertEquals("Spare", node(1).toString());

		later(menu().manageSystemsItem::doClick);
		Window w = window("Manage Keetha Systems");
		// Index 1 in the list is Spare, the same order as the tree, so only Lab with the test's
		// host remains stored.
		onEdt(() -> all(w, JList.class).get(0).setSelectedIndex(1));
		click(w, "Delete");
		click(w, "Close");
		CTFolder stored = load(9, 101, "keethasystems");
		assertEquals(1, stored.getNumberOfObjects());
		assertEquals(HOST, ((CTKeethaSystemConfig)stored.getNth(0)).getHostName());
	}

	@Test @Order(4)
	public void aboutShowsTheSplashScreen()
	{
		later(menu().aboutItem::doClick);
		waitFor(() -> CTProcess._process._splashScreen.isShowing(), "splash screen");
		// Stands in for the mouse press that hides the splash screen; the null event is what the
		// test passes.
		onEdt(() -> CTProcess._process._splashScreen.mousePressed(null));
		waitFor(() -> !CTProcess._process._splashScreen.isShowing(), "hidden splash screen");
	}

	@Test @Order(5)
	public void printSetupShowsThePageDialog()
	{
		later(menu().printSetupItem::doClick);
		// the page dialog, or the box that says there is no printer
		Dialog d = dialog(Dialog.class);
		for (AbstractButton b : all(d, AbstractButton.class))
			if ("OK".equals(b.getText()) || "Cancel".equals(b.getText()))
			{
				click(d, b.getText());
				break;
			}
		waitFor(() -> !d.isShowing(), "closed page dialog");
		// Passes only if a page format is set after either OK or Cancel.
		assertNotNull(menu().pageFormat);
	}

	@Test @Order(6)
	public void selectingASystemShowsItsState()
	{
		// Lab is at index 0 because test 3 deleted Spare.
		CTKeethaSystemConfig system = selectSystem(0);
		assertEquals("Lab", system.toString());
		assertEquals(1, system._systemUp);
		assertTrue(system._totalDiskSpace > 0 && system._freeDiskSpace <= system._totalDiskSpace);
		// A running system, with _systemUp at 1, shows the shutdown action on its button.
		assertEquals("Shutdown System", panel()._infoPanel._startButton.getText());
	}

	@Test @Order(7)
	public void usersOfTheTreePreviewEditSave()
	{
		// expanding "Users" reads every user of the server (1006, 1014 x n)
		DefaultMutableTreeNode users = node(0, 0);
		// The server was started with only the admin login, so the Users node has one child.
		assertEquals(1, (int)edt(users::getChildCount));
		DefaultMutableTreeNode admin = (DefaultMutableTreeNode)users.getChildAt(0);
		onEdt(() -> {
			select(admin);
			// With false the user is shown in the view; with true (below) it opens the User
			// Information dialog, which is why that call goes through later.
			view()._userListTree.displayUser(false);
		});
		assertEquals(ADMIN, view()._loginField.getText());

		later(() -> view()._userListTree.displayUser(true));
		Window w = window("User Information");
		type(w, "Last Name: ", "Lovelace");
		click(w, "Save");
		waitFor(() -> !w.isShowing(), "closed dialog");
		assertEquals("Lovelace", readUser(ADMIN).getLastName());
	}

	@Test @Order(8)
	public void portsConfigureStartStop()
	{
		DefaultMutableTreeNode ports = node(0, 1);
		assertEquals(24, (int)edt(ports::getChildCount));
		// Child 2 is the third port, which is why its dialog is titled "Port 3".
		onEdt(() -> select((DefaultMutableTreeNode)ports.getChildAt(2)));
		later(() -> view()._userListTree.displayUser(false));
		CTPortConfigDialog d = (CTPortConfigDialog)window("Port 3");
		assertEquals("Idle", d._status.getText());
		click(d, "Stop Port");
		// The status label changes after the click, so it is polled rather than read once.
		waitFor(() -> "Down".equals(d._status.getText()), "port down");
		click(d, "Start Port");
		waitFor(() -> "Idle".equals(d._status.getText()), "port idle");

		type(d, "Application Name:", "Voice Mail");
		onEdt(() -> d._enabled.setSelected(true));
		click(d, "Save");
		waitFor(() -> !d.isShowing(), "closed port dialog");
		// getNth(2) is the same third port that was edited above.
		CTPortConfig port = (CTPortConfig)load(12, 1000, "ports").getNth(2);
		assertEquals("Voice Mail", port.getApplicationName());
		assertTrue(port.isPortEnabled());
	}

	@Test @Order(9)
	public void exitLogsOut() throws Exception
	{
		// checkPermission allows everything, so installing this manager and the rest of the
		// program keep working; only checkExit refuses, which turns the program's System.exit into
		// a SecurityException.
		SecurityManager trap = new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		};
		System.setSecurityManager(trap);
		try
		{
			// The SecurityException from the exit reaches onEdt wrapped, is rethrown as an
			// AssertionError, and is swallowed below.
			onEdt(menu().exitItem::doClick);
		}
		catch (Throwable e)
		{
			// the exit that follows the logout
		}
		finally
		{
			// Cleared in finally, so exits later in the same JVM are not refused.
			System.setSecurityManager(null);
		}
		// The login is free again only if eAdmin logged out before exiting, so a non-zero answer
		// proves the logout.
		assertTrue(serverLogin(ADMIN) != 0);
	}
}
