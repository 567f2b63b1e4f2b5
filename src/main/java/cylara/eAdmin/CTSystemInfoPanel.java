/*
 * Lets the user start or shut down a system and choose which log types it records. show stores the
 * system, sets the start button's label from its up state and ticks each log checkbox from the
 * bits of the system's log type mask. Save turns the ticked boxes back into a mask and sends it to
 * the system. Start shuts the system down or starts it, then relabels the button. Until show has
 * supplied a system, both buttons do nothing.
 */
package cylara.eAdmin;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class CTSystemInfoPanel extends JPanel {
	public CTKeethaSystemConfig _system;

	public JButton _saveButton;	
	public JButton _startButton;

	public JCheckBox _infoCB;
	public JCheckBox _warningCB;
	public JCheckBox _debugCB;
	public JCheckBox _errorCB;
	public JCheckBox _seriousCB;
	
	/**
	 * Each flag uses its own bit, so adding the selected flags gives the same mask as OR-ing them;
	 * for example Info plus Error is 0x01 + 0x08 = 0x09.
	 */
	public final int CTLOG_INFO 	= 0x01;
	public final int CTLOG_DEBUG 	= 0x02;
	public final int CTLOG_WARNING 	= 0x04;
	public final int CTLOG_ERROR 	= 0x08;
	public final int CTLOG_SEVERE	= 0x10;
	
	/**
	 * The label follows _systemUp: any value above zero counts as running. With no system, the
	 * label is left as it is.
	 */
	public void display() {
		if (_system != null) {
			if (_system._systemUp > 0 ) {
				_startButton.setText("Shutdown System");
			} else {
				_startButton.setText("Start System");
			}	
		}
	}
	
	public CTSystemInfoPanel() {
		
		
		JPanel sysInfoPanel = new JPanel();
		sysInfoPanel.setLayout(new GridLayout(1,3));
		
		JPanel controllsPanel = new JPanel();
		controllsPanel.setBorder(new TitledBorder(new EtchedBorder(),"Controlls"));
		controllsPanel.setLayout(new BoxLayout(controllsPanel, BoxLayout.Y_AXIS));
		
		_startButton = new JButton("Start System");
		
		controllsPanel.add(_startButton);
		// _system is still null here, so this call changes nothing and the button keeps its "Start
		// System" text.
		display();
		
		JPanel logLevelButtonPanel = new JPanel();
		
		logLevelButtonPanel.setBorder(new TitledBorder(new EtchedBorder(), "Log Types"));		
		logLevelButtonPanel.setLayout(new BoxLayout(logLevelButtonPanel, BoxLayout.X_AXIS));
		
		JPanel logTypePanel = new JPanel();
		logTypePanel.setLayout( new BoxLayout(logTypePanel, BoxLayout.Y_AXIS ));
		logTypePanel.add(_infoCB = new JCheckBox("Infomation", false));
		logTypePanel.add(_warningCB = new JCheckBox("Warning", false));
		logTypePanel.add(_debugCB = new JCheckBox("Debug", false));
		logTypePanel.add(_errorCB = new JCheckBox("Error", false));
		logTypePanel.add(_seriousCB = new JCheckBox("Serious", false));
		logLevelButtonPanel.add(logTypePanel);
		_saveButton = new JButton("Save");
		logLevelButtonPanel.add(_saveButton);
		
		JPanel miscPanel = new JPanel();
		miscPanel.setBorder(new TitledBorder(new EtchedBorder(),""));
		
		sysInfoPanel.add( controllsPanel );
		sysInfoPanel.add( logLevelButtonPanel );
		sysInfoPanel.add( miscPanel );
		add(sysInfoPanel);	
		
		// One listener serves both buttons and tells them apart by the event source.
		SymAction lSymAction = new SymAction();		
		
		_saveButton.setToolTipText("Save log alarm type settings");
		_saveButton.addActionListener(lSymAction);
		
		_startButton.setToolTipText("Start/Stop system");
		_startButton.addActionListener(lSymAction);
		
	}
	
	
    public void show( CTKeethaSystemConfig system  ) {
		// The mask stays 0 when no system is given, so every checkbox ends up cleared.
		int mask = 0;
		_system = system;
        this.display();
        if (_system != null) {
	        mask = _system.GetLogTypeMask();
        }
        // Each box is set or cleared from its own bit; for example a mask of 0x0A ticks Debug and
        // Error and clears the rest.
        if ( ( mask & CTLOG_INFO ) > 0 ) {    
        	_infoCB.setSelected( true );
        } else {
        	_infoCB.setSelected( false );
        }
        if ( ( mask & CTLOG_DEBUG ) > 0 ) {    
        	_debugCB.setSelected( true );
        } else {
        	_debugCB.setSelected( false );
        }
        if ( ( mask & CTLOG_WARNING ) > 0 ) {    
        	_warningCB.setSelected( true );
        } else {
        	_warningCB.setSelected( false );
        }
        if ( ( mask & CTLOG_ERROR ) > 0 ) {    
        	_errorCB.setSelected( true );
        } else {
        	_errorCB.setSelected( false );
        }
        if ( ( mask & CTLOG_SEVERE ) > 0 ) {    
        	_seriousCB.setSelected( true );
        } else {
        	_seriousCB.setSelected( false );
        }

        
    }     
    

	
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) { 		
			Object object = event.getSource();			
			// A save before any system has been shown is ignored.
			if ( object == _saveButton ) {			
				if (_system != null) {					
					int mask = 0;					
					if ( _infoCB.isSelected()) {	
						mask += CTLOG_INFO;
					}
					
					if (_warningCB.isSelected()) {
						mask += CTLOG_WARNING;							
					}
					
					if (_debugCB.isSelected()) {
						mask += CTLOG_DEBUG;
					}
					
					if (_errorCB.isSelected()) {
						mask += CTLOG_ERROR;
					}
					
					if (_seriousCB.isSelected()) {
						mask += CTLOG_SEVERE;
					}	
					
					_system.SendLogTypeMask(mask);					
				}
			}
			// After the start or shutdown call, display reads _systemUp again, so the label shows
			// whatever state that field holds once the call returns.
			if (object == _startButton) {
				if (_system != null) {					
					if ( _system._systemUp > 0 ) {
						_system.Shutdown();
					} else {
						_system.StartSystem();
					}
					display();
				}				
			}		
			
		}
	}	
}
