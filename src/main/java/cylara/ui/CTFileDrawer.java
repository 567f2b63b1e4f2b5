/*
 * Keeps the ordered list of folders shown in one folder drawer, whose kind is set by _objectType,
 * and stores their names in a per-user file through CTFile. The constructor first calls
 * loadFolderDrawer, which gets the saved names from readFolderDrawer and builds one CTPanelFolder
 * per name; the default folders for the kind are created only when that call returns zero.
 * findFolder does every lookup by name, for the named getters and for the mail-routing methods.
 * getKeethaPhoneMessages and filterBlockMessage file incoming messages into Inbox or the
 * unknown-mail folder, using the block settings and the contact list, and may send an automatic
 * reply. saveFolderDrawer and backupFolderDrawer write the list back as a count followed by
 * fixed-width name records, each with a special flag.
 */
package cylara.ui;

import cylara.common.CTClientConnection;
import cylara.common.CTConnection;
import cylara.common.CTContact;
import cylara.common.CTFile;
import cylara.common.CTFolder;
import cylara.common.CTFolderObject;
import cylara.common.CTFolderProperties;
import cylara.common.CTMWI;
import cylara.common.CTMessageObject;
import cylara.common.CTUser;

import java.util.Date;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * Holds all drawer state in instance fields, but also reads shared static state on CTProcess (the
 * user, server connection, frame and message box), so that state must be set up before a drawer is
 * built.
 */
public class CTFileDrawer {

	/**
	 * Ordered CTPanelFolder list. Its order is the order written to the drawer file and the search
	 * order of findFolder, so with duplicate names the first one wins.
	 */
	Vector											 _folders = null;
	/**
	 * Owning process, used for icons, the main menu, the global folder list, the mail transport
	 * and the user name in error output.
	 */
	CTProcess									   _process = null;
	/**
	 * Starts at -1 so the first getNewMessages call starts the outgoing-mail transport and later
	 * calls only ask it to fetch now: -1 < 0 starts it and leaves 0, then 0 < 0 is false and
	 * getMailNow runs.
	 */
	int												   counter = -1;
	/**
	 * Fixed byte width of every name record in the drawer file. convertToBytes cuts longer names
	 * and pads shorter ones with zero bytes, which trim() removes again on read.
	 */
	private static final int MAX_FOLDERNAME_LENGTH = 50;
    
	/**
	 * Worker that emptyTrash starts; created once in the constructor.
	 */
	CTRemoveTrash         _removeTrash = null;
    /**
     * Drawer kind. It picks the default folders, the base name for new folders, which names count
     * as special on load, and the forum-only handling in addNewFolder.
     */
    int                   _objectType;
    /**
     * Name of the server file that holds this drawer's folder list; readFolderDrawer, both
     * saveFolderDrawer overloads and backupFolderDrawer all open it.
     */
    String                _folderDrawerName = null;
    
    /**
     * Fields must be set before loadFolderDrawer runs, because loading reads _objectType,
     * _folderDrawerName and _process.
     */
    public CTFileDrawer(CTProcess
                        parent_process,
                        String folderDrawerName,
                        int type)
    {
        //1-mail
        //3-task
        //5-notes
        //23-forum
        _folders = new Vector(1, 1);
        _process = parent_process;
        _objectType = type;
        _folderDrawerName = folderDrawerName;
        _removeTrash = new CTRemoveTrash(_process);

        // loadFolderDrawer returns the number of saved names. Defaults are built only for exactly
        // 0. An error after a nonzero count gives -1, which skips the defaults and keeps whatever
        // folders were added before the error.
        if(loadFolderDrawer(CTProcess._user) == 0) {

            if(_objectType == 1) {
    		
            	// Mail defaults are added in this order: Inbox, Outbox, SMSOutbox, Draft, Trash,
            	// JunkMail. Of these, only Trash and JunkMail load their contents here.
            	CTPanelFolder newFolder = new CTPanelFolder("Inbox",
                                                _process.loadImageIcon("images/wtreemailbox.gif"),
                                                _process.loadImageIcon("images/gtreemailbox.gif"),
                                                _process,
                                                true,
                                                false,
                                                true,
                                                1,
                                                635,200,250,102);
            	_folders.addElement(newFolder);
            
            	newFolder = new CTPanelFolder("Outbox",
                                              _process.loadImageIcon("images/wtreeoutbox.gif"),
                                              _process.loadImageIcon("images/gtreeoutbox.gif"),
                                              _process,
                                              true,
                                              false,
                                              true,
                                              1,
                                              635,200,250,102);
            	_folders.addElement(newFolder);

            	newFolder = new CTPanelFolder("SMSOutbox",
                                              _process.loadImageIcon("images/wtreeoutbox.gif"),
                                              _process.loadImageIcon("images/gtreeoutbox.gif"),
                                              _process,
                                              true,
                                              false,
                                              true,
                                              1,
                                              635,200,250,102);
            	_folders.addElement(newFolder);

                newFolder = new CTPanelFolder("Draft",
                                              _process.loadImageIcon("images/wtreedraft.gif"),
                                              _process.loadImageIcon("images/gtreedraft.gif"),
                                              _process,
                                              true,
                                              false,
                                              true,
                                              1,
                                              635,200,250,102);
            	_folders.addElement(newFolder);
                
                // Trash is passed type 7 instead of the mail type 1, the same value the load path
                // gives its Trash folder.
                newFolder = new CTPanelFolder("Trash",
                                              _process.loadImageIcon("images/wtreetrashcan.gif"),
                                              _process.loadImageIcon("images/gtreetrashcan.gif"),
                                              _process,
                                              true,
                                              false,
                                              true,
                                              7,
                                              635,200,250,102);
                // Loads Trash contents at once, as loadFolderDrawer also does for a saved Trash.
                newFolder.checkAndLoadObjects(false);
            	_folders.addElement(newFolder);

            	newFolder = new CTPanelFolder("JunkMail",
                                              _process.loadImageIcon("images/wtreedraft.gif"),
                                              _process.loadImageIcon("images/gtreedraft.gif"),
                                              _process,
                                              true,
                                              false,
                                              true,
                                              1,
                                              635,200,250,102);
                newFolder.checkAndLoadObjects(false);
            	_folders.addElement(newFolder);
      
        	}

        	if(_objectType == 3) {
            
        		CTPanelFolder newFolder = new CTPanelFolder("Task",
                                                _process.loadImageIcon("images/wtreedraft.gif"),
                                                _process.loadImageIcon("images/gtreedraft.gif"),
                                                _process,
                                                true,
                                                false,
                                                true,
                                                3,
                                                635,200,250,102);
        		_folders.addElement(newFolder);

        	}
        
        	if(_objectType == 5) {
            
        		CTPanelFolder newFolder = new CTPanelFolder("Notes",
                                                _process.loadImageIcon("images/wtreedraft.gif"),
                                                _process.loadImageIcon("images/gtreedraft.gif"),
                                                _process,
                                                true,
                                                false,
                                                true,
                                                5,
                                                635,200,250,102);
        		_folders.addElement(newFolder);
        
        	}
        
        	if(_objectType == 23) {
        		// Forum folders, default or user-made, always take 1005 as the last size argument
        		// where other kinds take 102.
        		CTPanelFolder newFolder = new CTPanelFolder("Bulletin Board",
                                                _process.loadImageIcon("images/wtreedraft.gif"),
                                                _process.loadImageIcon("images/gtreedraft.gif"),
                                                _process,
                                                true,
                                                false,
                                                true,
                                                23,
                                                635,200,250,1005);

        		_folders.addElement(newFolder);
        
        	}
    	}
	}

