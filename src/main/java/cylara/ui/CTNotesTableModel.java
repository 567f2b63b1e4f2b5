/*
 * Holds a snapshot of a folder's notes as two parallel arrays: data holds the display strings and
 * _notes holds the CTNotes for the same row. RefreshContents rebuilds both and pads them to at
 * least 35 rows with empty strings and null notes. After each rebuild the sorter, once set, is
 * told to reallocate its indexes. removeElement and update rebuild the arrays and then fire a full
 * table change so the JTable reloads.
 */
package cylara.ui;

import cylara.common.CTFolder;
import cylara.common.CTFolderObject;
import cylara.common.CTNotes;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CTNotesTableModel extends AbstractTableModel
{
  /**
   * Three names make getColumnCount return 3, although each data row has five slots.
   */
  final String[] names = { "Date", "Category", "Topic"};
  Object[][] data;

	CTNotes[] _notes;
	CTAppFolder _folder;
	CTTaskTableSorter _sorter;

	public CTNotesTableModel(CTAppFolder folder)
	{
		_folder = folder;
		_sorter = null;

		data = new Object[0][0];
		_notes = new CTNotes[0];
		// The sorter is still null here, so this first rebuild skips reallocating indexes;
		// setSorter must be called before later rebuilds can update it.
		RefreshContents(_folder);
	}

	public void setSorter(CTTaskTableSorter sorter)
	{
		_sorter = sorter;
	}

 	/**
 	 * Reads the live folder, not the snapshot, so it can disagree with _notes until the next
 	 * refresh.
 	 */
 	public CTFolderObject getObject(int row)
   	{
		return _folder.getNth(row);
	}


  public void RefreshContents(CTFolder folder)
  {
	 if (folder == null)
		 return;

	 int numberOfNotes = folder.getNumberOfObjects();

	 // Keep a minimum number of rows so the notes table
	 // does not shrink too small
	if (numberOfNotes < 35)
		 numberOfNotes = 35;

	data = new Object[numberOfNotes][5];

	_notes = new CTNotes[numberOfNotes];

	int j = 0;

	// Each object is cast to CTNotes, so any other type throws ClassCastException; the first null
	// ends the copy and the remaining rows become padding.
	for (int i = 0; i < folder.getNumberOfObjects(); i++) {
		CTNotes notes = (CTNotes)folder.getNth(i);
		if (notes == null)
			break;
	

		data[j][0] = notes.getDateString();
		data[j][1] = notes.getCategory();
		data[j][2] = notes.getSubject();
		_notes[j++] = notes ;

	
  	}
	for (int k = j; k < numberOfNotes; k++) {
		// Padding cells are empty strings. For an empty folder all 35 rows are padding, so
		// getColumnClass, which reads row 0, still finds a String.
		data[k][0] = new String(""); 
		data[k][1] = new String(""); 
		data[k][2] = new String(""); 
		_notes[k] = null;
	}
	if (_sorter != null)
		_sorter.reallocateIndexes();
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

  public String getColumnName(int column) {
        return names[column];
  }

   public Class getColumnClass(int c)
   {
        return getValueAt(0, c).getClass();
   }
  public boolean isCellEditable(int row, int col)
  {
	//Note that the data/cell address is constant,
	//no matter where the cell appears onscreen.
	if (col == 3)
		return true;
   else
	return false;
  }
 
   public void setValueAt(Object aValue, int row, int column)
    {
        data[row][column] = aValue;
    }
 
  public CTNotes getNotes(int row)
  {
	// Out-of-range rows give null, as do padding rows.
	if (row < 0 || row >= getRowCount())
		return null;

	return _notes[row];
	
  }

  /**
   * There is no bounds check here, so callers must pass a valid model row; -1 throws
   * ArrayIndexOutOfBoundsException.
   */
  public CTNotes removeElement(int row, boolean dontRemove)
  {
  	CTNotes notes = _notes[row];

	// Empty padding rows hold no note
	if (notes == null)
		return null;

	_folder.remove(notes, notes._position, dontRemove);
	RefreshContents(_folder);

	// Fired after the rebuild so the table reads the new row count and values.
	fireTableChanged(new TableModelEvent(this));

	return notes;
   }

   public void update()
   {
		RefreshContents(_folder);
		fireTableChanged(new TableModelEvent(this));
   }

}
