/*
 * A Swing panel shows a month calendar on the left and a table of 48 time rows on the right, which
 * are merged into 24 two-row cells. It prints those rows for the selected date. The constructor
 * loads the appointment and schedule folders, builds the calendar and table around the shared
 * `_data` grid, then fills the view for the calendar's current date. New and existing items open
 * in a `CTViewScheduleFrame` bound to `_holidayFolder`. Printing goes from `print`, which sets up
 * the page and fonts, to `printObject`, which draws page 0 line by line through `printString`.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTAppointment;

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
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

public class CTHolidayView extends CTCalendarView implements Printable
{
  //***************************************************************************
  //  Constructor
  //***************************************************************************
  public CTHolidayView (CTProcess process, CTActiveMenuBar activeMenuBar)
  {
    super (activeMenuBar, "Holidays", "Create holidays",
             "Print the selected day's Appointments", "images/bcalendar.gif");
    setLayout (new BorderLayout());

    // The cast expects the folder list to return a `CTAppFolder`; any other folder type throws
    // `ClassCastException` here.
    _appointmentFolder = (CTAppFolder)process.getFolderList().
                                               getAppointmentFolder();
    // Passes this view to the appointment folder through `setUpdate` before its objects are
    // loaded.
    _appointmentFolder.setUpdate(this);
    _appointmentFolder.checkAndLoadObjects(false);
    _scheduleFolder = (CTAppFolder)process.getFolderList().getScheduleFolder();
    _scheduleFolder.checkAndLoadObjects(true);

    _calPanel = new CTCalendar(this);

    JScrollPane calendarSP = new JScrollPane ();
    calendarSP.setPreferredSize (new Dimension(200,170));
    calendarSP.add(_calPanel);

    //--- add the calendar to the panel
    JPanel leftPanel = new JPanel ();
    EmptyBorder eb = new EmptyBorder (2,2,2,2);
    BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
    CompoundBorder cb = new CompoundBorder(eb,bb);
    leftPanel.setBorder(new CompoundBorder(cb,eb));
    leftPanel.setLayout(new BorderLayout ());
    leftPanel.add("North",_calPanel);
    add ("West", leftPanel);

    // The model wraps the same `_data` array that `printObject` reads, so printed rows follow the
    // table's contents.
    _ml = new CTAttributiveCellTableModel(_data,columnNames);
    CTCellSpan cellAtt = (CTCellSpan)_ml.getCellAttribute();

    _table = new CTMultiSpanCellTable (_ml, process, this);

    // `JTable.getColumn` finds columns by header value and throws `IllegalArgumentException` when
    // no column has that identifier, so these names must match `columnNames`.
    TableColumn c = _table.getColumn(columnNames[2]);
    c.setPreferredWidth(200);
    c = _table.getColumn("hour");
    c.setPreferredWidth(10);
    c = _table.getColumn("min");
    c.setPreferredWidth(10);

    _scroll = new JScrollPane (_table);
    add ("Center", _scroll);

    //--- join each pair of rows into one cell
    for (int i=0;i<48;i+=2)
    {
      // `new int[1]` holds `{0}`, so only the first column is merged; for example, `i=0` joins
      // rows 0 and 1 into one cell.
      int[] cols = new int[1];
      int[] rows = {i, i+1};
      cellAtt.combine(rows, cols);
    }

    _table.setDefaultRenderer(Object.class, new CTAttributiveCellRenderer());
    _table.setRowHeight(20);
    _table.revalidate();
    _table.repaint();

    // Fills the view once for the date the calendar starts on.
    update(_calPanel.selectedDate(), selectedDateString(_calPanel.selectedDate()));
  }

  @Override
  public void updateAppointmentPanel(Date selectedTime)
  {
    // The passed time is not used; the panel is only cleared.
    clearAppointments();
  }
  /**
     This method creates a new scheduled item.  It calls the ScheduleFrame
     and displays a new schedule to the user.
  */
  @Override
  public void newObject()
  {
    // A null appointment and two current dates make the frame start a new, empty item.
    new CTViewScheduleFrame (CTProcess._process, null,
                             _holidayFolder, new Date(), new Date(), this,
                             null, false, null);
  }

  @Override
  public JFrame showObject(CTAppointment appointment, String objectType)
  {
    CTViewScheduleFrame appointmentFrame;

    appointmentFrame = new CTViewScheduleFrame (CTProcess._process,
                                                appointment, _holidayFolder,
                                                new Date(), new Date(), this, objectType,
                                                false, null);
    return appointmentFrame;
  }

  /**
    This method is a specific call to the printer to perform a print.
  */
  @Override
  public int print(Graphics g, PageFormat pageFormat, int pageIndex)
  {
    Graphics2D        g2d = (Graphics2D)g;

    _plainFont = new Font("Arial", Font.PLAIN, 8);
    _headerFont = new Font("Arial", Font.BOLD, 10);

    int		   pageImgHeight = (int)pageFormat.getImageableHeight();
    int		   pageImgWidth = (int)pageFormat.getImageableWidth();
    int		   pageHeight = (int)pageFormat.getHeight();

    // Moves the origin to the top-left of the printable area, so all later coordinates are
    // relative to the margins.
    g2d.translate (pageFormat.getImageableX(), pageFormat.getImageableY());
    g2d.setFont(_plainFont);
    g2d.setColor (Color.black);
    //--- Turn text anti-aliasing and fractional metrics on
    RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
      RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    //---End anti-alias
    FontMetrics	   fm = g2d.getFontMetrics(_plainFont);
    int		   charHeight = fm.getHeight();
    int		   charWidth = fm.charWidth('C');
    // The hints take effect only after the font metrics have been read.
    g2d.setRenderingHints (hints);

    return printObject (g2d, pageIndex, pageImgHeight, charHeight,
                        pageImgWidth, charWidth);
  }

  private int printString (Graphics2D g, String string, int charWidth, int y,
                          int charHeight, int numberOfCharacters,
                           Color background, Color foreground, Font font)
  {
    String    holdString;
    int	      index = 0;

    // For a non-empty string the body runs once, because `index` jumps straight to the full
    // length. An empty string draws nothing and returns `y` unchanged.
    while (index < string.length())
    {
      holdString = string;
      index += holdString.length();
      // `y` is advanced before drawing, so the text sits on that baseline and the returned value
      // is the bottom of this line.
      y += charHeight;
      g.setFont (font);
      g.setColor (foreground);
      g.setBackground (background);
      g.drawString (holdString, charWidth, y);
    }
    return (y);
  }

  private int _headerHeight = 0;

  /**
   * Draws the whole printout on page 0, records its height in `_headerHeight`, and reports whether
   * the requested page exists.
   */
  private int printObject (Graphics2D g, int pageIndex, int pageImgHeight,
                           int charHeight, int pageImgWidth, int charWidth)
  {
    int y = 0;
    int yp = charHeight;
    boolean    modified = false;
    int yh = charHeight;
    int pitop = (pageImgHeight-yh-charHeight)*pageIndex;
    int pibot = (pageImgHeight-yh-charHeight)*(pageIndex+1);
    int numberOfCharacters = pageImgWidth/charWidth;

    if (pageIndex == 0)
    {
      //--- print the header
      g.setColor (Color.magenta);
      // The bar starts 2 points below the current `y`, behind the line that `printString` is about
      // to draw.
      g.fill3DRect(charWidth, y+2,400, charHeight,false);
      y = printString (g, "Appointments for "+_selectedDate.toString (), charWidth, y, charHeight,
                       numberOfCharacters, Color.black, Color.white, _headerFont);
      // A row whose column 3 holds `Color.blue` is printed with its text from column 2 in white on
      // a blue bar; other rows print only their column 0 and 1 values.
      for (int index=0;index<48;index++)
      {
        if (_data[index][3] == Color.blue)
        {
          g.setColor (Color.blue);
          g.fill3DRect(charWidth, y+2, 400, charHeight,false);
          y = printString (g, _data[index][0]+" "+_data[index][1]+": "+_data[index][2], charWidth, y,
                        charHeight,numberOfCharacters, Color.black, Color.white, _plainFont);
        }
        else
        {
          y = printString (g,_data[index][0]+" "+_data[index][1]+": ",charWidth, y,
                           charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
        }
        // Rules a separator under each row at its new bottom `y`.
        g.drawLine (0, y, 400, y);
      }
      // With a `charHeight` of 10, the heading ends at `y=10` and the 48 rows end at `y=490`,
      // which becomes `_headerHeight`.
      _headerHeight = y;
      modified = true;
    }
    yp += _headerHeight;

    _index = 0;
    // Only page index 0 reports `PAGE_EXISTS`, so the print job ends after one page.
    if (modified)
      return (Printable.PAGE_EXISTS);
    else
      return (Printable.NO_SUCH_PAGE);
  }
}
