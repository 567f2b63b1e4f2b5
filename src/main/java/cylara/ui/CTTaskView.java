/*
 * Task view that opens new-task frames, counts open tasks due on a given day and prints the
 * current folder's tasks as a paged list. print sets the fonts, rendering hints and line metrics,
 * then hands off to printObject. printObject draws a header bar and one line per task using
 * printString, printFormatString and the date, priority and status formatters. _printIndex carries
 * the next task to print from one page call to the next and is reset on page 0.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTTask;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

public class CTTaskView extends CTMultiFolderView implements Printable
{
public Font	_plainFont;
public Font	_headerFont;
int		_index;

public CTTaskView(CTProcess process, CTActiveMenuBar activeMenu)
	{
	super(process, activeMenu, 3, "Projects",
		"Create a new Task", 
		"Print all tasks", 
		"images/task32.gif");
	}

public void checkAndLoadObjects()
	{
	}

public void dispose()
	{
	}

public void update()
	{
	}

public void showTasks()
	{
	}


public void newObject()
	{
	// A null task with the current date as both start and end opens an empty frame for a new task
	// in the current folder.
	new CTViewTaskFrame(CTProcess._process, null, (CTPanelFolder)getCurrentFolder(), new Date(), new Date(), this, false, null, false);
	}

public int numberOfTasks(Date date)
	{
	CTAppFolder taskFolder = (CTAppFolder)getCurrentFolder();

	// todaysDate is the same object as date, so the caller's Date has its hours, minutes and
	// seconds set to zero.
	Date todaysDate = date;
	todaysDate.setMinutes(0);
	todaysDate.setHours(0);
	todaysDate.setSeconds(0);

 	int count = 0;

	for (int index = 0; index < taskFolder.getNumberOfObjects(); index++)
		{
		CTTask object = (CTTask)taskFolder.getNth(index);
		if (object == null) break;

		// Counts a task only when its end date falls on the same calendar day as date and it is
		// not done; the scan stops at the first null entry.
		if ((date.getYear() == object.getEndDate().getYear()) &&
		(date.getMonth() == object.getEndDate().getMonth()) &&
		(date.getDate() == object.getEndDate().getDate()) && (!object.isTaskDone()))
			{
			count++;	
			}
		}
	return count;
  }

public void addPanelFolder()
	{
	CTPanelFolder	newPanel = (CTPanelFolder)CTProcess._process._projects.addNewFolder(null, null, false);
	_tree.addFolder(newPanel);
	_msgFolderPanel.AddNewPanel(newPanel);
	}

/**
* Print date to string.
*
* @param date date to format.
*
* @return result string.
*/ 

public String printDateToString(Date date)
	{
	// Months are zero-based in Date, so 1 is added; single-digit months and days get a leading
	// zero, giving MM/DD/YYYY.
	String month = Integer.toString(date.getMonth()+1);
	if (month.length() < 2)
		{
		month = new StringBuilder("0").append(month).toString();
		}

	String	day = Integer.toString(date.getDate());
	if (day.length() < 2)
		{
		day = new StringBuilder("0").append(day).toString();
		}

	String year = Integer.toString(date.getYear()+1900);

	String result = new StringBuilder(month).append("/").append(day).append("/").append(year).toString();
	return result;
	}	

/**
* Print a string into a FormattedString. If the string is longer
* than the length requested the string is truncated at the requested 
* length. If shorter it is lengthened to the requested length using spaces.
*
* @param string text string to insert into text buffer
* @param len length of string in buffer
*/

public String printFormatString(String string, int len)
	{
	int 	i;

	if (string.length() > len)
		return string.substring(0, len);
	else
		{
		// Pads with space bytes: "abc" with len 5 returns "abc" plus two spaces, and "abcdef" with
		// len 4 returns "abcd".
		byte[] bytes = new byte[(len-string.length())];
		for (i=0; i < bytes.length; i++)
			bytes[i] = 32;

		String spaceString = new String(bytes);
		return new StringBuilder(string).append(spaceString).toString();
		}
	}

