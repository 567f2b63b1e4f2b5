package cylara.eAdmin;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Card of the system display that hosts the per-system panels in tabs.
 * Only the selected tab is loaded from the server.
 */
public class CTSystemPanel extends JPanel
{
	CTSystemDisplay			_display;
	CTKeethaSystemConfig	_system = null;

	JTabbedPane				_tabs;
	CTSystemInfoPanel		_infoPanel;
	CTSystemMonitorPanel	_monitorPanel;
	CTUserPanel				_userPanel;
	CTCallsPanel			_callsPanel;
	CTEmailPanel			_emailPanel;

	static final int SYSTEM_TAB		= 0;
	static final int MONITOR_TAB	= 1;
	static final int USERS_TAB		= 2;
	static final int CALLS_TAB		= 3;
	static final int EMAIL_TAB		= 4;

	public CTSystemPanel(CTSystemDisplay display)
	{
		_display = display;
		setLayout(new BorderLayout());

		_infoPanel = new CTSystemInfoPanel();
		_monitorPanel = new CTSystemMonitorPanel();
		_userPanel = new CTUserPanel();
		_callsPanel = new CTCallsPanel();
		_emailPanel = new CTEmailPanel();
		_display._userPanel = _userPanel;

		_tabs = new JTabbedPane();
		_tabs.addTab("System", _infoPanel);
		_tabs.addTab("Monitor", _monitorPanel);
		_tabs.addTab("Users", _userPanel);
		_tabs.addTab("Calls", _callsPanel);
		_tabs.addTab("Email", _emailPanel);
		_tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				loadTab(_tabs.getSelectedIndex());
			}
		});
		add("Center", _tabs);
	}

	public void display(CTKeethaSystemConfig system)
	{
		_system = system;
		loadTab(_tabs.getSelectedIndex());
	}

	// Load the panel of a tab for the current system (network I/O)
	private void loadTab(int index)
	{
		if (_system == null)
			return;

		switch (index)
		{
		case SYSTEM_TAB :
			_infoPanel.show(_system);
			break;
		case MONITOR_TAB :
			_monitorPanel.show(_system);
			break;
		case USERS_TAB :
			_userPanel.display(_system);
			break;
		case CALLS_TAB :
			_callsPanel.display(_system);
			break;
		case EMAIL_TAB :
			_emailPanel.display(_system);
			break;
		default :
			return;
		}
		// the users and email panels build their contents on first display
		_tabs.revalidate();
		_tabs.repaint();
	}
}
