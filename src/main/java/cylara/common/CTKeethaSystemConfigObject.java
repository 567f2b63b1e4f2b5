/*
 * Holds the connection settings of one named system, stores them as a fixed-width binary record,
 * and carries fields for status figures, alarm, log and call lists, and request codes. Four
 * constructors build it: from explicit values, with blank settings, by copying another object's
 * settings, or by reading a record from a CTFile. saveFile writes the same eight fields in the
 * same order and widths as the reading constructor, so the two must change together.
 */
package cylara.common;

import java.io.IOException;
import java.util.Vector;

public class CTKeethaSystemConfigObject extends CTFolderObject
{
	protected String  _keethaName;
  protected String  _hostName;
  protected String  _login;
  protected String  _password;
  protected String  _file;
  protected String  _url;
  protected String  _folderName;
  protected String  _textFileName;
  /**
   * Starts null; none of the constructors here sets it.
   */
  public CTEmailMgrConfig _emailConfig = null;

  /**
   * Status figures and counters start at zero under every constructor, including the copy
   * constructor.
   */
  public int     _memoryPercent;
  public int     _totalPhysMemory;
  public int     _availablePhysMemory;
  public int     _totalPageFile;
  public int     _availPageFile;
  public int     _totalVirtual;
  public int     _availVirtual;
  public int     _freeDiskSpace;
  public int     _totalDiskSpace;
  public int     _CpuUsage;
  /**
   * These flags start true for every new instance.
   */
  public boolean _loadFirstTime = true;
  public boolean _logFirstTime = true;
  public boolean _loadCallsFirstTime = true;
  /**
   * Static, like _ports and _COSs below: one folder shared by all instances, null until assigned.
   */
  public static CTFolder _usersFolder = null;
  public int     _systemUp;
   
  protected Vector       _alarmList;
  protected Vector       _logList;
  protected Vector       _callsList;
  public int _totalNumberOfLogs = 0;
  public int _totalNumberOfCalls = 0;
	public CTConnection _connection = null;
  
  /**
   * Field widths of the stored record in bytes, used in the order name, host, login, password,
   * file, URL, folder, text file name; one record is 6 x 100 + 2 x 256 = 1112 bytes, so changing a
   * width breaks existing files.
   */
  public final int MAX_KEETHA_NAME_LENGTH = 100;
  public final int MAX_HOST_NAME_LENGTH = 100;
  public final int MAX_LOGIN_LENGTH = 100;
  public final int MAX_PASSWORD_LENGTH = 100;
  public final int MAX_URL_LENGTH = 100;
  public final int MAX_FILENAME_LENGTH = 256;
  public final int MAX_FOLDER_NAME_LENGTH = 100;
  
  /**
   * Request codes numbered 501 to 514; this class only declares them.
   */
  public final int GET_ALL_ALARMS_COMMAND = 501;
  public final int DELETE_ALARM_COMMAND = 502;
  public final int SEND_LOG_TYPE_MASK_COMMAND = 503;
  public final int GET_LOG_TYPE_MASK_COMMAND  = 504;
  public final int GET_LOGS_COMMAND           = 505;
  public final int GET_PORT_STATUS_COMMAND    = 506;
  public final int STOP_PORT_COMMAND          = 507;
  public final int START_PORT_COMMAND         = 508;
  public final int GET_APP_MGR_INFO_COMMAND   = 509;
  public final int START_SYSTEM_COMMAND       = 510;
  public final int SHUTDOWN_COMMAND           = 511;
  public final int GET_CALLS_COMMAND          = 512;
  public final int USER_LIST_CHANGED_COMMAND  = 513;
  public final int CONFIGURE_PORT_COMMAND     = 514;
  public static CTFolder _ports = null;
  public static CTFolder _COSs = null;

  public boolean bConnectionInUse = false;
  public int _logFileId = 0;
  public int _callFileId = 0;

	public CTKeethaSystemConfigObject(String     keethaName, 
                                    String     hostName,
                                    String     login,
                                    String     password,
                                    String     file,
                                    String     url,
                                    String     folderName,
                                    boolean    deleteMessages,
                                    CTConnection connection,
                                    String     loginName)
	{
		// Every constructor passes the same code 9 to CTFolderObject and creates empty alarm and
		// log lists; _callsList stays null under every constructor.
		super(9, connection, loginName);
		_keethaName = keethaName;
    _hostName  = hostName;
    _login     = login;
    _password  = password;
    _file      = file;
    _url       = url;
    _folderName= folderName;
		_textFileName = new String("");
		_alarmList    = new Vector(1,1);
		_logList      = new Vector(1,1);
	}

  public CTKeethaSystemConfigObject(String systemName, CTConnection connection, String loginName)
  {
    super(9, connection, loginName);
    _keethaName = systemName;
    // Only the name is given; every other setting starts as an empty string rather than null.
    _hostName = new String("");
    _login = new String("");
    _password = new String("");
    _file = new String("");
    _url = new String("");
    _folderName = new String("");
    _textFileName = new String("");
		_alarmList    = new Vector(1,1);
		_logList      = new Vector(1,1);
  }

  public CTKeethaSystemConfigObject(CTKeethaSystemConfigObject  other, 
		                                CTConnection            connection, 
		                                String                  loginName)
  {
		super(9, connection, loginName);
    // Copies only the eight persisted settings; status figures, flags, lists and _emailConfig
    // start fresh, and the String references are shared, which String's immutability allows.
    _keethaName   = other._keethaName;
    _hostName     = other._hostName;
    _login        = other._login;
    _password     = other._password;
    _file         = other._file;
    _url          = other._url;
    _folderName   = other._folderName;
    _textFileName = other._textFileName;
		_alarmList    = new Vector(1,1);
		_logList      = new Vector(1,1);
	}

