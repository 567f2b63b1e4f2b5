/*
 * Keeps span, foreground, background and font attributes in four parallel arrays indexed
 * [row][column], which setSize always reallocates together. Reads outside the grid return neutral
 * values: {1,1} for a span and null for colours and fonts. Writes outside the grid are ignored.
 * combine and split keep the span encoding consistent, and isVisible uses that encoding to tell
 * drawn cells from covered ones. insertRow grows the grid through setSize and then shifts whole
 * row arrays down by one.
 */
package cylara.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

// Per-cell span, colours and font of a CTAttributiveCellTableModel.
// span[row][column] = {rowSpan, columnSpan} on an anchor cell; a covered cell holds
// the negative offsets to its anchor. Colours and fonts default to null (= the table's).
public class CTDefaultCellAttribute implements CTCellAttribute, CTCellSpan, CTColoredCell, CTCellFont
{
	/**
	 * Must always match the outer and inner lengths of the arrays; setSize updates the two size
	 * fields only after it has built the new arrays.
	 */
	protected int _rowSize;
	protected int _columnSize;
	protected int[][][] _span;
	protected Color[][] _foreground;
	protected Color[][] _background;
	protected Font[][] _font;

	public CTDefaultCellAttribute(int numRows, int numColumns)
	{
		setSize(new Dimension(numColumns, numRows));
	}

	private boolean isOutOfBounds(int row, int column)
	{
		return row < 0 || row >= _rowSize || column < 0 || column >= _columnSize;
	}

	/**
	 * The block is judged only by the first and last entries of each array, which must be in
	 * ascending order; the middle entries are never read.
	 */
	private boolean isOutOfBounds(int[] rows, int[] columns)
	{
		if (rows == null || columns == null || rows.length == 0 || columns.length == 0)
			return true;
		return isOutOfBounds(rows[0], columns[0])
			|| isOutOfBounds(rows[rows.length - 1], columns[columns.length - 1])
			|| rows[rows.length - 1] < rows[0] || columns[columns.length - 1] < columns[0];
	}

	//
	// CTCellSpan
	//
	public int[] getSpan(int row, int column)
	{
		// An out-of-range cell reports a fresh {1,1}, so callers treat it as an ordinary single
		// cell.
		if (isOutOfBounds(row, column))
			return new int[] { 1, 1 };
		return _span[row][column];
	}

	public void setSpan(int[] span, int row, int column)
	{
		if (isOutOfBounds(row, column))
			return;
		// The array reference is stored as given, so later changes made by the caller to that
		// array show up in the table.
		_span[row][column] = span;
	}

	public boolean isVisible(int row, int column)
	{
		if (isOutOfBounds(row, column))
			return false;
		// Anchors and plain cells have both parts at least 1, while every covered cell has at
		// least one offset of 0 or less, e.g. {0,-1} just right of its anchor.
		return _span[row][column][ROW] >= 1 && _span[row][column][COLUMN] >= 1;
	}

	// joins the block rows[0]..rows[last] x columns[0]..columns[last]
	public void combine(int[] rows, int[] columns)
	{
		if (isOutOfBounds(rows, columns))
			return;
		int startRow = rows[0];
		int startColumn = columns[0];
		// For rows {2,3,4} and columns {1,2}, the block is 3 rows by 2 columns starting at (2,1).
		int rowSpan = rows[rows.length - 1] - startRow + 1;
		int columnSpan = columns[columns.length - 1] - startColumn + 1;

		// cells already part of a span can't be combined again
		for (int i = 0; i < rowSpan; i++)
			for (int j = 0; j < columnSpan; j++)
				if (_span[startRow + i][startColumn + j][ROW] != 1 || _span[startRow + i][startColumn + j][COLUMN] != 1)
					return;

		for (int i = 0; i < rowSpan; i++)
			for (int j = 0; j < columnSpan; j++)
			{
				// Cell (startRow+2, startColumn+1) gets {-2,-1}; the anchor briefly gets {0,0},
				// and the lines after the loop overwrite it with the spans.
				_span[startRow + i][startColumn + j][ROW] = -i;
				_span[startRow + i][startColumn + j][COLUMN] = -j;
			}
		_span[startRow][startColumn][ROW] = rowSpan;
		_span[startRow][startColumn][COLUMN] = columnSpan;
	}

	public void split(int row, int column)
	{
		if (isOutOfBounds(row, column))
			return;
		// go to the anchor of the block
		if (!isVisible(row, column))
		{
			// Adding the negative offsets leads back to the anchor: a covered cell at (5,3)
			// holding {-2,-1} resolves to (3,2).
			int anchorRow = row + _span[row][column][ROW];
			int anchorColumn = column + _span[row][column][COLUMN];
			row = anchorRow;
			column = anchorColumn;
		}
		int rowSpan = _span[row][column][ROW];
		int columnSpan = _span[row][column][COLUMN];
		// For a plain {1,1} cell the loop touches only that cell and leaves it as it was.
		for (int i = 0; i < rowSpan; i++)
			for (int j = 0; j < columnSpan; j++)
			{
				_span[row + i][column + j][ROW] = 1;
				_span[row + i][column + j][COLUMN] = 1;
			}
	}

