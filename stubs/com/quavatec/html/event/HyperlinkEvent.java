// Stand-in for com.quavatec.html.event.HyperlinkEvent (Quavatec HTML browser): small working replacement.
package com.quavatec.html.event;

import java.net.URL;
import java.util.EventObject;

public class HyperlinkEvent extends EventObject
{
	private URL _url;

	public HyperlinkEvent(Object source, URL url)
	{
		super(source);
		_url = url;
	}

	public URL getURL()
	{
		return _url;
	}
}
