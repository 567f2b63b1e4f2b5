/*
 * Modal dialog, owned by the main frame, that collects a registration key and lets the user skip
 * or open a purchase page. The key is stored only after it passes a format check. actionPerformed
 * shifts each typed character before checkRegKey splits the result into newline-separated fields.
 * establishContents builds the text area, key field and buttons that the constructor then packs
 * and positions.
 */
package cylara.common;

import cylara.ui.CSIBrowserLaunch;
import cylara.ui.CTProcess;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * EnterRegisterationKeyDialog.java 
 * Used to get registeration key information
 */
class EnterRegisterationKeyDialog extends JDialog implements ActionListener 
{
	
	/**
	 * Single-line field whose text is both checked, after shifting, and saved.
	 */
	private JTextField _registerationKeyField;

	
	// Construct the dialog
	public EnterRegisterationKeyDialog() 
	{
		super(CTProcess._keethaFrame, true);
		establishContents();
		pack();
		Dimension d = getSize();
		 // Determine the new location of the window
	    int w = 100;
	    int h = 200;
	    Toolkit tk = Toolkit.getDefaultToolkit();
	    Dimension screenSize = tk.getScreenSize();
	    // x and y centre a 100-by-200 box on the screen, and setBounds then puts the dialog's
	    // top-left corner there at 300 wide by 400 high. For example, a 1920-wide screen gives
	    // x=(1920-100)/2=910. This call determines the final size in place of the earlier setSize.
	    int x = (screenSize.width-w)/2;
	    int y = (screenSize.height-h)/2;
	    setSize(400,300);
	    setBounds(x,y,300,400);

	}
	
	/**
	 * Accepts the key only if it has at least four newline-separated tokens and the first token's
	 * fourth character is '2' or '5'. Each failure shows an error box and returns false. Tokens
	 * after the first are consumed but not inspected. Consecutive newlines count as one separator,
	 * so empty fields are not tokens.
	 */
	public boolean checkRegKey(String regKey)
	{
		cylara.commonui.CTMessageBox msgBox = new cylara.commonui.CTMessageBox();
		
		StringTokenizer st = new StringTokenizer(regKey,"\n");
		if(!st.hasMoreTokens())
		{
			msgBox.ErrorMessageBox(null,"Invalid registeration key.","Invalid registeration key");
			return false;
		}
		String productKey = st.nextToken();
		char[] key =  productKey.toCharArray();
		if (key.length > 3 && key[3] == '2')
		{
		}
		else if (key.length > 3 && key[3] == '5')
		{
		}
		else
		{
			msgBox.ErrorMessageBox(null,"Key entered is not a valid product key. Enter a valid registeration key","Invalid Registeration Key");
			return false;
		}

		if(!st.hasMoreTokens())
		{
			msgBox.ErrorMessageBox(null,"Invalid registeration key. ","Invalid registeration key");
			return false;
		}
		st.nextToken();
		if(!st.hasMoreTokens())
		{
			msgBox.ErrorMessageBox(null,"Invalid registeration key.","Invalid registeration key");
			return false;
		}
		st.nextToken();
		if(!st.hasMoreTokens())
		{
			msgBox.ErrorMessageBox(null,"Invalid registeration key.","Invalid registeration key");
			return false;
		}
		st.nextToken();
                
                return true;

	}
	

	// Handle Ok, Purchase and Skip button actions
	public void actionPerformed(ActionEvent event) 
	{
		String command = event.getActionCommand();
		if (command.equals("Skip")) 
		{
			dispose();
		} 
		else if (command.equals("Purchase")) 
		{
			CSIBrowserLaunch.openURL("http://www.vendor.example/purchase.html");
		}
		else if (command.equals("Ok")) 
		{
			String registerationKey = _registerationKeyField.getText();
			int index =0; 
			// Each character is raised by five code units before checking, so a typed '-' at index
			// 3 becomes '2'. A newline in the shifted text can only come from a typed character
			// with code 5.
			char[] regInfo = registerationKey.toCharArray();
			for(index=0; index<registerationKey.length() ; index++) 
				regInfo[index] += 5;
			String registerationInfo = new String(regInfo);
			
			if(!checkRegKey(registerationInfo))
				return ;
			// The stored key is the text as typed, not the shifted form.
			CTProductInfo._registerationKey =_registerationKeyField.getText(); 
			dispose();
		} 
		else 
		{
			dispose();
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
		// The panel must already use a GridBagLayout, or the cast throws.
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
		setTitle("Get Registeration Key");
		setModal(true);

		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());

		int row= 0;

		JPanel subPan;

		subPan = new JPanel();
		subPan.setLayout(new GridBagLayout());
		subPan.setBorder(new EmptyBorder(4,4,4,4));
		// Both panels sit in column 1: the key panel in row 0 and the button panel in row 1.
		addToGridBag((JPanel)cont, subPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, row, 1, 1, 0.7, 0.0);

		int subRow = 0;
		JTextArea trialInfoArea = new JTextArea();
		String str = CTProcess._resources.getString("TrialInfo");
		trialInfoArea.setText(str);
		trialInfoArea.setBounds (0, 0, 300, 400);
		trialInfoArea.setEditable(false);
		
		addToGridBag(subPan, trialInfoArea, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);

		
		_registerationKeyField = new JTextField("");
		
		addToGridBag(subPan, _registerationKeyField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, ++subRow, 1, 1, 1.0, 0.0);
		

		row++;
		subPan = new JPanel();
		subPan.setLayout(new GridLayout(2,2,10,10));
		subPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
				new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
						new EmptyBorder(4,4,4,4))));
		addToGridBag((JPanel)cont, subPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1, 1, 1, 0.7, 0.0);

		JButton btn;
		btn = new JButton("Ok");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		subPan.add(btn);
		btn = new JButton("Purchase");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		subPan.add(btn);


		// btn is Purchase at this point, so Enter activates Purchase rather than Ok.
		getRootPane().setDefaultButton(btn);


		btn = new JButton("Skip");
		btn.addActionListener(this);
		subPan.add(btn);
	}
}
