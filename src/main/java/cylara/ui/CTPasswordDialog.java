/*
 * Shows a modal login dialog that collects a login name and password and reports how it was
 * closed. The constructor calls establishContents once to build the two fields and a button grid.
 * Every button routes to actionPerformed, which branches on the button label, writes the entered
 * text into the supplied CTUser and disposes the dialog. After the modal show returns, the caller
 * reads isNewUser and isDialogDismissedByClose. setOldUser clears the new-account choice and makes
 * Login the default button again.
 */
package cylara.ui;

import cylara.common.CTKeethaHelp;
import cylara.common.CTUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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

// a modal user dialog
public class CTPasswordDialog extends JDialog implements ActionListener
{
	private JTextField 	_loginNameField;
	private JPasswordField _passwordField;
	private boolean		_newAccount = false;
	private CTUser		_user;
	/**
	 * Starts true and is set back to true at each action, so it stays true unless Login or New
	 * User was pressed; closing the window fires no action and leaves it true.
	 */
	private boolean		_bDialogDismissedByClose = true;
	private boolean		_homeEdition = false;
	private boolean		_isExitOption = true;
	JButton			_loginBtn;
	
	// a modal dialog requires its parent to force it to the top
	public CTPasswordDialog(Frame p, CTUser user, boolean homeEdition, boolean isExitOption)
	{
		super(p, true);
		_homeEdition = homeEdition;
		_isExitOption = isExitOption;
		establishContents();
		pack();
		_user = user;
		getSize();
		int w = 100;
		int h = 200;
		
		// position dialog in the center of the screen 
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screensz = tk.getScreenSize();
		// Centering uses w and h rather than the final size: on a 1024 by 768 screen, x = (1024 -
		// 100) / 2 = 462 and y = (768 - 200) / 2 = 284.
		int x = (screensz.width - w) / 2;
		int y = (screensz.height - h) / 2;
		setSize(200,300);
		// setBounds replaces the size given by setSize, so the dialog ends up 300 wide and 200
		// high, placed at (x, y).
		setBounds(x,y,300,200);
	}
	public boolean isNewUser()
	{
		return _newAccount;
	}
	public void setOldUser()
	{
		getRootPane().setDefaultButton(_loginBtn);
		_newAccount = false;
	}
	public boolean isDialogDismissedByClose()
	{
		return _bDialogDismissedByClose;
	}

