/*
 * Renders a table cell as a horizontal LinearLayout: getView applies alignment, sizes, margin,
 * background and padding, sets gravity from the alignment style, then adds each child's view and
 * marks the cell stretchable if any child is. resetStyle clears alignment and size as well as the
 * box styles, so a cell with no such styles shows left-aligned, vertically centred content.
 */
package com.wu.uic.elements.html;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;

/*
 * HTML abstraction for HTML table data (td) element: one cell laying out its children
 * in a row.
 */
public class HtmlTableData extends BaseContainer {

    public HtmlTableData() {
        this("td");
    }

    protected HtmlTableData(String className) {
        super(className);
    }

    @Override
    public View getView(Renderer renderer, View parentView) {
        if (!this.visible) {
            return null;
        }
        Object paintCtx = renderer.beginPaint();
        this.beginStyle(renderer, paintCtx);

        LinearLayout cell = new LinearLayout(renderer.getNativeContext());
        cell.setOrientation(LinearLayout.HORIZONTAL);
        // TableRow params are LinearLayout params too, so the cell fits a row or a plain layout.
        TableRow.LayoutParams layoutParam = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
        cell.setLayoutParams(layoutParam);
        applyAlignment(renderer, cell, layoutParam);
        applySizes(renderer, cell, layoutParam);
        applyMargin(renderer, cell, layoutParam);
        applyBackground(renderer, cell);
        applyPadding(renderer, cell);

        // No alignment style means left; ALIGN_CENTER gives CENTER_VERTICAL|CENTER_HORIZONTAL, and
        // any value other than right or center falls back to left.
        int align = alignment == null ? ItemStyles.Alignment.ALIGN_LEFT : alignment.align;
        cell.setGravity(Gravity.CENTER_VERTICAL | (align == ItemStyles.Alignment.ALIGN_RIGHT ? Gravity.RIGHT
                : align == ItemStyles.Alignment.ALIGN_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT));

        isStretchable = false;
        for (BaseItem child : items) {
            // Children get the cell as parent view; a null view is skipped but the child still
            // counts toward stretchability.
            View cView = child.getView(renderer, cell);
            if (cView != null) {
                cell.addView(cView);
            }
            if (child.isStretchable()) {
                isStretchable = true;
            }
        }

        this.endStyle(renderer, paintCtx);
        renderer.endPaint(paintCtx);
        return cell;
    }

    @Override
    public void resetStyle() {
        background = null;
        padding = null;
        border = null;
        margin = null;
        alignment = null;
        size = null;
    }
}
