/*
 * Holds a user's outgoing mail settings and stores them in a versioned binary file, outmail.cfg,
 * made of fixed-width fields. saveFile always writes version 6 with every field. read takes the
 * common fields, then only the groups the stored version has, leaving later fields at their
 * current values. The connection-based overloads open the file through CTFile and hand it to the
 * CTFile-based ones, which also close it. convertDateString is a standalone parser for date text.
 */
package cylara.common;

import cylara.ui.CTProcess;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class CTUserOptions {
    protected String _smtpHostName, _returnAddress, _signature;
    /**
     * These defaults stay in effect when a file older than version 3 is read, or none is: manual
     * collection on, interval 10, no audio.
     */
    protected boolean _manualEmailCollection = true;
    protected int _connectionTimeInterval = 10;
    protected boolean _audioNotification = false;
    protected String _textFileName = null;
    protected String _text;

    private int _index;

    /**
     * Field widths in bytes; read and saveFile must use the same values, or every later field
     * shifts.
     */
    final public int MAX_SMTP_HOST_LENGTH = 100;
    final public int MAX_RETURN_ADDRESS_LENGTH = 100;
    final public int MAX_SIGNATURE_LENGTH = 500;
    final public int MAX_FILENAME_LENGTH = 500;
    final public int MAX_BLOCKSPAM_REPLYMSG_LENGTH = 500;
    final public int MAX_NAME_LENGTH = 100;

    public String _homePage;

    public boolean _blockUnknownEmail;
    public String _unknownMailFolder;
    public String _replyMsg;
    public boolean _replyUnknownEmail;

    /**
     * _blockUnknownEmail and _replyUnknownEmail start false and _unknownMailFolder null; the home
     * page comes from the DefaultHomePage resource.
     */
    public CTUserOptions(String smtpHostName, String returnAddress, String signature, String replyMsg) {
        _smtpHostName = smtpHostName;
        _returnAddress = returnAddress;
        _signature = signature;
        _replyMsg = replyMsg;
        _homePage = new String(CTProcess._resources.getString ("DefaultHomePage"));
    }

    /**
     * Like the four-argument constructor, but with empty strings for the four text settings.
     */
    public CTUserOptions() {
        _smtpHostName = new String("");
        _returnAddress = new String("");
        _signature = new String("");
        _replyMsg = new String("");
        _homePage = new String(CTProcess._resources.getString ("DefaultHomePage"));
    }

    /**
     * Copies every setting except _text and _index.
     */
    public CTUserOptions (CTUserOptions RHS) {
        _smtpHostName = RHS._smtpHostName;
        _returnAddress = RHS._returnAddress;
        _signature = RHS._signature;
        _replyMsg = RHS._replyMsg;
        _homePage = RHS._homePage;
        _textFileName = RHS._textFileName;
        _manualEmailCollection = RHS._manualEmailCollection;
        _connectionTimeInterval = RHS._connectionTimeInterval;
        _audioNotification = RHS._audioNotification;
        _blockUnknownEmail = RHS._blockUnknownEmail;
        _unknownMailFolder = RHS._unknownMailFolder;
        _replyUnknownEmail = RHS._replyUnknownEmail;
    }

    public void read (CTFile OutmailConfigFile) {
        int returnValue = 1;

        try {
            // Reset first, so a failure before the name is read leaves it empty rather than
            // holding the old value.
            _textFileName = new String("");

            OutmailConfigFile.seek (0);

            // The version tags the layout. Every version has a 4-byte version, SMTP host 100,
            // return address 100, signature 500 and text file name 500. Version 3 adds three ints
            // (manual flag, interval, audio flag), version 4 a 500-byte home page, version 5 a
            // block flag and a 100-byte folder name, and version 6 a reply flag and a 500-byte
            // reply message. A version 6 record is 2324 bytes.
            int version = OutmailConfigFile.readInt ();

            byte[] byteArray = new byte[MAX_SMTP_HOST_LENGTH];

            OutmailConfigFile.read(byteArray);
            _smtpHostName = new String(byteArray);
            // trim drops zero padding and edge spaces, since it removes every character up to
            // U+0020.
            _smtpHostName = _smtpHostName.trim();

            byteArray = new byte[MAX_RETURN_ADDRESS_LENGTH];
            OutmailConfigFile.read(byteArray);
            _returnAddress = new String(byteArray);
            _returnAddress = _returnAddress.trim();

            byteArray = new byte[MAX_SIGNATURE_LENGTH];
            OutmailConfigFile.read(byteArray);
            _signature = new String(byteArray);
            _signature = _signature.trim();

            byteArray = new byte[MAX_FILENAME_LENGTH];
            OutmailConfigFile.read(byteArray);
            _textFileName = new String(byteArray);
            _textFileName = _textFileName.trim();
            if (version >= 3) {
              int tmp = OutmailConfigFile.readInt ();
              // Only the value 1 means true; 0 or any other int reads as false. The same rule
              // holds for every flag below.
              if (tmp == 1) {
                _manualEmailCollection = true;
              }
              else {
                _manualEmailCollection = false;
              }
              _connectionTimeInterval = OutmailConfigFile.readInt ();
              tmp = OutmailConfigFile.readInt ();
              if (tmp == 1) {
                _audioNotification = true;
              }
              else {
                _audioNotification = false;
              }
            }
            if (version >= 4) {
                byteArray = new byte[MAX_FILENAME_LENGTH];

                OutmailConfigFile.read(byteArray);
                _homePage = new String(byteArray);
                _homePage = _homePage.trim();
                // An empty stored home page falls back to the resource default.
                if (_homePage.length() == 0) {
                    _homePage = new String(CTProcess._resources.getString ("DefaultHomePage"));
                }
            }

            if (version >= 5) {
                int tmp = OutmailConfigFile.readInt ();
                if (tmp == 1) {
                    _blockUnknownEmail = true;
                }
                else {
                    _blockUnknownEmail = false;
                }
                byteArray = new byte[MAX_NAME_LENGTH];
                OutmailConfigFile.read(byteArray);
                _unknownMailFolder = new String(byteArray);
                _unknownMailFolder = _unknownMailFolder.trim();
            }
            if (version >= 6) {
                int tmp = OutmailConfigFile.readInt ();
                if (tmp == 1) {
                    _replyUnknownEmail = true;
                }
                else {
                    _replyUnknownEmail = false;
                }
                byteArray = new byte[MAX_BLOCKSPAM_REPLYMSG_LENGTH];
                OutmailConfigFile.read(byteArray);
                _replyMsg = new String(byteArray);
                _replyMsg = _replyMsg.trim();
            }
            // On any exception the error is printed and not rethrown, so fields read before the
            // failure keep their new values.
            OutmailConfigFile.close (null);
        }
        catch (Exception e) {
            System.err.println ("Error opening OutmailConfig file");
            System.err.println (e);
        }
    }

    /**
     * Opens outmail.cfg for the user's login with mode "r" and passes it to read(CTFile), which
     * does the reading and closing.
     */
    public void read (CTConnection connection, CTUser user) {
        int returnValue = 1;

        try {
            CTFile OutmailConfigFile = new CTFile(5,                                    0,
                    1003,
                    "outmail.cfg",
                    "r",
                    user.getLoginName (),
                    1024,
                    connection,
                    returnValue,
                    null,
                    null);

            // Stops without reading when the file object is null or returnValue is not positive.
            if ((OutmailConfigFile == null) || (returnValue <= 0)) {
                return;
            }

            // Also stops when the CTFile's file field is null and no connection was given.
            if ((OutmailConfigFile.file == null) &&
                    (connection == null)) {
                return;
            }
            read (OutmailConfigFile);
        }
        catch (Exception e) {
            System.err.println ("Error opening OutmailConfig file");
            System.err.println (e);
        }
    }

    /**
     * Does nothing when isMove is true or no file name is set. Otherwise it deletes the file at
     * _textFileName, ignoring the boolean File.delete returns.
     */
    public void removeTextFile (boolean isMove) {
        if (isMove) {
            return;
        }
        if ((_textFileName == null) ||
                (_textFileName.length () == 0)) {
            return;
        }
        File messageFile = new File (_textFileName);

        messageFile.delete ();
    }

    public boolean isBlockUnknownEmail () {
        return _blockUnknownEmail;
    }

    public void setBlockUnknownEmail (boolean manual) {
        _blockUnknownEmail = manual;
    }

    public boolean isReplyUnknownEmail () {
        return _replyUnknownEmail;
    }

    public void setReplyUnknownEmail (boolean manual) {
        _replyUnknownEmail = manual;
    }

    public String getUnknownMailFolder () {
        return _unknownMailFolder;
    }

    public void setUnknownMailFolder (String unknownMailFolder) {
        _unknownMailFolder = unknownMailFolder;
    }

    public boolean isManualEmailCollection () {
        return _manualEmailCollection;
    }

    public void setManualEmailCollection (boolean manual) {
        _manualEmailCollection = manual;
    }

    public boolean isAudioNotification () {
        return _audioNotification;
    }

    public void setAudioNotification (boolean audio) {
        _audioNotification = audio;
    }

    public int getConnectionTimeInterval () {
        return _connectionTimeInterval;
    }

    public void setConnectionTimeInterval (int intervalMins) {
        _connectionTimeInterval = intervalMins;
    }

    public String getSMTPHostName () {
        return _smtpHostName;
    }

    public void setSMTPHostName (String hostName) {
        _smtpHostName = hostName;
    }

    public String getReturnAddress () {
        return _returnAddress;
    }

    public void setReturnAddress (String returnAddress) {
        _returnAddress = returnAddress;
    }

    public String getSignature () {
        return _signature;
    }

    public void setSignature (String signature) {
        _signature = signature;
    }

    public String getReplyMsg () {
        return _replyMsg;
    }

    public void setReplyMsg (String replyMsg) {
        _replyMsg = replyMsg;
    }


    /**
     * Parses text in the token form "dow mon dd hh:mm:ss zone yyyy". The first token and the zone
     * are skipped, the month abbreviation is matched case-sensitively against months, and the rest
     * are read as integers. An unknown month gives 0, January. The result uses the default time
     * zone and keeps the current time's milliseconds, because Calendar.set leaves that field
     * alone. Missing tokens throw NoSuchElementException and non-numeric parts
     * NumberFormatException.
     */
    public static Date convertDateString (String dateStr) {
        Calendar rightNow = Calendar.getInstance ();
        String months[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        StringTokenizer st = new StringTokenizer(dateStr);
        // Echoes the raw input to standard output on every call.
        System.out.println(dateStr);
        st.nextToken ();
        int month = 0;
        String monthStr = st.nextToken ();
        for (int index = 0; index < 12; index++) {
            if (monthStr.compareTo (months[index]) == 0) {
                month = index;
                break;
            }
        }
        int date = Integer.parseInt (st.nextToken ());
        StringTokenizer st2 = new StringTokenizer (st.nextToken(), ":");
        int hour = Integer.parseInt (st2.nextToken ());
        int minutes = Integer.parseInt (st2.nextToken ());
        int seconds = Integer.parseInt (st2.nextToken ());
        st.nextToken ();

        int year = Integer.parseInt (st.nextToken ());
        rightNow.set (year, month, date, hour, minutes, seconds);
        return rightNow.getTime ();
    }


    public void saveFile (CTFile file) {
        int returnValue = 1;

        try {
            // Always writes version 6 at offset 0, so read takes back every field group; the write
            // order below must match read field by field.
            file.seek (0);
            file.writeInt (6);

            byte[] byteArray = new byte[MAX_SMTP_HOST_LENGTH];
            CTUtil.convertToBytes(_smtpHostName, byteArray, MAX_SMTP_HOST_LENGTH);
            file.write(byteArray, MAX_SMTP_HOST_LENGTH);

            byteArray = new byte[MAX_RETURN_ADDRESS_LENGTH];
            CTUtil.convertToBytes(_returnAddress, byteArray, MAX_RETURN_ADDRESS_LENGTH);
            file.write(byteArray, MAX_RETURN_ADDRESS_LENGTH);

            byteArray = new byte[MAX_SIGNATURE_LENGTH];
            CTUtil.convertToBytes(_signature, byteArray, MAX_SIGNATURE_LENGTH);
            file.write(byteArray, MAX_SIGNATURE_LENGTH);

            byteArray = new byte[MAX_FILENAME_LENGTH];
            CTUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
            file.write(byteArray, MAX_FILENAME_LENGTH);

            // Flags are written as 1 for true and 0 for false, matching read's test for 1.
            if (_manualEmailCollection) {
              file.writeInt (1);
            }
            else {
              file.writeInt (0);
            }
            file.writeInt (_connectionTimeInterval);

            if (_audioNotification) {
              file.writeInt (1);
            }
            else {
              file.writeInt (0);
            }

            byteArray = new byte[MAX_FILENAME_LENGTH];
            CTUtil.convertToBytes(_homePage, byteArray, MAX_FILENAME_LENGTH);
            file.write(byteArray, MAX_FILENAME_LENGTH);

            if (_blockUnknownEmail) {
                file.writeInt (1);
            }
            else {
                file.writeInt (0);
            }

            byteArray = new byte[MAX_NAME_LENGTH];
            CTUtil.convertToBytes(_unknownMailFolder, byteArray, MAX_NAME_LENGTH);
            file.write(byteArray, MAX_NAME_LENGTH);

            if (_replyUnknownEmail) {
                file.writeInt (1);
            }
            else {
                file.writeInt (0);
            }

            byteArray = new byte[MAX_BLOCKSPAM_REPLYMSG_LENGTH];
            CTUtil.convertToBytes(_replyMsg, byteArray, MAX_BLOCKSPAM_REPLYMSG_LENGTH);
            file.write(byteArray, MAX_BLOCKSPAM_REPLYMSG_LENGTH);

            file.close (null);
        }
        catch (Exception e) {
            System.err.println ("Error saving OutmailConfig file");
            System.err.println (e);
        }
    }

    /**
     * Opens outmail.cfg for the user's login with mode "rw" and delegates to saveFile(CTFile),
     * which writes and closes it. Errors are printed, not thrown.
     */
    public void saveFile (CTConnection connection, CTUser user) {
        int returnValue = 1;

        try {
            CTFile file = new CTFile(5,
                    1,
                    1003,
                    "outmail.cfg",
                    "rw",
                    user.getLoginName(),
                    1025,
                    connection,
                    returnValue,
                    null,
                    null);

            if ((file == null) || (returnValue <= 0)) {
                return;
            }
            saveFile (file);
        }
        catch (Exception e) {
            System.err.println ("Error saving OutmailConfig file");
            System.err.println (e);
        }

    }

}
