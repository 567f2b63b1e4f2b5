/*
 * Ordered tests drive one running program, started once with a new user, through its task and
 * notes views. Tests 1 to 5 build on the tasks that the earlier ones leave behind. Test 1 creates
 * "Write report", "Call bank" and "Archive mail" and leaves the table sorted descending. Test 2
 * renames "Call bank" to "Call the bank", test 3 moves "Archive mail" into a new folder and
 * empties that folder into the trash, and test 4 deletes "Write report". Test 5 therefore finds
 * "Call the bank" alone in the calendar's list, and deleting it leaves the task folder empty; test
 * 6 works on notes only.
 */
package cylara.ui;

import static cylara.CTTestRobot.*;
import static cylara.ui.CTPimTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.CTTestProgram;
import cylara.common.CTFolder;
import cylara.common.CTFolderObject;
import cylara.common.CTNotes;
import cylara.common.CTTask;

import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// Tasks, task folders, the calendar's task list, notes and notes folders: one program start with a new user
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CTTasksNotesTest
{
	/**
	 * Runs once for the whole class, so all six tests share one program instance and the user
	 * created last here.
	 */
	@BeforeAll
	static void start()
	{
		CTTestProgram.emailEdition("tasks");
		CTTestProgram.launch();
		CTTestProgram.newUser("tom", "pw", "localhost", "tom@example.com");
	}

	/**
	 * Looks the panel up from the task view's current folder on each call, so after a test selects
	 * another tree row it returns that folder's panel. Either cast throws ClassCastException when
	 * the folder or its panel is of another kind.
	 */
	static CTTaskFolderPanel taskPanel()
	{
		return (CTTaskFolderPanel)((CTPanelFolder)views()._ctTaskView.getCurrentFolder()).GetPanel();
	}

	// the table's first column, model rows in view order, up to the first padding row
	static List<String> column0(JTable table)
	{
		// Reads by view row, so the list follows the current sort. It stops at the first cell
		// equal to "" or at the last row; for example, three tasks followed by padding rows give
		// three values.
		return get(() -> {
			List<String> values = new ArrayList<String>();
			for (int r = 0; r < table.getRowCount() && !"".equals(table.getValueAt(r, 0)); r++)
				values.add(String.valueOf(table.getValueAt(r, 0)));
			return values;
		});
	}

	/**
	 * Opens a task frame with the given button or menu item and fills in the subject, the priority
	 * (selected as a string such as "2") and the text. It then saves and waits until no task frame
	 * is shown at all, so it needs every other task frame to be closed.
	 */
	static void newTask(javax.swing.AbstractButton how, String subject, String priority, String text)
	{
		press(how);
		CTViewTaskFrame frame = shown(CTViewTaskFrame.class);
		onEdt(() -> { frame._subjectField.setText(subject); frame._priorityCombo.setSelectedItem(priority); frame._editor.setText(text); });
		press(frame.saveButton);
		waitOnEdt(() -> shownOf(CTViewTaskFrame.class).isEmpty(), "the task frame to close");
	}

	/**
	 * Sends one synthetic MOUSE_CLICKED with click count 1 straight to the header, 3 pixels right
	 * of the given view column's left edge and 3 below the top. For column 0 that is x 3, y 3, and
	 * no real mouse or focus is needed.
	 */
	static void clickHeader(JTable table, int column)
	{
		onEdt(() -> {
			JTableHeader header = table.getTableHeader();
			int x = header.getHeaderRect(column).x + 3;
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, 3, 1, false));
		});
	}

	/**
	 * Gives the view row of the first task with that first-column value, or -1 when no row before
	 * the padding has it.
	 */
	static int rowOf(JTable table, String value)
	{
		return column0(table).indexOf(value);
	}

	/**
	 * Creates the three tasks, once through the task menu item and twice through the new button.
	 * It then checks order, preview, the Done column and header sorting, and leaves the table
	 * sorted descending for tests 2 and 3.
	 */
	@Test @Order(1)
	public void newTasksShowSortedWithPreviewDoneBoxAndHeaderSorting()
	{
		press(menu().taskViewItem);
		newTask(menu().taskItem, "Write report", "2", "Draft the yearly report");
		newTask(menu().newButton, "Call bank", "5", "About the loan");
		newTask(menu().newButton, "Archive mail", "1", "");

		JTable table = taskPanel()._taskTable;
		// in the folder's order until a header is clicked
		assertEquals(List.of("Write report", "Call bank", "Archive mail"), column0(table));

		// Row 0 is "Write report" here because no sort is active yet, and previewing it puts its
		// text into the task view's text window.
		onEdt(() -> { table.setRowSelectionInterval(0, 0); taskPanel()._taskTable.previewObject(); });
		assertEquals("Draft the yearly report", get(() -> views()._ctTaskView._textWindow.getText()));

		// the Done box goes through the model to the task and its file
		onEdt(() -> table.setValueAt(Boolean.TRUE, 0, 4));
		CTAppFolder reread = new CTAppFolder(false, 3, null, null, 102, "Task", CTProcess._user, false);
		reread.checkAndLoadObjects(false);
		for (int i = 0; i < reread.getNumberOfObjects(); i++)
			assertEquals("Write report".equals(reread.getNth(i).getSubject()), ((CTTask)reread.getNth(i)).isTaskDone());

		// one header click sorts once: ascending, then descending
		clickHeader(table, 0);
		// The first click gives ascending order by subject: A, C, W.
		assertEquals(List.of("Archive mail", "Call bank", "Write report"), column0(table));
		// A second click on the same column reverses the order instead of keeping it.
		clickHeader(table, 0);
		assertEquals(List.of("Write report", "Call bank", "Archive mail"), column0(table));
		// Row 3 is the first row after the three tasks, and it must still hold "" after sorting.
		assertEquals("", get(() -> table.getValueAt(3, 0)), "padding rows stay last");
	}

	@Test @Order(2)
	public void editTaskAndPrint()
	{
		JTable table = taskPanel()._taskTable;
		// The table is still sorted descending from test 1, so "Call bank" is at view row 1.
		int row = rowOf(table, "Call bank");
		onEdt(() -> { table.setRowSelectionInterval(row, row); taskPanel()._taskTable.showObject(); });
		CTViewTaskFrame frame = shown(CTViewTaskFrame.class);
		// a priority typed into the box, with no Enter before Save
		onEdt(() -> { frame._subjectField.setText("Call the bank"); ((JTextField)frame._priorityCombo.getEditor().getEditorComponent()).setText("4"); });
		// Save has to pick up the text typed into the combo's editor. Although no Enter committed
		// it, it must become priority 4 instead of the 5 given in test 1.
		press(frame.saveButton);
		// The wait ends only when the renamed subject appears among the table's rows.
		waitOnEdt(() -> rowOf(table, "Call the bank") >= 0, "the edited task in the table");
		assertEquals(4, frame._task.getPriority());

		// _printIndex is set to 0 before printing the view, and with three tasks one page is
		// expected.
		views()._ctTaskView._printIndex = 0;
		assertEquals(1, printPages(views()._ctTaskView).size());

		// the task frame prints its task
		onEdt(() -> new CTViewTaskFrame(CTProcess._process, (CTTask)views()._ctTaskView.getCurrentFolder().getNth(0),
			(CTPanelFolder)views()._ctTaskView.getCurrentFolder(), null, null, null, false, null, false));
		CTViewTaskFrame view = shown(CTViewTaskFrame.class);
		// The first page printed for the task opened in this frame must not be blank.
		assertTrue(hasInk(printPages(view._task).get(0)));
		// Closing the frames matters because newTask-style waits and later lookups of a shown task
		// frame expect no leftover frame.
		closeAll(CTViewTaskFrame.class);
	}

	@Test @Order(3)
	public void dragToAnotherFolderThenEmptyAndRemoveIt() throws Exception
	{
		// The original folder is kept before the new one is added, so its count can be checked
		// after the drag.
		CTPanelFolder taskFolder = (CTPanelFolder)views()._ctTaskView.getCurrentFolder();
		CTTaskFolderPanel panel = taskPanel();
		press(menu().addTaskFolderItem);
		// The new folder is found by its default name. The null check after removal relies on no
		// other folder having that name.
		CTPanelFolder other = (CTPanelFolder)CTProcess._process._projects.findFolder("New Task Folder");
		assertNotNull(other);

		// drag: the table hands a copy of the task to the tree, which adds it to the folder under the mouse;
		// a successful drop removes the task from the table's folder
		JTable table = panel._taskTable;
		int row = rowOf(table, "Archive mail");
		onEdt(() -> table.setRowSelectionInterval(row, row));
		// The row goes through _sorter.getIndex before the model lookup, because under the
		// descending sort view rows and model rows may differ. The drop receives this copy, not
		// the task object held by the table.
		Transferable t = new CTTask((CTTask)panel._dataModel.getObject(panel._sorter.getIndex(row)));
		// Searches only the root's direct children and matches by identity. If the new folder sits
		// deeper, node is null and the drop below fails with a NullPointerException.
		CTFolderSelectionTreeNode node = get(() -> {
			javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode)views()._ctTaskView._tree.treeModel.getRoot();
			for (int i = 0; i < root.getChildCount(); i++)
				if (((CTFolderSelectionTreeNode)root.getChildAt(i)).getUserObject() == other)
					return (CTFolderSelectionTreeNode)root.getChildAt(i);
			return null;
		});
		// getTransferData throws checked exceptions, which the lambda cannot, so they are rethrown
		// unchecked.
		onEdt(() -> { try { node.addObject((CTFolderObject)t.getTransferData(CTTask.TASK_INFO_FLAVOR)); } catch (Exception e) { throw new RuntimeException(e); } });
		// removeElement does the source side of a successful drop, leaving two of the three tasks.
		onEdt(() -> panel._taskTable.removeElement());
		assertEquals(2, taskFolder.getNumberOfObjects());
		assertEquals("Archive mail", other.getNth(0).getSubject());

		// File > Task > Empty moves the selected folder's tasks to the trash
		onEdt(() -> views()._ctTaskView._tree.tree.setSelectionPath(new javax.swing.tree.TreePath(node.getPath())));
		// Counted before emptying, so the check below needs exactly one more trash object: the
		// moved task.
		int trashed = CTProcess._process.getMailbox().getTrashCan().getNumberOfObjects();
		press(menu().emptyTaskFolderItem);
		waitOnEdt(() -> other.getNumberOfObjects() == 0, "the folder to be emptied");
		assertEquals(trashed + 1, CTProcess._process.getMailbox().getTrashCan().getNumberOfObjects());

		// Removes the still-selected, now empty folder; afterwards no folder of that name may be
		// found.
		press(menu().removeTaskFolderItem);
		assertNull(CTProcess._process._projects.findFolder("New Task Folder"));
	}

	@Test @Order(4)
	public void deleteTaskToTrash()
	{
		press(menu().taskViewItem);
		// Tree row 1 is expected to be the original task folder again, still holding "Write
		// report".
		onEdt(() -> views()._ctTaskView._tree.tree.setSelectionRow(1));
		JTable table = taskPanel()._taskTable;
		int row = rowOf(table, "Write report");
		onEdt(() -> table.setRowSelectionInterval(row, row));
		press(menu().deleteButton);
		assertEquals(-1, rowOf(table, "Write report"));
		CTPanelFolder trash = CTProcess._process.getMailbox().getTrashCan();
		// The trash keeps its newest object last, so the deleted task is looked for there.
		assertEquals("Write report", trash.getNth(trash.getNumberOfObjects() - 1).getSubject());
	}

	@Test @Order(5)
	public void calendarTaskListPreviewsOpensAndDeletes()
	{
		press(menu().calendarViewItem);
		CTCalendarView calendar = views()._ctCalendarView;
		// The calendar's list is filled for today. Only "Call the bank" remains of the three
		// tasks, so it must be in row 0.
		onEdt(() -> calendar._taskTable.displayTasks(calendar._taskFolder, new java.util.Date(), true));
		CTTaskTable mini = calendar._taskTable;
		assertEquals("Call the bank", get(() -> mini.getValueAt(0, 0)));

		onEdt(() -> { mini.setRowSelectionInterval(0, 0); mini.previewObject(); });
		// Preview from the calendar's list uses the task view's text window, which shows the text
		// given to this task in test 1.
		assertEquals("About the loan", get(() -> views()._ctTaskView._textWindow.getText()));
		onEdt(() -> mini.showObject());
		assertEquals("Call the bank", get(() -> shown(CTViewTaskFrame.class)._subjectField.getText()));
		closeAll(CTViewTaskFrame.class);

		// A Delete key press sent to the list with row 0 selected must remove that task.
		// Afterwards row 0 holds something else, and the task view's folder has no tasks left.
		onEdt(() -> { mini.setRowSelectionInterval(0, 0); mini.dispatchEvent(new KeyEvent(mini, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)); });
		assertNotEquals("Call the bank", get(() -> mini.getValueAt(0, 0)));
		assertEquals(0, views()._ctTaskView.getCurrentFolder().getNumberOfObjects());
	}

	/**
	 * Like taskPanel, this is looked up anew on each call from the notes view's current folder.
	 */
	static CTNotesFolderPanel notesPanel()
	{
		return (CTNotesFolderPanel)((CTPanelFolder)views()._ctNotesView.getCurrentFolder()).GetPanel();
	}

	@Test @Order(6)
	public void notesNewEditDeletePrintAndFolders()
	{
		press(menu().notesViewItem);
		// Two notes are made: "Garden" through the notes menu item, then "Budget" through the new
		// button.
		press(menu().notesItem);
		CTViewNotesFrame frame = shown(CTViewNotesFrame.class);
		onEdt(() -> { frame._subjectField.setText("Garden"); frame._categoryField.setText("Home"); frame._editor.setText("Plant tulips"); });
		press(frame.saveButton);
		press(menu().newButton);
		CTViewNotesFrame second = shown(CTViewNotesFrame.class);
		onEdt(() -> { second._subjectField.setText("Budget"); second._categoryField.setText("Work"); });
		press(second.saveButton);
		// Waits until both notes frames are closed before the table is read.
		waitOnEdt(() -> shownOf(CTViewNotesFrame.class).isEmpty(), "the notes frames to close");

		JTable table = notesPanel()._notesTable;
		// Column 2 holds the topic. The order of the two notes is not fixed, so "Garden" is
		// accepted in row 0 or 1, and its row is chosen below.
		waitOnEdt(() -> get(() -> table.getValueAt(1, 2)).equals("Garden") || get(() -> table.getValueAt(0, 2)).equals("Garden"), "the notes in the table");

		// edit: the table shows the new topic at once
		int row = "Garden".equals(get(() -> table.getValueAt(0, 2))) ? 0 : 1;
		onEdt(() -> { table.setRowSelectionInterval(row, row); notesPanel()._notesTable.showObject(); });
		CTViewNotesFrame edit = shown(CTViewNotesFrame.class);
		onEdt(() -> edit._subjectField.setText("Garden plans"));
		press(edit.saveButton);
		// The check assumes the edited note stays in the same row after the rename.
		waitOnEdt(() -> "Garden plans".equals(get(() -> table.getValueAt(row, 2))), "the edited topic in the table");

		// File > Print of the Notes view lists the notes
		views()._ctNotesView._printIndex = 0;
		// With two notes, one page is expected.
		List<java.awt.image.BufferedImage> pages = printPages(views()._ctNotesView);
		assertEquals(1, pages.size());

		// delete: to the trash, and still there after a fresh read of the trash file
		onEdt(() -> table.setRowSelectionInterval(row, row));
		press(menu().deleteButton);
		// A second folder object for "Trash", read anew, shows that the deleted note reached the
		// stored trash and is not only held in memory.
		CTAppFolder trash = new CTAppFolder(false, 7, null, null, 102, "Trash", CTProcess._user, false);
		trash.checkAndLoadObjects(false);
		boolean found = false;
		for (int i = 0; i < trash.getNumberOfObjects(); i++)
			found |= "Garden plans".equals(trash.getNth(i).getSubject());
		assertTrue(found, "the deleted note is in the trash file");

		// notes folders: add, empty, remove
		CTFolder notes = views()._ctNotesView.getCurrentFolder();
		press(menu().addNotesFolderItem);
		CTPanelFolder folder = (CTPanelFolder)CTProcess._process._noteBook.findFolder("New Notes Folder");
		assertNotNull(folder);
		// The new folder gets a copy of the first remaining note so that Empty has something to
		// move.
		folder.add(new CTNotes((CTNotes)notes.getNth(0)), false);
		// Row 2 of the notes tree is expected to be the new folder, and the next assertion checks
		// this before Empty runs.
		onEdt(() -> views()._ctNotesView._tree.tree.setSelectionRow(2));
		assertSame(folder, get(() -> views()._ctNotesView._tree.currentFolder()));
		press(menu().emptyNotesFolderItem);
		waitOnEdt(() -> folder.getNumberOfObjects() == 0, "the notes folder to be emptied");
		press(menu().removeNotesFolderItem);
		// After removal, the folder's default name must no longer be found in the notebook.
		assertNull(CTProcess._process._noteBook.findFolder("New Notes Folder"));
	}
}