	/**
	 * Does nothing, so a call has no effect on folders or files.
	 */
	public void dispose()
	{

	}
	
	/**
	 * Hands trash removal to the CTRemoveTrash worker with argument 1. The null guard only matters
	 * if _removeTrash is cleared later, since the constructor always sets it.
	 */
	public void emptyTrash()
	{
        if(_removeTrash != null)
            _removeTrash.start(1);
	}    

    /**
     * Sets the main-menu new-mail state and the message-waiting indicator on the user's extension
     * from the Inbox contents. Any message whose status string is "N" counts as new.
     */
    public void updateMWIStatus()
    {
        boolean bNewMessages = false;
        CTPanelFolder msgfolder = getInbox();
        // A drawer without an Inbox (task, notes or forum) leaves the menu and indicator
        // unchanged.
        if(msgfolder == null)
            return;
        
        for( int k = 0; k < msgfolder.getNumberOfObjects(); k++)
        {
            CTFolderObject fobject = msgfolder.getNth(k);
            // The first null object ends the scan with no update at all, not even the "no new
            // messages" state.
            if(fobject == null)
                return;
            // Non-message objects in the Inbox are skipped and never count as new.
            if(fobject.isMessageObject())
            {
                CTMessageObject msgObject = (CTMessageObject)fobject;
                if(msgObject != null)
                    if(msgObject.getStatus().compareTo("N") == 0)
                        bNewMessages = true;
            }
        }
        
        // Checked only after the scan, because the user is needed only for the extension passed to
        // CTMWI.
        if(CTProcess._user == null)
            return;
        
        if(bNewMessages)
        {
            // Two outcomes: menu marked new and indicator 1, or no-new and 0.
            _process._mainMenu.setNewMessages();   
            CTMWI.setMWIIndicator(1,CTProcess._user.getExtension());
        }
        else
        {
            _process._mainMenu.setNoNewMessages();
            CTMWI.setMWIIndicator(0,CTProcess._user.getExtension());
        }          
    }

	/**
	 * Runs trash clearing in the caller's thread and brackets it with status-bar text. It resets
	 * the shared progress bar when done.
	 */
	public void emptyTrashWorkThread()
	{
		CTPanelFolder folder;
		CTProcess._process.showStatus("Emptying TrashCan");

	    // Looks at every folder, so any Trash entry it matches is cleared, not only the first.
	    for( int i = 0; i < getNumberOfFolders(); i++)     {
	    	folder = getNthFolder(i);
	        if( folder.string() == "Trash" )
	        	folder.removeAllObjects(true);
	    }

        // The progress bar may be absent, so it is only reset when present.
        if(CTProcess._process._progressBar != null)
            CTProcess._process._progressBar.setValue(0);
	    CTProcess._process.showStatus("Ready");
	}

	/**
	 * Linear, case-sensitive exact match on each folder's string(). A null name or no match gives
	 * null, and with duplicate names the first in list order is returned.
	 */
	public CTPanelFolder findFolder(String str)
	{
        if(str == null)
            return(null);
		for( int i = 0; i < getNumberOfFolders(); i++)
		{
			CTPanelFolder pFolder = getNthFolder(i);

			if(str.compareTo(pFolder.string()) == 0)
				return(pFolder);
		}
		return(null);
	}

	/**
	 * Each getter below returns null when the drawer kind lacks that folder, for example getTask
	 * on a mail drawer.
	 */
	public CTPanelFolder getTrashCan() {
		return(findFolder("Trash"));
	}
	public CTPanelFolder getInbox() {
		return(findFolder("Inbox"));
	}
	public CTPanelFolder getTask() {
		return(findFolder("Task"));
	}
	public CTPanelFolder getNotes() {
		return(findFolder("Notes"));
	}
	public CTPanelFolder getForum() {
		return(findFolder("Bulletin Board"));
	}
	public CTPanelFolder getOutbox() {
		return(findFolder("Outbox"));
	}
    
