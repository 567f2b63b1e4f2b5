/*
 * Checks reminders through the shared scheduler of a calendar program started for user "rita". The
 * first test adds a single, a weekly and a monthly appointment and an event, queues them as at
 * start-up, and collects the reminder dialogs as they appear. It then checks which entries stay
 * queued. Later tests reach the scheduler directly: one reads its private next wake time by
 * reflection and deletes a reminder through a reloaded copy, and one asks for a next reminder
 * month. Tests run in order, and the first leaves "Swim" and "Rent" queued.
 */
package cylara.ui;

import static cylara.CTTestRobot.*;
import static cylara.ui.CTCalendarTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.common.CTAppointment;
import cylara.common.CTEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Reminders: "This is a reminder" at the reminder's time, once for a single appointment, again for a repeating one
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CTReminderTest
{
	static CTViewManager _vm;

	@BeforeAll
	static void start()
	{
		CTCalendarTestKit.start("reminders", "rita");
		_vm = (CTViewManager) CTProcess._process.getViewManager();
	}

	@Test @Order(1)
	void remindersOpenAtTheirTimeOnceForSingleAgainForRepeating()
	{
		// due at the next minute (or the one after when that is too close)
		Date due = new Date(new Date().getTime() / 60000 * 60000 + 60000);
		if (due.getTime() - new Date().getTime() < 5000)
			due.setTime(due.getTime() + 60000);

		CTAppointment single = appointment("Call Ann", due, CTAppointment.NORMAL_APPOINTMENT);
		pause(1100);	// records made in the same second would share a key
		// a weekly one reminded last week and a monthly one last month, as their records keep the last reminder time
		CTAppointment weekly = appointment("Swim", due, CTAppointment.WEEKLY_APPOINTMENT);
		// One bit for the weekday of the due time, where getDay counts 0 for Sunday, so a
		// Wednesday gives 1 << 3 = 8.
		weekly._dayMask = 1 << due.getDay();
		// 7 × 24 × 60 × 60 × 1000 = 604800000 ms, exactly a week before due, so the next weekly
		// reminder falls on due.
		weekly._reminderNotifyTime = new Date(due.getTime() - 7 * 24 * 60 * 60 * 1000L);
		pause(1100);
		CTAppointment monthly = appointment("Rent", due, CTAppointment.MONTHLY_APPOINTMENT);
		monthly._reminderNotifyTime = new Date(due.getTime());
		// Date normalizes month -1 to December of the year before. A day that the earlier month
		// lacks rolls forward, so 31 March set to February becomes 3 March.
		monthly._reminderNotifyTime.setMonth(due.getMonth() - 1);
		_vm._ctCalendarView.getFolder().add(single, false);
		_vm._ctCalendarView.getFolder().add(weekly, false);
		_vm._ctCalendarView.getFolder().add(monthly, false);
		CTEvent event = new CTEvent(CTProcess._keethaServerConnection, "rita");
		event.setSubject("Party");
		event.setTime(due);
		event.setReminder(true);
		_vm._ctCalendarView._eventFolder.add(event, false);

		// what the program queues at its start
		_vm._ctCalendarView.queueReminders();
		_vm._ctEventsView.queueReminders();
		// Four entries, one per reminder added above, so the queue must be empty before this test.
		assertEquals(4, CTProcess._process._scheduler._scheduleQueue.size());

		List<String> texts = new ArrayList<String>();
		// Polls every 100 ms until four dialogs have been answered or 30 s past due have gone.
		long end = due.getTime() + 30000;
		while (texts.size() < 4 && System.currentTimeMillis() < end)
		{
			if (isShown("This is a reminder"))
				texts.add(answer("This is a reminder"));
			pause(100);
		}
		assertTrue(System.currentTimeMillis() >= due.getTime());
		assertTrue(texts.contains("Call Ann") && texts.contains("Swim") && texts.contains("Rent") && texts.contains("Party"), texts.toString());
		// Checks for a window titled with the program name followed by " : This is a reminder".
		assertTrue(isShown(CTProcess._resources.getString("ProgramName") + " : This is a reminder"));

		// the single appointment and the event are done, the repeating ones stay for their next day
		assertNull(queued("Call Ann"));
		assertNull(queued("Party"));
		assertNotNull(queued("Swim"));
		assertNotNull(queued("Rent"));
		assertTrue(single.isNotified());
		// Notifying again must show no dialog: the single one is marked notified and the repeating
		// ones now wait for their next day.
		CTProcess._process._scheduler.notifyReminders();
		pause(1000);
		assertFalse(isShown("This is a reminder"));
	}

	@Test @Order(2)
	void theSchedulerWakesForTheEarliestReminderAndKnowsReloadedCopies() throws Exception
	{
		CTScheduler scheduler = CTProcess._process._scheduler;
		Date now = new Date();
		CTAppointment later = appointment("Later", new Date(now.getTime() / 60000 * 60000 + 3 * 3600000), 1);
		pause(1100);
		CTAppointment sooner = appointment("Sooner", new Date(now.getTime() / 60000 * 60000 + 3600000), 1);
		// Queued "Later" first, so the check below shows the wake time follows the earlier
		// "Sooner", not the order of queueing.
		scheduler.queueObject(later, later.getStartTime(), 0, 1, 0, "Later", later._reminderNotifyTime);
		scheduler.queueObject(sooner, sooner.getStartTime(), 0, 1, 0, "Sooner", sooner._reminderNotifyTime);
		Field next = CTScheduler.class.getDeclaredField("_nextSchedulerTime");
		next.setAccessible(true);
		long wait = (Long) next.get(scheduler);
		// The scheduler must sleep no longer than the 3600000 ms to the "Sooner" reminder.
		assertTrue(wait > 0 && wait <= 3600000, "sleeps " + wait);

		// a record read again from its folder is the same reminder
		CTAppFolder folder = _vm._ctCalendarView.getFolder();
		folder.add(later, false);
		folder.reloadFolder();
		// Reloading builds new objects, so the "Later" found here differs from the queued one, as
		// asserted below.
		folder.checkAndLoadObjects(false);
		CTAppointment copy = null;
		for (int i = 0; i < folder.getNumberOfObjects(); i++)
			if (folder.getNth(i).getSubject().equals("Later"))
				copy = (CTAppointment) folder.getNth(i);
		assertNotSame(later, copy);
		assertNotNull(queued("Later"));
		// Deleting through the copy removes the queued entry, so the scheduler matches reminders
		// by record rather than by object.
		scheduler.deleteReminder(copy);
		assertNull(queued("Later"));
		// Removes the other queued entry so that nothing is left for later tests.
		scheduler.deleteReminder(sooner);
	}

	@Test @Order(3)
	void anAnnualReminderComesInItsOwnMonth()
	{
		Date start = new Date();
		// Day 1 first keeps the month change from overflowing. For example, 31 December set to
		// month 13 would give 3 March, while 1 December gives 1 February of the next year.
		start.setDate(1);
		start.setMonth(start.getMonth() + 2);
		CTScheduleObject annual = new CTScheduleObject(start, 0, null, 4, 0, "", new Date(0));
		// The next reminder time for an entry whose last reminder is at time 0 must fall in the
		// start's own month.
		assertEquals(start.getMonth(), CTProcess._process._scheduler.nextReminderTimeObject(annual).getMonth());
	}

	/**
	 * Builds a 15-minute appointment for "rita" with the reminder on and the given appointment
	 * type. It is not added to any folder here.
	 */
	static CTAppointment appointment(String subject, Date start, int type)
	{
		CTAppointment a = new CTAppointment(CTProcess._keethaServerConnection, "rita");
		a.setSubject(subject);
		a.setStartTime(start);
		a.setEndTime(new Date(start.getTime() + 15 * 60000));
		a.setReminder(true);
		a._appointmentType = type;
		return a;
	}
}
