/*
 * Holds a user's outgoing-mail settings and moves them to and from a fixed-width binary record,
 * through CTFile, in the file outmail.cfg. The settings are the SMTP host, return address,
 * signature, a text file name, collection and notification flags, options for unknown senders, and
 * four page addresses. read takes the version number stored at the front of the record and reads
 * only the sections that version includes, so older records leave later fields at whatever this
 * object already held. saveFile always writes the full version 7 layout in the same field order,
 * so each save upgrades an older record. ProcessOldFile loads only the first four text fields from
 * the older OutmailConfig.img record. All file methods get the login name, server connection and
 * frame from shared CTProcess state, and report failures only to standard error.
 */
package cylara.ui;

import cylara.common.CTFile;
import cylara.common.CTUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class CTOutmailConfig
{
  protected String	_smtpHostName;
  protected String	_returnAddress;
  protected String	_signature;
  protected boolean	_manualEmailCollection;
  protected int	_connectionTimeInterval;
  protected boolean	_audioNotification;
  /**
   * Path of a text file that removeTextFile deletes; read and ProcessOldFile set it to empty
   * before reading, so a failure part way through leaves it empty rather than null.
   */
  protected String	_textFileName;
  protected String	_text;
  private int	_index;

  /**
   * These values equal the widths of the fixed fields, but read and saveFile use literal widths,
   * so changing a constant alone does not change the record layout.
   */
  public final int MAX_SMTP_HOST_LENGTH = 100;
  public final int MAX_RETURN_ADDRESS_LENGTH = 100;
  public final int MAX_SIGNATURE_LENGTH = 500;
  public final int MAX_FILENAME_LENGTH = 500;
  public final int MAX_BLOCKSPAM_REPLYMSG_LENGTH = 500;
  public final int MAX_NAME_LENGTH = 100;

  public String _homePage;
  public String _newsPage;
  public String _sportsPage;
  public String _financePage;

  public boolean	_blockUnknownEmail;
  public String _unknownMailFolder;
  public String _replyMsg;
  public boolean _replyUnknownEmail;


  /**
   * Manual collection starts on, the interval at 10 and audio off, and the four pages get built-in
   * defaults; the block and reply flags stay false and the unknown-mail folder stays null.
   */
  public CTOutmailConfig(String smtpHostName, String returnAddress, String signature, String replyMsg)
  {
    _manualEmailCollection = true;
    _connectionTimeInterval = 10;
    _audioNotification = false;
    _textFileName = null;
    _smtpHostName = smtpHostName;
    _returnAddress = returnAddress;
    _signature = signature;
    _replyMsg = replyMsg;
    _homePage = new String("http://www.vendor.example/products.html");
    _newsPage = new String("http://www.cnn.com");
    _sportsPage = new String("http://www.si.com");
    _financePage = new String("http://www.cnnfn.com");
  }

  /**
   * Uses the same defaults as the four-argument constructor, but host, return address, signature
   * and reply message start as empty strings.
   */
  public CTOutmailConfig()
  {
    _manualEmailCollection = true;
    _connectionTimeInterval = 10;
    _audioNotification = false;
    _textFileName = null;
    _smtpHostName = new String("");
    _returnAddress = new String("");
    _signature = new String("");
    _replyMsg = new String("");
    _homePage = new String("http://www.vendor.example/products.html");
    _newsPage = new String("http://www.cnn.com");
    _sportsPage = new String("http://www.si.com");
    _financePage = new String("http://www.cnnfn.com");
  }

  /**
   * Copies every setting from RHS except _textFileName, which is left null; the copy shares RHS's
   * String references, which is harmless because String is immutable.
   */
  public CTOutmailConfig(CTOutmailConfig RHS)
  {
    _manualEmailCollection = RHS._manualEmailCollection;
    _connectionTimeInterval = RHS._connectionTimeInterval;
    _audioNotification = RHS._audioNotification;
    _textFileName = null;
    _smtpHostName = RHS._smtpHostName;
    _returnAddress = RHS._returnAddress;
    _signature = RHS._signature;
    _replyMsg = RHS._replyMsg;
    _homePage = RHS._homePage;
    _newsPage = RHS._newsPage;
    _sportsPage = RHS._sportsPage;
    _financePage = RHS._financePage;
    _blockUnknownEmail = RHS._blockUnknownEmail;
    _unknownMailFolder = RHS._unknownMailFolder;
    _replyUnknownEmail = RHS._replyUnknownEmail;
  }

  public void ProcessOldFile()
  {
    CTFile	OutmailConfigFile;
    byte	Data[];
    int		returnValue = 1;


    // Nothing is read unless this process is a local client.
    if (!CTProcess._process._localClient)
    {
      return;
    }

    try
    {
              OutmailConfigFile =  new CTFile(5, 1, 1003, "OutmailConfig.img", "rw", 
                                  CTProcess._user.getLoginName(), 1024, CTProcess._keethaServerConnection,	returnValue, CTProcess._keethaFrame, null);
      if (OutmailConfigFile == null)
        return;
      if (returnValue <= 0)
        return;

      _textFileName = new String("");
      OutmailConfigFile.seek(0);
      OutmailConfigFile.readDouble();	// skip version info
      // Field widths here are 100 bytes for the host, 100 for the return address, and 500 each for
      // the signature and text file name; trim() strips padding bytes at or below U+0020, such as
      // NUL, from both ends.
      Data = new byte[100];
      OutmailConfigFile.read(Data);
      _smtpHostName = new String(Data);
      _smtpHostName = _smtpHostName.trim();
      Data = new byte[100];
      OutmailConfigFile.read(Data);
      _returnAddress = new String(Data);
      _returnAddress = _returnAddress.trim();

      Data = new byte[500];
      OutmailConfigFile.read(Data);
      _signature = new String(Data);
      _signature = _signature.trim();
      
      Data = new byte[500];
      OutmailConfigFile.read(Data);
      _textFileName = new String(Data);
      _textFileName =  _textFileName.trim();

      OutmailConfigFile.close(CTProcess._keethaFrame);
    }
    catch (Exception ee)
    {
      System.err.println("Error opening OutmailConfig file");
      System.err.println(ee);
    }
  }

  public void read()
  {
    CTFile	OutmailConfigFile;
    byte	Data[];
    int	Version, TempBoolean;
    int		returnValue = 1;


    try
    {
              OutmailConfigFile =  new CTFile(5, 1, 1003, "outmail.cfg", "rw", 
                                  CTProcess._user.getLoginName(), 1024, CTProcess._keethaServerConnection,	returnValue, CTProcess._keethaFrame, null);
      if (OutmailConfigFile == null)
        return;
      if (returnValue <= 0)
        return;

      _textFileName = new String("");
      OutmailConfigFile.seek(0);
      // Everything after the text file name is gated on this number; a version 2 record ends after
      // that field, leaving the remaining settings untouched.
      Version = OutmailConfigFile.readInt();
      Data = new byte[100];
      OutmailConfigFile.read(Data);
      _smtpHostName = new String(Data);
      _smtpHostName = _smtpHostName.trim();
      Data = new byte[100];
      OutmailConfigFile.read(Data);
      _returnAddress = new String(Data);
      _returnAddress = _returnAddress.trim();

      Data = new byte[500];
      OutmailConfigFile.read(Data);
      _signature = new String(Data);
      _signature = _signature.trim();
      
      Data = new byte[500];
      OutmailConfigFile.read(Data);
      _textFileName = new String(Data);
      _textFileName =  _textFileName.trim();

      // Version 3 adds three ints: the collection flag, the interval and the audio flag. Only a
      // stored 1 means true, so any other value, such as 2, reads as false.
      if (Version >= 3)
      {
              TempBoolean = OutmailConfigFile.readInt();
              if (TempBoolean == 1)
		_manualEmailCollection = true;
	      else
		_manualEmailCollection = false;

	      _connectionTimeInterval = OutmailConfigFile.readInt();
	      
              TempBoolean = OutmailConfigFile.readInt();
              if (TempBoolean == 1)
	        _audioNotification = true;
	      else
	        _audioNotification = false;
      }
      
      // An empty stored home page falls back to a built-in default, so callers never see a blank
      // home page from a version 4 or later record.
      if (Version >= 4)
      {
              Data = new byte[500];
              OutmailConfigFile.read(Data);
              _homePage = new String(Data);
              _homePage =  _homePage.trim();

              if (_homePage.length() == 0)
                _homePage =  new String("http://www.vendor.example");
      }
      
      // Version 5 adds the block flag and a 100-byte folder name.
      if (Version >= 5)
      {
          TempBoolean = OutmailConfigFile.readInt();
          if (TempBoolean == 1)
		_blockUnknownEmail = true;
	      else
		_blockUnknownEmail = false;
              
              Data = new byte[100];
              OutmailConfigFile.read(Data);
              _unknownMailFolder = new String(Data);
              _unknownMailFolder =  _unknownMailFolder.trim();
      }
      
      // Version 6 adds the reply flag and a 500-byte reply message.
      if (Version >= 6)
      {
          TempBoolean = OutmailConfigFile.readInt();
          if (TempBoolean == 1)
		_replyUnknownEmail = true;
	      else
		_replyUnknownEmail = false;
              
              Data = new byte[500];
              OutmailConfigFile.read(Data);
              _replyMsg = new String(Data);
              _replyMsg =  _replyMsg.trim();
      }
      // Version 7 adds three 500-byte pages, each replaced by its default when stored empty.
      if (Version >= 7)
      {
              Data = new byte[500];
              OutmailConfigFile.read(Data);
              _newsPage = new String(Data);
              _newsPage =  _newsPage.trim();

              if (_newsPage.length() == 0)
                _newsPage =  new String("http://www.cnn.com");

              Data = new byte[500];
              OutmailConfigFile.read(Data);
              _sportsPage = new String(Data);
              _sportsPage =  _sportsPage.trim();

              if (_sportsPage.length() == 0)
                _sportsPage =  new String("http://www.si.com");

              Data = new byte[500];
              OutmailConfigFile.read(Data);
              _financePage = new String(Data);
              _financePage =  _financePage.trim();

              if (_financePage.length() == 0)
                _financePage =  new String("http://www.cnnfn.com");
      }


      OutmailConfigFile.close(CTProcess._keethaFrame);
    }
    catch (Exception ee)
    {
      System.err.println("Error opening OutmailConfig file");
      System.err.println(ee);
    }
  }

  /**
   * Deletes the named file unless isMove is true or the name is null or empty. The boolean from
   * delete is ignored, so a missing file is passed over without notice, and a relative name
   * resolves against the working directory.
   */
  public void removeTextFile(boolean isMove)
  {
    if (isMove)
      return;
    if ((_textFileName == null) || (_textFileName.length() == 0))
      return;
    File	messageFile;

    messageFile = new File(_textFileName);
    messageFile.delete();
  }

  public boolean	isBlockUnknownEmail()
  {
    return _blockUnknownEmail;
  }

  public void	setBlockUnknownEmail(boolean manual)
  {
    _blockUnknownEmail = manual;
  }

  public boolean	isReplyUnknownEmail()
  {
    return _replyUnknownEmail;
  }

  public void	setReplyUnknownEmail(boolean manual)
  {
    _replyUnknownEmail = manual;
  }

  public String		getUnknownMailFolder()
  {
    return _unknownMailFolder;
  }

  public void setUnknownMailFolder(String unknownMailFolder)
  {
    _unknownMailFolder = unknownMailFolder;
  }

  public boolean	isManualEmailCollection()
  {
    return _manualEmailCollection;
  }

  public void	setManualEmailCollection(boolean manual)
  {
    _manualEmailCollection = manual;
  }

  public boolean	isAudioNotification()
  {
    return _audioNotification;
  }

  public void	setAudioNotification(boolean audio)
  {
    _audioNotification = audio;
  }

  public int	getConnectionTimeInterval()
  {
    return _connectionTimeInterval;
  }

  /**
   * No range check is made; the value goes to the record exactly as given.
   */
  public void setConnectionTimeInterval(int intervalMins)
  {
    _connectionTimeInterval = intervalMins;
  }

  public String		getSMTPHostName()
  {
    return _smtpHostName;
  }

  public void setSMTPHostName(String hostName)
  {
    _smtpHostName = hostName;
  }

  public String		getReturnAddress()
  {
    return _returnAddress;
  }

  public void setReturnAddress(String returnAddress)
  {
    _returnAddress = returnAddress;
  }

  public String		getSignature()
  {
    return _signature;
  }

  public void setSignature(String signature)
  {
    _signature = signature;
  }

  public String		getReplyMsg()
  {
    return _replyMsg;
  }

  public void setReplyMsg(String replyMsg)
  {
    _replyMsg = replyMsg;
  }

    /**
     * Parses the fixed token order of the format in the comment below. A missing token throws
     * NoSuchElementException and a non-numeric field throws NumberFormatException, and this method
     * catches neither.
     */
    public static Date convertDateString(String dateStr)
    {
        /* converts a date string like "Day Mon DD HH:MM:SS ZONE YYYY" */
        
        Calendar rightNow = Calendar.getInstance();
        String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", 
        "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        int date , month = 0 , year , hour , minutes , seconds;
        
        StringTokenizer st = new StringTokenizer(dateStr);
        System.out.println(dateStr);
        
        st.nextToken(); /* get rid of day string */
        /* now get the month */
        
        String monthStr  = st.nextToken();
        
        // Table indexes match Calendar's zero-based months, so "Mar" gives 2; a token not in the
        // table leaves month at 0, which parses as January.
        for(int index =  0; index < 12; index++)
        {
            if(monthStr.compareTo(months[index]) == 0)
            {
                month = index;
                break;
            }
        }
        
        // get the date
        
        date = Integer.parseInt(st.nextToken());
        
        // The time token splits on colons, so "14:30:15" gives hour 14, minutes 30 and seconds 15.
        StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
        
        hour = Integer.parseInt(st2.nextToken());
        minutes = Integer.parseInt(st2.nextToken());
        seconds = Integer.parseInt(st2.nextToken());
        
        // The zone token is discarded, so the fields are taken in the default time zone of the
        // Calendar from getInstance.
        st.nextToken(); /* time zone */
        
        year = Integer.parseInt(st.nextToken());
        
        System.out.println(year + " " + month + " " + date + " " + hour + " " + minutes + " " + seconds);
        
        // set does not clear MILLISECOND, so the returned time keeps the milliseconds of the
        // moment this method ran.
        rightNow.set(year, month, date , hour, minutes, seconds);
        
        return rightNow.getTime();
    }
    
    
  /**
   * Writes every field in the same order and width that read expects, so any change here needs a
   * matching change there.
   */
  public void saveFile(String directory)
  {
    CTFile	OutmailConfigFile;
    byte	Data[];
    int		returnValue = 1;


    try
    {
              OutmailConfigFile =  new CTFile(5, 1, 1003, "outmail.cfg", "rw", 
                                  CTProcess._user.getLoginName(), 1025, CTProcess._keethaServerConnection,	returnValue, CTProcess._keethaFrame, null);
      if (OutmailConfigFile == null)
        return;
      if (returnValue <= 0)
        return;

      OutmailConfigFile.seek(0);
      // Version 7 tells read to expect every section below. A new field is appended after the
      // finance page, with this number raised and a matching Version check added to read.
      OutmailConfigFile.writeInt(7);
      Data = new byte[100];
      // Each string goes into a buffer of exactly the width read uses for that field, for example
      // 100 bytes for the host.
      CTUtil.convertToBytes (_smtpHostName,Data,100 );
      OutmailConfigFile.write(Data, Data.length);
      
      Data = new byte[100];
      CTUtil.convertToBytes (_returnAddress,Data,100);
      OutmailConfigFile.write(Data, Data.length);
      
      Data = new byte[500];
      CTUtil.convertToBytes (_signature,Data,500);
      OutmailConfigFile.write(Data, Data.length);
      
      Data = new byte[500];
      CTUtil.convertToBytes (_textFileName,Data,500);
      OutmailConfigFile.write(Data, Data.length);
      
      // Booleans are written as 1 or 0 to match read's test for exactly 1.
      if (_manualEmailCollection)
	      OutmailConfigFile.writeInt(1);
      else
	      OutmailConfigFile.writeInt(0);

      OutmailConfigFile.writeInt(_connectionTimeInterval);
      
      if (_audioNotification)
	      OutmailConfigFile.writeInt(1);
      else
	      OutmailConfigFile.writeInt(0);
              
              
      // version 4 adds home page.
      
      Data = new byte[500];
      CTUtil.convertToBytes (_homePage,Data,500);
      OutmailConfigFile.write(Data, Data.length);
      
      // version 5 adds block spam options
      if (_blockUnknownEmail)
	      OutmailConfigFile.writeInt(1);
      else
	      OutmailConfigFile.writeInt(0);
              
      Data = new byte[100];
      CTUtil.convertToBytes (_unknownMailFolder,Data,100);
      OutmailConfigFile.write(Data, Data.length);
      
      // version 6 adds replyMsg options
      if (_replyUnknownEmail)
	      OutmailConfigFile.writeInt(1);
      else
	      OutmailConfigFile.writeInt(0);
      
      Data = new byte[500];
      CTUtil.convertToBytes (_replyMsg,Data,500);
      OutmailConfigFile.write(Data, Data.length);
      
      // version 7 adds other pages options
              
      Data = new byte[500];
      CTUtil.convertToBytes (_newsPage,Data,500);
      OutmailConfigFile.write(Data, Data.length);

      Data = new byte[500];
      CTUtil.convertToBytes (_sportsPage,Data,500);
      OutmailConfigFile.write(Data, Data.length);
              
      Data = new byte[500];
      CTUtil.convertToBytes (_financePage,Data,500);
      OutmailConfigFile.write(Data, Data.length);
      
      OutmailConfigFile.close(CTProcess._keethaFrame);
    }
    catch (Exception ee)
    {
      System.err.println("Error saving OutmailConfig file");
      System.err.println(ee);
    }
  }

}
