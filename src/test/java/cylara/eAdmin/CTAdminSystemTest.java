/*
 * Tests one system's tabs in eAdmin. Setup starts a server and logs in, writes 150 call records
 * into the server's root, and adds and selects a system named Lab, kept in _system for every test.
 * Each test works the panel's controls, then checks the system reread from the server, a file the
 * program wrote, or a page it printed. Order matters: alarms are listed, saved and printed before
 * test 7 acknowledges them all, and the call tests after callPages rely on the second page it
 * leaves shown.
 */
package cylara.eAdmin;

import static cylara.CTTestRobot.*;
import static cylara.eAdmin.CTAdminTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import cylara.common.CTEmailMgrConfig;
import cylara.ui.CTDateField;
import cylara.ui.CTProcess;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

// the System, Monitor, Calls and Email tabs of a system on the stand-in server; the tests build on each other in order
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(120)
public class CTAdminSystemTest
{
	/**
	 * The config that selecting the first tree node returns; calls such as GetAppMgrInfo and
	 * GetAlarms reread its fields from the server.
	 */
	static CTKeethaSystemConfig _system;

	@BeforeAll
	public static void start() throws Exception
	{
		startAndLogin("system");
		// Written before the system is added so the records exist when it is first read; 150
		// records fill one page of 100 and half of a second page.
		writeCalls(150);
		addSystem("Lab");
		_system = selectSystem(0);
	}

	@Test @Order(1)
	public void startAndShutdown()
	{
		CTSystemInfoPanel info = panel()._infoPanel;
		// pressNow waits for the click handler, so the button's label can be checked right away;
		// each press flips it between shutdown and start.
		pressNow(info._startButton);
		assertEquals("Start System", info._startButton.getText());
		// Rereads the system's state, so _systemUp shows what the server reports, not what the
		// button says.
		onEdt(_system::GetAppMgrInfo);
		assertEquals(0, _system._systemUp);
		pressNow(info._startButton);
		assertEquals("Shutdown System", info._startButton.getText());
		onEdt(_system::GetAppMgrInfo);
		assertEquals(1, _system._systemUp);
	}

	@Test @Order(2)
	public void logTypesShownAndSaved()
	{
		CTSystemInfoPanel info = panel()._infoPanel;
		assertTrue(info._infoCB.isSelected() && info._seriousCB.isSelected());
		assertFalse(info._debugCB.isSelected());
		// The box is set and saved, then cleared without saving; show(_system) reloads the panel,
		// so a selected box proves the save reached the server.
		onEdt(() -> info._debugCB.setSelected(true));
		pressNow(info._saveButton);
		onEdt(() -> info._debugCB.setSelected(false));
		onEdt(() -> info.show(_system));
		assertTrue(info._debugCB.isSelected());
		assertEquals(31, (int)edt(_system::GetLogTypeMask));
	}

	@Test @Order(3)
	public void monitorGauges() throws Exception
	{
		showTab(CTSystemPanel.MONITOR_TAB);
		CTSystemMonitorPanel monitor = panel()._monitorPanel;
		for (CTMemoryMonitor gauge : new CTMemoryMonitor[] { monitor._memMonitor, monitor._cpuMonitor, monitor._diskSpace })
		{
			// A reading holds the value, the maximum and a text that serves as the failure
			// message.
			Object[] reading = gauge.getReading(_system);
			int value = (Integer)reading[0];
			int max = (Integer)reading[1];
			assertTrue(max > 0 && value >= 0 && value <= max, reading[2].toString());
		}
		// The system's total disk space in MB must match the file system holding the server's
		// root, within 1 MB for rounding.
		assertEquals(_root.getTotalSpace() / (1024 * 1024), _system._totalDiskSpace, 1);
		BufferedImage image = new BufferedImage(150, 60, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> {
			monitor._diskSpace.surf.setSize(150, 60);
			monitor._diskSpace.surf.paint(image.getGraphics());
		});
		// The image starts all black, so a non-black pixel near the gauge's lower left shows the
		// gauge painted there.
		assertNotEquals(0, image.getRGB(6, 45) & 0xffffff);
		assertNotNull(monitor._diskSpace.surf._thread);
	}

	@Test @Order(4)
	public void backup()
	{
		pressNow(panel()._monitorPanel._backupSystemButton);
		waitFor(() -> new File(_root, "backup").isDirectory(), "backup");
		// The first entry in the backup directory must itself contain files before the wait ends.
		waitFor(() -> new File(_root, "backup").listFiles()[0].listFiles().length > 0, "backed up files");
	}

	@Test @Order(5)
	public void alarmListAndDetails()
	{
		CTAlarmPanel alarms = panel()._monitorPanel._ctAlarmPanel;
		onEdt(() -> alarms.showAlarmPanel(_system));
		int n = _system._alarmList.size();
		// By now the list includes the shutdown of test 1, which is in row 0, and the notice that
		// the backup of test 4 was written, which is the last row.
		assertTrue(n >= 4);
		assertEquals("Critical", alarms._ml.getValueAt(0, 2));
		assertTrue(alarms._ml.getValueAt(n - 1, 4).toString().startsWith("Backup written"));

		// Row 1 is selected before the double click, so the dialog opens on row 1 and Next moves
		// it to row 2.
		onEdt(() -> alarms._table.setRowSelectionInterval(1, 1));
		doubleClick(alarms._table);
		CTAlarmDetailsDialog d = (CTAlarmDetailsDialog)window("Alarm Detail");
		assertEquals(alarms._ml.getValueAt(1, 0), d._logId.getText());
		click(d, "Next");
		assertEquals(alarms._ml.getValueAt(2, 0), d._logId.getText());
		click(d, "Done");
		waitFor(() -> !d.isShowing(), "closed details");
	}

