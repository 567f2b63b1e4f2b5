package cylara.common;

import java.io.IOException;
import java.net.Socket;

public class RemotePkt
{
  //Keetha Standard  Commands

  public final static  int INVALID_COMMAND                  = -1;                  //Invalid Command
  public final static  int READ_USER_RECORD_COMMAND         = 1001;               // read user record
  public final static  int WRITE_USER_RECORD_COMMAND        = 1002;               // write user record
  public final static  int READ_FOLDER_FILE_COMMAND         = 1003;               // read a mail file
  public final static  int WRITE_FOLDER_FILE_COMMAND        = 1004;               // write a mail file
  public final static  int GET_USER_COMMAND                 = 1005;               // get a user record
  public final static  int GET_TOTAL_USERS_COMMAND          = 1006;               // get the number of users
  public final static  int READ_FOLDER_LIST_COMMAND         = 1007;               // read the list of mail files in folder
  public final static  int WRITE_FOLDER_LIST_COMMAND        = 1008;               // write the list of mail files in the folder
  public final static  int READ_DATA_FILE_COMMAND           = 1009;               // read data file
  public final static  int READ_EMAIL_SERVER_RECORD_COMMAND = 1010;               // Read E-mail Server params
  public final static  int WRITE_EMAIL_SERVER_RECORD_COMMAND= 1011;               // Write E-mail Server params
  public final static  int GET_SYSTEM_INFO                  = 1012;               // Return System info
  public final static  int REMOVE_USER_COMMAND              = 1013;               // remove a user
  public final static  int GET_USER_BY_ID_COMMAND           = 1014;               // get a user record by id
  public final static  int WRITE_PARTIAL_FOLDER_FILE_COMMAND= 1015;               // write part of a mail file
  public final static  int REMOVE_FOLDER_FILE_OBJECT_COMMAND= 1016;               // remove an object from a mail file
  public final static  int UPDATE_FOLDER_FILE_OBJECT_COMMAND= 1017;               // update an object in a mail file
  public final static  int LOGOUT_COMMAND                   = 1018;               // logout from Server
  public final static  int SET_MWI_INDICATOR                = 1019;               // Set MWI indicator
  public final static  int SEND_MESSAGE_COMMAND             = 1020;               // Send a MESSAGE
  public final static  int SEND_FAX_COMMAND                 = 1021;               // Send a fax
  public final static  int SYNC_FOLDER_FILE_COMMAND        = 1022;               // Sync Folder File Data
  public final static  int LOGIN_COMMAND                    = 1023;               // Login Command
  public final static  int READ_USER_OPTIONS_COMMAND       = 1024;               // Read UserOptions Data
  public final static  int WRITE_USER_OPTIONS_COMMAND      = 1025;               // Write UserOptions Data

  public final static  int READ_COS_RECORD_COMMAND         = 1026;               // Read Cos Record
  public final static  int WRITE_COS_RECORD_COMMAND        = 1027;               // Write CosRecord

  public final static int  SEND_FAX_FILE_COMMAND            = 1028;                //Send Fax File
  public final static int  READ_TEXT_DATA1_FILE_COMMAND     = 1029;               // read data file
  public final static int  CONFIGURE_KEETHAMAIL_PHONE       = 1030;               // Configure the KeethaPhone

  public final static int  READ_STATUS_MESSAGE_COMMAND      = 1031;
  public final static int  REMOVE_USER2_COMMAND             = 1032;
  public final static int  READ_TEXT_FILE_COMMAND           = 1033;
  public final static int  WRITE_TEXT_FILE_COMMAND          = 1034;

  public final static int  REMOVE_FILE_COMMAND              = 1035;
  public final static int  REMOVE_FOLDER_CONTENTS_COMMAND   = 1036;
  public final static int  BACKUP_DATA_COMMAND              = 1037;
  public final static int  READ_FOLDER_PROPERTIES_COMMAND   = 1038;
  public final static int  WRITE_FOLDER_PROPERTIES_COMMAND  = 1039;

  public final static int LOCK_FILE_COMMAND                 =  1040;
  public final static int DELETE_LOCK_FILE_COMMAND          =  1041;
  public final static int ADMIN_CONFIGURE_DEVICE            =  1042;
  public final static int DELETE_FOLDER_FILE_OBJECT_DATA_COMMAND = 1043;
  public final static int CREATE_PATIENT_FOLDER_COMMAND          = 1044;
  public final static int IS_USER_EXIST_COMMAND             = 1045;
  public final static int NEW_LOGIN_COMMAND                 = 1046;
  public final static int NEW_READ_FOLDER_FILE_COMMAND      = 1047;

  public final static int READ_COLOR_OPTIONS_COMMAND        = 1048;
  public final static int WRITE_COLOR_OPTIONS_COMMAND       = 1049;
  
  public int                 _command;
  public Socket              _sender;
  /**
   * Every constructor overwrites these initial values.
   */
  public int                 _socket    = 2;
  public int                 _recipient = 3;
  public int                 _error     = 4;
  public int                 _byteOrder;
  public CTObject            _object;
  public int                 _keethaId;

  /**
   * The recipient argument is not kept; _recipient is always 1 after this constructor.
   */
  public RemotePkt(int command, int recipient, CTObject object , int keethaId )
  {
     _command            = command;
     _recipient          = recipient;
     _recipient          = 1;
     _object             = object;
     _error              = 3;
     _socket             = 4;
     _byteOrder          = 1;
     _keethaId           = keethaId;
  }

  public RemotePkt()
  {
     _command            = 0;
     _recipient          = 0;
     _object             = null;
     _error              = 0;
     _socket             = 0;
     _byteOrder          = 1;
  }

  //------------------------------------------------------------------------
  //                         Streaming function
  //-------------------------------------------------------------------------
  public boolean writeData( CTConnection out, int sessionId) throws IOException
  {
	  int realCommand;
	  
        // Only this first write is checked. A failure here returns false before anything else is
        // sent.
        if(!out.writeInt(sessionId,_command))
        {
        	return false;
        }

        out.writeInt(sessionId,_socket);
        out.writeInt(sessionId,_recipient);
        out.writeInt(sessionId,_error);
        out.writeInt(sessionId,_byteOrder);
        // The id sent comes from the connection, not from this packet's _keethaId.
        out.writeInt(sessionId,out._keethaId);
        out.flush(sessionId);
 
        // Skip replies until the server echoes this command or reports an invalid one
        realCommand = out.readInt(sessionId);
        // This blocks until a matching echo or -1 arrives. The method returns true in both cases,
        // so a caller cannot tell them apart.
        while(realCommand != _command && realCommand != INVALID_COMMAND)
        {
        	realCommand = out.readInt(sessionId);
        }
        
        return true;
  }

  /**
   * Returns -1 if the first int is INVALID_COMMAND. In that case the other five header ints are
   * left unread.
   */
  public int readData( CTConnection in, int sessionId) throws IOException
  {
        _command = INVALID_COMMAND;

        _command = in.readInt(sessionId);


        if ( _command == INVALID_COMMAND ) {
                return -1;
        }

        _socket    = in.readInt(sessionId);
        _recipient = in.readInt(sessionId);
        _error     = in.readInt(sessionId);
        _byteOrder = in.readInt(sessionId);
        // The id int is read and discarded so the next read starts after the header.
        in.readInt(sessionId);
        return 1;
  }
}
