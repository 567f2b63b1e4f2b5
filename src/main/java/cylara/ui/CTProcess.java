/*
 * Holds the application-wide state of the client. The server connection, current user, frame and
 * process instance are static, so other classes reach them as CTProcess._process, CTProcess._user
 * and so on. The mail, project, notebook and forum drawers, the folder list and the helpers are
 * instance fields. A static initializer loads the localized string bundle before any instance
 * exists. Image helpers load from the applet code base or from the working directory, and dispose
 * tears down the drawers, saves state and closes the server connection last.
 */
package cylara.ui;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTConnection;
import cylara.common.CTFolder;
import cylara.common.CTFolderList;
import cylara.common.CTKeethaHelp;
import cylara.commonui.CTMessageBox;
import cylara.common.CTPlaySound;
import cylara.common.CTProductInfo;
import cylara.common.CTProgressWindow;
import cylara.common.CTSplashScreen;
import cylara.common.CTStatusBar;
import cylara.common.CTTitleBar;
import cylara.common.CTUser;
import cylara.common.CTUtil;
import cylara.eAdmin.CTUserDialog;

import com.wintertree.ssce.PropSpellingSession;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

// CTProcess is the base class for the application
public class CTProcess extends JApplet
{
	// colors table for user interface colors
	public CTColorOptions _colors = new CTColorOptions();
	// font for top level menu items (title bar menu)
	Font	_menuFont = new Font("TimesNewRoman", Font.PLAIN, 12);
	Font	_messageListTableFont = new Font("TimesNewRoman", Font.PLAIN, 12);	
	Font	_folderListTableFont = new Font("TimesNewRoman", Font.PLAIN, 12);
	Font	_titleBarFont = new Font("TimesNewRoman", Font.PLAIN, 12);

	/**
	 * Starts true; isApplet and loadImageIcon both branch on it.
	 */
	public static boolean	_inAnApplet = true;		// application is in an applet 
	public JPanel	mainApplicationToolBar = new JPanel();
	public CTStatusBar		_statusBar;
	public CTActiveMenuBar	_activeBar;
	public CTTitleBar		_titleBar;
	public Thread			_guiThread = null;
	public CTProductInfo	_productInfo;
	public CTMainMenuInterface	_mainMenu;
	public CTViewManagerInterface	_ctViewMgr;
	public CTFileDrawer 	_mailbox;
	public CTFileDrawer		_projects;
	public CTFileDrawer		_noteBook;
	public CTFileDrawer 	_forumBox;
	public CTFolderList		_folderList;
	public CTAppFolder		_mailConnection;
	public static PropSpellingSession	_ssce = null;
	
	public static CTUser	_user;
	
	public CTOutmailConfig	_outmail;
	public static CTProcess 	_process;
	public static CTMessageBox	_messageBox;
	
	public CTOutmailTransport	_outmailTransport = null;
	public CTPlaySound		_soundPlayer = null;
	/**
	 * Shared by every class that reads or writes server files; dispose logs out through it and
	 * then sets it to null.
	 */
	public static CTConnection 	_keethaServerConnection = null;
	public JPanel		_consolePanel;	
	public JProgressBar _progressBar;
	public JFrame		_help = null;
	public CTKeethaHelp	_ctKeethaHelp = null;
	public CTScheduler		_scheduler;
	public static Frame		_keethaFrame = null;
	public eAssistantPhoneDialer _softPhone = null;
	public Toolkit			tk;
	public String			_host;
	public Image			_programIcon = null;
	public boolean			_localClient = false;
	public boolean			bNewUser = false;
	public CTSplashScreen	_splashScreen;
	public CTProgressWindow	_progressWindow;
	public String 			_sendTo = null;
	public CTJunkMailList	_junkList;
	public CTGroupListManager _groupList;

	public static CTFolder	_keethaSystems;
	
	// loads external properties file encapsulating application strings
	public static ResourceBundle  _resources;
	public CTCapture		_capture = null;
	public CTCalendar		_calPanel = null;

	// static initializer to get localized strings
	static
	{
		try
		{
			// A missing bundle ends the process with status 1, because the localized strings are
			// read from _resources.
			_resources = ResourceBundle.getBundle("resources.eAssistant",Locale.getDefault());
		}
		catch (MissingResourceException mre)
		{
			mre.printStackTrace();
			System.err.println("resources/eAssistant.properties not found " + Locale.getDefault());
			System.exit(1);
		} 
	}
	  
	public CTSplashScreen displaySplashScreen(Frame frame)
	{
		
		CTSplashScreen splashScreen = null;
		URL codeBase;
		
		// The code base is only fetched when running as an applet; otherwise null is passed on.
		if (isApplet())
			codeBase = _process.getCodeBase();
		else
			codeBase = null;
			
		// Branch order matters: a local client always uses the passed frame and the standard
		// image, and an applet gets a new Frame. Only a standalone client that is not local picks
		// the image by edition.
		if (_localClient)
			splashScreen = new CTSplashScreen(frame, "CTSplashScreen.gif", _productInfo, isApplet(), codeBase);
		else if (isApplet())
			splashScreen = new CTSplashScreen(new Frame(), "CTSplashScreen.gif", _productInfo, isApplet(), codeBase);			
		else if (_productInfo.isHomeEdition() == true)
			splashScreen = new CTSplashScreen(frame, "CTSplashScreen.gif", _productInfo, isApplet(), codeBase);			
		else
			splashScreen = new CTSplashScreen(frame, "CTSplashPro.gif", _productInfo, isApplet(), codeBase);
			
		splashScreen.DisplayScreen();
		
		return splashScreen;
	}
	
