/*
 * Draws notes-table cells as opaque labels with striped rows. Unselected even rows use the
 * process-wide notes background colour and odd rows use white, while selected rows use a fixed
 * light blue. Text is always black, in the table's font.
 */
package cylara.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CTNotesTableCellRenderer extends JLabel implements TableCellRenderer {

    public CTNotesTableCellRenderer() {

 		setOpaque(true);	//MUST do this for background to show up.
    }


	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus,
												   int row, int column) {
		// Row is the view row, so the stripes stay in place when the sorter reorders the notes.
		if ((row)%2 == 0) {
			setBackground(isSelected ? new Color(0xCCCCFF) : CTProcess._process._colors._notesTableBackground);
			setForeground(isSelected ?  Color.black : Color.black);
		} else {
			setBackground(isSelected ? new Color(0xCCCCFF) : Color.white);
			setForeground(isSelected ? Color.black : Color.black);
		} 

		if (table != null) {
			setFont(table.getFont());
		}
		if (value != null) {
		    // For column 4 the text is not set, so the shared label keeps whatever text it last
		    // showed.
		    if ((column != 4))
				setText(value.toString());
			}
       return this;
    }


}
