/*
 * Static DOM helpers. One finds the first descendant element with a given tag. The other reads a
 * node's text content. getTextContent looks up Node.getTextContent by reflection and caches the
 * Method in static fields. Once the lookup or an invocation fails, it switches for good to a
 * recursive fallback.
 */
package com.wu.domhelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMHelper {
	private static Method getTextContentMethod = null;
	private static boolean getTextContentMethodAvailable = true;
	
	/**
	 * Returns null when there is no match or when any exception is thrown, including for a null
	 * root.
	 */
	public static Element getElementByTagName(Element rootElement, String name) {
		try {
			NodeList nodes = rootElement.getElementsByTagName(name);
			if(nodes.getLength() > 0) {
				return (Element) nodes.item(0);
			}
		} catch(Exception e) {
		}
		return null;
	}

	public static String getTextContent(Node node) {
		if(getTextContentMethodAvailable && getTextContentMethod == null) {
			try {
				getTextContentMethod = Node.class.getMethod("getTextContent");
			} catch (NoSuchMethodException e) {
				getTextContentMethodAvailable = false;
			}
		}
		if(getTextContentMethodAvailable) {
			try {
			return (String) getTextContentMethod.invoke(node);
			} catch (IllegalArgumentException | IllegalAccessException
						| InvocationTargetException e) {
				// InvocationTargetException also wraps exceptions thrown by getTextContent itself.
				// One failure sends this and every later call to the fallback.
				getTextContentMethodAvailable = false;
			} 
		}
		return getTextContentImpl(node);
	}

	/**
	 * Container-like nodes concatenate their children's text and skip comments and processing
	 * instructions, so <a>x<!--c-->y</a> gives "xy". Text-like nodes return their value. Document,
	 * doctype, notation and unknown nodes give null.
	 */
	private static String getTextContentImpl(Node node) {
		String textContent = null;
		switch (node.getNodeType()) {
		case Node.DOCUMENT_FRAGMENT_NODE:
		case Node.ELEMENT_NODE: 
		case Node.ENTITY_NODE: 
		case Node.ENTITY_REFERENCE_NODE:
		case Node.ATTRIBUTE_NODE: {
			StringBuffer value = new StringBuffer();
	
			NodeList children = node.getChildNodes();
			for (int index = 0; index < children.getLength(); index++) {
				Node child = children.item(index);
				short childNodeType = child.getNodeType();
				if(childNodeType != Node.COMMENT_NODE && 
				         childNodeType != Node.PROCESSING_INSTRUCTION_NODE) {
				    value.append(getTextContentImpl(child));
				}
			}
			textContent = value.toString();
			break;
		}
		case Node.CDATA_SECTION_NODE:
		case Node.TEXT_NODE:
		case Node.PROCESSING_INSTRUCTION_NODE: 
		case Node.COMMENT_NODE:
		    textContent = node.getNodeValue(); 
            break;
        case Node.DOCUMENT_TYPE_NODE:
		case Node.DOCUMENT_NODE:
		case Node.NOTATION_NODE:
		default:
		    textContent = null; 
		}
		return textContent;
	
	}
}
