/*
 * Keeps one address-book entry: name parts, company, address, several phone and fax numbers,
 * email, web page and pager, plus the names of an attached notes text file and media file. All
 * string fields are kept non-null through notNull or empty defaults, because getFullName, printing
 * and saveFile use them directly. The folder record is a fixed sequence of fixed-width strings,
 * written by saveFile through writeString and read back in the same order by the CTFile
 * constructor through readString. Printing goes from print, which sets fonts and metrics, to
 * printObject, which draws the header on page 0 and then pages through the notes with
 * nextStringToPrint, which keeps its position in _index.
 */
package cylara.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

// A contact (address book entry); stored in the contact folders ("Contact", "BContact", "Company")
public class CTContact extends CTFolderObject implements Serializable, Printable
{
	/**
	 * All the string fields are read in the order of saveFile, not in the order they are declared
	 * here.
	 */
	protected String _lastName;
	protected String _firstName;
	protected String _middleInitial;
	protected String _company;
	protected String _jobTitle;
	protected String _street;
	protected String _street2;
	protected String _city;
	protected String _state;
	protected String _zip;
	protected String _country;
	protected String _homePhone;
	protected String _businessPhone;
	protected String _mobilePhone;
	protected String _businessFax;
	protected String _homeFax;
	protected String _email;
	protected String _webPage;
	protected String _pager;
	/**
	 * Name of the attached media file; an empty name makes backupFiles skip it.
	 */
	public String _mediaFileName;

	// Current position in _text while printing
	private int _index;
	/**
	 * Created by print, or by printObject if they are still null, and then reused for every page.
	 */
	public Font _plainFont;
	public Font _headerFont;

	// Field lengths in the folder file
	public final int MAX_LASTNAME_LENGTH = 100;
	/**
	 * Widths in bytes of the fixed-size fields in the folder record; changing one moves every
	 * later field and breaks reading records that were already stored.
	 */
	public final int MAX_FIRSTNAME_LENGTH = 100;
	public final int MAX_MIDDLEINITIAL_LENGTH = 10;
	public final int MAX_COMPANY_LENGTH = 100;
	public final int MAX_JOBTITLE_LENGTH = 100;
	/**
	 * _street2 uses this same width.
	 */
	public final int MAX_STREET_LENGTH = 50;
	public final int MAX_CITY_LENGTH = 50;
	public final int MAX_STATE_LENGTH = 50;
	public final int MAX_ZIP_LENGTH = 20;
	public final int MAX_COUNTRY_LENGTH = 50;
	public final int MAX_HOMEPHONE_LENGTH = 20;
	public final int MAX_BUSINESSPHONE_LENGTH = 20;
	public final int MAX_MOBILEPHONE_LENGTH = 20;
	public final int MAX_BUSINESSFAX_LENGTH = 20;
	public final int MAX_HOMEFAX_LENGTH = 20;
	public final int MAX_EMAIL_LENGTH = 50;
	public final int MAX_WEBPAGE_LENGTH = 100;
	public final int MAX_PAGER_LENGTH = 20;
	public final int MAX_FILENAME_LENGTH = 256;

	/**
	 * Used when fields are given one by one, such as on import; null arguments become empty
	 * strings.
	 */
	public CTContact(String firstName, String middleInitial, String lastName, String company, String jobTitle, String street, String street2, String city, String state, String zip, String country, String homePhone, String businessPhone, String mobilePhone, String businessFax, String homeFax, String email, String webPage, String pager, String notes, CTConnection connection, String loginName)
	{
		// Every constructor passes 6 to the superclass.
		super(6, connection, loginName); // 6: contact object type

		_lastName = notNull(lastName);
		_firstName = notNull(firstName);
		_middleInitial = notNull(middleInitial);
		_company = notNull(company);
		_jobTitle = notNull(jobTitle);
		_street = notNull(street);
		_street2 = notNull(street2);
		_city = notNull(city);
		_state = notNull(state);
		_zip = notNull(zip);
		_country = notNull(country);
		_homePhone = notNull(homePhone);
		_businessPhone = notNull(businessPhone);
		_mobilePhone = notNull(mobilePhone);
		_businessFax = notNull(businessFax);
		_homeFax = notNull(homeFax);
		_email = notNull(email);
		_webPage = notNull(webPage);
		_pager = notNull(pager);
		// _text and _textFileName start empty here, before the notes are applied below.
		_text = new String("");
		_textFileName = new String("");
		_mediaFileName = new String("");

		// imported notes must be written to the text file on save
		if (notes != null && notes.length() > 0)
			setText(notes);
	}

