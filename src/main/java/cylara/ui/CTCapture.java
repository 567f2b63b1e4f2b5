package cylara.ui;

import java.awt.Desktop;
import java.io.File;

/** Video message capture (Record / Play / Stop of the message window).
 *  The JDK has no capture device, so recording is reported as unavailable;
 *  playing opens the captured file with the desktop player.
 */
public class CTCapture
{
	public static final String CAPTURE_FILE = "testcam.avi";

	public void record()
	{
		showError("No video capture device is available");
	}

	public void play()
	{
		File capture = new File(CAPTURE_FILE);

		if (!capture.exists())
		{
			showError("No recorded video: " + CAPTURE_FILE);
			return;
		}

		try
		{
			Desktop.getDesktop().open(capture);
		}
		catch (Exception e)
		{
			showError("Unable to play " + CAPTURE_FILE + "\n" + e.getMessage());
		}
	}

	public void stop()
	{
		// nothing is recorded, and playback runs in the desktop player
	}

	private void showError(String text)
	{
		if (CTProcess._messageBox != null)
			CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame, text, "Video");
		else
			System.err.println(text);
	}
}
