/*
 * A modal dialog that shows one alarm's id, time, severity, process name and description in
 * read-only fields. Its Previous and Next buttons step through the system's alarm list by index.
 * establishContents fills the fields from the starting alarm, and actionPerformed refills the same
 * fields after moving _currentAlarmId, so both must format the date and severity alike. The
 * GridBagLayout places two field panels side by side on row 0, the description across both columns
 * on row 1, and the buttons on row 2.
 */
package cylara.eAdmin;

import cylara.keethaadmin.CTAlarm;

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

public class CTAlarmDetailsDialog extends JDialog implements ActionListener {

	public CTAlarmDetailsDialog(Frame aFrame,
								CTAlarm alarm, 
								CTKeethaSystemConfig system,
								int alarmId) {
		// True makes the dialog modal, so showing it blocks the caller until it is closed.
		super(aFrame, true);
		_alarm = alarm;
		_currentAlarmId = alarmId;
		_system = system;
		establishContents();
		pack();
		Dimension dim = this.getSize();
		int x=100, y=200;
		// The setBounds call overrides both the packed size and setSize, leaving the dialog 350
		// wide and 500 tall at (100, 300).
		setSize(500, 350);
		setBounds(100, 300, 350, 500);
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		
		// Done and Cancel both close the dialog; the checks are separate ifs, but each command
		// string matches only one.
		if (command.equals("Done")) dispose();
		if (command.equals("Cancel")) dispose();
		
		if (command.equals("Next")) {
			// Next wraps around: with three alarms, index 2 becomes 3, fails the size check and
			// returns to 0. With an empty list, elementAt(0) still runs and throws.
			_currentAlarmId++;
			if (_currentAlarmId >= _system._alarmList.size()) {
				_currentAlarmId = 0;
			}
			_alarm = (CTAlarm)_system._alarmList.elementAt(_currentAlarmId);
			_logId.setText(Integer.toString(_alarm._alarmId));
			// Parts are not zero-padded, so 09:05:07 appears as 9:5:7. The month gets +1 and the
			// year +1900, matching the zero-based month and 1900-based year that java.util.Date's
			// getters return.
			String dateStr = Integer.toString(_alarm._date.getHours()) +
							":" + 	Integer.toString(_alarm._date.getMinutes()) +
							":" + 	Integer.toString(_alarm._date.getSeconds()) +
							" "	+	Integer.toString(_alarm._date.getMonth()+1) +
					 		"/" +	Integer.toString(_alarm._date.getDate()) +
					 		"/" +	Integer.toString(_alarm._date.getYear()+1900);
			_date.setText(dateStr);
			String alarmLevelStr = new String("");
			// Maps levels 0 to 3 to Normal, Warning, Critical and Severe, and any other value,
			// such as 7, to Unknown. The same table appears in the Previous branch and in
			// establishContents, and all three must stay in step.
			switch (_alarm._alarmLevel) {
			case 0 : 
				alarmLevelStr += "Normal";
				break;					
			case 1 : 
				alarmLevelStr += "Warning";
				break;
			case 2 : 
				alarmLevelStr += "Critical";
				break;
			case 3 : 
				alarmLevelStr += "Severe";
				break;
			default  : alarmLevelStr += "Unknown";
			}
			_logLevel.setText(alarmLevelStr);
			_cProcessName.setText(_alarm._processName);
			_cDescription.setText(_alarm._description); 
		}
		if (command.equals("Previous")) {
			// Previous does not wrap: at index 0 it drops to -1 and is clamped back to 0, so the
			// first alarm is shown again.
			_currentAlarmId--;
			if (_currentAlarmId < 0) {
				_currentAlarmId = 0;
			}
			_alarm = (CTAlarm)_system._alarmList.elementAt(_currentAlarmId);
			_logId.setText(Integer.toString(_alarm._alarmId));
			String dateStr = Integer.toString(_alarm._date.getHours()) +
							":" + 	Integer.toString(_alarm._date.getMinutes()) +
							":" + 	Integer.toString(_alarm._date.getSeconds()) +
							" "	+	Integer.toString(_alarm._date.getMonth()+1) +
					 		"/" +	Integer.toString(_alarm._date.getDate()) +
					 		"/" +	Integer.toString(_alarm._date.getYear()+1900);
			_date.setText(dateStr);
			String alarmLevelStr = new String("");
			
			switch (_alarm._alarmLevel) {
			case 0 : 
				alarmLevelStr += "Normal";
				break;					
			case 1 : 
				alarmLevelStr += "Warning";
				break;
			case 2 : 
				alarmLevelStr += "Critical";
				break;
			case 3 : 
				alarmLevelStr += "Severe";
				break;
			default  : alarmLevelStr += "Unknown";
			}
			_logLevel.setText(alarmLevelStr);

			
			_cProcessName.setText(_alarm._processName);
			_cDescription.setText(_alarm._description); 
		}		
	}