	/**
	 * Every field starts as an empty string, so a new contact can be saved or printed at once.
	 */
	public CTContact(CTConnection connection, String loginName)
	{
		super(6, connection, loginName);

		_lastName = new String("");
		_firstName = new String("");
		_middleInitial = new String("");
		_company = new String("");
		_jobTitle = new String("");
		_street = new String("");
		_street2 = new String("");
		_city = new String("");
		_state = new String("");
		_zip = new String("");
		_country = new String("");
		_homePhone = new String("");
		_businessPhone = new String("");
		_mobilePhone = new String("");
		_businessFax = new String("");
		_homeFax = new String("");
		_email = new String("");
		_webPage = new String("");
		_pager = new String("");
		_text = new String("");
		_textFileName = new String("");
		_mediaFileName = new String("");
	}

	// Used for copying a contact
	public CTContact(CTContact RHS, CTConnection connection, String loginName)
	{
		// Fields are copied by reference, which shares only immutable strings; the copy gets its
		// own connection and login name.
		super(6, connection, loginName);

		_lastName = RHS._lastName;
		_firstName = RHS._firstName;
		_middleInitial = RHS._middleInitial;
		_company = RHS._company;
		_jobTitle = RHS._jobTitle;
		_street = RHS._street;
		_street2 = RHS._street2;
		_city = RHS._city;
		_state = RHS._state;
		_zip = RHS._zip;
		_country = RHS._country;
		_homePhone = RHS._homePhone;
		_businessPhone = RHS._businessPhone;
		_mobilePhone = RHS._mobilePhone;
		_businessFax = RHS._businessFax;
		_homeFax = RHS._homeFax;
		_email = RHS._email;
		_webPage = RHS._webPage;
		_pager = RHS._pager;
		_text = RHS._text;
		_textFileName = RHS._textFileName;
		_mediaFileName = RHS._mediaFileName;
	}

	// Used for reading from the folder file; reads what saveFile writes
	public CTContact(CTFile contactFile, CTConnection connection, String loginName) throws IOException
	{
		// Each readString call takes exactly one fixed width, so the order here is the record
		// layout.
		super(6, connection, loginName);

		// Surname comes first in the record, ahead of the first name.
		_lastName = readString(contactFile, MAX_LASTNAME_LENGTH);
		_firstName = readString(contactFile, MAX_FIRSTNAME_LENGTH);
		_middleInitial = readString(contactFile, MAX_MIDDLEINITIAL_LENGTH);
		_company = readString(contactFile, MAX_COMPANY_LENGTH);
		_jobTitle = readString(contactFile, MAX_JOBTITLE_LENGTH);
		_street = readString(contactFile, MAX_STREET_LENGTH);
		// _street2 is read at the same width as _street.
		_street2 = readString(contactFile, MAX_STREET_LENGTH);
		_city = readString(contactFile, MAX_CITY_LENGTH);
		_state = readString(contactFile, MAX_STATE_LENGTH);
		_zip = readString(contactFile, MAX_ZIP_LENGTH);
		_country = readString(contactFile, MAX_COUNTRY_LENGTH);
		_homePhone = readString(contactFile, MAX_HOMEPHONE_LENGTH);
		_businessPhone = readString(contactFile, MAX_BUSINESSPHONE_LENGTH);
		_mobilePhone = readString(contactFile, MAX_MOBILEPHONE_LENGTH);
		_businessFax = readString(contactFile, MAX_BUSINESSFAX_LENGTH);
		_homeFax = readString(contactFile, MAX_HOMEFAX_LENGTH);
		_email = readString(contactFile, MAX_EMAIL_LENGTH);
		_webPage = readString(contactFile, MAX_WEBPAGE_LENGTH);
		_pager = readString(contactFile, MAX_PAGER_LENGTH);
		// The two file names close the record, each 256 bytes wide.
		_textFileName = readString(contactFile, MAX_FILENAME_LENGTH);
		_mediaFileName = readString(contactFile, MAX_FILENAME_LENGTH);
	}

	// Callers compare and index the fields, so they are never null
	private static String notNull(String str)
	{
		// Example: notNull(null) gives "", and notNull("x") gives back "x" itself.
		return (str == null) ? new String("") : str;
	}

	// Reads a fixed-length field and trims the padding
	private static String readString(CTFile file, int length) throws IOException
	{
		// The buffer is always the full field width, whatever the value's length.
		byte buffer[] = new byte[length];
		file.read(buffer);
		// trim drops padding of spaces or zero bytes, and also spaces at either end of the value.
		return new String(buffer).trim();
	}

