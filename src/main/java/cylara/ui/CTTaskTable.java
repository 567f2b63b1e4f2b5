/*
 * Swing table of tasks for a calendar view. A click first makes this table the calendar view's
 * selected table, then previews the task at the selected row on a single click or opens it on a
 * double click. Delete removes the task and Enter opens it. Rows resolve through the
 * CTMiniTaskTableModel's getTask and removeElement, and displayTasks stores the date and
 * mini-table flag that showObject reuses to redisplay the model after opening an editor frame.
 */
package cylara.ui;

import cylara.common.CTTask;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

public class CTTaskTable extends CTColorTable implements KeyListener
{
CTMiniTaskTableModel      _model;
CTAppFolder _folder;
Date              _date;
boolean           _miniTable;
CTCalendarView    _calendarView;
/**
 * Holds this instance so the anonymous mouse listener can pass the table, rather than the adapter,
 * to selectATable.
 */
CTTaskTable       _table;

public CTTaskTable(CTMiniTaskTableModel model,  CTAppFolder folder, CTCalendarView calView)
	{
	super (model); 

	this._model = model;
	this._folder = folder;
	_calendarView = calView;
	_table = this;

	addKeyListener(this);
	addMouseListener(new MouseAdapter()
		{
   	 	public void mouseClicked(MouseEvent ev)
   	 	{
   	    	_calendarView.selectATable(_table);
			
			// A double click delivers two events, first with a click count of 1 and then 2, so the
			// task is previewed before its frame opens.
			if (ev.getClickCount() == 2)
				{
				showObject();
				}
			if (ev.getClickCount() == 1)
				{
				previewObject();
				}
        	}
		});
	}

public void previewObject()
	{
	int row = this.getSelectedRow();
	if (row < 0) return;

	CTTask task = (CTTask)_model.getTask(row);
	if (CTProcess._process == null) return;

	 
	((CTViewManager)CTProcess._process.getViewManager())._ctTaskView.showInPreviewWindow(task, false, false);
	}

public void showObject()
	{
	int row = this.getSelectedRow();
	if (row < 0) return;

	CTTask task = (CTTask)_model.getTask(row);
	if (CTProcess._process == null) return;

	Date	startDate;
	Date	endDate;

	if (task == null)
		{
		startDate = new Date();
		endDate = new Date();
		}
	else
		{
		startDate = task.getStartDate();	
		endDate = task.getEndDate();	
		}

	new CTViewTaskFrame(CTProcess._process, task, (CTPanelFolder)_folder, startDate, endDate, null, false, null, false);
	// Redisplays with the folder passed to the constructor and the date and flag from the last
	// displayTasks call; before any displayTasks call the date is still null.
	_model.displayObjects(_folder, _date, _miniTable);
	}

public void displayTasks(CTAppFolder folder, Date date, boolean miniTable)
	{
	_miniTable = miniTable;
	_date = date;
	_model.displayObjects(folder, date, miniTable);
	}

public void displayInfo(int row)
	{
	}

public void deleteInfo(int row)
	{
	}


public void deleteObject()
	{
	int row = this.getSelectedRow();
	if (row < 0) return;

	CTTask task = (CTTask)_model.removeElement(row, false);
	if (task == null)
		{
		return;
		}

	if (CTProcess._process != null)
		{
		CTPanelFolder	trash = (CTPanelFolder)CTProcess._process.getMailbox().getTrashCan();
		if (trash != null)
			{
			trash.add(task,false);
			}
		}

	clearSelection();
	}

public void keyPressed(KeyEvent e)
	{
	int keyCode = e.getKeyCode();
	if (keyCode == KeyEvent.VK_DELETE)
		{
		deleteObject();
		}
	else if (keyCode == KeyEvent.VK_ENTER)
		{
		showObject();
		}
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
