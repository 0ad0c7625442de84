/*
 * Renders a section as the table built by the superclass, and wraps it in a vertical LinearLayout
 * when a header or footer produces a view. The section's separator is drawn as a bottom border on
 * every table row except the last. The header and footer are rendered first, and their results
 * decide whether the wrapper is kept and which view is returned.
 */
package com.wu.uic.elements.html;

import android.view.View;
import android.widget.LinearLayout;

import com.wu.uic.elements.html.custom.BorderDrawable;

/*
 * HTML abstraction for HTML section element
 * Wraps the table view with optional header and footer views.
 */
public class HtmlSection extends HtmlTable {

    public class HtmlSectionStyles extends ContainerStyles {

        /**
         * Set by the "seperator" style and stored only on HtmlSection elements.
         */
        public class Separator extends StrokeParam implements IStyle {
            public Separator(float pxWidth) {
                super(pxWidth);
            }

            @Override
            public String getName() {
                return "seperator";
            }

            @Override
            public void ApplyStyle(Renderer renderer, BaseItem element) {
                if (element instanceof HtmlSection) {
                    HtmlSection section = (HtmlSection) element;
                    section.separator = this;
                }
            }
        }
    }

    public HtmlSectionStyles.Separator separator;
    /**
     * Enclosing instance used to create the Border objects for separator drawing.
     */
    public HtmlSectionStyles htmlStyles = new HtmlSectionStyles();

    BaseItem header = null;
    BaseItem footer = null;

    LinearLayout sectionLayout = null;

    public HtmlSection() {
        super("section");
    }

    @Override
    public View getView(Renderer renderer, View parentView) {
        if (!this.visible) {
            return null;
        }
        View viewToRet = null;

        Object paintCtx = renderer.beginPaint();
        this.beginStyle(renderer, paintCtx);

        View headerView = null, footerView = null;

        // Created before it is known to be needed, because the header and footer render with it as
        // their parent; parentView must not be null here, since its context is used.
        sectionLayout = new LinearLayout(parentView.getContext());
        sectionLayout.setOrientation(LinearLayout.VERTICAL);

        if (header != null) {
            headerView = header.getView(renderer, sectionLayout);
        }
        if (footer != null) {
            footerView = footer.getView(renderer, sectionLayout);
        }

        // The wrapper is kept only when a header or footer gave a view; the table then renders
        // into the wrapper, and the wrapper is returned.
        boolean bAddSectionLayout = ((headerView != null) || (footerView != null));
        if (!bAddSectionLayout) {
            sectionLayout = null;
        } else {
            parentView = sectionLayout;
            viewToRet = sectionLayout;
        }

        if (headerView != null) {
            sectionLayout.addView(headerView);
        }

        // The return value is ignored; the rendered table is read back from the layout field
        // below.
        super.getView(renderer, parentView);
        if (this.separator != null) {

            // Zero-width border on all edges except the bottom, which is replaced by the
            // separator. A fresh Border is needed because its four edges share one stroke.
            // Example: with 4 rows, rows 0 to 2 get the separator line and row 3 does not.
            ItemStyles.Border rowSep = htmlStyles.new Border(0.0f);
            rowSep.bottom = separator;

            int childCount = layout.getChildCount();

            // The last row gets no separator
            for (int index = 0; index < (childCount - 1); index++) {
                View view1 = layout.getChildAt(index);
                view1.setBackgroundDrawable(new BorderDrawable(rowSep));
            }
        }

        // Without a wrapper the table view itself is returned.
        if (bAddSectionLayout && (layout != null)) {
            sectionLayout.addView(layout);
        } else {
            viewToRet = layout;
        }
        if (footerView != null) {
            sectionLayout.addView(footerView);
        }

        // Padding goes on whichever view is returned, the wrapper or the table.
        applyPadding(renderer, viewToRet);

        endStyle(renderer, paintCtx);
        renderer.endPaint(paintCtx);

        return viewToRet;
    }

    @Override
    public void resetStyle() {
    }

    /**
     * Only one header is kept, and a later call replaces it.
     */
    public void addHeader(BaseItem hdrItem) {
        header = hdrItem;
        hdrItem.parent = this;
    }

    public void addFooter(BaseItem footerItem) {
        footer = footerItem;
        footerItem.parent = this;
    }
}
