/*
 * Keeps a queue of reminder entries for appointments and events and shows a reminder when each one
 * comes due. A low-priority background thread sleeps for the delay stored in the shared field
 * _nextSchedulerTime, then calls notifyReminders. That method fires the entries due in the current
 * minute, drops spent one-shot and event entries, and stores the delay to the next pending entry.
 * nextReminderTimeObject turns an entry's yearly, weekly, monthly or one-off rule into its next
 * reminder minute, and deltaBetweenReminders gives the repeat period used to suppress a second
 * firing. queueObject replaces any entry for the same object, recomputes the delay and restarts
 * the thread.
 */
package cylara.ui;

import cylara.common.CTAppointment;
import cylara.common.CTEvent;
import cylara.common.CTFolderObject;
import cylara.common.CTObject;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;

public class CTScheduler implements Runnable {

	/**
	 * Holds CTScheduleObject entries; queueObject keeps at most one per object, and
	 * notifyReminders removes entries while it scans.
	 */
	protected Vector _scheduleQueue;

	/**
	 * Volatile so the loop in run() sees stop() clear it; the loop ends once this field no longer
	 * names the running thread.
	 */
	private volatile Thread _schedulerThread = null;

	/**
	 * Sleep before the next scan, in milliseconds; 24 * 60 * 1000 is 1,440,000 ms, or 24 minutes.
	 * A value of zero or less makes run() sleep an hour without scanning.
	 */
	private long _nextSchedulerTime = 24 * 60 * 1000;

	public void stop() {
		if (_schedulerThread != null) {
			// The field is cleared before the interrupt so that the woken thread fails the loop
			// test and exits.
			Thread thread = _schedulerThread;
			_schedulerThread = null;
			thread.interrupt();
		}
	}

	public void start() {
		if (_schedulerThread == null) {
			_schedulerThread = new Thread(this);
			_schedulerThread.setPriority(Thread.MIN_PRIORITY);
			_schedulerThread.start();
		}
	}

	public void run() {
		while (Thread.currentThread() == _schedulerThread) {
			try {
				if (_nextSchedulerTime > 0) {
					// An interrupt from stop() ends this sleep, and the empty catch sends control
					// back to the loop test.
					Thread.sleep(_nextSchedulerTime);
					notifyReminders();
				} else {
					// Reached when notifyReminders found the queue empty and left the delay at 0;
					// the thread then only wakes hourly until queueObject sets a delay.
					Thread.sleep(60 * 60 * 1000);
				}
			} catch (InterruptedException e) {
			}
		}
	}
	
	public CTScheduler() {
		super();
		_scheduleQueue = new Vector(1, 1);
		start();
	}

