/*
 * Adapts a folder of CTUserId entries to a three-column table model. RefreshContents rebuilds two
 * parallel arrays, display strings in data and the entries in userIds, so that row r of each
 * refers to the same user. It then reindexes the attached sorter and fires a table change. Removal
 * and update both go back through RefreshContents.
 */
package cylara.eAdmin;

import cylara.common.CTFolder;
import cylara.common.CTFolderObject;
import cylara.common.CTUserId;
import cylara.ui.CTProcess;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/******************************************************************
 * 
 * The Data Model for a JTable consisting of CTUserId objects
 * 
 ******************************************************************/

public class CTUsersTableModel extends AbstractTableModel
{
	final String[] names = { "User Name", "Login Name", "Telephone" };
	/**
	 * Only the first three slots of each five-slot row are filled.
	 */
	Object[][] data;
	CTUserId[] userIds;
	CTFolder _folder;
	CTKeethaSystemConfig _system = null;
 
	/**
	 * Sorter that is told to reallocate its indexes when the contents change
	 */
	CTUsersTableSorter _sorter;

	/**
	 * Count of real entries before padding to the minimum row count.
	 */
	int _numberOfUserIds = 0;

	/**
	 * Create a CTUsersTableModel from a folder.
	 */
	public CTUsersTableModel(CTFolder folder)
	{
		_folder = folder;
		_sorter = null;
		data = new Object[0][0];
		userIds = new CTUserId[0];
		RefreshContents(_folder, _system);
	}

	public void setFolder(CTFolder folder)
	{
		_folder = folder;
	}
	
	public void setSorter(CTUsersTableSorter sorter)
	{
		_sorter = sorter;
	}

	public CTFolderObject getObject(int row)
	{
		return _folder.getNth(row);
	}

	/*************************************************
	 * Repopulate the table; it always has at least 35 rows, padded with empty ones.
	 *************************************************/
	public void RefreshContents(CTFolder folder, CTKeethaSystemConfig system)
	{
        _system = system;
        // A null folder leaves the previous arrays and fires no event.
        if (folder == null)
            return;
		int numberOfUserIds = folder.getNumberOfObjects();
		_numberOfUserIds = numberOfUserIds;
		// For example, 12 entries give 35 rows, with rows 12 to 34 blank and their ids null, while
		// 50 entries give 50 rows.
		if (numberOfUserIds < 35) 
		{                
			numberOfUserIds = 35;
		}

		data = new Object[numberOfUserIds][5];
		userIds = new CTUserId[numberOfUserIds];

		int row = 0;
		for (int index = 0; index < folder.getNumberOfObjects(); index++)
		{
			CTUserId userId = (CTUserId) folder.getNth(index);
			// A null entry ends the copy, and every later row becomes blank padding.
			if (userId == null)
				break;

			data[row][0] = userId.getName();
			data[row][1] = userId.getLoginName();
			data[row][2] = userId.getTelephone();
			userIds[row++] = userId;
		}
		for (int index = row; index < numberOfUserIds; index++)
		{
			data[index][0] = new String("");
			data[index][1] = new String("");
			data[index][2] = new String("");
			userIds[index] = null;
		}
		// The sorter's index map is rebuilt before the change event, so it matches the new row
		// count when the table repaints.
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

	public Class<?> getColumnClass(int col)
	{
		// Uses row 0's value class, which is String after any refresh with a non-null folder,
		// since there are then at least 35 rows.
		return getValueAt(0, col).getClass();
	}

	public boolean isCellEditable(int row, int col)
	{
		// Columns 0 to 2, the only ones reported, are read-only.
		if (col == 4)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void setValueAt(Object aValue, int row, int column)
	{
		data[row][column] = aValue;
	}
	
	public CTUserId getUserId(int row)
	{	
		// Out-of-range rows and padding rows both return null.
		if (row >= 0 && row < getRowCount())
			return userIds[row];
		else
			return null;
	}

	/**
	 * The row must be a model row inside the array. A padding row returns null and removes
	 * nothing. The folder gets the negated dontRemove flag, and the table is then rebuilt from the
	 * folder.
	 */
	public CTUserId removeElement(int row, boolean dontRemove)
	{
		CTUserId userId = userIds[row];
		if (userId == null)
			return null;
		_folder.remove(userId, userId._position, !dontRemove);
		RefreshContents(_folder, _system);
		return userId;
	}

	public void update()
	{
		// RefreshContents already fires a change event, so this fires a second one.
		RefreshContents(_folder, _system);
		fireTableChanged(new TableModelEvent(this));
	}

}