	public void setFrame(Frame newFrame)
	{
		_keethaFrame = newFrame;
	}
	
	public void dispose()
	{
		CTUtil.DeleteTempFile("temp.html", true);
		// The message-waiting status is updated before the mailbox is disposed.
		if (_mailbox != null)
		{
			_mailbox.updateMWIStatus();
			_mailbox.dispose();
		}
		if (_softPhone != null && _softPhone.myprovider != null)
			_softPhone.myprovider.shutdown();
		if (_projects != null)
			_projects.dispose();
		if (_forumBox != null)
			_forumBox.dispose();
		if (_folderList != null)
			_folderList.dispose();
		if (_mailConnection != null)
			_mailConnection.save(null, _user);
		// The junk list is saved only for clients that are not server clients, and before the
		// connection below is closed, because saveFile is given that connection.
		if (_junkList != null && !_productInfo.isServerClient())
			_junkList.saveFile(_keethaServerConnection);
		if (_outmailTransport != null)
			_outmailTransport.stop();
		// The connection is handled last because the saves above use it; it is logged out,
		// disconnected, released and then cleared.
		if (_keethaServerConnection != null)
		{
			_keethaServerConnection.logout(_keethaFrame);
			_keethaServerConnection.Disconnect();
			_keethaServerConnection.releaseConnectionInUse(_keethaFrame);
			_keethaServerConnection = null;
		}
	}

	public static boolean isApplet()
	{
		// Requires _process and its _productInfo to be set; when running as an applet but the
		// product is not the applet build, the process exits instead of returning.
		if (_inAnApplet)
		{
			if ((_process._productInfo)._keethaApplet == true)
				return true;
			else
				System.exit(0);
		}
		return false;
	}
	
	// let the derived classes load their resource bundle
	public void loadResourceBundle()
	{
	}

	public CTFileDrawer getMailbox()
	{
		return _mailbox;
	}
	
	public CTFileDrawer getProjects()
	{
		return _projects;
	}
	
	public CTFileDrawer getNoteBook()
	{
		return _noteBook;
	}
	
	public CTFileDrawer getForumbox()
	{
		return _forumBox;
	}
	
	public CTFolderList getFolderList()
	{
		return _folderList;
	}
	
	public void editUserPreference()
	{
		CTUserDialog dlg;
		
		// After the dialog returns, the user is replaced only when it returns one, and whichever
		// user is then current is saved to the server.
		dlg = new CTUserDialog(_keethaFrame, _user, false, false, null);
		dlg.show();
		if (dlg.getUser() != null)
			_user = dlg.getUser();
		if (_user != null)
			_user.saveFile(_keethaServerConnection, _keethaFrame);
	}
	
	// used for loading images
	public ImageIcon loadImageIcon(String fileName)
	{
		ImageIcon icon;
		
		// Standalone, the name is loaded as a local file path; an applet resolves it against the
		// code base and returns null if that URL is malformed.
		if (_inAnApplet == false)
		{
			icon = new ImageIcon(fileName);
		}
		else
		{
			URL url;
			
			try
			{
				url = new URL(getCodeBase(), fileName);
			}
			catch (MalformedURLException urlError)
			{
				System.err.println(_resources.getString("ErrorLoadingImage") + fileName);
				return null;
			}
			
			icon = new ImageIcon(url);
		}
	
		return icon;
	}
	
    public Image loadImage(String s)
    {
        Image image = null;
        MediaTracker localMediaTracker = new MediaTracker(this);
        // For an applet the image is looked up under images/ of the code base, and a URL error is
        // swallowed. Standalone, s = "logo.gif" is read from the relative path images/logo.gif
        // through tk, which must already be set.
        if (isApplet())
        {
        	URL url = null;
			try
			{
				url = new URL(_process.getCodeBase(), "images/");
			}
			catch(Exception exception)
			{}
			image = _process.getImage(url, s);
        
        }
        else
        {
        	String relativePathName = "images/" + s;
            image = tk.getImage(relativePathName);
        }
        // waitForAll blocks until the image has loaded, so the caller receives a fully loaded
        // image; an interrupt is only printed.
        localMediaTracker.addImage(image, 0);
        try
        {
        	localMediaTracker.waitForAll();
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
        }
        return image;
    }

	public CTViewManagerInterface getViewManager()
	{
		return _ctViewMgr;
	}
	
    public void showStatus(String msgIn)
    {
    	// Any failure, such as a status bar not yet created, is swallowed so that status updates
    	// never throw.
    	try
    	{
    		_statusBar.setStatusText(msgIn, true);
    	}
		catch(Exception e)
		{
			return;
		}
    }

	public void Repaint()
	{
		repaint();
	}
	
	public String GetUserName()
	{
		// Requires the static _user to be set.
		return _user.getFullName();
	}
}
