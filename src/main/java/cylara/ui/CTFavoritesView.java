package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTFavorite;
import cylara.common.CTFolderObject;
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
 * This class represents the Favorites view panel.
 */
public class CTFavoritesView extends CTView implements Printable
{
  /**
   * The favorites table.
   */
  CTFavoritesTable     _favoritesTable;

  /**
   * The favorites table model.
   */
  CTFavoritesTableModel      _dataModel;

  /**
   * The table sorter
   */
  CTTaskTableSorter  _sorter;

  /**
   * The favorites folder.
   */
  CTAppFolder        _favoritesFolder;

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
   * Index of the next favorite to print.
   */
  public int             _printIndex = 0;


  /**
   * Constructor
   * @param process The holder of all this data.
   * @param menuBar The Active menuBar for this view.
   */
  public CTFavoritesView(CTProcess process, 
                        CTActiveMenuBar menuBar)
  {
    super(menuBar, "Favorites", "Create a new Favorite", 
          "Print all favorites", 
          "images/bfavorite.gif");

    // The cast needs the favorites folder to be a CTAppFolder, and setUpdate is called below
    // without a null check, so the folder must exist.
    _favoritesFolder = (CTAppFolder)process.getFolderList().getFavoriteFolder();
    _dataModel = new CTFavoritesTableModel(_favoritesFolder);

    _sorter = new CTTaskTableSorter(_dataModel, 1, false);
    _dataModel.setSorter(_sorter);

    _favoritesTable = new CTFavoritesTable(this, 
                                           _favoritesFolder,
                                           CTProcess._process,
                                           _sorter, _dataModel);

    TableColumn column = _favoritesTable.getColumn("Name");
    column.setPreferredWidth(200);

    column = _favoritesTable.getColumn("Category");
    column.setPreferredWidth(50);

    column = _favoritesTable.getColumn("URL");
    column.setPreferredWidth(200);

    JScrollPane scrollpane = new JScrollPane(_favoritesTable);
    scrollpane.setPreferredSize(new Dimension(800, 550));

    add("Center", scrollpane);

    _favoritesFolder.setUpdate(this);
  }

  /**
   * Delete the selected object.
   */
  public void deleteObject()
  {
     /* Mark object to be deleted. */
     _favoritesTable.deleteObject();
  }

  /**
   * Check if new data is available. Display the data if so.
   */
  public void checkAndLoadObjects()
  {
    _favoritesFolder.checkAndLoadObjects(false);
  }



  /**
   * Clean up the folder - upon exit.
   */
  public void dispose()
  {
    // Leaving the view writes the folder out; nothing else is released.
    _favoritesFolder.save();
  }

  /**
   * Update the view.
   */
  public void update()
  {
    showFavorites();
  }


  /**
   * Get the currently selected object.
   * @return The selected object
   */
  public CTFolderObject getSelectedObject()
  {
     return _favoritesTable.getSelectedObject();
  }


  /**
   * Show the favorites in the table.
   */
  public void showFavorites()
  {
    _favoritesTable.displayFavorites();
  }



  /**
   * Create a new favorite
   */
  public void newObject()
  {
    new CTViewFavoriteFrame(CTProcess._process, null,
                         _favoritesFolder, this, false, null, new String(""));
  }

  /**
   * Create a new favorite
   */
  public void newObject(String url)
  {
    // The given URL goes to the frame in place of the empty string the other newObject passes.
    new CTViewFavoriteFrame(CTProcess._process, null,
                         _favoritesFolder, this, false, null, url);
  }

  /**
   * Get the number of favorites so far.
   */
  public int numberOfFavorites(Date date)
  {
    // The date is ignored; this is the folder's total count.
    return _favoritesFolder.getNumberOfObjects();
  }


  /* The following methods support printing. */
  /**
   * String to convert the passed in Date to MM/DD/YYYY
   */
  public String printDateToString(Date date) 
  {
    String Mstr, Dstr, Ystr, str;
 
    // getMonth is zero-based and getYear counts from 1900, so both are corrected; single digits
    // get a leading zero.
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

    // The result is exactly maxLen characters: "abc" with 5 becomes "abc  ", longer text is cut,
    // and a negative maxLen makes substring throw.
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


    // Later coordinates are measured from the printable corner, with ph as the usable height.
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
    // The metrics come before setRenderingHints, which then replaces every hint with these two.
    charHeight = fm.getHeight();
    // The width of 'C' is the column unit for the x offsets; Arial is proportional, so alignment
    // is approximate.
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
    // The body runs once for non-empty text and never for an empty string, so y moves down at most
    // one charHeight per call.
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
   * Print the favorites, starting at the current print index.
   */
  private int printObject(Graphics2D g, int currentPage, int pageHeight, 
                          int charHeight, int pageWidth, int charWidth)
  {
    int y = 0, yp = charHeight;
    int yh = charHeight;
    int currentPHeight;
    int pitop, pibot;
    boolean modified;
    CTFavorite      favorite;
    int i, charsPerRow;

    /* Compute the page boundaries */
    pitop = (pageHeight - yh - charHeight)*currentPage;
    pibot = (pageHeight - yh - charHeight)*(currentPage+1);

    charsPerRow = pageWidth / charWidth;

    modified = false;

    /* If this is the first page - reset index */
    if(currentPage == 0)
      _printIndex = 0;

    // Print requests may repeat a page index, and _printIndex is left just past the last favorite
    // drawn, so this page's start comes from pageStartIndex with the page number.
    _printIndex = pageStartIndex(currentPage, _printIndex);

    /* Print out the header */
    g.setColor(Color.blue);
    g.fill3DRect (charWidth, y + 2, 400, charHeight, false);
    // After the header, y is one line down; the loop draws while y + charHeight stays within
    // pageHeight, so with pageHeight 720 and charHeight 10 a page holds 71 favorites.
    y = printString(g, "Favorites ", charWidth, y, charHeight, charsPerRow,
                    Color.black, Color.white, _headerFont);

    /* Print out the favorites */
    for(i = _printIndex;
        i < _favoritesFolder.getNumberOfObjects();
        i++)
    {
      /* Stop when the next line would run past the bottom of the page */
      if(y + charHeight > pageHeight)
        break;

      favorite = (CTFavorite)_favoritesFolder.getNth(i);

      // A null entry takes no line, and _printIndex moves only past a favorite that was drawn.
      if(favorite == null)
        continue;

      modified = true;

      // The 38-character name plus a space fills columns 1 to 39, so the category starts at 40,
      // and its 9 characters plus a space bring the URL to 50.
      currentPHeight = y;

      /* Print out the facts on this favorite */
      y = printString(g, printFormatString(favorite.getName(), 38)+" ", 
                        charWidth, currentPHeight, charHeight, 
                      charsPerRow, Color.white, Color.black, _plainFont);


      /* Print out the category */
      y = printString(g, printFormatString(favorite.getCategory(), 9)+" ",
                      charWidth*40, currentPHeight, charHeight,
                      charsPerRow, Color.white, Color.black, _plainFont);

      /* Print out the URL */
      y = printString(g, printFormatString(favorite.getURL(), 100)+" ", 
                      charWidth*50, currentPHeight, charHeight, 
                      charsPerRow, Color.white, Color.black, _plainFont);

      _printIndex = i + 1;  //Next time through start on next line
    }

    if(modified)
      return Printable.PAGE_EXISTS;
    else
      return Printable.NO_SUCH_PAGE;

  }

}