	public CTPanelFolder getSMSOutbox() {
		return(findFolder("SMSOutbox"));
	}    
    
	public CTPanelFolder getJunkMail() {
		return(findFolder("JunkMail"));
	}    
	public CTPanelFolder getDraft() {
		return(findFolder("Draft"));
	}    
    
	/**
	 * Always returns 0, whether or not fetching works. Any exception from the transport is shown
	 * in an error box and not thrown on.
	 */
	public int getNewMessages()
	{
		try
		{
			if(counter++ < 0)
				_process._outmailTransport.start();
			else
				_process._outmailTransport.getMailNow();
		}
		catch(Exception e)
		{
			CTProcess._messageBox.ErrorMessageBox(null,"Unable to get messages",e.toString());
		}
		return(0);
	}

	/**
	 * Counts Inbox objects whose _statusType is 1. Each object is cast to CTMessageObject, so a
	 * non-message object in the Inbox throws ClassCastException.
	 */
	public int getNumberOfNewMessages()
	{
        int rc = 0;
		CTPanelFolder inboxFolder = findFolder("Inbox");
        // A drawer without an Inbox reports zero.
        if(inboxFolder == null)
            return(0);
		int nObjects = inboxFolder.getNumberOfObjects();
		for (int i = 0; i < nObjects; i++)
		{
			CTMessageObject f = (CTMessageObject)inboxFolder.getNth(i);
			if(f != null)
				if(f._statusType == 1)
					rc++;
		}

		return(rc);
	}

	/**
	 * Counts the entries now in _folders.
	 */
	public int getNumberOfFolders() {
		return(_folders.size());
	}

	/**
	 * n must be in 0..getNumberOfFolders()-1, or Vector throws ArrayIndexOutOfBoundsException.
	 */
	public CTPanelFolder getNthFolder(int n) {
		return((CTPanelFolder)_folders.elementAt(n));
	}

	/**
	 * Creates a user folder, adds it to this drawer and to the process folder list, and returns
	 * it. The drawer file is not written here, so saveFolderDrawer must run later for the folder
	 * to persist.
	 */
	public CTPanelFolder addNewFolder(String str, CTFolderProperties fProp, boolean bAlreadyCreated)
	{
        CTPanelFolder folder = null;
        String newFolderName = new String("");
        boolean bCreatedNew = false;
        
        String OriginalNewFolderName = new String("");
        // Base name by kind: tasks and notes get their own label, and mail and forum share the
        // plain one.
        if(_objectType == 3)
        OriginalNewFolderName = new String("New Task Folder");
        else if(_objectType == 5)
        OriginalNewFolderName = new String("New Notes Folder");
        else OriginalNewFolderName = new String("New Folder");
        
            // pick the first default name that is not taken yet
            for( int rr = 0; rr < 1000; rr++)
            {
                // Tries the base name, then base+1 up to base+999. Example: if "New Folder" and
                // "New Folder1" exist, the loop stops at rr = 2 and picks "New Folder2".
                if(rr == 0)
                    newFolderName = OriginalNewFolderName;
                else
                    newFolderName = new String(OriginalNewFolderName + rr);

                if(findFolder(newFolderName) == null)
                {
                    //create folder with this name
                    bCreatedNew = true;
                    break;
                }       
            }        

        // When all 1000 candidates are taken, no folder is made and null is returned, even for a
        // forum whose name comes from str.
        if(!bCreatedNew)
            return(null);

		// Forum folders use the caller's str as their name. The generated name is still searched
		// for above, so the search can still block creation.
		if(_objectType == 23) {
			folder = new CTPanelFolder(str,
                               _process.loadImageIcon("images/wtreefolder.gif"),
                               _process.loadImageIcon("images/gtreefolder.gif"),
                               _process,
                               false,   // canToggleTrashLoad
                               false,  // autoLoadObjects
                               false,   // canServerResident
                               _objectType,
                               635,200,250,1005
							   );
		} else {
			// Other kinds ignore str and use the generated free name. They are made as non-special
			// folders with the loading and server flags off.
			folder = new CTPanelFolder(newFolderName,
                               _process.loadImageIcon("images/wtreefolder.gif"),
                               _process.loadImageIcon("images/gtreefolder.gif"),
                               _process,
                               false,    // canToggleTrashLoad
                               false,    // autoLoadObjects
                               false,// canServerResident
							   _objectType,
                               635,200,250,102
							   );
		}

		// Registers the folder in both lists so the drawer and the process folder list show the
		// same set.
		_folders.addElement(folder);
		_process.getFolderList().addFolder(folder);
		// Forum setup runs only for new forums. bAlreadyCreated skips it for a forum that already
		// has properties and a public-list entry.
		if(_objectType == 23 && !bAlreadyCreated) {
            if(fProp == null) {
                fProp = new CTFolderProperties();
            }
            // A forum with no users gets one ACL entry for the current login name, so it never
            // starts with an empty user list.
            if(fProp.getNumberOfUsers() <= 0) {
                fProp.addACL(CTProcess._user.getLoginName(),1,1,1);
            }

            // Properties are set on the folder before they are saved.
            folder.setProperties(fProp);
            folder.saveProperties();

			// A new public list is built, the forum name is added and the list is saved at once.
			CTPublicForumList publicFolderList = new CTPublicForumList(_process);
			publicFolderList.addNewFolder(str);
			publicFolderList.saveFolderList();
		}
		return(folder);
	}

