/*
 * Shows one call record in a modal dialog of read-only fields and lets the user step through the
 * calls in the system's calls list. The constructor stores the call and its list position, then
 * establishContents builds two side-by-side field panels, a text area and a button row, filling
 * every field from that call. Next and Previous move the stored position within
 * _system._callsList, load the call found there and call displayCall to rewrite the fields, while
 * Done disposes the dialog. The position passed in must match the given call's place in
 * _callsList, or stepping starts from the wrong call.
 */
package cylara.eAdmin;

import cylara.keethaadmin.CTCallPkt;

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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * JDialog for the Call Details.
 **/
public class CTCallDetailsDialog extends JDialog implements ActionListener
{

     /**
      * Read-only text fields, one per call attribute; displayCall overwrites them whenever the
      * shown call changes.
      */
     JTextField			_callId;
     JTextField			_callingNumber;
     JTextField			_calledNumber;
     JTextField			_inboundCallCondition;
     JTextField			_outboundCallCondition;
     JTextField			_gotIntegration;
     JTextField			_mboxNumber;
     JTextField			_loginName;
     JTextField			_startTime;
     JTextField			_endTime;
     JTextField			_callMedia;
     /**
      * Description area, set to "N/A" when built and left unchanged by displayCall.
      */
     JTextArea 			_cDescription;

	 /**
	  * Supplies the calls list that Next and Previous step through.
	  */
	 CTKeethaSystemConfig	_system;
     /**
      * Position of _call in _system._callsList; Next and Previous move it and reload _call from
      * the new position.
      */
     int					_currentCallId=0;
     CTCallPkt				_call;
     
     /**
      * Passing the call's own _callId value instead of its list position would make stepping start
      * somewhere else in the list.
      */
     public CTCallDetailsDialog (Frame frame, 
                             CTCallPkt call, 
                             CTKeethaSystemConfig	system,
                             int					callId) 
     {
		// The second argument true makes the dialog modal, so the owner frame is blocked until the
		// dialog is disposed.
		super (frame,true);
		_call =call;
		_currentCallId=callId; //Call Id is the index in the _callsList.
        _system=system;
		// Must run after _call is set, because every field is filled from it while being built.
		establishContents ();
		pack ();
		Dimension d = getSize ();
		int w = 100;
		int h = 200;
		// The setBounds call below decides the final geometry: the dialog opens at x 100, y 300,
		// 350 wide and 500 high, replacing both the packed size and this 500 by 350 size.
		setSize(500,350);
		setBounds( (int)(100), (int)(300), (int)(350) , (int)(500));
     }

     /**
      * Uses the same conversions as establishContents for each field, so a field added there must
      * also be refreshed here.
      */
     public void displayCall()
     {
     	_callId.setText(Integer.toString(_call._callId));
     	_callingNumber.setText(_call._callingNumber);
     	_calledNumber.setText(_call._calledNumber);
     	_inboundCallCondition.setText(_call.getInboundCallCondition());
     	_outboundCallCondition.setText(_call.getOutboundCallCondition());
     	if (_call._bGotCTIntegration)
     		_gotIntegration.setText("Available");
     	else
     		_gotIntegration.setText("Not available");
     	_mboxNumber.setText(_call._mboxNumber);
     	_loginName.setText(_call._loginName); 
     	_startTime.setText(_call.dateToString(_call._startTime)); 
     	_endTime.setText(_call.dateToString(_call._endTime));
     	_callMedia.setText(_call.getMedia());
     }

     /**
      * Branches on the button label text, so renaming a button breaks its branch; only one command
      * can match per event.
      */
     public void actionPerformed (ActionEvent event) 
     {
	  String command = event.getActionCommand ();

	  if (command.equals ("Done"))
	       dispose ();
	  
	  if (command.equals ("Cancel"))
	       dispose ();
	  
	  if (command.equals ("Next"))
	  {
		  // Next wraps around: with 5 calls, moving on from index 4 gives 5, which is not below
		  // the size, so the index returns to 0.
		  _currentCallId++; 
		  if (_currentCallId >= _system._callsList.size())
			  _currentCallId=0;
		  // The list is read again at every step, so changes made to it since the dialog opened
		  // are seen; an empty list makes elementAt throw.
		  _call = (CTCallPkt)_system._callsList.elementAt(_currentCallId);
		  displayCall();
	  }
	  
	  if (command.equals ("Previous"))
	  {
		  // Previous does not wrap: from index 0 it goes to -1, is clamped back to 0 and
		  // redisplays the first call.
		  _currentCallId--;
		  if (_currentCallId < 0)
			  _currentCallId = 0;
		  _call = (CTCallPkt)_system._callsList.elementAt(_currentCallId);
		  displayCall();
	  }
     }

