package cylara.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

// Table model that carries a CTDefaultCellAttribute (spans, colours, fonts) sized to its rows and columns
public class CTAttributiveCellTableModel extends DefaultTableModel
{
	protected CTDefaultCellAttribute _cellAtt;

	public CTAttributiveCellTableModel(Object[][] data, Object[] columnNames)
	{
		// rows may carry extra colour entries: DefaultTableModel keeps only the named columns
		super(data, columnNames);
		_cellAtt = new CTDefaultCellAttribute(getRowCount(), getColumnCount());
	}

	public CTCellAttribute getCellAttribute()
	{
		return _cellAtt;
	}

	// replaces the rows (Vector of row Vectors); columns and their widths stay
	public void setData(Vector rows)
	{
		dataVector = rows;
		_cellAtt.setSize(new Dimension(getColumnCount(), rows.size()));
		fireTableDataChanged();
	}

	// replaces the rows and colours each one from data[row][columns] (background) and [columns+1] (foreground)
	public void setDataAlarm(Vector rows, Object[][] data)
	{
		dataVector = rows;
		int columns = getColumnCount();
		_cellAtt.setSize(new Dimension(columns, rows.size()));
		for (int row = 0; row < rows.size() && row < data.length; row++)
		{
			if (data[row] == null || data[row].length < columns + 2)
				continue;
			for (int column = 0; column < columns; column++)
			{
				if (data[row][columns] instanceof Color)
					_cellAtt.setBackground((Color) data[row][columns], row, column);
				if (data[row][columns + 1] instanceof Color)
					_cellAtt.setForeground((Color) data[row][columns + 1], row, column);
			}
		}
		fireTableDataChanged();
	}

	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
