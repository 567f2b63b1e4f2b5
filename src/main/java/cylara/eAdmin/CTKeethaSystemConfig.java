/*
 * Holds the settings of one remote system as a folder object and acts as the client that queries
 * and commands that system. The settings are eight strings, stored as fixed-width byte fields. Two
 * channels are used. The shared _connection, set by makeConnection, carries RemotePkt requests for
 * users and system info. Most other operations open a fresh connection to _hostName on AppMgrPort,
 * send the int 1 and a command code, exchange data, then disconnect and release. Results land in
 * shared fields such as _alarmList, _logList, _callsList, _portStatus and _systemUp, while the
 * ports, users and COS folders are cached in static fields that the first caller loads.
 */
package cylara.eAdmin;

import cylara.common.CTCOS;
import cylara.common.CTConnection;
import cylara.common.CTEmailMgrConfig;
import cylara.common.CTFile;
import cylara.common.CTFolder;
import cylara.common.CTFolderObject;
import cylara.common.CTPortConfig;
import cylara.common.CTUser;
import cylara.common.CTUtil;
import cylara.common.RemotePkt;
import cylara.keethaadmin.CTAlarm;
import cylara.keethaadmin.CTCallPkt;
import cylara.keethaadmin.CTPortStatus;
import cylara.ui.CTProcess;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * Every constructor passes type code 9 to CTFolderObject, and every constructor creates fresh
 * alarm, log and port status containers, so these are never null after construction.
 */
public class CTKeethaSystemConfig extends CTFolderObject
{
  /**
   * These eight strings are the persisted record: saveFile writes them and the CTFile constructor
   * reads them back, in this order.
   */
  public String _keethaName;
  public String _hostName;
  public String _login;
  public String _password;
  public String _file;
  public String _url;
  public String _folderName;
  public String _textFileName;
  public CTEmailMgrConfig _emailConfig = null;

  /**
   * Filled by GetSystemInfo from ten consecutive ints in this field order; the values are stored
   * exactly as received with no unit conversion.
   */
  public int _memoryPercent;
  public int _totalPhysMemory;
  public int _availablePhysMemory;
  public int _totalPageFile;
  public int _availPageFile;
  public int _totalVirtual;
  public int _availVirtual;
  public int _freeDiskSpace;
  public int _totalDiskSpace;
  public int _CpuUsage;

  public boolean _loadFirstTime = true;
  public boolean _logFirstTime = true;
  public boolean _loadCallsFirstTime = true;

  /**
   * Port of the application manager that GetCallRecords, GetLogs, GetAlarms, GetPortStatus and the
   * command methods connect to on _hostName, each with a new CTConnection.
   */
  public final static int AppMgrPort = 8040;

  /**
   * When true, GetCallRecords, GetAlarms, GetPortStatus, GetAppMgrInfo, DeleteAllAlarms and
   * GetSystemInfo return at once without contacting the host; GetLogs and the command methods do
   * not check it.
   */
  public boolean _bEmailOnly = false;

  /**
   * Static, so one users folder is shared by all instances; getUsersFolder loads it on first use
   * and keeps it even if a later instance has a different _connection.
   */
  public static CTFolder _usersFolder = null;

  /**
   * Set from the reply to GET_APP_MGR_INFO_COMMAND; Shutdown forces it to 0 and StartSystem to 1
   * once their send attempt is over, whether or not it succeeded.
   */
  public int _systemUp;

  // loaded by the system
  public Vector _alarmList;
  /**
   * Replaced with a new Vector at the start of each GetLogs call, so it holds only the most
   * recently requested page.
   */
  public Vector _logList;
  /**
   * Only created by GetCallRecords, so it stays null until that method has run.
   */
  public Vector _callsList;
  /**
   * One entry per port, 24 in all; GetPortStatus overwrites the fields of these objects in place
   * rather than replacing them.
   */
  public CTPortStatus[] _portStatus;
  /**
   * Totals across all pages, taken from the second int of the GET_LOGS and GET_CALLS replies.
   */
  public int _totalNumberOfLogs=0;
  public int _totalNumberOfCalls=0;

  /**
   * Shared session connection used for RemotePkt requests and for loading the folders; it is null
   * until makeConnection assigns it, and the user and system info methods skip their request while
   * it is null.
   */
  public CTConnection _connection=null;

