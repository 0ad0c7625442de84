// Stand-in for the XForms-lite engine's XPath node set (not served by any registry): nodes in
// document order, each once.
package com.nokia.xfolite.xml.xpath;

import com.nokia.xfolite.xml.dom.Node;

import java.util.List;

public class NodeSet {

	private final List<Node> nodes;

	NodeSet(List<Node> nodes) {
		this.nodes = nodes;
	}

	public int getLength() {
		return nodes.size();
	}

	public Node item(int index) {
		return nodes.get(index);
	}
}
