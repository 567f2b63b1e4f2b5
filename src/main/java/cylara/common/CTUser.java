/*
 * Keeps one user's contact fields, account flags and usage counters, and moves them to and from a
 * fixed-width binary record through CTFile. read(CTConnection, ...) opens "user.img" and hands the
 * file to read(CTFile, ...). That method reads the fixed-width string fields and then a block of
 * integers. saveFile opens the same name and calls dumpFile, which writes the same fields in the
 * same order and always stamps version 5. The class is also a Printable: print sets up fonts and
 * metrics, and printObject draws a contact header on page 0 and then pages the free text. The text
 * is walked with the shared cursor _index through nextStringToPrint, and pages after the first
 * reuse the _headerHeight left by the page-0 call.
 */
package cylara.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Implementing Printable lets an instance be handed to a print job, which calls print once or more
 * for each page index.
 */
public class CTUser extends CTObject implements Printable{

	protected String _lastName;
	protected String _firstName;
	protected String _middleInitial;
	protected String _company;
	protected String _jobTitle;
	protected String _street;
	protected String _street2;
	protected String _city;
	protected String _state;
	protected String _zip;
	protected String _country;
	protected String _homePhone;
	protected String _businessPhone;
	protected String _extension;
	protected String _pager;
	protected String _mobilePhone;
	protected String _businessFax;
	protected String _homeFax;
	protected String _email;
	protected String _webPage;
	protected String _text;
	public String _password;
	protected String _loginName;
	/**
	 * Colors are kept as the packed int from Color.getRGB, the same int that the record stores.
	 */
	protected int _color; 
	protected int _adminColor; 

	public int                      _cos;                   // Class of service.
	/**
	 * Bit set read and changed through INIT_USER, DISABLE_USER and PASSWORD_FORMAT2. It is stored
	 * as one int in the record, so each flag survives a save and reload.
	 */
	protected int                   _umask1;                // First mask value for user.
	public final int                INIT_USER = 1;          // init user
	public final int                PASSWORD_FORMAT = 2;    // password format
	public final int                PASSWORD_FORMAT2 = 8;   // password format2
	public final int                DISABLE_USER = 16;		// Flag is set when user is disabled.

	/**
	 * Record format number. read uses it to decide whether the counter block (3 and up) and the
	 * survey id (5 and up) are present, and dumpFile always sets it to 5.
	 */
	protected int                   _version;
	protected int                   _lastUpdate;
	protected int                   _language;
	protected int                   _voice;
	public int                      _userId;

	protected int                   _nMessages;
	protected int                   _nAppointments;
	protected int                   _nContacts;
	protected int                   _nEvents;
	protected int                   _nTasks;
	protected int                   _nNotes;
	protected int                   _mboxSize;
	/**
	 * Bit set of the MAX_*_EXCEEDED flags below. It is loaded only from records of version 3 or
	 * later.
	 */
	protected int                   _uStatsViolation;
	protected int                   _iSurveyID;              // Start where you left off!

	/**
	 * The flags are distinct powers of two from 1 to 32, so each isMax... method tests exactly one
	 * bit of _uStatsViolation.
	 */
	public final int                MAX_MESSAGES_EXCEEDED = 1;
	public final int                MAX_APPOINTMENTS_EXCEEDED = 2;
	public final int                MAX_CONTACTS_EXCEEDED = 4;
	public final int                MAX_EVENTS_EXCEEDED = 8;
	public final int                MAX_TASKS_EXCEEDED = 16;
	public final int                MAX_NOTES_EXCEEDED = 32;

	/**
	 * Read position in _text for nextStringToPrint. printObject resets it to 0 on every call
	 * before paging.
	 */
	private int _index;
	public Font _plainFont;
	public Font _headerFont;
	
	protected String _textFileName = null;

	/**
	 * These widths are the exact byte sizes of the string fields in the record, and read and
	 * dumpFile use the same ones. Changing any width shifts every later field and makes records
	 * already written unreadable.
	 */
	public static final int    MAX_LASTNAME_LENGTH	= 100;
	public static final int    MAX_FIRSTNAME_LENGTH = 100;
	public static final int    MAX_MIDDLEINITIAL_LENGTH = 10;
	public static final int    MAX_COMPANY_LENGTH = 100;
	public static final int    MAX_JOBTITLE_LENGTH = 100;
	public static final int    MAX_STREET_LENGTH = 50;
	public static final int    MAX_CITY_LENGTH = 50;
	public static final int    MAX_STATE_LENGTH = 50;
	public static final int    MAX_ZIP_LENGTH = 20;
	public static final int    MAX_COUNTRY_LENGTH = 50;
	public static final int    MAX_HOMEPHONE_LENGTH = 20;
	public static final int    MAX_BUSINESSPHONE_LENGTH = 20;
	public static final int    MAX_EXTENSION_LENGTH = 10;
	public static final int    MAX_PAGER_LENGTH = 20;
	public static final int    MAX_MOBILEPHONE_LENGTH = 20;
	public static final int    MAX_BUSINESSFAX_LENGTH = 20;
	public static final int    MAX_HOMEFAX_LENGTH = 20;
	public static final int    MAX_EMAIL_LENGTH = 50;
	public static final int    MAX_WEBPAGE_LENGTH = 100;
	public static final int    MAX_FILENAME_LENGTH = 100;
	public static final int    MAX_PASSWORD_LENGTH = 100;
	public static final int    MAX_LOGIN_NAME_LENGTH = 100;

