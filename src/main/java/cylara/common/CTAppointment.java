/*
 * Keeps one calendar entry (subject, location, start and end, a repeat type with a weekday bit
 * mask, reminder state, all-day and private flags, and the names of an attached text file and
 * media file) and moves it between memory, a fixed-layout record in a CTFile, the printer and the
 * backup. The reading constructor and saveFile must handle the same fields in the same order and
 * at the same widths, or every later field in the record is read at the wrong position. print
 * builds the header lines and passes them to printPage, which redoes the whole layout for each
 * page it is asked for.
 */
package cylara.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 *
 *  Class description:
 *  ------------------
 *  This class is for Appointment Information (calendar and schedule entries).
 *  --------------------------------------------------------------------------
 *
 */

public class CTAppointment extends CTFolderObject implements Printable
{
	// Appointment types (as CTScheduleObject)
	public static final int NORMAL_APPOINTMENT = 1;
	/**
	 * Values of _appointmentType; saveFile writes them unchanged, so changing a number changes
	 * what stored records mean.
	 */
	public static final int WEEKLY_APPOINTMENT = 2;
	public static final int MONTHLY_APPOINTMENT = 3;
	public static final int ANNUAL_APPOINTMENT = 4;

	// Day mask bits (as CTScheduleObject)
	public static final int SUNDAY = 1;
	/**
	 * One bit per weekday, in Calendar order, so that the bit for a Calendar day is 1 << (day -
	 * Calendar.SUNDAY); isDayOfWeek depends on this.
	 */
	public static final int MONDAY = 2;
	public static final int TUESDAY = 4;
	public static final int WEDNESDAY = 8;
	public static final int THURSDAY = 16;
	public static final int FRIDAY = 32;
	public static final int SATURDAY = 64;

	// Member Variables
	protected String _subject = null;
	protected String _location = null;
	protected Date _startTime = null;
	protected Date _endTime = null;
	/**
	 * Holds one of the *_APPOINTMENT values, set through setDay(), setWeekly(), setMonthly() and
	 * setAnnual().
	 */
	public int _appointmentType = NORMAL_APPOINTMENT;
	/**
	 * OR of the weekday bits above; 0 means no weekday is selected.
	 */
	public int _dayMask = 0;
	protected boolean _reminder = false;
	protected int _reminderInterval = 0;	// minutes
	public Date _reminderNotifyTime = new Date(0);	// last notification time, 0 = none
	protected boolean _notified = false;
	protected boolean _allDayEvent = false;
	protected boolean _private = false;

	public String _mediaFileName;	// File to hold the Media file "attached" to the Appointment.

	// Constants
	public final int MAX_SUBJECT_LENGTH = 100;
	/**
	 * Widths in bytes of the fixed-size text fields in the stored record; changing one shifts
	 * every later field, and records already on disk would no longer read correctly.
	 */
	public final int MAX_LOCATION_LENGTH = 100;
	public final int MAX_FILENAME_LENGTH = 256;

	/**
	 * Starts with empty strings and both times set to the moment of creation, so none of the
	 * fields that saveFile uses is null.
	 */
	public CTAppointment(CTConnection connection, String loginName)
	{
		super(4, connection, loginName); // 4: appointment object type

		_subject = new String("");
		_location = new String("");
		_startTime = new Date();
		_endTime = new Date();
		_text = new String("");
		_mediaFileName = new String("");
	}

	// Used for copying a object
	public CTAppointment(CTAppointment RHS, CTConnection connection, String loginName)
	{
		super(4, connection, loginName);

		_subject = RHS._subject;
		_location = RHS._location;
		// The Date objects are copied, so changing a time on the copy does not change the source;
		// the strings can be shared because String is immutable.
		_startTime = new Date(RHS._startTime.getTime());
		_endTime = new Date(RHS._endTime.getTime());
		_appointmentType = RHS._appointmentType;
		_dayMask = RHS._dayMask;
		_reminder = RHS._reminder;
		_reminderInterval = RHS._reminderInterval;
		_reminderNotifyTime = new Date(RHS._reminderNotifyTime.getTime());
		_notified = RHS._notified;
		_allDayEvent = RHS._allDayEvent;
		_private = RHS._private;
		_text = RHS._text;
		_textFileName = RHS._textFileName;
		_mediaFileName = RHS._mediaFileName;
	}

