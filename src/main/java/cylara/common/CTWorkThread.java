/*
 * Fetches a voice message file from the server on a background thread and plays it through the
 * owning process's sound player. schedulePlayMessage records the file and starts or restarts the
 * thread. run dispatches on _workType and then shows a "Ready" status.
 */
package cylara.common;

import cylara.ui.CTProcess;

public class CTWorkThread implements Runnable 
{
  public int              WORK_TYPE_PLAY_MESSAGE = 1;
  private Thread          _thread                 = null;


  private CTProcess        _process;

  /**
   * run sets this true while work is in progress, and schedulePlayMessage leaves a busy thread
   * alone while it is set.
   */
  public boolean          _bThreadIn    = false; 
  public int              _workType     = 0;
  public String           _filename;

  public CTWorkThread(CTProcess process)
  {
     _process = process;  
  }
  public void stop()
  {
      if (_thread != null ) 
      {
        _thread.interrupt();
        _thread = null;
      }
  }

  public void start()
  {
      if (_thread == null )
      {
        _thread = new Thread(this);
        _thread.setName("KeethaMail:WorkThread");
        _thread.start();
      }
  }

  public void  schedulePlayMessage(String filename)
  {
        _workType = WORK_TYPE_PLAY_MESSAGE;
        _filename = filename;
        // With no thread, start one. If the current run is still busy, only the fields change.
        // Otherwise the finished thread is replaced with a fresh one.
        if (_thread == null )
          start();
        else if (_bThreadIn)
          return;
        else 
        {
         stop();
         start();
        }
  }
  public void playVoiceMessage()
  {
        String localFileName = null;
        localFileName = CTProgramUtil.TransferDataFile(CTProcess._user.getLoginName(),
                              _filename,
                              null,
                              false,
                              CTProcess._keethaServerConnection,
                              RemotePkt.READ_FOLDER_FILE_COMMAND,
                              CTProcess._keethaFrame);

        // A null local name means no file came back, so nothing is played.
        if (localFileName != null )
        {
            _process._soundPlayer.stop();
            _process._soundPlayer.start(localFileName, false);
        }
  }

  public void run()
  {
   _bThreadIn = false;

   _bThreadIn = true;  
   if (_workType == WORK_TYPE_PLAY_MESSAGE)
     playVoiceMessage();

   _process.showStatus("Ready");
   _bThreadIn = false;
  }
}
