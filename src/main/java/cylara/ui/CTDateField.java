package cylara.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTextField;

// Editable date field showing M/d/yyyy
public class CTDateField extends JTextField
{
	private final SimpleDateFormat _format = new SimpleDateFormat("M/d/yyyy");
	private Date _date = new Date();

	public CTDateField()
	{
		super(10);
		// Strict parsing makes an impossible day such as 2/30/2000 throw instead of rolling over
		// to 3/1/2000, so selectedDate falls back to the last set date.
		_format.setLenient(false);
		setSelectedDate(_date);
	}

	public void setSelectedDate(Date date)
	{
		if (date == null)
			return;
		// Keeps its own copy, so later changes to the caller's Date do not move the fallback
		// value.
		_date = new Date(date.getTime());
		setText(_format.format(_date));
	}

	// A new Date at 00:00:00.000 of the entered day (the last set date if the text is not a date)
	public Date selectedDate()
	{
		Date date;
		try
		{
			date = _format.parse(getText().trim());
		}
		catch (ParseException e)
		{
			date = _date;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
