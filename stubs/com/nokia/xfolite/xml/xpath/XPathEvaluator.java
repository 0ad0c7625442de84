// Stand-in for the XForms-lite engine's XPath evaluator (not served by any registry). It answers the
// small part of XPath 1.0 that the app's forms use:
//   paths: "/", "//", ".", "..", "*", names (an unprefixed name matches that local name in any
//     namespace; "p:name" matches the namespace the resolver, or the context element, gives p);
//   literals ('text', "text", numbers), parentheses, "=", "!=", "<", "<=", ">", ">=", "and", "or";
//   functions true(), false(), not(x), string-length(x?), count(nodes), contains(a, b),
//   starts-with(a, b).
// No attributes, axes, predicates or arithmetic. Errors throw IllegalArgumentException.
package com.nokia.xfolite.xml.xpath;

import com.nokia.xfolite.xml.dom.Element;
import com.nokia.xfolite.xml.dom.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses the expression by recursive descent and computes each value while parsing, with values
 * held as Boolean, Double, String or NodeSet; it departs from XPath 1.0 in when operands of "and"
 * and "or" are evaluated and in how numbers convert to and from text.
 */
public class XPathEvaluator {

	/** Evaluates the expression at the context node; the result type is read from the result later. */
	public XPathResult evaluate(String expression, Node contextNode, XPathNSResolver resolver, byte resultType) {
		Evaluation e = new Evaluation(expression, contextNode, resolver);
		Object value = e.or();
		e.skipSpace();
		if (e.pos < expression.length()) {
			throw new IllegalArgumentException("Unexpected '" + expression.substring(e.pos) + "' in " + expression);
		}
		return new XPathResult(value);
	}

	static boolean toBoolean(Object v) {
		if (v instanceof Boolean) {
			return (Boolean) v;
		} else if (v instanceof Double) {
			double d = (Double) v;
			return d != 0 && !Double.isNaN(d);
		} else if (v instanceof NodeSet) {
			return ((NodeSet) v).getLength() > 0;
		}
		return ((String) v).length() > 0;
	}

	static String toText(Object v) {
		if (v instanceof NodeSet) {
			NodeSet nodes = (NodeSet) v;
			return nodes.getLength() == 0 ? "" : nodes.item(0).getText();
		} else if (v instanceof Double) {
			double d = (Double) v;
			// Whole finite numbers print without a fraction (3.0 gives "3"), others through
			// Double.toString, so 0.0001 gives "1.0E-4" here where XPath 1.0 string() gives
			// "0.0001".
			return d == Math.rint(d) && !Double.isInfinite(d) ? Long.toString((long) d) : Double.toString(d);
		}
		return v.toString();
	}

