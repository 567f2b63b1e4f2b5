/*
 * Table model that copies a folder's tasks into a fixed grid of five display columns, padded with
 * blank rows to at least 35. RefreshContents rebuilds both the cell grid and a parallel tasks
 * array whose entries are null on padding rows. getTask, setValueAt and removeElement all go
 * through that array. Only the Done column is editable, and an edit writes back to the task and
 * the folder.
 */
package cylara.ui;

import cylara.common.CTFolder;
import cylara.common.CTFolderObject;
import cylara.common.CTTask;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CTTaskTableModel extends AbstractTableModel
{
final String[] names = {"Task Name", "Priority", "Start Date", "End Date", "Done"};

/**
 * data and tasks share row indexes: data[r] holds row r's display values and tasks[r] its task, or
 * null on a padding row.
 */
Object[][] data;
CTTask	tasks[];
CTFolder _folder;
CTTaskTableSorter _sorter;
int		_numberOfTasks;

public CTTaskTableModel(CTFolder folder)
	{
	_numberOfTasks = 0;
	this._folder = folder;
	_sorter = null;
	data = new Object[0][0];
	tasks = new CTTask[0];
	RefreshContents(_folder);
	}

public void setSorter(CTTaskTableSorter sorter)
	{
	_sorter = sorter;
	}

/**
 * Indexes the folder directly rather than the tasks array, so it matches a row only while rows
 * follow folder order.
 */
public CTFolderObject getObject(int row)
	{
	return (CTFolderObject)_folder.getNth(row);
	}

public void RefreshContents(CTFolder folder)
	{
	if (folder == null)
		{
		return;
		}

	int		index;
	CTTask	task;
	int		numEntries;

	folder.checkAndLoadObjects(false);

	_numberOfTasks = folder.getNumberOfObjects();

	numEntries = _numberOfTasks;
	// Example: a folder of 3 tasks still yields 35 rows, 3 filled and 32 blank, while 50 tasks
	// yield exactly 50.
	if (numEntries < 35)
		numEntries = 35;

	data = new Object[numEntries][5];
	tasks = new CTTask[numEntries];

	int	i = 0;

	for (index = 0; index < folder.getNumberOfObjects(); index++)
		{
		task = (CTTask)folder.getNth(index);
		// A null entry ends the scan, so the remaining rows become padding.
		if (task == null)
			{
			break;
			}
		
		data[i][0] = task.getSubject();
		data[i][1] = new String (String.valueOf(task.getPriority()));

		// Date months are zero-based and years count from 1900, so month index 2 prints as "03"
		// after adding 1 and padding, and 1900 is added to the year.
		String month = Integer.toString(task.getStartDate().getMonth()+1);
		if (month.length() < 2)
			{
			month = new StringBuilder("0").append(month).toString();
			}

		String	day = Integer.toString(task.getStartDate().getDate());
		if (day.length() < 2)
			{
			day = new StringBuilder("0").append(day).toString();
			}
		String year = Integer.toString(task.getStartDate().getYear()+1900);

		String date = new StringBuilder(month).append("/").append(day).append("/").append(year).toString();
		data[i][2] = date;

		// end date

		month = Integer.toString(task.getEndDate().getMonth()+1);
		if (month.length() < 2)
			{
			month = new StringBuilder("0").append(month).toString();
			}

		day = Integer.toString(task.getEndDate().getDate());
		if (day.length() < 2)
			{
			day = new StringBuilder("0").append(day).toString();
			}
		year = Integer.toString(task.getEndDate().getYear()+1900);

		date = new StringBuilder(month).append("/").append(day).append("/").append(year).toString();
		data[i][3] = date;
		data[i][4]= new Boolean(task.isTaskDone());
		tasks[i]= task;
		i++;
		}

	for (;i < numEntries; i++)
		{
		data[i][0] = new String("");
		data[i][1] = new String("");
		data[i][2] = new String("");
		data[i][3] = new String("");
		data[i][4] = new Boolean(false);
		tasks[i] = null;
		}
	
	// The sorter, when attached, is told to reallocate before the change event goes out.
	if (_sorter != null)
		_sorter.reallocateIndexes();
	fireTableChanged(new TableModelEvent(this));
	}

public int getColumnCount()
	{
	return names.length;
	}

public int getRowCount()
	{
	return data.length;
	}

public Object getValueAt(int row, int col)
	{
	return data[row][col];
	}

public String getColumnName(int column)
	{
	return names[column];
	}

public Class getColumnClass(int col) {
    // Relies on row 0 existing, which padding guarantees after a refresh; column 4 then reports
    // Boolean, which JTable draws as a checkbox.
    return getValueAt(0,col).getClass();
	}

public boolean isCellEditable(int row, int col)
	{
		//Note that the data/cell address is constant,
		//no matter where the cell appears onscreen.
	if (col == 4)
		{
		return true;
		}
	else
		return false;
	}

public void setValueAt(Object aValue, int row, int column)
	{
	data[row][column] = aValue;

	if (column == 4)
		{
		if (tasks[row] != null)
			{
			tasks[row].setTaskDone(((Boolean)aValue).booleanValue());
			_folder.updateElement(tasks[row]);
			}
		}
	}

/** Return the CTTask at a certain row. */
public CTTask getTask(int row)
	{
	if ((row < 0) || (row >= getRowCount())) return null;
	return tasks[row];
	}

public CTTask removeElement(int row, boolean update)
	{
	CTTask task = tasks[row];
	// padding rows have no task behind them
	if (task == null) return null;
	_folder.remove(task, task._position, update);

	RefreshContents(_folder);
	
	return task;
	}

public void update()
	{
	RefreshContents(_folder);
	fireTableChanged(new TableModelEvent(this));
	}

}
