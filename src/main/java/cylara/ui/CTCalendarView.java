/*
 * Shows one day as a Swing panel, with a shared month calendar, an event list and a task list down
 * the left and a grid of 96 quarter-hour rows in the centre. The grid is driven by the _data
 * array: showAppointments refills its subject and colour columns from the appointment folder and
 * pushes them into the table model, _appointments records which appointment starts at each row,
 * and getHour and getMinute turn a row back into a time. update(Date, String) is the entry point
 * when the chosen day changes. It stores _selectedDate and then refreshes the grid, the events and
 * the tasks, and later redraws, deletion and printing all read that stored day. selectATable keeps
 * only one of the three tables selected, deleteObject acts on that table, and printing walks the
 * same _data rows one page at a time.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTAppointment;
import cylara.common.CTEvent;
import cylara.common.CTFolderObject;
import cylara.common.CTView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/** CTCalendarView contains the mini calendar, the event list, the task list and the day's appointment table.
 */

public class CTCalendarView extends CTView implements Printable
   {
    /**
     * The month calendar held by CTProcess._process, reused rather than created here; the second
     * constructor points it at this view with setView, and the event and task refreshes read the
     * chosen day from its selectedDate.
     */
    public CTCalendar       _calPanel;
    /**
     * Holds the table last passed to selectATable. deleteObject compares against it by identity
     * and does nothing while it matches none of the three tables, which includes the time before
     * any selection.
     */
    public JTable _selectedTable;
    /**
     * Day grid of 96 quarter-hour rows; the constructor joins its first-column cells into one
     * block per hour.
     */
    CTMultiSpanCellTable _table;
    /**
     * Model behind _table. Its cell attribute object serves both for the hour spans (cast to
     * CTCellSpan) and for the per-cell colours (cast to CTDefaultCellAttribute).
     */
    CTAttributiveCellTableModel _ml;
    CTAppFolder  _appointmentFolder;
    CTAppFolder  _scheduleFolder;
    CTAppFolder  _holidayFolder;
    /**
     * Parallel to the rows of _data. An entry is non-null only at the row where a shown
     * appointment starts, so rows that are merely highlighted map to null. showAppointments
     * rebuilds it on each call.
     */
    CTAppointment[] _appointments;
    CTTableSorter _sorter;
    /**
     * Identifiers looked up with getColumn in the constructor and in update(Date, String), so
     * renaming one means changing those lookups too.
     */
    Object[] columnNames = {"hour", "min", "Appointment"};
    /**
     * One row per quarter hour, so row = hour * 4 + quarter; for example 9:30 is 9 * 4 + 2 = row
     * 38. The columns are hour label, minute or AM/PM label, subject, background colour and
     * foreground colour. Only the first row of each hour carries labels, which getHour relies on.
     * Only the first three columns are handed to the table model.
     */
    Object[][] _data =
    {
      {"12","AM","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"1","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"2","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"3","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"4","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"5","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"6","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"7","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"8","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"9","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"10","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"11","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"12","PM","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"1","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"2","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"3","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"4","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"5","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"6","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"7","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"8","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"9","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"10","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},

      {"11","00","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black},
      {"","","", Color.white, Color.black}
    };

CTAppFolder _eventFolder;
CTMiniEventsTable _eventTable;
CTMiniEventsTableModel _dataModel;

CTAppFolder _taskFolder;
CTTaskTable _taskTable;
CTMiniTaskTableModel _dataTaskModel;
CTTableSorter _taskSorter;
String[] _taskColumnNames = {"Activity", "Ok"};
Object[][] _taskData = new Object[0][0];
JScrollPane _scroll;
/**
 * Day currently displayed. update(Date, String) sets it, and updateAppointmentPanel and printing
 * read it, so it has to be set before either of those runs.
 */
Date _selectedDate;

/**
 * Both fonts are recreated on every call to print.
 */
public Font       _plainFont;
public Font       _headerFont;
int _index;

    /**
     * Runs only the CTView setup: no folder, model or table is created, so those fields stay null.
     * refreshTable, displayEvents and displayTasks test for null tables before using them.
     */
    public CTCalendarView(
                  CTActiveMenuBar activeMenuBar, 
                  String name, 
                  String newButtonMessage, 
                  String printButtonMessage,
                  String iconImage)
     {
         super(activeMenuBar, name, newButtonMessage, printButtonMessage, iconImage);
     }


    // Builds the mini calendar, the event and task lists and the day's appointment table
    public CTCalendarView(CTProcess process, CTActiveMenuBar activeMenuBar)
    {
        super(activeMenuBar, "Calendar", "Create a new Appointment", "Print the selected day's Appointments", "images/bcalendar.gif");

      setLayout(new BorderLayout());

      // The appointment and task folders receive this view through setUpdate. The appointment
      // folder is loaded here, while the event folder is loaded only by checkAndLoadObjects.
      _appointmentFolder = (CTAppFolder) process.getFolderList().getAppointmentFolder();
      _appointmentFolder.setUpdate(this);
      _appointmentFolder.checkAndLoadObjects(false);
      _eventFolder = (CTAppFolder) process.getFolderList().getEventFolder();
      _scheduleFolder = (CTAppFolder) process.getFolderList().getScheduleFolder();
      _taskFolder = (CTAppFolder) process.getFolderList().getTaskFolder();
      _taskFolder.setUpdate(this);

      _calPanel =  CTProcess._process._calPanel;
      _calPanel.setView(this);

      JScrollPane calendarSP = new JScrollPane();
      calendarSP.setPreferredSize(new Dimension(200, 170));
      calendarSP.add(_calPanel);

      JPanel eventSP = new JPanel();
      // The event model starts from the calendar's current day. The model and the sorter hold
      // references to each other, and the event table is built over the sorter.
      _dataModel = new CTMiniEventsTableModel(_eventFolder, _calPanel.selectedDate(), true);
      _sorter = new CTTableSorter(_dataModel, 2, true);
      _dataModel.setSorter(_sorter);
      _eventTable = new CTMiniEventsTable(this, _eventFolder, CTProcess._process, _sorter, _dataModel, true);
      JScrollPane scrollpane = new JScrollPane(_eventTable);
      scrollpane.setPreferredSize(new Dimension(200, 165));
      eventSP.add(scrollpane);

      JPanel taskSP = new JPanel();
      // Eight blank task rows of four values: text, an unchecked flag, then a white background and
      // a black foreground. Only the first two values have column names; the colours ride along as
      // extra row data.
      _taskData = new Object [8][4];
      for(int index = 0; index < 8; index++)
      {
         _taskData[index][0] = "";
         _taskData[index][1] = new Boolean(false);
         _taskData[index][2] = Color.white;
         _taskData[index][3] = Color.black;
      }
      _dataTaskModel = new CTMiniTaskTableModel(_taskData, _taskColumnNames);
      _taskTable = new CTTaskTable(_dataTaskModel, _taskFolder, this);

      TableColumn column = _taskTable.getColumn("Activity");
      column.setPreferredWidth(100);

      column = _taskTable.getColumn("Ok");
      column.setPreferredWidth(10);
      _taskTable.setDefaultRenderer(Object.class, new CTAttributiveCellRenderer());
      _taskTable.setRowHeight(20);
      _taskTable.revalidate();
      _taskTable.repaint();
      
      CTDefaultCellAttribute cellAtt = (CTDefaultCellAttribute)_dataTaskModel.getCellAttribute();
      Vector dataVector = new Vector(1);
      for(int index = 0; index < 8; index++)
      {
         Vector rowvector = new Vector(1);
         rowvector.addElement(_data[index][0]);
         rowvector.addElement(_data[index][1]);
         dataVector.addElement(rowvector);
         cellAtt.setForeground((Color)_data[index][3], index, 0);      
         cellAtt.setBackground((Color)_data[index][4], index, 0);      
      }

      scrollpane = new JScrollPane(_taskTable);
      scrollpane = new JScrollPane(_taskTable);
      scrollpane.setPreferredSize(new Dimension(200, 165));
      taskSP.add(scrollpane);

      // Border of 2 pixels of space, a lowered bevel, then 2 more pixels; c is reused for rp
      // below.
      JPanel lp = new JPanel();
      EmptyBorder a = new EmptyBorder(2, 2, 2, 2);
      BevelBorder b = new BevelBorder(BevelBorder.LOWERED);
      CompoundBorder c = new CompoundBorder(a,b);
      lp.setBorder(new CompoundBorder(c,a));

      lp.setLayout(new BorderLayout());
      // The left column stacks the calendar, the event list and the task list, and the day grid
      // fills the centre.
      lp.add("North", _calPanel);
      lp.add("Center", eventSP);
      lp.add("South", taskSP);
      add("West", lp);

      // adding appointment panel
      _ml = new CTAttributiveCellTableModel(_data, columnNames);

      CTCellSpan cellAtt1 = (CTCellSpan)_ml.getCellAttribute();
      _table = new CTMultiSpanCellTable(_ml, process, this);
      column = _table.getColumn(columnNames[2]);
      column.setPreferredWidth(200);

      column = _table.getColumn("hour");
      column.setPreferredWidth(10);

      column = _table.getColumn("min");
      column.setPreferredWidth(10);

      _scroll = new JScrollPane(_table);
      add("Center", _scroll);

      JPanel rp = new JPanel();
      rp.setBorder(new CompoundBorder(c,a));
      rp.setLayout(new BorderLayout());
      // span each hour's four quarter-hour rows in the first column
      for( int i=0; i < 96; i+=4 )
      {
         int [] cols = { 0 };
         // For example, i = 48 joins rows 48 to 51, the block labelled 12 PM.
         int [] rows = { i, i+3 };
         cellAtt1.combine(rows, cols);
      }
      // Same renderer as the task table, so the colours that showAppointments writes into the
      // column 2 attributes are drawn.
      _table.setDefaultRenderer(Object.class, new CTAttributiveCellRenderer());
      _table.setRowHeight(20);
      _table.revalidate();
      _table.repaint();

      // Fills all three lists for the calendar's current day. This goes through update, which also
      // rebuilds the three grid columns.
      update(_calPanel.selectedDate(), selectedDateString(_calPanel.selectedDate()));

   }

/** selectATable is called to synchronize the external selections with this internal concept
*/

public void selectATable(JTable jtable)
{
   // Clears the other two tables so deleteObject sees one unambiguous selection; a table that is
   // none of the three leaves _selectedTable unchanged.
   if(jtable == _eventTable)
   {
      _taskTable.clearSelection();
      _table.clearSelection();
      _selectedTable = jtable;
   } else if(jtable == _taskTable)
   {
      _eventTable.clearSelection();
      _table.clearSelection();
      _selectedTable = jtable;
   } else if(jtable == _table)
   {
      _taskTable.clearSelection();
      _eventTable.clearSelection();
      _selectedTable = jtable;
   }
}

/**
 * Maps the Calendar month constants 0 to 11 to English names; any other value gives "Month".
 */
private String getMonth(int month)
{
   String monthstring;
   switch(month)
   {
      case Calendar.JANUARY: monthstring = "January"; break;
      case Calendar.FEBRUARY: monthstring = "February"; break;
      case Calendar.MARCH: monthstring = "March"; break;
      case Calendar.APRIL: monthstring = "April"; break;
      case Calendar.MAY: monthstring = "May"; break;
      case Calendar.JUNE: monthstring = "June"; break;
      case Calendar.JULY: monthstring = "July"; break;
      case Calendar.AUGUST: monthstring = "August"; break;
      case Calendar.SEPTEMBER: monthstring = "September"; break;
      case Calendar.OCTOBER: monthstring = "October"; break;
      case Calendar.NOVEMBER: monthstring = "November"; break;
      case Calendar.DECEMBER: monthstring = "December"; break;
      default: monthstring = "Month"; break;
   }
   return monthstring;
}

public void updateDate(Date selectedDate)
{
   // Formats the day as "day Month year". getYear counts from 1900, hence the + 1900, and getMonth
   // is 0-based like the constants getMonth switches on. Once the lists are refreshed, the mini
   // calendar is sent setTodaysDate.
   update(selectedDate, new StringBuilder().append(selectedDate.getDate()).append(" ").append(getMonth(selectedDate.getMonth())).append(" ").append(selectedDate.getYear() + 1900).toString());
   _calPanel.setTodaysDate();
}

public String selectedDateString(Date sd)
{
   // null gives an empty string; any other date gives the same "day Month year" text that
   // updateDate builds.
   if(sd == null)
      return new String("");
   else
      return new String(new StringBuilder().append(sd.getDate()).append(" ").append(getMonth(sd.getMonth())).append(" ").append(sd.getYear() + 1900).toString());    
}

public void refreshTable()
{
   // Both lists re-read the calendar's selected day rather than _selectedDate. The null checks
   // cover views built with the first constructor.
   if(_eventTable != null)
      _eventTable.displayEvents(_calPanel.selectedDate());
   if(_taskTable != null)
      _taskTable.displayTasks(_taskFolder, _calPanel.selectedDate(), true);
}

public void refreshView(CTFolderObject folderObject)
{
    // Redraws both lists for the calendar's day and, unlike refreshTable, assumes both tables
    // exist.
    _eventTable.displayEvents(_calPanel.selectedDate());
    _taskTable.displayTasks(_taskFolder, _calPanel.selectedDate(), true);
}

// create a new object of this view type
public void newObject()
{
    // End time is now plus 30 minutes. Date.setMinutes carries values past 59 into the next hour,
    // so 10:45 becomes 11:15.
    Date edate = new Date();
    edate.setMinutes(edate.getMinutes() + 30);

    // each view defines this behavior separately
   new CTViewAppointmentFrame(CTProcess._process, null, _appointmentFolder, new Date(), edate, this, null, false, null);
}

public JFrame showObject(CTAppointment objectToShow, String title)
{
   JFrame frame;
   // each view defines this behavior separately
   frame = new CTViewAppointmentFrame(CTProcess._process,
                                objectToShow, 
                                _appointmentFolder,
                                new Date(),
                                new Date(),
                                this, 
                                title,
                                false, null);
   return frame;
}

public void update()
{
   // Refreshes only the task list, which follows the calendar's selected day.
   displayTasks(_selectedDate);
}


public void update(Date selectedDate, String selectedDateStr)
{
   // The three columns are removed and re-added with model indexes 0, 1 and 2 and widths 40, 40
   // and 355, which restores their order and widths. With a null renderer and editor, the table
   // falls back on its per-class default, the attributive renderer set in the constructor.
   TableColumn column = _table.getColumn("hour");
   _table.removeColumn(column);
   TableColumn tColumn = new TableColumn(0, 40, null, null);
   tColumn.setIdentifier(columnNames[0]);
   tColumn.setPreferredWidth(40);

   column = _table.getColumn("min");
   _table.removeColumn(column);
   TableColumn tColumn1 = new TableColumn(1, 40, null, null);
   tColumn1.setIdentifier(columnNames[1]);
   tColumn1.setPreferredWidth(40);

   column = _table.getColumn("Appointment");
   if(column == null)
      return;
   _table.removeColumn(column);
   TableColumn tColumn2 = new TableColumn(2, 355, null, null);
   tColumn2.setPreferredWidth(355);
   tColumn2.setIdentifier("Appointment");
   _table.addColumn(tColumn);
   _table.addColumn(tColumn1);
   _table.addColumn(tColumn2);

   // _selectedDate must be stored first, because updateAppointmentPanel draws the day held in the
   // field.
   _selectedDate = selectedDate;
   updateAppointmentPanel(selectedDate);
   displayEvents(selectedDate);
   displayTasks(selectedDate);
}

public void updateAppointmentPanel(Date selectedDate)
{
   // Reloads the folder, wipes every row's text and colours, then redraws _selectedDate with blue
   // highlights. clearAppointments has to come first because showAppointments writes colours only
   // for the rows it highlights.
   _appointmentFolder.reloadFolder();
   clearAppointments();
   showAppointments(_selectedDate, Color.blue);
}

public void deleteObject()
{
   // Dispatches to the table chosen through selectATable; each table carries out its own delete.
   if(_selectedTable == _eventTable)
   {
      _eventTable.deleteObject();
   }
   else
   if(_selectedTable == _taskTable)
   {
      _taskTable.deleteObject();
   }
   else
   if(_selectedTable == _table)
   {
      _table.deleteObject(_appointmentFolder);
   }
}

public CTAppointment deleteAppointment(int row)
{
   CTAppointment appointment;
   // Rows run from 0 to 95. Only a row where an appointment starts holds one, so continuation rows
   // and empty rows return null without changing anything. Otherwise the reminder is dropped from
   // the scheduler before the appointment leaves the folder, and the grid is redrawn for
   // _selectedDate.
   if(row >= 96) return null;
   appointment = _appointments[row];
   if(appointment == null) return null;
   CTProcess._process._scheduler.deleteReminder(appointment);
   Date date = appointment.getStartTime();
   _appointmentFolder.remove(appointment, appointment._position, true);
   updateAppointmentPanel(date);
   return appointment;
}

public void updateAppointment(CTAppointment appointment)
{
  _appointmentFolder.updateElement(appointment);
}
 
public void updateEvent(CTEvent event)
{
  _eventFolder.updateElement(event);
}

public void queueReminders()
{
   // Walks every appointment in the folder and queues those that have a reminder and are not yet
   // notified. Each is handed to the scheduler with its start time, interval, type, day mask,
   // subject and notify time.
   if(_appointmentFolder == null) return;
   int number = _appointmentFolder.getNumberOfObjects(); 
   for(int index = 0; index < number; index++)
   {
      CTAppointment appointment = (CTAppointment)_appointmentFolder.getNth(index);
      if(appointment.isReminder() && !appointment.isNotified())
      {
         CTProcess._process._scheduler.queueObject(appointment, 
                                                   appointment.getStartTime(),
                                                   appointment.getReminderInterval(),
                                                   appointment._appointmentType,
                                                   appointment._dayMask,
                                                   appointment.getSubject(),
                                                   appointment._reminderNotifyTime);
      }
   }
}


/**
 * Rebuilds the grid for adate, using the current time when adate is null. Each matching
 * appointment writes its subject at its start row and colours every quarter hour it covers with
 * highlight. Only the first getNumberOfObjectsAtStart entries of the folder are examined. Cell
 * attributes of rows left uncoloured are not rewritten, so clearAppointments is expected to run
 * first.
 */
public void showAppointments(Date adate, Color highlight)
{
   int number = _appointmentFolder.getNumberOfObjectsAtStart(); 
   int shr = 0;
   int smn = 0;
   int ehr = 0;
   int emn = 0;
   boolean selected = false;

   CTDefaultCellAttribute cellAtt = (CTDefaultCellAttribute)_ml.getCellAttribute();
   _appointments = new CTAppointment[96];   
   // Resets the subject, both colours and the appointment slot of all 96 rows before any matching.
   for(int index = 0; index < 96; index++)
   {
      _data[index][2] = "";
      _appointments[index] = null;
      _data[index][3] = Color.white;
      _data[index][4] = Color.black;
   }

   GregorianCalendar greg = new GregorianCalendar();

   if(adate == null)
      adate = new Date();

   greg.setTime(adate);
   // Weekday of adate as a Calendar.DAY_OF_WEEK value, tested with isDayOfWeek for weekly
   // appointments.
   int dayofweek = greg.get(Calendar.DAY_OF_WEEK);

   for(int index = 0; index < number; index++)
   {
      CTAppointment appointment = (CTAppointment)_appointmentFolder.getNth(index);
      selected = false;
      if(appointment.isYearly())
      {
         // Yearly: same month and day of month, and the start is not after adate or falls on the
         // same calendar day. The end test always passes for a recurring appointment, because it
         // includes isYearly.
         if(appointment.getStartTime().getMonth() == adate.getMonth() && 
            appointment.getStartTime().getDate() == adate.getDate() &&
            (appointment.getStartTime().getTime() <= adate.getTime() || 
            (appointment.getStartTime().getYear() == adate.getYear() &&
            appointment.getStartTime().getMonth() == adate.getMonth() && 
            appointment.getStartTime().getDate() == adate.getDate()))
            && 
            (appointment.getEndTime().getTime() >= adate.getTime() || 
            (appointment.getEndTime().getYear() == adate.getYear() &&
            appointment.getEndTime().getMonth() == adate.getMonth() && 
            appointment.getEndTime().getDate() == adate.getDate()) || 
            appointment.isYearly() || appointment.isMonthly() || appointment.isWeekly())
            )
            selected = true;
      }
      else
      if(appointment.isWeekly())
      {
         // Weekly: adate's weekday is among the appointment's days and the appointment has started
         // by that day; its end date places no limit.
         if(appointment.isDayOfWeek(dayofweek) && 
            (appointment.getStartTime().getTime() <= adate.getTime() || 
            (appointment.getStartTime().getYear() == adate.getYear() &&
             appointment.getStartTime().getMonth() == adate.getMonth() && 
             appointment.getStartTime().getDate() == adate.getDate()))
             && 
             (appointment.getEndTime().getTime() >= adate.getTime() || 
              (appointment.getEndTime().getYear() == adate.getYear() &&
              appointment.getEndTime().getMonth() == adate.getMonth() && 
              appointment.getEndTime().getDate() == adate.getDate()) || 
              appointment.isYearly() || appointment.isMonthly() || appointment.isWeekly())
           )
            selected = true;
      }
      else
      if(appointment.isMonthly())
      {
         // Monthly: same day of month and already started, so an appointment starting on the 15th
         // shows on every later 15th. In the one-off branch that follows, && binds tighter than
         // ||, so it matches an appointment that strictly spans adate, or one that starts on
         // adate's calendar day and ends at or after adate or on that same day.
         if(appointment.getStartTime().getDate() == adate.getDate() && 
            (appointment.getStartTime().getTime() <= adate.getTime() || 
            (appointment.getStartTime().getYear() == adate.getYear() &&
             appointment.getStartTime().getMonth() == adate.getMonth() && 
             appointment.getStartTime().getDate() == adate.getDate()))
             && 
            (appointment.getEndTime().getTime() >= adate.getTime() || 
            (appointment.getEndTime().getYear() == adate.getYear() &&
             appointment.getEndTime().getMonth() == adate.getMonth() && 
             appointment.getEndTime().getDate() == adate.getDate()) || 
             appointment.isYearly() || appointment.isMonthly() || appointment.isWeekly())
            )
            selected = true;
      }
      else
      if((appointment.getStartTime().getTime() < adate.getTime() && appointment.getEndTime().getTime() > adate.getTime()) ||
         appointment.getStartTime().getYear() == adate.getYear() &&
         appointment.getStartTime().getMonth() == adate.getMonth() && 
         appointment.getStartTime().getDate() == adate.getDate()
         && 
         (appointment.getStartTime().getTime() <= adate.getTime() || 
         (appointment.getStartTime().getYear() == adate.getYear() &&
          appointment.getStartTime().getMonth() == adate.getMonth() && 
          appointment.getStartTime().getDate() == adate.getDate()))
          && 
          (appointment.getEndTime().getTime() >= adate.getTime() || 
          (appointment.getEndTime().getYear() == adate.getYear() &&
           appointment.getEndTime().getMonth() == adate.getMonth() && 
           appointment.getEndTime().getDate() == adate.getDate()) || 
           appointment.isYearly() || appointment.isMonthly() || appointment.isWeekly())
          )
          selected = true;

      if(selected)
      {
         int index2;
         // selected is recomputed here. It is true for recurring appointments and for those
         // starting on adate's day; false means a one-off that began on an earlier day and runs
         // through adate.
         selected = appointment.isYearly() || appointment.isMonthly() || appointment.isWeekly() ||
                    (appointment.getStartTime().getYear() == adate.getYear() &&
                     appointment.getStartTime().getMonth() == adate.getMonth() &&
                     appointment.getStartTime().getDate() == adate.getDate());
         shr = appointment.getStartTime().getHours();
         smn = appointment.getStartTime().getMinutes();

         int d1day = appointment.getStartTime().getDate();
         int d1month = appointment.getStartTime().getMonth();
         int d1year = appointment.getStartTime().getYear();
         int d2day = appointment.getEndTime().getDate();
         int d2month = appointment.getEndTime().getMonth();
         int d2year = appointment.getEndTime().getYear();

         // Unless the start's day of month, month and year are each at least the end's, the block
         // runs to 24:00. For example, a start on the 3rd and an end on the 5th of the same month
         // gives 24:00, while an end on the same day keeps the end's own hours and minutes.
         if(!(appointment.getStartTime().getDate() >= appointment.getEndTime().getDate() &&
              appointment.getStartTime().getMonth() >= appointment.getEndTime().getMonth() &&
              appointment.getStartTime().getYear() >= appointment.getEndTime().getYear() 
              ))
         {
            ehr = 24;
            emn = 0;
         }
         else
         {
            ehr = appointment.getEndTime().getHours();
            emn = appointment.getEndTime().getMinutes();
         }
         if(!selected)
         {
            // A one-off running through adate is drawn from 0:00. It ends at its end time when the
            // end's day of month equals adate's, and otherwise at 24:00.
            if(appointment.getStartTime().getTime() < adate.getTime() && appointment.getEndTime().getTime() > adate.getTime())
            {
               shr = 0;
               smn = 0;
               if(appointment.getEndTime().getDate() == adate.getDate())
               {
                  ehr = appointment.getEndTime().getHours();
                  emn = appointment.getEndTime().getMinutes();
               }
               else
               {
                  ehr = 24;
                  emn = 0;
               }
               selected = true;
            }
         }

         if(selected)
         {
            // The start row is hour * 4, plus 1, 2 or 3 for minutes 15, 30 or 45. Any other minute
            // value stays on the hour's row, so 9:20 maps to row 36 just like 9:00.
            index2 = shr * 4;

            switch(smn)
            {
               case 15: index2++; break;
               case 30: index2+=2; break;
               case 45: index2+=3; break;
            }
            
            _data[index2][2] = appointment.getSubject();
            _appointments[index2] = appointment;

            int hd = (ehr - shr);
            int mn = (emn - smn);
            // turn hours and minutes difference into quarter hours
            // for index of hour marks
            int hd1 = hd * 4;
            // For example, 9:30 to 11:00 gives hd = 2 and mn = -30, so hd1 = 8 - 2 = 6 and rows 38
            // to 43 are coloured. A block from 22:15 to 24:00 gives 8 - 1 = 7 rows, 89 to 95.
            if(mn != 0)
               hd1 += (mn/15);
            for(int index3 = 0; index3 < hd1; index3++)
            {
               _data[index2+index3][3] = highlight;
               _data[index2+index3][4] = Color.white;
            }
         }
      }
   }

   Vector dataVector = new Vector(1);
   for(int index = 0; index < 96; index++)
   {
      Vector rowvector = new Vector(1);
      rowvector.addElement(_data[index][0]);
      rowvector.addElement(_data[index][1]);
      rowvector.addElement(_data[index][2]);
      dataVector.addElement(rowvector);
      // Only rows coloured above get their column 2 attributes written. The check compares
      // references against Color.black and Color.white, the constants stored by the reset.
      if(_data[index][4] != Color.black && _data[index][3] != Color.white)
      {
         cellAtt.setForeground((Color)_data[index][4], index, 2);      
         cellAtt.setBackground((Color)_data[index][3], index, 2);      
      }
   }
   // The model receives only the two label columns and the subject; colours travel through the
   // cell attribute instead.
   _ml.setData(dataVector);
}

public void clearAppointments()
{
   // Sets every row's subject to empty and its column 2 cell to black on white, both in _data and
   // in the model's attributes, then pushes the emptied rows to the model. _appointments keeps its
   // entries until the next showAppointments.
   CTDefaultCellAttribute cellAtt = (CTDefaultCellAttribute)_ml.getCellAttribute();
   for(int index = 0; index < 96; index++)
   {
      _data[index][2] = "";
      _data[index][3] = Color.white;
      _data[index][4] = Color.black;
   }

   Vector dataVector = new Vector(1);
   for(int index = 0; index < 96; index++)
   {
      Vector rowvector = new Vector(1);
      rowvector.addElement(_data[index][0]);
      rowvector.addElement(_data[index][1]);
      rowvector.addElement(_data[index][2]);
      dataVector.addElement(rowvector);
      cellAtt.setForeground((Color)_data[index][4], index, 2);      
      cellAtt.setBackground((Color)_data[index][3], index, 2);      
   }

   _ml.setData(dataVector);
}

public int numberOfAppointments(Date adate)
{
   // The counting rule is looser than showAppointments. Recurring appointments match on month and
   // day, weekday or day of month alone, without any start or end check, and one-offs count only
   // when they start on adate's calendar day, not when they span it. adate must be non-null.
   int number = _appointmentFolder.getNumberOfObjects(); 
   int count = 0;

   GregorianCalendar greg = new GregorianCalendar();

   greg.setTime(adate);
   int dayofweek = greg.get(Calendar.DAY_OF_WEEK);

   for(int index = 0; index < number; index++)
   {
      CTAppointment appointment = (CTAppointment)_appointmentFolder.getNth(index);
      if(
           (appointment.isYearly() && 
            appointment.getStartTime().getMonth() == adate.getMonth() && 
            appointment.getStartTime().getDate() == adate.getDate())
            ||
           (appointment.isWeekly() && appointment.isDayOfWeek(dayofweek))
           ||
           (appointment.isMonthly() && 
            appointment.getStartTime().getDate() == adate.getDate())
           ||
            (
               appointment.getStartTime().getYear() == adate.getYear() &&
               appointment.getStartTime().getMonth() == adate.getMonth() && 
               appointment.getStartTime().getDate() == adate.getDate()
            )
        )
         count++;
   }
   return count;
}

public CTAppointment getAppointment(int index)
{
   // Returns the appointment starting at that row, or null for any other row; index must be
   // between 0 and 95.
   return _appointments[index];
}

public CTAppFolder getFolder() {return _appointmentFolder;}
public CTAppFolder getScheduleFolder() {return _scheduleFolder;}
public CTAppFolder getHolidayFolder() {return _holidayFolder;}
public int getHour(int index)
{
   int index2;
   index2 = index;
   // A row without an hour label moves up to the first row of its hour, (index / 4) * 4, to read
   // the label. Before row 48 a 12 becomes 0; from row 52 on, 12 is added; rows 48 to 51 stay at
   // 12. For example, row 57 reads "2" from row 56 and returns 14, and row 2 reads "12" from row 0
   // and returns 0.
   if(_data[index][0] == "")
      index2 = (index / 4) * 4;
   Integer hr = new Integer((String)_data[index2][0]);
   int hour = hr.intValue();
   if(index < 48)
   {
      if(hour == 12) hour = 0;
   }
   else
   {
      // rows 48 to 51 belong to 12 PM, afternoon hours start at row 52
      if(index >= 52)
         hour += 12;
   }
   return hour;
}

public int getMinute(int index)
{
   int index2;
   index2 = index;
   int minute = 0;
   if(_data[index][0] == "")
      index2 = (index / 4) * 4;
   // The minute comes from the position within the hour alone, index % 4 times 15, so row 38 gives
   // 30.
   int index3 = index % 4;
   switch(index3)
   {
      case 0: minute = 0; break;
      case 1: minute = 15; break;
      case 2: minute = 30; break;
      case 3: minute = 45; break;
   }
   return minute;
}

public void dispose()
{
}

public void displayEvents(Date selectedDate)
{
   // The guard covers views built with the first constructor, which creates no tables.
   if(_eventTable != null)
   {
      _eventTable.displayEvents(selectedDate);
   }
}

public void displayTasks(Date selectedDate)
{
   if(_taskTable != null)
   {
      // The task list follows the calendar's selected day.
      _taskTable.displayTasks(_taskFolder, _calPanel.selectedDate(), true);
   }
}

/** checkAndLoadObjects loads the appointment and event folders, if necessary,
 * and refreshes the event and task tables.
 */
public void checkAndLoadObjects()
{
   _appointmentFolder.checkAndLoadObjects(false);
   if(_eventFolder != null)
   {
      _eventFolder.checkAndLoadObjects(false);
   }
   refreshTable();
};
 
  
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
      {
         // Moves the origin to the page's printable area and takes the line height from the plain
         // font's metrics and the character width from 'C'. It then turns on text antialiasing and
         // fractional metrics and lets printObject draw page pageIndex. A print job may call this
         // more than once for the same page; the output depends only on pageIndex, _data and
         // _selectedDate.
         Graphics2D g2d = (Graphics2D) g;

         _plainFont = new Font("Arial", Font.PLAIN, 8);
         _headerFont = new Font("Arial", Font.BOLD, 10);

         int pageImgHeight = (int)pageFormat.getImageableHeight();
         int pageImgWidth = (int)pageFormat.getImageableWidth();
         int pageHeight = (int)pageFormat.getHeight();
         g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
         g2d.setFont(_plainFont);
         g2d.setColor(Color.black);
         RenderingHints anti = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
         anti.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);            
         FontMetrics fm = g2d.getFontMetrics(_plainFont);
         int charHeight = (int)fm.getHeight();
         int charWidth = (int)fm.charWidth('C');
         g2d.setRenderingHints(anti);

         return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
      }

   private int printString( Graphics2D g, String string, int x, int y, int charHeight, int charsPerLine, Color background, Color foreground, Font font )
         {
            String holdString;

            int index = 0;

            // Moves y down one line and draws the whole string with y as its baseline, then
            // returns the new y. The loop body runs once because index jumps by the full length,
            // and an empty string draws nothing and leaves y unchanged.
            while( index < string.length() )
            {
               holdString = string;

               index += holdString.length();
               y += charHeight;

               g.setFont( font );
               g.setColor( foreground );
               g.setBackground(background);
               g.drawString(holdString, x, y );
            }

            return y;
         }

private int _headerHeight = 0;

   private int printObject( Graphics2D g, int pageIndex, int pageImgHeight, int charHeight, int pageImgWidth, int charWidth )
   {
      int y = 0;
      int yp = charHeight;
      int yh = charHeight;
      int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
      int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);
      int nchars = (int)(pageImgWidth / charWidth);
      // Each page holds its printable height less two line heights, one of them for the heading.
      // For example, a height of 648 with 12-point lines gives (648 - 24) / 12 = 52 rows: page 0
      // prints rows 0 to 51, page 1 rows 52 to 95, and page 2 returns NO_SUCH_PAGE. Math.max keeps
      // at least one row per page.
      int rowsPerPage = Math.max(1, (pageImgHeight - yh - charHeight) / charHeight);
      boolean modified = false;
      if( pageIndex * rowsPerPage < 96 )
      {
            // Every page starts with a magenta bar holding the heading in white bold type, built
            // from _selectedDate, which therefore must be set.
            g.setColor(Color.magenta);
            g.fill3DRect(charWidth, y+2, 400, charHeight, false);
            y = printString( g, "Appointments for " + _selectedDate.toString(), charWidth, y, charHeight, nchars, Color.black, Color.white, _headerFont);
            for(int index = pageIndex * rowsPerPage; index < 96 && index < (pageIndex + 1) * rowsPerPage; index++)
            {
               // Rows coloured blue, as updateAppointmentPanel draws them, print as a blue bar
               // with white labels and subject. Other rows print only their labels in black, and a
               // line is drawn under each row.
               if(_data[index][3] == Color.blue)
               {
                  g.setColor(Color.blue);
                  g.fill3DRect(charWidth, y+2, 400, charHeight, false);
                  y = printString(g,_data[index][0] + " " + _data[index][1] + ": " + _data[index][2], charWidth, y, charHeight, nchars, Color.black, Color.white, _plainFont);
               }
               else
               {
                  y = printString(g,_data[index][0] + " " + _data[index][1] + ": ", charWidth, y, charHeight, nchars, Color.white, Color.black, _plainFont);
               }
               g.drawLine(0, y, 400, y);
            }

         _headerHeight = y;
         modified = true;
      }

      yp += _headerHeight;

      _index = 0;

      // PAGE_EXISTS is returned only when pageIndex still had rows to print.
      if( modified )
      {
         return PAGE_EXISTS;

      }

      return NO_SUCH_PAGE;
   }
}
