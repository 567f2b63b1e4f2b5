/*
 * Keeps one survey's id, name, phone and SMS numbers, and its start and end times, with its
 * description held as the object's text; the survey is folder object type 28. Three constructors
 * create an empty survey, copy another one, or read one fixed-width record, and saveFile writes
 * that record in the same order the reading constructor consumes it. The record stores only the
 * text file name, not the description, and backupFiles hands that file to CTUtil.backupDataFile.
 * print turns the fields into labelled header lines and leaves the paging to
 * CTAppointment.printPage.
 */
package cylara.common;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 *
 *  Class description:
 *  ------------------
 *  This class is for Survey Information. The description is the text of the object.
 *  --------------------------------------------------------------------------------
 *
 */

public class CTSurvey extends CTFolderObject implements Printable
{
	// Member Variables
	protected int _surveyID = 0;
	protected String _surveyName = null;
	protected String _phoneNumber = null;
	protected String _SMSNumber = null;
	protected Date _startTime = null;
	protected Date _endTime = null;

	// Constants
	public final int MAX_NAME_LENGTH = 100;
	public final int MAX_PHONE_LENGTH = 100;
	public final int MAX_SMS_LENGTH = 100;
	public final int MAX_FILENAME_LENGTH = 256;

	public CTSurvey(CTConnection connection, String loginName)
	{
		super(28, connection, loginName); // 28: survey object type

		// Empty strings and the current time are the defaults, so saveFile, print and the getters
		// have non-null values to work with on a new survey.
		_surveyName = new String("");
		_phoneNumber = new String("");
		_SMSNumber = new String("");
		_startTime = new Date();
		_endTime = new Date();
		_text = new String("");
	}

	// Used for copying a object
	public CTSurvey(CTSurvey RHS, CTConnection connection, String loginName)
	{
		super(28, connection, loginName);

		_surveyID = RHS._surveyID;
		_surveyName = RHS._surveyName;
		_phoneNumber = RHS._phoneNumber;
		_SMSNumber = RHS._SMSNumber;
		// The times are copied into new Date objects, so the copy keeps its own dates if RHS's
		// dates are changed in place. The strings are immutable and can be shared.
		_startTime = new Date(RHS._startTime.getTime());
		_endTime = new Date(RHS._endTime.getTime());
		_text = RHS._text;
		_textFileName = RHS._textFileName;
	}

	// Used for reading from disk file
	public CTSurvey(CTFile surveyFile, CTConnection connection, String loginName) throws IOException
	{
		super(28, connection, loginName);

		// Record layout: int id, 100-byte name, 100-byte phone, 100-byte SMS number, int start,
		// int end, 256-byte text file name. Each read must stay in step with saveFile.
		_surveyID = surveyFile.readInt();

		byte byteArray[] = new byte[MAX_NAME_LENGTH];
		surveyFile.read(byteArray);
		// trim() removes the unused padding at the end of the fixed-width field, along with any
		// leading or trailing spaces.
		_surveyName = new String(byteArray).trim();

		byteArray = new byte[MAX_PHONE_LENGTH];
		surveyFile.read(byteArray);
		_phoneNumber = new String(byteArray).trim();

		byteArray = new byte[MAX_SMS_LENGTH];
		surveyFile.read(byteArray);
		_SMSNumber = new String(byteArray).trim();

		// times are stored in Unix time format (seconds).
		long time = surveyFile.readInt();
		// readInt gives seconds as an int. Widening it to long before multiplying keeps the
		// millisecond value from overflowing: 2,000,000,000 s becomes 2,000,000,000,000 ms.
		_startTime = new Date(time * 1000);
		time = surveyFile.readInt();
		_endTime = new Date(time * 1000);

		byteArray = new byte[MAX_FILENAME_LENGTH];
		surveyFile.read(byteArray);
		_textFileName = new String(byteArray).trim();
	}

	public int getSurveyID()
	{
		return _surveyID;
	}

	public void setSurveyID(int surveyID)
	{
		_surveyID = surveyID;
	}

	public String getSurveyName()
	{
		return _surveyName;
	}

	public void setSurveyName(String name)
	{
		_surveyName = name;
	}

	// the description is kept as the object's text
	public String getSurveyDescription()
	{
		// The description is not part of the survey record; it comes from the object's text.
		return getText(true);
	}

	public void setSurveyDescription(String description)
	{
		setText(description);
	}

	public String getPhoneNumber()
	{
		return _phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		_phoneNumber = phoneNumber;
	}

	public String getSMSNumber()
	{
		return _SMSNumber;
	}

	public void setSMSNumber(String SMSNumber)
	{
		_SMSNumber = SMSNumber;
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

	/**
	 * These overrides let a survey be handled as a plain CTFolderObject, with its name as the
	 * subject and its start time as the date.
	 */
	@Override
	public String getSubject()
	{
		return _surveyName;
	}

	@Override
	public Date getDate()
	{
		return _startTime;
	}

	// Prints the survey fields and then the description, page by page.
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		Vector header = new Vector();
		// The labels are padded to a common width of 11 characters, so the values start in the
		// same column.
		header.addElement("Survey:    " + _surveyName);
		header.addElement("ID:        " + _surveyID);
		header.addElement("Phone:     " + _phoneNumber);
		header.addElement("SMS:       " + _SMSNumber);
		header.addElement("Start:     " + _startTime);
		header.addElement("End:       " + _endTime);
		// CTAppointment.printPage gets the header lines and the description, and returns the
		// Printable page status for pageIndex.
		return CTAppointment.printPage((Graphics2D) g, pf, pageIndex, header, getSurveyDescription());
	}

	@Override
	public void saveFile(CTFile surveyFile, CTUser user) throws IOException
	{
		surveyFile.writeInt(_surveyID);

		byte byteArray[] = new byte[MAX_NAME_LENGTH];
		CTUtil.convertToBytes(_surveyName, byteArray, MAX_NAME_LENGTH);
		surveyFile.write(byteArray, MAX_NAME_LENGTH);

		byteArray = new byte[MAX_PHONE_LENGTH];
		CTUtil.convertToBytes(_phoneNumber, byteArray, MAX_PHONE_LENGTH);
		surveyFile.write(byteArray, MAX_PHONE_LENGTH);

		byteArray = new byte[MAX_SMS_LENGTH];
		CTUtil.convertToBytes(_SMSNumber, byteArray, MAX_SMS_LENGTH);
		surveyFile.write(byteArray, MAX_SMS_LENGTH);

		// store times in the unix format
		surveyFile.writeInt((int) (_startTime.getTime() / 1000));
		surveyFile.writeInt((int) (_endTime.getTime() / 1000));

		// store data file name
		byteArray = new byte[MAX_FILENAME_LENGTH];
		// Only the file name is written here; the description text stays in that separate file.
		CTUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
		surveyFile.write(byteArray, MAX_FILENAME_LENGTH);
	}

	/**
	 * Backs up only the text data file, into connectName + "/messages". The survey record itself
	 * is written by saveFile.
	 */
	@Override
	public void backupFiles(CTFile messageFile, CTUser user, String connectName, CTConnection connection) throws IOException
	{
		// store data file (1003: command type passed to the backup)
		CTUtil.backupDataFile(user.getLoginName(), _textFileName, connection, 1003, null, connectName + "/messages");
	}
}
