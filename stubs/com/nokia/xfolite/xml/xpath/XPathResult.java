// Stand-in for the XForms-lite engine's XPath result (not served by any registry): a node set, string,
// number or boolean, read as the caller needs it.
package com.nokia.xfolite.xml.xpath;

public class XPathResult {

	private final Object value;

	XPathResult(Object value) {
		this.value = value;
	}

	/** The node set; an expression of another kind (such as "1 = 1") throws IllegalStateException. */
	public NodeSet asNodeSet() {
		if (!(value instanceof NodeSet)) {
			throw new IllegalStateException("Not a node set: " + value);
		}
		return (NodeSet) value;
	}

	/** The value as XPath's boolean() gives it. */
	public boolean asBoolean() {
		return XPathEvaluator.toBoolean(value);
	}
}
