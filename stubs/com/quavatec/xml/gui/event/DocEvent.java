// Stand-in for com.quavatec.xml.gui.event.DocEvent (Quavatec HTML browser): small working replacement.
package com.quavatec.xml.gui.event;

import java.util.EventObject;

public class DocEvent extends EventObject
{
	public static final int LOAD_STARTED = 0;
	public static final int LOAD_FINISHED = 1;

	private int _type;

	public DocEvent(Object source, int type)
	{
		super(source);
		_type = type;
	}

	public int getType()
	{
		return _type;
	}
}
