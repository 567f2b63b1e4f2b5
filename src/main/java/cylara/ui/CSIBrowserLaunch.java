package cylara.ui;

import java.awt.Desktop;
import java.net.URI;

public class CSIBrowserLaunch
{
	// opens the address in the desktop browser; errors are shown, never thrown
	public static void openURL(String url)
	{
		if (url == null || url.trim().length() == 0)
		{
			showError("No web address is set");
			return;
		}

		url = url.trim();

		try
		{
			if (Desktop.isDesktopSupported() &&
				Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(new URI(url));
			}
			else
			{
				// no desktop support: hand the address to the system opener
				new ProcessBuilder("xdg-open", url).start();
			}
		}
		catch (Exception e)
		{
			showError("Unable to open " + url + "\n" + e.getMessage());
		}
	}

	private static void showError(String text)
	{
		if (CTProcess._messageBox != null)
			CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame, text, "Browser");
		else
			System.err.println(text);
	}
}