	/**
	 * Null folders and special folders are ignored. Other folders leave this drawer and the
	 * process folder list, but the drawer file is only updated by a later saveFolderDrawer.
	 */
	public void removeFolder(CTPanelFolder folder)
	{
		if(folder == null)
			return;
		if(folder.isSpecialFolder())
			return;

		_folders.removeElement(folder);
		_process.getFolderList().removeFolder(folder);
	}

	/**
	 * Copies s, encoded in the platform default charset, into b up to nMaxSize bytes and
	 * zero-fills the rest. Example: "Inbox" with 50 gives 5 name bytes then 45 zeros, and a
	 * 60-byte name keeps its first 50. b must hold at least nMaxSize bytes.
	 */
	public void convertToBytes(String s, byte b[], int nMaxSize) {
		byte bytes[] = s.getBytes();
		int i;

		for(i = 0; i < bytes.length; i++) {
			if(i < nMaxSize) {
				b[i] = bytes[i];
			}
			else
				break;
		}

		// After the copy loop, i is the number of bytes copied, so padding starts there. When the
		// name filled the whole width, i equals nMaxSize and nothing is padded.
		for(int k = i; k < nMaxSize; k++)
			b[k] = 0;
	}

	/**
	 * Opens the drawer file for reading. The layout is one int count, then count records of
	 * MAX_FOLDERNAME_LENGTH name bytes plus an int flag. Trimmed names are appended to fList and
	 * the count is returned.
	 */
	public int readFolderDrawer(Vector fList, CTClientConnection clientConn, CTUser user)
	{
        int nCount = 0;
		try {
			int nStatus = 1;
			CTFile file = new CTFile(2,
                                     0,
                                     101,
                                     _folderDrawerName,
                                     "r",
                                     user.getLoginName(),
                                     1007,
                                     CTProcess._keethaServerConnection,
                                     nStatus,
                                     CTProcess._keethaFrame,
                                     null);

            if(file == null || nStatus <= 0)
                return(-1);

            // Reading starts at offset 0, where the count is stored.
            file.seek(0L);
			nCount = file.readInt();
            
            for(int i = 0; i < nCount; i++) {
                boolean bIsSpecial = false;
                // A new buffer per record, so no bytes from a longer earlier name are left behind.
                byte[] b = new byte[MAX_FOLDERNAME_LENGTH];
                file.read(b);
                // Decodes with the default charset. trim() drops the zero padding and any spaces
                // around the name.
                String s = new String(b);
                s = s.trim();
                // The flag must be read even though only the name is kept, to move the file
                // position to the next record.
                if(file.readInt() == 1)
                    bIsSpecial = true;
                fList.addElement(s);
            }

			file.close(CTProcess._keethaFrame);
            return(nCount);
		} catch (Exception e) {
            System.err.println("Error loading folder list for :" + _process.GetUserName());
            System.err.println(e);
			if(nCount != 0)
            	return(-1);
		}
        return(nCount);
	}

    /**
     * Builds a temporary "newmsgs" mail folder, loads it and reports whether it holds any objects.
     * The folder is not added to _folders and nothing is moved.
     */
    public boolean isNewMessages()
    {
        CTPanelFolder    folder = new CTPanelFolder("newmsgs",
                               _process.loadImageIcon("images/wtreemailbox.gif"),
                               _process.loadImageIcon("images/gtreemailbox.gif"),
                               _process,
                               true,
                               false,
                               true,
                               1,
                               635,200,250,102);


            folder.checkAndLoadObjects(false);
        if(folder.getNumberOfObjects() > 0)
        {
            folder = null;
            return(true);
        }
        
        folder = null;
        return(false);
    }    
    
