// Stand-in for com.quavatec.browser.HistoryModel (Quavatec HTML browser): small working replacement.
package com.quavatec.browser;

import java.net.URL;
import java.util.Vector;

public class HistoryModel
{
	private Vector<HistoryEntry> _entries = new Vector<HistoryEntry>();
	private int _index = -1;

	// a newly visited page: drops the pages after the current one
	public void add(URL url)
	{
		HistoryEntry current = getCurrentEntry();
		if (current != null && current.getURL().toString().equals(url.toString()))
			return;
		while (_entries.size() > _index + 1)
			_entries.remove(_entries.size() - 1);
		_entries.add(new HistoryEntry(url));
		_index = _entries.size() - 1;
	}

	// true when there is no page before the current one
	public boolean isBegin()
	{
		return _index <= 0;
	}

	// true when there is no page after the current one
	public boolean isEnd()
	{
		return _index >= _entries.size() - 1;
	}

	public HistoryEntry getCurrentEntry()
	{
		return _index < 0 ? null : _entries.get(_index);
	}

	public HistoryEntry moveBackward()
	{
		if (!isBegin())
			_index--;
		return getCurrentEntry();
	}

	public HistoryEntry moveForward()
	{
		if (!isEnd())
			_index++;
		return getCurrentEntry();
	}
}
