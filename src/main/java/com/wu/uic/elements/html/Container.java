/*
 * Turns a generic container into a view. With two or more children it builds a vertical
 * LinearLayout, styles it and adds each child's view. A single child's view is returned directly,
 * with no wrapper. The rendering sits inside the renderer's beginPaint/endPaint pair, with
 * beginStyle/endStyle inside that, so styles are set before any apply helper runs.
 */
package com.wu.uic.elements.html;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/*
 * HTML abstraction for generic container element
 * Adds LinearLayout to convert container element
 * to a View.
 */
public class Container extends BaseContainer {

    public Container(String className) {
        super(className);
    }

    /**
     * Holds the layout built by the last multi-child render; HtmlDefList also stores its own
     * TableLayout here.
     */
    LinearLayout layout;

    @Override
    public View getView(Renderer renderer, View parent) {
        if (!this.visible) {
            return null;
        }
        View viewRet = null;

        Object paintCtx = renderer.beginPaint();
        this.beginStyle(renderer, paintCtx);

        int childCount = items.size();
        if (childCount > 1) {
            layout = new LinearLayout(renderer.getNativeContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            layout.setLayoutParams(layoutParam);
            applyAlignment(renderer, layout, layoutParam);
            applyMargin(renderer, layout, layoutParam);
            applyBackground(renderer, layout);
            applyPadding(renderer, layout);
            for (BaseItem child : items) {
                View cView = child.getView(renderer, layout);
                if (cView != null) {
                    layout.addView(cView);
                }

                // Becomes true as soon as any child reports that it is stretchable.
                if (!isStretchable) {
                    if (child.isStretchable()) {
                        isStretchable = true;
                    }
                }
            }

            viewRet = layout;
            layout.setGravity(Gravity.CENTER);

        } else if (childCount > 0) {
            //no need for layout if there is only 1 child
            viewRet = items.get(0).getView(renderer, parent);
            // Stretchability is copied from the only child, and that child's view is returned
            // without this container's margin, background or padding.
            isStretchable = items.get(0).isStretchable();
        }
        // With no children viewRet is still null, so an empty container gives no view.
        this.endStyle(renderer, paintCtx);
        renderer.endPaint(paintCtx);
        return viewRet;
    }

    @Override
    public void resetStyle() {
        background = null;
        padding = null;
        border = null;
        margin = null;
    }
}