    /**
     * Loads the staging folder "newmsgs" and files each message it holds into Inbox or the
     * unknown-mail folder, maybe sending an automatic reply. The staging folder is then cleared
     * and saved. Returns true only if something was staged and at least one message reached the
     * Inbox.
     */
    public boolean getKeethaPhoneMessages()
    {

        boolean bNewMessages = false;
       	CTPanelFolder inboxFolder = findFolder("Inbox");
        CTPanelFolder msgerror = findFolder(CTProcess._process._outmail.getUnknownMailFolder());
        // Contacts come from the process folder list and are used for the known-sender check.
        CTFolder contacts = CTProcess._process.getFolderList().getContactFolder();

        CTPanelFolder folder = new CTPanelFolder("newmsgs",
                               _process.loadImageIcon("images/wtreemailbox.gif"),
                               _process.loadImageIcon("images/gtreemailbox.gif"),
                               _process,
                               true,
                               false,
                               true,
                               1,
                               635,200,250,102);
        folder.checkAndLoadObjects(false);
        // The unknown-mail folder and contacts are loaded before routing, since routing adds to
        // one and searches the other.
        if( msgerror != null )
            msgerror.checkAndLoadObjects(false);    
        if( contacts != null )
            contacts.checkAndLoadObjects(false);

       	for (int i = 0; i < folder.getNumberOfObjects(); i++)
        {
            CTFolderObject fobject = folder.getNth(i);
            
            // Branch for email messages sent to one fixed order address. Unless "decline" appears
            // in the subject or body, the buyer gets a download reply.
            if(((CTMessageObject)fobject).getTO().compareTo("orders@vendor.example") == 0 && ((CTMessageObject)fobject).IsEmailMessage())
            {
                if(((CTMessageObject)fobject).getSubject().indexOf("decline") < 0 && ((CTMessageObject)fobject).getText(true).indexOf("decline") < 0)
                {
                String text = ((CTMessageObject)fobject).getText(true);
                // The address is cut from the "E-Mail:" line. Example: "E-Mail:abc\r\n" puts
                // eindex on the "\r", the substring is "E-Mail:abc", and removing the 7-character
                // label leaves "abc". A label at index 0 is not matched, because the test is > 0.
                int sindex = text.indexOf("E-Mail:");
                if(sindex > 0)
                {
                    int eindex = text.indexOf("\n",sindex);
                    if(eindex > 0)
                    {                            
                        eindex = eindex-1; //drop the character before the line break
                        String address = text.substring(sindex,eindex);
                        String E_Mail = new String("E-Mail:");
                        
                        address = address.substring(E_Mail.length());

                        // The invoice text is cut the same way but keeps its "Invoice:" label and
                        // goes first in the reply body.
                        int sindexInvoice = text.indexOf("Invoice:");
                        int eindexInvoice = text.indexOf("\n",sindexInvoice);
                        eindexInvoice = eindexInvoice-1; //drop the character before the line break
                        String invoiceno = text.substring(sindexInvoice,eindexInvoice);

                        // The incoming message is set to status 2, and a copy of it is used as the
                        // reply, with owner, date, sender, text and recipients replaced.
                        CTMessage message = (CTMessage)fobject;
                        message.setStatus(2);
                        CTMessage msg = new CTMessage(message, false);
                        if(msg != null)
                     	{
                        	msg.setOwner(CTProcess._user.getLoginName());
                        	msg.setDate(new Date());
                        	msg.setFrom("support@vendor.example");
                            // The body variant depends on whether "Home Edition" appears in the
                            // text after index 0.
                            if(text.indexOf("Home Edition") > 0)
                        	msg.setText(invoiceno+"\n\nDear Customer,\nThank you for purchasing KeethaMail Home Edition from Sample Vendor Ltd.\n\n The following web page will guide you through the download process. http://www.vendor.example/HomeEditionReleaseDownload.htm \n\n Thank you.\n\n\n support@vendor.example\n\n\n\n");
                            else
                        	msg.setText(invoiceno+"\n\nDear Customer,\nThank you for purchasing KeethaMail Email Edition from Sample Vendor Ltd.\n\n The following web page will guide you through the download process. http://www.vendor.example/EmailEditionReleaseDownload.htm \n\n Thank you.\n\n\n support@vendor.example\n\n\n\n");
                        	msg.setTO(address);
                        	msg.setSubject("Your KeethaMail Email Edition is ready for download");                        	
                            msg.setCC("");
                        	msg.setBCC("");
                            // CC and BCC are cleared first so the copy does not carry the buyer's
                            // recipients into the reply.
                            msg.send(_process,CTProcess._keethaFrame);
                     	}
                        
                      }
                    }
                // The order message goes to the Inbox whether or not a reply could be built, for
                // example when no "E-Mail:" line was found.
                inboxFolder.add(fobject,false);
                bNewMessages = true; 
                }
                else //if subject has decline
                {
                    inboxFolder.add(fobject,false);
                    bNewMessages = true;
                }               
              
            }
            else if(CTProcess._process._outmail.isBlockUnknownEmail() && contacts != null && msgerror != null)
            {
                // ii is set to 0 by the search and becomes -1 on a contact match. Example: a
                // sender matching contact 3 goes to the Inbox with ii = -1, while no match leaves
                // ii at the contact count, so the message goes to the unknown-mail folder.
                int ii = -2;

                // Messages addressed to the auto-reply sender tag are not filed in any folder.
                // This stops replies going back and forth with another auto-responder.
                if(((CTMessageObject)fobject).getTO().compareTo("reply999") == 0) { //skip auto replies to avoid a reply loop
                    continue;
                }
                if(((CTMessageObject)fobject).IsEmailMessage()) {
                    for(ii = 0; ii < contacts.getNumberOfObjects(); ii++) {
                        // The match is an exact, case-sensitive comparison of the contact email
                        // with the sender address.
                        CTContact contact = (CTContact)contacts.getNth(ii);                    
                        if(contact.getEmail().compareTo(((CTMessageObject)fobject).getFromEmailAddress()) == 0) 
                        {
                            inboxFolder.add(fobject,false);                    
                            bNewMessages = true;
                            ii = -1;
                            break;
                        }
                    }
                }
                else
                {
                // Non-email messages skip the contact check and always go to the Inbox.
                inboxFolder.add(fobject,false);                    
                bNewMessages = true;
                continue;
                }
                if(ii == -2)
                {
                inboxFolder.add(fobject,false);                    
                bNewMessages = true;
                    continue;
                }
                
                // Unknown sender: the message goes to the unknown-mail folder, and if replies are
                // enabled a reply quoting the original is sent from the tag that the check above
                // skips.
                if(ii != -1) //one more check 
                {
                msgerror.add(fobject,false);
                if(CTProcess._process._outmail.isReplyUnknownEmail())
                 {
                        CTMessage message = (CTMessage)fobject;
                        CTMessage msg = new CTMessage(message, false);
                        if(msg != null)
                     	{
                        	msg.setOwner(CTProcess._user.getLoginName());
                        	msg.setDate(new Date());
                        	msg.setFrom("reply999");
                        	// The reply body is the configured text, the original date and the
                        	// original body between dashed lines.
                        	msg.setText(CTProcess._process._outmail.getReplyMsg() + "You wrote on " + message.getDate() + " \n ---------\n" + message.getText(true) + "\n---------\n");
                        	msg.setTO(message.getFrom());
                        	msg.setSubject("RE:" + message.getSubject());
                            msg.setCC("");
                        	msg.setBCC("");                      
                            msg.send(_process,CTProcess._keethaFrame);
                     	}
                 }                       
                }
            }
            else
            {
                inboxFolder.add(fobject,false);                    
                bNewMessages = true;
            }
    	}
        
        // Staged objects are removed and the folder is saved back through the server connection.
        // When nothing was staged, false is returned and nothing is saved.
        if(folder.getNumberOfObjects() > 0)
        {
            folder.removeAllObjects(false);
            folder.saveOld(CTProcess._keethaServerConnection,CTProcess._user);
            folder = null;
            return(bNewMessages);
        }
        
        folder = null;        
        
        return(false);
    }
    
