// Stand-in for the XForms-lite engine's value element (not served by any registry): a label, hint,
// alert, caption or item value, whose text is its own, or the bound node's when it has a ref.
package com.nokia.xfolite.xforms.dom;

public class ValueBoundElement extends BoundElement {

	protected ValueBoundElement(String namespaceURI, String localName) {
		super(namespaceURI, localName);
	}

	@Override
	public String getText() {
		if (getAttribute("ref") == null) {
			return super.getText();
		}
		String value = getStringValue();
		return value == null || value.length() == 0 ? "" : value;
	}
}
