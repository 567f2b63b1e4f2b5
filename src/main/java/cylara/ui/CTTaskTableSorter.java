package cylara.ui;

import javax.swing.table.TableModel;

// Sorter of the task, notes, favorites and billing tables
public class CTTaskTableSorter extends CTTableSorter
{
	public CTTaskTableSorter(TableModel model, int column, boolean ascending)
	{
		super(model, column, ascending);
	}
}