	// Used for reading from disk file
	public CTAppointment(CTFile appointmentFile, CTConnection connection, String loginName) throws IOException
	{
		// Reads the fields in exactly the order and at the widths saveFile writes them.
		super(4, connection, loginName);

		// trim drops leading and trailing characters up to and including the space, so blank or
		// zero-byte padding goes, and so do spaces at either end of the value itself.
		byte byteArray[] = new byte[MAX_SUBJECT_LENGTH];
		appointmentFile.read(byteArray);
		_subject = new String(byteArray).trim();

		byteArray = new byte[MAX_LOCATION_LENGTH];
		appointmentFile.read(byteArray);
		_location = new String(byteArray).trim();

		// times are stored in Unix time format (seconds).
		_startTime = readTime(appointmentFile);
		// Each readTime call takes one int of whole seconds.
		_endTime = readTime(appointmentFile);

		_appointmentType = appointmentFile.readInt();
		_dayMask = appointmentFile.readInt();
		// Flags are stored as ints, and any non-zero value reads back as true.
		_reminder = appointmentFile.readInt() != 0;
		_reminderInterval = appointmentFile.readInt();
		_reminderNotifyTime = readTime(appointmentFile);
		_notified = appointmentFile.readInt() != 0;
		_allDayEvent = appointmentFile.readInt() != 0;
		_private = appointmentFile.readInt() != 0;

		// Media file name follows the text file name; both fields are MAX_FILENAME_LENGTH wide.
		byteArray = new byte[MAX_FILENAME_LENGTH];
		appointmentFile.read(byteArray);
		_textFileName = new String(byteArray).trim();

		byteArray = new byte[MAX_FILENAME_LENGTH];
		appointmentFile.read(byteArray);
		_mediaFileName = new String(byteArray).trim();
	}

	/**
	 * The seconds go into a long before being multiplied, so the result does not overflow int; a
	 * stored value of 1000 gives a Date of 1,000,000 ms after the epoch.
	 */
	private static Date readTime(CTFile file)
	{
		long time = file.readInt();
		return new Date(time * 1000);
	}

	/**
	 * The start time is not part of the subject; getDateString is where it appears.
	 */
	@Override
	public String getSubject()
	{
		return _subject;
	}

	public void setSubject(String subject)
	{
		_subject = subject;
	}

	public String getLocation()
	{
		return _location;
	}

	public void setLocation(String location)
	{
		_location = location;
	}

	public Date getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(Date startTime)
	{
		_startTime = startTime;
	}

	public Date getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(Date endTime)
	{
		_endTime = endTime;
	}

	public boolean isAllDayEvent()
	{
		return _allDayEvent;
	}

	public void setAllDayEvent(boolean allDay)
	{
		_allDayEvent = allDay;
	}

	public boolean isPrivate()
	{
		return _private;
	}

	public void setPrivate(boolean isPrivate)
	{
		_private = isPrivate;
	}

	public boolean isReminder()
	{
		return _reminder;
	}

	// (re)arming the reminder clears the notified state
	public void setReminder(boolean reminder)
	{
		// _notified goes back to false only here, once setNotified has set it.
		_reminder = reminder;
		_notified = false;
	}

	public int getReminderInterval()
	{
		return _reminderInterval;
	}

	public void setReminderInterval(int minutes)
	{
		_reminderInterval = minutes;
	}

	public boolean isNotified()
	{
		return _notified;
	}

	/**
	 * Marks that this reminder has already fired; to arm it again, call setReminder.
	 */
	public void setNotified()
	{
		_notified = true;
	}

	// Appointment type
	public boolean isDaily()
	{
		// True only for NORMAL_APPOINTMENT.
		return _appointmentType == NORMAL_APPOINTMENT;
	}

	public boolean isWeekly()
	{
		return _appointmentType == WEEKLY_APPOINTMENT;
	}

	public boolean isMonthly()
	{
		return _appointmentType == MONTHLY_APPOINTMENT;
	}

	public boolean isYearly()
	{
		return _appointmentType == ANNUAL_APPOINTMENT;
	}

	/**
	 * The no-argument overload sets the repeat type, while the private setDay(int, boolean)
	 * changes a weekday bit; the two have nothing to do with each other.
	 */
	public void setDay()
	{
		_appointmentType = NORMAL_APPOINTMENT;
	}

	public void setWeekly()
	{
		_appointmentType = WEEKLY_APPOINTMENT;
	}

	public void setMonthly()
	{
		_appointmentType = MONTHLY_APPOINTMENT;
	}

	public void setAnnual()
	{
		_appointmentType = ANNUAL_APPOINTMENT;
	}

	// Days of a weekly appointment
	private boolean isDay(int bit)
	{
		// bit must be one of the weekday constants; with a combined mask this is true if any of
		// its days is set.
		return (_dayMask & bit) != 0;
	}

