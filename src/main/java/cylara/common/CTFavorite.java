/*
 * Holds a saved favorite: its name, category, web address, notes text, and the names of its text
 * and media files. It can be stored, dragged and printed. saveFile writes a fixed-width disk
 * record and the CTFile constructor reads it back in the same five-field order, so the two must
 * change together. For drag and drop it offers a single flavor whose data is the object itself.
 * Printing runs through print, which sets fonts and metrics, then printObject, which lays out the
 * header on page 0 and walks the notes with nextStringToPrint; the _index cursor and _headerHeight
 * carry state between these calls.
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

public class CTFavorite extends CTFolderObject implements Transferable, Serializable, Printable
{
    /**
     * Flavor whose representation class is CTFavorite itself; getTransferData hands back this same
     * instance.
     */
    public static final DataFlavor INFO_FLAVOR = new DataFlavor(CTFavorite.class, "Personal Information");
    /**
     * Returned directly by getTransferDataFlavors, so every caller receives this one array.
     */
    static DataFlavor[] flavors = { INFO_FLAVOR };


    protected String _name = null;
    protected String _category = null;
    protected String _url = null;
    public String _mediaFileName = null;

    /**
     * Cursor into _text while printing; printObject resets it to 0 for each page, and
     * nextStringToPrint moves it past each line it returns.
     */
    private int			_index;
    /**
     * Both fonts are recreated on each print call; printString uses the header font for the three
     * header lines and the plain font for the notes label.
     */
    public Font			_plainFont;
    public Font			_headerFont;

    protected int _priority = 0;
    
    /**
     * Fixed byte widths of the saved record: 100 each for name, category and URL, then 256 for
     * each file name, 812 bytes per record.
     */
    public final int MAX_NAME_LENGTH = 100;
    public final int MAX_CATEGORY_LENGTH = 100;
    public final int MAX_URL_LENGTH = 100;
    public final int MAX_FILENAME_LENGTH = 256;


	/***
	 * Constructor
	 ********************************************************************************/
    public CTFavorite(String name, String category, String url, String text, CTConnection connection, String logonName)
    {
    	// Stores the given references as they are; no length is checked against the MAX_ widths
    	// here.
    	super(21, connection, logonName);
    	
        _name = name;
        _category = category;
        _url = url;
        _text = text;
    }


    /***
     * Constructor
     */
    public CTFavorite(CTConnection connection, String logonName)
    {
        super(21, connection, logonName);

        // Empty strings rather than null, so calls such as _text.length() in printObject work on a
        // fresh object.
        _name = new String("");
        _category = new String("");
        _url = new String("");
        _text = new String("");
    }

   
  	/***
  	 * Constructor
  	 */
    public CTFavorite(CTFavorite RHS, CTConnection connection, String logonName)
    {
        super(21, connection, logonName);

        // Copies the field references, including both file names, from RHS; only the connection
        // and logon name come from the arguments, and _priority stays 0.
        _name = RHS._name;
        _category = RHS._category;
        _url = RHS._url;
        _text = RHS._text;
        _textFileName = RHS._textFileName;
        _mediaFileName = RHS._mediaFileName;
    }
    
    /***
    * Constructor
    */
    public CTFavorite(CTFile file, CTConnection connection, String logonName) throws IOException
    {
       super(21, connection, logonName);
      
       // Reads the record in the exact order and widths that saveFile writes it. For a local file
       // CTFile.read fills the whole buffer and adds 32 to each byte, so bytes past a short read
       // come out as spaces. trim then drops those and any other leading or trailing characters at
       // or below space. _text is not part of the record, only its file name.
       byte temp[] = new byte[MAX_NAME_LENGTH];
       file.read(temp);
       // Decoded with the platform default charset.
       _name = new String(temp);
       _name = _name.trim();

       temp = new byte[MAX_CATEGORY_LENGTH];
       file.read(temp);
       _category = new String(temp);
       _category = _category.trim();

       temp = new byte[MAX_URL_LENGTH];
       file.read(temp);
       _url = new String(temp);
       _url = _url.trim();
        
       temp = new byte[MAX_FILENAME_LENGTH];
       file.read(temp);
       _textFileName = new String(temp);
       _textFileName = _textFileName.trim();
        
       temp = new byte[MAX_FILENAME_LENGTH];
       file.read(temp);
       _mediaFileName = new String(temp);
       _mediaFileName = _mediaFileName.trim();
    }
    
	
	/***
	 * Returns the name associated with the item
	 */
	public String getName()
	{
		return _name;
	}
	
	
	public void setName(String name)
	{
		_name = name;
	}


	/***
	 * Returns the category associated with the item
	 */
	public String getCategory()
	{
		return _category;
	}
	
	
	public void setCategory(String category)
	{
		_category = category;
	} 
	
	
	/****
	* Returns the web address associated with the item
	*/
	public String getURL()
	{
		return _url;
	}
	
	
	public void setURL(String url)
	{
		_url = url;
	}




  // *****************************************************************************
  // Transferable Interface
  // ****************************************************************************

      public boolean isDataFlavorSupported(DataFlavor df)
      {
        // DataFlavor.equals compares MIME type and representation class, so only INFO_FLAVOR or an
        // equal flavor matches.
        return (df.equals(INFO_FLAVOR));
      }

      public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, java.io.IOException
      {
        // Returns the live object, so a drop target works on the same favorite the source holds.
        if (df.equals(INFO_FLAVOR))
            return this;
        else
            throw new UnsupportedFlavorException(df);
      }

      public DataFlavor[] getTransferDataFlavors() { return flavors; }

	 
	// *****************************************************************************
	// Serializable Interface
	// ****************************************************************************

      private void writeObject(ObjectOutputStream out) throws IOException
      {
          // Default serialization writes every non-transient field of this class, including both
          // fonts and the print cursor.
          out.defaultWriteObject();
      }

      private void  readObject(ObjectInputStream  in) throws IOException, ClassNotFoundException
      {
      	in.defaultReadObject();
  	}
  	

  // *****************************************************************************
  // Printable Interface
  // ****************************************************************************

	public int print(Graphics g, PageFormat pageFormat, int pageIndex)	
	{
		// Converts the imageable area to whole points, moves the origin to its top-left corner,
		// and passes the line height and the width of 'C' to printObject. Its result, 0 or 1, is
		// returned as Printable's PAGE_EXISTS or NO_SUCH_PAGE.
		Graphics2D g2d = (Graphics2D)g;
        
        _plainFont = new Font("Arial", Font.PLAIN, 8);
        _headerFont = new Font("Arial", Font.BOLD, 10);
        
		int pageImgHeight = (int)pageFormat.getImageableHeight();
		int pageImgWidth = (int)pageFormat.getImageableWidth();
		int pageHeight = (int)pageFormat.getHeight();
		    
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);

		RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
				                                      RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// The hints are built here but applied only after the metrics below are taken, so
		// charHeight and charWidth come from the graphics state before antialiasing and fractional
		// metrics are turned on.
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		
		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight();

		// Every character is treated as being as wide as 'C', so lines are cut by character count
		// rather than by measured width.
		int charWidth = fm.charWidth('C');
		
		g2d.setRenderingHints(hints);

		return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}
	
	/**
	 * Returns the next line of notes starting at _index and moves _index past it. A newline within
	 * the next numberOfCharacters ends the line and is consumed as well: with text "ab\ncd" and 8,
	 * it returns "ab" and moves _index by 3. Otherwise a full chunk that does not end in a space
	 * is cut back to its last space: with "hello world" and 8, the chunk "hello wo" becomes
	 * "hello". A shorter final chunk is returned whole.
	 */
	private String nextStringToPrint(int numberOfCharacters)
	{
		// A negative cursor yields an empty line without moving.
		if (_index < 0)
		    return new String("");
		    
		String holdString;

		if (_index + numberOfCharacters > _text.length())
		    holdString = _text.substring(_index);
		else
		    holdString = _text.substring(_index, (_index + numberOfCharacters));
		
		int linefeedIndex = holdString.indexOf('\n');
		
		if (linefeedIndex >= 0)
		{
		    holdString = holdString.substring(0, linefeedIndex);
			_index += (holdString.length() + 1);
		}
		else
		{
		    // the length of the input string must be equal to numberOfCharacters
		    // otherwise it will make little sense to check for the last blank space

		    if (holdString.length() == numberOfCharacters 
				&& holdString.charAt(numberOfCharacters - 1) != ' ')
			{
				// The scan stops above index 0, so a chunk with no space after its first character
				// is returned uncut.
				for (int i = numberOfCharacters - 1; i > 0; i--)
				{
					if (holdString.charAt(i) == ' ')
					{
						holdString = _text.substring(_index, _index + i);
						break;
					}
				}

				// Only the returned characters are consumed, so the space where the cut fell
				// begins the next line.
				_index += holdString.length();
				return holdString;			    	
			}
			else
		    {    
				_index += holdString.length();			    	
		    }
		}
		
		return holdString;
	}
	
	
	// Prints only one string
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight,
		int numberOfCharacters, Color background, Color foreground, Font font)
	{
		// Draws the string in slices of numberOfCharacters and moves y down one line before each
		// slice, so y is a baseline. It returns the baseline of the last slice. An empty string
		// draws nothing and returns y unchanged; 100 characters at 78 per line draw two lines and
		// return y plus twice charHeight.
		int index = 0;
		
		while(index < string.length())
		{
			String holdString;
			
			if (index + numberOfCharacters > string.length())
				holdString = string.substring(index);
			else
				holdString = string.substring(index, (index + numberOfCharacters));
				
			index += holdString.length();
									
			y += charHeight;
			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);
			g.drawString(holdString, charWidth, y);
		}   // end while loop
		
		return y;
	}
	
	
	
	
    // headerHeight includes the background image height and charHeight
	private int _headerHeight = 0;

	
	// Prints the header on the first page, then the part of the notes
	// that falls on the given page.
	private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight,
						      int pageImgWidth, int charWidth)
	{
		// y is the baseline on the physical page. yp is the same line's position as if all the
		// notes formed one long strip, and it is compared with this page's band to decide which
		// lines belong here. Each band is pageImgHeight minus two line heights: with a 700-point
		// area and 10-point lines, page 1 covers strip positions 680 to 1360.
		int y = 0, yp = charHeight;
		int yh = charHeight;

		// pitop: printed start, pibot: printed bottom

		int pitop = ( pageImgHeight - yh - charHeight) * pageIndex;
		int pibot = ( pageImgHeight - yh - charHeight) * (pageIndex + 1);

		// Characters per line from the 'C' width; for example, 468 / 6 gives 78.
		int numberOfCharacters = pageImgWidth/charWidth;
		boolean modified = false;
		 
		// Page 0 draws the blue bar, the three header lines and the notes label, then records
		// where they end in _headerHeight. Later pages read that value, so they rely on page 0
		// having been printed first on this instance, and start from 0 otherwise.
		if (pageIndex == 0)		// print header and main body
		{
			g.setColor(Color.blue);
			// A fixed 400-point bar behind the first header line, drawn before the text so the
			// text lies on top of it.
			g.fill3DRect(charWidth,y + 2, 400, charHeight, false);
			
			y = printString(g, "Description:   " + _name, charWidth, y, charHeight,
			                numberOfCharacters, Color.black, Color.white, _headerFont);

			y = printString(g, "Category   " + _category, charWidth, y, charHeight,
			                numberOfCharacters, Color.black, Color.white, _headerFont);

			y = printString(g, "Web Page   " + _url, charWidth, y, charHeight,
			                numberOfCharacters, Color.black, Color.white, _headerFont);
			                
			y += charHeight;
			y += charHeight;

			y = printString(g, "Notes:  ", charWidth, y, charHeight,
			                numberOfCharacters, Color.white, Color.black, _plainFont);

			modified = true;
			_headerHeight = y;
		}


		// print the main body only up to where the header ends

		yp += _headerHeight;
		// Each page replays the notes from the start and consumes the lines above its band without
		// drawing them, so the line breaks match those used on earlier pages.
		_index = 0;
		
		while(_index < _text.length())
		{
			// The first line past the band ends this page; 0 reports that the page exists.
			if (yp >= pibot)
				return 0;
			else
			if (yp < pitop)					// skip printing.
			{    
				nextStringToPrint(numberOfCharacters);
				yp += charHeight;
				continue;
			}
			else							// print the string...
			{
				// On a page after the first, the first drawn baseline sits two line heights down,
				// and each following line adds one.
				if (!modified)
					y +=  (yh + charHeight);// we're already printing in an
				else						// extra area
					y += charHeight;		// otherwise.

				modified = true;
							
				String holdString = nextStringToPrint(numberOfCharacters);
				// An empty line, as from two newlines in a row, still takes up its height.
				if (holdString.length() > 0)
					g.drawString(holdString, charWidth, y);
					
				yp += charHeight;
			}
		}   // end while loop

		// Page 0 always exists; a later page whose band held no line, such as page 2 of a short
		// note, returns 1 so printing stops.
		return modified ? 0 : 1;
	}
	
	
	
    
    // convert the date information we get from a file to a date object.
    public static java.util.Date convertDateString(String dateStr)
    {
    	// Parses whitespace-separated text laid out as weekday, month abbreviation, day, hh:mm:ss,
    	// zone, year, the layout Date.toString produces. The weekday and zone are skipped, so the
    	// fields are read in the default time zone. A missing token throws NoSuchElementException
    	// and a non-numeric field throws NumberFormatException.
    	java.util.Calendar rightNow = java.util.Calendar.getInstance();

    	String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", 
                           "Aug", "Sep", "Oct", "Nov", "Dec"};

		StringTokenizer st = new StringTokenizer(dateStr);

		System.out.println(dateStr);
		// first (day of a week) can be ignored
		st.nextToken();

		// extract the month information
		int month = 0;
		String monthStr = st.nextToken();

		// The index is used directly because Calendar months count from 0; an unknown month name
		// leaves month at 0, which Calendar treats as January.
		for (int index = 0; index < 12; index++)
		{
			if (monthStr.compareTo(months[index]) == 0)
			{
				month = index;
				break;
			}
		}

		// extract the date information
		int date = Integer.parseInt(st.nextToken());

		// extract the hour information
		StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");

		int hour = Integer.parseInt(st2.nextToken());
		int minutes = Integer.parseInt(st2.nextToken());
		int seconds = Integer.parseInt(st2.nextToken());

		// we can ignore the GMT information for the time being.
		st.nextToken();

		// extract the year information
		int year = Integer.parseInt(st.nextToken());

		System.out.println(year + " " + month + " " + date + " " + hour + " " + minutes + " " + seconds);
	    rightNow.set(year, month, date, hour, minutes, seconds);
	    
	    return rightNow.getTime();
	}
	
	
	/***
     * Writes the instance to the file supplied.
     */
    @Override
    public void saveFile(CTFile file, CTUser user) throws IOException
    {
        // Writes the 812-byte record in the order the file constructor reads it; for a local file
        // CTFile.write then lowers each byte by 32.
        byte temp[] = new byte[MAX_NAME_LENGTH];
        CTUtil.convertToBytes(_name, temp, MAX_NAME_LENGTH);
        file.write(temp, MAX_NAME_LENGTH);

        temp = new byte[MAX_CATEGORY_LENGTH];
        CTUtil.convertToBytes(_category, temp, MAX_CATEGORY_LENGTH);
        file.write(temp, MAX_CATEGORY_LENGTH);
        
        temp = new byte[MAX_URL_LENGTH];
        CTUtil.convertToBytes(_url, temp, MAX_URL_LENGTH);
        file.write(temp, MAX_URL_LENGTH);
        
        temp = new byte[MAX_FILENAME_LENGTH];
        CTUtil.convertToBytes(_textFileName, temp, MAX_FILENAME_LENGTH);
        file.write(temp, MAX_FILENAME_LENGTH);

        temp = new byte[MAX_FILENAME_LENGTH];
        CTUtil.convertToBytes(_mediaFileName, temp, MAX_FILENAME_LENGTH);
        file.write(temp, MAX_FILENAME_LENGTH);
    }
    
    
    /***
     * Backup the files associated with the folder objects
     */
    @Override
    public void backupFiles(CTFile messageFile, CTUser user, String directoryPath, CTConnection connection) throws IOException
    {
    	// copy the file into the new directory
    	CTUtil.backupDataFile(user.getLoginName(), _textFileName, connection, 
		                      CTFile.DIRECTORY_TYPE_USER_MSGS, null, directoryPath + "/messages");

    	// backup the media file which is associated with the object
    	CTUtil.backupDataFile(user.getLoginName(), _mediaFileName, connection, 
		                      CTFile.DIRECTORY_TYPE_USER_MSGS, null, directoryPath + "/messages");
    }
         

}    // end of CTFavorite class
