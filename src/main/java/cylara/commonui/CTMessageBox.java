/*
 * Wraps JOptionPane dialogs for information, error and yes/no prompts; each method blocks until
 * the user closes its dialog, and the three-argument constructor shows an information dialog as
 * soon as it is built.
 */
package cylara.commonui;

import java.awt.Component;

import javax.swing.JOptionPane;

public class CTMessageBox{ 
  /** Custom Option Pane */
  public static JOptionPane _optionPane;
  
  /**
   * Each constructor replaces the single static pane that all instances share.
   */
  public CTMessageBox() {
  	_optionPane = new JOptionPane("", JOptionPane.INFORMATION_MESSAGE);
  }

  public CTMessageBox(Component comp, String msg, String title) {
    _optionPane = new JOptionPane("", JOptionPane.INFORMATION_MESSAGE);
    JOptionPane.showMessageDialog(comp, msg, title, JOptionPane.INFORMATION_MESSAGE);
  }
    
  public void MessageBox(Component comp, String msg, String title) {
	JOptionPane.showMessageDialog(comp, msg, title, JOptionPane.INFORMATION_MESSAGE);
  }

  public void ErrorMessageBox(Component comp, String msg, String title) {
    JOptionPane.showMessageDialog(comp, msg, title, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Returns the showConfirmDialog result, such as JOptionPane.YES_OPTION, NO_OPTION, or
   * CLOSED_OPTION when the window is closed.
   */
  public int YesNoMessageBox(Component comp, String msg, String title) {
	return JOptionPane.showConfirmDialog(comp, msg, title, JOptionPane.YES_NO_OPTION);
  }

  /**
   * DEFAULT_OPTION shows a single OK button, so callers get OK_OPTION or CLOSED_OPTION.
   */
  public int InfoMessageBox(Component comp, String msg, String title) {
    return JOptionPane.showConfirmDialog(comp, msg, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
  }
}
