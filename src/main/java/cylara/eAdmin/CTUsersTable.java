/*
 * Shows the users folder in a sortable table whose model is the sorter wrapping a
 * CTUsersTableModel, so each selected view row is first mapped through the sorter to a model row.
 * A double-click or Enter opens the selected user in CTUserDialog. It edits an existing user, or
 * creates one from a blank padding row. Saving writes the user file, updates the folder and
 * refreshes the model. Delete removes the selected entry through the model and then drops its
 * login name from the system.
 */
package cylara.eAdmin;

import cylara.common.CTFolder;
import cylara.common.CTUser;
import cylara.common.CTUserId;
import cylara.ui.CTProcess;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/******************************************************************
 * 
 * The JTable that contains a list of users and attendant information; its data model is a
 * CTUsersTableModel.
 * 
 ******************************************************************/

public class CTUsersTable extends JTable implements KeyListener
{

	CTFolder 				_folder = null;
	CTProcess 				_process;
	CTUsersTableModel 		_dataModel;
	CTUsersTableSorter 		_sorter;
	CTKeethaSystemConfig 	_system;

	public void showObject()
	{
		int row = getSelectedRow();
		if (row < 0)
			return;

		row = _sorter.getIndex(row);
		// A null id means the row is one of the model's blank padding rows, which leads to the
		// new-user branch below.
		CTUserId userId 	= _dataModel.getUserId(row);
		if (_process == null)
			return;

		if (userId != null)
		{
			CTUser user = new CTUser(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());

			user.setLoginName(userId.getLoginName());
			user.read(_system._connection, 0, true, CTProcess._keethaFrame);
					CTUserDialog userDialog = new CTUserDialog(CTProcess._keethaFrame, user, false, true, _system);
					userDialog.show();
	
					if (userDialog.isSave())
		            {
		            	user = userDialog.getUser();
		            	if (user != null)
		            	{
		            		// The folder entry is updated in place from the dialog's values before
		            		// the user file is saved, and the model is rebuilt so the row shows
		            		// the new name, login and extension.
		            		userId.setName(user.getFirstName() + " " + user.getMiddleInitial() + " " + user.getLastName());
		            		userId.setLoginName(user.getLoginName());
		            		userId.setTelephone(user.getExtension());
                            _folder.saveElement(userId, false);
		            		user.saveFile(_system._connection, CTProcess._keethaFrame);
	                        _system.UserListChanged();
							_dataModel.RefreshContents(_folder, _system);		            		
		            	}
		            }
        }
        else
        {
            // An empty row creates a new user
            CTUser user = new CTUser(CTProcess._keethaServerConnection, CTProcess._user.getLoginName());

			CTUserDialog userDialog = new CTUserDialog(CTProcess._keethaFrame, user, true, true, _system);
			userDialog.show();

			if (userDialog.isSave())
	        {
		           	user = userDialog.getUser();
		            	if (user != null)
		            	{
		            		userId = new CTUserId(user.getFirstName() + " " + user.getMiddleInitial() + " " + user.getLastName(), user.getLoginName(), user.getExtension(), CTProcess._keethaServerConnection);
	                        _folder.addElement(userId, false);
		            		user.saveFile(_system._connection, CTProcess._keethaFrame);
	                        _system.UserListChanged();
							_dataModel.RefreshContents(_folder, _system);
		            	}
            }
        }
	}

    public CTUsersTable(CTFolder folder, CTProcess process, CTUsersTableSorter sorter, CTUsersTableModel dataModel, CTKeethaSystemConfig system)
    {
        // The sorter is the table model, so selection gives view indexes that must go through
        // _sorter.getIndex.
        super(sorter);
        _folder = folder;
		_process= process;
		_dataModel = dataModel;
		_sorter = sorter;
        _system = system;

        setGridColor(Color.lightGray);
        
		sorter.addMouseListenerToHeaderInTable(this);
		addKeyListener(this);
		addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent ev) {
                    // Only a double click opens the user; a single click just selects the row.
                    if (ev.getClickCount() == 2) {
                        showObject();
                    }
                }
        });
	}
	
	/**
	 * Keeps the first system given; later calls do not replace it.
	 */
	public void display(CTKeethaSystemConfig system)
	{
		if (_system == null)
			_system = system;
	}
	
	public void keyPressed(KeyEvent e)
    {
		if (e.getKeyCode() == e.VK_DELETE)
		{
			int row = getSelectedRow();
			if (row < 0)
				return;

			row = _sorter.getIndex(row);
			// Checked before the model removal, so without a system nothing is removed.
			if (_system == null)
				return;

			CTUserId userId = _dataModel.removeElement(row, true);

			if (userId == null)
				return;
			
			// The model call has already rebuilt the table; the system then drops the login name
			// and is told its user list changed.
			_system.RemoveUserLoginName(userId.getLoginName());
            _system.UserListChanged();
        }
		else if (e.getKeyCode() == e.VK_ENTER)
			showObject();
	}
	
    public void keyReleased(KeyEvent e)
    {
       int keyCode = e.getKeyCode();
    }
    
    public void keyTyped(KeyEvent e)
    {
    	int keyCode = e.getKeyCode();
    }            
}
