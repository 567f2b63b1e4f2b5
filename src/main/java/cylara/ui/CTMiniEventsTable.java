package cylara.ui;

import cylara.common.CTEvent;
import cylara.common.CTView;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;

/**
 * This class represents the Events table (Events view, and the day's events on the Calendar).
 */
public class CTMiniEventsTable extends JTable implements KeyListener
{
  /**
   * The events folder.
   */
  CTAppFolder             _folder;

  /**
   * The view that this table is attached to
   */
  CTView                  _view;

  /**
   * Reference back to the main class.
   */
  CTProcess               _process;

  /**
   * The TableDataModel and the table sorter
   */
  CTMiniEventsTableModel  _dataModel;
  CTTableSorter           _sorter;

  /**
   * true: only the events of one day are shown
   */
  boolean                 _miniTable;

  CTMiniEventsTable       _table;

  /**
   * Constructor
   */
  public CTMiniEventsTable(CTView view, CTAppFolder folder, CTProcess process,
                           CTTableSorter sorter, CTMiniEventsTableModel dataModel,
                           boolean miniTable)
  {
    super(sorter);
    _folder = folder;
    _process = process;
    _dataModel = dataModel;
    _view = view;
    _sorter = sorter;
    _miniTable = miniTable;
    _table = this;

    setGridColor(Color.lightGray);
    sorter.addMouseListenerToHeaderInTable(this);

    /* Listen for key events. */
    addKeyListener(this);

    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent ev)
      {
        // the calendar's Delete acts on the last clicked table
        if(_view instanceof CTCalendarView)
          ((CTCalendarView)_view).selectATable(_table);

        if(ev.getClickCount() == 2)
          showObject();
      }
    }
    );
  }

  /**
   * Display the events (of the given date for the mini table).
   */
  public void displayEvents(Date date)
  {
    _dataModel.displayObjects(_folder, date, _miniTable);
  }

  /**
   * Open the selected event, or a new one on an empty row.
   */
  public void showObject()
  {
    int n = getSelectedRow();
    if(n < 0)  return;

    n = _sorter.getIndex(n);

    CTEvent event = _dataModel.getEvent(n);

    if(_process == null)
      return;

    if(event == null)
      new CTViewEventFrame(_process, null, _folder, new Date(), _view, false, null, false);
    else
      new CTViewEventFrame(_process, event, _folder, event.getTime(), _view, true, null, false);
  }

  /**
   * Delete the selected event: drop its reminder and move it to the Trash Can.
   */
  public void deleteObject()
  {
    int n = getSelectedRow();
    if(n < 0)  return;

    n = _sorter.getIndex(n);

    CTEvent event = _dataModel.removeElement(n, false);
    if(event == null)
      return;

    CTProcess._process._scheduler.deleteReminder(event);

    if(_process != null)
    {
      CTPanelFolder trashCan = _process.getMailbox().getTrashCan();

      if(trashCan != null)
        trashCan.add(event, false);
    }
  }

  public void keyPressed(KeyEvent e)
  {
    if(e.getKeyCode() == KeyEvent.VK_DELETE)
      deleteObject();
    else if(e.getKeyCode() == KeyEvent.VK_ENTER)
      showObject();
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }
}
