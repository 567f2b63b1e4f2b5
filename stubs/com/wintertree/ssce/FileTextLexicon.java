// Stand-in for com.wintertree.ssce.FileTextLexicon (Wintertree Sentry spelling engine): small working replacement.
package com.wintertree.ssce;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

// A user dictionary kept in a text file, one "word[TAB action[TAB other word]]" a line.
// A missing file is an empty dictionary; the file is written again after each change.
public class FileTextLexicon implements EditableLexicon
{
	private File _file;           // null: read from a URL, changes stay in memory
	private Map<String, Entry> _entries = new LinkedHashMap<String, Entry>();

	private static class Entry
	{
		int    _action;
		String _other;

		Entry(int action, String other)
		{
			_action = action;
			_other = other;
		}
	}

	public FileTextLexicon(String fileName) throws IOException
	{
		_file = new File(fileName);
		if (_file.exists())
		{
			InputStream in = new FileInputStream(_file);
			try
			{
				load(in);
			}
			finally
			{
				in.close();
			}
		}
	}

	// a dictionary at a URL: a file URL is used as a file, any other is read only
	public FileTextLexicon(URL url) throws IOException
	{
		if ("file".equals(url.getProtocol()))
		{
			try
			{
				_file = new File(url.toURI());
			}
			catch (URISyntaxException e)
			{
				_file = new File(url.getPath());
			}
			if (!_file.exists())
				return;
		}
		InputStream in;
		try
		{
			in = url.openStream();
		}
		catch (java.io.FileNotFoundException e)
		{
			return;
		}
		try
		{
			load(in);
		}
		finally
		{
			in.close();
		}
	}

	private void load(InputStream in) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null)
		{
			if (line.trim().length() == 0)
				continue;
			String[] parts = line.split("\t", 3);
			int action = parts.length > 1 && parts[1].length() > 0 ? parts[1].charAt(0) : IGNORE_ACTION;
			_entries.put(parts[0], new Entry(action, parts.length > 2 ? parts[2] : ""));
		}
	}

	private void save()
	{
		if (_file == null)
			return;
		try
		{
			File parent = _file.getAbsoluteFile().getParentFile();
			if (parent != null)
				parent.mkdirs();
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(_file), StandardCharsets.UTF_8));
			try
			{
				for (Map.Entry<String, Entry> e : _entries.entrySet())
				{
					Entry entry = e.getValue();
					out.write(e.getKey());
					if (entry._action != IGNORE_ACTION || entry._other.length() > 0)
						out.write("\t" + (char) entry._action + (entry._other.length() > 0 ? "\t" + entry._other : ""));
					out.newLine();
				}
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException("Cannot write the user dictionary " + _file, e);
		}
	}

	public void addWord(String word, int action, String other)
	{
		word = word == null ? "" : word.trim();
		if (word.length() == 0 || word.indexOf('\t') >= 0 || word.indexOf('\n') >= 0)
			throw new IllegalArgumentException("not a word: \"" + word + "\"");
		other = other == null ? "" : other.trim().replace('\t', ' ').replace('\n', ' ');
		if ((action == 'A' || action == 'a' || action == 'C' || action == 'c') && other.length() == 0)
			throw new IllegalArgumentException("a change needs the other word");
		_entries.put(word, new Entry(action, other));
		save();
	}

	public void deleteWord(String word)
	{
		if (_entries.remove(word) == null)
			throw new IllegalArgumentException("\"" + word + "\" is not in the dictionary");
		save();
	}

	public int size()
	{
		return _entries.size();
	}

	public Enumeration<String> words()
	{
		return Collections.enumeration(_entries.keySet());
	}

	public int findWord(String word, boolean caseSensitive, StringBuffer other)
	{
		Entry entry = _entries.get(word);
		if (entry == null && !caseSensitive)
		{
			for (Map.Entry<String, Entry> e : _entries.entrySet())
			{
				if (e.getKey().equalsIgnoreCase(word))
				{
					entry = e.getValue();
					break;
				}
			}
		}
		if (entry == null)
			return 0;
		if (other != null)
			other.append(entry._other);
		return entry._action;
	}
}
