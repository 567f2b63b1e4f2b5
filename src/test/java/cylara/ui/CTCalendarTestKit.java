/*
 * Shared helpers for the calendar-area tests. start brings up a fresh user, get and until read
 * Swing state on the event thread and poll it, and queued, render and menu reach into the running
 * program's scheduler, printing and main menu.
 */
package cylara.ui;

import static cylara.CTTestRobot.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.CTTestProgram;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

// Shared steps of the calendar area's tests: start behind the trial box, read on the event thread, wait
class CTCalendarTestKit
{
	// a new user in a data root of its own
	static void start(String root, String login)
	{
		CTTestProgram.emailEdition(root);
		CTTestProgram.launch();
		CTTestProgram.newUser(login, "pw", "localhost", login + "@example.com");
	}

	/**
	 * Gives local midnight today moved by days; for example, midnight(2) is 00:00:00.000 two days
	 * ahead. The time fields are zeroed before add, and add moves whole days across month ends.
	 */
	static Date midnight(int days)
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, days);
		return c.getTime();
	}

	// a time as the editor's combo boxes list it
	static String time(int hour, int minute)
	{
		// For example, time(0, 5) gives "12:05 " plus the AM text, and time(13, 30) gives "1:30 "
		// plus the PM text.
		return (hour % 12 == 0 ? 12 : hour % 12) + ":" + (minute < 10 ? "0" : "") + minute + " "
			+ CTProcess._resources.getString(hour < 12 ? "AM" : "PM");
	}

	static <T> T get(Callable<T> c)
	{
		List<T> result = new ArrayList<T>();
		// The value comes out through a list because the lambda can't assign a local. Checked
		// exceptions are rethrown wrapped in RuntimeException. get(0) needs the task to have
		// finished before it runs.
		Runnable r = () -> { try { result.add(c.call()); } catch (Exception e) { throw new RuntimeException(e); } };
		if (javax.swing.SwingUtilities.isEventDispatchThread())
			r.run();
		else
			onEdt(r);
		return result.get(0);
	}

	static void until(Callable<Boolean> c)
	{
		// Polls every 100 ms for up to 20 s, then asserts one last reading; on failure the message
		// lists the windows shown.
		long end = System.currentTimeMillis() + 20000;
		while (!get(c) && System.currentTimeMillis() < end)
			pause(100);
		assertTrue(get(c), "condition not met; shown: " + shownTitles());
	}

	static CTScheduleObject queued(String text)
	{
		// Iterates over a copy of the queue and returns the first entry with this text, or null if
		// there is none.
		for (Object o : new ArrayList<Object>(CTProcess._process._scheduler._scheduleQueue))
			if (((CTScheduleObject) o)._text.equals(text))
				return (CTScheduleObject) o;
		return null;
	}

	static int render(Printable p, int page) throws Exception
	{
		// Draws onto a 700 by 900 image with a default PageFormat, on the event thread; the result
		// is PAGE_EXISTS or NO_SUCH_PAGE.
		Graphics2D g = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).createGraphics();
		return get(() -> p.print(g, new PageFormat(), page));
	}

	static CTMainMenu menu()
	{
		return (CTMainMenu) CTProcess._process._mainMenu;
	}

	static void answerWith(String title, String button)
	{
		click(window(title), button);
	}

}