	/**
	 * Commands are the button labels, which JButton uses as its action command by default, so
	 * renaming a button changes which branch runs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();	
		_bDialogDismissedByClose = true;
		// Help creates the shared help object on first use and returns without disposing, so the
		// dialog stays open.
		if (cmd.equals("Help"))
		{
			if (CTProcess._process._ctKeethaHelp == null)
			{
				CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
				(CTProcess._process._ctKeethaHelp).initializeHelp("eAssistantHelp/eAssistant.hs");
			}
			if (CTProcess._process._ctKeethaHelp != null)
				(CTProcess._process._ctKeethaHelp).showHelp(this, true, "About_KeethaMail_Login");
			return;
		}
		else if (cmd.equals("New User"))
		{
			_bDialogDismissedByClose = false;
			_newAccount = true;
		}
		else if (cmd.equals("Login"))
		{
			_bDialogDismissedByClose = false;
			// An empty login name or password sets _user to null, so the fields below are not
			// copied into it; _user then stays null for the rest of this dialog's life.
			if (_loginNameField.getText().length() == 0)
				_user = null;
			else if (_passwordField.getText().length() == 0)
				_user = null;
		}
		else
		{
			// Any other command, which here can only be Exit, closes the dialog and ends the whole
			// process.
			dispose();
			System.exit(0);
		}

		// Reached for New User and Login; the text goes into the CTUser object passed to the
		// constructor, which the caller still holds.
		if (_user != null)
		{
			_user.setPassword(_passwordField.getText());
			_user.setLoginName(_loginNameField.getText());
		}
		dispose();
	}	
	
	static void addToGridBag(JPanel pane,
							 Component comp,
							 int fill,
							 int anchor,
							 int x, int y, int w, int h,
							 double w1, double h1) 
	{
      	GridBagLayout gbl = (GridBagLayout)pane.getLayout();
      	GridBagConstraints c = new GridBagConstraints();
      	c.fill = fill;
      	c.gridx = x;
      	c.gridy = y;
      	c.gridwidth = w;
      	c.gridheight = h;
      	c.weightx = w1;
      	c.weighty = h1;
      	c.insets = new Insets(5,5,5,5);
      	// The component is added first and its constraints are set on the layout afterwards; each
      	// cell gets a 5-pixel inset on every side.
      	pane.add(comp);
      	gbl.setConstraints(comp, c);
      }

	private void establishContents()
	{
		setTitle("Enter Password");
		int row = 0;
		Container parent = getContentPane();
	
		parent.setLayout(new GridBagLayout());	

	  	row++;
	  	JPanel fieldPan = new JPanel();
	  	fieldPan.setLayout(new GridBagLayout());

	  	fieldPan.setBorder(new EmptyBorder(4,4,4,4));
	  	// The content pane is cast to JPanel, which holds for the default content pane Swing
	  	// creates. Row is 1 here, so the field panel goes in grid row 0 and the button panel goes
	  	// below it in row 1.
	  	addToGridBag((JPanel)parent, fieldPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, row-1, 1, 1, 0.7, 0.0);
	  	
	  	int drow = 0;
	  	// login name 
	  	JLabel lbl = new JLabel("Login Name:");
	  	lbl.setHorizontalAlignment(SwingConstants.RIGHT);
	  	lbl.setForeground(Color.black);
	  
	  	// drow++ after each field moves the next label and field down one grid row, putting the
	  	// name in row 0 and the password in row 1.
	  	addToGridBag(fieldPan, lbl, 0, GridBagConstraints.WEST, 0, drow, 1, 1, 0.0, 0.0);
	  
	  	_loginNameField = new JTextField("");
	  	addToGridBag(fieldPan, _loginNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, drow++, 1, 1, 1.0, 0.0);
	  
	  	// password 
	  	lbl = new JLabel("Password:");
	  	lbl.setHorizontalAlignment(SwingConstants.RIGHT);
	  	lbl.setForeground(Color.black);
	  
	  	addToGridBag(fieldPan, lbl, 0, GridBagConstraints.WEST, 0, drow, 1, 1, 0.0, 0.0);
	  
	  	_passwordField = new JPasswordField("");
	  	addToGridBag(fieldPan, _passwordField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, drow++, 1, 1, 1.0, 0.0);
	  
	  	// action buttons at the bottom
	  	JPanel btnPan = new JPanel();
	  	// The 2 by 2 grid holds at most four buttons, filled in this order: Login, the optional
	  	// New User and Exit, and Help.
	  	btnPan.setLayout(new GridLayout(2,2,10,10));
	  	btnPan.setBorder( new CompoundBorder( new EmptyBorder(4, 4, 4, 4), new CompoundBorder (new EtchedBorder (EtchedBorder.RAISED ), new EmptyBorder(4, 4, 4, 4) ) ) );
	  	addToGridBag((JPanel)parent, btnPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, row++, 1, 1, 0.7, 0.0);
	  	JButton btn = _loginBtn = new JButton("Login");
	  	_loginBtn.addActionListener(this);
	  	_loginBtn.setDefaultCapable(true);
	  	btnPan.add(btn);
	  	
	  	// Enter pressed in either field triggers Login.
	  	getRootPane().setDefaultButton(_loginBtn);
	  	
	  	if (!_homeEdition)
	  	{
		  	btn = new JButton("New User");
		  	btn.addActionListener(this);
		  	btnPan.add(btn);
	  	}
	  	if (_isExitOption)
	  	{
		  	btn = new JButton("Exit");
		  	btn.addActionListener(this);
		  	btnPan.add(btn);
		}
	  	
	  	btn = new JButton("Help");
	  	btn.addActionListener(this);
	  	btnPan.add(btn);
	}
}
