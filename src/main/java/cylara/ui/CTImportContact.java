/*
 * Builds a two-column window in which each contact field gets a drop-down listing the column
 * headings from the first line of a comma-separated import file. When the user presses Continue,
 * the chosen headings become column numbers and each remaining line of the file becomes one
 * contact. The constructor fills the shared heading list through getFieldHeadings before any box
 * is built. Continue in actionPerformed reads every box through getField into _mapFields and only
 * then calls importRecords, which splits each data line with splitRecord, picks the mapped columns
 * and inserts a CTContact into the contact folder. The window disposes itself after Continue or
 * Cancel, and Help opens the shared help viewer held by the static process object.
 */
package cylara.ui;

import cylara.common.CTContact;
import cylara.common.CTFolder;
import cylara.common.CTKeethaHelp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Window that maps import-file columns to contact fields. Its state is the heading list, one combo
 * box per contact field, the column map filled on Continue, and the file name used by both
 * readers.
 */
public class CTImportContact extends JFrame implements ActionListener {
    CTProcess _process;
    CTContact _contact;
    /**
     * Heading list shared by every combo box. Index 0 holds Not Assigned and index i holds the
     * heading of file column i-1, so a file headed First,Last,Email gives [Not Assigned, First,
     * Last, Email].
     */
    Vector _fields;
    JPanel contactPanel;
    JComboBox _firstNameField;
    JComboBox _lastNameField;
    JComboBox _middleInitialField;
    JComboBox _companyField;
    JComboBox _streetField;
    JComboBox _street2Field;
    JComboBox _cityField;
    JComboBox _stateField;
    JComboBox _zipField;
    JComboBox _countryField;
    JComboBox _jobTitleField;
    JComboBox _homePhoneField;
    JComboBox _businessPhoneField;
    JComboBox _mobilePhoneField;
    JComboBox _businessFaxField;
    JComboBox _homeFaxField;
    JComboBox _pagerField;
    JComboBox _emailField;
    JComboBox _email2Field;
    JComboBox _webPageField;
    JComboBox _notesField;
    /**
     * One slot per contact field, from 0 for first name through 20 for notes, in the order
     * Continue fills them. Each slot holds a zero-based file column, or -1 when the box is left on
     * Not Assigned. importRecords reads it, so Continue must fill it first.
     */
    int _mapFields[];
    /**
     * Import file path, opened once for the headings and again when the records are imported.
     */
    String _filename;

