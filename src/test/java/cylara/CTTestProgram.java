package cylara;

import static cylara.CTTestRobot.*;

import cylara.common.CTProgramUtil;
import cylara.eAssistantLib.CTeAssistantProgram;
import cylara.ui.CTProcess;

import java.awt.Window;
import java.io.File;
import java.util.Properties;

// Starts eAssistant's Email edition as a user does, behind its product and trial checks: the test sets the
// product name in the program's properties (as the product key dialog stores it) and answers each dialog
public class CTTestProgram
{
	// a data root of its own for each test class; the working directory is the program's home (see pom.xml)
	public static String emailEdition(String name)
	{
		String root = new File("testdata/" + name + "-" + System.nanoTime()).getAbsolutePath() + "/";
		Properties props = CTProgramUtil.getProperties(false, null);

		new File(root).mkdirs();
		props.put("ProductName", "EAEmail");
		props.put("RootDirectory", root);
		return root;
	}

	// starts the program up to its login dialog (Email edition) or system password dialog (Pro edition); on a
	// later start in the same home the trial box and the registration dialog come first
	public static void launch()
	{
		CTeAssistantProgram.main(new String[0]);
		long end = System.currentTimeMillis() + 20000;

		while (!isShown("Enter Password") && !isShown("Get Password") && System.currentTimeMillis() < end)
		{
			if (isShown(CTProcess._resources.getString("KeethaMailTrial")))
				answer(CTProcess._resources.getString("KeethaMailTrial"));
			if (isShown("Get Registeration Key"))
				click(window("Get Registeration Key"), "Skip");
			pause(100);
		}
	}

	// New User at the login: licence, wizard, user information, mail connection and sending options
	public static void newUser(String login, String password, String smtpServer, String address)
	{
		Window w = window("Enter Password");
		click(w, "New User");
		click(window("eAssistant Licensing Agreement"), "I Agree");
		click(window(CTProcess._resources.getString("NewUserSetupWizard")), "Next");
		w = window("User Information");
		type(w, "First Name: ", "Test");
		type(w, "Last Name: ", login);
		type(w, "Login Name: ", login);
		type(w, "Password: ", password);
		type(w, "Verify: ", password);
		type(w, "Email: ", address);
		click(w, "Save");
		click(window(CTProcess._resources.getString("InternetEmailSetup")), "Next");
		click(window(titleOfMailConnection()), "Close");
		click(window(CTProcess._resources.getString("SendingEmail")), "Next");
		w = window("Sending Mail Options");
		type(w, 0, smtpServer);
		type(w, 1, address);
		click(w, "Save");
		ready();
	}

	public static String titleOfMailConnection()
	{
		long end = System.currentTimeMillis() + 20000;

		while (System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w.getClass().getSimpleName().equals("MailConnectionDialog"))
					return titleOf(w);
			}
			pause(100);
		}
		throw new AssertionError("no mail connection dialog; shown: " + shownTitles());
	}

	public static void login(String login, String password)
	{
		Window w = window("Enter Password");
		type(w, "Login Name:", login);
		type(w, "Password:", password);
		click(w, "Login");
	}

	// waits until the main window is built and the first mail check is done
	public static void ready()
	{
		long end = System.currentTimeMillis() + 60000;

		while (System.currentTimeMillis() < end)
		{
			if (CTProcess._process != null && CTProcess._process._statusBar != null
				&& CTProcess._resources.getString("Ready").equals(CTProcess._process._statusBar._text))
				return;
			pause(200);
		}
		throw new AssertionError("the program did not become ready; shown: " + shownTitles());
	}
}
