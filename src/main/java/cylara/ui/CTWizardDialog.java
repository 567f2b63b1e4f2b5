/*
 * Shows a modal dialog for one step of a guided sequence: an icon, three text labels stacked in a
 * single grid column and a Next button, while a sound clip plays. The constructor stores its
 * arguments, builds the contents and then sets the window geometry. Pressing Next disposes the
 * dialog, which releases a caller blocked on the modal show.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Simple instructional utility.
 */
public class CTWizardDialog extends JDialog implements ActionListener {
    private boolean changed = false;
    private String _title = null;
    private String _message1 = null;
    private String _message2 = null;
    private String _message3 = null;
    private String _iconFileName = null;
    private String _waveFile = null;


    /**
     * Passing true makes the dialog modal, so showing it blocks the caller until Next disposes it;
     * the fields must be assigned before establishContents, which reads them.
     */
    public CTWizardDialog(Frame frame, String title, String message1, String message2, String message3, String iconFileName, String waveFile) {
    	super (frame, true);

	_message1 = message1;
	_message2 = message2;
	_message3 = message3;

	_title = title;
	_iconFileName = iconFileName;
	_waveFile = waveFile;
	
        establishContents();
        pack();

        getSize();
        int w = 100;
        int h = 200;
	setSize(350, 80);
	// This call, applied after pack, sets the final window position and size.
	setBounds(100, 200, 450, 380);
    }



    public void actionPerformed(ActionEvent event) {
        String command  = event.getActionCommand();

        // Next is the only button this dialog creates; any other command is ignored.
        if (command.equals("Next")) {
            dispose();
        }
    }
    

    /**
     * Places a component in one cell of a GridBagLayout panel with the given fill, cell, span and
     * weights; the panel's layout must already be a GridBagLayout or the cast fails.
     */
    static void addToGridBag (JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty)
    {
	GridBagLayout   gbl = (GridBagLayout) panel.getLayout();
	GridBagConstraints c   = new GridBagConstraints();

	c.fill   = fill;
	c.gridx  = x;
	c.gridy  = y;
	c.gridwidth  = w;
	c.gridheight = h;
	
	c.weightx = weightx;
	c.weighty = weighty;
	panel.add (comp);
	gbl.setConstraints (comp, c);
    }

    



    private void establishContents() {
        setTitle(_title);
        Container  cont = getContentPane();
 
	// The content pane is cast to JPanel below, which holds for the default pane Swing creates for
	// a dialog.
	cont.setLayout (new GridBagLayout());

	int row = 0;
	
	// Any clip that is already playing is stopped before this step's wave file starts.
	CTProcess._process._soundPlayer.stop ();
	CTProcess._process._soundPlayer.start (_waveFile, false);

	JLabel messageLbl11 = new JLabel(CTProcess._process.loadImageIcon (_iconFileName));
	addToGridBag ((JPanel) cont, messageLbl11, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0,row++,1,1,0.0,0.0);

        JLabel messageLbl = new JLabel(_message1);
	messageLbl.setPreferredSize(new Dimension(100, 200));
	addToGridBag ((JPanel) cont, messageLbl, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0,row++,1,1,0.0,0.0);

        JLabel messageLbl2 = new JLabel(_message2);
	// Rows 2 to 4 get a vertical weight of 1.0, so extra height is shared by the second and third
	// messages and the button row, while the icon and first message keep their preferred height.
	addToGridBag ((JPanel) cont, messageLbl2, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0,row++,1,1,0.0,1.0);


        JLabel messageLbl4 = new JLabel(_message3);
	messageLbl4.setPreferredSize(new Dimension(100, 200));
	addToGridBag ((JPanel) cont, messageLbl4, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0,row++,1,1,0.0,1.0);

	JPanel btnPan = new JPanel();
	btnPan.setLayout(new GridLayout(1, 0, 10, 10));
	btnPan.setBorder(new CompoundBorder(
	    new EmptyBorder(4, 4, 4, 4),
	    new CompoundBorder(
	      new EtchedBorder(EtchedBorder.RAISED),
	      new EmptyBorder(4, 4, 4, 4)
	    )
	));
	addToGridBag ((JPanel) cont, btnPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 0,row++,1,1,0.0,1.0);

	JButton btn = new JButton("Next");
	btn.addActionListener(this);
	btnPan.add(btn);
     }
}
