package cylara.ui;

import cylara.common.CTView;

import java.awt.Dimension;

import javax.swing.JPanel;

/** Base view manager; every view method here is a no-op default.
 */
public class CTViewManagerInterface extends JPanel {

	
    /**
     * The preferred size is always 500 by 500, whatever the children need, so layouts that honour
     * preferred size get this square.
     */
    public Dimension getPreferredSize() {
	return new Dimension(500, 500);
    }


    public void _initializeViews() {
    }


    public void displayView() {
    }
    


    public void setCurrentView(CTView v) {
    }


    
    public CTView getCurrentView() {
	return null;
    }
    

    public void displayView (CTView newView) {
    }


}