  /**
   * Byte widths of the saved fields. The record is 100*6 + 256*2 = 1112 bytes, so changing a width
   * shifts every later field and records already saved would be read at the wrong offsets.
   */
  public final int MAX_KEETHA_NAME_LENGTH = 100;
  public final int MAX_HOST_NAME_LENGTH = 100;
  public final int MAX_LOGIN_LENGTH = 100;
  public final int MAX_PASSWORD_LENGTH = 100;
  public final int MAX_URL_LENGTH = 100;
  public final int MAX_FILENAME_LENGTH = 256;
  public final int MAX_FOLDER_NAME_LENGTH = 100;

  // Port Mgr Commands
  public final int GET_ALL_ALARMS_COMMAND = 501;
  public final int DELETE_ALARM_COMMAND = 502;
  public final int SEND_LOG_TYPE_MASK_COMMAND = 503;
  public final int GET_LOG_TYPE_MASK_COMMAND = 504;
  public final int GET_LOGS_COMMAND = 505;
  public final int GET_PORT_STATUS_COMMAND = 506;
  public final int STOP_PORT_COMMAND = 507;
  public final int START_PORT_COMMAND = 508;
  public final int GET_APP_MGR_INFO_COMMAND = 509;
  public final int START_SYSTEM_COMMAND = 510;
  public final int SHUTDOWN_COMMAND = 511;
  public final int GET_CALLS_COMMAND = 512;
  public final int USER_LIST_CHANGED_COMMAND = 513;
  public final int CONFIGURE_PORT_COMMAND = 514;

  /**
   * Takes every setting except _textFileName, which starts empty. Only the user's login name is
   * kept, by passing it to super.
   */
  public CTKeethaSystemConfig(String keethaName,String hostName, String login,String password,String file,String url,String folderName,
                              boolean deleteMessages,CTConnection connection,CTUser user)
  {
    super(9,connection,user.getLoginName());
    _keethaName = keethaName;
    _hostName = hostName;
    _login = login;
    _password = password;
    _file = file;
    _url = url;
    _folderName = folderName;
    _textFileName = new String("");
    // Capacity starts at 1 and grows by one element at a time.
    _alarmList =  new Vector(1,1);
    _logList = new Vector(1,1);
    // All 24 slots are filled so GetPortStatus can write into any _portStatus[i] without a null
    // check.
    _portStatus = new CTPortStatus[24];
    for(int i=0;i<24;++i)
      _portStatus[i] = new CTPortStatus();
  }

  /**
   * Knows only the system name; the other strings start empty so saveFile and the getters never
   * meet null.
   */
  public CTKeethaSystemConfig(String systemName, CTConnection connection,String loginName)
  {
    super(9,connection,loginName);
    _keethaName = systemName;
    _hostName = new String("");
    _login = new String("");
    _password = new String("");
    _file = new String("");
    _url = new String("");
    _folderName = new String("");
    _textFileName = new String("");
    _alarmList =  new Vector(1,1);
    _logList = new Vector(1,1);
    _portStatus = new CTPortStatus[24];
    for(int i=0;i<24;++i)
      _portStatus[i] = new CTPortStatus();
  }

  /**
   * Copies only the eight string settings from RHS; its lists, port status, counters, flags and
   * _connection are not carried over and start fresh or at their defaults.
   */
  public CTKeethaSystemConfig(CTKeethaSystemConfig RHS, CTConnection connection,CTUser user)
  {
    super(9,connection,user.getLoginName());
    _keethaName = RHS._keethaName;
    _hostName = RHS._hostName;
    _login = RHS._login;
    _password = RHS._password;
    _file = RHS._file;
    _url = RHS._url;
    _folderName = RHS._folderName;
    _textFileName = RHS._textFileName;
    _alarmList =  new Vector(1,1);
    _logList = new Vector(1,1);
    _portStatus = new CTPortStatus[24];
    for(int i=0;i<24;++i)
      _portStatus[i] = new CTPortStatus();
  }

