/*
 * Represents one forum message: author, topic, login name, date, status, id, parent id, nesting
 * level and a list of attachment names, plus text, voice and fax file names. A message can be
 * built from values, copied from another message, or read from a fixed-width binary record through
 * a CTFile. saveFile writes that record with the same fields in the same order, so the reading
 * constructor and saveFile must always change together. The object also hands itself out as
 * drag-and-drop data under one flavor. It prints itself page by page: print sets up fonts and
 * metrics, and printObject lays out a header on page 0 and then word-wrapped body text from _text,
 * driven by nextStringToPrint through the shared _index cursor.
 */
package cylara.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class CTForumObject extends CTFolderObject implements Transferable, Serializable, Printable
{ 
  /**
   * Flavor whose representation class is this class; getTransferData answers it with the message
   * object itself.
   */
  public static final java.awt.datatransfer.DataFlavor FORUM_INFO_FLAVOR = 
                                     new java.awt.datatransfer.DataFlavor(CTForumObject.class,
                                     "Personal Information");  

  /**
   * Static array returned as-is by getTransferDataFlavors, so every instance reports the same
   * single flavor.
   */
  static java.awt.datatransfer.DataFlavor[] flavors = { FORUM_INFO_FLAVOR };

  protected Date _date = null;
  protected String _author = null;
  protected String _topic = null;
  protected String _loginName = null;
  /**
   * Raw status value as stored in the record; setStatus keeps it equal to _statusType.
   */
  protected int    _status = 0;
  protected String _voiceFileName;
  protected String _faxFileName;
  protected Vector _attachmentList;
  protected int    _type = 0;
  protected int    _id = 0;
  protected int    _parentId = 0;
  protected int    _level = 0;

  /**
   * Byte widths of the fixed-size text fields in the record. The reader and saveFile both use
   * them, so changing a width makes existing files unreadable at the correct offsets.
   */
  public final int MAX_DATE_LENGTH = 50;
  public final int MAX_ATTACHMENT_LENGTH = 100;
  public final int MAX_AUTHOR_LENGTH = 100;
  public final int MAX_TOPIC_LENGTH= 200;
  public final int MAX_LOGINNAME_LENGTH = 100;
  public final int MAX_FILENAME_LENGTH = 256;
  
  public static final int MSG_STATUS_NEW = 1;
  public static final int MSG_STATUS_OLD = 2;

  /**
   * Starts as new with marker "N"; setStatus keeps _statusType, _status and _statusStr in step.
   */
  public int     _statusType = MSG_STATUS_NEW;
  protected String _statusStr = new String("N");

  /**
   * The attachment list starts empty; the file names, type and id keep their field defaults.
   */
  public CTForumObject(String author,
                       String topic,
                       String loginName,
                       Date date,
                       CTConnection connection,
                       int parentId,
                       int level)
  {
    super(23, connection, loginName);
    _date = date;
    _author = author;
    _topic = topic;
    _loginName = loginName;
    _attachmentList = new Vector(1,1);
    _parentId = parentId;
    _level = level;
  }

  /**
   * Blank message stamped with the current time. Note that _loginName is set to an empty string
   * here, not to the loginName handed to the superclass.
   */
  public CTForumObject(CTConnection connection, String loginName)
  {
    super(23, connection, loginName);
    _author = new String("");
    _topic = new String("");
    _loginName = new String("");
    _attachmentList = new Vector(1,1);    
    _date = new Date();
    _parentId = 0;
    _level = 0;
  }
  
  /**
   * Strings and the date are shared by reference with RHS, while the attachment list is rebuilt
   * below.
   */
  public CTForumObject(CTForumObject RHS, CTConnection connection, String loginName)
  {
    super(23, connection, loginName);
    _author = RHS._author;
    _loginName = RHS._loginName;
    _topic = RHS._topic;
    _date = RHS._date;
    _attachmentList = RHS._attachmentList;
    _parentId = RHS._parentId;
    _level = RHS._level;
    _textFileName = RHS._textFileName;
    _voiceFileName = RHS._voiceFileName;
    _faxFileName = RHS._faxFileName;
    _type = RHS._type;
    _id = RHS._id;
    _status = RHS._status;
    _statusType = RHS._statusType;
    _statusStr = RHS._statusStr;

    // A fresh Vector filled with the same attachment strings lets attachments be added to or
    // removed from the copy without touching RHS's list.
    _attachmentList = new Vector(1,1);
    for (int index=0;index<RHS.getNumberOfAttachments();index++)
    {
      _attachmentList.add(RHS.getNthAttachment(index));
    }
  }
  
  /**
   * @return      attachment by index
   */
  public String getNthAttachment(int i)
  {
    // Vector.elementAt throws ArrayIndexOutOfBoundsException for i outside
    // 0..getNumberOfAttachments()-1.
    return (String)_attachmentList.elementAt(i);
  }
  /**
   * removes the attachment from the attachment list of a message.
   */
  public void removeAttachment(String attachment)
  {
    // Removes only the first entry equal to attachment by equals; nothing changes if it is absent.
    _attachmentList.removeElement(attachment);
  }
  /**
   * adds a attachment.
   */
  public void addAttachment(String attachment)
  {
    // Duplicates are not checked, so the same name can appear twice and will be saved twice.
    _attachmentList.addElement(attachment);
  }
  public void setId(int id)
  {
    _id = id;
  }
  public int getId()
  {
    return _id;
  }
  public int getParentId()
  {
    return _parentId;
  }
  public void clearAttachments()
  {
    _attachmentList.removeAllElements();
  }
  public void setStatus(int statusType)
  {
    // Any value other than MSG_STATUS_NEW, such as MSG_STATUS_OLD or 0, gives an empty marker;
    // only new messages show "N".
    _statusType = statusType;
    _status = statusType;
    if (_statusType == MSG_STATUS_NEW)
      _statusStr = new String("N");
    else
      _statusStr = new String("");      
  }
  public String getStatus()
  {
    return _statusStr;
  }

  /**
   * reads the message from a file
   */
  public CTForumObject(CTFile file, CTConnection connection, String loginName) throws IOException
  {
    super(23, connection, loginName);

    int temp;
    byte [] byteArray;
    String attachment;
    int numberOfAttachment;

    _attachmentList = new Vector(1,1);

    // Record order: date as int seconds, status, author (100 bytes), topic (200), text, voice and
    // fax file names (256 each), login name (100), then type, id, parent id, level, the attachment
    // count, and 100 bytes for each attachment.
    temp = file.readInt();
    // Widening to long before multiplying avoids int overflow: a stored value of 1,000,000,000
    // seconds times 1000 is 10^12 milliseconds, far above the int limit.
    long ltemp = temp;
    ltemp *= 1000;
    _date = new Date(ltemp);
    
    _status = file.readInt();
    byteArray = new byte[MAX_AUTHOR_LENGTH];
    file.read(byteArray);
    // Bytes are decoded with the platform default charset; trim then strips leading and trailing
    // characters up to space, including zero-byte padding.
    _author = new String(byteArray);
    _author = _author.trim();
    
    byteArray = new byte[MAX_TOPIC_LENGTH];
    file.read(byteArray);
    _topic = new String(byteArray);
    _topic = _topic.trim();
    
    byteArray = new byte[MAX_FILENAME_LENGTH];
    file.read(byteArray);
    _textFileName = new String(byteArray);
    _textFileName = _textFileName.trim();
    
    byteArray = new byte[MAX_FILENAME_LENGTH];
    file.read(byteArray);
    _voiceFileName = new String(byteArray);
    _voiceFileName = _voiceFileName.trim();
    
    byteArray = new byte[MAX_FILENAME_LENGTH];
    file.read(byteArray);
    _faxFileName = new String(byteArray);
    _faxFileName = _faxFileName.trim();

    byteArray = new byte[MAX_LOGINNAME_LENGTH];
    file.read(byteArray);
    _loginName = new String(byteArray);
    _loginName = _loginName.trim();

    _type = file.readInt();
    _id = file.readInt();
    _parentId = file.readInt();
    _level = file.readInt();

    numberOfAttachment = file.readInt();

    for (int i=0;i<numberOfAttachment;i++)
    {
      byteArray = new byte[MAX_ATTACHMENT_LENGTH];
      file.read(byteArray);
      attachment = new String(byteArray);
      attachment = attachment.trim();
      // addAttachment appends, so attachments keep their file order.
      addAttachment(attachment);
    }
    // Normalises the stored status: anything other than MSG_STATUS_OLD, such as 0, becomes
    // MSG_STATUS_NEW, and this also rewrites _status.
    setStatus(_status == MSG_STATUS_OLD ? MSG_STATUS_OLD : MSG_STATUS_NEW);
  }

  @Override
  public Date getDate()
  {
    return _date;
  }
  public void setDate(Date date)
  {
    _date = date;
  }
  @Override
  public String getDateString()
  {
    // get the date in correct order to display
    Calendar now = Calendar.getInstance();
    // Calendar.MONTH is 0-based, so it indexes this table directly (0 gives "Jan").
    String months[] = {"Jan", "Feb", "Mar", "Apr",
		       "May", "Jun", "Jul", "Aug",
		       "Sep", "Oct", "Nov", "Dec"};
    now.setTime(_date);
    // Day, minute, hour and second are each left-padded to two digits, e.g. 7 becomes "07". The
    // result reads month, day, year, then a 24-hour time in the default time zone.
    String day = new String(String.valueOf(now.get(Calendar.DATE)));
    if (day.length()<2)
      day = "0"+day;
    
    String minute = new String(String.valueOf(now.get(Calendar.MINUTE)));
    if (minute.length()<2)
      minute = "0"+minute;

    String hour = new String(String.valueOf(now.get(Calendar.HOUR_OF_DAY)));
    if (hour.length()<2)
      hour = "0"+hour;

    String second = new String(String.valueOf(now.get(Calendar.SECOND)));
    if (second.length()<2)
      second = "0"+second;

    return new String(months[now.get(Calendar.MONTH)] + " " + day + " " +
      now.get(Calendar.YEAR) + " " +  hour + ":" + minute + ":" + second);
  }

  /**
   * returns true if there are attachments
   */
  public boolean IsAttachment()
  {
    if (_attachmentList.size()>0)
      return true;
    else
      return false;
  }
  
  /**
   * returns the author info
   * @return     author
   * @exception  null if not set
   */
  public String getAuthor()
  {    
    return _author;
  }
  /**
   * returns the topic
   * @return     topic
   * @exception  null if not set
   */
  public String getTopic()
  {
    return _topic;
  }
  /**
   * returns the loginName where the file belongs to
   * @return     loginName
   * @exception  null if not set
   */
  public String getLoginName()
  {
    return _loginName;
  }
  /**
   * sets the author name
   * @param       author
   */
  public void setAuthor(String author)
  {
    _author = author;
  }
  /**
   * sets the topic
   * @param       topic
   */
  public void setTopic(String topic)
  {
    _topic = topic;
  }
  /**
   * sets the loginName
   * @param       loginName
   */
  public void setLoginName(String loginName)
  {
    _loginName = loginName;
  }
  /**
   * returns the number of attachments
   * 
   * @return      number
   */
  public int getNumberOfAttachments()
  {
    return _attachmentList.size();
  }
  /**
   * returns the attachment list. the entries are sep. by ';'
   * 
   * @return      attachment string
   */
  public String getAttachments()
  {
    // Every entry is followed by ';', including the last: attachments a and b give "a;b;", and no
    // attachments give "".
    String tmp = new String("");
    String attachment;
    
    for (int i=0;i<getNumberOfAttachments();i++)
    {
      attachment = getNthAttachment(i); 
      tmp = tmp + attachment + ";";
    }
    return tmp;
  }
     
  public int getLevel()
  {
    return _level;
  }

  /**
   * saves the forummsg as message file
   */
  @Override
  public void saveFile(CTFile file, CTUser user) throws IOException
  {
    int temp;
    byte [] byteArray;
    String attachment;
    int numberOfAttachment;
    
    // Stored as whole seconds in an int, so milliseconds are dropped and a save-then-read round
    // trip loses them.
    temp = (int)(_date.getTime()/1000);
    file.writeInt(temp);
    file.writeInt(_status);
    
    // Field order and widths here must match the reading constructor exactly.
    byteArray = new byte[MAX_AUTHOR_LENGTH];
    CTUtil.convertToBytes(_author, byteArray, MAX_AUTHOR_LENGTH);
    file.write(byteArray, MAX_AUTHOR_LENGTH);
    
    byteArray = new byte[MAX_TOPIC_LENGTH];
    CTUtil.convertToBytes(_topic, byteArray, MAX_TOPIC_LENGTH);
    file.write(byteArray, MAX_TOPIC_LENGTH);
    
    byteArray = new byte[MAX_FILENAME_LENGTH];
    CTUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
    file.write(byteArray, MAX_FILENAME_LENGTH);
    
    byteArray = new byte[MAX_FILENAME_LENGTH];
    CTUtil.convertToBytes(_voiceFileName, byteArray, MAX_FILENAME_LENGTH);
    file.write(byteArray, MAX_FILENAME_LENGTH);
    
    byteArray = new byte[MAX_FILENAME_LENGTH];
    CTUtil.convertToBytes(_faxFileName, byteArray, MAX_FILENAME_LENGTH);
    file.write(byteArray, MAX_FILENAME_LENGTH);
    
    byteArray = new byte[MAX_LOGINNAME_LENGTH];
    CTUtil.convertToBytes(_loginName, byteArray, MAX_LOGINNAME_LENGTH);
    file.write(byteArray, MAX_LOGINNAME_LENGTH);

    file.writeInt(_type);
    file.writeInt(_id);
    file.writeInt(_parentId);
    file.writeInt(_level);

    numberOfAttachment = getNumberOfAttachments();
    // The count is written before the entries because the reader needs it to know how many
    // 100-byte attachment fields follow.
    file.writeInt(numberOfAttachment);    

    for (int i=0;i<getNumberOfAttachments();i++)
    {
      attachment = getNthAttachment(i); 
      byteArray = new byte[MAX_ATTACHMENT_LENGTH];
      CTUtil.convertToBytes(attachment, byteArray, MAX_ATTACHMENT_LENGTH);
      file.write(byteArray, MAX_ATTACHMENT_LENGTH);
    }
  }
  /***************************** implements Transferable ********************************/
  public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor df)
  {
    return df.equals(FORUM_INFO_FLAVOR);
  }
  public Object getTransferData(java.awt.datatransfer.DataFlavor df)
                             throws java.awt.datatransfer.UnsupportedFlavorException, 
                             java.io.IOException
  {
    // Returns the live object rather than a copy, so a drop target works on this same message.
    if (df.equals(FORUM_INFO_FLAVOR))
      return this;
    else
      throw new java.awt.datatransfer.UnsupportedFlavorException(df);
  }
  public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors()
  {
    return flavors;
  }
  /********************************** Serializable ************************************/
  private void writeObject(java.io.ObjectOutputStream out) throws IOException
  {
    // Default serialization writes the non-static fields of this class.
    out.defaultWriteObject();
  }
  private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
  }
  /********************************** Printable ************************************/
  public int print(Graphics g, PageFormat pageFormat, int pageIndex)
  {
    // Fonts are rebuilt on every call and kept in fields, because printObject and printString draw
    // with them afterwards.
    Graphics2D g2d = (Graphics2D)g;
    _plainFont = new Font("Arial", Font.PLAIN, 8);
    _headerFont = new Font("Arial", Font.BOLD, 10);
     
    // Page geometry is cast to int pixels, dropping fractions.
    int pageImgHeight = (int)pageFormat.getImageableHeight();
    int pageImgWidth = (int)pageFormat.getImageableWidth();
    int pageHeight = (int)pageFormat.getHeight();
    
    // Moving the origin to the imageable corner lets printObject treat 0,0 as the top-left of the
    // printable area.
    g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

    g2d.setFont(_plainFont);
    g2d.setColor(Color.black);     
    
    RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    
    // Line height and width come from the 8-point plain font, even for header lines drawn in the
    // bold font. The width of 'C' serves both as the left margin and as the unit for characters
    // per line.
    FontMetrics fm = g2d. getFontMetrics(_plainFont);
    int charHeight = fm.getHeight();
    int charWidth = fm.charWidth('C');
    
    g2d.setRenderingHints(hints);
    
    return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
  }
  public Font _plainFont;
  public Font _headerFont;
  
  /**
   * Position in _text of the next character to wrap; printObject resets it to 0 and
   * nextStringToPrint advances it.
   */
  private int _index;
  
  /**
   * Returns the next printed line of at most numberOfCharacters from _text and moves _index past
   * it. For "hello world foo" with width 8, the first call cuts "hello wo" back to "hello" (_index
   * 5), and the next cuts " world f" back to " world" (_index 11).
   */
  private String nextStringToPrint(int numberOfCharacters)
  {
    // A negative cursor yields an empty line without touching _index.
    if (_index < 0)
      return new String("");
      
    String holdString;
      
    // Near the end, the remainder is taken, so the last chunk may be shorter than the width.
    if ((_index + numberOfCharacters) > _text.length())
    {
      holdString = _text.substring(_index);
    }
    else
    {
      holdString = _text.substring(_index, _index + numberOfCharacters);
    }
    // check if a linefeed is within the string
    int linefeedIndex = holdString.indexOf('\n');
    // A newline ends the line early; the +1 below consumes the newline so it is never drawn.
    if (linefeedIndex >= 0)
    {
      holdString = holdString.substring(0,linefeedIndex);
      // increment the index with number of characters to next line feed plus 1
      _index += holdString.length() + 1;
    }
    else
    {
      // A full-width chunk whose last character is not a space would split a word, so it is cut
      // back to the last space.
      if ((holdString.length() == numberOfCharacters) && 
           (holdString.charAt(numberOfCharacters-1) != ' '))
      {
        // we did not reach the end of the string. Find the last space
        for (int i=numberOfCharacters-1; i>0;i--)
        {
          if (holdString.charAt(i) == ' ')
          {
            holdString = _text.substring(_index, _index + i);
            break;
          }
        }
        // increment the index
        _index += holdString.length();
        return holdString;
      }
      else
      {      
        // no more characters needed, set index behind the string
        _index += holdString.length();        
      }
    }
    return holdString;
  }

  /**
   * Draws text in plain chunks of numberOfCharacters, with no word wrapping, one line per chunk.
   * It returns the baseline of the last line, or y unchanged for empty text.
   */
  private int printString(Graphics2D g, String text, int charWidth,
    int y, int charHeight, int numberOfCharacters,
    Color background, Color foreground, Font font)
  { 
    int index = 0;
    
    while (index < text.length())
    {
      String holdString;
      
      if ((index + numberOfCharacters) > text.length())
      {
        holdString = text.substring(index);
      }
      else
      {
        holdString = text.substring(index, index + numberOfCharacters);
      }
      index += holdString.length();
      // y advances before drawing, so each chunk sits one line below the previous baseline and the
      // returned y is the last line drawn.
      y += charHeight;      
      g.setFont(font);
      g.setColor(foreground);
      g.setBackground(background);
   
      g.drawString(holdString, charWidth, y);      
    }
    return y;
  }
  /**
   * Header height measured when page 0 is laid out and reused on later pages. Page 0 must
   * therefore be printed through this object before later pages, or they reserve stale or zero
   * header space.
   */
  private int _headerHeight = 0;
    
  public int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight,
                         int pageImgWidth, int charWidth)
  {
    // y is the global last printed row.
    int y = 0;
    // yp = page relative last printed row (0..n)
    int yp = charHeight;
    int yh = charHeight;
    int pitop = (pageImgHeight - yh - charHeight) * pageIndex; 
    int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);
    
    // Characters per line, e.g. width 468 and charWidth 6 give 78.
    int numberOfCharacters = pageImgWidth / charWidth;

    boolean modified = false;
    
    if (pageIndex == 0)
    {      
      g.setColor(Color.red);
      // Red band behind the first header line, where the author is drawn in white bold.
      g.fill3DRect(charWidth, 0 + 2, 400, charHeight, false);

      y = printString(g, "author:    " + _author, charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white, _headerFont);
      y = printString(g, "topic: " + _topic, charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
      y = printString(g, "date:    "+_date.toString(), charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
     
      if (getNumberOfAttachments()>0)
      {
        y = printString(g, "Attachments:     ", charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
    
        for (int i=0;i<getNumberOfAttachments();i++)
        {
          // Only the file-name part after the last "/" is shown for each attachment, indented by
          // five spaces.
          y = printString(g, "     "+CTUtil.ExtractFileName(getNthAttachment(i),"/"), charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
        }
      }
      // the first page always exists
      modified = true;
      // For example, author, topic, date and one attachment heading at line height 10 leave
      // _headerHeight at 40.
      _headerHeight = y;
    }
    // add header height to reserve buffer        
    yp += _headerHeight;
    
    String holdString;
    // Starting from the beginning keeps line breaks identical on every page, because skipped rows
    // are wrapped the same way as drawn ones.
    _index = 0;

    if (_text != null)
    {
      while (_index < _text.length())
      {
        // Reaching the page bottom with text left means this page is full and more pages follow.
        if (yp >= pibot)
        { 
          return Printable.PAGE_EXISTS;
        }              
        else
        if (yp < pitop)
        {
          holdString = nextStringToPrint(numberOfCharacters);
          yp += charHeight;
          continue;
        }
        // On later pages, the first drawn line gets an extra yh gap as a top margin; page 0
        // already set modified, so body lines follow the header directly.
        if (!modified)
        {
          y += yh + charHeight;
        }
        else
        {
          y += charHeight;
        }
        modified = true;    
        
        holdString = nextStringToPrint(numberOfCharacters);

        if (holdString.length()>0)
          g.drawString(holdString, charWidth, y);
        
        yp += charHeight;
      }
    }
    // A page index past the end of the text draws nothing and returns NO_SUCH_PAGE, which ends the
    // print job; page 0 always exists.
    if (modified)
      return Printable.PAGE_EXISTS;
    else
      return Printable.NO_SUCH_PAGE;      
  }
}
