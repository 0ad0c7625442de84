// Stand-in for the XForms-lite engine's DOM node (not served by any registry): a node of a small
// tree (document, elements, text) with a parent and ordered children.
package com.nokia.xfolite.xml.dom;

import java.util.ArrayList;
import java.util.List;

public abstract class Node {

	public static final short ELEMENT_NODE = 1;
	public static final short TEXT_NODE = 3;
	public static final short DOCUMENT_NODE = 9;

	Node parent;
	final List<Node> children = new ArrayList<Node>();

	public abstract short getNodeType();

	/** The element's name without prefix; null for other nodes. */
	public String getLocalName() {
		return null;
	}

	public Node getParentNode() {
		return parent;
	}

	public Node getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	public int getChildCount() {
		return children.size();
	}

	public Node getChild(int index) {
		return children.get(index);
	}

	/** Appends the node as last child, taking it from its former parent. */
	public void appendChild(Node child) {
		if (child.parent != null) {
			child.parent.children.remove(child);
		}
		child.parent = this;
		children.add(child);
	}

	/** The document at the root of this node's tree; null for a document or a detached node. */
	public Document getOwnerDocument() {
		Node root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		return root != this && root instanceof Document ? (Document) root : null;
	}

	/** The string value: the text of this node and all its descendants ("" when there is none). */
	public String getText() {
		StringBuilder text = new StringBuilder();
		appendText(text);
		return text.length() == 0 ? "" : text.toString();
	}

	void appendText(StringBuilder text) {
		for (Node child : children) {
			child.appendText(text);
		}
	}
}
