// Stand-in for com.quavatec.xml.gui.event.DocListener (Quavatec HTML browser): small working replacement.
package com.quavatec.xml.gui.event;

import java.util.EventListener;

public interface DocListener extends EventListener
{
	// page load started (type 0) or ended (type 1)
	void handleDocumentEvent(DocEvent e);
}