	/**
	 * A fresh constraints object is made on each call. GridBagLayout keeps its own copy per
	 * component, so setting constraints after add still applies when the panel is laid out. The
	 * panel must already use GridBagLayout, or the cast throws ClassCastException.
	 */
	static void addToGridBag(JPanel panel,
               Component comp,
               int fill,
	       int anchor,
               int x, int y,
               int w, int h,
               double weightx, double weighty) {
    
		GridBagLayout gbl = (GridBagLayout)panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();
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
    
	private void establishContents() {
		setTitle("Alarm Detail");
		Container cont = getContentPane();
		// The content pane is later cast to JPanel for addToGridBag. This holds for the JPanel
		// that JDialog creates by default.
		cont.setLayout(new GridBagLayout());
		
		int row = 0;
		JPanel fieldPan1 = new JPanel();
		fieldPan1.setLayout(new GridBagLayout());
		fieldPan1.setBorder(new EmptyBorder(4, 4, 4, 4));
		// Fill 2 is GridBagConstraints.HORIZONTAL. This panel takes cell (0,0) with weightx 0.7,
		// so it shares spare width equally with fieldPan2 at (1,0).
		addToGridBag((JPanel)cont, fieldPan1, 2, GridBagConstraints.NORTH,
 					0,0, 1,1, 0.7,0);

		
		int subRow = 0;
		JLabel lbl = new JLabel("Alarm Id:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan1, lbl,						// component
					GridBagConstraints.NONE,
					GridBagConstraints.WEST,
					0, subRow,									// x, y
					1,1,										// w, h
					0,0);										// wx, wy

		// Add the Log id
		_logId =new JTextField(Integer.toString(_alarm._alarmId));
		_logId.setEditable(false);
		_logId.setToolTipText("An id that uniquely identifies the alarm");
		// subRow++ places the field on the current row and then advances it, so each label and its
		// field share a row: label at (0,0), id at (1,0), next label at (0,1).
		addToGridBag(fieldPan1, _logId,						// component
					GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST,
					1, subRow++,									// x, y
					1,1,										// w, h
					1,0);										// wx, wy

		lbl = new JLabel("Date :");			
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan1, lbl,						// component
					GridBagConstraints.NONE,
					GridBagConstraints.WEST,
					0, subRow,									// x, y
					1,1,										// w, h
					0,0);										// wx, wy

		// Add the Log date
		String dateStr = Integer.toString(_alarm._date.getHours()) +
						":" + 	Integer.toString(_alarm._date.getMinutes()) +
						":" + 	Integer.toString(_alarm._date.getSeconds()) +
						" "	+	Integer.toString(_alarm._date.getMonth()+1) +
				 		"/" +	Integer.toString(_alarm._date.getDate()) +
				 		"/" +	Integer.toString(_alarm._date.getYear()+1900);
		_date =new JTextField(dateStr);
		_date.setEditable(false);
		_date.setToolTipText("Date that this alarm happened");
		addToGridBag(fieldPan1, _date,						// component
					GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST,
					1, subRow++,									// x, y
					1,1,										// w, h
					1,0);										// wx, wy


		// field panel
		JPanel fieldPan2 = new JPanel();
		fieldPan2.setLayout(new GridBagLayout());
		fieldPan2.setBorder(new EmptyBorder(4, 4, 4, 4));
		addToGridBag((JPanel)cont, fieldPan2, 2, GridBagConstraints.NORTH,
 					1,0, 1,1, 0.7,0);

		// add the widgets to the field panel
		subRow = 0;
		lbl = new JLabel("Severity:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan2, lbl,						// component
					GridBagConstraints.NONE,
					GridBagConstraints.WEST,
					0, subRow,									// x, y
					1,1,										// w, h
					0,0);										// wx, wy
		
		// add the severity information
		String alarmLevelStr = new String("");
		switch (_alarm._alarmLevel) {
			case 0 : 
				alarmLevelStr += "Normal";
				break;					
			case 1 : 
				alarmLevelStr += "Warning";
				break;
			case 2 : 
				alarmLevelStr += "Critical";
				break;
			case 3 : 
				alarmLevelStr += "Severe";
				break;
			default  : alarmLevelStr += "Unknown";
		}
		
		_logLevel =new JTextField(alarmLevelStr);
		_logLevel.setEditable(false);
		_logLevel.setToolTipText("Severity of the log");
		addToGridBag(fieldPan2, _logLevel,						// component
					GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST,
					1, subRow++,									// x, y
					1,1,										// w, h
					1,0);										// wx, wy

		lbl = new JLabel("Process Name :");			
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan2, lbl,						// component
					GridBagConstraints.NONE,
					GridBagConstraints.WEST,
					0, subRow,									// x, y
					1,1,										// w, h
					0,0);										// wx, wy

