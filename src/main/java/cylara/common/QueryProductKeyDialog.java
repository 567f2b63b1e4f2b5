/*
 * Modal dialog that asks for a product key, sets the product name from it, and ends the whole
 * program if the user declines. The fourth character of the typed key picks one of two names
 * stored in CTProductInfo._productName. Any other key shows an error and keeps the dialog open.
 * establishContents builds the label, field and buttons that the constructor packs and positions.
 */
package cylara.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * QueryProductKeyDialog.java 
 * Used to get product key information
 */
class QueryProductKeyDialog extends JDialog implements ActionListener 
{
	
	/**
	 * Holds the typed key, which is read on each Ok press.
	 */
	private JTextField _productKeyField;

	
	// Construct the dialog
	public QueryProductKeyDialog() 
	{
		// Has no owner frame, unlike the registration dialog, which is owned by the main frame.
		super();
		establishContents();
		pack();
		Dimension d = getSize();
		 // Determine the new location of the window
	    int w = 100;
	    int h = 200;
	    Toolkit tk = Toolkit.getDefaultToolkit();
	    Dimension screenSize = tk.getScreenSize();
	    int x = (screenSize.width-w)/2;
	    // A 100-by-200 box is centred, and setBounds uses that corner with a 300-by-200 size. For
	    // example, a 1080-tall screen gives y=(1080-200)/2=440.
	    int y = (screenSize.height-h)/2;
	    setSize(200,300);
	    setBounds(x,y,300,200);

	}

	
	// Handle OK and Exit button actions
	public void actionPerformed(ActionEvent event) 
	{
		String command = event.getActionCommand();
		if (command.equals("Exit")) 
		{
			dispose();
			// Exit disposes the dialog and ends the JVM with status 0 without setting a product
			// name.
			System.exit(0);
		} 
		else if (command.equals("Ok")) 
		{
                    char[] key =  _productKeyField.getText().toCharArray();
                    // Only index 3 matters: "XYZ2" selects the first name and "XYZ5" the second.
                    // Keys shorter than four characters fail the length test before any indexing.
                    if (key.length > 3 && key[3] == '2')
                    {
                            CTProductInfo._productName = new String("EAEmail");
                    }
                    else if (key.length > 3 && key[3] == '5')
                    {
                            CTProductInfo._productName = new String("EAPro");
                    }
                    else
                    {
                            cylara.commonui.CTMessageBox msgBox = new cylara.commonui.CTMessageBox();
                            msgBox.ErrorMessageBox(this,"Key entered is not a valid product key. Enter a valid product key","Invalid Product Key");
                            return;
                    }
                            
                    dispose();
		} 
		else 
		{
			// Any command other than Ok or Exit is treated like Exit and ends the program.
			dispose();
			System.exit(0);
		}
	}

	
	static void addToGridBag(JPanel panel,
                                 Component comp,
                                 int fill,
                                 int anchor,
                                 int x,
                                 int y,
                                 int w,
                                 int h,
                                 double weightx,
                                 double weighty)
	{
		GridBagLayout     gbl = (GridBagLayout)panel.getLayout();
		GridBagConstraints   c = new GridBagConstraints();
		c.fill = fill;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}

	// Build dialog's contents.
	private void establishContents() 
	{
		setTitle("Get Product Key");
		setModal(true);

		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());

		int row= 0;

		JPanel subPan;

		subPan = new JPanel();
		subPan.setLayout(new GridBagLayout());
		subPan.setBorder(new EmptyBorder(4,4,4,4));
		addToGridBag((JPanel)cont, subPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, row, 1, 1, 0.7, 0.0);

		int subRow = 0;
		
                JLabel lbl;
		lbl = new JLabel("Product Key:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(subPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
		
		_productKeyField = new JTextField("");
		
		// subRow++ passes 0, so the label and field share row 0 in columns 0 and 1.
		addToGridBag(subPan, _productKeyField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);
		
		row++;
		JButton btn;
		subPan = new JPanel();
		subPan.setLayout(new GridLayout(2,2,10,10));
		subPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
				new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
						new EmptyBorder(4,4,4,4))));
		addToGridBag((JPanel)cont, subPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1, 1, 1, 0.7, 0.0);

		btn = new JButton("Ok");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		subPan.add(btn);

		// Ok is the default button, so Enter submits the key.
		getRootPane().setDefaultButton(btn);

		btn = new JButton("Exit");
		btn.addActionListener(this);
		subPan.add(btn);
	}
}
