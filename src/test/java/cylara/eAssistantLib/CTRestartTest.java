/*
 * Runs the program twice, each time in a child JVM of its own, because Exit ends the JVM, and both
 * times in a fresh temporary home. The test copies the working directory into that home, puts a
 * fake xdg-open first on the PATH that appends each address to urls.txt, and then starts the
 * children through main. The first child creates a user, opens two help pages, adds a junk address
 * without saving and deletes the user's drawer files before Exit. Between the runs the parent
 * checks the recorded addresses and that Exit wrote the files again. The second child must log
 * that user in with the junk list restored, and both children must exit with 0.
 */
package cylara.eAssistantLib;

import static cylara.CTTestRobot.*;
import static cylara.eAssistantLib.CTMainWindowTest.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.CTTestProgram;
import cylara.common.CTProgramUtil;
import cylara.common.CTUser;
import cylara.ui.CTJunkMailList;
import cylara.ui.CTProcess;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

// Two starts of the program, each in a JVM of its own (Exit ends the JVM), in a home of their own:
// a new user fills the junk list and exits; the next start logs that user in
public class CTRestartTest
{
	@Test
	public void exitSavesAndTheUserLogsInLater() throws Exception
	{
		// Created inside the working directory with prefix home, which is why the copy skips names
		// starting with home.
		Path home = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "home");
		// The trailing slash is needed because paths are built as root + "user/...".
		String root = home.resolve("data").toString() + "/";
		Path urls = home.resolve("urls.txt");
		Path bin = Files.createDirectories(home.resolve("bin"));

		// the home: images, media, spelling, but no KeethaMail.ini; the desktop browser only notes the address
		try (Stream<Path> files = Files.list(new File("").getAbsoluteFile().toPath()))
		{
			for (Path p : (Iterable<Path>)files::iterator)
			{
				String name = p.getFileName().toString();
				// The ini file, testdata and every home directory, this one included, are left
				// out.
				if (!name.equals("KeethaMail.ini") && !name.equals("testdata") && !name.startsWith("home"))
					copy(p, home.resolve(name));
			}
		}
		Path open = bin.resolve("xdg-open");
		// The script appends its first argument to urls.txt; with bin first on the child's PATH it
		// stands in for the desktop launcher.
		Files.write(open, ("#!/bin/sh\necho \"$1\" >> " + urls + "\n").getBytes(StandardCharsets.UTF_8));
		open.toFile().setExecutable(true);

		// Exit code 0 means Exit ended the child; main uses 2 for an exception and 3 when Exit
		// didn't end it.
		assertEquals(0, run(home, bin, "first", root), "the first start did not end through Exit");

		// Company and Online Support opened their pages
		assertEquals(Arrays.asList("http://www.vendor-site.example", "http://www.vendor-downloads.example/devhound.exe"),
					 Files.readAllLines(urls));
		// Exit wrote the drawers and the junk list again
		for (String f : new String[] { "folderList.mbx", "projects.mbx", "notebook.mbx", "junk.lst" })
			assertTrue(new File(root + "user/carol/" + f).length() > 0, f);
		// Points this JVM at the child's root so the junk list is read from its files.
		CTProgramUtil.getProperties(false, null).put("RootDirectory", root);
		CTUser carol = new CTUser(null, "");
		carol.setLoginName("carol");
		assertEquals(Arrays.asList("junk@spam.example"), new CTJunkMailList(null, carol)._junkList);

