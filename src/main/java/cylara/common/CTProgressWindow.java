/*
 * Borderless window, owned by a frame, that shows a titled panel with a status label above a
 * progress bar running from 0 to 100, at a fixed screen position. Callers show it, push values
 * through setProgressInfo, then hide it. The label and bar fields are public, so callers can also
 * change them directly.
 */
package cylara.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

//======================================================================
public class CTProgressWindow extends JWindow {

	public CTProgressWindow(Frame owner, String message) {
						
		super(owner);			
								
		JPanel progressPanel = new JPanel();
		progressPanel.setBorder(new TitledBorder(new EtchedBorder(), message));
		progressPanel.setLayout(new BorderLayout());
		_label = new JLabel("Status");
		progressPanel.add("North", _label);
		// Orientation 0 is horizontal. The bar reports a preferred size of 100x10, so pack keeps
		// the window small.
		_progressBar = new JProgressBar( 0, 0, 100 ){
				public Dimension getPreferredSize(){  return new Dimension(100,10); }
			};
		_progressBar.setBackground(Color.lightGray);
		progressPanel.add("Center", _progressBar ); 			
			
		getContentPane().add(progressPanel, BorderLayout.NORTH);
		pack();
		setLocation(150,100); 

	}
	//------------------------------------------------------------------
	public void setProgressInfo(int value)
	{
		// The bar's model clamps values outside 0 to 100, so 150 shows as full.
		_progressBar.setValue(value);
		repaint();
	}	
	
	//------------------------------------------------------------------
	public void showWindow()
	{
		repaint();
		setVisible(true);
	}	

	//------------------------------------------------------------------
	public void hideWindow()
	{		
		setVisible(false);					      
		repaint();
	}	
	public JProgressBar _progressBar;     // component on frame
	public JLabel    _label;	
	
}
