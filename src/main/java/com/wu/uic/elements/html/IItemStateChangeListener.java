package com.wu.uic.elements.html;

/*
 * Told when the user changes the state of an item, e.g. picks an option of a select
 * or edits a text field.
 */
public interface IItemStateChangeListener {
    public void onItemStateChanged(BaseItem item);
}
