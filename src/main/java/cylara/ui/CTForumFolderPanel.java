/*
 * Shows a forum folder's entries as a sortable table inside a scroll pane. CTForumListTableModel
 * supplies the rows, CTForumListTableSorter wraps the model and sorts when a header is clicked,
 * and CTForumListTable displays the sorted view. deleteSelectedObject hands off to the table.
 */
package cylara.ui;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;

public class CTForumFolderPanel extends CTFolderPanel {
	CTPanelFolder _folder;
	CTForumListTableSorter _sorter;
	JTable _tableView;
	CTForumListTableModel _dataModel;
	JScrollPane _scrollpane;
	CTTableCellRenderer2 _renderer;
   
	public CTForumFolderPanel(CTProcess process, CTPanelFolder folder, int width, int height, int from, int subject, int maxEntries) {
		// With a null folder the panel stays empty and every field remains null.
		if (folder == null)
			return;
		
		_folder = folder;
		
		_dataModel = new CTForumListTableModel (process, _folder, this, maxEntries);
		// The sorter is sized from the number of objects the folder holds at construction time.
		_sorter = new CTForumListTableSorter (_dataModel, folder.getNumberOfObjects());
		_tableView = new CTForumListTable(_sorter, _dataModel, process, folder);

		_sorter.addMouseListenerToHeaderInTable(_tableView);

		_renderer = new CTTableCellRenderer2();

		// getColumn finds a column by its header value and throws IllegalArgumentException if none
		// matches, so the model must provide these headers. Topic and Author take the subject and
		// from widths, Date is fixed at 140, and the custom renderer is set on these three columns
		// only.
		TableColumn column = _tableView.getColumn("Topic");
		column.setPreferredWidth(subject);
		column.setCellRenderer(_renderer);

		column = _tableView.getColumn("Author");
		column.setPreferredWidth(from);
		column.setCellRenderer(_renderer);

		column = _tableView.getColumn("Date");
		column.setPreferredWidth(140);
		column.setCellRenderer(_renderer);

		column = _tableView.getColumn("A");
		column.setPreferredWidth(10);

		column = _tableView.getColumn("S");
		column.setPreferredWidth(10);

		_scrollpane = new JScrollPane(_tableView);
		_scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
		_scrollpane.setPreferredSize(new Dimension(width, height));
		add(_scrollpane);
		// The panel's preferred size matches its scroll pane's.
		setPreferredSize(new Dimension(width, height));		
	}

	public void deleteSelectedObject() {
		((CTForumListTable)_tableView).deleteSelectedObject();
	}
}
