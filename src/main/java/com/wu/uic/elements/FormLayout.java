/*
 * The shared base of form layouts: it turns a DOM element's child elements into form components,
 * builds a LinearLayout from them, merges their entered values and passes dismiss requests upward.
 * initWithScript creates the children recursively through CreateComponentFromScript and links each
 * one to this layout. getView and getAllFormValues later walk the same children in the same order.
 * Subclasses only choose the orientation.
 */
package com.wu.uic.elements;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.ListIterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class FormLayout extends UILayout implements IFormFieldsCollection {

	LinearLayout   layout = null;
	/**
	 * Maps tag names to component types, ignoring case; any other tag yields null, which
	 * initWithScript skips.
	 */
	public static UIComponent CreateComponentFromScript(Object script ) {
		Element domElm = (Element)script;
		String strElementName = domElm.getTagName();
		UIComponent element = null;
		if( strElementName.equalsIgnoreCase("vertical_layout")) {
			element = FormVerticalLayout.CreateLayoutFromScript(script);
		}else if( strElementName.equalsIgnoreCase("horizontal_layout")) {
			element = FormHorizontalLayout.CreateLayoutFromScript(script);
		}else if( strElementName.equalsIgnoreCase("button")) {
			element = FormButton.CreateButtonFromScript_2(script);
		}else if( strElementName.equalsIgnoreCase("html_view")) {
			element = FormWebView.CreateWebViewFromScript(script);
		}else if( strElementName.equalsIgnoreCase("text_field")) {
			element = new FormTextField();
			element.initWithScript(script);
		}
		
		return element;		
	}
	
    public enum LayoutStyle {
    	Hortizontal,
    	Vertical
    }
	
	public abstract LayoutStyle getLayoutStyle();
	
	/**
	 * Merges the maps of all contributing children, nested layouts included. A later child
	 * overwrites an earlier value that has the same key, and the result is null when no child
	 * contributed. The first map is copied, so later putAll calls do not change that child's own
	 * map.
	 */
	@Override
	public HashMap<String, String> getAllFormValues() {
		
		HashMap<String, String> currentFormValues = null;
		ListIterator<UIComponent> listIteratorChild = children.listIterator();
		
		while(listIteratorChild.hasNext()) {
			UIComponent child = listIteratorChild.next();
			if( child instanceof IFormFieldsCollection ) {
				IFormFieldsCollection formElement = (IFormFieldsCollection) child;
				HashMap<String, String> childValues = formElement.getAllFormValues();
				if( childValues != null ) {
					if( currentFormValues == null ) {
						currentFormValues = new HashMap<String, String>(childValues);
					}else {
						currentFormValues.putAll(childValues);
					}
				}
			}		
			
		};
		
		return currentFormValues;
	}

	@Override
	public View getView(Context context) {
		layout = new LinearLayout(context);
		if( getLayoutStyle() == LayoutStyle.Hortizontal ) {
			layout.setOrientation(LinearLayout.HORIZONTAL);
		}else {
			layout.setOrientation(LinearLayout.VERTICAL);
		}
		
		LinearLayout.LayoutParams  lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lparam.weight = 1;
		layout.setLayoutParams(lparam);
		
		ListIterator<UIComponent> listIteratorChild = children.listIterator();
		
	        
		while(listIteratorChild.hasNext()) {
			UIComponent child = listIteratorChild.next();
			// Children that do not implement IFormFieldsCollection get no view.
			if( child instanceof IFormFieldsCollection ) {
				IFormFieldsCollection formElement = (IFormFieldsCollection) child;
				View cView = formElement.getView(context);
				LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				if (getLayoutStyle() == LayoutStyle.Hortizontal ) {
					params.setMargins(3, 0, 3, 0);
				}else {
					params.setMargins(0, 5, 0, 5);
				}
				// Every child gets weight 1, so the children take equal shares of the layout's
				// length. Margins are in pixels: 3 on each side in a horizontal layout, or 5 above
				// and below in a vertical one.
				params.weight = 1;
				cView.setLayoutParams(params);
				layout.addView(cView);
			}
		}
		
		return layout;
	}

	@Override
	protected boolean parseAttributes(Object aElement) {
		Element element = (Element)aElement;
		if( super.parseAttributes(element)) {
		}
		return true;
	}

	@Override
	protected boolean initWithScript(Object script) {
		Element domElm = (Element)script;
		if( super.initWithScript(script)) {
			NodeList children = domElm.getChildNodes();
			for (int index = 0; index < children.getLength(); index++) {
				Node childNode = children.item(index);
				// Text and comment nodes between elements are not components, so they are skipped.
				if( childNode instanceof Element){
					UIComponent component = CreateComponentFromScript(childNode);
					if( component != null ) {
						// Sets the parent link that onDismissWithAction climbs.
						addComponent(component);
					}
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Passes the request to the parent layout; the root Form overrides this method to act on it.
	 */
	public void onDismissWithAction() {
		if(  parentComponent != null && parentComponent instanceof FormLayout ) {
			FormLayout parentFormElement = (FormLayout)parentComponent;
			parentFormElement.onDismissWithAction();
		}
	}

}
