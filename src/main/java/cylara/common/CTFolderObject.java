/*
 * Tracks a folder item's sync state as bit flags in _objectAttrib and keeps its text body both in
 * memory (_text) and on disk as an int length followed by the bytes, in the user's "messages"
 * directory. The constructor stamps id and last-update time in whole seconds and marks the item
 * new. Each of setNew(), setUpdate() and setSynchronized() sets one of three state bits and clears
 * the other two, and getObjectState() maps them to 'N', 'U' or 'S'. saveTextToFile writes the
 * file, getText reads it back lazily when _text is null, and sendTextData streams _text in
 * 1024-byte blocks.
 */
package cylara.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public class CTFolderObject extends CTObject 
implements Serializable
{
  public String _textFileName;
  public boolean _sendTextData = false;
  public long _position = 0;
  public int _version = 3;
  public int _objectId = 0, _objectLastUpdate = 0;

  public int _objectHandHeldId = -1;
  public int _objectDeleted = 0;
  public String _key = null;
  /**
   * getObjectState() derives the state from _objectAttrib and does not read this field.
   */
  public char _objectState = 'N'; // N = new; U = updated; S = synchronized

  /**
   * Each flag is a distinct power of two, so all of them fit in one int; they are instance fields,
   * so every object carries its own copy and serializes it.
   */
  public int FOLDER_OBJECT_PALM_CHANGED = 1;
  public int FOLDER_OBJECT_OFFLINE_CHANGED = 2;
  public int FOLDER_OBJECT_NEW = 4;
  public int FOLDER_OBJECT_UPDATE = 8;
  public int FOLDER_OBJECT_SYNCHRONIZED = 0x10;
  
  public static int MAX_KEY_LENGTH = 64;

  /**
   * Starts at 1|2|4 = 7: both change flags set and the state bit NEW.
   */
  public int _objectAttrib = FOLDER_OBJECT_PALM_CHANGED | FOLDER_OBJECT_OFFLINE_CHANGED |FOLDER_OBJECT_NEW;
  public boolean _serverHasIt = false;

   public boolean isPalmChanged()
   {
		// Comparing with > 0 works because every flag is a single positive bit below the sign bit.
		if ( (_objectAttrib & FOLDER_OBJECT_PALM_CHANGED) > 0 )
        	return true;
		return false;
   }

   public void setPalmChange(boolean change)
   {
		if ( change )
          _objectAttrib |= FOLDER_OBJECT_PALM_CHANGED;
        else        
          _objectAttrib &= ~FOLDER_OBJECT_PALM_CHANGED;
   }

   public boolean isOfflineChanged()
   {
		if ( (_objectAttrib & FOLDER_OBJECT_OFFLINE_CHANGED) > 0 )
        	return true;
		return false;
   }

   public void setOfflineChange(boolean change)
   {
		if ( change )
          _objectAttrib |= FOLDER_OBJECT_OFFLINE_CHANGED;
        else        
          _objectAttrib &= ~FOLDER_OBJECT_OFFLINE_CHANGED;
   }
   
   public void setNew()
   {
       _objectAttrib |= FOLDER_OBJECT_NEW;
       _objectAttrib &= ~FOLDER_OBJECT_UPDATE;
       _objectAttrib &= ~FOLDER_OBJECT_SYNCHRONIZED;
   }

   public void setSynchronized()
   {
	   _objectAttrib |= FOLDER_OBJECT_SYNCHRONIZED;
       _objectAttrib &= ~FOLDER_OBJECT_NEW;
       _objectAttrib &= ~FOLDER_OBJECT_UPDATE;
   }

   public void setUpdate()
   {
       _objectAttrib &= ~FOLDER_OBJECT_NEW;
	   _objectAttrib |= FOLDER_OBJECT_UPDATE;
       _objectAttrib &= ~FOLDER_OBJECT_SYNCHRONIZED;
   }

   /**
    * Unlike setNew(), this overload leaves the state bits alone and only sets or clears both
    * change flags together.
    */
   public void setNew(boolean change)
   {
		if ( change )
        {
          _objectAttrib |= FOLDER_OBJECT_OFFLINE_CHANGED;
          _objectAttrib |= FOLDER_OBJECT_PALM_CHANGED;
        }
        else        
        {
          _objectAttrib &= ~FOLDER_OBJECT_OFFLINE_CHANGED;
          _objectAttrib &= ~FOLDER_OBJECT_PALM_CHANGED;        	
        }
   }
   
   public CTFolderObject( int ObjectType, CTConnection conn, String loginName)
   {
	   super(ObjectType, conn, loginName);
       
       Date currentDate = new Date();
       
       _version = 4;
       // Milliseconds are divided down to seconds before the int cast, e.g. 5,000 ms becomes 5;
       // the key is the decimal string of this id, so two objects created in the same second get
       // the same id and key.
       _objectId = (int) (currentDate.getTime()/1000);
       _objectLastUpdate = (int)(currentDate.getTime()/1000);
	   _objectHandHeldId = -1;
       _key = new Integer( _objectId ).toString();
       setNew();
   }  
   
   public void setKey(String key)
   {
       this._key = key;
   }
   
   public String getKey()
   {
       return _key;
   }
   
   public long getLastUpdateTime()
   {
	   // The seconds value is widened to long before multiplying, so 3,000,000 s gives
	   // 3,000,000,000 ms, which would overflow an int.
	   long updateTime = _objectLastUpdate;
	   updateTime *= 1000;        
	   System.out.println("get Last Update time= "+updateTime);
	   return updateTime;
   }
   
   public void setLastUpdateTime( long updateTime )
   {
        System.out.println("Update time= "+updateTime);
        // Sub-second precision is dropped: 12,345 ms is stored as 12 and getLastUpdateTime() then
        // returns 12,000.
        _objectLastUpdate = (int)(updateTime/1000);        
        System.out.println("Last Update time= "+_objectLastUpdate);        	   
   }
   
   public char getObjectState()
   {
	    // NEW is tested before UPDATE, so NEW wins if both bits are set; with neither set the
	    // result is 'S' even if the SYNCHRONIZED bit is clear.
	    if ( (_objectAttrib & FOLDER_OBJECT_NEW) > 0 )
			return 'N';
        else
            if ( (_objectAttrib & FOLDER_OBJECT_UPDATE) > 0 )
                return 'U';

        return 'S';
   }
   
  public void removeFiles( boolean viewed )
  {
  		// Only a viewed item has its text file removed; otherwise the call does nothing.
  		if (!viewed)
  			return;
    
  		CTUtil.removeFile( _textFileName, _connection, _loginName, 1003, null );
  }

  public void saveFile(CTFile messageFile, CTUser user) throws IOException
  {
  }
           
  public void backupFiles(CTFile messageFile, CTUser user, String backupDirectory, CTConnection conn ) throws IOException
  {
  }
  
  public String getFrom()
  {
      return new String("");
  }
  
  public java.util.Date getDate()
  {
      return new java.util.Date();
  }

  public String getDateString()
  {
      return new String("");  
  }

  public String getShortDate()
  {
      return new String("");  
  }

  public String getSubject()
  {
    return new String("");  
  }
  
  public boolean IsSendTextData()
  {
      return _sendTextData;
  }

  public void SetSendTextData(boolean val)
  {
      _sendTextData = val;
  }

  private void writeObject(ObjectOutputStream out)
       throws IOException
  {
      // Default serialization is used in both directions, so every non-transient field, the flag
      // constants included, is written and restored.
      out.defaultWriteObject();
  }

  private void readObject(ObjectInputStream in)
       throws IOException, ClassNotFoundException
  {
      in.defaultReadObject();
  }

  /**
   * Returns null on a null file, zero length, no unique file name, a short read or any exception;
   * on success it returns the name with its directory part stripped, but unlike the other overload
   * it does not store it in _textFileName.
   */
  public String saveTextToFile( CTFile textFile, long textLength, String loginName )
  {
        String filename = null;
    	int remaining = (int) textLength;
    	int toBeRead = 1024;
        int num_read=0;
    
    	int readWriteMode = 0, returnValue = 0;
        
        if ( textFile == null || textLength == 0 )
            return null;

        try
        {
            filename = CTUtil.findUniqueFile("messages", loginName);

            if (filename == null)
                return null;

            CTFile messageFile = new CTFile(1, 1, 100, filename, "rw", 
                null, readWriteMode, null, returnValue, null, null);

            int textLen = (int) textLength;            
            messageFile.writeInt( textLen );
            
            // Chunks are min(remaining, 1024): 2,500 bytes are copied as 1,024, 1,024 and 452.
            if (remaining < 1024)
                 toBeRead = remaining;

            while (remaining > 0)
            {          
                byte b[] = new byte[toBeRead];
                num_read = textFile.read( b, toBeRead);
                // A short read means the source ended early, so the output is closed and null
                // returned instead of a name.
                if (num_read != toBeRead)
                {
                    messageFile.close( null );
                    return null;
                }

          	    messageFile.write( b, num_read );

                remaining -= num_read;

                if (remaining < 1024)

                     toBeRead = remaining;
            }
            
            messageFile.close( null ); 
        }        	
        catch ( Exception e )
        {
          String msg = "Exception! Unable to connect " + e.toString();
          System.err.println( msg );
          return null;
        }
        
        filename = CTUtil.ExtractFileName(filename, "/");
        return filename;
  }
  
  public String saveTextToFile( String loginName )
  {
        String filename = null;
    	int toBeRead = 1024;
        int num_read=0;
    
    	int readWriteMode = 0, returnValue = 0;
        
        try
        {
            filename = CTUtil.findUniqueFile("messages", loginName);

            if (filename == null)
                return null;

            CTFile messageFile = new CTFile(1, 1, 100, filename, "rw", 
                null, readWriteMode, null, returnValue, null, null);

            // The length prefix is the byte count from getBytes(), which can differ from the
            // character count; a null _text throws inside the try and yields null.
            byte b[] = _text.getBytes();
            int textLen = b.length;
            messageFile.writeInt( textLen );
            
            messageFile.write( b, textLen );
            
            messageFile.close( null ); 
        }        	
        catch ( Exception e )
        {
          String msg = "Exception! Unable to connect " + e.toString();
          System.err.println( msg );
          return null;
        }
        
        filename = CTUtil.ExtractFileName(filename, "/");
        // Storing the stripped name is what lets getText(), getPublicText() and removeFiles() find
        // the file later.
        _textFileName = filename;
        return filename;
  }

  /**
   * Writes raw bytes with no length prefix, unlike saveTextToFile; a null file or null _text
   * writes nothing.
   */
  public void sendTextData( CTFile messageFile )
  {
      if ( messageFile == null )
          return;
	byte[] b;  
	
    try
    {
      // Write textData in 1k blocks
          int slen = 1024;
    	int start=0, len = 0;

        if ( _text == null )
            return;

        System.out.println("sendTextData(): Length :"+_text.length()+"\n");    	  

    	byte[] text = _text.getBytes();
    	len = text.length;

    	// Empty text gives slen 0, so the buffer is empty and the loop is skipped.
    	if ( slen > len )
    		slen = len;

    	b = new byte[slen];

    	while ( len > 0 )
    	{
    		// The buffer keeps its first size, but only slen bytes are copied and written on the
    		// final pass.
    		System.arraycopy( text, start, b, 0, slen );
    		  
    	    messageFile.write( b, slen );

            start += slen;

    	    // Trace for 2,500 bytes: len falls to 1,476, then 452, at which point slen shrinks to
    	    // 452, and after that pass len reaches 0 and the loop ends.
    	    if ( len >= slen )
           		len -= slen;

    	    if ( len < slen ) 
    	    	slen = len;
    	}          	
    }
    catch ( Exception e )
    {
        String msg = "Exception! Unable to connect " + e.toString();
        System.err.println( msg );
    }
    
  }
  
  public String getText( boolean isClient )
  {
      if ( _text == null ) 
      {
          // The result is cached in _text, so later calls return it without reading the file
          // again.
          if ( isClient )  // if it is client/offline mode then file is on client side
          {
              _text = CTProgramUtil.readTextFromFile( _textFileName, _connection, _loginName, 1003, null );
          }
          else
          {
              // In server mode the path is built as root/loginName/messages/fileName, and no
              // connection is passed.
              String localFilename = CTUtil.getRootUserDirectory() + "/" + _loginName + "/messages/" + _textFileName;
              _text = CTProgramUtil.readTextFromFile( localFilename, null, _loginName, 1003, null );
          }
      }
      
      return _text;
  }

  public String getPublicText( )
  {
      if ( _text == null ) 
      {
          // Same lazy read as client-mode getText(), but it passes 1005 where getText() passes
          // 1003.
          _text = CTProgramUtil.readTextFromFile( _textFileName, _connection, _loginName, 1005, null );
      }
      
      return _text;
  }

  public String getLocalFilename(CTConnection conn)
  {
      return CTUtil.LocalFileName( _textFileName, conn );
  }
  
  public void setText(String strText)
  {
      // A null argument is ignored, leaving the previous text and send flag unchanged.
      if ( strText == null) 
      {
          return;
      }
      else
      {
          _text = strText;
          // An empty string is stored as a single space, and any accepted text marks the data for
          // sending.
          if ( strText.length() == 0 )
              _text = new String(" ");
          SetSendTextData(true);
      }
      
  }  
  
}