	/**
	 * read returns INCOMPATIBLE_KEETHAMAIL when the version sent back by the handshake differs
	 * from _kversion. That value (1) is distinct from read's 0, -1 and -2 results.
	 */
	public static final int INCOMPATIBLE_KEETHAMAIL  = 1;
	public static final int INCOMPATIBLE_KEETHAPHONE = 2;

	public   CTConnection               _connection = null;
	public   CTUser                     _user = null;

	/**
	 * Version expected from the handshake in read when notHome is true.
	 */
	public int _kversion = 1;
   
	/**
	 * Strings are stored by reference as given. color and adminColor must be non-null because
	 * getRGB is called on them.
	 */
	public CTUser(  String firstName,
				String middleInitial,
				String lastName, 
				String company, 
				String jobTitle, 
				String street, 
				String street2, 
				String city, 
				String state, 
				String zip, 
				String country, 
				String homePhone, 
				String businessPhone, 
				String mobilePhone, 
				String businessFax, 
				String homeFax, 
				String email, 
				String webPage, 
				String text, 
				String password, 
				String loginName, 
				Color color,
				Color adminColor,
				CTConnection connection, 
				CTUser user)
	{
		super(11, connection, loginName);

		_lastName = lastName;
		_firstName = firstName;
		_middleInitial = middleInitial;
		_company = company;
		_jobTitle = jobTitle;
		_street = street;
		_street2 = street2;
		_city = city;
		_state = state;
		_zip = zip;
		_country = country;
		_homePhone = homePhone;
		_businessPhone = businessPhone;
		_mobilePhone = mobilePhone;
		_businessFax = businessFax;
		_homeFax = homeFax;
		_email = email;
		_webPage = webPage;
		_text = text;
		_textFileName = new String("");
		_password = password;
		_loginName = loginName;
		_color = color.getRGB();
		_adminColor = adminColor.getRGB(); 
		_connection = connection;
		_user = user;
	}

	/**
	 * Starts the contact strings empty, so getFullName and printing have text to join. Field
	 * initializers run before this body, so _user is still null at the check below and always ends
	 * up as this.
	 */
	public CTUser(  CTConnection connection, String loginName )
	{
		super(11, connection, loginName );

		_lastName = new String("");
		_firstName = new String("");
		_middleInitial = new String("");
		_company = new String("");
		_jobTitle = new String("");
		_street = new String("");
		_street2 = new String("");
		_city = new String("");
		_state = new String("");
		_zip = new String("");
		_country = new String("");
		_homePhone = new String("");
		_businessPhone = new String("");
		_mobilePhone = new String("");
		_businessFax = new String("");
		_homeFax = new String("");
		_email = new String("");
		_webPage = new String("");
		_text = new String("");
		_textFileName = new String("");
		_password = new String("");
		_loginName = loginName;
		_color = 384;
		_adminColor = 384;
		if(_user == null ){
			_user = this;
		}
	}
	
	/**
	 * Copies every persisted field and counter from RHS. The loginName argument goes only to the
	 * superclass, while _loginName is taken from RHS.
	 */
	public CTUser(CTUser RHS, CTConnection connection, String loginName)
	{
		super(11, connection, loginName);

		_lastName = RHS._lastName;
		_firstName = RHS._firstName;
		_middleInitial = RHS._middleInitial;
		_company = RHS._company;
		_jobTitle = RHS._jobTitle;
		_street = RHS._street;
		_street2 = RHS._street2;
		_city = RHS._city;
		_state = RHS._state;
		_zip = RHS._zip;
		_country = RHS._country;
		_homePhone = RHS._homePhone;
		_businessPhone = RHS._businessPhone;
		_mobilePhone = RHS._mobilePhone;
		_businessFax = RHS._businessFax;
		_homeFax = RHS._homeFax;
		_email = RHS._email;
		_webPage = RHS._webPage;
		_text = RHS._text;
		_textFileName = RHS._textFileName;
		_password = RHS._password;
		_loginName = RHS._loginName;
		_color = RHS._color;
		_adminColor = RHS._adminColor;
		_extension = RHS._extension;
		_pager = RHS._pager;
		_cos = RHS._cos;
		_umask1 = RHS._umask1;
		_version = RHS._version;
		_lastUpdate = RHS._lastUpdate;
		_language = RHS._language;
		_voice = RHS._voice;
		_userId = RHS._userId;
		_nMessages = RHS._nMessages;
		_nAppointments = RHS._nAppointments;
		_nContacts = RHS._nContacts;
		_nEvents = RHS._nEvents;
		_nTasks = RHS._nTasks;
		_nNotes = RHS._nNotes;
		_mboxSize = RHS._mboxSize;
		_uStatsViolation = RHS._uStatsViolation;
		_iSurveyID = RHS._iSurveyID;
	}
	

	/**
	 * Returns -1 if opening the file throws. Otherwise it returns whatever the CTFile overload
	 * reports; the trailing 0 fills that overload's unused int parameter.
	 */
	public int read( CTConnection connection, int adminAccount, boolean notHome, Frame keethaFrame )
	{
		int         returnValue = 1;
		CTFile      UserFile;
		
		try
		{
			UserFile = new CTFile ( 1, 0, 101, "user.img", "rw", _loginName, 1001, connection, returnValue, keethaFrame, null );
			if ( UserFile == null || returnValue <= 0 )
				return -1;	
		}
		catch ( Exception e )
		{
			System.err.println ( "Error opening user file" );
			System.err.println ( e );
			return -1;
		}
		
		return read( UserFile, adminAccount, notHome, keethaFrame, 0  );
	}
	
