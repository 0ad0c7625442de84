/*
 * Renders a dd element as table data and returns no view when hidden; HtmlDefList places it in the
 * second column.
 */
package com.wu.uic.elements.html;

import android.view.View;

/*
 * HTML abstraction for HTML definition data (dd) element
 */
public class HtmlDefData extends HtmlTableData {

    public HtmlDefData() {
        super("dd");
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
