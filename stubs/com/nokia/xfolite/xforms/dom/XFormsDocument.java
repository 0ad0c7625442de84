// Stand-in for the XForms-lite engine's form document (not served by any registry). Parsing a form:
//  - hands each element of the form to the WidgetFactory: elementParsed at its start tag,
//    childrenParsed at its end tag, then elementInitialized/childrenInitialized once all is read;
//  - takes the content of each <xf:instance> out of the form into its own document (the data
//    added with addInstance under the same id, or "" for the first instance, replaces it when
//    ignoreFormInstanceData was called or the form's instance is empty);
//  - builds the model at the end of <xf:model> (only the first model is used);
//  - sets each label, hint, value and caption as user data of its parent under its name, and
//    collects alerts in a Vector under "alert";
//  - gives the text of <title> to the UserInterface.
// XForms elements: input, secret, output, select1 and group are BoundElements; label, hint, alert,
// value and caption ValueBoundElements; submission a SubmissionElement (the first is the default).
package com.nokia.xfolite.xforms.dom;

import android.util.Log;

import com.nokia.xfolite.xforms.model.Instance;
import com.nokia.xfolite.xforms.model.XFormsModel;
import com.nokia.xfolite.xforms.submission.SubmissionSerializer;
import com.nokia.xfolite.xml.dom.Document;
import com.nokia.xfolite.xml.dom.Element;
import com.nokia.xfolite.xml.dom.WidgetFactory;
import com.nokia.xfolite.xml.dom.events.DOMEvent;

