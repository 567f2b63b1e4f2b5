/*
 * Reads one log record from a connection in a fixed order: a log id, a timestamp in milliseconds,
 * a level, a class, then a 100-byte process name and a 512-byte description, each decoded and
 * trimmed. A null connection leaves every field at its default. A read failure shows an error box
 * and keeps the fields read so far.
 */
package cylara.eAdmin;

import cylara.common.CTConnection;
import cylara.common.CTObject;
import cylara.common.CTUser;
import cylara.ui.CTProcess;

import java.util.Date;

public class CTLog extends CTObject
{

  public int       _logId;
  public Date      _date;
  public int       _logLevel;
  public int       _logClass;
  public String    _processName;
  public String	   _description;


  protected final int MAX_PROCESS_NAME_STR = 100;
  protected final int MAX_DESCRIPTION_STR  = 512;

  // ============================================================
  public CTLog(CTConnection in, CTUser user, int sessionId)
    {

      // 15 is the log object type
      super(15,in,user.getLoginName());

      if (in==null) return;

      try{
       _logId              = in.readInt(sessionId);

       long time          = in.readLong(sessionId);

       _date              = new Date(time);

       _logLevel          = in.readInt(sessionId);
       //
       _logClass          = in.readInt(sessionId);

       // new String decodes these fixed-size byte fields with the platform charset, and trim
       // strips the padding, including zero bytes, since it removes all characters at or below
       // space.
       byte [] byteArray  = new byte [MAX_PROCESS_NAME_STR];

       in.read(sessionId,byteArray);

       _processName       = new String(byteArray);

       _processName            = _processName.trim();

       byteArray         = new byte [this.MAX_DESCRIPTION_STR];

       in.read(sessionId,byteArray);

       _description      = new String(byteArray);

       _description      = _description.trim();

      } catch (Exception e) {
       CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame,
					      e.toString(),
					      "Error reading file:readInt()");
      }
    }

};
