/*
 * Drives the calendar view, appointment and schedule editors and the Today view through their own
 * windows and checks the day grid, the stored folders and the trash. The tests run in @Order
 * sequence and share static state: the picked day, the appointments made in test 2 and the weekly
 * Gym entry with its queued reminder, which later tests edit, repeat, print and delete. The grid
 * _cal._data has one row per quarter hour, so row = hour * 4; column 2 holds the subject and
 * column 3 turns blue for a booked quarter. Helpers pick dates through the month-view buttons,
 * fill and save editors, and send keys or mouse presses on the event thread.
 */
package cylara.ui;

import static cylara.CTTestRobot.*;
import static cylara.ui.CTCalendarTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.CTTestProgram;
import cylara.common.CTAppointment;
import cylara.common.CTEvent;
import cylara.common.CTFolderObject;
import cylara.common.CTTask;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.DebugGraphics;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Calendar view, appointments, schedule entries and the Today view, driven through the program's own windows
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CTCalendarJobsTest
{
	/**
	 * Shared view manager and calendar view, set once before all tests.
	 */
	static CTViewManager _vm;
	static CTCalendarView _cal;
	static Date _day;		// the date picked in the month view (not today)
	static Date _today;
	static String _new;		// title of a new editor window
	/**
	 * 18 before noon and 6 otherwise, so e.g. at 9:00 the Gym entry is at 18:00, grid row 72.
	 */
	static int _gymHour = new Date().getHours() < 12 ? 18 : 6;	// far from now: its reminder stays quiet

	@BeforeAll
	static void start()
	{
		CTCalendarTestKit.start("calendar", "carl");
		_vm = (CTViewManager) CTProcess._process.getViewManager();
		_cal = _vm._ctCalendarView;
		// A new editor's title is this prefix with nothing after it; an existing one adds its
		// subject.
		_new = CTProcess._resources.getString("ProgramName") + " : ";
		_today = midnight(0);
	}

	@Test @Order(1)
	void monthViewPicksADayAndTheGridShowsItsEntries()
	{
		// The offset is (d % 28 + 1) - d for day of month d: on the 10th it is 1, on the 28th -27,
		// so the picked day of month stays within 1..28 and differs from today's.
		_day = midnight(_today.getDate() % 28 + 1 - _today.getDate());
		CTFolderObject event = new CTEvent(CTProcess._keethaServerConnection, "carl"), task = new CTTask(CTProcess._keethaServerConnection, "carl");
		((CTEvent) event).setSubject("Fair");
		((CTEvent) event).setTime(_day);
		((CTTask) task).setSubject("Pack");
		((CTTask) task).setEndDate(_day);
		// Added directly to the view's folders, apart from any editor.
		_cal._eventFolder.add(event, false);
		_cal._taskFolder.add(task, false);

		onEdt(() -> _vm.setCurrentView(_cal));
		pick(_day);
		assertEquals(_day, get(() -> _cal._calPanel.selectedDate()));
		assertEquals("Fair", get(() -> _cal._eventTable.getValueAt(0, 2)));
		assertEquals("Pack", get(() -> _cal._taskTable.getValueAt(0, 0)));
	}

	@Test @Order(2)
	void newAppointmentByDoubleClickMenuAndToolbar()
	{
		// double-click on the empty 9:00 row
		onEdt(() -> {
			// Row 36 is 9:00; the click's y is 5 pixels into that row, assuming rows 20 pixels
			// high.
			_cal._table.setRowSelectionInterval(36, 36);
			_cal._table.dispatchEvent(new MouseEvent(_cal._table, MouseEvent.MOUSE_CLICKED, 0, 0, 300, 36 * 20 + 5, 2, false));
		});
		// With a null day, fill keeps the editor's own date and times; save with true waits until
		// it closes.
		save(fill(editor(_new), "Dentist", null, null, null, null), true);
		// File > New > Appointment (a second apart: records made in the same second share a key)
		pause(1100);
		onEdt(() -> menu().appointmentItem.doClick());
		// Review at 10:00 to 11:00 fills rows 40 to 43.
		save(fill(editor(_new), "Review", _day, time(10, 0), time(11, 0), null), true);
		// toolbar New: a weekly appointment on today's weekday
		pause(1100);
		onEdt(() -> menu().newButton.doClick());
		CTViewAppointmentFrame weekly = fill(editor(_new), "Gym", _today, time(_gymHour, 0), time(_gymHour, 30), "weekly");
		onEdt(() -> weekly._reminder.setSelected(true));
		save(weekly, true);

		assertEquals("Dentist", get(() -> _cal._data[36][2]));
		assertEquals("Review", get(() -> _cal._data[40][2]));
		// Row 43 (10:45) is still inside Review, so its column 3 is blue.
		assertEquals(Color.blue, get(() -> _cal._data[43][3]));
		assertNotNull(queued("Gym"));
	}

	@Test @Order(3)
	void openEditorToolsAndCloseWithSavePrompt() throws Exception
	{
		onEdt(() -> {
			_cal._table.setRowSelectionInterval(36, 36);
			// Enter on the Dentist row opens its editor, titled with the subject.
			_cal._table.keyPressed(new KeyEvent(_cal._table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		CTViewAppointmentFrame f = editor(_new + "Dentist");
		onEdt(() -> f._editor.setText("Recieve teh bill"));

		// Select, Clear and Undo act on the editor text: all selected, emptied, then restored.
		onEdt(() -> f.selectItem.doClick());
		assertEquals("Recieve teh bill", get(() -> f._editor.getSelectedText()));
		onEdt(() -> f.clearItem.doClick());
		assertEquals("", get(() -> f._editor.getText()));
		onEdt(() -> f.undoItem.doClick());
		assertEquals("Recieve teh bill", get(() -> f._editor.getText()));

		// Queued because the find and replace dialog is modal and would hold the event thread.
		SwingUtilities.invokeLater(() -> f.replaceItem.doClick());
		Window w = window("Find and replace string");
		type(w, 0, "teh");
		type(w, 1, "the");
		click(w, "Find");
		click(w, "Replace");
		click(w, "Cancel");
		assertEquals("Recieve the bill", get(() -> f._editor.getText()));

		SwingUtilities.invokeLater(() -> f.findItem.doClick());
		w = window("Find string");
		type(w, "Find : ", "bill");
		click(w, "Find");
		assertEquals("bill", get(() -> f._editor.getSelectedText()));
		click(w, "Cancel");

		SwingUtilities.invokeLater(() -> f.spellCheckItem.doClick());
		w = window("Check Spelling");
		assertEquals("Recieve", all(w, javax.swing.JTextField.class).get(0).getText());
		click(w, "Close");

		// the appointment prints its header and text
		onEdt(() -> f.saveAppointment(false));
		// A single appointment prints on one page, so page 1 doesn't exist.
		assertEquals(Printable.PAGE_EXISTS, render(f._appointment, 0));
		assertEquals(Printable.NO_SUCH_PAGE, render(f._appointment, 1));

		// "New Appointment" in the editor opens one more editor, and only one
		int before = editors(_new).size();
		onEdt(() -> f.newAppointmentItem.doClick());
		pause(500);
		assertEquals(before + 1, editors(_new).size());
		// editors(_new) matches only the untitled new editor, not f, whose title carries Dentist;
		// No discards it.
		SwingUtilities.invokeLater(() -> editors(_new).get(0).closeItem.doClick());
		answerWith(CTProcess._resources.getString("SaveInformation"), "No");

		onEdt(() -> f._locationField.setText("Main St"));
		SwingUtilities.invokeLater(() -> f.closeItem.doClick());
		answerWith(CTProcess._resources.getString("SaveInformation"), "Yes");
		// Yes saves the location, then the grid is picked again to reread the day.
		until(() -> !f.isShowing());
		pick(_day);
		assertEquals("Main St", get(() -> _cal.getAppointment(36).getLocation()));
		assertEquals("Recieve the bill", get(() -> _cal.getAppointment(36).getText(true)));
		// The folder holds Dentist, Review and Gym.
		assertEquals(3, _cal.getFolder().getNumberOfObjects());
	}

	@Test @Order(4)
	void repeatsWeeklyMonthlyAnnual()
	{
		onEdt(() -> _cal.newObject());
		save(fill(editor(_new), "Rent", _day, time(8, 0), time(8, 15), "monthly"), true);
		onEdt(() -> _cal.newObject());
		save(fill(editor(_new), "Wedding day", _day, time(7, 0), time(7, 15), "annual"), true);

		// A week on is the same weekday, so Gym repeats; the next day is empty at that hour.
		assertEquals("Gym", subjectOn(midnight(7)));
		assertEquals("", subjectOn(midnight(1)));
		Date month = new Date(_day.getTime()), year = new Date(_day.getTime());
		// setMonth(+1) rolls December over into January of the next year.
		month.setMonth(month.getMonth() + 1);
		year.setYear(year.getYear() + 1);
		pick(month);
		// Rent (8:00, row 32) repeats monthly; Wedding day (7:00, row 28) only on the same date a
		// year on.
		assertEquals("Rent", get(() -> _cal._data[32][2]));
		assertEquals("", get(() -> _cal._data[28][2]));
		pick(year);
		assertEquals("Rent", get(() -> _cal._data[32][2]));
		assertEquals("Wedding day", get(() -> _cal._data[28][2]));

		// an appointment running past midnight fills the next day up to its end
		CTAppointment night = new CTAppointment(CTProcess._keethaServerConnection, "carl");
		Date next = new Date(_day.getTime());
		next.setDate(next.getDate() + 1);
		night.setSubject("Night shift");
		// The shift runs from 22:00 to 1:00 the next day, so rows 0 to 3 of that day are booked
		// and row 4 (1:00) isn't.
		night.setStartTime(new Date(next.getTime() - 2 * 3600000L));
		night.setEndTime(new Date(next.getTime() + 3600000L));
		_cal.getFolder().add(night, false);
		pick(next);
		assertEquals("Night shift", get(() -> _cal._data[0][2]));
		assertEquals(Color.blue, get(() -> _cal._data[3][3]));
		assertNotEquals(Color.blue, get(() -> _cal._data[4][3]));
	}

	@Test @Order(5)
	void printTheDayRendersItsBookedQuarterHours() throws Exception
	{
		pick(_day);
		BufferedImage image = new BufferedImage(700, 1000, BufferedImage.TYPE_INT_RGB);
		// The day prints over two pages; page 2 doesn't exist.
		assertEquals(Printable.PAGE_EXISTS, get(() -> _cal.print(image.createGraphics(), new PageFormat(), 0)));
		assertEquals(Printable.PAGE_EXISTS, get(() -> _cal.print(image.createGraphics(), new PageFormat(), 1)));
		assertEquals(Printable.NO_SUCH_PAGE, get(() -> _cal.print(image.createGraphics(), new PageFormat(), 2)));
		boolean blue = false;
		// Pixel column 100 of the printed page is searched for the booked-quarter blue.
		for (int y = 0; y < 1000; y++)
			blue |= image.getRGB(100, y) == Color.blue.getRGB();
		assertTrue(blue);
	}

	@Test @Order(6)
	void scheduleEntryF1NewAndF2Delete()
	{
		CTAppFolder schedule = _cal.getScheduleFolder();
		// Objects are loaded before counting, so count is the real start value.
		schedule.checkAndLoadObjects(false);
		int count = schedule.getNumberOfObjects();
		// F1 on row 48 (12:00) opens a new schedule entry.
		key(48, KeyEvent.VK_F1);
		Window w = window("KeethaMail : ");
		onEdt(() -> ((CTViewScheduleFrame) w)._subjectField.setText("Lunch"));
		SwingUtilities.invokeLater(() -> ((CTViewScheduleFrame) w).saveButton.doClick());
		until(() -> schedule.getNumberOfObjects() == count + 1);
		// F1 on the same row now opens the Lunch entry, which is saved unchanged; F2 then deletes
		// it, bringing the count back.
		key(48, KeyEvent.VK_F1);
		click(window("KeethaMail : Lunch"), "Save");
		key(48, KeyEvent.VK_F2);
		assertEquals(count, schedule.getNumberOfObjects());
	}

	@Test @Order(7)
	void todayViewShowsTheDayAndItsIconsSwitchViewsAndOpenPages() throws Exception
	{
		CTTodayView today = _vm._ctTodayView;
		CTEvent picnic = new CTEvent(CTProcess._keethaServerConnection, "carl");
		picnic.setSubject("Picnic");
		picnic.setTime(_today);
		_cal._eventFolder.add(picnic, false);
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		onEdt(() -> {
			_vm.setCurrentView(today);
			// DebugGraphics with LOG_OPTION logs each drawing call, including drawn strings, to
			// log; the stream is set back to System.out.
			DebugGraphics.setLogStream(new PrintStream(log));
			DebugGraphics g = new DebugGraphics(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB).createGraphics(), today);
			g.setDebugOptions(DebugGraphics.LOG_OPTION);
			today.paint(g);
			DebugGraphics.setLogStream(System.out);
		});
		String drawn = log.toString();
		assertTrue(drawn.contains("You have no new messages"), drawn);
		assertTrue(drawn.contains("You have 1 appointment."), drawn);
		assertTrue(drawn.contains("You have 1 event."), drawn);
		// Today's date in English as full month name, day without padding and year.
		assertTrue(drawn.contains(String.format(java.util.Locale.ENGLISH, "%tB %<te, %<tY", new Date())), drawn);

		// The icons' y positions as these asserts use them: 160 Calendar, 210 Events, 135 Mailbox.
		press(today, 160);
		assertSame(_cal, _vm.getCurrentView());
		press(today, 210);
		assertSame(_vm._ctEventsView, _vm.getCurrentView());
		press(today, 135);
		assertSame(_vm._ctMailboxView, _vm.getCurrentView());

		// the pages: the browser is not launched, the address it was given shows in the error box
		SecurityManager sm = new SecurityManager() {
			// Refusing execute permission on files makes starting a browser process fail, so the
			// program reports the address instead.
			public void checkPermission(Permission p) {
				if (p instanceof java.io.FilePermission && p.getActions().contains("execute"))
					throw new SecurityException("no launch in tests");
			}
		};
		System.setSecurityManager(sm);
		try {
			CTOutmailConfig out = CTProcess._process._outmail;
			// Addresses expected for the four page icons, built from the user's zip and the
			// outmail config.
			String[] pages = { "http://www.weather.com/weather/local/" + CTProcess._user.getZip(), out._sportsPage, out._newsPage, out._financePage };
			for (int i = 0; i < 4; i++) {
				// press with a flag only returns the Runnable; queued so the error box can be
				// answered, icons being 25 pixels apart from y 235.
				SwingUtilities.invokeLater(press(today, 235 + 25 * i, false));
				assertTrue(answer("Browser").startsWith("Unable to open " + pages[i]));
			}
		} finally {
			// The security manager is removed even when an assert fails.
			System.setSecurityManager(null);
		}
	}

	@Test @Order(8)
	void deleteByKeyAndToolbarToTrashDroppingTheReminder()
	{
		CTPanelFolder trash = CTProcess._process.getMailbox().getTrashCan();
		onEdt(() -> _vm.setCurrentView(_cal));
		pick(_day);
		// Delete on row 36 removes Dentist from the day.
		key(36, KeyEvent.VK_DELETE);
		assertEquals("", get(() -> _cal._data[36][2]));

		pick(_today);
		int row = _gymHour * 4;
		assertEquals("Gym", get(() -> _cal._data[row][2]));
		assertNotNull(queued("Gym"));
		onEdt(() -> {
			_cal._table.setRowSelectionInterval(row, row);
			// selectATable before the toolbar Delete makes the button act on this table's selected
			// row.
			_cal.selectATable(_cal._table);
			menu().deleteButton.doClick();
		});
		assertEquals("", get(() -> _cal._data[row][2]));
		// Deleting Gym also takes its reminder off the queue, and both deleted entries end up in
		// the trash.
		assertNull(queued("Gym"));
		List<String> trashed = new ArrayList<String>();
		for (int i = 0; i < trash.getNumberOfObjects(); i++)
			trashed.add(trash.getNth(i).getSubject());
		assertTrue(trashed.contains("Dentist") && trashed.contains("Gym"), trashed.toString());
	}

	// ---- helpers

	static List<CTViewAppointmentFrame> editors(String title)
	{
		// Only showing editors whose title equals the given one exactly are returned.
		List<CTViewAppointmentFrame> found = new ArrayList<CTViewAppointmentFrame>();
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof CTViewAppointmentFrame && title.equals(titleOf(w)))
				found.add((CTViewAppointmentFrame) w);
		return found;
	}

	static CTViewAppointmentFrame editor(String title)
	{
		return (CTViewAppointmentFrame) window(title);
	}

	static CTViewAppointmentFrame fill(CTViewAppointmentFrame f, String subject, Date day, String start, String end, String repeat)
	{
		onEdt(() -> {
			f._subjectField.setText(subject);
			if (day != null) {
				f._startTimeField.setSelectedDate(day);
				f._endTimeField.setSelectedDate(day);
				f._startTimeCB.setSelectedItem(start);
				f._endTimeCB.setSelectedItem(end);
			}
			if (repeat != null) {
				// The radio button is chosen by kind; today's weekday box (index 0 for Sunday) is
				// checked for weekly and cleared otherwise.
				JRadioButton b = repeat.equals("weekly") ? f._weeklyButton : repeat.equals("monthly") ? f._monthlyButton : f._yearlyButton;
				b.setSelected(true);
				JCheckBox[] days = { f._sunDayEvent, f._monDayEvent, f._tuesDayEvent, f._wedDayEvent, f._thursDayEvent, f._friDayEvent, f._saturDayEvent };
				days[_today.getDay()].setSelected(repeat.equals("weekly"));
			}
		});
		return f;
	}

	static void save(CTViewAppointmentFrame f, boolean closes)
	{
		SwingUtilities.invokeLater(() -> f.saveButton.doClick());
		// Waits until the editor's showing state differs from closes: hidden when closes is true,
		// still shown when false.
		until(() -> f.isShowing() != closes);
	}

	static String subjectOn(Date date)
	{
		pick(date);
		// Reads the subject at the Gym hour's row on the picked date.
		int row = _gymHour * 4;
		return get(() -> (String) _cal._data[row][2]);
	}


	// picks a date in the month view: month buttons, then the day
	static void pick(Date date)
	{
		onEdt(() -> {
			cc.gammasoft.date.MonthViewButtons b = _cal._calPanel.getButtons();
			Date shown = _cal._calPanel.getDate().getTime();
			// Month buttons needed, e.g. shown month 11 and target month 1 of the next year gives
			// 12 + 1 - 11 = 2 clicks of next.
			int months = (date.getYear() - shown.getYear()) * 12 + date.getMonth() - shown.getMonth();
			for (int i = 0; i < Math.abs(months); i++)
				(months > 0 ? b.buttonNextMonth : b.buttonPreviousMonth).doClick();
			// Each visible button whose text is the target day number gets clicked.
			for (AbstractButton day : all(_cal._calPanel, AbstractButton.class))
				if (day.isVisible() && day.getText().equals(Integer.toString(date.getDate())))
					day.doClick();
		});
	}

	static void key(int row, int code)
	{
		onEdt(() -> {
			_cal._table.setRowSelectionInterval(row, row);
			// The key goes straight to the table's keyPressed, with no character, after selecting
			// the row.
			_cal._table.keyPressed(new KeyEvent(_cal._table, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		});
	}

	static Runnable press(JComponent c, int y, boolean wait)
	{
		// Builds, without running, a press at x 360 and the given y on the component.
		return () -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 360, y, 1, false));
	}

	static void press(JComponent c, int y)
	{
		// Runs the press on the event thread.
		onEdt(press(c, y, true));
	}



}
