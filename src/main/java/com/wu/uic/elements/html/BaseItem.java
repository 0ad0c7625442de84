/*
 * Holds the state every element carries: id, style class, visibility, user attributes, an optional
 * state listener, its parent container and the style objects. Each nested style implements IStyle,
 * and its ApplyStyle just stores itself in the matching field of the element. beginStyle passes
 * the element to renderer.applyStyles for this. Subclasses build their view in getView and call
 * the apply helpers, which copy the stored styles onto the Android view or its layout params.
 * Styles must therefore be applied before those helpers run.
 */
package com.wu.uic.elements.html;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.uic.elements.html.custom.BorderDrawable;

import java.util.Hashtable;

/*
* Base class for all HTML elements.
* e.g. table, div, input etc.
*/
public abstract class BaseItem {

    public class ItemStyles {

        /**
         * The one-value constructor gives all four edges the same value, and callers may then
         * replace single edges.
         */
        public class EdgeParam<T> {
            public EdgeParam(T px) {
                left = px;
                bottom = px;
                right = px;
                top = px;
            }

            public T left;
            public T right;
            public T top;

            public T bottom;
        }

        /**
         * Both constructors share one StrokeParam across all four edges, so changing a field such
         * as color on one edge changes every edge, unless that edge is first replaced with its own
         * object.
         */
        public class EdgeDrawParam {
            public EdgeDrawParam(StrokeParam stroke) {
                left = stroke;
                bottom = stroke;
                right = stroke;
                top = stroke;
            }

            public EdgeDrawParam(float pxWidth) {
                StrokeParam stroke = new StrokeParam(pxWidth);
                left = stroke;
                bottom = stroke;
                right = stroke;
                top = stroke;
            }

            public StrokeParam left;
            public StrokeParam right;
            public StrokeParam top;
            public StrokeParam bottom;
        }

        public class StrokeParam {
            public StrokeParam(float pxWidth) {
                this.width = pxWidth;
            }

            public float width = 0.0f;
            public int color = 0;
            public float dashGap = 0f;
            public float dashWidth = 0;
        }

        public class Size implements IStyle {

            /**
             * -1 means unset: applySizes copies a dimension only when it is greater than zero.
             */
            public int width = -1;
            public int height = -1;

            @Override
            public String getName() {
                return "size";
            }

            @Override
            public void ApplyStyle(Renderer renderer, BaseItem element) {
                element.size = this;
            }
        }

        public class Padding extends EdgeParam<Integer> implements IStyle {
            public Padding(int px) {
                super(px);
            }

            @Override
            public String getName() {
                return "padding";
            }

            @Override
            public void ApplyStyle(Renderer renderer, BaseItem element) {
                element.padding = this;
            }
        }

        public class Border extends EdgeDrawParam implements IStyle {
            public Border(StrokeParam stroke) {
                super(stroke);
            }

            public Border(float pxWidth) {
                super(pxWidth);
            }

            @Override
            public String getName() {
                return "border";
            }

            @Override
            public void ApplyStyle(Renderer renderer, BaseItem element) {
                element.border = this;
            }
        }

        public class Background implements IStyle {
            public Background(Drawable drawable) {
                this.drawable = drawable;
            }

            public Background(int color) {
                this.color = color;
            }

            public Drawable drawable = null;
            /**
             * Defaults to 1, not 0, so a Background built with a null drawable still takes the
             * setBackgroundColor branch in applyBackground; only an explicit color of 0 reaches
             * the branch that clears the background.
             */
            public int color = 1;

            @Override
            public String getName() {
                return "background";
            }

            @Override
            public void ApplyStyle(Renderer renderer, BaseItem element) {
                element.background = this;
            }
        }

        public class Alignment implements IStyle {

            /**
             * Constants that specify horizontal alignment for contents of element.
             */
            public static final int ALIGN_LEFT = 0;
            public static final int ALIGN_RIGHT = 1;
            public static final int ALIGN_CENTER = 2;

            /**
             * Defaults to left, and applyAlignment also treats any value other than the three
             * constants as left.
             */
            public int align = ALIGN_LEFT;

            @Override
            public String getName() {
                return "align";
            }

            @Override
            public void ApplyStyle(Renderer renderer, BaseItem element) {
                element.alignment = this;
            }
        }
    }

    public ItemStyles.Padding padding;
    public ItemStyles.Border border;
    public ItemStyles.Background background;
    public ItemStyles.Alignment alignment;
    public ItemStyles.Size size;

    /**
     * A style applies itself by writing into the target element; getName returns a fixed name such
     * as "padding".
     */
    public interface IStyle {
        public String getName();

