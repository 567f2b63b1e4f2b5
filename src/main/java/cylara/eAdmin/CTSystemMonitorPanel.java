/*
 * A dashboard for one system, made of memory, CPU and disk-space monitors, a toolbar of system
 * actions and an alarm list. show stores the system, passes it to the alarm panel and then calls
 * display. display hands the system to each monitor, starts it and sets the status button's icon
 * and tooltip from the system's up state. Toolbar clicks go through one listener: three buttons
 * act on the alarm panel, and two act on the system. The system actions are ignored until show has
 * set a system.
 */
package cylara.eAdmin;

import cylara.ui.CTProcess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class CTSystemMonitorPanel extends JPanel {
	public CTKeethaSystemConfig _system;

    CTAlarmPanel _ctAlarmPanel;
    CTMemoryMonitor _memMonitor;
    CTCPUMonitor _cpuMonitor;
    CTDiskSpace _diskSpace;
    
    JToolBar _systemToolBar = new JToolBar();
    
    ImageIcon systemUpIcon;
    ImageIcon systemDownIcon;
        
    ImageIcon saveAlarmsIcon;
    ImageIcon backupSystemIcon;
    ImageIcon ackAllAlarmsIcon;
    ImageIcon printAlarmsIcon;
    
    
	JButton _systemStatusButton = new JButton();
    
    JButton _saveAlarmsButton = new JButton();
    JButton _backupSystemButton = new JButton();
    JButton _ackAllAlarmsButton  = new JButton();
    JButton _printAlarmsButton = new JButton();

	/**
	 * Returns early until show has set _system. The monitors get the system argument, while the
	 * status button reads the _system field.
	 */
	public void display( CTKeethaSystemConfig system ) {
		if ( _system == null ) return;
        _memMonitor.setSystem(system);
		_memMonitor.setVisible(true);
		_memMonitor.surf.setVisible(true);
		// Each monitor is made visible, and its surf is shown and started, every time display
		// runs.
		_memMonitor.surf.start();
		
		_cpuMonitor.setSystem(system);
		_cpuMonitor.setVisible(true);
		_cpuMonitor.surf.setVisible(true);
		_cpuMonitor.surf.start();

		_diskSpace.setSystem(system);
		_diskSpace.setVisible(true);
		_diskSpace.surf.setVisible(true);
		_diskSpace.surf.start();
		// The status icon and tooltip follow _systemUp: above zero means up.
		if (_system != null) {
			if (_system._systemUp > 0 ) {				
				_systemStatusButton.setIcon(systemUpIcon);
				_systemStatusButton.setToolTipText("System is up; Stop system?");
			} else {
				_systemStatusButton.setIcon(systemDownIcon);
				_systemStatusButton.setToolTipText("System is down; Start system?");
			}	
		}
		if (_system != null) {
			if (_system._systemUp > 0 ) {				
				_systemStatusButton.setIcon(systemUpIcon);
				_systemStatusButton.setToolTipText("System is up; Stop system");
			} else {
				_systemStatusButton.setIcon(systemDownIcon);
				_systemStatusButton.setToolTipText("System is down; Start system");
			}	
		}
	}
	
	/**
	 * The icons are loaded through CTProcess._process, so that object must exist before this panel
	 * is built.
	 */
	public CTSystemMonitorPanel() {

		systemUpIcon = CTProcess._process.loadImageIcon("images/systemUp.gif");
		systemDownIcon = CTProcess._process.loadImageIcon("images/systemDown.gif");
		
		saveAlarmsIcon = CTProcess._process.loadImageIcon("images/save.gif");
		backupSystemIcon = CTProcess._process.loadImageIcon("images/backup.gif");
		ackAllAlarmsIcon = CTProcess._process.loadImageIcon("images/ackAllAlarms.gif");
		printAlarmsIcon = CTProcess._process.loadImageIcon("images/printmsg.gif");
		
		_saveAlarmsButton.setIcon(saveAlarmsIcon);
		_backupSystemButton.setIcon(backupSystemIcon);
		_ackAllAlarmsButton.setIcon(ackAllAlarmsIcon);
		_printAlarmsButton.setIcon(printAlarmsIcon);
		
		if (_system != null) {
			if (_system._systemUp > 0 ) {				
				_systemStatusButton.setIcon(systemUpIcon);
				_systemStatusButton.setToolTipText("System is up; Stop system");
			} else {
				_systemStatusButton.setIcon(systemDownIcon);
				_systemStatusButton.setToolTipText("System is down; Start system");
			}	
		} else {
			// With no system known, the status button starts with the down icon.
			_systemStatusButton.setToolTipText("System is down; Start system");
			_systemStatusButton.setIcon(systemDownIcon);
		}
				
		JPanel sysMonitorPanel = new JPanel();
		sysMonitorPanel.setLayout(new BoxLayout(sysMonitorPanel, BoxLayout.Y_AXIS ));
	
		_systemToolBar.add(_systemStatusButton);		
		_systemToolBar.add(_backupSystemButton);
		_systemToolBar.add(_ackAllAlarmsButton);
		_systemToolBar.add(_saveAlarmsButton);
		_systemToolBar.add(_printAlarmsButton);
		
		
		
		JPanel dashBoardPanel = new JPanel();
		dashBoardPanel.setLayout(new BoxLayout(dashBoardPanel, BoxLayout.X_AXIS ));
		
		_memMonitor = new CTMemoryMonitor();
		_cpuMonitor = new CTCPUMonitor();
		_diskSpace = new CTDiskSpace();
		dashBoardPanel.add(_memMonitor);
		dashBoardPanel.add(_cpuMonitor);
		dashBoardPanel.add(_diskSpace);
		sysMonitorPanel.add(dashBoardPanel);
		sysMonitorPanel.add(_systemToolBar);
				
		// The alarm panel is created here and also handed out through getAlarmPanel.
		_ctAlarmPanel = new CTAlarmPanel();
		sysMonitorPanel.add(_ctAlarmPanel);
		
		this.add(sysMonitorPanel);
		SymAction lSymAction = new SymAction();		
					
		// This generic tooltip replaces the one set above until display sets one that matches the
		// system's state.
		_systemStatusButton.setToolTipText("Start/Stop system");
		_systemStatusButton.addActionListener(lSymAction);
		
		_ackAllAlarmsButton.setToolTipText("Acknowledge all alarms");		
		_ackAllAlarmsButton.addActionListener(lSymAction);
			
		_saveAlarmsButton.setToolTipText("Save alarms to a file");	
		_saveAlarmsButton.addActionListener(lSymAction);
			
		_printAlarmsButton.setToolTipText("Print alarms");
		_printAlarmsButton.addActionListener(lSymAction);

		_backupSystemButton.setToolTipText("Backup system files");
		_backupSystemButton.addActionListener(lSymAction);
		
	}
	
	/**
	 * The alarm panel receives the system before display runs. display needs the _system assigned
	 * here, so passing null leaves the monitors and status icon untouched.
	 */
	public void show( CTKeethaSystemConfig system  ) {
		int mask = 0;
		_system = system;
		_ctAlarmPanel.showAlarmPanel(system);
		this.display(system);
	}
	
	public CTAlarmPanel getAlarmPanel() {
	    return _ctAlarmPanel;	
	}
	
	/**
	 * Compares the event source with each toolbar button. Alarm actions check that the alarm panel
	 * exists, and system actions check that a system has been shown.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) { 		
			Object object = event.getSource();
			if (object == _ackAllAlarmsButton) {	
				if (_ctAlarmPanel != null) {
					_ctAlarmPanel.acknowledgeAllAlarms();
				}
			}
			
			if (object == _saveAlarmsButton) {	
				if (_ctAlarmPanel != null) {
					_ctAlarmPanel.savePage();
				}
			}		
			
			if (object == _backupSystemButton) {	
				if (_system != null) {
					_system.backup();
				}
			}		
			
			if (object == _printAlarmsButton) {	
				if (_ctAlarmPanel != null) {
					_ctAlarmPanel.printPage();
				}
			}
			// Shuts the system down or starts it depending on _systemUp, then calls display again.
			// That refreshes the icon and tooltip and calls start on each monitor's surf once
			// more.
			if (object == _systemStatusButton) {	
				if (_system != null) {					
					if ( _system._systemUp > 0 ) {
						_system.Shutdown();
					} else {
						_system.StartSystem();
					}
					display(_system);
				}				
			}		
				
		}
	}	

}
