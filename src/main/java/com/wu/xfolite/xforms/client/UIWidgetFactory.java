/*
 * Builds a tree of UI widgets from a parsed XForms DOM as the parser reports its progress.
 * elementParsed runs when a structural element opens (group, table, row, cell, section, header,
 * footer, definition list) and creates its container. childrenParsed runs once a control's
 * children are done and creates input, secret, output and select1 controls, or a text label for
 * text-only cells. Each callback finds the nearest ancestor element whose user data is a
 * BaseContainer, falling back to m_root, attaches the new item there and stores it as the
 * element's user data, so descendants can find it and removingElement can detach it. Labels,
 * hints, values and alerts are read from child elements the DOM stored under named user-data keys.
 */
package com.wu.xfolite.xforms.client;

import com.nokia.xfolite.xforms.dom.BoundElement;
import com.nokia.xfolite.xforms.dom.ValueBoundElement;
import com.nokia.xfolite.xforms.dom.XFormsDocument;
import com.nokia.xfolite.xforms.dom.XFormsElement;
import com.nokia.xfolite.xforms.model.datatypes.DataTypeBase;
import com.nokia.xfolite.xml.dom.Element;
import com.nokia.xfolite.xml.dom.Node;
import com.nokia.xfolite.xml.dom.WidgetFactory;
import com.nokia.xfolite.xml.xpath.NodeSet;
import com.nokia.xfolite.xml.xpath.XPathEvaluator;
import com.nokia.xfolite.xml.xpath.XPathNSResolver;
import com.wu.uic.elements.html.BaseContainer;
import com.wu.uic.elements.html.BaseItem;
import com.wu.uic.elements.html.Container;
import com.wu.uic.elements.html.Group;
import com.wu.uic.elements.html.HtmlDefData;
import com.wu.uic.elements.html.HtmlDefList;
import com.wu.uic.elements.html.HtmlDefTag;
import com.wu.uic.elements.html.HtmlSection;
import com.wu.uic.elements.html.HtmlTable;
import com.wu.uic.elements.html.HtmlTableData;
import com.wu.uic.elements.html.HtmlTableRow;
import com.wu.uic.elements.html.TextItem;
import com.wu.util.Log;
import com.wu.xfolite.xforms.client.extDataTypes.ExtDataTypeAlphaNum;
import com.wu.xfolite.xforms.client.ui.WrapperItem;
import com.wu.xfolite.xforms.client.ui.XF_Label;
import com.wu.xfolite.xforms.client.ui.XF_Select;
import com.wu.xfolite.xforms.client.ui.XF_TextField;

import java.util.Enumeration;
import java.util.Vector;

public class UIWidgetFactory implements WidgetFactory, XPathNSResolver {
	/**
	 * Registered as a DOM event listener on every mapped element and as the item-state listener of
	 * each wrapped control, so widget changes and DOM events reach one handler.
	 */
	UIListener m_listener;
	/**
	 * Fallback container for elements with no ancestor mapped to a BaseContainer.
	 */
	BaseContainer m_root;
	/**
	 * One evaluator, reused for every select1 item lookup.
	 */
	private XPathEvaluator m_xpath;
	UIController m_uiController;
	
	/**
	 * Attribute keys set on widgets: ELEMENT_ATTR links a widget back to its DOM element,
	 * NAME_ATTR and VALUE_ATTR hold a select's parallel label and value arrays, and ALERT_ATTR is
	 * also the user-data key under which alert elements are read.
	 */
	public static final String	UTAB_ATTR			= "utab";
	public static final String	LTAB_ATTR			= "ltab";
	public static final String	VALUE_ATTR			= "value";
	public static final String	NAME_ATTR			= "name";
	public static final String	ELEMENT_ATTR		= "elem";
	public static final String	CMDS_ATTR			= "cmds";
	public static final String	EMPTY_ATTR			= "empty";
	public static final String	ALERT_ATTR			= "alert";	
	
	/**
	 * Decides between editable controls (text field, select) and read-only XF_Label widgets in
	 * addInput and addSelect1.
	 */
	boolean editable = true;

    /** 
    * @param newEditable true to create editable controls, false to show
    *            values as labels
    */

