/*
 * Borderless window, centred on screen, that shows a splash image inside a blue 5-pixel border
 * with product details and a status line drawn over it. The constructor loads the image, from the
 * applet code base's images folder or a local images directory, and waits until it is ready. It
 * then sizes the window from the image dimensions and shows it at once. Any mouse press, release
 * or click hides and disposes the window; setStatusText changes the status line.
 */
package cylara.common;

import cylara.ui.CTProcess;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

//======================================================================
public class CTSplashScreen extends Window implements MouseListener {

private Image	splashImage;  // Splash image
private int 	imgWidth; // Splash image width
private int		imgHeight; 	// Splash image height
private	String  imgName;
private static final int BORDERSIZE=5;
private static final Color BORDERCOLOR=Color.blue;
private CTProductInfo _productInfo;
private String _status;
private boolean		_bIsApplet = false;
Toolkit tk;

	public CTSplashScreen(Frame f, String name, CTProductInfo pInfo, boolean bIsApplet, URL codebase)
	{
		super(f);
		imgName = name;
		_bIsApplet = bIsApplet;
		_productInfo = pInfo;
		tk = Toolkit.getDefaultToolkit();
		// The image must load first, because showSplashScreen sizes the window from the imgWidth
		// and imgHeight that loading sets.
		splashImage=loadSplashImage(codebase);
		showSplashScreen();
		
		// Create window listener and register it with the
		// parent frame
		if (f != null) {
			// The registered listener reacts to no events, so the parent frame's state does not
			// affect the splash.
			f.addWindowListener(new WindowListener());
		}
		addMouseListener (this);
	}

	public Image loadSplashImage(URL codebase)
	{
		MediaTracker tracker=new MediaTracker(this);
		Image result = null;
		URL	imageBase = null;
		if(_bIsApplet){
			try{
				// A failed URL build is swallowed, leaving imageBase null for the getImage call.
				imageBase = new URL(codebase, "images/");
				
			}catch(Exception e){
			}
			result = CTProcess._process.getImage(imageBase,imgName);
		  } else {
		  	String filename = "images/" + imgName;
			result = tk.getImage(filename);			
		  }
		tracker.addImage(result, 0);
		try {
			// waitForAll blocks until the image has finished or failed, so the sizes read next are
			// known. After a failure they can be -1.
			tracker.waitForAll();} catch(Exception e) {
			e.printStackTrace();
		}
		imgWidth=result.getWidth(this);
		imgHeight=result.getHeight(this);
		return result;
	}

	public void showSplashScreen()
	{
		Dimension screenSize=tk.getScreenSize();
		setBackground(BORDERCOLOR);
		// Example: a 400x300 image gives a 410x310 window, placed at x=(1024-410)/2=307 and
		// y=(768-310)/2=229 on a 1024x768 screen.
		int w=imgWidth+(BORDERSIZE*2);
		int h=imgHeight+(BORDERSIZE*2);
		int x=(screenSize.width-w)/2;
		int y=(screenSize.height-h)/2;
		setBounds(x,y,w,h);
		setVisible(true);
	}

	public void paint(Graphics g)
	{
		// Text is drawn at fixed pixel positions over the image: product lines at x 50 and version
		// and notice lines at x 200.
		g.drawImage(splashImage,BORDERSIZE,BORDERSIZE, imgWidth, imgHeight, this);
		g.drawString(_productInfo.UserName(), 50, 80);
		
		g.drawString(_productInfo.CompanyName(), 50, 100);		
		g.drawString(_productInfo.SerialNumber(), 50, 120);		
		g.drawString(_productInfo._editionStr+" Edition", 50, 140);		
		// The status line appears only after setStatusText has supplied a non-null value.
		if ( _status != null ) {
			g.drawString(_status, 50, 160);
		}
		
		g.drawString(_productInfo.Version(), 200, 250);
		g.drawString("Copyright (c) 1998-2006", 200, 270);
		g.drawString("All rights reserved", 200, 290);
		g.drawString("Example Corp", 200, 310);
		g.drawString("P.O. Box 1000", 200, 330);
		g.drawString("Springfield, XX 00000, U.S.A", 200, 350);
		  
	}
	
	public void setStatusText(String status)
	{
		_status = status;
		repaint();
	}

	
	//------------------------------------------------------------------
	public void HideScreen()
	{		
		setVisible(false);					      
		dispose();
	}	
	//------------------------------------------------------------------
	public void DisplayScreen()
	{		
		setVisible(true);					      
	}	

	// inner class WindowListener
	class WindowListener extends WindowAdapter {

		public void windowActivated(WindowEvent we) {
			//window activated
		} // windowActivated()
	}

	public void mouseEntered(MouseEvent e){
	}

	public void mousePressed(MouseEvent e){
		// A single click delivers press, release and click, so HideScreen runs more than once.
		HideScreen();
	}

	public void mouseReleased(MouseEvent e){
		HideScreen();
	}

	public void mouseExited(MouseEvent e){
	}

	public void mouseClicked(MouseEvent e){
		HideScreen();
	}
}
