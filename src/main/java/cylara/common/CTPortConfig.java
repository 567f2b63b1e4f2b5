/*
 * Holds the settings of one numbered port, including a bit mask of capabilities. An instance can
 * be built from explicit values, from a port number with blank defaults, as a copy of another
 * instance, or by reading a config file record. saveFile writes that record back in exactly the
 * order and widths the file-reading constructor reads it. Capability bits are tested, set and
 * cleared one at a time on the shared _portCapabilities mask, and the owning folder is kept only
 * in memory.
 */
package cylara.common;

import java.io.IOException;

public class CTPortConfig extends CTFolderObject
{
    protected int		_portNumber;
    protected boolean	_portEnabled;
    protected String	_applicationName;
    protected int		_numberOfRings;
    protected String	_mailbox;
    protected String	_defaultMailbox;
    protected String	_phoneNumber;
    /**
     * Bit mask built from the PORT_*_CAPABILITY flags. Each flag is a distinct power of two, so
     * flags combine with | and are tested with & independently.
     */
    protected int		_portCapabilities;
    protected String	_dialPrefix;
    protected String    _textFileName;
    /**
     * Folder that owns this port. It is set only through setFolder, the copy constructor does not
     * copy it and saveFile does not write it, so it is lost on copy and on save.
     */
    protected CTFolder	_owner = null;

    /**
     * Fixed byte widths of the string fields in a config record. saveFile and the file-reading
     * constructor must use the same widths in the same order. The six string fields total
     * 100+50+50+52+256+16 = 524 bytes per record, not counting the four int fields.
     */
    public final	int MAX_APPLICATION_NAME_LENGTH = 100;
    public final	int MAX_MAILBOX_LENGTH          = 50;
    public final	int MAX_PHONE_NUMBER_LENGTH     = 52;
    public final	int MAX_FILENAME_LENGTH         = 256;
    public final    int MAX_DIAL_PREFIX_LENGTH      = 16;
	
    /**
     * Capability values are single bits from 1 to 256. For example, a mask of 5 means outdial (1)
     * plus answer (4).
     */
    public final	int PORT_OUTDIAL_CAPABILITY		    = 1;
    public final	int PORT_FAX_CAPABILITY			    = 2;
    public final	int PORT_ANSWER_CAPABILITY		    = 4;
    public final	int PORT_DIRECT_CALL_CAPABILITY     = 8;
    public final	int PORT_FAX_APPLICATION_CAPABILITY = 16;
    public final	int PORT_LOGIN_CAPABILITY		    = 32;
    public final	int PORT_SERVICE_CAPABILITY         = 64;
    public final	int PORT_INBAND_CTI_CAPABILITY      = 128;
    public final	int PORT_OFFICE_CAPABILITY          = 256;

    /**
     * Takes every field from the caller except the text file name, which starts empty. Strings are
     * stored exactly as given.
     */
    public CTPortConfig ( int portNumber, String applicationName, boolean portEnabled, int numberOfRings, 
	                      String mailbox, String defaultMailbox, String phoneNumber, int portCapabilities, 
                          String dialPrefix, CTConnection connection, String loginName )
    {
        super( CTObject.PORT_CONFIG_OBJECT, connection, loginName );
        _portNumber = portNumber;
        _applicationName = applicationName;
        _portEnabled = portEnabled;
        _numberOfRings = numberOfRings;
        _mailbox = mailbox;
        _defaultMailbox = defaultMailbox;
        _textFileName = new String( "" );
        _phoneNumber = phoneNumber;
        _portCapabilities = portCapabilities;
        _dialPrefix = dialPrefix;
    }

