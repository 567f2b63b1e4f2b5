/*
 * Creates a new forum or, when given an existing folder, lets the user edit that folder's access
 * list in a modal window. The constructor picks the properties object to edit: a fresh one when
 * folder is null, otherwise the folder's own. It then builds the controls, packs the dialog and
 * centres it on the screen. actionPerformed dispatches on the button labels. "Access list..."
 * opens a nested dialog on that same properties object. "OK" checks the name of a new forum and
 * adds the forum through the forum view. "OK" and "Cancel" both close the dialog.
 */
package cylara.ui;

import cylara.common.CTFolderProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

// Modal dialog that creates a public forum (folder null) or modifies the access list of one
public class CTCreateForumDialog extends JDialog implements ActionListener
{
	/**
	 * Kept only so the nested access list dialog can use the same owner frame.
	 */
	private Frame _frame = null;
	private CTPanelFolder _folder = null;
	private CTFolderProperties _properties = null;
	private JTextField _nameField;

	public CTCreateForumDialog(Frame frame, String title, CTPanelFolder folder)
	{
		super(frame, true);	// modal: the caller saves the properties after show()

		_frame = frame;
		_folder = folder;

		// a new forum starts with empty properties; a forum being modified edits its own in place
		if (_folder == null)
			_properties = new CTFolderProperties();
		else
			_properties = _folder.getProperties();

		setTitle(title);
		establishContents();
		pack();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int w = 350, h = 180;
		// setBounds runs after pack and overrides the packed size; on a 1024x768 screen the dialog
		// lands at x=(1024-350)/2=337, y=(768-180)/2=294.
		setBounds((screenSize.width - w) / 2, (screenSize.height - h) / 2, w, h);
	}

	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();

		// The commands are the button labels set in establishContents, so renaming a button there
		// breaks this dispatch.
		if (command.equals("Access list..."))
		{
			// The nested dialog gets the same _properties object that OK later passes to addForum,
			// or the existing folder's own properties.
			CTAccessListDialog accessDialog = new CTAccessListDialog(_frame, _properties);
			accessDialog.show();
			// Returning here keeps this dialog open after the access list dialog closes.
			return;
		}

		if (command.equals("OK"))
		{
			// Only a new forum is checked and added; for an existing folder OK falls straight
			// through to dispose.
			if (_folder == null)
			{
				String name = _nameField.getText().trim();
				if (name.length() == 0)
				{
					CTProcess._messageBox.ErrorMessageBox(this, "Enter a forum name", "Invalid forum name");
					return;
				}
				// Names are compared through _forumBox.findFolder; both error paths return without
				// disposing, so the user can correct the name.
				if (CTProcess._process._forumBox.findFolder(name) != null)
				{
					CTProcess._messageBox.ErrorMessageBox(this, "A forum with this name already exists", "Invalid forum name");
					return;
				}
				((CTViewManager) CTProcess._process.getViewManager())._ctForumView.addForum(name, _properties, false);
			}
		}

		// OK and Cancel
		dispose();
	}

	/**
	 * The panel must already use a GridBagLayout or the cast throws; every component gets the same
	 * 5-pixel insets on all sides.
	 */
	static void addToGridBag(JPanel panel, Component comp, int fill, int anchor,
		int x, int y, int w, int h, double weightx, double weighty)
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
		c.insets = new Insets(5, 5, 5, 5);
		panel.add(comp);
		gbl.setConstraints(comp, c);
	}

	private void establishContents()
	{
		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());

		JPanel fieldPan = new JPanel();
		fieldPan.setLayout(new GridBagLayout());
		fieldPan.setBorder(new EmptyBorder(4, 4, 4, 4));
		// The cast depends on the content pane being a JPanel, which is what Swing's default
		// content pane is.
		addToGridBag((JPanel) cont, fieldPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
			0, 0, 1, 1, 1.0, 0.0);

		JLabel lbl = new JLabel("Forum Name:");
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
			0, 0, 1, 1, 0.0, 0.0);

		// the name of an existing forum cannot be changed
		_nameField = new JTextField((_folder != null) ? _folder.string() : "", 20);
		// A new forum needs a typed name, while an existing forum shows its name read-only.
		_nameField.setEditable(_folder == null);
		addToGridBag(fieldPan, _nameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
			1, 0, 1, 1, 1.0, 0.0);

		JPanel btnPan = new JPanel();
		btnPan.setLayout(new GridLayout(1, 3, 10, 10));
		btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
			new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED), new EmptyBorder(4, 4, 4, 4))));
		addToGridBag((JPanel) cont, btnPan, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
			0, 1, 1, 1, 1.0, 0.0);

		JButton btn = new JButton("OK");
		btn.addActionListener(this);
		btn.setDefaultCapable(true);
		btnPan.add(btn);
		// Making OK the root pane's default button lets Enter in the name field trigger it.
		getRootPane().setDefaultButton(btn);

		btn = new JButton("Access list...");
		btn.addActionListener(this);
		btnPan.add(btn);

		btn = new JButton("Cancel");
		btn.addActionListener(this);
		btnPan.add(btn);
	}
}