    /**
     * Loads the headings, builds the label and combo box pairs, lays out the two panels and the
     * button row, and shows the window at once. No import happens until Continue is pressed.
     */
    public CTImportContact(CTProcess process, String filename) {
        _fields = new Vector();
        _process = process;
        _filename = filename;
        _thisFrame = this;
        // The icon and the help viewer come from the static process object, so that object must
        // exist before this window is created.
        this.setIconImage(CTProcess._process._programIcon);
        this.setTitle("KeethaMail : Import File :" + filename);
        this.setSize(770, 650);

        JPanel cont, fieldPan1, fieldPan2;
        cont = new JPanel();
        cont.setLayout(new GridBagLayout());
        int row = 0;

        // FIRST PANEL
        fieldPan1 = new JPanel();
        fieldPan1.setLayout(new GridBagLayout());
        fieldPan1.setBorder(new EmptyBorder(4, 4, 4, 4));
        // The first panel sits in column 0 of the outer grid and the second in column 1; their
        // equal 0.7 weights share extra width evenly between them.
        addToGridBag(cont, fieldPan1, GridBagConstraints.HORIZONTAL,
        GridBagConstraints.NORTH, 0, 0, 1, 1, 0.7, 0.0);

        JLabel lbl;
        int subRow = 0;

        // Headings must be loaded before the combo boxes below are built from _fields, since each
        // box takes its items from that list when it is constructed.
        getFieldHeadings(filename);

        lbl = new JLabel("First Name: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        // A box built from a non-empty list starts on its first item, Not Assigned. Any box the
        // user leaves alone therefore maps to -1, and its contact field stays null.
        _firstNameField = new JComboBox(_fields);
        _firstNameField.setEditable(false);
        _firstNameField.setToolTipText("List of Import File Fields");
        _firstNameField.addItemListener(new ComboItemListener());
        // The label goes in column 0 and the box in column 1 of the same row. subRow is bumped
        // only after the box, so the next pair starts a new row.
        addToGridBag(fieldPan1, _firstNameField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Last Name: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _lastNameField = new JComboBox(_fields);
        _lastNameField.setEditable(false);
        _lastNameField.setToolTipText("List of Import File Fields");
        _lastNameField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan1, _lastNameField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("M.I: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _middleInitialField = new JComboBox(_fields);
        _middleInitialField.setEditable(false);
        _middleInitialField.setToolTipText("List of Import File Fields");
        _middleInitialField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan1, _middleInitialField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Address: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _streetField = new JComboBox(_fields);
        _streetField.setEditable(false);
        _streetField.setToolTipText("List of Import File Fields");
        _streetField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan1, _streetField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        // A blank label keeps the second address box aligned under the first in column 1.
        lbl = new JLabel(" ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _street2Field = new JComboBox(_fields);
        _street2Field.setEditable(false);
        _street2Field.setToolTipText("List of Import File Fields");
        _street2Field.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan1, _street2Field, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("City: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _cityField = new JComboBox(_fields);
        _cityField.setEditable(false);
        _cityField.setToolTipText("List of Import File Fields");
        _cityField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan1, _cityField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("State: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _stateField = new JComboBox(_fields);
        _stateField.setEditable(false);
        _stateField.setToolTipText("List of Import File Fields");
        _stateField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan1, _stateField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("ZIP: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _zipField = new JComboBox(_fields);
        _zipField.setEditable(false);
        _zipField.setToolTipText("List of Import File Fields");
        _zipField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan1, _zipField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Country: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _countryField = new JComboBox(_fields);
        _countryField.setEditable(false);
        _countryField.setToolTipText("List of Import File Fields");
        _countryField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan1, _countryField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Web Page: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _webPageField = new JComboBox(_fields);
        _webPageField.setEditable(false);
        _webPageField.setToolTipText("List of Import File Fields");
        _webPageField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan1, _webPageField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        // SECOND PANEL
        fieldPan2 = new JPanel();
        fieldPan2.setLayout(new GridBagLayout());
        fieldPan2.setBorder(new EmptyBorder(4, 4, 4, 4));
        addToGridBag(cont, fieldPan2, GridBagConstraints.HORIZONTAL,
        GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0.0);

        // The row count restarts because the second panel has its own grid.
        subRow = 0;

        lbl = new JLabel("Company: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _companyField = new JComboBox(_fields);
        _companyField.setEditable(false);
        _companyField.setToolTipText("List of Import File Fields");
        _companyField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan2, _companyField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Job Title: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _jobTitleField = new JComboBox(_fields);
        _jobTitleField.setEditable(false);
        _jobTitleField.setToolTipText("List of Import File Fields");
        _jobTitleField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan2, _jobTitleField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Home Phone: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _homePhoneField = new JComboBox(_fields);
        _homePhoneField.setEditable(false);
        _homePhoneField.setToolTipText("List of Import File Fields");
        _homePhoneField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan2, _homePhoneField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Business Phone: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _businessPhoneField = new JComboBox(_fields);
        _businessPhoneField.setEditable(false);
        _businessPhoneField.setToolTipText("List of Import File Fields");
        _businessPhoneField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan2, _businessPhoneField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Mobile Phone: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _mobilePhoneField = new JComboBox(_fields);
        _mobilePhoneField.setEditable(false);
        _mobilePhoneField.setToolTipText("List of Import File Fields");
        _mobilePhoneField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan2, _mobilePhoneField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Business Fax: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _businessFaxField = new JComboBox(_fields);
        _businessFaxField.setEditable(false);
        _businessFaxField.setToolTipText("List of Import File Fields");
        _businessFaxField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan2, _businessFaxField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Home Fax: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _homeFaxField = new JComboBox(_fields);
        _homeFaxField.setEditable(false);
        _homeFaxField.setToolTipText("List of Import File Fields");
        _homeFaxField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan2, _homeFaxField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Pager: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _pagerField = new JComboBox(_fields);
        _pagerField.setEditable(false);
        _pagerField.setToolTipText("List of Import File Fields");
        _pagerField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan2, _pagerField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Email 1: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _emailField = new JComboBox(_fields);
        _emailField.setEditable(false);
        _emailField.setToolTipText("List of Import File Fields");
        _emailField.addItemListener(new ComboItemListener());
        // _email2Field is built from the same headings here but is not placed on either panel and
        // gets no listener. It therefore keeps its starting Not Assigned selection when Continue
        // reads it.
        _email2Field = new JComboBox(_fields);
        addToGridBag(fieldPan2, _emailField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        lbl = new JLabel("Notes: ", JLabel.RIGHT);
        lbl.setHorizontalAlignment(JLabel.RIGHT);
        addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
            GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
        _notesField = new JComboBox(_fields);
        _notesField.setEditable(false);
        _notesField.setToolTipText("List of Import File Fields");
        _notesField.addItemListener(new ComboItemListener());
        addToGridBag(fieldPan2, _notesField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

        // Layer into main
        this.getContentPane().setLayout(new BorderLayout());
        // The field panels go North, so they keep their preferred height; the buttons go South.
        this.getContentPane().add("North", cont);

        // Buttons
        JPanel btnPan = new JPanel();
        JButton btn;
        // A GridLayout with a fixed row count of 1 derives its columns from the number of
        // components. The three buttons below therefore form one row of three with 10-pixel gaps.
        btnPan.setLayout(new GridLayout(1, 2, 10, 10));
        btnPan.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4),
            new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
            new EmptyBorder(4, 4, 4, 4))));

        btn = new JButton("Continue");
        // All three buttons share this window as listener. actionPerformed tells them apart by
        // their label text, which serves as each button's default action command.
        btn.addActionListener(this);
        btnPan.add(btn);
        btn = new JButton("Cancel");
        btn.addActionListener(this);
        btnPan.add(btn);
        btn = new JButton("Help");
        btn.addActionListener(this);
        btnPan.add(btn);

        this.getContentPane().add("South", btnPan);

        // Close handler
        WindowListener l = new WindowAdapter() {
            // Closing the window disposes it without importing, the same as Cancel.
            public void windowClosing(WindowEvent e) {
                _thisFrame.dispose();
            }
        };

        addWindowListener(l);

        this.show();
    }

    /**
     * Adds comp to panel with the given fill, cell position, span and weights, plus a 5-pixel
     * inset on each side.
     */
    static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h, double weightx, double weighty) {
        // The cast requires panel to already use a GridBagLayout; any other layout throws
        // ClassCastException.
        GridBagLayout gbl = (GridBagLayout)panel.getLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = fill;
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = w;
        c.gridheight = h;
        c.weightx = weightx;
        c.weighty = weighty;
        c.insets = new Insets(5, 5, 5, 5);
        panel.add(comp);
        // Constraints are registered on the layout after the add. GridBagLayout keeps its own
        // copy, so the new constraints object made per call is not shared between components.
        gbl.setConstraints(comp, c);
    }

    /**
     * Returns true whatever force is, and saves nothing.
     */
    public boolean saveItem(boolean force) {

        return true;
    }

    public void saveContactInfo() {

    }

    /**
     * Reference to this window, set in the constructor, so the anonymous close handler can dispose
     * it.
     */
    public CTImportContact _thisFrame;

    class SymActionContact implements java.awt.event.ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
        }
    }

    /**
     * Each combo box gets its own instance. It reads the change type and does nothing with it, so
     * selections matter only when Continue reads the boxes.
     */
    private class ComboItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent event) {

            event.getStateChange();
        }
    }

    /**
     * Turns a selected heading into a zero-based file column by finding it in _fields and
     * subtracting one for the Not Assigned entry. With [Not Assigned, First, Last, Email], Last is
     * at index 2 and gives column 1.
     */
    public int getField(String fieldValue) {

        // Starting at 1 skips Not Assigned, so choosing it, or a null selection, falls through to
        // -1. With duplicate headings the first match wins. A heading that itself reads Not
        // Assigned would still be found from index 1.
        for (int i=1; i < _fields.size(); i++) {

            if (((String)(_fields.elementAt(i))).equals(fieldValue)) {

             return i-1;
            }
        }

        // -1 tells importRecords to leave that contact field null.
        return -1;
    }

    /**
     * Splits one data line on commas that lie outside double quotes, keeping the quote characters
     * in each piece. The line "Smith, J",42 gives two pieces: the quoted name with its quotes, and
     * 42.
     */
    private Vector splitRecord(String line) {
        Vector out = new Vector();
        StringBuffer cur = new StringBuffer();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                // Each quote flips the state and is still appended below, so a doubled quote
                // inside a quoted value stays in the text as two quotes.
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                out.addElement(cur.toString());
                cur.setLength(0);
                // continue skips the append, so the separating comma is kept in neither piece.
                continue;
            }
            cur.append(c);
        }
        // The last piece is always added. A line ending in a comma therefore yields a trailing
        // empty piece, and an empty line yields one empty piece.
        out.addElement(cur.toString());
        return out;
    }

    /**
     * Reads the file again, skipping the heading line, and for each data line copies the columns
     * named in _mapFields into a new CTContact that is inserted into the contact folder. Returns
     * true after the last line. Any exception, such as an unreadable file, is printed and gives
     * false, and contacts already inserted stay in place.
     */
    public boolean importRecords() {
        RandomAccessFile in;
        StringTokenizer st;
        String line;
        String field;

        // These are declared outside the loop and set only for mapped slots. Unmapped fields are
        // therefore null for every contact, while mapped ones are reassigned on every line.
        String firstName=null;
        String middleInitial=null;
        String lastName=null;
        String company=null;
        String jobTitle=null;
        String street=null;
        String street2=null;
        String city=null;
        String state=null;
        String zip=null;
        String country=null;
        String homePhone=null;
        String businessPhone=null;
        String mobilePhone=null;
        String businessFax=null;
        String homeFax=null;
        String email=null;
        String webPage=null;
        String pager=null;
        String text=null;

        // Get the contact folder
        CTContact contact = null;
        CTFolder folder;
        // The folder is cast to CTContactFolder when inserting, so the contact folder must be of
        // that type.
        folder = CTProcess._process._folderList.getContactFolder();

        try {

            in = new RandomAccessFile(_filename, "r");

            if (in == null) {
                return false;
            }

            // Skip the heading line
            line = in.readLine();

            // The heading line was read just above and discarded. Each later line, blank ones
            // included, becomes one contact.
            while((line = in.readLine()) != null) {
                int index=0;
                // One slot per entry of _fields, which is one more than the number of headings.
                // Columns the line lacks stay null.
                String record[] = new String[_fields.size()];

                Vector tokens = splitRecord(line);

                for (int t = 0; t < tokens.size(); t++) {

                    field = (String)tokens.elementAt(t);
                    // Each raw piece is echoed to standard output before its quotes are removed.
                    System.out.println(field);

                    // Strip the surrounding quotes
                    if (field.length() >= 2 && field.startsWith("\"") && field.endsWith("\"")) {
                        // Only a piece that both starts and ends with a quote is unwrapped, so
                        // "Smith, J" becomes Smith, J, while a lone quote character is left as it
                        // is.
                        field = field.substring(1, field.length() - 1);
                    }

                    // A line with more pieces than slots throws ArrayIndexOutOfBoundsException
                    // here. That ends the whole import through the catch and returns false.
                    record[index++] = field;
                }

                // Put in contact fields
                if (_mapFields[0] >= 0) {
                    // Slot numbers follow the order in which Continue fills _mapFields, not the
                    // order of these assignments: 10 is job title, 16 pager, 17 email, 19 web page
                    // and 20 notes. Slot 18 is not read here.
                    firstName = record[_mapFields[0]];
                }

                if (_mapFields[2] >= 0) {
                    middleInitial = record[_mapFields[2]];
                }

                if (_mapFields[1] >= 0) {
                    lastName = record[_mapFields[1]];
                }

                if (_mapFields[3] >= 0) {
                    company = (String)record[_mapFields[3]];
                }

                if (_mapFields[10] >= 0) {
                    jobTitle = (String)record[_mapFields[10]];
                }

                if (_mapFields[4] >= 0) {
                    street = (String)record[_mapFields[4]];
                }

                if (_mapFields[5] >= 0) {
                    street2 = (String)record[_mapFields[5]];
                }

                if (_mapFields[6] >= 0) {
                    city = (String)record[_mapFields[6]];
                }

                if (_mapFields[7] >= 0) {
                    state = (String)record[_mapFields[7]];
                }

                if (_mapFields[8] >= 0) {
                    zip = (String)record[_mapFields[8]];
                }

                if (_mapFields[9] >= 0) {
                    country = (String)record[_mapFields[9]];
                }

                if (_mapFields[11] >= 0) {
                    homePhone = (String)record[_mapFields[11]];
                }

                if (_mapFields[12] >= 0) {
                    businessPhone = (String)record[_mapFields[12]];
                }

                if (_mapFields[13] >= 0) {
                    mobilePhone = (String)record[_mapFields[13]];
                }

                if (_mapFields[14] >= 0) {
                    businessFax = (String)record[_mapFields[14]];
                }

                if (_mapFields[15] >= 0) {
                    homeFax = (String)record[_mapFields[15]];
                }

                if (_mapFields[17] >= 0) {
                    email = (String)record[_mapFields[17]];
                }

                if (_mapFields[19] >= 0) {
                    webPage = (String)record[_mapFields[19]];
                }

                if (_mapFields[16] >= 0) {
                    pager = (String)record[_mapFields[16]];
                }

                if (_mapFields[20] >= 0) {
                    text = (String)record[_mapFields[20]];
                }

                // Create the contact
                contact = new CTContact(
                    firstName,
                    middleInitial,
                    lastName,
                    company,
                    jobTitle,
                    street,
                    street2,
                    city,
                    state,
                    zip,
                    country,
                    homePhone,
                    businessPhone,
                    mobilePhone,
                    businessFax,
                    homeFax,
                    email,
                    webPage,
                    pager,
                    text,
                    CTProcess._keethaServerConnection,
                    CTProcess._user.getLoginName()
                );

                // Add to database
                ((CTContactFolder)(folder)).insert(contact, false);
            }

            // The file is closed only on the normal path; the method returns true once every line
            // has been inserted.
            in.close();

            return true;
        } catch (Exception ex) {
            // Failures are printed and turned into a false result, which actionPerformed reports
            // in a dialog.
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Dispatches on the button label: Continue maps and imports, Cancel closes, and Help opens the
     * help topic.
     */
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();

        if (command.equals("Continue")) {
            // One slot per mapped combo box (indices 0..20)
            _mapFields = new int[Math.max(21, _fields.size())];

            String fieldValue;

            fieldValue = (String)_firstNameField.getSelectedItem();
            // Each pair reads one box's current heading and stores its column. The slot number
            // fixed here is what importRecords uses to find that field.
            _mapFields[0] = getField(fieldValue);

            fieldValue = (String)_lastNameField.getSelectedItem();
            _mapFields[1] = getField(fieldValue);

            fieldValue = (String)_middleInitialField.getSelectedItem();
            _mapFields[2] = getField(fieldValue);

            fieldValue = (String)_companyField.getSelectedItem();
            _mapFields[3] = getField(fieldValue);

            fieldValue = (String)_streetField.getSelectedItem();
            _mapFields[4] = getField(fieldValue);

            fieldValue = (String)_street2Field.getSelectedItem();
            _mapFields[5] = getField(fieldValue);

            fieldValue = (String)_cityField.getSelectedItem();
            _mapFields[6] = getField(fieldValue);

            fieldValue = (String)_stateField.getSelectedItem();
            _mapFields[7] = getField(fieldValue);

            fieldValue = (String)_zipField.getSelectedItem();
            _mapFields[8] = getField(fieldValue);

            fieldValue = (String)_countryField.getSelectedItem();
            _mapFields[9] = getField(fieldValue);

            fieldValue = (String)_jobTitleField.getSelectedItem();
            _mapFields[10] = getField(fieldValue);

            fieldValue = (String)_homePhoneField.getSelectedItem();
            _mapFields[11] = getField(fieldValue);

            fieldValue = (String)_businessPhoneField.getSelectedItem();
            _mapFields[12] = getField(fieldValue);

            fieldValue = (String)_mobilePhoneField.getSelectedItem();
            _mapFields[13] = getField(fieldValue);

            fieldValue = (String)_businessFaxField.getSelectedItem();
            _mapFields[14] = getField(fieldValue);

            fieldValue = (String)_homeFaxField.getSelectedItem();
            _mapFields[15] = getField(fieldValue);

            fieldValue = (String)_pagerField.getSelectedItem();
            _mapFields[16] = getField(fieldValue);

            fieldValue = (String)_emailField.getSelectedItem();
            _mapFields[17] = getField(fieldValue);

            fieldValue = (String)_email2Field.getSelectedItem();
            _mapFields[18] = getField(fieldValue);

            fieldValue = (String)_webPageField.getSelectedItem();
            _mapFields[19] = getField(fieldValue);

            fieldValue = (String)_notesField.getSelectedItem();
            _mapFields[20] = getField(fieldValue);

            // Import records
            if (!importRecords()) {
                // Shown only when importRecords returns false. Nothing here undoes inserts made
                // before the failure.
                JOptionPane.showMessageDialog(this, "The import did not complete. Some records may not have been imported.",
                    "KeethaMail : Import File", JOptionPane.ERROR_MESSAGE);
            }
            // The window closes after the import whether or not it succeeded.
            dispose();

        } else if (command.equals("Cancel")) {
            dispose();
        } else if (command.equals("Help")) {
            // The help viewer is created and loaded on first use, then kept on the process object
            // for later requests.
            if (CTProcess._process._ctKeethaHelp == null) {
                CTProcess._process._ctKeethaHelp = new CTKeethaHelp();
                CTProcess._process._ctKeethaHelp.initializeHelp("eAssistantHelp/eAssistant.hs");
            }
            if (CTProcess._process._ctKeethaHelp != null) {
                CTProcess._process._ctKeethaHelp.showHelp(this, true,"Internet_Mail_Options");
            }
        }
    }

    /**
     * Reads only the first line of filename and adds each comma-separated heading to _fields after
     * the Not Assigned entry. Returns false if the file cannot be read.
     */
    public boolean getFieldHeadings(String filename) {
        RandomAccessFile in;
        StringTokenizer st;
        String line;
        String field;

        String notAssigned = "Not Assigned";

        try {

            // Not Assigned is added before the file is opened, so even when reading fails every
            // combo box still offers it and maps to -1.
            _fields.addElement(notAssigned);

            in = new RandomAccessFile(filename, "r");

            if (in == null) {
                return false;
            }

            line = in.readLine();
            // StringTokenizer merges consecutive commas and ignores quotes, unlike splitRecord.
            // Column numbers from getField therefore line up with data columns only when no
            // heading is empty or holds a quoted comma. Quote characters around a heading stay
            // visible in the boxes.
            st = new StringTokenizer(line, ",");

            while(st.hasMoreTokens()) {

                field = st.nextToken();
                _fields.addElement(field);
            }

            in.close();

            return true;
        } catch (Exception ex) {
            // An empty file makes readLine return null and the tokenizer throw, which lands here
            // and leaves only Not Assigned in the list.
            ex.printStackTrace();
        }

        return false;
    }
}

// [] END OF FILE
