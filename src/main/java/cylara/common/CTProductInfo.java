/*
 * Works out which product edition is running and fills in the inherited registration details. The
 * source is either a stored product-name property or a registration key of several lines. The
 * edition is applied by calling the inherited email or pro edition setter. The product name and
 * registration key are static fields shared by every instance, and they are read again after each
 * dialog closes. An invalid key shows an error box and ends the program.
 */
package cylara.common;

import java.util.Properties;
import java.util.StringTokenizer;

public class CTProductInfo extends CTProductInfoObject
{
	/**
	 * Static, so a value set by one instance or by another class is seen by all instances. Both
	 * start null.
	 */
	public static String _productName = null;
	public static String _registerationKey = null;

	//---------------------------------------------------------------------------
	// CTProductInfo:CTProductInfo()
	// CTProductInfo constructor - creates a CTProductInfo object
	//--------------------------------------------------------------------------
	public CTProductInfo( String companyName, String userName )
	{
		Properties props = CTProgramUtil.getProperties( false, null );
		_productName = props.getProperty("ProductName");
        // When no name is stored, a dialog is shown and _productName is read again after it
        // closes. That value is then put into the properties and persisted through setProperties.
        if ( _productName == null )
        {
        	QueryProductKeyDialog dialog = new QueryProductKeyDialog();
			dialog.show();
			props.put( "ProductName", _productName );
			CTProgramUtil.setProperties( false );
        }

		// compareTo returning 0 means the strings are equal. Any other name leaves the edition
		// fields at their inherited defaults.
		if ( _productName.compareTo("EAEmail") == 0 )
		{
			emailEdition();
		}
		else if ( _productName.compareTo("EAPro") == 0 )
		{
			proEdition();
		}
	}
	
	//-----------------------------------------------------------------------------
	// CTProductInfo:
	// CTProductInfo constructor - initializes the object from the registeration
	// key passed in.
	//-----------------------------------------------------------------------------
	public CTProductInfo( String regKey )
	{
		init( regKey );
	}

	//-----------------------------------------------------------------------------
	// init:
	// This method is called to initialize the CTProductInfo object from the
	// product key passed in.
	//-----------------------------------------------------------------------------
	public void init( String regKey )
	{
		cylara.commonui.CTMessageBox msgBox = new cylara.commonui.CTMessageBox();
		String	productKey;

		// The key is split on newlines into up to four tokens: product key, registered user,
		// company and serial number. StringTokenizer skips empty tokens, so blank lines between
		// them are ignored.
		StringTokenizer st = new StringTokenizer( regKey, "\n" );
		if ( st.hasMoreTokens() )
		{
			productKey = st.nextToken();
			char[] key = productKey.toCharArray();
			// The fourth character of the first line picks the edition: '2' selects the email
			// edition and '5' the pro edition. For example, a first line whose fourth character is
			// '5' sets the pro product name. A line shorter than four characters, or any other
			// character, shows an error and exits.
			if (key.length > 3 && key[3] == '2')
				_productName = new String("EAEmail");
			else if (key.length > 3 && key[3] == '5')
				_productName = new String("EAPro");
			else
			{
				msgBox.ErrorMessageBox( null, "Key entered is not a valid product key. Enter a valid product key", "Invalid Product Key" );
				System.exit( 0 );
				return;
			}

			if ( _productName.compareTo("EAEmail") == 0 )
			{
				emailEdition();
			}
			else if ( _productName.compareTo("EAPro") == 0 )
			{
				proEdition();
			}
		}
		else
		{
			msgBox.ErrorMessageBox( null, "Invalid registeration key. eAssistant will exit now. Reinstall eAssistant and enter a valid registeration key", "Invalid registeration key" );
			// System.exit does not return, so the token reads below run only when a first line was
			// present.
			System.exit( 0 );
		}

		// Each remaining token is required. If one is missing, the same error is shown and the
		// program exits.
		if ( st.hasMoreTokens() )
		{
			_registeredUserName = st.nextToken();
		}
		else
		{
			msgBox.ErrorMessageBox( null, "Invalid registeration key. eAssistant will exit now. Reinstall eAssistant and enter a valid registeration key", "Invalid registeration key" );
			System.exit( 0 );
		}

		if ( st.hasMoreTokens() )
		{
			_companyName = st.nextToken();
		}
		else
		{
			msgBox.ErrorMessageBox( null, "Invalid registeration key. eAssistant will exit now. Reinstall eAssistant and enter a valid registeration key", "Invalid registeration key" );
			System.exit( 0 );
		}

		if ( st.hasMoreTokens() )
		{
			_serialNumber = st.nextToken();
		}
		else
		{
			msgBox.ErrorMessageBox( null, "Invalid registeration key. eAssistant will exit now. Reinstall eAssistant and enter a valid registeration key", "Invalid registeration key" );
			System.exit( 0 );
		}
	}

	//-----------------------------------------------------------------------------
	// enterRegisterationKey :
	// Shows the dialog to enter the registeration key. If a key was entered,
	// it is stored in the properties file.
	//-----------------------------------------------------------------------------
	public void enterRegisterationKey()
	{
		Properties props = CTProgramUtil.getProperties( false, null );
		EnterRegisterationKeyDialog dialog = new EnterRegisterationKeyDialog();
		dialog.show();
		// Only a non-null key is stored, under RegInfo. It goes into the Properties obtained
		// before the dialog, which are then saved with setProperties.
		if ( _registerationKey != null )
		{
			props.put( "RegInfo", _registerationKey );
			CTProgramUtil.setProperties( false );
		}
	}
}
