/*
 * Builds the outgoing-mail settings form from a CTOutmailConfig and saves edits back to it. Two
 * labelled text fields sit in a grid at the top, and the signature editor fills the rest. The
 * fields are filled from the config once, at construction. Save copies their current text into
 * that same config object before writing it out.
 */
package cylara.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

// "Send Email" tab: SMTP server, return address and signature (as CTOutmailDialog).
public class CTSendMailOptionsPanel extends JPanel
{
	private CTOutmailConfig _config;
	private JTextField smtpHostField, returnAddressField;
	private JTextArea signatureField;
	private JScrollPane _scroller;

	public CTSendMailOptionsPanel(JDialog owner, CTOutmailConfig config)
	{
		_config = config;
		// Without a config, a default one is edited, so the fields and Save still work.
		if (_config == null)
			_config = new CTOutmailConfig();
		establishContents();
	}

	/**
	 * The panel must already use a GridBagLayout, or the cast fails. The component is added first
	 * and then given its constraints.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty, Insets insets)
	{
		GridBagLayout gbl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.fill = fill;
		c.anchor = anchor;
		c.insets = insets;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}

	private void establishContents()
	{
		setLayout(new BorderLayout());

		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4));

		// Each row puts a right-aligned label in column 0 and a stretching field in column 1.
		// subRow advances only after the field, so both share one row.
		int subRow = 0;
		JLabel lbl = new JLabel("Sending Mail (SMTP) Server:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, subRow, 1, 1, 0.0, 0.0, new Insets(5, 5, 5, 5));
		smtpHostField = new JTextField(_config.getSMTPHostName());
		addToGridBag(fieldPan, smtpHostField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0, new Insets(5, 5, 5, 5));

		lbl = new JLabel("Return Address:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, subRow, 1, 1, 0.0, 0.0, new Insets(5, 5, 5, 5));
		returnAddressField = new JTextField(_config.getReturnAddress());
		addToGridBag(fieldPan, returnAddressField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0, new Insets(5, 5, 5, 5));

		// The signature label gets a row to itself, anchored west, and its text area is placed
		// below the grid rather than in it.
		lbl = new JLabel("Signature:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0, new Insets(5, 5, 5, 5));

		add("North", fieldPan);

		JPanel editorPan = new JPanel();
		editorPan.setLayout(new BorderLayout());
		editorPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		signatureField = new JTextArea();
		signatureField.setText(_config.getSignature());
		_scroller = new JScrollPane();
		// The text area goes into the viewport so it scrolls once the signature outgrows the fixed
		// preferred size.
		_scroller.getViewport().add(signatureField);
		_scroller.setPreferredSize(new Dimension(203, 153));
		editorPan.add("Center", _scroller);

		add("Center", editorPan);
	}

	// Writes the fields back and saves messages/outmail.cfg.
	public void Save()
	{
		// All three values are set before saving, so the file holds the current field contents.
		_config.setSMTPHostName(smtpHostField.getText());
		_config.setReturnAddress(returnAddressField.getText());
		_config.setSignature(signatureField.getText());
		_config.saveFile("");
	}
}
