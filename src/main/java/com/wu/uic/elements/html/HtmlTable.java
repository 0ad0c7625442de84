/*
 * Renders a table element as an Android TableLayout: getView opens a paint context, styles the
 * table, adds each child's view as a row and stretches column 1. When the innerborder style has
 * been applied, getView then draws lines between rows and cells over the finished layout.
 */
package com.wu.uic.elements.html;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.wu.uic.elements.html.custom.BorderDrawable;

/*
 * HTML abstraction for HTML table element.
 * Each child is painted as a row of a TableLayout.
 */
public class HtmlTable extends BaseContainer {

    public class HtmlTableStyles extends ContainerStyles {

        /**
         * Line drawn between the rows and between the cells of a row, not around the table.
         */
        public class InnerBorder extends StrokeParam implements IStyle {
            public InnerBorder(float pxWidth) {
                super(pxWidth);
            }

            @Override
            public String getName() {
                return "innerborder";
            }

            @Override
            public void ApplyStyle(Renderer renderer, BaseItem element) {
                // Other element kinds ignore this style, so innerborder on a non-table class has
                // no effect.
                if (element instanceof HtmlTable) {
                    ((HtmlTable) element).innerBorder = this;
                }
            }
        }
    }

    public HtmlTableStyles htmlStyles = new HtmlTableStyles();
    /**
     * Null unless the innerborder style was applied; resetStyle clears it before each styling
     * pass.
     */
    public HtmlTableStyles.InnerBorder innerBorder;

    TableLayout layout;

    public HtmlTable() {
        this("table");
    }

    protected HtmlTable(String className) {
        super(className);
    }

    @Override
    public View getView(Renderer renderer, View parentView) {
        if (!this.visible) {
            return null;
        }
        // endPaint pops this context only if it is still the innermost one, so nested getView
        // calls must close theirs first.
        Object paintCtx = renderer.beginPaint();
        this.beginStyle(renderer, paintCtx);

        layout = new TableLayout(renderer.getNativeContext());
        TableLayout.LayoutParams layoutParam = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParam);
        applyMargin(renderer, layout, layoutParam);
        applyBackground(renderer, layout);

        // Reset first so an earlier render does not stick; any stretchable child makes the table
        // stretchable.
        isStretchable = false;
        for (BaseItem child : items) {
            // Children that add their rows to this table themselves (e.g. dl) return null.
            View cView = child.getView(renderer, layout);
            if (cView != null) {
                layout.addView(cView);
            }
            if (child.isStretchable()) {
                isStretchable = true;
            }
        }
        // The last column takes the free width.
        layout.setColumnStretchable(1, true);
        // Must follow the child loop, because drawInnerBorder counts the rows already in the
        // layout.
        if (innerBorder != null) {
            drawInnerBorder();
        }

        this.endStyle(renderer, paintCtx);
        renderer.endPaint(paintCtx);
        return layout;
    }

    private void drawInnerBorder() {
        // Example: 3 rows of 2 cells give rows 0 and 1 a bottom line and cell 0 of each row a
        // right line, so nothing is drawn on the outer edge.
        int rowCount = layout.getChildCount();
        for (int r = 0; r < rowCount; r++) {
            View row = layout.getChildAt(r);
            if (r < rowCount - 1) {
                ItemStyles.Border rowBorder = htmlStyles.new Border(0.0f);
                rowBorder.bottom = innerBorder;
                // This replaces any background the row's own style set, and likewise for the cells
                // below.
                row.setBackgroundDrawable(new BorderDrawable(rowBorder));
            }
            if (row instanceof ViewGroup) {
                ViewGroup cells = (ViewGroup) row;
                for (int c = 0; c < cells.getChildCount() - 1; c++) {
                    ItemStyles.Border cellBorder = htmlStyles.new Border(0.0f);
                    cellBorder.right = innerBorder;
                    cells.getChildAt(c).setBackgroundDrawable(new BorderDrawable(cellBorder));
                }
            }
        }
    }

    @Override
    public void resetStyle() {
        background = null;
        padding = null;
        border = null;
        margin = null;
        // Clearing innerBorder here means a table whose class lacks the style draws no inner
        // lines.
        innerBorder = null;
    }
}