	public UIWidgetFactory(UIController uiController, UIListener listener,
			BaseContainer rootContainer, boolean newEditable) {
		m_listener = listener;
		m_root = rootContainer;
		m_xpath = new XPathEvaluator();
		editable = newEditable;
		m_uiController = uiController;
	}

	/**
	 * Returns "" rather than null when no label element was stored, so callers can pass the result
	 * straight to widget constructors.
	 */
	public static String getLabel(XFormsElement el) {
		XFormsElement labelEl = (XFormsElement) el.getUserData("label");

		return labelEl != null ? labelEl.getText() : "";
	}

	/**
	 * Returns null, not an empty vector, when no alerts were stored; childrenParsed relies on that
	 * to skip setAlerts. Otherwise the alert texts keep the stored order.
	 */
	public static Vector<String> getAlerts(XFormsElement el) {
		@SuppressWarnings("unchecked")
		Vector<ValueBoundElement> alertElements = (Vector<ValueBoundElement>) el
				.getUserData(UIWidgetFactory.ALERT_ATTR);
		Vector<String> alerts;
		if (alertElements == null) {
			alerts = null;
		} else {
			alerts = new Vector<String>();
			Enumeration<ValueBoundElement> iter = alertElements.elements();
			while (iter.hasMoreElements()) {
				String alert = (String) ((iter.nextElement())).getText();
				alerts.addElement(alert);
			}
		}
		return alerts;
	}

	public static String getCaption(XFormsElement el) {
		XFormsElement captionEl = (XFormsElement) el.getUserData("caption");

		return captionEl != null ? captionEl.getText() : "";
	}

	/**
	 * Used by addSelect1 to read each item's value; a missing value element yields "".
	 */
	public static String getValue(XFormsElement el) {
		XFormsElement valueEl = (XFormsElement) el.getUserData("value");

		return valueEl != null ? valueEl.getText() : "";
	}

	public static String getHint(XFormsElement el) {
		XFormsElement labelEl = (XFormsElement) el.getUserData("hint");

		return labelEl != null ? labelEl.getText() : "";
	}	

	/**
	 * Resolves namespace prefixes for XPath expressions. Only the xf prefix,
	 * mapped to the XForms namespace, is supported.
	 */

	public String lookupNamespaceURI(String prefix) {
		// Any prefix other than xf throws, so internal XPath expressions may only use the xf
		// prefix.
		if (!prefix.equals("xf")) {
			throw new IllegalArgumentException("Unrecognized namespace "
					+ prefix + ", only xf prefix supported internally");
		}

		return "http://www.w3.org/2002/xforms";
	}

	/**
	 * Undoes the mapping made by the parse callbacks. The widget is detached only when the user
	 * data is a BaseItem whose parent is a container; otherwise the call only logs. The element's
	 * user data is left as it is.
	 */
	public void removingElement(Element el) {
		Log.sysout("Removing element: " + el);
		Object userData = el.getUserData();

		if (userData instanceof BaseItem) {
			BaseItem comp = (BaseItem) userData;
			BaseItem parent = (BaseItem) comp.getParent();

			if (parent instanceof BaseContainer) {
				((BaseContainer) parent).removeItem(comp);
			} else {
				Log.sysout("Non-container parent (" + parent
						+ ") found when trying to remove " + comp);
			}
		}
	}

	public void elementInitialized(Element el) {
		String tagName = el.getLocalName();

		Log.sysout("elementInitialized for " + tagName);
	}

	public void childrenInitialized(Element el) {
		String tagName = el.getLocalName();

		Log.sysout("childrenInitialized for " + tagName);
	}

