/*
 * Client and server end of a socket protocol: it opens or adopts a socket, wraps it in data
 * streams, and sends commands and fixed-width fields such as 100-byte login ids and file names.
 * Shared use depends on a lock flag and a session counter. checkAndSetConnectionInUse claims the
 * connection and returns the current session id, and most read and write methods act only for a
 * caller holding the lock with that id. releaseConnectionInUse frees the lock and advances the id
 * so older ids stop working. I/O failures go to showDisconnectMessage, which can end the program.
 */
package cylara.common;

import java.awt.Frame;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Properties;

public class CTConnection implements Serializable 
{
	/**
	 * Default server name; the host-and-port constructor replaces it with its argument or, for an
	 * empty argument, the "Server" property.
	 */
	public String		   _host   = "mailhost.example";
	public String		   _application = "<application>" ;
	/**
	 * Default port; the constructor keeps it when given zero or a negative port.
	 */
	protected   int		   _port = 8030;
	protected Socket 	   _server ;
	protected InputStream  _in = null ;
	protected OutputStream _out = null;
	protected DataOutputStream _dout = null;
	protected DataInputStream _din = null;
	/**
	 * Id read from the server at login and sent again in the logout packet; it stays 0 until login
	 * reads a reply.
	 */
	public int _keethaId=0;
	/**
	 * Command codes written as the first int of a request; of these, this class itself sends only
	 * CT_CMD_CREATE_USER, CT_CMD_READ_TEXT_FILE and CT_CMD_WRITE_TEXT_FILE.
	 */
	public static final int CT_CMD_LOGIN = 10;
	public static final int CT_CMD_LOGOUT = 11;
	public static final int CT_CMD_CREATE_USER=12;
	public static final int CT_CMD_USER_EXIST=13;
	public static final int CT_CMD_OPEN_FILE=14;
	public static final int CT_CMD_FILE_CLOSE=15;
	public static final int CT_CMD_READ_TEXT_FILE=16;
	public static final int CT_CMD_WRITE_TEXT_FILE=17;
	public static final int CT_CMD_FILE_SYNC=18;
	public static final int CT_CMD_FILE_SEEK=19;
	public static final int CT_CMD_FILE_GET_FILE_POINTER=20;
	/**
	 * Static, so the setting applies to every connection in the process.
	 */
	private static boolean _isRemote=false;
	private static boolean _isServer = false;
	/**
	 * Changed only inside the two synchronized methods; the unsynchronized read and write methods
	 * only test it.
	 */
	private boolean _bConnectionInUse = false;
	/**
	 * Advances by one on each release, so an id handed out before the latest release no longer
	 * matches.
	 */
	private int _sessionId;  
	/**
	 * When true, showDisconnectMessage neither shows a dialog nor exits.
	 */
	private boolean _isDeamon = false;
	
	public CTConnection( String host, int port, String serverProperty, boolean isDeamon)  
	{
		
		_application = serverProperty ;
		_isDeamon = isDeamon; 
		
		try 
		{
			Properties p = CTProgramUtil.getProperties(false, null) ;
			
			// An empty host selects the "Server" entry from the program properties.
			if ( "".equals(host) ) 
				_host = p.getProperty("Server");
			else
				_host = host ;

			if ( port <= 0 )
			{
				_port = 8030 ;
			}
			else
				_port = port ;

			_server = new Socket( _host , _port);
			if (_server != null) 
			{
				// Turns off Nagle's algorithm so the small writes of a request go out without
				// delay; input is buffered because replies are read a few bytes at a time.
				_server.setTcpNoDelay(true);
				_in =_server.getInputStream();
				_out = _server.getOutputStream();
				_dout = new DataOutputStream(_out);

				_din = new DataInputStream(new BufferedInputStream( _in));

			}

		} 
		catch ( ConnectException ce) 
		{
			// A refused connection gets a message box naming the host, while other failures are
			// only logged; in both cases streams not yet assigned stay null, and the later null
			// checks on _dout and _din rely on that.
			String errString = "Exception! Unable to connect " + ce.toString(); 
			System.err.println(errString);
			ce.printStackTrace();
			CTUtil.errorMessageBox( 
					CTStringTable._resources.getString("IsConnectionToServer") + 
					_host + CTStringTable._resources.getString("down"), CTStringTable._resources.getString("UnableToConnectToServer"), null ) ;
		} 
		catch (Exception e) 
		{
			String errString = "Exception! Unable to connect " + e.toString(); 
			System.err.println(errString);
			e.printStackTrace() ;
		}
	}
	
