package com.wu.xfolite.xforms.client;

import com.nokia.xfolite.xml.dom.events.DOMEventListener;
import com.wu.uic.elements.html.HtmlSelect;
import com.wu.uic.elements.html.IItemStateChangeListener;

/**
 * Interface implemented by the UI.
 */
public interface UIListener
		extends
		DOMEventListener,
		IItemStateChangeListener,
		HtmlSelect.IOptionsViewProvider{

}