	// Writes a fixed-length field: the local CTFile writes the whole buffer
	private static void writeString(CTFile file, String str, int length) throws IOException
	{
		// The buffer is always exactly length bytes, so the field keeps its fixed width in the
		// record.
		byte buffer[] = new byte[length];
		CTUtil.convertToBytes(str, buffer, length);
		file.write(buffer, length);
	}

	/**
	 * Example: "First", "", "Last" gives "First Last"; "First", "M", "Last" gives "First M.Last".
	 */
	public String getFullName()
	{
		if (_middleInitial.length() == 0)
			return new String(_firstName + " " + _lastName);
		return new String(_firstName + " " + _middleInitial + "." + _lastName);
	}

	/**
	 * Lists show a contact by its full name.
	 */
	@Override
	public String getSubject()
	{
		return getFullName();
	}

	public String getLastName()
	{
		return _lastName;
	}

	public void setLastName(String lastName)
	{
		// Each setter passes its argument through notNull, keeping the rule that no field is null.
		_lastName = notNull(lastName);
	}

	public String getFirstName()
	{
		return _firstName;
	}

	public void setFirstName(String firstName)
	{
		_firstName = notNull(firstName);
	}

	public String getMiddleInitial()
	{
		return _middleInitial;
	}

	public void setMiddleInitial(String middleInitial)
	{
		_middleInitial = notNull(middleInitial);
	}

	public String getCompany()
	{
		return _company;
	}

	public void setCompany(String company)
	{
		_company = notNull(company);
	}

	public String getJobTitle()
	{
		return _jobTitle;
	}

	public void setJobTitle(String jobTitle)
	{
		_jobTitle = notNull(jobTitle);
	}

	public String getStreet()
	{
		return _street;
	}

	public void setStreet(String street)
	{
		_street = notNull(street);
	}

	public String getStreet2()
	{
		return _street2;
	}

	public void setStreet2(String street2)
	{
		_street2 = notNull(street2);
	}

	public String getCity()
	{
		return _city;
	}

	public void setCity(String city)
	{
		_city = notNull(city);
	}

	public String getState()
	{
		return _state;
	}

	public void setState(String state)
	{
		_state = notNull(state);
	}

	public String getZip()
	{
		return _zip;
	}

	public void setZip(String zip)
	{
		_zip = notNull(zip);
	}

	public String getCountry()
	{
		return _country;
	}

	public void setCountry(String country)
	{
		_country = notNull(country);
	}

	public String getHomePhone()
	{
		return _homePhone;
	}

	public void setHomePhone(String homePhone)
	{
		_homePhone = notNull(homePhone);
	}

	public String getBusinessPhone()
	{
		return _businessPhone;
	}

	public void setBusinessPhone(String businessPhone)
	{
		_businessPhone = notNull(businessPhone);
	}

	public String getMobilePhone()
	{
		return _mobilePhone;
	}

	public void setMobilePhone(String mobilePhone)
	{
		_mobilePhone = notNull(mobilePhone);
	}

	public String getBusinessFax()
	{
		return _businessFax;
	}

	public void setBusinessFax(String businessFax)
	{
		_businessFax = notNull(businessFax);
	}

	public String getHomeFax()
	{
		return _homeFax;
	}

	public void setHomeFax(String homeFax)
	{
		_homeFax = notNull(homeFax);
	}

	public String getEmail()
	{
		return _email;
	}

	public void setEmail(String email)
	{
		_email = notNull(email);
	}

	public String getWebPage()
	{
		return _webPage;
	}

	public void setWebPage(String webPage)
	{
		_webPage = notNull(webPage);
	}

	public String getPager()
	{
		return _pager;
	}

	public void setPager(String pager)
	{
		_pager = notNull(pager);
	}

