/*
 * A notes record holding a subject, category, time, reminder, text and two file names. It can be
 * dragged as a Transferable, Java-serialized, printed as a Printable and stored as a fixed-width
 * binary record. The CTFile constructor reads the record in the exact order saveFile writes it: a
 * 100-byte subject, a 100-byte category, the time as 32-bit seconds, the reminder int, then two
 * 256-byte file names. Printing runs through print, then printObject, which walks the text with
 * nextStringToPrint through the shared _index cursor. Only lines whose running position falls
 * inside the requested page's band are drawn. _text and _textFileName are inherited fields.
 */
package cylara.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 *
 *  Class description:
 *  ------------------
 *  This class is for Notes Information.
 *  ------------------------------------
 *
 *
 */

public class CTNotes extends CTFolderObject implements Transferable, Serializable, Printable
{
	// Standard user data flavor.
	public final static DataFlavor NOTES_INFO_FLAVOR = new DataFlavor(CTNotes.class, "Personal Information");
	/**
	 * getTransferDataFlavors returns this array itself, so a caller could change the shared
	 * contents.
	 */
	static DataFlavor flavors[] = { NOTES_INFO_FLAVOR };
	// Member Variables
	protected String _subject = null;
	// Notes category
	protected String _category = null;
	/**
	 * Also returned by getDate, so both getters expose the same Date object.
	 */
	protected java.util.Date _time = null;
	protected int    _reminder 	;

	public String  _mediaFileName; // File to hold the Media file "attached" to the Notes.

	// Current position in _text while printing.
	private int _index;

	public Font _plainFont;
	public Font _headerFont;

	// Constants
	public final int MAX_SUBJECT_LENGTH = 100;
	public final int MAX_CATEGORY_LENGTH = 100;
	public final int MAX_FILENAME_LENGTH = 256;

	public CTNotes(String strSubject, String strCategory, java.util.Date time, String text, int reminder, CTConnection connection, String loginName)
	{
		super(5, connection, loginName); // 5: notes object type

		_subject = strSubject;
		_category = strCategory;
		_time = time;
		_text = text;
		_reminder = reminder;
	}

	/**
	 * Builds a blank note stamped with the current time; _mediaFileName is left null.
	 */
	public CTNotes(CTConnection connection, String loginName)
	{
		super(5, connection, loginName);

		_subject 		= new String("");
		_category	= new String("");
		_time			= new java.util.Date();
		_text			= new String("");
		_reminder 		= 0;
	}

	// Used for copying a object
	public CTNotes(CTNotes RHS, CTConnection connection, String loginName)
	{
		super(5, connection, loginName);

		_subject		= RHS._subject;
		_category  	= RHS._category;
		// The copy shares the same Date object with the source, so mutating it through one note
		// changes the other.
		_time 			= RHS._time;
		_text 			= RHS._text;

		_reminder		= RHS._reminder;
		_textFileName 	= RHS._textFileName;
		_mediaFileName	= RHS._mediaFileName;
	}

	public CTNotes(CTNotes RHS)
	{
		// null connection and loginName.
		super(5, null, null);

		_subject		= RHS._subject;
		_category  	= RHS._category;
		_time 			= RHS._time;
		_text 			= RHS._text;

		_reminder		= RHS._reminder;
		_textFileName 	= RHS._textFileName;
		_mediaFileName	= RHS._mediaFileName;
	}

