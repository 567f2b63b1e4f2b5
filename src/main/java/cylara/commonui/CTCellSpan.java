package cylara.commonui;

/**
 * An interface for extending the cell's span behaviour of a table.
 *
 */

public interface CTCellSpan {

	/** 
	 * Used by this interface to specify rowSpan value. 
	 */
	public static final int ROW = 0; 
	
	/** 
	 * Used by this interface to specify columnSpan value. 
	 */
	public static final int COLUMN = 1;

	/** 
	 * Returns the visible cell rowSpan and columnSpan values for the specified cell.
	 * 
	 * @param row Row index of the cell whose visible rowSpan and columnSpan values to return.
	 * @param column Column index of the cell whose visible rowSpan and columnSpan values to return.
	 * @return int[] An array of rowSpan and columnSpan values for the cell.
	 */ 
	public int[] getSpan(int row, int column);
	
	/** 
	 * Sets the visible cell rowSpan and columnSpan values for the specified cell.
	 * 
	 * @param span An array of rowSpan and columnSpan values for the cell.
	 * @param row Row index of the cell whose visible rowSpan and columnSpan values to return.
	 * @param column Column index of the cell whose visible rowSpan and columnSpan values to return.
	 */ 
	public void setSpan(int[] span, int row, int column);
	
	/**
	 * Returns if the specified cell is vislble.
	 * 
	 * @param row Row index of the cell whose isVisible status to return.
	 * @param column Column index of the cell whose isVisible status to return.
	 * @return boolean Visible or invisible status of the cell.
	 */
	public boolean isVisible(int row, int column);

	/** 
	 * Sets the visible cell's rowSpan and columnSpan values for an array
	 * of specified cells. 
	 * 
	 * @param rows Array of rows.
	 * @param columns Array of columns.
	 */ 
	public void combine(int[] rows, int[] columns);
	
	/** 
	 * Re-sets the visible cell's rowSpan and columnSpan values for the
	 * specified cell.
	 * 
	 * @param row Row index of the cell whose visible rowSpan and columnSpan values to return.
	 * @param column Column index of the cell whose visible rowSpan and columnSpan values to return.
	 */
	public void split(int row, int column);
}
