/*
 * Modal login dialog that collects a login name and a password, plus a system name when a server
 * string is passed in. Login copies the entered name and password into the CTUser and clears the
 * dismissed-by-close flag before disposing. Exit disposes and ends the process. After the modal
 * dialog returns, a caller can check isDialogDismissedByClose and read the public _systemField,
 * which is built only when a server was given.
 */
package cylara.keethaadmin;

import cylara.common.CTUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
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
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class CTSystemPasswordDialog extends JDialog implements ActionListener
    {
    private JTextField _loginNameField;
    public JTextField _systemField;
    private JPasswordField _passwordField;

    private CTUser _user;
    /**
     * Starts true and is cleared only by Login; closing the window from its frame does not go
     * through actionPerformed, so the flag stays true.
     */
    private boolean _bDialogDismissedByClose = true;
    private String _server= null;

    public
    CTSystemPasswordDialog(Frame frame, CTUser user, String server)
        {
        super(frame, true);
        // _server must be assigned before establishContents, because it decides whether the
        // system-name row is built.
        _server = server;
        establishContents();
        pack();
        // _user is assigned after the layout is built; it is read only when Login is pressed.
        _user = user;
        getSize();

        // w and h are used only for the position; on a 1920x1080 screen x = (1920-100)/2 = 910 and
        // y = (1080-200)/2 = 440, and setBounds then gives the window a size of 300x200 at that
        // point.
        int w = 100;
        int h = 200;

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        int x = (screenSize.width - w)/2;
        int y = (screenSize.height - h)/2;
        setSize(200,300);
        // setBounds replaces both the packed size and the earlier setSize.
        setBounds(x, y, 300, 200);
	}    

    public void
    actionPerformed(ActionEvent event)
        {
        String command = event.getActionCommand();

        // Exit disposes the dialog and then terminates the JVM.
        if (command.equals("Exit"))
            {
			dispose();
			System.exit(0);
            }

        if (command.equals("Login"))
            {
            _bDialogDismissedByClose = false;
            
            // Copies the password and login name into the shared user object, so the caller reads
            // them from there instead of from the dialog.
            _user.setPassword(_passwordField.getText());
            _user.setLoginName(_loginNameField.getText());
            dispose();
            return;
            }
          // stop admin when cancel
           dispose();
           System.exit(0);
        }
    public boolean
    isDialogDismissedByClose()
        {
        return _bDialogDismissedByClose;
        }

    static void
    addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty)
        {
        // The panel must use a GridBagLayout, otherwise this cast throws a ClassCastException.
        GridBagLayout gbl = (GridBagLayout) panel.getLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = fill;
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = w;
        c.gridheight = h;
        c.weightx = weightx;
        c.weighty = weighty;
        panel.add(comp);
        // Setting the constraints after add still works, because GridBagLayout looks up a
        // component's constraints each time it lays out.
        gbl.setConstraints(comp, c);
        }

    private void
    establishContents()
        {
        setTitle("Get Password");
        setModal(true);
        
        Container cont = getContentPane();
        // cont is treated as a single 'column' GridBag
        cont.setLayout(new GridBagLayout());

        int row = 0;
        // ROW ONE: the fields
        JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(new EmptyBorder(4,4,4,4));
        // The content pane is cast to JPanel; the fields panel goes at column 1, row 0 of it.
        addToGridBag((JPanel)cont, panel, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0.0);

        int subRow = 0;
		Color blackForeGround = Color.black;
        JLabel label = new JLabel("Login Name:");
        label.setHorizontalAlignment(SwingConstants.TRAILING);
        label.setForeground(blackForeGround);
        addToGridBag(panel, label, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
       
        _loginNameField = new JTextField("");
        // The post-increment keeps the field on the same row as its label and moves the next label
        // down, so login is row 0, password row 1 and system row 2.
        addToGridBag(panel, _loginNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        label = new JLabel("Password:");
        label.setHorizontalAlignment(SwingConstants.TRAILING);
        label.setForeground(blackForeGround);
        addToGridBag(panel, label, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
       
        _passwordField = new JPasswordField("");
        addToGridBag(panel, _passwordField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        // The system row is built only when a server was given; otherwise _systemField stays null.
        if (_server != null)
	       {	
             label = new JLabel("System Name:");
             label.setHorizontalAlignment(SwingConstants.TRAILING);
             label.setForeground(blackForeGround);
             addToGridBag(panel, label, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
       
             _systemField = new JTextField(_server);
             addToGridBag(panel, _systemField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);
	       }
       
        // BUTTON PANEL
        JPanel buttonPanel = new JPanel();
        final int spacing = 4;
        // With 2 rows set, GridLayout computes (2+2-1)/2 = 1 column for the two buttons, so Login
        // and Exit are stacked vertically.
        buttonPanel.setLayout(new GridLayout(2,2, 10, 10));
        buttonPanel.setBorder(new CompoundBorder(new EmptyBorder(spacing,spacing,spacing,spacing), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(spacing,spacing,spacing,spacing))));
        addToGridBag((JPanel)cont, buttonPanel, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 1, 1, 1, 0.7, 0.0);
        
		JButton b = new JButton("Login");
        b.addActionListener(this);
        b.setDefaultCapable(true);        
		buttonPanel.add(b);
		// Pressing Enter activates Login.
		getRootPane().setDefaultButton(b);

        b = new JButton("Exit");
        b.addActionListener(this);
        buttonPanel.add(b);
        }
    }
