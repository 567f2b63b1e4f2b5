package cylara.ui;

import static cylara.CTTestRobot.*;

import cylara.CTTestProgram;
import cylara.common.CTConnection;
import cylara.common.CTProgramUtil;
import cylara.common.CTUser;

import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;


import keetha.CTKeethaServer;

// eAssistant's Pro edition against the stand-in Keetha server, started in this JVM on a loopback address of its own
// (fresh root, admin login of the test); users are created as eAdmin creates them, with CTUser.saveFile over an
// admin connection; the program logs in through its system password dialog
public class CTProTestServer
{
	/**
	 * Also typed as the System Name at login.
	 */
	public static final String HOST = "127.0.0.6";

	public static String start(String name) throws Exception
	{
		// A new root per run from nanoTime; the trailing slash is there because callers append
		// "server" and "client/".
		final String root = new File("testdata/" + name + "-" + System.nanoTime()).getAbsolutePath() + "/";

		new File(root).mkdirs();
		System.setProperty("keetha.host", HOST);
		Thread t = new Thread(() -> {
			try
			{
				CTKeethaServer.main(new String[] { root + "server", "admin", "adminpw" });
			}
			catch (Exception e)
			{
				// A start failure is only printed; the loop below then fails after its deadline.
				e.printStackTrace();
			}
		}, "keetha");
		// A daemon thread, so the JVM can exit after the tests while the server still runs.
		t.setDaemon(true);
		t.start();

		// Polls port 8030 for up to 20 s: each try waits up to 500 ms to connect, then 100 ms
		// more.
		long end = System.currentTimeMillis() + 20000;
		while (true)
		{
			try (Socket s = new Socket())
			{
				s.connect(new InetSocketAddress(HOST, 8030), 500);
				break;
			}
			catch (Exception e)
			{
				if (System.currentTimeMillis() > end)
					throw new AssertionError("the stand-in server did not start: " + e);
				pause(100);
			}
		}
		return root;
	}

	// a user as eAdmin's user dialog saves it
	public static void createUser(String login, String password, String first, String last)
	{
		CTConnection admin = new CTConnection(HOST, 0, "KeethaAdmin", false);
		// A result of 0 is taken as a refused login.
		if (admin.login("admin", null) == 0)
			throw new AssertionError("admin login refused");

		CTUser user = new CTUser(admin, login);
		user.setLoginName(login);
		user.setPassword(password);
		user.setFirstName(first);
		user.setLastName(last);
		user.setEmail(login + "@example.com");
		user.saveFile(admin, null);
		admin.logout(null);
	}

	// a second user of the server: its own connection, logged in, and the user read as the program reads it
	public static class CTSecondUser
	{
		public CTConnection _connection;
		public CTUser _user;
	}

	public static CTSecondUser connect(String login)
	{
		CTSecondUser second = new CTSecondUser();

		second._connection = new CTConnection(HOST, 0, "KeethaMail", false);
		second._user = new CTUser(second._connection, login);
		second._user.setLoginName(login);
		second._user.read(second._connection, 0, true, null);
		if (second._connection.login(login, null) == 0)
			throw new AssertionError(login + " refused");
		return second;
	}

	// starts the Pro edition (product key stored) up to its system password dialog
	public static Window launch(String root)
	{
		Properties props = CTProgramUtil.getProperties(false, null);

		props.put("ProductName", "EAPro");
		props.put("RootDirectory", root + "client/");
		// The settings and the client folder are in place before the program starts.
		new File(root + "client/").mkdirs();
		CTTestProgram.launch();
		return window("Get Password");
	}

	public static void login(Window dialog, String login, String password)
	{
		type(dialog, "Login Name:", login);
		type(dialog, "Password:", password);
		type(dialog, "System Name:", HOST);
		click(dialog, "Login");
	}

}