	/**
	 * Result codes are 0 when the whole record loaded, -1 for a null file or any exception, -2
	 * when the handshake reply is zero, and INCOMPATIBLE_KEETHAMAIL when the versions differ.
	 */
	public int read( CTFile UserFile, int adminAccount, boolean notHome, Frame keethaFrame, int notUsed )
{
		int         returnValue = 1;
	
		try
		{
			if ( UserFile == null )
				return -1;	
			
			// The layout is purely positional, so reading must start at offset 0.
			UserFile.seek( 0 );
			
			// When notHome is set, the record is preceded by an exchange: the admin account is
			// written, then a status int and a version int are read back before any field.
			if ( notHome )
			{
				UserFile.writeInt( adminAccount );
				
				// A zero status closes the file and stops before any field is touched, so the
				// object keeps its previous values.
				if ( UserFile.readInt() == 0 )
				{
					UserFile.close( keethaFrame );
					return -2;
				}
				
				int version = UserFile.readInt();
				if ( _kversion != version )
				{
					UserFile.close( keethaFrame );
					return CTUser.INCOMPATIBLE_KEETHAMAIL;
				}
			}

			_textFileName = new String( "" );
			// Each field is read into a buffer of its fixed width and decoded with the platform
			// default charset. trim then strips characters at or below a space, including zero
			// bytes, so a 100-byte field holding "Smith" plus padding comes back as "Smith".
			// Leading spaces in a stored value are lost the same way.
			byte[] byteArray = new byte[CTUser.MAX_LASTNAME_LENGTH];
			UserFile.read( byteArray );
			_lastName = new String( byteArray );
			_lastName = _lastName.trim();
			
			byteArray = new byte[CTUser.MAX_FIRSTNAME_LENGTH];
			UserFile.read( byteArray );
			_firstName = new String( byteArray );
			_firstName = _firstName.trim();
			
			byteArray = new byte[CTUser.MAX_MIDDLEINITIAL_LENGTH];
			UserFile.read( byteArray );
			_middleInitial = new String( byteArray );
			_middleInitial = _middleInitial.trim();
			
			byteArray = new byte[CTUser.MAX_COMPANY_LENGTH];
			UserFile.read( byteArray );
			_company = new String( byteArray );
			_company = _company.trim();
			
			byteArray = new byte[CTUser.MAX_JOBTITLE_LENGTH];
			UserFile.read( byteArray );
			_jobTitle = new String( byteArray );
			_jobTitle = _jobTitle.trim();
			
			byteArray = new byte[CTUser.MAX_STREET_LENGTH];
			UserFile.read( byteArray );
			_street = new String( byteArray );
			_street = _street.trim();
			
			// The second street line reuses MAX_STREET_LENGTH, matching the width dumpFile writes
			// for it.
			byteArray = new byte[CTUser.MAX_STREET_LENGTH];
			UserFile.read( byteArray );
			_street2 = new String( byteArray );
			_street2 = _street2.trim();
			
			byteArray = new byte[CTUser.MAX_CITY_LENGTH];
			UserFile.read( byteArray );
			_city = new String( byteArray );
			_city = _city.trim();
			
			byteArray = new byte[CTUser.MAX_STATE_LENGTH];
			UserFile.read( byteArray );
			_state = new String( byteArray );
			_state = _state.trim();
			
			byteArray = new byte[CTUser.MAX_ZIP_LENGTH];
			UserFile.read( byteArray );
			_zip = new String( byteArray );
			_zip = _zip.trim();
			
			byteArray = new byte[CTUser.MAX_COUNTRY_LENGTH];
			UserFile.read( byteArray );
			_country = new String( byteArray );
			_country = _country.trim();
			
			byteArray = new byte[CTUser.MAX_HOMEPHONE_LENGTH];
			UserFile.read( byteArray );
			_homePhone = new String( byteArray );
			_homePhone = _homePhone.trim();
			
			byteArray = new byte[CTUser.MAX_BUSINESSPHONE_LENGTH];
			UserFile.read( byteArray );
			_businessPhone = new String( byteArray );
			_businessPhone = _businessPhone.trim();
			
			byteArray = new byte[CTUser.MAX_EXTENSION_LENGTH];
			UserFile.read( byteArray );
			_extension = new String( byteArray );
			_extension = _extension.trim();
			
			byteArray = new byte[CTUser.MAX_PAGER_LENGTH];
			UserFile.read( byteArray );
			_pager = new String( byteArray );
			_pager = _pager.trim();
			
			byteArray = new byte[CTUser.MAX_MOBILEPHONE_LENGTH];
			UserFile.read( byteArray );
			_mobilePhone = new String( byteArray );
			_mobilePhone = _mobilePhone.trim();
			
			byteArray = new byte[CTUser.MAX_BUSINESSFAX_LENGTH];
			UserFile.read( byteArray );
			_businessFax = new String( byteArray );
			_businessFax = _businessFax.trim();
			
			byteArray = new byte[CTUser.MAX_HOMEFAX_LENGTH];
			UserFile.read( byteArray );
			_homeFax = new String( byteArray );
			_homeFax = _homeFax.trim();
			
			byteArray = new byte[CTUser.MAX_EMAIL_LENGTH];
			UserFile.read( byteArray );
			_email = new String( byteArray );
			_email = _email.trim();
			
			byteArray = new byte[CTUser.MAX_WEBPAGE_LENGTH];
			UserFile.read( byteArray );
			_webPage = new String( byteArray );
			_webPage = _webPage.trim();
			
			byteArray = new byte[CTUser.MAX_PASSWORD_LENGTH];
			UserFile.read( byteArray );
			_password = new String( byteArray );
			_password = _password.trim();
			
			byteArray = new byte[CTUser.MAX_LOGIN_NAME_LENGTH];
			UserFile.read( byteArray );
			_loginName = new String( byteArray );
			_loginName = _loginName.trim();
	
			// The integers follow the 1160 bytes of string fields in the same order dumpFile
			// writes them. Any change to one side must be mirrored in the other.
			_cos                = UserFile.readInt();
			_umask1             = UserFile.readInt();
			_version            = UserFile.readInt();
			_lastUpdate         = UserFile.readInt();
			_language           = UserFile.readInt();
			_voice              = UserFile.readInt();
			_userId             = UserFile.readInt();
			_color		 		= UserFile.readInt();
			_adminColor			= UserFile.readInt();

			// For a record older than version 3, such as version 2, the counters, _uStatsViolation
			// and _iSurveyID are not read and keep whatever values the object already had.
			if ( _version >= 3 )
			{
				_nMessages          = UserFile.readInt();
				_nAppointments      = UserFile.readInt();
				_nContacts          = UserFile.readInt();
				_nEvents            = UserFile.readInt();
				_nTasks             = UserFile.readInt();
				_nNotes             = UserFile.readInt();
				_mboxSize           = UserFile.readInt();
				_uStatsViolation    = UserFile.readInt();
			}
			if ( _version >= 5 )
			{
				_iSurveyID          = UserFile.readInt();
			}
			// The file is closed here only on success; the -2 and version-mismatch paths close it
			// themselves.
			UserFile.close( keethaFrame );
		
		}
		catch ( Exception e )
		{
			System.err.println ( "Error opening user file" );
			System.err.println ( e );
		
			return -1;
		}
		
		return 0;
	}

