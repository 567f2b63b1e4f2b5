/*
 * Models one task (subject, priority, start and end dates, done flag, and the names of a text file
 * and a media file) as folder object type 3, which can also be dragged, serialized and printed.
 * The file constructor and saveFile share one fixed-width record layout, and copy fills in both
 * copy constructors. Printing runs from print to printObject, which draws the header on page 0 and
 * then walks the text with nextStringToPrint, keeping the read position in _index and the header
 * height in _headerHeight. _headerHeight is set only while page 0 is rendered, so later pages rely
 * on page 0 having been printed first on the same object.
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
import java.util.Date;

// A task of the Projects view; stored in the task folders ("Task" and the folders the user adds)
public class CTTask extends CTFolderObject implements Transferable, Serializable, Printable
{
	// Standard task data flavor (drag to another task folder)
	public final static DataFlavor TASK_INFO_FLAVOR = new DataFlavor(CTTask.class, "Task Information");
	/**
	 * getTransferDataFlavors returns this array as it is; TASK_INFO_FLAVOR is the only flavor a
	 * task offers.
	 */
	static DataFlavor flavors[] = { TASK_INFO_FLAVOR };

	protected String _subject = null;
	protected int _priority = 0;
	protected Date _startDate = null;
	protected Date _endDate = null;
	protected boolean _done = false;

	public String _mediaFileName; // media file "attached" to the task

	// Current position in _text while printing
	private int _index;

	/**
	 * Both fonts are recreated on every print call. printObject uses them when it draws the header
	 * lines.
	 */
	public Font _plainFont;
	public Font _headerFont;

	// Constants
	public final int MAX_SUBJECT_LENGTH = 100;
	public final int MAX_FILENAME_LENGTH = 256;

	public CTTask(CTConnection connection, String loginName)
	{
		super(3, connection, loginName); // 3: task object type

		// Every string starts empty and both dates start at the current time. This lets saveFile,
		// which calls getTime() on both dates, work on a new task.
		_subject = new String("");
		_priority = 0;
		_startDate = new Date();
		_endDate = new Date();
		_done = false;
		_text = new String("");
		_textFileName = new String("");
		_mediaFileName = new String("");
	}

	// Used for copying a task
	public CTTask(CTTask RHS, CTConnection connection, String loginName)
	{
		super(3, connection, loginName);
		// copy shares the Date objects with RHS rather than cloning them. The date setters replace
		// a reference and never change a date in place.
		copy(RHS);
	}

	// Used for dragging: null connection and loginName
	public CTTask(CTTask RHS)
	{
		// Same field copy as above, but with no connection or login name set.
		super(3, null, null);
		copy(RHS);
	}

	// Used for reading from the folder file; reads what saveFile writes
	public CTTask(CTFile taskFile, CTConnection connection, String loginName) throws IOException
	{
		super(3, connection, loginName);

		// Layout: 100-byte subject, int priority, int start, int end, int done flag, then a
		// 256-byte text file name and a 256-byte media file name. It must match saveFile field for
		// field.
		byte byteArray[] = new byte[MAX_SUBJECT_LENGTH];
		taskFile.read(byteArray);
		_subject = new String(byteArray).trim();

		_priority = taskFile.readInt();

		// dates are stored in Unix time format
		long time = taskFile.readInt();
		_startDate = new Date(time * 1000);
		time = taskFile.readInt();
		_endDate = new Date(time * 1000);

		// Only a stored 1 means the task is done.
		_done = (taskFile.readInt() == 1);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		taskFile.read(byteArray);
		_textFileName = new String(byteArray).trim();

		byteArray = new byte[MAX_FILENAME_LENGTH];
		taskFile.read(byteArray);
		_mediaFileName = new String(byteArray).trim();
	}

	private void copy(CTTask RHS)
	{
		_subject = RHS._subject;
		_priority = RHS._priority;
		_startDate = RHS._startDate;
		_endDate = RHS._endDate;
		_done = RHS._done;
		_text = RHS._text;
		_textFileName = RHS._textFileName;
		_mediaFileName = RHS._mediaFileName;
	}

	@Override
	public String getSubject()
	{
		return _subject;
	}

	public void setSubject(String subject)
	{
		// null becomes an empty string, so saveFile and print always get a real string.
		_subject = (subject == null) ? new String("") : subject;
	}

	public int getPriority()
	{
		return _priority;
	}

	public void setPriority(int priority)
	{
		_priority = priority;
	}

	public Date getStartDate()
	{
		return _startDate;
	}

	// dates are never null: the task tables read them
	public void setStartDate(Date date)
	{
		// A null date is ignored and the old date stays, because saveFile and printObject call
		// methods on both dates.
		if (date != null)
			_startDate = date;
	}

	public Date getEndDate()
	{
		return _endDate;
	}

	public void setEndDate(Date date)
	{
		if (date != null)
			_endDate = date;
	}

	public boolean isTaskDone()
	{
		return _done;
	}

	public void setTaskDone(boolean done)
	{
		_done = done;
	}

	public boolean isDataFlavorSupported(DataFlavor df)
	{
		return df.equals(TASK_INFO_FLAVOR);
	}

	public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException
	{
		// The task itself is handed over, not a copy.
		if (df.equals(TASK_INFO_FLAVOR))
			return this;
		else
			throw new UnsupportedFlavorException(df);
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}

	/**
	 * Both hooks only run default serialization of the fields.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		Graphics2D g2d = (Graphics2D) g;

		// The fonts must be set before printObject runs. Header lines use _headerFont, and text
		// lines are drawn with the font left on g2d, which is _plainFont.
		_plainFont = new Font("Arial", Font.PLAIN, 8);
		_headerFont = new Font("Arial", Font.BOLD, 10);

		int pageImgHeight = (int) pf.getImageableHeight();
		int pageImgWidth = (int) pf.getImageableWidth();

		g2d.translate(pf.getImageableX(), pf.getImageableY());
		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);

		RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight();
		// The width of 'C' stands in for every character. printObject divides the page width by it
		// to get the characters per line: 468 points / 5 = 93 characters.
		int charWidth = fm.charWidth('C');

		g2d.setRenderingHints(hints);
		return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}

	/**
	 * Returns the next printable line starting at _index and moves _index past it. The line is at
	 * most numberOfCharacters long, ends before a newline, and is broken at a space where
	 * possible.
	 */
	private String nextStringToPrint(String text, int numberOfCharacters)
	{
		if (_index < 0)
			return new String("");

		String holdString;
		// Near the end of the text, the rest is taken as it is, without wrapping.
		if (_index + numberOfCharacters > text.length())
			holdString = text.substring(_index);
		else
			holdString = text.substring(_index, _index + numberOfCharacters);

		// A newline ends the line and is skipped with the + 1, so it is never drawn. A newline
		// right at _index gives "" but still advances by one.
		int linefeedIndex = holdString.indexOf('\n');
		if (linefeedIndex >= 0)
		{
			holdString = holdString.substring(0, linefeedIndex);
			_index += holdString.length() + 1;
		}
		else
		{
			// Example with width 10 and "hello world again": the window "hello worl" breaks to
			// "hello", then " world aga" breaks to " world", then " again" fits. The space stays
			// at the start of the next line. If the window holds no space after its first
			// character, it is cut at full width.
			if (holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters - 1) != ' ')
			{
				// break the line at the last space
				for (int i = numberOfCharacters - 1; i > 0; i--)
				{
					if (holdString.charAt(i) == ' ')
					{
						holdString = holdString.substring(0, i);
						break;
					}
				}
			}
			_index += holdString.length();
		}
		return holdString;
	}

	/**
	 * Cuts string into hard chunks of numberOfCharacters with no word breaking. Each chunk is
	 * drawn one line lower, and the method returns the baseline y of the last chunk drawn. y grows
	 * before drawing, so the first baseline is y + charHeight.
	 */
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font)
	{
		String holdString;
		int index = 0;

		while (index < string.length())
		{
			if (index + numberOfCharacters > string.length())
				holdString = string.substring(index);
			else
				holdString = string.substring(index, index + numberOfCharacters);

			index += holdString.length();
			y += charHeight;
			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);
			g.drawString(holdString, charWidth, y);
		}
		return y;
	}

	/**
	 * Set on page 0 to the y after the header. Later pages add it to yp so that their text split
	 * matches page 0.
	 */
	private int _headerHeight = 0;

	// Renders the part of the task that falls on the given page.
	// Returns 0 while the page has content and 1 when there is nothing left to print.
	private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
	{
		int y = 0;
		int yp = charHeight; // place of the next string on the page
		int yh = charHeight; // height of the page header
		// Each page holds pageImgHeight less two lines, and yp counts positions as if all the text
		// were one long column. With height 500 and charHeight 10, each page holds 480, so page 1
		// covers yp from 480 up to 960.
		int pitop = (pageImgHeight - yh - charHeight) * pageIndex; // top of the section printed
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1); // bottom of the section printed
		int numberOfCharacters = pageImgWidth / charWidth;
		boolean modified = false;

		// all headers on the first page
		if (pageIndex == 0)
		{
			g.setColor(Color.blue);
			// A blue bar is drawn behind the subject line, which is then written in white.
			g.fill3DRect(charWidth, y + 2, 400, charHeight, false);

			y = printString(g, "Subject:   " + _subject, charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white, _headerFont);
			y = printString(g, "Priority:  " + _priority, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Start:     " + _startDate.toString(), charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "End:       " + _endDate.toString(), charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Done:      " + (_done ? "Yes" : "No"), charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

			y += charHeight;
			y += charHeight;
			y = printString(g, "Notes:    ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

			modified = true;
			_headerHeight = y;
		}
		// Continuing the example, the first text line sits at yp 90. Page 0 draws yp 90 to 470 (39
		// lines), and page 1 skips those 39 lines and draws yp 480 to 950 (48 lines).
		yp += _headerHeight; // skip the header area before the text starts

		String text = getText(true);
		if (text == null)
			text = new String("");

		// _index restarts at 0 on every page. Lines above pitop still pass through
		// nextStringToPrint, so they wrap exactly as they did when drawn, and _index reaches this
		// page's first line.
		for (_index = 0; _index < text.length();)
		{
			if (yp >= pibot)
				return 0; // not ended yet
			else if (yp < pitop)
			{
				nextStringToPrint(text, numberOfCharacters);
				yp += charHeight;
			}
			else
			{
				if (!modified)
					y += yh + charHeight;
				else
					y += charHeight;

				modified = true;

				String holdString = nextStringToPrint(text, numberOfCharacters);
				if (holdString.length() > 0)
					g.drawString(holdString, charWidth, y);

				yp += charHeight;
			}
		}
		// 1 is NO_SUCH_PAGE, returned only when no line fell on this page. Page 0 always returns 0
		// because the header sets modified.
		return (modified) ? 0 : 1;
	}

	@Override
	public void saveFile(CTFile taskFile, CTUser user) throws IOException
	{
		// Writes in the same order and widths that the file constructor reads.
		byte byteArray[] = new byte[MAX_SUBJECT_LENGTH];
		CTUtil.convertToBytes(_subject, byteArray, MAX_SUBJECT_LENGTH);
		taskFile.write(byteArray, MAX_SUBJECT_LENGTH);

		taskFile.writeInt(_priority);

		// dates in Unix time format
		taskFile.writeInt((int) (_startDate.getTime() / 1000));
		taskFile.writeInt((int) (_endDate.getTime() / 1000));

		taskFile.writeInt(_done ? 1 : 0);

		// data file names
		byteArray = new byte[MAX_FILENAME_LENGTH];
		CTUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
		taskFile.write(byteArray, MAX_FILENAME_LENGTH);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		CTUtil.convertToBytes(_mediaFileName, byteArray, MAX_FILENAME_LENGTH);
		taskFile.write(byteArray, MAX_FILENAME_LENGTH);
	}

	@Override
	public void backupFiles(CTFile taskFile, CTUser user, String connectName, CTConnection connection) throws IOException
	{
		// text file (1003: command type passed to the backup)
		if (_textFileName != null && _textFileName.length() > 0)
			CTUtil.backupDataFile(user.getLoginName(), _textFileName, connection, 1003, null, connectName + "/messages");

		// media file
		if (_mediaFileName != null && _mediaFileName.length() > 0)
			CTUtil.backupDataFile(user.getLoginName(), _mediaFileName, connection, 1003, null, connectName + "/messages");
	}
}
