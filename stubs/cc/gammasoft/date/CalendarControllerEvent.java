// Stand-in for cc.gammasoft.date.CalendarControllerEvent (Gammasoft calendar widget): small working replacement.
package cc.gammasoft.date;

import java.util.EventObject;

public class CalendarControllerEvent extends EventObject
{
	// change types
	public static final int DAY_CHANGED = 0;
	public static final int MONTH_CHANGED = 1;
	public static final int YEAR_CHANGED = 2;

	private int _changeType;

	public CalendarControllerEvent(Object source, int changeType)
	{
		super(source);
		_changeType = changeType;
	}

	public int getChangeType()
	{
		return _changeType;
	}
}
