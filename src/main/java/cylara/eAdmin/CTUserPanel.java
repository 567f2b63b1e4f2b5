/*
 * Builds and drives an admin panel with two halves: a user lookup above a sortable users table,
 * and a class-of-service editor below. The panel is built lazily: the first show call stores the
 * system config and calls displayPanel, and every call reloads the COS list into the combo.
 * Picking a combo entry copies that COS's limits into the text fields through itemStateChanged.
 * The shared SymAction listener handles New COS, Save COS and Find. They share the COS in _cos:
 * New replaces it, and Save writes the fields back into it and saves the COS folder.
 */
package cylara.eAdmin;

import cylara.common.CTCOS;
import cylara.common.CTFolder;
import cylara.common.CTUser;
import cylara.common.CTUserId;
import cylara.ui.CTAttributiveCellTableModel;
import cylara.ui.CTProcess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

public class CTUserPanel extends JPanel implements ItemListener
{
	CTColorCellTable   		_table;
	CTAttributiveCellTableModel _ml;
	JScrollPane     		_scroll;
    CTUserPanel             _userPanel;

	CTUsersTable 			_usersTable;
    CTUsersTableModel 		_dataModel;
    CTUsersTableSorter 		_sorter;

	JPanel					_northPanel;
    JTextField   			_loginId;
	JButton      			_findButton;
    
    /**
     * Null until the first show call; displayPanel, the COS handlers and Find all read it.
     */
    CTKeethaSystemConfig _system = null;

    JComboBox				_cosNameCombo = null; 
    JTextField				_maxMessagesField, _maxAppointmentsField, _maxContactsField;
    JTextField      		_maxEventsField, _maxTasksField, _maxNotesField, _maxMboxSizeField;
    /**
     * The COS bound to the limit fields; Save writes the parsed values into this object.
     */
    CTCOS 					_cos = null;
    JButton 				_newCOSButton, _saveCOSButton;
    
    /**
     * The panel's layout must already be a GridBagLayout, or the cast throws ClassCastException.
     * Every component gets a 5-pixel inset on each side. The constraints are set after add, which
     * GridBagLayout accepts because it looks them up when it lays out.
     */
    static void addToGridBag(JPanel panel, Component comp, 
    		                 int fill, int anchor,
                             int x, int y, int w, int h, 
                             double weightx, double weighty) 
    {
	  GridBagLayout gbl = (GridBagLayout)panel.getLayout();
   	  GridBagConstraints c = new GridBagConstraints();
      c.fill = fill;
      c.gridx = x;
      c.gridy = y;
      c.gridwidth = w;
      c.gridheight = h;
      c.weightx = weightx;
      c.weighty = weighty;
      c.insets = new Insets(5,5,5,5);
      panel.add(comp);
      gbl.setConstraints(comp, c);
    }
    
    /**
     * Runs for both selection and deselection, and copies the chosen COS's seven limits into the
     * fields, including the mailbox field that is not on screen. An index of -1 (nothing selected,
     * or typed text not in the list) or an index past the loaded COS count leaves the fields
     * unchanged.
     */
    public void itemStateChanged(ItemEvent e)
    {
    	if (_cosNameCombo.getSelectedIndex() < 0) return;
    	int id = _cosNameCombo.getSelectedIndex();
    	if (id >= _system.GetNumberOfCOSObjects()) return;
    	// From here on a Save writes into this selected COS object.
    	_cos = _system.GetNthCOS(id);
    	_maxMessagesField.setText(new Integer(_cos._maxMessages).toString());    	
    	_maxAppointmentsField.setText(new Integer(_cos._maxAppointments).toString());    	
    	_maxContactsField.setText(new Integer(_cos._maxContacts).toString());
    	_maxEventsField.setText(new Integer(_cos._maxEvents).toString());    	
    	_maxTasksField.setText(new Integer(_cos._maxTasks).toString());    	
    	_maxNotesField.setText(new Integer(_cos._maxNotes).toString());    	
    	_maxMboxSizeField.setText(new Integer(_cos._maxMboxSize).toString());    	
    }
	
