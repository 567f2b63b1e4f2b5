// Stand-in for the Keetha server (cannot be had): the App Mgr on 8040, one command per connection.
package keetha;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CTKeethaAppMgr implements Runnable
{
	private static final int ALARM_LENGTH = 624;
	private static final int CALL_LENGTH = 380;
	private static final int LOG_LENGTH = 632;
	private static final int PAGE = 100;

	private Socket _socket;
	private DataInputStream _in;
	private DataOutputStream _out;

	public CTKeethaAppMgr(Socket socket) throws IOException
	{
		_socket = socket;
		_in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		_out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream(), 1 << 20));
	}

	public void run()
	{
		try
		{
			_in.readInt();		// 1
			int cmd = _in.readInt();
			handle(cmd);
			_out.flush();
		}
		catch (IOException e)
		{
			System.err.println("keetha: App Mgr connection ended: " + e);
		}
		finally
		{
			try
			{
				_socket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	private void handle(int cmd) throws IOException
	{
		int port;
		switch (cmd)
		{
			case 501:
				sendAlarms();
				break;
			case 502:
				deleteAlarm(_in.readInt());
				break;
			case 503:
				CTKeethaServer._logMask = _in.readInt();
				CTKeethaServer.addAlarm(0, "AppMgr", "Log types set to " + logTypes(CTKeethaServer._logMask));
				break;
			case 504:
				_out.writeInt(CTKeethaServer._logMask);
				break;
			case 505:
				sendLogs(_in.readInt(), _in.readInt());
				break;
			case 506:
				synchronized (CTKeethaServer.class)
				{
					for (int i = 0; i < CTKeethaServer.PORTS; i++)
					{
						byte[] text = new byte[100];
						CTKeethaServer.putString(text, 0, 100, CTKeethaServer._portText[i]);
						_out.writeInt(CTKeethaServer._portStatus[i]);
						_out.write(text);
					}
				}
				break;
			case 507:
				port = _in.readInt();
				if (validPort(port))
				{
					CTKeethaServer.setPort(port, 3, "Down");
					CTKeethaServer.addAlarm(1, "AppMgr", "Port " + (port + 1) + " stopped");
				}
				break;
			case 508:
				port = _in.readInt();
				if (!validPort(port))
					break;
				if (CTKeethaServer._systemUp == 0)
					CTKeethaServer.addAlarm(1, "AppMgr", "Port " + (port + 1) + " not started: the system is shut down");
				else
				{
					CTKeethaServer.setPort(port, 0, "Idle");
					CTKeethaServer.addAlarm(0, "AppMgr", "Port " + (port + 1) + " started");
				}
				break;
			case 514:
				port = _in.readInt();
				if (validPort(port))
				{
					CTKeethaServer.configurePort(port);
					CTKeethaServer.addAlarm(0, "AppMgr", "Port " + (port + 1) + " configured: " + CTKeethaServer._portText[port]);
				}
				break;
			case 509:
				_out.writeInt(CTKeethaServer._systemUp);
				break;
			case 510:
				CTKeethaServer._systemUp = 1;
				for (int i = 0; i < CTKeethaServer.PORTS; i++)
					CTKeethaServer.configurePort(i);
				CTKeethaServer.addAlarm(0, "AppMgr", "System started");
				break;
			case 511:
				CTKeethaServer._systemUp = 0;
				for (int i = 0; i < CTKeethaServer.PORTS; i++)
					CTKeethaServer.configurePort(i);
				CTKeethaServer.addAlarm(2, "AppMgr", "System shut down");
				break;
			case 512:
				sendCalls(_in.readInt(), _in.readInt());
				break;
			case 513:
				CTKeethaServer.addAlarm(0, "AppMgr", "User list changed (" + CTKeethaServer.userLogins().size() + " users)");
				break;
			case 1037:
				try
				{
					File target = CTKeethaServer.backup();
					CTKeethaServer.addAlarm(0, "AppMgr", "Backup written to " + target);
				}
				catch (IOException e)
				{
					CTKeethaServer.addAlarm(2, "AppMgr", "Backup failed: " + e.getMessage());
				}
				break;
			default:
				System.err.println("keetha: unknown App Mgr command " + cmd);
		}
	}

	private static boolean validPort(int port)
	{
		return port >= 0 && port < CTKeethaServer.PORTS;
	}

	private static String logTypes(int mask)
	{
		String[] names = { "info", "debug", "warning", "error", "severe" };
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < names.length; i++)
			if ((mask & (1 << i)) != 0)
				s.append(s.length() > 0 ? ", " : "").append(names[i]);
		return s.length() > 0 ? s.toString() : "none";
	}

	// records of a file of fixed-length records
	private static List<byte[]> records(File f, int length) throws IOException
	{
		List<byte[]> list = new ArrayList<byte[]>();
		byte[] all = CTKeethaServer.readFile(f);
		if (all != null)
			for (int p = 0; p + length <= all.length; p += length)
				list.add(java.util.Arrays.copyOfRange(all, p, p + length));
		return list;
	}

	private void sendAlarms() throws IOException
	{
		List<byte[]> alarms;
		synchronized (CTKeethaServer._lock)
		{
			alarms = records(CTKeethaServer.alarmFile(), ALARM_LENGTH);
		}
		_out.writeInt(alarms.size());
		for (byte[] a : alarms)
			_out.write(a);
	}

	private void deleteAlarm(int id) throws IOException
	{
		synchronized (CTKeethaServer._lock)
		{
			ByteArrayOutputStream keep = new ByteArrayOutputStream();
			for (byte[] a : records(CTKeethaServer.alarmFile(), ALARM_LENGTH))
				if (CTKeethaServer.getInt(a, 0) != id)
					keep.write(a);
			CTKeethaServer.writeFile(CTKeethaServer.alarmFile(), keep.toByteArray());
		}
	}

	// calls from etc/calls.rec (380-byte CTCallPkt records) starting on or after the day of `since`
	private void sendCalls(int since, int page) throws IOException
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(since * 1000L);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long dayStart = c.getTimeInMillis() / 1000;
		List<byte[]> calls = new ArrayList<byte[]>();
		synchronized (CTKeethaServer._lock)
		{
			for (byte[] r : records(new File(CTKeethaServer._root, "etc/calls.rec"), CALL_LENGTH))
				if ((CTKeethaServer.getInt(r, 368) & 0xffffffffL) >= dayStart)
					calls.add(r);
		}
		calls.sort((a, b) -> Long.compare(CTKeethaServer.getInt(a, 368) & 0xffffffffL, CTKeethaServer.getInt(b, 368) & 0xffffffffL));
		int from = Math.max(page, 0) * PAGE;
		int max = Math.max(0, Math.min(PAGE, calls.size() - from));
		_out.writeInt(max);
		_out.writeInt(calls.size());
		for (int i = 0; i < max; i++)
			_out.write(calls.get(from + i));
	}

	// logs/ctlog<id>.rec (632-byte CTLog records); the client acks every record with its index
	private void sendLogs(int logFileId, int page) throws IOException
	{
		List<byte[]> logs;
		synchronized (CTKeethaServer._lock)
		{
			logs = records(new File(CTKeethaServer._root, "logs/ctlog" + logFileId + ".rec"), LOG_LENGTH);
		}
		int from = Math.max(page, 0) * PAGE;
		int max = Math.max(0, Math.min(PAGE, logs.size() - from));
		_out.writeInt(max);
		_out.writeInt(logs.size());
		_out.flush();
		for (int i = 0; i < max; i++)
		{
			_out.write(logs.get(from + i));
			_out.flush();
			_in.readInt();
		}
	}
}
