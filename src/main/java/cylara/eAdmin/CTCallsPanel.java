/*
 * Shows one page of call records, at most 100 rows, in a four-column table, with a date picker
 * above it and navigation, print and save buttons below. show binds the panel to a system
 * configuration and loads records only on first use; displayPage then copies each call in
 * _system._callsList into the table model along with per-cell colours. The button handler changes
 * the page index, asks the system for that page's records for the chosen date and redraws the
 * table. Printing and saving both use callLines, which turns the current calls list into
 * tab-separated text, and print slices those lines into pages by page height.
 */
package cylara.eAdmin;

import cylara.keethaadmin.CTCallPkt;
import cylara.ui.CTAttributiveCellRenderer;
import cylara.ui.CTAttributiveCellTableModel;
import cylara.ui.CTCellSpan;
import cylara.ui.CTDateField;
import cylara.ui.CTDefaultCellAttribute;
import cylara.ui.CTProcess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * Panel for calls information.
 * It contains a table to display calls.
 **/

public class CTCallsPanel extends JPanel
implements Printable
{
	/**
	 * Columns 4 and 5 of each data row hold the background and foreground colours, which are not
	 * shown as table columns.
	 */
	CTColorCellTable _table;
	CTAttributiveCellTableModel _ml;
	JScrollPane _scroll;

	/**
	 * Points to the last panel constructed, so other code can reach it statically.
	 */
	public static CTCallsPanel _callsPanel=null;

	private final CTDateField _dateField = new CTDateField();
	/**
	 * Column lookups below and the four entries of each row vector rely on this order.
	 */
	Object []columnNames  = { "CallId", "Start Date" ,"End Date", "Login Name"};
	Object [][]data ;
	JButton _pageUp;
	JButton _pageDown;
	JButton _firstPage;
	JButton _lastPage;
	JButton _printPage;
	JButton _savePage;
	PrinterJob printerJob;
	PageFormat pageFormat;
	Date  	_date;
	/**
	 * Zero-based page index passed to GetCallRecords; navigation keeps it between 0 and the total
	 * call count divided by 100.
	 */
	public int _callsPage;

	/**
	 * Null until show is called; every button branch checks it and does nothing before then.
	 */
	CTKeethaSystemConfig	_system=null;

	public CTCallsPanel()
	{
		_callsPage=0;
		_date = new Date();
		_dateField.setSelectedDate(_date);
		setLayout(new BorderLayout());

		JPanel  datePanel = new JPanel();
		datePanel.setLayout(new BoxLayout(datePanel,BoxLayout.X_AXIS));
		datePanel.add(new JLabel("Call records for "));
		datePanel.add(_dateField);
		add("North", datePanel);

		JPanel  buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		_pageUp   = new JButton ("Page Up");
		buttonPanel.add(_pageUp);
		_pageDown = new JButton("Page Down");
		buttonPanel.add(_pageDown);
		_firstPage = new JButton ("First Page");
		buttonPanel.add(_firstPage);
		_lastPage  = new JButton("Last Page");
		buttonPanel.add(_lastPage);
		_printPage  = new JButton("Print");
		buttonPanel.add(_printPage);
		_savePage  = new JButton("Save");
		buttonPanel.add(_savePage);
		add("South", buttonPanel);

		// Six blank placeholder rows, white background and black text, so the table has content
		// before any system is shown.
		data= new Object[6][6];
		for (int i=0; i< 6; i++)
		{
			data[i][0]="";
			data[i][1]="";
			data[i][2]="";
			data[i][3]="";
			data[i][4]=Color.white;
			data[i][5]=Color.black;
		}

		_ml= new CTAttributiveCellTableModel(data, columnNames);
		
		CTCellSpan cellAtt = (CTCellSpan)_ml.getCellAttribute();

		_table = new CTColorCellTable(_ml);
		TableColumn column0 = _table.getColumn(columnNames[3]);
		// Preferred widths are relative: Login Name gets most of the width and Call Id the least.
		column0.setPreferredWidth(200);
		TableColumn column1 = _table.getColumn(columnNames[2]);
		column1.setPreferredWidth(50);
		column0 = _table.getColumn(columnNames[1]);
		column0.setPreferredWidth(50);
		column0 = _table.getColumn(columnNames[0]);
		column0.setPreferredWidth(20);

		_scroll= new JScrollPane(_table);
		add("Center", _scroll);
		// The attributive renderer draws each cell with the colours stored in the model's cell
		// attribute object, which are set per cell below.
		_table.setDefaultRenderer(Object.class, new CTAttributiveCellRenderer());
		_table.setRowHeight(20);
		_table.revalidate();
		_table.repaint();

		CTDefaultCellAttribute attrib=null;
		 attrib = (CTDefaultCellAttribute)_ml.getCellAttribute(); 

		Vector dVector= new Vector(1);

		for (int i=0; i< 6; i++)
		{
			Vector rowV= new Vector(1);
			rowV.addElement(data[i][0]);
			rowV.addElement(data[i][1]);
			rowV.addElement(data[i][2]);
			rowV.addElement(data[i][3]);
			dVector.addElement(rowV);
			// Each of the four visible columns gets the row's foreground from data[i][5] and
			// background from data[i][4].
			attrib.setForeground((Color)data[i][5], i, 0);
			attrib.setBackground((Color)data[i][4], i, 0);
			attrib.setForeground((Color)data[i][5], i, 1);
			attrib.setBackground((Color)data[i][4], i, 1);
			attrib.setForeground((Color)data[i][5], i, 2);
			attrib.setBackground((Color)data[i][4], i, 2);
			attrib.setForeground((Color)data[i][5], i, 3);
			attrib.setBackground((Color)data[i][4], i, 3);
		}

		// The model receives both the row vectors and the raw array that still holds the colours.
		_ml.setDataAlarm(dVector, data);
		_callsPanel=this;
		SymAction lSymAction = new SymAction();
		_pageUp.setToolTipText("Page up for more call records");
		_pageUp.addActionListener(lSymAction);
		_pageDown.setToolTipText("Page down for more call records");
		_pageDown.addActionListener(lSymAction);
		_lastPage.setToolTipText("View last page of call records");
		_lastPage.addActionListener(lSymAction);
		_firstPage.setToolTipText("View first page of call records");
		_firstPage.addActionListener(lSymAction);
		_printPage.setToolTipText("Print the current page of call records");
		_printPage.addActionListener(lSymAction);
		_savePage.setToolTipText("Saves the current page");
		_savePage.addActionListener(lSymAction);
	}

	public void display(CTKeethaSystemConfig	system)
	{
		if (system==null) return;
		show(system);
	}

	/**
	 * The first call for a system fetches page _callsPage for the chosen date and clears
	 * _loadCallsFirstTime, so later calls only redraw what _callsList already holds.
	 */
	public void show(CTKeethaSystemConfig	system)
	{
		int mask=0;

		_table.setSystem(system,false); 
		_system=system;
		if (_system._loadCallsFirstTime)
		{
			system.GetCallRecords(_callsPage, _date);
			_system._loadCallsFirstTime=false;
		}
		displayPage(_callsPage);		
	}

	/**
	 * Which calls appear depends only on the contents of _system._callsList at call time; fetching
	 * a given page is done beforehand by GetCallRecords.
	 */
	public void displayPage(int page)
	{
		CTDefaultCellAttribute attrib=null;
		 attrib = (CTDefaultCellAttribute)_ml.getCellAttribute();
		int defaultNumberOfCallsPerPage=100;
        int numberOfCalls=0;
        
        // A null list counts as zero calls.
        if( _system._callsList!=null)
        	numberOfCalls = _system._callsList.size();

        // At most 100 rows are filled; with 150 calls only rows 0 to 99 are shown.
        if (numberOfCalls > defaultNumberOfCallsPerPage) 
        	numberOfCalls = defaultNumberOfCallsPerPage; 
        	
        // Always 100 rows; rows past numberOfCalls stay null in the array.
        data = new Object[defaultNumberOfCallsPerPage][6]; //4 columns plus foreground and background colours
        
		Vector dVector= new Vector(1);
		int i=0;
        for (i=0; i < numberOfCalls; i++) 
       	{
			CTCallPkt call;
			call = (CTCallPkt)_system._callsList.elementAt(i);
			
			// Null entries get no row vector and no colours.
			if(call !=null)
			{
				data[i][0]=Integer.toString(call._callId);
				String fvalue = new String("");
				data[i][1]= call.dateToString(call._startTime);
				data[i][2]= call.dateToString(call._endTime);
				data[i][3]= call._loginName;
				data[i][4]= Color.white;
				data[i][5]= Color.black;
				
				Vector rowV= new Vector(1);
				rowV.addElement(data[i][0]);
				rowV.addElement(data[i][1]);
				rowV.addElement(data[i][2]);
				rowV.addElement(data[i][3]);
				dVector.addElement(rowV);

				attrib.setForeground((Color)data[i][5], i, 0);
				attrib.setBackground((Color)data[i][4], i, 0);

				attrib.setForeground((Color)data[i][5], i, 1);
				attrib.setBackground((Color)data[i][4], i, 1);
				
				attrib.setForeground((Color)data[i][5], i, 2);
				attrib.setBackground((Color)data[i][4], i, 2);

				attrib.setForeground((Color)data[i][5], i, 3);
				attrib.setBackground((Color)data[i][4], i, 3);
			}
		}

        //Reset the rest of the rows of the table since we may
        //have earlier displayed a larger number of calls.
		if (numberOfCalls > 1 && numberOfCalls < defaultNumberOfCallsPerPage)
		{
			 for (i=numberOfCalls; i < defaultNumberOfCallsPerPage; i++)
			 {
					Vector rowV= new Vector(1);
					rowV.addElement("");
					rowV.addElement("");
					rowV.addElement("");
					rowV.addElement("");
					dVector.addElement(rowV);

					attrib.setForeground(Color.black, i, 0);
					attrib.setBackground(Color.white, i, 0);
					
					attrib.setForeground(Color.black, i, 1);
					attrib.setBackground(Color.white, i, 1);

					attrib.setForeground(Color.black, i, 2);
					attrib.setBackground(Color.white, i, 2);
					
					attrib.setForeground(Color.black, i, 3);
					attrib.setBackground(Color.white, i, 3);
			 }
		}
		
		// revalidate and repaint make the table pick up the new row count and contents.
		_ml.setDataAlarm(dVector, data);
		_table.revalidate();
		_table.repaint();
	}


	/**
	 * One listener serves all six buttons and branches on the event source.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// The date is read on every click, so a new date takes effect at the next button
			// press; a null selection keeps the previous date.
			if (_dateField.selectedDate() != null) _date = _dateField.selectedDate();
			Object object = event.getSource();
			int maxPageNumber;
			int defaultNumberOfCallsPerPage=100;
		
			if (object==_pageUp && _system!=null)
			{
				_callsPage--;
				// Page Up stops at page 0.
				if (_callsPage < 0) _callsPage=0;
				_system.GetCallRecords(_callsPage, _date);
				displayPage(_callsPage);
			}

			if (object==_firstPage && _system!=null)
			{
				_callsPage=0;
				_system.GetCallRecords(_callsPage, _date);
				displayPage(_callsPage);
			}

			if (object==_lastPage && _system!=null)
			{
				_callsPage++;
				int totalCalls=_system._totalNumberOfCalls;
				// Integer division gives the last page index: 250 calls give 2, covering pages 0,
				// 1 and 2.
				maxPageNumber=totalCalls/defaultNumberOfCallsPerPage;
				_callsPage= maxPageNumber;
				_system.GetCallRecords(_callsPage, _date); 
				displayPage(_callsPage);
			}
			
			if (object==_pageDown && _system!=null)
			{
				_callsPage++;
				int totalCalls=_system._totalNumberOfCalls;
				maxPageNumber=totalCalls/defaultNumberOfCallsPerPage;
				// Page Down stops at the last page.
				if (_callsPage > maxPageNumber) _callsPage=maxPageNumber;
				_system.GetCallRecords(_callsPage, _date); 
				displayPage(_callsPage);
			}

			if (object==_printPage && _system!=null)
			{
				// The printer job and page format are created on the first print and reused, so
				// print settings carry over between prints.
				if (printerJob == null)
					printerJob = PrinterJob.getPrinterJob();
				if (pageFormat == null)
					pageFormat = printerJob.defaultPage();
				printerJob.setPrintable(CTCallsPanel.this, pageFormat);
				// printDialog returns false when the user cancels, and then nothing is printed.
				if (printerJob.printDialog())
				{
					try
					{
						printerJob.print();
					}
					catch(PrinterException pe)
					{
						// Print failures are only reported on standard error.
						System.err.println("Error printing the call records");
					}
				}
			}

			if (object==_savePage && _system!=null)
			{
				FileDialog fd = new FileDialog(CTProcess._keethaFrame, "Save call records", FileDialog.SAVE);
				fd.setFile("calls.txt");
				fd.setVisible(true);
				// getFile returns null when the save dialog is cancelled.
				if (fd.getFile() == null)
					return;
				// try-with-resources closes the writer, which flushes the file, even when writing
				// fails.
				try (PrintWriter out = new PrintWriter(new FileWriter(new File(fd.getDirectory(), fd.getFile()))))
				{
					Vector lines = callLines();
					for (int i=0; i < lines.size(); i++)
						out.println((String)lines.elementAt(i));
				}
				catch (IOException e)
				{
					CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame, e.toString(), "Unable to save the call records");
				}
			}
		}
	}

	// One text line per shown call: id, start, end, login name
	private Vector callLines()
	{
		// Covers every entry of _callsList, not only the first 100 that displayPage shows; with no
		// system or no list it returns an empty vector.
		Vector lines = new Vector();
		if (_system == null || _system._callsList == null)
			return lines;
		for (int i=0; i < _system._callsList.size(); i++)
		{
			CTCallPkt call = (CTCallPkt)_system._callsList.elementAt(i);
			// Fields are separated by tabs, which _printCalls turns into spaces.
			lines.addElement(call._callId + "\t" + call.dateToString(call._startTime) + "\t"
				+ call.dateToString(call._endTime) + "\t" + call._loginName);
		}
		return lines;
	}
	
	/**
	 * The printer job calls this once per page index until it returns NO_SUCH_PAGE.
	 */
	public int print(Graphics g, PageFormat pf, int pi)
	{
		int pageHeight = 0;
		int pageWidth = 0;
		Color col = Color.black;
		Graphics2D g2d = (Graphics2D)g;		
		Font pageFont = new Font("Courier", Font.PLAIN, 10);
		int textHeight = 0;
		int charWidth = 0; 
		
		pageHeight = (int)pf.getImageableHeight();
		pageWidth = (int)pf.getImageableWidth();
		int paperHeight = (int)pf.getHeight();
		// Moves the origin to the corner of the printable area, so drawing at 0,0 lands inside the
		// margins.
		g2d.translate(pf.getImageableX(), pf.getImageableY() );
		g2d.setFont(pageFont);
		g2d.setColor(col);

		RenderingHints rh = new RenderingHints(
		    RenderingHints.KEY_TEXT_ANTIALIASING,
		    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		rh.put(
		    RenderingHints.KEY_FRACTIONALMETRICS,
		    RenderingHints.VALUE_FRACTIONALMETRICS_ON);				    
		FontMetrics metrics = g2d.getFontMetrics(pageFont);		
		textHeight = metrics.getHeight();
		// Courier is monospaced, so the width of 'C' is used for every character when lines are
		// cut.
		charWidth =  metrics.charWidth( 'C' ); 
		g2d.setRenderingHints(rh);
		return(_printCalls(g2d, pi, pageHeight, textHeight, pageWidth, charWidth));
	}
	
	private String _nextStringToPrint(int index, String input)
	{
		return(new String());
	}

	private int _printString(Graphics2D g2d, String textStr, int maxPageWidth, int x, int textHeight, int pageHeight)
	{
		return(x);
	}

	private int _headerHeight=0;
	private int _logIndex=0;
	private int _textIndex=0;
	private int _lineCount=0;
	private int _lastPrintPage=-1;
	
	private int _printCalls(Graphics2D g2d, int pi, int pageHeight, int textHeight, int pageWidth, int charWidth)
	{	
		Vector lines = callLines();
		// header line plus a blank line on every page
		int linesPerPage = Math.max(1, pageHeight / textHeight - 2);
		int first = pi * linesPerPage;
		// Page 0 always exists and prints just the header when there are no calls; a later page
		// that would start past the last line ends the job.
		if (pi > 0 && first >= lines.size())
			return(NO_SUCH_PAGE);

		int maxChars = Math.max(1, pageWidth / charWidth);
		// drawString treats y as the baseline, so the first line starts one text height down.
		int y = textHeight;
		g2d.drawString("Call records of " + (_system == null ? "" : _system.toString()) + " for " + _dateField.getText() + "  page " + (pi + 1), 0, y);
		// Skips past the header and one blank line, matching the 2 subtracted from linesPerPage.
		y += 2 * textHeight;
		for (int i = first; i < lines.size() && i < first + linesPerPage; i++)
		{
			String line = ((String)lines.elementAt(i)).replace('\t', ' ');
			// Lines wider than the page are cut: a 468-point width with 6-point characters keeps
			// 78 characters.
			if (line.length() > maxChars)
				line = line.substring(0, maxChars);
			g2d.drawString(line, 0, y);
			y += textHeight;
		}
		return(PAGE_EXISTS);
	}
}
