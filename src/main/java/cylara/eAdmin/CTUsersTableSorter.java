package cylara.eAdmin;

import cylara.ui.CTTableSorter;

/**
 * Sorting view over the users table model
 */
public class CTUsersTableSorter extends CTTableSorter
{
	public CTUsersTableSorter(CTUsersTableModel model, int sortColumn)
	{
		super(model, sortColumn, false);
	}
}
