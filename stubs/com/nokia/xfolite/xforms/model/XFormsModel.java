// Stand-in for the XForms-lite engine's model (not served by any registry): the form's instances
// and its binds. Each <bind nodeset="..."> (or ref) selects instance nodes, from the default
// instance's root element or from the nodes of the bind around it, and gives them properties as
// XPath expressions evaluated at the node each time they are asked for: relevant, readonly
// (both also inherited from ancestor nodes), required, constraint, and a schema type by name.
package com.nokia.xfolite.xforms.model;

import com.nokia.xfolite.xforms.dom.XFormsDocument;
import com.nokia.xfolite.xforms.model.datatypes.DataTypeBase;
import com.nokia.xfolite.xml.dom.Element;
import com.nokia.xfolite.xml.dom.Node;
import com.nokia.xfolite.xml.xpath.NodeSet;
import com.nokia.xfolite.xml.xpath.XPathEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XFormsModel {

	private final XFormsDocument form;
	private final List<Instance> instances;
	/** Each bind element with one node it selects: {bind, node}. */
	private final List<Object[]> bindings = new ArrayList<Object[]>();
	private final XPathEvaluator xpath = new XPathEvaluator();

	public XFormsModel(XFormsDocument form, Element modelElement, List<Instance> instances) {
		this.form = form;
		this.instances = instances;
		Element root = getDefaultRoot();
		bind(modelElement, root == null ? Collections.<Node>emptyList() : Collections.<Node>singletonList(root));
	}

	private void bind(Element parent, List<Node> context) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			Node child = parent.getChild(i);
			if (!(child instanceof Element) || !"bind".equals(child.getLocalName())
					|| !XFormsDocument.XFORMS_NS.equals(((Element) child).getNamespaceURI())) {
				continue;
			}
			Element bind = (Element) child;
			String expr = bind.getAttribute("nodeset") != null ? bind.getAttribute("nodeset") : bind.getAttribute("ref");
			List<Node> nodes = new ArrayList<Node>();
			for (Node c : context) {
				nodes.addAll(select(expr == null ? "." : expr, c, bind));
			}
			for (Node node : nodes) {
				bindings.add(new Object[] { bind, node });
			}
			bind(bind, nodes);
		}
	}

	/** The first instance, the one unnamed references use. */
	public Instance getDefaultInstance() {
		return instances.isEmpty() ? null : instances.get(0);
	}

	/** The root element of the default instance, the context of unprefixed references. */
	public Element getDefaultRoot() {
		Instance instance = getDefaultInstance();
		return instance == null ? null : instance.getDocument().getDocumentElement();
	}

	/** The nodes the path selects at the context node; a bad path is logged and selects nothing. */
	public List<Node> select(String path, Node context, Element source) {
		List<Node> nodes = new ArrayList<Node>();
		try {
			NodeSet set = xpath.evaluate(path, context, null, (byte) 0).asNodeSet();
			for (int i = 0; i < set.getLength(); i++) {
				nodes.add(set.item(i));
			}
		} catch (RuntimeException e) {
			form.log("Cannot select " + path + ": " + e.getMessage(), source);
		}
		return nodes;
	}

	private boolean property(Node node, String name, boolean absent) {
		for (Object[] binding : bindings) {
			Element bind = (Element) binding[0];
			String expr = bind.getAttribute(name);
			if (binding[1] == node && expr != null) {
				try {
					return xpath.evaluate(expr, node, null, (byte) 0).asBoolean();
				} catch (RuntimeException e) {
					form.log("Cannot evaluate " + name + " " + expr + ": " + e.getMessage(), bind);
				}
			}
		}
		return absent;
	}

	/** False when the node or an ancestor is bound with a false relevant expression. */
	public boolean isRelevant(Node node) {
		for (Node n = node; n instanceof Element; n = n.getParentNode()) {
			if (!property(n, "relevant", true)) {
				return false;
			}
		}
		return true;
	}

	/** True when the node or an ancestor is bound with a true readonly expression. */
	public boolean isReadonly(Node node) {
		for (Node n = node; n instanceof Element; n = n.getParentNode()) {
			if (property(n, "readonly", false)) {
				return true;
			}
		}
		return false;
	}

	public boolean isRequired(Node node) {
		return property(node, "required", false);
	}

	/** The node's value is of its type (an empty value always is) and meets its constraint. */
	public boolean isValid(Node node) {
		String value = node.getText();
		DataTypeBase type = typeOf(node);
		if (value.length() > 0 && type != null && !type.isValid(value)) {
			return false;
		}
		return property(node, "constraint", true);
	}

	/** The type a bind names for the node, by local name; null when none is named or known. */
	public DataTypeBase typeOf(Node node) {
		for (Object[] binding : bindings) {
			String type = ((Element) binding[0]).getAttribute("type");
			if (binding[1] == node && type != null) {
				DataTypeBase known = DataTypeBase.forName(type.substring(type.indexOf(':') + 1));
				if (known == null) {
					form.log("Unknown type " + type, (Element) binding[0]);
				}
				return known;
			}
		}
		return null;
	}
}
