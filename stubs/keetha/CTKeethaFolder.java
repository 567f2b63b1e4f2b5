// Stand-in for the Keetha server (cannot be had): folder files and the folder objects on the wire.
package keetha;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CTKeethaFolder
{
	// positions handed to the client are stable slot numbers (protocol.md section 7)
	public static final int SLOT_BASE = 100000;
	public static final int HEADER_LENGTH = 100;

	// message (type 1) body offsets
	public static final int MSG_STATUS = 4;
	public static final int MSG_TO = 312;
	public static final int MSG_CC = 512;
	public static final int MSG_BCC = 712;
	public static final int MSG_TEXT_FILE = 912;
	public static final int MSG_OWNER = 1684;
	public static final int MSG_ATTACH_COUNT = 1792;
	public static final int MSG_FIXED = 1796;

	// one stored object: header + body
	public static class Entry
	{
		public int _slot;
		public byte[] _data;

		public Entry(int slot, byte[] data)
		{
			_slot = slot;
			_data = data;
		}

		public int type()
		{
			return CTKeethaServer.getInt(_data, 4);
		}

		public int objectId()
		{
			return CTKeethaServer.getInt(_data, 16);
		}
	}

	// an object read from the client: header, body and text
	public static class Upload
	{
		public byte[] _header;
		public byte[] _body;
		public byte[] _text;

		public byte[] data()
		{
			byte[] data = new byte[_header.length + _body.length];
			System.arraycopy(_header, 0, data, 0, _header.length);
			System.arraycopy(_body, 0, data, _header.length, _body.length);
			return data;
		}

		public int type()
		{
			return CTKeethaServer.getInt(_header, 4);
		}
	}

	private File _file;
	private int _nextSlot = 0;
	private List<Entry> _entries = new ArrayList<Entry>();

	// file format: int nextSlot, int n, n x (int slot, int len, header+body)
	public CTKeethaFolder(File file) throws IOException
	{
		_file = file;
		if (!file.isFile())
			return;
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try
		{
			_nextSlot = in.readInt();
			int n = in.readInt();
			for (int i = 0; i < n; i++)
			{
				int slot = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				_entries.add(new Entry(slot, data));
			}
		}
		finally
		{
			in.close();
		}
	}

	public void save() throws IOException
	{
		_file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(_file));
		try
		{
			out.writeInt(_nextSlot);
			out.writeInt(_entries.size());
			for (Entry e : _entries)
			{
				out.writeInt(e._slot);
				out.writeInt(e._data.length);
				out.write(e._data);
			}
		}
		finally
		{
			out.close();
		}
	}

	public List<Entry> entries()
	{
		return _entries;
	}

	public int endPosition()
	{
		return SLOT_BASE + _nextSlot;
	}

	public static int position(Entry e)
	{
		return SLOT_BASE + e._slot;
	}

	public Entry find(int position)
	{
		for (Entry e : _entries)
			if (SLOT_BASE + e._slot == position)
				return e;
		return null;
	}

	public Entry findObjectId(int objectId)
	{
		for (Entry e : _entries)
			if (e.objectId() == objectId)
				return e;
		return null;
	}

	public Entry append(byte[] data)
	{
		Entry e = new Entry(_nextSlot++, data);
		_entries.add(e);
		return e;
	}

	// replace the object at position, or append when the position holds none
	public Entry store(int position, byte[] data)
	{
		Entry e = find(position);
		if (e == null)
			return append(data);
		e._data = data;
		return e;
	}

	public Entry remove(int position)
	{
		Entry e = find(position);
		if (e != null)
			_entries.remove(e);
		return e;
	}

	public void clear()
	{
		_entries.clear();
	}

	// rebuild from uploaded objects, keeping each at the slot it came from when that is valid and unique
	public void rebuild(List<Integer> positions, List<byte[]> objects)
	{
		_entries.clear();
		List<Integer> used = new ArrayList<Integer>();
		for (int i = 0; i < objects.size(); i++)
		{
			int slot = positions.get(i) - SLOT_BASE;
			if (slot >= 0 && slot < _nextSlot && !used.contains(slot))
			{
				used.add(slot);
				_entries.add(new Entry(slot, objects.get(i)));
			}
			else
				_entries.add(null);
		}
		for (int i = 0; i < _entries.size(); i++)
			if (_entries.get(i) == null)
				_entries.set(i, new Entry(_nextSlot++, objects.get(i)));
	}

	//------------------------------------------------------------------
	// body lengths of the folder object types, from each class's saveFile
	//------------------------------------------------------------------

	// fixed body length of a type (what its saveFile writes), or -1 when it is not known
	public static int fixedLength(int type)
	{
		switch (type)
		{
			case 2:  return 732;	// CTEvent
			case 3:  return 628;	// CTTask
			case 4:  return 752;	// CTAppointment
			case 5:  return 720;	// CTNotes
			case 6:  return 1462;	// CTContact
			case 8:  return 334;	// CTMailServerConfig
			case 9:  return 1112;	// CTKeethaSystemConfig
			case 12: return 540;	// CTPortConfig
			case 18: return 136;	// CTCOS
			case 20: return 556;	// CTUserId
			case 21: return 812;	// CTFavorite
			case 22: return 556;	// CTGroupUser
			case 25: return 1474;	// CTPatient
			case 26: return 408;	// CTBillItem (as saveFile writes it)
			case 27: return 0;		// CTVoIPCall
			case 28: return 568;	// CTSurvey
			case 29: return 260;	// CTSMSConfig
		}
		return -1;
	}

	// reads one object body of the given type; null when its length is unknown
	public static byte[] readBody(DataInputStream in, int type) throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (type == 1 || type == 23)
		{
			// variable: fixed part, attachment count, attachments
			int fixed = (type == 1) ? MSG_FIXED - 4 : 1192;
			int each = (type == 1) ? 256 : 100;
			byte[] b = new byte[fixed];
			in.readFully(b);
			body.write(b);
			int n = in.readInt();
			new DataOutputStream(body).writeInt(n);
			if (n < 0 || n > 10000)
				throw new IOException("bad attachment count " + n);
			b = new byte[n * each];
			in.readFully(b);
			body.write(b);
			return body.toByteArray();
		}
		int length = fixedLength(type);
		if (length < 0)
			return null;
		byte[] b = new byte[length];
		in.readFully(b);
		return b;
	}

	// reads header, body, int textLen and text
	public static Upload readUpload(CTKeethaSession session) throws IOException
	{
		DataInputStream in = session._in;
		Upload u = new Upload();
		u._header = new byte[HEADER_LENGTH];
		in.readFully(u._header);
		int type = u.type();
		u._body = readBody(in, type);
		if (u._body == null)
			throw new IOException("unknown object type " + type);
		int textLen = in.readInt();
		u._text = new byte[Math.max(textLen, 0)];
		in.readFully(u._text);
		return u;
	}
}
