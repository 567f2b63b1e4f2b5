/*
 * Holds one patient contact record and converts it between several forms. The fields are filled by
 * one of the constructors: empty strings, a field-by-field copy, a parse of vCard-style text
 * through setVCard, or a fixed-width byte record read from a CTFile. The record is written back
 * out through getVCard or saveFile. saveFile writes the fields in the same order and widths that
 * the CTFile constructor reads them, so the two must change together. For printing, print sets up
 * fonts and hints and calls printObject, which draws a header on page 0 and then walks the notes
 * with nextStringToPrint, which moves the shared _index cursor. _headerHeight is recorded on page
 * 0 and reused for later pages, so page 0 has to be printed first on the same object.
 */
package cylara.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Notes live in the inherited _text and _textFileName fields and are read back through the
 * inherited getText. Every constructor passes the same first argument to the superclass.
 */
public class CTPatient extends cylara.common.CTFolderObject implements Transferable, Serializable, Printable {
	/**
	 * The only flavor this class accepts. For it, getTransferData hands over the patient object
	 * itself.
	 */
	public static final DataFlavor INFO_FLAVOR = new DataFlavor(CTPatient.class,"Personal Information");
	/**
	 * getTransferDataFlavors returns this array itself, so every caller shares one array instance.
	 */
	static DataFlavor[] flavors = { INFO_FLAVOR };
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
	protected String _mobilePhone;
	protected String _businessFax;
	protected String _homeFax;
	protected String _email;
	protected String _doctorsLoginId;
	protected String _pager;
	protected String _mediaFileName;
	protected String _accountNumber;
	/**
	 * Read position in _text used by nextStringToPrint. printObject resets it to 0 on every call.
	 */
	private int _index;
	/**
	 * Both fonts are assigned in print before printObject reads them, and they are replaced on
	 * each print call.
	 */
	public java.awt.Font _plainFont;
	public java.awt.Font _headerFont;

