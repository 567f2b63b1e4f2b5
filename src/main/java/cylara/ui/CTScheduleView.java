/*
 * Shows a schedule screen with a calendar and a user list on the left and a multi-span hourly
 * table in the center, and prints a weekly grid for the selected date. The constructor loads the
 * process's appointment and schedule folders, fills the user list from a users folder, merges
 * table rows in pairs and then fills the view for the calendar's current date. Picking a user
 * replaces the shared _appointmentFolder and _scheduleFolder with that user's folders and
 * refreshes the appointment panel. newObject and showObject open schedule frames against whichever
 * _scheduleFolder is current when they are called.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTAppointment;
import cylara.common.CTFolder;
import cylara.common.CTUser;
import cylara.common.CTUserId;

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
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class CTScheduleView extends CTCalendarView implements Printable {
	/**
	 * Displays _users; a list index is also used as the index into _usersFolder, so both must stay
	 * in the same order.
	 */
	JList userList;
	Vector _users = new Vector(1);
	CTFolder _usersFolder;

	public CTScheduleView(CTProcess process, CTActiveMenuBar activeMenuBar) {
		super(activeMenuBar, "Schedule", "Create schedules",
				"Print the selected day's Appointments", "images/bcalendar.gif");
		setLayout(new BorderLayout());
		_appointmentFolder = (CTAppFolder) process.getFolderList()
				.getAppointmentFolder();
		// Only the appointment folder is registered with this view through setUpdate; the schedule
		// folder is not.
		_appointmentFolder.setUpdate(this);
		_appointmentFolder.checkAndLoadObjects(false);
		_scheduleFolder = (CTAppFolder) process.getFolderList()
				.getScheduleFolder();
		_scheduleFolder.checkAndLoadObjects(true);
		_calPanel = new CTCalendar(this);
		JScrollPane calendarSP = new JScrollPane();
		calendarSP.setPreferredSize(new Dimension(200, 170));
		calendarSP.add(_calPanel);	
		
		JPanel leftPanel = new JPanel();
		EmptyBorder eb = new EmptyBorder(2,2,2,2);
		BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
		CompoundBorder cb = new CompoundBorder(eb,bb);
		// Yields a 2-pixel empty margin, a lowered bevel, then another 2-pixel margin inside it.
		leftPanel.setBorder(new CompoundBorder(cb,eb));
		// User panel	
		_usersFolder = new CTFolder(
					true,
							20, 1002, "Users",
							CTProcess._user.getLoginName(),
							CTProcess._keethaServerConnection,
							CTProcess._process._splashScreen,
							CTProcess._process._progressBar, false);
		_usersFolder.checkAndLoadObjects(false);
		// Stops at the first null entry, so _users may hold fewer names than the folder reports,
		// but every name keeps the same position as its getNth index.
		for (int index=0; index < _usersFolder.getNumberOfObjects(); index++) {
			CTUserId userId = (CTUserId) _usersFolder.getNth(index);
			if (userId == null)
				break;
			_users.addElement(userId.getName());
		}
		userList = new JList(_users);
		userList.addListSelectionListener(new SelectionListener());
		userList.setToolTipText("User list");
		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add(userList);
		scroller.setPreferredSize(new Dimension(200, 300));
		leftPanel.setLayout(new BorderLayout());
		leftPanel.add("North", _calPanel);
		leftPanel.add("South", scroller);
		add("West", leftPanel);

		// The model is built from the inherited _data and columnNames, so the column names looked
		// up below must exist in columnNames.
		this._ml = new CTAttributiveCellTableModel(_data, columnNames);
		CTCellSpan cellAtt = (CTCellSpan) _ml.getCellAttribute();
		_table = new CTMultiSpanCellTable(_ml, process, this);
		TableColumn dateColumn = _table.getColumn(columnNames[2]);
		dateColumn.setPreferredWidth(200);
		TableColumn hourColumn = _table.getColumn("hour");
		hourColumn.setPreferredWidth(10);
		TableColumn minColumn = _table.getColumn("min");
		minColumn.setPreferredWidth(10);
		_scroll = new JScrollPane(_table);
		add("Center", _scroll);

		// Merges column 0 in pairs: rows 0–1, 2–3 up to 46–47, giving 24 two-row cells.
		for (int i = 0; i < 48; i+=2) {
			int[] Columns = new int[1];
			int[] rows = new int[2];
			Columns[0] = 0;
			rows[0] = i;
			rows[1] = i + 1;
			cellAtt.combine(rows, Columns);
		}
		_table.setDefaultRenderer(Object.class, new CTAttributiveCellRenderer());
		_table.setRowHeight(20);
		_table.revalidate();
		_table.repaint();
		// Runs last because update needs the calendar, the table and the scroll pane to exist
		// already.
		update(_calPanel.selectedDate(), selectedDateString(_calPanel
				.selectedDate()));
	}

	/**
	 * Maps a zero-based month (0 gives "January", 11 gives "December"); any other value gives
	 * "Month".
	 */
	private String getMonth(int month) {
		String monthstring;
		switch (month) {

		case 0:
			monthstring = "January";
			break;
		case 1:
			monthstring = "February";
			break;
		case 2:
			monthstring = "March";
			break;
		case 3:
			monthstring = "April";
			break;
		case 4:
			monthstring = "May";
			break;
		case 5:
			monthstring = "June";
			break;
		case 6:
			monthstring = "July";
			break;
		case 7:
			monthstring = "August";
			break;
		case 8:
			monthstring = "September";
			break;
		case 9:
			monthstring = "October";
			break;
		case 10:
			monthstring = "November";
			break;
		case 11:
			monthstring = "December";
			break;
		default:
			monthstring = "Month";
			break;
		}
		return monthstring;

	}

	/**
	 * Opens a blank schedule frame with no appointment, with start and end both set to the current
	 * time.
	 */
	public void newObject() {
		new CTViewScheduleFrame(CTProcess._process, null, _scheduleFolder,
				new Date(), new Date(), this, null, false, null);
	}

	/**
	 * The frame is returned so a caller such as the reminder scheduler can use it as the parent of
	 * a message box.
	 */
	public JFrame showObject(CTAppointment appointment, String title) {
		CTViewScheduleFrame appointmentFrame =
			new CTViewScheduleFrame(CTProcess._process, appointment,
				_scheduleFolder,
				new Date(), new Date(), this, title, false, null);
		return (appointmentFrame);
	}

	/**
	 * Fonts are created on every call and stored in inherited fields that printObject passes to
	 * printString.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		Graphics2D g2d = (Graphics2D) g;
		_plainFont = new Font("Arial", Font.PLAIN, 8);
		_headerFont = new Font("Arial", Font.BOLD, 10);

		int pageImgHeight = (int) pageFormat.getImageableHeight();
		int pageImgWidth = (int) pageFormat.getImageableWidth();
		int pageHeight = (int) pageFormat.getHeight();
		// Hack to get rid of the left margin
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.setFont(_plainFont);
		g2d.setColor(Color.black);
		RenderingHints hints = new RenderingHints(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// Metrics come from the 8-point plain font, so line spacing for the bold header text uses
		// that font's height as well.
		FontMetrics fm = g2d.getFontMetrics(_plainFont);
		int charHeight = fm.getHeight();
		int charWidth = fm.charWidth('C');
		g2d.setRenderingHints(hints);

		return printObject(g2d, pageIndex, pageImgHeight, charHeight,
				pageImgWidth, charWidth);
	}

	/**
	 * Draws the text at x = charWidth (that parameter is used as the x position) with its baseline
	 * one charHeight below y, and returns the new baseline. Because index jumps by the whole
	 * length, a non-empty string is drawn once; an empty string draws nothing and y comes back
	 * unchanged.
	 */
	private int printString(Graphics2D g, String string, int charWidth, int y,
			int charHeight, int numberOfCharacters, Color background,
			Color foreground, Font font) {
		int index = 0;
		String holdString;
		while (index < string.length()) {
			holdString = string;
			index += holdString.length();
			y += charHeight;

			g.setFont(font);
			g.setColor(foreground);
			g.setBackground(background);
			g.drawString(holdString, charWidth, y);
		}
		return y;
	}

	private int _headerHeight = 0;

	/**
	 * Only page 0 is drawn and reported as PAGE_EXISTS, so every print job is a single page.
	 */
	private int printObject(Graphics2D g, int pageIndex, int pageImgHeight,
			int charHeight, int pageImgWidth, int charWidth) {
		int y = 0;

		int yp = charHeight;
		int yh = charHeight;

		int pitop = (pageImgHeight - yh - charHeight) * pageIndex;
		int pibot = (pageImgHeight - yh - charHeight) * (pageIndex + 1);

		int numberOfCharacters = pageImgWidth / charWidth;
		boolean modified = false;
		if (pageIndex == 0) {

			g.setColor(Color.magenta);
			// Draws the magenta bar first so the white header text printed next appears on top of
			// it.
			g.fill3DRect(charWidth, y + 2, 400, charHeight, false);
			y = printString(g, "Schedules for the week :"
					+ _selectedDate.toString(), charWidth, y, charHeight,
					numberOfCharacters, Color.black, Color.white, _headerFont);

			// Day names sit 100 units apart, starting at x = 40, so each one falls inside a column
			// of the grid drawn below.
			y = printString(g, "Monday", 40, y + 10, charHeight,
					numberOfCharacters, Color.white, Color.black, _headerFont);
			printString(g, "Tuesday", 140, y + 10, charHeight,
					numberOfCharacters, Color.white, Color.black, _headerFont);
			printString(g, "Wednesday", 240, y + 10, charHeight,
					numberOfCharacters, Color.white, Color.black, _headerFont);
			printString(g, "Thursday", 340, y + 10, charHeight,
					numberOfCharacters, Color.white, Color.black, _headerFont);
			printString(g, "Friday", 440, y + 10, charHeight,
					numberOfCharacters, Color.white, Color.black, _headerFont);

			
			g.setColor(Color.black);
			// The grid spans x 10–500 and y 40–440; vertical lines every 100 units form five
			// columns, and the line at y = 240 splits them into two 200-unit bands.
			g.drawLine(10,40,500,40);
			g.drawLine(10,40,10,440);
			g.drawLine(500,40,500,440);
			g.drawLine(500,400,500,40);
			g.drawLine(10,240,500,240);
			g.drawLine(10,440,500,440);
			g.drawLine(100,40,100,440);
			g.drawLine(200,40,200,440);
			g.drawLine(300,40,300,440);
			g.drawLine(400,40,400,440);
			g.drawLine(500,40,500,440);
			
			modified = true;
		}
		if (modified)
			return Printable.PAGE_EXISTS;
		else
			return Printable.NO_SUCH_PAGE;
	}

	private class SelectionListener implements ListSelectionListener {
		/**
		 * When the selection settles on a user, builds a CTUser from that entry's login name,
		 * creates and loads fresh appointment and schedule folders for it, and redraws the panel
		 * for the calendar's date.
		 */
		public void valueChanged(ListSelectionEvent event) {
			// Update the JTable if source is finished being adjusted and the
			// index selected is valid
			if (event.getValueIsAdjusting() == false) {
				int index = userList.getSelectedIndex();
				// A cleared selection gives index -1 and leaves the current folders in place.
				if (index >= 0) {
					// Get the User that was selected.
					CTUser user = new CTUser(CTProcess._keethaServerConnection,
							((CTUserId) _usersFolder.getNth(index)).getLoginName());
					_appointmentFolder = new CTAppFolder(true, 4,
							CTProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
							CTProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
							102, "Appointments",
							user, false);
					_appointmentFolder.checkAndLoadObjects(false);
					_scheduleFolder = new CTAppFolder(true, 4,
							CTProcess._process.loadImageIcon("images/wTreeMailbox.gif"),
							CTProcess._process.loadImageIcon("images/gTreeMailbox.gif"),
							102, "Schedule",
							user, false);
					_scheduleFolder.checkAndLoadObjects(false);

					updateAppointmentPanel(_calPanel.selectedDate());
				}
			}
		}
	}
}
