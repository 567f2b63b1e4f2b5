/*
 * Builds a Swing panel that browses the contacts of one folder, filtered by a letter category,
 * with a names list, a read-only preview of the chosen contact, dial buttons and multi-page
 * printing. The folder combo chooses `_folder`, the category list chooses a letter, and
 * `displayContacts` rebuilds the parallel `_names` and `_contacts` arrays from that folder before
 * `previewPanel` copies one contact into the preview fields. `previewFirst` must run once before
 * any `previewPanel` call, since it creates the text fields that `previewPanel` only refills.
 * Printing keeps `_printIndex`, `_lastIndex` and `_lastObjectPage` between successive `print`
 * calls so that one contact can span several pages.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTContact;
import cylara.common.CTView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Contact view: reacts to keys in the names list and renders the selected category's contacts as
 * printable pages.
 */
public class CTContactView extends CTView implements KeyListener, Printable
{
       
    /**
     * Folder that every list, preview, delete and print step reads from; `ComboItemListener`
     * replaces it when another folder is chosen.
     */
    CTContactFolder         _folder;
    /**
     * Reference to this view, handed to the folder, to contact frames and to the category
     * renderer.
     */
    CTContactView           _view;
    /**
     * Parallel to `_names`: slot i holds the contact shown on row i of the names list, and both
     * are replaced together by `displayContacts`.
     */
    CTContact               _contacts[];
    /**
     * Folder names offered in the email edition; `_folderListPro` adds "Company" for the other
     * editions.
     */
    protected String[]                _folderList =  { "Personal", "Business" };
    protected String[]                _folderListPro =  { "Personal", "Business", "Company" };
    public JComboBox               _folderCombo;
    JList                   _categoryList;
    JList                   _namesList;
    /**
     * Row count from the last `displayContacts` call, used to bound clicks on the names list; it
     * is 3 only until the first fill.
     */
    int                     _numberOfEntries = 3;
    
    public          Font            _plainFont;
    public          Font            _headerFont;
    /**
     * Folder index at which the next printed page resumes; it goes back to 0 once every contact of
     * the category has been printed.
     */
    public          int             _printIndex         = 0;
    /**
     * Folder index of the contact printed most recently; a change of index marks the page where a
     * new contact starts.
     */
    public          int             _lastIndex          = 0;
    /**
     * Page index on which the contact at `_lastIndex` began, so that contact is given a page
     * number relative to its own first page.
     */
    public          int             _lastObjectPage;
    
    /**
     * Dial buttons created in `previewFirst`; `SymAction` compares the event source against them
     * to decide which number to dial.
     */
    public JButton          _dialBPhone         = null;
    public JButton          _dialHPhone         = null;
    public JButton          _dialMPhone         = null;
    
    /**
     * Constructor
     * @param activeMenuBar 
     */
    