	/**
	 * Byte width of each field in the fixed-width record. The CTFile constructor and saveFile both
	 * step through these widths, so changing one shifts every later field. The street width is
	 * used for both street lines, and the filename width for both the text and media file names.
	 */
	public final int MAX_LASTNAME_LENGTH = 100;
	public final int MAX_FIRSTNAME_LENGTH = 100;
	public final int MAX_MIDDLEINITIAL_LENGTH = 10;
	public final int MAX_COMPANY_LENGTH = 100;
	public final int MAX_JOBTITLE_LENGTH = 100;
	public final int MAX_STREET_LENGTH = 50;
	public final int MAX_CITY_LENGTH = 50;
	public final int MAX_STATE_LENGTH = 50;
	public final int MAX_ZIP_LENGTH = 20;
	public final int MAX_COUNTRY_LENGTH = 50;
	public final int MAX_HOMEPHONE_LENGTH = 20;
	public final int MAX_BUSINESSPHONE_LENGTH = 20;
	public final int MAX_MOBILEPHONE_LENGTH = 20;
	public final int MAX_BUSINESSFAX_LENGTH = 20;
	public final int MAX_HOMEFAX_LENGTH = 20;
	public final int MAX_EMAIL_LENGTH = 50;
	public final int MAX_DOCTORS_LOGIN_ID_LENGTH = 100;
	public final int MAX_FILENAME_LENGTH = 256;
	public final int MAX_PAGER_LENGTH = 20;
	public final int MAX_ACCOUNT_NUMBER_LENGTH = 12;
/**
 * The argument order (first, middle, last) differs from the field order. The notes go into the
 * inherited _text. The file names and account number always start empty here.
 */
public CTPatient(String firstName, String middleInitial, String lastName, String company, String jobTitle, String street, String street2, String city, String state, String zip, String country, String homePhone, String businessPhone, String mobilePhone, String businessFax, String homeFax, String email, String doctorsLoginId, String pager, String notes, CTConnection connection, String objectIdentifier) {
	super(25,connection,objectIdentifier);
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
	_doctorsLoginId = doctorsLoginId;
	_pager = pager;
	_text = notes;
	_textFileName = new String("");
	_mediaFileName = new String("");
	_accountNumber = new String("");
}

/**
 * Setting every field to an empty string means getters, getFullName and getVCard start from
 * non-null values.
 */
public CTPatient(CTConnection connection, String objectIdentifier) {
    super(25,connection,objectIdentifier);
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
	_doctorsLoginId = new String("");
	_pager = new String("");
	_text = new String("");
	_textFileName = new String("");
	_mediaFileName = new String("");
	_accountNumber = new String("");
}


	
	/**
	 * Returns the text from index up to, but not including, the next newline. If no newline
	 * follows index, it returns an empty string, so a final line without a trailing newline is
	 * never returned. For example, with "A:1\nB:2", index 0 gives "A:1" and index 4 gives "". An
	 * empty line also gives "", which ends the setVCard loop.
	 */
	public String nextLine(String vCard, int index)
	{
		// Find the first occurrence
		int index2 = vCard.indexOf("\n",index);
		if(index2 == -1) 
			return new String("");
		return vCard.substring(index,index2);
	}




public CTPatient(CTConnection connection, String objectIdentifier, String vcard) {
    // Delegating first leaves every property that the vCard text lacks as an empty string rather
    // than null.
    this(connection,objectIdentifier);
	
	
	setVCard(vcard);
}

/**
 * Each line is split on ':'. The operand is the first token and the value is only the second
 * token, so anything after a second colon is dropped. For example, "URL:a:b" stores "a".
 * Unrecognised operands are ignored, and properties that do appear overwrite the current fields.
 */
public void setVCard(String vCard)
{
	int index = 0;
	String thisLine;
	// The loop stops at the first empty line, at a last line that has no newline, or at END.
	while( (thisLine = nextLine(vCard,index)).equals("") == false)
	{
		
		StringTokenizer st = new StringTokenizer(
		 thisLine, ":");
		String operand = st.nextToken();
		// END is tested before index advances, so nothing after it is read.
		if(operand.equals("END"))break;
		// Index moves past the line and its newline, ready for the next call to nextLine.
		index+=thisLine.length()+1;

		// StringTokenizer skips empty tokens, so lines such as "BDAY:" yield no value and are
		// skipped.
		if(!st.hasMoreTokens())continue;
		String value = st.nextToken();
		if(operand.equals("N"))
		{
			// Empty parts are skipped by StringTokenizer, so with "Doe;;Q" the last name becomes
			// Doe and the first name becomes Q. The middle initial is then left as it was.
			StringTokenizer st2 = new StringTokenizer(value,";");
			if(st2.hasMoreTokens())
				_lastName = st2.nextToken();
			if(st2.hasMoreTokens())
				_firstName = st2.nextToken();
			if(st2.hasMoreTokens())
				_middleInitial = st2.nextToken();
		}
		else if(operand.equals("TITLE"))
		{
			_jobTitle = value;
		}
		else if(operand.equals("ORG"))
		{
			_company = value;
		}
		else if(operand.equals("TEL;HOME;VOICE"))
		{
			_homePhone = value;
		}
		else if(operand.equals("TEL;WORK;VOICE"))
		{
			_businessPhone = value;
		}
		else if(operand.equals("TEL;CELL;VOICE"))
		{
			_mobilePhone = value;
		}
		else if(operand.equals("TEL;PAGER"))
		{
			_pager = value;
		}
		else if(operand.equals("TEL;HOME;FAX"))
		{
			_homeFax = value;
		}
		else if(operand.equals("TEL;WORK;FAX"))
		{
			_businessFax = value;
		}
		else if(operand.equals("EMAIL"))
		{
			_email = value;
		}
		else if(operand.equals("URL"))
		{
			// URL carries the doctors login id, matching what getVCard writes.
			_doctorsLoginId = value;
		}
		else if(operand.startsWith("NOTE"))
		{
			// The note may span several lines; it runs up to the first address entry, or to the end of its line if there is none
			int startSub = vCard.indexOf(operand) + operand.length() + 1;
			int endSub = vCard.indexOf("ADR;");
			if(endSub == -1)
				endSub = vCard.indexOf("\n", startSub) + 1;
			_text = vCard.substring(startSub,endSub-1);
			index = endSub;
		}
		else if(operand.startsWith("ADR;WORK") && (value.startsWith(";;;;;;")==false))
		{
			// The -1 limit keeps empty trailing parts. For example, ";;Main St;Town;ST;123;US"
			// becomes seven entries, with the first two empty.
			String[] parts = value.split(";", -1);
			if(parts == null)continue;
			int part = 0;
			_street = parts[part++];
			// Up to three leading entries are tried for a non-empty street. In the example above,
			// parts 0 and 1 are empty, the street comes from part 2, and the city continues from
			// part 3.
			while(_street.equals("") && part < 3 && part < parts.length)
			{
				if(part < parts.length)
					_street = parts[part++];
			}
			// The vCard address carries one street line, so the second line is cleared.
			_street2 = new String("");
			if(part < parts.length)
				_city = parts[part++];
			if(part < parts.length)
				_state = parts[part++];
			if(part < parts.length)
				_zip = parts[part++];
			if(part < parts.length)
				_country = parts[part++];
		}
		
	}
	// The vCard text carries no file names or account number, so parsing clears any values these
	// fields held.
	_textFileName = new String("");
	_mediaFileName = new String("");
	_accountNumber = new String("");
}

/**
 * Writes every property on its own newline-terminated line, which is the form setVCard's nextLine
 * expects. Blank properties such as BDAY and TEL;CAR;VOICE come out with no value, and setVCard
 * skips them.
 */
public String getVCard()
{
	String vCard = new String("");
	String notes = getText(true);
	vCard += "BEGIN:VCARD" + "\n";
	vCard += "VERSION:2.1" + "\n";
	vCard += "N:" + getLastName() + ";" + getFirstName() + ";" + getMiddleInitial() + ";;" + "\n";
	vCard += "FN:" + getFullName() + "\n";
	vCard += "TITLE:" + getJobTitle() + "\n";
	vCard += "ORG:" + getCompany() + "\n";
	vCard += "BDAY:" + "\n";
	vCard += "TEL;HOME;VOICE:" + getHomePhone() + "\n";
	vCard += "TEL;WORK;VOICE:" + getBusinessPhone() + "\n";
	vCard += "TEL;CELL;VOICE:" + getMobilePhone() + "\n";
	vCard += "TEL;CAR;VOICE:" + "\n";
	vCard += "TEL;PAGER:" + getPager() + "\n";
	vCard += "TEL;HOME;FAX:" + getHomeFax() + "\n";
	vCard += "TEL;WORK;FAX:" + getBusinessFax() + "\n";
	vCard += "TEL;VOICE:" + "\n";
	vCard += "EMAIL:" + getEmail() + "\n";
	vCard += "URL:" + getDoctorsLoginId() + "\n";
	// NOTE is written before any address line. setVCard ends a note at the first "ADR;", and here
	// that is ADR;HOME.
	if(notes != null)
		vCard += "NOTE;:" + getText(true) + "\n";
	else
		vCard += "NOTE;:" + "\n";
	vCard += "ADR;HOME:" + ";" + ";" + ";" +  ";" + ";" +  ";" + "\n";
	// The two leading separators match the slots that setVCard skips when it looks for the street.
	// The second street line is not written.
	vCard += "ADR;WORK:" + ";" + ";" +  getStreet() + ";" + getCity() + ";"  + getState() + ";" + getZip() + ";" + getCountry() + "\n";
	vCard += "ADR:" + ";" + ";" + ";" + ";" + ";" + ";" + "\n";
	vCard += "END:VCARD" + "\n";
	return(vCard);
}

/**
 * Copies every field reference from RHS, including the notes and file names. Only the connection
 * and identifier come from the arguments.
 */
public CTPatient(CTPatient RHS, CTConnection connection, String objectIdentifier) {
	super(25,connection,objectIdentifier);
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
	_doctorsLoginId = RHS._doctorsLoginId;
	_pager = RHS._pager;
	_text = RHS._text;
	_textFileName = RHS._textFileName;
	_mediaFileName = RHS._mediaFileName;
	_accountNumber = RHS._accountNumber;
}

/**
 * Reads each field as a fixed block of its MAX_ width, in the same order that saveFile writes
 * them. new String uses the platform default charset. trim strips every leading and trailing
 * character at or below a space, including zero bytes, so the padding is removed.
 */
public CTPatient(CTFile PatientFile, CTConnection connection, String objectIdentifier) throws IOException {
	super(25,connection,objectIdentifier);
	byte buffer[];
	_textFileName = new String("");
	_mediaFileName = new String("");
	_accountNumber = new String("");
	buffer = new byte[MAX_LASTNAME_LENGTH];
	PatientFile.read(buffer);
	_lastName = new String(buffer);
	_lastName = _lastName.trim();
	buffer = new byte[MAX_FIRSTNAME_LENGTH];
	PatientFile.read(buffer);
	_firstName = new String(buffer);
	_firstName = _firstName.trim();
	buffer = new byte[MAX_MIDDLEINITIAL_LENGTH];
	PatientFile.read(buffer);
	_middleInitial = new String(buffer);
	_middleInitial = _middleInitial.trim();
	buffer = new byte[MAX_COMPANY_LENGTH];
	PatientFile.read(buffer);
	_company = new String(buffer);
	_company = _company.trim();
	buffer = new byte[MAX_JOBTITLE_LENGTH];
	PatientFile.read(buffer);
	_jobTitle = new String(buffer);
	_jobTitle = _jobTitle.trim();
	buffer = new byte[MAX_STREET_LENGTH];
	PatientFile.read(buffer);
	_street = new String(buffer);
	_street = _street.trim();
	buffer = new byte[MAX_STREET_LENGTH];
	PatientFile.read(buffer);
	_street2 = new String(buffer);
	_street2 = _street2.trim();
	buffer = new byte[MAX_CITY_LENGTH];
	PatientFile.read(buffer);
	_city = new String(buffer);
	_city = _city.trim();
	buffer = new byte[MAX_STATE_LENGTH];
	PatientFile.read(buffer);
	_state = new String(buffer);
	_state = _state.trim();
	buffer = new byte[MAX_ZIP_LENGTH];
	PatientFile.read(buffer);
	_zip = new String(buffer);
	_zip = _zip.trim();
	buffer = new byte[MAX_COUNTRY_LENGTH];
	PatientFile.read(buffer);
	_country = new String(buffer);
	_country = _country.trim();
	buffer = new byte[MAX_HOMEPHONE_LENGTH];
	PatientFile.read(buffer);
	_homePhone = new String(buffer);
	_homePhone = _homePhone.trim();
	buffer = new byte[MAX_BUSINESSPHONE_LENGTH];
	PatientFile.read(buffer);
	_businessPhone = new String(buffer);
	_businessPhone = _businessPhone.trim();
	buffer = new byte[MAX_MOBILEPHONE_LENGTH];
	PatientFile.read(buffer);
	_mobilePhone = new String(buffer);
	_mobilePhone = _mobilePhone.trim();
	buffer = new byte[MAX_BUSINESSFAX_LENGTH];
	PatientFile.read(buffer);
	_businessFax = new String(buffer);
	_businessFax = _businessFax.trim();
	buffer = new byte[MAX_HOMEFAX_LENGTH];
	PatientFile.read(buffer);
	_homeFax = new String(buffer);
	_homeFax = _homeFax.trim();
	buffer = new byte[MAX_EMAIL_LENGTH];
	PatientFile.read(buffer);
	_email = new String(buffer);
	_email = _email.trim();
	buffer = new byte[MAX_DOCTORS_LOGIN_ID_LENGTH];
	PatientFile.read(buffer);
	_doctorsLoginId = new String(buffer);
	_doctorsLoginId = _doctorsLoginId.trim();
	buffer = new byte[MAX_PAGER_LENGTH];
	PatientFile.read(buffer);
	_pager = new String(buffer);
	_pager = _pager.trim();
	buffer = new byte[MAX_FILENAME_LENGTH];
	PatientFile.read(buffer);
	_textFileName = new String(buffer);
	_textFileName = _textFileName.trim();
	buffer = new byte[MAX_FILENAME_LENGTH];
	PatientFile.read(buffer);
	_mediaFileName = new String(buffer);
	_mediaFileName = _mediaFileName.trim();
	buffer = new byte[MAX_ACCOUNT_NUMBER_LENGTH];
	PatientFile.read(buffer);
	_accountNumber = new String(buffer);
	_accountNumber = _accountNumber.trim();
	buffer = new byte[2];

}
public String getAccountNumber()
{
	return(_accountNumber);
}
public void setAccountNumber(String accountNumber)
{
	_accountNumber = accountNumber;
}

/**
 * Example: "Ann", "B", "Lee" gives "Ann B.Lee", with no space after the period. An empty middle
 * initial gives "Ann Lee". A null middle initial, which the setter or the all-fields constructor
 * allows, throws here.
 */
public java.lang.String getFullName() {
	String fullName;
	
	if(_middleInitial.length() == 0) {
		fullName = new String(_firstName + " " + _lastName) ;
	} else {
		fullName = new String(_firstName + " " + _middleInitial + "." + _lastName) ;
	}
	
	return fullName;
}
/**
 * The subject is the full name built by getFullName.
 */
public String getSubject() {
	return getFullName();
}
public java.lang.String getLastName() {
	return _lastName;
}
public void setLastName(String newLastName) {
	_lastName = newLastName;
}
public java.lang.String getFirstName() {
	return _firstName;
}
public void setFirstName(String newFirstName) {
	_firstName = newFirstName;
}
public java.lang.String getMiddleInitial() {
	return _middleInitial;
}
public void setMiddleInitial(String newMiddleInitial) {
	_middleInitial = newMiddleInitial;
}
public java.lang.String getCompany() {
	return _company;
}
public void setCompany(String newCompany) {
	_company = newCompany;
}
public java.lang.String getJobTitle() {
	return _jobTitle;
}
public void setJobTitle(String newJobTitle) {
	_jobTitle = newJobTitle;
}
public java.lang.String getStreet() {
	return _street;
}
public void setStreet(String newStreet) {
	_street = newStreet;
}
public java.lang.String getStreet2() {
	return _street2;
}
public void setStreet2(String newStreet2) {
	_street2 = newStreet2;
}
public java.lang.String getCity() {
	return _city;
}
public void setCity(String newCity) {
	_city = newCity;
}
public java.lang.String getState() {
	return _state;
}
public void setState(String newState) {
	_state = newState;
}
public java.lang.String getZip() {
	return _zip;
}
public void setZip(String newZip) {
	_zip = newZip;
}
public java.lang.String getCountry() {
	return _country;
}
public void setCountry(String newCountry) {
	_country = newCountry;
}
public java.lang.String getHomePhone() {
	return _homePhone;
}
public void setHomePhone(String newHomePhone) {
	_homePhone = newHomePhone;
}
public java.lang.String getBusinessPhone() {
	return _businessPhone;
}
public void setBusinessPhone(String newBusinessPhone) {
	_businessPhone = newBusinessPhone;
}
public java.lang.String getMobilePhone() {
	return _mobilePhone;
}
public void setMobilePhone(String newMobilePhone) {
	_mobilePhone = newMobilePhone;
}
public java.lang.String getBusinessFax() {
	return _businessFax;
}
public void setBusinessFax(String newBusinessFax) {
	_businessFax = newBusinessFax;
}
public java.lang.String getHomeFax() {
	return _homeFax;
}
public void setHomeFax(String newHomeFax) {
	_homeFax = newHomeFax;
}
public java.lang.String getEmail() {
	return _email;
}
public void setEmail(String newEmail) {
	_email = newEmail;
}
public java.lang.String getDoctorsLoginId() {
	return _doctorsLoginId;
}
public void setDoctorsLoginId(String newDoctorsLoginId) {
	_doctorsLoginId = newDoctorsLoginId;
}
public java.lang.String getPager() {
	return _pager;
}
public void setPager(String newPager) {
	_pager = newPager;
}
public boolean isDataFlavorSupported(DataFlavor df) {
    return (df.equals(INFO_FLAVOR));
		
	}
/**
 * Returns the live object rather than a copy, so the receiver sees later changes to it.
 */
public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
    if ( df.equals(INFO_FLAVOR) )
      return this;
    else
      throw new UnsupportedFlavorException(df);
	
}
public DataFlavor[] getTransferDataFlavors() {
    return flavors;	
}

