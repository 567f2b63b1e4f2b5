package cylara.ui;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;

//
// This class represents a standard Notes folder.
//
public class CTNotesFolderPanel extends CTFolderPanel {
    CTPanelFolder _folder;
    CTNotesTable  _notesTable; // Notes table

    CTNotesTableModel _dataModel;
    CTTaskTableSorter _sorter;

    JScrollPane _scrollpane;
    CTNotesTableCellRenderer _renderer;

    /**
     * A null folder returns early and leaves every field null, so deleteSelectedObject then throws
     * NullPointerException. width and height only set the scroll pane's preferred size.
     */
    public CTNotesFolderPanel(CTProcess process, CTPanelFolder folder,int width,int height,int maxEntries) {
        if (folder == null) {
            return;
        }
        _folder = folder;
        _dataModel = new CTNotesTableModel(_folder);
        _folder._notesTableModel = _dataModel;
        _sorter = new CTTaskTableSorter(_dataModel,
                                        3,
                                        false);
        _dataModel.setSorter(_sorter);
        _notesTable = new CTNotesTable(null,_folder,CTProcess._process,_sorter,_dataModel);

        _renderer = new CTNotesTableCellRenderer();
        // getColumn looks columns up by identifier, so these names must match the model's headers.
        // Otherwise JTable throws IllegalArgumentException.
        TableColumn column = _notesTable.getColumn("Date");
        column.setPreferredWidth(20);
        column.setCellRenderer(_renderer);
        column = _notesTable.getColumn("Category");
        column.setPreferredWidth(80);
        column.setCellRenderer(_renderer);
        column = _notesTable.getColumn("Topic");
        column.setPreferredWidth(300);
        column.setCellRenderer(_renderer);

        // create a scroll panel to hold the notes
        _scrollpane = new JScrollPane(_notesTable);
        _scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        _scrollpane.setPreferredSize(new Dimension(width,height));
        add(_scrollpane);
    } // public CTNotesFolderPanel(CTProcess process, CTPanelFolder folder, int width, int height, int maxEntries)
    // Delete the currently selected notes object.

    public void deleteSelectedObject() {
        _notesTable.deleteObject();

    }
} // public class CTNotesFolderPanel extends CTFolderPanel