    public CTContactView(CTProcess process, CTActiveMenuBar activeMenuBar)
    {
	// Hands the base view its name, its new-item caption, its print caption and its icon path.
	super( activeMenuBar, "Contacts", "Create a contact", "Print All Contacts in the category", "images/bcontact.gif");
	Vector                  folders;
	
	// Starts on the personal contact folder, which matches "Personal", the first entry of the
	// combo.
	_folder = process.getFolderList().getContactFolder();
	_view = this;
	// Registers this view with the folder before any contacts are listed.
	_folder.setView(_view);
	this.setLayout(new BorderLayout());
	this.setBackground(Color.gray);
         
	folders = new Vector();
	
	// The email edition lists two folders; every other edition also gets "Company".
	if (CTProcess._process._productInfo.isEmailEdition()) {
	    for(int i=0; i<_folderList.length; i++)
		folders.addElement(_folderList[i]);
	} else {
	    for (int i=0; i<_folderListPro.length; i++)
		folders.addElement(_folderListPro[i]);
	}
	
	//
	// Create a non-editable combo box for folders
	//
	_folderCombo = new JComboBox(folders);
	_folderCombo.setEditable(false);
	_folderCombo.setToolTipText("List of contact folders");
	// Selecting a folder swaps `_folder`, reloads it and lists its "all" category.
	_folderCombo.addItemListener(new ComboItemListener());
	JPanel northPanel = new JPanel();
	northPanel.setPreferredSize(new Dimension(450,100));
	// The combo spans the top of the border layout.
	this.add("North", _folderCombo);
	
	/* Create categories list */
	_categoryList = new JList(_category);
	_categoryList.setBackground(Color.lightGray);
	_categoryList.setCellRenderer(new MyCellRenderer(_view));
	_categoryList.addMouseListener(
	    new MouseAdapter() {
		@Override
		public void mouseClicked( MouseEvent ev )
		{
		    int newSel;
		    int clickCount = ev.getClickCount();
      
		    // A single click relists the selected letter; a negative index means no row is
		    // selected.
		    if (clickCount == 1) {
			newSel = _categoryList.getSelectedIndex();
			if ( newSel < 0 )
			    return;
			displayContacts((String)_categoryList.getSelectedValue(), false);
		    }
		}
	    });
	this.add( "West", _categoryList );
      
	//
        // Create Names list
        //   
	_namesList = new JList( _names );
	_namesList.setBackground(new Color(255, 255, 192));
	_namesList.addKeyListener(this);
	_namesList.addMouseListener(
	    new MouseAdapter() {
		@Override
		public void mouseClicked( MouseEvent ev )
		{
		    int clickCount = ev.getClickCount();
		    int index;
		    
		    if (clickCount == 1) {
			// `locationToIndex` maps the click point to a row and returns -1 when the list is
			// empty.
			index = _namesList.locationToIndex(ev.getPoint());
			if (index < 0 || index > _numberOfEntries)
			    return;
			// Relisting replaces the list model, which clears the selection and previews row 0.
			// The clicked contact is therefore previewed and reselected afterwards.
			displayContacts((String)_categoryList.getSelectedValue(), false);
			previewPanel(_contacts[index]);
			_namesList.setSelectedIndex(index);
		    } else if (clickCount == 2) {
			index = _namesList.locationToIndex(ev.getPoint());
			showObject(index);
		    }
		}
	    });
  
	// Fixes the names column's preferred size at 150 by 200.
	JScrollPane scrollpane = new JScrollPane() {
            @Override
	    public Dimension getPreferredSize() {
		return new Dimension(150,200);
	    }
	};
  
	scrollpane.getViewport().add(_namesList);
	this.add("Center", scrollpane);
       
	// The preview panel must exist before `previewFirst`, which lays out its fields inside it.
	_contactPreview = new JPanel();
	_contactPreview.setPreferredSize(new Dimension(450,400));
	           
	// Builds the preview fields once from a blank contact for the logged-in user; later selections
	// only change their text.
	previewFirst(new CTContact(CTProcess._keethaServerConnection,CTProcess._user.getLoginName()));
         
	_contactButton = new JPanel();
	_contactButton.setPreferredSize(new Dimension(450,200));
        
	JPanel contactPanel = new JPanel(new BorderLayout());
	contactPanel.add("North",_contactPreview);
         
	// Read-only area showing the folder's text form of the previewed contact, filled by
	// `previewPanel`.
	_previewWindow = new JTextArea("");
	_previewWindow.setEditable(false);
	JScrollPane scroller = new JScrollPane() {
            @Override
	    public Dimension getPreferredSize() {
		return new Dimension(450,300);
	    }
	    
            @Override
	    public float getAlignmentX() {
		return 0;
	    }
	};
        
	scroller.getViewport().add(_previewWindow);
	_previewWindow.setFont( new Font("Dialog", Font.PLAIN, 12 ) );
	_previewWindow.getAccessibleContext().setAccessibleName("Editable text area");
         
	_contactButton.add("Center",scroller);
	contactPanel.add("Center",_contactButton);
	this.add("East",contactPanel);
	// Selects "all" (row 0) because `displayContacts` calls `compareTo` on the selected value and
	// needs a selection to exist.
	_categoryList.setSelectedIndex(0);
	
	/* Display the contacts */
	displayContacts((String)_categoryList.getSelectedValue(), false);
	
    }
    
    /**
     * Constructor
     * @param activeMenuBar
     */
    
