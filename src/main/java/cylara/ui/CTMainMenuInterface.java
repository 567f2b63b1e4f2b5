/*
 * Default main menu: both getters return null and every setter does nothing, so a caller holding
 * this type must accept a missing menu bar and toolbar.
 */
package cylara.ui;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/** Base main menu; every menu method here is a no-op default.
 */
public class CTMainMenuInterface {


    public JMenuBar GetMenuBar() {
	return null;
    }


    public JToolBar GetToolBar() {
	return null;
    }


    public void setNewButtonMessage(String text, String printText) {
    }


    public void setNewButtonIcon(ImageIcon icon) {
    }


    public void setNoNewMessages() {
    }


    public void setNewMessages() {
    }


    public void setDisableMessageButtons() {
    }


    public void setEnableMessageButtons() {
    }


}
