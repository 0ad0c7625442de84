/*
 * A layout element whose children stack top to bottom; its factory parses a DOM element into one.
 */
package com.wu.uic.elements;

public class FormVerticalLayout extends FormLayout {
	@Override
	public LayoutStyle getLayoutStyle() {
		return LayoutStyle.Vertical;
	}
	
	public static FormLayout CreateLayoutFromScript(Object script) {
		FormLayout layout = new FormVerticalLayout();
		layout.initWithScript(script);
		return layout;
	}
}
