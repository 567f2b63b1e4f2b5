/*
 * Reads one alarm record from the connection in a fixed order: an int id, a timestamp in seconds,
 * an int level, then a 100-byte process name and a 512-byte description, both trimmed. With a null
 * connection every field keeps its default. If a read fails, an error box is shown and the fields
 * not yet read keep their defaults.
 */
package cylara.keethaadmin;

import cylara.common.CTConnection;
import cylara.common.CTObject;
import cylara.common.CTUser;
import cylara.ui.CTProcess;

import java.util.Date;

import javax.swing.JFrame;

/**
 *
 * Alarms Record
 */
public class CTAlarm extends CTObject
{
    public int _alarmId;
    public Date _date;
    public int _alarmLevel;
    public String _processName;
    public String _description;

    /**
     * These widths must match the field sizes in the stream, or every field read after them would
     * start at the wrong byte.
     */
    protected final int MAX_PROCESS_NAME_STR = 100;
    protected final int MAX_DESCRIPTION_STR  = 512;

    public CTAlarm (CTConnection in, CTUser user, int sessionId)
    {
        // create the alarm as an object
        super (16, in, user.getLoginName());

        //get the Data stream and read in the alarm record
        if (in == null)
            return;

        try
            {
                _alarmId = in.readInt (sessionId);

                // The stream carries seconds, so the value is widened to long before the multiply;
                // for example, 2,000,000,000 seconds becomes 2,000,000,000,000 ms, which would
                // overflow an int.
                long time = (long) in.readInt(sessionId);
                time *= 1000L;
                _date = new Date (time);

                _alarmLevel = in.readInt (sessionId);

                byte [] byteArray = new byte[MAX_PROCESS_NAME_STR];
                 in.read(sessionId,byteArray);
                _processName = new String(byteArray);
                // trim() strips the padding, because both NUL and space are at or below U+0020;
                // the bytes are decoded with the platform default charset.
                _processName = _processName.trim();

                byteArray = new byte[MAX_DESCRIPTION_STR];
                 in.read(sessionId,byteArray);
                _description = new String(byteArray);
                _description = _description.trim();

            }
        catch (Exception e)
            {
                CTProcess._messageBox.ErrorMessageBox ((JFrame)CTProcess._keethaFrame,e.toString(),"Error reading file:readInt()");
            }
     }

}
