package cylara.ui;

import cylara.common.CTFolderObject;
import cylara.common.CTMessageObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;

// List of the messages of one mailbox folder (also used for the Trash).
public class CTMessageFolderPanel extends CTFolderPanel implements DragGestureListener
{
	CTPanelFolder _folder;
	CTMessageListTableSorter _sorter;
	JTable _tableView;
	CTMessageListTableModel _dataModel;
	JScrollPane _scrollpane;
	CTTableCellRenderer _renderer;
	DragSource _dragSource;
	// Object being dragged to another folder
	CTFolderObject _dragObject = null;

	// Builds the table only: the folder is not loaded here, and the view manager
	// and folder list do not exist yet when the mailbox folders are created.
	public CTMessageFolderPanel(CTProcess process, CTPanelFolder folder, int width, int height, int fromWidth, int subjectWidth, int maxEntries)
	{
		if (folder == null)
			return;

		_folder = folder;

		_dataModel = new CTMessageListTableModel(process, _folder, this, maxEntries);
		_sorter = new CTMessageListTableSorter(_dataModel, 4);
		_tableView = new JTable(_sorter);
		_tableView.setGridColor(Color.lightGray);
		_sorter.addMouseListenerToHeaderInTable(_tableView);

		_renderer = new CTTableCellRenderer();

		TableColumn column = _tableView.getColumn("S");
		column.setPreferredWidth(10);
		column.setCellRenderer(_renderer);

		column = _tableView.getColumn("A");
		column.setPreferredWidth(10);
		column.setCellRenderer(_renderer);

		column = _tableView.getColumn("From");
		column.setPreferredWidth(fromWidth);
		column.setCellRenderer(_renderer);

		column = _tableView.getColumn("Subject");
		column.setPreferredWidth(subjectWidth);
		column.setCellRenderer(_renderer);

		column = _tableView.getColumn("Date");
		column.setPreferredWidth(100);
		column.setCellRenderer(_renderer);

		_tableView.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev)
			{
				if (ev.getClickCount() == 2)
					openSelectedObject();
				else if (ev.getClickCount() == 1)
					previewSelectedObject();
			}
		});

		_tableView.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_DELETE)
					deleteSelectedObject();
				else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					e.consume();
					openSelectedObject();
				}
			}
		});

		_dragSource = new DragSource();
		_dragSource.createDefaultDragGestureRecognizer(_tableView, DnDConstants.ACTION_MOVE, this);

		_scrollpane = new JScrollPane(_tableView);
		_scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
		_scrollpane.setPreferredSize(new Dimension(width, height));
		add(_scrollpane);
		setPreferredSize(new Dimension(width, height));
	}

	// The selected object, or null when nothing (or an empty row) is selected.
	public CTFolderObject getSelectedObject()
	{
		if (_tableView == null)
			return null;

		int row = _tableView.getSelectedRow();
		if (row < 0)
			return null;

		return _dataModel.getObject(_sorter.getIndex(row));
	}

	// Shows the selected object in the mailbox preview and enables Reply/Forward.
	void previewSelectedObject()
	{
		CTFolderObject obj = getSelectedObject();
		if (obj == null)
			return;

		CTViewManager viewManager = (CTViewManager)CTProcess._process.getViewManager();
		if (viewManager != null && viewManager._ctMailboxView != null
				&& SwingUtilities.isDescendingFrom(this, viewManager._ctMailboxView))
			viewManager._ctMailboxView.showInPreviewWindow(obj, false, false);

		if (CTProcess._process._mainMenu != null) {
			if (obj.isMessageObject())
				CTProcess._process._mainMenu.setEnableMessageButtons();
			else
				CTProcess._process._mainMenu.setDisableMessageButtons();
		}
	}

	// Opens the selected message: a compose window for Draft/Outbox, otherwise a view window.
	void openSelectedObject()
	{
		CTFolderObject obj = getSelectedObject();
		if (obj == null || !obj.isMessageObject())
			return;

		CTProcess process = CTProcess._process;
		CTFileDrawer mailbox = process.getMailbox();
		CTMessageObject msgObject = (CTMessageObject)obj;

		// Loaded records should already be CTMessage; otherwise view a copy at the same record
		CTMessage msg;
		if (msgObject instanceof CTMessage)
			msg = (CTMessage)msgObject;
		else {
			msg = new CTMessage(msgObject);
			msg._position = msgObject._position;
		}
		msg._folder = _folder;

		if (_folder == mailbox.getDraft()) {
			new CTSendMessageFrame(process, CTSendMessageFrame.DRAFT_MESSAGE, msg, null);
		}
		else if (_folder == mailbox.getOutbox() || _folder == mailbox.getSMSOutbox()) {
			new CTSendMessageFrame(process, CTSendMessageFrame.OUTBOX_MESSAGE, msg, null);
		}
		else {
			if (msgObject._statusType == CTMessageObject.MSG_STATUS_NEW) {
				// mark as read, on disk too
				msgObject.setStatus(CTMessageObject.MSG_STATUS_OLD);
				if (msg != msgObject)
					msg.setStatus(CTMessageObject.MSG_STATUS_OLD);
				_folder.updateElement(msgObject);
				_folder.updateUI();
				mailbox.updateMWIStatus();
			}
			new CTViewMessageFrame(process, msg);
		}
	}

	// Moves the selected object to the Trash, or deletes it for good when in the Trash.
	public void deleteSelectedObject()
	{
		CTFolderObject obj = getSelectedObject();
		if (obj == null)
			return;

		CTPanelFolder trash = CTProcess._process.getMailbox().getTrashCan();
		if (_folder == trash) {
			_folder.remove(obj, obj._position, true);
		}
		else if (trash != null) {
			_folder.remove(obj, obj._position, false);
			trash.add(obj, false);
		}

		clearPreview();
	}

	private void clearPreview()
	{
		CTViewManager viewManager = (CTViewManager)CTProcess._process.getViewManager();
		if (viewManager != null && viewManager._ctMailboxView != null)
			viewManager._ctMailboxView.clearPreviewWindow();
	}

	// Starts dragging a copy of the selected message
	public void dragGestureRecognized(DragGestureEvent event)
	{
		CTFolderObject obj = getSelectedObject();
		if (obj == null || !obj.isMessageObject())
			return;

		_dragObject = obj;
		_dragSource.startDrag(event, DragSource.DefaultMoveDrop, new CTMessage((CTMessageObject)obj), new DragSourceAdapter() {
			public void dragDropEnd(DragSourceDropEvent e)
			{
				// A successful drop moved the message: remove it here, keeping its files
				if (e.getDropSuccess() && _dragObject != null) {
					_folder.remove(_dragObject, _dragObject._position, false);
					clearPreview();
				}
				_dragObject = null;
			}
		});
	}
}
