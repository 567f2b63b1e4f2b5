/*
 * Holds SMS account settings (user name, password, app id and sender), built empty, from given
 * values, copied from another instance, or read from a file. Both file reading and saveFile use
 * fixed-width fields in the same order: name 100, password 50, app id 10 and sender 100 bytes,
 * which makes 260 bytes per record. The reading constructor and saveFile must therefore keep
 * identical order and widths.
 */
package cylara.common;

import java.io.IOException;

//=======================================================
public class CTSMSConfig extends CTFolderObject {

	// Constructor
	public CTSMSConfig(String userName,String password,String appId,String from,
								CTConnection connection, String loginName){
								
		super(29,connection,loginName);
		_userName 			= userName;
		_password			= password;
		_appId 				= appId;
		_from	 			= from;
	}

	// Constructor
	public CTSMSConfig(CTConnection connection, String loginName){
		super(29,connection,loginName);
		// Empty strings rather than null, so the getters and saveFile get non-null values from
		// this constructor.
		_userName 			= new String("");
		_password			= new String("");
		_appId 				= new String("");
		_from	 			= new String("");
	}

	// Constructor
	public CTSMSConfig(CTSMSConfig RHS,CTConnection connection, String loginName){
		super(29,connection,loginName);
		// Strings are immutable, so sharing them means a later reassignment on either object does
		// not affect the other.
		_userName 			= RHS._userName;
		_password			= RHS._password;
		_appId 				= RHS._appId;
		_from	 			= RHS._from;
	}

	// Constructor that reads from the file
	public CTSMSConfig(CTFile smsFile,CTConnection connection, String loginName) throws IOException{

		super(29,connection,loginName);
		
		byte byteArray[] = new byte[MAX_NAME_LEN];

		smsFile.read(byteArray);
		// The string is built from the whole buffer and trimmed. Padding characters at or below
		// space, such as zero bytes, are removed from both ends.
		_userName = new String(byteArray);
		_userName = _userName.trim();
		
		byteArray = new byte[MAX_PASSWORD_LEN];
		smsFile.read(byteArray);
		_password = new String(byteArray);
		_password = _password.trim();
		
		byteArray = new byte[MAX_APP_ID_LEN];
		smsFile.read(byteArray);
		_appId = new String(byteArray);
		_appId = _appId.trim();
		
		byteArray = new byte[MAX_FROM_LEN];
		smsFile.read(byteArray);
		_from = new String(byteArray);
		_from = _from.trim();

	}

	// Write data to the file.
	public void saveFile(CTFile file, CTUser user) throws IOException{

		byte byteArray[] = new byte[MAX_NAME_LEN];

		// Each field is written at exactly its maximum width, so offsets line up with the reading
		// constructor.
		CTUtil.convertToBytes(_userName, byteArray, MAX_NAME_LEN);
		file.write(byteArray,MAX_NAME_LEN);

		byteArray = new byte[MAX_PASSWORD_LEN];
		CTUtil.convertToBytes(_password, byteArray,MAX_PASSWORD_LEN);
		file.write(byteArray,MAX_PASSWORD_LEN);

		byteArray = new byte[MAX_APP_ID_LEN];
		CTUtil.convertToBytes(_appId, byteArray,MAX_APP_ID_LEN);
		file.write(byteArray,MAX_APP_ID_LEN);

		byteArray = new byte[MAX_FROM_LEN];
		CTUtil.convertToBytes(_from, byteArray,MAX_FROM_LEN);
		file.write(byteArray,MAX_FROM_LEN);

	}
	
	public String	getUserName(){ return _userName; }
	public String	getPassword(){ return	_password; }
	public String	getAppId(){ return _appId; }
	public String	getFrom(){ return _from; }
	
	public String 		_userName;
	public String 		_password;
	public String 		_appId;
	public String 		_from;

	/**
	 * These widths define the file layout; changing any of them breaks reading of records already
	 * saved.
	 */
	public static final int MAX_NAME_LEN 			= 100;
	public static final int MAX_PASSWORD_LEN 			= 50;
	public static final int MAX_APP_ID_LEN 			= 10;
	public static final int MAX_FROM_LEN 			= 100;
}
