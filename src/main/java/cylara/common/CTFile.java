/*
 * Reads and writes one file either over a remote connection session or on local disk through
 * RandomAccessFile, and each method checks _connection to choose the branch. Locally, values are
 * stored shifted: bytes and strings lose 32 per byte, ints 5, longs 4 and doubles 5.4. The read
 * methods add the same amounts back, so data must be read with the counterpart of the method that
 * wrote it; booleans are stored as they are. The constructors take a session from the connection
 * and close gives it back. Exceptions are printed and swallowed, and 0, false, null or -1 is
 * returned in their place.
 */
package cylara.common;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CTFile
{
	/**
	 * The open local file; null over a connection or when opening fails, and then each local
	 * branch does nothing or returns its empty value.
	 */
	public RandomAccessFile file = null;

	public final static int MAX_FILE_NAME_LENGTH = 256;
	
	static final public int USER_FILE = 1;
	static final public int FOLDER_LIST_FILE = 2;
	static final public int FOLDER_FILE = 3;
	static final public int TEXT_FILE = 4;
	static final public int DATA_FILE = 5;
	static final public int COS_FILE = 6;
	static final public int EMPTY_FILE = 7;
		
	public static final int FILE_READ_MODE = 0;
	public static final int FILE_WRITE_MODE = 1;

	/**
	 * These values are passed to CTUtil.directoryPath and sent with the remote command. Only
	 * DIRECTORY_TYPE_FULLPATH is handled specially here: it takes the file name as a complete
	 * path.
	 */
	public static final int DIRECTORY_TYPE_FULLPATH 	   = 100;
	public static final int DIRECTORY_TYPE_USER			   = 101;
	public static final int DIRECTORY_TYPE_MAILBOX		   = 102;
	public static final int DIRECTORY_TYPE_ROOT			   = 103;	
	public static final int DIRECTORY_TYPE_ETC			   = 1000;
	public static final int DIRECTORY_TYPE_COS			   = 1001;
	public static final int DIRECTORY_TYPE_TOP_USER		   = 1002;
	public static final int DIRECTORY_TYPE_USER_MSGS	   = 1003;
	public static final int DIRECTORY_TYPE_USER_ATTACHMENTS= 1004;
	public static final int DIRECTORY_TYPE_PUBLIC		   = 1005;
	
	public static final int END_OF_FILE = 1000;
	
	
	// by default the files are encoded on the disk
	public boolean _isEncoding = true;
	
	public CTConnection _connection = null;
	/**
	 * Session handle from checkAndSetConnectionInUse, passed to each connection call; -1 when
	 * there is no connection.
	 */
	public int _sessionId = -1;
	private int _directoryType = 0;
	private int _filemode;
	private String _filename = null;
	
	// the Frame which created the file
	public Frame _frame = null;


	// switch between public and private user files
	public boolean _isPublic;

    /**
     * Only claims a connection session; no file is opened, so file stays null.
     */
    public CTFile(CTConnection connection, Frame frame)
	{
		_connection = connection;
		_frame = frame;
		
		if (_connection != null)
			_sessionId = _connection.checkAndSetConnectionInUse(true, frame);
	}
	

	/***
	 * Constructors
	 */
	public CTFile(int fileType, int filemode, int directoryType,
	              String filename, String option, String userName, int command,
	              CTConnection connection, int flag, Frame frame, String origDirectory)
	{	    
		_directoryType = directoryType;
		_filemode = filemode;
		_connection = connection;

		// use the given directory, or derive it from the directory type.
		String directory = (origDirectory == null) ? CTUtil.directoryPath(directoryType, userName)
											   : origDirectory;

		try
		{
			// Remote branch: sends the command packet, then a 100-byte user name, a 256-byte file
			// name and the directory type. The far side answers through later reads.
			if (_connection != null)
			{
				_sessionId = _connection.checkAndSetConnectionInUse(true, frame);
								
				// send the command.		
				RemotePkt rpkt = new RemotePkt(command, 0, null, _connection._keethaId);
				
				// If the packet cannot be sent, the object keeps its session but _filename stays
				// null.
				if (!rpkt.writeData(_connection, _sessionId))
					return;		// since there is a problem with writing data

				// if this point is reached we can use the connection object to write the data needed.
				byte temp[] = new byte[100];
				CTUtil.convertToBytes(userName, temp, 100);
				// Goes through this class's write, which flushes after each field.
				write(temp, 100);

				temp = new byte[MAX_FILE_NAME_LENGTH];
				CTUtil.convertToBytes(filename, temp, MAX_FILE_NAME_LENGTH);
				write(temp, MAX_FILE_NAME_LENGTH);
				
				writeInt(_directoryType);

				_connection.flush(_sessionId);
			}
			else
			{
				// Local branch: FULLPATH opens filename as given; other types open it under the
				// directory only after the containment check. A missing file leaves file null
				// instead of throwing.
				if (directoryType == DIRECTORY_TYPE_FULLPATH)
				{
					directory = new String("");
					
					if (option == "r" && !CTUtil.isFileExist(filename))
					{
						file = null;
						flag = -1;
						return;
					}				
					
					file = new RandomAccessFile(filename, option);
				}
				else
				{
					// Rejects names such as "../x" that resolve outside the directory, before
					// anything is opened.
					if (!isInsideDirectory(directory, filename))
					{
						file = null;
						flag = -1;
						return;
					}
					
					if (option == "r" && !CTUtil.isFileExist(directory + "/" + filename))
					{
						file = null;
						flag = -1;
						return;
					}				
					
				    file = new RandomAccessFile(directory + "/" + filename, option);
				}
			}
		}
		catch (Exception e)
		{			
		    filename.compareTo("user.img");
		    e.printStackTrace(); // this will help us find out where the error occurs
		    flag = -1;
		    return;
		}
		
		// Reached only on success, so _filename is null after each early return.
		_filename = new String(filename);
		
	}  // end of constructor

	
	// checks that the file name resolves to a location below the directory
	private static boolean isInsideDirectory(String directory, String filename) throws IOException
	{
		// Compares canonical paths, so ".", ".." and symbolic links are resolved first. The
		// separator is appended so that, for directory /data/u, the sibling /data/u2/x does not
		// match; /data/u/../x resolves to /data/x and fails as well.
		String base = new File(directory + "/").getCanonicalPath();
		String target = new File(directory + "/" + filename).getCanonicalPath();
		
		if (!base.endsWith(File.separator))
			base += File.separator;
		
		return target.startsWith(base);
	}

	
	
	/**
	 * Over a connection, discards ints until the value 9999 arrives; locally it does nothing.
	 */
	public void sync()
	{
		try
		{
			if (_connection != null)
			{
				while (readInt() != 9999)
				{
					
				}
									
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	// default seek method.
	public void seek(long p)
	{
		// Local seeks always happen; over a connection, the server side seeks only when flag is
		// true.
		seek(p, false);
	}
	
	
	/***
	 * Returns the length of the local file; 0 when working over a connection.
	 */
	public long length()
	{
		try
		{
			// Over a connection no length is requested and 0 is returned.
			if (_connection != null)
			{

			}
			else
			{			
				if (file == null)
					return 0;
				return file.length();
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}

	
	public void seek(long p, boolean flag)
	{
		try
		{
			if (_connection != null)
			{
				// Narrowed to int before sending, so offsets of 2^31 or more wrap.
				int position = (int)p;

				if ((CTConnection.isServer() == false) ||
					(CTConnection.isServer() == true && flag == true))
				{
					_connection.seek(position);
				}
			}
			else
			{			
				if (file == null)
					return;
								
				file.seek(p);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	

	// gets the offset of the file
	public long getFilePointer()
	{
		long position = 0;
		
		try
		{
			// On the server side the connection is not asked; the local file, if any, reports the
			// position.
			if (_connection != null && CTConnection.isServer() == false)
			{
				position = _connection.getFilePointer(_sessionId);
				return position;
			}
			else
			{			

				if (file == null)
					return position;
				
				position = file.getFilePointer();

			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return position;

	}
	
	
	// sends the file pointer over the connection.
	public void sendFilePointer(int pointer)
	{
		try
		{
			if (_connection != null)
			{
				// The value 99 precedes the pointer on the stream; locally nothing is sent.
				_connection.writeInt(_sessionId, 99);
				_connection.writeInt(_sessionId, pointer);
			}
			else
			{			
		
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public void writeStartMarker()
	{
	    if (_connection != null)
	    {
	        _connection.writeStartMarker();
	    }
	    else
	    {
	        
	    }
	}
	
	
	public double readDouble() 
	{
		try
		{
			if (_connection != null)
				return _connection.readDouble(_sessionId);
			else
			{			
				if (file == null)
					return 0;
				double value = file.readDouble();
				// Reverses the 5.4 that writeDouble subtracted.
				return value + 5.4;
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}
	
	
	public void skipBytes(int numOfBytes)
	{
		try
		{
			// Locally no bytes are skipped and the position stays where it was.
			if (_connection != null)
				_connection.skipBytes(numOfBytes, _sessionId);
			else
			{
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public String readln()
	{
		try
		{
			if (_connection != null)
				return _connection.readln(_sessionId);
			else
			{			
				if (file == null)
					return null;
				
				// the line ends at the compressed '\n'; now decompress the bytes before it.
				java.io.ByteArrayOutputStream decomp = new java.io.ByteArrayOutputStream();
				// Reads byte by byte up to the stored form of '\n', which writeString wrote 32
				// lower, and adds 32 to each byte before it. Returns null only when the file ends
				// before any byte; a last line without a newline is returned as read. The newline
				// is consumed but not included.
				int c = file.read();
				
				if (c < 0)
					return null;
				for (; c >= 0 && (byte)c != (byte)('\n' - 32); c = file.read())
					decomp.write(c + 32);

				return new String(decomp.toByteArray());
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	public int read(byte buffer[])
	{
		try
		{
			if (_connection != null)
				return _connection.read(_sessionId, buffer);
			else
			{			
				if (file != null)
				{
					// we need to decompress the buffer read.
					byte[] temp = new byte[buffer.length];
					// Fills the whole buffer: bytes past a short read stay 0 and come out as 32, a
					// space. Returns 0 whatever was read.
					file.read(temp);
					
					for (int i = 0; i < temp.length; i++)
						buffer[i] = (byte)(temp[i] + 32);
					
					return 0;		// error conditions are not handled here
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}
	
	
	// only reads 1 byte into the array buffer
	public byte readByte()
	{
		byte buffer[] = new byte[10];

		try
		{
			if (_connection != null)
			{
				_connection.read(_sessionId, buffer, 0, 1);
			}
			else
			{			
				if (file != null)
				{
					// Only buffer[0] is used; the local byte is raised by 32.
					file.read(buffer, 0 ,1);
					buffer[0] += 32;
				}
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
		
		return buffer[0];
	}

	
	public int read(byte buffer[], int length)
	{
		try
		{
			if (_connection != null)
				return _connection.read(_sessionId, buffer, 0, length);
			else
			{
				if (file != null)
				{
					// Only the bytes actually read are shifted; at end of file RandomAccessFile
					// returns -1, which is passed on and the buffer is left untouched.
					int returnValue = file.read(buffer, 0, length);

					for (int i = 0; i < returnValue; i++)
						buffer[i] += 32;
					
					return returnValue;		// error conditions are not handled here
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
	
	
	
	public boolean readBoolean()
	{
		try
		{
			if (_connection != null)
				return _connection.readBoolean(_sessionId);
			else
			{			
				if (file == null)
					return false;
				// Booleans are stored without a shift, matching writeBoolean.
				return file.readBoolean();
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

	}
	
	
	public int readInt() 
	{
		try
		{
			if (_connection != null)
				return _connection.readInt(_sessionId);
			else
			{			
				if (file == null)
					return 0;
					
				// Adds back the 5 that writeInt subtracted; int overflow wraps in both directions,
				// so the round trip still yields the original value.
				return file.readInt() + 5;
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;

	}

	
	public long readLong() 
	{
		try
		{
			if (_connection != null)
				return _connection.readLong(_sessionId);
			else
			{		
				if (file == null)
					return 0;
				// Adds back the 4 that writeLong subtracted, wrapping the same way.
				return file.readLong() + 4;
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}
	
	

	///////////////////////////////////////////////////////////////////////////////////////
	// write functions
	///////////////////////////////////////////////////////////////////////////////////////
	
	public void writeDouble(double d)
	{
		try
		{
			if (_connection != null)
			{
				// Each connection write is flushed at once, so every value is sent on its own.
				_connection.writeDouble(_sessionId, d);
				_connection.flush(_sessionId);
			}
			else
			{		
				if (file != null)
					file.writeDouble(d - 5.4);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	public void writeInt(int i)
	{
		try
		{
			if (_connection != null)
			{
				_connection.writeInt(_sessionId, i);
				_connection.flush(_sessionId);
			}
			else
			{		
				if (file != null)
					file.writeInt(i - 5);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	// A marker writer only works with the network since we need to sync the stream.
	// Unlike writeInt, nothing is written to a local file.
	public void writeMarker(int i)
	{
		try
		{
			if (_connection != null)
			{
				_connection.writeInt(_sessionId, i);
				_connection.flush(_sessionId);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public void writeBoolean(boolean b)
	{
		try
		{
			if (_connection != null)
			{
				_connection.writeBoolean(_sessionId, b);
				_connection.flush(_sessionId);
			}
			else
			{		
				if (file != null)
					file.writeBoolean(b);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	public void writeLong(long l)
	{
		try
		{
			if (_connection != null)
			{
				_connection.writeLong(_sessionId, l);
				_connection.flush(_sessionId);
			}
			else
			{		
				if (file != null)
					file.writeLong(l - 4);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public void writeString(String string)
	{
		try
		{
			if (_connection != null)
			{
				_connection.writeString(_sessionId, string);
				_connection.flush(_sessionId);
			}
			else
			{		
				if (file != null)
				{
					// let's convert the characters in an unknown string to a array of bytes
					byte[] temp = string.getBytes();
					
					// now compress them.
					byte[] comp = new byte[temp.length];
					
					for (int i = 0; i < temp.length; i++)
						comp[i] = (byte)(temp[i] - 32);
					
					file.write(comp);
				}
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public void write(byte buffer[], int length)
	{
		try
		{
			if (_connection != null)
			{
				_connection.write(_sessionId, buffer, 0, length);
				_connection.flush(_sessionId);
			}
			else
			{		
				if (file != null)
				{
					// Shifts a copy, so the caller's buffer is not changed. A length above
					// buffer.length throws inside the loop, which is printed, and nothing is
					// written.
					byte[] temp = new byte[length];
					
					for (int i = 0; i < length; i++)
						temp[i] = (byte)(buffer[i] - 32);
						
					file.write(temp);
				}
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	    
    public void close(Frame frame)
    {
		try
		{
			// The server side and local use close the RandomAccessFile; a client with a connection
			// never touches file here.
			if (_connection != null && CTConnection.isServer() == false)
			{	    
				// dummy readInt to sync up with the stream
				readInt();
			}
			else
			{		
				if (file != null)
				{
					file.close();
				}
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();			
		}
		
		// The session is released whenever there is a connection, even after an exception above.
		if (_connection != null)
			_connection.releaseConnectionInUse(frame);
		
    }
	

}
