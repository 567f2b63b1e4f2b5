package cylara.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

// Events table cells: even rows in the events table colour
public class CTEventsTableCellRenderer extends JLabel implements TableCellRenderer {

    public CTEventsTableCellRenderer() {

 		setOpaque(true);	//MUST do this for background to show up.
    }


	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus,
												   int row, int column) {
		if ((row)%2 == 0) {
			setBackground(isSelected ? new Color(0xCCCCFF) : CTProcess._process._colors._eventsTableBackground);
		} else {
			setBackground(isSelected ? new Color(0xCCCCFF) : Color.white);
		}
		setForeground(Color.black);

		if (table != null) {
			setFont(table.getFont());
		}
		setText(value == null ? "" : value.toString());
       return this;
    }


}
