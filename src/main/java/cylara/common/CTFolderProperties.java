/*
 * Keeps a folder's access list and a counter and stores them in a fixed binary layout: counter,
 * user count, then for each user a 100-byte zero-padded login name followed by read, modify and
 * create permission ints. read and save each have one overload that opens the file through CTFile
 * and one that works on an already open CTFile; the latter seek to offset 0 first and close the
 * file after a complete pass. isRead answers permission checks from the loaded list.
 */
package cylara.common;

import java.util.Objects;
import java.util.Vector;

public class CTFolderProperties
{
  Vector _accessList;
  int _counter = 0;

  private static final int MAX_LOGINNAME_LENGTH = 100;

  public CTFolderProperties()
  {  	
	_accessList = new Vector(1, 1);
  }  

  public void addACL( CTAccessItem acl )
  {
	  if ( acl != null )
		  _accessList.addElement(acl);
  }  

  public void removeACL( CTAccessItem acl )
  {
	  if ( acl != null )
		  _accessList.removeElement(acl);
  }  

  public int getCurrentCounter()
  {
	  return _counter;
  }  

  /**
   * Pre-increment: from 0 the first call returns 1; the new value reaches the file only through
   * save.
   */
  public int incCurrentCounter()
  {
	  return ++_counter;
  }  

  public void addACL(String loginName, int bRead, int bModify, int bCreate)
  {
	  CTAccessItem acl = new CTAccessItem( loginName, bRead, bModify, bCreate );
	  
	  if ( acl != null )
		  _accessList.addElement(acl);
  }  

  public void dispose()
  {
  }
  
  public int getNumberOfUsers()
  {
    return _accessList.size();
  }

  public CTAccessItem getNthAccess( int n )
  {
    return (CTAccessItem) _accessList.elementAt( n );
  }  

  public boolean isRead( String loginName )
  {
	  for (int i=0; i < getNumberOfUsers(); i++ )
	  {
	  	CTAccessItem acl = getNthAccess(i);

	  	// Reading is allowed when an entry with the same name, or an entry named "ALL", has a
	  	// positive read permission; Objects.equals lets a null loginName match a null entry name.
	  	if ( Objects.equals( acl.getLoginName(), loginName ) && acl.getReadPermission() > 0 )
	  		return true;

	  	if ( acl.getLoginName().compareTo("ALL") == 0 && acl.getReadPermission() > 0 )
	  		return true;
	  }

	  return false;
  }  

  public void convertToBytes(String str, byte[] buf, int maxlen )
  {
      byte[] b = str.getBytes();
  	int len = b.length, i = 0;

  	// Copies at most maxlen bytes, so longer names are cut at 100 bytes, and zero-fills the rest:
  	// "bob" becomes 3 bytes followed by 97 zeros.
  	for (i = 0; i < len && i < maxlen; i++)
  		buf[i] = b[i];

  	for (i = len; i < maxlen; i++)
  		buf[i] = 0;
  }

  public int read( CTConnection conn, CTUser user, int source, String filename )
  {
    int returnValue = 1;
    int count = 0;
    
    _accessList = new Vector(1, 1);
  
    try
	{
			  CTFile propFile = new CTFile( 2, 
					 0, source, filename, "r", user.getLoginName(), 1038, conn, returnValue, null, null);

			// Returns whatever read(CTFile) returns, or -1 if opening the file throws.
			return read( propFile );
    }
    catch (Exception e)
    {
      System.err.println( e );
      
      if ( count != 0 )
    	    return -1;
    }
    
    return -1;
  }


  public int read( CTFile propFile )
  {
    int i, nusers = 0;
    // Earlier entries are dropped first, so after a failed read the list holds only the entries
    // read before the error.
    _accessList = new Vector(1, 1);
  
    try
    {
        if (propFile == null)
            return -1;
        
	    propFile.seek(0);
        _counter = propFile.readInt();
          
	    nusers = propFile.readInt();

	    for (i = 0; i < nusers; i++)
	    {
	    	int bRead = 0, bModify = 0, bCreate = 0;

	    	byte[] b = new byte[MAX_LOGINNAME_LENGTH];

	    	propFile.read( b );
	    	String loginName = new String(b);
	    	// trim removes every leading and trailing character up to the space code, NUL
	    	// included, so it strips the zero padding that save writes.
	    	loginName = loginName.trim();

	    	bRead = propFile.readInt();
	    	bModify = propFile.readInt();
	    	bCreate = propFile.readInt();

	    	CTAccessItem acl = new CTAccessItem( loginName, bRead, bModify, bCreate );
	    	_accessList.addElement(acl);
	    }
	      
        propFile.close( null );
    }
    catch (Exception e)
    {
      	System.err.println( e );
      
      	// After an error the result is -1 only if a nonzero user count had already been read; an
      	// error before that point returns 0.
      	if ( nusers != 0 )
            return -1;
    }

    return nusers;
  }

  public void save( CTConnection conn, CTUser user, int source, String filename )
  {
	int returnValue = 1;
	
	try
	{
			  CTFile propFile = new CTFile( 2, 
					 1, source, filename, "rw", user.getLoginName(), 1039, conn, returnValue, null, null);

			  if ( propFile == null || returnValue <= 0 )
				  return;

			  save( propFile );
	}
    catch (Exception e)
    {
      	System.err.println( e );
    }  	
  }
  
  
  public void save( CTFile propFile )
  {
  	try
    {
      if ( propFile == null )
          return;
          
  	  propFile.seek(0);
          
      propFile.writeInt(_counter);
      // The write order must match read exactly: counter, count, then each name block and its
      // three permission ints.
      propFile.writeInt( _accessList.size() );

  	  for ( int i = 0; i < _accessList.size(); i++ )
  	  {
 		  CTAccessItem acl = (CTAccessItem) _accessList.elementAt(i);

 		  byte[] b = new byte[MAX_LOGINNAME_LENGTH];

 		  convertToBytes( acl.getLoginName(), b, MAX_LOGINNAME_LENGTH );
 		  propFile.write( b, MAX_LOGINNAME_LENGTH );
 		  propFile.writeInt(acl.getReadPermission());
 		  propFile.writeInt(acl.getModifyPermission());
 		  propFile.writeInt(acl.getCreatePermission());
  	  }

  	  propFile.close( null );
    }
    catch (Exception e)
    {
      	System.err.println( e );
    }  	
  }
}
