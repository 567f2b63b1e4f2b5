// Stand-in for the Keetha server (cannot be had): a plain server for eAdmin and eAssistant Pro.
// Usage: java -cp target/classes keetha.CTKeethaServer <rootDir> [<adminLogin> <adminPassword>] [<serverPort> [<appMgrPort>]]
// Serves 8030 (records and files) and 8040 (App Mgr) on the loopback address (-Dkeetha.host, default 127.0.0.1);
// the ports can also be set with -Dkeetha.port / -Dkeetha.appMgrPort. The admin login and password are needed on the first start only.
package keetha;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTKeethaServer
{
	public static final int USER_RECORD_LENGTH = 1232;
	public static final int PORTS = 24;

	public static File _root;
	// one lock for every read-modify-write of the files
	public static final Object _lock = new Object();

	// App Mgr state
	public static int _systemUp = 1;
	public static int _logMask = 1 | 4 | 8 | 16;
	public static int[] _portStatus = new int[PORTS];
	public static String[] _portText = new String[PORTS];
	public static Map<String, Integer> _mwi = new HashMap<String, Integer>();

	// logged-in users: login -> keethaId
	private static Map<String, Integer> _logins = new HashMap<String, Integer>();
	private static int _nextKeethaId = 1;

	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.err.println("usage: java keetha.CTKeethaServer <rootDir> [<adminLogin> <adminPassword>] [<serverPort> [<appMgrPort>]]");
			System.exit(2);
		}
		_root = new File(args[0]).getCanonicalFile();
		int next = 1;
		String adminLogin = null;
		String adminPassword = null;
		if (args.length >= 3 && !isNumber(args[1]))
		{
			adminLogin = args[1];
			adminPassword = args[2];
			next = 3;
		}
		int port = Integer.getInteger("keetha.port", 8030);
		int appMgrPort = Integer.getInteger("keetha.appMgrPort", 8040);
		if (args.length > next)
			port = Integer.parseInt(args[next]);
		if (args.length > next + 1)
			appMgrPort = Integer.parseInt(args[next + 1]);

		new File(_root, "user").mkdirs();
		new File(_root, "etc").mkdirs();
		new File(_root, "public").mkdirs();
		if (userLogins().isEmpty())
		{
			if (adminLogin == null || adminLogin.length() == 0 || adminPassword == null)
			{
				System.err.println("keetha: " + _root + " holds no user; give <adminLogin> <adminPassword> to create the admin account");
				System.exit(2);
			}
			createAdmin(adminLogin, adminPassword);
		}
		for (int i = 0; i < PORTS; i++)
			configurePort(i);

		// -Dkeetha.host: the loopback address to bind (any of 127.0.0.0/8), so that runs side by side don't clash
		InetAddress host = InetAddress.getByName(System.getProperty("keetha.host", "127.0.0.1"));
		if (!host.isLoopbackAddress())
		{
			System.err.println("keetha: " + host + " is not a loopback address");
			System.exit(2);
		}
		final ServerSocket server = new ServerSocket(port, 50, host);
		final ServerSocket appMgr = new ServerSocket(appMgrPort, 50, host);
		System.out.println("keetha: root " + _root + ", server on " + host.getHostAddress() + ":" + server.getLocalPort() + ", App Mgr on " + appMgr.getLocalPort());

		Thread t = new Thread(() -> accept(appMgr, true), "keetha-appmgr");
		t.start();
		accept(server, false);
	}

	private static boolean isNumber(String s)
	{
		return s.matches("\\d+");
	}

	private static void accept(ServerSocket server, boolean isAppMgr)
	{
		while (true)
		{
			try
			{
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				if (isAppMgr)
				{
					// one command at a time, in the order the connections came: the client sends 502 x n
					// and then 501 without waiting for replies, and expects the deletes done first
					s.setSoTimeout(10000);
					new CTKeethaAppMgr(s).run();
					continue;
				}
				Runnable r = new CTKeethaSession(s);
				Thread t = new Thread(r, "session-" + s.getPort());
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				System.err.println("keetha: accept failed: " + e);
			}
		}
	}

	//------------------------------------------------------------------
	// users
	//------------------------------------------------------------------

	// admin account: user.img (version 5) plus its CTUserId in user/Users
	private static void createAdmin(String login, String password) throws IOException
	{
		byte[] rec = new byte[USER_RECORD_LENGTH];
		putString(rec, 960, 100, password);
		putString(rec, 1060, 100, login);
		int now = (int)(System.currentTimeMillis() / 1000);
		putInt(rec, 1164, 1 | 8);		// umask1: init user, password format 2
		putInt(rec, 1168, 5);			// version
		putInt(rec, 1172, now);			// lastUpdate
		putInt(rec, 1184, 1);			// userId
		writeUserRecord(login, rec);

		byte[] id = new byte[CTKeethaFolder.HEADER_LENGTH + 556];
		putInt(id, 4, 20);
		putInt(id, 16, now);
		putInt(id, 20, 5);
		putInt(id, 24, now);
		putInt(id, 32, -1);
		putString(id, 36, 64, "" + now);
		putString(id, 100, 100, login);
		putString(id, 200, 100, login);
		CTKeethaFolder users = new CTKeethaFolder(new File(_root, "user/Users"));
		users.append(id);
		users.save();
		System.out.println("keetha: created the admin account " + login);
	}

	public static File userDir(String login)
	{
		return new File(_root, "user/" + safeName(login));
	}

	public static File userRecordFile(String login)
	{
		return new File(userDir(login), "user.img");
	}

	public static boolean userExists(String login)
	{
		return login.length() > 0 && userRecordFile(login).isFile();
	}

	public static void writeUserRecord(String login, byte[] rec) throws IOException
	{
		File dir = userDir(login);
		new File(dir, "messages").mkdirs();
		new File(dir, "attachments").mkdirs();
		Files.write(new File(dir, "user.img").toPath(), rec);
	}

	// logins of the user directories holding a user.img, sorted
	public static List<String> userLogins()
	{
		List<String> list = new ArrayList<String>();
		File[] dirs = new File(_root, "user").listFiles();
		if (dirs != null)
			for (File d : dirs)
				if (d.isDirectory() && new File(d, "user.img").isFile())
					list.add(d.getName());
		java.util.Collections.sort(list);
		return list;
	}

	// the login of a user whose address matches (login, login@host, or the e-mail in user.img)
	public static String findLogin(String address)
	{
		address = address.trim();
		if (address.length() == 0)
			return null;
		if (userExists(address) && address.equals(safeName(address)))
			return address;
		int at = address.indexOf('@');
		if (at > 0 && userExists(address.substring(0, at)))
			return address.substring(0, at);
		for (String login : userLogins())
		{
			try
			{
				byte[] rec = Files.readAllBytes(userRecordFile(login).toPath());
				if (rec.length >= 1160 && getString(rec, 810, 50).equalsIgnoreCase(address))
					return login;
			}
			catch (IOException e)
			{
			}
		}
		return null;
	}

	public static boolean deleteUser(String login)
	{
		if (!userExists(login))
			return false;
		synchronized (_logins)
		{
			_logins.remove(login);
		}
		deleteTree(userDir(login));
		// drop its CTUserId from user/Users as well
		try
		{
			CTKeethaFolder users = new CTKeethaFolder(new File(_root, "user/Users"));
			List<CTKeethaFolder.Entry> drop = new ArrayList<CTKeethaFolder.Entry>();
			for (CTKeethaFolder.Entry e : users.entries())
				if (e.type() == 20 && getString(e._data, 200, 100).equals(login))
					drop.add(e);
			if (!drop.isEmpty())
			{
				users.entries().removeAll(drop);
				users.save();
			}
		}
		catch (IOException e)
		{
			System.err.println("keetha: cannot update user/Users: " + e);
		}
		return true;
	}

	public static void deleteTree(File f)
	{
		File[] list = f.listFiles();
		if (list != null)
			for (File c : list)
				deleteTree(c);
		f.delete();
	}

	// 0 when the login is unknown or in use on another connection
	public static int login(String login, CTKeethaSession session)
	{
		if (!userExists(login))
			return 0;
		synchronized (_logins)
		{
			Integer id = _logins.get(login);
			if (id != null && id != session._keethaId)
				return 0;
			if (id == null)
			{
				id = _nextKeethaId++;
				_logins.put(login, id);
			}
			return id;
		}
	}

	public static void logout(String login, int keethaId)
	{
		synchronized (_logins)
		{
			Integer id = _logins.get(login);
			if (id != null && id == keethaId)
				_logins.remove(login);
		}
	}

	//------------------------------------------------------------------
	// files
	//------------------------------------------------------------------

	// a single path element, with anything that could leave the directory removed
	public static String safeName(String s)
	{
		s = s.replace('\\', '/');
		s = s.substring(s.lastIndexOf('/') + 1);
		if (s.equals("..") || s.equals("."))
			return "";
		return s;
	}

	// directory of a directory type (CTUtil.directoryPath)
	public static File directory(int dirType, String user)
	{
		switch (dirType)
		{
			case 1000: return new File(_root, "etc");
			case 1002: return new File(_root, "user");
			case 1005: return new File(_root, "public");
			case 1003: return new File(userDir(user), "messages");
			case 1004: return new File(userDir(user), "attachments");
		}
		return userDir(user);
	}

	// the file a prefix names; only the last path element of the name is used
	public static File resolve(int dirType, String user, String name) throws IOException
	{
		String n = safeName(name);
		if (n.length() == 0)
			throw new IOException("bad file name '" + name + "'");
		File f = new File(directory(dirType, user), n).getCanonicalFile();
		if (!f.getPath().startsWith(_root.getPath() + File.separator))
			throw new IOException("file outside the root: " + name);
		return f;
	}

	public static byte[] readFile(File f) throws IOException
	{
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	public static void writeFile(File f, byte[] data) throws IOException
	{
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
	}

	// a file name not yet used in dir: base + n + ext
	public static File uniqueFile(File dir, String base, String ext)
	{
		dir.mkdirs();
		for (int i = 0; ; i++)
		{
			File f = new File(dir, base + i + ext);
			if (!f.exists())
				return f;
		}
	}

	//------------------------------------------------------------------
	// App Mgr state and records
	//------------------------------------------------------------------

	// port state from its configuration in etc/ports: disabled ports are down
	public static void configurePort(int port)
	{
		if (port < 0 || port >= PORTS)
			return;
		boolean enabled = true;
		try
		{
			CTKeethaFolder ports = new CTKeethaFolder(new File(_root, "etc/ports"));
			for (CTKeethaFolder.Entry e : ports.entries())
				if (e.type() == 12 && getInt(e._data, 100) == port)
					enabled = getInt(e._data, 104) != 0;
		}
		catch (IOException e)
		{
			System.err.println("keetha: cannot read etc/ports: " + e);
		}
		if (_systemUp == 0)
			setPort(port, 3, "Down (system shut down)");
		else if (!enabled)
			setPort(port, 3, "Disabled");
		else
			setPort(port, 0, "Idle");
	}

	public static synchronized void setPort(int port, int status, String text)
	{
		_portStatus[port] = status;
		_portText[port] = text;
	}

	public static File alarmFile()
	{
		return new File(_root, "etc/alarms.rec");
	}

	// alarms: 624-byte CTAlarm records in etc/alarms.rec
	public static void addAlarm(int level, String process, String description)
	{
		synchronized (_lock)
		{
			try
			{
				byte[] all = readFile(alarmFile());
				if (all == null)
					all = new byte[0];
				int id = 1;
				for (int p = 0; p + 624 <= all.length; p += 624)
					id = Math.max(id, getInt(all, p) + 1);
				byte[] rec = new byte[624];
				putInt(rec, 0, id);
				putInt(rec, 4, (int)(System.currentTimeMillis() / 1000));
				putInt(rec, 8, level);
				putString(rec, 12, 100, process);
				putString(rec, 112, 512, description);
				byte[] out = Arrays.copyOf(all, all.length + 624);
				System.arraycopy(rec, 0, out, all.length, 624);
				writeFile(alarmFile(), out);
			}
			catch (IOException e)
			{
				System.err.println("keetha: cannot write alarm: " + e);
			}
		}
		System.out.println("keetha: alarm (" + level + ") " + process + ": " + description);
	}

	// system figures for 1012, in MB and percent
	public static int[] systemInfo()
	{
		com.sun.management.OperatingSystemMXBean os =
			(com.sun.management.OperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean();
		long mb = 1024L * 1024L;
		long totalPhys = os.getTotalMemorySize();
		long freePhys = os.getFreeMemorySize();
		Runtime rt = Runtime.getRuntime();
		long maxVirtual = rt.maxMemory();
		long freeVirtual = maxVirtual - (rt.totalMemory() - rt.freeMemory());
		double cpu = os.getCpuLoad();
		if (cpu < 0)
			cpu = os.getProcessCpuLoad();
		int[] v = new int[10];
		v[0] = totalPhys > 0 ? (int)((totalPhys - freePhys) * 100 / totalPhys) : 0;
		v[1] = (int)(totalPhys / mb);
		v[2] = (int)(freePhys / mb);
		v[3] = (int)(os.getTotalSwapSpaceSize() / mb);
		v[4] = (int)(os.getFreeSwapSpaceSize() / mb);
		v[5] = (int)(maxVirtual / mb);
		v[6] = (int)(freeVirtual / mb);
		v[7] = (int)(_root.getUsableSpace() / mb);
		v[8] = (int)(_root.getTotalSpace() / mb);
		v[9] = (int)Math.round(Math.max(0, Math.min(1, cpu)) * 100);
		return v;
	}

	// copies the root folder (without earlier backups) to backup/<date>; returns the target
	public static File backup() throws IOException
	{
		File target = new File(_root, "backup/" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()));
		synchronized (_lock)
		{
			copyTree(_root, target, new File(_root, "backup"));
		}
		return target;
	}

	private static void copyTree(File from, File to, File skip) throws IOException
	{
		if (from.equals(skip))
			return;
		if (from.isDirectory())
		{
			to.mkdirs();
			File[] list = from.listFiles();
			if (list != null)
				for (File c : list)
					copyTree(c, new File(to, c.getName()), skip);
		}
		else
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	//------------------------------------------------------------------
	// byte fields
	//------------------------------------------------------------------

	public static int getInt(byte[] b, int off)
	{
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	public static void putInt(byte[] b, int off, int v)
	{
		b[off] = (byte)(v >>> 24);
		b[off + 1] = (byte)(v >>> 16);
		b[off + 2] = (byte)(v >>> 8);
		b[off + 3] = (byte)v;
	}

	// fixed-size string field as the client reads it: new String(bytes).trim()
	public static String getString(byte[] b, int off, int len)
	{
		int end = off;
		while (end < off + len && b[end] != 0)
			end++;
		return new String(b, off, end - off).trim();
	}

	// fixed-size string field as CTUtil.convertToBytes writes it: truncated, zero-padded
	public static void putString(byte[] b, int off, int len, String s)
	{
		byte[] v = s == null ? new byte[0] : s.getBytes();
		Arrays.fill(b, off, off + len, (byte)0);
		System.arraycopy(v, 0, b, off, Math.min(v.length, len));
	}

	public static String readString(DataInputStream in, int len) throws IOException
	{
		byte[] b = new byte[len];
		in.readFully(b);
		return getString(b, 0, len);
	}
}
