package com.wu.xfolite.xforms.client.ui;

import com.wu.uic.elements.html.TextItem;

/**
 * XForms label or read-only value, style class "xf:label".
 */
public class XF_Label extends TextItem {

    public XF_Label(String text) {
        // Never editable. setText turns a null text into "".
        super("xf:label", false);
        setText(text);
    }
}
