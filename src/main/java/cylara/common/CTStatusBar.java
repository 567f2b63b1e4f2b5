/*
 * Swing panel that draws a status message, an optional bolt icon and a 12-hour clock into an
 * offscreen image, then copies that image to the screen. A background thread started by start()
 * repaints every 20 seconds so the clock advances. setStatusText repaints at once and, when
 * permanent, also records the text. Releasing the mouse inside the message area opens a
 * CTStatusList dialog of the recorded messages. The first paint builds the buffer, fonts and
 * colours through start1; later paints rebuild the buffer only when the size changes.
 */
package cylara.common;

import cylara.ui.CTProcess;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;

//======================================================================
public class CTStatusBar extends JPanel implements MouseListener, MouseMotionListener, Runnable
{
    private Thread        _statusBarThread = null;
	/**
	 * Current drawing size, recalculated on every paint and never smaller than the size passed to
	 * the constructor.
	 */
	public int 			_height;
	public int 			_width;
	private int			_initialHeight;
	private int			_initialWidth;
	/**
	 * Vertical offset of the bar inside the panel. Mouse events above it are ignored, and y values
	 * are made relative to it.
	 */
	private int			_startY;
	private boolean		_start = false;
	private boolean		_boltOn;
	private Image		_boltImg;
	/**
	 * Right edge of the clickable message area, set on each paint to width - 100 + 80, which is
	 * width - 20; for example 580 for a width of 600.
	 */
	private int			_endSBButton;
	/**
	 * Permanent messages in the order they were set, duplicates included; passed to CTStatusList
	 * for display.
	 */
	private Vector		_statusMsgs;
	
	private Font		textFont;
	private Font		itemFont;
	private Color		groupBGColor;
	private Color		groupFGColor;
	private Color		groupHLColor;
	private Color		itemBGColor;
	private Color		panelBGColor;
	private Color		itemFGColor;
	private	URL			imageBase;
	
	/**
	 * -1 marks the pointer as outside the bar.
	 */
	private int 		mouseY				= -1;
	private int			mouseX				= -1;
	
	private boolean     mouseDown           = false;
	/**
	 * Created by createBufferImage; paint and update1 use them, so start1 must have built them
	 * first.
	 */
	public Graphics     offG;            // offscreen Graphics
	public Image        offImage;        // offscreen image
	public String		_text;
	
	
	private String[] day = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	private String[] month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec" };
	
	//------------------------------------------------------------------
    public void stop() 
    {
        // Ends the repaint thread and clears the field so that a later start() can create a new
        // one.
        if (_statusBarThread != null) {
            _statusBarThread.stop();
            _statusBarThread = null;
        }
    }
	
	//------------------------------------------------------------------
    public void start() 
    {
        // Only one thread exists at a time; repeated calls to start() keep the running one.
        if (_statusBarThread == null) { 
            _statusBarThread = new Thread(this); 
            _statusBarThread.setName("KeethaMail:StatusBar");
            _statusBarThread.start(); 
        }
    }

	//------------------------------------------------------------------
    public void run() 
    {
        // Loops until stop() is called; an interrupt only cuts the current 20-second sleep short.
        while (true)
			try {
				repaint();
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				continue;
			}
    }