    public CTContactView(CTActiveMenuBar activeMenuBar, String viewName, String newItem,
	String printCaption, String image)
    {
	// Only sets up the base view: no folder, lists or preview fields are created, so the methods
	// that use them need those set first.
	super( activeMenuBar, viewName, newItem, printCaption, image);
    }
    
    /**
     * Display a contact object 
     * @param index
     */
    
    public void showObject(int index)
    {
	// Rejects the -1 that `locationToIndex` returns when the list is empty.
	if (index < 0)
	    return;
	
	CTContact contact = _contacts[index];
	// Opens a frame on the existing contact, then relists the category and previews the same row
	// from the rebuilt arrays.
	new CTViewContactFrame(CTProcess._process, contact, _folder, _view, false, null,
	    "", "", "");
	displayContacts((String)_categoryList.getSelectedValue(), false);
	previewPanel(_contacts[index]);
    }

    /**
     * `Printable` callback. It returns 0 (`PAGE_EXISTS`) while contacts remain and 1
     * (`NO_SUCH_PAGE`) when the category is done, as reported by `printCategoryContacts`.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
	Graphics2D g2 = (Graphics2D) g;
	
	// Builds the fonts on every page request; only the 8-point plain font is used to measure text
	// here.
	_plainFont = new Font("Arial", Font.PLAIN, 8);
	_headerFont = new Font("Arial", Font.BOLD, 10);
	
	int pageImgHeight = (int) pageFormat.getImageableHeight();
	int pageImgWidth = (int) pageFormat.getImageableWidth();
	int pageHeight = (int) pageFormat.getHeight();
	
	// Moves the origin to the imageable area, so drawing at (0,0) lands inside the printer
	// margins.
	g2.translate(pageFormat.getImageableX(),pageFormat.getImageableY());
	g2.setFont(_plainFont);
	g2.setColor(Color.black);
        
	RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
	    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	rh.put(RenderingHints.KEY_FRACTIONALMETRICS,
	    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        
	// The line height and the width of 'C' in the plain font become the units that each contact
	// uses to lay out its page.
	FontMetrics fm = g2.getFontMetrics(_plainFont);
	int charHeight = fm.getHeight();
	int charWidth = fm.charWidth('C');
	g2.setRenderingHints(rh);
	
	return printCategoryContacts(g2, pageIndex, pageImgHeight, charHeight,
	    pageImgWidth, charWidth);
    }
    
    /**
     * Reloads the objects of whichever folder is currently selected.
     */
    @Override
    public void checkAndLoadObjects()
    {
	_folder.checkAndLoadObjects(false);
    }
    
    /**
     * Relists using the current category selection.
     */
    @Override
    public void displayContacts(boolean isLoading)
    {
	displayContacts( (String)_categoryList.getSelectedValue(), isLoading);
    }

    public void newContact()
    {
	// A null contact opens an empty frame for a new entry, with blank e-mail and name prefills.
	new CTViewContactFrame(CTProcess._process, null, _folder, _view, false,
	    null, "", "", "");
    }
    
    public void createContact(String emailAddress, String firstName, String lastName)
    {
	// Opens a new-contact frame already holding the given e-mail address, first name and last
	// name.
	new CTViewContactFrame(CTProcess._process, null, _folder, _view, false,
	    null, emailAddress, firstName, lastName);
    }