	/**
	 * Runs before the element's children are parsed, so a container created here exists when its
	 * descendants look for their parent.
	 */
	public void elementParsed(Element el) {
		Log.sysout("elementParsed for " + el.getLocalName());
		Node parentNode = el.getParentNode();
		BaseContainer parent = m_root;

		// The nearest ancestor mapped to a BaseContainer wins; ancestors mapped to non-container
		// items are skipped, and the walk ends at the first non-Element node.
		while (parentNode instanceof Element) {
			Log.sysout("Looking for parent: " + parentNode.getLocalName());
			Object userData = ((Element) parentNode).getUserData();
			if (userData instanceof BaseContainer) {
				Log.sysout("Found parent");
				parent = (BaseContainer) userData;
				break;
			}
			parentNode = parentNode.getParentNode();
		}
		Log.sysout("Using parent: " + parent);
		BaseItem control = null;
		String tagName = el.getLocalName();
		// message and model elements only get a listener registered and no widget, so they stay
		// unmapped and never act as parents.
		if ("message" == tagName) {
			el.addEventListener(22, m_listener, false);
		} else if ("group" == tagName) {
			control = addGroup(el, parent);
			// Visibility is taken from state flag 1 once, at creation time.
			control.setVisible(((BoundElement) el).getBooleanState(1));
		} else if ("model" == tagName) {
			Log.sysout("Adding event listener for model");
			el.addEventListener(0, m_listener, false);
			Log.sysout("Added event listener for model");
		} else if ("table" == tagName) {
			control = addTable(el, parent);
		} else if ("td" == tagName || "th" == tagName) {
			control = addTableData(el, parent);
		} else if ("tr" == tagName) {
			control = addTableRow(el, parent);
		} else if ("section" == tagName) {
			control = addSection(el, parent);
		} else if ("header" == tagName) {
			control = addSectionHeader(el, parent);
		} else if ("footer" == tagName) {
			control = addSectionFooter(el, parent);
		} else if ("dl" == tagName) {
			control = addDefList(el, parent);
		} else if ("dt" == tagName) {
			control = addDefTag(el, parent);
		} else if ("dd" == tagName) {
			control = addDefData(el, parent);
		}

		// Only elements that produced a widget are mapped and get the listener registered with
		// event type 0.
		if ((control != null) && (parent != null)) {
			Log.sysout("Adding control to " + parent);

			Object oldObject = el.getUserData();
			if (oldObject != null) {
				Log.sysout("There should never be an existing mapped GUI object for " +
								tagName + ": " + oldObject.getClass().getName());
			}
			el.setUserData(control);
			el.addEventListener(0, m_listener, false);
			Log.sysout("Control added");
		}

		Log.sysout("exit elementParsed for " + el.getLocalName());
	}