import ext.kxml2.io.KXmlParser;
import ext.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class XFormsDocument extends Document {

	public static final String XFORMS_NS = "http://www.w3.org/2002/xforms";

	private static final List<String> BOUND = Arrays.asList("input", "secret", "output", "select1", "group");
	private static final List<String> VALUES = Arrays.asList("label", "hint", "alert", "value", "caption");

	private WidgetFactory factory;
	private UserInterface userInterface;
	private boolean ignoreFormInstanceData;
	private final Map<String, Document> addedInstances = new HashMap<String, Document>();
	private final Map<String, SubmissionSerializer> serializers = new HashMap<String, SubmissionSerializer>();
	private final List<BoundElement> required = new ArrayList<BoundElement>();
	private final List<BoundElement> controls = new ArrayList<BoundElement>();
	private final List<Instance> instances = new ArrayList<Instance>();
	private XFormsModel model;
	private Element modelElement;
	private SubmissionElement defaultSubmission;
	/** Above 0 while reading the content of an instance: its depth below the instance element. */
	private int instanceDepth;
	private boolean refreshing;

	/** The data added with addInstance replaces the instance data the form itself holds. */
	public void ignoreFormInstanceData() {
		ignoreFormInstanceData = true;
	}

	/** Data for the instance of that id ("" or null for the first one), added before parsing. */
	public void addInstance(Document data, String id) {
		addedInstances.put(id == null ? "" : id, data);
	}

	public XFormsModel getModel() {
		return model;
	}

	public SubmissionElement getDefaultSubmission() {
		return defaultSubmission;
	}

	public void setRendererFactory(WidgetFactory factory) {
		this.factory = factory;
	}

	public void setUserInterface(UserInterface userInterface) {
		this.userInterface = userInterface;
	}

	public void addSerializer(SubmissionSerializer serializer) {
		serializers.put(serializer.getMimeType(), serializer);
	}

	/** Notes a control whose value the user must give. */
	public void addRequired(BoundElement element) {
		if (!required.contains(element)) {
			required.add(element);
		}
	}

	@Override
	public void parse(KXmlParser in) throws XmlPullParserException, IOException {
		super.parse(in);
		if (factory != null && getDocumentElement() != null) {
			initialize(getDocumentElement());
		}
	}

	private void initialize(Element el) {
		factory.elementInitialized(el);
		for (int i = 0; i < el.getChildCount(); i++) {
			if (el.getChild(i) instanceof Element) {
				initialize((Element) el.getChild(i));
			}
		}
		factory.childrenInitialized(el);
	}

	@Override
	protected Element createElement(String namespaceURI, String localName) {
		if (instanceDepth > 0 || !XFORMS_NS.equals(namespaceURI)) {
			return super.createElement(namespaceURI, localName);
		} else if (BOUND.contains(localName)) {
			return new BoundElement(namespaceURI, localName);
		} else if (VALUES.contains(localName)) {
			return new ValueBoundElement(namespaceURI, localName);
		} else if ("submission".equals(localName)) {
			return new SubmissionElement(namespaceURI, localName);
		}
		return new XFormsElement(namespaceURI, localName);
	}

	@Override
	protected void elementStarted(Element el) {
		if (instanceDepth > 0) {
			instanceDepth++;
			return;
		}
		if (isXForms(el, "instance")) {
			instanceDepth = 1;
		}
		if (factory != null) {
			factory.elementParsed(el);
		}
	}

	@Override
	protected void elementEnded(Element el) {
		if (instanceDepth > 1) {
			instanceDepth--;
			return;
		}
		if (instanceDepth == 1) {
			instanceDepth = 0;
			endInstance(el);
		} else if (isXForms(el, "model")) {
			if (model == null) {
				if (instances.isEmpty() && addedInstances.containsKey("")) {
					instances.add(new Instance(addedInstances.get("")));
				}
				model = new XFormsModel(this, el, new ArrayList<Instance>(instances));
				modelElement = el;
			} else {
				log("Only the first model is used", el);
			}
		} else if (el instanceof ValueBoundElement && el.getParentNode() instanceof Element) {
			Element parent = (Element) el.getParentNode();
			if ("alert".equals(el.getLocalName())) {
				@SuppressWarnings("unchecked")
				Vector<Element> alerts = (Vector<Element>) parent.getUserData("alert");
				if (alerts == null) {
					alerts = new Vector<Element>();
					parent.setUserData("alert", alerts);
				}
				alerts.addElement(el);
			} else {
				parent.setUserData(el.getLocalName(), el);
			}
		} else if (el instanceof SubmissionElement) {
			if (defaultSubmission == null) {
				defaultSubmission = (SubmissionElement) el;
			}
		} else if (el instanceof BoundElement) {
			controls.add((BoundElement) el);
		} else if ("title".equals(el.getLocalName()) && userInterface != null) {
			userInterface.setTitle(el.getText());
		}
		if (factory != null) {
			factory.childrenParsed(el);
		}
	}

	/** Moves the instance element's data into a document of its own, or takes the added data. */
	private void endInstance(Element el) {
		String id = el.getAttribute("id");
		Document added = addedInstances.get(id != null ? id : instances.isEmpty() ? "" : null);
		Document data = new Document();
		for (int i = 0; i < el.getChildCount(); i++) {
			if (el.getChild(i) instanceof Element) {
				data.adoptElement((Element) el.getChild(i));
				break;
			}
		}
		if (added != null && (ignoreFormInstanceData || data.getDocumentElement() == null)) {
			data = added;
		}
		instances.add(new Instance(data));
	}

	private static boolean isXForms(Element el, String localName) {
		return localName.equals(el.getLocalName()) && XFORMS_NS.equals(el.getNamespaceURI());
	}

	/** Sends DOMEvent.REFRESH to the model element and to every bound control, once at a time. */
	void refresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		try {
			if (modelElement != null) {
				modelElement.dispatchLocalEvent(DOMEvent.REFRESH);
			}
			for (BoundElement control : new ArrayList<BoundElement>(controls)) {
				control.dispatchLocalEvent(DOMEvent.REFRESH);
			}
		} finally {
			refreshing = false;
		}
	}

	/** Reports what the engine could not do, to the log and to the UserInterface. */
	public void log(String message, Element el) {
		Log.w("XFormsDocument", message);
		if (userInterface != null) {
			userInterface.log(1, message, el);
		}
	}
}
