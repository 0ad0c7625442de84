// Stand-in for the XForms-lite engine's XPath namespace resolver (not served by any registry).
package com.nokia.xfolite.xml.xpath;

public interface XPathNSResolver {

	/** The namespace URI an expression's prefix stands for. */
	String lookupNamespaceURI(String prefix);
}