	/**
	 * Runs after the children are parsed, so the label, hint, alert and item children a control
	 * needs are already reachable.
	 */
	public void childrenParsed(Element el) {
		Log.sysout("childrenParsed for " + el.getLocalName());
		Node parentNode = el.getParentNode();
		BaseContainer parent = m_root;

		while (parentNode instanceof Element) {
			Log.sysout("Looking for parent: " + parentNode.getLocalName());
			Object userData = ((Element) parentNode).getUserData();
			if (userData instanceof BaseContainer) {
				Log.sysout("Found parent");
				parent = (BaseContainer) userData;
				break;
			}
			parentNode = parentNode.getParentNode();
		}

		Log.sysout("Creating control...");
		BaseItem control = null;
		String tagName = el.getLocalName();
		Vector<String> alerts = null;
		BoundElement binding = null;
		// Only bound elements carry alerts; for other elements binding stays null, so the input,
		// secret, output and select1 branches require the element to be a BoundElement.
		if (el instanceof BoundElement) {
			binding = (BoundElement) el;
			alerts = getAlerts(binding);
		}
		Log.sysout("Creating control for " + tagName);
		if ("input" == tagName || "secret" == tagName) {
			Log.sysout("Adding input");
			control = addInput(binding, parent);
			Log.sysout("Adding input 2");
			if (control != null) {
				control.setVisible(binding.getBooleanState(1));
			}
			Log.sysout("Input added; " + binding.getBooleanState(1));
		} else if ("output" == tagName) {
			Log.sysout("Adding output");
			control = addOutput(binding, parent);
			// No null check here, because addOutput always returns a wrapper.
			control.setVisible(binding.getBooleanState(1));
			Log.sysout("Output added; " + binding.getBooleanState(1));
		} else if ("select1" == tagName) {
			Log.sysout("Adding select1");
			control = addSelect1(binding, parent);
			if (control != null) {
				control.setVisible(binding.getBooleanState(1));
			}
			Log.sysout("Select1 added; " + binding.getBooleanState(1));
		} else if ("td" == tagName || "th" == tagName || 
				"dt" == tagName || "dd" == tagName || 
				"header" == tagName || 
				"footer" == tagName ) {
			// a single text child is shown as a label inside the container
			if (el.getChildCount() == 1 && el.getFirstChild().getNodeType() == 3) {			
				// These tags were already mapped to containers by elementParsed, so their user
				// data is cast and the single text child is added as an XF_Label. Both branches
				// build the same label.
				BaseContainer c = (BaseContainer)el.getUserData();	
				TextItem textItem;
				if("td" == tagName){ 
					textItem = new XF_Label(el.getText());
				}else{
					textItem = new XF_Label(el.getText());
				}
				c.addItem(textItem);
			}
		} else {
			Log.sysout("Unknown form element: " + tagName);
		}

		if (control != null) {
		// Binding state is copied onto wrappers only. State 3 marks the control required, with
		// empty true when the value is null or "", and registers the binding with the document's
		// required list. State 2 makes it read-only, and state 9 being false marks it invalid,
		// attaching any alerts.
		if (control instanceof WrapperItem) {
				if(binding != null){
					if (binding.getBooleanState(3)) {
						boolean empty = false;
						String value = binding.getStringValue();
						if (value == null || value.length() == 0) {
							empty = true;
						}
						((WrapperItem) control).setRequired(true, empty);
						
						XFormsDocument doc = (XFormsDocument)binding.getOwnerDocument();
						doc.addRequired(binding);
					}
					if (binding.getBooleanState(2)) {
						((WrapperItem) control).setReadOnly(true);
					}
	
					if(!binding.getBooleanState(9)){
						if (alerts != null) {
							((WrapperItem) control).setAlerts(alerts);
						}
						((WrapperItem) control).setValid(false);
					}
				}
				((WrapperItem) control).getItem().setAttribute(
						UIWidgetFactory.ELEMENT_ATTR, el);
				((WrapperItem) control).getItem().setItemStateListener(m_listener);
				Log.sysout("Listening to item state of " + ((WrapperItem) control).getItem());
			} else {
				// Non-wrapper controls get the back-reference but no item-state listener.
				control.setAttribute(UIWidgetFactory.ELEMENT_ATTR, el);
				Log.sysout("Listening to item state of " + control);
			}
			el.addEventListener(0, m_listener, false);

			if (parent != null) {
				Log.sysout("Adding control to " + parent);
					Object oldObject = el.getUserData();
					if (oldObject != null) {
						Log.sysout("There should never be an existing mapped GUI object:" +
								oldObject.getClass().getName());
					}
				// Any earlier mapping is overwritten; its existence is only logged.
				el.setUserData(control);
				Log.sysout("Control added");
			}
		}

		Log.sysout("Control created.");
	}

	/**
	 * The group is created either way but joins a parent only when one is given.
	 */
	private BaseItem addGroup(Element el, BaseContainer parent) {
		Group group;
		if (parent != null){
			group = new Group(); 
			parent.addItem(group);
		}else{
			group = new Group();
		}
		return group;
	}

	/**
	 * Shows the bound value as a label inside a wrapper with alert display turned off. This method
	 * never returns null.
	 */
	private BaseItem addOutput(BoundElement node, BaseContainer parent) {
		BaseItem output;

		String label = getLabel(node);
		String value = node.getStringValue();
		output = new XF_Label(value);
		Log.sysout("Output initial value: <" + value + ">");
		
		WrapperItem wrapper = new WrapperItem(output, label, parent);
		wrapper.setShowAlerts(false);
		if (parent != null) {
			parent.addItem(wrapper);
		}

		return wrapper;
	} // addOutput

