package cylara.ui;

import cylara.common.CTEvent;

import java.util.Date;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of the events: all events (Events view) or the events of one day (calendar's mini table).
 */
public class CTMiniEventsTableModel extends AbstractTableModel
{
  final String[] names = {"Date", "Category", "Event Description"};
  Object[][]    data;

  CTEvent       _events[];

  /**
   * The events folder and the shown date.
   */
  CTAppFolder   _folder;
  Date          _date;
  boolean       _miniTable;

  /**
   * The Table sorter - so we can reset the table
   * indexes on updates.
   */
  CTTableSorter _sorter;

  /**
   * Constructor
   */
  public CTMiniEventsTableModel(CTAppFolder folder, Date date, boolean miniTable)
  {
    super();

    _sorter = null;
    data = new Object[0][0];
    _events = new CTEvent[0];

    displayObjects(folder, date, miniTable);
  }

  /**
   * Set the table sorter
   */
  public void setSorter(CTTableSorter sorter)
  {
    _sorter = sorter;
  }

  /**
   * Load the rows: all events, or (miniTable) the events on the given day.
   */
  public void displayObjects(CTAppFolder folder, Date date, boolean miniTable)
  {
    _folder = folder;
    _date = date;
    _miniTable = miniTable;

    if(folder == null)
      return;

    folder.checkAndLoadObjects(false);

    int count = folder.getNumberOfObjects();
    CTEvent[] events = new CTEvent[count];
    int nEvents = 0;

    for(int i = 0; i < count; i++)
    {
      CTEvent event = (CTEvent)folder.getNth(i);
      if(event == null)
        break;

      if(miniTable && date != null &&
         !((date.getYear() == event.getTime().getYear()) &&
           (date.getMonth() == event.getTime().getMonth()) &&
           (date.getDate() == event.getTime().getDate())))
        continue;

      events[nEvents++] = event;
    }

    /* Pad with empty rows */
    int nRows = Math.max(nEvents, miniTable ? 8 : 35);
    data = new Object[nRows][3];
    _events = new CTEvent[nRows];

    for(int i = 0; i < nRows; i++)
    {
      if(i < nEvents)
      {
        data[i][0] = dateToString(events[i].getTime());
        data[i][1] = events[i].getCategory();
        data[i][2] = events[i].getSubject();
        _events[i] = events[i];
      }
      else
      {
        data[i][0] = new String("");
        data[i][1] = new String("");
        data[i][2] = new String("");
        _events[i] = null;
      }
    }

    /* Reallocate the indexes */
    if(_sorter != null)
      _sorter.reallocateIndexes();

    /* Send the notification */
    fireTableChanged(new TableModelEvent(this));
  }

  /**
   * Convert the passed in Date to MM/DD/YYYY
   */
  String dateToString(Date date)
  {
    String month = Integer.toString(date.getMonth() + 1);
    if(month.length() < 2)
      month = "0" + month;
    String day = Integer.toString(date.getDate());
    if(day.length() < 2)
      day = "0" + day;
    return month + "/" + day + "/" + Integer.toString(date.getYear() + 1900);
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
    return String.class;
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  /**
   * Return the event at index row (null on an empty row).
   */
  public CTEvent getEvent(int row)
  {
    if((row < 0) || (row >= getRowCount()))
      return null;

    return _events[row];
  }

  /**
   * Remove the event from the folder.
   * @return the removed event, or null if the row is empty
   */
  public CTEvent removeElement(int row, boolean removeFiles)
  {
    CTEvent event = getEvent(row);

    if(event == null)
      return null;

    _folder.remove(event, event._position, removeFiles);

    /* Refresh the contents */
    displayObjects(_folder, _date, _miniTable);

    return event;
  }

  /**
   * Reload the rows.
   */
  public void update()
  {
    displayObjects(_folder, _date, _miniTable);
  }
}