    /**
     * Fills the names list for a category. "all" takes every folder entry; a letter takes the run
     * of contacts that starts at the folder's position for that letter. When `isLoading` is true
     * and "all" has entries, the preview is left as it is.
     */
    public void displayContacts(String category, boolean isLoading)
    {
	int position = 0;
	int count = 0;
	
	if (category.compareTo("all") == 0) {
	    count = _folder.getNumberOfObjects();
		// Sized by the folder count; null folder entries are skipped, so trailing slots stay null.
		// Example: 5 entries with one null fill slots 0 to 3.
		_names = new Object[count];
		_contacts = new CTContact[count];
		_numberOfEntries = count;
		int index = 0;
		for (int index1 = 0; index1 < count; index1++) {
		    CTContact contact = (CTContact) _folder.getNth(index1);
		    if (contact != null) {
			_contacts[index] = contact;
			_names[index++] = contact.getFullName();
		    }
		}
		_namesList.setListData( _names );
		if (count == 0) {
		    CTContact contact = new CTContact(CTProcess._keethaServerConnection,CTProcess._user.getLoginName());
		    previewPanel(contact);
		} else {
		    if (isLoading != true)
			previewPanel(_contacts[0]);
		}
	    return;
	}
        
	// `findPosition` gives the first folder index for the letter; a negative result shows an empty
	// list and a blank preview.
	if ((position = _folder.findPosition(category)) < 0) {
	    _numberOfEntries = 0;
	    _names = new Object[0];
	    _contacts = new CTContact[0];
	    _namesList.setListData(_names);
	    CTContact contact = new CTContact(CTProcess._keethaServerConnection,CTProcess._user.getLoginName());
	    previewPanel(contact);
	    return;
	}
	
	count = 0;
        
	// Counts adjacent contacts from `position` whose last name starts with the letter, matching
	// exactly or case-insensitively, and stops at the first mismatch. Example: "M" at position 4
	// over Miller, mason, Nash gives count 2. A null entry leaves the method with the old list in
	// place.
	for ( int index = position; index < _folder.getNumberOfObjects(); index++ ) {
	    CTContact contact = (CTContact) _folder.getNth(index);
	    if (contact == null)
		return;
	    String lastName = contact.getLastName();
	    if (lastName.charAt(0) != category.charAt(0))
		if (Character.toLowerCase(lastName.charAt(0)) != Character.toLowerCase(category.charAt(0)))
		    break;
	    count++;
	}
        
	_names = new Object[count];
	_contacts = new CTContact[count];
	_numberOfEntries = count;
        
	int index = 0;
	// A second pass copies the same folder range, `position` to `position + count - 1`, into slots
	// 0 to `count - 1`.
	for ( int index1 = position; index1 < (position + count); index1++ ) {
	    CTContact contact = (CTContact) _folder.getNth(index1);
	    if (contact == null)
		return;
	    _contacts[index] = contact;
	    _names[index++] = contact.getFullName();
	}
	
	_namesList.setListData (_names);
	// No matching contacts shows a blank contact in the preview.
	if (count == 0) {
	    CTContact contact = new CTContact(CTProcess._keethaServerConnection,CTProcess._user.getLoginName());
	    previewPanel(contact);
	} else
	    previewPanel(_contacts[0]);
	
    }
    
    /**
     * Prints one page of the selected category. When `printObject` returns 0 the page ends, and
     * the same contact is retried on the next page with its relative page one higher. Any other
     * result moves on to the next contact on the same page.
     */
    public int printCategoryContacts(Graphics2D g, int pageIndex, int pageImgHeight, int charHeight,
	int pageImgWidth, int charWidth)
    {
	int position = 0;
	int count = 0;
	String category = (String)_categoryList.getSelectedValue();
        
	if (category.compareTo("all") == 0) {
	    count = _folder.getNumberOfObjects();
	    // Walks the whole folder from the resume point for the "all" category.
	    for (int index1 = _printIndex; index1 < count; index1++) {
		/* The pagIndex may increase due to pagination. So we need a 
	           last recorded objectPageIndex value, to be used for printing 
	           each object. Otherwise the attributes in the print object may
	           falsely gets printed */
		if (_lastIndex != index1) {
		    _lastIndex = index1;
		    _lastObjectPage = pageIndex;
		}
		
		// The page number passed is relative to the page where this contact began. Example: a
		// contact started on page 2 is asked for its page 1 when the job is at page 3.
		if (_contacts[index1].printObject(g, (pageIndex-_lastObjectPage), pageImgHeight, charHeight, pageImgWidth, charWidth) == 0) {
		    _printIndex = index1;
		    return 0;
		}
	    }
	    // Everything printed, so the resume point is reset for the next job.
	    _printIndex = 0;
	    return 1;
	}
        
	// A letter with no position in the folder has nothing to print.
	if ((position = _folder.findPosition(category)) < 0)
	    return 1;
        
	count = _contacts.length;
        
	// `index1` is a folder position and `index1 - position` the matching `_contacts` slot.
	// Example: position 10 with 3 contacts maps 10 to 12 onto slots 0 to 2. A nonzero
	// `_printIndex` resumes mid-category.
	for ( int index1 = (_printIndex != 0 ? _printIndex : position); index1 < (position + count); index1++ ) {
		if (_contacts[index1 - position] == null)
		    continue;
		
		if (_lastIndex != index1) {
		    _lastIndex = index1;
		    _lastObjectPage = pageIndex;
		}
		    
		if (_contacts[index1 - position].printObject(g, (pageIndex-_lastObjectPage), pageImgHeight, charHeight, pageImgWidth, charWidth) == 0) {
		    _printIndex = index1;
		    return 0;
		}
	}
	
	// Resets the resume point and reports that no page remains.
	_printIndex = 0;
	return 1;
    }
    
