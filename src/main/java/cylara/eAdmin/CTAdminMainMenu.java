/*
 * Builds the admin window's menu bar with File, Tools and Help menus plus an empty toolbar. Every
 * item click goes through one SymAction listener, which picks the action by comparing the event
 * source with each item. The constructor can use the item fields declared below it because Java
 * runs field initializers before the constructor body. Print setup keeps a PrinterJob and
 * PageFormat across clicks, and the message and toolbar-button hooks inherited from the parent are
 * left empty.
 */
package cylara.eAdmin;

import cylara.common.CTUser;
import cylara.ui.CTMainMenuInterface;
import cylara.ui.CTProcess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class CTAdminMainMenu extends CTMainMenuInterface {

	public CTAdminMainMenu () {

		fileMenu.setText("File");
		_mainMenuBar.add(fileMenu);
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic((int)'F');
		fileMenu.add(printSetupItem);
		// Ctrl+S opens print setup and Ctrl+E exits; the mnemonics set above open each menu with
		// Alt plus its letter.
		printSetupItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,java.awt.Event.CTRL_MASK));
		fileMenu.add(exitItem);
		exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,java.awt.Event.CTRL_MASK));
		toolsMenu.setText("Tools");
		_mainMenuBar.add(toolsMenu);
		toolsMenu.setActionCommand("Tools");
		toolsMenu.setMnemonic((int)'T');
		toolsMenu.add(editUserItem);
		toolsMenu.add(manageSystemsItem);
		toolsMenu.addSeparator();
		helpMenu.setText("Help");
		_mainMenuBar.add(helpMenu);
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic((int)'H');
		helpMenu.add(aboutItem);
		_toolBar.setAlignmentY(0.08F);
		_toolBar.setBounds(0,0,474,29);

		// Add Listeners
		SymAction lSymAction = new SymAction();
		// Only these five items get the listener, so a new item must be registered here and given
		// a matching branch in SymAction.
		editUserItem.addActionListener(lSymAction);
		printSetupItem.addActionListener(lSymAction);
		exitItem.addActionListener(lSymAction);
		manageSystemsItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);
	}

	public JMenuBar GetMenuBar() {
		return _mainMenuBar;
	}

	public void setNewMessages() {
	}
 
	public void setNoNewMessages() {
	}

	public void setNewButtonMessage(String msg, String toolTip) {
	}

	public void setDisableMessageButtons() {
	}	
 	
	public JToolBar GetToolBar() {
		return _toolBar;
	}
	
	public void setNewButtonIcon(ImageIcon icon) {
	}

	JMenuBar _mainMenuBar = new JMenuBar();
	JMenu fileMenu = new JMenu();
	JMenuItem printSetupItem = new JMenuItem("Print Setup");
	JMenuItem exitItem = new JMenuItem("Exit CTAdmin");
	JMenu toolsMenu = new JMenu();
	JMenuItem manageSystemsItem = new JMenuItem("Manage Systems");
  	JMenuItem editUserItem = new JMenuItem("User Preference");
	JMenu helpMenu = new JMenu();
	JMenuItem aboutItem = new JMenuItem("About");
	JToolBar _toolBar = new JToolBar();
	PrinterJob printerJob;
	PageFormat pageFormat;
	

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// The cast runs on every click and expects the process's view manager to be a
			// CTAdminViewManager; any other type throws ClassCastException before any branch runs.
			CTAdminViewManager viewMgr = (CTAdminViewManager)CTProcess._process.getViewManager();

			if (object == editUserItem)
				CTProcess._process.editUserPreference();			

			if (object == printSetupItem) {
				// The job and format are created once and then kept, so the next print setup opens
				// with the page chosen last time; if the user cancels, pageDialog returns the
				// format it was given.
				if (printerJob == null) printerJob = PrinterJob.getPrinterJob();
				if (pageFormat == null) pageFormat = printerJob.defaultPage();
			     pageFormat = printerJob.pageDialog(pageFormat);
			}	

			if (object == exitItem) {
				// The process is disposed before System.exit, because exit ends the JVM and
				// nothing after it runs.
				CTProcess._process.dispose();
				System.exit(0);
			}
			
			if (object == manageSystemsItem) {
		        CTKeethaSystemsDialog dialog = new CTKeethaSystemsDialog(CTProcess._keethaFrame,
        	                                                 CTProcess._keethaSystems, viewMgr._ctSystemView);
	            dialog.show();		

			}
			
			if (object == aboutItem) {
				CTProcess._process._splashScreen.DisplayScreen();
			}								
			
		}
	}
  	
  	// call dialog for user preferences
  	public void editUserPreference(CTUser user, CTKeethaSystemConfig system) {
  		// show user preference dialog
       	CTUserDialog userDialog = new CTUserDialog(null,user,true, true,system);
        userDialog.show();
        // get user object from the dialog
        user = userDialog.getUser();
        // if user object not null then save it 
        if (user != null) {
        	// Saving happens only when the dialog returns a non-null user; the reassignment above
        	// changes only this local parameter, not the caller's reference.
        	user.saveFile(CTProcess._keethaServerConnection, CTProcess._keethaFrame);
        }
  	}  	

}
