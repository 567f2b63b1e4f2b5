/*
 * Turns the objects of a folder into a five-column grid of display strings for the billing table.
 * RefreshContents rebuilds the data and item arrays from the folder, pads them with blank rows,
 * asks the sorter to reallocate its indexes and fires a table change. Rows line up one to one with
 * the items array, so getTask and removeElement resolve a row index to its bill item.
 */
package cylara.ui;

import cylara.common.CTBillItem;
import cylara.common.CTFolder;
import cylara.common.CTFolderObject;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CTBillingTableModel extends  AbstractTableModel
{
	/**
	 * This order fixes the column indexes used by data rows, by the Charge-only edit rule and by
	 * the header names the frame looks up.
	 */
	final String[] names = {"Date", "Number","Description", "Minutes","Charge"};
	Object[][] data; 
	CTBillItem[] items;
	CTFolder _folder;
   CTTaskTableSorter _sorter;
   /**
    * Real object count from the last refresh, before padding; getRowCount reports the padded
    * length instead.
    */
   int _numberOfItems=0;
      


   public CTBillingTableModel(CTFolder folder)
	{
		_folder=folder;
         // Stays null until setSorter, so the refresh run from the constructor skips index
         // reallocation.
         _sorter=null;
		
		data=new Object[0][0];
		items=new CTBillItem[0];
		RefreshContents(_folder);
	}
   
   public void setSorter(CTTaskTableSorter sorter)
   {
         _sorter=sorter;
   }   
   public CTFolderObject getObject(int row)
	{
		return _folder.getNth(row);
	}

	/**
	 * With 12 folder objects the arrays get 35 rows, rows 0 to 11 holding bill fields and rows 12
	 * to 34 empty strings with null items; with 50 objects there are exactly 50 rows. A null
	 * folder leaves current contents untouched.
	 */
	public void RefreshContents(CTFolder folder)
	{
		if(folder==null) return;
		int numberOfItems=folder.getNumberOfObjects();
		_numberOfItems=numberOfItems;
      // the table always shows at least 35 rows
      if(numberOfItems < 35)
         numberOfItems=35;

		data=new Object[numberOfItems][5];
		items=new CTBillItem[numberOfItems];
		int j=0;
		// j counts filled rows; the loop stops at the first null object, and every row from j
		// onward becomes blank.
		for(int i=0; i < folder.getNumberOfObjects(); i++)
		{
			CTBillItem item=(CTBillItem)folder.getNth(i);
			if(item==null) break;

			
			 data[j][0]=item.getTime().toString();
			 data[j][1]=item.getCaller();
 
			 data[j][2]=item.getDescription();
			 
			 data[j][3]=Integer.toString(item.getMinutes());
			 
			 data[j][4]=item.getPrice();

			 items[j++]=(CTBillItem)item;

		}
		for(int i=j; i < numberOfItems; i++)
		{
		
			 data[i][0]=new String("");
			 data[i][1]=new String("");
			 data[i][2]=new String("");
			 data[i][3]=new String("");
			 data[i][4]=new String("");
			 items[i]=null;

		}
      if(_sorter != null)
         _sorter.reallocateIndexes();
		fireTableChanged(new TableModelEvent(this));
	}

	public int getColumnCount() 
	{
		return names.length;
	}

	public int getRowCount() 
	{
		return data.length;
	}

	public Object getValueAt(int row, int col) 
	{
		return data[row][col];
	}

	public String getColumnName(int column)
	{
		return names[column];
	}

	public Class getColumnClass(int col)
	{
		// Uses the class of row 0's value; the padding to at least 35 rows means row 0 always
		// exists.
		return getValueAt(0,col).getClass();
	}

	public boolean isCellEditable(int row, int col)
	{
		// Only the Charge column, index 4, accepts edits, and setValueAt stores into data without
		// touching the bill item.
		if (col != 4) 
			return false; 
		else
			return true;
	}

	public void setValueAt(Object aValue, int row, int column)
	{
		data[row][column]=aValue;
	}


   public CTBillItem getTask(int row)
   {
     if(row < 0 ||  row >= getRowCount())
         return null;
      
      return items[row];
   }

   /**
    * Removes the item behind a row from the folder using its stored position, then rebuilds every
    * row from the folder.
    */
   public CTBillItem removeElement(int row, boolean isToDelete)
   {
      CTBillItem task=(CTBillItem)items[row];
      _folder.remove(task, task._position,isToDelete);
      
      RefreshContents(_folder);
      return task;
   }    
   public void update()
   {
    
     RefreshContents(_folder);
     fireTableChanged(new TableModelEvent(this));
   }

}