	public CTConnection( Socket socket, boolean isDeamon)  
	{
		
		try 
		{
			_isDeamon = isDeamon; 
			// Adopts an already-connected socket; unlike the host constructor it leaves TCP
			// no-delay unchanged, and a failure leaves the streams null with only a log line.
			_server = socket ;
			if (_server != null) 
			{
				_in =_server.getInputStream();
				_out = _server.getOutputStream();
				_dout = new DataOutputStream(_out);

				_din = new DataInputStream(new BufferedInputStream( _in));

			}

		} 
		catch (Exception e) 
		{
			String errString = "Exception! Unable to initialize the connection " + e.toString(); 
			System.err.println(errString);
		}
	}
	
	public synchronized int checkAndSetConnectionInUse( boolean bWait, Frame keethaFrame)
	{
		// With bWait true the caller blocks until a release calls notifyAll; an interrupt returns
		// -1 without taking the lock.
		while ( _bConnectionInUse && bWait ) 
		{
		
			try 
			{
				wait() ;
			}
			catch (InterruptedException e) 
			{
				return -1 ;
			}
		}
		// With bWait false a busy connection beeps and returns -1 at once; login treats -1 as not
		// having the lock.
		if ( _bConnectionInUse && !bWait ) 
		{
			Toolkit tk = Toolkit.getDefaultToolkit() ;
			tk.beep() ;
		    return -1 ;
		}
		if ( keethaFrame != null ) 
		    keethaFrame.setCursor( Frame.WAIT_CURSOR ) ; 
		// Example: with _sessionId 5 the caller gets 5; after its release the counter is 6, so a
		// late write that still carries 5 is ignored.
		_bConnectionInUse = true ;
		
		return _sessionId ;

	}
	
	public synchronized  void releaseConnectionInUse( Frame keethaFrame)
	{
		// The release does not check who holds the lock; it advances the session id and wakes
		// every waiter, and one of them then claims the connection.
		_bConnectionInUse = false ; 
		if ( keethaFrame != null ) 
		    keethaFrame.setCursor( Frame.DEFAULT_CURSOR ) ; 
		_sessionId++; 
		notifyAll() ;
	}
	
	public static void setServer()
	{
		_isServer=true;
	}
	public static boolean isServer()
	{
		return _isServer;
	}
	public static boolean isRemote()
	{
		return _isRemote;
	}
	
	public static void setRemote(boolean remote)
	{
		_isRemote=remote;
	}
	public CTConnection(DataInputStream i, DataOutputStream o)  
	{
		_in = null;
		_out = null;
		// No socket is involved: the raw and data stream fields refer to the same supplied
		// objects, and Disconnect has nothing to close.
		_in = i;
		_out  = o ;
		_din = i;
		_dout = o;
	}
	
	public DataOutputStream WriteDataPtr1() 
	{
		return _dout ;
	}
	
	public DataInputStream ReadDataPtr1() 
	{
		return _din ;
	}
	
	public void showDisconnectMessage()
	{
		// On port 8040 disconnect errors are ignored; otherwise a non-daemon connection shows an
		// error box and ends the JVM with status 0, so a caller whose read or write fails may
		// never get control back.
		if ( _port == 8040 )
		{
			return ;
		}
		
		if ( !_isDeamon )
		{
			CTUtil.errorMessageBox( CTStringTable._resources.getString("NetworkError"), CTStringTable._resources.getString("ProgramError"), null ) ;
			System.exit(0);
		}
	}
	
