/*
 * Edits the current user's SMS account settings in a modal dialog. establishContents reads the
 * stored settings from the user's "smsConfig" application folder. When that folder is empty it
 * falls back to blank values, then fills four labelled fields and adds Save, Cancel and Help
 * buttons. actionPerformed handles the buttons. Save builds a CTSMSConfig from the fields, the
 * shared server connection and the login name, then either adds it to the same folder or updates
 * it there. Help lazily creates the shared help object held on CTProcess._process.
 */
package cylara.ui;

import cylara.common.CTKeethaHelp;
import cylara.common.CTProgramUtil;
import cylara.common.CTSMSConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CTSMSOptionDialog extends JDialog implements ActionListener
{
	private JTextField _userField;
	private JPasswordField _passwordField;
	private JTextField _appIdField;
	private JTextField _fromField;
	
	public CTSMSOptionDialog(Frame owner)
	{
		// true makes the dialog modal. The contents are built before the window is sized.
		super(owner,true);
		establishContents();
		Dimension checkSize = getSize();
		int w = 100;
		int h = 200;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
     	Dimension screenSize = toolkit.getScreenSize();
    	// The centre offsets are computed for a 100 by 200 window, not the final one. On a 1920 by
    	// 1080 screen this gives x = 910 and y = 440, and the 300 by 250 dialog is then placed
    	// with its top-left corner there.
    	int x = (screenSize.width-w)/2;
    	int y = (screenSize.height-h)/2;

		setSize(250, 300);
        // setBounds replaces the setSize just above, so the final size is 300 wide by 250 high.
        setBounds(x,y,300,250);

  	}
  	
	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		if ( command.equals("Save"))
		{
			// save SMS account details
			// to db
			CTAppFolder smsFolder = new CTAppFolder(true,29,null,null,
					101,"smsConfig",CTProcess._user,false);
			
			// The password is read with getText, and the record is also tagged with the shared
			// server connection and the user's login name.
			CTSMSConfig config = new CTSMSConfig(_userField.getText(),_passwordField.getText(),_appIdField.getText()
					,_fromField.getText(),CTProcess._keethaServerConnection,
					CTProcess._user.getLoginName());
			// The folder is reloaded right before the decision, so the add-or-update choice
			// reflects the stored state at save time, not at open time.
			smsFolder.checkAndLoadObjects(false);
			if (smsFolder.getNumberOfObjects() == 0)
				smsFolder.add(config,false);
			else
				smsFolder.updateElement(config);
			dispose();

		}
		else if ( command.equals("Cancel"))
		{
			dispose();
		}
		else if ( command.equals("Help"))
		{
			// The help object is created and loaded from the help set only once. Later Help clicks
			// reuse the instance kept on CTProcess._process.
			if (CTProcess._process._ctKeethaHelp == null)
			{
				CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
				CTProcess._process._ctKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
			}
			if (CTProcess._process._ctKeethaHelp != null)
				CTProcess._process._ctKeethaHelp.showHelp(this,true,"sendmail_htm");
		}
	}
	private void clearFields() 
	{
		_userField.setText("");
		_passwordField.setText("");
		_appIdField.setText("");
		_fromField.setText("");
	}

	/**
	 * Creates new constraints for each component and requires panel to use GridBagLayout, or the
	 * cast throws ClassCastException. The layout keeps its own copy of the constraints, so setting
	 * them after add still applies at layout time.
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
		gbl.setConstraints(comp,c);
	}

	private void establishContents()
	{
		// Loads the application properties from the KeethaApplet.ini resource next to the process
		// class before the folder is opened.
		CTProgramUtil.getProperties(false,(CTProcess._process.getClass().getResourceAsStream("KeethaApplet.ini")));
		CTSMSConfig config = null;
		CTAppFolder smsFolder = new CTAppFolder(true,29,null,null,
				101,"smsConfig",CTProcess._user,false);
		smsFolder.checkAndLoadObjects(false);
		// With no stored record, the fields start empty. The blank config carries the same
		// connection and login that Save later uses.
		if (smsFolder.getNumberOfObjects() == 0)
			config = new CTSMSConfig("","","","",CTProcess._keethaServerConnection,CTProcess._user.getLoginName());
		else
		{
			// Only the first record is used. If it comes back null, the method returns before
			// setting a title or building any field or button.
			config = (CTSMSConfig) smsFolder.getNth(0) ;
			if (config == null) return ;
		}
	
		setTitle("SMS Send Options");
		getContentPane().setLayout(new BorderLayout());

		JPanel cont= new JPanel();
		cont.setLayout(new GridBagLayout());	
		int row=0;

		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4,4,4,4));
 

		// The field panel goes in column 1 of the inner grid and stretches horizontally with
		// weight 0.7.
		addToGridBag(cont,fieldPan,GridBagConstraints.HORIZONTAL,
								GridBagConstraints.NORTH,1,0,1,1,
					   0.7,0,new Insets(5,5,5,5));

		int subRow=0; 
		JLabel lbl = new JLabel("SMS User Name:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);

		addToGridBag(fieldPan,lbl,GridBagConstraints.NONE,
								GridBagConstraints.WEST,
								0,subRow,
								1,1,0,0,new Insets(5,5,5,5));

		_userField = new JTextField(config.getUserName());
		addToGridBag(fieldPan,_userField,GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST,1,subRow++,1,1,1.0,0,new Insets(5,5,5,5));

		lbl = new JLabel("Password:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);

		addToGridBag(fieldPan,lbl,GridBagConstraints.NONE,
								GridBagConstraints.WEST,
								0,subRow,1,1,0,0,new Insets(5,5,5,5));

		_passwordField = new JPasswordField(config.getPassword());
		addToGridBag(fieldPan,_passwordField,GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST,1,subRow++,1,1,1.0,0,new Insets(5,5,5,5));

		lbl = new JLabel("AppId:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);

		addToGridBag(fieldPan,lbl,GridBagConstraints.NONE,
								GridBagConstraints.WEST,
								0,subRow,
								1,1,0,0,new Insets(5,5,5,5));

		_appIdField = new JTextField(config.getAppId());
		addToGridBag(fieldPan,_appIdField,GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST,1,subRow++,1,1,1.0,0,new Insets(5,5,5,5));

		lbl = new JLabel("From:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);

		addToGridBag(fieldPan,lbl,GridBagConstraints.NONE,
								GridBagConstraints.WEST,
								0,subRow,
								1,1,0,0,new Insets(5,5,5,5));

		_fromField = new JTextField(config.getFrom());
		addToGridBag(fieldPan,_fromField,GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST,1,subRow++,1,1,1.0,0,new Insets(5,5,5,5));


	
		JPanel btnPan = new JPanel();
			// The grid has four cells for three buttons. Save and Cancel fill the first row and
			// Help takes the first cell of the second.
			btnPan.setLayout(new GridLayout(2,2,10,10));
			btnPan.setBorder(new CompoundBorder(
							   new EmptyBorder(4,4,4,4),
							   new CompoundBorder(
								 new EtchedBorder(EtchedBorder.RAISED),
								 new EmptyBorder(4, 4, 4, 4))));

			JButton btn = new JButton("Save");
			btn.addActionListener(this);
			btn.setDefaultCapable(true);
		  	btnPan.add(btn);
			// Making Save the root pane's default button lets the Enter key in any field trigger a
			// save.
			getRootPane().setDefaultButton(btn);
			btn = new JButton("Cancel");
			btn.addActionListener(this);
			btnPan.add(btn);
		  	btn = new JButton("Help");
			btn.addActionListener(this);
			btnPan.add(btn);

		// BorderLayout pins the fields to the top and the buttons to the bottom of the dialog.
		getContentPane().add("North",cont);
	  	getContentPane().add("South",btnPan);
	}
	
}
