/*
 * Starts the program once for the whole class, creating a new user through the wizard, then checks
 * the main window's menus, views, option dialogs and printing. Standard error is copied into a
 * shared buffer so each test can insist that an action printed nothing, such as an exception
 * trace. Menu items are chosen on a later event-thread turn so that modal dialogs they open don't
 * block the test thread, and the test then finds and answers those windows by title. The active
 * bar is driven by synthetic mouse events at positions worked out from its groups and item
 * heights, read through reflection. The tests share one program and one user, so what one saves is
 * still there for the rest.
 */
package cylara.eAssistantLib;

import static cylara.CTTestRobot.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.CTTestProgram;
import cylara.common.CTActiveMenuBar;
import cylara.common.CTUser;
import cylara.common.CTView;
import cylara.ui.CTColorOptions;
import cylara.ui.CTJunkMailList;
import cylara.ui.CTMessage;
import cylara.ui.CTOutmailTransport;
import cylara.ui.CTProcess;
import cylara.ui.CTViewManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.mail.internet.MimeMessage;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// One program start (a new user through the wizard); the menus, views and options of the main window
public class CTMainWindowTest
{
	/**
	 * Data root returned by emailEdition for this class's program start.
	 */
	static String root;
	/**
	 * Everything written to stderr since the last newErrors call; writers on any thread and the
	 * reader lock on it.
	 */
	static ByteArrayOutputStream errors = new ByteArrayOutputStream();

	@BeforeAll
	static void start()
	{
		// The original stream is kept so output still reaches the console as well as the buffer.
		final PrintStream err = System.err;

		// what the program prints on stderr is kept as well, to find exceptions in it
		System.setErr(new PrintStream(new OutputStream()
		{
			// Each byte goes to both; writing under the same lock as newErrors means a byte lands
			// either before its read or after its reset, never lost between the two.
			public void write(int b) { err.write(b); synchronized (errors) { errors.write(b); } }
		}, true));
		root = CTTestProgram.emailEdition("main");
		CTTestProgram.launch();
		CTTestProgram.newUser("bob", "pw2", "localhost", "bob@example.com");
	}

	static String newErrors()
	{
		// The pause lets output from the last action arrive before the buffer is read.
		pause(300);
		synchronized (errors)
		{
			// Read and reset in one locked step, so each call returns only output since the
			// previous call; tests call it once first to throw away earlier output.
			String text = errors.toString();
			errors.reset();
			return text;
		}
	}

	static JMenuItem item(String menu, String item)
	{
		// The menu is matched by the resource text of its key, the item by its literal text; no
		// match throws AssertionError naming both.
		for (JMenu m : all(CTProcess._process.getJMenuBar(), JMenu.class))
		{
			if (m.getText().equals(CTProcess._resources.getString(menu)))
			{
				for (Object o : all(m.getPopupMenu(), JMenuItem.class))
				{
					if (item.equals(((JMenuItem)o).getText()))
						return (JMenuItem)o;
				}
			}
		}
		throw new AssertionError("no item " + item + " in " + menu);
	}