public int print(Graphics graphics, PageFormat pgFormat, int pageIndex)
	{
    	Graphics2D 	g2;
    	int		charHeight; 
	int		charWidth;
	int		textHeight;
	int		textWidth;
    	int 		result;
    	int		pageHeight;

	this._plainFont = new Font("Arial", Font.PLAIN, 8);
	this._headerFont = new Font("Arial", Font.BOLD, 10);

    	g2 = (Graphics2D) graphics;

    	textHeight = (int)pgFormat.getImageableHeight();
    	textWidth = (int)pgFormat.getImageableWidth();
    
    	pageHeight = (int)pgFormat.getHeight();

    	g2.translate(pgFormat.getImageableX(), pgFormat.getImageableY());
    	
    	g2.setFont(this._plainFont);
   	g2.setColor(Color.black);
	
    	// turn antialias on
    	RenderingHints g2Hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    	// turn on metric=true fractional metrics, should respect kerning info when kerning set in font.
    	g2Hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    
    	// get the font height so we know the height of each line when printing
    	FontMetrics fontMetrics = g2.getFontMetrics(this._plainFont);
    	// The line height and the width of 'C' become the units for row spacing and column
    	// positions in printObject.
    	charHeight = fontMetrics.getHeight();
    	charWidth = fontMetrics.charWidth('C');

	g2.setRenderingHints(g2Hints);

   	 result = printObject(g2, pageIndex, textHeight, charHeight, textWidth, charWidth);
    	return result;
	}

public int 		_printIndex = 0;

private int printString(Graphics2D g2, String text, int xLocation, int yLocation, int fontHeight, int maxLineLength, Color fontBackground, Color fontForeground, Font f)
	{
	int index = 0;
	
	// the whole text is drawn on a single line
	while (index < text.length())
		{
		String partialtext = text;

		index += partialtext.length();

		// The baseline moves down one line before drawing, so the returned y is the bottom of the
		// line just drawn and the next call starts below it.
		yLocation += fontHeight;

		g2.setFont(f);
		g2.setColor(fontForeground);
		g2.setBackground(fontBackground);
		g2.drawString(partialtext, xLocation, yLocation);
		}

	return yLocation;
	}

/**
 * Returns three characters either way, "  x" when done, so the printed status column keeps a fixed
 * width.
 */
public String status(CTTask task)
	{
	if (task == null) return "";

	if (task.isTaskDone())
		return "  x";
	else
		return "   ";
	}

public String priority(CTTask task)
	{
	if (task == null) return "";

	String	value;

	value = new Integer(task.getPriority()).toString();

	return value;
	}

private int _headerHeight = 0;

private int printObject(Graphics2D g2, int pageIndex, int textHeight, int charHeight, int textWidth, int charWidth)
	{
	int 	yp = 0;
	int	maxLineLen=0;

	maxLineLen = (int)(textWidth/charWidth);

	boolean modified = false;
      
   	// page 0 restarts printing from the first task
	if (pageIndex == 0)
		{
		yp = 0;
		_printIndex = 0;
		}
	_printIndex = pageStartIndex(pageIndex, _printIndex);
	
    	g2.setColor(Color.blue);
	g2.fill3DRect(charWidth, yp+2, 400, charHeight, false);
	yp = printString(g2, "Tasks ", charWidth, yp, charHeight, maxLineLen, Color.black, Color.white, _headerFont); 

	CTAppFolder	taskFolder = (CTAppFolder)getCurrentFolder();

	for (int index = _printIndex; index < taskFolder.getNumberOfObjects(); index++)
		{
		CTTask object = (CTTask)taskFolder.getNth(index);
		if (object == null) continue;

		// A task is drawn only if a whole line still fits in the imageable height; otherwise the
		// page ends and _printIndex keeps the first unprinted task.
		if (yp + charHeight > textHeight) break;

		modified = true;

		int lastyp = yp;

		// Both calls start at lastyp, so the subject and the remaining fields share one line, the
		// latter starting 50 character widths from the left.
		yp = printString(g2, printFormatString(object.getSubject(), 100)+" ", charWidth, lastyp, charHeight, maxLineLen, Color.white, Color.black, _plainFont); 
		yp = printString(g2, priority(object)+" "+printDateToString(object.getStartDate())+" "+printDateToString(object.getEndDate())+" "+status(object), charWidth*50, lastyp, charHeight, maxLineLen, Color.white, Color.black, _plainFont); 

		_printIndex = index + 1;
		}

       	// A page with no task lines reports NO_SUCH_PAGE, which ends the print job.
       	if (modified)
        	return Printable.PAGE_EXISTS;
        else
        	return Printable.NO_SUCH_PAGE;
	}
  
}
