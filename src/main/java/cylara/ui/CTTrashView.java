/*
 * Shows the mailbox trash can in a message folder panel and reuses the view's new button to
 * restore the selected item into a folder the user picks. Restoring adds the object to the chosen
 * folder, removes it from the trash at its recorded position and refreshes the table model.
 * Printing goes through print, which sets fonts and metrics, then printObject, which draws a
 * header and one row per trashed object. printObject carries _printIndex from page to page.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTContact;
import cylara.common.CTFolderObject;
import cylara.common.CTView;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JTable;

public class CTTrashView extends CTView implements Printable {

    /**
     * Holds the table, its data model and the sorter that maps displayed rows back to model rows.
     */
    CTMessageFolderPanel _folderPanel;
    public Font _plainFont, _headerFont;
    int _index;


    public CTTrashView(CTProcess process, CTActiveMenuBar activeMenuBar) {
	  super(activeMenuBar, "Trash", "Restore deleted item", "Print All items in the trash", "images/btrash.gif");

        CTPanelFolder folder = process._mailbox.getTrashCan();
	  _folderPanel = new CTMessageFolderPanel(process, folder, 800, 525, 200, 350, 35);

	  // Create the form
	  add("Center", _folderPanel);

    }


    /**
     * Returns without change when the table or model is absent, nothing is selected, the object is
     * missing or the dialog yields no folder.
     */
    public void newObject() {

        // This new button now means - Restore item
        JTable table = _folderPanel._tableView;
        CTMessageListTableModel dataModel = _folderPanel._dataModel;

	  if (table == null || dataModel == null) {
		return;
	  }

	  int row =	table.getSelectedRow();

	  if (row < 0) {
		// Nothing selected
		return;
	  }

	  // Get the true message folder index from the sorted list and update index
	  row =	_folderPanel._sorter.getIndex(row);
	  CTFolderObject folderObj = dataModel.getObject(row);

	  if (folderObj == null) {
	        return;
	  }

	  // Ask for the folder to restore the item to
	  CTFolderSelectionList foldersDialog =
		new CTFolderSelectionList(200, CTProcess._process
			    .getFolderList()._folderList, "Restore item to folder", folderObj);
	  CTAppFolder newFolder = foldersDialog.getSelectedFolder();

	  // The position is read before the object enters the new folder, and remove uses it to locate
	  // the object in the trash.
	  long position = folderObj._position;
	  if (newFolder == null) {
		return;
	  }

	  // Folders of type 6 take the object through insert as a CTContact, so a non-contact object
	  // there throws ClassCastException.
	  if (newFolder.getFolderType() == 6) {
		newFolder.insert((CTContact)folderObj, false);
	  }
	  else {
	  	newFolder.addObject(folderObj, false);
	  }
	  newFolder.update(folderObj);

	  // Remove from the trashcan folder
	  CTPanelFolder trashFolder = CTProcess._process.getMailbox().getTrashCan();

	  if (trashFolder != null) {
		trashFolder.remove(folderObj, position, true);
		// Refreshes the trash table so the restored row disappears.
		dataModel.update();
	  }
    }

    /**
     * Formats as MM/DD/YYYY with zero padding; getMonth is zero-based, so month index 2 prints
     * "03" and day 5 prints "05".
     */
    public String printDateToString(Date date) {
	  String startMonth = Integer.toString(date.getMonth() + 1);
	  if ((startMonth).length() < 2) {
		startMonth = "0" + startMonth;
	  }

	  String startDate =  Integer.toString(date.getDate());

	  if ((startDate).length() < 2) {
	  	startDate = "0" + startDate;
	  }

	  String dateStr = startMonth + "/" + startDate
			+"/" + Integer.toString(date.getYear() + 1900);
	  return dateStr;
    }


    /**
     * Pads with spaces or truncates to exactly maxlen characters; "abc" with maxlen 5 gives "abc
     * ", and a 7-character string is cut to its first 5.
     */
    public String printFormatString(String string, int maxlen) {
	  // Make the given string of a fixed length
	  if (string.length() > maxlen) {
	      return string.substring(0, maxlen);
	  }

	  int length = maxlen -  string.length();
	  byte []s = new byte[length];

	  for (int i = 0; i < length ; i++) {
		s[i] = ' ';
	  }
	  String tmp = new String(s);
	  return (string + tmp);
    }


    /**
     * Builds the fonts on each call and moves the origin to the printable area's corner. It
     * measures the line height and uses the width of 'C' as the column unit, then hands the page
     * to printObject.
     */
    public int print(Graphics g, PageFormat format, int pageIndex) {

	  Graphics2D g2 = (Graphics2D)g;

	  _plainFont = new Font("Arial", Font.PLAIN, 8);
        _headerFont = new Font("Arial", Font.BOLD, 10);

	  int charHeight = 0, charWidth = 0;

	  int pageImgHeight = (int)format.getImageableHeight();
	  int pageImgWidth  = (int)format.getImageableWidth();
	  int pageHeight    = (int)format.getHeight();

	  // Translate the graphics and set the font
	  g2.translate(format.getImageableX(), format.getImageableY());
	  g2.setFont (_plainFont);
	  g2.setColor(Color.black);
        RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
											RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        renderHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_ON);

  	  FontMetrics fm = g2.getFontMetrics(_plainFont);
        charHeight = fm.getHeight();
	  charWidth = fm.charWidth('C');

        g2.setRenderingHints(renderHints);

	  return (printObject(g2, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth));

    }

    /**
     * Draws the whole string once at baseline yp plus packWidth and returns that baseline. The
     * loop ends after one pass because strIndex advances by the full length; an empty string draws
     * nothing and returns yp unchanged.
     */
    private int printString(Graphics2D g, String string, int xp, int yp, int packWidth,
                           int maxNumberOfCharacters, Color bgColor, Color textColor, Font font) {

	  String holdString;
	  int strIndex = 0;

	  while (strIndex < string.length()) {
	      holdString = string;
		strIndex += holdString.length();
	      yp += packWidth;
		g.setFont(font);
		g.setColor(textColor);
		g.setBackground(bgColor);
		g.drawString(holdString, xp, yp);
	  }

	  return yp;
    }

    public int _printIndex = 0;
    private int _headerHeight = 0;

    private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight,
						int pageImgWidth, int charWidth) {

	  int pitop = 0, pibot = 0;
        int y = 0, yp = charHeight, yh = charHeight;

        pitop = (pageImgHeight - yh - charHeight) * (pageIndex);
        pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);

	  int numberOfCharacters = (pageImgWidth) / (charWidth);
	  boolean printedAnyThing = false;

	  // Page 0 restarts the counter so a new print job begins at the first trashed object;
	  // whatever pageStartIndex returns becomes the first index tried on this page.
	  if (pageIndex == 0) {
		_printIndex = 0;
	  }
	  _printIndex = pageStartIndex(pageIndex, _printIndex);

	  // Print the header
	  g.setColor(Color.green);
	  // Green bar behind the header, 400 wide and one line high.
	  g.fill3DRect(charWidth, y+2, 400, charHeight, false);
	  y = printString(g, "Trash ", charWidth, y,
			  charHeight, numberOfCharacters, Color.black,Color.white, _headerFont);

	  CTPanelFolder trashFolder = CTProcess._process.getMailbox().getTrashCan();

	  if (trashFolder == null) {
		return (Printable.NO_SUCH_PAGE);
	  }

	  CTFolderObject msgFolderObj;
	  String tempString;
	  int y_Old;

	  for (int index=_printIndex; index < trashFolder.getNumberOfObjects(); index++){
		// Stops before a row whose baseline would pass the imageable height; with height 700 and
		// line height 10, rows start at y 10 after the header and 69 rows fit.
		if (y + charHeight > pageImgHeight) {
			break;
		}
		msgFolderObj = trashFolder.getNth(index);
		if (msgFolderObj == null) {
			continue;
		}

		// Every column of a row starts from y_Old, so they share one baseline at character columns
		// 1, 10, 20 and 35.
		y_Old = y;
		y = printString(g, printDateToString(msgFolderObj.getDate()), charWidth, y_Old,
		        charHeight, numberOfCharacters, Color.white,Color.black,_plainFont);

		if (msgFolderObj.getObjectTypeStr().length() > 25) {
		    tempString = msgFolderObj.getObjectTypeStr().substring(0, 25);
		}
		else {
		    tempString = msgFolderObj.getObjectTypeStr();
		}

		y = printString(g, tempString + " ", charWidth * 10, y_Old,
		        charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

		if (msgFolderObj.getFrom().length() > 25) {
		    tempString = msgFolderObj.getFrom().substring(0, 25);
		}
		else {
		    tempString = msgFolderObj.getFrom();
		}

	      y = printString(g, tempString + " ", charWidth * 20, y_Old,
		        charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

		y = printString(g,
				printFormatString(msgFolderObj.getSubject(), 100) + " ",
					 charWidth * 35, y_Old, charHeight,numberOfCharacters, Color.white,Color.black,
					 _plainFont);

		printedAnyThing = true;
		// Storing index + 1 lets the next page continue after the last row drawn.
		_printIndex = index + 1;
	  }

	  // A page with only the header counts as no page, which ends the job.
	  if (printedAnyThing) {
	      return (Printable.PAGE_EXISTS);
	  }
	  else {
	      return (Printable.NO_SUCH_PAGE);
	  }
    }
}
