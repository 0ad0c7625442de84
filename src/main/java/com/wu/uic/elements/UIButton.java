/*
 * A button described by a DOM element; it holds the title used by dialogs and by the form buttons
 * that extend it.
 */
package com.wu.uic.elements;

import android.widget.Button;

import org.w3c.dom.Element;

public class UIButton extends UIComponent {
	public String action;
	public String title;
	public Boolean actedUpon = false;
	public Boolean canSubmit = false;
	public Button view = null;
	public String url = null;
	

	@Override
	protected boolean parseAttributes(Object aElement) {
		Element element = (Element)aElement;
		if( super.parseAttributes(element)) {
			// Only the title attribute is read here; the id comes from UIComponent.
			title = element.getAttribute("title");
		}
		return true;
	}
	
	@Override
	protected boolean initWithScript(Object script) {
		if( super.initWithScript(script)) {
		}
		return true;
	}
	
	/**
	 * The plain button factory used for dialog buttons; FormButton hides it with its own.
	 */
	public static UIButton CreateButtonFromScript(Object script) {
		UIButton btn = new UIButton();
		btn.initWithScript(script);
		return btn;
	}

}
