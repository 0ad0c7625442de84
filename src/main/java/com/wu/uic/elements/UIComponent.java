/*
 * The base of every scripted UI element. initWithScript reads attributes from a DOM element, and
 * subclasses extend parseAttributes, calling super first.
 */
package com.wu.uic.elements;

import org.w3c.dom.Element;

public class UIComponent {
	public String id = null;
	UIComponent parentComponent = null;
	
	
	protected boolean parseAttributes(Object aElement) {
		Element element = (Element)aElement;
		id = element.getAttribute("id");
		return true;
	}
	
	protected boolean initWithScript(Object script) {
		return parseAttributes(script);
	}
}
