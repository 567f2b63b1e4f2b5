/*
 * Represents one log entry and moves it to and from a CTFile as a fixed-size binary record. Two
 * constructors fill the fields directly or set only the id; the third reads a record, and saveFile
 * writes one in the same order.
 */
package cylara.common;

import java.util.Date;

public class CTLog extends CTObject
{
  public int     _logId;
  public Date    _date;
  public int     _logLevel;
  public int     _logClass;
  public String  _processName;
  public String  _description;

  protected final int MAX_PROCESS_NAME_STR = 100;
  public static final int MAX_DESCRIPTION_STR = 512;
  // id, date, level, class, process name and description
  public static int MAX_LOG_PKT_SIZE = 632;


  public CTLog(long   logId,     
	             Date   date,
               int    logLevel,
               int    logClass,
               String processName,
               String description)
  {
	super(15, null, null);
    // The long id is narrowed to int, losing any bits above the int range.
    _logId =  (int)logId;
    _date        = date;
    _logLevel    = logLevel;
    _logClass    = logClass;
    _processName = processName;
    _description = description;
  }

  public CTLog(CTConnection connection, CTUser user, int logId)
  {
    // user must not be null.
    super(15, connection, user.getLoginName());
    _logId = logId;
  }

  public CTLog(CTFile file)
  {
    super(15, null, null);
    byte[] pByteArray;

    // A null file leaves every field at its default; read errors are swallowed, so the fields
    // after a failure stay null or zero.
    if (file == null)
	 {
      return;
    }
	 try
	 {
      _logId = file.readInt();
      long tempTime = file.readLong();
      _date = new Date(tempTime);
	   	 _logLevel = file.readInt();
	   	 _logClass = file.readInt();
     pByteArray = new byte[MAX_PROCESS_NAME_STR];
     file.read(pByteArray);
     _processName = new String(pByteArray);
     _processName = _processName.trim();
      pByteArray = new byte[MAX_DESCRIPTION_STR];
      file.read(pByteArray);
      _description = new String(pByteArray);
      _description = _description.trim();
   }
   catch  (Exception ioex)
   {
   }
  }

  public void saveFile(CTFile file)
  {
    byte[] pByteArray;

    if (file == null)
	 {
      return;
    }
	 // Errors are swallowed here too, so a failed write can leave a partial record without any
	 // sign to the caller.
	 try
	 {
      file.writeInt(_logId);
      file.writeLong(_date.getTime());
	  file.writeInt(_logLevel);
	  file.writeInt(_logClass);
      pByteArray = new byte[MAX_PROCESS_NAME_STR];
      CTUtil.convertToBytes( _processName, pByteArray, MAX_PROCESS_NAME_STR);
      file.write(pByteArray, MAX_PROCESS_NAME_STR);
      pByteArray = new byte[MAX_DESCRIPTION_STR];
      CTUtil.convertToBytes(_description, pByteArray, MAX_DESCRIPTION_STR);
      file.write(pByteArray, MAX_DESCRIPTION_STR);
   }
   catch  (Exception ioex)
   {
   }
  }
}