/**
 * Delegates to default serialization, so all non-transient fields, including the fonts and _index,
 * are written.
 */
private void writeObject(ObjectOutputStream out) throws IOException
{
	out.defaultWriteObject();
}
private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
{
	in.defaultReadObject();
}
/**
 * Moves the origin to the imageable corner and measures the plain font. It then hands off to
 * printObject, whose return value tells the print system whether this page exists. The width of
 * 'C' is used as both the left margin and the wrap unit. For example, a 468-point imageable width
 * with charWidth 6 gives 78 characters per line, though a proportional font makes real line widths
 * vary.
 */
public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
	
	Graphics2D g2d = (Graphics2D) g;
	_plainFont = new Font("Arial", Font.PLAIN, 8);
	_headerFont = new Font("Arial", Font.BOLD, 10);
	int pageImgHeight = (int) pageFormat.getImageableHeight();
	int pageImgWidth = (int) pageFormat.getImageableWidth();
	int pageHeight = (int) pageFormat.getHeight();
	g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
	// set font
	g2d.setFont(_plainFont);
	g2d.setColor(Color.black);
	
	RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
		RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
		RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	// determine character size from the plain font
	FontMetrics fm = g2d.getFontMetrics(_plainFont);
	int charHeight = fm.getHeight();
	
	int charWidth = fm.charWidth('C');
	
	g2d.setRenderingHints(hints);
	int retCode = printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	return retCode;

}
/**
 * Takes up to numberOfCharacters characters from _text at _index and moves _index past what it
 * returns. A newline inside the chunk ends the line there and is skipped. A full chunk that does
 * not end in a space is cut at its last space after position 0. For example, with width 10 on
 * "hello world again", the first call returns "hello" and leaves _index at 5. The next call
 * returns " world" and leaves _index at 11. If no space is found, the word is split at the width.
 */
