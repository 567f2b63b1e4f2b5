// Stand-in for com.quavatec.xml.gui.event.BrowserMessageEvent (Quavatec HTML browser): small working replacement.
package com.quavatec.xml.gui.event;

import java.util.EventObject;

public class BrowserMessageEvent extends EventObject
{
	private String _message;

	public BrowserMessageEvent(Object source, String message)
	{
		super(source);
		_message = message;
	}

	public String getMessage()
	{
		return _message;
	}
}
