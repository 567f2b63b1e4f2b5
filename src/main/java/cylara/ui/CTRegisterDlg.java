/*
 * Shows a modal dialog telling the user to register, with a single Register button. Clicking it
 * opens a registration page through CSIBrowserLaunch and closes the dialog. The constructor fixes
 * the window bounds and then builds the contents. The contents are a label panel and a button
 * panel stacked in one GridBagLayout column, placed through the shared addToGridBag helper.
 */
package cylara.ui;

import java.awt.Color;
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
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CTRegisterDlg extends JDialog implements ActionListener
{
  public CTRegisterDlg(Frame owner)
  {
    // Passing true makes the dialog modal, so the owner frame gets no input until the dialog is
    // disposed.
    super(owner,true);
    Dimension checkSize = getSize();
	int w = 100;
	int h = 200;
    setSize(100, 200);
    // setBounds overrides the size set just above, so the dialog ends up at x 100, y 200, 200
    // pixels wide and 100 high.
    setBounds(100,200,200,100);
  	setBackground(Color.red);
    establishContents();
  }

  public void actionPerformed(ActionEvent event)
  {
    String command = event.getActionCommand();
    // Only the Register button's action command is handled; any other command leaves the dialog
    // open.
    if ( command.equals("Register"))
    {
        CSIBrowserLaunch.openURL("http://www.registration.example");
       	dispose();
    }
  }

  /**
   * Builds a fresh GridBagConstraints for each call, so settings never leak between components.
   * The panel must already use GridBagLayout, or the cast below throws ClassCastException.
   */
  static void addToGridBag(JPanel panel, Component comp,
						   int fill,int anchor,int x, int y,
						   int w, int h, double weightx,double weighty,
						   Insets in)
  {
	GridBagLayout gbl = (GridBagLayout) panel.getLayout();
	GridBagConstraints c = new GridBagConstraints();

	c.fill = fill;
	c.insets = in;
	c.gridx = x;
	c.gridy = y;
	c.gridwidth = w;
	c.gridheight = h;
	c.weightx = weightx;
	c.weighty = weighty;

	panel.add(comp);
	// The layout stores its own copy of c and reads it only when the panel is laid out, so
	// registering the constraints after add still takes effect.
	gbl.setConstraints(comp,c);
  }


  private void establishContents()
  {
	JPanel fieldPan;
	JPanel btnPan;
	int subRow;
	int row; JLabel lbl;
	
	setTitle("Register KeethaMail");

  Container cont=getContentPane();

  cont.setLayout(new GridBagLayout());

  row=0;


  fieldPan = new JPanel();
  fieldPan.setLayout(new GridBagLayout());
  fieldPan.setBorder(new EmptyBorder(4,4,4,4));

  // The cast relies on the dialog's default content pane being a JPanel. The field panel sits in
  // column 1, row 0, and stretches horizontally.
  addToGridBag((JPanel)cont,fieldPan,GridBagConstraints.HORIZONTAL,
						GridBagConstraints.NORTH,1,0,1,1,
				   0.7,0,new Insets(5,5,5,5));


  subRow=0 ;

  lbl = new JLabel("You need to Register KeethaMail!");
  lbl.setHorizontalAlignment(SwingConstants.RIGHT);
  addToGridBag(fieldPan,lbl,GridBagConstraints.NONE,
				   GridBagConstraints.WEST,
				   0,subRow,
				   1,1,
				   0,0,new Insets(5,5,5,5));

   	
   	btnPan = new JPanel();
	btnPan.setLayout(new GridLayout(1,1,10,10));
	btnPan.setBorder(new CompoundBorder(
						new EmptyBorder(4,4,4,4),
						new CompoundBorder(
						   new EtchedBorder(EtchedBorder.RAISED),
						   new EmptyBorder(4, 4, 4, 4))));
	
	// The button panel shares column 1 with the field panel. Rows 1 and 2 hold nothing, so
	// GridBagLayout collapses them and the buttons sit directly below the label.
	addToGridBag((JPanel)cont,btnPan,GridBagConstraints.HORIZONTAL,
						GridBagConstraints.NORTH,1,3,
						1,1,0.7,0,new Insets(0,0,0,0));
			  JButton btn = new JButton("Register");
				btn.addActionListener(this);
				btnPan.add(btn);

	
  }

	
}