	/**
	 * @param node
	 *            the binding element of the XForms UI element
	 * @param parent
	 *            parent container
	 * @return the wrapped text field (or label) created for the node
	 */
	private BaseItem addInput(BoundElement node, BaseContainer parent) {
		Log.sysout("Entering addInput");

		if (node == null) {
			Log.sysout("Node is null");
		}

		DataTypeBase dataType = node.getDataType();

		if (dataType == null) {
			Log.sysout("Datatype is null");
		}

		Log.sysout(node.getLocalName() + ": "
				+ (dataType != null ? dataType.getTypeName() : "Datatype not found"));

		int typeId = 1;

		if (dataType != null) {
			typeId = dataType.getBaseTypeID();
		}

		Log.sysout("addInput 1");

		BaseItem input = null;
		String label = getLabel(node);
		String hint = getHint(node);

		Log.sysout("Got label: " + label);

		switch (typeId) {
		case 1:
		case 3:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42: {
			int inputClass = 1;
			int inputType = 0;
			int extInputType = 0;
			int maxSize = 255;
			
			// input class, type flags and length depend on the base data type
			switch (typeId) {
			case 3:
			case 34:
			case 36:
			case 38:
			case 40:
			case 42:
				// Example: type id 3 gives class 2 with type flag 8192 and a maximum length of
				// 128.
				inputClass = 2;
				inputType = 8192;
				maxSize = 128;
				break;

			case 29:
				maxSize = 255;
				inputType = 16;
				break;

			case 30:
			case 31:
			case 32:
			case 33:
			case 35:
			case 37:
			case 39:
			case 41:
				inputClass = 2;
				inputType = 4096;
				maxSize = 128;
				break;
				
			default:
				break;
			}

			// The alphanumeric extension type forces class 1 and sets extended type 1, keeping
			// whatever type flag the switch chose.
			if (dataType != null && dataType instanceof ExtDataTypeAlphaNum) {
				inputClass = 1;
				extInputType = 1;
			}

			// secret replaces the type flag with 128 whatever the data type chose, while the input
			// class is kept.
			if (node.getLocalName() == "secret") {
				Log.sysout(label + ": setting to PASSWORD field");
				inputType = 128;
			}

			// A non-empty maxlength attribute in an extension namespace overrides the length
			// chosen above. "20" gives 20, while non-numeric text leaves 0, because maxSize is
			// reset before parsing.
			String strMaxLen = ((BoundElement) node).getAttributeNS(
						"http://orbeon.org/oxf/xml/xforms",
						"maxlength");

			if( strMaxLen != null && 
					strMaxLen.length() > 0 ){
				maxSize = 0;
				try{
					maxSize = Integer.parseInt( strMaxLen );
				}catch(Exception e){
				}	
			}

			Log.sysout("addInput 2");

			Log.sysout("Test: "
							+ node.getOwnerDocument().getDocumentElement().lookupNamespaceURI("xf"));

			// A null value is shown as an empty field rather than passed on as null.
			String strVal = node.getStringValue();
			if(strVal == null){
				strVal = "";	
			}
			Log.sysout("addInput 3");
			
			if (editable) {
				XF_TextField tf = new XF_TextField(strVal);
				input = tf;
				tf.setHint(hint);
				// Class and type are combined with a bitwise OR; class 2 with flag 4096 gives
				// 4098.
				tf.setInputType(inputClass | inputType);
				tf.setExtendedInputType(extInputType);
				tf.setMaxLength(maxSize);
			} else {
				input = new XF_Label(strVal);
			}

			// The wrapper supplies the label; the wrapper, not the bare field, is what joins the
			// parent.
			input = new WrapperItem(input, label, parent);

			if (parent != null) {
				parent.addItem(input);
			}

			Log.sysout("addInput 4");
		}

			break;

		default:
		}

		return input;
	} // addInput

