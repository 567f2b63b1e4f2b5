package cylara.eAdmin;

import static cylara.CTTestRobot.*;

import cylara.common.CTFolder;
import cylara.common.CTProgramUtil;
import cylara.ui.CTProcess;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

// Starts the stand-in Keetha server in the test's JVM and eAdmin behind its product and login checks, and drives eAdmin
public class CTAdminTestKit
{
	// the server and eAdmin meet on a loopback address of their own, so that runs side by side don't clash on 8030/8040
	public static final String HOST = System.getProperty("keetha.host", "127.0.0.5");
	public static final String ADMIN = "admin";
	/**
	 * "pw" plus 0 to 999, for example "pw417". The server gets it as the admin password, and login
	 * uses it.
	 */
	public static final String PASSWORD = "pw" + System.nanoTime() % 1000;
	public static File _root;

	public static void startServer(String name)
	{
		// Set again so that anything in this JVM reading keetha.host later sees HOST, even when
		// HOST came from the default.
		System.setProperty("keetha.host", HOST);
		// nanoTime gives each run a fresh root. writeCalls and the tests read and check files
		// below it.
		_root = new File("testdata/keetha-" + name + "-" + System.nanoTime()).getAbsoluteFile();
		Thread t = new Thread(() -> {
			try { keetha.CTKeethaServer.main(new String[] { _root.getPath(), ADMIN, PASSWORD }); }
			catch (Exception e) { e.printStackTrace(); }
		}, "keetha");
		// A daemon thread, so the server does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
		// The server counts as started once port 8030 accepts a connection. The probe socket is
		// closed at once.
		waitFor(() -> { try (Socket s = new Socket(HOST, 8030)) { return true; } catch (IOException e) { return false; } }, "the stand-in server");
	}

	// the product state as the product key dialog stores it, and the host in the login dialog's system field
	public static void launch()
	{
		// Both keys are put in before main runs.
		CTProgramUtil.getProperties(false, null).put("ProductName", "EAPro");
		CTProgramUtil.getProperties(false, null).put("Server", HOST);
		CTeAdminProgram.main(new String[0]);
	}

	public static void login(String login, String password)
	{
		Window w = window("Get Password");
		type(w, "Login Name:", login);
		type(w, "Password:", password);
		type(w, "System Name:", HOST);
		click(w, "Login");
	}

	public static void startAndLogin(String name)
	{
		startServer(name);
		launch();
		login(ADMIN, PASSWORD);
		// The view manager and a "Ready" status bar mark the main window as done starting.
		waitFor(() -> CTProcess._process != null && CTProcess._process._ctViewMgr != null
			&& "Ready".equals(CTProcess._process._statusBar._text), "the main window");
	}

	public static CTSystemView view()
	{
		return ((CTAdminViewManager)CTProcess._process.getViewManager())._ctSystemView;
	}

	public static CTSystemPanel panel()
	{
		return view()._systemDisplay._systemPanel;
	}

	public static CTAdminMainMenu menu()
	{
		return (CTAdminMainMenu)CTProcess._process._mainMenu;
	}

	// Tools > Manage Systems: a new system on the test's host
	public static void addSystem(String name)
	{
		later(menu().manageSystemsItem::doClick);
		Window w = window("Manage Keetha Systems");
		click(w, "New");
		type(w, "Keetha System Name:", name);
		type(w, "Server Hostname:", HOST);
		click(w, "Save");
		click(w, "Close");
	}

	// a click on the n-th system of the tree, as its mouse listener handles it
	public static CTKeethaSystemConfig selectSystem(int n)
	{
		CTUserListTree t = view()._userListTree;
		onEdt(() -> {
			select(node(n));
			// displayUser follows the selection as the mouse listener would. t._system is read
			// only after onEdt returns.
			t.displayUser(false);
		});
		return t._system;
	}

