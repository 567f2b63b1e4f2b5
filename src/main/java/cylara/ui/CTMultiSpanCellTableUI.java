/*
 * Paints a table whose model supplies a CTCellSpan, so that a group of merged cells is drawn as a
 * single cell. paint walks the rows inside the clip, maps each covered cell to its anchor cell,
 * and paints each anchor once through paintCell. paintCell draws the grid outline and then the
 * editor or the renderer inside the cell margins.
 */
package cylara.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

// Table UI that paints spanned cells (CTCellSpan of a CTAttributiveCellTableModel) as one cell
public class CTMultiSpanCellTableUI extends BasicTableUI
{
	public CTMultiSpanCellTableUI()
	{
		super();
	}

	public void paint(Graphics g, JComponent c)
	{
		Rectangle oldClipBounds = g.getClipBounds();
		if (oldClipBounds == null)
			oldClipBounds = new Rectangle(0, 0, table.getWidth(), table.getHeight());
		Rectangle clipBounds = new Rectangle(oldClipBounds);
		int tableWidth = table.getColumnModel().getTotalColumnWidth();
		// Clip width is capped at the total column width, so nothing is painted right of the last
		// column.
		clipBounds.width = Math.min(clipBounds.width, tableWidth);
		g.setClip(clipBounds);

		int rowCount = table.getRowCount();
		int columnCount = table.getColumnCount();
		int rowHeight = table.getRowHeight();
		// Rows are found by plain division, so this assumes one row height; e.g. rowHeight 16 with
		// a clip at y 40 and height 50 gives firstRow 2 and lastRow min(rowCount-1, 5).
		int firstRow = Math.max(0, clipBounds.y / rowHeight);
		int lastRow = Math.min(rowCount - 1, (clipBounds.y + clipBounds.height) / rowHeight);

		// The table model must be a CTAttributiveCellTableModel whose cell attribute is a
		// CTCellSpan, or this cast throws.
		CTCellSpan cellAtt = (CTCellSpan) ((CTAttributiveCellTableModel) table.getModel()).getCellAttribute();
		HashSet painted = new HashSet();

		for (int row = firstRow; row <= lastRow; row++)
		{
			for (int column = 0; column < columnCount; column++)
			{
				// a covered cell is painted through its anchor
				int cellRow = row;
				int cellColumn = column;
				if (!cellAtt.isVisible(row, column))
				{
					int[] span = cellAtt.getSpan(row, column);
					// For a covered cell the span entries are added as offsets from this cell to
					// its anchor.
					cellRow = row + span[CTCellSpan.ROW];
					cellColumn = column + span[CTCellSpan.COLUMN];
				}
				// Several covered cells map to one anchor; the set lets only the first of them
				// paint it.
				if (!painted.add(new Point(cellRow, cellColumn)))
					continue;

				Rectangle cellRect = table.getCellRect(cellRow, cellColumn, true);
				if (cellRect.intersects(clipBounds))
					paintCell(g, cellRect, cellRow, cellColumn);
			}
		}
		// Restores the caller's clip, which was narrowed above.
		g.setClip(oldClipBounds);
	}

	private void paintCell(Graphics g, Rectangle cellRect, int row, int column)
	{
		int spacingHeight = table.getRowMargin();
		int spacingWidth = table.getColumnModel().getColumnMargin();

		// grid lines around the cell
		Color color = g.getColor();
		g.setColor(table.getGridColor());
		// Width and height minus one keep the outline inside cellRect.
		g.drawRect(cellRect.x, cellRect.y, cellRect.width - 1, cellRect.height - 1);
		g.setColor(color);

		// Half of each margin is taken from every side.
		Rectangle inner = new Rectangle(cellRect.x + spacingWidth / 2, cellRect.y + spacingHeight / 2,
			cellRect.width - spacingWidth, cellRect.height - spacingHeight);

		if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column)
		{
			Component component = table.getEditorComponent();
			// The editor is a live child of the table, so it is placed rather than painted.
			component.setBounds(inner);
			component.validate();
		}
		else
		{
			TableCellRenderer renderer = table.getCellRenderer(row, column);
			Component component = table.prepareRenderer(renderer, row, column);
			// The renderer pane can only paint a component that it holds.
			if (component.getParent() == null)
				rendererPane.add(component);
			rendererPane.paintComponent(g, component, table, inner.x, inner.y, inner.width, inner.height, true);
		}
	}
}
