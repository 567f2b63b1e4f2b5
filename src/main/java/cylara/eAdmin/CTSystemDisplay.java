/*
 * Holds the system, port and email panels as cards in a CardLayout, each keyed by its component
 * name, and opens on the system card. setCurrentPanel records a panel and brings its card to the
 * front by that name.
 */
package cylara.eAdmin;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

class CTSystemDisplay extends JPanel {
		
	public CTUserPanel _userPanel;
	public CTSystemPanel _systemPanel;
	public JPanel _portPanel;
	public JPanel _emailServerPanel;
	
	public CTKeethaSystemConfig _system = null;
	public JPanel currentPanel;
		
	public Dimension getPreferredSize() {
		return new Dimension(500,500);
	}
	
	public CTSystemDisplay() {
		setBounds(0,0,500,500);
			
		// Panels must exist before the adds below, because those read each panel's name.
		_initializePanels();
		setLayout(new CardLayout());
		add( _systemPanel.getName(), _systemPanel);
		add( _portPanel.getName(), _portPanel );
		add( _emailServerPanel.getName(), _emailServerPanel);		
		((CardLayout)getLayout()).show(this, "system");
		currentPanel = _systemPanel;
		displayPanel();	
	}
	
	public void _initializePanels() {
		// Panel names double as card layout keys
		_systemPanel = new CTSystemPanel(this);

		_systemPanel.setName("system");
		
		_portPanel = new JPanel();
		_portPanel.setName("port");
		
		_emailServerPanel = new JPanel();
		_emailServerPanel.setName("email");		
		
	}
	
	public void displayPanel() {
		displayPanel( currentPanel);
	}	
	
	public void setCurrentPanel( JPanel panel) {
		currentPanel = panel;
		displayPanel();
	}
	
	/**
	 * A panel whose name was never added as a card leaves the shown card unchanged.
	 */
	public void displayPanel( JPanel panel) {
		((CardLayout)getLayout()).show( this, panel.getName() );
	}	
	
}