	// Used for reading from disk file
	public CTNotes(CTFile NotesFile, CTConnection connection, String loginName) throws IOException
	{
		super(5, connection, loginName);

		// new String(bytes) decodes with the platform default charset, and trim removes the
		// padding because NUL bytes count as whitespace for trim.
		byte byteArray[] = new byte[MAX_SUBJECT_LENGTH];

		NotesFile.read(byteArray);
		_subject = new String(byteArray);
		_subject = _subject.trim();

		byteArray = new byte[MAX_CATEGORY_LENGTH];
		NotesFile.read(byteArray);
		_category = new String(byteArray);
		_category = _category.trim();

		// must be restored in Unix time format.
		long time = NotesFile.readInt();
		// The multiply happens on a long, so for example 1,000,000,000 seconds becomes
		// 1,000,000,000,000 ms without int overflow.
		time *= 1000;
		_time = new java.util.Date(time);
		_reminder = NotesFile.readInt();

		byteArray = new byte[MAX_FILENAME_LENGTH];
		NotesFile.read( byteArray );
		_textFileName = new String( byteArray );
		_textFileName = _textFileName.trim();

		byteArray = new byte[MAX_FILENAME_LENGTH];
		NotesFile.read( byteArray );
		_mediaFileName = new String( byteArray );
		_mediaFileName = _mediaFileName.trim();
	}

	@Override
	public String getSubject()
	{
		return _subject;
	}

	public void setSubject(String subject)
	{
		_subject = subject;
	}
	
	public String getCategory()
	{
		return _category;
	}

	public void setCategory(String str)
	{
		_category = str;
	}

	public java.util.Date getTime()
	{
		return _time;
	}

	public void setTime(java.util.Date tm)
	{
		_time = tm;
	}

	public int getReminder()
	{
		return _reminder;
	}

	public void setReminder(int reminder)
	{
		_reminder = reminder;
	}

	@Override
	public java.util.Date getDate()
	{
		return _time;
	}

	@Override
	public String getDateString()
	{
		// Builds the month abbreviation, the zero-padded day and the year, plus a trailing space,
		// in the default time zone; day 5 becomes "05".
		String months[]={ "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

        	Calendar rightNow = Calendar.getInstance();
        	rightNow.setTime(_time);

		String dateStr = new String(String.valueOf(rightNow.get(Calendar.DAY_OF_MONTH)));
		if (dateStr.length() < 2)
			dateStr = "0"+dateStr;

		return new String(months[rightNow.get(Calendar.MONTH)]+" " +
			dateStr + " " + rightNow.get(Calendar.YEAR)+" ");
	}

	public boolean isDataFlavorSupported(DataFlavor df) {
        	return(df.equals(NOTES_INFO_FLAVOR));
    	}

	public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
		// Hands out this object itself, not a copy.
		if(df.equals(NOTES_INFO_FLAVOR))
			return this;
		else
			throw new UnsupportedFlavorException(df);
	}

    	public DataFlavor[] getTransferDataFlavors() {
        	return flavors;
	}

	// Serialization.
	// writeObject uses the default serialization of the fields.
	private void writeObject(ObjectOutputStream out) throws IOException 
	{
		out.defaultWriteObject();
	}

	// readObject uses the default deserialization of the fields.
	private void readObject(ObjectInputStream in) throws IOException , ClassNotFoundException
	{
		in.defaultReadObject();
	}

