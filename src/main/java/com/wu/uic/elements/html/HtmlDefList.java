/*
 * Lays out a definition list as a table and pairs each dt with the dd that follows it in one
 * two-column row. It creates its own TableLayout unless the parent view is already a TableLayout;
 * in that case the rows go straight into the parent and getView returns null. Group children are
 * flattened into the same table through recursion. Any other child ends the current row and is
 * added to the table whole.
 */
package com.wu.uic.elements.html;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

public class HtmlDefList extends Container {

    public HtmlDefList() {
        super("dl");
    }

    @Override
    public View getView(Renderer renderer, View parent) {
        if (!this.visible) {
            return null;
        }
        // Reset before layout, and set to true after layout whatever the children report.
        isStretchable = false;
        TableLayout table = null, viewRet = null;
        Object paintCtx = renderer.beginPaint();
        this.beginStyle(renderer, paintCtx);
        if (parent == null || !(parent instanceof TableLayout)) {
            table = new TableLayout(renderer.getNativeContext());
            TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            table.setLayoutParams(lp);
            table.setGravity(Gravity.CENTER);
            viewRet = table;
            applyMargin(renderer, this.layout, lp);
            applyAlignment(renderer, this.layout, lp);
            this.layout = table;
        } else {
            table = (TableLayout) parent;
        }

        this.layoutChildViews(table, items, renderer);
        isStretchable = true;

        endStyle(renderer, paintCtx);
        renderer.endPaint(paintCtx);

        applyPadding(renderer, viewRet);
        return viewRet;
    }

    /**
     * dlColumn is the slot to fill in the current row: 0 for the term, 1 for the description. A dt
     * that arrives at column 1 closes the open row first, and a dd that arrives at column 0 gets
     * an empty cell inserted before it. Example: dt, dd, dd gives rows [dt|dd] and [empty|dd],
     * while dt, dt gives two rows with one cell each.
     */
    void layoutChildViews(TableLayout table, ArrayList<BaseItem> childViews, Renderer renderer) {
        TableRow tableRow = null;
        int dlColumn = 0;
        for (BaseItem child : childViews) {
            if (child.getStyleClass() == "dt" || child.getStyleClass() == "dd") {
                LinearLayout tableCell = new LinearLayout(renderer.getNativeContext());
                tableCell.setOrientation(LinearLayout.HORIZONTAL);

                if ((1 == dlColumn) && (child.getStyleClass() == "dt")) {
                    if (tableRow != null) {
                        table.addView(tableRow);
                        tableRow = null;
                    }
                    dlColumn = 0;
                }
                if (tableRow == null) {
                    tableRow = new TableRow(table.getContext());
                    tableRow.setGravity(Gravity.CENTER_VERTICAL);
                    TableRow.LayoutParams tlp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
                    tableRow.setLayoutParams(tlp);
                }

                if ((0 == dlColumn) && (child.getStyleClass() == "dd")) {
                    LinearLayout dummytableCell = new LinearLayout(renderer.getNativeContext());
                    dummytableCell.setOrientation(LinearLayout.VERTICAL);
                    tableRow.addView(dummytableCell, 0);
                    dlColumn = 1;
                }

                // The child's view goes into a new horizontal cell, and that cell is placed at the
                // column index in the row.
                View cView = child.getView(renderer, tableCell);
                if (cView != null) {
                    tableCell.addView(cView);
                }

                tableRow.addView(tableCell, dlColumn);
                // The cast holds because TableRow gives its children TableRow.LayoutParams, which
                // extends LinearLayout.LayoutParams. Term cells get weight 0 and keep their
                // natural width, while description cells get weight 1 and take the rest of the
                // row.
                LinearLayout.LayoutParams lpCell = (LinearLayout.LayoutParams) tableCell.getLayoutParams();
                lpCell.weight = 1.0f;
                if (dlColumn == 0) {
                    lpCell.weight = 0;
                }
                lpCell.height = LinearLayout.LayoutParams.FILL_PARENT;
                lpCell.gravity = Gravity.CENTER_VERTICAL;
                tableCell.setLayoutParams(lpCell);
                dlColumn++;
                // A row with both cells is added to the table, and the next child starts a new
                // row.
                if (dlColumn > 1) {
                    dlColumn = 0;
                    table.addView(tableRow);
                    tableRow = null;
                }
            } else {
                // Any other child closes a half-filled row, so that row is not mixed into a
                // term/description pair.
                if (dlColumn > 0) {
                    if (tableRow != null) {
                        table.addView(tableRow);
                    }
                    tableRow = null;
                    dlColumn = 0;
                }
                // Visible groups add their children into this same table, with the column state
                // starting again at 0. A hidden group goes to getView, which for Group returns
                // null.
                if (child instanceof Group && child.isVisible()) {

                    this.layoutChildViews(table, ((Group) child).items, renderer);
                } else {
                    View cView = child.getView(renderer, table);
                    if (cView != null) {
                        table.addView(cView);
                    }
                }
                if (!isStretchable) {
                    if (child.isStretchable()) {
                        isStretchable = true;
                    }
                }
            }
        }

        // Adds a final half-filled row, such as a last dt with no dd.
        if (tableRow != null) {
            table.addView(tableRow);
        }
    }

    @Override
    public void resetStyle() {

    }
}
