// Stand-in for the XForms-lite engine's bound element (not served by any registry): a control or
// group whose "ref" selects an instance node, from the node of the nearest enclosing element with a
// ref, else from the default instance's root element. Its states come from the model's binds.
package com.nokia.xfolite.xforms.dom;

import com.nokia.xfolite.xforms.model.XFormsModel;
import com.nokia.xfolite.xforms.model.datatypes.DataTypeBase;
import com.nokia.xfolite.xml.dom.Element;
import com.nokia.xfolite.xml.dom.Node;

import java.util.List;

public class BoundElement extends XFormsElement {

	/** Shown: the bound node exists and is relevant, and so is any enclosing bound element. */
	public static final int STATE_RELEVANT = 1;
	public static final int STATE_READONLY = 2;
	public static final int STATE_REQUIRED = 3;
	/** The value is of its type and meets its constraint. */
	public static final int STATE_VALID = 9;

	protected BoundElement(String namespaceURI, String localName) {
		super(namespaceURI, localName);
	}

	/** The first instance node the ref selects; null without a ref or when it selects nothing. */
	public Node getBoundNode() {
		String ref = getAttribute("ref");
		XFormsModel model = form() == null ? null : form().getModel();
		if (ref == null || model == null) {
			return null;
		}
		Node context = model.getDefaultRoot();
		for (Node n = getParentNode(); n instanceof Element; n = n.getParentNode()) {
			if (n instanceof BoundElement && ((Element) n).getAttribute("ref") != null) {
				context = ((BoundElement) n).getBoundNode();
				break;
			}
		}
		if (context == null) {
			return null;
		}
		List<Node> nodes = model.select(ref, context, this);
		return nodes.isEmpty() ? null : nodes.get(0);
	}

	/** The bound node's text; null when nothing is bound. */
	public String getStringValue() {
		Node node = getBoundNode();
		return node == null ? null : node.getText();
	}

	/** Puts the value into the bound instance node, then has the form refresh its controls. */
	public void setStringValue(String value) {
		Node node = getBoundNode();
		if (node instanceof Element) {
			((Element) node).setText(value);
			form().refresh();
		}
	}

	/** One of the STATE_ values; false for any other number. */
	public boolean getBooleanState(int state) {
		Node node = getBoundNode();
		XFormsModel model = node == null ? null : form().getModel();
		switch (state) {
		case STATE_RELEVANT:
			if (getAttribute("ref") != null && (node == null || !model.isRelevant(node))) {
				return false;
			}
			for (Node n = getParentNode(); n instanceof Element; n = n.getParentNode()) {
				if (n instanceof BoundElement) {
					return ((BoundElement) n).getBooleanState(STATE_RELEVANT);
				}
			}
			return true;
		case STATE_READONLY:
			return node != null && model.isReadonly(node);
		case STATE_REQUIRED:
			return node != null && model.isRequired(node);
		case STATE_VALID:
			return node == null || model.isValid(node);
		default:
			return false;
		}
	}

	/** The schema type a bind names for the bound node; null when none. */
	public DataTypeBase getDataType() {
		Node node = getBoundNode();
		return node == null ? null : form().getModel().typeOf(node);
	}
}
