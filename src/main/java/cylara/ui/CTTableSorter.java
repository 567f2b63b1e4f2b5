/*
 * Sits between a JTable and its model and shows the model's rows in the order held in _indexes:
 * view row i shows model row _indexes[i]. It listens to the model and rebuilds the map on each
 * change, re-sorting when a sort column is set. Every read, write and editability check is
 * translated through the map, so an edit in a sorted view reaches the right model row.
 */
package cylara.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

// Sorting view over a table model: rows are reached through an index map, a header click sorts by that column
public class CTTableSorter extends AbstractTableModel implements TableModelListener
{
	public TableModel _model;
	public int        _column;
	public boolean    _ascending;
	/**
	 * -1 means unsorted (model order) until a header is clicked.
	 */
	public int        _sortColumn = -1;
	public int[]      _indexes = new int[0];

	public CTTableSorter(TableModel model, int column, boolean ascending)
	{
		_model = model;
		_column = column;
		_ascending = ascending;
		_model.addTableModelListener(this);
		reallocateIndexes();
	}

	public int getIndex(int row)
	{
		// Out-of-range rows, such as -1 for no selection, pass through unchanged for the caller to
		// reject.
		if (row < 0 || row >= _indexes.length)
			return row;
		return _indexes[row];
	}

	public void reallocateIndexes()
	{
		int rowCount = _model.getRowCount();

		_indexes = new int[rowCount];
		for (int row = 0; row < rowCount; row++)
			_indexes[row] = row;
		// Re-sorting here keeps the chosen order after the model reloads.
		if (_sortColumn >= 0)
			sort();
	}

	public void update()
	{
		reallocateIndexes();
		fireTableDataChanged();
	}

	public void sort()
	{
		// Insertion sort: it is stable, so rows with equal keys keep their model order, and its
		// cost grows with the square of the row count.
		for (int i = 1; i < _indexes.length; i++)
		{
			int index = _indexes[i];
			int j = i - 1;

			while (j >= 0 && compare(_indexes[j], index) > 0)
			{
				_indexes[j + 1] = _indexes[j];
				j--;
			}
			_indexes[j + 1] = index;
		}
	}

	public int compare(int row1, int row2)
	{
		Object o1 = _model.getValueAt(row1, _sortColumn);
		Object o2 = _model.getValueAt(row2, _sortColumn);
		// Padding example: "" against "Ann" gives 3, so the empty row moves after it whichever way
		// the sort runs; two empty cells compare equal.
		String s1 = (o1 == null) ? "" : o1.toString();
		String s2 = (o2 == null) ? "" : o2.toString();

		// the empty rows that pad a table stay at its end
		if (s1.length() == 0 || s2.length() == 0)
			return s2.length() - s1.length();
		// Case-insensitive text comparison, so numbers order by their characters: ascending puts
		// "10" before "9".
		return _ascending ? s1.compareToIgnoreCase(s2) : s2.compareToIgnoreCase(s1);
	}

	public void sortByColumn(int column)
	{
		// Clicking the same column again flips the direction; a new column always starts
		// ascending.
		_ascending = (column == _sortColumn) ? !_ascending : true;
		_sortColumn = column;
		update();
	}

	public void addMouseListenerToHeaderInTable(JTable table)
	{
		final JTable tableView = table;

		tableView.setColumnSelectionAllowed(false);
		tableView.getTableHeader().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int viewColumn = tableView.getColumnModel().getColumnIndexAtX(e.getX());
				int column = tableView.convertColumnIndexToModel(viewColumn);

				if (e.getClickCount() == 1 && column != -1)
					sortByColumn(column);
			}
		});
	}

	public void tableChanged(TableModelEvent e)
	{
		reallocateIndexes();
		// A fresh whole-table event tells the JTable to reread the rows and the row count through
		// the new map.
		fireTableChanged(new TableModelEvent(this));
	}

	public int getRowCount()
	{
		return _indexes.length;
	}

	public int getColumnCount()
	{
		return _model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return _model.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return _model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column)
	{
		return _model.getValueAt(getIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		_model.setValueAt(value, getIndex(row), column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return _model.isCellEditable(getIndex(row), column);
	}
}