	/**
	 * Works from a base of new Date(0) in local time, copies the wanted calendar fields into it,
	 * then subtracts _reminder minutes. The result is therefore the moment to notify, not the
	 * start itself.
	 */
	public Date nextReminderTimeObject(CTScheduleObject object) {
		Date date = new Date();
		Date nextReminderTime = new Date(0);
		if (object.isYearly()) {
			nextReminderTime.setMonth((byte) object._startTime.getMonth());
			nextReminderTime.setYear(date.getYear());
			nextReminderTime.setDate((byte) object._startTime.getDate());
			nextReminderTime.setHours((byte) object._startTime.getHours());
			nextReminderTime.setMinutes((byte) object._startTime.getMinutes());
			nextReminderTime.setTime(nextReminderTime.getTime()
					- object._reminder * 60 * 1000);
			nextReminderTime.setSeconds(0);
			// Yearly example: start is Mar 5 at 10:00 with a 15-minute reminder. If today is Apr
			// 1, the month is past, so the result is Mar 5 of next year at 9:45. If today is Mar 5
			// at 8:xx, the result stays in this year.
			if (date.getDate() == object._startTime.getDate()
					&& date.getMonth() == object._startTime.getMonth()) {
				if (date.getHours() <= object._startTime.getHours()) {

					return nextReminderTime;
				}
				nextReminderTime.setYear((int) nextReminderTime.getYear() + 1);
			} else if (date.getMonth() > object._startTime.getMonth()
					|| (date.getMonth() == object._startTime.getMonth()
					&& date.getDate() > object._startTime.getDate()))
				nextReminderTime.setYear(date.getYear() + 1);
			return nextReminderTime;
		} else if (object.isWeekly()) {
			GregorianCalendar gc = new GregorianCalendar();
			object._startTime.setSeconds(0);
			date.setSeconds(0);
			// Checks today and up to six following days, and picks the first whose weekday is set
			// in the mask. Today counts whatever the hour.
			for (int day = 0; day < 7; day++) {
				gc.setTime(date);
				int dayofweek = gc.get(Calendar.DAY_OF_WEEK);

				if (object.isDayOfWeek(dayofweek)) {
					int hour = object._startTime.getHours();
					int minutes = object._startTime.getMinutes();
					nextReminderTime.setMonth((byte) date.getMonth());
					nextReminderTime.setYear(date.getYear());
					nextReminderTime.setDate((byte) date.getDate());
					nextReminderTime.setHours((byte) object._startTime
							.getHours());
					nextReminderTime.setMinutes((byte) object._startTime
							.getMinutes());
					nextReminderTime.setSeconds(0);
					nextReminderTime.setTime(nextReminderTime.getTime()
							- object._reminder * 60 * 1000);
					nextReminderTime.setSeconds(0);
					return nextReminderTime;
				}
				date.setDate((byte) (date.getDate() + 1));
			}
		} else if (object.isMonthly()) {
			nextReminderTime.setMonth((byte) date.getMonth());
			nextReminderTime.setYear(date.getYear());
			nextReminderTime.setDate((byte) object._startTime.getDate());
			nextReminderTime.setHours((byte) object._startTime.getHours());
			nextReminderTime.setMinutes((byte) object._startTime.getMinutes());
			nextReminderTime.setTime(nextReminderTime.getTime()
					- object._reminder * 60 * 1000);
			nextReminderTime.setSeconds(0);
			// Monthly case: an earlier day-of-month keeps the current month, except in December
			// when the hour has passed, which rolls to January of next year. A later day-of-month
			// moves one month ahead, and the same day stays in this month.
			if ((int) date.getDate() < object._startTime.getDate()) {
				if ((int) date.getHours() < object._startTime.getHours()) {

					return nextReminderTime;
				}
				if (nextReminderTime.getMonth() == 11) {
					nextReminderTime.setYear((int) nextReminderTime.getYear() + 1);
					nextReminderTime.setMonth((byte) 0);
					return nextReminderTime;
				}
			} else {
				if (nextReminderTime.getMonth() == 11 && date.getDate() > object._startTime.getDate()) {
					nextReminderTime.setYear((int) nextReminderTime.getYear() + 1);
					nextReminderTime.setMonth((byte) 0);
					return nextReminderTime;
				}
				if (date.getDate() > object._startTime.getDate())
					nextReminderTime.setMonth((byte) (nextReminderTime.getMonth() + 1));
			}
		} else if (object.isNormal()) {
			// The casts to long keep reminder * 60 * 1000 from overflowing int arithmetic.
			object._startTime.setSeconds(0);
			nextReminderTime.setTime((long) object._startTime.getTime()
					- object._reminder * (long) 60 * (long) 1000);
			return nextReminderTime;
		}
		// A weekly entry with no day in its mask also ends here and returns the epoch, which
		// notifyReminders treats as past.
		return nextReminderTime;
	}

	/**
	 * Returns the repeat period ending now: a year, the gap back to the previous masked weekday, a
	 * month, or 0 for any other kind.
	 */
	public long deltaBetweenReminders(CTScheduleObject object) {
		Date date = new Date();
		if (object.isYearly()) {
			Date date1 = new Date(date.getTime());
			date1.setYear(date.getYear() - 1);
			return date.getTime() - date1.getTime();
		} else if (object.isWeekly()) {
			// back from this reminder's day to the last day of the week it repeats on
			Date date1 = new Date(date.getTime() + object._reminder * 60 * 1000L);
			long start = date1.getTime();
			GregorianCalendar gc = new GregorianCalendar();
			for (int day = 0; day < 7; day++) {
				date1.setDate(date1.getDate() - 1);
				gc.setTime(date1);
				if (object.isDayOfWeek(gc.get(Calendar.DAY_OF_WEEK)))
					break;
			}
			// With no weekday in the mask, all seven steps run and the gap is exactly one week.
			return start - date1.getTime();
		} else if (object.isMonthly()) {
			Date date1 = new Date(date.getTime());
			date1.setMonth((byte) (date.getMonth() - 1));
			return date.getTime() - date1.getTime();
		} else
			return 0;
	}

