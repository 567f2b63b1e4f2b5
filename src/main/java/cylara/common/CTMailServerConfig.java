/*
 * Holds one incoming mail server entry (display name, protocol, host, login, password and a
 * collection switch) as a folder object of type MAIL_SERVER_CONFIG_OBJECT. An entry is built
 * either from values the caller passes or by reading one fixed-width record from a CTFile, and
 * saveFile writes that same record back. The reading constructor and saveFile must keep the same
 * field order and widths: five text fields of 100, 30, 100, 50 and 50 bytes (330 bytes in all),
 * followed by an int flag.
 */
package cylara.common;

import java.io.IOException;

//=======================================================
// One incoming mail server (POP3/IMAP) of a user, stored in the "connections" folder.
public class CTMailServerConfig extends CTFolderObject {

	// Constructor
	public CTMailServerConfig(String name, String protocol, String hostName, String login,
								String password, boolean disableMailCollection,
								CTConnection connection, String loginName){
		// The caller's strings are stored as given, with no length check. Only saveFile fits them
		// to the MAX_ widths, by passing each one through CTUtil.convertToBytes.
		super(MAIL_SERVER_CONFIG_OBJECT, connection, loginName);
		_name 					= name;
		_protocol				= protocol;
		_hostName				= hostName;
		_login					= login;
		_password				= password;
		_disableMailCollection	= disableMailCollection;
	}

	// Constructor that reads from the file
	public CTMailServerConfig(CTFile configFile, CTConnection connection, String loginName) throws IOException{

		super(MAIL_SERVER_CONFIG_OBJECT, connection, loginName);

		// Each field is read into a buffer of exactly its stored width, so the next read starts at
		// the following field. new String decodes with the platform default charset, and trim()
		// drops leading and trailing characters at or below a space, such as zero bytes in the
		// unused part of the field.
		byte byteArray[] = new byte[MAX_NAME_LEN];
		configFile.read(byteArray);
		_name = new String(byteArray).trim();

		byteArray = new byte[MAX_PROTOCOL_LEN];
		configFile.read(byteArray);
		_protocol = new String(byteArray).trim();

		byteArray = new byte[MAX_HOST_NAME_LEN];
		configFile.read(byteArray);
		_hostName = new String(byteArray).trim();

		byteArray = new byte[MAX_LOGIN_LEN];
		configFile.read(byteArray);
		_login = new String(byteArray).trim();

		byteArray = new byte[MAX_PASSWORD_LEN];
		configFile.read(byteArray);
		_password = new String(byteArray).trim();

		// Only a stored 1 turns collection off; 0 or any other int reads as false.
		_disableMailCollection = (configFile.readInt() == 1);
	}

	// Write data to the file.
	public void saveFile(CTFile file, CTUser user) throws IOException{

		// Fields are written in the order the file constructor reads them, each taking its full
		// MAX_ width. Changing an order or a width here makes existing records read back
		// misaligned.
		byte byteArray[] = new byte[MAX_NAME_LEN];
		CTUtil.convertToBytes(_name, byteArray, MAX_NAME_LEN);
		file.write(byteArray, MAX_NAME_LEN);

		byteArray = new byte[MAX_PROTOCOL_LEN];
		CTUtil.convertToBytes(_protocol, byteArray, MAX_PROTOCOL_LEN);
		file.write(byteArray, MAX_PROTOCOL_LEN);

		byteArray = new byte[MAX_HOST_NAME_LEN];
		CTUtil.convertToBytes(_hostName, byteArray, MAX_HOST_NAME_LEN);
		file.write(byteArray, MAX_HOST_NAME_LEN);

		byteArray = new byte[MAX_LOGIN_LEN];
		CTUtil.convertToBytes(_login, byteArray, MAX_LOGIN_LEN);
		file.write(byteArray, MAX_LOGIN_LEN);

		byteArray = new byte[MAX_PASSWORD_LEN];
		CTUtil.convertToBytes(_password, byteArray, MAX_PASSWORD_LEN);
		file.write(byteArray, MAX_PASSWORD_LEN);

		// The flag is stored as 1 or 0, which matches the == 1 test on reading.
		file.writeInt(_disableMailCollection ? 1 : 0);
	}

	public String	getName(){ return _name; }
	public String	getProtocol(){ return _protocol; }
	public String	getHostName(){ return _hostName; }
	public String	getLogin(){ return _login; }
	public String	getPassword(){ return _password; }
	public boolean	isDisableMailCollection(){ return _disableMailCollection; }

	public void	setName(String name){ _name = name; }
	public void	setProtocol(String protocol){ _protocol = protocol; }
	public void	setHostName(String hostName){ _hostName = hostName; }
	public void	setLogin(String login){ _login = login; }
	public void	setPassword(String password){ _password = password; }
	public void	setDisableMailCollection(boolean disable){ _disableMailCollection = disable; }

	// Shown in lists.
	public String toString(){ return _name; }

	public String 		_name;
	public String 		_protocol;		// JavaMail store name: pop3, imap, pop3s, imaps
	public String 		_hostName;		// bare host name, no ":port"
	public String 		_login;
	public String 		_password;
	public boolean		_disableMailCollection;

	/**
	 * These are byte widths in the stored record, and they decide where each later field begins.
	 * Changing one breaks reading records that were written with the old value.
	 */
	public static final int MAX_NAME_LEN 			= 100;
	public static final int MAX_PROTOCOL_LEN 		= 30;
	public static final int MAX_HOST_NAME_LEN 		= 100;
	public static final int MAX_LOGIN_LEN 			= 50;
	public static final int MAX_PASSWORD_LEN 		= 50;
}
