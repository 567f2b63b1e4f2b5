/*
 * Builds a Swing window for viewing and editing one address-book contact: name, address, phone,
 * fax, pager, email and web fields, a free-text "Description" tab, and a tab listing mailbox
 * messages sent from the contact's email address. The constructor reads values from a CTContact
 * into the text fields. saveContactInfo copies them back. saveItem then inserts or updates the
 * contact in its CTContactFolder and refreshes the CTContactView. isSaveItems compares each field
 * with the contact to decide whether closing should prompt. A single SymActionContact listener
 * handles every menu item and toolbar button: dialing, printing, clipboard, undo/redo,
 * find/replace and spell check. The contact's _viewWindow field links a contact to the frame that
 * shows it.
 */
package cylara.ui;

import cylara.common.CTContact;
import cylara.common.CTFolder;
import cylara.common.CTFolderObject;
import cylara.common.CTKeethaHelp;
import cylara.common.CTMessageObject;
import cylara.common.CTView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * The frame is both the view and the controller for one contact; inner classes reach its fields
 * directly, and _thisFrame is passed as the parent of the message boxes and dialogs they open.
 */
public class CTViewContactFrame extends JFrame
{
    /**
     * Filled by initializeMenu with the File, Edit and Help menus and installed by the constructor
     * through setJMenuBar.
     */
    JMenuBar _viewContactMenuBar = new JMenuBar();

    /**
     * Read from the shared process object when the field initializer runs, so CTProcess._process
     * must already exist before any frame is constructed; the same colour is reused for panels,
     * menus and toolbar buttons.
     */
    Color backgroundLabel = CTProcess._process._colors._contactFrameBackground;

    /**
     * File menu entries; every item here is wired to _lSymAction in initializeMenu and dispatched
     * by comparing the event source.
     */
    JMenu fileMenu = new JMenu();
    JMenuItem newContactItem = new JMenuItem("New Contact");
    JMenuItem printSetupItem = new JMenuItem("Print Page Setup");
    JMenuItem printItem = new JMenuItem("Print");
    JMenuItem closeItem = new JMenuItem("Close");
    JMenuItem saveItem = new JMenuItem("Save Contact");

    /**
     * Edit menu entries act on the description editor only, not on the single-line contact fields.
     * Undo and redo start disabled and are toggled by updateUndoStatus.
     */
    JMenu editMenu = new JMenu();
    JMenuItem undoItem = new JMenuItem("Undo");
    JMenuItem redoItem = new JMenuItem("Redo");
    JMenuItem cutItem = new JMenuItem("Cut");
    JMenuItem copyItem = new JMenuItem("Copy");
    JMenuItem pasteItem = new JMenuItem("Paste");
    JMenuItem clearItem = new JMenuItem("Clear");
    JMenuItem selectItem = new JMenuItem("Select All");
    JMenuItem findItem = new JMenuItem("Find");
    JMenuItem replaceItem = new JMenuItem("Replace");
    JMenuItem spellCheckItem = new JMenuItem("Spell Checker");

    /**
     * Help menu: About shows the program splash screen, and Online Help lazily creates and opens
     * the help system.
     */
    JMenu helpMenu = new JMenu();
    JMenuItem aboutItem = new JMenuItem("About");
    JMenuItem onlineHelpItem = new JMenuItem("Online Help");

    /**
     * Each icon is loaded once in initializeMenu and shared between its toolbar button and, where
     * one exists, the matching menu item.
     */
    ImageIcon newContactIcon;
    JButton newContactButton = new JButton();

    ImageIcon newMessageIcon;
    JButton newMessageButton = new JButton();

    ImageIcon directionIcon;
    JButton directionButton = new JButton();

    ImageIcon copyIcon;
    JButton copyButton = new JButton();

    ImageIcon pasteIcon;
    JButton pasteButton = new JButton();

    ImageIcon printIcon;
    JButton printButton = new JButton();

    ImageIcon attachIcon;
    JButton attachButton = new JButton();

    /**
     * The only toolbar button that has a text label instead of an icon.
     */
    JButton saveButton = new JButton("Save");


    ImageIcon spellCheckIcon;
    JButton spellCheckButton = new JButton();

    ImageIcon cutIcon;
    JButton cutButton = new JButton();

    /**
     * Holds the buttons added in initializeMenu; the constructor wraps it in a left-aligned panel
     * at the top of the window.
     */
    JToolBar _viewContactToolBar = new JToolBar();

    /**
     * Used to load icons and to reach the view manager; the rest of the class mostly uses the
     * static CTProcess._process instead.
     */
    CTProcess _process;

    /**
     * The scroll pane that forms the "Description" tab; its viewport holds _editor.
     */
    public JScrollPane _JScrollPane;
    /**
     * Multi-line description text. Undo, cut, copy, paste, clear, select all, find, replace and
     * spell check all operate on this area.
     */
    public JTextArea _editor;

    /**
     * The contact being shown and saved. It can be swapped during construction and in the
     * window-closing path, so it is not always the object that was passed to the constructor.
     */
    CTContact _contact;
    /**
     * Created in initializeMenu. The constructor calls initializeMenu before it builds the dial
     * buttons, so the listener is non-null when those buttons register it.
     */
    SymActionContact _lSymAction;
    /**
     * Dial buttons sit beside the business, home and mobile phone fields. They stay null until the
     * constructor builds them and are compared by identity in SymActionContact.
     */
    public JButton _dialBPhone = null;
    public JButton _dialHPhone = null;
    public JButton _dialMPhone = null;

    JPanel contactPanel;

    /**
     * One field per contact property. The constructor seeds each field from the matching getter,
     * saveContactInfo writes it back through the matching setter, and isSaveItems compares the
     * two.
     */
    JTextField _firstNameField;
    JTextField _lastNameField;
    JTextField _middleInitialField;
    JTextField _companyField;
    JTextField _streetField;
    JTextField _street2Field;
    JTextField _cityField;
    JTextField _stateField;
    JTextField _zipField;
    JTextField _countryField;
    JTextField _jobTitleField;
    JTextField _homePhoneField;
    JTextField _businessPhoneField;
    JTextField _mobilePhoneField;
    JTextField _businessFaxField;
    JTextField _homeFaxField;
    JTextField _pagerField;
    JTextField _emailField;
    JTextField _email2Field;
    JTextField _webPageField;

