/*
 * Starts and runs the desktop or applet client for this mail and organizer program. start() ends
 * any earlier server session and launches a background thread whose run() builds the whole
 * interface through createComponents() and then repaints forever. createComponents() reads the ini
 * properties, handles stored registration or a first-run timestamp, and repeats a login dialog
 * until a user is accepted or the dialog is closed. It then builds the mail transport, folders,
 * menus, bars, views, reminders and spell checker in that order. main() hosts the program in an
 * AWT Frame. State is shared through inherited fields such as _user, _keethaServerConnection,
 * _keethaFrame and _resources.
 */
package cylara.eAssistantLib;

import cylara.common.CTActiveMenuBar;
import cylara.common.CTConnection;
import cylara.common.CTFolderList;
import cylara.common.CTMWI;
import cylara.commonui.CTMessageBox;
import cylara.common.CTPlaySound;
import cylara.common.CTProductInfo;
import cylara.common.CTProgramUtil;
import cylara.common.CTProgressWindow;
import cylara.common.CTStatusBar;
import cylara.common.CTTitleBar;
import cylara.common.CTUser;
import cylara.common.CTUtil;
import cylara.eAdmin.CTUserDialog;
import cylara.keethaadmin.CTSystemPasswordDialog;
import cylara.ui.CTAppFolder;
import cylara.ui.CTCalendar;
import cylara.ui.CTFileDrawer;
import cylara.ui.CTGroupListManager;
import cylara.ui.CTJunkMailList;
import cylara.ui.CTLicenseDialog;
import cylara.ui.CTMainMenu;
import cylara.ui.CTOutmailConfig;
import cylara.ui.CTOutmailDialog;
import cylara.ui.CTOutmailTransport;
import cylara.ui.CTPasswordDialog;
import cylara.ui.CTProcess;
import cylara.ui.CTScheduler;
import cylara.ui.CTSendMessageFrame;
import cylara.ui.CTViewManager;
import cylara.ui.CTWizardDialog;
import cylara.ui.MailConnectionDialog;
import cylara.ui.eAssistantPhoneDialer;