	/**
	 * Deletes the file named by _textFileName unless this is a move or the name is null or empty.
	 * In this class the name is only ever set to "" or copied from another user, and the result of
	 * delete is ignored.
	 */
	public void removeTextFile( boolean isMove ){
		
		if(isMove) return;
		if(_textFileName == null )return;
		if(_textFileName.length() == 0) return;
		File messageFile = new File(_textFileName);
		messageFile.delete();
		return;
	}
	
	/**
	 * Example: "Ann", "B" and "Lee" give "Ann B.Lee", with no space after the period, while an
	 * empty middle initial gives "Ann Lee". The middle initial must not be null.
	 */
	public String getFullName( ){
		String fullName;
		if(_middleInitial.length() == 0){
			fullName = _firstName + " " + _lastName;
		}
		else {
			fullName = _firstName + " " + _middleInitial + "." + _lastName;

		}
		return fullName;
	}
	
	@Override
	public String toString ( ) { 

		return getFullName();
	}

	public String getExtension() {
		return _extension;
	}
	
	public void setExtension( String extension ){
		_extension = extension;
	}
	
	public String getPager() {
		return _pager;
	}
	
	public void setPager( String pager ){
		_pager = pager;
	}

	/**
	 * getSubject
	 *
	 * The subject we want to display for this object when attached
	 * to a message.
	 *
	 */

	public String getSubject()
	{
		return getFullName();
	}

	public String getLastName() {
		return _lastName;
	}

	public void setLastName( String lastName ){
		_lastName = lastName ;
	}
	
	public String getFirstName(){
		return _firstName;
	}

	public void setFirstName( String firstName ){
		_firstName = firstName ;
	}
	
	public void setUserId( int id )
	{
		_userId = id;
	}
	
	public String getLoginName(){
		return _loginName;
	}

	public void setLoginName( String loginName ){
		_loginName = loginName;
	}

	public String getPassword( ) {
		return _password;
	}

	public void setPassword( String password ) {
		_password = password;
	}

	/**
	 * Tests bit 1 of _umask1. Comparing with > 0 works because every flag is a small positive bit.
	 */
	public boolean getInitUser( ) {

		if( ( _umask1 & INIT_USER ) > 0)
			return true;
		else
			return false;
	}

	/**
	 * Example: with _uStatsViolation equal to 5, this check and the contacts check (4) are true,
	 * and the rest are false.
	 */
	public boolean isMaxMessagesExceeded( ) {

		if( ( _uStatsViolation & MAX_MESSAGES_EXCEEDED ) > 0)
			return true;
		else
			return false;
	}

	public boolean isMaxAppointmentsExceeded( ) {

		if( ( _uStatsViolation & MAX_APPOINTMENTS_EXCEEDED ) > 0)
			return true;
		else
			return false;
	}

	public boolean isMaxContactsExceeded( ) {

		if( ( _uStatsViolation & MAX_CONTACTS_EXCEEDED ) > 0)
			return true;
		else
			return false;
	}

	public boolean isMaxEventsExceeded( ) {

		if( ( _uStatsViolation & MAX_EVENTS_EXCEEDED ) > 0)
			return true;
		else
			return false;
	}

	public boolean isMaxTaskExceeded( ) {

		if( ( _uStatsViolation & MAX_TASKS_EXCEEDED ) > 0)
			return true;
		else
			return false;
	}

	public boolean isMaxNotesExceeded( ) {

		if( ( _uStatsViolation & MAX_NOTES_EXCEEDED ) > 0)
			return true;
		else
			return false;
	}

	/**
	 * Sets or clears only the INIT_USER bit and leaves the others as they were. Example: 24
	 * becomes 25 when set and stays 24 when cleared.
	 */
	public void setInitUser( boolean bInitUser ) {

		if(bInitUser == true)
			_umask1 |= INIT_USER;
		else
			_umask1 &= ~INIT_USER;
	}

