package com.wu.xfolite.xforms.client.ui;

import android.util.SparseBooleanArray;

import com.nokia.xfolite.xforms.dom.BoundElement;
import com.wu.uic.elements.html.HtmlSelect;
import com.wu.xfolite.xforms.client.UIController;
import com.wu.xfolite.xforms.client.UIWidgetFactory;

/**
 * XForms select1: a single choice among the options, picked from the list the controller
 * shows. The value of the chosen option goes to the bound element when committed.
 */
public class XF_Select extends HtmlSelect implements ISelectable, IXFormsValueCommitable {

    private final UIController controller;

    public XF_Select(UIController controller, String prompt) {
        super(controller, prompt);
        this.controller = controller;
    }

    public void setSelectedIndex(int index, boolean isSelected) {
        // The array passed on holds this one index only. Passing false for isSelected sends a
        // deselection of that index.
        SparseBooleanArray selection = new SparseBooleanArray();
        selection.put(index, isSelected);
        selectOptions(selection);
    }

    @Override
    public void setSelectedIndices(SparseBooleanArray selectedIndices) {
        selectOptions(selectedIndices);
    }

    /**
     * A select1 takes one option only.
     */
    @Override
    public boolean isMultiSelectable() {
        return false;
    }

    /**
     * An inaccessible select opens no option list.
     */
    @Override
    public void setAccessible(boolean accessible) {
        // Putting the controller back as viewProvider lets the list open again.
        viewProvider = accessible ? controller : null;
        textField.setAccessible(accessible);
    }

    private int selectedIndex() {
        // SparseBooleanArray keeps its keys in ascending order, so this finds the lowest selected
        // index. It returns -1 when nothing is selected.
        for (int i = 0; i < selected.size(); i++) {
            if (selected.valueAt(i)) {
                return selected.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    public void commitValue() {
        Object el = getAttribute(UIWidgetFactory.ELEMENT_ATTR);
        int index = selectedIndex();
        // With no selection, an out-of-range index or no bound element, nothing is written and the
        // document keeps its previous value.
        if (el instanceof BoundElement && index >= 0 && index < optionValues.size()) {
            ((BoundElement) el).setStringValue(optionValues.get(index));
        }
    }

    @Override
    public boolean hasValue() {
        return selectedIndex() >= 0;
    }
}
