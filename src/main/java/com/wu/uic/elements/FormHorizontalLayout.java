/*
 * A layout element whose children sit side by side; its factory parses a DOM element into one.
 */
package com.wu.uic.elements;

public class FormHorizontalLayout extends FormLayout {
	@Override
	public LayoutStyle getLayoutStyle() {
		return LayoutStyle.Hortizontal;
	}

	public static FormLayout CreateLayoutFromScript(Object script) {
		FormLayout layout = new FormHorizontalLayout();
		layout.initWithScript(script);
		return layout;
	}	
}
