/*
 * Callbacks a host screen implements so a DynamicTemplate can be displayed. Through them it
 * attaches or removes its view and sets its title. It also shows messages and offers a selection
 * list. The list's choices return through ITemplateSelectionListlistener as a sparse boolean array
 * keyed by item index. Done and cancel action names and pushing or popping controllers are also
 * part of the contract.
 */
package com.wu.dyntemplate;

import android.util.SparseBooleanArray;

import java.util.Collection;

public interface IDynamicTemplateViewController {
    
 
    public void setDoneActionForTemplate(DynamicTemplate template, String name);
    public void setCancelActionForTemplate(DynamicTemplate template, String name);    
    public void onSetViewForTemplate(DynamicTemplate template);
    public void onRemoveViewForTemplate(DynamicTemplate template);
    public void templatePushViewController(IDynamicTemplateViewController viewController);
    public void templatePopViewController();
    public void setTitleForTemplate(DynamicTemplate template, String title,String iconKey);
    public void showMessageForTemplate(DynamicTemplate template, String title, String message);
	public void showMessageForTemplate(DynamicTemplate template, String title, String message, String type);
	public void showSelectionListForTemplate(DynamicTemplate template, Collection<String> values,String title, ITemplateSelectionListlistener lsn, boolean multiSelectable);
	/**
	 * interface of template listener
	 *
	 */
	interface ITemplateSelectionListlistener {		
		/**
		 * DynamicTemplate passes the array unchanged to ISelectable.setSelectedIndices.
		 */
		public void didSelectItems(SparseBooleanArray items);
	}
}
