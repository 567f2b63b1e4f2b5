/*
 * Shows a folder's notes in a sortable table and turns user input into note actions. Each action
 * maps the selected view row to a model row through _sorter.getIndex before asking _dataModel for
 * the note. A single click previews the note, a double click or Enter opens it in a frame, and
 * Delete moves it to the trash folder. A drag gesture starts a move drag of a copy of the note,
 * and a successful drop removes the original row from the model.
 */
package cylara.ui;

import cylara.common.CTFolderObject;
import cylara.common.CTNotes;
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

public class CTNotesTable extends JTable implements DNDComponentInterface, DragSourceListener, DragGestureListener, KeyListener
{
	DragSource dragSource = null;
	CTAppFolder _folder;
	CTView _view;
    CTCalendarView _calendarView;
	CTProcess _process;
	CTNotesTableModel _dataModel;
	CTTaskTableSorter _sorter;

	public void previewObject()
	{

	   int row;

	   row = getSelectedRow();
	
	   if (row < 0)
		   return;

		
	    // The table shows rows through the sorter, so the view index must be turned into a model
	    // index; otherwise a sorted table would preview a different note.
	    row = _sorter.getIndex(row);

	   CTNotes notes = _dataModel.getNotes(row);

	   // The note is looked up before this check, so a table with no process does nothing visible.
	   if (_process == null)
		   return;
	   ((CTViewManager)_process.getViewManager())._ctNotesView.showInPreviewWindow(notes, false, false);

	}

	public void showObject() 
	{
		Date date;
		int row;

		row = getSelectedRow();

		if (row < 0)
			return;
		row = _sorter.getIndex(row);
	
	   CTNotes notes = _dataModel.getNotes(row);

	   if (_process == null)
		   return;

	   if (notes == null) {
		   // No note on this row: start from midnight of today
		   date = new Date();
		   date.setMinutes(0);
		   date.setHours(0); 
		}
	   else
		   date = notes.getTime();

	   // The frame is created only for its effect and is not kept here.
	   new CTViewNotesFrame(_process, notes, _folder, date, _view, false);
	}

	public CTNotesTable(CTView view, CTAppFolder folder, CTProcess process, CTTaskTableSorter sorter,
	CTNotesTableModel dataModel){
		super(sorter);

		_folder = folder;
		_process = process;
        _dataModel = dataModel;
		_view = view;
		_sorter = sorter;
		dragSource = new DragSource();
		// Registers this table as the gesture listener, so dragGestureRecognized fires when a move
		// drag starts on it.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
		setGridColor(Color.lightGray);
		// Header clicks go to the sorter, which reorders the rows the table shows.
		sorter.addMouseListenerToHeaderInTable(this);
		addKeyListener(this);

		addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent ev)
				{

				   // AWT reports a double click as one event with count 1 and then one with count
				   // 2, so a double click previews the note before opening it.
				   if (ev.getClickCount() == 2)
					  showObject();

				   if (ev.getClickCount() == 1)
						  previewObject();
				}
				});
	}

	public void displayNotes()
	{
		_dataModel.RefreshContents(_folder);
	}

	public void deleteObject()	
	{
		
		int row; 

		row = getSelectedRow();
		
		if (row < 0)
			return;

  		
		row = _sorter.getIndex(row);

		// Padding rows hold no note, so the model returns null and nothing is trashed; for a real
		// note the model has already removed it from the folder and rebuilt its rows.
		CTNotes note = _dataModel.removeElement(row, false); 

		if (note == null) 
		{
			return;
		}

		if (_process == null)
			return;
		 // Put the note in the trash can.
		CTPanelFolder trashFolder = _process.getMailbox().getTrashCan();

		if (trashFolder != null) {
			trashFolder.add(note, false);
		}
		((CTViewManager)_process.getViewManager())._ctNotesView.clearPreviewWindow();
													

		return;
	}

 public void keyPressed(KeyEvent e) { 
		if (e.getKeyCode() == KeyEvent.VK_DELETE)
			deleteObject();
		else if (e.getKeyCode() == KeyEvent.VK_ENTER)
			  showObject();
 }
 public void keyReleased(KeyEvent e) { 
       e.getKeyCode();
 }
 public void keyTyped(KeyEvent e) { 
       e.getKeyCode();
 }


	/**
	 * The drop-target callbacks only log, apart from accepting drags as moves on entry.
	 */
	public void dragEnter(final DropTargetDragEvent event)
    {
		System.out.println("CTDnDTable DropTarget:dragEnter");
    	event.acceptDrag(DnDConstants.ACTION_MOVE);
    }
 
    public void dragExit(DropTargetEvent event)
    {
		System.out.println("CTDnDTable: DropTarget:dragExit");
    }
 
    public void dragOver(final DropTargetDragEvent event)
    {
		System.out.println("DropTarget:dragOver");
    }

	/* Starts dragging a copy of the selected note */
    public void dragGestureRecognized(DragGestureEvent event)
    {
	int row;

	row = getSelectedRow();
	row = _sorter.getIndex(row);

	if (row < 0)
		return;

	// Reads the object straight from the folder by model row, not from the model's row snapshot.
	CTFolderObject folderObject = _dataModel.getObject(row);
	if (folderObject == null)
		return;
	
	Transferable transferable ;
	if (folderObject.isNotesObject() == true)
	{
		// The drag carries a new CTNotes built from the selected one, not the folder's own object.
		transferable = new CTNotes((CTNotes) folderObject) ;

		if (transferable != null)
		{
			dragSource.startDrag(event, DragSource.DefaultMoveDrop, transferable,this);
		}
		return;
	}
    }

	public void dragDropEnd(DragSourceDropEvent event)
	{
		// A successful drop moves the note, so remove it from this table
		if (event.getDropSuccess() == true)
		{
			// Reads the selection again at drop time, so the row removed is whatever is selected
			// when the drag ends.
			removeElement();
		}
	}

	public void removeElement(){
		int row;

		row = getSelectedRow();

		row = _sorter.getIndex(row);

		// The removed note is dropped here; unlike deleteObject it is not put in the trash.
		_dataModel.removeElement(row, false);
	}

	public void addElement(Object o){
	}

	/**
	 * Empty drag-source callbacks satisfy DragSourceListener; only dragDropEnd acts.
	 */
	public void dragEnter(DragSourceDragEvent event){}
	public void dragExit(DragSourceEvent event){}
	public void dragOver(DragSourceDragEvent event){}
	public void dropActionChanged(DropTargetDragEvent event){}
    public void dropActionChanged(DragSourceDragEvent event) {}

}
