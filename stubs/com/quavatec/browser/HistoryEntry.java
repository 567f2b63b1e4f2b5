// Stand-in for com.quavatec.browser.HistoryEntry (Quavatec HTML browser): small working replacement.
package com.quavatec.browser;

import java.net.URL;

public class HistoryEntry
{
	private URL _url;

	public HistoryEntry(URL url)
	{
		_url = url;
	}

	public URL getURL()
	{
		return _url;
	}
}
