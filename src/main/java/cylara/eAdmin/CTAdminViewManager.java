/*
 * Shows admin views as cards in a CardLayout panel. It registers the system view in a group of the
 * active menu bar and tracks the shown card in currentView.
 */
package cylara.eAdmin;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTView;
import cylara.ui.CTViewManagerInterface;

import java.awt.CardLayout;
import java.awt.Dimension;

public class CTAdminViewManager extends CTViewManagerInterface {
	public CTAdminViewManager(CTActiveMenuBar activeBar) {
		setBounds(0,0,500,500);
		// The bar must be stored before _initializeViews, which adds the group and item to it and
		// creates _ctSystemView. The CardLayout must be set before add so the view's name is
		// recorded as its card name.
		_activeBar = activeBar;
		_initializeViews();

		// create a cardlayout for the view manager
		setLayout(new CardLayout());

		// add the views to the view manager			
		add(_ctSystemView.getName(), _ctSystemView);

		// now show the system view
		((CardLayout)getLayout()).show(this, "System Management");		
		currentView = _ctSystemView;
		displayView();

	}
	
	public Dimension getPreferredSize() {return new Dimension(500,500);}

	public void _initializeViews() {
		// add  System Tree
		_activeBar.AddGroup(0,"group0|Admin Tools|http://localhost/outlook/;http://www.yahoo.com/|1|1");

		_ctSystemView = new CTSystemView(_activeBar);
		_activeBar.AddItemToGroup(0,0,_ctSystemView,"system|Keetha Systems|inbox.gif|inbox.html|1");
	}
	
	/**
	 * The view refreshes itself first, then its card is brought to the front.
	 */
	public void displayView(){
		currentView.displayView();
		displayView(currentView);
	}
	
	public void setCurrentView(CTView view){
		currentView = view;
		currentView.setNewButtonMessage();
		displayView();
	}
	
	public void displayView(CTView view){
		// A null view leaves the current card showing.
		if(view == null) return;
		 ((CardLayout)getLayout()).show(this, view.getName());
	}

	public CTView currentView;
	private CTActiveMenuBar _activeBar;

	public CTSystemView _ctSystemView; 
}
