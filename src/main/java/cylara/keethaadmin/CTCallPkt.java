/*
 * Decodes one call record from the connection in a fixed order: call id, two 16-byte phone
 * numbers, the inbound and outbound condition codes, a flag int, a 64-byte mailbox number, a
 * 256-byte login name, start and end times in seconds, and a media code. The getters turn the
 * stored numeric codes into display labels using the protected constants. dateToString formats a
 * Date for display.
 */
package cylara.keethaadmin;

import cylara.common.CTConnection;
import cylara.common.CTObject;
import cylara.common.CTUser;
import cylara.ui.CTProcess;

import java.util.Date;

/**
 *
 * Call Packet
 */

public class CTCallPkt extends CTObject
{
    public int _callId;
    public String _callingNumber;
    public String _calledNumber;
    public int _inboundCallCondition;
    public int _outboundCallCondition;
    public boolean _bGotCTIntegration;
    public String _mboxNumber;
    public String _loginName;
    public Date _startTime;
    public Date _endTime;
    public int _callMedia;


    /**
     * These are the byte widths of the fixed-length text fields in the stream; changing one shifts
     * every field read after it.
     */
    protected final int MAX_PHONE_NUMBER_STR = 16;
    protected final int MAX_MBOXNUMBER_STR   = 64;
    protected final int MAX_LOGINNAME_STR    = 256;

    /**
     * Media codes that getMedia compares against _callMedia.
     */
    protected final int VOICE_CALL  = 0;
    protected final int FAX_CALL    = 1;

    /**
     * Inbound condition codes that getInboundCallCondition maps to labels.
     */
    protected final int RNA_CALL   = 0;
    protected final int BUSY_CALL  = 1;
    protected final int LOGIN_CALL = 2;

    /**
     * Outbound condition codes 0 to 9 that getOutboundCallCondition maps to labels.
     */
    protected final int VOICE_CONNECT        = 0;
    protected final int BUSY                 = 1;
    protected final int OPERATOR_INTERCEPT   = 2;
    protected final int FAXTONE              = 3;
    protected final int NO_ANSWER            = 4;
    protected final int NO_DIALTONE          = 5;
    protected final int NO_RING_BACK         = 6;
    protected final int STOPD                = 7;
    protected final int ERROR                = 8;
    protected final int UNHANDLED_CONDITION  = 9;

    /**
     * Reads the fields in stream order; if a read throws, reading stops and an error box is shown,
     * so the later strings and Dates stay null and the ints stay 0.
     */
    public CTCallPkt (CTConnection in, CTUser user, int sessionId)
    {
        // create the call packet as an object
        super (19, in, user.getLoginName());

        //get the Data stream and read in the call packet
        if (in == null)
          return;

        try
            {
                _callId = in.readInt (sessionId);

                byte [] byteArray = new byte[MAX_PHONE_NUMBER_STR];
                 in.read(sessionId,byteArray);
                _callingNumber = new String(byteArray);
                // trim() removes NUL or space padding from the fixed-width buffer.
                _callingNumber = _callingNumber.trim();

                byteArray = new byte[MAX_PHONE_NUMBER_STR];
                 in.read(sessionId,byteArray);
                _calledNumber = new String(byteArray);
                _calledNumber = _calledNumber.trim();

                _inboundCallCondition = in.readInt (sessionId);
                _outboundCallCondition = in.readInt (sessionId);

                // Any positive value sets the flag; zero or a negative value clears it.
                int tmp = in.readInt (sessionId);
                if (tmp > 0)
                   _bGotCTIntegration = true;
                else
                  _bGotCTIntegration = false;

                byteArray = new byte[MAX_MBOXNUMBER_STR];
                 in.read(sessionId,byteArray);
                _mboxNumber = new String(byteArray);
                _mboxNumber = _mboxNumber.trim();

                byteArray = new byte[MAX_LOGINNAME_STR];
                 in.read(sessionId,byteArray);
                _loginName = new String(byteArray);
                _loginName = _loginName.trim();

                // The time is in seconds and is widened to long before the multiply by 1000, so it
                // does not overflow an int.
                long time = (long) in.readInt(sessionId);
                time *= 1000L;
                _startTime = new Date (time);

                time = (long) in.readInt(sessionId);
                time *= 1000L;
                _endTime = new Date (time);

                _callMedia = in.readInt (sessionId);
            }
        catch (Exception e)
            {
                CTProcess._messageBox.ErrorMessageBox (CTProcess._keethaFrame,e.toString(),"Error reading file:readInt()");
            }
    }
    /**
     * Uses the Date getters, which work in the local time zone, and adds no zero padding; hour 9,
     * minute 5 and second 7 give "9:5:7". getMonth counts from 0, so 1 is added, and getYear
     * counts from 1900.
     */
    public String dateToString(Date date)
    {
        String tmp  = new String(Integer.toString(date.getHours()));
        tmp += ":";
        tmp += Integer.toString(date.getMinutes()); tmp += ":";
        tmp += Integer.toString(date.getSeconds()); tmp += " ";
        tmp += Integer.toString(date.getMonth() + 1)     ; tmp += "/";
        tmp += Integer.toString(date.getDate())     ; tmp += "/";
        tmp += Integer.toString(date.getYear() + 1900);
        return tmp;
    }

    /**
     * Any code outside 0 to 2 gives "Unknown".
     */
    public String getInboundCallCondition()
    {
        switch (_inboundCallCondition)
           {
             case RNA_CALL  :
               return new String("RingNoAnswer");
             case  BUSY_CALL  :
               return new String("Busy");
             case LOGIN_CALL :
               return new String("Login");
             default      :
               return new String("Unknown");
           }
    }

    public String getOutboundCallCondition()
    {
        // Both UNHANDLED_CONDITION and any code not listed return "Unhandled".
        switch (_outboundCallCondition)
           {
             case VOICE_CONNECT  :
               return new String("Connect");
             case BUSY  :
               return new String("Busy");
             case OPERATOR_INTERCEPT :
               return new String("Operator Intecept");
             case FAXTONE : 
               return new String ("FaxTone");
             case NO_ANSWER:
               return new String("No Answer");
             case NO_DIALTONE :
               return new String("No Dialtone");
             case NO_RING_BACK :
               return new String("No Ring Back");
             case STOPD :
               return new String("Stopped"); 
             case ERROR:
               return new String("Error");
             case UNHANDLED_CONDITION :
               return new String("Unhandled");
             default      :
               return new String("Unhandled");
           }
    }

    /**
     * Code 0 gives "Voice", 1 gives "Fax", and anything else gives "Unknown".
     */
    public String getMedia()
    {
      if (_callMedia == VOICE_CALL)
           return new String("Voice");
      else
        if (_callMedia == FAX_CALL)
           return new String("Fax");
        else
          return new String("Unknown");
    }

}
