/*
 * Runs the administration client, either as an applet or as a standalone application started from
 * main. main builds the window and calls start, whose thread runs createComponents and then
 * repaints forever. createComponents loads settings, loops on a password dialog until a server
 * login succeeds, and then builds the menu, toolbar, status and progress bars, title bar, view
 * manager and the folder of system configurations. The login sets the user and the server
 * connection, which the later steps, editUserPreference and dispose all use. dispose saves that
 * folder and the ports data, then logs out and disconnects; closing the window calls it before
 * exiting.
 */
package cylara.eAdmin;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTConnection;
import cylara.common.CTFolder;
import cylara.commonui.CTMessageBox;
import cylara.common.CTProductInfo;
import cylara.common.CTProgramUtil;
import cylara.common.CTSplashScreen;
import cylara.common.CTStatusBar;
import cylara.common.CTStringsMgr;
import cylara.common.CTTitleBar;
import cylara.common.CTUser;
import cylara.common.CTUtil;
import cylara.ui.CTProcess;

import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.PropSpellingSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class CTeAdminProgram extends CTProcess 	implements Runnable 
{
	CTStringsMgr 			_stringsMgr;
	
	public void createComponents() 
	{
		// The strings manager is created before CTStringsMgr._adminName is read just below.
		_stringsMgr = new CTStringsMgr();

		_productInfo = new CTProductInfo( "", CTStringsMgr._adminName );
		_keethaFrame.setTitle( CTStringsMgr._adminName );
		_process = this;

		// Settings come from the KeethaApplet.ini resource; its Server entry is the default host
		// for every connection made here.
		Properties props = CTProgramUtil.getProperties( isApplet(), _process.getClass().getResourceAsStream("KeethaApplet.ini") );

		// An applet connects once, as KeethaMail, and keeps that connection; the application
		// connects as KeethaAdmin and reconnects on each login attempt.
		if( isApplet() )
			_keethaServerConnection = new CTConnection(props.getProperty("Server"), 0, "KeethaMail", false );
		_messageBox	= new CTMessageBox();
		if( !isApplet() )
		_keethaServerConnection = new CTConnection(props.getProperty("Server"), 0, "KeethaAdmin", false );
		// This user has no login name yet; the dialog fills in its name and password, which are
		// later checked against the record read from the server.
		CTUser passwordUser = new CTUser( _keethaServerConnection, "" );
		_user = null;
		// Ask for the system and credentials until a login succeeds
		while( _user == null )
		{
			cylara.keethaadmin.CTSystemPasswordDialog dialog = new cylara.keethaadmin.CTSystemPasswordDialog( _keethaFrame, passwordUser, props.getProperty("Server") );
			dialog.show();

			if( dialog.isDialogDismissedByClose() )
			{
				System.exit( 0 );
				return;
			}

			_host = dialog._systemField.getText();
			if( !isApplet() )
			{
				// The previous attempt's connection is closed before connecting to the host typed
				// in the dialog.
				if( _keethaServerConnection != null )
					_keethaServerConnection.Disconnect();
				_keethaServerConnection = new CTConnection( _host, 0, "KeethaAdmin", false );
			}

			// An empty login name is rejected before anything is read from the server.
			if( passwordUser.getLoginName().length() == 0 )
			{
				_messageBox.ErrorMessageBox( _keethaFrame, "Invalid login name or password", "Invalid password" );
				if( !isApplet() )
					_keethaServerConnection.Disconnect();
				continue;
			}
			_user = new CTUser( _keethaServerConnection, passwordUser.getLoginName() );
			_user.setLoginName( passwordUser.getLoginName() );
			// A result of 1 means a version mismatch and a negative value means failure; the
			// stored password is compared only after this read.
			int retVal = _user.read( _keethaServerConnection, 1, true, _keethaFrame );

			if( retVal == 1 )
			{
				_messageBox.ErrorMessageBox( _keethaFrame, "KeethaAdmin and KeethaPhone don't match", "Invalid version" );
				System.exit( 0 );
			}
			String password = passwordUser.getPassword();
			// compareTo needs an exact, case-sensitive match with the password read from the
			// server.
			if( retVal < 0 || password.compareTo( _user._password ) != 0 )
			{
				_messageBox.ErrorMessageBox( _keethaFrame, "Invalid login name or password", "Invalid login" );
				_user = null;
				if( !isApplet() )
					_keethaServerConnection.Disconnect();
				continue;
			}
			// A result of 0 is reported as the user id already being logged in elsewhere.
			if( _keethaServerConnection.login( _user.getLoginName(), _keethaFrame ) == 0 )
			{
				_messageBox.ErrorMessageBox( _keethaFrame, "The user id is in use.", "Symultaneous multiple logins not allowed" );
				if( !isApplet() )
					_keethaServerConnection.Disconnect();
				_user = null;
				continue;
			}
			else
				break;
		}
		if( _user == null )
		{
			dispose();
			_keethaServerConnection.Disconnect();
			System.exit( 0 );
			return;
		}
		// The application records the host that logged in successfully as the Server setting.
		if( !isApplet() )
			props.put( "Server", _host );
		CTProgramUtil.setProperties( isApplet());

		CTUtil.setConnection( _keethaServerConnection );

		URL url;
		// An applet gives the splash screen its code base so it can load its image; the
		// application passes null.
		if( isApplet() )
			url = _process.getCodeBase();
		else
			url = null;

		_splashScreen = new CTSplashScreen( new Frame(), "CTAdminSplashScreen.gif", _productInfo, isApplet(), url );

		_mainMenu = new CTAdminMainMenu();
		setJMenuBar( _mainMenu.GetMenuBar() );
		_activeBar = new CTActiveMenuBar( 100, 700, 0, 1 );

		_titleBar = new CTTitleBar( 600, 40, 0 );
		_statusBar = new CTStatusBar( 600, 27, 0 );

		JPanel newStatusBar = new JPanel();
		newStatusBar.setLayout( new BoxLayout( newStatusBar, BoxLayout.X_AXIS ));

		// The preferred size is fixed at 100 by 10, so the box layout keeps the progress bar small
		// beside the status bar.
		_progressBar = new JProgressBar( JProgressBar.HORIZONTAL, 0, 100 )
		{
			public Dimension getPreferredSize()
				{ return new Dimension( 100, 10 ); }
		};

		newStatusBar.add( _statusBar );
		newStatusBar.add( _progressBar );

		_statusBar.setStatusText( "Initializing KeethaAdmin ...", true );
		_statusBar.clearBolt();
		setSize(770, 770);
		getContentPane().setLayout(new BorderLayout());
		JPanel consolePanel;
		consolePanel = new JPanel();
		// The console panel holds the toolbar at the top, status and progress at the bottom, the
		// active menu bar on the left and the title bar and views in the center.
		getContentPane().add("Center", consolePanel);

		mainApplicationToolBar.setLayout(new FlowLayout(0, 0, 0));
		mainApplicationToolBar.setBounds(0, 0, 488, 33);
		mainApplicationToolBar.add(_mainMenu.GetToolBar());

		consolePanel.setLayout(new BorderLayout());
		consolePanel.add("North", mainApplicationToolBar);
		consolePanel.add("South", newStatusBar );

		JPanel centerPanel = new JPanel();
		consolePanel.add("Center", centerPanel);
		centerPanel.setLayout(new BorderLayout());

		centerPanel.add("North", _titleBar );
		// The folder is keyed to the logged-in user's login name, so it can only be built after
		// the login loop; it shares the splash screen and progress bar for load feedback.
		_keethaSystems = new CTFolder( true, 9, 101, "keethasystems", _user.getLoginName(),
			_keethaServerConnection, _process._splashScreen,
			_process._progressBar, false );

		_keethaSystems.checkAndLoadObjects( false );
		_ctViewMgr = new CTAdminViewManager( _activeBar );

		centerPanel.add("Center", _ctViewMgr);
		consolePanel.add("West", _activeBar );
		// Only applets get an inset, lowered bevel border around the console.
		if( _inAnApplet )
		{
			EmptyBorder eb = new EmptyBorder( 2, 2, 2, 2);
			BevelBorder bb = new BevelBorder( BevelBorder.LOWERED );
			CompoundBorder cb = new CompoundBorder( eb, bb );
			consolePanel.setBorder( new CompoundBorder( cb, eb ));
		}
        boolean _ctAdmin = true;
        if (!(_ctAdmin || _ssce != null)) {
                Properties spellProperties = new Properties();
                int key = 0;          // placeholder for the license key

                //  Set the license key in the LicenseKey
                LicenseKey.setKey(key);

                //  Create the spell session using custom settings and data stored in a Properties file
                try {
				      if( CTProcess.isApplet())
			        {
				        InputStream is = (getClass()).getResourceAsStream("SpellCheckApplet.Properties");
			     	   spellProperties.load(is);
                       _ssce = new PropSpellingSession( spellProperties, _process.getCodeBase() );
				      }
				      else
				      {
					        //  Load our custom defined properties file to configure our spell checking session
                            spellProperties.load(new FileInputStream("SpellChecker.properties"));
                            _ssce = new PropSpellingSession(spellProperties);
				      }

                } catch (Exception e) {
                        System.err.println("Error loading SpellChecker properties");
                        System.err.println(e);
                        return;
                }
        }
		// The splash screen stays up until every component above has been built and loaded.
		_statusBar.setStatusText("Ready", false);
		_splashScreen.HideScreen();
	}

	/**
	 * _user is set only after a successful login, so this must not be called before
	 * createComponents reaches that point.
	 */
	public String	GetUserName()					{ return( _user.getFullName() ); }
	/**
	 * The dialog's returned user replaces the current one only when it is non-null; the current
	 * user is then saved back to the server.
	 */
	public void		editUserPreference( CTKeethaSystemConfig system ){
		CTUserDialog 	userDialog = new CTUserDialog( _keethaFrame, _user, false, false, system );
		userDialog.show();

		if( userDialog.getUser() != null )
			_user = userDialog.getUser();
		if( _user != null )
			_user.saveFile( _keethaServerConnection, _keethaFrame );
	}

	public void setFrame( Frame frame )		{ _keethaFrame = frame; }

	public void dispose()
	{
		if (_keethaSystems!= null )
		{
			// The folder is saved before the server connection is closed below.
			_keethaSystems.save( null, _user );

			// For each non-null system in the folder, the shared static _ports object is saved,
			// provided it exists.
			for( int index = 0; index < _keethaSystems.getNumberOfObjects(); index++ )
			{
				CTKeethaSystemConfig system = (CTKeethaSystemConfig)_keethaSystems.getNth( index );
				if( system != null && CTKeethaSystemConfig._ports != null )
					CTKeethaSystemConfig._ports.save();
			}
		}
		if( _keethaServerConnection != null )
		{
			// The server logout happens before the socket disconnect.
			_keethaServerConnection.logout( _keethaFrame );
			_keethaServerConnection.Disconnect();
		}
	}

	// The current instance is created in Main if the program runs as an application
	public	static boolean isApplet()
	{
		// This is a static flag that main sets to false, so any check made after main starts
		// reports an application.
		return( _inAnApplet );
	}

	/**
	 * An application reads the image from a file path relative to the working directory; an applet
	 * resolves the name against its code base and returns null if that URL is malformed.
	 */
	public ImageIcon loadImageIcon( String filename )
	{
		if( !_inAnApplet )
			return( new ImageIcon( filename ));

		URL url;
		try
			{          url = new URL(getCodeBase(), filename); }
		catch( MalformedURLException ioe )
		{
			System.err.println(new StringBuilder("Error trying to load image ").append(filename).toString());
			return null;
		}

		return( new ImageIcon( url ));
	}
	
	public void showStatus( String status )
	{
		try
		{
			// Any exception, such as a call made before the status bar exists, is ignored so that
			// status updates never stop the caller.
			_statusBar.setStatusText( status, true );
		}
		catch( Exception e ) {}
	}
	
	public void stop() 
	{
		if( _guiThread != null)
		{
			_guiThread.stop();
			_guiThread = null;
		}
	}
	
	/**
	 * Only one GUI thread is created; calling this again while it exists does nothing.
	 */
	public void start() 
	{
		if( _guiThread == null)
		{
			_guiThread = new Thread( this );

			_guiThread.start();
		} 
	}

	public void run()
	{
		// Components are built on this thread, not on the caller's, so main returns while the
		// login dialog is still open.
		createComponents();

		JPanel p = (JPanel)getContentPane();

		p.revalidate();

		// Repaint twice a second for the lifetime of the program
		while( true )
		{
			try 
			{
				for(;;)
				{
					repaint();
					Thread.sleep( 500 );
				}
			}
			catch( InterruptedException e ) {}
		}
	}
	
	public static void main( String args[] )
    {
		CTeAdminProgram gApplet =
			new CTeAdminProgram();
		new CTStringsMgr();

		// The flag is cleared before loadImageIcon runs, so the icon below is read from a file.
		_inAnApplet	= false;

		ImageIcon productLogo =
			gApplet.loadImageIcon("images/KeethaIcon.gif");
 		Frame frame = new Frame( CTStringsMgr._adminName );
		frame.setIconImage(productLogo.getImage());
		gApplet.setFrame( frame );
		// The thread starts before the program is added to the frame, so createComponents runs
		// while the frame is still being set up.
		gApplet.start();

		frame.add("Center", gApplet);
		_keethaFrame = frame;

		frame.setSize(770, 770);
		frame.show();

		// Closing the window saves and disconnects through dispose before the process exits.
		WindowListener wl = new WindowAdapter() 
			{ public void windowClosing(WindowEvent e)
			{ 
				gApplet.dispose();
				System.exit(0); 
			} 
		};
		frame.addWindowListener(wl);
	}
}
