/*
 * Builds a settings form for mail from unknown senders and writes those settings back. The
 * constructor fills every control from the values held by CTProcess._process._outmail, so that
 * object must exist before the panel is created. Save is the only way back: it checks the deposit
 * folder name against the mailbox, then copies the two checkboxes, the folder name and the reply
 * text into the same object and asks it to save them.
 */
package cylara.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CTSpamBlockerPanel extends JPanel
{
	
	private boolean changed = false; 

    // Data Members

	private JTextField smtpHostField;
    private JTextField returnAddressField;
   	private JTextArea signatureField;
   	private JScrollPane _scroller;
   	private JCheckBox _blockUnknownMailField;
   	private JTextField _unknownMailFolderField;
	private JCheckBox _replyField;
	private JTextArea replyMsgField;

   	// Constructor
   	
   	public CTSpamBlockerPanel()
   	{
    	establishContents();
   	}
   	
   
	/**
	 * Places one component in a panel that must already use GridBagLayout; the layout is cast from
	 * the panel, so any other layout makes the cast fail. The component is added first and its
	 * constraints are set afterwards. This works because the layout reads constraints only when it
	 * lays the panel out.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, 
			int x, int y, int w, int h, double weightx, double weighty, Insets insets)
	{
		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		// the anchor argument is not applied
		c.fill = fill;
		c.gridx = x; 
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		c.insets = insets;
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}
   	   	
   	/**
   	 * The option rows go in the North region, so they keep their preferred height. The reply
   	 * editor goes in the Center region below them and takes the remaining space.
   	 */
   	private void establishContents()
	{
		setLayout(new BorderLayout());
		
			// Settings panel at the top
			
		JPanel cont = new JPanel();
		cont.setLayout(new GridBagLayout());

	    JLabel lbl = null;

		int row = 0;
		
		// Column 0 fields
        
        JPanel fieldPan2 = new JPanel();
        fieldPan2.setLayout(new GridBagLayout());
        // Empty 4-pixel borders sit outside and inside the raised etched frame, so the frame
        // touches neither the outer panel edge nor the controls.
        fieldPan2.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4,4,4,4))));
        addToGridBag(cont, fieldPan2, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0, 0, 1, 1, 0.7, 0.0, new Insets(0,0,0,0));
		
		int subRow2 = 0;
		
        _blockUnknownMailField = new JCheckBox("Block Unknown Mail");
        _blockUnknownMailField.setSelected(CTProcess._process._outmail.isBlockUnknownEmail());

        // A width of 2 lets the checkbox span both the label column and the field column. The row
        // counter advances so that the next control starts on a new row.
        addToGridBag(fieldPan2, _blockUnknownMailField, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow2++, 2, 1, 1.0, 0.0, new Insets(5,5,5,5));
        
		lbl = new JLabel("Deposit Unknown Mail in :");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
        // The label and the folder field share subRow2, and only the field's call increments it.
        // This keeps them on one row, in columns 0 and 1.
        addToGridBag(fieldPan2, lbl, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, subRow2, 1, 1, 0.0, 0.0, new Insets(5,5,5,5));
				
        _unknownMailFolderField = new JTextField(CTProcess._process._outmail.getUnknownMailFolder(), 30);
        addToGridBag(fieldPan2, _unknownMailFolderField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow2++, 1, 1, 1.0, 0.0, new Insets(5,5,5,5));

        _replyField = new JCheckBox("Reply to Unknown Mail");
        _replyField.setSelected(CTProcess._process._outmail.isReplyUnknownEmail());

        addToGridBag(fieldPan2, _replyField, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow2++, 2, 1, 1.0, 0.0, new Insets(5,5,5,5));

        lbl = new JLabel("Reply to unknown message with this message:");
        lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl.setForeground(Color.black);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow2++, 1, 1, 0.0, 0.0, new Insets(5,5,5,5));

		add("North",cont);

		// Editor Panel in the center

		JPanel editorPan = new JPanel();
		editorPan.setLayout(new BorderLayout());
		editorPan.setBorder(new EmptyBorder(4,4,4,4));

	   	replyMsgField = new JTextArea();
	   	replyMsgField.setText(CTProcess._process._outmail.getReplyMsg());

	  	// The scroller reports a fixed preferred size of 203 by 153, slightly larger than the 200
	  	// by 150 text area it holds. Its X alignment of 0 aligns it to the left.
	  	_scroller = new JScrollPane()
		  {
			  public Dimension getPreferredSize()
			  {
				  return new Dimension (203, 153);
			  }
			  public float getAlignmentX()
			  {
				  return 0.0f;
			  }
		  };
	  	_scroller.setBounds(0, 0, 203, 153);
	  	replyMsgField.setBounds(0, 0, 200, 150);
	  	_scroller.getViewport().add(replyMsgField);
	  	
		// Putting the scroller in the North region of editorPan keeps its fixed preferred height
		// instead of stretching it to fill the center.
		editorPan.add("North",_scroller);

		add("Center",editorPan);
	}
	
	/**
	 * A non-empty folder name that the mailbox cannot find shows an error and returns false, and
	 * no setting is written. An empty name skips the check and is stored as empty. Otherwise all
	 * four values are written, the file is saved, and true is returned.
	 */
	public boolean Save()
	{
		if (_unknownMailFolderField.getText().compareTo("") != 0)
		{
			// check if Unknown Mail folder exists
			CTPanelFolder blockMsgFolder = CTProcess._process._mailbox.findFolder(_unknownMailFolderField.getText());
			if (blockMsgFolder == null)
			{
				CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame, "Folder " +_unknownMailFolderField.getText() + " does not exist", "Invalid folder");
				return false;
			}
		}
		
		// Save Contents
		CTProcess._process._outmail.setReplyMsg(replyMsgField.getText());
		CTProcess._process._outmail.setBlockUnknownEmail(_blockUnknownMailField.isSelected());
		CTProcess._process._outmail.setReplyUnknownEmail(_replyField.isSelected());
		CTProcess._process._outmail.setUnknownMailFolder(_unknownMailFolderField.getText());
		// The save runs after all four setters, so the file receives the new values together.
		CTProcess._process._outmail.saveFile("");
	
		return true;
	}

}
