/*
 * A modal dialog that edits three settings of a CTOutmailConfig supplied by the caller: the SMTP
 * host, the return address and the signature. The constructor builds the form from the config's
 * current values. Save copies the text back into that same object and writes the whole config
 * through saveFile before closing, so fields this dialog does not show are rewritten too. Close
 * discards edits, and Help opens the help window shared on CTProcess, creating it on first use.
 */
package cylara.ui;

import cylara.common.CTKeethaHelp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CTOutmailDialog extends JDialog implements ActionListener
{
  private boolean changed = false;
  private JTextField smtpHostField, returnAddressField;
  private JTextArea signatureField;
  private JScrollPane _scroller;
  /**
   * The dialog edits this object in place, so after Save the caller's own reference holds the new
   * values.
   */
  private CTOutmailConfig	_config;
  
  /**
   * Builds a modal dialog. A null config disposes it before establishContents runs, because
   * building the form reads values from the config.
   */
  public CTOutmailDialog(Frame frame, CTOutmailConfig config)
  {
    super(frame, true);
    _config = config;
    if (config == null)
    {
      dispose();
      return;
    }
    establishContents();
    pack();
    getSize();
    int w = 100;
    int h = 200;
    
    setSize(400, 400);
    // Places the dialog at (100, 200) at 400 by 400, replacing the size that pack computed.
    setBounds(100, 200, 400, 400);
  }

  public void actionPerformed(ActionEvent event)
  {
    String command = event.getActionCommand();
    
    if (command.equals("Save"))
    {
      changed = true;
      boolean newConfig;
      
      newConfig = false;
      if (_config == null)
      {
        newConfig = true;
        _config = new CTOutmailConfig();
      }
      // Only these three fields change; the other settings in the config keep their values and are
      // saved as they are.
      _config.setSMTPHostName(smtpHostField.getText());
      _config.setReturnAddress(returnAddressField.getText());
      _config.setSignature(signatureField.getText());
      _config.saveFile("");
      dispose();
    }
    else if (command.equals("Close"))
      dispose();
    else if (command.equals("Help"))
    {
      // The help object is created once and kept on CTProcess, so later presses reuse it.
      if(CTProcess._process._ctKeethaHelp == null)
      {
        CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
        CTProcess._process._ctKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
      }
      if(CTProcess._process._ctKeethaHelp != null)
        CTProcess._process._ctKeethaHelp.showHelp(this, true, "Getting_Started_with_KeethaMail");
    }
  }
  
  /**
   * Empties the three inputs without touching the config; the config changes only when Save is
   * pressed.
   */
  private void clearFields()
  {
    smtpHostField.setText("");
    returnAddressField.setText("");
    signatureField.setText("");
  }
  
  /**
   * The panel must already use a GridBagLayout or the cast throws ClassCastException. Setting
   * constraints after add works because the layout stores them per component and applies them at
   * the next layout pass.
   */
  static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty, Insets insets)
  {
    GridBagLayout gbl = (GridBagLayout) panel.getLayout();
    GridBagConstraints c = new GridBagConstraints();
    
    c.fill = fill;
    c.insets = insets;
    c.gridx = x;
    c.gridy = y;
    c.gridwidth = w;
    c.gridheight = h;
    c.weightx = weightx;
    c.weighty = weighty;
    panel.add(comp);
    gbl.setConstraints(comp, c);
  }
  
  private void establishContents()
  {
    setTitle("Sending Mail Options");
    
    Container cont;
    int row;
    JLabel lbl;
    JButton btn;
    
    cont = getContentPane();
    cont.setLayout(new GridBagLayout());
    row = 0;
    JPanel fieldPan = new JPanel();
    fieldPan.setLayout(new GridBagLayout());
    fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4));
    // The content pane has a field panel in row 0, the signature editor in rows 1 and 2, and the
    // buttons in row 3.
    addToGridBag((JPanel) cont, fieldPan, 2, 11, 1, row, 1, 1, 0.7, 0.0, new Insets(5, 5, 5, 5));

    int    subRow = 0;
    lbl = new JLabel("Sending Mail (SMTP) Server:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0, new Insets(5, 5, 5, 5));
    smtpHostField = new JTextField(_config.getSMTPHostName());
    addToGridBag(fieldPan, smtpHostField, 2, 17, 1, subRow++, 1, 1, 1.0, 0.0, new Insets(5, 5, 5, 5));
    
    lbl = new JLabel("Return Address:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0, new Insets(5, 5, 5, 5));
    returnAddressField = new JTextField(_config.getReturnAddress());
    addToGridBag(fieldPan, returnAddressField, 2, 17, 1, subRow++, 1, 1, 1.0, 0.0, new Insets(5, 5, 5, 5));
    
    lbl = new JLabel("Signature:");
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    // The signature label sits alone in the field panel's third row, while its text area lives in
    // the separate editor panel below it.
    addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0, new Insets(5, 5, 5, 5));
    
    row++;

    JPanel editorPan = new JPanel();
    editorPan.setLayout(new GridBagLayout());
    editorPan.setBorder(new EmptyBorder(4, 4, 4, 4));
    // A gridheight of 2 and weighty of 0.5 let the editor take up the extra vertical space when
    // the dialog grows.
    addToGridBag((JPanel) cont, editorPan, 2, 11, 1, row, 1, 2, 1.0, 0.5, new Insets(0, 0, 0, 0));
    signatureField = new JTextArea();
    signatureField.setText(_config.getSignature());
    _scroller = new JScrollPane();
    _scroller.getViewport().add(signatureField);
    
    _scroller.setBounds(0, 0, 203, 203);
    _scroller.setPreferredSize(new Dimension(203, 203));
    signatureField.setBounds(0, 0, 200, 200);
    addToGridBag(editorPan, _scroller, 1, 10, 0, 0, 1, 1, 1.0, 1.0, new Insets(0, 0, 0, 0));
    // the editor panel spans two rows
    row += 2;
    JPanel btnPan = new JPanel();
    // With the row count fixed at 1, GridLayout ignores the column count of 2 and lays out all
    // three buttons in a single row.
    btnPan.setLayout(new GridLayout(1, 2, 10, 10));
    btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
    addToGridBag((JPanel) cont, btnPan, 2, 11, 1, row, 1, 1, 0.7, 0.0, new Insets(0, 0, 0, 0));
    btn = new JButton("Save");
    btn.addActionListener(this);
    btnPan.add(btn);
    btn = new JButton("Close");
    btn.addActionListener(this);
    btnPan.add(btn);
    btn = new JButton("Help");
    btn.addActionListener(this);
    btnPan.add(btn);
  }
}
