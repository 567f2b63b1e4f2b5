/*
 * Keeps one dated event with a subject, a category, an optional reminder and its notification
 * state, and the names of an attached text file and media file. The reading constructor and
 * saveFile handle the same fixed-width record in the same order: subject, category, the date as
 * int seconds, the reminder fields, and then the two file names. Setting a reminder clears the
 * notified flag, which setNotified sets again once the reminder has fired.
 */
package cylara.common;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 *
 *  Class description:
 *  ------------------
 *  This class is for Event Information (a dated event with an optional reminder).
 *  ------------------------------------------------------------------------------
 *
 */

public class CTEvent extends CTFolderObject
{
	// Member Variables
	protected String _subject = null;	// Event Description
	/**
	 * The category is free text, stored in a field MAX_CATEGORY_LENGTH wide.
	 */
	protected String _category = null;
	protected Date _time = null;	// event date at 00:00
	protected boolean _reminder = false;
	protected int _reminderInterval = 0;	// minutes
	public Date _reminderNotifyTime = new Date(0);	// last notification time, 0 = none
	protected boolean _notified = false;

	/**
	 * Kept non-null by the constructors, because saveFile writes it out.
	 */
	public String _mediaFileName;	// File to hold the Media file "attached" to the Event.

	// Constants
	public final int MAX_SUBJECT_LENGTH = 100;
	/**
	 * Widths of the fixed-size fields in the stored record; changing one breaks reading older
	 * records.
	 */
	public final int MAX_CATEGORY_LENGTH = 100;
	public final int MAX_FILENAME_LENGTH = 256;

	/**
	 * Fields start empty and _time starts at the moment of creation, so saveFile can run at once.
	 */
	public CTEvent(CTConnection connection, String loginName)
	{
		// Every constructor passes 2 to the superclass.
		super(2, connection, loginName); // 2: event object type

		_subject = new String("");
		_category = new String("");
		_time = new Date();
		_text = new String("");
		_mediaFileName = new String("");
	}

	// Used for reading from disk file
	public CTEvent(CTFile eventFile, CTConnection connection, String loginName) throws IOException
	{
		// Reads the fields in exactly the order and at the widths saveFile writes them.
		super(2, connection, loginName);

		// trim removes blank or zero-byte padding, and also spaces at either end of the value.
		byte byteArray[] = new byte[MAX_SUBJECT_LENGTH];
		eventFile.read(byteArray);
		_subject = new String(byteArray).trim();

		byteArray = new byte[MAX_CATEGORY_LENGTH];
		eventFile.read(byteArray);
		_category = new String(byteArray).trim();

		// times are stored in Unix time format (seconds).
		long time = eventFile.readInt();
		// time is a long, so multiplying by 1000 cannot overflow; 86400 stored seconds give a Date
		// 86,400,000 ms after the epoch.
		_time = new Date(time * 1000);
		_reminder = eventFile.readInt() != 0;
		_reminderInterval = eventFile.readInt();
		// The notify time is stored as seconds in the same way as the event time.
		time = eventFile.readInt();
		_reminderNotifyTime = new Date(time * 1000);
		// Any non-zero int reads back as true.
		_notified = eventFile.readInt() != 0;

		// Text file name first, then media file name, each 256 bytes wide.
		byteArray = new byte[MAX_FILENAME_LENGTH];
		eventFile.read(byteArray);
		_textFileName = new String(byteArray).trim();

		byteArray = new byte[MAX_FILENAME_LENGTH];
		eventFile.read(byteArray);
		_mediaFileName = new String(byteArray).trim();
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

	public void setCategory(String category)
	{
		_category = category;
	}

	public Date getTime()
	{
		return _time;
	}

	public void setTime(Date time)
	{
		_time = time;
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

	public void setNotified()
	{
		_notified = true;
	}

	/**
	 * The event date is what folder views sort and show it by.
	 */
	@Override
	public Date getDate()
	{
		return _time;
	}

	@Override
	public String getDateString()
	{
		String months[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

		// Uses the default time zone; for example, day 7 in month index 0 gives "Jan 07 " followed
		// by the year and a trailing space.
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(_time);

		String dateStr = String.valueOf(rightNow.get(Calendar.DAY_OF_MONTH));
		if (dateStr.length() < 2)
			dateStr = "0" + dateStr;

		return months[rightNow.get(Calendar.MONTH)] + " " + dateStr + " " + rightNow.get(Calendar.YEAR) + " ";
	}

	/**
	 * Field order and widths must match the reading constructor.
	 */
	@Override
	public void saveFile(CTFile eventFile, CTUser user) throws IOException
	{
		byte byteArray[] = new byte[MAX_SUBJECT_LENGTH];
		CTUtil.convertToBytes(_subject, byteArray, MAX_SUBJECT_LENGTH);
		eventFile.write(byteArray, MAX_SUBJECT_LENGTH);

		byteArray = new byte[MAX_CATEGORY_LENGTH];
		CTUtil.convertToBytes(_category, byteArray, MAX_CATEGORY_LENGTH);
		eventFile.write(byteArray, MAX_CATEGORY_LENGTH);

		// store times in the unix format
		eventFile.writeInt((int) (_time.getTime() / 1000));
		// Time fields are stored as int seconds, so milliseconds are dropped; the flags are stored
		// as 1 or 0.
		eventFile.writeInt(_reminder ? 1 : 0);
		eventFile.writeInt(_reminderInterval);
		eventFile.writeInt((int) (_reminderNotifyTime.getTime() / 1000));
		eventFile.writeInt(_notified ? 1 : 0);

		// store data file names
		byteArray = new byte[MAX_FILENAME_LENGTH];
		// File names are stored last, each in a fixed MAX_FILENAME_LENGTH field.
		CTUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
		eventFile.write(byteArray, MAX_FILENAME_LENGTH);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		CTUtil.convertToBytes(_mediaFileName, byteArray, MAX_FILENAME_LENGTH);
		eventFile.write(byteArray, MAX_FILENAME_LENGTH);
	}

	/**
	 * Both attached files go to the "/messages" folder under connectName, using the user's login
	 * name.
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
