/*
 * Shows the tasks of one folder in a sortable table inside a bordered scroll pane. The constructor
 * links the pieces: the folder keeps the model, the model keeps the sorter, and the table receives
 * both along with the folder. Afterwards, refreshPanel reloads the model from a folder, and
 * deleteSelectedObject passes deletion to the table.
 */
package cylara.ui;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;

public class CTTaskFolderPanel extends CTFolderPanel
{
   CTPanelFolder _folder;
   CTTaskTableSorter _sorter;
   CTTasksTable _taskTable;
   CTTaskTableModel _dataModel;
   JScrollPane _scrollpane;
   // Table renderer
   CTTaskTableCellRenderer _renderer;

   // Constructor
   public CTTaskFolderPanel(CTProcess process, CTPanelFolder folder, int width, int height, int maxEntries)
   {
      // With a null folder the constructor stops here, leaving the panel empty and every field
      // unset.
      if(folder == null)
         return;

      _folder = folder;
      _dataModel = new CTTaskTableModel(_folder);
      _folder._taskTableModel = _dataModel;

      _sorter = new CTTaskTableSorter(_dataModel, 1, false);
      _dataModel.setSorter(_sorter);

      _taskTable = new CTTasksTable(null, _folder, CTProcess._process, _sorter, _dataModel);

      // Create renderer and set up column rendering properties

      _renderer = new CTTaskTableCellRenderer();

      // Columns are looked up by header name; JTable.getColumn throws IllegalArgumentException
      // when no column has that identifier. The Done column gets no custom renderer and keeps the
      // table's default.
      TableColumn taskColumn = _taskTable.getColumn("Task Name");
      taskColumn.setPreferredWidth(100);
      taskColumn.setCellRenderer(_renderer);

      TableColumn priorityColumn = _taskTable.getColumn("Priority");
      priorityColumn.setPreferredWidth(10);
      priorityColumn.setCellRenderer(_renderer);

      TableColumn startDateColumn = _taskTable.getColumn("Start Date");
      startDateColumn.setPreferredWidth(20);
      startDateColumn.setCellRenderer(_renderer);

      TableColumn endDateColumn = _taskTable.getColumn("End Date");
      endDateColumn.setPreferredWidth(20);
      endDateColumn.setCellRenderer(_renderer);

      TableColumn doneColumn = _taskTable.getColumn("Done");
      doneColumn.setPreferredWidth(10);

      _scrollpane = new JScrollPane(_taskTable);
      _scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
      _scrollpane.setPreferredSize(new Dimension(width, height));
      add(_scrollpane);
      // The panel takes the same preferred size as its scroll pane, so the containing layout sizes
      // it to fit the table view.
      setPreferredSize(new Dimension(width, height));
   }

   public void refreshPanel(CTPanelFolder folder)
   {
      _dataModel.RefreshContents(folder);
   }

   public void deleteSelectedObject()
   {
      _taskTable.deleteSelectedObject();
   }

}
