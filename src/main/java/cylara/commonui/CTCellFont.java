package cylara.commonui;

import java.awt.Font;

/**
 * An interface for extending cell's font behaviour of a table.
 *
 */

public interface CTCellFont {
	
	/**
	 * Returns the font of the cell.
	 * 
	 * @param row Row index of the cell whose font to return.
	 * @param column Column index of the cell whose font to return.
	 * @return java.awt.Font Font of the cell.
	 */
	public Font getFont(int row, int column);

	/** 
	 * Sets the font of the specified rows and columns.
	 * 
	 * @param font The font of the specified rows and columns.
	 * @param rows Array of row indices.
	 * @param columns Array of column indices.
	 */
	public void setFont(Font font, int[] rows, int[] columns);
	
	/** 
	 * Sets the font of the specified cell.
	 * 
	 * @param font The font of the specified cell.
	 * @param row Row index of the cell.
	 * @param column Column index of the cell.	 
	 */
	public void setFont(Font font, int row, int column);

}
