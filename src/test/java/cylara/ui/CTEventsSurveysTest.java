/*
 * Exercises the Events and Surveys views of one new user, in order. Events are made through three
 * entry points, then sorted, edited, printed and deleted. A survey then goes through its editor,
 * the list preview, printing and the Trash. saveEvent waits for each editor to close before the
 * next step. column and trash compare table and Trash contents as joined strings.
 */
package cylara.ui;

import static cylara.CTTestRobot.*;
import static cylara.ui.CTCalendarTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.common.CTFolderObject;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Events view and Surveys view: their tables and lists, editors, Trash and printing
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CTEventsSurveysTest
{
	static CTViewManager _vm;
	static String _new;

	@BeforeAll
	static void start()
	{
		CTCalendarTestKit.start("events", "eve");
		_vm = (CTViewManager) CTProcess._process.getViewManager();
		// A new editor's title is this prefix alone; an opened record's title adds its name, as in
		// _new + "Concert".
		_new = CTProcess._resources.getString("ProgramName") + " : ";
	}

	@Test @Order(1)
	void eventsNewSortOpen()
	{
		CTEventsView view = _vm._ctEventsView;
		JTable table = view._eventTable;
		onEdt(() -> _vm.setCurrentView(view));
		// File > New > Event, toolbar New, double-click on an empty row
		onEdt(() -> menu().eventItem.doClick());
		saveEvent("Zoo trip", "Family", midnight(2), true);
		pause(1100);	// records made in the same second would share a key
		onEdt(() -> menu().newButton.doClick());
		saveEvent("Concert", "Music", midnight(5), false);
		pause(1100);
		onEdt(() -> {
			table.setRowSelectionInterval(5, 5);
			// Row 5 lies below the saved events. A y of five row heights plus 2 falls inside it,
			// and a click count of 2 makes the event a double-click that opens a new editor.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 50, 5 * table.getRowHeight() + 2, 2, false));
		});
		saveEvent("Dentist", "Health", midnight(1), false);
		// Only "Zoo trip" was saved with a reminder, so it is the one checked in the scheduler
		// queue.
		assertEquals("Zoo trip,Concert,Dentist", column(table, 2));
		assertNotNull(queued("Zoo trip"));

		// a click on the Category header sorts by it, a second click reverses
		onEdt(() -> table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
			0, 0, table.getTableHeader().getHeaderRect(1).x + 5, 5, 1, false)));
		// The first click sorts ascending by category. The second puts Music first, so row 0 below
		// is Concert.
		assertEquals("Family,Health,Music", column(table, 1));
		onEdt(() -> table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
			0, 0, table.getTableHeader().getHeaderRect(1).x + 5, 5, 1, false)));
		assertEquals("Music,Health,Family", column(table, 1));

		// open with Enter, edit, save in place
		onEdt(() -> {
			table.setRowSelectionInterval(0, 0);
			view._eventTable.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		CTViewEventFrame f = (CTViewEventFrame) window(_new + "Concert");
		onEdt(() -> f._categoryField.setText("Jazz"));
		click(f, "Save");
		until(() -> column(table, 1).contains("Jazz"));
		// Still three objects after the edit, so the save replaced Concert and added no record.
		assertEquals(3, view._calendarView._eventFolder.getNumberOfObjects());
	}

	@Test @Order(2)
	void eventsDeleteToTrashAndPrint() throws Exception
	{
		CTEventsView view = _vm._ctEventsView;
		JTable table = view._eventTable;
		// All three events fit on page 0, and asking for page 1 gives NO_SUCH_PAGE.
		assertEquals(Printable.PAGE_EXISTS, render(view, 0));
		assertEquals(Printable.NO_SUCH_PAGE, render(view, 1));

		// Delete key on "Zoo trip" (its reminder is dropped), toolbar Delete on the next one
		onEdt(() -> {
			table.setRowSelectionInterval(2, 2);
			view._eventTable.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
		});
		// Deleting the event also takes its reminder out of the scheduler queue.
		assertNull(queued("Zoo trip"));
		onEdt(() -> {
			table.setRowSelectionInterval(0, 0);
			menu().deleteButton.doClick();
		});
		assertEquals("Dentist", column(table, 2));
		assertTrue(trash().contains("Zoo trip") && trash().contains("Concert"), trash());
	}

	@Test @Order(3)
	void surveysListPreviewNewOpenDeletePrint() throws Exception
	{
		CTSurveyView view = _vm._ctSurveyView;
		onEdt(() -> _vm.setCurrentView(view));
		assertTrue(view.isShowing());

		onEdt(() -> menu().newButton.doClick());
		CTViewSurveyFrame f = (CTViewSurveyFrame) window(_new);
		// "New Survey" in the editor opens one more editor, and only one
		SwingUtilities.invokeLater(() -> f.newSurveyItem.doClick());
		pause(500);
		assertEquals(2, surveyEditors());
		onEdt(() -> {
			f._surveyNameField.setText("Poll");
			f._phoneNumberField.setText("555-0100");
			f._editor.setText("Do you like it?");
		});
		click(f, "Save");
		// Every survey editor still showing is closed through its Close item, queued. The
		// resulting Save information prompt is answered No, so only Poll stays in the list.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof CTViewSurveyFrame)
				SwingUtilities.invokeLater(() -> ((CTViewSurveyFrame) w).closeItem.doClick());
		answerWith("Save information", "No");

		// the list shows it, the preview its name, phone and description
		until(() -> view._namesList.getModel().getSize() == 1);
		assertEquals("Poll", get(() -> view._namesList.getModel().getElementAt(0)));
		assertEquals("555-0100", get(() -> view._phoneNumberField.getText()));
		assertEquals("Do you like it?", get(() -> view._previewWindow.getText()));

		// open with Enter, print, change, save in place
		onEdt(() -> {
			view._namesList.setSelectedIndex(0);
			// Enter on the selected name opens its editor, titled with the survey's name.
			view.keyPressed(new KeyEvent(view._namesList, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		CTViewSurveyFrame g = (CTViewSurveyFrame) window(_new + "Poll");
		onEdt(() -> g._phoneNumberField.setText("555-0199"));
		// saveSurveyInfo runs before _Survey is rendered, and the survey must print as exactly one
		// page.
		onEdt(() -> g.saveSurveyInfo());
		assertEquals(Printable.PAGE_EXISTS, render(g._Survey, 0));
		assertEquals(Printable.NO_SUCH_PAGE, render(g._Survey, 1));
		click(g, "Save");
		until(() -> view._phoneNumberField.getText().equals("555-0199"));
		// Still one survey after Save, so the edit replaced the record.
		assertEquals(1, view._folder.getNumberOfObjects());
		// File > Print of the view: a page with the survey
		assertEquals(Printable.PAGE_EXISTS, render(view, 0));
		assertEquals(Printable.NO_SUCH_PAGE, render(view, 1));

		// Delete key: to the Trash, shown there as a survey
		onEdt(() -> {
			view._namesList.setSelectedIndex(0);
			view.keyPressed(new KeyEvent(view._namesList, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
		});
		assertEquals(0, (int) get(() -> view._namesList.getModel().getSize()));
		CTPanelFolder trash = CTProcess._process.getMailbox().getTrashCan();
		// The deleted survey is the last object in the Trash and keeps its survey type.
		CTFolderObject last = trash.getNth(trash.getNumberOfObjects() - 1);
		assertEquals("Survey", last.getObjectTypeStr());
	}

	// ---- helpers

	static void saveEvent(String subject, String category, Date day, boolean reminder)
	{
		CTViewEventFrame f = (CTViewEventFrame) window(_new);
		onEdt(() -> {
			f._subjectField.setText(subject);
			f._categoryField.setText(category);
			f._timeField.setSelectedDate(day);
			f._reminderBox.setSelected(reminder);
		});
		click(f, "Save");
		// Waits for the editor to close, so the following step meets the next editor or the
		// updated table.
		until(() -> !f.isShowing());
	}

	// the non-empty cells of a column, top to bottom
	static String column(JTable table, int column)
	{
		// Empty cells, such as the blank rows under the records, are skipped; for example, this
		// gives "Family,Health,Music".
		return get(() -> {
			StringBuilder s = new StringBuilder();
			for (int row = 0; row < table.getRowCount(); row++)
				if (!"".equals(table.getValueAt(row, column)))
					s.append(s.length() > 0 ? "," : "").append(table.getValueAt(row, column));
			return s.toString();
		});
	}

	static String trash()
	{
		// Lists the subject of each Trash object, each followed by ";".
		CTPanelFolder trash = CTProcess._process.getMailbox().getTrashCan();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < trash.getNumberOfObjects(); i++)
			s.append(trash.getNth(i).getSubject()).append(";");
		return s.toString();
	}

	static int surveyEditors()
	{
		// Counts the survey editors currently showing on screen.
		int n = 0;
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof CTViewSurveyFrame)
				n++;
		return n;
	}
}
