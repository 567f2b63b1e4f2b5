/*
 * Gathers the folders of the mailbox, projects and notebook drawers, plus a fixed set of
 * application, contact and users folders built here, into one ordered Vector so callers can look
 * them up by name. Every lookup goes through findFolder, a linear scan comparing each folder's
 * string() with the wanted name, and the named getters are thin wrappers over it. The drawers
 * still own their folder layout: dispose, addFolder and removeFolder ask the drawers to save
 * themselves, while dispose and backupFolders also work on individual folders from the combined
 * list.
 */
package cylara.common;

import cylara.ui.CTAppFolder;
import cylara.ui.CTContactFolder;
import cylara.ui.CTFileDrawer;
import cylara.ui.CTPanelFolder;
import cylara.ui.CTProcess;
import cylara.ui.CTUsersFolder;

import java.util.Vector;

import javax.swing.JProgressBar;

public class CTFolderList
{
    /**
     * Folders in construction order; addElement does not check for duplicates, so findFolder
     * returns the first folder with a given name.
     */
    public Vector _folderList;
    CTProcess _process;
    /**
     * The forum drawer may be null; its folders are never put in the list, but it is backed up and
     * saved when present.
     */
    CTFileDrawer _mailbox, _projects, _noteBook, _forumBook;

  public CTFolderList(CTProcess applet, CTFileDrawer mailbox, CTFileDrawer projects, CTFileDrawer noteBook, CTFileDrawer forumBook )
  {
	_folderList = new Vector(1, 1);

	_process = applet;
    _mailbox = mailbox;
    _projects = projects;
    _noteBook = noteBook;
    _forumBook = forumBook;
    CTAppFolder f;

      // Drawer folders are appended first, so the mailbox folders sit at the front; null slots
      // from getNthFolder are skipped, so list positions need not match drawer positions.
      int nFolders = _mailbox.getNumberOfFolders();

		for (int i = 0; i < nFolders; i++)
		{           
            f = _mailbox.getNthFolder(i);

            if (f != null)
                _folderList.addElement( f );
		}

		// The getters below search for these same literal names, so a name changed here must be
		// changed in its getter too.
		f = new CTAppFolder(true, 4, applet.loadImageIcon("images/wTreeMailbox.gif"), applet.loadImageIcon("images/gTreeMailbox.gif"),
              102, "Appointments", CTProcess._user, false);
		_folderList.addElement(f);

		f = new CTAppFolder(true, 4, applet.loadImageIcon("images/wTreeMailbox.gif"), applet.loadImageIcon("images/gTreeMailbox.gif"),
              102, "Schedule", CTProcess._user, false);
		_folderList.addElement(f);
        
        f = new CTContactFolder(applet, applet.loadImageIcon("images/wTreeMailbox.gif"), applet.loadImageIcon("images/gTreeMailbox.gif"),
              102, "Contact", CTProcess._user, false, 6);
		_folderList.addElement(f);
      
      // Project and then notebook folders follow the three built-ins above, again skipping nulls.
      nFolders = _projects.getNumberOfFolders();

    for (int i = 0; i < nFolders; i++)
    {           
          f = _projects.getNthFolder(i);

          if (f != null)
              _folderList.addElement( f );
    }
      
      nFolders = _noteBook.getNumberOfFolders();

    for (int i = 0; i < nFolders; i++)
    {           
          f = _noteBook.getNthFolder(i);

          if (f != null)
              _folderList.addElement( f );
    }

		f = new CTAppFolder(true, 21, applet.loadImageIcon("images/wTreeMailbox.gif"), applet.loadImageIcon("images/gTreeMailbox.gif"),
		      102, "Favorite", CTProcess._user, false);
		_folderList.addElement(f);

		f = new CTAppFolder(true, 2, applet.loadImageIcon("images/wTreeMailbox.gif"), applet.loadImageIcon("images/gTreeMailbox.gif"),
              102, "Event", CTProcess._user, false);
		_folderList.addElement(f);
        
		f = new CTAppFolder(true, 28, applet.loadImageIcon("images/wTreeMailbox.gif"), applet.loadImageIcon("images/gTreeMailbox.gif"),
              102, "Surveys", CTProcess._user, false);
		_folderList.addElement(f);

		f = new CTAppFolder(true, 5, applet.loadImageIcon("images/wTreeMailbox.gif"), applet.loadImageIcon("images/gTreeMailbox.gif"),
              102, "Notes", CTProcess._user, false);
		_folderList.addElement(f);
        
        f = new CTContactFolder(applet, applet.loadImageIcon("images/wTreeMailbox.gif"), applet.loadImageIcon("images/gTreeMailbox.gif"),
              102, "BContact", CTProcess._user, false, 6);
		_folderList.addElement(f);

        f = new CTContactFolder(applet, applet.loadImageIcon("images/wTreeMailbox.gif"), applet.loadImageIcon("images/gTreeMailbox.gif"),
        		1005, "Company", CTProcess._user, false, 6);				
		_folderList.addElement(f);

        f = new CTUsersFolder(applet, applet.loadImageIcon("images/wTreeMailbox.gif"), applet.loadImageIcon("images/gTreeMailbox.gif"),
        		1005, "Users", CTProcess._user, false);
		_folderList.addElement(f);
  }
  