    //------------------------------------------------------------------
    private Image _loadImage(CTProcess applet, String imageFilename){
    	// In applet mode the image comes from the code base's images folder, using the imageBase
    	// the constructor sets before this call. Otherwise it comes from a relative images
    	// directory through the toolkit.
    	if(CTProcess.isApplet()){
    		return applet.getImage(imageBase,imageFilename);
    	} else {
    		Toolkit t = applet.getToolkit();
    		String filename = "images/" + imageFilename;
    		return t.getImage(filename);
    	}
    }
    //------------------------------------------------------------------
	public CTStatusBar(int appletWidth, int appletHeight, int appletY)
	{
		_initialWidth 	= appletWidth;
		_height 		= appletHeight;
		_initialHeight	= appletHeight;
		_width 			= appletWidth;
		_startY			= appletY;
		
		
		// imageBase must be set before _loadImage is called below, since applet loading reads it.
		if(CTProcess.isApplet()){
			try{
				imageBase = new URL(CTProcess._process.getCodeBase(), "images/");
			}catch(Exception e){
			}
		}
		_boltOn = false;
		_boltImg = _loadImage(CTProcess._process, "trayBolt.gif");
		// Initial capacity 1000, growing by one slot each time the vector is full.
		_statusMsgs = new Vector<String>(1000,1);
		
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void paint(Graphics g) {
		// start1 does its setup only on the first call. update1 then draws into the buffer,
		// super.paint paints the panel normally, and the buffer is drawn over it last so it stays
		// visible.
		start1();
		update1(g);
		super.paint(g);
		g.drawImage(offImage,0 ,0 ,CTProcess._process); 
	}
	
	public void update1(Graphics g) {
		
		Dimension d = getSize();
		int len;
		int buttonHeight = 20;
		_width = d.width;
		_height = d.height; 
		// Example: a bar created as 600x25 and laid out at 500x20 still draws at 600x25.
		if ( _width < _initialWidth )
			_width = _initialWidth;
		if ( _height < _initialHeight )
			_height = _initialHeight;
		// The buffer is rebuilt only when the size differs from the existing image; otherwise it
		// is reused.
		if ( _width != offImage.getWidth(CTProcess._process) || _height != offImage.getHeight(CTProcess._process) )
			createBufferImage();                        
		int y = _startY;
		offG.setColor(new Color(204,204,204));
		offG.fillRect(0, _startY, _width, _height);         
		FontMetrics fm = g.getFontMetrics();
		offG.setFont(textFont);
		offG.setColor( Color.black );
		
		if	(_boltOn){
			// The bolt sits at (0,2), to the left of the message text, which starts at x 25.
			offG.drawImage(_boltImg,0,2,null);
		}
	
		len = _width - 100;
		drawButton(20,0,len,buttonHeight,1,_text);
		// Equals width - 20; mouseReleased uses it as the right limit of the click area.
		_endSBButton = len + 60+20;
	
   		// The clock is drawn at len + 5, which is width - 75 after this step; for example x 525
   		// for a width of 600.
   		len = len + 20;		

		Date todaysDate = new Date();
		String AMPM = "AM";
		int hour = 0;
		
		// Examples: 13:05 gives hour 1 PM, 00:30 gives hour 0 and so 12 AM, and 12:15 gives hour 0
		// and so 12 PM.
		if ( todaysDate.getHours() >= 12) {
			AMPM = "PM";
			hour = todaysDate.getHours() - 12;
		}
		else
			hour = todaysDate.getHours();
		// 12-hour clock shows 12 instead of 0
		if ( hour == 0 )
			hour = 12;

		String timeString;
		
		// Minutes below 10 get a leading zero, so 14:07:30 shows as "2:07:30 PM".
		if ( todaysDate.getMinutes() < 10 )
			timeString = String.valueOf(hour) +":0" +
							String.valueOf(todaysDate.getMinutes()) +
							":"+String.valueOf(todaysDate.getSeconds()) +
						 	" " + AMPM;
		else
			timeString = String.valueOf(hour) +":" +
								String.valueOf(todaysDate.getMinutes()) +
								":" + String.valueOf(todaysDate.getSeconds()) +
								" " + AMPM;

		offG.drawString( timeString, len+5,17 );


	}
	
	
	//------------------------------------------------------------------
	private void drawButton(int x, int y, int k1, int i2, int j2, String buttonText)
	{
		
		offG.setColor(Color.black);
		i2    = i2 + 10;
		// Only x affects placement. For x=20 the triangle spans x 520 to 530 and the text starts
		// at x-495 = 25. y is forced to 10, so the caller's y, width and height do not change the
		// drawing.
		x = x + 500;
		y = 10;
		offG.drawLine(x,y,x+10,y);
		offG.drawLine(x,y,x+5,y-5);
		offG.drawLine(x+5,y-5,x+10,y);
		
		offG.drawString(buttonText, x-495, 17);		
	}	
	
	//------------------------------------------------------------------
	public void setBolt(){
		_boltOn = true;
		repaint();
	}
	//------------------------------------------------------------------
	public void clearBolt(){
		_boltOn = false;
		repaint();
	}
	
	public void setStatusText(String text, boolean permanent)
	{
		// _text is shown on every paint until it is replaced. Permanent texts are also appended to
		// the list, even when they repeat.
		_text = text;
		if ( permanent ) {
			_statusMsgs.addElement(text);
		}
		repaint();
		// Wait for screen to be updated
		try {
			// repaint only queues a paint request; the short sleep gives it a chance to run but
			// does not guarantee it.
			Thread.sleep(10); 
        } catch (Exception exc) {
                System.err.println(exc);
		} 
	}
    //------------------------------------------------------------------

	public Dimension getPreferredSize() 
    {
	    // Reports the current drawing size, which never falls below the initial size.
	    return new Dimension(_width, _height);
    }

   //------------------------------------------------------------------

    public void createBufferImage() 
    {
        // The old graphics object is released before it is replaced.
        if (offG!=null) {
            offG.dispose();
        }
		// Component.createImage returns null while the panel is not displayable, so this method
		// must only run after the panel is on screen.
		offImage = createImage(_width, _height);                     
        offG = offImage.getGraphics();                               
        // Set font to be used when rendering strings 
        Font f = itemFont;
        offG.setFont(f);
        FontMetrics fm = offG.getFontMetrics(); 
        System.gc();
    }

	//------------------------------------------------------------------
    public void start1() 
    {
		// Guard flag so the setup below runs once, on the first paint.
		if ( _start == true )
			return;
		_start = true;
        createBufferImage();
        textFont=offG.getFont(); 
        itemFont=offG.getFont(); 
		// Both fonts become Helvetica plain 12 through the "<font>|<style>|<size>" format.
		textFont=getFont("H|P|12");
        itemFont=getFont("H|P|12");
		// Hex RGB strings, each with a fallback if parsing fails; "BFBFBF", for example, is a
		// light gray.
		groupBGColor = getColor("BFBFBF", Color.black);  
        groupFGColor = getColor("000000", Color.white);  
        groupHLColor = getColor("0000cc", Color.blue);  
        itemFGColor  = getColor("ffffff", Color.white);  
        itemBGColor  = getColor("7F7F7F", Color.black);  
		panelBGColor = getColor("BFBFBF", Color.black);  
		setBackground(panelBGColor);
		if(CTProcess.isApplet()){
			try{
				imageBase = new URL(CTProcess._process.getCodeBase(), "images/");
			}catch(Exception e){
			}
		}
		// Needed to update window display; the fonts and colours set here take effect on the next
		// paint.
		repaint(); // Needed to update window display
    }


  	//------------------------------------------------------------------
    public void mouseEntered(MouseEvent e)
    {
		int x = e.getX();
		int y = e.getY();					
		// Events above _startY are ignored; stored coordinates are relative to the bar.
		if ( y < _startY )
			return;
		mouseX = x;  
		mouseY=y-_startY;  
		repaint();
    }  
    
    //------------------------------------------------------------------
    public void mouseDragged(MouseEvent e)
    {
		int x = e.getX();
		int y = e.getY();					
		if ( y < _startY )
			return;
		y = y-_startY;
		if (mouseDown) {
			// While the button is held, moving more than 5 pixels on either axis cancels the
			// pressed state. For example, pressing at (100,10) and dragging to (106,10) clears it.
			if (Math.abs(mouseX-x)>5 || Math.abs(mouseY-y)>5) {
				mouseDown=false;
			}
		} else {
			mouseX=x;  
			mouseY=y;  
		} 
		repaint();
    }

    //------------------------------------------------------------------
    public void mouseMoved(MouseEvent e)
    {
		int x = e.getX();
		int y = e.getY();					
		if ( y < _startY )
			return;
		y=y-_startY;  
		mouseX = x;  
		mouseY=y;  
		repaint();
    }

    //------------------------------------------------------------------
    public void mousePressed(MouseEvent e)
    {
		int x = e.getX();
		int y = e.getY();					
		if ( y < _startY )
			return;
		y=y-_startY;
		mouseX = x;  
		mouseY=y;
		mouseDown = true;  
		repaint();
    }

    //------------------------------------------------------------------
    public void mouseReleased(MouseEvent e)
    {
		int x = e.getX();
		int y = e.getY();					
		if ( y < _startY )
			return;
		y=y-_startY;
		mouseDown = false;
		// For a width of 600, the area spans x 80 to 580 and relative y 0 to 22, and the dialog is
		// 520 wide. The dialog is modal, so this call returns only after it closes.
		if ( x >= 80 && x <= _endSBButton )
			if ( y >= 0 && y <= 22 )
				new CTStatusList(_endSBButton-60, _statusMsgs);
		repaint();
    }

    //------------------------------------------------------------------
    public void mouseExited(MouseEvent e)
    {
		int y = e.getY();
		if ( y < _startY )
			return;
		y=y-_startY;
		// -1 marks the pointer as having left the bar.
		mouseY = -1;  
    }

    //------------------------------------------------------------------
	public void mouseClicked(MouseEvent e){
	}

   private Color getColor(String c, Color defaultColor) {
		Color temp;
		if (c==null)
			temp = defaultColor;
		else {
			try {
				// Parses the text as a 24-bit RGB value; for example "0000cc" gives blue 204. Null
				// or non-hex text gives defaultColor.
				temp = new Color(Integer.parseInt(c, 16));
			} catch (NumberFormatException e) {
				temp = defaultColor;
			}
		}
		return temp;
	}

	//---------------------------------------------------------
	//
	// Return Font corresponding to string <font>|<style>|<size>.
	//
	//---------------------------------------------------------

	public Font getFont(String string) {
		// StringTokenizer skips empty tokens, so "H|P|12" yields H, P and 12. Fewer than three
		// parts throws NoSuchElementException, and a non-numeric size throws
		// NumberFormatException. An unknown font letter is used as the font name as given, and an
		// unknown style stays plain.
		StringTokenizer st = new StringTokenizer(string+"|", "|");
		String font = st.nextToken();
		String style = st.nextToken();
		int size = Integer.parseInt(st.nextToken(), 10);
		int s = Font.PLAIN;
		// decode font names
		if (font.equalsIgnoreCase("H"))
			font = "Helvetica";
		else if (font.equalsIgnoreCase("T"))
			font = "TimesRoman";
		else if (font.equalsIgnoreCase("C"))
			font = "Courier";
		// decode font styles
		if (style.equalsIgnoreCase("B"))
			s = Font.BOLD;
		else if (style.equalsIgnoreCase("I"))
			s = Font.ITALIC;
		else if (style.equalsIgnoreCase("C"))
			s = Font.BOLD | Font.ITALIC;
		else if (style.equalsIgnoreCase("P"))
			s = Font.PLAIN;
		// return new font
		return new Font(font, s, size);
	}

   //------------------------------------------------------------------
   // Returns an integer from a string, or a default value if the string
   // is illegal or null.
   //------------------------------------------------------------------
   private int getInt(String c, int defaultValue) {
		if (c==null)
			return defaultValue;
		int i = defaultValue;
		try {
			i = Integer.parseInt(c, 10);
		} catch (Exception e) {}
		return i;
	}

}