  /**
   * Reads the record laid out by saveFile: the same eight fields, in the same order and widths.
   * Each field is decoded with the platform default charset and trimmed, which strips leading and
   * trailing characters at or below space, including NUL padding.
   */
  public CTKeethaSystemConfig(CTFile KeethaSystemConfigFile,CTConnection connection,String loginName) throws IOException
  {
    super(9,connection,loginName);
    _alarmList =  new Vector(1,1);
    _logList = new Vector(1,1);
    _portStatus = new CTPortStatus[24];
    for(int i=0;i<24;++i)
      _portStatus[i] = new CTPortStatus();

    System.out.println( "CTKeethaSystemConfig read\n");

    byte[] buf = new byte[MAX_KEETHA_NAME_LENGTH];
    KeethaSystemConfigFile.read(buf);
    _keethaName = new String(buf);
    _keethaName = _keethaName.trim();

    buf = new byte[MAX_HOST_NAME_LENGTH];
    KeethaSystemConfigFile.read(buf);
    _hostName = new String(buf);
    _hostName = _hostName.trim();

    buf = new byte[MAX_LOGIN_LENGTH];
    KeethaSystemConfigFile.read(buf);
    _login = new String(buf);
    _login = _login.trim();

    buf = new byte[MAX_PASSWORD_LENGTH];
    KeethaSystemConfigFile.read(buf);
    _password = new String(buf);
    _password = _password.trim();

    // The file path uses the 256-byte width, matching the width saveFile writes for _file.
    buf = new byte[MAX_FILENAME_LENGTH];
    KeethaSystemConfigFile.read(buf);
    _file = new String(buf);
    _file = _file.trim();

    buf = new byte[MAX_URL_LENGTH];
    KeethaSystemConfigFile.read(buf);
    _url = new String(buf);
    _url = _url.trim();

    buf = new byte[MAX_FOLDER_NAME_LENGTH];
    KeethaSystemConfigFile.read(buf);
    _folderName = new String(buf);
    _folderName = _folderName.trim();

    // _textFileName is the last field and also 256 bytes wide, bringing the record to 1112 bytes.
    buf = new byte[MAX_FILENAME_LENGTH];
    KeethaSystemConfigFile.read(buf);
    _textFileName = new String(buf);
    _textFileName = _textFileName.trim();
  }