private String nextStringToPrint(int numberOfCharacters) {
	if(_index < 0)return new String("");
	String holdString;
	if(_index + numberOfCharacters > _text.length())
		holdString = _text.substring(_index);
	else
		holdString = _text.substring(_index,_index + numberOfCharacters);
	
	int linefeedIndex = holdString.indexOf('\n');
	if(linefeedIndex >= 0) {
		// Line feed; cut the line there and skip it
		holdString = holdString.substring(0,linefeedIndex);
		_index += (holdString.length() + 1);
	} else {
		if(holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters-1) != ' ') {
			// Break the line at the last blank, if any
			for(int i = numberOfCharacters-1; i > 0; i--) {
				if(holdString.charAt(i) == ' ') {
					holdString = holdString.substring(0,i);
					break;
				}
			}
			_index += holdString.length();
			return(holdString);
		}
		_index += holdString.length();
	}
	
	return holdString;
}
/**
 * Draws the string in slices of numberOfCharacters, one per line. y is advanced before each draw,
 * so the return value is the baseline of the last slice. An empty string draws nothing and returns
 * y unchanged.
 */
private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight, int numberOfCharacters, Color background, Color foreground, java.awt.Font font) {
	String holdString;
	
	int index = 0;
	while(index < string.length()) {
		if(index + numberOfCharacters > string.length())
			holdString = string.substring(index);
		else
			holdString = string.substring(index,index + numberOfCharacters);
		
		index += holdString.length();
		y += charHeight;
		g.setFont(font);
		g.setColor(foreground);
		g.setBackground(background);
		g.drawString(holdString,charWidth,y);				
	}
	return y;
}
/**
 * Header height from the last page-0 call. Later pages add it so that their page breaks account
 * for the header space on page 0.
 */