	static double toNumber(Object v) {
		if (v instanceof Double) {
			return (Double) v;
		} else if (v instanceof Boolean) {
			return (Boolean) v ? 1 : 0;
		}
		try {
			// Double.parseDouble accepts forms XPath 1.0 reads as NaN, so " 1e3 " gives 1000 and
			// "Infinity" gives infinity here rather than NaN.
			return Double.parseDouble(toText(v).trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static boolean compare(Object l, Object r, String op) {
		if (l instanceof NodeSet || r instanceof NodeSet) {
			if (l instanceof Boolean || r instanceof Boolean) {
				return compareValues(toBoolean(l), toBoolean(r), op);
			}
			for (Object a : values(l)) {
				for (Object b : values(r)) {
					if (compareValues(a, b, op)) {
						return true;
					}
				}
			}
			return false;
		}
		return compareValues(l, r, op);
	}

	/** A node set's nodes as their string values; any other value as itself. */
	private static List<Object> values(Object v) {
		if (!(v instanceof NodeSet)) {
			return Collections.singletonList(v);
		}
		NodeSet nodes = (NodeSet) v;
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < nodes.getLength(); i++) {
			values.add(nodes.item(i).getText());
		}
		return values;
	}

	private static boolean compareValues(Object a, Object b, String op) {
		if (op.equals("=") || op.equals("!=")) {
			boolean equal;
			if (a instanceof Boolean || b instanceof Boolean) {
				equal = toBoolean(a) == toBoolean(b);
			} else if (a instanceof Double || b instanceof Double) {
				equal = toNumber(a) == toNumber(b);
			} else {
				equal = toText(a).equals(toText(b));
			}
			return op.equals("=") == equal;
		}
		double x = toNumber(a), y = toNumber(b);
		if (op.equals("<")) {
			return x < y;
		} else if (op.equals("<=")) {
			return x <= y;
		} else if (op.equals(">")) {
			return x > y;
		}
		return x >= y;
	}

	/** One evaluation: parses the expression and computes its value as it goes. */
	private static final class Evaluation {
		final String s;
		int pos;
		final Node context;
		final XPathNSResolver resolver;

		Evaluation(String s, Node context, XPathNSResolver resolver) {
			this.s = s;
			this.context = context;
			this.resolver = resolver;
		}

		void skipSpace() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}

		boolean take(String token) {
			skipSpace();
			if (s.startsWith(token, pos)) {
				pos += token.length();
				return true;
			}
			return false;
		}

		boolean keyword(String word) {
			skipSpace();
			int end = pos + word.length();
			if (s.startsWith(word, pos) && (end == s.length() || !isNameChar(s.charAt(end)))) {
				pos = end;
				return true;
			}
			return false;
		}

		void expect(String token) {
			if (!take(token)) {
				throw new IllegalArgumentException("Expected '" + token + "' at " + pos + " in " + s);
			}
		}

		Object or() {
			Object l = and();
			while (keyword("or")) {
				// The right operand is always evaluated, so an error in it throws even when the
				// left side is already true; XPath 1.0 does not evaluate it then.
				Object r = and();
				l = toBoolean(l) || toBoolean(r);
			}
			return l;
		}

		Object and() {
			Object l = equality();
			while (keyword("and")) {
				// As with "or", the right operand is evaluated even when the left side is already
				// false, so its errors still throw, unlike XPath 1.0.
				Object r = equality();
				l = toBoolean(l) && toBoolean(r);
			}
			return l;
		}

		Object equality() {
			Object l = relational();
			while (true) {
				if (take("!=")) {
					l = compare(l, relational(), "!=");
				} else if (take("=")) {
					l = compare(l, relational(), "=");
				} else {
					return l;
				}
			}
		}

		Object relational() {
			Object l = primary();
			while (true) {
				String op = take("<=") ? "<=" : take(">=") ? ">=" : take("<") ? "<" : take(">") ? ">" : null;
				if (op == null) {
					return l;
				}
				l = compare(l, primary(), op);
			}
		}

		Object primary() {
			skipSpace();
			if (pos >= s.length()) {
				throw new IllegalArgumentException("Expression ends early: " + s);
			}
			char c = s.charAt(pos);
			char next = pos + 1 < s.length() ? s.charAt(pos + 1) : ' ';
			if (c == '(') {
				pos++;
				Object v = or();
				expect(")");
				return v;
			} else if (c == '\'' || c == '"') {
				int end = s.indexOf(c, pos + 1);
				if (end < 0) {
					throw new IllegalArgumentException("Unclosed literal in " + s);
				}
				String literal = s.substring(pos + 1, end);
				pos = end + 1;
				return literal;
			} else if (Character.isDigit(c) || ((c == '-' || c == '.') && Character.isDigit(next))) {
				int start = pos++;
				while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
					pos++;
				}
				return Double.valueOf(s.substring(start, pos));
			} else if (isNameStart(c)) {
				int start = pos;
				String name = readName();
				skipSpace();
				if (pos < s.length() && s.charAt(pos) == '(') {
					pos++;
					List<Object> args = new ArrayList<Object>();
					if (!take(")")) {
						do {
							args.add(or());
						} while (take(","));
						expect(")");
					}
					return call(name, args);
				}
				pos = start;
			}
			return path();
		}

		Object call(String name, List<Object> args) {
			if (name.equals("true") && args.isEmpty()) {
				return Boolean.TRUE;
			} else if (name.equals("false") && args.isEmpty()) {
				return Boolean.FALSE;
			} else if (name.equals("not") && args.size() == 1) {
				return !toBoolean(args.get(0));
			} else if (name.equals("string-length") && args.size() <= 1) {
				String text = args.isEmpty() ? context.getText() : toText(args.get(0));
				return Double.valueOf(text.length());
			} else if (name.equals("count") && args.size() == 1 && args.get(0) instanceof NodeSet) {
				return Double.valueOf(((NodeSet) args.get(0)).getLength());
			} else if (name.equals("contains") && args.size() == 2) {
				return toText(args.get(0)).contains(toText(args.get(1)));
			} else if (name.equals("starts-with") && args.size() == 2) {
				return toText(args.get(0)).startsWith(toText(args.get(1)));
			}
			throw new IllegalArgumentException("Unknown function " + name + " with " + args.size() + " arguments in " + s);
		}

		NodeSet path() {
			Node root = context;
			while (root.getParentNode() != null) {
				root = root.getParentNode();
			}
			List<Node> nodes;
			if (take("//")) {
				nodes = step(descendantsOrSelf(Collections.singletonList(root)));
			} else if (take("/")) {
				nodes = Collections.singletonList(root);
				skipSpace();
				if (pos < s.length() && (s.charAt(pos) == '.' || s.charAt(pos) == '*' || isNameStart(s.charAt(pos)))) {
					nodes = step(nodes);
				}
			} else {
				nodes = step(Collections.singletonList(context));
			}
			while (true) {
				if (take("//")) {
					nodes = step(descendantsOrSelf(nodes));
				} else if (take("/")) {
					nodes = step(nodes);
				} else {
					return new NodeSet(nodes);
				}
			}
		}

		List<Node> step(List<Node> from) {
			Set<Node> result = new LinkedHashSet<Node>();
			if (take("..")) {
				for (Node n : from) {
					if (n.getParentNode() != null) {
						result.add(n.getParentNode());
					}
				}
			} else if (take(".")) {
				result.addAll(from);
			} else {
				boolean any = take("*");
				String prefix = null, local = null;
				if (!any) {
					skipSpace();
					if (pos >= s.length() || !isNameStart(s.charAt(pos))) {
						throw new IllegalArgumentException("Expected a step at " + pos + " in " + s);
					}
					local = readName();
					int colon = local.indexOf(':');
					if (colon > 0) {
						prefix = local.substring(0, colon);
						local = local.substring(colon + 1);
					}
				}
				String uri = prefix == null ? null : namespaceOf(prefix);
				for (Node n : from) {
					for (int i = 0; i < n.getChildCount(); i++) {
						Node child = n.getChild(i);
						if (child instanceof Element && (any || (local.equals(child.getLocalName())
								&& (prefix == null || uri.equals(((Element) child).getNamespaceURI()))))) {
							result.add(child);
						}
					}
				}
			}
			return new ArrayList<Node>(result);
		}

		String namespaceOf(String prefix) {
			String uri = null;
			if (resolver != null) {
				uri = resolver.lookupNamespaceURI(prefix);
			} else {
				for (Node n = context; n != null && uri == null; n = n.getParentNode()) {
					if (n instanceof Element) {
						uri = ((Element) n).lookupNamespaceURI(prefix);
					}
				}
			}
			if (uri == null) {
				throw new IllegalArgumentException("Unknown prefix " + prefix + " in " + s);
			}
			return uri;
		}

		List<Node> descendantsOrSelf(List<Node> from) {
			Set<Node> result = new LinkedHashSet<Node>();
			for (Node n : from) {
				addTree(n, result);
			}
			return new ArrayList<Node>(result);
		}

		void addTree(Node n, Set<Node> into) {
			into.add(n);
			for (int i = 0; i < n.getChildCount(); i++) {
				addTree(n.getChild(i), into);
			}
		}

		String readName() {
			int start = pos;
			while (pos < s.length() && isNameChar(s.charAt(pos))) {
				pos++;
			}
			if (pos + 1 < s.length() && s.charAt(pos) == ':' && isNameStart(s.charAt(pos + 1))) {
				pos++;
				while (pos < s.length() && isNameChar(s.charAt(pos))) {
					pos++;
				}
			}
			return s.substring(start, pos);
		}

		static boolean isNameStart(char c) {
			return Character.isLetter(c) || c == '_';
		}

		static boolean isNameChar(char c) {
			return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
		}
	}
}