	public boolean getUserDisabled( ) {

		if( ( _umask1 & DISABLE_USER ) > 0)
			return true;
		else
			return false;
	}

	/**
	 * Same pattern on bit 16. Example: 25 becomes 9 when cleared.
	 */
	public void setUserDisabled( boolean bDisableUser ) {

		if(bDisableUser == true)
			_umask1 |= DISABLE_USER;
		else
			_umask1 &= ~DISABLE_USER;
	}

	public String getMiddleInitial() {
		return _middleInitial;
	}

	public void setMiddleInitial( String middleInitial ){
		_middleInitial = middleInitial ;
	}
	
	public String getCompany() {
		return _company;
	}

	public void setCompany( String company ){
		_company = company;
	}

	public String getJobTitle() {
		return _jobTitle ; 
	}

	public void setJobTitle( String jobTitle ){
		_jobTitle = jobTitle ; 
	}

	public String getStreet() {
		return _street;
	}

	public void setStreet( String street ){
		_street = street;
	}

	public String getStreet2() {
		return _street2;
	}

	public void setStreet2( String street2 ){
		_street2 = street2;
	}

	public String getCity() {
		return _city;
	}

	public void setCity( String city ){
		_city = city;
	}

	public String getState() {
		return _state;
	}

	public void setState( String state ){
		_state = state;
	}

	public String getZip() {
		return _zip;
	}

	public void setZip( String zip ){
		_zip = zip;
	}

	public String getCountry() {
		return _country;
	}

	public void setCountry( String country ){
		_country = country;
	}
	
	public String getHomePhone() {
		return _homePhone;
	}

	public void setHomePhone( String homePhone ){
		_homePhone = homePhone;
	}

	public String getBusinessPhone() {
		return _businessPhone;
	}

	public void setBusinessPhone( String businessPhone ){
		_businessPhone = businessPhone;
	}

	public String getMobilePhone() {
		return _mobilePhone;
	}

	public void setMobilePhone( String mobilePhone ){
		_mobilePhone = mobilePhone;
	}

	public String getBusinessFax() {
		return _businessFax;
	}
	
	public void setBusinessFax( String businessFax ){
		_businessFax = businessFax;
	}
	
	public String getHomeFax() {
		return _homeFax;
	}
	
	public void setHomeFax( String homeFax ){
		_homeFax = homeFax;
	}
	
	public String getEmail() {
		return _email;
	}

	public void setEmail( String email ){
		_email = email;
	}

	public String getWebPage() {
		return _webPage;
	}

	public void setWebPage( String webPage ){
		_webPage = webPage;
	}

	public int getNumberOfMessages()
	{
		return _nMessages;
	}
	
	public int getNextSurveyID( CTConnection connection )
	{
		// Post-increment returns the current value and keeps the next one. A record holding 0
		// returns 0 and then stores 1.
		int returnID = _iSurveyID++;
		
		// The whole record is rewritten to persist the new counter. A failed save is only logged,
		// so the incremented value stays in memory either way.
		saveFile( connection, null ); 
		return returnID;
	}
		
	public int getNumberOfAppointments()
	{
		return _nAppointments;
	}
	
	public int getNumberOfContacts()
	{
		return _nContacts;
	}
	
	public int getNumberOfEvents()
	{
		return _nEvents;
	}
	
	public int getNumberOfTasks()
	{
		return _nTasks;
	}
	
	public int getNumberOfNotes()
	{
		return _nNotes;
	}

	public int getMboxSize()
	{
		return _mboxSize;
	}
	
    /**
     * Writes the login name as a single 100-byte field to "user.id" under the given directory. If
     * the file cannot be opened, the method returns without writing anything.
     */
    public void WriteUserId( String directory, Frame keethaFrame )
	{
		int returnValue = 1;
		
		CTFile file = new CTFile( 1, 1, 100, directory + "/user.id", "rw", _loginName, 1002, null, returnValue, keethaFrame, null );
		if ( file != null && returnValue > 0 ) 
		{
			byte[] byteArray = new byte[CTUser.MAX_LOGIN_NAME_LENGTH];
			CTUtil.convertToBytes( _loginName, byteArray, CTUser.MAX_LOGIN_NAME_LENGTH );
			file.write( byteArray, CTUser.MAX_LOGIN_NAME_LENGTH );
			file.close( keethaFrame );
		}
		return;
	}

	public String getText( ) { 
		return _text; 
	}

	public void setText( String text ){
		_text = text;
	}


	/**
	 * Parses text in the token order of java.util.Date.toString: weekday, month abbreviation, day,
	 * hh:mm:ss, zone, year. The weekday and zone are skipped, so the result is in the default time
	 * zone.
	 */
	public static Date convertDateString( String dateStr ){

		Calendar rightNow = Calendar.getInstance();
		String months[] = { 
							"Jan", "Feb", "Mar",
							"Apr", "May", "Jun",
							"Jul", "Aug", "Sep",
							("Oct"), "Nov", "Dec"};

		StringTokenizer st = new StringTokenizer( dateStr );
		System.out.println( dateStr);

		// Missing tokens throw NoSuchElementException and non-numeric parts throw
		// NumberFormatException; neither is caught here.
		st.nextToken();
		int month = 0;
	    String monthStr = st.nextToken();
		// Calendar months are zero-based, so the array index is the month value. An unrecognized
		// abbreviation leaves month at 0.
		for( int index = 0; index < 12; index++){
			if( monthStr.compareTo(months[ index ] ) == 0 )
			{
				month = index;
				break;
			}
		}

		int date = Integer.parseInt( st.nextToken() );
		StringTokenizer st2 = new StringTokenizer(st.nextToken(),":");
		int hour = Integer.parseInt( st2.nextToken() );
		int minutes = Integer.parseInt( st2.nextToken() );
		int seconds = Integer.parseInt( st2.nextToken() );
		st.nextToken();

		int year = Integer.parseInt( st.nextToken() );


		System.out.println( "" + year + " "+ month + " "+ date + " "+hour +" "+minutes +" "+ seconds);

		// set does not touch milliseconds, so the result keeps the milliseconds of the moment
		// Calendar.getInstance was called.
		rightNow.set( year, month, date, hour, minutes, seconds );

		return rightNow.getTime();
	}

