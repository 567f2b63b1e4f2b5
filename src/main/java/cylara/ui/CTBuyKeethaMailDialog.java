/*
 * Shows a modal dialog with fixed purchase text in a read-only scrolling text area and an Ok
 * button that closes it. The constructor builds the contents, packs, then sets fixed bounds, so
 * the window opens at one position and size whatever pack computed. Components are placed on a
 * grid-bag content pane through a static helper that builds constraints for each one.
 */
package cylara.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CTBuyKeethaMailDialog  extends JDialog  implements ActionListener
{
	private boolean changed=false;
	
	public CTBuyKeethaMailDialog(Frame parent)
	{
		// Passing true makes the dialog modal, so showing it blocks input to the parent frame
		// until it is disposed.
		super (parent, true);
		establishContents();
		pack ();
		Dimension dim=getSize ();
		int w=100;
		int h=200;
			// These bounds replace the size from pack, giving a 500 by 500 window at 100,100 on
			// screen.
			setBounds(100, 100, 500, 500);
	}
	public void actionPerformed(ActionEvent event)
	{
		String command=event.getActionCommand ();
		// Matches the button label, which a JButton uses as its action command when none is set.
		if(command.equals("Ok"))
		{
			dispose ();
		} 
		
	}
	/**
	 * Sets fill, grid cell, span and weights on a fresh constraints object and applies them after
	 * adding; the panel must already use a GridBagLayout or the cast fails.
	 */
	static void addToGridBag(JPanel panel,Component comp, int fill, int anchor,  int x,  int y,  int w,  int h,  double weightx,  double weighty)
	{
		GridBagLayout gbl=(GridBagLayout)panel.getLayout ();
		GridBagConstraints c=new GridBagConstraints ();
		c.fill=fill;
		c.gridx=x;
		c.gridy=y;
		c.gridwidth=w;
		c.gridheight=h;
		c.weightx=weightx;
		c.weighty=weighty;
		panel.add (comp);
		gbl.setConstraints ( comp, c );
	}
	private void establishContents()
	{
		setTitle("KeethaMail Licensing Agreement");
		Container cont=getContentPane ();
		// Set to grid bag here because addToGridBag casts the layout.
		cont.setLayout (new GridBagLayout ());
		int row=0;
		JTextArea licText = new JTextArea("KeethaMail Home Edition Beta customers only!. \r\n\r\n"+
                                        " You can purchase KeethaMail Home Edition Released version for \r\n"+
                                        "$100.00+Sales Tax+ Shipping Handling. \r\n\r\n"+
                                        " Email your name, address and email to: \r\n\r\n \tsales@vendor.example\r\n\r\n"+
                                        " You will be notified with additional information.\r\n\r\n"+
                                        " KeethaMail Email Edition users try KeethaMail Home Edition for 30 days. \r\n"+
                                        " It has Voicemail and Fax capabilites in addition to Email. \r\n"+
                                        " Visit http:\\\\www.vendor.example. \r\n\r\n"+
                                        " Thank you for chosing CeylonSoft's KeethaMail and other CeylonSoft products");

      JScrollPane jScrollPane = new JScrollPane();
      jScrollPane.setOpaque(true);
      jScrollPane.setBounds(0,0, 360, 380);
      // The text area becomes the viewport's view, so it scrolls within the 380 by 400 preferred
      // size set next.
      jScrollPane.getViewport().add(licText);

      jScrollPane.setPreferredSize(new Dimension(380, 400));

      licText.setBounds(0,0, 357, 377);


      licText.setEditable(false);
      JPanel licPan = new JPanel ();
      licPan.setLayout(new GridLayout(1, 0, 10, 10));
      // Outer and inner 4-pixel empty borders around a raised etched line give the panel a framed
      // inset.
      licPan.setBorder( new CompoundBorder( new EmptyBorder( 4, 4, 4, 4),  new CompoundBorder( new EtchedBorder( EtchedBorder.RAISED),
				                                        new EmptyBorder( 4, 4, 4, 4) ) ) );
                                         
      licPan.add(jScrollPane);
      
                                        
		// The text panel sits at row 0 with vertical weight 0.7 so it takes most extra height; the
		// button panel at row 1 has zero weights.
		addToGridBag ((JPanel)cont, licPan, GridBagConstraints.HORIZONTAL, 
								GridBagConstraints.NORTH, 0, row, 1, 1, 1.0, 0.7);
        JPanel btnPan = new JPanel ();
      btnPan.setLayout(new GridLayout(1, 0, 10, 10));
      btnPan.setBorder( new CompoundBorder( new EmptyBorder( 4, 4, 4, 4),  new CompoundBorder( new EtchedBorder( EtchedBorder.RAISED),
                                                      new EmptyBorder( 4, 4, 4, 4) ) ) );
      addToGridBag ((JPanel)cont, btnPan, GridBagConstraints.HORIZONTAL, 
								GridBagConstraints.NORTH, 0, 1, 1, 1, 0.0, 0.0);

        	JButton btn = new JButton("Ok");
	btn.addActionListener(this);
	btnPan.add(btn);
	btnPan.add(btn);
}
}