	/**
	 * Sets or clears only the given bit, so the other days are kept.
	 */
	private void setDay(int bit, boolean on)
	{
		if (on)
			_dayMask |= bit;
		else
			_dayMask &= ~bit;
	}

	/**
	 * Each getter and setter below works on one bit of _dayMask through isDay and setDay.
	 */
	public boolean isSunday()    { return isDay(SUNDAY); }
	public boolean isMonday()    { return isDay(MONDAY); }
	public boolean isTuesday()   { return isDay(TUESDAY); }
	public boolean isWednesday() { return isDay(WEDNESDAY); }
	public boolean isThursday()  { return isDay(THURSDAY); }
	public boolean isFriday()    { return isDay(FRIDAY); }
	public boolean isSaturday()  { return isDay(SATURDAY); }

	public void setSunday(boolean on)    { setDay(SUNDAY, on); }
	public void setMonday(boolean on)    { setDay(MONDAY, on); }
	public void setTuesday(boolean on)   { setDay(TUESDAY, on); }
	public void setWednesday(boolean on) { setDay(WEDNESDAY, on); }
	public void setThursday(boolean on)  { setDay(THURSDAY, on); }
	public void setFriday(boolean on)    { setDay(FRIDAY, on); }
	public void setSaturday(boolean on)  { setDay(SATURDAY, on); }

