/*
 * Mailbox view: builds on the multi-folder view with a compose action, adding folders and a
 * printable list of the current folder. print sets the fonts, moves to the imageable area and
 * measures one character, then printObject draws a header and one line per message until the page
 * is full. _pageStart records the first message of each page, so page n+1 resumes after the last
 * message of page n. Pages must therefore be asked for in order from 0, since a page's start is
 * known only after the page before it.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTFolder;
import cylara.common.CTFolderObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

// The Mailbox view: folder tree, message list of the current folder and preview.
public class CTMailboxView extends CTMultiFolderView implements Printable
{
	public CTMailboxView(CTProcess process, CTActiveMenuBar activeMenuBar)
	{
		// "Mailbox" is compared with == by CTMainMenu and is the CardLayout key
		super(process, activeMenuBar, 1, "Mailbox", "Create a new message", "Print all messages",
			"images/new.gif");
	}

	// Toolbar New: compose a new message.
	public void newObject()
	{
		new CTSendMessageFrame(CTProcess._process, CTSendMessageFrame.NEW_MESSAGE, null, null);
	}

	// Adds a "New Folder" to the mailbox, the tree and shows it.
	public void addPanelFolder()
	{
		// Null means no folder was made, and nothing is added to the tree.
		CTPanelFolder newPanel = CTProcess._process._mailbox.addNewFolder(null, null, false);
		if (newPanel == null)
			return;
		_tree.addFolder(newPanel);
		_msgFolderPanel.AddNewPanel(newPanel);
	}

	/**
	 * Date's month starts at 0 and its year counts from 1900, hence the +1 and +1900; month index
	 * 2 and day 5 give "03/05/".
	 */
	public String printDateToString(Date date)
	{
		String month = Integer.toString(date.getMonth() + 1);
		if (month.length() < 2)
			month = "0" + month;

		String day = Integer.toString(date.getDate());
		if (day.length() < 2)
			day = "0" + day;

		return month + "/" + day + "/" + Integer.toString(date.getYear() + 1900);
	}

	// Cuts or pads the string to exactly maxlen characters.
	public String printFormatString(String string, int maxlen)
	{
		// Null prints as blanks: ("Bob",5) gives "Bob  ", ("Roberta",5) gives "Rober", null gives
		// five spaces.
		if (string == null)
			string = "";
		if (string.length() > maxlen)
			return string.substring(0, maxlen);

		StringBuilder result = new StringBuilder(string);
		while (result.length() < maxlen)
			result.append(' ');
		return result.toString();
	}

	public int print(Graphics g, PageFormat format, int pageIndex)
	{
		Graphics2D g2 = (Graphics2D)g;

		_plainFont = new Font("Arial", Font.PLAIN, 8);
		_headerFont = new Font("Arial", Font.BOLD, 10);

		int pageImgHeight = (int)format.getImageableHeight();
		int pageImgWidth = (int)format.getImageableWidth();

		g2.translate(format.getImageableX(), format.getImageableY());
		g2.setFont(_plainFont);
		g2.setColor(Color.black);
		RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		renderHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHints(renderHints);

		FontMetrics fm = g2.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight();
		// The width of 'C' is the column unit: the sender starts at 10 columns and the subject at
		// 30.
		int charWidth = fm.charWidth('C');

		return printObject(g2, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}

	private int printString(Graphics2D g, String string, int xp, int yp, int lineHeight, Color bgColor,
			Color textColor, Font font)
	{
		// The baseline moves down before drawing; the returned y is this line's baseline, which
		// the caller passes in for the next line.
		yp += lineHeight;
		g.setFont(font);
		g.setColor(textColor);
		g.setBackground(bgColor);
		g.drawString(string, xp, yp);
		return yp;
	}

	// First message of each page: _pageStart[pageIndex]
	private int[] _pageStart = new int[] { 0 };

	// Lists date, from and subject of the messages of the current folder, one page at a time.
	private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight,
			int pageImgWidth, int charWidth)
	{
		CTFolder folder = getCurrentFolder();
		// A page beyond the recorded starts has none, so pages can only be reached one after
		// another.
		if (folder == null || pageIndex >= _pageStart.length)
			return Printable.NO_SUCH_PAGE;

		int start = _pageStart[pageIndex];
		// Page 0 always exists; an empty folder prints just the header.
		if (pageIndex > 0 && start >= folder.getNumberOfObjects())
			return Printable.NO_SUCH_PAGE;

		int y = 0;

		// Header
		g.setColor(Color.green);
		g.fill3DRect(charWidth, y + 2, 400, charHeight, false);
		y = printString(g, "Mailbox - " + folder.string(), charWidth, y, charHeight, Color.black, Color.white,
			_headerFont);

		int index;
		for (index = start; index < folder.getNumberOfObjects(); index++) {
			// Stops before a line that would not fit, leaving index at the first unprinted
			// message.
			if (y + charHeight > pageImgHeight)
				break;

			CTFolderObject object = folder.getNth(index);
			// A null entry is skipped without using a line.
			if (object == null)
				continue;

			// The three columns share the baseline yOld; only the date's return value moves y.
			int yOld = y;
			y = printString(g, printDateToString(object.getDate()), charWidth, yOld, charHeight, Color.white,
				Color.black, _plainFont);
			printString(g, printFormatString(object.getFrom(), 25), charWidth * 10, yOld, charHeight,
				Color.white, Color.black, _plainFont);
			printString(g, printFormatString(object.getSubject(), 100), charWidth * 30, yOld, charHeight,
				Color.white, Color.black, _plainFont);
		}

		// Remember where the next page starts
		if (_pageStart.length == pageIndex + 1) {
			// Grows the array by one so the next page's start can be stored; if 40 messages fit on
			// page 0, _pageStart becomes {0, 40}.
			int[] pageStart = new int[pageIndex + 2];
			System.arraycopy(_pageStart, 0, pageStart, 0, _pageStart.length);
			_pageStart = pageStart;
		}
		// Printing the same page again writes the same value.
		_pageStart[pageIndex + 1] = index;

		return Printable.PAGE_EXISTS;
	}
}