  public void dispose() 
  {  
	// Each drawer first saves its own layout; the forum drawer is not saved here. Every non-null
	// folder in the list is then saved through the static server connection kept on CTProcess.
	_mailbox.saveFolderDrawer(CTProcess._user);   
	_projects.saveFolderDrawer(CTProcess._user);   
	_noteBook.saveFolderDrawer(CTProcess._user);   

  	for (int i = 0; i < getNumberOfFolders(); i++)
  	{
	    CTFolder f = getNthFolder(i);

      if (f != null)
          f.save( CTProcess._keethaServerConnection, CTProcess._user );
  	}
  } 
  
  
  public void backupFolders( JProgressBar progress, CTUser user, String backupDirectory, CTConnection conn )
  {
	// Drawers are backed up first, the forum drawer only when it was supplied; each named folder
	// is then looked up by name and skipped when absent.
	_mailbox.backupFolderDrawer(progress, user, backupDirectory, conn ); //for mail boxes
	_projects.backupFolderDrawer(progress, user, backupDirectory, conn ); //for projects
	_noteBook.backupFolderDrawer(progress, user, backupDirectory, conn ); //for notebook
	if ( _forumBook != null)
	    _forumBook.backupFolderDrawer(progress, user, backupDirectory, conn ); //for forumbook
	  
	CTFolder f;

    f = getAppointmentFolder();
    
    if (f != null)
        f.backup(backupDirectory, user, conn);
    
    // When a progress bar is given it is moved to fixed milestones (20, 20, 40, 60, 70, 80, 90),
    // not to a value computed from the work done, and it is not set to 100 here.
    if (progress != null)
 	   progress.setValue(20);        

    f = getScheduleFolder();
    
    if (f != null)
        f.backup(backupDirectory, user, conn);

    if (progress != null)
        progress.setValue(20);        
    
    f = getEventFolder();
    
    if (f != null)
        f.backup(backupDirectory, user, conn);
    
    if (progress != null)
 	   progress.setValue(40);        
    
    f = getTaskFolder();
    
    if (f != null)
        f.backup(backupDirectory, user, conn);
    
    f = getNotesFolder();
    
    if (f != null)
        f.backup(backupDirectory, user, conn);
    
    if (progress != null)
 	   progress.setValue(60);        

    f = getSurveyFolder();
    
    if (f != null)
        f.backup(backupDirectory, user, conn);
    
    if (progress != null)
 	   progress.setValue(70);        

    f = getFavoriteFolder();
    
    if (f != null)
        f.backup(backupDirectory, user, conn);
    
    if (progress != null)
 	   progress.setValue(80);        
    f = getContactFolder();
    
    if (f != null)
        f.backup(backupDirectory, user, conn);
    
    if (progress != null)
 	   progress.setValue(90);        
    
    f = getCompanyFolder();
    
    if (f != null)
        f.backup(backupDirectory, user, conn);
    
    f = getBContactFolder();
    
    if (f != null)
        f.backup(backupDirectory, user, conn);    
  }

