package cylara.eAdmin;

import cylara.keethaadmin.CTAlarm;
import cylara.keethaadmin.CTCallPkt;
import cylara.ui.CTAttributiveCellTableModel;
import cylara.ui.CTProcess;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Table of alarms or call records; the cell colours come from the
 * model's cell attribute through the renderer the caller installs.
 * A double-click opens the details dialog of the row.
 */
public class CTColorCellTable extends JTable
{
	CTKeethaSystemConfig	_system = null;
	boolean					_isAlarmTable = false;

	public CTColorCellTable(CTAttributiveCellTableModel model)
	{
		super(model);
		setGridColor(Color.lightGray);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev) {
				if (ev.getClickCount() == 2) {
					showObject();
				}
			}
		});
	}

	public void setSystem(CTKeethaSystemConfig system, boolean isAlarmTable)
	{
		_system = system;
		_isAlarmTable = isAlarmTable;
	}

	// The row is the index into the system's alarm or call list
	public void showObject()
	{
		int row = getSelectedRow();
		if (row < 0 || _system == null)
			return;

		if (_isAlarmTable)
		{
			if (_system._alarmList != null && row < _system._alarmList.size())
			{
				CTAlarmDetailsDialog dialog = new CTAlarmDetailsDialog(CTProcess._keethaFrame,
					(CTAlarm)_system._alarmList.elementAt(row), _system, row);
				dialog.show();
			}
		}
		else
		{
			if (_system._callsList != null && row < _system._callsList.size())
			{
				CTCallDetailsDialog dialog = new CTCallDetailsDialog(CTProcess._keethaFrame,
					(CTCallPkt)_system._callsList.elementAt(row), _system, row);
				dialog.show();
			}
		}
	}
}