	/**
	 * A path of child indexes from the root. With no index the root itself is returned.
	 */
	public static DefaultMutableTreeNode node(int... path)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)view()._userListTree.treeModel.getRoot();
		for (int i : path)
			node = (DefaultMutableTreeNode)node.getChildAt(i);
		return node;
	}

	public static void select(DefaultMutableTreeNode node)
	{
		view()._userListTree.tree.setSelectionPath(new TreePath(node.getPath()));
	}

	public static void showTab(int index)
	{
		onEdt(() -> panel()._tabs.setSelectedIndex(index));
	}

	// a folder as the program loads it from the server
	public static CTFolder load(int type, int dirType, String name)
	{
		return edt(() -> {
			CTFolder f = new CTFolder(true, type, dirType, name, CTProcess._user.getLoginName(), CTProcess._keethaServerConnection,
				CTProcess._process._splashScreen, CTProcess._process._progressBar, false);
			f.checkAndLoadObjects(false);
			return f;
		});
	}

	public static <T> T edt(Callable<T> c)
	{
		AtomicReference<T> result = new AtomicReference<T>();
		// Checked exceptions are wrapped to pass through the Runnable. The result is read after
		// onEdt returns and is null when c returns null.
		onEdt(() -> { try { result.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); } });
		return result.get();
	}

	// for actions that open a modal dialog
	public static void later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
		// invokeLater returns at once, so a modal dialog opened by r does not hold the test. The
		// 300 ms give the dialog time to appear.
		pause(300);
	}

	public static void pressNow(AbstractButton b)
	{
		onEdt(b::doClick);
	}

	public static void doubleClick(JComponent c)
	{
		// clickCount 2 at (5, 5). It goes through later because a double click may open a modal
		// dialog.
		later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false)));
	}

	public static void key(JComponent c, int code)
	{
		later(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	public static Dialog dialog(Class<? extends Dialog> type)
	{
		AtomicReference<Dialog> found = new AtomicReference<Dialog>();
		// If several windows match, the last showing one wins.
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && type.isInstance(w))
					found.set((Dialog)w);
			return found.get() != null;
		}, type.getSimpleName());
		return found.get();
	}

	// answers the program's Save file dialog with the given file
	public static void saveAs(File file)
	{
		FileDialog fd = (FileDialog)dialog(FileDialog.class);
		onEdt(() -> {
			fd.setDirectory(file.getParent());
			fd.setFile(file.getName());
			// Hiding the modal FileDialog ends its wait, so the program's code after it runs with
			// the directory and file set here.
			fd.setVisible(false);
		});
		// the program writes the file once the dialog is closed
		onEdt(() -> {});
	}

	// a page of a Printable rendered into an image (as a printer would get it), or null past the last page
	public static BufferedImage page(Printable p, int index) throws Exception
	{
		PageFormat pf = new PageFormat();
		// The default PageFormat size in points, at one pixel per point. The white fill lets ink
		// count only what print draws.
		BufferedImage image = new BufferedImage((int)pf.getWidth(), (int)pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		return p.print(g, pf, index) == Printable.PAGE_EXISTS ? image : null;
	}

	public static int ink(BufferedImage image)
	{
		int n = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xffffff) != 0xffffff)
					n++;
		return n;
	}

	// call records as the phone system leaves them in the server's root: 380-byte records in etc/calls.rec
	public static void writeCalls(int count) throws IOException
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		// Today's midnight in seconds; milliseconds need no clearing, the division drops them.
		// Call i starts i*10 s later and lasts 5 s, so 150 calls end 1505 s after midnight.
		int midnight = (int)(c.getTimeInMillis() / 1000);
		new File(_root, "etc").mkdirs();
		// Per record: 4+16+16+4+4+4+64+256+4+4+4 = 380 bytes, with ints big-endian as
		// DataOutputStream writes them.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(_root, "etc/calls.rec"))))
		{
			for (int i = 1; i <= count; i++)
			{
				out.writeInt(i);
				out.write(field("555" + i, 16));
				out.write(field("201", 16));
				out.writeInt(2);
				out.writeInt(0);
				out.writeInt(1);
				out.write(field("201", 64));
				out.write(field("user" + i, 256));
				out.writeInt(midnight + i * 10);
				out.writeInt(midnight + i * 10 + 5);
				out.writeInt(0);
			}
		}
	}

	private static byte[] field(String s, int length)
	{
		byte[] b = new byte[length];
		// Zero-padded to length. The text must fit, or arraycopy throws.
		System.arraycopy(s.getBytes(), 0, b, 0, s.length());
		return b;
	}

	// a login of its own on the server (1023): non-zero when the login is free
	public static int serverLogin(String login) throws IOException
	{
		try (Socket s = new Socket(HOST, 8030))
		{
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			// The header ints are sent as they stand, followed by the login in a 100-byte field.
			for (int i : new int[] { 1023, 4, 1, 3, 1, 0 })
				out.writeInt(i);
			out.write(field(login, 100));
			DataInputStream in = new DataInputStream(s.getInputStream());
			// The first int of the reply is skipped and the second returned.
			in.readInt();
			return in.readInt();
		}
	}
}
