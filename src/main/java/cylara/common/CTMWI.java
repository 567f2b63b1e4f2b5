/*
 * Sends a message-waiting indicator update for a mailbox over the server connection, but only when
 * its on or off state changes. The static _state remembers the last state, and initMWIIndicator
 * sets it without sending anything.
 */
package cylara.common;

import cylara.ui.CTProcess;

public class CTMWI
{
	private static boolean _state = false;
	public static final int MAILBOX_NUM_LENGTH = 64;
	
	public static void initMWIIndicator(int newMessages)
	{
		if (newMessages > 0)
			_state = true;
		else
			_state = false;
	}

	public static void setMWIIndicator(int newMessages, String mailbox)
	{
    int sessionId=0;
    boolean state = false;
		CTConnection connection;
    byte[] pByteArray;

		if (newMessages > 0)
			state = true;
		else
			state = false;

		if (state != _state) // if state changed, send to VOIP
		{
		  connection = CTProcess._keethaServerConnection;
		  if (connection != null)
		  {
			  sessionId = connection.checkAndSetConnectionInUse(true, null);
				// Request 1019, then the mailbox in a 64-byte field, then the message count, then
				// a blocking read of the acknowledgement.
				RemotePkt rpkt = new RemotePkt(1019,
									0,
									null, connection._keethaId);
				try
				{
					rpkt.writeData(connection, sessionId);
					pByteArray = new byte[MAILBOX_NUM_LENGTH];
        	CTUtil.convertToBytes( mailbox, pByteArray, MAILBOX_NUM_LENGTH);
					connection.write(sessionId, pByteArray, 0, MAILBOX_NUM_LENGTH);
					connection.writeInt(sessionId, newMessages);
					connection.readInt(sessionId); // read ACK
				}
				catch (Exception ex)
				{
					System.err.println("Error setting MWI indicator");
					System.err.println(ex);
				}
		  	connection.releaseConnectionInUse(null);
		  }
		}

		// Updated even when there is no connection or sending failed, so the same state is not
		// resent on the next call.
		_state = state;
	}
}