	public CTKeethaSystemConfigObject(CTFile       configFile,
                                    CTConnection connection,
                                    String       loginName)
                                  	
    throws IOException
	{
		super(9, connection, loginName);
    byte[] pByteArray;

		_alarmList = new Vector(1,1);
		_logList   = new Vector(1,1);

		System.out.println("CTKeethaSystemConfig read\n");

    // Each field is read into a buffer of its fixed width and decoded with the platform default
    // charset; trim then removes leading and trailing characters at or below a space, such as zero
    // padding, so stored values also lose their own edge spaces.
    pByteArray = new byte[MAX_KEETHA_NAME_LENGTH];
    configFile.read(pByteArray);
    _keethaName = new String(pByteArray);
 		_keethaName = _keethaName.trim();

		pByteArray = new byte[MAX_HOST_NAME_LENGTH];
    configFile.read(pByteArray);
    _hostName = new String(pByteArray);
		_hostName = _hostName.trim();

		pByteArray = new byte[MAX_LOGIN_LENGTH];
    configFile.read(pByteArray);
    _login = new String(pByteArray);
		_login = _login.trim();

		pByteArray = new byte[MAX_PASSWORD_LENGTH];
    configFile.read(pByteArray);
    _password = new String(pByteArray);
		_password = _password.trim();

		pByteArray = new byte[MAX_FILENAME_LENGTH];
    configFile.read(pByteArray);
    _file = new String(pByteArray);
		_file = _file.trim();

		pByteArray = new byte[MAX_URL_LENGTH];
    configFile.read(pByteArray);
    _url = new String(pByteArray);
		_url = _url.trim();

		pByteArray = new byte[MAX_FOLDER_NAME_LENGTH];
    configFile.read(pByteArray);
    _folderName = new String(pByteArray);
		_folderName = _folderName.trim();

		pByteArray = new byte[MAX_FILENAME_LENGTH];
    configFile.read(pByteArray);
    _textFileName = new String(pByteArray);
		_textFileName = _textFileName.trim();
	}

  public String getKeethaName()
  {
  	return _keethaName;
  }
  
  /**
   * Changes the name that getKeethaName and toString return.
   */
  public void setName(String keethaName)
  {
    _keethaName = keethaName;
  }
  
  public String getHostName()
  {
	return _hostName;
  }

  public void setHostName(String hostName)
  {
	_hostName = hostName;
  }
  
  public String getLogin()
  {
	return _login;
  }

  public void setLogin(String login)
  {
	_login = login;
  }
  
  public String getPassword()
  {
	return _password;
  }

  public void setPassword(String password)
  {
	_password = password;
  }
  
  public String getFile()
  {
	return _file;
  }

  public void setFile(String file)
  {
	_file = file;
  }
  
  public String getURL()
  {
	return _url;
  }

  public void setURL(String url)
  {
	_url = url;
  }
  
  @Override
  public void saveFile(CTFile configFile, CTUser user)
  	
    throws IOException
	{
    byte[] pByteArray;

		System.out.println("CTKeethaSystemConfig save\n");
	
    pByteArray = new byte[MAX_KEETHA_NAME_LENGTH];
		// Each setting is encoded into a buffer of its field width and written in full, in the
		// same order as the reading constructor.
		CTUtil.convertToBytes( _keethaName, pByteArray, MAX_KEETHA_NAME_LENGTH);
    configFile.write(pByteArray, MAX_KEETHA_NAME_LENGTH);

    pByteArray = new byte[MAX_HOST_NAME_LENGTH];
		CTUtil.convertToBytes( _hostName, pByteArray, MAX_HOST_NAME_LENGTH);
    configFile.write(pByteArray, MAX_HOST_NAME_LENGTH);

		pByteArray = new byte[MAX_LOGIN_LENGTH];
		CTUtil.convertToBytes(_login, pByteArray, MAX_LOGIN_LENGTH);
    configFile.write(pByteArray, MAX_LOGIN_LENGTH);

		pByteArray = new byte[MAX_PASSWORD_LENGTH];
		CTUtil.convertToBytes(_password, pByteArray, MAX_PASSWORD_LENGTH);
    configFile.write(pByteArray, MAX_PASSWORD_LENGTH);

		pByteArray = new byte[MAX_FILENAME_LENGTH];
		CTUtil.convertToBytes(_file, pByteArray, MAX_FILENAME_LENGTH);
    configFile.write(pByteArray, MAX_FILENAME_LENGTH);

		pByteArray = new byte[MAX_URL_LENGTH];
		CTUtil.convertToBytes(_url, pByteArray, MAX_URL_LENGTH);
    configFile.write(pByteArray, MAX_URL_LENGTH);

		pByteArray = new byte[MAX_FOLDER_NAME_LENGTH];
		CTUtil.convertToBytes(_folderName, pByteArray, MAX_FOLDER_NAME_LENGTH);
    configFile.write(pByteArray, MAX_FOLDER_NAME_LENGTH);

		pByteArray = new byte[MAX_FILENAME_LENGTH];
		CTUtil.convertToBytes(_textFileName, pByteArray, MAX_FILENAME_LENGTH);
    configFile.write(pByteArray, MAX_FILENAME_LENGTH);
	}

  @Override
  public String toString()
  {
  	// Returns the name so string conversions of this object show the system name.
  	return getKeethaName();
  }
}
