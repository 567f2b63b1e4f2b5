package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTEvent;
import cylara.common.CTView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * This class represents the events view panel.
 */
public class CTEventsView extends CTView implements Printable 
{
  /**
   * The events table.
   */
  CTMiniEventsTable    _eventTable;

  /**
   * The events table model.
   */
  CTMiniEventsTableModel     _dataModel;

  /**
   * The table sorter
   */
  CTTableSorter       _sorter;

  /**
   * The calendar view class
   */
  CTCalendarView      _calendarView;

  /**
   * A basic renderer
   */
  CTEventsTableCellRenderer     _renderer;

  /**
   * Plain font
   */
  public Font            _plainFont;

  /**
   * Header font
   */
  public Font            _headerFont;

  int                    _index;

  /**
   * Index of the next event to print.
   */
  public int             _printIndex = 0;


  /**
   * Constructor
   * @param process The holder of all this data.
   * @param menuBar The Active menuBar for this view.
   * @param calendarView The calendar view class
   */
  public CTEventsView(CTProcess process, CTActiveMenuBar menuBar, 
                      CTCalendarView calendarView)
  {
    super(menuBar, "Events", "Create a new Event", 
          "Print all events", 
          "images/bevent.gif");

    _dataModel = new CTMiniEventsTableModel(calendarView._eventFolder, 
                                            new Date(), false);

    _sorter = new CTTableSorter(_dataModel, 2, false);
    _dataModel.setSorter(_sorter);

    _eventTable = new CTMiniEventsTable(this, 
                                    calendarView._eventFolder,
                                    CTProcess._process,
                                    _sorter, _dataModel, false);

    _renderer = new CTEventsTableCellRenderer();

    TableColumn column;
    // JTable.getColumn throws IllegalArgumentException when no column has this identifier, so
    // these header names must match the model's column names exactly.
    column = _eventTable.getColumn("Date");
    column.setPreferredWidth(20);
    column.setCellRenderer(_renderer);

    column = _eventTable.getColumn("Category");
    column.setPreferredWidth(80);
    column.setCellRenderer(_renderer);

    column = _eventTable.getColumn("Event Description");
    column.setPreferredWidth(300);
    column.setCellRenderer(_renderer);

    JScrollPane scrollpane = new JScrollPane(_eventTable);
    scrollpane.setPreferredSize(new Dimension(800, 550));

    add("Center", scrollpane);

    // Registration is skipped when there is no folder, but queueReminders, getNumberOfEvents,
    // checkAndLoadObjects and printing use the folder without a check, so those need a non-null
    // folder.
    if(calendarView._eventFolder != null)
       calendarView._eventFolder.setUpdate(this);

    _calendarView = calendarView;
  }


  /**
   * Delete selected object from the Events view.
   */
  public void deleteObject()
  {
     _eventTable.deleteObject();
  }



  /**
   * Update the view.
   */
  public void update()
  {
    _eventTable.displayEvents(new Date());
  }


  /**
   * Outstanding timed events must be queued for notification
   */
  public void queueReminders()
  {
    int i, count;
    CTEvent       event;

    count = _calendarView._eventFolder.getNumberOfObjects();
    for(i=0; i<count; i++)
    {
       // Every entry is cast and dereferenced, so the folder must hold only non-null CTEvent
       // objects here; printObject, by contrast, skips nulls.
       event = (CTEvent)_calendarView._eventFolder.getNth(i);
       // Only reminders not yet notified are queued. Each call queues every such event again, so
       // any repeats are left to the scheduler.
       if(event.isReminder() && !event.isNotified())
         CTProcess._process._scheduler.queueObject(event,
                                                   event.getTime(),
                                                   event.getReminderInterval(),
                                                   4,
                                                   0,
                                                   event.getSubject(),
                                                   event._reminderNotifyTime);
    }
  }


  /**
   * Check if new data is available. Display the data if so.
   */
  public void checkAndLoadObjects()
  {
    _calendarView._eventFolder.checkAndLoadObjects(false);
  }