	public void notifyReminders() {
		Date today = new Date(0);
		Date tmp = new Date();
		int todaySeconds = tmp.getSeconds();
		CTViewManager viewMgr = (CTViewManager) CTProcess._process
				.getViewManager();
		Date nextTime = new Date(0);
		// Builds the current time truncated to the minute, so it can equal reminder times, which
		// always have 0 seconds.
		today.setMonth((byte) tmp.getMonth());
		today.setYear((int) tmp.getYear());
		today.setDate((byte) tmp.getDate());
		today.setHours((byte) tmp.getHours());
		today.setMinutes((byte) tmp.getMinutes());
		today.setSeconds(0);
		_nextSchedulerTime = 0;
		for (int index = 0; index < _scheduleQueue.size(); index++) {
			CTScheduleObject obj = (CTScheduleObject) _scheduleQueue
					.elementAt(index);
			Date nextObjectReminderTime = nextReminderTimeObject(obj);
			today.setSeconds(0);
			if (nextObjectReminderTime.getTime() == today.getTime()) {
				// After a firing, index is reset to -1 and the same entry is seen again with
				// _lastNotifyTime equal to now. The period check then fails, or the delta is 0, so
				// the entry is skipped instead of firing twice.
				if (obj._lastNotifyTime.getTime() != 0) {
					long lastNotifyDelta = deltaBetweenReminders(obj);
					if (lastNotifyDelta == 0 || obj._lastNotifyTime.getTime() + lastNotifyDelta != nextObjectReminderTime
							.getTime())
						continue;
					obj._lastNotifyTime.setTime(0);
				}
				JFrame frame = null;
				if (obj._object.isAppointmentObject()) {
					CTAppointment appointment = (CTAppointment) obj._object;
					appointment
							._reminderNotifyTime = new Date(nextObjectReminderTime
							.getTime());
					viewMgr._ctCalendarView.updateAppointment(appointment);
					frame = viewMgr._ctCalendarView.showObject(
							(CTAppointment) obj._object, "This is a reminder");
					CTProcess._messageBox.MessageBox(frame, obj._text,
							"This is a reminder");
					
					// If this Appointment is a Reminder, and not just part of the
					// Schedule, set the notified state
					if (obj._type == 1)
						appointment.setNotified();
					obj._lastNotifyTime = new Date(today.getTime());
				} else if (obj._object.isEventObject()) {
					CTEvent event = (CTEvent) obj._object;
					event
							._reminderNotifyTime = new Date(nextObjectReminderTime
							.getTime());
					viewMgr._ctCalendarView.updateEvent(event);
					viewMgr._ctEventsView.showObject(
							(CTEvent) obj._object, "This is a reminder");
					CTProcess._messageBox.MessageBox(null, obj._text,
							"This is a reminder");
					// If this Event is a Reminder	
					if (obj._type == 1)
						event.setNotified();
					obj._lastNotifyTime = new Date(today.getTime());
				}
				// Type 1 entries and events fire once and leave the queue; other appointment
				// entries stay for their next repeat.
				if (obj._type == 1
					|| obj._object.isEventObject()){
					_scheduleQueue.removeElement(obj);
				}
				// Restarts the scan from the first entry because the queue may have shrunk.
				index = -1;
			} else if (nextObjectReminderTime.getTime() < today.getTime()) {
				if (obj._type == 1
					|| obj._object.isEventObject()){
					_scheduleQueue.removeElement(obj);
					// Steps back so the entry shifted into this slot is not skipped.
					index--;
				}
			} else if (nextTime.getTime() == 00) {
				nextTime = nextObjectReminderTime;
			} else if (nextObjectReminderTime.getTime() > today.getTime()) {
				if (nextTime.getTime() > nextObjectReminderTime.getTime()) {
					nextTime = nextObjectReminderTime;
				}
			}
			if (nextTime.getTime() == 0) {
				_nextSchedulerTime = 24 * 60 * 1000;
			} else {
				// Subtracts the real seconds too. For example, if now is 10:00:20 and the next
				// reminder is 10:05:00, the delay is 280,000 ms.
				_nextSchedulerTime = nextTime.getTime()
						- (today.getTime() + todaySeconds * 1000);
			}
		}
	}

	public void queueObject(CTObject object, Date startTime, int reminder,
			int type, int dayMask, String text, Date notify) {
		// Stops the thread before changing the queue; start() at the end creates a fresh thread
		// that uses the recomputed delay.
		stop();
		for (int index = 0; index < _scheduleQueue.size(); index++) {
			CTScheduleObject obj = (CTScheduleObject) _scheduleQueue
					.elementAt(index);
			// The same object, or a folder object of the same type and key, counts as a match, and
			// its old entry is replaced.
			if (obj._object == object || (obj._object instanceof CTFolderObject && object instanceof CTFolderObject
					&& obj._object.getObjectType() == object.getObjectType()
					&& ((CTFolderObject) obj._object).getKey().equals(((CTFolderObject) object).getKey()))) {
				_scheduleQueue.removeElement(obj);
				break;
			}
		}
		CTScheduleObject sobject = new CTScheduleObject(startTime, reminder,
				object, type, dayMask, text, notify);
		_scheduleQueue.addElement(sobject);
		// Clearing the delay first means an empty scan result leaves it at 0 rather than at the
		// old value.
		_nextSchedulerTime = 0;
		notifyReminders();
		start();
	}

	/**
	 * Removes the first matching entry only; the thread keeps its current delay and picks up the
	 * change at its next scan.
	 */
	public void deleteReminder(CTObject object) {
		for (int index = 0; index < _scheduleQueue.size(); index++) {
			CTScheduleObject obj = (CTScheduleObject) _scheduleQueue
					.elementAt(index);
			if (obj._object == object || (obj._object instanceof CTFolderObject && object instanceof CTFolderObject
					&& obj._object.getObjectType() == object.getObjectType()
					&& ((CTFolderObject) obj._object).getKey().equals(((CTFolderObject) object).getKey()))) {
				_scheduleQueue.removeElement(obj);
				break;
			}
		}

	}
}
