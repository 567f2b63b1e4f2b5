/*
 * Modal dialog that searches a text component for a string, starting at the caret, and selects the
 * next match. The match offset is local to each click, so the only thing carried from one Find to
 * the next is the caret position that the selection leaves behind.
 */
package cylara.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class FindStringDialog extends JDialog implements ActionListener {
    private JButton findButton, cancelButton;
    private JTextComponent _editor; 
    private JTextField _findString; 

    public FindStringDialog(JFrame parent, JTextComponent editor) {
    	super(parent, "Find string", true);

    	// gui stuff
    	Container contentPane = getContentPane();
    	contentPane.setBackground(Color.gray);
    	setBounds(100, 0, 350, 90);

	_editor = editor;

	JPanel p1 = new JPanel(new BorderLayout());

	findButton		= addButton(p1,   "North",  "Find");
	cancelButton		= addButton(p1,   "Center", "Cancel");

	contentPane.add("East", p1);

	JLabel findLabel = new JLabel("Find : ");
	_findString = new JTextField("", 20);

	JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	p2.add(findLabel);
	p2.add(_findString);

	contentPane.add("Center", p2);
    }


    JButton addButton(Container c, String layout, String name) {
    	JButton button = new JButton(name);
    	button.addActionListener(this);
    	c.add(layout, button);
    	return button;
    }


    JButton newButton(String name) {
    	JButton button = new JButton(name);
    	button.addActionListener(this);
    	return button;
    }


    public void actionPerformed(ActionEvent evt) {
	    Object source = evt.getSource();

	if (source == findButton) {
        	String text = _editor.getText();

		if (_findString.getText().length() > 0) {
			int caretPosition = _editor.getCaretPosition();
			int nextPosition = 0;

			// A caret at or past the end wraps to offset 0; otherwise matches before the caret are
			// not reached until the caret comes to the end.
			if (caretPosition >= text.length())
				caretPosition	= 0;

			nextPosition = text.indexOf(_findString.getText(), caretPosition);

			// On a miss the selection and caret stay as they are; on a hit the caret ends at the
			// match's end, so the next Find continues after it.
			if (nextPosition >= 0) {
				_editor.setSelectionStart(nextPosition);
				_editor.setSelectionEnd  (nextPosition + _findString.getText().length());
			}
		}
	}

	if (source == cancelButton) {
		setVisible(false);
		dispose();
	}
    }    


    /**
     * Because the dialog is modal, show blocks until Cancel disposes it, and true is returned in
     * every case.
     */
    public boolean showDialog ()
    {
	// gui stuff
	show();
	return true;
    }

    
    
}
