package com.wu.uic.elements.html;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;

/*
 * Paints the element tree into Android views.
 * Styles are defined per style class (e.g. "section", "dt", "xf:input"). Every element
 * opens a paint context with beginPaint(); font and text color styles set on an element
 * are inherited by the elements painted inside its context, all other styles apply
 * to the element of the class only.
 */
public class Renderer {

    /*
     * The styles of one style class, keyed by style name.
     */
    public class StyleDefinition {
        /**
         * Keeps definition order, so styles apply in the order they were added.
         */
        final LinkedHashMap<String, BaseItem.IStyle> styles = new LinkedHashMap<String, BaseItem.IStyle>();

        public void addStyle(String name, BaseItem.IStyle style) {
            styles.put(name, style);
        }
    }

    private final ViewGroup rootView;
    private final HashMap<String, StyleDefinition> classStyles = new HashMap<String, StyleDefinition>();
    private final ArrayDeque<HashMap<String, BaseItem.IStyle>> paintContexts = new ArrayDeque<HashMap<String, BaseItem.IStyle>>();

    public Renderer(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public Context getNativeContext() {
        return rootView.getContext();
    }

    /**
     * Example: at density 2, 10 dip gives 20 px.
     */
    public float dipToPx(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getNativeContext().getResources().getDisplayMetrics());
    }

    public void setClassStyleDefinition(String styleClass, StyleDefinition definition) {
        // Replaces any earlier definition of that class.
        classStyles.put(styleClass, definition);
    }

    /**
     * Opens a paint context that starts with the styles inherited from the enclosing one.
     */
    public Object beginPaint() {
        // A copy, so styles a child adds never leak back into its parent's context.
        HashMap<String, BaseItem.IStyle> ctx = paintContexts.isEmpty()
                ? new HashMap<String, BaseItem.IStyle>()
                : new HashMap<String, BaseItem.IStyle>(paintContexts.peek());
        paintContexts.push(ctx);
        return ctx;
    }

    public void endPaint(Object context) {
        // Pops only when the given context is on top; any other leaves the stack as it was.
        if (paintContexts.peek() == context) {
            paintContexts.pop();
        }
    }

    /**
     * Resets the item's styles, then applies the inherited styles of the context and the
     * styles of the item's class; inheritable ones are kept in the context for the children.
     */
    @SuppressWarnings("unchecked")
    public void applyStyles(Object context, BaseItem item) {
        HashMap<String, BaseItem.IStyle> ctx = (HashMap<String, BaseItem.IStyle>) context;
        // Cleared first so styles from an earlier paint do not carry over.
        item.resetStyle();
        // Inherited styles go first, so the class's own styles override them.
        for (BaseItem.IStyle style : ctx.values()) {
            style.ApplyStyle(this, item);
        }
        StyleDefinition definition = item.getStyleClass() == null ? null : classStyles.get(item.getStyleClass());
        if (definition != null) {
            for (BaseItem.IStyle style : definition.styles.values()) {
                style.ApplyStyle(this, item);
                // Only font and text styles go into this context, which the children copy.
                if (style instanceof TextItem.TextItemStyles.Font || style instanceof TextItem.TextItemStyles.Text) {
                    ctx.put(style.getName(), style);
                }
            }
        }
    }
}
