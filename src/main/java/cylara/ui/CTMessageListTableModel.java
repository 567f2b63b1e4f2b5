package cylara.ui;

import cylara.common.CTFolder;
import cylara.common.CTFolderObject;
import cylara.common.CTMessageObject;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

// Rows of a mailbox (or trash) folder: status, attachment, from, subject, date.
public class CTMessageListTableModel extends AbstractTableModel
{
	final String[] names = { "S", "A", "From", "Subject", "Date" };
	Object[][] data;

	CTFolderObject[] _objects;
	CTPanelFolder _folder;
	CTMessageFolderPanel _panel;
	int _maxEntries;

	public CTMessageListTableModel(CTProcess process, CTPanelFolder folder, CTMessageFolderPanel panel, int maxEntries)
	{
		_folder = folder;
		_panel = panel;
		_maxEntries = maxEntries;

		data = new Object[0][0];
		_objects = new CTFolderObject[0];
		RefreshContents(_folder);

		// add/remove/updateUI of the folder refresh registered models only
		_folder.setTableModel(this);
	}

	// Object shown on the given model row; null for empty rows.
	public CTFolderObject getObject(int row)
	{
		if (row < 0 || row >= _objects.length)
			return null;
		return _objects[row];
	}

	public void RefreshContents(CTFolder folder)
	{
		if (folder == null)
			return;

		int numberOfObjects = folder.getNumberOfObjects();
		int numberOfRows = numberOfObjects;

		// Keep a minimum number of rows so the table does not shrink
		if (numberOfRows < _maxEntries)
			numberOfRows = _maxEntries;

		data = new Object[numberOfRows][names.length];
		_objects = new CTFolderObject[numberOfRows];

		int j = 0;

		for (int i = 0; i < numberOfObjects; i++) {
			CTFolderObject object = folder.getNth(i);
			if (object == null)
				continue;

			// The trash also holds notes, tasks and contacts
			String status = "";
			String attachment = "";
			if (object.isMessageObject()) {
				CTMessageObject msg = (CTMessageObject)object;
				status = msg.getStatus();
				attachment = msg.IsAttachment() ? "A" : "";
			}

			data[j][0] = nullToEmpty(status);
			data[j][1] = attachment;
			data[j][2] = nullToEmpty(object.getFrom());
			data[j][3] = nullToEmpty(object.getSubject());
			data[j][4] = nullToEmpty(object.getShortDate());
			_objects[j++] = object;
		}
		for (int k = j; k < numberOfRows; k++) {
			for (int c = 0; c < names.length; c++)
				data[k][c] = "";
			_objects[k] = null;
		}
	}

	private static String nullToEmpty(String s)
	{
		return s == null ? "" : s;
	}

	public int getColumnCount()
	{
		return names.length;
	}

	public int getRowCount()
	{
		return data.length;
	}

	public Object getValueAt(int row, int col)
	{
		return data[row][col];
	}

	public String getColumnName(int column)
	{
		return names[column];
	}

	public Class getColumnClass(int c)
	{
		return String.class;
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	// Reloads the rows from the folder; the sorter listens and reallocates its indexes.
	public void update()
	{
		RefreshContents(_folder);
		fireTableChanged(new TableModelEvent(this));
	}
}