    /**
     * Created lazily by Print Page Setup or Print. printerJob is reset to null after each print so
     * the next print gets a fresh job, while pageFormat keeps the user's page setup for later
     * prints.
     */
    PrinterJob printerJob;
    PageFormat pageFormat;

    /**
     * Cast to CTContactFolder wherever it is used: to read the stored description text, and to
     * insert or update on save.
     */
    CTFolder _folder;
    /**
     * True when saving must insert a new record rather than update an existing one. It is set when
     * no contact was given, or when the caller asked for a copy of an existing contact.
     */
    boolean _newContact = false;
    /**
     * Set when a print copies edited fields into _contact. From then on isSaveItems keeps
     * reporting unsaved changes even though the field comparisons now match.
     */
    boolean _printedEdits = false;
    /**
     * Cast to CTContactView in saveItem so the contact list can be redisplayed after a save.
     */
    CTView _view;

    /**
     * Spacer sizes in pixels: each HGAPn is n wide and 1 high, and each VGAPn is 1 wide and n
     * high, for example HGAP10 is 10×1.
     */
    public static Dimension HGAP2 = new Dimension(2, 1);
    public static Dimension VGAP2 = new Dimension(1, 2);
    public static Dimension HGAP5 = new Dimension(5, 1);
    public static Dimension VGAP5 = new Dimension(1, 5);
    public static Dimension HGAP10 = new Dimension(10, 1);
    public static Dimension VGAP10 = new Dimension(1, 10);
    public static Dimension HGAP15 = new Dimension(15, 1);
    public static Dimension VGAP15 = new Dimension(1, 15);
    public static Dimension HGAP20 = new Dimension(20, 1);
    public static Dimension VGAP20 = new Dimension(1, 20);
    public static Dimension HGAP25 = new Dimension(25, 1);
    public static Dimension VGAP25 = new Dimension(1, 25);
    public static Dimension HGAP30 = new Dimension(30, 1);
    public static Dimension VGAP30 = new Dimension(1, 30);

    /**
     * Self-reference that anonymous and inner classes use as the owner of message boxes, dialogs
     * and the splash screen.
     */
    public CTViewContactFrame _thisFrame;

    /**
     * Adds comp to panel in the given grid cell with the given span, fill and weights, always
     * using a 5-pixel inset on every side.
     */
    static void addToGridBag( JPanel panel,
                              Component comp,
                              int fill,
                              int anchor,
                              int x,
                              int y,
                              int w,
                              int h,
                              double weightx,
                              double weighty )
    {
          // The panel must already use a GridBagLayout; otherwise this cast throws
          // ClassCastException.
          GridBagLayout gbl = ( GridBagLayout ) panel.getLayout();
          GridBagConstraints c = new GridBagConstraints();

          c.fill = fill;
          c.gridx = x;
          c.gridy = y;
          c.gridwidth = w;
          c.gridheight = h;
          c.weightx = weightx;
          c.weighty = weighty;
          c.insets = new Insets( 5, 5, 5, 5 );

          // The component is added first and its constraints are registered afterwards;
          // GridBagLayout applies them when the panel is next laid out.
          panel.add( comp );
          gbl.setConstraints( comp, c );
    }

