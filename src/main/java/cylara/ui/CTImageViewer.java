package cylara.ui;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

// Shows a fax image (.tif); ImageIO reads TIFF since JDK 9.
public class CTImageViewer extends JPanel
{
	private JLabel _imageLabel;

	public CTImageViewer()
	{
		setLayout(new BorderLayout());
		_imageLabel = new JLabel();
		_imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		_imageLabel.setVerticalAlignment(SwingConstants.TOP);
		add("Center", _imageLabel);
	}

	// Shows the image in localFile; title names it (tooltip, or the error text).
	public void displayImage(String localFile, String title, boolean flag)
	{
		BufferedImage image = null;
		try {
			image = ImageIO.read(new File(localFile));
		} catch (IOException e) {
			System.err.println("CTImageViewer: " + e);
		}

		if (image == null) {
			_imageLabel.setIcon(null);
			_imageLabel.setText("Unable to display " + title);
		}
		else {
			_imageLabel.setText(null);
			_imageLabel.setIcon(new ImageIcon(image));
		}
		_imageLabel.setToolTipText(title);
		revalidate();
		repaint();
	}
}