	/**
	 * Failures to open or write are only printed to stderr, and callers get no result.
	 */
	public void saveFile( CTConnection connection, Frame keethaFrame )
	{
		int         returnValue = 1;
		CTFile      UserFile;
		
		try
		{
			UserFile = new CTFile ( 1, 1, 101, "user.img", "rw", _loginName, 1002, connection, returnValue, keethaFrame, null );
			if ( UserFile == null || returnValue <= 0 )
				return;
			
			// dumpFile writes from the current position and closes the file itself, so the seek
			// makes it overwrite the record from the start.
			UserFile.seek( 0 );
			this.dumpFile( UserFile, keethaFrame );
		}
		catch ( Exception e )
		{
			System.err.println ( "Error saving user file" );
			System.err.println ( e );
		}
		
		return;
	}
	
	/**
	 * dumpFile
	 *
	 * Saves itself to the specified file.
	 *
	 */
	
	public void dumpFile ( CTFile UserFile, Frame keethaFrame )
	{
		int         returnValue = 1;
		
		try
		{
			//save this object to the disk.
			
			byte[] byteArray = new byte[CTUser.MAX_LASTNAME_LENGTH];
			// Every string is written at its full fixed width whatever its length, which keeps
			// each later field at a constant offset for read.
			CTUtil.convertToBytes( _lastName, byteArray, CTUser.MAX_LASTNAME_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_LASTNAME_LENGTH );
			
			byteArray = new byte[CTUser.MAX_FIRSTNAME_LENGTH];
			CTUtil.convertToBytes( _firstName, byteArray, CTUser.MAX_FIRSTNAME_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_FIRSTNAME_LENGTH );
			
			byteArray = new byte[CTUser.MAX_MIDDLEINITIAL_LENGTH];
			CTUtil.convertToBytes( _middleInitial, byteArray, CTUser.MAX_MIDDLEINITIAL_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_MIDDLEINITIAL_LENGTH );
			
			byteArray = new byte[CTUser.MAX_COMPANY_LENGTH];
			CTUtil.convertToBytes( _company, byteArray, CTUser.MAX_COMPANY_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_COMPANY_LENGTH );

			byteArray = new byte[CTUser.MAX_JOBTITLE_LENGTH];
			CTUtil.convertToBytes( _jobTitle, byteArray, CTUser.MAX_JOBTITLE_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_JOBTITLE_LENGTH );
			
			byteArray = new byte[CTUser.MAX_STREET_LENGTH];
			CTUtil.convertToBytes( _street, byteArray, CTUser.MAX_STREET_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_STREET_LENGTH );

			byteArray = new byte[CTUser.MAX_STREET_LENGTH];
			CTUtil.convertToBytes( _street2, byteArray, CTUser.MAX_STREET_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_STREET_LENGTH );
			
			byteArray = new byte[CTUser.MAX_CITY_LENGTH];
			CTUtil.convertToBytes( _city, byteArray, CTUser.MAX_CITY_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_CITY_LENGTH );
			
			byteArray = new byte[CTUser.MAX_STATE_LENGTH];
			CTUtil.convertToBytes( _state, byteArray, CTUser.MAX_STATE_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_STATE_LENGTH );
			
			byteArray = new byte[CTUser.MAX_ZIP_LENGTH];
			CTUtil.convertToBytes( _zip, byteArray, CTUser.MAX_ZIP_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_ZIP_LENGTH );
			
			byteArray = new byte[CTUser.MAX_COUNTRY_LENGTH];
			CTUtil.convertToBytes( _country, byteArray, CTUser.MAX_COUNTRY_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_COUNTRY_LENGTH );
			
			byteArray = new byte[CTUser.MAX_HOMEPHONE_LENGTH];
			CTUtil.convertToBytes( _homePhone, byteArray, CTUser.MAX_HOMEPHONE_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_HOMEPHONE_LENGTH );
			
			byteArray = new byte[CTUser.MAX_BUSINESSPHONE_LENGTH];
			CTUtil.convertToBytes( _businessPhone, byteArray, CTUser.MAX_BUSINESSPHONE_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_BUSINESSPHONE_LENGTH );

			byteArray = new byte[CTUser.MAX_EXTENSION_LENGTH];
			CTUtil.convertToBytes( _extension, byteArray, CTUser.MAX_EXTENSION_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_EXTENSION_LENGTH );
			
			byteArray = new byte[CTUser.MAX_PAGER_LENGTH];
			CTUtil.convertToBytes( _pager, byteArray, CTUser.MAX_PAGER_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_PAGER_LENGTH );
			
			byteArray = new byte[CTUser.MAX_MOBILEPHONE_LENGTH];
			CTUtil.convertToBytes( _mobilePhone, byteArray, CTUser.MAX_MOBILEPHONE_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_MOBILEPHONE_LENGTH );
			
			byteArray = new byte[CTUser.MAX_BUSINESSFAX_LENGTH];
			CTUtil.convertToBytes( _businessFax, byteArray, CTUser.MAX_BUSINESSFAX_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_BUSINESSFAX_LENGTH );

			byteArray = new byte[CTUser.MAX_HOMEFAX_LENGTH];
			CTUtil.convertToBytes( _homeFax, byteArray, CTUser.MAX_HOMEFAX_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_HOMEFAX_LENGTH );
			
			byteArray = new byte[CTUser.MAX_EMAIL_LENGTH];
			CTUtil.convertToBytes( _email, byteArray, CTUser.MAX_EMAIL_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_EMAIL_LENGTH );
			
			byteArray = new byte[CTUser.MAX_WEBPAGE_LENGTH];
			CTUtil.convertToBytes( _webPage, byteArray, CTUser.MAX_WEBPAGE_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_WEBPAGE_LENGTH );

			byteArray = new byte[CTUser.MAX_PASSWORD_LENGTH];
			CTUtil.convertToBytes( _password, byteArray, CTUser.MAX_PASSWORD_LENGTH );
			// PASSWORD_FORMAT2 is set before the integer block below is written, so every saved
			// record and this object carry that bit from now on.
			_umask1 |= PASSWORD_FORMAT2;
			UserFile.write( byteArray, CTUser.MAX_PASSWORD_LENGTH );
			
			byteArray = new byte[CTUser.MAX_LOGIN_NAME_LENGTH];
			CTUtil.convertToBytes( _loginName, byteArray, CTUser.MAX_LOGIN_NAME_LENGTH );
			UserFile.write( byteArray, CTUser.MAX_LOGIN_NAME_LENGTH );
			
			// The version is forced to 5 on every save, matching the counter block and survey id
			// written below, so read's version checks load them back.
			_version = 5;
			
			UserFile.writeInt( _cos          );
			UserFile.writeInt( _umask1       );
			UserFile.writeInt( _version      );
			UserFile.writeInt( _lastUpdate   );
			UserFile.writeInt( _language     );
			UserFile.writeInt( _voice        );
			UserFile.writeInt( _userId       );
			UserFile.writeInt( _color        );
			UserFile.writeInt( _adminColor   );

			UserFile.writeInt( _nMessages          );
			UserFile.writeInt( _nAppointments      );
			UserFile.writeInt( _nContacts          );
			UserFile.writeInt( _nEvents            );
			UserFile.writeInt( _nTasks             );
			UserFile.writeInt( _nNotes             );
			UserFile.writeInt( _mboxSize           );
			UserFile.writeInt( _uStatsViolation    );

			UserFile.writeInt( _iSurveyID          );

			// The file is closed here on success. The caller must not keep using the CTFile after
			// dumpFile returns.
			UserFile.close( keethaFrame );
			
			return;
		}
		catch ( Exception e )
		{
			System.err.println ( "Error saving user file" );
			System.err.println ( e );
		}
		
		return;
	}

