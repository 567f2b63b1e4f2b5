/*
 * Holds one billing record (time, caller number, minutes, description, price and amount due) and
 * moves it to and from a CTFile as fixed-width binary fields. The time is stored as whole seconds
 * in an int and kept in memory as a Date, and text fields are byte blocks turned into strings and
 * trimmed on reading. The file constructor reads fields in the order saveFile writes them, so any
 * layout change has to be made on both sides.
 */
package cylara.common;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class CTBillItem extends CTFolderObject {

	protected Date _time = null;
	protected String _callerNumber = null;
	protected int _minutes = 0;
	protected String _description = null;
	protected String _price = null;
	protected String _total = null;
	protected String _amountDue = null;

	public CTBillItem (Date time, String callerNumber, int minutes, String description, String price, String amountDue, CTConnection connection, String loginName) {
		super(26,  connection, loginName);
		_time = time;
		_callerNumber = callerNumber;
		_minutes = minutes;
		_description = description;
		_price = price;
		_amountDue = amountDue;
	}

	/**
	 * Starts with the current time and empty strings, so no getter returns null.
	 */
	public CTBillItem(CTConnection connection, String loginName) {
		super(26,  connection, loginName);

		_time = new Date();
		_callerNumber = new String("");
		_minutes = 0;
		_description = new String("");
		_price = new String("");
		_amountDue = new String("");
	}

	/**
	 * Copies references, so the Date object is shared with RHS and changing it through one item
	 * shows in the other; _textFileName is copied too.
	 */
	public CTBillItem(CTBillItem RHS, CTConnection connection, String loginName) {
		super(26,  connection, loginName);

		this._time = RHS._time;
		this._callerNumber = RHS._callerNumber;
		this._minutes = RHS._minutes;
		this._description = RHS._description;
		this._price = RHS._price;
		this._amountDue = RHS._amountDue;
		this._textFileName = RHS._textFileName;
	}

	/* reads a bill item from a file */
	public CTBillItem(	CTFile BillFile,
						CTConnection connection, String loginName)
						throws IOException{
		super(26,  connection, loginName);

		// The stored value is seconds; widening to long before multiplying by 1000 keeps the
		// product from overflowing int, so 1000 becomes 1,000,000 milliseconds.
		long time = BillFile.readInt();
		time *= 1000;
		_time = new Date(time);

		byte[] byteArray = new byte[100];
		BillFile.read(byteArray);
		// Bytes are decoded with the platform charset, and trim cuts every character up to and
		// including space from both ends, removing the zero padding.
		_callerNumber = new String(byteArray);
		_callerNumber = _callerNumber.trim();

		_minutes = BillFile.readInt();

		byteArray = new byte[100];
		BillFile.read(byteArray);
		_description = new String(byteArray);
		_description = _description.trim();

		byteArray = new byte[10];
		BillFile.read(byteArray);
		_price = new String(byteArray);
		_price = _price.trim();

		byteArray = new byte[10];
		BillFile.read(byteArray);
		_amountDue = new String(byteArray);
		_amountDue = _amountDue.trim();
	}
	public Date getTime() {
		return _time;
	}
	public void setTime(Date time) {
		_time = time;
	}
	public String getCaller() {
		return _callerNumber;
	}
	public void setCaller(String callerNumber) {
		_callerNumber = callerNumber;
	}
	public String getDescription() {
		return _description;
	}
	public void setDescription(String description) {
		_description = description;
	}
	public String getPrice() {
		return _price;
	}
	public void setPrice(String price) {
		_price = price;
	}
	public String getAmountDue() {
		return _amountDue;
	}
	public void setAmountDue(String amountDue) {
		_amountDue = amountDue;
	}
	public void setMinutes(int minutes) {
		_minutes = minutes;
	}
	public int getMinutes() {
		return _minutes;
	}

	/**
	 * Each of day, hour, minute and second is padded to two digits. Calendar.HOUR is the 12-hour
	 * field, so 14:07:09 on day 5 gives day 05 and time 02:07:09, with no AM or PM marker.
	 */
	public String getDateString() {
		Calendar rightNow = Calendar.getInstance();
		String months[] = {
			"Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug",
			"Sep", "Oct", "Nov", "Dec"
		};

		rightNow.setTime(_time);

		String dateStr = new String(String.valueOf(rightNow.get(Calendar.DAY_OF_MONTH)));
		if (dateStr.length() < 2)
			dateStr = "0" + dateStr;
		String minuteStr = new String (String.valueOf(rightNow.get(Calendar.MINUTE)));
		if (minuteStr.length() < 2)
			minuteStr = "0" + minuteStr;
		String hourStr = new String (String.valueOf(rightNow.get(Calendar.HOUR)));
		if (hourStr.length() < 2)
			hourStr = "0" + hourStr;
		String secondStr = new String (String.valueOf(rightNow.get(Calendar.SECOND)));
		if (secondStr.length() < 2)
			secondStr = "0" + secondStr;

		return new String(months[rightNow.get(Calendar.MONTH)] + " " + dateStr + " " + rightNow.get(Calendar.YEAR) + " " + hourStr + ":" + minuteStr + ":" + secondStr);
	}

	public void saveFile(CTFile file, CTUser user)
							throws IOException {
		// Milliseconds are cut to whole seconds and cast to int, matching the readInt in the file
		// constructor.
		int temp = (int)(_time.getTime() / 1000);
		file.writeInt(temp);

 		byte[] byteArray = new byte[100];
		// Each text field goes into a zero-filled 100-byte buffer through CTUtil.convertToBytes
		// with the given length, and the whole buffer is written.
		CTUtil.convertToBytes(_callerNumber, byteArray, 100);
		file.write(byteArray, 100);

		file.writeInt(_minutes);

		byteArray = new byte[100];
		CTUtil.convertToBytes(_description, byteArray, 100);
		file.write(byteArray, 100);

		byteArray = new byte[100];
		CTUtil.convertToBytes(_price, byteArray, 10);
		file.write(byteArray, 100);

		byteArray = new byte[100];
		CTUtil.convertToBytes(_amountDue, byteArray, 10);
		file.write(byteArray, 100);
	}
}
