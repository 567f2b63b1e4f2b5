/*
 * Shows a modal dialog that lists folder names and records the folder the user picks, but only if
 * that folder accepts the given object. The constructor stores the folder vector and the object
 * before it builds the dialog, because the dialog's constructor reads _folderList to fill its list
 * and its OK handler reads _object. The dialog is modal, so the constructor returns only after OK
 * or Cancel has hidden it. After that, getSelectedFolder returns the pick, or null after Cancel.
 */
package cylara.ui;

import cylara.common.CTFolder;
import cylara.common.CTFolderObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CTFolderSelectionList {
  CTFolderListDialog dialog;
  Vector _folderList;
  CTFolderObject _object;
	CTAppFolder _folder;

  /**
   * Assignment order matters: the inner dialog reads both fields while it is built and while it
   * runs, and dialog.showDialog() blocks until the user closes it.
   */
  public CTFolderSelectionList (int width, Vector folderList, String title, CTFolderObject object) {
    _folderList = folderList;
    _object = object;
    dialog = new CTFolderListDialog (CTProcess._keethaFrame, width, title);
    dialog.showDialog();
  }

	public CTAppFolder getSelectedFolder () {
		return (_folder);
	}

  class CTFolderListDialog extends JDialog 
                            implements ActionListener {
    private boolean ok;
    private JButton okButton;
    private JButton cancelButton;

    JList listBox;
    JScrollPane scrollPane;

    public CTFolderListDialog(Frame parent, int width, String title) {
        super(parent, title, true);
        Container contentPane = getContentPane();
        contentPane.setBackground(Color.gray);
        // setSize overrides the size given by setBounds, so the dialog sits at (100, 300) and is
        // width by 200 pixels.
        setBounds(100, 300, 100 + width, 500);
        setSize(width,200);

        JPanel p2 = new JPanel();
        p2.setLayout(new BorderLayout());
        okButton = addButton(p2, "Ok", "North");
        cancelButton = addButton(p2, "Cancel", "South");
        p2.setBounds(27, 32, 66, 15);
        contentPane.add("East", p2);

        DefaultListModel model = new DefaultListModel();
        // Rows are added in _folderList order, so a row's selected index is also that folder's
        // index in _folderList, which actionPerformed relies on.
        for (int i = 0; i < _folderList.size(); i++) {
          model.addElement(((CTFolder)(_folderList.elementAt(i))).string());
        }

        listBox = new JList(model) {
            // Caps the list's maximum width at 400 pixels and keeps its height.
            public Dimension getMaximumSize() {
                Dimension d = super.getMaximumSize();
                return new Dimension(400, d.height);
            }
        };
        
        scrollPane = new JScrollPane(listBox);
        scrollPane.setSize(240,120);
        contentPane.add("Center", scrollPane);
    }

    JButton addButton(Container c, String name,
      String position) {
      JButton button = new JButton(name);
      button.addActionListener(this);
      c.add(position, button);
      return button;
    }

    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source == okButton) {
		
		  int index = listBox.getSelectedIndex();
          // With no row selected, OK does nothing and the dialog stays open.
          if (index < 0)
            return;
          // The dialog closes only when the chosen folder accepts _object. Otherwise it stays
          // open, and _folder keeps the folder that refused it.
          _folder = (CTAppFolder)_folderList.elementAt(index);
          if (_folder.isAcceptObject (_object)) {
            ok = true;
            setVisible(false);
            dispose();
          }
        }
        if (source == cancelButton) {
          _folder = null;
          ok = false;
          setVisible(false);
          dispose();
        }
    }

    /**
     * ok is reset before show(). Because the dialog is modal, show() blocks until actionPerformed
     * hides it, so the result reflects whether OK closed it.
     */
    public boolean showDialog() {
        ok = false;
        show();
        return ok;
    }
}
}
