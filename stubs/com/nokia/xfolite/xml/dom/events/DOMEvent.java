// Stand-in for the XForms-lite engine's DOM event (not served by any registry): a numbered event type
// sent to the listeners an element holds for it. The engine sends REFRESH to the model element and to
// each bound control after a bound value changed; the app sends others itself (DynamicTemplate sends
// 17 when a control is invalid).
package com.nokia.xfolite.xml.dom.events;

import com.nokia.xfolite.xml.dom.Element;

public class DOMEvent {

	/** Values or states in the form may have changed: controls should show them again. */
	public static final int REFRESH = 0;

	private final int type;
	private final Element target;

	public DOMEvent(int type, Element target) {
		this.type = type;
		this.target = target;
	}

	public int getType() {
		return type;
	}

	public Element getTarget() {
		return target;
	}
}
