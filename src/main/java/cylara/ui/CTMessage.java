package cylara.ui;

import cylara.common.CTConnection;
import cylara.common.CTFile;
import cylara.common.CTMessageObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.Date;

import javax.swing.JEditorPane;
import javax.swing.JFrame;

// A message as the user interface sees it: the data of CTMessageObject plus
// the owning folder, drag and drop, printing and sending.
public class CTMessage extends CTMessageObject implements Transferable, Printable
{
	// Standard message data flavor.
	public final static DataFlavor MESSAGE_INFO_FLAVOR = new DataFlavor(CTMessage.class, "Message Information");
	static DataFlavor flavors[] = { MESSAGE_INFO_FLAVOR };

	// Folder the message was opened from (not serialized: holds Swing references)
	public transient CTPanelFolder _folder = null;
	// Frame showing this message
	public transient JFrame _viewFrame = null;

	// Print state
	private transient Font _plainFont;
	private transient Font _headerFont;
	private transient int _printIndex;
	private transient int _headerHeight = 0;

	// New message with the given return address.
	public CTMessage(String returnAddress, String loginName)
	{
		super(returnAddress, CTProcess._user.getLoginName(), CTProcess._keethaServerConnection,
				CTProcess._user.getLoginName());
	}

	// Deep copy (reply, forward, sent copy). The text is already in _text, so the
	// copy gets its own text file when it is saved.
	public CTMessage(CTMessage rhs, boolean bMove)
	{
		super(rhs, bMove, CTProcess._keethaServerConnection, CTProcess._user.getLoginName(), true);
		_textFileName = null;
	}

	// Shallow copy: files are shared with rhs.
	public CTMessage(CTMessageObject rhs)
	{
		super(rhs, CTProcess._keethaServerConnection, CTProcess._user.getLoginName(), true);
	}

	public CTMessage(Date date, int status, int msgType, String from, String to, String subject,
			String text, CTPanelFolder folder)
	{
		super(date, status, msgType, from, to, subject, text, CTProcess._user.getLoginName(),
				CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
		_folder = folder;
	}

	// Reads the message record from a folder file.
	public CTMessage(CTFile f, int version, CTConnection c, String loginName) throws IOException
	{
		super(f, version, c, loginName);
	}

	// Sends the message: 1 sent, -1 error, 0 no Inbox.
	public int send(CTProcess process, Frame frame)
	{
		return CTOutmailTransport.sendMail(this, process, frame);
	}

	// Loads the body into _text and returns it.
	public String getDisplayMessage()
	{
		return getText(true);
	}

	// Read-only HTML pane showing the body; reuses pane when given.
	public JEditorPane getDisplayPane(JEditorPane pane, boolean preview)
	{
		if (pane == null)
			pane = new JEditorPane();
		pane.setEditable(false);
		pane.setContentType("text/html");
		String text = getText(true);
		pane.setText(text == null ? "" : text);
		pane.setCaretPosition(0);
		return pane;
	}

	public boolean isDataFlavorSupported(DataFlavor df)
	{
		return df.equals(MESSAGE_INFO_FLAVOR);
	}

	public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException
	{
		if (df.equals(MESSAGE_INFO_FLAVOR))
			return this;
		else
			throw new UnsupportedFlavorException(df);
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		Graphics2D g2d = (Graphics2D)g;

		_plainFont = new Font("Arial", Font.PLAIN, 8);
		_headerFont = new Font("Arial", Font.BOLD, 10);

		int pageImgHeight = (int)pf.getImageableHeight();
		int pageImgWidth = (int)pf.getImageableWidth();

		g2d.translate(pf.getImageableX(), pf.getImageableY());
		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);

		RenderingHints hints = new RenderingHints(
			RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2d.setRenderingHints(hints);

		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight();
		int charWidth = fm.charWidth('C');

		if (getText(true) == null)
			_text = "";

		return printObject(g2d, pageIndex, pageImgHeight, charHeight, pageImgWidth, charWidth);
	}

	// Next line of _text, at most numberOfCharacters long, broken at a space or line feed.
	private String nextStringToPrint(int numberOfCharacters)
	{
		String holdString;

		if (_printIndex + numberOfCharacters > _text.length())
			holdString = _text.substring(_printIndex);
		else
			holdString = _text.substring(_printIndex, _printIndex + numberOfCharacters);

		int linefeedIndex = holdString.indexOf('\n');

		if (linefeedIndex >= 0)
		{
			holdString = holdString.substring(0, linefeedIndex);
			_printIndex = _printIndex + holdString.length() + 1;
		}
		else
		{
			if (holdString.length() == numberOfCharacters && holdString.charAt(numberOfCharacters - 1) != ' ')
			{
				// break the line at the last space
				for (int i = numberOfCharacters - 1; i > 0; i--)
				{
					if (holdString.charAt(i) == ' ')
					{
						holdString = holdString.substring(0, i);
						break;
					}
				}
			}
			_printIndex = _printIndex + holdString.length();
		}

		return holdString;
	}

	// Prints a header line, wrapped to the page width.
	private int printString(Graphics2D g, String string, int charWidth, int y, int charHeight,
			int numberOfCharacters, Color background, Color foreground, Font font)
	{
		String holdString;
		int index = 0;

		while (index < string.length())
		{
			if (index + numberOfCharacters > string.length())
				holdString = string.substring(index);
			else
				holdString = string.substring(index, index + numberOfCharacters);

			index = index + holdString.length();
			y = y + charHeight;
			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);
			g.drawString(holdString, charWidth, y);
		}

		return y;
	}

	// Renders the part of the message that falls on the given page.
	// Returns PAGE_EXISTS while the page has content, NO_SUCH_PAGE when nothing is left.
	private int printObject(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight,
			int pageImgWidth, int charWidth)
	{
		int y = 0;
		int yp = charHeight;
		int yh = charHeight;
		int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);
		int numberOfCharacters = pageImgWidth / charWidth;
		boolean modified = false;

		if (pageIndex == 0)
		{
			// all headers on the first page
			g.setColor(Color.blue);
			g.fill3DRect(charWidth, y + 2, 400, charHeight, false);

			y = printString(g, "Subject:  " + nullToEmpty(getSubject()), charWidth, y, charHeight, numberOfCharacters, Color.black, Color.white, _headerFont);
			y = printString(g, "From:     " + nullToEmpty(getFrom()), charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "To:       " + nullToEmpty(getTO()), charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Cc:       " + nullToEmpty(getCC()), charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);
			y = printString(g, "Date:     " + getDateString(), charWidth, y, charHeight, numberOfCharacters, Color.white, Color.black, _plainFont);

			y = y + charHeight;
			_headerHeight = y;
		}
		yp = yp + _headerHeight; // the text starts below the headers

		for (_printIndex = 0; _printIndex < _text.length();)
		{
			if (yp >= pibot)
				return Printable.PAGE_EXISTS;
			else if (yp < pitop)
			{
				// line belongs to an earlier page
				nextStringToPrint(numberOfCharacters);
				yp = yp + charHeight;
			}
			else
			{
				if (!modified && pageIndex > 0)
					y = y + yh;
				y = y + charHeight;
				modified = true;

				String holdString = nextStringToPrint(numberOfCharacters);
				if (holdString.length() > 0)
					g.drawString(holdString, charWidth, y);

				yp = yp + charHeight;
			}
		}
		return (modified || pageIndex == 0) ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE;
	}

	private static String nullToEmpty(String s)
	{
		return s == null ? "" : s;
	}
}
