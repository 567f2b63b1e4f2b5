package cylara.commonui;

import java.awt.Color;

/**
 * An interface for extending the cell's color behaviour of a table.
 *
 */

public interface CTColoredCell {

	 /**
	  * Returns the foreground color of the cell.
	  * 
	  * @param row Row index of the cell whose foreground color to return.
	  * @param column Column index of the cell whose foreground color to return.
	  * @return java.awt.Color Foreground color of the cell.
	  */
	 public Color getForeground(int row, int column);

	 /**
	  * Sets the foreground color of the specified rows and columns.
	  * 
	  * @param foreground The foreground color of the specified rows and columns.
	  * @param row Array of row indices.
	  * @param column Array of column indices.
	  */
	 public void setForeground(Color foreground, int[] row, int[] column);

	 /**
	  * Sets the foreground color of the specified cell.
	  * 
	  * @param foreground The foreground color of the specified cell.
	  * @param row Row index of the cell.
	  * @param column Column index of the cell.	 
	  */
	 public void setForeground(Color foreground, int row, int column);

	 /**
	  * Returns the background color of the cell.
	  * 
	  * @param row Row index of the cell whose background color to return.
	  * @param column Column index of the cell whose background color to return.
	  * @return java.awt.Color Background color of the cell.
	  */
	 public Color getBackground(int row, int column);

	 /**
	  * Sets the background color of the specified cell.	
	  * 
	  * @param background The background color of the specified cell.
	  * @param row Row index of the cell.
	  * @param column Column index of the cell.
	  */
	 public void setBackground(Color background, int row, int column);
	 
	 /**
	  * Sets the background color of the specified rows and columns.
	  * 
	  * @param background The background color of the specified rows and columns.
	  * @param row Array of row indices.
	  * @param column Array of column indices.
	  */
	 public void setBackground(Color background, int[] row, int[] column);

}
