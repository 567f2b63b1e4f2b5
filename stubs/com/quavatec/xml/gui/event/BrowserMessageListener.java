// Stand-in for com.quavatec.xml.gui.event.BrowserMessageListener (Quavatec HTML browser): small working replacement.
package com.quavatec.xml.gui.event;

import java.util.EventListener;

public interface BrowserMessageListener extends EventListener
{
	// status text of the browser (hovered link, loading, done)
	void receiveMessage(BrowserMessageEvent e);
}