    /**
     * Opens an editor for contact, for a new blank contact built from emailAddress, firstName and
     * lastName when contact is null, or for a fresh copy when newContact is true. If the resulting
     * contact already has a window, that window is re-shown and nothing new is built.
     * originalContact, when given, replaces _contact after the fields are filled, so the fields
     * show one object's values but saves go to the other.
     */
    public CTViewContactFrame( CTProcess process,
                               CTContact contact,
                               CTFolder folder,
                               CTView view,
                               boolean newContact,
                               CTContact originalContact,
                               String emailAddress,
                               String firstName,
                               String lastName )
    {
        JPanel viewContactToolBar;
        JPanel headerToolBar;
        WindowListener l;
        JPanel cont;
        JPanel fieldPan1;
        JPanel fieldPan2;
        JLabel lbl;
        ImageIcon dialIcon;
        JTabbedPane contactPanel;
        CTPanelFolder emailFolder;
        int numberOfFolders;
        CTFileDrawer mailbox;
        int subRow;
        int row;

        _process = process;
        _thisFrame = this;
        _folder = folder;
        _view = view;

        _contact = contact;

        // No contact given: a new one is created for the logged-in user and seeded from the three
        // string arguments. The empty strings passed from the window-closing path are never used
        // here, because that path passes a non-null contact.
        if ( contact == null )
        {
            _contact = new CTContact( CTProcess._keethaServerConnection, CTProcess._user.getLoginName() );
            _contact.setEmail( emailAddress );
            _contact.setFirstName( firstName );
            _contact.setLastName( lastName );

            _newContact = true;
        }
        else
        {
            // With an existing contact and newContact set, the frame edits a copy made by the copy
            // constructor, so saving inserts a new record instead of changing the source.
            if ( newContact == true )
            {
                _contact = new CTContact( contact, CTProcess._keethaServerConnection, CTProcess._user.getLoginName() );
                _newContact = true;
            }
        }

        // A contact already linked to a window only brings that window forward in the else branch.
        // Every close path in this class resets _viewWindow to null so the contact can be opened
        // again.
        if ( _contact._viewWindow == null )
        {
            // Links the contact to this frame before any UI is built, so a second request for the
            // same contact during construction finds this window.
            _contact._viewWindow = this;

            setIconImage( CTProcess._process._programIcon );

            viewContactToolBar = new JPanel();
            viewContactToolBar.setBackground( backgroundLabel );

            headerToolBar = new JPanel();

            // Title is the program name from the resource bundle followed by the contact's full
            // name, for example "Name : Jane Doe".
            setTitle( CTProcess._resources.getString( "ProgramName" ) + " : " + _contact.getFullName() );

            // Must run before the dial buttons are built, because it creates _lSymAction, which
            // those buttons register.
            initializeMenu();
            setJMenuBar( _viewContactMenuBar );

            setSize( 770, 650 );

            // Left-aligned flow with no gaps so the toolbar hugs the top-left corner of the
            // header.
            viewContactToolBar.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
            viewContactToolBar.setBounds( 0, 0, 488, 33 );
            viewContactToolBar.add( _viewContactToolBar );

            headerToolBar.setLayout( new BorderLayout() );
            headerToolBar.add( "North", viewContactToolBar );

            cont = new JPanel();

            cont.setLayout( new GridBagLayout() );
            cont.setBackground( backgroundLabel );

            // The outer grid has a single row; row stays 0 and is used for the second column's
            // placement.
            row = 0;
            fieldPan1 = new JPanel();
            fieldPan1.setLayout( new GridBagLayout() );
            fieldPan1.setBorder( new EmptyBorder( 4, 4, 4, 4 ) );
            fieldPan1.setBackground( backgroundLabel );

            // Left column at cell (0,0), stretched horizontally with weight .7. The right column
            // below gets the same weight, so the two share spare width evenly.
            addToGridBag( cont, fieldPan1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
                          0, 0, 1, 1, .7, 0 );

            // Each sub-panel counts its own rows from 0: the label goes in column 0 and the field
            // in column 1, and subRow++ on the field call moves the next pair down.
            subRow = 0;

            lbl = new JLabel( "First Name: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            // The number is the preferred width in columns. Fields stretch horizontally with
            // weightx 1, while labels stay at their natural size.
            _firstNameField = new JTextField( _contact.getFirstName(), 10 );
            addToGridBag( fieldPan1, _firstNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "Last Name: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _lastNameField = new JTextField( _contact.getLastName(), 10 );
            addToGridBag( fieldPan1, _lastNameField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "M.I: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _middleInitialField = new JTextField( _contact.getMiddleInitial(), 2 );
            addToGridBag( fieldPan1, _middleInitialField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "Address: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _streetField = new JTextField( _contact.getStreet(), 30 );
            addToGridBag( fieldPan1, _streetField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            // A blank label keeps the second street line aligned under the Address field in column
            // 1.
            lbl = new JLabel( " ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _street2Field = new JTextField( _contact.getStreet2(), 30 );
            addToGridBag( fieldPan1, _street2Field, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "City: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _cityField = new JTextField( _contact.getCity(), 10 );
            addToGridBag( fieldPan1, _cityField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "State: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _stateField = new JTextField( _contact.getState(), 2 );
            addToGridBag( fieldPan1, _stateField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "ZIP: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _zipField = new JTextField( _contact.getZip(), 5 );
            addToGridBag( fieldPan1, _zipField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "Country: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _countryField = new JTextField( _contact.getCountry(), 30 );
            addToGridBag( fieldPan1, _countryField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "Web Page: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan1, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _webPageField = new JTextField( _contact.getWebPage(), 30 );
            addToGridBag( fieldPan1, _webPageField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            // Right column holding company, job title, phone, fax, pager and email rows, built
            // with the same label and field pattern.
            fieldPan2 = new JPanel();
            fieldPan2.setLayout( new GridBagLayout() );
            fieldPan2.setBorder( new EmptyBorder( 4, 4, 4, 4 ) );
            fieldPan2.setBackground( backgroundLabel );

            // Placed at (1, row), which is (1,0), beside fieldPan1.
            addToGridBag( cont, fieldPan2, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
                          1, row, 1, 1, .7, 0 );

            subRow = 0;

            lbl = new JLabel( "Company: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _companyField = new JTextField( _contact.getCompany(), 30 );
            addToGridBag( fieldPan2, _companyField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "Job Title: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _jobTitleField = new JTextField( _contact.getJobTitle(), 30 );
            addToGridBag( fieldPan2, _jobTitleField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "Home Phone: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _homePhoneField = new JTextField( _contact.getHomePhone(), 30 );
            // subRow is not incremented here, so the dial button added next lands in column 2 of
            // the same row. For example, Home Phone sits at (1,2), its button at (2,2), and only
            // then does subRow become 3.
            addToGridBag( fieldPan2, _homePhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow, 1, 1, 1, 0 );

            // One icon instance is shared by all three dial buttons.
            dialIcon = CTProcess._process.loadImageIcon( "images/telephoneMini.gif" );

            _dialHPhone = new JButton( dialIcon );
            // Not default-capable, so pressing Enter in the window never activates a dial button.
            _dialHPhone.setDefaultCapable( false );
            _dialHPhone.setToolTipText( "Call Home Phone" );
            _dialHPhone.setMargin( new Insets( 0, 0, 0, 0 ) );
            // Each dial button passes the current text of its field to the soft phone, which
            // includes unsaved edits.
            _dialHPhone.addActionListener( _lSymAction );

            addToGridBag( fieldPan2, _dialHPhone, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          2, subRow++, 1, 1, 0, 0 );

            lbl = new JLabel( "Business Phone: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _businessPhoneField = new JTextField( _contact.getBusinessPhone(), 30 );
            addToGridBag( fieldPan2, _businessPhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow, 1, 1, 1, 0 );

            _dialBPhone = new JButton( dialIcon );
            _dialBPhone.setDefaultCapable( false );
            _dialBPhone.setToolTipText( "Call Business Phone" );
            _dialBPhone.setMargin( new Insets( 0, 0, 0, 0 ) );
            _dialBPhone.addActionListener( _lSymAction );

            addToGridBag( fieldPan2, _dialBPhone, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          2, subRow++, 1, 1, 0, 0 );

            lbl = new JLabel( "Mobile Phone: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _mobilePhoneField = new JTextField( _contact.getMobilePhone(), 30 );
            addToGridBag( fieldPan2, _mobilePhoneField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow, 1, 1, 1, 0 );

            _dialMPhone = new JButton( dialIcon );
            _dialMPhone.setDefaultCapable( false );
            _dialMPhone.setToolTipText( "Call Mobile Phone" );
            _dialMPhone.setMargin( new Insets( 0, 0, 0, 0 ) );
            _dialMPhone.addActionListener( _lSymAction );

            addToGridBag( fieldPan2, _dialMPhone, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          2, subRow++, 1, 1, 0, 0 );

            lbl = new JLabel( "Business Fax: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _businessFaxField = new JTextField( _contact.getBusinessFax(), 30 );
            addToGridBag( fieldPan2, _businessFaxField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "Home Fax: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _homeFaxField = new JTextField( _contact.getHomeFax(), 30 );
            addToGridBag( fieldPan2, _homeFaxField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "Pager: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _pagerField = new JTextField( _contact.getPager(), 30 );
            addToGridBag( fieldPan2, _pagerField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            lbl = new JLabel( "Email 1: ", JLabel.RIGHT );
            lbl.setHorizontalAlignment( SwingConstants.RIGHT );
            lbl.setForeground( CTProcess._process._colors._contactFrameForeground );
            addToGridBag( fieldPan2, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          0, subRow, 1, 1, 0, 0 );

            _emailField = new JTextField( _contact.getEmail(), 30 );
            addToGridBag( fieldPan2, _emailField, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                          1, subRow++, 1, 1, 1, 0 );

            // The two-column field grid goes under the toolbar inside the header, and the header
            // is pinned to the top of the window.
            headerToolBar.add( "Center", cont );

            getContentPane().setLayout( new BorderLayout() );

            getContentPane().add( "North", headerToolBar );

            // The local variable holds the tabs "Description" and, when a folder is given,
            // "Email"; it fills the centre of the window so it takes the remaining height.
            contactPanel = new JTabbedPane();

            _JScrollPane = new JScrollPane();
            
            _JScrollPane.setOpaque( true );
            contactPanel.add( "Description", _JScrollPane );

            _editor = new JTextArea();

            getContentPane().add( "Center", contactPanel );

            _JScrollPane.setBounds( 0, 29, 750, 630 );
            // Adding the editor to the viewport makes it the scrolled view.
            _JScrollPane.getViewport().add( _editor );

            _editor.setBounds( 0, 0, 747, 627 );
            // undoHandler is a field initializer and runs before the constructor body, so it is
            // already non-null here. Because the listener is attached before setText, loading the
            // text is itself recorded as an edit, and Undo becomes enabled from the start.
            _editor.getDocument().addUndoableEditListener( undoHandler );
            // The description is read from the folder rather than from the contact, and
            // isSaveItems later compares against the same source.
            _editor.setText( (( CTContactFolder ) _folder).getText( _contact ) );
            // Puts the caret at the start so the view opens scrolled to the top of the
            // description.
            _editor.setCaretPosition( 0 );

            // A separate folder panel used only to list this contact's messages in the Email tab;
            // it is filled by the scan below.
            emailFolder = new CTPanelFolder( "email", null, null, CTProcess._process, false, false, false, 1,
                                             680, 200, 380, 102 );

            // The user's mailbox is scanned folder by folder. Every message whose sender matches
            // is added, so a large mailbox makes opening the frame proportionally slower.
            mailbox = CTProcess._process.getMailbox();

            numberOfFolders = mailbox.getNumberOfFolders();

            // collect all messages sent from this contact's address
            for ( int counter = 0; counter < numberOfFolders; ++counter )
            {
                CTPanelFolder msgFolder = mailbox.getNthFolder( counter );
                int numberOfObjects = msgFolder.getNumberOfObjects();

                for ( int index2 = 0; index2 < numberOfObjects; ++index2 )
                {
                    CTFolderObject object = msgFolder.getNth( index2 );
                    
                    // Only objects of type 1 are cast to CTMessageObject; other folder entries and
                    // null slots are skipped.
                    if ( object != null && object.getObjectType() == 1 )
                    {
                        CTMessageObject msgObject = ( CTMessageObject ) object;

                        // The sender must equal the contact's email exactly, including letter
                        // case, with no trimming or address parsing. "Bob@x" does not match
                        // "bob@x".
                        if ( msgObject != null &&
                             msgObject.getFrom().compareTo( _contact.getEmail() ) == 0 )
                        {
                            emailFolder.add( msgObject, true );
                        }
                    }
                }
            }

            // The Email tab is added only when a folder was supplied. The scan above still runs
            // when folder is null.
            if ( folder != null )
            {
                contactPanel.add( "Email", emailFolder.GetPanel() );
            }

            // Closing from the title bar prompts to save only when isSaveItems reports a
            // difference. With no changes, or when the user answers No, the contact is unlinked
            // and the frame is disposed.
            l = new WindowAdapter()
                {
                    public void windowClosing( WindowEvent e )
                    {
                        if ( isSaveItems() == true )
                        {
                            if ( CTProcess._messageBox.YesNoMessageBox( _thisFrame, "Do you want to save this information?", "Save information" ) == JOptionPane.YES_OPTION )
                            {
                                // saveItem(false) fails only when the last name is empty, after it
                                // has already shown an error message.
                                if ( saveItem( false ) == false )
                                {
                                    // keep the edited values in a copy and reopen it in a new frame
                                    CTContact tempContact = new CTContact( _contact, CTProcess._keethaServerConnection, CTProcess._user.getLoginName() );
                                    // The original contact is kept so that the new frame, through
                                    // its originalContact argument, saves back to it instead of to
                                    // the copy.
                                    CTContact orgContact = _contact;
                                    // The copy is swapped in before the forced save so that
                                    // saveItem(true) writes the field values into the copy and
                                    // leaves the original untouched.
                                    _contact = tempContact;

                                    // A forced save skips the last-name check, copies the fields
                                    // into _contact and returns without touching the folder or the
                                    // view.
                                    saveItem( true );

                                    // Opens a new frame that shows the copied edits. It passes
                                    // _newContact so a new contact is still inserted rather than
                                    // updated, and orgContact so the save targets the original.
                                    new CTViewContactFrame( _process, _contact, _folder, _view, _newContact, orgContact, "", "", "" );
                                }
                            }
                            else
                            {
                                // The user declined to save: the contact is unlinked so a later
                                // open builds a new frame, then this frame is released.
                                _contact._viewWindow = null;

                                dispose();
                            }
                        }
                        else
                        {
                            _contact._viewWindow = null;

                            dispose();
                        }
                    }
                };

            addWindowListener( l );

            // Swapping after the fields are filled means the fields show the copied values while
            // saves and later comparisons use originalContact.
            if ( originalContact != null )
            {
                _contact = originalContact;
            }

            // The window becomes visible only after all components and listeners are in place.
            show();
        }
        else
        {
            // Re-shows the window already linked to this contact; the frame object built by this
            // call is never displayed.
            _contact._viewWindow.show();
        }
    }

    //Undoable support

    UndoableEditListener undoHandler = new UndoHandler();

    /**
     * Records every edit made to the description document; UndoHandler feeds it, and the Undo and
     * Redo menu items drive it.
     */
    UndoManager undo = new UndoManager();

    /**
     * Keeps the Undo and Redo items enabled only when the manager has an edit to move over; it is
     * called after every new edit, undo and redo.
     */
    void updateUndoStatus()
    {
        undoItem.setEnabled( undo.canUndo() );
        redoItem.setEnabled( undo.canRedo() );
    }

    void cutAction_actionPerformed( ActionEvent event)
    {
        _editor.cut();
    }

    void copyAction_actionPerformed( ActionEvent event)
    {
        _editor.copy();
    }

    void pasteAction_actionPerformed( ActionEvent event)
    {
        _editor.paste();
    }

    /**
     * undo() throws when there is nothing left to undo. The exception is printed and the menu
     * state is refreshed anyway.
     */
    void undoAction_actionPerformed( ActionEvent event)
    {
        try
        {
            undo.undo();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        // Runs whether or not the undo succeeded, so the menu always matches the manager's state.
        updateUndoStatus();
    }

    void redoAction_actionPerformed( ActionEvent event)
    {
        try
        {
            undo.redo();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        updateUndoStatus();
    }

    /**
     * Listener registered on the editor's document in the constructor. Every undoable edit is
     * handed to the shared manager and the menu state is refreshed straight away.
     */
    class UndoHandler implements UndoableEditListener
    {
        /**
         * Messaged when the Document has created an edit, the edit is
         * added to <code>undo</code>, an instance of UndoManager.
         */
        public void undoableEditHappened( UndoableEditEvent e)
        {
            undo.addEdit( e.getEdit() );

            updateUndoStatus();
        }
    }

    /**
     * Builds the three menus and the toolbar, loads their icons and registers _lSymAction on every
     * item and button. The constructor calls it before building the dial buttons, which depend on
     * the listener created here.
     */
    public void initializeMenu()
    {
        fileMenu.setText("File");
        fileMenu.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        fileMenu.setBackground( backgroundLabel );
        fileMenu.setForeground( CTProcess._process._colors._contactFrameForeground );
        _viewContactMenuBar.add( fileMenu );
        _viewContactMenuBar.setBackground( backgroundLabel );

        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic('F');

        fileMenu.add( newContactItem );
        newContactItem.setBackground( backgroundLabel );
        newContactItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        fileMenu.addSeparator();

        fileMenu.add( printSetupItem );
        printSetupItem.setForeground( CTProcess._process._colors._contactFrameForeground );
        printSetupItem.setBackground( backgroundLabel );

        fileMenu.add( printItem );
        printItem.setBackground( backgroundLabel );
        printItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        fileMenu.addSeparator();

        fileMenu.add( saveItem );
        saveItem.setBackground( backgroundLabel );
        saveItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        fileMenu.add( closeItem );
        closeItem.setBackground( backgroundLabel );
        closeItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        editMenu.setText("Edit");
        editMenu.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        editMenu.setBackground( backgroundLabel );
        editMenu.setForeground( CTProcess._process._colors._contactFrameForeground );
        _viewContactMenuBar.add( editMenu );

        editMenu.setActionCommand("Edit");
        editMenu.setMnemonic('E');

        // Undo and Redo start disabled; updateUndoStatus enables them once the document reports an
        // edit.
        undoItem.setEnabled( false );
        editMenu.add( undoItem );
        undoItem.setBackground( backgroundLabel );
        undoItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        redoItem.setEnabled( false );
        redoItem.setBackground( backgroundLabel );
        redoItem.setForeground( CTProcess._process._colors._contactFrameForeground );
        editMenu.add( redoItem );

        editMenu.add( cutItem );
        cutItem.setBackground( backgroundLabel );
        cutItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        editMenu.add( copyItem );
        copyItem.setBackground( backgroundLabel );
        copyItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        editMenu.add( pasteItem );
        pasteItem.setBackground( backgroundLabel );
        pasteItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        editMenu.add( clearItem );
        clearItem.setBackground( backgroundLabel );
        clearItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        editMenu.add( selectItem );
        selectItem.setBackground( backgroundLabel );
        selectItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        editMenu.addSeparator();
        editMenu.add( findItem );
        findItem.setBackground( backgroundLabel );
        findItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        editMenu.add( replaceItem );
        replaceItem.setBackground( backgroundLabel );
        replaceItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        editMenu.add( spellCheckItem );
        spellCheckItem.setBackground( backgroundLabel );
        spellCheckItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        helpMenu.setText("Help");
        helpMenu.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        helpMenu.setBackground( backgroundLabel );
        helpMenu.setForeground( CTProcess._process._colors._contactFrameForeground );
        _viewContactMenuBar.add( helpMenu );

        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic('H');

        helpMenu.add( aboutItem );
        aboutItem.setBackground( backgroundLabel );
        aboutItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        helpMenu.add( onlineHelpItem );
        onlineHelpItem.setBackground( backgroundLabel );
        onlineHelpItem.setForeground( CTProcess._process._colors._contactFrameForeground );

        newContactItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        printSetupItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        printItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        closeItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        saveItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        undoItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        redoItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        cutItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        copyItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        pasteItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        clearItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        selectItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        findItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        replaceItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        spellCheckItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        aboutItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );
        onlineHelpItem.setFont( new Font( "TimesRoman", Font.PLAIN, 15 ) );

        // The toolbar is sized to 474×29 inside its 488×33 holder panel; setBounds only matters
        // where no layout manager resizes it.
        _viewContactToolBar.setAlignmentY( ( float ) .08 );
        _viewContactToolBar.setBounds( 0, 0, 474, 29 );
        _viewContactToolBar.setBackground( backgroundLabel );

        saveButton.setDefaultCapable( false );
        saveButton.setToolTipText( "Save Contact" );
        saveButton.setForeground( CTProcess._process._colors._contactFrameForeground );
        _viewContactToolBar.add( saveButton );

        // Fixed 10-pixel struts split the buttons into groups: save, creation and directions, then
        // clipboard, print and spell check.
        _viewContactToolBar.add( Box.createHorizontalStrut( 10 ) );

        newContactButton.setDefaultCapable( false );
        newContactButton.setToolTipText( "Create a new Contact" );
        newContactButton.setBackground( backgroundLabel );
        newContactButton.setMnemonic( 'M' );
        _viewContactToolBar.add( newContactButton );

        newMessageButton.setDefaultCapable( false );
        newMessageButton.setToolTipText( "Create a new Message" );
        newMessageButton.setBackground( backgroundLabel );
        _viewContactToolBar.add( newMessageButton );

        directionButton.setDefaultCapable( false );
        directionButton.setToolTipText( "Find driving directions" );
        _viewContactToolBar.add( directionButton );

        _viewContactToolBar.add( Box.createHorizontalStrut( 10 ) );

        copyButton.setDefaultCapable( false );
        copyButton.setToolTipText( "Copy the selected text" );
        copyButton.setBackground( backgroundLabel );
        _viewContactToolBar.add( copyButton );

        cutButton.setDefaultCapable( false );
        cutButton.setToolTipText( "Cut the selected text" );
        cutButton.setBackground( backgroundLabel );
        _viewContactToolBar.add( cutButton );

        pasteButton.setDefaultCapable( false );
        pasteButton.setToolTipText( "Paste text from the clipboard" );
        _viewContactToolBar.add( pasteButton );

        printButton.setDefaultCapable( false );
        printButton.setToolTipText( "Print this Contact" );
        printButton.setBackground( backgroundLabel );
        _viewContactToolBar.add( printButton );

        spellCheckButton.setDefaultCapable( false );
        spellCheckButton.setToolTipText( "Spell checker" );
        spellCheckButton.setBackground( backgroundLabel );
        _viewContactToolBar.add( spellCheckButton );

        // Icons are loaded only after the buttons are added; setting an icon later updates a
        // button that is already placed.
        newContactIcon = _process.loadImageIcon("images/bcontact.gif");
        newContactButton.setIcon( newContactIcon );
        newContactItem.setIcon( newContactIcon );

        newMessageIcon = _process.loadImageIcon("images/new.gif");
        newMessageButton.setIcon( newMessageIcon );

        directionIcon = _process.loadImageIcon("images/bdirections.gif");
        directionButton.setIcon( directionIcon );

        copyIcon = _process.loadImageIcon("images/copy.gif");
        copyButton.setIcon( copyIcon );
        copyItem.setIcon( copyIcon );

        cutIcon = _process.loadImageIcon("images/cut.gif");
        cutButton.setIcon( cutIcon );
        cutItem.setIcon( cutIcon );

        pasteIcon = _process.loadImageIcon("images/paste.gif");
        pasteButton.setIcon( pasteIcon );
        pasteItem.setIcon( pasteIcon );

        printIcon = _process.loadImageIcon("images/printmsg.gif");
        printButton.setIcon( printIcon );
        printItem.setIcon( printIcon );

        spellCheckIcon = _process.loadImageIcon("images/spellCheck.gif");
        spellCheckButton.setIcon( spellCheckIcon );
        spellCheckItem.setIcon( spellCheckIcon );

        _viewContactToolBar.add( Box.createHorizontalStrut( 10 ) );

        // A single listener instance serves every item and button. The dial buttons, built later
        // in the constructor, register this same instance.
        _lSymAction = new SymActionContact();
        newContactItem.addActionListener( _lSymAction );
        printSetupItem.addActionListener( _lSymAction );
        printItem.addActionListener( _lSymAction );
        saveItem.addActionListener( _lSymAction );
        closeItem.addActionListener( _lSymAction );
        aboutItem.addActionListener( _lSymAction );
        onlineHelpItem.addActionListener( _lSymAction );
        newContactButton.addActionListener( _lSymAction );
        newMessageButton.addActionListener( _lSymAction );
        directionButton.addActionListener( _lSymAction );
        copyButton.addActionListener( _lSymAction );
        cutButton.addActionListener( _lSymAction );
        printButton.addActionListener( _lSymAction );
        saveButton.addActionListener( _lSymAction );
        undoItem.addActionListener( _lSymAction );
        redoItem.addActionListener( _lSymAction );
        cutItem.addActionListener( _lSymAction );
        copyItem.addActionListener( _lSymAction );
        pasteItem.addActionListener( _lSymAction );
        clearItem.addActionListener( _lSymAction );
        selectItem.addActionListener( _lSymAction );
        findItem.addActionListener( _lSymAction );
        replaceItem.addActionListener( _lSymAction );
        spellCheckItem.addActionListener( _lSymAction );
        spellCheckButton.addActionListener( _lSymAction );
        pasteButton.addActionListener( _lSymAction );
    }

    /**
     * Returns false only when the last name is empty and force is false. force true just copies
     * the fields into _contact and returns true without writing to the folder; otherwise the
     * contact is inserted or updated, the list view is refreshed and the window link is cleared.
     */
    public boolean saveItem( boolean force )
    {
        // A last name is the one required field. An empty string fails the check, but a single
        // space passes it.
        if ( _lastNameField.getText().length() == 0 &&
             force == false )
        {
            CTProcess._messageBox.ErrorMessageBox( _thisFrame, "Enter a last name", "Invalid last name" );

            return false;
        }

        // Fields are copied into _contact before the force check, so both forced and normal saves
        // leave the contact holding the edited values.
        saveContactInfo();

        // The forced path stops here: the folder and the view are left unchanged and _viewWindow
        // stays set.
        if ( force == true )
        {
            return true;
        }

        // New contacts are inserted and existing ones updated; _newContact was fixed when the
        // frame was constructed.
        if ( _newContact == true )
        {
            (( CTContactFolder ) _folder).insert( _contact, false );
        }
        else
        {
            (( CTContactFolder ) _folder).update( _contact );
        }

        (( CTContactView ) _view).displayContacts( false );
        // Unlinks the frame so the contact can be opened again. Callers decide whether to dispose
        // the window.
        _contact._viewWindow = null;

        return true;
    }

    /**
     * Copies every text field, and the description, into _contact through its setters, without any
     * checks. saveItem and printing both rely on it so the contact holds what is on screen.
     */
    public void saveContactInfo()
    {
         _contact.setFirstName( _firstNameField.getText() );
         _contact.setLastName( _lastNameField.getText() );
         _contact.setMiddleInitial( _middleInitialField.getText() );
         _contact.setCompany( _companyField.getText() );
         _contact.setStreet( _streetField.getText() );
         _contact.setStreet2( _street2Field.getText() );
         _contact.setCity( _cityField.getText() );
         _contact.setState( _stateField.getText() );
         _contact.setZip( _zipField.getText() );
         _contact.setCountry( _countryField.getText() );
         _contact.setJobTitle( _jobTitleField.getText() );
         _contact.setHomePhone( _homePhoneField.getText() );
         _contact.setBusinessPhone( _businessPhoneField.getText() );
         _contact.setMobilePhone( _mobilePhoneField.getText() );
         _contact.setBusinessFax( _businessFaxField.getText() );
         _contact.setHomeFax( _homeFaxField.getText() );
         _contact.setPager( _pagerField.getText() );
         _contact.setEmail( _emailField.getText() );
         _contact.setWebPage( _webPageField.getText() );

         // The description is stored on the contact object here, while the constructor and
         // isSaveItems read the stored text from the folder.
         _contact.setText( _editor.getText() );
    }

    /**
     * Returns true as soon as any field differs from the contact's value, or the description
     * differs from the folder's stored text. For example, a last name changed from "Smith" to
     * "Smyth" returns true at that check and later fields are not compared.
     */
    public boolean isSaveItems()
    {
        // A print has already copied edits into _contact, so the comparisons below would report no
        // change; this flag keeps the save prompt alive.
        if ( _printedEdits )
        {
            return true;
        }

        // compareTo is case-sensitive and exact, so any change in letter case or added whitespace
        // counts as an edit.
        if ( _contact.getFirstName().compareTo( _firstNameField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getLastName().compareTo( _lastNameField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getMiddleInitial().compareTo( _middleInitialField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getCompany().compareTo( _companyField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getStreet().compareTo( _streetField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getStreet2().compareTo( _street2Field.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getCity().compareTo( _cityField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getState().compareTo( _stateField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getZip().compareTo( _zipField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getCountry().compareTo( _countryField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getJobTitle().compareTo( _jobTitleField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getHomePhone().compareTo( _homePhoneField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getBusinessPhone().compareTo( _businessPhoneField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getMobilePhone().compareTo( _mobilePhoneField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getBusinessFax().compareTo( _businessFaxField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getHomeFax().compareTo( _homeFaxField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getPager().compareTo( _pagerField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getEmail().compareTo( _emailField.getText() ) != 0 )
        {
            return true;
        }

        if ( _contact.getWebPage().compareTo( _webPageField.getText() ) != 0 )
        {
            return true;
        }

        // When the folder returns null, the description is not compared and cannot on its own
        // trigger a save prompt.
        String text = (( CTContactFolder ) _folder).getText( _contact );
        if ( text != null && text.compareTo( _editor.getText() ) != 0 )
        {
            return true;
        }

        return false;
    }

    /**
     * Dispatches every action in the frame by comparing the event source with each button and
     * item. The checks are independent ifs, and at most one matches because each source is a
     * distinct object. Only the save branch returns early.
     */
    class SymActionContact implements ActionListener
    {
        public void actionPerformed( ActionEvent event )
        {
            Object object = event.getSource();

            // Each dial button loads its own phone field's current text, saved or not, into the
            // shared soft phone and shows it.
            if ( object == _dialBPhone )
            {
                CTProcess._process._softPhone.setPhoneNumber( _businessPhoneField.getText() );
                CTProcess._process._softPhone.show();
            }

            if ( object == _dialHPhone )
            {
                CTProcess._process._softPhone.setPhoneNumber( _homePhoneField.getText() );
                CTProcess._process._softPhone.show();
            }

            if ( object == _dialMPhone )
            {
                CTProcess._process._softPhone.setPhoneNumber( _mobilePhoneField.getText() );
                CTProcess._process._softPhone.show();
            }

            if ( object == aboutItem )
            {
                CTProcess._process.displaySplashScreen( _thisFrame );
            }

            // The help object is created, and the help set initialized, only on the first request;
            // later requests reuse it and go straight to the contact-creation topic.
            if ( object == onlineHelpItem )
            {
                if ( CTProcess._process._ctKeethaHelp == null )
                {
                    CTProcess._process._ctKeethaHelp = new CTKeethaHelp();

                    CTKeethaHelp.initializeHelp( "eAssistantHelp/eAssistant.hs" );
                }

                if ( CTProcess._process._ctKeethaHelp != null )
                {
                    CTKeethaHelp.showHelp( null, true, "Creating_Contacts" );
                }
            }

            // New Contact is delegated to the application's contact view rather than handled here,
            // so it follows that view's own steps.
            if ( object == newContactButton || object == newContactItem )
            {
                (( CTViewManager ) _process.getViewManager())._ctContactView.newContact();
            }

            // The new message is addressed to the email stored on the contact, not to unsaved text
            // in the email field.
            if ( object == newMessageButton )
            {
                new CTSendMessageFrame( _process, "New Message", null, _contact.getEmail() );
            }

            // Opens a fixed mapping web page in the system browser; no address from the contact is
            // passed to it.
            if ( object == directionButton )
            {
                CSIBrowserLaunch.openURL( "http://www.mapquest.com" );
            }

            // Unlike closing, Save does not ask first. On failure the frame stays open with the
            // error already shown; on success the contact is unlinked and the frame disposed.
            if ( object == saveButton || object == saveItem )
            {
                if ( saveItem( false ) == false )
                {
                    return;
                }

                _contact._viewWindow = null;

                dispose();
            }

            // Reuses the job and the page format from earlier prints when they exist, and lets the
            // user edit the format. If the dialog is cancelled, pageDialog hands back the format
            // it was given, so the setup is unchanged.
            if ( object == printSetupItem )
            {
                if ( printerJob == null )
                {
                    printerJob = PrinterJob.getPrinterJob();
                }

                if ( pageFormat == null )
                {
                    pageFormat = printerJob.defaultPage();
                }

                pageFormat = printerJob.pageDialog( pageFormat );
            }

            // Printing copies the on-screen values into _contact first, because the contact itself
            // is the Printable handed to the job.
            if ( object == printItem || object == printButton )
            {
                // Must run before saveContactInfo: once the fields are copied, the comparison
                // would find no difference.
                if ( isSaveItems() )
                {
                    _printedEdits = true;
                }

                saveContactInfo();

                if ( printerJob == null )
                {
                    printerJob = PrinterJob.getPrinterJob();
                }

                if ( pageFormat == null )
                {
                    pageFormat = printerJob.defaultPage();
                }

                // The contact draws itself using the stored page format, either the default or the
                // one chosen in Page Setup.
                printerJob.setPrintable( _contact, pageFormat );

                // Printing happens only when the user confirms the print dialog. A
                // PrinterException is reported on standard error and otherwise ignored.
                if ( printerJob.printDialog() )
                {
                    try
                    {
                        printerJob.print();
                    }
                    catch ( PrinterException pe )
                    {
                        System.err.println( "Error printing the current symbol canvas" );
                    }
                }

                // Dropping the job means the next print, or page setup, creates a new one;
                // pageFormat is kept.
                printerJob = null;
            }

            // Close always asks, even when nothing changed. Yes with a failed save keeps the frame
            // open; No discards the edits and closes.
            if ( object == closeItem )
            {
                if ( CTProcess._messageBox.YesNoMessageBox( _thisFrame, "Do you want to save this information?", "Save information" ) == JOptionPane.YES_OPTION )
                {
                    if ( saveItem( false ) == true )
                    {
                        _contact._viewWindow = null;

                        dispose();
                    }
                }
                else
                {
                    _contact._viewWindow = null;

                    dispose();
                }
            }

            if ( object == undoItem )
            {
                undoAction_actionPerformed( event );
            }

            if ( object == redoItem )
            {
                redoAction_actionPerformed( event );
            }

            if ( object == cutItem || object == cutButton )
            {
                cutAction_actionPerformed( event );
            }

            if ( object == copyItem || object == copyButton )
            {
                copyAction_actionPerformed( event );
            }

            if ( object == pasteItem || object == pasteButton )
            {
                pasteAction_actionPerformed( event );
            }

            // Removing through select-all and replaceSelection goes through the document, so
            // clearing can be undone like any other edit.
            if ( object == clearItem )
            {
                _editor.selectAll();
                _editor.replaceSelection ( "" );
            }

            if ( object == selectItem )
            {
                _editor.selectAll();
            }

            // Find and replace dialogs search only the description editor, with this frame as
            // their owner.
            if ( object == findItem )
            {
                FindStringDialog dialog = new FindStringDialog( _thisFrame, _editor );

                dialog.showDialog();
            }

            if ( object == replaceItem )
            {
                FindAndReplaceStringDialog dialog = new FindAndReplaceStringDialog( _thisFrame, _editor );

                dialog.showDialog();
            }

            // Runs the spell checker on the description. In applet mode the frame is repainted
            // first.
            if ( object == spellCheckItem || object == spellCheckButton )
            {
                if ( CTProcess.isApplet() == true )
                {
                    _thisFrame.repaint();
                }

                // The parser walks the editor's words using an option flag read from the shared
                // spell-check engine; false is passed as its third argument.
                JTextAreaWordParser parser = new JTextAreaWordParser( _editor, CTProcess._ssce.getOption( 0x1000 ), false);

                JSpellCheckDlg spellDialog = new JSpellCheckDlg(_thisFrame,
                                                                              CTProcess._ssce,
                                                                              parser,
                                                                              CTProcess._ssce.comparator,
                                                                              CTProcess._ssce.userLexicons);

                                // The dialog takes its minimum suggestion depth from the engine
                                // before it is shown.
                                spellDialog.minSuggestDepth = CTProcess._ssce.minSuggestDepth;
                                spellDialog.setVisible(true);
            }
        }
    }
}
