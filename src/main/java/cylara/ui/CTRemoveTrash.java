/*
 * Empties a mail, task or notes folder on a background thread so the UI is not blocked. start
 * records which folder to empty and launches one worker thread. run picks the folder from that
 * work type, and every case hands the folder to the mailbox view's emptyFolder. The thread field
 * doubles as a busy flag: only one worker runs at a time, and run clears the field when it
 * finishes.
 */
package cylara.ui;

public class CTRemoveTrash implements Runnable
{
	private Thread _trashRemoveThread = null;
	private CTProcess _process ;
	private int _workType = 0;
		
	public CTRemoveTrash(CTProcess process)
	{
		_process = process;
	}
	
	public void stop()
	{
		// Halts the worker abruptly and clears the field so that a later start can launch a new
		// thread.
		if (_trashRemoveThread != null) {
			_trashRemoveThread.stop();
			_trashRemoveThread = null;
		}

	}
	public void start(int workType) 
	{
		_workType = workType;
		// If a worker is still running, no second thread starts and only _workType changes. That
		// new value is lost if the running thread has already read it.
		if (_trashRemoveThread == null) {
			_trashRemoveThread = new Thread(this);
			_trashRemoveThread.setName("KeethaMail:Trash Removal");
			_trashRemoveThread.start();
		}
	}
    public void run()
    {
		// 1 empties the mailbox trash can, 2 the mailbox tree's current folder, 3 the task tree's
		// current folder and 4 the notes tree's current folder. Any other value empties nothing.
		switch (_workType) {
			case 1:  // mailbox trash can
				// Case 1 reaches the mailbox through the static CTProcess._process rather than the
				// instance passed to the constructor.
				CTPanelFolder trashFolder = CTProcess._process.getMailbox().getTrashCan();
				((CTViewManager)(_process.getViewManager()))._ctMailboxView.emptyFolder(trashFolder);
				break;
			case 2:  // current mailbox folder
				CTPanelFolder folder = (CTPanelFolder)((CTViewManager)(_process.getViewManager()))._ctMailboxView._tree.currentFolder();
				((CTViewManager)(_process.getViewManager()))._ctMailboxView.emptyFolder(folder);
				break;
			case 3:  // task view
				CTPanelFolder tfolder = (CTPanelFolder)((CTViewManager)(_process.getViewManager()))._ctTaskView._tree.currentFolder();
				((CTViewManager)(_process.getViewManager()))._ctMailboxView.emptyFolder(tfolder);
				break;
			case 4: // notes view
				CTPanelFolder nfolder = (CTPanelFolder)((CTViewManager)(_process.getViewManager()))._ctNotesView._tree.currentFolder();
				((CTViewManager)(_process.getViewManager()))._ctMailboxView.emptyFolder(nfolder);
				break;
		}
		// Clearing the field marks the worker as finished, which lets the next start call launch a
		// fresh thread.
		_trashRemoveThread = null;
		
    }
}
