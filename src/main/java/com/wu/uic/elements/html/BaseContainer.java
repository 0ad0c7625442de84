/*
 * Keeps the ordered child list of an element that holds other elements, and sets itself as the
 * parent of each child added through addItem or addItemAtIndex, so the child can reach it through
 * getParent. The nested Margin style stores itself on the container when applied. Rendering code
 * then calls applyMargin, which copies that margin into the view's margin layout params.
 */
package com.wu.uic.elements.html;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/*
 * Base class for all HTML elements that can contain other elements
 * e.g. table, div, button, form etc.
 */
public abstract class BaseContainer extends BaseItem {
	
	public class ContainerStyles extends ItemStyles {
		
		public class Margin extends EdgeParam<Float> implements IStyle{
			public Margin(float px) {
				super(px);
			}

			@Override
			public String getName() {
				return "margin";
			}

			@Override
			public void ApplyStyle(Renderer renderer, BaseItem element) {
				// Margin is kept only on containers; applying it to any other element does
				// nothing.
				if(element instanceof BaseContainer) {
					BaseContainer container = (BaseContainer) element;
					container.margin = this;
				}
			}
		}
	}
	
	public ContainerStyles.Margin margin;
	protected ArrayList<BaseItem> items = new ArrayList<BaseItem>();
	
	protected BaseContainer(String className) {
		super(className);
	}
	
	public int numberOfItems(){
		return items.size();
	}
	
	public BaseItem itemAtIndex(int index) {
		return items.get(index);
	}
		
	public void addItem(BaseItem element){
		items.add(element);
		element.parent = this;
	}
	
	public void addItemAtIndex(BaseItem element, int index) {
		items.add(index, element);
		element.parent = this;
	}
	/**
	 * Clears the parent link even when the element is not in this list.
	 */
	public void removeItem(BaseItem element) {
		element.parent =null;
		items.remove(element);
	}
	public int indexOfItem(BaseItem element) {
		return items.indexOf(element);
	}
	/**
	 * Unlike the add methods, replacing an entry does not set the new element's parent.
	 */
	public void setItemAtIndex(BaseItem element, int index) {
		items.set(index, element);
	}
	
	protected void applyMargin(Renderer renderer, View view, ViewGroup.LayoutParams viewlayoutParam) {
		if(this.margin != null) {
			// Margins apply only to params that support them, and each float edge is cut to whole
			// pixels by intValue, e.g. 7.9 becomes 7.
			if(viewlayoutParam != null && viewlayoutParam instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams)viewlayoutParam;
				marginParam.leftMargin = this.margin.left.intValue();
				marginParam.topMargin= this.margin.top.intValue();
				marginParam.bottomMargin = this.margin.bottom.intValue();
				marginParam.rightMargin = this.margin.right.intValue();
				view.setLayoutParams(marginParam);
			}
		}
	}

}