  /**
   * Get the number of events for a given date.
   * @param date The selected date.
   * @return int The number of events for the passed in date
   */
  public int getNumberOfEvents(Date date)
  {
    int i, count;
    CTEvent       event;

    count = _calendarView._eventFolder.getNumberOfObjects();
    int eventCount = 0;
    for(i=0; i<count; i++)
    {
       event = (CTEvent)_calendarView._eventFolder.getNth(i);
       // The Date getters use the default time zone, so two times count as the same day when they
       // share local year, month and day; the time of day is ignored.
       if((date.getYear() == event.getTime().getYear()) &&
          (date.getMonth() == event.getTime().getMonth()) &&
          (date.getDate() == event.getTime().getDate()))
         eventCount++;
    }

    return eventCount;
  }


  /**
   * Create a new Event.
   */
  public void newObject()
  {
    // A null event with today's date opens the frame for a new event.
    new CTViewEventFrame(CTProcess._process, null, 
                         _calendarView._eventFolder, new Date(), this, false, 
			 null, false);
  }

  /**
   * Show the selected object
   * @param event The CTEvent object to be displayed
   * @param occurenceDateID The occurenceDateID of the object.
   */
  public void showObject(CTEvent event, String occurenceDateID)
  {
    new CTViewEventFrame(CTProcess._process, event, 
                         _calendarView._eventFolder, new Date(), this, true,
			 occurenceDateID, false);
  }


  /* The following methods support printing. */
  /**
   * String to convert the passed in Date to MM/DD/YYYY
   */
  public String printDateToString(Date date) 
  {
    String Mstr, Dstr, Ystr, str;
 
    // getMonth is zero-based and getYear counts from 1900, so both are corrected; a single digit
    // gets a leading zero, so month index 8 and day 3 give "09/03".
    Mstr = Integer.toString(date.getMonth() + 1);
    if (Mstr.length() < 2)
      Mstr = "0" + Mstr;
    Dstr = Integer.toString(date.getDate());
    if (Dstr.length() < 2)
      Dstr = "0" + Dstr;
    Ystr = Integer.toString(date.getYear() + 1900);
    str = Mstr + "/" + Dstr + "/" + Ystr;
 
    return str;
  }


  /**
   * Format a string by appending spaces or cutting off the end.
   */
  public String printFormatString(String str, int maxLen)
  {
    int i, len;
    String tmpStr;

    // The result is exactly maxLen characters: longer input is cut and shorter input padded, so
    // "abc" with 5 becomes "abc  ". A negative maxLen makes substring throw.
    if(str.length() > maxLen)
    {
      tmpStr = str.substring(0, maxLen);
      return tmpStr;
    }

    /* Get the number of spaces needed to reach maxLen */
    len = maxLen - str.length();
    byte tab[] = new byte[len];

    for(i=0; i<len; i++)
      tab[i] = ' ';

    tmpStr = new String(tab);
    str = new String(str + tmpStr);
    return str;
  }