	/**
	 * Only default field serialization is done; any extra data would have to be written and read
	 * here in the same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
	}

	/**
	 * Fonts and the metrics of the plain font are set here before the work passes to printObject.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
		Graphics2D g2d = (Graphics2D) g;
		_plainFont = new Font("Arial", Font.PLAIN, 8);
		_headerFont = new Font("Arial", Font.BOLD, 10);

		// The printable size is cut to int before it is used in the integer page and line
		// arithmetic.
		int pageImgHeight = (int) pageFormat.getImageableHeight();
		int pageImgWidth = (int) pageFormat.getImageableWidth();

		// Moves the origin to the printable area's corner, so all drawing below is relative to it.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);

		// Turns on text antialiasing and fractional metrics for drawing.
		RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		// character size from the plain font
		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		// Line height and the width of 'C' are used as a fixed cell size for every line and every
		// wrap.
		int charHeight = fm.getHeight();
		int charWidth = fm.charWidth('C');

		// setRenderingHints replaces the current hints with these.
		g2d.setRenderingHints(hints);
		return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}

	/**
	 * Returns the next line of notes that starts at _index, and moves _index past it; lines are
	 * never longer than numberOfCharacters.
	 */
	private String nextStringToPrint(String text, int numberOfCharacters)
	{
		// A negative _index means there is nothing left to print.
		if (_index < 0)
			return new String("");

		String holdString;
		// Near the end of the text the piece is shorter than the width.
		if (_index + numberOfCharacters > text.length())
			holdString = text.substring(_index);
		else
			holdString = text.substring(_index, _index + numberOfCharacters);

		// A line feed inside the piece ends the line there, and _index skips past it; a '\n' right
		// at _index gives an empty line.
		int linefeedIndex = holdString.indexOf('\n');
		if (linefeedIndex >= 0)
		{
			// line feed: cut the line there and skip it
			holdString = holdString.substring(0, linefeedIndex);
			// The +1 moves past the line feed so it is not read again.
			_index += (holdString.length() + 1);
		}
		else
		{
			// Example: width 10 with "hello world again" gives "hello" (_index 5), then " world"
			// (_index 11); the space is kept at the start of the next line, and a piece with no
			// space after position 0 stays whole.
			if (holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters - 1) != ' ')
			{
				// break the line at the last blank, if any
				for (int i = numberOfCharacters - 1; i > 0; i--)
				{
					if (holdString.charAt(i) == ' ')
					{
						holdString = holdString.substring(0, i);
						break;
					}
				}
			}
			// _index moves by what was returned, so the cut-off tail starts the next line.
			_index += holdString.length();
		}
		return holdString;
	}

	/**
	 * Draws string in chunks of numberOfCharacters with no word breaks, one per line, and returns
	 * the baseline of the last line drawn.
	 */
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, Font font)
	{
		String holdString;
		int index = 0;

		// An empty string draws nothing and returns y unchanged.
		while (index < string.length())
		{
			// The last chunk can be shorter than the width.
			if (index + numberOfCharacters > string.length())
				holdString = string.substring(index);
			else
				holdString = string.substring(index, index + numberOfCharacters);

			index += holdString.length();
			// y moves down before drawing because it is a baseline.
			y += charHeight;
			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);
			g.drawString(holdString, charWidth, y);
		}
		return y;
	}

	/**
	 * Height of the page-0 header; later pages use it to find where the notes start, so it stays 0
	 * until page 0 has been drawn with this object.
	 */
	private int _headerHeight = 0;

	// Renders the part of the contact that falls on the given page.
	// Returns PAGE_EXISTS while the page has content and NO_SUCH_PAGE once nothing is left.
	public int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth)
	{
		// y is where this page is drawn, and yp is the line's position in the notes as if they ran
		// on one endless strip.
		int y = 0;
		int yp = charHeight; // current y location of the printer
		int yh = charHeight; // y location where the text begins
		// Each page covers pageImgHeight - 2 * charHeight of that strip; for example, with height
		// 648 and charHeight 9, page 1 runs from 630 to 1260.
		int pitop = (pageImgHeight - yh - charHeight) * pageIndex; // current page top
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1); // current page bottom
		// Example: a width of 468 with charWidth 6 gives 78 characters per line.
		int numberOfCharacters = pageImgWidth / charWidth;
		// Set once anything is drawn, and it decides between PAGE_EXISTS and NO_SUCH_PAGE at the
		// end.
		boolean modified = false;

		// the contact view prints without calling print()
		if (_plainFont == null)
			_plainFont = new Font("Arial", Font.PLAIN, 8);
		if (_headerFont == null)
			_headerFont = new Font("Arial", Font.BOLD, 10);

		// header on the first page
		if (pageIndex == 0)
		{
			g.setColor(Color.blue);
			// A blue box behind the first line; the name is then drawn over it in white.
			g.fill3DRect(charWidth, y + 2, 400, charHeight, false);
			// printString returns the new baseline, so each header line follows straight after the
			// one before it.
			y = printString(g, "Name:      " + getFullName(), charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white, _headerFont);
			y = printString(g, "Company:   " + _company, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Job Title: " + _jobTitle, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Address:   " + _street, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "           " + _street2, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "           " + _city + ", " + _state + ", " + _zip, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "           " + _country, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Home Phone " + _homePhone, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Busin. Phone:" + _businessPhone, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Mobile Phone:" + _mobilePhone, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Busin. Fax:  " + _businessFax, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Home Fax:    " + _homeFax, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Pager:    " + _pager, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Email:    " + _email, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Web Page:    " + _webPage, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			// Two blank lines come before the "Notes:" label.
			y += charHeight;
			y += charHeight;
			y = printString(g, "Notes:    ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			modified = true;
			// Saved here so that later pages can start their strip position below the header.
			_headerHeight = y;
		}
		// yp starts below the header, so notes lines line up across the page boundaries.
		yp += _headerHeight;

		// the notes are read from their file when not loaded yet
		String text = getText(true);
		// _index is reset for every page, and the notes are walked again from the start.
		_index = 0;
		if (text != null)
		{
			// Each pass is one line: it is skipped if above this page, drawn if on it, and ends
			// the page once it reaches the bottom.
			while (_index < text.length())
			{
				// not part of this page?
				if (yp >= pibot)
					return Printable.PAGE_EXISTS;

				// Lines above this page are still consumed so that _index moves to the first line
				// of the page.
				if (yp < pitop)
				{
					// The line is consumed only to move _index; it is not drawn.
					nextStringToPrint(text, numberOfCharacters);
					yp += charHeight;
					continue;
				}

				// On a page without a header, the first notes line is dropped by one extra yh +
				// charHeight as a top margin.
				if (modified == false)
					y += (yh + charHeight);
				else
					y += charHeight;

				modified = true;

				// An empty line is not drawn, but yp still moves, so it shows as a blank line.
				String holdString = nextStringToPrint(text, numberOfCharacters);
				if (holdString.length() > 0)
					g.drawString(holdString, charWidth, y);
				yp += charHeight;
			}
		}

		// A page with a header or at least one notes line exists; otherwise the notes ran out
		// before this page.
		if (modified == true)
			return Printable.PAGE_EXISTS;

		return Printable.NO_SUCH_PAGE;
	}

	@Override
	public void saveFile(CTFile contactFile, CTUser user) throws IOException
	{
		// Order and widths here define the record the CTFile constructor reads.
		writeString(contactFile, _lastName, MAX_LASTNAME_LENGTH);
		writeString(contactFile, _firstName, MAX_FIRSTNAME_LENGTH);
		writeString(contactFile, _middleInitial, MAX_MIDDLEINITIAL_LENGTH);
		writeString(contactFile, _company, MAX_COMPANY_LENGTH);
		writeString(contactFile, _jobTitle, MAX_JOBTITLE_LENGTH);
		writeString(contactFile, _street, MAX_STREET_LENGTH);
		// _street2 is written at the street width, to match the reader.
		writeString(contactFile, _street2, MAX_STREET_LENGTH);
		writeString(contactFile, _city, MAX_CITY_LENGTH);
		writeString(contactFile, _state, MAX_STATE_LENGTH);
		writeString(contactFile, _zip, MAX_ZIP_LENGTH);
		writeString(contactFile, _country, MAX_COUNTRY_LENGTH);
		writeString(contactFile, _homePhone, MAX_HOMEPHONE_LENGTH);
		writeString(contactFile, _businessPhone, MAX_BUSINESSPHONE_LENGTH);
		writeString(contactFile, _mobilePhone, MAX_MOBILEPHONE_LENGTH);
		writeString(contactFile, _businessFax, MAX_BUSINESSFAX_LENGTH);
		writeString(contactFile, _homeFax, MAX_HOMEFAX_LENGTH);
		writeString(contactFile, _email, MAX_EMAIL_LENGTH);
		writeString(contactFile, _webPage, MAX_WEBPAGE_LENGTH);
		writeString(contactFile, _pager, MAX_PAGER_LENGTH);
		// The file names close the record.
		writeString(contactFile, _textFileName, MAX_FILENAME_LENGTH);
		writeString(contactFile, _mediaFileName, MAX_FILENAME_LENGTH);
	}

	/**
	 * Each attached file is backed up only if its name is non-empty, to the "/messages" folder
	 * under connectName.
	 */
	@Override
	public void backupFiles(CTFile contactFile, CTUser user, String connectName, CTConnection connection) throws IOException
	{
		// text file (1003: command type passed to the backup)
		if (_textFileName != null && _textFileName.length() > 0)
			CTUtil.backupDataFile(user.getLoginName(), _textFileName, connection, 1003, null, connectName + "/messages");

		// media file
		if (_mediaFileName != null && _mediaFileName.length() > 0)
			CTUtil.backupDataFile(user.getLoginName(), _mediaFileName, connection, 1003, null, connectName + "/messages");
	}
}
