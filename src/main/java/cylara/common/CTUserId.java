/*
 * Holds a user's name, login name, telephone and text file name, and reads or writes them as
 * fixed-width byte fields. The first three take 100 bytes each and the file name 256, for 556
 * bytes in all. The CTFile constructor and saveFile use the same field order, so a record written
 * by one reads back with the other.
 */
package cylara.common;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;

public class CTUserId extends CTFolderObject {
    /**
     * Data-transfer flavor identifying CTUserId objects; flavors lists it as the only entry.
     */
    final public static DataFlavor INFO_FLAVOR = new DataFlavor(CTUserId.class, "Personal Information");

    static DataFlavor flavors[] = {INFO_FLAVOR, };

    protected String _name = null;
    protected String _loginName = null;
    protected String _telephone = null;

    final public int MAX_NAME_LENGTH = 100;
    final public int MAX_LOGIN_NAME_LENGTH = 100;
    final public int MAX_FILENAME_LENGTH = 256;

    public CTUserId(String name, String loginName, String telephone, CTConnection connection) {
        super(20, connection, loginName);
        _name = name;
        _loginName = loginName;
        _telephone = telephone;
    }

    // constructor for default values.
    public CTUserId(CTConnection connection, String loginName) {
        // The fields start as empty strings rather than null; the loginName argument goes only to
        // the superclass.
        super(20, connection, loginName);
        _name = new String("");
        _loginName = new String("");
        _telephone = new String("");
    }

    /**
     * Copies the four field values from RHS, including the inherited _textFileName.
     */
    public CTUserId(CTUserId RHS, CTConnection connection, String loginName) {
        super(20, connection, loginName);
        _name = RHS._name;
        _loginName = RHS._loginName;
        _telephone = RHS._telephone;
        _textFileName = RHS._textFileName;
    }

    public CTUserId(CTFile file, CTConnection connection,
                    String loginName) throws IOException {
        super(20, connection, loginName);

        // Each read fills one fixed-size field, decoded with the platform default charset. trim
        // then strips padding at both ends, since it removes every character up to U+0020, zero
        // bytes included.
        byte byteArray[] = new byte[MAX_NAME_LENGTH];

        file.read(byteArray);
        _name = new String(byteArray);
        _name = _name.trim();

        byteArray = new byte[MAX_LOGIN_NAME_LENGTH];
        file.read(byteArray);
        _loginName = new String(byteArray);
        _loginName = _loginName.trim();

        // The telephone field is sized with MAX_LOGIN_NAME_LENGTH, 100 bytes, here and in
        // saveFile, so both places must change together.
        byteArray = new byte[MAX_LOGIN_NAME_LENGTH];
        file.read(byteArray);
        _telephone = new String(byteArray);
        _telephone = _telephone.trim();

        byteArray = new byte[MAX_FILENAME_LENGTH];
        file.read(byteArray);
        _textFileName = new String(byteArray);
        _textFileName = _textFileName.trim();
    }

    public String getName() {
        return _name;
    }

    public String getLoginName() {
        return _loginName;
    }

    public String getTelephone() {
        return _telephone;
    }

    public void setTelephone(String telephone) {
        _telephone = telephone;
    }

    public void setName (String name) {
        _name = name;
    }

    public void setLoginName (String loginName) {
        _loginName = loginName;
    }

    /**
     * Writes the fields in the same order and widths that the file constructor reads them.
     */
    public void saveFile(CTFile file, CTUser user) throws IOException {
        byte byteArray[] = new byte[MAX_NAME_LENGTH];

        CTUtil.convertToBytes(_name, byteArray, MAX_NAME_LENGTH);
        file.write(byteArray, MAX_NAME_LENGTH);

        byteArray = new byte[MAX_LOGIN_NAME_LENGTH];
        CTUtil.convertToBytes(_loginName, byteArray, MAX_LOGIN_NAME_LENGTH);
        file.write(byteArray, MAX_LOGIN_NAME_LENGTH);

        byteArray = new byte[MAX_LOGIN_NAME_LENGTH];
        CTUtil.convertToBytes(_telephone, byteArray, MAX_LOGIN_NAME_LENGTH);
        file.write(byteArray, MAX_LOGIN_NAME_LENGTH);

        byteArray = new byte[MAX_FILENAME_LENGTH];
        CTUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
        file.write(byteArray, MAX_FILENAME_LENGTH);
    }
}