	/**
	 * Concatenates without adding a separator before "user/", so any trailing separator has to
	 * come from getRootDirectory's result.
	 */
	public String getUserDirectory()
	{
		return CTUtil.getRootDirectory() + "user/" + _loginName;
	}
	
	public String getMessagesDirectory()
	{
		return CTUtil.getRootDirectory() + "user/" + _loginName + "/messages";
	}
	
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {

		Graphics2D g2d = (Graphics2D) g;
		FontMetrics fm;

		// Fonts are rebuilt on each call and kept in fields, because printObject draws the header
		// with them.
		_plainFont = new Font( "Arial", Font.PLAIN, 8);
		_headerFont = new Font( "Arial", Font.BOLD, 10);


		//Compute height and width of the page:
		int pageImgHeight = (int) pageFormat.getImageableHeight();
		int pageImgWidth = (int) pageFormat.getImageableWidth();
		int pageHeight = (int) pageFormat.getHeight();


		// Moves the origin to the printable area, so the coordinates in printObject start at its
		// top-left corner.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.setFont(_plainFont);

		g2d.setColor(Color.black);

		//Establish text rendering hints:
		RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// Metrics come from the plain font. The width of 'C' is used as both the left margin and a
		// fixed column width for wrapping.
		fm = g2d.getFontMetrics(_plainFont);  //for FontMetrics
		int charHeight = fm.getHeight();  //the height of the lines
		int charWidth = fm.charWidth('C'); //the width of the char
		


		g2d.setRenderingHints(hints);

		return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth,
			   charWidth);
	}
	/**
	 * Return next substring to print.
	 * 
	 * Wrap messages.
	 * Handle Linefeeds.
	 */

	private String nextStringToPrint( int numberOfCharacters ){
		// Returns the next piece of _text, at most numberOfCharacters long, and advances _index
		// past it. A piece ends at the first newline, which is consumed. A full piece that does
		// not end in a space is cut back to its last space.
		String holdString;

		if( _index < 0 ){
			return new String( "" );
		}

		if( _index + numberOfCharacters > _text.length() ){
			holdString = _text.substring( _index );
		} else {

			holdString = _text.substring( _index, _index + numberOfCharacters );

		}

		// The newline is dropped from the result but counted in the advance (+1), so the next
		// piece starts on the following line.
		int linefeedIndex = holdString.indexOf('\n');

		if( linefeedIndex >= 0) {

			holdString = holdString.substring( 0, linefeedIndex );
			_index += holdString.length() + 1;

		} else {

			// Example: with "hello world again" and a width of 8, the pieces are "hello", " world"
			// and " again". The space found becomes the first character of the next piece.
			if( ( holdString.length() == numberOfCharacters ) &&
				( holdString.charAt( numberOfCharacters - 1 ) != ' ') ){
				// The scan stops before position 0, so a piece with no space after its first
				// character is returned whole and the word is split.
				for( int i = numberOfCharacters - 1; i > 0; i--)
				{
					if( holdString.charAt( i ) == ' '){
						holdString = _text.substring( _index, _index + i );
						break;
					}
				}
				_index += holdString.length();
				return holdString;
			} else {
				_index += holdString.length();
			}
		}

		return holdString;
	}
	
	/**
	 * Splits the string into width-sized chunks without looking for word breaks and draws each one
	 * a line lower. It returns the last baseline. An empty string draws nothing and returns y
	 * unchanged.
	 */
	private int printString(Graphics2D g, String string, int charWidth,
			int y, int charHeight, int numberOfCharacters, Color background,
			Color foreground, Font font) {

		int index = 0;
		while( index < string.length() ){

			String holdString;

			if( index + numberOfCharacters > string.length() ){
				holdString = string.substring( index );
			} else {

				holdString = string.substring( index, index + numberOfCharacters );
			}

			index += holdString.length();

			// y is advanced before drawing because drawString places the baseline at y, so the
			// first line sits one line height below the y passed in.
			y  +=charHeight;
			g.setFont(font );
			g.setColor( foreground );
			g.setBackground(background);

			g.drawString(holdString, charWidth, y);

		}
		return y;
	}

	/**
	 * Baseline reached after the page-0 header. Every call adds it to yp, so later pages count the
	 * header when they locate their share of the text.
	 */
	private int _headerHeight = 0;
	
	/**
	 * Lays all text lines out on one continuous strip measured by yp. Each page owns the slice
	 * from pitop to pibot, and y is where lines are drawn on the current page.
	 */
	public int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight,
			int pageImgWidth, int charWidth)
	 {
		int y = 0;
		int yp = charHeight;
		int yh = charHeight;

		// Each slice is pageImgHeight minus two line heights. Example: with a height of 700 and a
		// line height of 10, page 0 covers 0 to 680 and page 1 covers 680 to 1360.
		int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);

		// Wrap width in characters. Example: 500 points at 5 per character gives 100.
		int numberOfCharacters = pageImgWidth/charWidth;
		
		boolean modified = false;

		//---------------------------------------------------------------------------
		// Print header
		//---------------------------------------------------------------------------

		if (pageIndex == 0) {

			// Green bar behind the name line, drawn at a fixed 400-point width. The name itself is
			// drawn in white over it.
			g.setColor( new Color( 8, 128, 16) );
			g.fill3DRect( charWidth, y + 2, 400, charHeight, false);

			// Unlike getFullName, the period is always added, so an empty middle initial prints as
			// "Ann .Lee".
			String name = _firstName + " " + _middleInitial + "." + _lastName;


			y = printString( g, "Name:      " + name, charWidth, y, 
					charHeight, numberOfCharacters, 
					Color.black, Color.white, _headerFont);

			y = printString( g, "Company:   " + _company, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

			y = printString( g, "Job Title: " + _jobTitle, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

			y = printString( g, "Address:   " + _street, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

			y = printString( g, "           " + _street2, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

			y = printString( g, "           " + _city + ", " + 
					_state + ", " + _zip, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);
			
			y = printString( g, "           " + _country, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

			y = printString( g, "Home Phone " + _homePhone, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

			y = printString( g, "Busin. Phone:" + _businessPhone, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);
			
			y = printString( g, "Extension:" + _extension, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

			y = printString( g, "Mobile Phone:" + _mobilePhone, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

			y = printString( g, "Busin. Fax:  " + _businessFax, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

			y = printString( g, "Home Fax:    " + _homeFax, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

			y = printString( g, "Pager:    " + _pager, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);
			
			y = printString( g, "Email:    " + _email, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);
			
			y = printString( g, "WebPage:    " + _webPage, charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);
			
			// Two blank lines separate the address block from the "Notes:" label.
			y += charHeight;
			y += charHeight;

			y = printString( g, "Notes:    ", charWidth, y, 
					charHeight, numberOfCharacters,
					Color.white, Color.black, _plainFont);

			modified = true;
			
			_headerHeight = y;
		} 
		
		yp += _headerHeight;
		
		// The text is re-walked from the start on every call, so each page is the same however
		// often or in whatever order the print job asks for it.
		_index = 0;
		if(  _text != null ) {

			while ( _index < _text.length() ){

				// Reaching the bottom of this page's slice ends the page, and the remaining text
				// is left for the next index.
				if ( yp >= pibot ) {
					return (Printable.PAGE_EXISTS);
				}

				// Lines above this page's slice are consumed without drawing, only to move _index
				// and yp forward.
				if ( yp < pitop ) {
	
					nextStringToPrint( numberOfCharacters );
					yp += charHeight;
					continue;

				}

				// On pages after the first, the first drawn line goes two line heights down, since
				// no header has moved y.
				if( !modified ){
					y+=yh+charHeight;
				}
				else
					y+=charHeight;

				modified = true;
				
				String holdString = nextStringToPrint( numberOfCharacters );
				if( holdString.length() > 0){
					g.drawString(holdString, charWidth, y);
				}
				
				yp += charHeight;

			}
		}
		
		// Page 0 always exists. A later page exists only if some text reached its slice; empty or
		// null text therefore prints a single page.
		if ( modified ) {
			return (Printable.PAGE_EXISTS);
		}
		
		return (Printable.NO_SUCH_PAGE);

	}
	
}
