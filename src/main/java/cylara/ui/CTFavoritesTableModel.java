package cylara.ui;

import cylara.common.CTFavorite;
import cylara.common.CTFolder;
import cylara.common.CTFolderObject;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This class represents the Default Table Model for
 * Favorites.
 */
public class CTFavoritesTableModel extends AbstractTableModel 
{
  final String[] names = {"Name", "Category", "URL"};
  Object[][]    data;

  CTFavorite    _favorites[];

  /**
   * The favorites folder.
   */
  CTFolder          _folder;

  /**
   * The Table sorter - so we can reset the table
   * indexes on updates.
   */
  CTTaskTableSorter    _sorter;

  /**
   * _numberOfFavorites - the number of favorites in the folder.
   */
  int                _numberOfFavorites = 0;

  /**
   * Constructor
   */
  public CTFavoritesTableModel(CTFolder folder)
  {
    super();

    _folder = folder;
    // The sorter is attached after construction, so the first RefreshContents runs without
    // reallocating its indexes.
    _sorter = null;

    /* Assign the default data. */
    data = new Object[0][0];
    _favorites = new CTFavorite[0];

    RefreshContents(_folder);
  }

  /**
   * Set the table sorter
   */
  public void setSorter(CTTaskTableSorter sorter) 
  {
     _sorter = sorter;
  }

  /**
   * Get an object whose index is the passed in index.
   * @param index Object index
   * @return CTFolderObject The Folder object.
   */
  public CTFolderObject getObject(int index)
  {
    return (_folder.getNth(index));
  }

  /**
   * Update the table contents.
   */
  public void RefreshContents(CTFolder folder)
  {
     // With no folder the previous rows stay and no change event is sent.
     if(folder == null)
       return;

     CTFavorite favorite;
     int i, nObjects;

     /* Compute the number of rows in this folder and allocate
      * space for that many rows.
      */
    _numberOfFavorites =  folder.getNumberOfObjects();

    nObjects =  folder.getNumberOfObjects();

    // At least 35 rows are always shown: 3 favorites give 35 rows, 32 of them blank with "" cells
    // and null favorites, while 50 favorites give 50 rows.
    if(nObjects < 35)
      nObjects = 35;

    /* Allocate the row data */
    data = new Object[nObjects][5];

    /* Load up the favorites */
    _favorites = new CTFavorite[nObjects];

    /* Load up the contents of the rows */
    for(i = 0, nObjects = 0; i < folder.getNumberOfObjects(); i++)
    {
      favorite = (CTFavorite)folder.getNth(i);
      // Loading stops at the first null entry and later entries become blank rows, which keeps
      // model row i equal to folder entry i.
      if(favorite == null)
        break;

      data[nObjects][0] = favorite.getName();
      data[nObjects][1] = favorite.getCategory();
      data[nObjects][2] = favorite.getURL();

      /* Save this */
      _favorites[nObjects++] = favorite;
    }

    /* Clear out the rows after that */
    for(i = nObjects; i < data.length; i++)
    {
      data[i][0] = new String("");
      data[i][1] = new String("");
      data[i][2] = new String("");

      _favorites[i] = null;
    }


    /* Reallocate the indexes */
    if(_sorter != null)
      _sorter.reallocateIndexes();

    /* Send the notification */
    fireTableChanged(new TableModelEvent(this));
  }

  public int getColumnCount() { 
    return names.length; 
  }

  public int getRowCount() { 
    return data.length;
  }

  public Object getValueAt(int row, int col) {
      return data[row][col];
  }

  public String getColumnName(int column) {
      return names[column];
  }

  public Class getColumnClass(int c) {
      // Reads row 0, which exists after any load because of the 35-row minimum; filler cells are
      // "", so blank rows keep the String class. If the folder was null at construction, there are
      // no rows and this throws.
      return getValueAt(0, c).getClass();
  }

  public boolean isCellEditable(int row, int col) {
      if (col == 4)
        return true;
      else
        return false;
  }

  public void setValueAt(Object aValue, int row, int column) {
      data[row][column] = aValue;

      // Only column 4 pushes the change to the folder; other edits stay in the row data.
      if(column == 4 && _favorites[row] != null)
      {
        /* Tell the object to Update. */
        _folder.updateElement(_favorites[row]);
      }
  }

  /**
   * Return the favorites at index row.
   */
  public CTFavorite getFavorite(int row)
  {
    // Negative, out-of-range and filler rows all give null.
    if((row < 0) || (row >= getRowCount()))
      return null;

    return _favorites[row];
  }


  /**
   * Remove the object from the folder.
   *
   * @param index The row index of the favorite.
   * @param isDelete Passed on to the folder's remove.
   *
   * @return  Returns the removed favorite, or null if the row is empty
   */
  public CTFavorite removeElement(int index, boolean isDelete)
  {
    // index is not range-checked here, so callers must pass a valid model row.
    CTFavorite favorite = _favorites[index];

    /* Empty filler rows have no favorite */
    if(favorite == null)
      return null;

    // The removal uses the favorite's recorded _position; the rows are rebuilt right after, so
    // indexes taken before this call no longer hold.
    _folder.remove(favorite, favorite._position, isDelete);

    /* Refresh the contents */
    RefreshContents(_folder);

    /* return the deleted object */
    return favorite;
  }


  /**
   * Update the Favorites View.
   */
  public void update()
  {
    /* Reload the contents of the favorites folder */
    RefreshContents(_folder);

    /* Send the notification */
    fireTableChanged(new TableModelEvent(this));
  }
}
