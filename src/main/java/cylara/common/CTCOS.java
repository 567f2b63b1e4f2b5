/*
 * Holds one class-of-service record: a name plus limits on messages, appointments, contacts,
 * events, tasks, notes and mailbox size, and a version number. On a CTFile the record is a fixed
 * 100-byte name block followed by nine ints in a fixed order. The CTFile constructor reads exactly
 * the order both saveFile methods write, so a new field must go in the same place in all three.
 * Each constructor passes 18, the connection and the login name to CTFolderObject.
 */
package cylara.common;

import java.io.IOException;

public class CTCOS extends CTFolderObject
{

	public String 					_COSName ;		
	public int 						_COSId ;		
	public int						_maxMessages ;
	public int						_maxAppointments ;
	public int						_maxContacts ;
	public int 						_maxEvents ;
	public int						_maxTasks ;
	public int						_maxNotes ;
	public int						_maxMboxSize ;
	/**
	 * Only the file-reading constructor loads this field; both saveFile methods set it to 1 just
	 * before writing it.
	 */
	public int						_version ;
	
	
	/**
	 * Width in bytes of the name block in the stored record; both the reader and the writers use
	 * this width so the ints after it stay at a fixed offset.
	 */
	public static final int MAX_COS_NAME_LENGTH = 100 ; 
	
	public CTCOS(String cosName, int cosId, int maxMessages,int maxAppointments ,int maxContacts, int maxEvents , int maxTasks,
			int maxNotes, int maxMboxSize,CTConnection vt, String loginName )  
	{
		super(18, vt, loginName);
		_COSName =   cosName ;
		_COSId = cosId ;
		_maxMessages = maxMessages;
		_maxAppointments = maxAppointments;
		_maxContacts = maxContacts;
		_maxEvents = maxEvents;
		_maxTasks = maxTasks ;
		_maxNotes = maxNotes;
		_maxMboxSize = maxMboxSize;
	}

	public CTCOS( CTConnection vt, String loginName )  
	{
		super( 18, vt, loginName );
		// A blank record with an empty name and zero limits; _version keeps Java's default of 0
		// until a save.
		_COSName=new String("");
		_COSId = 0 ;
		_maxMessages =0;
		_maxAppointments =0;
		_maxContacts = 0;
		_maxEvents = 0;
		_maxTasks =0;
		_maxNotes =0 ;
		_maxMboxSize =0 ;
	}

	public CTCOS( CTCOS RHS, CTConnection vt, String loginName)  
	{
		super( 18, vt, loginName );
		_COSName = RHS._COSName;
		_COSId = RHS._COSId ;
		_maxMessages = RHS._maxMessages;
		_maxAppointments = RHS._maxAppointments ;
		_maxContacts = RHS._maxContacts;
		_maxEvents = RHS._maxEvents;
		_maxTasks = RHS._maxTasks;
		_maxNotes = RHS._maxNotes;
		_maxMboxSize = RHS._maxMboxSize;
		// _textFileName is inherited from the superclass and copied too; _version is not copied
		// and stays 0.
		_textFileName = RHS._textFileName ;
	}


	
	public CTCOS(CTFile cosFile,CTConnection vt, String loginName ) throws IOException
	{
		super( 18, vt, loginName );
		// The name is read as a whole 100-byte block, and trim then removes surrounding whitespace
		// and control characters, such as zero bytes in an unused tail.
		byte byteArray[] = new byte[MAX_COS_NAME_LENGTH];
		cosFile.read(byteArray);
		_COSName = new String(byteArray);
		_COSName = _COSName.trim();
		// The nine ints are read in the same order saveFile writes them, ending with _version.
		_COSId = cosFile.readInt();
		_maxMessages = cosFile.readInt();
		_maxAppointments = cosFile.readInt();
		_maxContacts = cosFile.readInt();
		_maxEvents = cosFile.readInt() ;
		_maxTasks = cosFile.readInt() ;
		_maxNotes = cosFile.readInt();
		_maxMboxSize = cosFile.readInt();
		_version = cosFile.readInt();
	}
	
	@Override
	public void saveFile( CTFile cosFile, CTUser user) throws IOException 
	{
		
		byte byteArray[] = new byte[MAX_COS_NAME_LENGTH] ;
		CTUtil.convertToBytes( _COSName, byteArray, MAX_COS_NAME_LENGTH) ;
		cosFile.write(byteArray,MAX_COS_NAME_LENGTH);
		// Setting the field first means the stored record and this instance carry the same
		// version.
		_version = 1;
		cosFile.writeInt(_COSId);
		cosFile.writeInt(_maxMessages);
		cosFile.writeInt(_maxAppointments);
		cosFile.writeInt(_maxContacts);
		cosFile.writeInt(_maxEvents) ;
		cosFile.writeInt(_maxTasks) ;
		cosFile.writeInt(_maxNotes);
		cosFile.writeInt(_maxMboxSize);
		cosFile.writeInt(_version);
	}
	
	public void saveFile(CTConnection vt)
	{
		int  returnValue = 1 ;
		try
		{
			// Opens the record file through the connection with the fixed arguments shown; the
			// write below is guarded by the null and returnValue checks.
			CTFile cosFile = new CTFile( 6, 1, 
					1001, "COS", 
					"rw", null, 1027,vt,returnValue,null,null);
			if( cosFile != null && returnValue > 0 )
			{
				// Seeking to 0 makes the save overwrite the record from the start of the file; the
				// bytes that follow match saveFile(CTFile, CTUser) field for field.
				cosFile.seek(0L);
				byte byteArray[] = new byte[MAX_COS_NAME_LENGTH] ;
				CTUtil.convertToBytes( _COSName, byteArray, MAX_COS_NAME_LENGTH) ;
				cosFile.write(byteArray,MAX_COS_NAME_LENGTH);
				_version = 1;
				cosFile.writeInt(_COSId);
				cosFile.writeInt(_maxMessages);
				cosFile.writeInt(_maxAppointments);
				cosFile.writeInt(_maxContacts);
				cosFile.writeInt(_maxEvents);
				cosFile.writeInt( _maxTasks);
				cosFile.writeInt(_maxNotes);
				cosFile.writeInt(_maxMboxSize);
				cosFile.writeInt(_version);
				cosFile.close(null);
			}
		}
		catch (Exception  e)
		{
			// Any failure, including one while opening the file, is printed to standard error and
			// not rethrown, so callers get no sign that the save failed.
			System.err.println("Error saving user file") ;
			System.err.println(e);
		}
	} //saveFile()
	
	
}//CTCOS
