/*
 * Provides a modal dialog for managing the Keetha system configurations kept in a folder. The left
 * list shows one name per non-null folder entry, and selecting an entry loads it into
 * _keethaServerConfig and the name and host fields. Save creates a config and adds it to the
 * folder and the system view, or updates the selected config in the folder. Delete removes the
 * selected entry, and New clears the fields so the next Save creates a config. After Save or
 * Delete the list is rebuilt from the folder.
 */
package cylara.eAdmin;

import cylara.common.CTFolder;
import cylara.ui.CTProcess;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CTKeethaSystemsDialog extends JDialog implements ActionListener{

   private boolean             changed=false;
   private JList               storeList;
   private JTextField          nameField;
   private JTextField          hostField;

   /**
    * The config being edited; null means the next Save creates a new one. List selection sets it,
    * and New and Delete clear it.
    */
   public CTKeethaSystemConfig _keethaServerConfig;
   public CTFolder             _folder;
   public CTSystemView         _view;


   public CTKeethaSystemsDialog(Frame frame,CTFolder folder,CTSystemView view){
    // true makes the dialog modal, blocking input to the owner frame until it is disposed.
    super(frame, true);

    _folder=folder;
    _view=view;

    establishContents();
    pack();
    this.getSize();
    int w = 100;
    int h = 200;
    this.setSize(350,80);

    // Sets the final position and size, 450 by 380 at (100, 300), which replaces the size from
    // pack and setSize.
    this.setBounds(100,300,450,380);
  }




  /**** Listeners ****/

  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();
    // Button labels double as action commands, so these strings must match those in
    // establishContents. Save and Delete both do nothing while the name field is empty, and Delete
    // acts on the list selection, not on the typed name.
    if (command.equals("Save") || command.equals("Delete")) {
      boolean saving = (command.equals("Save"));
      String  storeName = nameField.getText();
      if (storeName.length()>=1) {
        changed=true;
        if (saving) {
          boolean newConfig=false;

          // Saving a system configuration
          if (_keethaServerConfig==null){
           newConfig=true;
           // new system config

           _keethaServerConfig=new CTKeethaSystemConfig("",CTProcess._keethaServerConnection,CTProcess._user.getLoginName());

          }

         // The name and host come from the fields for both a new config, which was created with an
         // empty name, and an existing one.
         _keethaServerConfig.setName(nameField.getText());
         _keethaServerConfig.setHostName(hostField.getText());

         // A new config is added to both the folder and the view; an existing one only needs its
         // folder entry updated.
         if (newConfig){
           // add to system folder and system view
           _folder.add(_keethaServerConfig,false);

           _view.addSystem(_keethaServerConfig);
         }
         else _folder.updateElement(_keethaServerConfig);
         storeList.setListData(getNameList());
         // Reselects the saved entry by name; with duplicate names the first match is selected.
         // The resulting selection event reloads the fields and _keethaServerConfig from the
         // folder.
         storeList.setSelectedValue(storeName, true);
         storeList.repaint(100);
        } else {  // delete
          int index = storeList.getSelectedIndex();
          if (index>=0){
           // System
           _keethaServerConfig=(CTKeethaSystemConfig)_folder.getNth(index);
           if (_keethaServerConfig!=null){

             _folder.remove(_keethaServerConfig,_keethaServerConfig._position,true);
           }

          }
          storeList.setListData(getNameList());
          storeList.repaint(100);
          // The fields are cleared and the config reference is then set to null, so a following
          // Save creates a fresh entry instead of writing to the deleted one.
          clearFields();
          // Clear the object from this folder
          _keethaServerConfig=null;
        }
      }
    } else if (command.equals("New")) {
      clearFields();
      _keethaServerConfig=null;
    } else if (command.equals("Close")) {
      dispose();

    }
  }

  /**
   * Returns the names of the folder's non-null configs in folder order; an empty folder gives an
   * empty vector. Vector(1,1) starts with capacity one and grows by one element at a time.
   */
  private Vector getNameList(){

     Vector list=new Vector(1,1);
     for (int index=0;index<_folder.getNumberOfObjects();index++){
      CTKeethaSystemConfig config=(CTKeethaSystemConfig)_folder.getNth(index);
      if (config!=null){
       String name=config.getKeethaName();
       list.addElement(name);
      }
     }
     return list;
  }

  private void updateURL() {
    return;

  }

  private String getStoreURL(boolean hidePassword) {
    String urlString = hostField.getText();
    return (new String(""));
  }

  /**
   * Resets both fields and moves focus to the name field so a new entry can be typed straight
   * away.
   */
  private void clearFields() {
    nameField.setText("");
    hostField.setText("");
    nameField.requestFocus();
  }
  /**** Methods ****/

  static void addToGridBag(JPanel panel, Component comp, int fill, int anchor,
      int x, int y, int w, int h, double weightx, double weighty) {
    // The panel must already use GridBagLayout, or this cast throws ClassCastException. The
    // constraints are built from fill, grid position, span and weights, and then registered for
    // the component after it is added.
    GridBagLayout gbl = (GridBagLayout) panel.getLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = fill;
    c.gridx = x;
    c.gridy = y;
    c.gridwidth = w;
    c.gridheight = h;
    c.weightx = weightx;
    c.weighty = weighty;
    panel.add(comp);
    gbl.setConstraints(comp, c);
  }

  /**
   * Lays out three regions on the content pane's grid: the list at column 0 spanning two rows, the
   * fields at column 1 row 0, and the buttons at column 1 row 1. Weights of 0.5 for the list and
   * 0.7 for the right-hand panels split extra width about 5:7.
   */
  private void establishContents() {
    setTitle("Manage Keetha Systems");
    Container cont = getContentPane();
    cont.setLayout(new GridBagLayout());
    int row = 0;
    // Left part
    JPanel listPan = new JPanel();
    listPan.setLayout(new GridBagLayout());
    listPan.setBorder(new EmptyBorder(4,4,4,4));
    addToGridBag(((JPanel)cont), listPan, GridBagConstraints.BOTH,
      GridBagConstraints.CENTER, 0, 0, 1, 2, 0.5, 1.0);
    Vector nameList = getNameList();
    if (nameList==null) storeList = new JList();
    else storeList = new JList(nameList);
    // Selection changes drive the fields and the current config through SelectionListener.
    storeList.addListSelectionListener(new SelectionListener());
    storeList.setToolTipText("Keetha Systems list");
    JScrollPane scroller = new JScrollPane();
    scroller.getViewport().add(storeList);
    addToGridBag(listPan, scroller, GridBagConstraints.BOTH,
      GridBagConstraints.CENTER, 0, 0, 1, 1, 1.0, 1.0);
    // Right top: details
    JPanel fieldPan = new JPanel();
    fieldPan.setLayout(new GridBagLayout());
    fieldPan.setBorder(new EmptyBorder(4,4,4,4));
    addToGridBag(((JPanel)cont), fieldPan, GridBagConstraints.HORIZONTAL,
      GridBagConstraints.NORTH, 1, 0, 1, 1, 0.7, 0.0);
    // Name line
    int subRow = 0;
    JLabel lbl = new JLabel("Keetha System Name:");
    lbl.setHorizontalAlignment(JLabel.RIGHT);
    addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
        0, subRow, 1, 1, 0.0, 0.0);
    nameField = new JTextField("", 10);
    // subRow++ advances after each field, so the host line lands in row 1.
    addToGridBag(fieldPan, nameField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

    // Host line
    lbl = new JLabel("Server Hostname:");
    lbl.setHorizontalAlignment(JLabel.RIGHT);
    addToGridBag(fieldPan, lbl, GridBagConstraints.NONE, GridBagConstraints.WEST,
        0, subRow, 1, 1, 0.0, 0.0);
    hostField = new JTextField("", 10);
    // Edits to the host text are forwarded to updateURL through TextFieldDocListen.
    hostField.getDocument().addDocumentListener(new TextFieldDocListen());
    addToGridBag(fieldPan, hostField, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.WEST, 1, subRow++, 1, 1, 1.0, 0.0);

    // Right bottom: buttons
    JPanel btnPan = new JPanel();
    // A two-by-two grid with 10-pixel gaps, filled row by row: Save and New, then Delete and
    // Close.
    btnPan.setLayout(new GridLayout(2, 2, 10, 10));
    btnPan.setBorder(new CompoundBorder(new EmptyBorder(4,4,4,4),
            new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED),
            new EmptyBorder(4,4,4,4))));
    addToGridBag(((JPanel)cont), btnPan, GridBagConstraints.HORIZONTAL,
        GridBagConstraints.NORTH, 1, 1, 1, 1, 0.7, 0.0);

    JButton btn = new JButton("Save");
    btn.addActionListener(this);
    btnPan.add(btn);
    btn = new JButton("New");
    btn.addActionListener(this);
    btnPan.add(btn);
    btn = new JButton("Delete");
    btn.addActionListener(this);
    btnPan.add(btn);
    btn = new JButton("Close");
    btn.addActionListener(this);
    btnPan.add(btn);
  }

  /**** Inner classes ****/

  private class SelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent event) {
      // Acts only on the final event of a selection gesture; programmatic selection from
      // setSelectedValue also arrives here.
      if (!event.getValueIsAdjusting()) {
        int index = storeList.getSelectedIndex();
        if (index>=0) {
          _keethaServerConfig=(CTKeethaSystemConfig)_folder.getNth(index);
          if (_keethaServerConfig!=null){
           // Display the config on the fields
           nameField.setText(_keethaServerConfig.getKeethaName());
           hostField.setText(_keethaServerConfig.getHostName());

           // Focus returns to the name field after loading so the entry can be edited at once.
           nameField.requestFocus();
          }
        }
      }
    }
  }

  private class TextFieldDocListen implements DocumentListener {
    /**
     * Insertions and removals in the host field both trigger updateURL; changedUpdate reports
     * attribute changes and is ignored.
     */
    public void insertUpdate(DocumentEvent event) {updateURL();}
    public void removeUpdate(DocumentEvent event) {updateURL();}
    public void changedUpdate(DocumentEvent event) {}
  }

  private class ComboItemListener implements ItemListener {
    public void	itemStateChanged(ItemEvent event) {

      // Only SELECTED events are forwarded, so the DESELECTED event that accompanies each change
      // does not call updateURL a second time.
      if (event.getStateChange() == ItemEvent.SELECTED)
              updateURL();
    }
  }
}