	@Test @Order(6)
	public void alarmsSavedAndPrinted() throws Exception
	{
		CTAlarmPanel alarms = panel()._monitorPanel._ctAlarmPanel;
		File file = new File(_root, "alarms.txt");
		later(panel()._monitorPanel._saveAlarmsButton::doClick);
		// saveAs answers the file dialog that the button opened; the file gets one tab-separated
		// line per alarm.
		saveAs(file);
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(_system._alarmList.size(), lines.size());
		assertTrue(lines.get(0).contains("Critical\tAppMgr\tSystem shut down"));

		assertTrue(ink(page(alarms, 0)) > 0);
		// All the alarms fit on page 0, so there is no page 1.
		assertNull(page(alarms, 1));
	}

	@Test @Order(7)
	public void acknowledgeAllAlarms()
	{
		CTAlarmPanel alarms = panel()._monitorPanel._ctAlarmPanel;
		pressNow(panel()._monitorPanel._ackAllAlarmsButton);
		// Acknowledging empties both the list and the table, whose first row is then blank;
		// GetAlarms rereads from the server to show the acknowledgement was stored.
		assertEquals(0, _system._alarmList.size());
		assertEquals("", alarms._ml.getValueAt(0, 0));
		onEdt(_system::GetAlarms);
		assertEquals(0, _system._alarmList.size());
	}

	@Test @Order(8)
	public void callPages()
	{
		showTab(CTSystemPanel.CALLS_TAB);
		CTCallsPanel calls = panel()._callsPanel;
		assertEquals(150, _system._totalNumberOfCalls);
		// Pages hold 100 calls: page 1 is calls 1 to 100, and page 2 is 101 to 150 in rows 0 to
		// 49, with row 50 blank.
		assertEquals("100", calls._ml.getValueAt(99, 0));
		pressNow(calls._pageDown);
		assertEquals("101", calls._ml.getValueAt(0, 0));
		assertEquals("150", calls._ml.getValueAt(49, 0));
		assertEquals("", calls._ml.getValueAt(50, 0));
		pressNow(calls._firstPage);
		assertEquals("1", calls._ml.getValueAt(0, 0));

		// a day without calls empties the table
		CTDateField date = all(calls, CTDateField.class).get(0);
		// writeCalls stamped call i at midnight plus 10 times i seconds, so all 150 fall within
		// today (call 150 at 1500 s); tomorrow has none, and firstPage reloads for the new date.
		onEdt(() -> date.setSelectedDate(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
		pressNow(calls._firstPage);
		assertEquals(0, calls._ml.getRowCount());
		onEdt(() -> date.setSelectedDate(new Date()));
		pressNow(calls._firstPage);
		// Back on today, lastPage shows page 2, which the next two tests use.
		pressNow(calls._lastPage);
		assertEquals("101", calls._ml.getValueAt(0, 0));
	}

	@Test @Order(9)
	public void callDetails()
	{
		CTCallsPanel calls = panel()._callsPanel;
		onEdt(() -> calls._table.setRowSelectionInterval(1, 1));
		doubleClick(calls._table);
		CTCallDetailsDialog d = (CTCallDetailsDialog)window("Log Detail");
		// Row 1 of page 2 is call 102, and writeCalls named the user of call i "user" followed by
		// i.
		assertEquals("102", d._callId.getText());
		assertEquals("user102", d._loginName.getText());
		click(d, "Next");
		assertEquals("103", d._callId.getText());
		click(d, "Done");
		waitFor(() -> !d.isShowing(), "closed details");
	}

	@Test @Order(10)
	public void callsSavedAndPrinted() throws Exception
	{
		CTCallsPanel calls = panel()._callsPanel;
		File file = new File(_root, "calls.txt");
		later(calls._savePage::doClick);
		saveAs(file);
		List<String> lines = Files.readAllLines(file.toPath());
		// Only the page on screen is saved: 50 lines for calls 101 to 150.
		assertEquals(50, lines.size());
		assertTrue(lines.get(0).startsWith("101\t") && lines.get(0).endsWith("\tuser101"));

		assertTrue(ink(page(calls, 0)) > 0);
		assertNull(page(calls, 50));
	}

	@Test @Order(11)
	public void emailSettingsReadAndSaved()
	{
		showTab(CTSystemPanel.EMAIL_TAB);
		CTEmailPanel email = panel()._emailPanel;
		assertEquals("Admin", email._defaultMailbox.getText());
		assertEquals("pop3", email.providerCombo.getSelectedItem());
		onEdt(() -> {
			email._domainName.setText("example.org");
			// LAN is chosen here, so the stored config must not be a RAS connection.
			email.lanButton.setSelected(true);
		});
		pressNow(email._saveButton);
		// A new config read on the system's own connection under the logged-in user, so the values
		// checked come from the server and not from the panel.
		CTEmailMgrConfig stored = edt(() -> {
			CTEmailMgrConfig c = new CTEmailMgrConfig(_system._connection, CTProcess._user.getLoginName());
			c.read(_system._connection, CTProcess._user.getLoginName());
			return c;
		});
		assertEquals("example.org", stored.getDomainName());
		assertFalse(stored.isRasConnection());
	}
}
