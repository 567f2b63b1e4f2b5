package cylara.ui;

import cylara.common.CTFile;
import cylara.common.CTFolderObject;
import cylara.common.CTFolderProperties;
import cylara.common.CTForumObject;

import javax.swing.ImageIcon;

/**
 * Folder that pairs stored folder data with a panel chosen by object type. Forum changes run under
 * a lock file and bump a shared counter so other copies can tell the content changed.
 */
public class CTPanelFolder extends CTAppFolder
{
	public CTFolderPanel 	_folderPanel;
	protected String 	_folderToken;	
	protected boolean	_isSpecialFolder = false;
	protected boolean 	_isTokenFolder = false;
	public CTProcess   	_process;
	public String		_folderName;
	public CTFolderProperties	_folderProp = null;
	

	public CTPanelFolder(String name,
						ImageIcon openFolder,
						ImageIcon closedFolder,
						CTProcess process,
						boolean isSpecialFolder,
						boolean isTokenFolder,
						boolean isLoad,
						int objectType,
						int width,
						int height,
						int subjectWidth,
						int directoryType)	
	{
		super(isLoad, objectType, openFolder, closedFolder, directoryType, name, process._user, false);

		_isSpecialFolder = isSpecialFolder;
		_isTokenFolder = isTokenFolder;
		_process = process;
		_folderName = name;

		_folderProp = new CTFolderProperties();

		// Only object types 1, 7, 3, 5 and 23 get a panel. Any other type leaves _folderPanel
		// null, and resize dereferences it.
		if ((objectType == 1) || (objectType == 7))
			_folderPanel = new CTMessageFolderPanel(process, this, width, height, 150, subjectWidth, 15);
		else if (objectType == 3)
		{
			_folderPanel = new CTTaskFolderPanel(process, this, width, height, 15);
		}
		else if (objectType == 5)
		{
			_folderPanel = new CTNotesFolderPanel(process, this, width, height, 15);	
		}
		else if (objectType == 23)
			_folderPanel = new CTForumFolderPanel(process, this, width, height, 150, subjectWidth, 15);
	}
	
	public void resize(int width, int height)
	{
		_folderPanel.resize(width, height);
	}

	public boolean isSpecialFolder()
	{
		return _isSpecialFolder;
	}

	public boolean isTokenFolder()
	{
		return _isTokenFolder;
	}

	// every object in the folder is counted as new
	public int getNumberOfNewMessages()
	{
		int countOfNew = 0;
		int numObjects = getNumberOfObjects();
		countOfNew = numObjects;

		return countOfNew;
	}

	public CTFolderPanel GetPanel()
	{
		return _folderPanel;
	}
	
	public String GetViewToken()
	{
		return _folderToken;
	}

	public void SetViewToken(String viewToken)
	{
		_folderToken = viewToken;
	}
	
	public void dispose()
	{
		save();
	}

	// adds new forum to existing forum list and updates folder properties without reloading forum list
	public void addForum(CTForumObject forum, boolean bSaveFile)
	{
		// lockForum returns the int read from the lock file. Zero or less means the lock was not
		// granted, and the forum is left untouched.
		if (lockForum() <= 0)
			return;

		// Syncing first makes the in-memory list match the server before a new id is taken.
		checkAndSync(false);
		
		readProperties();
		// The counter is bumped and saved before the add. Other clients then see a new value in
		// checkAndSync and reload.
		forum.setId(_folderProp.incCurrentCounter());
		saveProperties();

		add(forum, bSaveFile);

		unlockForum();
	}
	
	public void removeForum(CTFolderObject forum, long pos, boolean bRemoveFile)
	{
		if (lockForum() <= 0)
			return;

		checkAndSync(false);
		
		readProperties();
		// Removal bumps the counter too, so other copies also notice deletions.
		_folderProp.incCurrentCounter();
		saveProperties();

		remove(forum, pos, bRemoveFile);

		unlockForum();
	}
	
	public CTFolderProperties getProperties()
	{
		if (_folderProp != null)
			_folderProp.read(_process._keethaServerConnection, _process._user, _directoryType, _string + ".prop");
		return _folderProp;
	}
	
	public void setProperties(CTFolderProperties folderProp)
	{
		_folderProp = folderProp;
	}
	
	public CTFolderProperties readProperties()
	{
		_folderProp.read(_process._keethaServerConnection, _process._user, _directoryType, _string + ".prop");
		return _folderProp;
	}
	
	// checks if any new objects are added to the forum and loads them into the memory.
	// this check is done by looking at the current counter at the beginning and end of this 
	// function and if they are different loads forum to add the lastest forum from server. 
	// forum saves its current counter every time a message is added/deleted and this counter is used to
	// see if the forum's are the same in content.
	// This function can be used before opening a thread etc
	public void checkAndSync(boolean bLock)
	{
		// When bLock is true and the lock is refused, this returns without syncing. Every later
		// return releases a lock it took.
		if (bLock && lockForum() <= 0)
			return;
		// Equal counters before and after the read mean nothing was added or removed since the
		// last read, so no reload is done.
		int saveCurCount = _folderProp.getCurrentCounter();
		readProperties();
		if (saveCurCount == _folderProp.getCurrentCounter())
		{
			if (bLock)
				unlockForum();
			return;
		}
		
		// reloading the entire forum
		reloadFolder();
		checkAndLoadObjects(false);
		
		if (bLock)
			unlockForum();
	}
	
	public void saveProperties()
	{
    	try 
    	{
    		if (_folderProp != null)
    			_folderProp.save(_process._keethaServerConnection, _process._user, _directoryType, _string + ".prop");
		} 
		catch (Exception ex) 
		{ 
			System.err.println("Error: save() saving folder:" + _folderFileName); 
			System.err.println(ex); 
		if (ex != null)
				ex.printStackTrace();
		}
	}
	
	public int lockForum()
	{
		int ret = 1;
		// Stays 0 if opening or reading the lock file throws, which callers treat as not locked.
		int counter = 0;

		try 
		{
			CTFile lockFile = new CTFile(2, 0, _directoryType, _folderName + ".lck", "r",
									_process._user.getLoginName(), 1040, _process._keethaServerConnection, 
									ret, _process._keethaFrame, null);

			if (lockFile != null && ret > 0)
			{
				lockFile.seek(0);
				counter = lockFile.readInt();
				lockFile.close(_process._keethaFrame);
			}
			else
				counter = -1;
		} 
		catch (Exception exception) 
		{
			System.err.println("Error loading folder list for :" + _process.GetUserName());
			System.err.println(exception);
		}

		return counter;	
	}

	/**
	 * Releases the lock by opening the same file with 1041 in place of lockForum's 1040. Nothing
	 * is written.
	 */
	public void unlockForum()
	{
		int ret = 1;

		try 
		{
			CTFile lockFile = new CTFile(2, 0, _directoryType, _folderName + ".lck", "r",
									_process._user.getLoginName(), 1041, _process._keethaServerConnection, 
									ret, _process._keethaFrame, null);

			if (lockFile != null && ret > 0)
			{
				lockFile.seek(0);
				lockFile.close(_process._keethaFrame);
			}
		} 
		catch (Exception exception) 
		{
			System.err.println("Error loading folder list for :" + _process.GetUserName());
			System.err.println(exception);
		}
	}
}
