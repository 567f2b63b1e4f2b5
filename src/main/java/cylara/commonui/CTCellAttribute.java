package cylara.commonui;

import java.awt.Dimension;

/**
 * An interface for extending cell attribute behavior of a table.
 *
 */

public interface CTCellAttribute {
		
	/**
	 * Inserts new row at the end.
	 */
	public void addRow();
	
	/**
	 * Inserts new column at the end.
	 */
	public void addColumn();
	
	/**
	 * Inserts new row at the row.
	 * 
	 * @param row Row index.
	 */
	public void insertRow(int row);
	
	/**
	 * Returns the size of the table.
	 * 
	 * @return java.awt.Dimension Size of the table.
	 */
	public java.awt.Dimension getSize();
	
	/**
	 * Sets the size of the table.
	 * 
	 * @param size Size of the table.
	 */
	public void setSize(Dimension size);

}
