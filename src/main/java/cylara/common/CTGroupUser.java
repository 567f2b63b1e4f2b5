/*
 * Holds one group member's name, e-mail address, mobile phone number and text file name, and
 * stores them as a fixed-width record through CTFile. The reading constructor and saveFile use the
 * same four fields in the same order and widths, so any change must be made to both.
 */
package cylara.common;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;

/**
 * The CTGroupUser class is a abstraction of one user in a special group (buddy name)
 */
public class CTGroupUser extends CTFolderObject
{ 
  public static final java.awt.datatransfer.DataFlavor INFO_FLAVOR = 
                                     new java.awt.datatransfer.DataFlavor(CTGroupUser.class,
                                     "Personal Information");  

  /**
   * Static array holding the single flavor for this type.
   */
  static java.awt.datatransfer.DataFlavor[] flavors = { INFO_FLAVOR };

  protected String _name = null;
  protected String _email = null;
  protected String _mobilePhone = null;
  /**
   * Field widths: name, e-mail and mobile take 100 bytes each, and the file name 256, for 556
   * bytes per record.
   */
  public final int MAX_NAME_LENGTH = 100;
  public final int MAX_EMAIL_LENGTH = 100;
  public final int MAX_MOBILE_LENGTH = 100;  
  public final int MAX_FILENAME_LENGTH = 256;
  
  public CTGroupUser(String name,
                     String email,
                     String mobilePhone,
                     CTConnection connection,
                     String loginName)
  {
    super(22, connection, loginName);
    _name = name;
    _email = email;
    _mobilePhone = mobilePhone;
  }
  public CTGroupUser(CTConnection connection, String loginName)
  {
    super(22, connection, loginName);
    // A new entry gets blank strings rather than null for its fields.
    _name = new String("");
    _email = new String("");
    _mobilePhone = new String("");
  }
  public CTGroupUser(CTGroupUser RHS, CTConnection connection, String loginName)
  {
    super(22, connection, loginName);
    // Strings are shared by reference; the connection and login name come from the arguments, not
    // from RHS.
    _name = RHS._name;
    _email = RHS._email;
    _mobilePhone = RHS._mobilePhone;
    _textFileName = RHS._textFileName;
  }
  /**
   * reads the group user from a file
   */
  public CTGroupUser(CTFile file, CTConnection connection, String loginName) throws IOException
  {
    super(22, connection, loginName);
    byte [] byteArray;

    // Reads name, e-mail, mobile and file name in that order.
    byteArray = new byte[MAX_NAME_LENGTH];
    file.read(byteArray);
    // Decoded with the platform default charset; trim removes zero-byte padding and edge spaces.
    _name = new String(byteArray);
    _name = _name.trim();
    byteArray = new byte[MAX_EMAIL_LENGTH];
    file.read(byteArray);
    _email = new String(byteArray);
    _email = _email.trim();
    byteArray = new byte[MAX_MOBILE_LENGTH];
    file.read(byteArray);
    _mobilePhone = new String(byteArray);
    _mobilePhone = _mobilePhone.trim();
    byteArray = new byte[MAX_FILENAME_LENGTH];
    file.read(byteArray);
    _textFileName = new String(byteArray);
    _textFileName = _textFileName.trim();
  }
  /**
   * gets methods
   */
  public String getName()
  {
    return _name;
  }
  public String getEmail()
  {    
    return _email;
  }
  public String getMobilePhone()
  {
    return _mobilePhone;
  }
  /**
   * sets methods
   */
  public void setName(String name)
  {
    _name = name;
  }
  public void setEmail(String email)
  {
    _email = email;
  }
  public void setMobilePhone(String mobilePhone)
  {
    _mobilePhone = mobilePhone;
  }

  /**
   * saves the user file
   */
  @Override
  public void saveFile(CTFile file, CTUser user) throws IOException
  {
    byte [] byteArray;

    // Writes the four fields in the same order and widths that the reading constructor expects.
    byteArray = new byte[MAX_NAME_LENGTH];
    CTUtil.convertToBytes(_name, byteArray, MAX_NAME_LENGTH);
    file.write(byteArray, MAX_NAME_LENGTH);
    byteArray = new byte[MAX_EMAIL_LENGTH];
    CTUtil.convertToBytes(_email, byteArray, MAX_EMAIL_LENGTH);
    file.write(byteArray, MAX_EMAIL_LENGTH);
    byteArray = new byte[MAX_MOBILE_LENGTH];
    CTUtil.convertToBytes(_mobilePhone, byteArray, MAX_MOBILE_LENGTH);
    file.write(byteArray, MAX_MOBILE_LENGTH);
    byteArray = new byte[MAX_FILENAME_LENGTH];
    CTUtil.convertToBytes(_textFileName, byteArray, MAX_FILENAME_LENGTH);
    file.write(byteArray, MAX_FILENAME_LENGTH);
  }
}
