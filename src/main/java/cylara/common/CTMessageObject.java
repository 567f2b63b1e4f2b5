package cylara.common;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents one message object in a users
 * message box(mailbox).
 */
public class CTMessageObject
extends CTFolderObject
implements Serializable {
	/**
	 * Date this message was recieved or sent.
	 */
	protected Date _date                   = null;
	/**
	 * Status of this message - 
	 * valid values for status are:
	 * 		1 = unread (new message)
	 * 		2 = read (old message)
	 */
	public int _statusType              = MSG_STATUS_OLD;
	/**
	 * Type of this message - valid values for this are:
	 * 		100 = voice mail
	 * 		101 = e-mail
	 * 		102 = fax
	 */
	protected int _msgType                 = EMAIL_MESSAGE; 
	/**
	 * Return address for this object.
	 */
	protected String _from                 = null;
	/**
	 * Subject of this message object. For a fax message
	 * the value for this variable can be
	 * "Fax Received From: <fax number>".
	 */
	protected String _subject              = null;
	/**
	 * The destination people to which the message should
	 * be sent.
	 */
	protected String _to;
	/**
	 * The destination people to which the message should
	 * be sent as information only (i.e These people will not
	 * respond to the message when a user replies to all
	 * people)
	 */
	protected String _cc;
	/**
	 * The destination people to which the message should
	 * be sent as information only (i.e These people will not
	 * respond to the message when a user replies to all
	 * people). The real difference between this and CC field is that
	 * the people in this field do not see the people this message
	 * is being sent to.
	 */
	protected String _bcc;
	/**
	 * List of file names which are attachments
	 * of this message. This is a list of String objects
	 */
	protected Vector _attachmentList;
	/**
	 * Status marker used in the mail box panel; "N" marks
	 * a new message.
	 */
	protected String _statusStr            = null;
	/**
	 * There is one additional file which is used to store
	 * the fax message. So, the following file name is added.
	 */
   public String _faxFile;
	/**
	 * There is one additional file which is used to store
	 * the voice (mp3, wav, etc). So, the following file name is added.
	 */
   public String _voiceFile;
	/**
	 * Owner of this message. This is the objectName of the
	 * owner.
	 */
   public String _owner;
   /**
    * Message index. 
    */
   private int _index;
   /**
    * Number of bytes needed for attachment list.
    */
   public final int MAX_ATTACHMENT_LENGTH = 256;
   public final int MAX_RECORDING_LENGTH = 256;
   /**
    * Number of bytes needed for the date member.
    */
   public final int MAX_DATE_LENGTH = 50;
   /**
	 * Number of bytes needed for the status member.
	 */
   public final int MAX_STATUS_LENGTH = 20;
   /**
	 * Number of bytes needed for the from member.
	 */
   public final int MAX_FROM_LENGTH = 100;
   /**
	 * Number of bytes needed for the subject member.
	 */
   public final int MAX_SUBJECT_LENGTH = 200;
   /**
	 * Number of bytes needed for to or cc field.
	 */
   public final int MAX_TO_LENGTH = 200;
	/**
	 * Number of bytes needed for file name.
	 */
   public final int MAX_FILENAME_LENGTH = 256;
   /**
	 * Possible values for message status - new
	 */
   public static final int MSG_STATUS_NEW    = 1;
	/**
	 * Possible values for message status - old
	 */
   public static final int MSG_STATUS_OLD    = 2;
	/**
	 * Possible values for message type - voice message
	 */
   public static final int VOICE_MESSAGE       = 100;
	/**
	 * Possible values for message type - email
	 */
   public static final int EMAIL_MESSAGE       = 101;
	/**
	 * Possible values for message type - fax message
	 */
   public static final int FAX_MESSAGE       = 102;
   /*
    * Possible values for content type - CT_TEXT
    * Used to store plain text. _text will point to
    * a variable.
    */
   public static final int CTCONTENT_TYPE_TEXT = 1001;
   /*
    * Possible values for content type - CT_TEXT_HTML
    * Used to store plain text in html format. 
    * _text will point to a variable.
    */
   public static final int CTCONTENT_TYPE_TEXT_HTML = 1002;
   /*
    * Possible values for content type - CT_RTF
    * Used to store plain text in RTF format.
    * _text will point to a variable.
    */
   public static final int CTCONTENT_TYPE_RTF = 1003;
   /*
    * What type of text it is. We might have different type
    * of text format for message. The default is plain text
    * (CT_TEXT); HTML messages use CT_TEXT_HTML.
    */
   public int _contentType = CTCONTENT_TYPE_TEXT;
   /*
    * reserved for future use. 
    */
   public int _reserved = 0;
   /*
    * size of the attachement, which is in mime format.
    */
   public int _sizeOfMimeFile = 0;
   
   public void setContentType(int content)
   {
   	_contentType = content;	
   }
   
   public boolean isHTMLMessage()
   {
   	if (_contentType == CTMessageObject.CTCONTENT_TYPE_TEXT_HTML)
   	   return true;
   	else
   	   return false;	
   }
  
   /**
    * Standard public constructor.
    */
   public CTMessageObject(
   								Date date, int statusType, int msgType, String from, String to, String subject, 
   								String text, String owner, CTConnection connection, String loginName){
   	super(1, connection, loginName);
   	_date       = date;
   	_statusType     = statusType;
   	setStatus(_statusType);
   	_msgType        = msgType;
   	_from        	= from;
   	_subject    	= subject;
   	_to       		= to;
		_text    		= text;	
   	_attachmentList     = new Vector(1, 1);
   	_cc = new String("");
   	_bcc = new String("");
   	_contentType = CTMessageObject.CTCONTENT_TYPE_TEXT;
   	_owner = owner;
   	_reserved = 0;
   	// New messages start with -1 here, unlike the field's declared 0 and the value read from files
   	// below version 5.
   	_sizeOfMimeFile = -1;
   }
   
   /**
    * Constructor for a reply message.
    */
   public CTMessageObject(String returnAddress, String owner, CTConnection connection, String loginName){
      super(1, connection, loginName);
   	_date 			= new Date();
   	_statusType     = CTMessageObject.MSG_STATUS_OLD;
   	setStatus(_statusType);
   	_msgType        = CTMessageObject.EMAIL_MESSAGE;
   	_from          	= returnAddress;
   	_subject    	= new String("");
   	_to       		= new String("");
		_text 			= new String("");
   	_attachmentList    = new Vector(1,1);
   	_cc = new String("");
   	_bcc = new String("");
   	_contentType = CTMessageObject.CTCONTENT_TYPE_TEXT;
   	_owner = owner;
   	_reserved = 0;
   	_sizeOfMimeFile = -1;
   }
   
   /**
    * Public constructor, which does deep copy from RHS.
    */
   public CTMessageObject(CTMessageObject RHS, boolean bMove, CTConnection connection, String loginName, boolean isClient){
   	super(1, connection, loginName);
   	_date       = RHS._date;
   	_msgType        = RHS._msgType;
   	_statusType     = RHS._statusType;
   	setStatus(_statusType);
   	_from        	= RHS._from;
   	_subject    	= RHS._subject;
   	_to       		= RHS._to;
		_text    		= RHS.getText(isClient);
   	_owner = loginName;
   	_textFileName = RHS._textFileName;
   	_faxFile = RHS._faxFile;
   	_voiceFile = RHS._voiceFile;
   	// This overrides the loginName set above, so the copy keeps RHS's owner.
   	_owner = RHS._owner;
   	_attachmentList = RHS._attachmentList;
   	int index;
   	_attachmentList = new Vector(1, 1);
   	String oldFile;
   	String newFile;
   	for(index = 0; index < RHS.getNumberOfAttachments(); index++) {
   		oldFile = RHS.getNthAttachment(index);
   		String ownerPath = CTUtil.getRootUserDirectory()+"/"+
	                           RHS._owner+"/messages/"+oldFile;
   		// Each attachment is copied to a new unique file for the target login, and the list stores
   		// its full path under that user's messages directory. A copy that returns null is dropped,
   		// so the new list can be shorter than RHS's.
   		newFile = CTUtil.copyUniqueFile(oldFile, _loginName); 
         if( newFile != null )   // Add the file only if it has been real file
         	_attachmentList.add(CTUtil.getRootUserDirectory()+"/"+_loginName+"/messages/"+newFile);
        } // End of for(index)
   	_cc = RHS._cc;
   	_bcc = RHS._bcc;
   	_contentType = RHS._contentType;
   	_reserved = RHS._reserved;
   	_sizeOfMimeFile = RHS._sizeOfMimeFile;
   } /* End of copy constructor */
    
	/**
    * Public constructor, which has no physical files.
    */
   public CTMessageObject(CTMessageObject RHS, CTConnection connection, String loginName, boolean isClient){
   	super(1, connection, loginName);
   	// With a null RHS only the base part is set, and all fields here keep their declared defaults.
   	if( RHS == null ) return;
   	_date       	= RHS._date;
   	_msgType        = RHS._msgType;
   	_statusType     = RHS._statusType;
   	setStatus(_statusType);
   	_from        	= RHS._from;
   	_subject    	= RHS._subject;
   	_to       		= RHS._to;
		_text    		= RHS.getText(isClient);
   	_owner = loginName;
   	_textFileName = RHS._textFileName;
   	_faxFile = RHS._faxFile;
   	_voiceFile = RHS._voiceFile;
   	// This overrides the loginName set above, so the copy keeps RHS's owner.
   	_owner = RHS._owner;
   	_attachmentList = RHS._attachmentList;
   	int index;
   	// A new Vector holds the same name strings, so later adds or removes on either message do not
   	// affect the other. Null entries are skipped.
   	_attachmentList     = new Vector(1, 1);
   	String oldFile;
   	for(index = 0; index < RHS.getNumberOfAttachments(); index++) {
   		oldFile = RHS.getNthAttachment(index);
         if( oldFile != null )   // Add the file only if it has been real file
         	_attachmentList.add(oldFile);
        } // End of for(index)
   	_cc = RHS._cc;
   	_bcc = RHS._bcc;
   	_contentType = RHS._contentType;
   	_reserved = RHS._reserved;
   	_sizeOfMimeFile = RHS._sizeOfMimeFile;
   } /* End of copy constructor */
   
	/**
	 * Sets a message's text file.
	 */
   public void setTextFile(String textFile) {
       _textFileName = textFile;
   }
     
	 /**
	  * Sets the owner of the message.
	  */
   public void setOwner(String owner) {
       _owner     = owner;
   }
     
	 /**
	  * Constructor that reads the message from a message file.
    */
   public CTMessageObject(	CTFile messageFile, int version, CTConnection connection, String loginName) throws IOException {
   	// Reads fields in the exact order and widths that saveFile writes them. The version gates the
   	// later fields. Below 3, the content type stays plain text and the owner stays null. Below 5,
   	// _reserved and _sizeOfMimeFile keep their declared value 0.
   	super(1, connection, loginName);	
      _attachmentList       = new Vector(1, 1);
      long time;
      time = messageFile.readInt();
      // The date is stored as whole seconds. Multiplying after the value is held in a long avoids
      // int overflow, e.g. 1000000000 s becomes 1000000000000 ms.
      time *= 1000;
      _date                   = new Date(time);
   	_statusType = messageFile.readInt();
   	setStatus(_statusType);
   	_msgType = messageFile.readInt();
   	byte[] byteArray = new byte[MAX_FROM_LENGTH];
   	messageFile.read(byteArray);
   	// Each string field is a fixed-width padded block. trim() strips the padding, and with it any
   	// leading or trailing spaces of the real value. The bytes are decoded with the platform
   	// default charset.
   	_from = new String(byteArray);
   	_from = _from.trim();
   	
   	byteArray = new byte[MAX_SUBJECT_LENGTH];
   	messageFile.read(byteArray);
   	_subject = new String(byteArray);
   	_subject = _subject.trim();
   		
   	byteArray = new byte[MAX_TO_LENGTH];
   	messageFile.read(byteArray);
   	_to = new String(byteArray);
   	_to = _to.trim();
   	
   	byteArray = new byte[MAX_TO_LENGTH];
   	messageFile.read(byteArray);
   	_cc = new String(byteArray);
   	_cc = _cc.trim();
   	
   	byteArray = new byte[MAX_TO_LENGTH];
   	messageFile.read(byteArray);
   	_bcc = new String(byteArray);
   	_bcc = _bcc.trim();
   	
   	byteArray = new byte[MAX_FILENAME_LENGTH];
   	messageFile.read(byteArray);
   	_textFileName = new String(byteArray);
   	_textFileName = _textFileName.trim();
   	
   	byteArray = new byte[MAX_FILENAME_LENGTH];
   	messageFile.read(byteArray);
   	_voiceFile = new String(byteArray);
   	_voiceFile = _voiceFile.trim();
   	
   	byteArray = new byte[MAX_FILENAME_LENGTH];
   	messageFile.read(byteArray);
   	_faxFile = new String(byteArray);
   	_faxFile = _faxFile.trim();
   	if( version >= 3 ) {
	   	_contentType = messageFile.readInt();
	   	byteArray = new byte[100];
	   	messageFile.read(byteArray);
	   	_owner = new String(byteArray);
	   	_owner = _owner.trim();
   	}
   	
   	if( version >= 5 ) {
   		_reserved = messageFile.readInt();
   		_sizeOfMimeFile = messageFile.readInt();		
   	}
	   
   	int numberOfAttachments = messageFile.readInt();
   	int i;
   	for(i = 0; i < numberOfAttachments; i++) {
   		byteArray = new byte[MAX_ATTACHMENT_LENGTH];
   		messageFile.read(byteArray);
   		String attachment = new String(byteArray);
   		attachment = attachment.trim();
   		addAttachment(attachment);
   	}
   }
     
   public boolean writeAttachment(String filename, CTFile messageFile, long length){
   	try {
   		RandomAccessFile file = new RandomAccessFile(filename, "rw");
   		long bytesRemaining = length;
   		int bufferSize = 1024;
   		byte[] byteArray;
			// The buffer shrinks to the remaining count so the last chunk never reads past this
			// attachment. For 2500 bytes the chunks are 1024, 1024 and 452. A length of 0 creates
			// an empty file.
			if(bytesRemaining < bufferSize){
				bufferSize = (int)bytesRemaining;		
			}
			
			while(bytesRemaining > 0){
				byteArray = new byte[bufferSize];
                    messageFile.read(byteArray);
                    file.write(byteArray, 0, bufferSize);
                    bytesRemaining -= bufferSize;
                    if(bytesRemaining < bufferSize){
                        bufferSize = (int)bytesRemaining;
                    }	
			}
			file.close();
			return true;
   	}catch(Exception e){
   		
   	}
   	// Any exception while opening or writing ends here, and the caller then leaves the name out of
   	// the attachment list.
   	return false;
   }        
        
	/**
	 * Method to receive the attachments.
	 */
   public void receiveAttachments(
   									CTFile messageFile, 
   									String directory) {
   	// The list is emptied first, so after this call it holds only the names that were written, as
   	// bare names relative to the directory.
   	_attachmentList.removeAllElements();
   	int numberOfAttachments;
   	int i;
   	int length = 0;
		// The stream holds an attachment count, then, for each attachment, a 256-byte padded name,
		// a length, and exactly that many content bytes. sendAttachments writes the same order, so
		// both sides must change together.
		numberOfAttachments = messageFile.readInt();
		for(i = 0;i < numberOfAttachments; i++){
			byte[] byteArray = new byte[MAX_ATTACHMENT_LENGTH];
			messageFile.read(byteArray);
			String attachment = new String(byteArray);
			attachment = attachment.trim();
			length = messageFile.readInt();
			String filename = 
				directory+"/"+
				attachment;
			// Canonical paths resolve ".." segments and links, so a name such as "../x" in the
			// stream cannot place a file outside the target directory. Such an entry is neither
			// written nor added to the list.
			if(!isInsideDirectory(directory, filename)){
				// The entry's bytes must still be consumed. Otherwise the next name and length
				// would be read from the middle of this file's data.
				skipAttachment(messageFile, length);
				continue;
			}
			if(writeAttachment(filename, messageFile, length))
				addAttachment(attachment);
		}
  	}

   private static boolean isInsideDirectory(String directory, String filename) {
   	try {
   		String base = new File(directory + "/").getCanonicalPath();
   		String target = new File(filename).getCanonicalPath();
   		// The trailing separator stops a sibling such as "/data/userX" from matching the base
   		// "/data/user" by prefix alone.
   		if(!base.endsWith(File.separator)) base += File.separator;
   		return target.startsWith(base);
   	}catch(IOException e){
   		return false;
   	}
   }

   private void skipAttachment(CTFile messageFile, long length) {
   	long bytesRemaining = length;
   	while(bytesRemaining > 0){
   		// Reads in chunks of at most 1024 bytes. For a length of 2500 the reads are 1024, 1024 and
   		// 452. A length of zero or less reads nothing.
   		int count = (int)Math.min(1024, bytesRemaining);
   		byte[] byteArray = new byte[count];
   		messageFile.read(byteArray);
   		bytesRemaining -= count;
   	}
   }
   
   public boolean IsAttachment(){
   	if(_attachmentList.size() > 0){
   		return true;
   	}
   	return false;
   }
    
   public boolean IsEmailMessage(){
   	if(_msgType == CTMessageObject.EMAIL_MESSAGE){
   		return true;
   	}
   	return false;
   }
    
   public boolean IsVoiceMailMessage(){
   	// This is decided by the voice file name containing ".wav", not by _msgType, so a voice
   	// message with another extension returns false.
   	if(_voiceFile == null){
   		return false;
   	}
   	if(_voiceFile.indexOf(".wav") != -1){
   		return true;
   	}
   	return false;
   }
    
   public boolean IsFaxMessage(){
   	if(_faxFile == null){
   		return false;
   	}
   	// This is a substring match, so ".tiff" names also count. _msgType is not consulted.
   	if(_faxFile.indexOf(".tif") != -1){
   		return true;
   	}
   	return false;
   }
        
   public int getNumberOfAttachments() {
   	return _attachmentList.size();
   }
      
   public String getNthAttachment(int i) {
   	String attachment = (String)(_attachmentList.elementAt(i));
   	// Vector.elementAt throws for an index outside 0..size-1. The name is trimmed on every read.
   	attachment = attachment.trim();
   	return attachment;
   }
   
   public String getAttachments() {
   	String attachments = new String("");
   	int index;
   	for(index = 0; index < getNumberOfAttachments(); index++) {
   		// Each name is followed by ';', e.g. "a.txt;b.pdf;". No attachments gives "".
   		attachments += getNthAttachment(index)+";";
   	}
   	return attachments;
   }
   
   /**
    * Override a virtual function from the base class. 
    */   
   @Override
   public void removeFiles(boolean isRemoveFiles) {
   	// Nothing is deleted unless the flag is true. The text, voice and fax files and each
   	// attachment are removed through CTUtil.
   	if( !isRemoveFiles ) return;
   	CTUtil.removeFile(_textFileName, _connection, _loginName, 
   							CTMessageObject.CTCONTENT_TYPE_RTF, null);
    	CTUtil.removeFile(_voiceFile, _connection, _loginName, 
    								CTMessageObject.CTCONTENT_TYPE_RTF, null);
    	CTUtil.removeFile(_faxFile, _connection, _loginName, 
    								CTMessageObject.CTCONTENT_TYPE_RTF, null);
    	int index;
   	String filename = new String("");
   	for(index = 0; index < getNumberOfAttachments(); index++) {
   		filename = getNthAttachment(index) + ";";
         CTUtil.removeFile(filename,
         					_connection, _loginName, 
         					1004, null);
   	}
   }
   
	/**
	 * Removes an attachment file.
	 */
   public void removeAttachment(String attachment) {
   	// Removes only the first element equal to the given string.
   	_attachmentList.removeElement(attachment);
   }
      
	/**
	 * Adds an attachment by appending
	 * it to the list.
	 */
   public void addAttachment(String attachment) {
   	_attachmentList.addElement(attachment);
   }
    
   public void clearAttachments(){
            _attachmentList.removeAllElements();
   }
    
	/**
	 * Returns this object's date.
	 */
   @Override
   public Date getDate() {    
   	return _date;
   }
    
   public void setDate(Date date) {
   	_date = date;
   }
            
   @Override
   public String getDateString() {
   	Calendar rightNow      = Calendar.getInstance();
	String[] months = {
							"Jan", "Feb", "Mar", "Apr",
							"May", "Jun", "Jul", "Aug",
							"Sep", "Oct", "Nov", "Dec" };  	
   	// Calendar.MONTH is 0-based, which matches the months table index. The result looks like "Feb
   	// 26 2001 05:01:16" in the default time zone. _date must not be null.
   	rightNow.setTime(_date);
   	String dateStr = new String(String.valueOf(rightNow.get(Calendar.DATE)));
   	// Day, hour, minute and second are zero-padded to two digits, e.g. 5 becomes "05".
   	if( dateStr.length() < 2 ) dateStr = "0" + dateStr;
   	String minuteStr = new String(String.valueOf(rightNow.get(Calendar.MINUTE)));
   	if( minuteStr.length() < 2 ) minuteStr = "0" + minuteStr;
   	String hourStr = new String(String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY)));
   	if( hourStr.length() < 2 ) hourStr = "0" + hourStr;
   	String secondStr = new String(String.valueOf(rightNow.get(Calendar.SECOND)));
   	if( secondStr.length() < 2 ) secondStr = "0" + secondStr;
   	String dateString = new String (
   											months[rightNow.get(Calendar.MONTH)]+
   											" " + dateStr +
   											" " + rightNow.get(Calendar.YEAR) +
   											" " + hourStr +
   											":" + 				minuteStr+":"+secondStr);     
   	return dateString;
   }
   
	/**
	 * Gets the shorter date string for message
	 * header purposes.
	 */  
   @Override
   public String getShortDate() {
   	Calendar rightNow      = Calendar.getInstance();
	String[] months = {
							"Jan", "Feb", "Mar", "Apr",
							"May", "Jun", "Jul", "Aug",
							"Sep", "Oct", "Nov", "Dec" };  	
   	// Same as getDateString without the time, e.g. "Feb 26 2001".
   	rightNow.setTime(_date);
   	String dateStr = new String(String.valueOf(rightNow.get(Calendar.DATE)));
   	if( dateStr.length() < 2 ) dateStr = "0" + dateStr;
   	String dateString = new String (
   											months[rightNow.get(Calendar.MONTH)]+
   											" " + dateStr +
   											" " + rightNow.get(Calendar.YEAR) );
   	return dateString;
   }
    
	/**
	 * Returns this object's status.
	 */
   public String getStatus() {
   	return _statusStr;
   }
	/**
	 * Sets the status of this object.
	 */
   public void setStatus(int statusType) {
   	_statusType = statusType;
    // Only MSG_STATUS_NEW shows "N", and every other value, including unknown ones, shows blank.
    // The constructors call this so _statusStr matches _statusType.
    if( _statusType == MSG_STATUS_NEW )
    	_statusStr = new String("N");
    else
    	_statusStr = new String ("");
   }
    
	/**
	 * Returns this objects sender (from address).
	 */
   @Override
   public String getFrom() {
   	return _from;
   }

	/** Return the from email address. */
	public String getFromEmailAddress()
	{
			// A null or empty sender returns null.
			if ((_from == null) || (_from.length() == 0))
				return null;
		   // extract the firstname and last name part.
   			String fullEmailAddress = null;
   			String fullEmailName = null;
   			String emailAddress = null;
   			String tmp = null;
   			String firstName = null;
   			String lastName = null;
			StringTokenizer st = new StringTokenizer(_from, ";");
   			// Only the first recipient before ';' is used. For "Name <user@host>; Other <x@y>" the
   			// result is "user@host". With no '<', the whole first entry, such as "user@host", is
   			// returned unchanged.
   			fullEmailAddress = st.nextToken();
   			st = new StringTokenizer(fullEmailAddress, "<");
   			fullEmailName = st.nextToken();
			try {
	   			tmp = st.nextToken();	   
			}catch(Exception ex){
				// Need to process string with no angle bracket.
				return fullEmailName;
			}
			st = new StringTokenizer(tmp, ">");
   			emailAddress = st.nextToken();   
			return emailAddress;   		
	}
	/**
	 * Returns the header or dubject given to this
	 * message.
	 */
   @Override
   public String getSubject() {
   	return _subject;
   }
    
   public void setSubject(String subject) {
   	_subject = subject;
   }
    
   public String getTO() {
   	return _to;
   }
   
   public void setTO(String to) {
   	_to = to;
   }
    
   public void setFrom(String from) {
   	_from = from;
   }

   public String getCC() {
   	return _cc;
   }
   
   public void setCC( String cc) {
   	_cc = cc;
   }
   
   public String getBCC() {
   	return _bcc;
   }
   
   public void setBCC( String bcc) {
   	_bcc = bcc;
   }
   
   /**
    * Returns this objects text, reading it from the text file
    * when it is not loaded yet.
    */
	public String getText(CTConnection connection) {
       	// The text is loaded once and cached. Later calls return the cached text even if the file
       	// changes, and setText replaces it.
       	if(_text == null) {
        		_text = CTProgramUtil.readTextFromFile(
        										_textFileName, 
        								   	connection, _loginName, 
        								   	101, 
        								   	null );
    	}
    	return _text;
	}
     
	/* Sets this object's text.
	 */
	@Override
	public void setText(String text)
	{
		_text = text;
	}
    
   private void writeObject(ObjectOutputStream out) throws IOException {
   	out.defaultWriteObject(); 
   }
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
   	in.defaultReadObject();
   }

   /**
    * Convert a date string to a real date data format. The date string is
    * the date format used in Java.
    * Mon Feb 26 05:01:16 PST 2001
    */
   public static Date convertDateString(String dateStr) {
      Calendar rightNow      = Calendar.getInstance();
	String[] months = {
							"Jan", "Feb", "Mar", "Apr",
							"May", "Jun", "Jul", "Aug",
							"Sep", "Oct", "Nov", "Dec" };  
   		// Expects the form produced by Date.toString(), e.g. "Mon Feb 26 05:01:16 PST 2001". The
   		// day name and zone are skipped, so the time is read in the default time zone.
   		StringTokenizer st = new StringTokenizer(dateStr);
   		// Skip the day of the week.
   		st.nextToken();
   		int month = 0;
   		String monthStr = st.nextToken();
   		// A month name not in the table leaves month at 0, which is January. Calendar months are
   		// 0-based, so "Feb" gives 1.
   		for(int index = 0; index < 12; index++) {
   			if( monthStr.compareTo(months[index]) == 0 ) {
   				month = index;
   				break;
   			}
   		}
   		
   		int date = Integer.parseInt(st.nextToken());
   		StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
   		int hour = Integer.parseInt(st2.nextToken());
   		int minutes = Integer.parseInt(st2.nextToken());
   		int seconds = Integer.parseInt(st2.nextToken());
   		// Skip the time zone.
   		st.nextToken();
   		int year = Integer.parseInt(st.nextToken());
   		rightNow.set(year, month, date, hour, minutes, seconds);
   		return rightNow.getTime();   	
   }
   
   /*-----------------------------------------------
		 * MEMBERS FOR INTERFACE CTSocketObject
		 *-----------------------------------------------*/

   @Override
   public void saveFile(
   										CTFile messageFile,
                                        CTUser user) throws IOException {
   	// Milliseconds are dropped, and the seconds value must fit in an int for the reading
   	// constructor to restore it.
   	int temp = (int)(_date.getTime()/1000);
   	messageFile.writeInt(temp);
   	messageFile.writeInt(_statusType);
   	messageFile.writeInt(_msgType);
   	byte[] byteArray = new byte[MAX_FROM_LENGTH];
   	CTUtil.convertToBytes(_from,byteArray, MAX_FROM_LENGTH);
   	messageFile.write(byteArray, MAX_FROM_LENGTH);
   	byteArray = new byte[MAX_SUBJECT_LENGTH];
   	CTUtil.convertToBytes(_subject,byteArray, MAX_SUBJECT_LENGTH);
   	messageFile.write(byteArray, MAX_SUBJECT_LENGTH);
   	byteArray = new byte[MAX_TO_LENGTH];
   	CTUtil.convertToBytes(_to,byteArray, MAX_TO_LENGTH);
   	messageFile.write(byteArray, MAX_TO_LENGTH);
   	byteArray = new byte[MAX_TO_LENGTH];
   	CTUtil.convertToBytes(_cc,byteArray, MAX_TO_LENGTH);
   	messageFile.write(byteArray, MAX_TO_LENGTH);
   	byteArray = new byte[MAX_TO_LENGTH];
   	CTUtil.convertToBytes(_bcc,byteArray, MAX_TO_LENGTH);
   	messageFile.write(byteArray, MAX_TO_LENGTH);
   	byteArray = new byte[MAX_FILENAME_LENGTH];
   	CTUtil.convertToBytes(_textFileName,byteArray, MAX_FILENAME_LENGTH);
   	messageFile.write(byteArray, MAX_FILENAME_LENGTH);
   	byteArray = new byte[MAX_FILENAME_LENGTH];
   	CTUtil.convertToBytes(_voiceFile,byteArray, MAX_FILENAME_LENGTH);
   	messageFile.write(byteArray, MAX_FILENAME_LENGTH);
   	byteArray = new byte[MAX_FILENAME_LENGTH];
   	CTUtil.convertToBytes(_faxFile,byteArray, MAX_FILENAME_LENGTH);
   	messageFile.write(byteArray, MAX_FILENAME_LENGTH);
   	// Content type, owner, _reserved and _sizeOfMimeFile are always written, so the record has the
   	// layout the reading constructor expects for version 5 and later. The fixed string blocks
   	// alone take 1768 bytes, plus 256 per attachment.
   	messageFile.writeInt(_contentType);
   	byteArray = new byte[100];
   	CTUtil.convertToBytes(_owner, byteArray, 100);
   	messageFile.write(byteArray, 100);	
   	messageFile.writeInt(_reserved);
   	messageFile.writeInt(_sizeOfMimeFile);
   	int numberOfAttachment = getNumberOfAttachments();
   	messageFile.writeInt(numberOfAttachment);
   	int i;
   	for(i = 0; i < getNumberOfAttachments(); i++) {
   		String attachment = getNthAttachment(i);
    	byteArray = new byte[MAX_ATTACHMENT_LENGTH];
   		CTUtil.convertToBytes(attachment, byteArray, MAX_ATTACHMENT_LENGTH);
   		messageFile.write(byteArray, MAX_ATTACHMENT_LENGTH);
   	}
   }
   
   /*
    * This method is used by sending the attachment. User just needs to populate all the 
    * attachment files. This method will send these attachments.
    */
   public void sendAttachments(CTFile messageFile, CTUser user) throws IOException {
   	int numberOfAttachment = getNumberOfAttachments();
   	messageFile.writeInt(numberOfAttachment);
	byte[] data = new byte[1024]; 
   	int i;
   	for(i = 0; i < getNumberOfAttachments(); i++) {
   		String attachment = getNthAttachment(i);

		// Only the extracted file name is sent. The full stored path is used just to open the
		// local file.
		String filename =  CTUtil.ExtractAttachFileName(attachment);
		RandomAccessFile file = null;
		// This name block is MAX_FILENAME_LENGTH wide, while receiveAttachments reads
		// MAX_ATTACHMENT_LENGTH. Both are 256 and must stay equal.
		byte[] byteArray = new byte[MAX_FILENAME_LENGTH];
		CTUtil.convertToBytes(filename, byteArray, MAX_FILENAME_LENGTH);
		messageFile.write(byteArray, MAX_FILENAME_LENGTH);
		file = new RandomAccessFile(attachment, "r");
		// Write the file length and contents.
		if(file != null) {
	    	// The length goes before the content so the receiver knows how many bytes belong to
	    	// this attachment. It is sent as an int.
	    	messageFile.writeInt((int)file.length());
			int length = 0;
			while((length = file.read(data)) > 0) {
				messageFile.write(data, length);
			}
			file.close();
		} // End of if(file)
	}
} // End of sendAttachments

   /* backupFiles - backs up the text, voice, fax and attachment
    * files of this message into the messages directory.
    */
   @Override
   public void backupFiles(
   									CTFile messageFile,
   									CTUser user,
   									String directory,
   									CTConnection connection) throws IOException {	   	
	   // Back up the text, voice and fax files.
	   CTUtil.backupDataFile(
	   								user.getLoginName(),
	   								_textFileName, 
				                    				connection,
	                          					CTMessageObject.CTCONTENT_TYPE_RTF,
	   									   		null,
	   			    				directory+"/messages");
	   CTUtil.backupDataFile(
	   								user.getLoginName(),
	   								_voiceFile, 
				                    				connection,
	                          					CTMessageObject.CTCONTENT_TYPE_RTF,
	   									   		null,
	   			    				directory+"/messages");
	   CTUtil.backupDataFile(
	   								user.getLoginName(),
	   								_faxFile, 
				                    				connection,
	                          					CTMessageObject.CTCONTENT_TYPE_RTF,
	   									   		null,
	   			    				directory+"/messages");
	   int index;
	   // Attachments are backed up by their extracted file names into the same directory/messages
	   // target as the text, voice and fax files.
	   for(index = 0; index < getNumberOfAttachments(); index++) {
		 	String attachment = getNthAttachment(index);
		 	String filename =      CTUtil.ExtractAttachFileName(attachment);
		 	CTUtil.backupDataFile(
		 								user.getLoginName(),
		 								filename, 
		 	    							connection,
		               					CTMessageObject.CTCONTENT_TYPE_RTF,
		 										null,
		  			     				directory+"/messages"); 
	   } // End of for(index)
   } // End of backupfiles
   
} /* End of class message object */
