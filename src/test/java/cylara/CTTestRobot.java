/*
 * Polls Window.getWindows() for a showing window matched by title or class, then walks that
 * window's component tree to find buttons and text fields. Each waiting lookup retries every 100
 * ms for up to 20 seconds, then fails with an AssertionError that lists the titles shown at that
 * moment. Text is written on the event thread and the caller waits for it. Button presses are
 * queued on the event thread and followed by a fixed pause.
 */
package cylara;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

// Drives the program's windows as a user would: finds a shown window by its title, fills its fields, presses its buttons
public class CTTestRobot
{
	public static Window window(String title)
	{
		long end = System.currentTimeMillis() + 20000;

		while (System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
			{
				// Only showing windows count, so a hidden or disposed window with the same title
				// is skipped; the first match in getWindows order wins.
				if (w.isShowing() && title.equals(titleOf(w)))
					return w;
			}
			pause(100);
		}
		throw new AssertionError("no window \"" + title + "\"; shown: " + shownTitles());
	}

	public static boolean isShown(String title)
	{
		for (Window w : Window.getWindows())
		{
			if (w.isShowing() && title.equals(titleOf(w)))
				return true;
		}
		return false;
	}

	public static String titleOf(Window w)
	{
		if (w instanceof JDialog)
			return ((JDialog)w).getTitle();
		if (w instanceof JFrame)
			return ((JFrame)w).getTitle();
		// Any window that is neither a JDialog nor a JFrame, such as a java.awt.FileDialog, gets
		// an empty title and so never matches a non-empty title.
		return "";
	}

	public static List<String> shownTitles()
	{
		List<String> titles = new ArrayList<String>();

		for (Window w : Window.getWindows())
		{
			if (w.isShowing())
				titles.add(titleOf(w));
		}
		return titles;
	}

	/**
	 * Depth-first and pre-order: a component comes before its own descendants, and field and
	 * type(index) rely on that order.
	 */
	public static <T extends Component> List<T> all(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();

		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container)child, type));
		}
		return found;
	}

	public static AbstractButton button(Container c, String text)
	{
		for (AbstractButton b : all(c, AbstractButton.class))
		{
			// Exact, case-sensitive match; when two buttons share a text, the first in depth-first
			// order is returned.
			if (text.equals(b.getText()))
				return b;
		}
		throw new AssertionError("no button \"" + text + "\"");
	}

	public static void click(Container c, String text)
	{
		press(button(c, text));
	}

	// presses a button or menu item as the user does, without waiting for a modal dialog it opens
	public static void press(final AbstractButton b)
	{
		// doClick runs later on the event thread, so a modal dialog it opens blocks that thread
		// and not the test; the 300 ms gives the dialog time to appear before the next lookup.
		SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
		pause(300);
	}

	public static void waitFor(java.util.function.BooleanSupplier condition, String what)
	{
		long end = System.currentTimeMillis() + 20000;

		// The condition is evaluated on the calling thread, and once more after the deadline
		// passes, so a condition that turns true during the last pause still passes.
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out: " + what + "; shown: " + shownTitles());
			pause(100);
		}
	}

	// the first shown window of that class
	@SuppressWarnings("unchecked")
	public static <T extends Window> T shown(Class<T> type)
	{
		long end = System.currentTimeMillis() + 20000;

		while (System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && type.isInstance(w))
					return (T)w;
			}
			pause(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + "; shown: " + shownTitles());
	}

	// fills the n-th text field of the window
	public static void type(Container c, int index, final String text)
	{
		// The index counts every JTextComponent in depth-first order, including password fields
		// and text areas.
		final JTextComponent field = all(c, JTextComponent.class).get(index);

		onEdt(new Runnable() { public void run() { field.setText(text); } });
	}

	// fills the text field that follows the label with the given text
	public static void type(Container c, String label, final String text)
	{
		final JTextComponent field = field(c, label);

		onEdt(new Runnable() { public void run() { field.setText(text); } });
	}

	public static JTextComponent field(Container c, String label)
	{
		boolean found = false;

		for (Component child : all(c, Component.class))
		{
			// Once the label is seen, found stays true, so the next text component in depth-first
			// order is returned even if other labels come between. The label must match exactly,
			// including a trailing space as in "First Name: ".
			if (child instanceof javax.swing.JLabel && label.equals(((javax.swing.JLabel)child).getText()))
				found = true;
			else if (found && child instanceof JTextComponent)
				return (JTextComponent)child;
		}
		throw new AssertionError("no field after \"" + label + "\"");
	}

	// the text of a shown message box, which is then closed with its first button
	public static String answer(String title)
	{
		Window w = window(title);
		JOptionPane pane = all(w, JOptionPane.class).get(0);
		// The message is read before the click, while the pane is still open.
		String message = String.valueOf(pane.getMessage());

		click(w, String.valueOf(all(pane, AbstractButton.class).get(0).getText()));
		return message;
	}

	public static void onEdt(Runnable r)
	{
		try
		{
			// An exception thrown by r arrives wrapped by invokeAndWait and fails the test as an
			// AssertionError.
			SwingUtilities.invokeAndWait(r);
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	public static void pause(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}
}