import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.PropSpellingSession;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class CTeAssistantProgram extends CTProcess implements Runnable 
{
	// spell checker license key placeholder
	private static final int SSCE_LICENSE_KEY = 0;

	/**
	 * Stops the GUI thread first so nothing repaints during teardown, then disposes the component
	 * and removes the directory returned by CTUtil.getRootDirectory().
	 */
	public void stop()
	{
	  if (_guiThread != null)
	  {
	    _guiThread.stop();
	  	// Clearing the reference lets a later start() create a new thread, because start() only
	  	// launches one when this is null.
	  	_guiThread = null;
	  }

		dispose();
		CTUtil.rmdir(CTUtil.getRootDirectory());
	}

	/* stating a new session
	 */
	public void start()
	{
		// A connection left from an earlier session is released and logged out, and the field is
		// cleared. createComponents() then sets it again in applet or server-client mode.
		if (_keethaServerConnection != null)
		{
			_keethaServerConnection.releaseConnectionInUse(_keethaFrame);
			_keethaServerConnection.logout(_keethaFrame);
			_keethaServerConnection = null;
		}

		// This guard keeps repeated start() calls from running a second initialization thread
		// while one exists.
		if (_guiThread == null)
		{
		  _guiThread = new Thread(this);
			_guiThread.start();
		}

	}

	public void run()
	{
		int count = 0;

		System.out.println("Entering run()");
		// Resources are loaded before createComponents() because nearly every dialog title and
		// message there comes from _resources.
		loadResourceBundle();

		try
		{
			createComponents();
		}
		catch (Exception ex)
		{
      // Initialization errors are reported but not rethrown, so the thread still revalidates
      // whatever was built and enters the repaint loop.
      _messageBox.ErrorMessageBox(_keethaFrame,
      		 "The following error occured while ininitializing the eAssistant()\n" +
             ex.toString(), "Initializing eAssistant");
			ex.printStackTrace();
		}

		JPanel p = (JPanel)getContentPane();
		p.revalidate();

	  // This loop never exits on its own: at 500 ms per pass it repaints twice a second until
	  // stop() ends the thread. Interrupts are ignored.
	  while (true)
		{
			try
			{
				repaint();
				Thread.sleep(500);
			}
			catch (InterruptedException ex)
			{
			}
		}
	}

	/**
	 * Runs once on the GUI thread. The login loops either set _user or exit the process. Failures
	 * in the mail transport, the spell checker or the first message fetch return early, leaving
	 * the rest of the setup undone.
	 */
	public void createComponents() 
  {
		

		System.out.println("Entering create component");
		// _process must be set before the next line, which reads the ini resource through the
		// static CTeAssistantProgram._process.
		_process = this;
		_productInfo = new CTProductInfo("","");

		Properties props = CTProgramUtil.getProperties(isApplet(),CTeAssistantProgram._process.getClass().getResourceAsStream("KeethaApplet.ini"));

		if (isApplet())
		{
			// Only applets connect at startup, to the ini Server entry. Server clients create
			// their connection inside the system login loop below.
			_keethaServerConnection = new CTConnection((String) props.getProperty("Server"), 0, "KeethaMail", false);
		}

		_messageBox = new CTMessageBox();

		tk = Toolkit.getDefaultToolkit();

		_programIcon = loadImage("KeethaIcon.gif");
		if (_programIcon != null && _keethaFrame != null)
			_keethaFrame.setIconImage(_programIcon);

		String connectionType = _productInfo.getConnection();
		_soundPlayer = new CTPlaySound();

		// The product info decides which login loop runs: local clients and applets use
		// CTPasswordDialog, and server clients use CTSystemPasswordDialog.
		_localClient = !_productInfo.isServerClient();
		// passwordUser receives the name and password typed into each dialog and is reused on
		// every retry.
		CTUser passwordUser = new CTUser(_keethaServerConnection, "");

		// If all ready registered no need pop-up window.
		if (isApplet() == false)
		{
			// Registration and first-run checks happen only outside an applet. When RegInfo
			// exists, each character is raised by 5 before it builds the product info.
			String registeredInfo = (String)props.getProperty("RegInfo");
            if (registeredInfo != null)
            { //registered
                // stored registration info is shifted; undo the offset
                char[]  regInfo = registeredInfo.toCharArray();
                int index = 0;
                for(index = 0; index<registeredInfo.length() ; index++)
                {
                    regInfo[index] += 5;                
                }
                String registerationInfo = new String(regInfo);

				_productInfo = new CTProductInfo(registerationInfo);

			}
			else
			{
				Date today = new Date();

				// DeleteId holds a millisecond timestamp. When it is missing, the epoch (0) marks
				// a first run.
				String dateInstall = (String)props.getProperty("DeleteId");
				Date firstInstall;

				if (dateInstall == null)
					firstInstall = new Date(0L);
				else
				{
					Long dateLong = new Long(dateInstall);
					firstInstall = new Date( dateLong.longValue());
				}

				// On first run the current time is put into the properties and saved, and no day
				// count is shown. Later runs compute whole days, e.g. 3 days 2 hours = 266400 s,
				// and 266400 / 86400 = 3 after integer division.
				if (firstInstall.getTime() == 0L)
				{
					firstInstall = new Date();
					props.put("DeleteId",String.valueOf(firstInstall.getTime()));
					CTProgramUtil.setProperties(isApplet());
				}
				else
				{
					long delta = (today.getTime() - firstInstall.getTime()) / 1000;
					int days = (int)(delta / (60 * 60 * 24));

						_messageBox.MessageBox(_keethaFrame,
										_resources.getString("KeethaMailTrialDays") + " " + days  + " " + _resources.getString("Days"),
										_resources.getString("KeethaMailTrial") );

						_productInfo.setEvalDays(days);
						// After the day count is shown and stored, the user is prompted for a
						// registration key.
						_process._productInfo.enterRegisterationKey();
				}

			}
		}
			
		if (_localClient || isApplet())
		{
			_user = null;
			// _user stays null on every failed attempt, so the loop asks again. Closing the dialog
			// exits the whole process.
			while (_user == null)
			{
				CTPasswordDialog dialog;
				if (isApplet())
					dialog = new CTPasswordDialog(_keethaFrame, passwordUser, true,true);
				else
					dialog = new CTPasswordDialog(_keethaFrame, passwordUser, false,true);

				dialog.setOldUser();
				dialog.show();

				if (dialog.isDialogDismissedByClose())
				{
					System.exit(0);
				 return ;
				}

				// New users go through the license dialog, a setup wizard and a user dialog. If
				// the user dialog returns no user, the loop starts over.
				if (dialog.isNewUser())
				{
					CTLicenseDialog licenseDialog = new CTLicenseDialog(_keethaFrame);
					licenseDialog.show();

					CTWizardDialog newUserDialog = new CTWizardDialog(_keethaFrame,
													  _resources.getString("NewUserSetupWizard"),
													  _resources.getString("WelcomeNewUserSetup"),
													  _resources.getString("Next3Steps"),
													  _resources.getString("EnterUserInformation"),
													  "images/1.gif","media/step1.wav");

					newUserDialog.show();
					// _user is still null here because the loop only runs while it is null, so the
					// dialog starts from an empty user.
					CTUserDialog userDialog = new CTUserDialog(_keethaFrame, _user, true, false, null);
					userDialog.show();

					_user = userDialog.getUser();
					if (_user != null)
					{
						_user.saveFile(_keethaServerConnection, _keethaFrame);
						bNewUser = true;
						break;
					}
				}
				else
				{
					int retVal;
					// An empty login name is rejected before any read from the connection.
					if (passwordUser.getLoginName().length() == 0)
					{
						_messageBox.ErrorMessageBox(_keethaFrame, _resources.getString("InvalidLoginName"),
													_resources.getString("InvalidPassword"));
						continue;
					}

					_user = new CTUser(_keethaServerConnection, "");
					_user.setLoginName(passwordUser.getLoginName());
					if (isApplet())
						retVal = _user.read(_keethaServerConnection, 0, true, _keethaFrame);
					else
						retVal = _user.read(_keethaServerConnection, 0, false, _keethaFrame);

					// A read result of 1 is treated as incompatible software and ends the process.
					// Any other value goes on to the password comparison.
					if (retVal == 1)
					{
					   _messageBox.ErrorMessageBox(_keethaFrame,
						                           _resources.getString("IncompatibleSoftware"),
													_resources.getString("InvalidSoftwareVersions"));
					   System.exit(0);
					}

					String password = passwordUser.getPassword();
					// compareTo returning 0 means the two strings match exactly, character for
					// character and case-sensitively.
					if (password.compareTo(_user.getPassword()) == 0)
					{
						if (isApplet())
						{
							// In applet mode a login result of 0 means the id is already in use.
							// The connection is dropped and the user is asked again.
							if (_keethaServerConnection.login(_user.getLoginName(), _keethaFrame) == 0)
							{
							  _messageBox.ErrorMessageBox(_keethaFrame,
							  							  _resources.getString("UserIdInUse"),
														  _resources.getString("MultipleLogins"));
								_keethaServerConnection.Disconnect();
								_user = null;
								continue;
							}
						}
						break;
					}
					else
					{
						_messageBox.ErrorMessageBox(_keethaFrame,
						                            _resources.getString("InvalidLoginName"),
													_resources.getString("InvalidPassword"));
						_user = null;
					}
				}
			}
		}
		else
		{
			_user = null;
			while (_user == null)
			{
				// The system dialog is seeded with the ini Server value, and the system the user
				// types there becomes this attempt's connection.
				CTSystemPasswordDialog dialog = new CTSystemPasswordDialog(_keethaFrame, passwordUser,
											  			  props.getProperty("Server"));
				dialog.show();

				if (dialog.isDialogDismissedByClose())
				{
					System.exit(0);
					return ;
				}

				_keethaServerConnection = new CTConnection(dialog._systemField.getText(), 0, "KeethaMail", false);
				// The host is kept so a remote non-applet setup can write it back as Server later.
				_host = dialog._systemField.getText();

				if (passwordUser.getLoginName().length() == 0)
				{
					_messageBox.ErrorMessageBox(_keethaFrame,
					                            _resources.getString("InvalidLoginName"),
												_resources.getString("InvalidPassword"));

					_keethaServerConnection.Disconnect();
					continue;
				}

				_user = new CTUser(_keethaServerConnection, passwordUser.getLoginName());
				_user.setLoginName(passwordUser.getLoginName());
				int retVal = _user.read(_keethaServerConnection, 0, true, _keethaFrame);
				if (retVal == 1)
				{
				   _messageBox.ErrorMessageBox(_keethaFrame,
				                               _resources.getString("IncompatibleSoftware"),
											   _resources.getString("InvalidSoftwareVersions"));
				   System.exit(0);
				}

				String password = passwordUser.getPassword();
				if (password.compareTo(_user.getPassword()) == 0)
				{
					// A nonzero login result accepts the session. A zero falls through to the
					// in-use message and a retry, with the connection disconnected first.
					if (_keethaServerConnection.login(_user.getLoginName(), _keethaFrame) != 0)
						break;

					_messageBox.ErrorMessageBox(_keethaFrame,
					                            _resources.getString("UserIdInUse"),
											    _resources.getString("MultipleLogins"));

					_keethaServerConnection.Disconnect();
					_user = null;
				}
				else
				{
					_messageBox.ErrorMessageBox(_keethaFrame,
					                            _resources.getString("InvalidLoginName"),
												_resources.getString("InvalidPassword"));
					_user = null;
					_keethaServerConnection.Disconnect();
				}
			}
		}

		// In remote mode the chosen host is saved (non-applet only), and the connection is made
		// global through CTConnection.setRemote and CTUtil.setConnection.
		if (connectionType.compareTo("remote") == 0)
		{
			if (isApplet() == false)
				props.put("Server", _host);

			CTProgramUtil.setProperties(isApplet());
			CTConnection.setRemote(true);
			CTUtil.setConnection(_keethaServerConnection);
		}

		if (_user == null) 
		{
			dispose();
		}

		if (_keethaFrame != null)
			_keethaFrame.setTitle(_resources.getString("ProgramName") + " " + _productInfo._editionStr + ": " + _user.getFullName());

		_colors.readFile();
		_calPanel = new CTCalendar(null);

		_softPhone = new eAssistantPhoneDialer(_keethaFrame);

		// Quota checks run only for server clients. Each exceeded limit shows its own dialog, so
		// up to six can appear in sequence.
		if (_localClient == false )
		{
			if (_user.isMaxMessagesExceeded())
				_messageBox.ErrorMessageBox(_keethaFrame, _resources.getString("MessageLimitExceeded"),
											_resources.getString("ContactYourSystemAdmin"));

			if (_user.isMaxAppointmentsExceeded())
				_messageBox.ErrorMessageBox(_keethaFrame, _resources.getString("AppointmentLimitExceeded"),
											_resources.getString("ContactYourSystemAdmin"));

			if (_user.isMaxContactsExceeded())
				_messageBox.ErrorMessageBox(_keethaFrame, _resources.getString("ContactLimitExceeded"),
											_resources.getString("ContactYourSystemAdmin"));

			if (_user.isMaxEventsExceeded())
				_messageBox.ErrorMessageBox(_keethaFrame, _resources.getString("EventLimitExceeded"),
											_resources.getString("ContactYourSystemAdmin"));

			if (_user.isMaxTaskExceeded())
				_messageBox.ErrorMessageBox(_keethaFrame, _resources.getString("TaskLimitExceeded"),
											_resources.getString("ContactYourSystemAdmin"));

			if (_user.isMaxNotesExceeded())
				_messageBox.ErrorMessageBox(_keethaFrame, _resources.getString("NotesLimitExceeded"),
											_resources.getString("ContactYourSystemAdmin"));
		}

		_splashScreen = displaySplashScreen(_keethaFrame);
		_progressWindow = new CTProgressWindow(new Frame(), "Progress");

		// Outside applets, local clients create the root user folder, the user folder and the
		// messages folder. Server clients only create the messages folder.
		if (isApplet() == false)
		{
			if (!_productInfo.isServerClient())
			{
				CTUtil.mkdir(CTUtil.getRootDirectory() + "user/");
				CTUtil.mkdir(_user.getUserDirectory());
				CTUtil.mkdir(_user.getMessagesDirectory());
			}
			else
				CTUtil.mkdir(_user.getMessagesDirectory());
		}

		_outmail = new CTOutmailConfig();
		if (_outmail != null)
			_outmail.read();

		try
		{
			// If the transport cannot be built, the method returns before any mailbox, menu or
			// view exists.
			_outmailTransport = new CTOutmailTransport(_process);
		}
		catch (Exception e)
		{
			System.err.println(_resources.getString("ErrorInitMailTransport"));
			e.printStackTrace();
			return;
		}

		// Builds the mail-connection folder with its two tree icons, then loads its stored
		// entries.
		_mailConnection = new CTAppFolder(true, 8,
							_process.loadImageIcon("images/wtreemailbox.gif"),
							_process.loadImageIcon("images/gtreemailbox.gif"),
							101, "connections", _user, false);
		if( _mailConnection != null )
			_mailConnection.checkAndLoadObjects(false);

		_splashScreen.setStatusText(_resources.getString("InitEAssistant"));

		// bNewUser is set only on the new-user path, which goes on to the incoming and outgoing
		// email setup wizards.
		if( bNewUser == true )
		{
			CTWizardDialog newUserDialog = new CTWizardDialog( _keethaFrame,
															   _resources.getString("InternetEmailSetup"),
															   _resources.getString("IncomingEmail"),
															   _resources.getString("ReceiveEmail"),
															   _resources.getString("SetupIncomingEmail"),
															   "images/2.gif","media/step2.wav" );
			newUserDialog.show();

			MailConnectionDialog mailConnectionDialog =
			new  MailConnectionDialog( _keethaFrame, _mailConnection );
			mailConnectionDialog.show();

			CTWizardDialog sendingEmailDialog = new CTWizardDialog( _keethaFrame,
																	_resources.getString("SendingEmail"),
																	_resources.getString("SetupSendingEmail"),
																	_resources.getString("SendEmailInfo"),
																	_resources.getString("SetupSendingEmailInfo"),
																	"images/3.gif","media/step3.wav" );

			sendingEmailDialog.show();
			CTOutmailDialog outmailDialog = new CTOutmailDialog(_keethaFrame,
																_outmail);
			outmailDialog.show();
		}

		_mainMenu = new CTMainMenu(this);
		setJMenuBar(_mainMenu.GetMenuBar());

		_activeBar = new CTActiveMenuBar(100,500,0,3);
		_titleBar = new CTTitleBar(600,40,0);
		_statusBar = new CTStatusBar(600,27,0);

		JPanel newStatusBar = new JPanel();
		newStatusBar.setLayout(new BoxLayout(newStatusBar, BoxLayout.X_AXIS));
		// The anonymous subclass fixes the preferred size at 100 by 10 pixels, so the bar keeps
		// that preferred size next to the status bar in the horizontal BoxLayout.
		_progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100)
		{
			public Dimension getPreferredSize() {
				return new Dimension(100, 10);
			}
		};
		_progressBar.setBackground(Color.lightGray);

		newStatusBar.add(_statusBar);
		newStatusBar.add(_progressBar);

	   	_statusBar.setStatusText(_resources.getString("InitEAssistant"),true);
		_statusBar.clearBolt();

		_process._titleBar.Repaint(_colors._desktopColor);
		_process._activeBar.Repaint(_colors._desktopColor);

		setSize(920, 695);
		getContentPane().setLayout(new BorderLayout());

		// The console panel fills the content pane. Its BorderLayout holds the toolbar area north,
		// the status row south, the title bar and views in the center, and the active bar west.
		_consolePanel = new JPanel();
		getContentPane().add("Center", _consolePanel);
	
		mainApplicationToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		mainApplicationToolBar.setBounds(0,0,488,33);
		mainApplicationToolBar.add(_mainMenu.GetToolBar());

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add("North", mainApplicationToolBar);
		topPanel.add("North", mainApplicationToolBar);

		_consolePanel.setLayout(new BorderLayout());
		_consolePanel.add("North", topPanel);
		_consolePanel.add("South", newStatusBar);

		JPanel centerPanel = new JPanel();
		_consolePanel.add("Center", centerPanel);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add("North",  _titleBar);

		_junkList = new CTJunkMailList(_keethaServerConnection, _user);
		_groupList = new CTGroupListManager(_keethaServerConnection, _user);
		_mailbox = new CTFileDrawer(this, "folderList.mbx", 1);
		_projects = new CTFileDrawer(this, "projects.mbx", 3);
		_noteBook = new CTFileDrawer(this, "notebook.mbx", 5);
		// A forum drawer is created only for non-email editions. Otherwise _forumBox keeps its
		// current value when passed to the folder list.
		if (!_productInfo.isEmailEdition())
			_forumBox = new CTFileDrawer(this, "forumbox.mbx", 23);
		_folderList = new CTFolderList(this, _mailbox, _projects, _noteBook, _forumBox);

		_productInfo.isOnlineEdition();
		// The message-waiting indicator starts from the mailbox's count of new messages before the
		// mailbox reports its own status.
		CTMWI.initMWIIndicator(_mailbox.getNumberOfNewMessages());
		_mailbox.updateMWIStatus();

		// The view manager takes the active bar, so the bar must exist first.
		_ctViewMgr = new CTViewManager(this, _activeBar);
		centerPanel.add("Center", _ctViewMgr);
		_consolePanel.add("West", _activeBar);
		// The scheduler is created before the calendar and event views queue their reminders.
		_scheduler = new CTScheduler();
		((CTViewManager) _ctViewMgr)._ctCalendarView.queueReminders();
		((CTViewManager) _ctViewMgr)._ctEventsView.queueReminders();
																							 
		// Only applet mode gets the padded, lowered bevel border around the console.
		if (_inAnApplet)
		{
			EmptyBorder eb = new EmptyBorder(2, 2, 2, 2);
			BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
			CompoundBorder cb = new CompoundBorder(eb, bb);
			_consolePanel.setBorder(new CompoundBorder(cb, eb));
		}

		_process = this;
		// The spell checker is built once, so a session left from an earlier start() is reused.
		if( _ssce == null )
		{
			Properties properties = new Properties();
			try
			{
				_process = this;
				if( isApplet() )
				{
					// In an applet the properties come from a class resource and the session uses
					// the code base. A missing stream is only logged, so _ssce stays null and
					// startup continues.
					InputStream is = _process.getClass().getResourceAsStream("SpellCheckApplet.Properties");

					if( is == null )
					{
						System.err.println(_resources.getString("NullSpellCheckerStream"));
					}
					else
					{
						properties.load( is );
						_ssce = new PropSpellingSession( properties, _process.getCodeBase() );
					}
				}
				else
				{
					// The desktop build reads SpellChecker.properties relative to the working
					// directory. Any failure here aborts the rest of startup.
					properties.load( new FileInputStream( "SpellChecker.properties" ) );
					_ssce = new PropSpellingSession(properties);
				}

			}
			catch(Exception e)
			{
				System.err.println(_resources.getString("ErrorLoadingSpellChecker"));
				_messageBox.ErrorMessageBox(null,
			    						 "The following error occured while ininitializing the eAssistant()\n" +
			   							  e.toString(), "Initializing eAssistant");
				e.printStackTrace();
				return;
			}
		}

		try
		{
			// The license key is set only when a spelling session exists.
			if( _ssce != null )	{
				LicenseKey.setKey( SSCE_LICENSE_KEY );
			}
			// A failure while fetching new messages returns before the Ready status is set and the
			// splash screen is hidden.
			_mailbox.getNewMessages();
		}
		catch(Exception e)
		{
			System.err.println(_resources.getString("ErrorInitMailTransport"));
			System.err.println (e);
			return;
		}

	   	_progressBar.setValue(0);
	   	_statusBar.setStatusText(_resources.getString("Ready"),false);

		_splashScreen.HideScreen();

		// A recipient passed in from main() opens a new-message window as soon as startup
		// finishes.
		if( _sendTo != null)
		{
			new CTSendMessageFrame (	_process, "New Message", null, _sendTo );
		}
	}

	public static void main(String[] args)
	{
		final CTeAssistantProgram gApplet = new CTeAssistantProgram();
		CTProductInfo productInfo = new CTProductInfo("","");

		try
		{
			// The recipient is the second command-line argument. With fewer than two arguments,
			// indexing throws and the catch sets it to null.
			gApplet._sendTo = args[1];
		}
		catch (Exception ex)
		{
			gApplet._sendTo = null;
		}

		// Standalone mode clears the applet flag, so createComponents() skips the applet border
		// and the applet connection.
		_inAnApplet = false;
		Frame frame = new Frame (	_resources.getString("ProgramName") + " " + productInfo._editionStr + " " + _resources.getString("Edition"));
		gApplet.setFrame(frame);
		// Initialization runs on the GUI thread, so the frame is sized and shown while login
		// dialogs may already be appearing.
		gApplet.start();   // Setion will continue in another thread
		frame.add( "Center", gApplet);
		frame.setSize(920, 720);

		frame.setResizable(false);
		frame.show();


		WindowListener windowListener =
		new WindowAdapter ()
		{
			// Closing the window disposes the program and ends the JVM, which also stops the
			// endless repaint thread.
			public void windowClosing(WindowEvent e)
			{
				gApplet.dispose();
				System.exit(0);
			}
		};

		frame.addWindowListener(windowListener);
	}
}
