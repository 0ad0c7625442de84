// Stand-in for the XForms-lite engine's DOM element (not served by any registry): a named node with
// attributes, namespace declarations, user data (one untyped slot and named slots) and event
// listeners by event type.
package com.nokia.xfolite.xml.dom;

import com.nokia.xfolite.xml.dom.events.DOMEvent;
import com.nokia.xfolite.xml.dom.events.DOMEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Element extends Node {

	private final String namespaceURI;
	private final String localName;
	/** Each attribute as {namespace ("" for none), local name, value}. */
	final List<String[]> attributes = new ArrayList<String[]>();
	/** Namespaces declared on this element: prefix (null for the default one) to URI. */
	final Map<String, String> namespaces = new HashMap<String, String>();
	private Object userData;
	private final Map<String, Object> namedUserData = new HashMap<String, Object>();
	private final Map<Integer, List<DOMEventListener>> listeners = new HashMap<Integer, List<DOMEventListener>>();

	/** Local names are interned, so they can be compared with string literals by identity. */
	protected Element(String namespaceURI, String localName) {
		this.namespaceURI = namespaceURI == null || namespaceURI.length() == 0 ? null : namespaceURI;
		this.localName = localName.intern();
	}

	@Override
	public short getNodeType() {
		return ELEMENT_NODE;
	}

	@Override
	public String getLocalName() {
		return localName;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	/** The value of the attribute of that name in no namespace; null when absent. */
	public String getAttribute(String name) {
		return getAttributeNS(null, name);
	}

	public String getAttributeNS(String namespaceURI, String localName) {
		String ns = namespaceURI == null ? "" : namespaceURI;
		for (String[] a : attributes) {
			if (a[0].equals(ns) && a[1].equals(localName)) {
				return a[2];
			}
		}
		return null;
	}

	/** The URI bound to the prefix (null for the default namespace) here or on an ancestor. */
	public String lookupNamespaceURI(String prefix) {
		for (Node n = this; n instanceof Element; n = n.parent) {
			Element e = (Element) n;
			if (e.namespaces.containsKey(prefix)) {
				return e.namespaces.get(prefix);
			}
		}
		return null;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public Object getUserData(String key) {
		return namedUserData.get(key);
	}

	public void setUserData(String key, Object data) {
		namedUserData.put(key, data);
	}

	/** Replaces the element's children by one text node (none for an empty value). */
	public void setText(String text) {
		for (Node child : children) {
			child.parent = null;
		}
		children.clear();
		if (text != null && text.length() > 0) {
			appendChild(new Text(text));
		}
	}

	/** Adds a listener for events of that type sent to this element (useCapture is not used). */
	public void addEventListener(int type, DOMEventListener listener, boolean useCapture) {
		List<DOMEventListener> list = listeners.get(type);
		if (list == null) {
			list = new ArrayList<DOMEventListener>();
			listeners.put(type, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	/** Sends an event of that type to this element's own listeners for it. */
	public void dispatchLocalEvent(int type) {
		List<DOMEventListener> list = listeners.get(type);
		if (list != null) {
			DOMEvent event = new DOMEvent(type, this);
			for (DOMEventListener listener : new ArrayList<DOMEventListener>(list)) {
				listener.handleEvent(event);
			}
		}
	}
}
