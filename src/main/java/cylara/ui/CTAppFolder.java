/*
 * Folder subclass that ties its contents to the table models and up to two views that display it,
 * refreshing them when objects are added or removed. The constructor hands the user's login name
 * and the process-wide server connection, splash screen and progress bar to the base folder.
 * Models and views register through the setters. add, addObject and remove change the folder and
 * then call updateUI, while update refreshes one object in the views only.
 */
package cylara.ui;

import cylara.common.CTFolder;
import cylara.common.CTFolderObject;
import cylara.common.CTUser;
import cylara.common.CTView;

import javax.swing.ImageIcon;

public class CTAppFolder	extends	CTFolder
{
	protected	CTMessageListTableModel     _tableModel = null;
	protected	CTMessageListTableModel     _tableModel2 = null;

	protected	CTForumListTableModel	_forumTableModel = null;

	public	CTTaskTableModel	_taskTableModel = null;
	public	CTNotesTableModel	_notesTableModel = null;

	protected	ImageIcon       _collapsedIcon;
	protected	ImageIcon       _selectedIcon;

	protected	CTView	_view1 = null;
	protected	CTView	_view2 = null;

	public	CTAppFolder(boolean	isLoad,
						int	objectType,
						ImageIcon	collapsedIcon,
						ImageIcon	selectedIcon,
						int	directoryType,
						String	newFolderName,
						CTUser	user,
						boolean	publicFlag)
	{
		super(isLoad, objectType, directoryType, newFolderName,
				user.getLoginName(),
				CTProcess._keethaServerConnection, CTProcess._process._splashScreen,
				CTProcess._process._progressBar, publicFlag);

		_user = user;
		_collapsedIcon = collapsedIcon;
		_selectedIcon = selectedIcon;
		_tableModel = null;
		_tableModel2 = null;
	}

	/**
	 * Only the first forum model is kept; later calls are ignored.
	 */
	public	void	setTableModel(CTForumListTableModel	newModel)
	{
		if	(_forumTableModel	== null)
		{
			_forumTableModel	= newModel;
		}
	}

	/**
	 * The first call fills _tableModel; each later call replaces _tableModel2, so a third call
	 * drops the second model.
	 */
	public	void	setTableModel(CTMessageListTableModel	newModel)
	{
		if (_tableModel == null)
		{
			_tableModel = newModel;
		}
		else
		{
			_tableModel2 = newModel;
		}
	}

	public	void	setCollapsedIcon(ImageIcon	newCollapsedIcon)
	{
		_collapsedIcon = newCollapsedIcon;
	}

	public	ImageIcon	getCollapsedIcon()
	{
		return	_collapsedIcon;
	}

	public	void	setSelectedIcon(ImageIcon	newSelectedIcon)
	{
		_selectedIcon = newSelectedIcon;
	}

	public	ImageIcon	getSelectedIcon()
	{
		return	_selectedIcon;
	}

	/**
	 * Keeps the first two views; a third and later are ignored.
	 */
	public	void	setUpdate(CTView	view)
	{
		if	(_view1	==	null)
		{
			_view1	= view;
			return;
		}

		if	(_view2	==	null)
		{
			_view2	= view;
			return;
		}
	}

	public	void	updateTables()
	{
		if (_tableModel != null)
		{
			_tableModel.update();
		}

		if	(_tableModel2	!= null)
		{
			_tableModel2.update();
		}

		if	(_forumTableModel	!= null)
		{
			_forumTableModel.update();
		}
	}

	public	void	remove(CTFolderObject	object,	long	position, boolean	bRemoveFiles)
	{
		removeElement(object, position, bRemoveFiles);
		updateTables();
		updateUI();
	}

	/**
	 * Refreshes every registered table model, including the task and notes models set directly on
	 * their public fields, then both views.
	 */
	public	void	updateUI()
	{
		if	(_tableModel	!= null)
		{
			_tableModel.update();
		}

		if	(_tableModel2	!= null)
		{
			_tableModel2.update();
		}

		if	(_taskTableModel	!= null)
		{
			_taskTableModel.update();
		}

		if	(_notesTableModel	!= null)
		{
			_notesTableModel.update();
		}

		if	(_forumTableModel	!= null)
		{
			_forumTableModel.update();
		}

		if	(_view1	!= null)
		{
			_view1.update();
		}

		if	(_view2	!= null)
		{
			_view2.update();
		}
	}

	public	void	add(CTFolderObject	object,	boolean	init)
	{
		addElement(object, init);

		updateUI();
	}

	public	void	addObject(CTFolderObject	object,	boolean	init)
	{
		add(object, init);
	}

	public	void	update(CTFolderObject	object)
	{
		if	(_view1	!= null)
		{
			_view1.refreshView(object);
		}

		if	(_view2	!= null)
		{
			_view2.refreshView(object);
		}
	}
}
