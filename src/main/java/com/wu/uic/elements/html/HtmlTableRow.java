/*
 * Renders a table row as a TableRow whose cells are its children's views, content centred
 * vertically. getView applies only background and padding to the row itself, although resetStyle
 * also clears margin and border.
 */
package com.wu.uic.elements.html;

import android.view.Gravity;
import android.view.View;
import android.widget.TableRow;

/*
 * HTML abstraction for HTML table row (tr) element
 */
public class HtmlTableRow extends BaseContainer {

    public HtmlTableRow() {
        super("tr");
    }

    @Override
    public View getView(Renderer renderer, View parent) {
        if (!this.visible) {
            return null;
        }
        Object paintCtx = renderer.beginPaint();
        this.beginStyle(renderer, paintCtx);

        TableRow row = new TableRow(renderer.getNativeContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        applyBackground(renderer, row);
        applyPadding(renderer, row);
        // Recomputed on every render: true only if some child reports itself stretchable.
        isStretchable = false;
        for (BaseItem child : items) {
            View cView = child.getView(renderer, row);
            if (cView != null) {
                row.addView(cView);
            }
            if (child.isStretchable()) {
                isStretchable = true;
            }
        }

        this.endStyle(renderer, paintCtx);
        renderer.endPaint(paintCtx);
        return row;
    }

    @Override
    public void resetStyle() {
        background = null;
        padding = null;
        border = null;
        margin = null;
    }
}
