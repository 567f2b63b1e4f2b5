/*
 * Notes view on the multi-folder view base: it opens a frame for a new note, adds notebook
 * folders, and prints the current folder as a list. print sets fonts, origin and text hints, then
 * printObject draws a header bar and one line per note. The index of the next note to print is
 * kept in _printIndex across page calls, and pageStartIndex adjusts it for each requested page. A
 * page is reported as existing only when at least one note was drawn on it.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTNotes;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

public class CTNotesView extends CTMultiFolderView implements Printable 
{
	
	public Font	_plainFont;
	public Font	_headerFont;
	int	_index;

    public CTNotesView(CTProcess process, CTActiveMenuBar activeMenuBar)
    {
       super(process, activeMenuBar,  5,  "Notes", "Create a new Note", "Print all notes", 
	   "images/bnotes.gif");
    }

    public void dispose()
    {
    }

	public void checkAndLoadObjects()
	{
	}

	public void newObject()
	{
		new CTViewNotesFrame(CTProcess._process, null, (CTPanelFolder)getCurrentFolder(), new Date(), this, false);
		
	}

	public void update()
	{
	}

	public String printDateToString(Date date)
	{
		
		// Date.getMonth counts from 0, hence +1; month index 2 gives "3", then padded to "03".
		String startMonth = Integer.toString(date.getMonth()+1);
	
	
		// The string has to be atleast two letters if not prepend it by 0
		if (startMonth.length() < 2)
			startMonth = "0"+startMonth;

		String startDate  = Integer.toString(date.getDate());
		if (startDate.length() < 2)
			startDate = "0"+startDate;
		// Date.getYear counts from 1900, so 1900 is added back for a four-digit year.
		String startYear  = Integer.toString(date.getYear() + 1900);

	    String dateStr = startMonth + "/" +  startDate + "/" + startYear;

		return dateStr;
	}


	/**
	 * Returns exactly truncLength characters: longer strings are cut, and shorter ones are padded
	 * with spaces (0x20). "Work" with 20 gives "Work" plus 16 spaces; a string of exactly 20 comes
	 * back unchanged.
	 */
	public String printFormatString(String string, int truncLength)
	{
		String tmp;
	
		if (string.length() > truncLength)
			return (string.substring(0, truncLength)); 
		
		byte[] byteArray = new byte[truncLength-string.length()];

		for (int i = 0 ; i < (truncLength - string.length()) ; i++)
			byteArray[i] = 0x20;
	
		tmp = new String(byteArray);
			
		tmp = string + tmp;
		return tmp;
	}

	/**
	 * Sets up the fonts and rendering hints for the page and prints it.
	 */
	 public int print(Graphics g, PageFormat pageFormat, int pageIndex) 
	 {

		Graphics2D g2d = (Graphics2D) g;
		_plainFont = new Font("Arial", Font.PLAIN, 8);
		_headerFont = new Font("Arial", Font.BOLD, 10);

		int pageImgHeight = (int)pageFormat.getImageableHeight();
		int pageImgWidth = (int)pageFormat.getImageableWidth();
		int pageHeight = (int)pageFormat.getHeight();

		// Moves the origin to the imageable corner, so every later y is measured from inside the
		// printable area.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		g2d.setFont(_plainFont);	
		g2d.setColor(Color.black);

		RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		FontMetrics	fm = g2d.getFontMetrics(_plainFont); 
		int charHeight = fm.getHeight();
		int charWidth = fm.charWidth('C');

		// Metrics were taken before the hints were set.
		g2d.setRenderingHints(hints);

    	return printObject(g2d, pageIndex,
	 				 pageImgHeight, charHeight, pageImgWidth, charWidth);

		
	}

	/////////////////////////////////////////////////////////////////////
	// Draws the string on the next line and returns the new y position.
	private int	printString(Graphics2D g, String string, int charWidth, 
					int y, int charHeight, int numberOfCharacters,
					Color background, Color foreground, Font font)
	{
		int i;

		i = 0;
		// The whole string is consumed in one pass, so it is drawn once, one line lower; an empty
		// string draws nothing and returns y unchanged.
		while (i < string.length()) {
			String holdString;

			holdString = (String)string;
			i += (int)holdString.length();
			y += (int)charHeight; 
	    	g.setFont(font);	
	    	g.setColor(foreground);	
			g.setBackground(background);
	    	g.drawString(holdString, charWidth, y);
		}
		return (y);
	}


	private int	_headerHeight;
	public int	_printIndex = 0;

	private int printObject(Graphics2D g, int pageIndex,
	 				 int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
	{
		String string;
		int	y;
		int yp; // previous y
		y = 0;
		yp = charHeight;
		int yh = charHeight;
		int pitop, pibot;

		pitop = (pageImgHeight - yh - charHeight)*pageIndex; 
		pibot = (pageImgHeight - yh - charHeight)*(pageIndex + 1); 

		int numberOfCharacters = pageImgWidth/charWidth;
		boolean modified = false;
		

		// Page 0 starts a new job, so printing restarts from the first note.
		if (pageIndex == 0) {
 			_printIndex = 0;
 		}
		_printIndex = pageStartIndex(pageIndex, _printIndex);
		g.setColor(Color.green);
		// A green bar 400 units wide sits behind the white "Notes" header text.
		g.fill3DRect(charWidth, y+2, 400+0, charHeight+0, false); 

		string = "Notes ";
		y = printString(g, string, charWidth, y, charHeight, 
				numberOfCharacters, Color.black, Color.white, _headerFont);

		CTAppFolder notesFolder = (CTAppFolder)getCurrentFolder();

		for (int index = _printIndex; index < notesFolder.getNumberOfObjects(); index++) {
			CTNotes note = (CTNotes)notesFolder.getNth(index);
			if (note == null) continue;

			// The first note on a page is always drawn; each later note stops the page if its line
			// would pass the imageable height.
			if (modified && y + charHeight > pageImgHeight)
				break;

			modified = true;

			int lasty = y;

			y = printString(g, printDateToString(note.getDate())+"  "+printFormatString(note.getCategory(), 20), charWidth, lasty, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			// Both calls start from lasty, so date, category and subject share one line, with the
			// subject starting 30 character widths across.
			y = printString(g, note.getSubject(), charWidth*30, lasty, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

			// Records the next note so the following page call continues from it.
			_printIndex = index + 1;
		}

		if (modified == true)
			return 	PAGE_EXISTS;
		return	NO_SUCH_PAGE;
	}


    public void addPanelFolder()
    {
	// The new notebook folder must also be added to the tree and to the folder panel to appear in
	// this view.
	CTPanelFolder folder = CTProcess._process._noteBook.addNewFolder(null, null, false);

	_tree.addFolder(folder);
	_msgFolderPanel.AddNewPanel(folder);
    }

}
