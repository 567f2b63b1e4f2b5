/*
 * Wraps an already-open pair of data streams and returns them unchanged, so callers can talk to a
 * peer without owning its socket.
 */
package cylara.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class  CTClientConnection 
{

	protected DataInputStream _in;    

	protected DataOutputStream _out;    

	/** Creates a new instance of CTClientConnection */
	public CTClientConnection(DataInputStream i, DataOutputStream o)  
	{
		_in = null;
		_out = null;
		_in = i;
		_out  = o ;
	}

	public DataOutputStream WriteDataPtr() 
	{
		return _out ;
	}
	
	public DataInputStream ReadDataPtr() 
	{
		return _in ;
	}
	
}
