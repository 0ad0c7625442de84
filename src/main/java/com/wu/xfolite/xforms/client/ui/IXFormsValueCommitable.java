package com.wu.xfolite.xforms.client.ui;

/**
 * A control whose value the user edits and that writes it to its bound XForms element.
 */
public interface IXFormsValueCommitable {
    /**
     * Writes the control's current value to its bound element. Implementations do nothing when
     * there is no bound element.
     */
    public void commitValue();

    public boolean hasValue();
}