    /**
     * Creates a blank port: disabled, zero rings, no capabilities, and every string empty rather
     * than null.
     */
    public CTPortConfig ( int portNumber, CTConnection connection, String loginName )
    {
        super( CTObject.PORT_CONFIG_OBJECT, connection, loginName );

        _portNumber = portNumber;
        _applicationName = new String( "" );
        _portEnabled = false;
        _numberOfRings = 0;
        _mailbox = new String( "" );
        _textFileName = new String( "" );
        _defaultMailbox = new String( "" );
        _phoneNumber = new String( "" );
        _dialPrefix = new String( "" );
        _portCapabilities = 0;
    }
    /**
     * Copies every setting from RHS and shares its String references, which does not matter
     * because Strings are immutable. The connection and login come from the arguments, and _owner
     * stays null.
     */
    public CTPortConfig ( CTPortConfig RHS, CTConnection connection, String loginName )
    {
        super( CTObject.PORT_CONFIG_OBJECT, connection, loginName );
        _portNumber = RHS._portNumber;
        _applicationName = RHS._applicationName;
        _portEnabled = RHS._portEnabled;
        _numberOfRings = RHS._numberOfRings;
        _mailbox = RHS._mailbox;
        _defaultMailbox = RHS._defaultMailbox;
        _textFileName = RHS._textFileName;
        _phoneNumber = RHS._phoneNumber;
        _dialPrefix = RHS._dialPrefix;
        _portCapabilities = RHS._portCapabilities;
    }
    public void setFolder ( CTFolder folder )
    {
        _owner = folder;
    }
    public CTFolder getFolder ()
    {
        return _owner;
    }
    //----------------------------------------------------------------------------
    // CTPortConfig
    // Construct a CTPortConfig object . Read the file reference passed and create
    // the CTPortConfig object.
    //----------------------------------------------------------------------------
    public CTPortConfig ( cylara.common.CTFile configFile, CTConnection connection, String loginName ) throws IOException
    {
        super( CTObject.PORT_CONFIG_OBJECT, connection, loginName );

        System.out.println( "CTPortConfig read\n" );

        // Fields are read in this order: port number, enabled flag, application name, rings,
        // mailbox, default mailbox, phone number, capabilities, text file name, dial prefix.
        // saveFile writes them in the same order, so changing the order on either side misreads
        // every later field.
        _portNumber = configFile.readInt();
        // Any positive stored value counts as enabled, and zero or a negative value means
        // disabled. saveFile only ever writes 1 or 0.
        int		 temp = configFile.readInt();
        if ( temp > 0 )
            _portEnabled = true;
        else
            _portEnabled = false;

        byte[] byteArray = new byte[MAX_APPLICATION_NAME_LENGTH];
        configFile.read ( byteArray );
        // new String decodes the bytes with the platform default charset. trim then strips leading
        // and trailing characters at or below space, which removes NUL or space padding. For
        // example, a 100-byte field holding "VM" followed by 98 NULs becomes "VM".
        _applicationName = new String( byteArray );
        _applicationName = _applicationName.trim();

        _numberOfRings = configFile.readInt();

        byteArray = new byte[MAX_MAILBOX_LENGTH];
        configFile.read ( byteArray );
        _mailbox = new String( byteArray );
        _mailbox = _mailbox.trim();

        // The default mailbox reuses MAX_MAILBOX_LENGTH, so both mailbox fields are 50 bytes wide.
        byteArray = new byte[MAX_MAILBOX_LENGTH];
        configFile.read ( byteArray );
        _defaultMailbox = new String( byteArray );
        _defaultMailbox = _defaultMailbox.trim();

        byteArray = new byte[MAX_PHONE_NUMBER_LENGTH];
        configFile.read ( byteArray );
        _phoneNumber = new String( byteArray );
        _phoneNumber = _phoneNumber.trim();

        _portCapabilities = configFile.readInt();

        byteArray = new byte[MAX_FILENAME_LENGTH];
        configFile.read ( byteArray );
        _textFileName = new String( byteArray );
        _textFileName = _textFileName.trim();

        byteArray = new byte[MAX_DIAL_PREFIX_LENGTH];
        configFile.read ( byteArray );
        _dialPrefix = new String( byteArray );
        _dialPrefix = _dialPrefix.trim();

    }