	/**
	 * Builds the child components once. show calls it only on the first call, after _system is
	 * set, and it returns at once if there is none. The limit fields are filled from _cos after
	 * the combo is loaded, so _cos must be non-null by then, and the count check below sees to
	 * that.
	 */
	public void displayPanel()
	{
		if (_system == null)
			return;
		setLayout(new BorderLayout());
		_northPanel = new JPanel();
		_northPanel.setLayout(new BoxLayout(_northPanel, BoxLayout.Y_AXIS));
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));
		searchPanel.setBorder(new TitledBorder(new EtchedBorder(), "User Information"));

		JLabel label     = new JLabel("Login name: ");
		searchPanel.add(label);
		_loginId = new JTextField("", 50);
		searchPanel.add(_loginId);
		_findButton = new JButton("Find");
		_findButton.setDefaultCapable(true);
		searchPanel.add(_findButton);
		_northPanel.add(searchPanel);

        // The sorter wraps the model, and the model is given the sorter back so that each
        // RefreshContents also rebuilds the sorter's index map.
        _dataModel = new CTUsersTableModel(_system.getUsersFolder());
        _sorter = new CTUsersTableSorter(_dataModel, 1);
        _dataModel.setSorter(_sorter);
		_usersTable = new CTUsersTable(_system.getUsersFolder(), CTProcess._process, _sorter, _dataModel, _system);
		
		// getColumn finds columns by header text, so these names must match the model's column
		// names or JTable throws IllegalArgumentException.
		TableColumn column = _usersTable.getColumn("User Name");
		column.setPreferredWidth(200);
		column = _usersTable.getColumn("Login Name");
		column.setPreferredWidth(120);
		column = _usersTable.getColumn("Telephone");
		column.setPreferredWidth(120);
		
		JScrollPane scrollpane = new JScrollPane(_usersTable);
		scrollpane.setPreferredSize(new Dimension(650, 350));
		_northPanel.add(scrollpane);
		add("North", _northPanel);

		JPanel 			southPanel 	= new JPanel();
		TitledBorder 	titledBorder= new TitledBorder("Class Of Service");
		titledBorder.setTitleColor(Color.black);
		southPanel.setBorder(titledBorder);
		southPanel.setLayout(new BorderLayout());
		
		JPanel COSPanel1 = new JPanel();
		// Four rows by two columns, with labels on the left and inputs on the right for name,
		// messages, appointments and contacts.
		COSPanel1.setLayout(new GridLayout(4, 2));
		JLabel lbl = new JLabel("COS Name: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		COSPanel1.add(lbl);
		_cosNameCombo = 	new JComboBox();
		_cosNameCombo.setEditable(true);
		_cosNameCombo.setLightWeightPopupEnabled(true);
        if (_system != null)
        {
			// Loads the COS settings before they are counted and listed.
			_system.getCOSSettings();
	        for (int i = 0; i < _system.GetNumberOfCOSObjects(); i++)
	        {
	        	_cos = _system.GetNthCOS(i);
	        	_cosNameCombo.addItem(_cos._COSName);
	        }
	        // With more than one COS, the first is bound to the fields. With zero or one, the
	        // editor shows the placeholder text and a new CTCOS for the current login supplies the
	        // starting values.
	        if (_system.GetNumberOfCOSObjects() > 1)
	        	_cos = _system.GetNthCOS(0);
	        else
			{
		        _cosNameCombo.configureEditor(_cosNameCombo.getEditor(), new String("No limits defined"));
	        	_cos = new CTCOS(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
			}
        }
        else
        {
	        _cosNameCombo.configureEditor(_cosNameCombo.getEditor(), new String("No limits defined"));
        	_cos = new CTCOS(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
        }
        // Attached only after the first items are added. Adding the first item selects it and
        // fires an item event, and the limit fields the listener writes to do not exist yet at
        // this point.
        _cosNameCombo.addItemListener(this);
		COSPanel1.add(_cosNameCombo);
		
		lbl = new JLabel("Max Messages: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		COSPanel1.add(lbl);
		_maxMessagesField = new JTextField(new Integer(_cos._maxMessages).toString(), 30);
		COSPanel1.add(_maxMessagesField);
	    
	    lbl = new JLabel("Max Appointments", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		COSPanel1.add(lbl);
		_maxAppointmentsField = new JTextField(new Integer(_cos._maxAppointments).toString(), 10);
		COSPanel1.add(_maxAppointmentsField);
	    
	    lbl = new JLabel("Max Contacts", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		COSPanel1.add(lbl);
		_maxContactsField = new JTextField(new Integer(_cos._maxContacts).toString(), 10);
		COSPanel1.add(_maxContactsField);
		
		JPanel COSPanel2 = new JPanel();
		COSPanel2.setLayout(new GridLayout(3, 2));

	    lbl = new JLabel("Max Notes: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		COSPanel2.add(lbl);
		_maxNotesField = new JTextField(new Integer(_cos._maxNotes).toString(), 10);
		COSPanel2.add(_maxNotesField);

	    lbl = new JLabel("Max Events: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		COSPanel2.add(lbl);
		_maxEventsField = new JTextField(new Integer(_cos._maxEvents).toString(), 10);
		COSPanel2.add(_maxEventsField);
	    
	    lbl = new JLabel("Max Tasks: ", SwingConstants.RIGHT);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		COSPanel2.add(lbl);
		_maxTasksField = new JTextField(new Integer(_cos._maxTasks).toString(), 10);
		COSPanel2.add(_maxTasksField);
	    
		// Mailbox size is kept in a field but not shown on the panel
		_maxMboxSizeField = new JTextField(new Integer(_cos._maxMboxSize).toString(), 10);
	    
		JPanel COSPanel = new JPanel();
		// With one fixed row, GridLayout adds columns as needed, so the two sub-panels sit side by
		// side in a 1 x 2 grid.
		COSPanel.setLayout(new GridLayout(1, 1));
		COSPanel.add(COSPanel1);
		COSPanel.add(COSPanel2);
		southPanel.add("North", COSPanel);
		// One instance serves the New COS, Save COS and Find buttons and tells them apart by event
		// source.
		SymAction lSymAction = new SymAction();
    	
        JPanel btnPan = new JPanel();
        btnPan.setLayout(new GridLayout(1,2,10,10));
        btnPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
                                        new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
                                        new EmptyBorder(4,4,4,4))));
        
        JButton btn = new JButton("New COS");
        btn.addActionListener(lSymAction);
        btnPan.add(btn); 
        _newCOSButton = btn;
                       
        btn = new JButton("Save COS");
        btn.addActionListener(lSymAction);
        btnPan.add(btn); 
        _saveCOSButton = btn;
                       
		southPanel.add("South", btnPan);
		add("South", southPanel);

		_findButton.setToolTipText("Lookup this login name");
		_findButton.addActionListener(lSymAction);
	}
	
	public void display(CTKeethaSystemConfig system)
	{
		if (system == null)
			return;
			
		show(system);
	}

	/**
	 * Only the first call stores the given system and builds the panel; later calls keep that
	 * first system and ignore the argument. Clearing the combo leaves no selection, so
	 * itemStateChanged returns early. Adding the first item selects it, which loads its limits
	 * into the fields.
	 */
	public void show(CTKeethaSystemConfig system)
	{
		if (_system == null)
		{
			_system = system;
			displayPanel();
		}
		_system.getCOSSettings();
		_cosNameCombo.removeAllItems();
        for (int i = 0; i < _system.GetNumberOfCOSObjects(); i++)
        {
        	_cos = _system.GetNthCOS(i);
        	_cosNameCombo.addItem(_cos._COSName);
        }
        // With exactly one COS, _cos stays as the one read in the loop. With none, _cos is left
        // unchanged.
        if (_system.GetNumberOfCOSObjects() > 1)
        	_cos = _system.GetNthCOS(0);
	}
	
	class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == _newCOSButton)
            {
            	if (_system != null)
            	{
	            	// Replaces _cos with a fresh object, blanks the name and sets every limit to
	            	// 0, the hidden mailbox size included; nothing is stored until Save.
	            	_cos = new CTCOS(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());
	            	// -1 marks a COS that is not yet in the folder
	            	_cos._COSId = -1;
	                _cosNameCombo.configureEditor(_cosNameCombo.getEditor(), new String(""));
					_maxMessagesField.setText(new Integer(0).toString());    	
					_maxAppointmentsField.setText(new Integer(0).toString());    	
					_maxContactsField.setText(new Integer(0).toString());
					_maxEventsField.setText(new Integer(0).toString());    	
					_maxTasksField.setText(new Integer(0).toString());    	
					_maxNotesField.setText(new Integer(0).toString());    	
					_maxMboxSizeField.setText(new Integer(0).toString());    	
            	}
            }
            if (object == _saveCOSButton)
            {
            	// The name is taken from the editor text rather than the selected item, so a typed
            	// name is saved as typed.
            	String COSName = (String) _cosNameCombo.getEditor().getItem();
            	if (COSName == null || COSName.length() == 0)
            	{
            		CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame, "Invalid COS name", "Enter COS name");
            		return;
            	}
            	int maxMessages, maxAppointments, maxContacts, maxEvents, maxTasks, maxNotes, maxMboxSize;
            	// All seven values are parsed into locals first, so an empty or non-numeric field
            	// stops the save before _cos is changed. For example, "12a" in Max Tasks makes new
            	// Integer throw NumberFormatException, and the error box is shown.
            	try
            	{
					maxMessages 	= new Integer(_maxMessagesField.getText());
					maxAppointments = new Integer(_maxAppointmentsField.getText());
					maxContacts 	= new Integer(_maxContactsField.getText());
					maxEvents 		= new Integer(_maxEventsField.getText());
					maxTasks 		= new Integer(_maxTasksField.getText());
					maxNotes 		= new Integer(_maxNotesField.getText());
					maxMboxSize 	= new Integer(_maxMboxSizeField.getText());
            	}
            	catch (NumberFormatException e)
            	{
            		CTProcess._messageBox.ErrorMessageBox(CTProcess._keethaFrame, "Invalid COS limit", "Enter numeric limits");
            		return;
            	}
            	_cos._COSName = COSName;
				_cos._maxMessages 	= maxMessages;
				_cos._maxAppointments 	= maxAppointments;
				_cos._maxContacts 		= maxContacts;
				_cos._maxEvents 		= maxEvents;
				_cos._maxTasks 			= maxTasks;
				_cos._maxNotes 			= maxNotes;
				_cos._maxMboxSize 		= maxMboxSize;
            	
            	if (_system != null)
            	{
            		CTFolder cosFolder = _system.getCOSFolder();
            		// A COS made by New gets the current folder count as its id, e.g. 3 when three
            		// objects exist, and is added to the folder and the combo. In both cases the
            		// whole folder is then saved.
            		if (_cos._COSId == -1)
	            	{
	            		_cos._COSId = cosFolder.getNumberOfObjects();
	            		cosFolder.addElement(_cos, true);
		                _cosNameCombo.addItem(_cos._COSName);                
	            	}
					cosFolder.saveOld(_system._connection, CTProcess._user);
            	}
            }
            if (object == _findButton)
            {
            	// Builds an empty user for the typed login name and tries to read it; any nonzero
            	// result from read counts as not found, and the dialog then opens in new-user
            	// mode.
            	CTUser user = new CTUser(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());

                user.setLoginName(_loginId.getText());
				boolean notFound = user.read(_system._connection, 0, true, CTProcess._keethaFrame) != 0;

                CTUserDialog userDialog = new CTUserDialog(CTProcess._keethaFrame, user, notFound, true, _system);
                userDialog.show();
           		if (userDialog.isSave())
	            {
	            	user = userDialog.getUser();
	            	if (user != null)
	            	{
	            		// Only a new user gets a users-folder entry, named as first name, middle
	            		// initial and last name joined by spaces, e.g. "Ann B Lee".
	            		if (notFound)
	            			_system.getUsersFolder().addElement(new CTUserId(user.getFirstName() + " " + user.getMiddleInitial() + " " + user.getLastName(), user.getLoginName(), user.getExtension(), CTProcess._keethaServerConnection), false);
	            		user.saveFile(_system._connection, CTProcess._keethaFrame);
	            		// The table is rebuilt only when an entry was added; saving an existing
	            		// user here leaves the folder entries unchanged.
	            		if (notFound)
	            		{
	            			_system.UserListChanged();
	            			_dataModel.RefreshContents(_system.getUsersFolder(), _system);
	            		}
	            	}
	            }
            }
        }
    }
}