	// chooses a menu item as a user does; a modal dialog it opens does not hold the test
	static void choose(String menu, String text)
	{
		final JMenuItem i = item(menu, text);

		// invokeLater keeps a modal dialog the item opens from holding the test thread; the 300 ms
		// pause gives it time to appear.
		javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { i.doClick(); } });
		pause(300);
	}

	// the message box with the title (a dialog of the same title may be under it)
	static String answerBox(String title)
	{
		// Polls all windows every 100 ms for up to 20 seconds.
		long end = System.currentTimeMillis() + 20000;

		while (System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
			{
				// A window only counts if it holds a JOptionPane, so a plain dialog with the same
				// title is skipped.
				if (w.isShowing() && title.equals(titleOf(w)) && !all(w, JOptionPane.class).isEmpty())
				{
					JOptionPane pane = all(w, JOptionPane.class).get(0);
					String message = String.valueOf(pane.getMessage());

					// Clicks the pane's first button and returns its message, or fails listing the
					// shown titles.
					click(w, String.valueOf(all(pane, javax.swing.AbstractButton.class).get(0).getText()));
					return message;
				}
			}
			pause(100);
		}
		throw new AssertionError("no message box " + title + "; shown: " + shownTitles());
	}

	static CTViewManager views()
	{
		return (CTViewManager)CTProcess._process.getViewManager();
	}

	static void close(final Window w)
	{
		// WINDOW_CLOSING goes through the window's own close handling, as the title-bar close box
		// does.
		onEdt(new Runnable() { public void run() { w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)); } });
	}

	// a click on the active bar: press, the bar paints what is under the mouse, release
	static void clickBar(final int x, final int y)
	{
		final CTActiveMenuBar bar = CTProcess._process._activeBar;

		onEdt(new Runnable() { public void run() {
			bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
			// paintImmediately paints within this same event-thread task, before the release,
			// instead of a repaint queued to run after it.
			bar.paintImmediately(0, 0, bar.getWidth(), bar.getHeight());
			bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
			bar.paintImmediately(0, 0, bar.getWidth(), bar.getHeight());
		} });
	}

	static Object read(Object o, String name) throws Exception
	{
		// getDeclaredField only looks in the object's own class, not its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	// the bar's groups and items are package classes of cylara.common
	static Object call(Object o, String name, Object... args) throws Exception
	{
		// Takes the first declared method with the name and argument count; argument types aren't
		// checked, so overloads of equal length pick whichever comes first.
		for (Method m : o.getClass().getDeclaredMethods())
		{
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
			{
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		}
		throw new AssertionError("no method " + name);
	}

	// clicks the item with the caption: first the header of its group, then the item under it
	static void clickBarItem(String caption) throws Exception
	{
		CTActiveMenuBar bar = CTProcess._process._activeBar;
		// Group list and current index are private to the bar and read by reflection.
		Vector groups = (Vector)read(bar, "groups");
		// Clicks go down the middle of the bar.
		int x = bar._width / 2;

		for (int g = 0; g < groups.size(); g++)
		{
			Object group = groups.elementAt(g);
			int current = (Integer)read(bar, "currentGroup");
			// Headers are 20 px high: groups up to the current one stack from the top, later ones
			// from the bottom; e.g. with 5 groups, current 1 and height 400, group 1 is at y 30
			// and group 3 at 400 - 40 + 10 = 370.
			int y = (g <= current) ? g * 20 + 10 : bar._height - (groups.size() - g) * 20 + 10;

			for (int i = 0; i < (Integer)call(group, "getItemCount"); i++)
			{
				if (caption.equals(call(call(group, "itemAt", i), "getCaption")))
				{
					clickBar(x, y);
					// After its header is clicked the group is taken as current, so its items
					// start under header g and the earlier items' heights are added; e.g. group 1,
					// item 2, heights 30: y = 40 + 60, click at 116.
					y = (g + 1) * 20;
					for (int k = 0; k < i; k++)
						y += (Integer)call(call(group, "itemAt", k), "getHeight", bar.getFontMetrics((Font)read(bar, "itemFont")));
					clickBar(x, y + 16);
					return;
				}
			}
		}
		throw new AssertionError("no item " + caption + " on the active bar");
	}

	@Test
	public void everyViewFromTheViewMenuAndTheActiveBar() throws Exception
	{
		CTViewManager m = views();
		// Resource keys of the View menu items; shown holds the view each one should bring up, at
		// the same index.
		String[] items = { "Today", "Mailbox", "Calendar", "Contact", "Tasks", "Events", "Notes", "TrashCan" };
		CTView[] shown = { m._ctTodayView, m._ctMailboxView, m._ctCalendarView, m._ctContactView, m._ctTaskView,
						   m._ctEventsView, m._ctNotesView, m._ctTrashView };

		// Throws away output from before this test.
		newErrors();
		for (int i = 0; i < items.length; i++)
		{
			choose("View", CTProcess._resources.getString(items[i]));
			// An empty task waits until events queued before it, including the menu click, have
			// run.
			onEdt(new Runnable() { public void run() { } });
			assertSame(shown[i], m.getCurrentView(), items[i]);
			assertTrue(shown[i].isShowing(), items[i] + " is not shown");
			assertEquals("", newErrors(), items[i]);
		}

		// Bar captions differ from the menu keys, and the bar also has Favorites and Browser; bar
		// holds the expected view at each index.
		String[] captions = { "Today", "Mailbox", "Calendar", "Contacts", "Projects", "Events", "Notes", "TrashCan",
							  "Favorites", "Browser" };
		CTView[] bar = { m._ctTodayView, m._ctMailboxView, m._ctCalendarView, m._ctContactView, m._ctTaskView,
						 m._ctEventsView, m._ctNotesView, m._ctTrashView, m._ctFavoritesView, m._ctBrowserView };

		for (int i = 0; i < captions.length; i++)
		{
			clickBarItem(captions[i]);
			pause(300);
			assertSame(bar[i], m.getCurrentView(), captions[i]);
			assertTrue(bar[i].isShowing(), captions[i] + " is not shown");
			assertEquals("", newErrors(), captions[i]);
		}
		// the browser view shows the mini browser
		assertTrue(m._ctBrowserView.getComponentCount() > 0);
	}

	@Test
	public void userOptionsAreSavedAndReadBack()
	{
		choose("Options", CTProcess._resources.getString("UserOptions"));
		Window w = window("User Information");
		assertEquals("bob", field(w, "Login Name: ").getText());
		type(w, "City: ", "Springfield");
		type(w, "Mobile Phone: ", "555-0101");
		click(w, "Save");

		// Reads the stored user straight from storage; the unchanged password shows saving the
		// options kept it.
		CTUser user = new CTUser(null, "");
		user.setLoginName("bob");
		user.read(null, 0, false, null);
		assertEquals("Springfield", user.getCity());
		assertEquals("555-0101", user.getMobilePhone());
		assertEquals("pw2", user.getPassword());
	}

	@Test
	public void junkMailListAddDeleteDeleteAllKept()
	{
		choose("Options", CTProcess._resources.getString("JunkMailList"));
		Window w = window("Junk Mail List");
		// The second address includes a dash and a star.
		for (String a : new String[] { "spam@x.example", "a-b*c@y.example", "ads@z.example" })
		{
			type(w, 0, a);
			click(w, "Add");
		}
		final JList list = all(w, JList.class).get(0);
		// Selecting index 1 makes Delete remove the second address.
		onEdt(new Runnable() { public void run() { list.setSelectedIndex(1); } });
		click(w, "Delete");
		click(w, "Save");
		assertFalse(w.isShowing());

		// a new start reads what was saved
		CTJunkMailList read = new CTJunkMailList(null, CTProcess._user);
		assertEquals(Arrays.asList("spam@x.example", "ads@z.example"), read._junkList);
		assertTrue(read.find("ads@z.example;"));

		choose("Options", CTProcess._resources.getString("JunkMailList"));
		w = window("Junk Mail List");
		// Delete All then Save leaves an empty stored list.
		click(w, "Delete All");
		click(w, "Save");
		assertEquals(0, new CTJunkMailList(null, CTProcess._user)._junkList.size());
	}

	@Test
	public void aGroupIsExpandedToItsMembersWhenUsedAsARecipient() throws Exception
	{
		choose("Options", CTProcess._resources.getString("GroupListMgr"));
		Window w = window("Group List Manager");
		type(w, "New group", "team");
		click(w, "Add Group");
		type(w, "Member name", "Ann");
		type(w, "Member email", "ann@example.com");
		click(w, "Add Member");
		type(w, "Member email", "cy@example.com");
		click(w, "Add Member");
		// a second group with the same name is refused
		type(w, "New group", "team");
		click(w, "Add Group");
		assertTrue(answerBox("Group List Manager").contains("already exists"));
		click(w, "Close");

		assertTrue(CTProcess._process._groupList.isGroup("team"));
		// Port 3025 plus pid modulo 1000, between 3025 and 4024, so separate JVMs usually pick
		// different ports.
		GreenMail smtp = new GreenMail(new ServerSetup(3025 + (int)(ProcessHandle.current().pid() % 1000), "127.0.0.1", "smtp"));
		smtp.start();
		try
		{
			// The send is pointed at the local GreenMail server through the JavaMail port property
			// and the loopback host.
			System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
			CTProcess._process._outmail.setSMTPHostName("127.0.0.1");
			CTMessage message = new CTMessage("bob@example.com", "bob");
			message.setFrom("bob@example.com");
			message.setTO("team;dan@example.com");
			message.setCC("");
			message.setBCC("");
			message.setSubject("plan");
			message.setText("see you");
			// The team group is replaced by its two members and dan is kept, each followed by a
			// semicolon.
			assertEquals(1, CTOutmailTransport.sendMail(message, CTProcess._process, null));
			assertEquals("ann@example.com;cy@example.com;dan@example.com;", message.getTO());

			// Waits up to 10 seconds for three deliveries, one for each recipient address.
			assertTrue(smtp.waitForIncomingEmail(10000, 3));
			List<String> to = new ArrayList<String>();
			for (MimeMessage m : smtp.getReceivedMessages())
				to.add(m.getAllRecipients().length + ":" + m.getSubject());
			assertEquals(3, to.size());
		}
		finally
		{
			smtp.stop();
		}
	}

	@Test
	public void colorSettingsAreKept()
	{
		choose("Options", "Color Settings");
		Window w = window("Color Settings");
		// Kept to check that both a cancel and a save of another colour leave it as it was.
		Color old = CTProcess._process._colors._notesTableBackground;

		// a cancelled chooser keeps the colour
		click(w, "Notes Table Background");
		// The colour chooser dialog is titled selection panel.
		click(window("selection panel"), "Cancel");
		assertEquals(old, CTProcess._process._colors._notesTableBackground);

		click(w, "Desktop");
		Window chooser = window("selection panel");
		final JColorChooser c = all(chooser, JColorChooser.class).get(0);
		onEdt(new Runnable() { public void run() { c.setColor(new Color(10, 20, 30)); } });
		click(chooser, "OK");
		click(w, "Save");
		// Saving shows a confirmation box, which is answered here.
		answerBox(CTProcess._resources.getString("ColorSettings"));

		// A fresh object read from the file shows what was stored.
		CTColorOptions read = new CTColorOptions();
		read.readFile();
		assertEquals(new Color(10, 20, 30), read._desktopColor);
		assertEquals(old, read._notesTableBackground);
	}

	@Test
	public void registerRefusesAKeyTheStartWouldRefuse()
	{
		// the key as typed: each character is 5 less than the key text; a key of two lines only
		choose("Help", CTProcess._resources.getString("Register"));
		Window w = window("Get Registeration Key");
		// The field at index 1 gets the shifted key text; the two-line key is refused with a
		// message box and the dialog stays open.
		type(w, 1, shift("XYZ2ABC\nann"));
		click(w, "Ok");
		assertEquals("Invalid registeration key.", answer("Invalid registeration key"));
		assertTrue(w.isShowing());
		// a key that is no product key
		type(w, 1, shift("XYZ7ABC\nann\nAcme\n42"));
		click(w, "Ok");
		// A longer key of four lines is refused with another message; Skip then closes the dialog
		// and no key is stored.
		answer("Invalid Registeration Key");
		click(w, "Skip");
		assertFalse(w.isShowing());
		assertNull(cylara.common.CTProductInfo._registerationKey);
	}

	static String shift(String key)
	{
		// Every character, newlines included, is lowered by 5; e.g. 'f' becomes 'a'.
		char[] c = key.toCharArray();
		for (int i = 0; i < c.length; i++)
			c[i] -= 5;
		return new String(c);
	}

	@Test
	public void aboutSupportHelpAndLicense()
	{
		choose("Help", CTProcess._resources.getString("About"));
		Window splash = null;
		// The About item shows a splash screen; the last one found showing is used.
		for (Window s : Window.getWindows())
			if (s instanceof cylara.common.CTSplashScreen && s.isShowing())
				splash = s;
		assertNotNull(splash, "no About screen");
		final Window about = splash;
		onEdt(new Runnable() { public void run() {
			// A click on the splash screen closes it.
			about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)); } });
		assertFalse(about.isShowing());

		choose("Help", CTProcess._resources.getString("ProductSupport"));
		Window mail = window(CTProcess._resources.getString("ProgramName") + " : New Message");
		boolean to = false;
		for (JTextField f : all(mail, JTextField.class))
			to |= f.getText().equals("support@vendor-site.example");
		assertTrue(to, "no support address");
		mail.dispose();

		choose("Help", CTProcess._resources.getString("ProductHelp"));
		Window help = window("eAssistant Help");
		help.dispose();

		choose("Help", CTProcess._resources.getString("ProductLicense"));
		click(window("eAssistant Licensing Agreement"), "I Agree");
		assertFalse(isShown("eAssistant Licensing Agreement"));
	}

	// the print dialogs are closed as a user would (no printer here: a message; else Cancel)
	static void closePrintDialog()
	{
		// Polls for up to 20 seconds; the first showing modal JDialog is taken, Cancelled if it's
		// a plain dialog, or answered as a message box if it holds a JOptionPane.
		long end = System.currentTimeMillis() + 20000;

		while (System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing() && ((JDialog)w).isModal())
				{
					if (all(w, JOptionPane.class).isEmpty())
						click(w, "Cancel");
					else
						answerBox(titleOf(w));
					return;
				}
			}
			pause(100);
		}
		throw new AssertionError("no print dialog");
	}

	@Test
	public void printSetupAndPrintTheCurrentView() throws Exception
	{
		choose("File", CTProcess._resources.getString("PrintSetup"));
		closePrintDialog();
		CTViewManager m = views();
		CTView[] printable = { m._ctMailboxView, m._ctCalendarView, m._ctContactView, m._ctTaskView, m._ctEventsView,
							   m._ctNotesView, m._ctTrashView, m._ctFavoritesView };

		newErrors();
		for (final CTView v : printable)
		{
			// The view is made current on the event thread so Print acts on it.
			onEdt(new Runnable() { public void run() { views().setCurrentView(v); } });
			choose("File", CTProcess._resources.getString("Print"));
			closePrintDialog();

			// the page the view hands to the printer job
			final BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
			final int[] result = new int[1];
			onEdt(new Runnable() { public void run() {
				Graphics2D g = page.createGraphics();
				g.setColor(Color.white);
				g.fillRect(0, 0, 612, 792);
				try
				{
					// Printing runs on the event thread; an exception is rethrown as
					// AssertionError so the test fails with its cause.
					result[0] = ((Printable)v).print(g, new PageFormat(), 0);
				}
				catch (Exception e)
				{
					throw new AssertionError(e);
				}
			} });
			// an empty list may give no page; the mailbox prints its header
			assertTrue(result[0] == Printable.PAGE_EXISTS || (v != m._ctMailboxView && result[0] == Printable.NO_SUCH_PAGE), v.getName());
			// Printing must not have written anything to stderr.
			assertEquals("", newErrors(), v.getName());
		}
	}
}
