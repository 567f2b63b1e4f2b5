/*
 * Plays messages on one background worker thread. PlayMessage records the user and file under the
 * object's lock and starts the worker if none is running; the worker transfers the file to get a
 * local file name, plays it, and loops until no new work has been queued. _user and the other
 * static fields are shared by every instance.
 */
package cylara.common;

import cylara.ui.CTProcess;

public class CTLoadFile implements Runnable
{
	private Thread          _workThread = null;
	public static CTUser    _user;
	public static String    _filepath;
	public static String    _localFileName;
	public static CTConnection _connection;
	public static boolean   _attachFile;
	public static boolean   _bWorkInProgress = false;
	public int				WORK_IDLE = 0;
	public int				WORK_PLAY_MESSAGE = 1;
	public int				WORK_TRANSFER_FILE = 2;
	public int				_workType = WORK_IDLE;
	public String			_file;


    public void stop()
  	{
		if (_workThread != null)
		{
		    _workThread.stop();
			_workThread = null;
		}

	}
    
    public void start()
  	{
  		if (_workThread == null)
  		{
			_bWorkInProgress = true;
		  	_workThread = new Thread(this);
			_workThread.setName("KeethaMail:GetMail");
  			_workThread.start();
  		}
  		
  	}
    
	public void run()
	{
		while (true)
		{
			if (_workType == WORK_PLAY_MESSAGE)
			{
				String localFileName = null;
				CTUser user;
				String file;
				synchronized (this)
				{
					// Taking the request and resetting to idle in one locked step lets a
					// PlayMessage that arrives during playback queue new work that this loop picks
					// up.
					user = _user;
					file = _file;
					_workType = WORK_IDLE;
				}

				CTProcess._process._statusBar.setStatusText("Playing file",false);

				localFileName = CTProgramUtil.TransferDataFile(user.getLoginName(),file, null, false,
																CTProcess._keethaServerConnection, 101, CTProcess._keethaFrame);


				// A null name means no local file was produced, so nothing plays.
				if (localFileName != null)
				{
					CTProcess._process._soundPlayer.stop();
					CTProcess._process._soundPlayer.start(localFileName,false);
				}
				

				CTProcess._process._statusBar.setStatusText("Ready",false);
			}
			else if (_workType == WORK_TRANSFER_FILE)
			{
				_workType = WORK_IDLE;
			}

			// Clearing _workThread under the lock that PlayMessage holds while calling start means
			// a new request either keeps this loop running or starts a fresh thread.
			synchronized (this)
			{
				if (_workType == WORK_IDLE)
				{
					_workThread = null;
					return;
				}
			}
		}
	}

	public void PlayMessage(CTUser user, String file)
	{
		synchronized (this)
		{
			_user = user;
			_file = file;
			_workType = WORK_PLAY_MESSAGE;
			start();
		}
	}
}