        public void ApplyStyle(Renderer renderer, BaseItem element);
    }

    protected String id = null;
    protected String styleClass = null;
    /**
     * Container, HtmlDefList, HtmlSection, HtmlSelect, HtmlDefData and HtmlDefTag check this first
     * in getView and return null when it is false.
     */
    boolean visible = true;
    protected Hashtable<Object, Object> userAttributes = new Hashtable<Object, Object>();
    protected IItemStateChangeListener stateListener = null;

    /**
     * Set by the container add methods and by HtmlSection's header and footer setters, and cleared
     * by removeItem.
     */
    protected BaseContainer parent = null;
    /**
     * Set by subclasses while rendering; containers raise it when any child reports it is
     * stretchable.
     */
    protected boolean isStretchable = false;

    protected BaseItem(String className) {
        styleClass = className;
    }

    public BaseContainer getParent() {
        return parent;
    }

    public void setAttribute(Object key, Object obj) {
        this.userAttributes.put(key, obj);
    }

    public Object getAttribute(Object key) {
        return this.userAttributes.get(key);
    }

    public void setItemStateListener(IItemStateChangeListener clickListener) {
        stateListener = clickListener;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Does nothing in the base class.
     */
    public void setAccessible(boolean readOnly) {
    }

    public abstract View getView(Renderer renderer, View parent);

    /**
     * A drawable wins outright and skips every other step. Otherwise a nonzero color is set, and
     * then a border replaces that background with a BorderDrawable. Per-type defaults follow:
     * LinearLayouts get a minimum height of 50 and TextViews get black text. Example: a TextView
     * with a border and no background ends with a BorderDrawable background and black text.
     */
    protected void applyBackground(Renderer renderer, View view) {
        if (background != null && background.drawable != null) {
            view.setBackgroundDrawable(background.drawable);
        } else {
            if (background != null) {
                if (background.color != 0) {
                    view.setBackgroundColor(background.color);
                } else {
                    // With no color the (null) drawable clears the background.
                    view.setBackgroundDrawable(background.drawable);
                }
            }
            if (border != null) {
                view.setBackgroundDrawable(new BorderDrawable(border));
            }
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setMinimumHeight(50);
            }

            if (view instanceof TextView) {
                ((TextView) view).setTextColor(view.getResources().getColor(R.color.black));
            }

            // An EditText is also a TextView, so it has just been given black text; this
            // background resource then overrides any color or border set above.
            if (view instanceof EditText) {
                view.setBackgroundResource(R.drawable.input_field);
                ((EditText) view).setHeight(45);
            }
        }

    }

    protected void applyPadding(Renderer renderer, View view) {
        if (padding != null) {
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    /**
     * Changes only LinearLayout params and leaves any other params type as it is. Every branch
     * centers vertically, and a missing alignment falls back to left, the same as ALIGN_LEFT.
     */
    protected void applyAlignment(Renderer renderer, View view, ViewGroup.LayoutParams viewlayoutParam) {
        if (viewlayoutParam != null && viewlayoutParam instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) viewlayoutParam;
            if (alignment != null) {
                switch (alignment.align) {
                    case ItemStyles.Alignment.ALIGN_CENTER:
                        layoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        break;
                    case ItemStyles.Alignment.ALIGN_RIGHT:
                        layoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                        break;
                    case ItemStyles.Alignment.ALIGN_LEFT:
                    default:
                        layoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        break;
                }
            } else {
                layoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            }
        }
    }

    /**
     * A positive width or height replaces the layout dimension and sets weight to 0, so the
     * LinearLayout does not stretch the view past the fixed size. Example: width 200 and height -1
     * set width 200 and weight 0 and leave height unchanged.
     */
    protected void applySizes(Renderer renderer, View view, ViewGroup.LayoutParams viewlayoutParam) {
        if (viewlayoutParam != null && viewlayoutParam instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) viewlayoutParam;
            if (this.size != null) {
                if (this.size.width > 0) {
                    layoutParam.width = this.size.width;
                    layoutParam.weight = 0.0f;
                }
                if (this.size.height > 0) {
                    layoutParam.height = this.size.height;
                    layoutParam.weight = 0.0f;
                }
            }
        }
    }

    public void beginStyle(Renderer renderer, Object context) {
        renderer.applyStyles(context, this);
    }

    /**
     * Empty hook paired with beginStyle; subclasses call it before renderer.endPaint.
     */
    public void endStyle(Renderer renderer, Object context) {

    }

    /**
     * Each subclass picks which style fields to clear; Container clears background, padding,
     * border and margin.
     */
    public abstract void resetStyle();

    public boolean isStretchable() {
        return this.isStretchable;
    }
}
