// Stand-in for com.quavatec.html.event.HyperlinkListener (Quavatec HTML browser): small working replacement.
package com.quavatec.html.event;

import java.util.EventListener;

public interface HyperlinkListener extends EventListener
{
	// a link was clicked
	void hyperlinkTriggered(HyperlinkEvent e);
}