private int _headerHeight = 0;
/**
 * yp tracks a virtual position across all pages of notes, and each page owns the band from pitop
 * to pibot. Lines above the band are consumed without drawing, so that _index reaches the right
 * text. The first line at or past pibot ends the page.
 */
public int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth) {
	
	int y = 0;
	int yp = charHeight; // Current y location of printer
	int yh = charHeight; // y location where text begins
	// Each band is the imageable height less two lines. For example, a height of 700 and
	// charHeight 10 give bands of 680, so page 1 covers 680 to 1360.
	int pitop = (pageImgHeight - yh - charHeight) * (pageIndex); // Current page top
	int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1); // Current page bottom
	int numberOfCharacters = pageImgWidth / charWidth;
	boolean modified = false;
	
	// Print header on first page
	if(pageIndex == 0) {
		g.setColor(Color.blue);
		// The filled bar goes down before the white header text, so the name shows against it.
		g.fill3DRect(charWidth,y+2,400,charHeight,false);
		// Unlike getFullName, this inserts the period whether or not there is a middle initial.
		String name = new String(_firstName + " " + _middleInitial + "." + _lastName);
		y = printString(g,"Name:      " + name,charWidth,y,charHeight,numberOfCharacters,Color.black,Color.white,_headerFont);
		y = printString(g,"Company:   " + _company,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
	
		y = printString(g,"Job Title: " + _jobTitle,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		y = printString(g,"Address:   " + _street,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		y = printString(g,"           " + _street2,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		y = printString(g,"           " + _city + ", " + _state + ", " + _zip,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		y = printString(g,"           " + _country,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		y = printString(g,"Home Phone " + _homePhone,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		y = printString(g,"Busin. Phone:" + _businessPhone,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		y = printString(g,"Mobile Phone:" + _mobilePhone,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		y = printString(g,"Busin. Fax:  " + _businessFax,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		y = printString(g,"Home Fax:    " + _homeFax,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		y = printString(g,"Pager:    " + _pager,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);		y = printString(g,"Email:    " + _email,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);

		y = printString(g,"DoctorsLoginId:    " + _doctorsLoginId,charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		// Leaves two blank lines before the Notes label.
		y += charHeight;
		y += charHeight;
		y = printString(g,"Notes:    ",charWidth,y,charHeight,numberOfCharacters,Color.white,Color.black,_plainFont);
		modified = true;
		_headerHeight = y;
	}
	// On page 0 this is the header just drawn. On later pages it is the value stored by the last
	// page-0 call, or 0 if page 0 has not been printed.
	yp += _headerHeight;
	
	// Every call rescans the notes from the start, so pages can be requested in any order once
	// _headerHeight is set.
	_index = 0;
	if(_text != null) {
		
		while(_index < _text.length()) {
			// Not part of this page?
			if(yp >= pibot) {
				return Printable.PAGE_EXISTS;
			}
			if(yp < pitop) {
				nextStringToPrint(numberOfCharacters);
				yp += charHeight;
				
				continue;
			}

			// On later pages the first drawn line starts two line heights down, because yh equals
			// charHeight. On page 0 drawing continues below the header.
			if(modified == false) {
				y += (yh + charHeight);
			} else {
				y += charHeight;
				
			}
			
			modified = true;
			
			String holdString = nextStringToPrint(numberOfCharacters);
			if(holdString.length() > 0)
				g.drawString(holdString,charWidth,y);
			yp += charHeight;
		}
	}
	// NO_SUCH_PAGE is returned only when no header was drawn and no note line fell inside this
	// page's band.
	if(modified == true)
		return Printable.PAGE_EXISTS;
	
	return Printable.NO_SUCH_PAGE;
}
/**
 * Expects whitespace-separated tokens in the order weekday, month abbreviation, day, hh:mm:ss,
 * zone, year. The weekday and zone are read but unused, and the calendar keeps its default zone
 * and current milliseconds. An unknown month becomes 0. Missing tokens or non-numbers throw from
 * the tokenizer or parseInt.
 */
public static Date convertDateString(String dateStr) {
	// Fri Jan 21 15:40:12 MST 2000
	// day month date time timezone year
	
	Calendar rightNow = Calendar.getInstance( );
	String months[] = { "Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec" };
	
	StringTokenizer st = new StringTokenizer(
	dateStr);
	System.out.println(dateStr);
	String day = st.nextToken();
	
	String monthStr = st.nextToken();
	int month = 0;
	for(int i = 0; i < 12; i++) {
		// The array index is the zero-based month that Calendar.set expects. For example, "Mar"
		// gives 2.
		if(monthStr.compareTo(months[i]) == 0) {
			month = i;
			break;
		}
	}
	int date = Integer.parseInt(st.nextToken());
	// The time token is split on ':' into hour, minutes and seconds. For example, "15:40:12" gives
	// 15, 40 and 12.
	StringTokenizer st2 = new StringTokenizer(st.nextToken(),":");
	
	int hour = Integer.parseInt(st2.nextToken());
	int minutes= Integer.parseInt(st2.nextToken());
	int seconds = Integer.parseInt(st2.nextToken());
	String timezone = st.nextToken();
	
	int year = Integer.parseInt(st.nextToken());
	System.out.println(String.valueOf(year) + " " + String.valueOf(month) + " " + String.valueOf(date) + " " + String.valueOf(hour) + " " + String.valueOf(minutes) + " " + String.valueOf(seconds));
	rightNow.set(year,month,date,hour,minutes,seconds);
	return rightNow.getTime();
}
/**
 * Each field is converted by CTUtil.convertToBytes into a fresh zero-filled buffer of that field's
 * width, and then exactly that width is written. The order and widths must match the CTFile
 * constructor, or every later field will be read from the wrong offset.
 */
public void saveFile(CTFile PatientFile, CTUser user) throws IOException {
	byte buffer[];
	buffer = new byte[MAX_LASTNAME_LENGTH];
	CTUtil.convertToBytes(_lastName, buffer, MAX_LASTNAME_LENGTH);
	PatientFile.write(buffer, MAX_LASTNAME_LENGTH);
	buffer = new byte[MAX_FIRSTNAME_LENGTH];
	CTUtil.convertToBytes(_firstName, buffer, MAX_FIRSTNAME_LENGTH);
	PatientFile.write(buffer, MAX_FIRSTNAME_LENGTH);
	buffer = new byte[MAX_MIDDLEINITIAL_LENGTH];
	CTUtil.convertToBytes(_middleInitial, buffer, MAX_MIDDLEINITIAL_LENGTH);
	PatientFile.write(buffer, MAX_MIDDLEINITIAL_LENGTH);
	buffer = new byte[MAX_COMPANY_LENGTH];
	CTUtil.convertToBytes(_company, buffer, MAX_COMPANY_LENGTH);
	PatientFile.write(buffer, MAX_COMPANY_LENGTH);
	buffer = new byte[MAX_JOBTITLE_LENGTH];
	CTUtil.convertToBytes(_jobTitle, buffer, MAX_JOBTITLE_LENGTH);
	PatientFile.write(buffer, MAX_JOBTITLE_LENGTH);
	buffer = new byte[MAX_STREET_LENGTH];
	CTUtil.convertToBytes(_street, buffer, MAX_STREET_LENGTH);
	PatientFile.write(buffer, MAX_STREET_LENGTH);
	buffer = new byte[MAX_STREET_LENGTH];
	CTUtil.convertToBytes(_street2, buffer, MAX_STREET_LENGTH);
	PatientFile.write(buffer, MAX_STREET_LENGTH);
	buffer = new byte[MAX_CITY_LENGTH];
	CTUtil.convertToBytes(_city, buffer, MAX_CITY_LENGTH);
	PatientFile.write(buffer, MAX_CITY_LENGTH);
	buffer = new byte[MAX_STATE_LENGTH];
	CTUtil.convertToBytes(_state, buffer, MAX_STATE_LENGTH);
	PatientFile.write(buffer, MAX_STATE_LENGTH);
	buffer = new byte[MAX_ZIP_LENGTH];
	CTUtil.convertToBytes(_zip, buffer, MAX_ZIP_LENGTH);
	PatientFile.write(buffer, MAX_ZIP_LENGTH);
	buffer = new byte[MAX_COUNTRY_LENGTH];
	CTUtil.convertToBytes(_country, buffer, MAX_COUNTRY_LENGTH);
	PatientFile.write(buffer, MAX_COUNTRY_LENGTH);
	buffer = new byte[MAX_HOMEPHONE_LENGTH];
	CTUtil.convertToBytes(_homePhone, buffer, MAX_HOMEPHONE_LENGTH);
	PatientFile.write(buffer, MAX_HOMEPHONE_LENGTH);
	buffer = new byte[MAX_BUSINESSPHONE_LENGTH];
	CTUtil.convertToBytes(_businessPhone, buffer, MAX_BUSINESSPHONE_LENGTH);
	PatientFile.write(buffer, MAX_BUSINESSPHONE_LENGTH);
	buffer = new byte[MAX_MOBILEPHONE_LENGTH];
	CTUtil.convertToBytes(_mobilePhone, buffer, MAX_MOBILEPHONE_LENGTH);
	PatientFile.write(buffer, MAX_MOBILEPHONE_LENGTH);
	buffer = new byte[MAX_BUSINESSFAX_LENGTH];
	CTUtil.convertToBytes(_businessFax, buffer, MAX_BUSINESSFAX_LENGTH);
	PatientFile.write(buffer, MAX_BUSINESSFAX_LENGTH);
	buffer = new byte[MAX_HOMEFAX_LENGTH];
	CTUtil.convertToBytes(_homeFax, buffer, MAX_HOMEFAX_LENGTH);
	PatientFile.write(buffer, MAX_HOMEFAX_LENGTH);
	buffer = new byte[MAX_EMAIL_LENGTH];
	CTUtil.convertToBytes(_email, buffer, MAX_EMAIL_LENGTH);
	PatientFile.write(buffer, MAX_EMAIL_LENGTH);
	buffer = new byte[MAX_DOCTORS_LOGIN_ID_LENGTH];
	CTUtil.convertToBytes(_doctorsLoginId, buffer, MAX_DOCTORS_LOGIN_ID_LENGTH);
	PatientFile.write(buffer, MAX_DOCTORS_LOGIN_ID_LENGTH);
	buffer = new byte[MAX_PAGER_LENGTH];
	CTUtil.convertToBytes(_pager, buffer, MAX_PAGER_LENGTH);
	PatientFile.write(buffer, MAX_PAGER_LENGTH);
	buffer = new byte[MAX_FILENAME_LENGTH];
	CTUtil.convertToBytes(_textFileName, buffer, MAX_FILENAME_LENGTH);
	PatientFile.write(buffer, MAX_FILENAME_LENGTH);
	
	buffer = new byte[MAX_FILENAME_LENGTH];
	CTUtil.convertToBytes(_mediaFileName, buffer, MAX_FILENAME_LENGTH);
	PatientFile.write(buffer, MAX_FILENAME_LENGTH);
	
	buffer = new byte[MAX_ACCOUNT_NUMBER_LENGTH];
	CTUtil.convertToBytes(_accountNumber, buffer, MAX_ACCOUNT_NUMBER_LENGTH);
	PatientFile.write(buffer, MAX_ACCOUNT_NUMBER_LENGTH);
	
	buffer = new byte[2];
	buffer[0]=0;
	buffer[1]=0;
}
/**
 * Wraps File.exists, so it also returns true for a directory.
 */
public boolean isFileExist(String fileName) {
	File tmpFile = new File(fileName);
	return (tmpFile.exists());
}

}
