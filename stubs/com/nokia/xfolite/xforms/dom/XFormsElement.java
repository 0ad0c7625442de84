// Stand-in for the XForms-lite engine's XForms element (not served by any registry): an element in the
// XForms namespace of a form document.
package com.nokia.xfolite.xforms.dom;

import com.nokia.xfolite.xml.dom.Element;

public class XFormsElement extends Element {

	protected XFormsElement(String namespaceURI, String localName) {
		super(namespaceURI, localName);
	}

	XFormsDocument form() {
		return (XFormsDocument) getOwnerDocument();
	}
}
