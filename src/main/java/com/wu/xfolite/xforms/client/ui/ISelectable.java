package com.wu.xfolite.xforms.client.ui;

import android.util.SparseBooleanArray;

/**
 * A control the user picks options of from a list.
 */
public interface ISelectable {
    /**
     * Keys are option indices. An option counts as selected when its value is true.
     */
    public void setSelectedIndices(SparseBooleanArray selectedIndices);

    /**
     * False means at most one option is picked at a time.
     */
    public boolean isMultiSelectable();
}
