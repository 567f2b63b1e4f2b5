/*
 * Appends fixed-size log records to numbered files ctlog<id>.log in one directory and moves to the
 * next file each new day. Open sets the write position and rebuilds the record count from the file
 * length. WriteLog numbers each record, lets SelectLogFile switch files when the date advances,
 * then saves the record. The current file number is kept in the shared CurrentLogFile property and
 * the ring size in MaxLogFiles. GetLogs sends a batch of stored records to a remote file.
 */
package cylara.common;

import java.util.Date;
import java.util.Properties;

public class CTLogFile
{

	public CTFile _file;
	public int _numberOfLogs = 0;
	public int _currentLogFileId;
	public Date _lastLogTime = new Date();
	public String _directory;
	public int _maxLogDays = 7;
	public int _numberOfLogsPerHour = 0;

	public CTLogFile(int iFileId )
	{
		Open(iFileId, false, "keethamail/logs");	
	}
	    
	public void Open(int iFileId, boolean truncate, String directory)
  	{
		int returnValue = 0;
		long pos = 0;
    	String cLogFileName = directory + "/ctlog" + iFileId + ".log";

		_directory = directory;
	    _currentLogFileId = iFileId;
        _file = new CTFile(1, 1, 100, cLogFileName, "rw", null, 0, null, returnValue, null, null);
		if (_file == null)
		{
			return;
		}

		pos = _file.length();
		if (truncate == true)
		{
		  try
		  {
		    _file.file.setLength(0);
		  }
		  catch (Exception e)
		  {
		    e.printStackTrace();
		  }
		  pos = 0;
		  _file.seek(0);
		}
		else
		{
		  _file.seek(pos);
		}
		
		if (pos == 0)
		{
		   _numberOfLogs = 0;
		}
		else
		{
		   // Records are counted as 512-byte slots, so reopening a 2048-byte file resumes the
		   // count at 4.
		   _numberOfLogs = (int)pos/512;
		}
  	}
		
  	public void Close()
  	{
		_file.close(null);
	}
	  
	public void SelectLogFile(Date currentTime)
	{
	    boolean bUseNextFile = false;
		int iMaxFiles;
		int iCurrentFile = 0;


		Properties props = CTProgramUtil.getProperties(false, null);

		// A later year, month or day moves logging to the next file; going from Dec 31 to Jan 1
		// triggers on the year.
		if ((currentTime.getYear() > _lastLogTime.getYear())||
			(currentTime.getMonth() > _lastLogTime.getMonth())||
			(currentTime.getDate() > _lastLogTime.getDate()))
		{
		    bUseNextFile = true;
		}
		if (currentTime.getHours() != _lastLogTime.getHours())
		{
  		   _numberOfLogsPerHour = 0;
		}
		
		
		_lastLogTime = currentTime;

		String logFileNumber = props.getProperty("CurrentLogFile");
		if (logFileNumber != null)
		{
		  Integer number = new Integer(logFileNumber);
          if (number.intValue() > 0)
		  {
		     iCurrentFile = number;
		  }
		  else
		  {
		    iCurrentFile = 0;
		  }
		}
		else
		{
		  iCurrentFile = 0;			
		}

		if (iCurrentFile < 0)
		{
	        return;
		}

		if (bUseNextFile)
		{
			int iFile = iCurrentFile+1;

			// change log files
			// check if we are at the end
			     
	    	 logFileNumber = props.getProperty("MaxLogFiles");
		     if (logFileNumber != null)
		     {
		  	   Integer number = new Integer(logFileNumber);
               if (number.intValue() > 0)
		       {
		   		  iMaxFiles = number;
                  _maxLogDays = iMaxFiles;
		       }
		     }
		     // Files run from 1 to the limit: with a limit of 7 and current file 7, iFile is 8, so
		     // the number wraps to 0 and then becomes 1.
		     if (iFile > _maxLogDays)
		     {
		  	    iCurrentFile = 0; // wrap log files
		     }
			 iCurrentFile += 1;
			 // Saving the new number lets the next call read it back as the current file.
			 props.put("CurrentLogFile", String.valueOf(iCurrentFile));
  		     CTProgramUtil.setProperties(false);

			_numberOfLogs = 0;
			_numberOfLogsPerHour = 0;
	        Close();
	        // Opening with truncation starts the reused file empty.
	        Open(iCurrentFile, true, _directory);

			
		}
		
	}

	public void WriteLog(CTLog log)
	{
		   log._logId = _numberOfLogs;
		   _numberOfLogs += 1;

		   SelectLogFile(new Date());
		   log.saveFile(_file);
	}

	public void GetLogs(CTFile remoteFile, int start)
	{
		long pos;
		int i, delta;

		if (_file.length() <= 0)
		{
		  return;
		}

        int numberOfLogs =	(int) (_file.length()/CTLog.MAX_LOG_PKT_SIZE);
	    if (numberOfLogs <= 0)
		{
		   return;
		}

        // At most 100 records go out per call; with 300 stored, start 250 sends 50.
        delta = numberOfLogs - start;
		if (delta > 100)
		{
		  delta = 100;
  		}
			
		i = delta;
		// The header is the batch size and then the total; after each record the code reads an int
		// acknowledgement.
		remoteFile.writeInt(i); // send number of logs in this packet
		i = numberOfLogs;
	    remoteFile.writeInt(i); // send total number of logs
		_file.seek(0);
		for (i = start; i < (start +delta); i++)
		{
		  pos = i * CTLog.MAX_LOG_PKT_SIZE;
		  _file.seek(pos);
	          
          CTLog log = new CTLog(_file);
		  log.saveFile(remoteFile);
		  remoteFile.readInt(); // ignore ack
		}
		// Moving back to the end keeps later writes appending.
		_file.seek(_file.length());
	}
}