    /**
     * Applies the block rules to a single message and files it at once, without the order-address
     * branch. Non-email messages, messages from known contacts, and every message when blocking is
     * off or a needed folder is missing go to the Inbox.
     */
    public void filterBlockMessage(CTMessage fobject)
    {
        boolean bNewMessages = false;
       	CTPanelFolder inboxFolder = findFolder("Inbox");
        CTPanelFolder msgerror = findFolder(CTProcess._process._outmail.getUnknownMailFolder());
        CTFolder contacts = CTProcess._process.getFolderList().getContactFolder();
        
        // Loads the unknown-mail folder and contacts before use, as the batch version does.
        if( msgerror != null )
            msgerror.checkAndLoadObjects(false);    
        if( contacts != null )
            contacts.checkAndLoadObjects(false);

            if(CTProcess._process._outmail.isBlockUnknownEmail() && contacts != null && msgerror != null)
            {
                int ii = -2;
                
                if(!fobject.IsEmailMessage())
                {
                    inboxFolder.add(fobject,false);                    
                    return;
                }
                
               	// A contact match returns at once, so a known sender is filed before the
               	// auto-reply check below.
               	for(ii = 0; ii < contacts.getNumberOfObjects(); ii++) {
                    CTContact contact = (CTContact)contacts.getNth(ii);                    
                    if(contact.getEmail().compareTo(fobject.getFromEmailAddress()) == 0) 
                    {
                        inboxFolder.add(fobject,false);                    
                        return;
                    }
                }
                // Unlike the batch version, this check comes after the contact check, so only
                // messages to the tag from unknown senders are dropped.
                if(fobject.getTO().compareTo("reply999") == 0) { //skip auto replies to avoid a reply loop
                    return;
                }

                if(msgerror != null)
                msgerror.add(fobject,false);
                    
            // The auto-reply is sent from the tag, and its reply recipient is the original sender.
            if(CTProcess._process._outmail.isReplyUnknownEmail())
             {
                    CTMessage message = fobject;
                    CTMessage msg = new CTMessage(message, false);
                    if(msg != null)
                 	{
                    	msg.setOwner(CTProcess._user.getLoginName());
                    	msg.setDate(new Date());
                    	msg.setFrom("reply999");
                    	msg.setText(CTProcess._process._outmail.getReplyMsg() + "You wrote on " + message.getDate() + " \n ---------\n" + message.getText(true) + "\n---------\n");
                    	msg.setTO(message.getFrom());
                    	msg.setSubject("RE:" + message.getSubject());
                        msg.setCC("");
                    	msg.setBCC("");                      
                        msg.send(_process,CTProcess._keethaFrame);
                 	}
             }                       
            }
            else
            {
                // Inbox is looked up but not null-checked here, so this path needs a drawer that
                // has an Inbox.
                inboxFolder.add(fobject,false);                    
            }
    }        

    
	/**
	 * Rebuilds _folders from the saved names. Known special names get fixed settings and extra
	 * loading, and other names become generic user folders marked server-resident. For mail
	 * drawers it also adds JunkMail and SMSOutbox if they are missing. Returns the count read, or
	 * -1 on a late failure.
	 */
	public int loadFolderDrawer(CTUser user)
	{
        String folder_name = null;
        int nCount = 0;
        Vector fList = new Vector(1);
        CTPanelFolder folder = null;
        boolean bSendReceiveFolderPresent = false;
        boolean bSMSOutboxFolderPresent = false;
		try {
			// No client connection is passed; readFolderDrawer uses the process's server
			// connection.
			nCount = readFolderDrawer(fList, null, user);
			for(int i = 0 ; i < nCount; i++)
            {
				folder_name = (String)fList.elementAt(i);
                if(_objectType == 1)
                {
                    // Inbox contents load at once so the Inbox is filled when the drawer opens.
                    if(folder_name.compareTo("Inbox") == 0)
                    {
               			folder = new CTPanelFolder("Inbox",
                                                   _process.loadImageIcon("images/wtreemailbox.gif"),
                                                   _process.loadImageIcon("images/gtreemailbox.gif"),
                                                   _process,
                                                   true,
                                                   false,
                                                   true,
                                                   1,
                                                   635,200,250,102);
                        folder.checkAndLoadObjects(false);
                    }
                    else if(folder_name.compareTo("Outbox") != 0 &&
                            folder_name.compareTo("SentItems") != 0)
                    {
                        if(folder_name.compareTo("SMSOutbox") == 0)
                        {
                            bSMSOutboxFolderPresent = true;
                            folder = new CTPanelFolder("SMSOutbox",
                                                   _process.loadImageIcon("images/wtreeoutbox.gif"),
                                                   _process.loadImageIcon("images/gtreeoutbox.gif"),
                                                   _process,
                                                   true,
                                                   false,
                                                   true,
                                                   1,
                                                   635,200,250,102);
                        }
                        else if(folder_name.compareTo("JunkMail") == 0)
                        {
                            // bSendReceiveFolderPresent is set only when a JunkMail entry is read,
                            // which stops the JunkMail fallback below.
                            bSendReceiveFolderPresent = true;
                            folder = new CTPanelFolder("JunkMail",
                                                   _process.loadImageIcon("images/wtreedraft.gif"),
                                                   _process.loadImageIcon("images/gtreedraft.gif"),
                                                   _process,
                                                   true,
                                                   false,
                                                   true,
                                                   1,
                                                   635,200,250,102);
                        }
                        else if(folder_name.compareTo("Draft") == 0)
                        {
                        folder = new CTPanelFolder("Draft",
                                                   _process.loadImageIcon("images/wtreedraft.gif"),
                                                   _process.loadImageIcon("images/gtreedraft.gif"),
                                                   _process,
                                                   true,
                                                   false,
                                                   true,
                                                   1,
                                                   635,200,250,102);
                        }                        
                        else if(folder_name.compareTo("Trash") == 0)
                        {
                        // A saved Trash becomes a CTTrashFolder, with one fewer size argument than
                        // CTPanelFolder takes, and is loaded at once.
                        folder = new CTTrashFolder("Trash",
                                                   _process.loadImageIcon("images/wtreetrashcan.gif"),
                                                   _process.loadImageIcon("images/gtreetrashcan.gif"),
                                                   _process,
                                                   true,
                                                   false,
                                                   true,
                                                   7,
                                                   635,200,250);

                        folder.checkAndLoadObjects(false);
                        }
                        else
                        {
               			// Any other mail name becomes a user folder whose contents are not loaded
               			// here.
               			folder = new CTPanelFolder(folder_name,
                                                   _process.loadImageIcon("images/wtreefolder.gif"),
                                                   _process.loadImageIcon("images/gtreefolder.gif"),
                                                   _process,
                                                   false,   // canToggleTrashLoad
                                                   false,  // autoLoadObjects
                                                   true,// canServerResident
                                                   _objectType,
                                                   635,200,250,102
                                                   );
                        }
                        
                    }
                    else
                    {
               			folder = new CTPanelFolder("Outbox",
                                                   _process.loadImageIcon("images/wtreeoutbox.gif"),
                                                   _process.loadImageIcon("images/gtreeoutbox.gif"),
                                                   _process,
                                                   true,
                                                   false,
                                                   true,
                                                   1,
                                                   635,200,250,102);
                    }
                }
				else if(_objectType == 3)
                {
                    // For tasks, notes and forums, only the kind's own default name gets special
                    // settings. Every other saved name becomes a generic user folder.
                    if(folder_name.compareTo("Task") == 0)
                    {
               			folder = new CTPanelFolder("Task",
                                                   _process.loadImageIcon("images/wtreedraft.gif"),
                                                   _process.loadImageIcon("images/gtreedraft.gif"),
                                                   _process,
                                                   true,
                                                   false,
                                                   true,
                                                   3,
                                                   635,200,250,102);
                        folder.checkAndLoadObjects(false);
                    }
                    else 
                    {
               			folder = new CTPanelFolder(folder_name,
                                                   _process.loadImageIcon("images/wtreefolder.gif"),
                                                   _process.loadImageIcon("images/gtreefolder.gif"),
                                                   _process,
                                                   false,   // canToggleTrashLoad
                                                   false,  // autoLoadObjects
                                                   true,// canServerResident
                                                   _objectType,
                                                   635,200,250,102
                                                   );
                    }
                }
				else if(_objectType == 5)
                {
                    if(folder_name.compareTo("Notes") == 0)
                    {
               			folder = new CTPanelFolder("Notes",
                                                   _process.loadImageIcon("images/wtreedraft.gif"),
                                                   _process.loadImageIcon("images/gtreedraft.gif"),
                                                   _process,
                                                   true,
                                                   false,
                                                   true,
                                                   5,
                                                   635,200,250,102);
                        folder.checkAndLoadObjects(false);
                    }
                    else  
                    {
               			folder = new CTPanelFolder(folder_name,
                                                   _process.loadImageIcon("images/wtreefolder.gif"),
                                                   _process.loadImageIcon("images/gtreefolder.gif"),
                                                   _process,
                                                   false,   // canToggleTrashLoad
                                                   false,  // autoLoadObjects
                                                   true,// canServerResident
                                                   _objectType,
                                                   635,200,250,102
                                                   );
                    }
                }
				else if(_objectType == 23)
                {
                    if(folder_name.compareTo("Bulletin Board") == 0)
                    {
               			folder = new CTPanelFolder("Bulletin Board",
                                                   _process.loadImageIcon("images/wtreedraft.gif"),
                                                   _process.loadImageIcon("images/gtreedraft.gif"),
                                                   _process,
                                                   true,
                                                   false,
                                                   true,
                                                   23,
                                                   635,200,250,1005);
                        folder.checkAndLoadObjects(false);
                    }
                    else 
                    {
               			folder = new CTPanelFolder(folder_name,
                                                   _process.loadImageIcon("images/wtreefolder.gif"),
                                                   _process.loadImageIcon("images/gtreefolder.gif"),
                                                   _process,
                                                   false,   // canToggleTrashLoad
                                                   false,  // autoLoadObjects
                                                   true,// canServerResident
                                                   _objectType,
                                                   635,200,250,1005
                                                   );
                    }
                }
                // One folder is added per saved name, in file order.
                _folders.addElement(folder);
			}

            // The fallbacks run only when the file had names. A zero count sends the constructor
            // to the defaults path, which already creates both folders.
            if(nCount > 0 && _objectType == 1)
            {
                if(bSendReceiveFolderPresent == false)
                {
               			folder = new CTPanelFolder("JunkMail",
                                                   _process.loadImageIcon("images/wtreedraft.gif"),
                                                   _process.loadImageIcon("images/gtreedraft.gif"),
                                                   _process,
                                                   true,
                                                   false,
                                                   true,
                                                   1,
                                                   635,200,250,102);
                    
                    _folders.addElement(folder);

                } 
                
                
            }
            if(nCount > 0 && _objectType == 1)
            {
                if(bSMSOutboxFolderPresent == false)
                {
               			folder = new CTPanelFolder("SMSOutbox",
                                                   _process.loadImageIcon("images/wtreeoutbox.gif"),
                                                   _process.loadImageIcon("images/gtreeoutbox.gif"),
                                                   _process,
                                                   true,
                                                   false,
                                                   true,
                                                   1,
                                                   635,200,250,102);
                    
                    _folders.addElement(folder);
                bSMSOutboxFolderPresent = true;
                } 
                
                
            }            
            // Returns the number of names read, not the number of folders. Up to two fallback
            // folders may be added on top.
            return(nCount);
		} catch (Exception e) {
            // Errors are logged with the user name. The return rule matches readFolderDrawer: -1
            // after a nonzero count, else 0.
            System.err.println("Error loading folder list for :" + _process.GetUserName());
            System.err.println(e);
			if(nCount != 0)
            	return(-1);
		}
        return(nCount);
	}

