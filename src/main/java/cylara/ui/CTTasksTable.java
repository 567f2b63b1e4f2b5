/*
 * JTable that shows a folder's tasks through a sorter, with mouse, keyboard and drag-and-drop
 * handling. The table is built on the sorter, so the selected view row is mapped to a model row
 * with _sorter.getIndex before CTTaskTableModel is asked for the task. A single click previews,
 * and a double click or Enter opens an editor frame. Delete moves the task to the trash, and
 * dragging a task starts a move whose successful drop removes the row from this table.
 */
package cylara.ui;

import cylara.common.CTFolderObject;
import cylara.common.CTTask;
import cylara.common.CTView;

import java.awt.Color;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;

public class CTTasksTable extends JTable implements DNDComponentInterface, DragSourceListener, DragGestureListener, KeyListener
{
DragSource dragSource = null;
CTAppFolder _folder;
CTView	_view;
CTProcess _process;
CTTaskTableModel	_dataModel;
CTTaskTableSorter _sorter;

public CTTasksTable (CTView view, CTAppFolder folder, CTProcess process, CTTaskTableSorter sorter, CTTaskTableModel dataModel)
	{
	super(sorter);

	this._folder = folder;
	this._process = process;
	this._dataModel = dataModel;
	this._view = view;
	this._sorter = sorter;

	// Registers this table as the gesture listener for move drags, so dragGestureRecognized runs
	// when the user starts dragging a row.
	dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer (this,
                                                       DnDConstants.ACTION_MOVE, this);
	setGridColor(Color.lightGray);

	sorter.addMouseListenerToHeaderInTable(this);
	addKeyListener(this);


	addMouseListener(new MouseAdapter()
		{
   	 	public void mouseClicked(MouseEvent ev)
   	 		{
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
	int tableRow = this.getSelectedRow();
	if (tableRow < 0) return;

	// The selected row is a view position; the sorter maps it to the model row whose task is
	// shown.
	int row = _sorter.getIndex(tableRow);

	CTTask task = (CTTask)_dataModel.getTask(row);
	if (_process == null) return;

	((CTViewManager)_process.getViewManager())._ctTaskView.showInPreviewWindow(task, false, false);
	}

public void showObject()
	{
	int tableRow = this.getSelectedRow();
	if (tableRow < 0) return;

	int row = _sorter.getIndex(tableRow);

	CTTask task = (CTTask)_dataModel.getTask(row);
	if (_process == null) return;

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

	new CTViewTaskFrame(_process, task, (CTPanelFolder)_folder, startDate, endDate, (CTTaskView)_view, false, null, false);
	}

public void displayTasks()
	{
	// The sorter is updated before the model rebuilds its rows.
	_sorter.update();
	_dataModel.RefreshContents(_folder);
	}

public void deleteSelectedObject()
	{
	int tableRow = this.getSelectedRow();
	if (tableRow < 0) return;

	int row = _sorter.getIndex(tableRow);

	// removeElement returns null for padding rows, which leaves nothing to trash.
	CTTask task = (CTTask)_dataModel.removeElement(row, false);
	if (task == null)
		{
		return;
		}

	// Moves the removed task into the mailbox trash when there is one, and clears the preview
	// window, which can still be showing the removed task.
	if (_process != null)
		{
		CTPanelFolder	trash = (CTPanelFolder)_process.getMailbox().getTrashCan();
		if (trash != null)
			{
			trash.add(task,false);
			}
			
		((CTViewManager)_process.getViewManager())._ctTaskView.clearPreviewWindow();	
		}
	}

public void keyPressed(KeyEvent e)
	{
	int keyCode = e.getKeyCode();
	if (keyCode == KeyEvent.VK_DELETE)
		{
		deleteSelectedObject();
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

public void dragEnter(DropTargetDragEvent event)
	{
  	event.acceptDrag(DnDConstants.ACTION_MOVE);
	}

public void dragExit(DropTargetEvent event)
	{
	}

public void dragOver(DropTargetDragEvent event) 
	{
	}

public void dragGestureRecognized(DragGestureEvent event)
	{
	int tableRow = this.getSelectedRow();
	int row = _sorter.getIndex(tableRow);

	if (row < 0) return;

	// The object comes from the folder at the model row, and only task objects start a drag.
	CTFolderObject object = (CTFolderObject)_dataModel.getObject(row);
	if (object == null) return; 

	if (object.isTaskObject())
		{
		// A copy of the task travels as the Transferable; the row itself is removed only once
		// dragDropEnd reports success.
		Transferable t = new CTTask((CTTask)object);
		if (t != null)
			{
			dragSource.startDrag(event, DragSource.DefaultMoveDrop, t, this);
			}
		return;
		}
	}	

public void dragDropEnd(DragSourceDropEvent event) 
	{
	if (event.getDropSuccess())
		{
		// A successful move drop removes the still-selected row from the model, completing the
		// move on this side.
		removeElement();
		}
	}

public void dragEnter(DragSourceDragEvent event)
	{
	}

public void dragExit(DragSourceEvent event) 
	{
	}

public void dragOver(DragSourceDragEvent event) 
	{
	}

public void dropActionChanged(DropTargetDragEvent event)
	{
	}

public void dropActionChanged(DragSourceDragEvent event)
	{
	}

public void removeElement()
	{
	int tableRow = this.getSelectedRow();
	int row = _sorter.getIndex(tableRow);

	_dataModel.removeElement(row, false);
	}

public void addElement(Object element)
	{
	}
}