	/**
	 * @param node
	 *            the binding element of the XForms UI element
	 * @param parent
	 *            parent container
	 * @return the wrapped select control (or label) created for the node
	 */
	public BaseItem addSelect1(BoundElement node, BaseContainer parent) {
		Log.sysout("addSelect1()");
		Log.sysout("ref = " + node.getAttribute("ref"));

		NodeSet choices = null;
		long start = System.currentTimeMillis();
		try {
			choices = m_xpath.evaluate(".//xf:item", node, this, 
					(byte) 3).asNodeSet();
		} catch (Throwable e) {
			;
		}
		
		long t1 = System.currentTimeMillis() - start;

		Log.sysout("Spent " + t1 + " ms collecting choices for select1");

		int length = (choices == null) ? 0 : choices.getLength();
		Log.sysout("Length: " + length);

		String[] names = null;
		String[] values = null;
		String hint = getHint(node);
		int chosen = -1;
		String chosenVal = node.getStringValue();
		int i;
		if (length > 0) {
			names = new String[length];
			values = new String[length];
			for (i = 0; i < length; i++) {
				XFormsElement n = (XFormsElement) choices.item(i);
				String label = getLabel(n);
				String value = getValue(n);

				// The last matching item wins: with values "a", "b", "a" and a bound value of "a",
				// chosen becomes 2. Items without a value element are not chosen.
				if (value != "" && value.equals(chosenVal)) {
					chosen = i;
				}

				names[i] = label;
				values[i] = value;
			}
		}

		String mainLabel = getLabel(node);
		String appearance = node.getAttribute("appearance");
		String selection = node.getAttribute("selection");
		BaseItem select1 = null;

		// With appearance full no control is built, so select1 stays null, nothing is added to the
		// parent, and null is returned.
		if (appearance != "full") {
			if (editable) {
				XF_Select selectControl = new XF_Select(m_uiController, hint);
				for (i = 0; i < length; i++) {
					selectControl.addOption(values[i], names[i]);
				}
				
				if (selection == "open") {
					selectControl.setEditable(true);
				}

				// The parallel arrays are stored on the control so a listener can map an index to
				// its label and value; both are null when there are no items.
				selectControl.setAttribute(UIWidgetFactory.NAME_ATTR, names);
				selectControl.setAttribute(UIWidgetFactory.VALUE_ATTR, values);

				if (chosen >= 0) {
					selectControl.setSelectedIndex(chosen, true);
				}
				
				select1 = selectControl; 
			} else {
				// Read-only mode shows the chosen item's label, or the raw bound value when no
				// item matched.
				if (chosen >= 0) {
					chosenVal = names[chosen];
				}
				select1 = new XF_Label(chosenVal);
			}
		}
		
		if (select1 != null) {
			select1 = new WrapperItem(select1, mainLabel, parent);

			if (parent != null) {
				parent.addItem(select1);
			}
		}
		
		// A select without items stays in the tree but is made not accessible.
		if (length == 0 && select1 != null) {
			select1.setAccessible(false);
		}

		Log.sysout("Choice created");

		long t2 = System.currentTimeMillis() - start;

		Log.sysout("Spent " + t2 + " ms creating select1");
		Log.sysout("Return from addSelect1()");
		return select1;
	}

	/**
	 * This and the table, section and definition-list helpers below each create one container,
	 * append it to the parent and return it, so the parent must not be null.
	 */
	private BaseItem addTableData(Element el, BaseContainer parent) {
		Log.sysout("Adding data to table");
		HtmlTableData td = new HtmlTableData();
		parent.addItem(td);
		return td;
	}

	private BaseItem addTableRow(Element el, BaseContainer parent) {
		Log.sysout("Adding Row to table");
		HtmlTableRow tr = new HtmlTableRow();
		parent.addItem(tr);
		return tr;
	}

	private BaseItem addTable(Element el, BaseContainer parent) {
		Log.sysout("Adding table");
		HtmlTable table = new HtmlTable();
		parent.addItem(table);
		return table;
	}

	private BaseItem addSection(Element el, BaseContainer parent) {
		Log.sysout("Adding Section");
		HtmlSection section = new HtmlSection();
		parent.addItem(section);
		return section;
	}

	private BaseItem addDefList(Element el, BaseContainer parent) {
		Log.sysout("Adding <dl>");
		HtmlDefList dl = new HtmlDefList();
		parent.addItem(dl);
		return dl;
	}

	private BaseItem addDefData(Element el, BaseContainer parent) {
		Log.sysout("Adding <dd>");
		HtmlDefData dd = new HtmlDefData();
		parent.addItem(dd);
		return dd;
	}
	
	private BaseItem addDefTag(Element el, BaseContainer parent) {
		Log.sysout("Adding <dt>");
		HtmlDefTag dt = new HtmlDefTag();
		parent.addItem(dt);
		return dt;
	}	
	
	/**
	 * Inside a section the container fills the header slot; under any other parent it is appended
	 * as an ordinary child.
	 */
	private BaseItem addSectionHeader(Element el, BaseContainer parent) {
		Log.sysout("Adding Section header");
		Container c = new Container("header");
		if (parent instanceof HtmlSection){
			HtmlSection section = (HtmlSection) parent;
			section.addHeader(c);
		}else{
			parent.addItem(c);
		}
		return c;
	}

	/**
	 * Mirrors addSectionHeader, using the section's footer slot.
	 */
	private BaseItem addSectionFooter(Element el, BaseContainer parent) {
		Log.sysout("Adding Footer");
		Container c = new Container("footer");
		if (parent instanceof HtmlSection){
			HtmlSection section = (HtmlSection) parent;
			section.addFooter(c);
		}else{
			parent.addItem(c);
		}
		return c;
	}	
	
}