     // Add a component to a panel managed by GridBagLayout.
     static void addToGridBag (
	  JPanel jpan, Component comp,    // Component to add. 
	  int fill,                       // How component is to fill space when bigger.
	  int anchor,                     // Requested anchor; not applied to the constraints.
	  int x, int y, int w, int h,     // Position and size in grid. 
	  double weightx, double weighty) // Relative compensation fo growth/shrinkage. 
     {

	  // Get layout manager for panel. 

	   GridBagLayout gbl = (GridBagLayout)(jpan.getLayout());

	  // Set up constraints structure with specified parameters. 

	  GridBagConstraints c = new GridBagConstraints ();
	  // Only fill, grid position, span and weights are set; insets and padding keep the
	  // GridBagConstraints defaults.
	  c.fill = fill;
	  c.gridx = x;
	  c.gridy = y;
	  c.gridwidth = w;
	  c.gridheight = h;
	  c.weightx = weightx;
	  c.weighty = weighty;

	  // Add component using these constraints. 

	  jpan.add (comp);
	  // setConstraints stores its own copy of c; the cast above throws ClassCastException unless
	  // jpan uses a GridBagLayout.
	  gbl.setConstraints (comp, c);
     }

     // Build non-menu part of the interface. 

     private void establishContents () 
     {	  
	  setTitle ("Log Detail");
	  Container cont = getContentPane ();
	  // The content pane gets a GridBagLayout so addToGridBag can take it; the cast to JPanel
	  // there relies on JDialog's default content pane being a JPanel.
	  cont.setLayout (new GridBagLayout ());

      // row stays 0, so both field panels share the top grid row, the first in column 0 and the
      // second in column 1.
      int	row=0;
      int	subRow=0;
      // Build panel for labels and entry fields.

      JPanel fieldPan1 = new JPanel ();
      fieldPan1.setLayout (new GridBagLayout ());
      fieldPan1.setBorder (new EmptyBorder (4, 4, 4, 4));
      // Equal weight .7 on both field panels splits extra width evenly between them; weighty 0
      // keeps them at their preferred height.
      addToGridBag ((JPanel)cont, fieldPan1, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.NORTH, 0, row, 1, 1, .7, 0.0);

      JLabel lbl;

      // First category of labels and entry fields.
      
      subRow = 0;
      // Each label and field pair shares subRow: the label goes in column 0, and the field's
      // subRow++ moves on to the next row, so Call Id sits in row 0 and Calling Number in row 1.
      lbl = new JLabel ("Call Id:");
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      // Labels get weightx 0 and no fill, so column 0 stays as wide as the longest label while the
      // fields in column 1 take all extra width.
      addToGridBag (fieldPan1, lbl, GridBagConstraints.NONE,
		       GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
      _callId = new JTextField (Integer.toString(_call._callId));
      // The dialog only displays call data; no field accepts input.
      _callId.setEditable(false);
      _callId.setToolTipText("An id that uniquely identifies the call");
      addToGridBag (fieldPan1, _callId, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);
      
      lbl = new JLabel ("Calling Number:");
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      addToGridBag (fieldPan1, lbl, GridBagConstraints.NONE,
		       GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
      _callingNumber = new JTextField (_call._callingNumber);
      _callingNumber.setEditable(false);
      _callingNumber.setToolTipText("Number where the call originated from");
      addToGridBag (fieldPan1, _callingNumber, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0); 
      
      lbl = new JLabel ("Called Number:");
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      addToGridBag (fieldPan1, lbl, GridBagConstraints.NONE,
		       GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
      _calledNumber = new JTextField (_call._calledNumber);
      _calledNumber.setEditable(false);
      _calledNumber.setToolTipText("Number called");
      addToGridBag (fieldPan1, _calledNumber, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0); 
      
      lbl = new JLabel ("Inbound condition:");
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      addToGridBag (fieldPan1, lbl, GridBagConstraints.NONE,
		       GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
      _inboundCallCondition = new JTextField (_call.getInboundCallCondition());
      _inboundCallCondition.setEditable(false);
      _inboundCallCondition.setToolTipText("Inbound call reason");
      addToGridBag (fieldPan1, _inboundCallCondition, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0); 
      
       lbl = new JLabel ("Outbound Call Condition:");
       lbl.setHorizontalAlignment(SwingConstants.RIGHT);
       addToGridBag (fieldPan1, lbl, GridBagConstraints.NONE,
 		       GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
      _outboundCallCondition = new JTextField (_call.getOutboundCallCondition());
      _outboundCallCondition.setEditable(false);
      _outboundCallCondition.setToolTipText("Number called");
      addToGridBag (fieldPan1, _outboundCallCondition, GridBagConstraints.HORIZONTAL,
      GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0); 
      
      lbl = new JLabel ("Inbound Integration:");
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      addToGridBag (fieldPan1, lbl, GridBagConstraints.NONE,
		       GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
      // Starts empty and is then set from the boolean flag, using the same wording as displayCall.
      _gotIntegration = new JTextField ("");
      if (_call._bGotCTIntegration)
   		_gotIntegration.setText("Available");
      else
     		_gotIntegration.setText("Not available");
      _gotIntegration.setEditable(false);
      _gotIntegration.setToolTipText("Availability of inbound call Integration");
      addToGridBag (fieldPan1, _gotIntegration, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0); 
      
      // Second category of labels and entry fields.

      JPanel fieldPan2 = new JPanel ();
      fieldPan2.setLayout (new GridBagLayout ());
      fieldPan2.setBorder (new EmptyBorder (4, 4, 4, 4));
      addToGridBag ((JPanel)cont, fieldPan2, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.NORTH, 1, row, 1, 1, .7, 0.0);
      // Reset so the second panel's rows also start at 0 in its own grid.
      subRow=0;
      
      lbl = new JLabel ("Mailbox number:");
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      addToGridBag (fieldPan2, lbl, GridBagConstraints.NONE,
		       GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
      _mboxNumber = new JTextField (_call._mboxNumber);
      _mboxNumber.setEditable(false);
      _mboxNumber.setToolTipText("Mailbox accessed during the call");
      addToGridBag (fieldPan2, _mboxNumber, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0); 
      
      lbl = new JLabel ("Login account:");
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      addToGridBag (fieldPan2, lbl, GridBagConstraints.NONE,
		       GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
      _loginName = new JTextField (_call._loginName);
      _loginName.setEditable(false);
      _loginName.setToolTipText("Login account used in this call");
      addToGridBag (fieldPan2, _loginName, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0); 
      
      lbl = new JLabel ("Start time:");
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      addToGridBag (fieldPan2, lbl, GridBagConstraints.NONE,
		       GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
      _startTime = new JTextField (_call.dateToString(_call._startTime));
      _startTime.setEditable(false);
      _startTime.setToolTipText("Start time of the call");
      addToGridBag (fieldPan2, _startTime, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0); 
      
      lbl = new JLabel ("End time:");
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      addToGridBag (fieldPan2, lbl, GridBagConstraints.NONE,
		       GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
      _endTime = new JTextField (_call.dateToString(_call._endTime));
      _endTime.setEditable(false);
      _endTime.setToolTipText("The time the call ended");
      addToGridBag (fieldPan2, _endTime, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0); 
      
      lbl = new JLabel ("Call Media:");
      lbl.setHorizontalAlignment(SwingConstants.RIGHT);
      addToGridBag (fieldPan2, lbl, GridBagConstraints.NONE,
		       GridBagConstraints.WEST, 0, subRow, 1, 1, 0, 0.0);
      _callMedia = new JTextField (_call.getMedia());
      _callMedia.setEditable(false);
      _callMedia.setToolTipText("The type of call: voice or fax");
      addToGridBag (fieldPan2, _callMedia, GridBagConstraints.HORIZONTAL,
	       GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0); 
      
      // Scrolled text area under the two custom fields. 

      JScrollPane  jScrollPane = new JScrollPane();
      _cDescription = new JTextArea();
      _cDescription.setEditable(false);
      
      jScrollPane.setOpaque(true);
      // The 203 by 203 preferred size sets the text area's initial share of the packed dialog;
      // inside a layout manager the bounds are recomputed.
      jScrollPane.setBounds(0,0,203,203);
      jScrollPane.setPreferredSize(new java.awt.Dimension(203,203));
      // Adding the text area to the viewport makes it the scrolled view, the same as passing it to
      // the JScrollPane constructor.
      jScrollPane.getViewport().add(_cDescription);
      
      _cDescription.setBounds(0,0,203,203);
      _cDescription.setText("N/A");
      
      JPanel textPan = new JPanel ();
      textPan.setLayout (new GridBagLayout ());
      textPan.setBorder (new EmptyBorder (4, 4, 4, 4));
      // Grid row 1 spanning both columns; weighty 1.0 is the only vertical weight in the content
      // pane, so this panel takes all extra height when the dialog grows.
      addToGridBag ((JPanel)cont, textPan, GridBagConstraints.BOTH,
	       GridBagConstraints.CENTER, 0, 1,2,1,1.0,1.0);

      addToGridBag (textPan, jScrollPane, GridBagConstraints.BOTH,
	       GridBagConstraints.CENTER, 0, 0,1,1,1.0,1.0); 
      
      // Button panel. 

      JPanel btnPan = new JPanel ();
      // One row of three equal cells with 10-pixel gaps, one cell per button.
      btnPan.setLayout (new GridLayout (1,3, 10, 10));
      btnPan.setBorder (new CompoundBorder (new EmptyBorder (4, 4, 4, 4), 
			   new CompoundBorder (new EtchedBorder (EtchedBorder.RAISED),
					 new EmptyBorder (4, 4, 4, 4))));
      // Grid row 2 spanning both columns; weighty 0 keeps the button row at its preferred height.
      addToGridBag ((JPanel)cont, btnPan, GridBagConstraints.BOTH,
	       GridBagConstraints.CENTER, 0, 2,2,1,1.0,0.0);

      // Add buttons to button panel. 
      
      JButton btn;
      
      btn = new JButton ("Previous");
      // Every button reports to actionPerformed, which tells them apart by label text.
      btn.addActionListener (this);
      btnPan.add (btn);
      
      btn = new JButton ("Next");
      btn.addActionListener (this);
      btnPan.add (btn);
      
      btn = new JButton ("Done");
      btn.addActionListener (this);
      btnPan.add (btn);
      
     }

}
