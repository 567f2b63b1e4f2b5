/*
 * Builds the rows of an editable two-column task table (subject and done flag) from a task folder,
 * and writes check-box edits straight back to the task and its folder. displayObjects filters the
 * loaded tasks, pads them to a minimum row count and keeps _tasks parallel to the rows. getTask,
 * isCellEditable, setValueAt and removeElement therefore all look up a task by the same model row.
 */
package cylara.ui;

import cylara.common.CTTask;

import java.awt.Color;
import java.util.Date;
import java.util.Vector;

// Calendar's task list: the tasks due on a day and not done (or all tasks), with an "Ok" (done) check box
public class CTMiniTaskTableModel extends CTAttributiveCellTableModel
{
	static final int MIN_ROWS = 8;

	CTTask[]    _tasks = new CTTask[0];
	CTAppFolder _folder;
	/**
	 * Remembered so removeElement can reload with the same folder, day and mode.
	 */
	Date        _date;
	boolean     _miniTable;

	public CTMiniTaskTableModel(Object[][] data, Object[] columnNames)
	{
		super(data, columnNames);
	}

	public void displayObjects(CTAppFolder folder, Date date, boolean miniTable)
	{
		_folder = folder;
		_date = date;
		_miniTable = miniTable;
		if (folder == null)
			return;

		folder.checkAndLoadObjects(false);

		Vector tasks = new Vector();
		// The scan stops at the first null entry instead of skipping it, so no task after that
		// entry is shown.
		for (int index = 0; index < folder.getNumberOfObjects(); index++)
		{
			CTTask task = (CTTask) folder.getNth(index);
			if (task == null)
				break;

			// same test as CTTaskView.numberOfTasks
			if (miniTable && date != null &&
				!((date.getYear() == task.getEndDate().getYear()) &&
				  (date.getMonth() == task.getEndDate().getMonth()) &&
				  (date.getDate() == task.getEndDate().getDate()) && (!task.isTaskDone())))
				continue;

			tasks.addElement(task);
		}

		// Example: three matching tasks give 8 rows, five of them blank; twelve tasks give 12 rows
		// with no padding.
		int numRows = Math.max(tasks.size(), MIN_ROWS);
		_tasks = new CTTask[numRows];
		Vector rows = new Vector(numRows);
		for (int row = 0; row < numRows; row++)
		{
			Vector rowVector = new Vector(2);
			if (row < tasks.size())
			{
				_tasks[row] = (CTTask) tasks.elementAt(row);
				rowVector.addElement(_tasks[row].getSubject());
				rowVector.addElement(Boolean.valueOf(_tasks[row].isTaskDone()));
			}
			else
			{
				rowVector.addElement("");
				rowVector.addElement(Boolean.FALSE);
			}
			rows.addElement(rowVector);
		}

		setData(rows);

		CTDefaultCellAttribute cellAtt = (CTDefaultCellAttribute) getCellAttribute();
		for (int row = 0; row < numRows; row++)
		{
			cellAtt.setForeground(Color.black, row, 0);
			cellAtt.setBackground(Color.white, row, 0);
		}
	}

	/**
	 * Declaring column 1 as Boolean makes JTable draw and edit it as a check box.
	 */
	public Class getColumnClass(int column)
	{
		if (column == 1)
			return Boolean.class;
		return Object.class;
	}

	// only the check box of a task row is editable
	public boolean isCellEditable(int row, int column)
	{
		return column == 1 && getTask(row) != null;
	}

	public void setValueAt(Object value, int row, int column)
	{
		// The new value is stored first. The row stays in the list until the next reload, even
		// when the mini table's filter would now leave out a task marked done.
		super.setValueAt(value, row, column);

		CTTask task = getTask(row);
		if (column == 1 && task != null)
		{
			task.setTaskDone(((Boolean) value).booleanValue());
			_folder.updateElement(task);
		}
	}

	public CTTask getTask(int row)
	{
		if (row < 0 || row >= _tasks.length)
			return null;
		return _tasks[row];
	}

	public CTTask removeElement(int row, boolean removeFiles)
	{
		CTTask task = getTask(row);
		// padding rows have no task behind them
		if (task == null)
			return null;

		_folder.remove(task, task._position, removeFiles);
		displayObjects(_folder, _date, _miniTable);
		return task;
	}
}
