/*
 * Holds the product and registration details and the edition the program runs as, starting from
 * evaluation defaults set by the constructor. Each edition method sets the edition name, the local
 * or remote connection mode and the server-client flag. Some edition methods also set the ad,
 * email or applet flags, or the unregistered version string. The query methods read those fields
 * back. isDemoVersion, isOnlineEdition and isHomeEdition compare strings, so they depend on the
 * constructor or an edition method having set them.
 */
package cylara.common;

public class CTProductInfoObject
{
	public	String	_companyName;
	public	String	_registeredUserName;
	public	String	_serialNumber;
	public	String	_versionStr;
	public	String	_editionStr;
	public	String	_connection;
	/**
	 * _port and _adminName have fixed defaults, and no method in this class changes them.
	 */
	public	String	_port = new String( "8030" );
	/**
	 * _keethaApplet, _adEdition and _bothEmailEdition are only ever set to true, so calling a
	 * second edition method does not clear them. _serverClient is set by every edition method.
	 */
	public	boolean	_keethaApplet = false;
	public	boolean	_serverClient = false;
	public	boolean	_adEdition = false;
	public	boolean	_bothEmailEdition = false;
	public	String	_adminName = new String( "TSSAdmin" );

	//---------------------------------------------------------------------------
	// CTProductInfoObject() - CTProductInfoObject Object constructor.
	//---------------------------------------------------------------------------
	public CTProductInfoObject()
	{
		// Evaluation placeholders that remain until a subclass's init, setEvalDays or direct
		// assignment replaces them. _editionStr and _connection stay null until an edition method
		// runs.
		_serialNumber = "900-081-234";
		_versionStr = "Version " + "3.0.0.3";
		_companyName = "Evaluation Edition";
		_registeredUserName = "Unregistered owner";
	}
	
	//---------------------------------------------------------------------------
	// CTProductInfoObject::setEvalDays()
	//---------------------------------------------------------------------------
	public void setEvalDays( int evalDays )
	{
		// Overwrites the company name with the evaluation message. For example, 30 gives
		// "Evaluation Period 30 days".
		_companyName = new String( "Evaluation Period " + evalDays + " days"  );
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::emailAdEdition()
	//---------------------------------------------------------------------------
	public void emailAdEdition()
	{
		// Same settings as emailEdition, plus the ad flag and the unregistered version string,
		// which makes isDemoVersion return true.
		_editionStr = new String( "Email" );
		_connection = new String( "local" );
		_serverClient = false;
		_bothEmailEdition = true;
		_adEdition = true;
		_versionStr = "UNREGISTERED " + "3.0.0.3";
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::emailEdition()
	//---------------------------------------------------------------------------
	public void emailEdition()
	{
		_editionStr = new String( "Email" );
		_connection = new String( "local" );
		_serverClient = false;
		_bothEmailEdition = true;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::isDemoVersion()
	//---------------------------------------------------------------------------
	public boolean isDemoVersion()
	{
    	// True only when _versionStr exactly equals the string that emailAdEdition and
    	// homeEditionDemo assign. The constructor's string starting with "Version " gives false.
    	if ( _versionStr.compareTo( "UNREGISTERED " + "3.0.0.3" ) == 0 )
            return true;
    	return false;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::homeEditionDemo()
	//---------------------------------------------------------------------------
	public void homeEditionDemo()
	{
		// Like homeEdition, but it also sets the unregistered version string, so isDemoVersion
		// returns true.
		_editionStr = new String( "Home" );
		_connection = new String( "remote" );
		_serverClient = true;
		_versionStr = "UNREGISTERED " + "3.0.0.3";
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::homeEdition()
	//---------------------------------------------------------------------------
	public void homeEdition()
	{
		_editionStr = new String( "Home" );
		_connection = new String( "remote" );
		_serverClient = true;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::proEdition()
	//---------------------------------------------------------------------------
	public void proEdition()
	{
		// Pro uses the remote connection with server-client on, and sets none of the email, ad or
		// applet flags.
		_editionStr = new String( "Pro" );
		_connection = new String( "remote" );
		_serverClient = true;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::onlineEdition()
	//---------------------------------------------------------------------------
	public void onlineEdition()
	{
		// Online is the only edition method that sets _keethaApplet.
		_editionStr = new String( "Online" );
		_connection = new String( "remote" );
		_keethaApplet = true;
		_serverClient = true;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::CompanyName()
	//---------------------------------------------------------------------------
	public String CompanyName()
	{
		return _companyName;
	}
	//---------------------------------------------------------------------------
	// CTProductInfoObject::UserName()
	//---------------------------------------------------------------------------
	public String UserName()
	{
		return _registeredUserName;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::SerialNumber()
	//---------------------------------------------------------------------------
	public String SerialNumber()
	{
		return _serialNumber;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::Version()
	//---------------------------------------------------------------------------
	public String Version()
	{
		return _versionStr;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::getConnection()
	//---------------------------------------------------------------------------
	public String getConnection()
	{
		return _connection;
	}
	
	//---------------------------------------------------------------------------
	// CTProductInfoObject::isServerClient()
	//---------------------------------------------------------------------------
	public boolean isServerClient()
	{
		return _serverClient;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::isOnlineEdition()
	//---------------------------------------------------------------------------
	public boolean isOnlineEdition()
	{
		// _editionStr is null until an edition method runs, so neither this method nor
		// isHomeEdition may be called before then. The pro and email editions give false here.
		if ( _editionStr.compareTo("Online") == 0 )
			return true;
		return false;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::isHomeEdition()
	//---------------------------------------------------------------------------
	public boolean isHomeEdition()
	{
		if ( _editionStr.compareTo("Home") == 0 )
			return true;
		return false;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::isAdEmailEdition()
	//---------------------------------------------------------------------------
	public boolean isAdEmailEdition()
	{
		// True only after emailAdEdition has run.
		return _adEdition;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::isEmailEdition()
	//---------------------------------------------------------------------------
	public boolean isEmailEdition()
	{
		// Returns the flag that both email edition methods set, so it is true for the ad edition
		// and the plain email edition alike.
		return _bothEmailEdition;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::isPhoneDialer()
	//---------------------------------------------------------------------------
	public boolean isPhoneDialer()
	{
		// Always false in this class, like the four feature checks below. A subclass can override
		// any of them to turn the feature on.
		return false;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::isSMSMessaging()
	//---------------------------------------------------------------------------
	public boolean isSMSMessaging()
	{
		return false;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::isSIPChat()
	//---------------------------------------------------------------------------
	public boolean isSIPChat()
	{
		return false;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::isBilling()
	//---------------------------------------------------------------------------
	public boolean isBilling()
	{
		return false;
	}

	//---------------------------------------------------------------------------
	// CTProductInfoObject::isDialer()
	//---------------------------------------------------------------------------
	public boolean isDialer()
	{
		return false;
	}
}
