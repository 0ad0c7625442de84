// Stand-in for the XForms-lite engine's DOM text node (not served by any registry).
package com.nokia.xfolite.xml.dom;

public class Text extends Node {

	private final String data;

	Text(String data) {
		this.data = data;
	}

	@Override
	public short getNodeType() {
		return TEXT_NODE;
	}

	@Override
	void appendText(StringBuilder text) {
		text.append(data);
	}
}
