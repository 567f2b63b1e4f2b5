/*
 * Base Swing panel for one view of the main window. It stores the view's name, its group and item
 * position in the active menu bar, the messages for the shared New and Print buttons, and an icon
 * loaded through CTProcess._process. displayView selects the view's menu entry, puts its name in
 * the title bar and its icon on the New button, then calls the showView hook. The empty methods
 * are hooks for subclasses, and pageStartIndex keeps state from one print call to the next.
 */
package cylara.common;

import cylara.ui.CTProcess;

import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Base class for views
 */
public class CTView extends JPanel {

   public CTActiveMenuBar _activeMenuBar;
   public int _groupNumber = 0;
   public int _itemNumber = 0;
   public String _name;
   public String _newButtonMessage;
   public String _printButtonMessage;
   public ImageIcon viewIcon;
   public String _url = null;
   public boolean _urlOn = false;
   // the page printed last and the index of its first entry
   private int _printPage = -1;
   private int _pageStartIndex = 0;

   public CTView(CTActiveMenuBar activeMenuBar,
                 String name,
                 String newButtonMessage,
                 String printButtonMessage,
                 String iconImage) {



      _activeMenuBar = activeMenuBar;
      _name = name;
      _newButtonMessage = newButtonMessage;
      _printButtonMessage = printButtonMessage;
      // CTProcess._process must already exist when a view is constructed.
      viewIcon = CTProcess._process.loadImageIcon(iconImage);

   }

   public void displayContacts(boolean active){

   }
   public void update(){

   }

   public void updateDate(Date appDate){}
   public void updateAppointmentPanel(Date appDate){}

   public void SetActiveBarItem(int groupNumber, int itemNumber) {
      _groupNumber = groupNumber;
      _itemNumber = itemNumber;
   }


  public int getGroupNumber() {
      return( _groupNumber );
   }

   public int getItemNumber() {
      return( _itemNumber );

   }

   public void displayView() {
      // The group and item set through SetActiveBarItem decide which entry is selected; both start
      // at 0.
      _activeMenuBar.selectItem(_groupNumber, _itemNumber);
      CTProcess._process._titleBar.setTitleString(_name);
      CTProcess._process._mainMenu.setNewButtonIcon(viewIcon);
      showView();
   }




   public void showView(){
   }

   public String getName(){
      return _name;
   }

   public void setNewButtonMessage() {

      CTProcess._process._mainMenu.setNewButtonMessage(_newButtonMessage,
                                                  _printButtonMessage);
      CTProcess._process._mainMenu.setDisableMessageButtons();
   }
   public void newObject(){
   }
   public void deleteObject(){
   }
	public void setURLName(String urlName){
	  	_url = new String(urlName);
	}
   public void setURL( boolean url ){
      	_urlOn = url;
   }
   public boolean isURL(){
   	  return _urlOn;
   }
   public String getURL(){
  	return _url;
   }

   public void checkAndLoadObjects(){

   }

  public void refreshView( CTFolderObject msg ){

   }

   // a page may be requested more than once: it starts again from the entry it started with
   public int pageStartIndex(int pageIndex, int printIndex) {
      // Calls for page 0 with printIndex 0 and then again with 12 return 0 both times, and a later
      // call for page 1 with 12 returns 12.
      if (pageIndex == _printPage)
         printIndex = _pageStartIndex;
      _printPage = pageIndex;
      _pageStartIndex = printIndex;
      return printIndex;
   }
}