	//
	// CTColoredCell
	//
	public Color getForeground(int row, int column)
	{
		if (isOutOfBounds(row, column))
			return null;
		return _foreground[row][column];
	}

	public void setForeground(Color color, int row, int column)
	{
		if (isOutOfBounds(row, column))
			return;
		_foreground[row][column] = color;
	}

	public void setForeground(Color color, int[] rows, int[] columns)
	{
		// Each cell goes through the single-cell setter, so out-of-range cells are skipped one by
		// one; null arrays throw NullPointerException.
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < columns.length; j++)
				setForeground(color, rows[i], columns[j]);
	}

	public Color getBackground(int row, int column)
	{
		if (isOutOfBounds(row, column))
			return null;
		return _background[row][column];
	}

	public void setBackground(Color color, int row, int column)
	{
		if (isOutOfBounds(row, column))
			return;
		_background[row][column] = color;
	}

	public void setBackground(Color color, int[] rows, int[] columns)
	{
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < columns.length; j++)
				setBackground(color, rows[i], columns[j]);
	}

	//
	// CTCellFont
	//
	public Font getFont(int row, int column)
	{
		if (isOutOfBounds(row, column))
			return null;
		return _font[row][column];
	}

	public void setFont(Font font, int row, int column)
	{
		if (isOutOfBounds(row, column))
			return;
		_font[row][column] = font;
	}

	public void setFont(Font font, int[] rows, int[] columns)
	{
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < columns.length; j++)
				setFont(font, rows[i], columns[j]);
	}

	//
	// CTCellAttribute
	//
	public void addColumn()
	{
		// Growing by one column reallocates and copies every array.
		setSize(new Dimension(_columnSize + 1, _rowSize));
	}

	public void addRow()
	{
		setSize(new Dimension(_columnSize, _rowSize + 1));
	}

	// inserts an empty row before index (rows from index move down)
	public void insertRow(int index)
	{
		// index may equal _rowSize, which appends the new row at the end.
		if (index < 0 || index > _rowSize)
			return;
		int[][][] oldSpan = _span;
		Color[][] oldForeground = _foreground;
		Color[][] oldBackground = _background;
		Font[][] oldFont = _font;
		// After setSize, _rowSize already counts the new row; with 3 rows and index 1, row 3 takes
		// old row 2, row 2 takes old row 1, and row 1 is then replaced by a fresh row.
		setSize(new Dimension(_columnSize, _rowSize + 1));
		for (int row = _rowSize - 1; row > index; row--)
		{
			_span[row] = oldSpan[row - 1];
			_foreground[row] = oldForeground[row - 1];
			_background[row] = oldBackground[row - 1];
			_font[row] = oldFont[row - 1];
		}
		// This overwrites the slot at index, which still holds the copied old row, with default
		// spans and null attributes.
		_span[index] = newSpanRow(_columnSize);
		_foreground[index] = new Color[_columnSize];
		_background[index] = new Color[_columnSize];
		_font[index] = new Font[_columnSize];
	}

	public Dimension getSize()
	{
		return new Dimension(_columnSize, _rowSize);
	}

	// resizes to size.height rows x size.width columns, keeping existing values
	public void setSize(Dimension size)
	{
		// Negative sizes clamp to zero, which gives empty arrays.
		int rows = Math.max(0, size.height);
		int columns = Math.max(0, size.width);
		int[][][] span = new int[rows][][];
		Color[][] foreground = new Color[rows][columns];
		Color[][] background = new Color[rows][columns];
		Font[][] font = new Font[rows][columns];

		for (int row = 0; row < rows; row++)
		{
			span[row] = newSpanRow(columns);
			for (int column = 0; column < columns; column++)
			{
				// Only the overlap of the old and new sizes is copied; new cells keep {1,1} spans
				// and null colours and fonts.
				if (row < _rowSize && column < _columnSize)
				{
					span[row][column] = _span[row][column];
					foreground[row][column] = _foreground[row][column];
					background[row][column] = _background[row][column];
					font[row][column] = _font[row][column];
				}
			}
		}
		// The fields are replaced only after the copy loop, because that loop still reads the old
		// arrays and sizes.
		_span = span;
		_foreground = foreground;
		_background = background;
		_font = font;
		_rowSize = rows;
		_columnSize = columns;
	}

	private static int[][] newSpanRow(int columns)
	{
		// ROW and COLUMN come from an implemented interface and select the two slots of each span
		// pair.
		int[][] spanRow = new int[columns][2];
		for (int column = 0; column < columns; column++)
		{
			spanRow[column][ROW] = 1;
			spanRow[column][COLUMN] = 1;
		}
		return spanRow;
	}
}
