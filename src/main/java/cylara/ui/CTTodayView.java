/*
 * Draws a summary page with today's date, counts of new messages, appointments, tasks and events,
 * and rows for weather, sports, news and finance pages. Each row sits beside a 25-pixel icon in a
 * column at x 350. The mouse listeners record the pointer position, which drawIcon uses to outline
 * the hovered icon. mousePressed hit-tests the same 25-pixel rows to switch to the matching view
 * or open a page in the browser. The counts are read at each paint from the mailbox and from the
 * calendar, task and events views held by the view manager.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Date;

public class CTTodayView extends CTView implements MouseListener, MouseMotionListener {

    /**
     * Indexed by Date.getDay, which returns 0 for Sunday through 6 for Saturday.
     */
    private String []day = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /**
     * Indexed by Date.getMonth, which is zero-based, so index 0 selects January.
     */
    private String []month = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    /**
     * Loads icon files from the relative images directory when not running as an applet.
     */
    Toolkit tk;

    boolean _sel = false;

    /**
     * Last recorded pointer position, or -1 after the pointer leaves; drawIcon compares it against
     * each icon's square.
     */
    public int _mouseX=0, _mouseY=0;
    public boolean _mouseDown;


    public CTTodayView(CTProcess process, CTActiveMenuBar activeMenuBar) {
	  super(activeMenuBar, "Today", "Create a new message", "Print current summary", "images/new.gif");

	  setBackground(new Color(255, 255, 255));
	  tk = Toolkit.getDefaultToolkit();

        // Registering for both listener types keeps _mouseX and _mouseY current for the hover
        // outline and enables the click targets.
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * In applet mode the name is resolved against the code base plus images/, otherwise against
     * the relative images/ path. Each call then blocks on a new MediaTracker until loading
     * finishes. If the code-base URL cannot be built, imageBase stays null when passed to
     * getImage.
     */
    public Image loadImage(String imgName) {
	  MediaTracker tracker = new MediaTracker(this);
	  String filename;
	  java.net.URL imageBase = null;

	  Image result = null;

	  if (CTProcess.isApplet()) {
		// load image using an URL for an applet
		try {
		    imageBase = new URL(CTProcess._process.getCodeBase(), "images/");
		}
		catch (Exception e) {
		}

		result = CTProcess._process.getImage(imageBase, imgName);
          }
	  else {
		// load image using file use toolkit for an application
		filename =  "images/" + imgName;
		result =  tk.getImage(filename);
	  }

	  // Waiting matters because drawIcon reads getHeight and getWidth right away, and an image
	  // that has not loaded yet reports -1 for both.
	  tracker.addImage(result, 0);
	  try {
	      tracker.waitForAll();
	  } catch (Exception e) {
		e.printStackTrace();
	  }
	  return result;
    }

    /**
     * Draws the icon, then checks whether the last pointer position lies within 25 pixels right of
     * and below the icon's corner, inclusive on both edges. If so, it draws a black rectangle
     * around the image's actual size plus extra right and bottom lines.
     */
    public void drawIcon(Graphics g, String imageName, int x, int y) {
	  Image image = loadImage(imageName);
	  g.drawImage(image, x, y, this);

	  //Figure out if mouse is hovered over the area.
	  if (_mouseX >= x && _mouseX <= x+25 && _mouseY >= y && _mouseY <= y+25) {
		int iheight = image.getHeight(null);
		int iwidth = image.getWidth(null);
		g.setColor(Color.black);
	      g.drawRect(x-1, y, iwidth+3, iheight+1);

		g.setColor(Color.black);
		g.drawLine(x+iwidth+2, y+1, x+iwidth+2, y+iheight);
		g.drawLine(x-1, y+iheight+1, x+iwidth+2, y+iheight+1);
	  }
    }

    public void paint(Graphics g) {
        Date todaysDate = new Date();

	  // getYear counts from 1900, hence the addition.
	  String dateString = day[todaysDate.getDay()] + " " + month[todaysDate.getMonth()]+ " " + todaysDate.getDate()+ ", " + (todaysDate.getYear() + 1900);
	  super.paint(g);

	  g.drawString("Today " + dateString, 350, 100);
	  int numberOfMessages = CTProcess._process._mailbox.getNumberOfNewMessages();

	  drawIcon(g, "wtreemailbox.gif", 350, 125);

	  // Each count picks one of three phrasings: 0 or less gives the "no" sentence, 1 gives the
	  // singular and larger counts the plural, so 3 unread messages prints "You have 3 unread
	  // messages.".
	  if (numberOfMessages > 0) {
		if (numberOfMessages == 1) {
	          g.drawString("You have " + Integer.toString(numberOfMessages) + " unread message.", 380, 140);
		}
		else {
	          g.drawString("You have " + Integer.toString(numberOfMessages) + " unread messages.", 380, 140);
		}
	  }
	  else {
	      g.drawString("You have no new messages", 380, 140);
	  }

	  drawIcon(g, "bcalendar16.gif", 350, 150);
	  int numberOfAppointments = ((CTViewManager)CTProcess._process.getViewManager())
											   ._ctCalendarView.numberOfAppointments(todaysDate);
	  if (numberOfAppointments > 0) {
		if (numberOfAppointments == 1) {
		    g.drawString("You have " + Integer.toString(numberOfAppointments) + " appointment.", 380, 165);
		}
		else {
		    g.drawString("You have " + Integer.toString(numberOfAppointments) + " appointments.", 380, 165);
		}
	  }
	  else {
	      g.drawString("You have no appointments for today", 380, 165);
	  }

	  // Icons step 25 pixels down from y 125, and each text baseline sits 15 pixels below its
	  // icon's top, matching the bands mousePressed tests.
	  drawIcon(g, "btask.gif", 350, 175);
	  int numberOfTasks = ((CTViewManager)CTProcess._process._ctViewMgr)
	                     ._ctTaskView.numberOfTasks(todaysDate);
	  if (numberOfTasks > 0) {
		if (numberOfTasks == 1) {
		    g.drawString("You have " + Integer.toString(numberOfTasks) + " task due.", 380, 190);
		}
		else {
		    g.drawString("You have " + Integer.toString(numberOfTasks) + " tasks due.", 380, 190);
		}
	  }
	  else {
	      g.drawString("You have no tasks for today", 380, 190);
	  }

	  drawIcon(g, "bevent.gif", 350, 200);
	  int numberOfEvents = ((CTViewManager)CTProcess._process._ctViewMgr)
	                     ._ctEventsView.getNumberOfEvents(todaysDate);
	  if (numberOfEvents > 0) {
		if (numberOfEvents == 1) {
		    g.drawString("You have " + Integer.toString(numberOfEvents) + " event.", 380, 215);
		}
		else {
		    g.drawString("You have " + Integer.toString(numberOfEvents) + " events.", 380, 215);
		}
	  }
	  else {
	      g.drawString("You have no events for today", 380, 215);
	  }

	  drawIcon(g, "bweather.gif", 350, 225);
	  g.drawString("Today's weather", 380, 240);

	  drawIcon(g, "bsports.gif", 350, 250);
	  g.drawString("Today's sports news", 380, 265);

	  drawIcon(g, "bnews.gif", 350, 275);
	  g.drawString("Today's news", 380, 290);

	  drawIcon(g, "bwallstreet.gif", 350, 300);
	  g.drawString("Today's WallStreet news", 380, 315);
    }

    /**
     * Events with a negative y are ignored, so the stored position stays unchanged.
     */
    public void mouseEntered(MouseEvent e) {
	  int x = e.getX();
	  int y = e.getY();

	  if(y<0){
		return;
        }

	  _mouseX=x;
	  _mouseY=y;
    }


    public void mouseExited(MouseEvent e) {
	  // -1 lies left of the icon column, so no icon stays outlined after the pointer leaves.
	  _mouseX = -1;
	  _mouseY = -1;
    }


    public void mouseClicked(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
	  int x = e.getX();
	  int y = e.getY();

	  if(y<0){
		return;
        }

	  // While _mouseDown is set, the stored position stays fixed, and a drag of more than 5 pixels
	  // on either axis clears the flag; from (360, 130), a drag to (366, 130) clears it.
	  if(_mouseDown){
		if(Math.abs(_mouseX-x)>5 || Math.abs(_mouseY-y)>5){
		    _mouseDown=false;
            }
	  }
	  else{
		_mouseX=x;
		_mouseY=y;
        }

    }

    /**
     * Only records the position; the outline appears on the next repaint, such as the one
     * mouseReleased requests.
     */
    public void mouseMoved(MouseEvent e) {
	  int x = e.getX();
	  int y = e.getY();

	  if(y<0){
		return;
        }

	  _mouseX=x;
	  _mouseY=y;
    }

    /**
     * Hit-tests the click against the icon column from x 350 to 375 and 25-pixel bands starting at
     * y 125. A click at (360, 160) falls in the 150 to 174 band and switches to the calendar view.
     * The first four bands change the current view through the view manager; the last four open
     * pages in the external browser.
     */
    public void mousePressed(MouseEvent e) {
	  int x = e.getX();
	  int y = e.getY();

	  if (x >= 350 && x <= 375) {
		if (y >= 125 && y < 150) {
		    // Mailbox view
		    CTProcess._process._ctViewMgr.setCurrentView(
			  ((CTViewManager)CTProcess._process._ctViewMgr)._ctMailboxView);
		}
	  }

	  if (x >= 350 && x <= 375) {
		if (y >= 150 && y < 175) {
		    // calendar view
		    CTProcess._process._ctViewMgr.setCurrentView(
			  ((CTViewManager)CTProcess._process._ctViewMgr)._ctCalendarView);
		}
	  }

	  if (x >= 350 && x <= 375) {
		if (y >= 175 && y < 200) {
		    // Task view
		    CTProcess._process._ctViewMgr.setCurrentView(
			  ((CTViewManager)CTProcess._process._ctViewMgr)._ctTaskView);
		}
	  }

	  if (x >= 350 && x <= 375) {
		if (y >= 200 && y < 225) {
		    // Events view
		    CTProcess._process._ctViewMgr.setCurrentView(
			  ((CTViewManager)CTProcess._process._ctViewMgr)._ctEventsView);
		}
	  }

	  if (x >= 350 && x <= 375) {
		// The weather address is built from the current user's zip code.
		if (y >= 225 && y < 250) {
		    // weather view
		    CSIBrowserLaunch.openURL("http://www.weather.com/weather/local/" +
					 (CTProcess._user).getZip());
		}
	  }

	  if (x >= 350 && x <= 375) {
		if (y >= 250 && y < 275) {
		    // sports view
		    CSIBrowserLaunch.openURL(CTProcess._process._outmail._sportsPage);
		}
	  }

	  if (x >= 350 && x <= 375) {
		if (y >= 275 && y < 300) {
		    // news view
		    CSIBrowserLaunch.openURL(CTProcess._process._outmail._newsPage);
		}
	  }

	  if (x >= 350 && x <= 375) {
		if (y >= 300 && y < 325) {
		    // wallstreet view
		    CSIBrowserLaunch.openURL(CTProcess._process._outmail._financePage);
		}
	  }
    }

    /**
     * Clears the press flag and repaints, so the hover outline reflects the latest recorded
     * position.
     */
    public void mouseReleased(MouseEvent e) {
	  int x = e.getX();
	  int y = e.getY();

	  if(y<0){
		return;
        }
	  _mouseDown=false;
	  repaint();
    }


    /**
     * Runs for this view's new button; the send-message frame is created and no reference to it is
     * kept.
     */
    public void newObject() {
	  // Open a new message window
	  CTSendMessageFrame mw = new CTSendMessageFrame(CTProcess._process, "New Message", null, null);
    }
}
