/*
 * Base for the items the program keeps: each one is tagged with an integer type code and holds the
 * connection and login name it was made under. The type tests compare that code to the constants,
 * and getObjectTypeStr builds a display label from some of those tests. The icon, remove and
 * writeData hooks do nothing here, and subclasses can override them. Java serialization writes and
 * reads the fields in the default way.
 */
package cylara.common;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class CTObject implements Serializable
{
	/**
	 * Type codes run from -1 to 29 with no gaps. Each constant must stay unique, because every
	 * is...Object test and getObjectTypeStr compare _objectType against these values by equality.
	 */
	public static final int INVALID_OBJECT = -1;
	public static final int ALL_OBJECT = 0;
	public static final int MESSAGE_OBJECT = 1;
	public static final int EVENT_OBJECT = 2;
	public static final int TASK_OBJECT = 3;
	public static final int APPOINTMENT_OBJECT = 4;
	public static final int NOTES_OBJECT = 5;
	public static final int CONTACT_OBJECT = 6;
	public static final int TRASH_OBJECT = 7;
	public static final int MAIL_SERVER_CONFIG_OBJECT = 8;
	public static final int KEETHA_SYSTEM_CONFIG_OBJECT = 9;
	public static final int FOLDER_OBJECT = 10;	
	public static final int USER_OBJECT = 11;	
	public static final int PORT_CONFIG_OBJECT = 12;	
	public static final int EMAIL_SERVER_CONFIG_OBJECT = 13;
	public static final int TREE_NODENAME_OBJECT = 14;	
	public static final int LOG_OBJECT = 15;	
	public static final int ALARM_OBJECT = 16;	
	public static final int DELETED_OBJECT = 17;	
	public static final int COS_OBJECT = 18;	
	public static final int CALLPKT_OBJECT = 19;	
	public static final int USERID_OBJECT = 20;
	public static final int FAVORITE_OBJECT = 21;
	public static final int GROUP_USER_OBJECT = 22;
	public static final int FORUM_OBJECT = 23;
	public static final int FOLDER_PROPERTIES_OBJECT = 24;
	public static final int PATIENT_OBJECT = 25;
	public static final int BILL_ITEM_OBJECT= 26;
	public static final int VOIP_CALL_ITEM_OBJECT= 27;
	public static final int SURVEY_OBJECT = 28;
	public static final int CTSMSConfig_OBJECT = 29;
	/**
	 * _viewWindow, _connection, _loginName and _text are public, so any class can read or replace
	 * them. _objectType is package-private, and within this class it is assigned only in the
	 * constructor.
	 */
	public JFrame		_viewWindow = null;

	public CTConnection	_connection;
	public String       _loginName = null;    
	int					_objectType;
	public String		_text = null;

	//-------------------------------------------------------------------------
	// CTObject :
	// CTObject constructor 
	//---------------------------------------------------------------------------
	public CTObject ( int ObjectType, CTConnection connection, String loginName )
	{
		// The code is stored without a check, so a value outside the constants fails every type
		// test and is labelled Unknown.
		_objectType = ObjectType;
		_connection = connection;
		_loginName = loginName;
	}

	public int getObjectType()
	{
		return _objectType;
	}

	public String getObjectTypeStr()
	{
		// Eight types get a label. Every other code, including folders, users and INVALID_OBJECT,
		// falls through to Unknown. Each code matches at most one test, so the order of the chain
		// does not change the result.
		if ( isAppointmentObject() )
			return "Appointment";
		else if ( isAlarmObject() )
			return "Alarm";
		else if ( isMessageObject() )
			return "Message";
		else if ( isEventObject() )
			return "Event";
		else if ( isNotesObject() )
			return "Notes";
		else if ( isContactObject() )
			return "Contact";
		else if ( isTaskObject() )
			return "Task";
		else if ( _objectType == SURVEY_OBJECT )
			return "Survey";
		else
			return "Unknown";
	}

	public boolean isObjectInvalid ()
	{
		// True only for INVALID_OBJECT. ALL_OBJECT (0) is a separate code and does not count as
		// invalid.
		if ( _objectType == INVALID_OBJECT )
			return true;
		return false;
	}

	public boolean isFolderObject ()
	{
		if ( _objectType == FOLDER_OBJECT )
			return true;
		return false;
	}
	public boolean isTreeNodeNameObject ()
	{
		if ( _objectType == TREE_NODENAME_OBJECT )
			return true;
		return false;
	}

	public boolean isAppointmentObject ()
	{
		if ( _objectType == APPOINTMENT_OBJECT )
			return true;
		return false;
	}

	public boolean isAlarmObject ()
	{
		if ( _objectType == ALARM_OBJECT)
			return true;
		return false;
	}

	public boolean isLogObject ()
	{
		if ( _objectType == LOG_OBJECT )
			return true;
		return false;
	}

	public boolean isKeethaSystemObject ()
	{
		if ( _objectType == KEETHA_SYSTEM_CONFIG_OBJECT )
			return true;
		return false;
	}

	public boolean isMessageObject ()
	{
		if ( _objectType == MESSAGE_OBJECT )
			return true;
		return false;
	}

	public boolean isForumObject ()
	{
		if ( _objectType == FORUM_OBJECT )
			return true;
		return false;
	}

	public boolean isUserObject ()
	{
		if ( _objectType == USER_OBJECT )
			return true;
		return false;
	}

	public boolean isEmailServerObject ()
	{
		if ( _objectType ==  EMAIL_SERVER_CONFIG_OBJECT )
			return true;
		return false;
	}

	public boolean isEventObject ()
	{
		if ( _objectType == EVENT_OBJECT )
			return true;
		return false;
	}

	public boolean isTaskObject ()
	{
		if ( _objectType == TASK_OBJECT )
			return true;
		return false;
	}

	public boolean isNotesObject ()
	{
		if ( _objectType == NOTES_OBJECT )
			return true;
		return false;
	}

	public boolean isContactObject ()
	{
		if ( _objectType == CONTACT_OBJECT )
			return true;
		return false;
	}

	public boolean isPortConfigObject ()
	{
		if ( _objectType ==  PORT_CONFIG_OBJECT )
			return true;
		return false;
	}

	public ImageIcon getSelectedIcon ()
	{
		// Returns null in this class, so callers must handle a missing icon unless a subclass
		// overrides this method.
		return null;
	}
	public ImageIcon getCollapsedIcon ()
	{
		return null;
	}
    /**
     * Does nothing in this class, and the move flag has no effect unless a subclass overrides
     * remove.
     */
    public void remove (boolean move)
    {
    }
    /**
     * Writes nothing here and leaves the stream untouched for types that do not override it.
     */
    public void writeData(DataOutputStream out) throws IOException
    {
    }

    /**
     * defaultWriteObject writes every non-static, non-transient field, and here that includes
     * _viewWindow and _connection. Whatever those fields reference must itself be serializable, or
     * writing fails with NotSerializableException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
    	out.defaultWriteObject();
    }
    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
    {
    	// Restores the fields in the order defaultWriteObject wrote them. The constructor does not
    	// run during deserialization, so _objectType comes from the stream.
    	in.defaultReadObject();
    }
}
