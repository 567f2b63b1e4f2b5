/*
 * Renders table cells as one reused opaque label with striped rows. Even rows are light cyan, odd
 * rows are white, and selected rows are light lavender; text is always black. The font is copied
 * from the table, and the text comes from the value's toString.
 */
package cylara.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CTTableCellRenderer2 extends JLabel implements TableCellRenderer
{
	public CTTableCellRenderer2()
	{
		super();
		// Opacity lets the label paint the stripe colors.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, 
		Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (row % 2 == 0)
		{
			setBackground(isSelected ?
						  new Color(204,204,255) :
							new Color(204,255,255));
			
			setForeground(isSelected ?
						  Color.black :
						  Color.black);
		}
		else
		{
			setBackground(isSelected ?
						  new Color(204,204,255) :
						  Color.white);
			
			setForeground(isSelected ?
						  Color.black :
						  Color.black);
		}
		
		if (table != null)
			setFont(table.getFont());
		
		if (value != null)
			setText(value.toString());
		
		return this;
	}
}