	// dayOfWeek: Calendar.SUNDAY .. Calendar.SATURDAY
	public boolean isDayOfWeek(int dayOfWeek)
	{
		// Values outside Calendar.SUNDAY..SATURDAY return false instead of shifting to a bit that
		// belongs to no day.
		if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY)
			return false;
		// Example: Calendar.WEDNESDAY is 4, 1 << 3 = 8, which is WEDNESDAY.
		return isDay(1 << (dayOfWeek - Calendar.SUNDAY));
	}

	@Override
	public Date getDate()
	{
		return _startTime;
	}

	/**
	 * Uses the default time zone; for example, day 5 of the month with month index 2 gives "Mar 05
	 * " followed by the year and a trailing space.
	 */
	@Override
	public String getDateString()
	{
		String months[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(_startTime);

		String dateStr = String.valueOf(rightNow.get(Calendar.DAY_OF_MONTH));
		if (dateStr.length() < 2)
			dateStr = "0" + dateStr;

		// Calendar.MONTH counts from 0, so it can index the months array directly.
		return months[rightNow.get(Calendar.MONTH)] + " " + dateStr + " " + rightNow.get(Calendar.YEAR) + " ";
	}

	// Prints the header (Subject, Location, Start, End) and then the text, page by page.
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		// The labels are padded to one width so that the values line up; the times print as
		// Date.toString output.
		Vector header = new Vector();
		header.addElement("Subject:   " + _subject);
		header.addElement("Location:  " + _location);
		header.addElement("Start:     " + _startTime);
		header.addElement("End:       " + _endTime);
		// getText(true) is passed in as the body below the header.
		return printPage((Graphics2D) g, pf, pageIndex, header, getText(true));
	}

	// Lays out the header lines and the wrapped text and draws the lines of one page.
	static int printPage(Graphics2D g2d, PageFormat pf, int pageIndex, Vector header, String text)
	{
		// Called once for each pageIndex, and lays out the whole document every time, then draws
		// only the lines that belong to that page.
		Font plainFont = new Font("Arial", Font.PLAIN, 8);
		Font headerFont = new Font("Arial", Font.BOLD, 10);

		// Moves the origin to the printable area's corner, so all the coordinates below are
		// relative to it.
		g2d.translate(pf.getImageableX(), pf.getImageableY());
		FontMetrics fm = g2d.getFontMetrics(plainFont);
		int charHeight = fm.getHeight();
		int charWidth = fm.charWidth('C');
		// The cast applies to the width before the integer division; for example, a width of 468
		// with charWidth 6 gives 78 - 2 = 76 characters. Math.max keeps it at least 1 so that the
		// wrapping loop can always make progress.
		int charsPerLine = Math.max(1, (int) pf.getImageableWidth() / charWidth - 2);
		// Example: a height of 648 with charHeight 9 gives 72 - 1 = 71 lines per page.
		int linesPerPage = Math.max(1, (int) pf.getImageableHeight() / charHeight - 1);

		// all lines of the document: header, blank line, text
		Vector lines = new Vector(header);
		// The blank line separates the header from the body.
		lines.addElement("");
		String body = (text == null) ? "" : text;
		int start = 0;
		// Using <= runs the loop once on an empty body, and once more after a final '\n', so each
		// gives one empty line.
		while (start <= body.length())
		{
			// Each pass takes the text up to the next line feed; the last piece runs to the end.
			int end = body.indexOf('\n', start);
			if (end < 0)
				end = body.length();
			String line = body.substring(start, end);
			while (line.length() > charsPerLine)
			{
				// break the line at the last space
				int cut = line.lastIndexOf(' ', charsPerLine);
				// With no space after position 0 the line is cut hard at the width; otherwise the
				// space goes to the next piece and trim removes it there.
				if (cut <= 0)
					cut = charsPerLine;
				lines.addElement(line.substring(0, cut));
				line = line.substring(cut).trim();
			}
			lines.addElement(line);
			// Steps past the '\n'; if no '\n' was found, this ends the loop.
			start = end + 1;
		}

		int first = pageIndex * linesPerPage;
		if (first >= lines.size())
			return Printable.NO_SUCH_PAGE;

		int y = 0;
		for (int index = first; index < lines.size() && index < first + linesPerPage; index++)
		{
			// y is a baseline, so it moves down before each line is drawn.
			y += charHeight;
			boolean isTitle = (index == 0);
			if (isTitle)
			{
				g2d.setColor(Color.red);
				// A red box 400 units wide sits behind the white bold title text.
				g2d.fill3DRect(charWidth, y - charHeight + 2, 400, charHeight, false);
				g2d.setColor(Color.white);
				g2d.setFont(headerFont);
			}
			else
			{
				g2d.setColor(Color.black);
				g2d.setFont(plainFont);
			}
			g2d.drawString((String) lines.elementAt(index), charWidth, y);
		}
		return Printable.PAGE_EXISTS;
	}

	/**
	 * Field order and widths must match the reading constructor exactly.
	 */
	@Override
	public void saveFile(CTFile appointmentFile, CTUser user) throws IOException
	{
		byte byteArray[] = new byte[MAX_SUBJECT_LENGTH];
		// Each text field takes exactly its fixed width in the file.
		CTUtil.convertToBytes(_subject, byteArray, MAX_SUBJECT_LENGTH);
		appointmentFile.write(byteArray, MAX_SUBJECT_LENGTH);

		byteArray = new byte[MAX_LOCATION_LENGTH];
		CTUtil.convertToBytes(_location, byteArray, MAX_LOCATION_LENGTH);
		appointmentFile.write(byteArray, MAX_LOCATION_LENGTH);

		// store times in the unix format
		appointmentFile.writeInt((int) (_startTime.getTime() / 1000));
		// Times are stored as int seconds; the milliseconds are dropped, so 1500 ms is stored as 1
		// and reads back as 1000 ms.
		appointmentFile.writeInt((int) (_endTime.getTime() / 1000));

		// The next eight ints are, in order: type, day mask, reminder flag, interval, notify time,
		// notified, all-day and private.
		appointmentFile.writeInt(_appointmentType);
		appointmentFile.writeInt(_dayMask);
		appointmentFile.writeInt(_reminder ? 1 : 0);
		appointmentFile.writeInt(_reminderInterval);
		appointmentFile.writeInt((int) (_reminderNotifyTime.getTime() / 1000));
		appointmentFile.writeInt(_notified ? 1 : 0);
		appointmentFile.writeInt(_allDayEvent ? 1 : 0);
		appointmentFile.writeInt(_private ? 1 : 0);

		// store data file names
		byteArray = new byte[MAX_FILENAME_LENGTH];
		// The attached file names are stored after the flags, each in a MAX_FILENAME_LENGTH field.
		CTUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
		appointmentFile.write(byteArray, MAX_FILENAME_LENGTH);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		CTUtil.convertToBytes(_mediaFileName, byteArray, MAX_FILENAME_LENGTH);
		appointmentFile.write(byteArray, MAX_FILENAME_LENGTH);
	}

	/**
	 * Both the text file and the media file go to the same "/messages" folder under connectName,
	 * using the user's login name.
	 */
	@Override
	public void backupFiles(CTFile messageFile, CTUser user, String connectName, CTConnection connection) throws IOException
	{
		// store data file (1003: command type passed to the backup)
		CTUtil.backupDataFile(user.getLoginName(), _textFileName, connection, 1003, null, connectName + "/messages");

		// store media file
		CTUtil.backupDataFile(user.getLoginName(), _mediaFileName, connection, 1003, null, connectName + "/messages");
	}
}
