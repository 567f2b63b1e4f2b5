/*
 * Test helpers that run work on the Swing event thread and read its results back, poll shown
 * windows until a condition or a titled message box appears, answer that box by its first button,
 * and print a Printable into images to check for marks. get is the base of waitOnEdt. message and
 * answer find and close option-pane boxes by walking a window's components with all. printPages
 * and hasInk are used together: pages are rendered on the event thread and then scanned for
 * non-white pixels.
 */
package cylara.ui;

import static cylara.CTTestRobot.*;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// Helpers of the contact, task, note, favorite and spell checking tests
class CTPimTestKit
{
	static CTViewManager views()
	{
		return (CTViewManager)CTProcess._process.getViewManager();
	}

	static CTMainMenu menu()
	{
		return (CTMainMenu)CTProcess._process._mainMenu;
	}

	/**
	 * Runs the callable directly when already on the event thread, otherwise through onEdt. Any
	 * exception it throws comes back wrapped in a RuntimeException.
	 */
	static <T> T get(final Callable<T> c)
	{
		// A one-slot array lets the anonymous runnable hand its result out. It is read after onEdt
		// returns, so this depends on onEdt waiting for the runnable to finish.
		final Object[] result = new Object[1];

		if (SwingUtilities.isEventDispatchThread())
		{
			try { return c.call(); } catch (Exception e) { throw new RuntimeException(e); }
		}
		onEdt(new Runnable() { public void run() { try { result[0] = c.call(); } catch (Exception e) { throw new RuntimeException(e); } } });
		return (T)result[0];
	}

	static void waitOnEdt(BooleanSupplier condition, String what)
	{
		// Polls every 100 ms for up to 20 seconds. Each check runs on the event thread through
		// get.
		long end = System.currentTimeMillis() + 20000;

		while (System.currentTimeMillis() < end)
		{
			if (get(() -> condition.getAsBoolean()))
				return;
			pause(100);
		}
		// The failure lists the titles of the windows shown at that moment, which makes a timeout
		// easier to diagnose.
		throw new AssertionError("timed out waiting for " + what + "; shown: " + shownTitles());
	}

	static <T extends Window> List<T> shownOf(Class<T> type)
	{
		// Only windows that are showing and are instances of the type are kept, in the order
		// Window.getWindows returns them. An empty list means none matched.
		List<T> found = new ArrayList<T>();

		for (Window w : Window.getWindows())
		{
			if (w.isShowing() && type.isInstance(w))
				found.add(type.cast(w));
		}
		return found;
	}

	// the message of a shown JOptionPane box with this title, closed with its first button
	static String message(String title)
	{
		// The title must match exactly, and the window must contain at least one JOptionPane. The
		// first such window found on a 100 ms poll wins.
		long end = System.currentTimeMillis() + 20000;

		while (System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && title.equals(titleOf(w)) && all(w, JOptionPane.class).size() > 0)
					return answer(w);
			}
			pause(100);
		}
		throw new AssertionError("no message box \"" + title + "\"; shown: " + shownTitles());
	}

	private static String answer(Window w)
	{
		JOptionPane pane = all(w, JOptionPane.class).get(0);
		// String.valueOf turns a null message into "null" and any other object into its toString.
		String text = String.valueOf(pane.getMessage());

		// The text is read before the press, because the first button closes the box.
		press(all(pane, javax.swing.JButton.class).get(0));
		return text;
	}

	static void closeAll(Class<? extends Window> type)
	{
		// Disposing runs on the event thread, over the windows that are showing when the runnable
		// executes.
		onEdt(() -> { for (Window w : shownOf(type)) w.dispose(); });
	}

	// prints every page of the Printable into images, as a printer job asks for them (each page twice)
	static List<BufferedImage> printPages(final Printable printable)
	{
		final List<BufferedImage> pages = new ArrayList<BufferedImage>();

		onEdt(new Runnable()
		{
			public void run()
			{
				// A default PageFormat sets the image size, cast down to whole pixels.
				PageFormat format = new PageFormat();

				for (int page = 0; page < 100; page++)
				{
					BufferedImage image = null;

					for (int pass = 0; pass < 2; pass++)
					{
						// Each pass gets a fresh white image, so only the second rendering of a
						// page is kept.
						image = new BufferedImage((int)format.getWidth(), (int)format.getHeight(), BufferedImage.TYPE_INT_RGB);
						Graphics2D g = image.createGraphics();
						g.setColor(java.awt.Color.white);
						g.fillRect(0, 0, image.getWidth(), image.getHeight());
						try
						{
							// The first page that is not PAGE_EXISTS ends the loop, leaving
							// exactly the existing pages in the list.
							if (printable.print(g, format, page) != Printable.PAGE_EXISTS)
								return;
						}
						catch (java.awt.print.PrinterException e)
						{
							throw new RuntimeException(e);
						}
						g.dispose();
					}
					pages.add(image);
				}
				// Reached only when pages 0 through 99 all exist.
				throw new AssertionError("more than 100 pages");
			}
		});
		return pages;
	}

	static boolean hasInk(BufferedImage image)
	{
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xffffff) != 0xffffff)
					return true;
		return false;
	}
}
