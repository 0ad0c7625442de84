// Stand-in for the XForms-lite engine's instance (not served by any registry): one XML document of
// form data held by the model.
package com.nokia.xfolite.xforms.model;

import com.nokia.xfolite.xml.dom.Document;

public class Instance {

	private final Document document;

	public Instance(Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}
}
