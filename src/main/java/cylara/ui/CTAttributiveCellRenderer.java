/*
 * Paints every cell with this one reused label. Colours and font come from the model's cell
 * attribute when the model and attribute support them, else from the table. Selection colours
 * override any cell colours, while a cell font still applies to selected cells.
 */
package cylara.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

// Renders a cell with the colours and font kept in a CTAttributiveCellTableModel's cell attribute
public class CTAttributiveCellRenderer extends JLabel implements TableCellRenderer
{
	public CTAttributiveCellRenderer()
	{
		super();
		// A JLabel is not opaque by default, and its background would not be painted without this.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Color foreground = null;
		Color background = null;
		Font font = null;

		TableModel model = table.getModel();
		if (model instanceof CTAttributiveCellTableModel)
		{
			CTCellAttribute cellAtt = ((CTAttributiveCellTableModel) model).getCellAttribute();
			// Attributes are looked up by model column, so moved columns keep their colours; the
			// row is used as passed in.
			int modelColumn = table.convertColumnIndexToModel(column);
			if (cellAtt instanceof CTColoredCell)
			{
				foreground = ((CTColoredCell) cellAtt).getForeground(row, modelColumn);
				background = ((CTColoredCell) cellAtt).getBackground(row, modelColumn);
			}
			if (cellAtt instanceof CTCellFont)
				font = ((CTCellFont) cellAtt).getFont(row, modelColumn);
		}

		if (isSelected)
		{
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}
		else
		{
			setForeground(foreground != null ? foreground : table.getForeground());
			setBackground(background != null ? background : table.getBackground());
		}
		setFont(font != null ? font : table.getFont());
		// A null value shows as an empty cell.
		setText(value == null ? "" : value.toString());

		return this;
	}
}