	/**
	 * Writes the current list in the layout readFolderDrawer expects: a count, then per folder a
	 * zero-padded name of MAX_FOLDERNAME_LENGTH bytes and a flag, 1 for special folders and 0
	 * otherwise.
	 */
	public void saveFolderDrawer(CTUser user)
	{
		try {
			int nStatus = 1;

			CTFile file = new CTFile(2,
                                     1,
                                     101,
                                     _folderDrawerName,
                                     "rw",
                                     user.getLoginName(),
                                     1008,
                                     CTProcess._keethaServerConnection,
                                     nStatus, CTProcess._keethaFrame,
                                     null);

            if(file == null || nStatus <= 0)
                return;

            // Writing starts at offset 0, so the count and records overwrite the start of the
            // file.
            file.seek(0L);
			file.writeInt(getNumberOfFolders());

            for(int i = 0; i < getNumberOfFolders(); i++) {
                CTPanelFolder f = getNthFolder(i);
                if(f == null)
                    return;
                byte[] b = new byte[MAX_FOLDERNAME_LENGTH];
                // Names longer than MAX_FOLDERNAME_LENGTH bytes are cut when stored, so they come
                // back shorter on the next load.
                convertToBytes(f.string(), b, MAX_FOLDERNAME_LENGTH);
                file.write(b, MAX_FOLDERNAME_LENGTH);

                if(f.isSpecialFolder())
                    file.writeInt(1);
                else
                    file.writeInt(0);
            }
			file.close(CTProcess._keethaFrame);
		} catch (Exception e) {
            System.err.println("Error saving folder list for :" + _process.GetUserName());
            System.err.println(e);
		}
	}

