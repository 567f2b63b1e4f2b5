/*
 * Trash folder panel that adds an object straight into the folder only for a local client or when
 * the server is to be updated. In every other case it reloads the folder instead of inserting the
 * object.
 */
package cylara.ui;

import cylara.common.CTFolderObject;

import javax.swing.ImageIcon;

public class CTTrashFolder extends  CTPanelFolder {

    public CTTrashFolder(String newString, ImageIcon uimage, ImageIcon oimage,
		  CTProcess process, boolean specialFolder, boolean mailinFolder, boolean loaded,
		  int parentType, int currentSortKey, int contactsMode, int panelWidth) {
	  super(newString, uimage, oimage, process, specialFolder, mailinFolder, loaded, parentType,
		    currentSortKey, contactsMode, panelWidth, 102);
    }

    public void addObject(CTFolderObject msgFolderObj, boolean updateServer) {

	  if (CTProcess._process._localClient || updateServer) {
		add(msgFolderObj, updateServer);
	  }
	  else {
		  // Invalidate the folder to reload
		reloadFolder();
	  }
    }
}
