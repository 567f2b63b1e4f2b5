/*
 * Creates every application view, registers each with the active menu bar in three groups, and
 * stacks the views as cards in a CardLayout keyed by view name. The constructor needs
 * _initializeViews to finish before cards are added, since the view fields are null until then.
 * setCurrentView and displayView switch cards. They load the view's objects, then show either its
 * own card or, for URL views, the browser card.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTView;

import java.awt.CardLayout;
import java.awt.Dimension;

public class CTViewManager extends CTViewManagerInterface
{

   private CTProcess _process;
   private CTActiveMenuBar _activeBar;
   public CTMailboxView _ctMailboxView;
   public CTTodayView _ctTodayView;
   public CTCalendarView _ctCalendarView;
   public CTContactView _ctContactView;
   public CTTaskView _ctTaskView;
   public CTEventsView _ctEventsView;
   public CTNotesView _ctNotesView;
   public CTForumView _ctForumView;
   public CTTrashView _ctTrashView;
   public CTFavoritesView _ctFavoritesView;
   public CTSurveyView _ctSurveyView;
   public CTBrowserView _ctBrowserView;

   public CTView currentView;

   /**
    * Matches the 500 by 500 bounds set in the constructor.
    */
   public Dimension getPreferredSize() { return new Dimension(500, 500); }

   public CTViewManager(CTProcess process, CTActiveMenuBar activeBar)
   {
	super();

	this.setBounds(0, 0, 500, 500);

	_process = process;
	_activeBar = activeBar;

	_initializeViews();

	this.setLayout(new CardLayout());

	this.add(_ctTodayView.getName(), _ctTodayView);
	this.add(_ctMailboxView.getName(), _ctMailboxView);
	this.add(_ctCalendarView.getName(), _ctCalendarView);
	this.add(_ctContactView.getName(), _ctContactView);
	this.add(_ctTaskView.getName(), _ctTaskView);
	this.add(_ctEventsView.getName(), _ctEventsView);
	this.add(_ctNotesView.getName(), _ctNotesView);
	this.add(_ctTrashView.getName(), _ctTrashView);
	this.add(_ctBrowserView.getName(), _ctBrowserView);
	this.add(_ctFavoritesView.getName(), _ctFavoritesView);
	this.add(_ctSurveyView.getName(), _ctSurveyView);
	// The forum view exists only when the product is not the email edition, so its card is added
	// conditionally.
	if (_ctForumView != null)
		this.add(_ctForumView.getName(), _ctForumView);

	((CardLayout)this.getLayout()).show(this, "today");

	// The displayView call below replaces the "today" card just shown with the card chosen for the
	// mailbox view.
	currentView = _ctMailboxView;
	displayView();
   }

   /**
    * The browser view is created before the groups; group 2 lists it as an item and displayView
    * shows it for URL views. The last field of each group string equals the number of items then
    * added to that group: 1, 7, and 4 or 3.
    */
   public void _initializeViews() {
	//Create views to activebar

      _ctBrowserView = new CTBrowserView(_process, _activeBar);
      _activeBar.AddGroup(0, "group0|Today|http://localhost/outlook/;http://www.yahoo.com/|1|1");
	_ctTodayView = new CTTodayView(_process, _activeBar);
	_activeBar.AddItemToGroup(0, 0, _ctTodayView, "today|Today|today.gif|today.html;yahoo.html|1");

	//******************************
//*** GROUP 1
      _activeBar.AddGroup(1, "group1|myAssistant|http://localhost/outlook/;http://www.yahoo.com/|1|7");
	_ctMailboxView = new CTMailboxView(_process, _activeBar);
	_activeBar.AddItemToGroup(1, 0, _ctMailboxView, "mailbox|Mailbox|inbox.gif|inbox.html|1");
	_ctCalendarView = new CTCalendarView(_process, _activeBar);
	_activeBar.AddItemToGroup(1, 1, _ctCalendarView, "calendar|Calendar|calendar.gif|calendar.html|1");
	_ctContactView  = new CTContactView(_process, _activeBar);
	_activeBar.AddItemToGroup(1, 2, _ctContactView, "contacts|Contacts|contacts.gif|contacts.html|1");
	_ctTaskView = new CTTaskView(_process, _activeBar);
	_activeBar.AddItemToGroup(1, 3, _ctTaskView, "projects|Projects|task.gif|task.html|1");
	_ctEventsView = new CTEventsView(_process, _activeBar, _ctCalendarView);
	_activeBar.AddItemToGroup(1, 4, _ctEventsView, "events|Events|event32.gif|events.html|1");
	_ctNotesView = new CTNotesView(_process, _activeBar);
	_activeBar.AddItemToGroup(1, 5, _ctNotesView, "notes|Notes|notes.gif|notes.html|1");
	_ctTrashView = new CTTrashView(_process, _activeBar);
	_activeBar.AddItemToGroup(1, 6, _ctTrashView, "trashcan|TrashCan|trash.gif|trash.html|1");
	//******************************
//**** GROUP 2
      boolean forums = !CTProcess._process._productInfo.isEmailEdition();
      _activeBar.AddGroup(2, "group2|Public|http://localhost/outlook/;http://www.yahoo.com/|1|" + (forums ? 4 : 3));
	_ctFavoritesView = new CTFavoritesView(_process, _activeBar);
	_activeBar.AddItemToGroup(2, 0, _ctFavoritesView, "favorites|Favorites|favorites.gif|favorites.html;yahoo.html|1");
	_activeBar.AddItemToGroup(2, 1, _ctBrowserView, "browser|Browser|keethamail.gif|browser.html;yahoo.html|1");
	_ctSurveyView = new CTSurveyView(_process, _activeBar);
	_activeBar.AddItemToGroup(2, 2, _ctSurveyView, "surveys|Surveys|bSurvey.gif|surveys.html|1");
	if (forums)
	{
	_ctForumView = new CTForumView(_process, _activeBar);
	_activeBar.AddItemToGroup(2, 3, _ctForumView, "forum|Forums|forum.gif|forum.html|1");
	}
    }

    /**
     * Lets the view refresh itself first, then switches the card. A null currentView throws
     * NullPointerException here, even though displayView(CTView) returns early on null.
     */
    public void displayView() {
	currentView.displayView();
	displayView(currentView);
    }

    public void setCurrentView(CTView view) {
	currentView = view;
	// Updates the new button's message for the incoming view before it is shown.
	currentView.setNewButtonMessage();
	displayView();
    }
    public CTView getCurrentView() {

	return currentView;
    }
    public void displayView(CTView view) {

      if (view == null) {return;}
	view.checkAndLoadObjects();
	view.displayContacts(false);
	// Views that report a URL are shown through the shared browser card rather than a card of
	// their own.
	if (view.isURL()) {
	    _ctBrowserView.showView();
	    ((CardLayout)this.getLayout()).show(this, "browser");
	} else {
	    ((CardLayout)this.getLayout()).show(this, view.getName());
	}
   }
}