	/**
	 * Writes a given list of names in the same layout, with every flag set to 0.
	 */
	public void saveFolderDrawer(Vector fList, CTUser user)
	{
		try {
			int nStatus = 1;

			CTFile file = new CTFile(2,
                                     1,
                                     101,
                                     _folderDrawerName,
                                     "rw",
                                     user.getLoginName(),
                                     1008,
                                     CTProcess._keethaServerConnection,
                                     nStatus, CTProcess._keethaFrame,
                                     null);

            if(file == null || nStatus <= 0)
                return;

            file.seek(0L);
			file.writeInt(fList.size());

            for(int i = 0; i < fList.size(); i++) {
                String f = (String)fList.elementAt(i);
                byte[] b = new byte[MAX_FOLDERNAME_LENGTH];
                convertToBytes(f, b, MAX_FOLDERNAME_LENGTH);
                file.write(b, MAX_FOLDERNAME_LENGTH);
                file.writeInt(0);
            }
			file.close(CTProcess._keethaFrame);
		} catch (Exception e) {
            System.err.println("Error saving folder list for :" + _process.GetUserName());
            System.err.println(e);
		}
	}

	/**
	 * Writes the drawer file into backupDirectory without a server connection. Each folder first
	 * backs up its own contents, then its name record is written. The progress bar shows
	 * (i*100)/count before each folder: 4 folders give 0, 25, 50 and 75, and 100 is never set
	 * here.
	 */
	public void backupFolderDrawer(JProgressBar progressBar,
                                   CTUser user,
                                   String backupDirectory,
                                   CTConnection serverConn)
	{
		try {
			int nStatus = 1;

			CTFile file = new CTFile(2,
                                     1,
                                     101,
                                     _folderDrawerName,
                                     "rw",
                                     user.getLoginName(),
                                     1008,
                                     null,
                                     nStatus, CTProcess._keethaFrame,
                                     backupDirectory);

            if(file == null || nStatus <= 0)
                return;

            file.seek(0L);
			file.writeInt(getNumberOfFolders());

            // With zero folders the loop never runs, so the progress division by foldersCount
            // cannot divide by zero.
            int foldersCount = getNumberOfFolders();
            for(int i = 0; i < foldersCount; i++) {
                CTPanelFolder f = getNthFolder(i);
                if(f == null)
                    return;
                if(progressBar != null)
                    progressBar.setValue((i*100)/foldersCount);
                // Each folder's contents are backed up through serverConn into the same directory,
                // before its name record is written.
                f.backup(backupDirectory, user, serverConn);
                byte[] b = new byte[MAX_FOLDERNAME_LENGTH];
                convertToBytes(f.string(), b, MAX_FOLDERNAME_LENGTH);
                file.write(b, MAX_FOLDERNAME_LENGTH);
                if(f.isSpecialFolder())
                    file.writeInt(1);
                else
                    file.writeInt(0);
            }
			file.close(CTProcess._keethaFrame);
		} catch (Exception e) {
            System.err.println("Error saving folder list for :" + _process.GetUserName());
            System.err.println(e);
		}
	}

}
