/*
 * Modal dialog that finds, replaces, or replaces all occurrences of a string in a text area, with
 * its buttons on the right and the two input fields in the center. Find keeps the offset of its
 * last match in _nextPosition, and Replace acts only on that offset, so Replace does nothing until
 * a Find has succeeded; each replacement resets the offset to -1. Replace All always scans from
 * offset 0, whatever the caret position.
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
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class FindAndReplaceStringDialog extends JDialog implements ActionListener {
    private JButton findButton, replaceButton, replaceAllButton, cancelButton;
    private JTextArea _editor; 
    private JTextField _findString; 
    private JTextField _replaceString; 
    /**
     * Start offset of the last match from Find, or -1 when there is nothing to replace.
     */
    private int _nextPosition = -1;

    public FindAndReplaceStringDialog(JFrame parent, JTextArea editor) {
    	super(parent, "Find and replace string", true);

    	// gui stuff
    	Container contentPane = getContentPane();
    	contentPane.setBackground(Color.gray);
    	setBounds(100, 0, 420, 140);

	_editor = editor;

	JPanel p1 = new JPanel(new BorderLayout());

	JPanel p1_1 = new JPanel(new BorderLayout());
	findButton		= addButton(p1,   "North",  "Find");
	replaceButton		= addButton(p1,   "Center", "Replace");
	replaceAllButton	= addButton(p1_1, "North",  "ReplaceAll");
	cancelButton		= addButton(p1_1, "Center", "Cancel");

	p1.add("South", p1_1);

	contentPane.add("East", p1);

	JLabel findLabel = new JLabel("Find :        ");
	_findString = new JTextField("", 20);
	JLabel replaceLabel = new JLabel("Replace : ");
	_replaceString = new JTextField("", 20);

	JPanel p2 = new JPanel(new BorderLayout());
	JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	p3.add(findLabel);
	p3.add(_findString);

	JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	p4.add(replaceLabel);
	p4.add(_replaceString);

	p2.add("North", p3);
	p2.add("South", p4);
	contentPane.add("Center", p2);
    }


    /**
     * Creates a button wired to this dialog and adds it under a BorderLayout region name such as
     * North or Center.
     */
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
			int caretPosition		= _editor.getCaretPosition();

			_nextPosition			= -1;

			// A caret at the end of the text wraps the search to the start. Selecting a match
			// leaves the caret at its end, so repeated Finds step forward: in abcabc with bc and
			// the caret at 0, the first Find selects 1 to 3, the next 4 to 6, and the third wraps
			// back to 1.
			if (caretPosition >= text.length())
				caretPosition	= 0;

			_nextPosition = text.indexOf(_findString.getText(), caretPosition);

			if (_nextPosition >= 0) {
				_editor.setSelectionStart(_nextPosition);
				_editor.setSelectionEnd  (_nextPosition + _findString.getText().length());
			} else {
				// A miss collapses the selection at offset 0 and puts the caret there, so the next
				// Find starts from the beginning.
				_editor.setSelectionStart(0);
				_editor.setSelectionEnd  (0);
			}
		}
	}

	if (source == replaceButton) {
		// The stored offset is reused as is, so the text must not have changed since the Find.
		if (_nextPosition >= 0) {
			_editor.setSelectionStart(_nextPosition);
			_editor.setSelectionEnd(_nextPosition + _findString.getText().length());

			_editor.setSelectionStart(_nextPosition);
			_editor.replaceSelection(_replaceString.getText());

			_nextPosition		= -1;
		}
	}

	if (source == replaceAllButton) {
        	String text = _editor.getText();
        	
		// An empty search string is ignored, because indexOf would match it at every offset.
		if (_findString.getText().length() > 0) {
			int caretPosition		= 0;
			_nextPosition		= 0;

			while (_nextPosition >= 0) {
				_nextPosition = text.indexOf(_findString.getText(), caretPosition);

				if (_nextPosition >= 0) {
					_editor.setSelectionStart(_nextPosition);
					_editor.setSelectionEnd(_nextPosition + _findString.getText().length());

					_editor.setSelectionStart(_nextPosition);
        				_editor.replaceSelection(_replaceString.getText());

					// continue after the inserted text so it is not searched again
					caretPosition = _nextPosition + _replaceString.getText().length();
				
        				// The text is reread after each replacement because later offsets shift
        				// when the lengths differ: aaa with a replaced by bb matches at 0, 2 and 4
        				// and ends as bbbbbb.
        				text = _editor.getText();
				}
			}

			_nextPosition		= -1;
		}
	}

	if (source == cancelButton) {
		setVisible(false);
		dispose();
	}
    }    


    public boolean showDialog ()
    {
	// gui stuff
	show();
	return true;
    }

    
    
}
