/*
 * Shows a Keetha system's alarms in a table whose rows are coloured by severity, and can save them
 * to a text file or print them. showAlarmPanel and acknowledgeAllAlarms call into the
 * CTKeethaSystemConfig and then rebuild the table from its _alarmList through setRows, which pads
 * the table to MIN_ROWS rows. savePage and the print path both take their text from alarmLines,
 * one tab-separated line per alarm. printPage fixes that list in _printLines for the whole print
 * job and clears it afterwards. print sets up the font and metrics, and _printAlarms lays out one
 * page.
 */
package cylara.eAdmin;

import cylara.keethaadmin.CTAlarm;
import cylara.ui.CTAttributiveCellRenderer;
import cylara.ui.CTAttributiveCellTableModel;
import cylara.ui.CTDefaultCellAttribute;
import cylara.ui.CTProcess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * Panel for the alarms of a Keetha system.
 * It contains a table of the alarms, coloured by severity.
 **/

public class CTAlarmPanel extends JPanel
implements Printable
{
	CTColorCellTable _table;
	CTAttributiveCellTableModel _ml;
	JScrollPane _scroll;

	/**
	 * The order here must match columns 0 to 4 in setRows and the widths set in the constructor.
	 */
	Object []columnNames  = { "Alarm Id", "Date", "Severity", "Process", "Description"};
	/**
	 * Each row holds the five shown values, with the background colour at COLUMNS and the
	 * foreground colour at COLUMNS + 1.
	 */
	Object [][]data;

	CTKeethaSystemConfig	_system = null;

	/**
	 * The table always shows at least this many rows; rows with no alarm are blank.
	 */
	static final int MIN_ROWS = 6;
	static final int COLUMNS = 5;

	public CTAlarmPanel()
	{
		setLayout(new BorderLayout());

		// 5 columns plus background and foreground colours
		data = new Object[MIN_ROWS][COLUMNS + 2];
		for (int i = 0; i < MIN_ROWS; i++)
		{
			for (int col = 0; col < COLUMNS; col++)
				data[i][col] = "";
			data[i][COLUMNS] = Color.white;
			data[i][COLUMNS + 1] = Color.black;
		}
		_ml = new CTAttributiveCellTableModel(data, columnNames);

		_table = new CTColorCellTable(_ml);
		TableColumn column = _table.getColumn(columnNames[0]);
		column.setPreferredWidth(50);
		column = _table.getColumn(columnNames[1]);
		column.setPreferredWidth(120);
		column = _table.getColumn(columnNames[2]);
		column.setPreferredWidth(60);
		column = _table.getColumn(columnNames[3]);
		column.setPreferredWidth(100);
		column = _table.getColumn(columnNames[4]);
		column.setPreferredWidth(300);
		_table.setDefaultRenderer(Object.class, new CTAttributiveCellRenderer());
		_table.setRowHeight(20);

		_scroll = new JScrollPane(_table);
		_scroll.setPreferredSize(new Dimension(480, 250));
		add("Center", _scroll);
		// An empty list gives six blank white rows and sets the per-cell colours.
		setRows(new Vector());
	}

	public void showAlarmPanel(CTKeethaSystemConfig system)
	{
		// A null system leaves the current system and table unchanged.
		if (system == null)
			return;
		_system = system;
		_table.setSystem(system, true);
		// _alarmList is read only after GetAlarms returns, so the table shows whatever that call
		// left in the list.
		system.GetAlarms();
		setRows(_system._alarmList);
	}

	public void acknowledgeAllAlarms()
	{
		if (_system == null)
			return;
		// deletes every alarm on the server and reloads the list
		_system.DeleteAllAlarms();
		setRows(_system._alarmList);
	}

	public static String severityToString(int level)
	{
		// Levels 0 to 3 have names; any other value gives "Unknown".
		switch (level)
		{
		case 0 : return "Normal";
		case 1 : return "Warning";
		case 2 : return "Critical";
		case 3 : return "Severe";
		default : return "Unknown";
		}
	}

	// background and foreground colour of a severity
	private static Color[] severityColors(int level)
	{
		// Index 0 is the background and index 1 the foreground. Level 0 and any unknown level
		// share white on black.
		switch (level)
		{
		case 1 : return new Color[] { Color.yellow, Color.black };
		case 2 : return new Color[] { Color.orange, Color.black };
		case 3 : return new Color[] { Color.red, Color.white };
		default : return new Color[] { Color.white, Color.black };
		}
	}

	private static String dateToString(CTAlarm alarm)
	{
		if (alarm._date == null)
			return "";
		// 24-hour time first, then month/day/year; an alarm without a date shows an empty cell.
		return new SimpleDateFormat("HH:mm:ss MM/dd/yyyy").format(alarm._date);
	}

	// Fill the table with the alarms, padded with empty rows
	private void setRows(Vector alarms)
	{
		// Colours are kept per cell in the model's cell attribute, as well as in the extra columns
		// of data.
		CTDefaultCellAttribute attrib = (CTDefaultCellAttribute)_ml.getCellAttribute();
		int numberOfAlarms = (alarms == null) ? 0 : alarms.size();
		// Two alarms give 6 rows, four of them blank; ten alarms give 10 rows.
		int numberOfRows = Math.max(numberOfAlarms, MIN_ROWS);

		data = new Object[numberOfRows][COLUMNS + 2];
		Vector dVector = new Vector(numberOfRows);
		for (int i = 0; i < numberOfRows; i++)
		{
			Color background = Color.white;
			Color foreground = Color.black;
			if (i < numberOfAlarms)
			{
				CTAlarm alarm = (CTAlarm)alarms.elementAt(i);
				data[i][0] = Integer.toString(alarm._alarmId);
				data[i][1] = dateToString(alarm);
				data[i][2] = severityToString(alarm._alarmLevel);
				data[i][3] = alarm._processName;
				data[i][4] = alarm._description;
				Color[] colors = severityColors(alarm._alarmLevel);
				background = colors[0];
				foreground = colors[1];
			}
			else
			{
				for (int col = 0; col < COLUMNS; col++)
					data[i][col] = "";
			}
			data[i][COLUMNS] = background;
			data[i][COLUMNS + 1] = foreground;

			// rowV carries only the five shown columns; the colours stay in data and attrib.
			Vector rowV = new Vector(COLUMNS);
			for (int col = 0; col < COLUMNS; col++)
			{
				rowV.addElement(data[i][col]);
				attrib.setForeground(foreground, i, col);
				attrib.setBackground(background, i, col);
			}
			dVector.addElement(rowV);
		}
		// The model gets both the row vectors and the full array. revalidate and repaint make the
		// new row count lay out and draw.
		_ml.setDataAlarm(dVector, data);
		_table.revalidate();
		_table.repaint();
	}

	// One text line per alarm: id, date, severity, process, description
	private Vector alarmLines()
	{
		Vector lines = new Vector();
		// With no system or no list yet, the result is empty, so savePage writes an empty file and
		// printing shows only the header.
		if (_system == null || _system._alarmList == null)
			return lines;
		for (int i = 0; i < _system._alarmList.size(); i++)
		{
			CTAlarm alarm = (CTAlarm)_system._alarmList.elementAt(i);
			lines.addElement(alarm._alarmId + "\t" + dateToString(alarm) + "\t"
				+ severityToString(alarm._alarmLevel) + "\t" + alarm._processName + "\t" + alarm._description);
		}
		return lines;
	}

	public void savePage()
	{
		FileDialog fd = new FileDialog(CTProcess._keethaFrame, "Save alarms", FileDialog.SAVE);
		fd.setFile("alarms.txt");
		fd.setVisible(true);
		// getFile is null when the dialog is cancelled, and then nothing is written.
		if (fd.getFile() == null)
			return;

		File file = new File(fd.getDirectory(), fd.getFile());
		// try-with-resources closes the writer when the block ends. Only opening the FileWriter
		// can throw IOException here, since PrintWriter's println does not throw it.
		try (PrintWriter out = new PrintWriter(new FileWriter(file)))
		{
			Vector lines = alarmLines();
			for (int i = 0; i < lines.size(); i++)
				out.println((String)lines.elementAt(i));
		}
		catch (IOException e)
		{
			CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame, e.toString(), "Unable to save the alarms");
		}
	}

	public void printPage()
	{
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setPrintable(this);
		if (printerJob.printDialog())
		{
			try
			{
				// The list is fixed before printing, so every page the print job asks for reads
				// the same lines.
				_printLines = alarmLines();
				printerJob.print();
			}
			catch (PrinterException pe)
			{
				System.err.println("Error printing the alarms");
			}
		}
		// Cleared after success, cancel or PrinterException, so a later print call outside
		// printPage reads alarmLines fresh.
		_printLines = null;
	}

	private Vector _printLines = null;

	public int print(Graphics g, PageFormat pf, int pi)
	{
		int pageHeight = 0;
		int pageWidth = 0;
		Graphics2D g2d = (Graphics2D)g;
		// The page uses a 10-point Courier font. The width of 'C' is used to count how many
		// characters fit on a line.
		Font pageFont = new Font("Courier", Font.PLAIN, 10);
		int textHeight = 0;
		int charWidth = 0;

		pageHeight = (int)pf.getImageableHeight();
		pageWidth = (int)pf.getImageableWidth();
		g2d.translate(pf.getImageableX(), pf.getImageableY());
		g2d.setFont(pageFont);
		g2d.setColor(Color.black);

		RenderingHints rh = new RenderingHints(
		    RenderingHints.KEY_TEXT_ANTIALIASING,
		    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		rh.put(
		    RenderingHints.KEY_FRACTIONALMETRICS,
		    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		FontMetrics metrics = g2d.getFontMetrics(pageFont);
		textHeight = metrics.getHeight();
		charWidth = metrics.charWidth('C');
		g2d.setRenderingHints(rh);
		return(_printAlarms(g2d, pi, pageHeight, textHeight, pageWidth, charWidth));
	}

	private int _printAlarms(Graphics2D g2d, int pi, int pageHeight, int textHeight, int pageWidth, int charWidth)
	{
		// Uses the list fixed by printPage, or builds it fresh when print is called without that.
		Vector lines = (_printLines != null) ? _printLines : alarmLines();
		// header line plus a blank line on every page
		int linesPerPage = Math.max(1, pageHeight / textHeight - 2);
		int first = pi * linesPerPage;
		// Page 0 always exists, so an empty list still prints a header page. Any later page past
		// the last line ends the job.
		if (pi > 0 && first >= lines.size())
			return(NO_SUCH_PAGE);

		// Example: width 468 and charWidth 6 allow 78 characters, and longer lines are cut off.
		int maxChars = Math.max(1, pageWidth / charWidth);
		int y = textHeight;
		String header = "Alarms of " + (_system == null ? "" : _system.toString()) + "  page " + (pi + 1);
		g2d.drawString(header, 0, y);
		y += 2 * textHeight;
		for (int i = first; i < lines.size() && i < first + linesPerPage; i++)
		{
			// Tabs are turned into single spaces, so the columns are not aligned on paper.
			String line = ((String)lines.elementAt(i)).replace('\t', ' ');
			if (line.length() > maxChars)
				line = line.substring(0, maxChars);
			g2d.drawString(line, 0, y);
			y += textHeight;
		}
		return(PAGE_EXISTS);
	}
}