    public void dispose()
    {
    }
    
    /**
     * Name Panel
     */
    
    JTextField              _nameField;
    JTextField              _addressField;
    JTextField              _address2Field;
    JTextField              _cityField;
    JTextField              _stateField;
    JTextField              _zipField;
    JTextField              _countryField;
    
    public JTextField              _busPhoneField;
    JTextField              _homePhoneField;
    JTextField              _FAXField;
    JTextField              _homeFaxField;
    JTextField              _mobileField;
    JTextField              _emailField;
    
    // Object array of categories
    Object[] _category =
    {"all", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
     "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };
    
    // Object array of names
    Object[] _names = new Object[0];
    
    // Display First contact in preview window
     JPanel                 _contactPreview;
    JPanel                  _contactButton;
    JTextArea               _previewWindow;
    
    /**
     * Returns `from` unchanged if its byte length in the platform default encoding is at most
     * `max`; otherwise it decodes only the first `max` bytes. Example: "abcdef" with `max` 4 gives
     * "abcd".
     */
    private String _truncateString(String from, int max)
    {
        byte temp[];
        byte to[];
        String toS;
        
        temp = from.getBytes(); // Caution - Default encoding !!!!!!!!
        int length = temp.length;
        if (length <= max)
            return from;
        
        to = new byte[max];
        for (int i = 0; i < length && i < max; i++ ) {
            to[i] = temp[i];
        }
        
        for (int j = length; j < max; j++) {
            to[j] = 0;
        }
        
        toS = new String(to);
        return toS;
    }
    
    // Put a single component into "panel" according to the given constraints.
    static void addToGridBag(JPanel panel, Component comp, int fill, int anchor, int x, int y, int w, int h,
	double weightx, double weighty)
    {
	GridBagLayout gbl = (GridBagLayout) panel.getLayout();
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
	// `GridBagLayout` keeps these constraints for the component that was just added.
	gbl.setConstraints(comp, c);
    }
    
    // Show attributes of selected contact 
    public void previewPanel( CTContact contact )
    {    
	_nameField.setText(contact.getFullName());
	_addressField.setText(contact.getStreet());
	_address2Field.setText(contact.getStreet2());
	_cityField.setText(contact.getCity());
	_stateField.setText(contact.getState());
	_zipField.setText(contact.getZip());
	_countryField.setText(contact.getCountry());
	_busPhoneField.setText(contact.getBusinessPhone());
	_homePhoneField.setText(contact.getHomePhone());
	_FAXField.setText(contact.getBusinessFax());
	_homeFaxField.setText(contact.getHomeFax());
	_mobileField.setText(contact.getMobilePhone());
	_emailField.setText(contact.getEmail());
	
	_previewWindow.setText( _folder.getText(contact) );
    }
        
    /**
     * CTContactView
     * Display The first contact in a folder
     * @param contact
     */
    public void previewFirst( CTContact contact )
    {
	
	int                     subRow;
          
	JPanel cont = _contactPreview;  
	
	cont.setLayout(new GridBagLayout());
	cont.setBackground(CTProcess._process._colors._contactPreviewBackground);
	
	int row = 0;
        
	
	// ////////////////////////////////////////////////////////////
	// Contact NAME Panel
	JPanel fieldPan1 = new JPanel();
	
	fieldPan1.setLayout(new GridBagLayout());
	fieldPan1.setBorder(new EmptyBorder(4,4,4,4));
	fieldPan1.setBackground(CTProcess._process._colors._contactPreviewBackground);
	
	// The name panel takes grid cell (0,0) of the preview, fills horizontally and has a horizontal
	// weight of 0.7.
	addToGridBag(cont,fieldPan1, GridBagConstraints.HORIZONTAL, 
	    GridBagConstraints.NORTH, 0, 0, 1, 1, 0.7, 0.0);
        
        subRow = 0;
	
	// Each label and field takes its own row, because `subRow` is incremented after each one is
	// placed.
	JLabel lbl = new JLabel("Full Name: ",JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

	_nameField = new JTextField(_truncateString(contact.getFullName(), 32));
	_nameField.setEditable(false);
	_nameField.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan1, _nameField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);
	
	lbl = new JLabel("Address: ", JLabel.LEFT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, 
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

	_addressField = new JTextField(_truncateString(contact.getStreet(),32));
	_addressField.setEditable(false);
	_addressField.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan1, _addressField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);
	
	_address2Field = new JTextField(_truncateString(contact.getStreet2(),32)); 
	_address2Field.setEditable(false);
	_address2Field.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan1, _address2Field, GridBagConstraints.HORIZONTAL, 
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);
        
	lbl = new JLabel("City",JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, 
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
	
	_cityField = new JTextField(_truncateString(contact.getCity(),32)); 
	_cityField.setEditable(false);
	_cityField.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan1, _cityField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);
        
	lbl = new JLabel("State",JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE, 
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);

	_stateField = new JTextField(_truncateString(contact.getState(),32));
	_stateField.setEditable(false);
	_stateField.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan1, _stateField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);
        