	public int print(Graphics g,PageFormat pf,int pageIndex)
	{
		Graphics2D g2d = (Graphics2D)g;

		// New fonts are created on every print call, and printObject reads them through these
		// fields.
		_plainFont = new Font("Arial",Font.PLAIN,8);
		_headerFont = new Font("Arial",Font.BOLD,10);

        	int pageImgHeight = (int) pf.getImageableHeight();
		int pageImgWidth = (int) pf.getImageableWidth();
		int pageHeight=(int)pf.getHeight();
		int charHeight, charWidth;

  		// Start rendering regardless of the value of pageIndex.

  		g2d.translate(pf.getImageableX(),pf.getImageableY());

		// Change the font. Use a small plain font.
		g2d.setFont(_plainFont);
        	g2d.setColor(Color.black);

		RenderingHints hints = new RenderingHints(
			RenderingHints.KEY_TEXT_ANTIALIASING, 
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        	FontMetrics fm = g2d.getFontMetrics(_plainFont);
        	charHeight = fm.getHeight();
		// The width of 'C' stands in for every character, so a line holds the imageable width
		// divided by this width.
		charWidth = fm.charWidth('C') ;

		// setRenderingHints replaces every hint already set on the graphics with these two.
		g2d.setRenderingHints(hints);

		return printObject(g2d,pageIndex,pageImgHeight, charHeight, pageImgWidth , charWidth);
	}

	/**
	 * Takes up to numberOfCharacters characters from _index and cuts before any newline, stepping
	 * _index past it. A full chunk that does not end in a space is cut at its last space. For
	 * example, "hello world" with 8 gives "hello wo", which becomes "hello" with _index at 5; the
	 * next call returns " world". With no space, the whole chunk is kept.
	 */
	private String nextStringToPrint(int numberOfCharacters)
	{
		if(_index < 0) //hold the end index
  			return  new String("");

		String holdString;

		if(_index+numberOfCharacters>_text.length())
			holdString = _text.substring(_index);
		else
			holdString = _text.substring(_index,_index+numberOfCharacters);

		int linefeedIndex = holdString.indexOf('\n');

		if(linefeedIndex >= 0)
		{
			holdString = holdString.substring(0,linefeedIndex);
			_index = _index + holdString.length()+1;
		}
		else
		{
			if(holdString.length()==numberOfCharacters && holdString.charAt(numberOfCharacters-1)!=' ')
			{
				// break the line at the last space
				for(int i=numberOfCharacters-1;i>0;i--)
				{
					if(holdString.charAt(i)==' ')
					{
						holdString = holdString.substring(0,i);
						break;
					}
				}
				_index = _index + holdString.length() ;
			}
			else
				_index = _index + holdString.length() ;
		}

		return holdString;
	}

	/**
	 * Splits the string into chunks of numberOfCharacters, moving y down one line before drawing
	 * each chunk, and returns the last baseline used.
	 */
	private int printString(Graphics2D g, String string, int charWidth,int y,int charHeight, int numberOfCharacters, Color background, Color foreground, Font font)
	{
		String holdString;
		int index=0;
		while(index<string.length())
	   	{
			if(index+numberOfCharacters>string.length())
				holdString = string.substring(index);
			else
				holdString = string.substring(index,index+numberOfCharacters);

			index = index+holdString.length();
			y = y +charHeight ;
			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);

			g.drawString(holdString,charWidth,y);
  		} 	

  		return y;
	}

	/**
	 * Set only while rendering page 0 and reused for later pages, so page 0 must be printed first
	 * on the same object.
	 */
	private int _headerHeight=0;

	// Renders the part of the notes that falls on the given page.
	// Returns 0 while the page has content and 1 when there is nothing left to print.
	private int printObject(Graphics2D g,int pageIndex,int pageImgHeight,int charHeight,int pageImgWidth,int charWidth)
	{
  		int y=0;
		int yp=charHeight; //place of the next string on the page.
  		int yh=charHeight; //height of the page headers (date, headers, etc)
		// With an imageable height of 700 and a line height of 10, each band is 680 high, so page
		// 1 covers positions 680 to 1360.
		int pitop = (pageImgHeight - yh - charHeight) * pageIndex; //to top of section printing
  		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1); //bottom of section printing
  		// For example, a width of 468 with charWidth 6 gives 78 characters per line.
  		int numberOfCharacters = pageImgWidth / charWidth; //max chars to print 
  		boolean modified = false;

