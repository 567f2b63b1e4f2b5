/*
 * A non-modal dialog that shows a phone number in a text field and has one Close button that hides
 * it. The public myprovider field holds an optional Provider, whose only operation is shutdown.
 */
package cylara.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class eAssistantPhoneDialer extends JDialog implements ActionListener
{
	// telephone provider; CTProcess.dispose shuts it down. No provider exists, so it stays null
	public interface Provider
	{
		void shutdown();
	}

	public Provider myprovider = null;

	private JTextField _numberField;

	public eAssistantPhoneDialer(Frame owner)
	{
		// Passing false makes the dialog non-modal, so the owner window stays usable while it is
		// open.
		super(owner, "Phone Dialer", false);

		getContentPane().setLayout(new BorderLayout());

		JPanel numberPanel = new JPanel(new BorderLayout(5, 5));
		numberPanel.setBorder(new EmptyBorder(8, 8, 8, 8));
		numberPanel.add("West", new JLabel("Phone Number:"));
		_numberField = new JTextField(20);
		numberPanel.add("Center", _numberField);
		getContentPane().add("Center", numberPanel);

		JPanel btnPan = new JPanel(new GridLayout(1, 1, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
			new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
		JButton btn = new JButton("Close");
		btn.addActionListener(this);
		btnPan.add(btn);
		getContentPane().add("South", btnPan);

		pack();
		setLocationRelativeTo(owner);
	}

	public void setPhoneNumber(String number)
	{
		// A null number is shown as an empty field.
		_numberField.setText(number == null ? "" : number);
	}

	public void actionPerformed(ActionEvent e)
	{
		// The button is recognised by its action command, which defaults to its label, so renaming
		// the button would stop Close from working.
		if (e.getActionCommand().equals("Close"))
			setVisible(false);
	}
}
