package cylara.ui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

// Table whose cell colours come from an attributive model and its renderer
public class CTColorTable extends JTable
{
	public CTColorTable(TableModel model)
	{
		super(model);
	}
}