  /* This function will make a connection to the 
   * this system
   */
  public void makeConnection(CTConnection connection,String hostName)
  {
    // A case-sensitive exact match of the host name reuses the caller's connection; any other name
    // gets a new connection to _hostName on port 0.
    if(_hostName.compareTo(hostName)==0)
      _connection = connection;
    else
    {
      // _connection is assigned before the login attempt, so it points to the new connection
      // whatever the login returns.
      _connection = new CTConnection(_hostName,0,"KeethaAdmin",false);
      // login as admin
      int ret = _connection.login("Admin", CTProcess._keethaFrame);
      // A nonzero login result returns here; only a result of 0 goes on to show the message box.
      if(ret != 0)
        return;
      CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame,
                                            new StringBuilder("The user id is in use.[")
                                            .append(_hostName)
                                            .append("]").toString(),
                                            "Symultaneous multiple logins not allowed");
    }
    return;
  }

  /**
   * Static and shared by all instances, so the folder reflects whichever system loaded it last.
   */
  public static CTFolder _ports=null;
  public CTFolder getPortsSettings()
  {
    // The reference comparison of connections rebuilds the folder whenever this instance's
    // _connection is a different object, so switching systems reloads the port list.
    if(_ports==null || _ports._connection!=_connection)
    {
      _ports = new CTFolder(true,12,
      	1000,"ports",
      	CTProcess._user.getLoginName(),_connection,
                            CTProcess._process._splashScreen,
                            CTProcess._process._progressBar,false);
      _ports.checkAndLoadObjects(false);
      // An empty folder is seeded with 24 default port configs numbered 0 to 23.
      if(_ports.getNumberOfObjects()==0)
      {
        for(int i=0;i<24;++i)
        {
          CTPortConfig onePort = new CTPortConfig(i,_connection,CTProcess._user.getLoginName());
          _ports.addElement(onePort,false);
        }
      }
      // Each of the first 24 entries is linked back to the folder; entries that come back null are
      // skipped.
      for(int i=0;i<24;++i)
      {
        CTPortConfig onePort = (CTPortConfig)_ports.getNth(i);
        if(onePort != null)
          onePort.setFolder(_ports);
      }
    }
    return(_ports);
  }

  /**
   * Loads or refreshes _ports first, then returns entry n. It returns null when n is at or beyond
   * the count, and passes a negative n straight to getNth.
   */
  public CTPortConfig GetNthPort(int n)
  {
    CTPortConfig port=null;
    getPortsSettings();
    if(n < _ports.getNumberOfObjects())
      port = (CTPortConfig)_ports.getNth(n);
    return(port);
  }

  /**
   * Returns the cached static folder without loading it, so it is null until getPortsSettings or
   * GetNthPort has run.
   */
  public CTFolder getPortFolder()
  {
    return(_ports);
  }
  
  /**
   * Unlike getPortsSettings, this never reloads when _connection changes.
   */
  public CTFolder getUsersFolder()
  {
    if(_usersFolder==null)
    {
      _usersFolder = new CTFolder(true,20,
      	1002,"Users",CTProcess._user.getLoginName(),
                                  _connection, CTProcess._process._splashScreen, 
                                  CTProcess._process._progressBar,false);
      _usersFolder.checkAndLoadObjects(false);
    }
    return(_usersFolder);
  }

  /**
   * Static and loaded once, like _usersFolder; a later change of _connection does not reload it.
   */
  public static CTFolder _COSs=null;
  public CTFolder getCOSSettings()
  {
    if(_COSs==null)
    {
      _COSs = new CTFolder(true,18,
      	1000,"cos",CTProcess._user.getLoginName(),_connection,
                           CTProcess._process._splashScreen,
                           CTProcess._process._progressBar,false);
      _COSs.checkAndLoadObjects(false);
    }
    return(_COSs);
  }

  /**
   * Loads the COS folder if needed, then returns entry n, or null when n is at or beyond the
   * count.
   */
  public CTCOS GetNthCOS(int n)
  {
    CTCOS cos=null;
    getCOSSettings();
    if(n < _COSs.getNumberOfObjects())
      cos = (CTCOS)_COSs.getNth(n);
    return(cos);
  }

  /**
   * Reads _COSs without loading it, so getCOSSettings or GetNthCOS must have run first.
   */
  public int GetNumberOfCOSObjects()
  {
    return(_COSs.getNumberOfObjects());
  }

  /**
   * Returns the cached folder without loading it.
   */
  public CTFolder getCOSFolder()
  {
    return(_COSs);
  }

  public String getKeethaName()
  {
      return(_keethaName);
  }
  
  public void setName(String name)
  {
      _keethaName = name;
  }

  public String getHostName()
  {
      return(_hostName);
  }
  
  public void setHostName(String hostName)
  {
      _hostName = hostName;
  }

  public String getLogin()
  {
      return(_login);
  }
  
  public void setLogin(String login)
  {
      _login = login;
  }

  public String getPassword()
  {
      return(_password);
  }
  
  public void setPassword(String password)
  {
      _password = password;
  }

  public String getFile()
  {
      return(_file);
  }

  public void setFile(String file)
  {
      _file = file;
  }

  public String getURL()
  {
      return(_url);
  }
  
  public void setURL(String url)
  {
      _url = url;
  }

  /**
   * Writes the eight strings in the exact order and widths the CTFile constructor reads. Each
   * field is written at its full width whatever the string's length, so a reader can step through
   * the record by width alone.
   */
  @Override
  public void saveFile(CTFile file,CTUser user) throws IOException
  {
    byte[] buf;

    System.out.println( "CTKeethaSystemConfig save\n");

    buf = new byte[MAX_KEETHA_NAME_LENGTH];
    CTUtil.convertToBytes(_keethaName,buf,MAX_KEETHA_NAME_LENGTH);
    file.write(buf,MAX_KEETHA_NAME_LENGTH);

    buf = new byte[MAX_HOST_NAME_LENGTH];
    CTUtil.convertToBytes(_hostName,buf,MAX_HOST_NAME_LENGTH);
    file.write(buf,MAX_HOST_NAME_LENGTH);

    buf = new byte[MAX_LOGIN_LENGTH];
    CTUtil.convertToBytes(_login,buf,MAX_LOGIN_LENGTH);
    file.write(buf,MAX_LOGIN_LENGTH);

    buf = new byte[MAX_PASSWORD_LENGTH];
    CTUtil.convertToBytes(_password,buf,MAX_PASSWORD_LENGTH);
    file.write(buf,MAX_PASSWORD_LENGTH);

    buf = new byte[MAX_FILENAME_LENGTH];
    CTUtil.convertToBytes(_file,buf,MAX_FILENAME_LENGTH);
    file.write(buf,MAX_FILENAME_LENGTH);

    buf = new byte[MAX_URL_LENGTH];
    CTUtil.convertToBytes(_url,buf,MAX_URL_LENGTH);
    file.write(buf,MAX_URL_LENGTH);

    buf = new byte[MAX_FOLDER_NAME_LENGTH];
    CTUtil.convertToBytes(_folderName,buf,MAX_FOLDER_NAME_LENGTH);
    file.write(buf,MAX_FOLDER_NAME_LENGTH);

    buf = new byte[MAX_FILENAME_LENGTH];
    CTUtil.convertToBytes(_textFileName,buf,MAX_FILENAME_LENGTH);
    file.write(buf,MAX_FILENAME_LENGTH);
  }
  
  /**
   * Lists of configs therefore show the system name.
   */
  @Override
  public String toString()
  {
      return(getKeethaName());
  }

  // get the number of users from the database manager
  public int GetNumberOfUsers()
  {
    int tempInt;

    // A null _connection gives 0 and an exception gives -1, so 0 can mean either no connection or
    // no users.
    if(this._connection != null)
    {
      // A negative session id means the connection could not be claimed; this return happens
      // before anything is sent.
      int sessionId = _connection.checkAndSetConnectionInUse(false,CTProcess._keethaFrame);
      if(sessionId<0)
        return(0);
      RemotePkt rpkt = new RemotePkt(1006,0,null,_connection._keethaId);
      try
      {
        CTProcess._process._statusBar.setBolt();
        rpkt.writeData(_connection,sessionId);
        // The first reply int is the count. The second int is read only to drain the reply before
        // the connection is released.
        tempInt = _connection.readInt(sessionId);
        CTProcess._process._statusBar.clearBolt();
        _connection.readInt(sessionId);
        _connection.releaseConnectionInUse(CTProcess._keethaFrame);
      }
      catch(Exception e)
      {
        System.err.println("Error reading total number of users");
        System.err.println(e);
        CTProcess._process._statusBar.clearBolt();
        _connection.releaseConnectionInUse(CTProcess._keethaFrame);
        return(-1);
      }
    }
    else
    {
      CTProcess._process._statusBar.clearBolt();
      return(0);
    }
    return(tempInt);
  }

  // get the "n"th user in the system
  public CTUser GetNthUser(int n)
  {
    CTUser user=null;
    
    if(this._connection != null)
    {
      int sessionId = _connection.checkAndSetConnectionInUse(false,CTProcess._keethaFrame);
      if(sessionId<0)
        return(null);
      RemotePkt rpkt = new RemotePkt(1014,0,null,_connection._keethaId);
      CTProcess._process._statusBar.setBolt();
      try
      {
        rpkt.writeData(_connection,sessionId);
        // The index goes as a bare int right after the request packet.
        _connection.writeInt(sessionId,n);
        user = new CTUser(_connection,CTProcess._user.getLoginName());
        // The connection is released before user.read pulls the record through a new CTFile on the
        // same connection, so this order is part of the exchange.
        _connection.releaseConnectionInUse(CTProcess._keethaFrame);
        user.read(new CTFile(_connection,CTProcess._keethaFrame),0,true,CTProcess._keethaFrame,0);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
        CTProcess._process._statusBar.clearBolt();
        _connection.releaseConnectionInUse(CTProcess._keethaFrame);
        // Returns whatever user was built before the exception: null if the CTUser constructor had
        // not yet run.
        return(user);
      }
    }
    
    CTProcess._process._statusBar.clearBolt();
    return(user);
  }

  // remove the given user from the system
  public void RemoveUser(CTUser user)
  {
    if(this._connection != null)
    {
      int sessionId = _connection.checkAndSetConnectionInUse(false,CTProcess._keethaFrame);
      if(sessionId<0)
        return;
      RemotePkt rpkt = new RemotePkt(1013,0,null,_connection._keethaId);
      CTProcess._process._statusBar.setBolt();
      try
      {
        rpkt.writeData(_connection,sessionId);
        // The user is identified by _userId; the int reply is read and discarded, so the caller
        // learns nothing of the outcome.
        _connection.writeInt(sessionId,user._userId);
        _connection.readInt(sessionId);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
        CTProcess._process._statusBar.clearBolt();
        _connection.releaseConnectionInUse(CTProcess._keethaFrame); 
        return;
      }
      // The catch block releases on its own path, so the release here covers only the success
      // path.
      _connection.releaseConnectionInUse(CTProcess._keethaFrame);
    }
    CTProcess._process._statusBar.clearBolt();
    return;
  }

  public void RemoveUserLoginName(String loginName)
  {
    if(this._connection != null)
    {
      int sessionId = _connection.checkAndSetConnectionInUse(false,CTProcess._keethaFrame);
      if(sessionId<0)
        return;
      RemotePkt rpkt = new RemotePkt(1032,0,null,_connection._keethaId);
      CTProcess._process._statusBar.setBolt();
      try
      {
        rpkt.writeData(_connection,sessionId);
        // The login name is sent as a fixed 100-byte field, the same width used for logins in the
        // saved record.
        byte[] buf = new byte[100];

        CTUtil.convertToBytes(loginName,buf,100);
        _connection.write(sessionId,buf,0,100);

        _connection.readInt(sessionId);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
        CTProcess._process._statusBar.clearBolt();
        _connection.releaseConnectionInUse(CTProcess._keethaFrame); 
        return;
      }
      _connection.releaseConnectionInUse(CTProcess._keethaFrame);
    }
    CTProcess._process._statusBar.clearBolt();
    return;
  }

  public int GetCallRecords(int page,Date since)
  {
    int max,i,temp;

    max=0;

    if(_bEmailOnly)
      return(0);

    CTProcess._process._statusBar.setBolt();
    CTProcess._process._statusBar.setStatusText(
      new StringBuilder("Getting call records from ")
        .append(_hostName).toString(),true);
    CTProcess._process._progressBar.setValue(5);

    // This uses its own AppMgrPort connection, not _connection. _callsList is replaced before any
    // data arrives, so a failed fetch leaves an empty list.
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);
    
    _callsList =  new Vector(1,1);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return(0);
      try
      {
        // Every AppMgrPort request begins with the int 1, followed by the command code.
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,GET_CALLS_COMMAND);

        // since is sent as whole seconds since the epoch cast to int; for example,
        // 1,000,000,000,500 ms becomes 1000000000.
        temp =(int)(since.getTime()/1000);
        conn.writeInt(sessionId,(int)temp);
        conn.writeInt(sessionId,page);
        // The reply gives the record count for this page, then the overall total. That many
        // CTCallPkt records follow on the same session.
        max = conn.readInt(sessionId);
        _totalNumberOfCalls = conn.readInt(sessionId);
        for(i=0;i<max;++i)
        {
          CTCallPkt callRec = new CTCallPkt(conn,CTProcess._user,sessionId);
          if(callRec != null)
            _callsList.addElement(callRec);
          // Progress runs from 5 upward, so 20 records leave the bar at 24 until it is reset to 0
          // below.
          CTProcess._process._progressBar.setValue(i+5);
        }
      }
      catch(Exception e)
      {
        System.err.println("Error getting call records");
        System.err.println(e);
      }
      // The catch block does not return, so disconnect and release run after an exception as well.
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }

    CTProcess._process._progressBar.setValue(0);
    CTProcess._process._statusBar.clearBolt();
    CTProcess._process._statusBar.setStatusText("Ready",false);

    // max is the server's count, which can exceed _callsList.size() when reading stops early on an
    // exception.
    return(max);
  }

  /**
   * Pages through the log file chosen by _logFileId; unlike the other fetchers, it does not check
   * _bEmailOnly.
   */
  public int GetLogs(int page)
  {
    int max,i;

    max=0;

    CTProcess._process._statusBar.setBolt();
    CTProcess._process._statusBar.setStatusText(
      new StringBuilder("Getting Logs from ")
        .append(_hostName).toString(),true);
    CTProcess._process._progressBar.setValue(5);
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    _logList =  new Vector(1,1);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,CTProcess._keethaFrame);
      if(sessionId<0)
        return(0);
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,GET_LOGS_COMMAND);
        conn.writeInt(sessionId,_logFileId);
        conn.writeInt(sessionId,page);
        max = conn.readInt(sessionId);
        // The overall total is stored separately from max, which counts only the records on this
        // page.
        _totalNumberOfLogs = conn.readInt(sessionId);
        for(i=0;i<max;++i)
        {
          CTLog log = new CTLog(conn,CTProcess._user,sessionId);
          if(log != null)
            _logList.addElement(log);
          CTProcess._process._progressBar.setValue(i+5);
          // acknowledge each received log entry
          conn.writeInt(sessionId,i);
        }
      }
      catch(Exception e)
      {
        System.err.println("Error getting the logs");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(CTProcess._keethaFrame);
    }

    CTProcess._process._progressBar.setValue(0);
    CTProcess._process._statusBar.clearBolt();
    CTProcess._process._statusBar.setStatusText("Ready",false);
    return(max);
  }

  /**
   * Replaces _alarmList with the alarms the host sends: a count followed by that many CTAlarm
   * records. The status and progress bars are not touched.
   */
  public void GetAlarms() 
  {
    if(_bEmailOnly)
      return;

    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    _alarmList =  new Vector(1,1);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,GET_ALL_ALARMS_COMMAND);
        int max = conn.readInt(sessionId);
        for(int i=0;i<max;++i)
          _alarmList.addElement(new CTAlarm(conn,CTProcess._user,sessionId));
      }
      catch(Exception e)
      {
        System.err.println("Error getting the alarms");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }
  }

  public void GetPortStatus() 
  {
    if(_bEmailOnly)
      return;

    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      CTProcess._process._statusBar.setStatusText(new StringBuilder("Getting port info from ")
        .append(_hostName).toString(), true);
      CTProcess._process._statusBar.setBolt();
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,GET_PORT_STATUS_COMMAND);
        // Exactly 24 entries are read, each an int status followed by a 100-byte text trimmed of
        // padding. An exception leaves the later entries holding their previous values.
        for(int i=0;i<24;++i)
        {
          _portStatus[i]._portStatus = conn.readInt(sessionId);

          byte[] buffer = new byte[100];
          conn.read(sessionId,buffer);
          _portStatus[i]._statusStr = new String(buffer);
          _portStatus[i]._statusStr = _portStatus[i]._statusStr.trim();
        }
      }
      catch(Exception e)
      {
        System.err.println("Error getting port status information");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }
    CTProcess._process._statusBar.setStatusText("Ready",false);
    CTProcess._process._statusBar.clearBolt();
  }

  /**
   * Sends the alarm id and reads no reply. With getAlarmsAgain false, the caller must refresh
   * _alarmList itself, as DeleteAllAlarms does once after its loop.
   */
  public void DeleteAlarm(int alarmId, boolean getAlarmsAgain)
  {
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,DELETE_ALARM_COMMAND);
        conn.writeInt(sessionId,alarmId);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }
    // This is reached after a failed send too, but not after the early return on a negative
    // session id.
    if(getAlarmsAgain)
      GetAlarms();

    return;
  }

  /**
   * Sends the command and port id, reads no reply and disconnects; StopPort and StartPort follow
   * the same pattern with their own codes.
   */
  public void ConfigurePort(int portId)
  {
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,CONFIGURE_PORT_COMMAND);
        conn.writeInt(sessionId,portId);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }
    return;
  }

  /**
   * Same exchange as ConfigurePort, using STOP_PORT_COMMAND.
   */
  public void StopPort(int portId)
  {
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,STOP_PORT_COMMAND);
        conn.writeInt(sessionId,portId);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }
    return;
  }

  /**
   * Same exchange as ConfigurePort, using START_PORT_COMMAND.
   */
  public void StartPort(int portId)
  {
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,START_PORT_COMMAND);
        conn.writeInt(sessionId,portId);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }
    return;
  }

  /**
   * Returns the mask read from the host, or 0 on any failure, so a real mask of 0 looks the same
   * as an error.
   */
  public int GetLogTypeMask()
  {
    int mask=0;
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,CTProcess._keethaFrame);
      if(sessionId<0)
        return(0);
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,GET_LOG_TYPE_MASK_COMMAND);
        mask = conn.readInt(sessionId);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(CTProcess._keethaFrame);
    }
    return(mask);
  }

  /**
   * Only _systemUp is updated; after an exception it keeps its previous value.
   */
  public void GetAppMgrInfo()
  {
    if(_bEmailOnly)
      return;

    CTProcess._process._statusBar.setStatusText(new StringBuilder("Get system mgr info for ")
        .append(_hostName).toString(), true);
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,GET_APP_MGR_INFO_COMMAND);
        _systemUp = conn.readInt(sessionId);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }
    CTProcess._process._statusBar.setStatusText("Ready",false);
  }

  public void Shutdown()
  {
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,SHUTDOWN_COMMAND);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }
    // Cleared locally once the attempt ends, whether or not the command went through.
    _systemUp = 0;
  }

  public void backup()
  {
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      try
      {
        conn.writeInt(sessionId,1);
        // Uses the same leading-1 framing with code 1037 and reads no reply.
        conn.writeInt(sessionId,1037);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }
  }

  /**
   * Notifies the host with no payload and reads no reply.
   */
  public void UserListChanged()
  {
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,USER_LIST_CHANGED_COMMAND);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }
  }

  public void StartSystem()
  {
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,START_SYSTEM_COMMAND);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(null);
    }
    // Set locally once the attempt ends, whether or not the command went through.
    _systemUp = 1;
  }

  /**
   * Counterpart of GetLogTypeMask: writes the mask and reads no reply. Like GetLogs and
   * GetLogTypeMask, it passes _keethaFrame when claiming the session, where most commands pass
   * null.
   */
  public void SendLogTypeMask(int mask)
  {
    CTConnection conn = new CTConnection(_hostName,AppMgrPort,"KeethaAdmin",false);

    if(conn != null)
    {
      int sessionId = conn.checkAndSetConnectionInUse(false,CTProcess._keethaFrame);
      if(sessionId<0)
        return;
      try
      {
        conn.writeInt(sessionId,1);
        conn.writeInt(sessionId,SEND_LOG_TYPE_MASK_COMMAND);
        conn.writeInt(sessionId,mask);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the user record");
        System.err.println(e);
      }
      conn.Disconnect();
      conn.releaseConnectionInUse(CTProcess._keethaFrame);
    }
  }

  public void DeleteAllAlarms()
  {
    if(_bEmailOnly)
      return;

    // Works from the current _alarmList, so alarms raised since the last GetAlarms are not
    // deleted. Each deletion opens its own connection, and a single GetAlarms refreshes the list
    // afterward.
    int max = _alarmList.size();

    CTProcess._process._statusBar.setStatusText(new StringBuilder("Deleting all alarms from")
      .append(_hostName).toString(), true);

    for(int i=0;i<max;++i)
    {
      CTAlarm alarm = (CTAlarm)_alarmList.elementAt(i);
      DeleteAlarm(alarm._alarmId,false);
    }
    GetAlarms();

    CTProcess._process._statusBar.setStatusText("Ready",false);
    return;
  }

  public void GetSystemInfo()
  {
    if(_bEmailOnly)
      return;

    CTProcess._process._statusBar.setStatusText(new StringBuilder("Get system info for ")
        .append(_hostName).toString(), true);

    if(_connection != null)
    {
      int sessionId = _connection.checkAndSetConnectionInUse(false,null);
      if(sessionId<0)
        return;
      // Uses the shared _connection with a RemotePkt. The reply is ten ints in the order of the
      // fields below, plus a trailing int that is read only to drain the reply.
      RemotePkt rpkt = new RemotePkt(1012,0,null,_connection._keethaId);
      try
      {
        CTProcess._process._statusBar.setBolt();
        rpkt.writeData(_connection,sessionId);
        // The read order must match the server's send order. An exception leaves the fields read
        // so far updated and the rest at their old values.
        _memoryPercent=_connection.readInt(sessionId);
        _totalPhysMemory=_connection.readInt(sessionId);
        _availablePhysMemory=_connection.readInt(sessionId);
        _totalPageFile=_connection.readInt(sessionId);
        _availPageFile=_connection.readInt(sessionId);
        _totalVirtual=_connection.readInt(sessionId);
        _availVirtual=_connection.readInt(sessionId);
        _freeDiskSpace=_connection.readInt(sessionId);
        _totalDiskSpace=_connection.readInt(sessionId);
        _CpuUsage=_connection.readInt(sessionId);
        _connection.readInt(sessionId);
      }
      catch(Exception e)
      {
        System.err.println("Error getting the system info record");
        System.err.println(e);
        CTProcess._process._statusBar.clearBolt();
      }
      _connection.releaseConnectionInUse(null);
    }
    CTProcess._process._statusBar.clearBolt();
    CTProcess._process._statusBar.setStatusText("Ready",true);
  }

  public boolean bConnectionInUse=false;

  /**
   * Sent with GET_LOGS_COMMAND to choose which log file GetLogs pages through; it starts at 0.
   */
  public int _logFileId=0;
  public int _callFileId=0;

}
