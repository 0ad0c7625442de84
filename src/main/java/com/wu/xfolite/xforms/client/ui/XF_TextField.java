/*
 * Extends the editable text item with a keyboard type, a length limit and a letters-and-digits
 * filter. All three are applied to the EditText each time it is rendered. On commit it writes its
 * text to the bound XForms element.
 */
package com.wu.xfolite.xforms.client.ui;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.nokia.xfolite.xforms.dom.BoundElement;
import com.wu.uic.elements.html.Renderer;
import com.wu.uic.elements.html.TextItem;
import com.wu.xfolite.xforms.client.UIWidgetFactory;

import java.util.ArrayList;

/**
 * XForms input field, style class "xf:input". Its value goes to the bound element of the
 * form when committed.
 */
public class XF_TextField extends TextItem implements IXFormsValueCommitable {

    /** Extended input type: letters and digits only. */
    public static final int EXT_ALPHANUM = 1;

    private int inputType = InputType.TYPE_CLASS_TEXT;
    private int extendedInputType = 0;
    /**
     * 0 adds no LengthFilter in getView.
     */
    private int maxLength = 0;

    public XF_TextField(String text) {
        super("xf:input", true);
        setText(text);
    }

    /**
     * @param inputType an android.text.InputType class and flags
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setExtendedInputType(int extendedInputType) {
        this.extendedInputType = extendedInputType;
    }

    /**
     * @param maxLength the longest value accepted, 0 for no limit
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public View getView(Renderer renderer, View parent) {
        // The instanceof check passes over a null view from an invisible item and a plain TextView
        // after setEditable(false).
        View view = super.getView(renderer, parent);
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            field.setInputType(inputType);
            ArrayList<InputFilter> filters = new ArrayList<InputFilter>();
            if (maxLength > 0) {
                filters.add(new InputFilter.LengthFilter(maxLength));
            }
            if (extendedInputType == EXT_ALPHANUM) {
                filters.add(new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        StringBuilder kept = new StringBuilder();
                        for (int i = start; i < end; i++) {
                            if (Character.isLetterOrDigit(source.charAt(i))) {
                                kept.append(source.charAt(i));
                            }
                        }
                        return kept.length() == end - start ? null : kept;
                    }
                });
            }
            // Replaces every filter on the view, so each render sets exactly this list, possibly
            // an empty one.
            field.setFilters(filters.toArray(new InputFilter[filters.size()]));
        }
        return view;
    }

    @Override
    public void commitValue() {
        // Does nothing unless a BoundElement is stored under ELEMENT_ATTR.
        Object el = getAttribute(UIWidgetFactory.ELEMENT_ATTR);
        if (el instanceof BoundElement) {
            ((BoundElement) el).setStringValue(getText());
        }
    }

    @Override
    public boolean hasValue() {
        // Reads the stored text, which the watcher keeps in step with user edits.
        return getText().length() > 0;
    }
}
