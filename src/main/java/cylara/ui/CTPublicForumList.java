package cylara.ui;

import cylara.common.CTFile;

import java.util.Vector;

/**
 * Forum names kept in forumList.box: an int count, then per forum 50 name bytes and an int flag.
 */
public class CTPublicForumList
{
	Vector		_forums;
	CTProcess		_process;
	int			counter = -1;
	private static final int    MAX_FOLDERNAME_LENGTH	= 50;
	Vector		_folderList = new Vector(1);
	
	// constructor, loads persistent forum list
	public CTPublicForumList(CTProcess applet)
	{
		_folderList = new Vector(1, 1);
		_process = applet;
		readFolderList();
	}

	// dispose function. Implemented for cleanliness 
	public void dispose()
	{
	}

	public Vector getList()
	{
		return _folderList;
	}
	
	// retrieves the number of forums this user is associated with
	public int getNumberOfFolders()
	{
		return _folderList.size();
	}
	
	// retrieves the nth folder in the list. 
	// nth folder index starts from 0
	public String getNthFolder(int fIndex)
	{
		return (String)_folderList.elementAt(fIndex);
	}

	// appends a folder to the forum list if not already present and saves the list
	public void addNewFolder(String folder)
	{
		String fTemp = findFolder(folder);
		
		if (fTemp == null)
		{
			_folderList.addElement(folder);
			saveFolderList();
		}
	}
	
	public void removeFolder(String folder)
	{
		if (folder != null)
		{
			// Removal changes only memory; only addNewFolder saves the list.
			_folderList.removeElement(folder);
		}
	}

	// find a folder in the forum list
	public String findFolder(String fStr)
	{
		if (fStr == null)
			return null;
			
		int numberFeast = getNumberOfFolders();

		for (int i = 0; i < numberFeast; ++i)
		{
			String folder = getNthFolder(i);
		
			// Exact, case-sensitive match.
			if (fStr.compareTo(folder) == 0)
				return folder;
		}
	
		return null;
	}

	// retrieves forum list from persistent store. CTPublicForumList's first call is to read this
	public int readFolderList()
	{
	   int 			folderCount = 0;
	   int			ret = 1;
	   String		fileName = "forumList.box"; 
	   
	   try 
	   {
	   		CTFile 	fidItem;
    		fidItem = new CTFile(2, 0, 1005, fileName, "r",
    								_process._user.getLoginName(), 1007, _process._keethaServerConnection, 
    								ret, _process._keethaFrame, null);
    		if (fidItem != null && ret > 0)
    		{
    			fidItem.seek(0);
    	       
				folderCount = fidItem.readInt();
				
				for (int i = 0; i < folderCount; i++)
				{
					boolean isFolderSpecial = false;
					byte []a = new byte[MAX_FOLDERNAME_LENGTH];
					
					fidItem.read(a);
						
					String tempStr;
					tempStr = (new String(a));
					// trim removes the zero bytes that pad each name to 50.
					tempStr = tempStr.trim();
						
					// The flag must be read to stay aligned with the next record.
					if ((fidItem.readInt()) == 1)
						isFolderSpecial = true;
						
					_folderList.addElement(tempStr);
				}
				
				fidItem.close(_process._keethaFrame);
			}
			else
				return -1;
	   }
	   catch(Exception e)
	   {
	   	System.err.println("Error loading folder list for :" + _process.GetUserName());
	   	System.err.println(e);
		// After a partial read, the names already added stay in the list. The result is -1 if a
		// count was read and 0 otherwise.
		if (folderCount != 0)
			return -1;
	   }
	   
	   return folderCount;
	}

	// Simple helper
	public void convertToBytes(String str,byte b[], int len)
	{
		// Uses the platform charset. Bytes past len are dropped, so a 60-byte name keeps its first
		// 50, and shorter names are zero-filled.
		byte []temp = str.getBytes();
		int strLen = temp.length;
		
		for (int i = 0; i < strLen && i < len; i++)
		{
			b[i] = temp[i];
		}
		
		for (int i = strLen; i < len; i++)
		{
			b[i] = 0;
		}
	}
	
	// Saves the forum list to persistent store
	public void saveFolderList()
	{
	   int		ret = 1;
	   byte 	a[] = new byte[MAX_FOLDERNAME_LENGTH];
	   
	   try 
	   {
	   		CTFile 	fidItem;
			fidItem = new CTFile(2, 1, 1005, 
								"forumList.box", "rw", _process._user.getLoginName(), 1008, 
								_process._keethaServerConnection, ret, _process._keethaFrame, null);

			if (fidItem != null && ret > 0)
			{
	   			fidItem.seek(0);
	    		fidItem.writeInt(_folderList.size());
			
				for (int i = 0; i < _folderList.size(); i++) 
				{
					String folderName = (String)_folderList.elementAt(i);
					if (folderName == null)
						return;
					
					convertToBytes(folderName, a, MAX_FOLDERNAME_LENGTH);
					fidItem.write(a, MAX_FOLDERNAME_LENGTH);
					// Every entry is written with flag 1.
					fidItem.writeInt(1);
				}
			
	    		fidItem.close(_process._keethaFrame);
    		}
    	}
	   catch(Exception e)
	   {
	   	System.err.println("Error saving folder list for :" + _process.GetUserName());
	   	System.err.println(e);
	   	return;
	   }
	}

}
