/*
 * Shows the recorded status messages in a modal dialog owned by the main program frame.
 * Constructing CTStatusList builds the dialog and blocks in showDialog until it is closed. The
 * messages are copied into a list model once, so messages added while the dialog is open are not
 * shown. The list sits in the centre and the Ok button on the east.
 */
package cylara.common;

import cylara.ui.CTProcess;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

//======================================================================
public class CTStatusList
//======================================================================
{
	public CTStatusList(int width, Vector statusMsgs){
		// width becomes the dialog width; the messages vector is read, not changed.
		CTStatusListDialog optionsDlg = new CTStatusListDialog(CTProcess._keethaFrame, width, statusMsgs);
		optionsDlg.showDialog();
	}

   //======================================================================
   	class CTStatusListDialog extends JDialog implements ActionListener 
	{
		public CTStatusListDialog(Frame parent, int width, Vector statusMsgs) 
		{ 
			super(parent, "Status List", true); 
			Container contentPane = getContentPane();
			contentPane.setBackground(Color.gray);	
			// setSize replaces the width and height set here, so only the position (100,500)
			// survives, giving a dialog of width x 120.
			setBounds(100,500,100+width,620);
			setSize(width, 120);
			
			//--- Build buttons panel
			JPanel p2 = new JPanel();
			okButton	= addButton(p2,"Ok");
			// The content pane's border layout assigns the final bounds, so this size and the
			// scroll pane's size below are replaced at layout time.
			p2.setBounds(27,32,66,15);
			contentPane.add("East", p2);

			DefaultListModel model = new DefaultListModel();

			// Populate model with the status messages
			for (int i=0; i<statusMsgs.size(); i++) {
				// Elements are cast to String; any other element type throws ClassCastException.
				model.addElement((String) statusMsgs.elementAt(i));
			}

				  
			listBox = new JList(model) {
					public Dimension getMaximumSize(){
					  // Caps the list's maximum width at 400 while keeping the default maximum
					  // height.
					  return new Dimension(400, super.getMaximumSize().height);
					}
				};    
			scrollPane = new JScrollPane(listBox);
			scrollPane.setSize(240, 120);
			contentPane.add("Center", scrollPane);

		}
		
		//------------------------------------------------------------------
		JButton addButton(Container c, String name) 
		{
			JButton button = new JButton(name);
			button.addActionListener(this);
			c.add(button);	
			return button;
		}	
		
		//------------------------------------------------------------------
		public void actionPerformed(ActionEvent evt) 
		{ 
			Object source = evt.getSource(); 
			if (source == okButton) {
				ok = true; 
				setVisible(false);					
				dispose();
			} 		
		}
		
		//------------------------------------------------------------------
		public boolean showDialog() 
		{ 
			ok = false; 
			// show() on a modal dialog blocks until it is hidden. ok becomes true only through the
			// Ok button, so closing the window any other way returns false.
			show();
			return ok; 
		}	
	    
	    private boolean 	ok;     
	    private JButton   	okButton;
		JList listBox;
	    JScrollPane scrollPane;
	}
}
