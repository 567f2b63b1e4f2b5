package cylara.ui;

import javax.swing.table.TableModel;

// Sorter of a forum table; with column -1 the posts stay in thread order
public class CTForumListTableSorter extends CTTableSorter
{
	public CTForumListTableSorter(TableModel model, int numberOfObjects)
	{
		super(model, -1, false);
	}
}