    public int getPortNumber ()
    {
        return _portNumber;
    }
    public void setPortNumber ( int portNumber )
    {
        _portNumber = portNumber;
    }
    public boolean 	isPortEnabled ()
    {
        return _portEnabled;
    }
    public void setPortEnabled ( boolean portEnabled )
    {
        _portEnabled = portEnabled;
    }
    public String 	getApplicationName ()
    {
        return _applicationName;
    }
    public void setApplicationName ( String applicationName )
    {
        _applicationName = applicationName;
    }
    public int 		getNumberOfRings ()
    {
        return _numberOfRings;
    }
    public void setNumberOfRings ( int numberOfRings )
    {
        _numberOfRings = numberOfRings;
    }
    public String 	getMailbox ()
    {
        return _mailbox;
    }
    public void setMailbox ( String mailbox )
    {
        _mailbox = mailbox;
    }
    public String 	getDefaultMailbox ()
    {
        return _defaultMailbox;
    }
    public void setDefaultMailbox ( String mailbox )
    {
        _defaultMailbox = mailbox;
    }
    public String 	getPhoneNumber ()
    {
        return _phoneNumber;
    }
    public void setPhoneNumber ( String phoneNumber )
    {
        _phoneNumber = phoneNumber;
    }
    public String 	getDialPrefix ()
    {
        return _dialPrefix;
    }
    public void setDialPrefix ( String dialPrefix )
    {
        _dialPrefix = dialPrefix;
    }