	public void write( int sessionId, byte[] b , int off, int len )
	{
		// A caller without the lock or with an outdated session id is silently ignored; each
		// session-checked method below starts with this same guard.
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return ;
		try
		{
			_dout.write(b,off,len);
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
	}
	
	public boolean writeInt( int sessionId, int i)
	{
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return false ;
		try
		{
			_dout.writeInt(i);
			return true ;
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
			return false ;
		}
	}
	
	public void writeDouble( int sessionId, double v)
	{
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return ;
		try
		{
			_dout.writeDouble(v);
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
	}
	
	public void writeString( int sessionId , String string )
	{
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return ;
		try
		{
			// writeBytes sends only the low byte of each char and no length prefix; unlike the
			// other writers, an exception here is discarded without calling showDisconnectMessage.
			_dout.writeBytes(string);
		}
		catch (Exception e)
		{
		}
	}
	
	public void writeBoolean( int sessionId, boolean v)
	{
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return ;
		try
		{
			_dout.writeBoolean(v);
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
	}
	
	public void writeLong( int sessionId, long v)
	{
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return ;
		try
		{
			_dout.writeLong(v);
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
	}
	
	public void flush( int sessionId)
	{
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return ;
		try
		{
			_dout.flush();
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
	}
	public int readInt( int sessionId)
	{
		// -1 is the result both when the guard rejects the caller and after a failed read.
		int v = -1 ;
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return v ;
		
		try
		{
			v = _din.readInt();
		}
		catch (Exception e)
		{
			String errString = "Exception! Unable to connect " + e.toString(); 
			System.err.println(errString);
			e.printStackTrace() ;
			
			showDisconnectMessage() ;
		}
		return v ;
	}
	
	public boolean readBoolean( int sessionId)
	{
		
		boolean v = false ;
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return v ;
		
		try
		{
			v = _din.readBoolean();
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
		return v ;
	}
	
	public long readLong( int sessionId)
	{
		long v = 0L ;
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return v ;
		
		try
		{
			v = _din.readLong() ;
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
		return v ;
	}
	
	public double readDouble( int sessionId)
	{
		double v = 0 ;
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return v ;
		
		try
		{
			v = _din.readDouble();
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
		return v ;
	}
	
	public void skipBytes( int bytes, int sessionId )
	{
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return ;
		try
		{
			// skipBytes may skip fewer bytes than asked, and the count it skipped is not passed
			// back.
			_din.skipBytes(bytes);  
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
	}
	
	
	public int  read(int sessionId,byte[] b )
	{
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return  0 ;
		try
		{	
			// One read may fill less than b; the count, or -1 at end of stream, goes back to the
			// caller.
			return _din.read(b) ; 
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
			return 0 ;
		}
	}
	
	public String readln( int sessionId )
	{		
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return  null ;
		try
		{
			// readLine reads bytes up to a line end and maps each byte to one char.
			return _din.readLine() ; 
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
			return null ;
		}
	}
	
	public int  read(int sessionId,byte[] b, int offset, int size )
	{	
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return  0 ;
		try
		{
			return _din.read(b, offset, size) ; 
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
			return 0 ;
		}
	}
	
	public void Disconnect()
	{
		try
		{
			// Only a socket made or adopted by a constructor is closed; closing it also closes its
			// streams.
			if ( _server != null )
				_server.close();
		}
		
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
	}
	
	public  int login(String loginId, Frame keethaFrame)
	{
		// Waits for the lock; if the wait is interrupted, login returns 0.
		int sessionId = checkAndSetConnectionInUse( true, keethaFrame ) ;
		if ( sessionId == -1 )
			return 0;
		RemotePkt rpkt;
		if(_dout!=null)
		{
			try 
			{
				int length=100;
				// The request is a RemotePkt with code 1023 and then the login id in a 100-byte
				// field; the single reply int is read directly from _din and becomes _keethaId.
				rpkt = new RemotePkt(1023,0,null,0);
				rpkt.writeData(this,sessionId);
				byte[] b = new byte[length];
				CTUtil.convertToBytes(loginId, b, length );
				write( sessionId, b, 0, length);
				_keethaId=_din.readInt();
				// The lock is released on both the success and the failure path so other callers
				// can take the connection.
				releaseConnectionInUse( keethaFrame ) ;
				return _keethaId;
			} 
			catch (Exception e) 
			{
				String errString = "Exception! Unable to connect " + e.toString(); 
				System.err.println(errString);
				e.printStackTrace() ;
			}
		}
		releaseConnectionInUse( keethaFrame ) ;
		return 0;
	}
	
	public  void  logout(Frame keethaFrame)
	{
		// The logout packet carries _keethaId; the two reply ints are read and discarded, then the
		// socket is closed and the lock released.
		int sessionId = checkAndSetConnectionInUse( true, keethaFrame ) ;
		RemotePkt rpkt;
		if(_dout != null)
		{
			try 
			{
				rpkt = new RemotePkt( 1018, 0, null,_keethaId );	
				rpkt.writeData(this,sessionId);	
				if ( _din != null )
				{
					_din.readInt() ;
					_din.readInt() ;
				}
			} 
			catch (Exception e)  
			{
				showDisconnectMessage() ;
			}
		}			
		Disconnect() ;
		releaseConnectionInUse( keethaFrame ) ;
	}
	
	/**
	 * No session check: the position is written directly to the output stream when it exists.
	 */
	public void  seek(int seekPos)
	{
		if(_dout != null)
		{
			try 
			{
				_dout.writeInt( seekPos) ;
			} 
			catch (Exception e)  
			{
				showDisconnectMessage() ;
			}
		}
	}
	
	public void writeStartMarker( )
	{
		try 
		{
			// Writes the fixed int 9966 with no session check; if _dout is null the exception is
			// caught inside the try and treated as a disconnect.
			_dout.writeInt(9966);
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
	}
	
	public int  getFilePointer(int sessionId)
	{
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return 0 ;
		if(_din != null) 
		{
			try 
			{
				// skip everything up to the marker 99 that precedes the file pointer
				int val = _din.readInt() ;
				while ( val != 99  )
				{
					val = _din.readInt();
				}
				// Example: incoming ints 7, 3, 99, 512 are read up to and including 99, and 512 is
				// returned.
				int returnVal = _din.readInt() ;
				return returnVal ;
			} 
			catch (Exception e)
			{
				showDisconnectMessage() ;
			}
		}
		return 0 ;
	}
	
	public void sendTextField( int sessionId, String textField, int textLength)
	{
		try 
		{
			// The text goes out as a fixed field of textLength bytes through write, so nothing is
			// sent when sessionId is not the current holder.
			byte[] byteArray = new byte[textLength] ;
			CTUtil.convertToBytes(textField,byteArray,textLength) ;
			write( sessionId, byteArray , 0, textLength);
		}
		catch (Exception e)
		{
			showDisconnectMessage() ;
		}
	}

	public  void createUser(String loginId )
	{
		if(_dout != null)
		{
			try
			{
				// Sends the command and a 100-byte login id with no session check and reads no
				// reply.
				_dout.writeInt(CT_CMD_CREATE_USER);
				byte b[] = new byte[100] ;
				CTUtil.convertToBytes( loginId, b, 100) ;
				_dout.write(b, 0, 100);

			}
			catch (Exception e)
			{
				showDisconnectMessage() ;
			}
		}
	}		

	public  String readTextFile(int sessionId ,String textFileName)
	{
		String textField = null ;
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return textField ;
		if((_dout != null) && ( _din != null ) )
		{
			try 
			{
				_dout.writeInt( CT_CMD_READ_TEXT_FILE);
				byte[] byteArray = new byte[100] ;
				CTUtil.convertToBytes(textFileName,byteArray,100) ;
				_dout.write(byteArray, 0, 100);
				// The reply begins with the total byte count; a negative count becomes an
				// IOException and is treated as a disconnect.
				int textLength = _din.readInt() ;
				if ( textLength < 0 )
					throw new IOException("Invalid text length " + textLength);
				// Reads in chunks of 100 bytes. Example: a count of 250 gives reads of 100, 100
				// and 50, and the last read is under 100 so the loop ends. A count of exactly 100
				// ends after one read through textLength <= 100, and a count of 0 does one empty
				// read that yields an empty string.
				int size = 100 ;
				if ( textLength < size )
					size = textLength ;
				String tmp ;
				byte[] byteArrayImg;
				do 
				{
					byteArrayImg = new byte[size] ;
					_din.readFully(byteArrayImg,0,size);
					tmp = new String(byteArrayImg);
					if ( textField == null )
						textField =  tmp ;
					else
						textField = textField.concat(tmp);
					if ( size < 100 || textLength <= 100 )
						break ;
					textLength = textLength - 100 ;
					if ( textLength < 100 )
						size =  textLength ;
				}while(true) ;
				// The result stays null when the guard rejects the caller or a stream is missing;
				// after a read failure it holds, untrimmed, whatever chunks had arrived.
				if ( textField != null )
					textField = textField.trim();

			} 
			catch (Exception e)
			{
				showDisconnectMessage() ;
			}
		}
		return textField ;
	}


	public  String writeTextFile( int sessionId , String textFileName, String textField, String categoryName )
	{
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return null ;
		if((_dout != null) && ( _din != null ))
		{
			try 
			{
				_dout.writeInt( CT_CMD_WRITE_TEXT_FILE );
				byte byteArray[] = new byte[100] ;
				CTUtil.convertToBytes( textFileName, byteArray, 100);
				_dout.write(byteArray, 0, 100);
				// The same buffer is refilled with the category name and sent as the second
				// 100-byte field.
				CTUtil.convertToBytes( categoryName, byteArray, 100);
				_dout.write(byteArray, 0, 100);
				// The length sent is the char count of textField, and the body follows in slices
				// of up to 100 chars. Example: 250 chars go out as [0,100), [100,200) and
				// [200,250), while an empty string sends one zero-length slice.
				_dout.writeInt( textField.length() );
				int startIndex = 0 ;
				int endIndex = 100 ;
				if ( ( startIndex + 100 ) > textField.length() ) 
				{
					startIndex = 0 ;
					endIndex = textField.length() ;
				}
				do 
				{
					byte byteArrayImg[] = new byte[endIndex-startIndex];
					CTUtil.convertToBytes( textField.substring(startIndex, endIndex), byteArrayImg, endIndex-startIndex );
					_dout.write(byteArrayImg,0,endIndex-startIndex);
					if ( endIndex >= textField.length() )
						break ;
					startIndex = endIndex ;
					endIndex = startIndex + 100 ;
					if ( endIndex > textField.length() ) 
						endIndex = textField.length() ;
				} while (true);  
				// The reply is a 100-byte name taken with a single read and then trimmed; if an
				// exception occurs, the name passed in is returned unchanged.
				byteArray = new byte[ 100];
				_din.read(byteArray);
				textFileName = new String(byteArray);
				textFileName = textFileName.trim();
			}
			catch (Exception e)
			{
				showDisconnectMessage() ;
			}
		}
		return textFileName;
	}

	public   String readTextFile1(int sessionId ,String textFileName)
	{
		// Returns an empty string rather than null when the guard rejects the caller, unlike
		// readTextFile.
		String textField = new String("") ;
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return textField ;
		if((_dout != null) && ( _din != null ) )
		{
			try 
			{
				_dout.writeInt( CT_CMD_READ_TEXT_FILE);
				byte[] byteArray = new byte[100] ;
				CTUtil.convertToBytes(textFileName,byteArray,100) ;
				_dout.write(byteArray, 0, 100);
				int length = _din.readInt() ;
				if ( length < 0 )
					throw new IOException("Invalid text length " + length);
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[100] ;
				int remaining = length ;
				// Loops until the announced length has arrived or the stream ends; each read asks
				// for at most 100 bytes, so a 250-byte reply needs at least three reads.
				while ( remaining > 0 )
				{
					int n = _din.read(chunk, 0, Math.min(remaining, chunk.length));
					if ( n < 0 )
						break ;
					buffer.write(chunk, 0, n);
					remaining -= n ;
				}
				textField = new String(buffer.toByteArray());
				textField = textField.trim();
			} 
			catch (Exception e)
			{
				showDisconnectMessage() ;
			}
		}
		return textField ;
	}


	public  String writeTextFile1( int sessionId , String textFileName, String textField, String categoryName )
	{
		if ( !_bConnectionInUse || _sessionId != sessionId )
			return null ;
		if((_dout != null) && ( _din != null ))
		{
			try 
			{
				_dout.writeInt( CT_CMD_WRITE_TEXT_FILE );
				byte byteArray[] = new byte[100] ;
				CTUtil.convertToBytes( textFileName, byteArray, 100);
				_dout.write(byteArray, 0, 100);
				CTUtil.convertToBytes( categoryName, byteArray, 100);
				_dout.write(byteArray, 0, 100);
				_dout.writeInt( textField.length() );

				// Sends the whole body in one write instead of 100-char slices; otherwise the
				// request and reply match writeTextFile.
				byte byteArrayImg[] = new byte[textField.length()];
				CTUtil.convertToBytes( textField, byteArrayImg, textField.length() );
				_dout.write(byteArrayImg,0,textField.length() );
				byteArray = new byte[ 100];
				_din.read(byteArray);
				textFileName = new String(byteArray);
				textFileName = textFileName.trim();
			}
			catch (Exception e)
			{
				showDisconnectMessage() ;
			}
		}
		return textFileName;
	}


	public boolean isUserExist(String loginId)
	{
		int sessionId = checkAndSetConnectionInUse( true, null ) ;
		RemotePkt rpkt;
		if(_dout != null)
		{
			try 
			{	int length=100;
			    // The request is a RemotePkt with code 1045 followed by the 100-byte login id; a
			    // reply of exactly 1 means the user exists, and any other value gives false.
			    rpkt = new RemotePkt( 1045,0,null,0);
			    rpkt.writeData(this,sessionId);
			    byte[] b = new byte[length];
			    CTUtil.convertToBytes(loginId, b, length );
			    write( sessionId, b, 0, length);
			    int retVal = _din.readInt(); 
                releaseConnectionInUse( null ) ;
			    if ( retVal == 1 )
			    	return true ;
			    else
			    	return false ;
			} 
			catch (Exception e) 
			{
				String errString = "Exception! Unable to connect " + e.toString(); 
				System.err.println(errString);
				e.printStackTrace() ;
			}
		}
		// Reached when _dout is null or the exchange throws; the answer is then false.
		releaseConnectionInUse( null ) ;
		return false;
	}


	public String getField( int sessionId, int length)
	{
		// Reads a field of length bytes; trim removes surrounding spaces and control characters,
		// including zero bytes left in any part of the array that a short read did not fill.
		byte[] byteArray = new byte[length] ; 
		read(sessionId,byteArray);
		String value = new String(byteArray);
		value = value.trim() ;
		return value ;
	}

	/**
	 * Uses default field serialization; the static server and remote flags are not part of the
	 * serialized state.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
	}
	
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		// Read in all elements in the proper order.
		s.defaultReadObject();
	}

}