		assertEquals(0, run(home, bin, "later", root), "the second start did not end through Exit");
	}

	static void copy(Path from, Path to) throws IOException
	{
		// Files.walk gives each directory before its contents, so directories exist before files
		// are copied into them; Files.copy fails if a target already exists.
		try (Stream<Path> all = Files.walk(from))
		{
			for (Path p : (Iterable<Path>)all::iterator)
			{
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(t);
				else
					Files.copy(p, t);
			}
		}
	}

	static int run(Path home, Path bin, String phase, String root) throws Exception
	{
		// Under Maven Surefire the test class path is in surefire.test.class.path; otherwise the
		// JVM's own class path is used.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// The child runs this class's main with the phase and the root as arguments.
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
											   "-cp", cp, CTRestartTest.class.getName(), phase, root);
		File log = home.resolve(phase + ".log").toFile();

		// Working directory is the home, so the relative urls.txt in first() and in the script
		// resolve there.
		pb.directory(home.toFile());
		pb.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
		pb.redirectErrorStream(true);
		pb.redirectOutput(log);
		Process p = pb.start();
		// A child still running after 120 seconds is killed and the test fails with its log.
		if (!p.waitFor(120, TimeUnit.SECONDS))
		{
			p.destroyForcibly();
			fail(phase + " still running:\n" + new String(Files.readAllBytes(log.toPath())));
		}
		if (p.exitValue() != 0)
			System.out.println(new String(Files.readAllBytes(log.toPath())));
		return p.exitValue();
	}

	static void waitForLines(Path file, int n)
	{
		// Polls every 100 ms for 20 seconds; a read error, such as the file not yet existing, is
		// ignored and retried.
		long end = System.currentTimeMillis() + 20000;

		while (System.currentTimeMillis() < end)
		{
			try
			{
				if (Files.readAllLines(file).size() >= n)
					return;
			}
			catch (IOException e)
			{
			}
			pause(100);
		}
		throw new AssertionError("no page opened");
	}

	// the child JVM: the user's steps of one start, ended by File > Exit
	public static void main(String[] args)
	{
		try
		{
			if (args[0].equals("first"))
				first(args[1]);
			else
				later(args[1]);
			// Exit should end the JVM; if it's still alive after 30 seconds the child ends itself
			// with 3.
			choose("File", CTProcess._resources.getString("ExitEAssistant"));
			pause(30000);
			System.err.println("Exit did not end the program");
			System.exit(3);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			// Any failure in the steps prints its trace and exits with 2.
			System.exit(2);
		}
	}

	static void first(String root)
	{
		Properties props = CTProgramUtil.getProperties(false, null);
		// Properties are set before launch so the program starts as this edition with this root.
		props.put("ProductName", "EAEmail");
		props.put("RootDirectory", root);
		CTTestProgram.launch();
		CTTestProgram.newUser("carol", "pw3", "localhost", "carol@example.com");

		Path urls = new File("urls.txt").getAbsoluteFile().toPath();
		choose("Help", CTProcess._resources.getString("Company"));
		// Waiting for one line and then two keeps the two pages in the order asserted by the
		// parent.
		waitForLines(urls, 1);
		choose("Help", CTProcess._resources.getString("OnlineSupport"));
		waitForLines(urls, 2);

		// added to the junk list, not saved by the dialog: Exit saves it
		choose("Options", CTProcess._resources.getString("JunkMailList"));
		javax.swing.JDialog w = (javax.swing.JDialog)window("Junk Mail List");
		type(w, 0, "junk@spam.example");
		click(w, "Add");
		// The dialog is closed without Save, so only Exit can store the new address.
		close(w);

		// Deleting these files means the parent's non-empty checks show that Exit wrote them.
		for (String f : new String[] { "folderList.mbx", "projects.mbx", "notebook.mbx", "junk.lst" })
			new File(root + "user/carol/" + f).delete();
	}

	static void later(String root)
	{
		CTTestProgram.launch();
		// A wrong password gives a box titled by the InvalidPassword text with the
		// InvalidLoginName text as its message.
		CTTestProgram.login("carol", "wrong");
		assertEquals(CTProcess._resources.getString("InvalidLoginName"),
					 answerBox(CTProcess._resources.getString("InvalidPassword")));
		CTTestProgram.login("carol", "pw3");
		CTTestProgram.ready();

		assertEquals("carol", CTProcess._user.getLoginName());
		// the junk list and the drawers are back
		assertEquals(Arrays.asList("junk@spam.example"), CTProcess._process._junkList._junkList);
		assertNotNull(CTProcess._process._mailbox.getInbox());
	}
}
