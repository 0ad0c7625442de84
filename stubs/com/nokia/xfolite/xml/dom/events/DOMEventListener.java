// Stand-in for the XForms-lite engine's DOM event listener (not served by any registry).
package com.nokia.xfolite.xml.dom.events;

public interface DOMEventListener {

	/** An event of a type this listener was added for reached its element. */
	void handleEvent(DOMEvent event);
}
