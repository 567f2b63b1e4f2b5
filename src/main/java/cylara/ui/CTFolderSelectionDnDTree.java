package cylara.ui;

import cylara.common.CTForumObject;
import cylara.common.CTNotes;
import cylara.common.CTTask;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A simple tree that allows for containment-type DnD.
 *
 */
public class CTFolderSelectionDnDTree extends JTree 
                                    implements DropTargetListener {
    /**
     * The DragSourceContext for the current drag.
     */
    private DragSourceContext dragSourceContext = null;

    /**
     * The location where the current drag operation has occured.
     */
    private Point cursorLocation = null;
    
    /**
     * Selection saved on dragEnter, because dragOver moves the selection to follow the cursor. It
     * is restored on dragExit and after a successful drop, and stays null if nothing was selected.
     */
    private TreePath _originalSelectionPath = null;


    /**
     * Creates a new <code>Tree</code>.
     */
    public CTFolderSelectionDnDTree(DefaultTreeModel treeModel) {
        super(treeModel);

        setFont(CTProcess._process._folderListTableFont);
        // Constructing the DropTarget registers this tree as its own drop listener, so the unused
        // local is still needed for drops to reach drop().
        DropTarget dropTarget = new DropTarget(this, this);
        putClientProperty("JTree.lineStyle", "Angled");
    }

    /**
     * Called when the drag operation has finished.
     *
     * @param dsde The <code>DragSourceDropEvent</code>.
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {

    }

    /**
     * Called when a drag operation has encountered the <code>DropTarget</code>.
     *
     * @param dsde The <code>DragSourceDragEvent</code>.
     */
    public void dragEnter(DragSourceDragEvent dsde) {
    }

    /**
     * Called when a drag operation is ongoing on the <code>DropTarget</code>.
     *
     * @param dsde The <code>DragSourceDragEvent</code>.
     */
    public void dragOver(DragSourceDragEvent dsde) {
    }

    /**
     * Called if the user has modified the current drop gesture.
     *
     * @param dsde The <code>DragSourceDragEvent</code>.
     */
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    /**
     * Called when the drag operation has exited the <code>DropTarget</code>.
     *
     * @param dsde The <code>DragSourceEvent</code>.
     */
    public void dragExit(DragSourceEvent dsde) {
    }

    /**
     * Called when the user has released the mouse button over the <code>DropTarget</code>.
     *
     * @param e The <code>DropTargetDropEvent</code>.
     */
    public void drop(DropTargetDropEvent e) {
        try {
            // The drop is accepted with whatever action was offered before flavor and action are
            // checked, so every rejection below must call dropComplete(false).
            e.acceptDrop(e.getDropAction());
            Transferable tr = e.getTransferable();
            CTMessage message = null;
            CTTask task = null;
            CTNotes notes = null;
            CTForumObject forum = null;

            // Flavors are tried in this fixed order. If a transferable offers several, only the
            // first match is read and added.
            if (tr.isDataFlavorSupported(CTMessage.MESSAGE_INFO_FLAVOR)) {
                message = (CTMessage)tr.getTransferData(CTMessage.MESSAGE_INFO_FLAVOR);
            } else if (tr.isDataFlavorSupported(CTTask.TASK_INFO_FLAVOR)) {
                task = (CTTask)tr.getTransferData(CTTask.TASK_INFO_FLAVOR);
            } else if (tr.isDataFlavorSupported(CTNotes.NOTES_INFO_FLAVOR)) {
                notes = (CTNotes)tr.getTransferData(CTNotes.NOTES_INFO_FLAVOR);
            } else if (tr.isDataFlavorSupported(CTForumObject.FORUM_INFO_FLAVOR)) {
                forum = (CTForumObject)tr.getTransferData(CTForumObject.FORUM_INFO_FLAVOR);
            } else {
                e.getDropTargetContext().dropComplete(false);
                return;
            }

            Point loc = e.getLocation();
            TreePath destinationPath = getPathForLocation(loc.x, loc.y);

            if (destinationPath == null) {
                e.getDropTargetContext().dropComplete(false);
                return;
            }

			// Assumes every node in the model is a CTFolderSelectionTreeNode.
			CTFolderSelectionTreeNode dropNode =
                (CTFolderSelectionTreeNode)destinationPath.getLastPathComponent();

            int action = e.getDropAction();

            // Only a pure move is accepted
            if (action == DnDConstants.ACTION_MOVE) {
                // Exactly one of the four is non-null here, because the flavor checks return when
                // none match.
                if (message != null) {
                	dropNode.addObject(message);
                } else if (task != null) {
                	dropNode.addObject(task);
                } else if (notes != null) {
                	dropNode.addObject(notes);
                } else if (forum != null) {
                	dropNode.addObject(forum);
                }
            } else {
                e.getDropTargetContext().dropComplete(false);
                return;
            }

            e.getDropTargetContext().dropComplete(true);
			// Rejected drops return before this, so after them the row last hovered in dragOver
			// stays selected.
			if (_originalSelectionPath != null)
				setSelectionPath(_originalSelectionPath);
        } catch (IOException io) {
            // Both failures report the drop as incomplete; only the IOException is printed.
            io.printStackTrace();
            e.getDropTargetContext().dropComplete(false);
        } catch (UnsupportedFlavorException ufe) {
            e.getDropTargetContext().dropComplete(false);
        }
    }

    //**********************************************
    //DropTargetListener event handlers.
    //**********************************************
    public void dragEnter(DropTargetDragEvent e) {
		// Captured before dragOver starts changing the selection.
		_originalSelectionPath = getSelectionPath();
    }

    public void dragExit(DropTargetEvent e) {
		if (_originalSelectionPath != null)
			setSelectionPath(_originalSelectionPath);
    }

    public void dragOver(DropTargetDragEvent e) {
        cursorLocation = e.getLocation();
        // Null over empty space below the rows; the selection is then left where it was.
        TreePath destinationPath = getPathForLocation(cursorLocation.x, cursorLocation.y);

        if (destinationPath != null) {
            setSelectionPath(destinationPath);
			}
    }

    public void dropActionChanged(DropTargetDragEvent e) {
    }
}