  public void emptyTrash()
  {
        CTPanelFolder f;
  		for (int i = 0; i < getNumberOfFolders(); i++)
  		{
  			// Each folder examined before the trash is found is cast to CTPanelFolder, so this
  			// loop relies on those folders being of that type; only the first folder named "Trash"
  			// is emptied before returning.
  			f = (CTPanelFolder) getNthFolder(i);
        
        if ( "Trash".equals( f.string() ) )
        {
            f.removeAllObjects(true);
            return;
        }
  		}
  }
  
  public CTFolder findFolder(String s)
  {
  		for (int i = 0; i < getNumberOfFolders(); i++)
  		{
			CTFolder f = getNthFolder(i);

	        // The reference test lets a null name match a folder whose string() is null, and
	        // equals covers the usual case; the first match in list order is returned.
	        if ( f.string() == s || ( s != null && s.equals( f.string() ) ) )
            {
	            return f;
            }
  		}

        return null;
  }
  
  public CTFolder getTrashCan()
  {
      return findFolder("Trash");
  }
  
  public CTFolder getAppointmentFolder()
  {
      return findFolder("Appointments");
  }

  public CTFolder getScheduleFolder()
  {
      return findFolder("Schedule");
  }

  public CTFolder getEventFolder()
  {
      return findFolder("Event");
  }

  /**
   * The cast relies on "Surveys" being created as a CTAppFolder in the constructor; a null result
   * passes through the cast unchanged.
   */
  public CTAppFolder getSurveyFolder()
  {
      return (CTAppFolder) findFolder("Surveys");
  }
  
  public CTFolder getNotesFolder()
  {
      return findFolder("Notes");
  }
  
  public CTFolder getTaskFolder()
  {
      // Unlike the other getters, this one loads the folder's objects with
      // checkAndLoadObjects(false) before handing it back; when no folder is named "Task" null is
      // returned untouched.
      CTFolder f = findFolder("Task");
      
      if ( f != null )
      {
          f.checkAndLoadObjects(false);
      }
      
      return f;
  }

  public CTFolder getFavoriteFolder()
  {
      return findFolder("Favorite");
  }  
  
  public CTContactFolder getContactFolder()
  {
      // The same cast rule holds for all three contact getters: the constructor creates "Contact",
      // "BContact" and "Company" as CTContactFolder.
      return (CTContactFolder) findFolder("Contact");
  }

  public CTContactFolder getBContactFolder()
  {
      return (CTContactFolder) findFolder("BContact");
  }

  public CTContactFolder getCompanyFolder()
  {
      return (CTContactFolder) findFolder("Company");
  }

  public int getNumberOfFolders()
  {
      return _folderList.size();
  }

  public CTFolder getNthFolder( int n )
  {
      // Vector.elementAt throws ArrayIndexOutOfBoundsException for n outside 0..size-1, so callers
      // loop up to getNumberOfFolders.
      return (CTFolder) _folderList.elementAt(n);
  }

    public void addFolder( CTFolder f)
	{
      // The list only refers to the folder; the drawers are saved afterwards so their stored
      // layout follows the change.
      _folderList.addElement( f );

      _mailbox.saveFolderDrawer(CTProcess._user);   
      _projects.saveFolderDrawer(CTProcess._user);   
      _noteBook.saveFolderDrawer(CTProcess._user);   
      if ( _forumBook != null)
          _forumBook.saveFolderDrawer(CTProcess._user);   
  	}

    public void removeFolder( CTFolder f)
	{
    	if ( f == null )
            return;
        
  		// removeElement drops only the first occurrence, matched by equals, and does nothing if f
  		// is absent; the drawers are saved in either case.
  		_folderList.removeElement( f );

        _mailbox.saveFolderDrawer(CTProcess._user);   
        _projects.saveFolderDrawer(CTProcess._user);   
        _noteBook.saveFolderDrawer(CTProcess._user);   
        if ( _forumBook != null)
            _forumBook.saveFolderDrawer(CTProcess._user);   
    }
}
