package cylara.ui;

import cylara.common.CTFolderObject;

import javax.swing.JPanel;

/**
 * This class represents a folder panel.
 */

public class CTFolderPanel extends JPanel
{
  /**
   * Get the currently selected object.
   * @return The selected object
   */
  public CTFolderObject getSelectedObject()
  {
	  // A plain folder panel reports no selection.
	  return null;
  }

  /**
   * Delete the currently selected object.
   */
  public void deleteSelectedObject()
  {
  }
}
