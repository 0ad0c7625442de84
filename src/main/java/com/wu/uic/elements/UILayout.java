/*
 * A component that owns an ordered list of children, each linked back to it.
 */
package com.wu.uic.elements;

import java.util.ArrayList;

public class UILayout extends UIComponent {
	
	protected ArrayList<UIComponent> children = new ArrayList<UIComponent>();
	
	void addComponent(UIComponent component) {
		children.add(component);
		component.parentComponent = this;
	}
}