	lbl = new JLabel("ZIP",JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	addToGridBag(fieldPan1, lbl,
	    GridBagConstraints.NONE, 
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
        
	_zipField = new JTextField(_truncateString(contact.getZip(),32));
	_zipField.setEditable(false);
	_zipField.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan1, _zipField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);
        
	lbl = new JLabel("Country ", JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	addToGridBag(fieldPan1, lbl, GridBagConstraints.NONE,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
        
	_countryField = new JTextField(_truncateString(contact.getCountry(),32));
	_countryField.setEditable(false);
	_countryField.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan1, _countryField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);
        
	
	// ///////////////////////////////////////////////////////////
	// Contact Phone Panel
	
	JPanel fieldPan2 = new JPanel();
	fieldPan2.setLayout(new GridBagLayout());
	fieldPan2.setBorder(new EmptyBorder(4,4,4,4));
	fieldPan2.setBackground(CTProcess._process._colors._contactPreviewBackground);
	
	// The phone panel takes cell (1,0), beside the name panel.
	addToGridBag(cont, fieldPan2, GridBagConstraints.HORIZONTAL, 
	    GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0.0);
        
	subRow = 0;
        
	lbl = new JLabel("B.Phone: ",JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	lbl.setHorizontalAlignment(SwingConstants.RIGHT);
	addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE, 
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
	
	_busPhoneField = new JTextField(_truncateString(contact.getBusinessPhone(), 25));
	_busPhoneField.setEditable(false);
	_busPhoneField.setBackground(new Color(255,255,192));
	// A phone field is placed without incrementing `subRow`, so its dial button shares the row in
	// column 1. Example: B.Phone label on row 0, field and button on row 1, H.Phone label on row
	// 2.
	addToGridBag(fieldPan2, _busPhoneField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow, 1, 1, 1.0, 0.0);
	
	
	/* Create JButton and add icons/ set caption */
	ImageIcon dialIcon = CTProcess._process.loadImageIcon ("images/telephoneMini.gif");
	_dialBPhone = new JButton(dialIcon);
	_dialBPhone.setDefaultCapable(false);
	_dialBPhone.setToolTipText("Call Business Phone");
	_dialBPhone.setMargin( new Insets(0,0,0,0) );
	
	// One `SymAction` serves all three dial buttons and tells them apart by event source.
	SymAction lSymAction = new SymAction();
	_dialBPhone.addActionListener(lSymAction);
	
	addToGridBag(fieldPan2, _dialBPhone,
	    GridBagConstraints.NONE,
	    GridBagConstraints.WEST, 1, subRow++, 1, 1, 0.0, 0.0);
	
	lbl = new JLabel("H.Phone: ",JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	lbl.setHorizontalAlignment(SwingConstants.RIGHT);
	addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
	
	_homePhoneField = new JTextField(_truncateString(contact.getHomePhone(),25));
	_homePhoneField.setEditable(false);
	_homePhoneField.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan2, _homePhoneField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow, 1, 1, 0.0, 0.0);
	
	_dialHPhone = new JButton("");
	_dialHPhone.setIcon(dialIcon);
	_dialHPhone.setDefaultCapable(false);
	_dialHPhone.setToolTipText("Call Home Phone");
	_dialHPhone.setMargin( new Insets(0,0,0,0) );
	_dialHPhone.addActionListener(lSymAction);
	
	addToGridBag(fieldPan2, _dialHPhone,
	    GridBagConstraints.NONE,
	    GridBagConstraints.WEST, 1, subRow++, 1, 1, 0.0, 0.0);
	                        
	// A blank label leaves an empty row between the phones and the fax fields.
	lbl = new JLabel(" ", JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	lbl.setHorizontalAlignment(SwingConstants.LEFT);
	addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
        
	lbl = new JLabel("Fax: ", JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
        
	_FAXField = new JTextField(_truncateString(contact.getBusinessFax(),25));
	_FAXField.setEditable(false);
	_FAXField.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan2, _FAXField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);
        
	lbl = new JLabel("H.Fax: ", JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
        
	_homeFaxField = new JTextField(_truncateString(contact.getHomeFax(),25));
	_homeFaxField.setEditable(false);
	_homeFaxField.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan2, _homeFaxField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);
        
	lbl = new JLabel("M.Phone: ",JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	lbl.setHorizontalAlignment(SwingConstants.RIGHT);
	addToGridBag(fieldPan2, lbl, GridBagConstraints.NONE,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
	
	_mobileField = new JTextField(_truncateString(contact.getMobilePhone(),25));
	_mobileField.setEditable(false);
	_mobileField.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan2, _mobileField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow, 1, 1, 1.0, 0.0);
	
	_dialMPhone = new JButton("");
	_dialMPhone.setIcon(dialIcon);
	_dialMPhone.setDefaultCapable(false);
	_dialMPhone.setToolTipText("Call Mobile Phone");
	_dialMPhone.setMargin( new Insets(0,0,0,0) );
	_dialMPhone.addActionListener(lSymAction);
	
	addToGridBag(fieldPan2, _dialMPhone,
	    GridBagConstraints.NONE,
	    GridBagConstraints.WEST, 1, subRow++, 1, 1, 0.0, 0.0);
        
	lbl = new JLabel("Email: ",JLabel.RIGHT);
	lbl.setForeground(CTProcess._process._colors._contactPreviewLabel);
	lbl.setHorizontalAlignment(SwingConstants.RIGHT);
	addToGridBag(fieldPan2, lbl,GridBagConstraints.NONE,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 0.0, 0.0);
	
	_emailField = new JTextField(_truncateString(contact.getEmail(),25));
	_emailField.setEditable(false);
	_emailField.setBackground(new Color(255,255,192));
	addToGridBag(fieldPan2, _emailField,
	    GridBagConstraints.HORIZONTAL,
	    GridBagConstraints.WEST, 0, subRow++, 1, 1, 1.0, 0.0);
        
	// A lowered bevel with 2 pixels of empty space outside and inside it frames the preview.
	EmptyBorder eb = new EmptyBorder(2,2,2,2);
	BevelBorder bb = new BevelBorder( BevelBorder.LOWERED );
	CompoundBorder cb = new CompoundBorder( eb, bb );
	_contactPreview.setBorder( new CompoundBorder( cb, eb ) );
    }
    
    /**
     * Deletes the selected contact: it is removed from the folder at its stored position, placed
     * in the trash can when one exists, and the list is rebuilt. Nothing happens when no row is
     * selected or the slot is null.
     */
    @Override
    public void deleteObject()
    {
	int newSel;
	
	newSel = _namesList.getSelectedIndex();
	if (newSel < 0) {
	    return;
	}
	CTContact contact = _contacts[newSel];
	if (contact == null)
	    return;
	_folder.remove( contact, contact._position, false);
	
	if (CTProcess._process != null) {
	    CTPanelFolder trashFolder = CTProcess._process.getMailbox().getTrashCan();
            
	    if (trashFolder != null)
		trashFolder.add (contact, false);
	}
	
	displayContacts(false);
    }
    
    /**
     * Delete removes the selected contact; Enter opens it, but only when a row is selected.
     */
    public void keyPressed( KeyEvent e )
    {
	if ( e.getKeyCode() == KeyEvent.VK_DELETE ) {
	    deleteObject();
	} else if (e.getKeyCode() ==  KeyEvent.VK_ENTER) {
            int newSel;
            
            newSel = _namesList.getSelectedIndex();
            if (newSel < 0) {
                return;
            }

            showObject(newSel);
	}
    
    }
   
    @Override
    public void keyReleased( KeyEvent e )
    {
	int keyCode = e.getKeyCode();
    }
    
    @Override
    public void keyTyped( KeyEvent e )
    {
	int keyCode = e.getKeyCode();
    }

    /**
     * newObject
     * New Object call to the appropriate View.
     */
    
    @Override
    public void newObject()
    {
        // The generic new-object action opens an empty contact frame.
        newContact();
    }
    
     /**
      * Changes the folder when a combo item is selected.
      */
     private class ComboItemListener implements ItemListener 
     {
         @Override
	 public void itemStateChanged (ItemEvent event) {
	     // The combo also fires a DESELECTED event for the old item; only the SELECTED event is
	     // acted on.
	     if (event.getStateChange() == ItemEvent.SELECTED) {
		 String folderName = (String)_folderCombo.getSelectedItem();
		 // An unmatched name keeps the current folder, which is still reloaded and relisted.
		 if (folderName == "Personal")
		     _folder = CTProcess._process.getFolderList().getContactFolder();
		 else if (folderName == "Business")
		     _folder = CTProcess._process.getFolderList().getBContactFolder();
		 else if (folderName == "Company")
		     _folder = CTProcess._process.getFolderList().getCompanyFolder();
		 
		 // Loads the chosen folder before the category is reset to "all" and the list is rebuilt
		 // from it.
		 _folder.checkAndLoadObjects(false);
		 _categoryList.setSelectedIndex(0);
		 /* Display the contacts */
		 displayContacts((String)_categoryList.getSelectedValue(), false);
	     }
	 }
     }
      
    //
    // Handle Button etc action
    //
    class SymAction implements java.awt.event.ActionListener 
    {
        @Override
	public void actionPerformed(ActionEvent event) 
	{
	    Object object = event.getSource();
	    
	    if (object == _dialBPhone) {
		CTProcess._process._softPhone.setPhoneNumber(_busPhoneField.getText());
		CTProcess._process._softPhone.show();
	    }
	    if (object == _dialHPhone) {
		CTProcess._process._softPhone.setPhoneNumber(_homePhoneField.getText());
		CTProcess._process._softPhone.show();
	    }
	    if (object == _dialMPhone) {
		CTProcess._process._softPhone.setPhoneNumber(_mobileField.getText());
		CTProcess._process._softPhone.show();
	    }
	    
	}
	
    }

    //
    // Renders the letter categories with the contact category colours
    //
    class MyCellRenderer extends JLabel implements javax.swing.ListCellRenderer
    {
	CTContactView _view;

	public MyCellRenderer(CTContactView view)
	{
	    _view = view;
	    setOpaque(true);	// needed for the background to show
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
	    boolean isSelected, boolean cellHasFocus)
	{
	    // A null value renders as an empty cell.
	    setText(value == null ? "" : value.toString());
	    if (isSelected) {
		setBackground(new Color(204, 204, 255));
		setForeground(Color.black);
	    } else {
		setBackground(CTProcess._process._colors._contactCategoryBackground);
		setForeground(CTProcess._process._colors._contactCategoryForeground);
	    }
	    if (list != null)
		setFont(list.getFont());
	    return this;
	}
    }

}