  		// Printing the text on each page
  		if(pageIndex==0) // print all headers on the first page
  		{
			g.setColor(Color.red);
			// Draws a red bar 400 wide behind the subject line.
			g.fill3DRect(charWidth,y+2,400,charHeight,false);			

			y = printString(g,new StringBuilder("Subject:   ").append(_subject).toString(),charWidth,y,charHeight,numberOfCharacters,Color.black,Color.white,_headerFont);
			y = printString(g,new StringBuilder("Category:  ").append(_category).toString(),charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
			y = printString(g,new StringBuilder("Time:").append(_time.toString()).toString(),charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);

			y = y +charHeight;
			y = y+charHeight;
			y = printString(g,"Notes:    ",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);

			_headerHeight=y;
  		}
		yp = yp+_headerHeight; //skip the header area before the text starts

		// The cursor restarts at the start of the text on every page call, so later pages re-walk
		// every earlier line.
		for(_index=0;_index<_text.length();)
		{
			if(yp>=pibot) return 0;  //return 0 if (behind pibot) not ended yet
			else if(yp<pitop)
			{
				nextStringToPrint(numberOfCharacters);
				yp = yp + charHeight;
			}
			else
			{
				if(!modified)
					y = y + yh+charHeight;
				else
					y = y+charHeight;

				modified=true;

				String holdString = nextStringToPrint(numberOfCharacters);

				if(holdString.length()>0)
					g.drawString(holdString,charWidth,y);

				yp = yp + charHeight;
			}
        	}
  		return (modified)?0:1;
	}

	/**
	 * Parses the output of Date.toString: it skips the weekday, matches the month abbreviation (an
	 * unknown month gives January), reads the day, splits the time on colons, skips the zone and
	 * reads the year. The zone is ignored, the default time zone applies, and milliseconds keep
	 * the current value. Missing tokens throw NoSuchElementException and non-numeric fields throw
	 * NumberFormatException.
	 */
	public static Date convertDateString(String str)
	{
		Calendar rightNow = Calendar.getInstance();

		String months[]={ "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

		StringTokenizer st = new StringTokenizer(str);
		System.out.println(str);
		st.nextToken();

		String monthStr = st.nextToken();
		int month=0;

		for(int index=0;index<12;index++)
		{
			if(monthStr.compareTo(months[index]) == 0)
			{
				month = index;
				break;
			}
		}

		int date = Integer.parseInt(st.nextToken());

		StringTokenizer st2 = new StringTokenizer(st.nextToken(),":");

		int hour = Integer.parseInt(st2.nextToken());
		int minutes = Integer.parseInt(st2.nextToken());
		int seconds = Integer.parseInt(st2.nextToken());

		st.nextToken(); //skip time zone
		int year = Integer.parseInt(st.nextToken());

		System.out.println(year+" "+month+" "+date+" "+hour+" "+minutes+" "+seconds);

		rightNow.set(year,month,date,hour,minutes,seconds);

		return rightNow.getTime();
	}

	@Override
	public void saveFile(CTFile messageFile, CTUser user) throws IOException
	{
		byte byteArray[] = new byte[MAX_SUBJECT_LENGTH];
		CTUtil.convertToBytes(_subject, byteArray, MAX_SUBJECT_LENGTH );
		messageFile.write( byteArray,MAX_SUBJECT_LENGTH);

		byteArray = new byte[MAX_CATEGORY_LENGTH];
		CTUtil.convertToBytes(_category, byteArray, MAX_CATEGORY_LENGTH );
		messageFile.write( byteArray,MAX_CATEGORY_LENGTH);

		//store date in the unix format
		int temp = (int)(_time.getTime()/1000);
		messageFile.writeInt(temp);
		messageFile.writeInt(_reminder);

		//store data file names
		byteArray = new byte[MAX_FILENAME_LENGTH ];
		CTUtil.convertToBytes( _textFileName, byteArray, MAX_FILENAME_LENGTH );
		messageFile.write( byteArray, MAX_FILENAME_LENGTH );

		byteArray = new byte[MAX_FILENAME_LENGTH];
		CTUtil.convertToBytes( _mediaFileName, byteArray, MAX_FILENAME_LENGTH );
		messageFile.write( byteArray, MAX_FILENAME_LENGTH );
	}

	@Override
	public void backupFiles(CTFile messageFile, CTUser user, String connectName,CTConnection connection) throws IOException
	{
			//store data file (1003: command type passed to the backup)
			CTUtil.backupDataFile( user.getLoginName(), _textFileName, connection, 1003, null, connectName+"/messages" );

			//store media file
			CTUtil.backupDataFile( user.getLoginName(), _mediaFileName, connection, 1003, null, connectName+"/messages" );
	}
}
