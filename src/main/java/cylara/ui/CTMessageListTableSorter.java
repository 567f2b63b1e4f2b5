package cylara.ui;

// Sorting view over a message list; unsorted until a header is clicked.
public class CTMessageListTableSorter extends CTTableSorter
{
	public CTMessageListTableSorter(CTMessageListTableModel model, int column)
	{
		super(model, column, false);
	}
}