    /**
     * Returns the masked bit, not a boolean. With _portCapabilities = 5 this gives 1 and
     * isAnswerEnabled gives 4, so the result has to be tested against zero, not against 1.
     */
    public int isOutdial ()
    {
        return(_portCapabilities & PORT_OUTDIAL_CAPABILITY);
    }
    /**
     * Setting a bit that is already set changes nothing, and the other capability bits keep their
     * values.
     */
    public void setOutdial ()
    {
        _portCapabilities |= PORT_OUTDIAL_CAPABILITY;
    }
    public void clearOutdial ()
    {
        // ~ inverts the flag, so the & clears only that bit. For example, 5 with outdial cleared
        // becomes 4.
        _portCapabilities &= ~(PORT_OUTDIAL_CAPABILITY);
    }
    public int isFaxEnabled ()
    {
        return(_portCapabilities & PORT_FAX_CAPABILITY);
    }
    public void setFaxCapability ()
    {
        _portCapabilities |= PORT_FAX_CAPABILITY;
    }
    public void clearFaxCapability ()
    {
        _portCapabilities &= ~(PORT_FAX_CAPABILITY);
    }
    public int isLoginEnabled ()
    {
        return(_portCapabilities & PORT_LOGIN_CAPABILITY);
    }
    public void setLoginCapability ()
    {
        _portCapabilities |= PORT_LOGIN_CAPABILITY;
    }
    public void clearLoginCapability ()
    {
        _portCapabilities &= ~(PORT_LOGIN_CAPABILITY);
    }
    public int isServiceEnabled ()
    {
        return(_portCapabilities & PORT_SERVICE_CAPABILITY);
    }
    public void setServiceCapability ()
    {
        _portCapabilities |= PORT_SERVICE_CAPABILITY;
    }
    public void clearServiceCapability ()
    {
        _portCapabilities &= ~(PORT_SERVICE_CAPABILITY);
    }
    public int isOfficeEnabled ()
    {
        return(_portCapabilities & PORT_OFFICE_CAPABILITY);
    }
    public void setOfficeCapability ()
    {
        _portCapabilities |= PORT_OFFICE_CAPABILITY;
    }
    public void clearOfficeCapability ()
    {
        _portCapabilities &= ~(PORT_OFFICE_CAPABILITY);
    }
    public int isInbandCTIEnabled ()
    {
        return(_portCapabilities & PORT_INBAND_CTI_CAPABILITY);
    }
    public void setInbandCTICapability ()
    {
        _portCapabilities |= PORT_INBAND_CTI_CAPABILITY;
    }
    public void clearInbandCTICapability ()
    {
        _portCapabilities &= ~(PORT_INBAND_CTI_CAPABILITY);
    }
    public int isFaxApplicationEnabled ()
    {
        return(_portCapabilities & PORT_FAX_APPLICATION_CAPABILITY);
    }
    public void setFaxApplicationCapability ()
    {
        _portCapabilities |= PORT_FAX_APPLICATION_CAPABILITY;
    }
    public void clearFaxApplicationCapability ()
    {
        _portCapabilities &= ~(PORT_FAX_APPLICATION_CAPABILITY);
    }
    public int isAnswerEnabled ()
    {
        return(_portCapabilities & PORT_ANSWER_CAPABILITY);
    }
    public void setAnswerCapability ()
    {
        _portCapabilities |= PORT_ANSWER_CAPABILITY;
    }
    public void clearAnswerCapability ()
    {
        _portCapabilities &= ~(PORT_ANSWER_CAPABILITY);
    }
    public int isDirectCall ()
    {
        return(_portCapabilities & PORT_DIRECT_CALL_CAPABILITY);
    }
    public void setDirectCallCapability ()
    {
        _portCapabilities |= PORT_DIRECT_CALL_CAPABILITY;
    }
    public void clearDirectCallCapability ()
    {
        _portCapabilities &= ~(PORT_DIRECT_CALL_CAPABILITY);
    }
    /**
     * Writes the record in the same order and widths the file-reading constructor reads. _owner
     * and the connection are not part of the record.
     */
    @Override
    public void saveFile (cylara.common.CTFile file, CTUser user) throws IOException
    {
        int		temp;

        System.out.println( "CTPortConfig save\n" );

        file.writeInt( _portNumber );
        // The enabled flag is stored as the int 1 or 0.
        if ( _portEnabled )
            temp = 1;
        else
            temp = 0;
        file.writeInt( temp );

        byte[] byteArray = new byte[MAX_APPLICATION_NAME_LENGTH];
        // Each string is converted into a new buffer of its fixed width, and that width is passed
        // as the write length. The record layout therefore does not depend on how long the strings
        // are.
        CTUtil.convertToBytes( _applicationName, byteArray, MAX_APPLICATION_NAME_LENGTH );
        file.write ( byteArray, MAX_APPLICATION_NAME_LENGTH );

        file.writeInt( _numberOfRings );

        byteArray = new byte[MAX_MAILBOX_LENGTH];
        CTUtil.convertToBytes( _mailbox, byteArray, MAX_MAILBOX_LENGTH );
        file.write ( byteArray, MAX_MAILBOX_LENGTH );

        byteArray = new byte[MAX_MAILBOX_LENGTH];
        CTUtil.convertToBytes( _defaultMailbox, byteArray, MAX_MAILBOX_LENGTH );
        file.write ( byteArray, MAX_MAILBOX_LENGTH );

        byteArray = new byte[MAX_PHONE_NUMBER_LENGTH];
        CTUtil.convertToBytes( _phoneNumber, byteArray, MAX_PHONE_NUMBER_LENGTH );
        file.write ( byteArray, MAX_PHONE_NUMBER_LENGTH );

        file.writeInt( _portCapabilities );

        byteArray = new byte[MAX_FILENAME_LENGTH];
        CTUtil.convertToBytes( _textFileName, byteArray, MAX_FILENAME_LENGTH );
        file.write ( byteArray, MAX_FILENAME_LENGTH );

        byteArray = new byte[MAX_DIAL_PREFIX_LENGTH];
        CTUtil.convertToBytes( _dialPrefix, byteArray, MAX_DIAL_PREFIX_LENGTH );
        file.write ( byteArray, MAX_DIAL_PREFIX_LENGTH );
    }

    @Override
    public String toString ()
    {
        // Shows the port number plus one, so port 0 is labelled "Port 1".
        return new String( "Port " + ( _portNumber + 1 ) );
    }
}
