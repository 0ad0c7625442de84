/*
 * Renders a dt element as table data and returns no view when hidden; HtmlDefList places it in the
 * first column.
 */
package com.wu.uic.elements.html;

import android.view.View;

/*
 * HTML abstraction for HTML definition term (dt) element
 */
public class HtmlDefTag extends HtmlTableData {

    public HtmlDefTag() {
        super("dt");
    }

    @Override
    public View getView(Renderer renderer, View parentView) {
        if (!this.visible) {
            return null;
        }else{
            return super.getView(renderer, parentView);
        }
    }
}
