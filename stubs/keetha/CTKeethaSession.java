// Stand-in for the Keetha server (cannot be had): one 8030 connection (RemotePkt commands), one thread.
package keetha;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class CTKeethaSession implements Runnable
{
	// pause that ends client data of unknown length
	private static final int PAUSE_MS = Integer.getInteger("keetha.pauseMs", 400);

	// client colours (CTColorOptions.defaultColors) for a missing colors.cfg
	private static final int[] DEFAULT_COLORS =
	{
		rgb(0,0,127), rgb(5,147,177), rgb(179,239,234),
		rgb(253,207,83), rgb(253,207,83), rgb(255,255,192), rgb(0,128,0), rgb(255,255,255), rgb(253,207,83), rgb(0,0,0),
		rgb(250,147,106), rgb(250,147,106), rgb(0,0,0), rgb(0,0,0), rgb(250,147,106), rgb(0,0,0),
		rgb(128,142,246), rgb(0,0,0), rgb(128,142,246), rgb(128,142,246), rgb(0,0,0), rgb(0,0,0),
		rgb(164,196,244), rgb(164,196,244), rgb(164,196,244),
		rgb(128,255,128), rgb(128,255,128), rgb(128,255,128),
		rgb(255,192,192), rgb(255,192,192),
		rgb(192,255,192), rgb(192,255,192), rgb(192,255,192),
		rgb(204,255,255), rgb(204,255,255), rgb(204,255,255)
	};

	// folder locks (1040/1041): lock file path -> session
	private static final java.util.Map<String, CTKeethaSession> _folderLocks = new java.util.HashMap<String, CTKeethaSession>();
	private static int _lockCounter = 0;

	private Socket _socket;
	public DataInputStream _in;
	private OutputStream _rawOut;
	// reply buffer, sent with one flush
	private ByteArrayOutputStream _buf = new ByteArrayOutputStream();
	private DataOutputStream _out = new DataOutputStream(_buf);

	public int _keethaId = 0;
	private String _login = null;

	// prefix of the current command
	private String _user;
	private String _name;
	private int _dirType;

	private static int rgb(int r, int g, int b)
	{
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}

	public CTKeethaSession(Socket socket) throws IOException
	{
		_socket = socket;
		_in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		_rawOut = new BufferedOutputStream(socket.getOutputStream());
	}

	public void run()
	{
		try
		{
			while (true)
			{
				int cmd;
				try
				{
					cmd = _in.readInt();
				}
				catch (EOFException e)
				{
					break;
				}
				if (cmd == 12)
				{
					// CTConnection.createUser: raw frame, no reply
					String login = CTKeethaServer.safeName(CTKeethaServer.readString(_in, 100));
					new File(CTKeethaServer.userDir(login), "messages").mkdirs();
					continue;
				}
				// rest of the RemotePkt header: 4, 1, 3, 1, keethaId
				for (int i = 0; i < 5; i++)
					_in.readInt();
				_out.writeInt(cmd);
				send();
				if (!handle(cmd))
					break;
			}
		}
		catch (IOException e)
		{
			if (!_socket.isClosed())
				System.err.println("keetha: connection " + _socket.getPort() + " ended: " + e);
		}
		finally
		{
			if (_login != null)
				CTKeethaServer.logout(_login, _keethaId);
			releaseLocks();
			try
			{
				_socket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	// writes the reply buffer with a single flush
	private void send() throws IOException
	{
		_out.flush();
		_buf.writeTo(_rawOut);
		_rawOut.flush();
		_buf.reset();
	}

	private void readPrefix() throws IOException
	{
		_user = CTKeethaServer.safeName(CTKeethaServer.readString(_in, 100));
		_name = CTKeethaServer.readString(_in, 256);
		_dirType = _in.readInt();
	}

	private File prefixFile() throws IOException
	{
		return CTKeethaServer.resolve(_dirType, _user, _name);
	}

	// the (seek n) int of a remote CTFile
	private int readSeek() throws IOException
	{
		return _in.readInt();
	}

	private void sendClose() throws IOException
	{
		_out.writeInt(0);
		send();
	}

	// reads whatever the client sends until it pauses (data of unknown length)
	public byte[] readUntilPause() throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int old = _socket.getSoTimeout();
		_socket.setSoTimeout(PAUSE_MS);
		try
		{
			byte[] chunk = new byte[4096];
			while (true)
			{
				int n = _in.read(chunk);
				if (n < 0)
					break;
				b.write(chunk, 0, n);
			}
		}
		catch (SocketTimeoutException e)
		{
		}
		finally
		{
			_socket.setSoTimeout(old);
		}
		return b.toByteArray();
	}

	private byte[] readBytes(int n) throws IOException
	{
		byte[] b = new byte[n];
		_in.readFully(b);
		return b;
	}

	// false ends the connection
	private boolean handle(int cmd) throws IOException
	{
		switch (cmd)
		{
			case 1023: return login();
			case 1018: logout(); return false;
			case 1001: readUser(false); return true;
			case 1014: readUser(true); return true;
			case 1002: writeUser(); return true;
			case 1045: isUserExist(); return true;
			case 1006: totalUsers(); return true;
			case 1013: removeUserById(); return true;
			case 1032: removeUserByLogin(); return true;
			case 1012: systemInfo(); return true;
			case 1010: readEmailServer(); return true;
			case 1011: writeRecord(1192); return true;
			case 1003: readFolder(); return true;
			case 1004: writeFolder(); return true;
			case 1015: writePartialFolder(); return true;
			case 1017: updateFolderObject(); return true;
			case 1016: removeFolderObject(false); return true;
			case 1043: removeFolderObject(true); return true;
			case 1036: emptyFolder(); return true;
			case 1035: removeFile(); return true;
			case 1007: readStored(4); return true;
			case 1008: writeCountedRecord(1, 54); return true;
			case 1009: readDataFile(); return true;
			case 1019: setMwi(); return true;
			case 1020: sendMessage(); return true;
			case 1022: syncFolder(); return true;
			case 1024: readStored(4 + 1204); return true;	// outmail.cfg: a missing one reads as version 0 with empty fields
			case 1025: writeUserOptions(); return true;
			case 1027: writeRecord(136); return true;
			case 1033: readStored(8); return true;
			case 1034: writeCountedRecord(2, 1); return true;
			case 1038: readStored(8); return true;
			case 1039: writeCountedRecord(2, 112); return true;
			case 1040: lockFolder(); return true;
			case 1041: unlockFolder(); return true;
			case 1048: readColors(); return true;
			case 1049: writeRecord(36 * 4); return true;
		}
		System.err.println("keetha: unknown command " + cmd + " from " + _socket.getPort() + "; closing");
		return false;
	}

	//------------------------------------------------------------------
	// login and users
	//------------------------------------------------------------------

	private boolean login() throws IOException
	{
		String login = CTKeethaServer.safeName(CTKeethaServer.readString(_in, 100));
		int id = CTKeethaServer.login(login, this);
		if (id != 0)
		{
			if (_login != null && !_login.equals(login))
				CTKeethaServer.logout(_login, _keethaId);
			_login = login;
			_keethaId = id;
		}
		System.out.println("keetha: login " + login + " -> " + id);
		_out.writeInt(id);
		send();
		return true;
	}

	private void logout() throws IOException
	{
		if (_login != null)
			CTKeethaServer.logout(_login, _keethaId);
		System.out.println("keetha: logout " + _login);
		_login = null;
		_out.writeInt(0);
		_out.writeInt(0);
		send();
	}

	// 1001 (prefix) and 1014 (int n, then a socket CTFile): found, version 1, record, close
	private void readUser(boolean byNumber) throws IOException
	{
		String login;
		if (byNumber)
		{
			int n = _in.readInt();
			List<String> users = CTKeethaServer.userLogins();
			login = (n >= 1 && n <= users.size()) ? users.get(n - 1) : "";
		}
		else
		{
			readPrefix();
			login = _user;
		}
		readSeek();
		_in.readInt();		// adminAccount
		byte[] rec = null;
		synchronized (CTKeethaServer._lock)
		{
			if (CTKeethaServer.userExists(login))
				rec = CTKeethaServer.readFile(CTKeethaServer.userRecordFile(login));
		}
		if (rec == null)
		{
			_out.writeInt(0);
			sendClose();
			return;
		}
		_out.writeInt(1);
		_out.writeInt(1);
		_out.write(rec);
		sendClose();
	}

	private void writeUser() throws IOException
	{
		readPrefix();
		readSeek();
		ByteArrayOutputStream rec = new ByteArrayOutputStream();
		byte[] b = readBytes(1196);
		rec.write(b);
		int version = CTKeethaServer.getInt(b, 1168);
		if (version >= 3)
			rec.write(readBytes(32));
		if (version >= 5)
			rec.write(readBytes(4));
		if (_user.length() > 0)
		{
			synchronized (CTKeethaServer._lock)
			{
				CTKeethaServer.writeUserRecord(_user, rec.toByteArray());
			}
		}
		sendClose();
	}

	private void isUserExist() throws IOException
	{
		String login = CTKeethaServer.safeName(CTKeethaServer.readString(_in, 100));
		_out.writeInt(CTKeethaServer.userExists(login) ? 1 : 0);
		send();
	}

	private void totalUsers() throws IOException
	{
		_out.writeInt(CTKeethaServer.userLogins().size());
		_out.writeInt(0);
		send();
	}

	private void removeUserById() throws IOException
	{
		int userId = _in.readInt();
		int removed = 0;
		synchronized (CTKeethaServer._lock)
		{
			for (String login : CTKeethaServer.userLogins())
			{
				byte[] rec = CTKeethaServer.readFile(CTKeethaServer.userRecordFile(login));
				if (rec != null && rec.length >= 1188 && CTKeethaServer.getInt(rec, 1184) == userId)
				{
					CTKeethaServer.deleteUser(login);
					removed = 1;
					break;
				}
			}
		}
		_out.writeInt(removed);
		send();
	}

	private void removeUserByLogin() throws IOException
	{
		String login = CTKeethaServer.safeName(CTKeethaServer.readString(_in, 100));
		boolean removed;
		synchronized (CTKeethaServer._lock)
		{
			removed = CTKeethaServer.deleteUser(login);
		}
		System.out.println("keetha: remove user " + login + ": " + removed);
		_out.writeInt(removed ? 1 : 0);
		send();
	}

	private void systemInfo() throws IOException
	{
		for (int v : CTKeethaServer.systemInfo())
			_out.writeInt(v);
		_out.writeInt(0);
		send();
	}

	//------------------------------------------------------------------
	// plain records
	//------------------------------------------------------------------

	// emailserver.cfg, or the defaults of CTEmailMgrConfig(CTConnection,String)
	private void readEmailServer() throws IOException
	{
		readPrefix();
		readSeek();
		byte[] rec = CTKeethaServer.readFile(prefixFile());
		if (rec == null || rec.length != 1192)
		{
			rec = new byte[1192];
			CTKeethaServer.putString(rec, 100, 30, "Admin");
			CTKeethaServer.putString(rec, 230, 30, "pop3");
			CTKeethaServer.putInt(rec, 560, 100);
			CTKeethaServer.putInt(rec, 564, 110);
			CTKeethaServer.putInt(rec, 568, 60);
		}
		_out.write(rec);
		sendClose();
	}

	// prefix, (seek 0), a record of known length; reply close
	private void writeRecord(int length) throws IOException
	{
		readPrefix();
		readSeek();
		byte[] rec = readBytes(length);
		synchronized (CTKeethaServer._lock)
		{
			CTKeethaServer.writeFile(prefixFile(), rec);
		}
		sendClose();
	}

	private void readColors() throws IOException
	{
		readPrefix();
		readSeek();
		byte[] rec = CTKeethaServer.readFile(prefixFile());
		if (rec != null && rec.length == 36 * 4)
			_out.write(rec);
		else
			for (int c : DEFAULT_COLORS)
				_out.writeInt(c);
		sendClose();
	}

	// written by CTUserOptions and CTOutmailConfig in different layouts: taken up to the pause
	private void writeUserOptions() throws IOException
	{
		readPrefix();
		readSeek();
		byte[] rec = readUntilPause();
		synchronized (CTKeethaServer._lock)
		{
			CTKeethaServer.writeFile(prefixFile(), rec);
		}
		sendClose();
	}

	// a file as saved; a missing one reads as emptyLength zero bytes (no entries, empty fields)
	private void readStored(int emptyLength) throws IOException
	{
		readPrefix();
		readSeek();
		byte[] rec = CTKeethaServer.readFile(prefixFile());
		_out.write(rec != null ? rec : new byte[emptyLength]);
		sendClose();
	}

	// a record of headerInts ints, the last one the number of entries of recordSize bytes that follow:
	// the folder list (int n + n x (byte[50], int)), the junk list (int count, int totalBytes, lines) and
	// the folder properties (int counter, int n, n x (byte[100] login, int read, int modify, int create))
	private void writeCountedRecord(int headerInts, int recordSize) throws IOException
	{
		readPrefix();
		readSeek();
		ByteArrayOutputStream rec = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(rec);
		int n = 0;
		for (int i = 0; i < headerInts; i++)
		{
			n = _in.readInt();
			d.writeInt(n);
		}
		d.write(readBytes(n * recordSize));
		synchronized (CTKeethaServer._lock)
		{
			CTKeethaServer.writeFile(prefixFile(), rec.toByteArray());
		}
		sendClose();
	}

	// counter > 0 when this connection holds the lock, 0 when another one does
	private void lockFolder() throws IOException
	{
		readPrefix();
		readSeek();
		String key = prefixFile().getPath();
		int counter = 0;
		synchronized (_folderLocks)
		{
			CTKeethaSession holder = _folderLocks.get(key);
			if (holder == null || holder == this)
			{
				_folderLocks.put(key, this);
				counter = ++_lockCounter;
			}
		}
		_out.writeInt(counter);
		sendClose();
	}

	private void unlockFolder() throws IOException
	{
		readPrefix();
		readSeek();
		String key = prefixFile().getPath();
		synchronized (_folderLocks)
		{
			if (_folderLocks.get(key) == this)
				_folderLocks.remove(key);
		}
		sendClose();
	}

	private void releaseLocks()
	{
		synchronized (_folderLocks)
		{
			_folderLocks.values().removeIf(s -> s == this);
		}
	}

	// int size, the bytes, close
	private void readDataFile() throws IOException
	{
		readPrefix();
		readSeek();
		byte[] data = null;
		try
		{
			data = CTKeethaServer.readFile(prefixFile());
		}
		catch (IOException e)
		{
			System.err.println("keetha: " + e.getMessage());
		}
		if (data == null || data.length == 0)
		{
			_out.writeInt(0);
			sendClose();
			return;
		}
		_out.writeInt(data.length);
		_out.write(data);
		sendClose();
	}

	private void removeFile() throws IOException
	{
		readPrefix();
		synchronized (CTKeethaServer._lock)
		{
			File f = prefixFile();
			if (f.isFile())
				f.delete();
		}
		sendClose();
	}

	// message waiting indicator of a mailbox
	private void setMwi() throws IOException
	{
		String mailbox = CTKeethaServer.readString(_in, 64);
		int n = _in.readInt();
		synchronized (CTKeethaServer._mwi)
		{
			CTKeethaServer._mwi.put(mailbox, n);
		}
		System.out.println("keetha: MWI " + mailbox + " = " + n);
		_out.writeInt(0);
		send();
	}

	//------------------------------------------------------------------
	// folders
	//------------------------------------------------------------------

	private CTKeethaFolder openFolder() throws IOException
	{
		return new CTKeethaFolder(prefixFile());
	}

	// stores an uploaded object's text (messages/, or public/ for public folders) and names it in the body
	private byte[] objectData(CTKeethaFolder.Upload u, String owner) throws IOException
	{
		byte[] data = u.data();
		int textField = textFileOffset(u.type());
		if (u._text.length > 0 && textField >= 0)
		{
			int textDir = textDirType();
			String old = CTKeethaServer.getString(data, textField, 256);
			File f = old.length() > 0 ? CTKeethaServer.resolve(textDir, owner, old)
				: CTKeethaServer.uniqueFile(CTKeethaServer.directory(textDir, owner), "text", ".txt");
			CTKeethaServer.writeFile(f, u._text);
			CTKeethaServer.putString(data, textField, 256, f.getName());
		}
		else if (u._text.length > 0)
			System.err.println("keetha: text of object type " + u.type() + " dropped (no text file field known)");
		return data;
	}

	// the client reads texts with 1009 from messages/ (getText) or public/ (getPublicText)
	private int textDirType()
	{
		return _dirType == 1005 ? 1005 : 1003;
	}

	// offset of the text file name field in header+body (from each class's saveFile), -1 when none
	private static int textFileOffset(int type)
	{
		int h = CTKeethaFolder.HEADER_LENGTH;
		switch (type)
		{
			case 1:  return h + CTKeethaFolder.MSG_TEXT_FILE;	// CTMessageObject
			case 2:  return h + 220;	// CTEvent
			case 3:  return h + 116;	// CTTask
			case 4:  return h + 240;	// CTAppointment
			case 5:  return h + 208;	// CTNotes
			case 6:  return h + 950;	// CTContact
			case 20: return h + 300;	// CTUserId
			case 21: return h + 300;	// CTFavorite
			case 22: return h + 300;	// CTGroupUser
			case 23: return h + 308;	// CTForumObject
			case 25: return h + 950;	// CTPatient
			case 28: return h + 312;	// CTSurvey
		}
		return -1;
	}

	private void deleteObjectData(CTKeethaFolder.Entry e, String owner)
	{
		int textField = textFileOffset(e.type());
		if (textField < 0)
			return;
		String name = CTKeethaServer.getString(e._data, textField, 256);
		try
		{
			if (name.length() > 0)
				CTKeethaServer.resolve(textDirType(), owner, name).delete();
		}
		catch (IOException ex)
		{
		}
	}

	// N x (pointer, header, body, int 0), pointer to the end, close
	private void readFolder() throws IOException
	{
		readPrefix();
		readSeek();
		CTKeethaFolder folder;
		synchronized (CTKeethaServer._lock)
		{
			folder = openFolder();
		}
		_out.writeInt(folder.entries().size());
		for (CTKeethaFolder.Entry e : folder.entries())
		{
			_out.writeInt(99);
			_out.writeInt(CTKeethaFolder.position(e));
			_out.write(e._data);
			_out.writeInt(0);
		}
		_out.writeInt(99);
		_out.writeInt(folder.endPosition());
		sendClose();
	}

	private void writeFolder() throws IOException
	{
		readPrefix();
		readSeek();
		int n = _in.readInt();
		List<Integer> positions = new ArrayList<Integer>();
		List<CTKeethaFolder.Upload> uploads = new ArrayList<CTKeethaFolder.Upload>();
		for (int i = 0; i < n; i++)
		{
			_in.readInt();		// 99
			positions.add(_in.readInt());
			CTKeethaFolder.Upload u = new CTKeethaFolder.Upload();
			u._header = readBytes(CTKeethaFolder.HEADER_LENGTH);
			u._body = CTKeethaFolder.readBody(_in, u.type());
			if (u._body == null)
				throw new IOException("unknown object type " + u.type());
			int textLen = _in.readInt();
			u._text = readBytes(Math.max(textLen, 0));
			uploads.add(u);
		}
		CTKeethaFolder folder;
		synchronized (CTKeethaServer._lock)
		{
			folder = openFolder();
			List<byte[]> objects = new ArrayList<byte[]>();
			for (CTKeethaFolder.Upload u : uploads)
				objects.add(objectData(u, _user));
			folder.rebuild(positions, objects);
			folder.save();
		}
		_out.writeInt(99);
		_out.writeInt(folder.endPosition());
		sendClose();
	}

	// (seek 0), count, (seek pos), object; reply pointer to the end and close
	private void writePartialFolder() throws IOException
	{
		readPrefix();
		readSeek();
		_in.readInt();		// count
		int pos = readSeek();
		CTKeethaFolder.Upload u = CTKeethaFolder.readUpload(this);
		CTKeethaFolder folder;
		synchronized (CTKeethaServer._lock)
		{
			folder = openFolder();
			byte[] data = objectData(u, _user);
			if (pos < CTKeethaFolder.SLOT_BASE || pos == folder.endPosition())
				folder.append(data);
			else
				folder.store(pos, data);
			folder.save();
		}
		_out.writeInt(99);
		_out.writeInt(folder.endPosition());
		sendClose();
	}

	private void updateFolderObject() throws IOException
	{
		readPrefix();
		int pos = readSeek();
		CTKeethaFolder.Upload u = CTKeethaFolder.readUpload(this);
		synchronized (CTKeethaServer._lock)
		{
			CTKeethaFolder folder = openFolder();
			folder.store(pos, objectData(u, _user));
			folder.save();
		}
		sendClose();
	}

	// 1016 drops the object; 1043 also deletes its text file
	private void removeFolderObject(boolean withData) throws IOException
	{
		readPrefix();
		int pos = readSeek();
		_in.readInt();		// 1
		synchronized (CTKeethaServer._lock)
		{
			CTKeethaFolder folder = openFolder();
			CTKeethaFolder.Entry e = folder.remove(pos);
			if (e != null)
			{
				if (withData)
					deleteObjectData(e, _user);
				folder.save();
			}
		}
		sendClose();
	}

	private void emptyFolder() throws IOException
	{
		readPrefix();
		CTKeethaFolder folder;
		synchronized (CTKeethaServer._lock)
		{
			folder = openFolder();
			folder.clear();
			folder.save();
		}
		_out.writeInt(99);
		_out.writeInt(folder.endPosition());
		sendClose();
	}

	// 1022: per server object pointer + header, the client's direction, then body or upload;
	// then the client's offline changes (int 1 + upload) up to int 0
	private void syncFolder() throws IOException
	{
		readPrefix();
		readSeek();
		CTKeethaFolder folder;
		synchronized (CTKeethaServer._lock)
		{
			folder = openFolder();
		}
		List<CTKeethaFolder.Upload> uploads = new ArrayList<CTKeethaFolder.Upload>();
		List<Integer> uploadPositions = new ArrayList<Integer>();
		_out.writeInt(folder.entries().size());
		send();
		for (CTKeethaFolder.Entry e : folder.entries())
		{
			_out.writeInt(99);
			_out.writeInt(CTKeethaFolder.position(e));
			_out.write(e._data, 0, CTKeethaFolder.HEADER_LENGTH);
			send();
			int direction = _in.readInt();
			if (direction == 2)
			{
				_out.write(e._data, CTKeethaFolder.HEADER_LENGTH, e._data.length - CTKeethaFolder.HEADER_LENGTH);
				_out.writeInt(0);
				send();
			}
			else if (direction == 3)
			{
				uploads.add(readSyncUpload());
				uploadPositions.add(CTKeethaFolder.position(e));
			}
		}
		while (_in.readInt() == 1)
		{
			uploads.add(readSyncUpload());
			uploadPositions.add(-1);
		}
		synchronized (CTKeethaServer._lock)
		{
			CTKeethaFolder current = openFolder();
			for (int i = 0; i < uploads.size(); i++)
			{
				CTKeethaFolder.Upload u = uploads.get(i);
				byte[] data = objectData(u, _user);
				CTKeethaFolder.Entry e = uploadPositions.get(i) >= 0 ? current.find(uploadPositions.get(i))
					: current.findObjectId(CTKeethaServer.getInt(u._header, 16));
				if (e != null)
					e._data = data;
				else
					current.append(data);
			}
			current.save();
		}
		sendClose();
	}

	// uploadObject: header, body, then textLen + text
	private CTKeethaFolder.Upload readSyncUpload() throws IOException
	{
		CTKeethaFolder.Upload u = new CTKeethaFolder.Upload();
		u._header = readBytes(CTKeethaFolder.HEADER_LENGTH);
		u._body = CTKeethaFolder.readBody(_in, u.type());
		if (u._body == null)
			throw new IOException("sync: unknown object type " + u.type());
		int textLen = _in.readInt();
		u._text = readBytes(Math.max(textLen, 0));
		return u;
	}

	//------------------------------------------------------------------
	// mail between users
	//------------------------------------------------------------------

	// 1020: the message, its text and attachments; delivered into each local recipient's newmsgs
	private void sendMessage() throws IOException
	{
		readPrefix();
		CTKeethaFolder.Upload u = CTKeethaFolder.readUpload(this);
		int n = _in.readInt();
		List<String> names = new ArrayList<String>();
		List<byte[]> files = new ArrayList<byte[]>();
		for (int i = 0; i < n; i++)
		{
			names.add(CTKeethaServer.readString(_in, 256));
			files.add(readBytes(_in.readInt()));
		}
		if (u.type() != 1)
		{
			System.err.println("keetha: 1020 with object type " + u.type() + " ignored");
			sendClose();
			return;
		}
		byte[] body = u._body;
		Set<String> recipients = new LinkedHashSet<String>();
		List<String> unknown = new ArrayList<String>();
		for (int field : new int[] { CTKeethaFolder.MSG_TO, CTKeethaFolder.MSG_CC, CTKeethaFolder.MSG_BCC })
		{
			StringTokenizer st = new StringTokenizer(CTKeethaServer.getString(body, field, 200), ";,");
			while (st.hasMoreTokens())
			{
				String address = st.nextToken().trim();
				String login = CTKeethaServer.findLogin(address);
				if (login != null)
					recipients.add(login);
				else if (address.length() > 0)
					unknown.add(address);
			}
		}
		synchronized (CTKeethaServer._lock)
		{
			for (String login : recipients)
				deliver(login, u, names, files);
		}
		System.out.println("keetha: message from " + _user + " delivered to " + recipients
			+ (unknown.isEmpty() ? "" : "; no local user for " + unknown));
		sendClose();
	}

	private void deliver(String login, CTKeethaFolder.Upload u, List<String> names, List<byte[]> files) throws IOException
	{
		int h = CTKeethaFolder.HEADER_LENGTH;
		byte[] data = u.data();
		File messages = CTKeethaServer.directory(1003, login);
		messages.mkdirs();
		CTKeethaServer.putInt(data, h + CTKeethaFolder.MSG_STATUS, 1);		// new
		CTKeethaServer.putString(data, h + CTKeethaFolder.MSG_OWNER, 100, login);

		// text: sent along, or the sender's text file on the server
		byte[] text = u._text;
		String oldText = CTKeethaServer.getString(data, h + CTKeethaFolder.MSG_TEXT_FILE, 256);
		if (text.length == 0 && oldText.length() > 0)
		{
			byte[] t = CTKeethaServer.readFile(CTKeethaServer.resolve(1003, _user, oldText));
			if (t != null)
				text = t;
		}
		if (text.length > 0)
		{
			File f = CTKeethaServer.uniqueFile(messages, "text", ".txt");
			CTKeethaServer.writeFile(f, text);
			CTKeethaServer.putString(data, h + CTKeethaFolder.MSG_TEXT_FILE, 256, f.getName());
		}
		else
			CTKeethaServer.putString(data, h + CTKeethaFolder.MSG_TEXT_FILE, 256, "");

		// attachments go to messages/ (the client fetches them with 1009, dir type 1003)
		int count = CTKeethaServer.getInt(data, h + CTKeethaFolder.MSG_ATTACH_COUNT);
		for (int i = 0; i < names.size(); i++)
		{
			String name = CTKeethaServer.safeName(names.get(i));
			if (name.length() == 0)
				continue;
			File f = new File(messages, name);
			if (f.exists())
				f = CTKeethaServer.uniqueFile(messages, stem(name) + "_", ext(name));
			CTKeethaServer.writeFile(f, files.get(i));
			// rename the entries of the attachment list that point at this file
			for (int a = 0; a < count; a++)
			{
				int off = h + CTKeethaFolder.MSG_FIXED + a * 256;
				String entry = CTKeethaServer.getString(data, off, 256);
				if (CTKeethaServer.safeName(entry).replace(' ', '_').equals(name) || CTKeethaServer.safeName(entry).equals(name))
					CTKeethaServer.putString(data, off, 256, f.getName());
			}
		}

		CTKeethaFolder inbox = new CTKeethaFolder(new File(CTKeethaServer.userDir(login), "newmsgs"));
		inbox.append(data);
		inbox.save();
	}

	private static String stem(String name)
	{
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	private static String ext(String name)
	{
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(dot) : "";
	}
}
