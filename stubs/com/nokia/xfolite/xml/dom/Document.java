// Stand-in for the XForms-lite engine's DOM document (not served by any registry): reads XML from a
// KXmlParser into a tree of elements and text (text of white space only is left out) and writes an
// element back out through a KXmlSerializer.
package com.nokia.xfolite.xml.dom;

import ext.kxml2.io.KXmlParser;
import ext.kxml2.io.KXmlSerializer;
import ext.xmlpull.v1.XmlPullParserException;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.Map;

public class Document extends Node {

	@Override
	public short getNodeType() {
		return DOCUMENT_NODE;
	}

	public Element getDocumentElement() {
		for (Node child : children) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}

	/**
	 * Takes the element out of its tree and appends it to this document, declaring on it the
	 * namespaces that were in scope there, so that it keeps its names.
	 */
	public void adoptElement(Element el) {
		for (Node n = el.parent; n instanceof Element; n = n.parent) {
			for (Map.Entry<String, String> ns : ((Element) n).namespaces.entrySet()) {
				if (!el.namespaces.containsKey(ns.getKey())) {
					el.namespaces.put(ns.getKey(), ns.getValue());
				}
			}
		}
		appendChild(el);
	}

	/** Makes the element for a start tag; a subclass may answer a subclass of Element. */
	protected Element createElement(String namespaceURI, String localName) {
		return new Element(namespaceURI, localName);
	}

	/** Called once a start tag was read into the tree (attributes set, children to come). */
	protected void elementStarted(Element el) {
	}

	/** Called once an element's end tag was read. */
	protected void elementEnded(Element el) {
	}

	public void parse(KXmlParser in) throws XmlPullParserException, IOException {
		XmlPullParser p = in.getPullParser();
		Node current = this;
		try {
			for (int event = p.next(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
				if (event == XmlPullParser.START_TAG) {
					Element el = createElement(p.getNamespace(), p.getName());
					for (int i = p.getNamespaceCount(p.getDepth() - 1); i < p.getNamespaceCount(p.getDepth()); i++) {
						el.namespaces.put(p.getNamespacePrefix(i), p.getNamespaceUri(i));
					}
					for (int i = 0; i < p.getAttributeCount(); i++) {
						String ns = p.getAttributeNamespace(i);
						el.attributes.add(new String[] { ns == null ? "" : ns, p.getAttributeName(i), p.getAttributeValue(i) });
					}
					current.appendChild(el);
					current = el;
					elementStarted(el);
				} else if (event == XmlPullParser.END_TAG) {
					Element el = (Element) current;
					current = current.parent;
					elementEnded(el);
				} else if (event == XmlPullParser.TEXT && !p.isWhitespace()) {
					current.appendChild(new Text(p.getText()));
				}
			}
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	/**
	 * Writes the element, with its attributes and descendants, as XML. The document is opened with
	 * startDocument(encoding, null), so a serializer can choose what to write before the element.
	 */
	public void write(KXmlSerializer out, Element el, String encoding) throws IOException {
		out.startDocument(encoding, null);
		writeElement(out, el);
		out.endDocument();
		out.flush();
	}

	private void writeElement(KXmlSerializer out, Element el) throws IOException {
		for (Map.Entry<String, String> ns : el.namespaces.entrySet()) {
			out.setPrefix(ns.getKey() == null ? "" : ns.getKey(), ns.getValue());
		}
		String ns = el.getNamespaceURI() == null ? "" : el.getNamespaceURI();
		out.startTag(ns, el.getLocalName());
		for (String[] a : el.attributes) {
			out.attribute(a[0], a[1], a[2]);
		}
		for (Node child : el.children) {
			if (child instanceof Element) {
				writeElement(out, (Element) child);
			} else {
				out.text(child.getText());
			}
		}
		out.endTag(ns, el.getLocalName());
	}
}
