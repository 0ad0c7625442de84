// Stand-in for the XForms-lite engine's submission element (not served by any registry): names, by its
// ref, the instance element whose data is sent.
package com.nokia.xfolite.xforms.dom;

import com.nokia.xfolite.xml.dom.Element;
import com.nokia.xfolite.xml.dom.Node;

public class SubmissionElement extends BoundElement {

	protected SubmissionElement(String namespaceURI, String localName) {
		super(namespaceURI, localName);
	}

	/** The instance element the ref selects; null without a ref or when it selects no element. */
	public Element getRefNode() {
		Node node = getBoundNode();
		return node instanceof Element ? (Element) node : null;
	}
}
