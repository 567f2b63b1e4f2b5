/*
 * Shows the outgoing mail settings from CTProcess._process._outmail in a form and writes them back
 * on demand. establishContents reads the configuration once to fill the checkboxes and text
 * fields. The rows are placed on a GridBagLayout through addToGridBag and addField. Nothing is
 * stored until Save is called; Save copies every field into the same configuration object, saves
 * it, and passes the collection flag to the running transport.
 */
package cylara.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

// "General Options" tab: mail collection, notification and the start pages.
public class CTGeneralMailOptionsPanel extends JPanel
{
	private JCheckBox _manualCollectionField;
	private JTextField _intervalField;
	private JCheckBox _audioNotificationField;
	private JTextField _homePageField;
	private JTextField _newsPageField;
	private JTextField _sportsPageField;
	private JTextField _financePageField;

	public CTGeneralMailOptionsPanel()
	{
		establishContents();
	}

	/**
	 * The panel must use a GridBagLayout or the cast throws; constraints are set after add, which
	 * works because GridBagLayout keys them by component.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor,
			int x, int y, int w, int h, double weightx, double weighty, Insets insets)
	{
		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.fill = fill;
		c.anchor = anchor;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		c.insets = insets;
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}

	// Adds a right-aligned label and its text field on one row.
	private JTextField addField(JPanel panel, String label, String value, int row)
	{
		// The label sits in column 0, aligned right, and only the field in column 1 takes extra
		// width (weightx 1.0).
		JLabel lbl = new JLabel(label);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl.setForeground(Color.black);
		addToGridBag(panel, lbl, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, row, 1, 1, 0.0, 0.0, new Insets(5,5,5,5));

		JTextField field = new JTextField(value, 25);
		addToGridBag(panel, field, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, row, 1, 1, 1.0, 0.0, new Insets(5,5,5,5));
		return field;
	}

	private void establishContents()
	{
		CTOutmailConfig config = CTProcess._process._outmail;

		setLayout(new BorderLayout());

		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4), new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4,4,4,4))));

		// Post-increment gives each control the next grid row: 0 collection checkbox, 1 interval,
		// 2 sound checkbox, 3 to 6 the four pages.
		int row = 0;

		_manualCollectionField = new JCheckBox("Collect new mail manually only");
		_manualCollectionField.setSelected(config.isManualEmailCollection());
		// gridwidth 2 lets the checkbox span both the label and field columns.
		addToGridBag(fieldPan, _manualCollectionField, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, row++, 2, 1, 1.0, 0.0, new Insets(5,5,5,5));

		_intervalField = addField(fieldPan, "Check for new mail every (minutes):",
			Integer.toString(config.getConnectionTimeInterval()), row++);

		_audioNotificationField = new JCheckBox("Play a sound when new mail arrives");
		_audioNotificationField.setSelected(config.isAudioNotification());
		addToGridBag(fieldPan, _audioNotificationField, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, row++, 2, 1, 1.0, 0.0, new Insets(5,5,5,5));

		_homePageField = addField(fieldPan, "Home Page:", config._homePage, row++);
		_newsPageField = addField(fieldPan, "News Page:", config._newsPage, row++);
		_sportsPageField = addField(fieldPan, "Sports Page:", config._sportsPage, row++);
		_financePageField = addField(fieldPan, "Finance Page:", config._financePage, row++);

		// Placed North so the rows keep their preferred heights instead of stretching with the
		// tab.
		add("North", fieldPan);
	}

	// Writes the fields back to the mail configuration and saves it.
	public void Save()
	{
		CTOutmailConfig config = CTProcess._process._outmail;

		config.setManualEmailCollection(_manualCollectionField.isSelected());
		try {
			// "15 " becomes 15, while "0" or "-5" are ignored and text such as "abc" is caught
			// below, so the interval stays positive.
			int interval = Integer.parseInt(_intervalField.getText().trim());
			if (interval > 0)
				config.setConnectionTimeInterval(interval);
		} catch (NumberFormatException e) {
			// keep the previous interval
		}
		config.setAudioNotification(_audioNotificationField.isSelected());
		// Page fields are stored exactly as typed, without trimming.
		config._homePage = _homePageField.getText();
		config._newsPage = _newsPageField.getText();
		config._sportsPage = _sportsPageField.getText();
		config._financePage = _financePageField.getText();
		// Saving happens only after every field has been copied, so the file gets the complete
		// set.
		config.saveFile("");

		// the collection thread reads the setting only after a collection: the next one uses it too
		if (CTProcess._process._outmailTransport != null)
			CTProcess._process._outmailTransport._mailCollectionType = config.isManualEmailCollection();
	}
}
