/*
 * Holds one appointment for the scheduler: its start time, reminder value, linked CTObject,
 * display text and last notification time. _type is one of four recurrence constants: single,
 * weekly, monthly or annual. The is/set pairs test and assign it. _dayMask packs the days of a
 * weekly appointment as one bit per weekday. The day tests mask single bits, and isDayOfWeek turns
 * a Calendar day constant into the matching test.
 */
package cylara.ui;

import cylara.common.CTObject;

import java.util.Calendar;
import java.util.Date;

class CTScheduleObject
{
  public CTObject 			_object = null;
  public Date         _startTime;
  public int          _reminder;
  public int          _type;
  public int          _dayMask;
  public String       _text;
  public Date      		_lastNotifyTime;
  

  /**
   * A _type that matches none of these, such as the 0 left by the no-argument constructor, makes
   * all four is methods return false.
   */
  public static final int _NORMAL_APPOINTMENT = 1;
  public static final int _WEEKLY_APPOINTMENT = 2;
  public static final int _MONTHLY_APPOINTMENT = 3;
  public static final int _ANNUAL_APPOINTMENT = 4;
  
  /**
   * The day flags are distinct powers of two from Sunday = 1 to Saturday = 64, so a mask of 0 to
   * 127 can combine any set of days. These flags are instance constants, unlike the static type
   * constants.
   */
  public final int _SUNDAY_APPOINTMENT = 1;
  public final int _MONDAY_APPOINTMENT = 2;
  public final int _TUESDAY_APPOINTMENT = 4;
  public final int _WEDNESDAY_APPOINTMENT = 8;
  public final int _THURSDAY_APPOINTMENT = 16;
  public final int _FRIDAY_APPOINTMENT = 32;
  public final int _SATURDAY_APPOINTMENT = 64;
  

	CTScheduleObject()
	{
		// The no-argument constructor starts the last notification time at the epoch (Date(0)),
		// which is earlier than any real time. All other fields keep their defaults: null dates
		// and text, and 0 for type and mask.
		_lastNotifyTime = new Date(0);
	}
	CTScheduleObject(Date startTime,int reminder,CTObject object,int type,int dayMask,
  						 String text,Date lastNotifyTime)
  	{
	  _startTime = startTime;
	  _reminder = reminder;
	  _object = object;
	  _type = type;
	  _dayMask = dayMask;
	  _text = text;
	  _lastNotifyTime = lastNotifyTime;
	}

  public boolean isNormal() 
  {
	if ( _type == _NORMAL_APPOINTMENT) return true;
	return false;
  }
  public boolean isWeekly() 
  {
	if ( _type == _WEEKLY_APPOINTMENT) return true;
	return false;
  }
  public boolean isMonthly() 
  {
	if ( _type == _MONTHLY_APPOINTMENT) return true;
	return false;
  }
  public boolean isYearly() 
  {
	if ( _type == _ANNUAL_APPOINTMENT) return true;
	return false;
  }
  public void setWeekly() 
  {
	 _type = _WEEKLY_APPOINTMENT;
  }
  public void setMonthly() 
  {
	_type = _MONTHLY_APPOINTMENT;
  }
  public void setAnnual() 
  {
	_type = _ANNUAL_APPOINTMENT;
  }
  /**
   * setDay turns the appointment back into a single appointment (_NORMAL_APPOINTMENT).
   */
  public void setDay() 
  {
	_type = _NORMAL_APPOINTMENT;
  }
  public boolean isSunday()
  {
    // A day counts as selected when its bit is set. For example, with a mask of 42 (2 + 8 + 32),
    // 42 & 1 = 0 gives false for Sunday, while Monday, Wednesday and Friday give true.
    int value = _dayMask & _SUNDAY_APPOINTMENT;
    if (value>0 ) return true;
    return false;
  }
  public boolean isMonday()
  {
    int value = _dayMask & _MONDAY_APPOINTMENT;
    if (value>0 ) return true;
    return false;
  }
  public boolean isTuesday()
  {
    int value = _dayMask & _TUESDAY_APPOINTMENT;
    if (value>0 ) return true;
    return false;
  }
  public boolean isWednesday()
  {
    int value = _dayMask & _WEDNESDAY_APPOINTMENT;
    if (value>0 ) return true;
    return false;
  }
  public boolean isThursday()
  {
    int value = _dayMask & _THURSDAY_APPOINTMENT;
    if (value>0 ) return true;
    return false;
  }
  public boolean isFriday()
  {
    int value = _dayMask & _FRIDAY_APPOINTMENT;
    if (value>0 ) return true;
    return false;
  }
  public boolean isSaturday()
  {
    int value = _dayMask & _SATURDAY_APPOINTMENT;
    if (value>0 ) return true;
    return false;
  }
  /**
   * Expects a Calendar.DAY_OF_WEEK value. Calendar.WEDNESDAY with a mask of 42 tests 42 & 8 = 8
   * and returns true. Any value outside SUNDAY to SATURDAY returns false.
   */
  public boolean isDayOfWeek(int dayOfWeek)
  {
    switch(dayOfWeek)
    {
      case Calendar.SUNDAY: 
        return isSunday(); 
      case Calendar.MONDAY: 
        return isMonday();
      case Calendar.TUESDAY: 
        return isTuesday();
      case Calendar.WEDNESDAY: 
        return isWednesday();
      case Calendar.THURSDAY: 
        return isThursday();
      case Calendar.FRIDAY: 
        return isFriday();
      case Calendar.SATURDAY: 
        return isSaturday();
    }
    return false;
  }
  public Date getStartTime() 
  {
	return _startTime; 
  }
  public int getReminder() 
  {
	return _reminder;
  }
  public void setStartTime(Date startTime) 
  {
	_startTime = startTime;
  }
  public void setReminder(int reminder) 
  {
	_reminder = reminder;
  }
  public void setObject(CTObject object)
  {
	_object = object; 
  }
  public CTObject getObject(CTObject object)
  {
	return _object; 
  }

}
