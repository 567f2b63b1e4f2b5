package cylara.ui;

import cylara.common.CTFavorite;
import cylara.common.CTFolderObject;
import cylara.common.CTView;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * This class represents the Favorites table and extends JTable
 */
public class CTFavoritesTable extends JTable implements KeyListener
{
  /**
   * The folder that this table is if of.
   */
  CTAppFolder           _folder;

  /**
   * The view that this table is attached to
   */
  CTView                _view;

  /**
   * Reference back to the main class.
   */
  CTProcess             _process;

   /**
    * The TableDataModel
    */
  CTFavoritesTableModel      _dataModel;

  /**
   * The table sorter
   */
  CTTaskTableSorter   _sorter;


  /**
   * Get the currently selected object.
   * @return The selected object
   */
  public CTFolderObject getSelectedObject()
  {
    int n = getSelectedRow();
    int ns = n;
      
    if(n < 0)  return null;
      
    // Model row i is folder entry i, because RefreshContents fills rows in folder order, so the
    // mapped index can go straight to the folder.
    n = _sorter.getIndex(n);
    if(n < 0)  return null;
    
    CTFolderObject object = _dataModel.getObject(n);
      
    return object;
  } 

  /**
   * Show the selected object.
   */
  public void showObject()
  {
    int n = getSelectedRow();
    if(n < 0)  return;

    n = _sorter.getIndex(n);

    // A blank filler row gives a null favorite, which reaches the frame just as
    // CTFavoritesView.newObject passes null.
    CTFavorite favorite = (CTFavorite)_dataModel.getFavorite(n);

    if (_process == null)
        return;

    new CTViewFavoriteFrame(_process, favorite, _folder,
                          (CTFavoritesView)_view, false, null, new String(""));
  }

  /**
   * Show the selected favorite's web page - if there is
   * a url associated with it.
   */
  public void displayWebPage()
  {
    int n = getSelectedRow();
    if(n < 0)  return;

    n = _sorter.getIndex(n);

    CTFavorite favorite = (CTFavorite)_dataModel.getFavorite(n);
    if(favorite == null)
        return;

    if (_process == null)
        return;

    /* Start up a browser and view it in the default mode.*/
    CSIBrowserLaunch.openURL(favorite.getURL());
  }

  /**
   * Constructor
   */
  public CTFavoritesTable(CTView view, CTAppFolder folder,
                         CTProcess process, CTTaskTableSorter sorter, 
                         CTFavoritesTableModel dataModel)
  {
    // The table's model is the sorter, so a selected view row must go through _sorter.getIndex
    // before it addresses the data model.
    super(sorter);
    _folder = folder;
    _process = process;
    _dataModel = dataModel;
    _view = view;
    _sorter = sorter;

    setGridColor(Color.lightGray);
    sorter.addMouseListenerToHeaderInTable(this);

    /* Listen for key events. */
    addKeyListener(this);

    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent ev)
      {
        // A double click also delivers an event with click count 1 first, so double-clicking opens
        // the web page and then the edit frame.
        if(ev.getClickCount() == 1)
          displayWebPage();
        else if(ev.getClickCount() == 2)
          showObject();
      }
    }
    );
  }

  /**
   * Display the favorites in the table.
   */
  public void displayFavorites()
  {
    /* Update the sorter, then reload the rows */
    _sorter.update();
    _dataModel.RefreshContents(_folder);
  }

  /**
   * Delete the seleted objct
   */
  public void deleteObject()
  {
    int n = getSelectedRow();

    if(n < 0)  return;

    n = _sorter.getIndex(n);

    /* Mark the selected favorite for deletion */
    CTFavorite favorite = 
           (CTFavorite)_dataModel.removeElement(n, false);

    // By this point the favorite is already out of the folder; without a process or a trash can it
    // is kept nowhere else.
    if(favorite == null)
        return;

    /* Move the object to the Trash Can and remove it from here. */
    if(_process != null)
    {
      CTPanelFolder trashCan = _process.getMailbox().getTrashCan();

      if(trashCan != null)
        trashCan.addObject(favorite, false);
    }

  }

  /**
   * To be respectable, we must implement the KeyListener interface.
   * This method is called whenever keys are pressed in the table.
   */
  public void keyPressed(KeyEvent e)
  {
    if(e.getKeyCode() == KeyEvent.VK_DELETE)
      deleteObject();
    else if(e.getKeyCode() == KeyEvent.VK_ENTER)
      showObject();
  }

  /**
   * To be respectable, we must implement the KeyListener interface.
   * This method is called whenever keys are released in the table.
   */
  public void keyReleased(KeyEvent e)
  {
    int keycode = e.getKeyCode();
  }

  /**
   * To be respectable, we must implement the KeyListener interface.
   * This method is called whenever keys are typed in the table.
   */
  public void keyTyped(KeyEvent e)
  {
    int keycode = e.getKeyCode();
  }

}
