// Stand-in for the XForms-lite engine's renderer callbacks (not served by any registry): the form
// document hands each element of the form (not of its instance data) to these as it goes.
package com.nokia.xfolite.xml.dom;

public interface WidgetFactory {

	/** The element's start tag was read: it has its attributes and parent, not yet its children. */
	void elementParsed(Element el);

	/** The element's end tag was read: all its children exist. */
	void childrenParsed(Element el);

	/** After the whole form was read, each element in document order, before its children. */
	void elementInitialized(Element el);

	/** After the whole form was read, each element once its children were initialized. */
	void childrenInitialized(Element el);
}