		// Add the process name
		 _cProcessName =new JTextField(_alarm._processName);
		 _cProcessName.setEditable(false);
		 _cProcessName.setToolTipText("Date that this alarm happened");
		addToGridBag(fieldPan2, _cProcessName,						// component
					GridBagConstraints.HORIZONTAL,
					GridBagConstraints.WEST,
					1, subRow++,									// x, y
					1,1,										// w, h
					1,0);										// wx, wy

		
		JPanel textPan = new JPanel();
		textPan.setLayout(new GridBagLayout());
		textPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		// Fill 1 is BOTH, and gridwidth 2 spans both field panels. Weighty 1 gives this row all
		// spare height when the dialog grows.
		addToGridBag((JPanel)cont,textPan,1,GridBagConstraints.CENTER,
					0,1,2,1,1,1);

		JScrollPane jScrollPane = new javax.swing.JScrollPane();
		_cDescription = new javax.swing.JTextArea();
		_cDescription.setEditable(false);
		jScrollPane.setOpaque(true);
		jScrollPane.setBounds(0,0,203,203);
		// The preferred size is what the layout honours; the setBounds values here are replaced
		// when the panel is laid out.
		jScrollPane.setPreferredSize(new Dimension(203,203));
		jScrollPane.getViewport().add(_cDescription);
		_cDescription.setBounds(0,0,203,203);
		 _cDescription.setText(_alarm._description);
		addToGridBag(textPan,jScrollPane,1,GridBagConstraints.CENTER,
					0,0,1,1,1,1);

		
		JPanel btnPan = new JPanel();
		// One row of three equal-width cells with 10-pixel gaps, filled in the order Previous,
		// Next, Done.
		btnPan.setLayout(new GridLayout(1,3, 10, 10));
		btnPan.setBorder(
				new CompoundBorder(
					new EmptyBorder(4, 4, 4, 4),
					new CompoundBorder(
						new EtchedBorder(EtchedBorder.RAISED),
						new EmptyBorder(4, 4, 4, 4))));
		addToGridBag((JPanel)cont, btnPan, 1,
					GridBagConstraints.CENTER,
					0,2,2,1,1,0);

		JButton btn = new JButton("Previous");
		// All three buttons use this dialog as their listener. actionPerformed tells them apart by
		// their labels, which serve as the default action commands, so renaming a button means
		// changing the matching string there.
		btn.addActionListener(this);
		btnPan.add(btn);
			
		btn = new JButton("Next");
		btn.addActionListener(this);
		btnPan.add(btn);
			
		btn = new JButton("Done");
		btn.addActionListener(this);
		btnPan.add(btn);
	}


	JTextField _logId;
	JTextField _date;
	JTextField _logLevel;
	JTextField _cProcessName;
	JTextArea _cDescription;
	CTAlarm _alarm;
	CTKeethaSystemConfig _system;
	/**
	 * Index into _system._alarmList of the alarm shown. The constructor sets it from alarmId, and
	 * it must match _alarm for Next and Previous to start from the right place.
	 */
	int _currentAlarmId = 0;
}