  /**
   * Does the printing.
   */
  public int print(Graphics grx, PageFormat pf, int pi)
  {
    int               charWidth, charHeight;
    Graphics2D        g;
    FontMetrics       fm;
    RenderingHints    hints;

    g = (Graphics2D)grx;
    _plainFont = new Font("Arial", Font.PLAIN, 8);
    _headerFont = new Font("Arial", Font.BOLD, 10);

    /* Get the page dimensions */
    int ph, pw, phAll;    

    ph = (int)pf.getImageableHeight();
    pw = (int)pf.getImageableWidth();
    phAll = (int)pf.getHeight();


    // Moves the origin to the printable corner, so later coordinates start at the imageable area
    // and ph bounds the usable height.
    g.translate(pf.getImageableX(),pf.getImageableY());

    /* Set the plainFont */
    g.setFont(_plainFont);
    g.setColor(Color.black);

    /* Get the printer friendly rendering hints */
    hints = new RenderingHints(
                           RenderingHints.KEY_TEXT_ANTIALIASING,
                           RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    hints.put(RenderingHints.KEY_FRACTIONALMETRICS, 
              RenderingHints.VALUE_FRACTIONALMETRICS_ON);

    /* Get the char height and width */
    fm = g.getFontMetrics(_plainFont);
    // The metrics are read before setRenderingHints runs, so they reflect the graphics' earlier
    // hints; setRenderingHints then replaces all hints with these two.
    charHeight = fm.getHeight();
    // The width of 'C' is the column unit for every x offset below; Arial is proportional, so
    // columns line up only roughly.
    charWidth = fm.charWidth('C');

    /* Reset the rendering hints */
    g.setRenderingHints(hints);

    return(printObject(g, pi, ph, charHeight, pw, charWidth));
  }



  /**
   * Print string routine.
   */
  private int printString(Graphics2D g, String str, int xx, int y, 
                          int charHeight, int charsPerRow, 
                          Color bgColor, Color fgColor, Font font)
  {
    // strPtr jumps straight to the full length, so the body runs once for non-empty text, moving y
    // down one charHeight, and never for an empty string, leaving y unchanged. y is used as the
    // text baseline.
    int strPtr;
    String holdStr;

    /* Check if this string needs to be printed */
    for(strPtr = 0; strPtr < str.length();)
    {
      holdStr = str;

      strPtr+= holdStr.length();

      y+= charHeight;
      g.setFont(font);
      g.setColor(fgColor);
      g.setBackground(bgColor);
      g.drawString(holdStr, xx, y);
    }

    return y;
  }

  private int _headerHeight = 0;


  /**
   * Print the events, starting at the current print index.
   */
  private int printObject(Graphics2D g, int currentPage, int pageHeight, 
                          int charHeight, int pageWidth, int charWidth)
  {
    int y = 0, yp = 0;
    int yh = charHeight;
    int currentPHeight;
    int pitop, pibot;
    boolean modified;
    CTEvent       event;
    int i, charsPerRow;
    String tmpStr;

    /* Compute the page boundaries */
    pitop = (pageHeight - yh - charHeight)*currentPage;
    // Each page takes a band of pageHeight minus two lines, measured in yp, which adds one
    // charHeight per non-null event from index 0. With pageHeight 720 and charHeight 10 the band
    // is 700, so page 1 holds events 70 to 139, and the header plus 70 lines end at 710.
    pibot = (pageHeight - yh - charHeight)*(currentPage+1);

    charsPerRow = pageWidth / charWidth;

    modified = false;

    /* If this is the first page - reset index */
    if(currentPage == 0)
      _printIndex = 0;

    /* Print out the header */
    g.setColor(Color.green);
    // The green bar sits behind the first line, where the white header text is drawn.
    g.fill3DRect (charWidth, y + 2, 400, charHeight, false);
    y = printString(g, "Events ", charWidth, y, charHeight, 
                    charsPerRow, Color.black, Color.white, _headerFont);

    /* Print out the events */
    for(i = 0;
        i < _calendarView._eventFolder.getNumberOfObjects();
        i++)
    {
      event = (CTEvent)_calendarView._eventFolder.getNth(i);

      // Null entries are skipped before yp moves, so they take no line on any page.
      if(event == null)
        continue;

      /* Only events within this page's bounds are printed */
      if(yp >= pibot)
        break;
      // Every page rescans from the first event and passes over those in earlier bands, so what a
      // page shows depends only on currentPage.
      if(yp < pitop)
      {
        yp += charHeight;
        continue;
      }
      yp += charHeight;

      modified = true;

      // All three columns start from the same y, so they share one baseline and y ends one line
      // lower.
      currentPHeight = y;

      /* Print out the facts on each event */
      y = printString(g, printDateToString(event.getTime()), 
                      charWidth, currentPHeight, charHeight, 
                      charsPerRow, Color.white, Color.black, _plainFont);


      /* Print out the category */
      if(event.getCategory().length() > 25)
       tmpStr = event.getCategory().substring(0, 25);
      else
       tmpStr = event.getCategory();

      y = printString(g, tmpStr + " ", 
                      charWidth*10, currentPHeight, charHeight,
                      charsPerRow, Color.white, Color.black, _plainFont);

      /* Print out the description */
      y = printString(g, printFormatString(event.getSubject(), 100)+" ", 
                      charWidth*25, currentPHeight, charHeight, 
                      charsPerRow, Color.white, Color.black, _plainFont);

      _printIndex = i + 1;  //Index of the next event to print
    }

    // A band with no events returns NO_SUCH_PAGE, which ends the job; an empty folder prints no
    // page.
    if(modified)
      return Printable.PAGE_EXISTS;
    else
      return Printable.NO_SUCH_PAGE;

  }

}
