/*
 * Renders one text element as an Android TextView, or as an EditText when editable. Its text, hint
 * and enabled state live in fields that outlive any view. Setters update the fields and, once
 * getView has run, the last view it built. getView builds a new view on each call from those
 * fields and from the applied styles. The nested Font and Text styles attach themselves to the
 * item through ApplyStyle, and resetStyle drops them. User edits flow from the view's text watcher
 * into value and then to the state listener.
 */
package com.wu.uic.elements.html;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * HTML abstraction for a text element: a label, or an input field when editable.
 */
public class TextItem extends BaseItem {

    /**
     * Font and Text are non-static inner classes, so their instances are made through an enclosing
     * TextItemStyles such as textStyles.
     */
    public class TextItemStyles extends ItemStyles {

        /**
         * A size of 0 keeps the default text size; weight is a Typeface style (NORMAL, BOLD, ...).
         */
        public class Font implements IStyle {
            /**
             * Read as pixels: getView passes it with COMPLEX_UNIT_PX, so 24f gives 24 screen
             * pixels, not scaled sp.
             */
            public float size = 0f;
            public int weight = Typeface.NORMAL;

            @Override
            public String getName() {
                return "font";
            }

            @Override
            public void ApplyStyle(Renderer renderer, BaseItem element) {
                // The style object itself is stored, so later changes to its fields show on the
                // next getView; on a non-text item the call does nothing.
                if (element instanceof TextItem) {
                    ((TextItem) element).font = this;
                }
            }
        }

        public class Text implements IStyle {
            public int color = Color.BLACK;

            @Override
            public String getName() {
                return "text";
            }

            @Override
            public void ApplyStyle(Renderer renderer, BaseItem element) {
                if (element instanceof TextItem) {
                    ((TextItem) element).textColor = this;
                }
            }
        }
    }

    public TextItemStyles textStyles = new TextItemStyles();
    /**
     * Both stay null until a style is applied; null leaves the platform's default size, typeface
     * and color in getView.
     */
    public TextItemStyles.Font font;
    public TextItemStyles.Text textColor;

    /**
     * Never null: setText maps null to empty text and the watcher stores the view's string.
     */
    protected String value = "";
    protected String hint = "";
    protected boolean editable;
    protected boolean accessible = true;
    /**
     * The view built by the latest getView, null before the first; setters update only this one.
     */
    protected TextView textView;

    public TextItem(boolean editable) {
        this("text", editable);
    }

    protected TextItem(String className, boolean editable) {
        super(className);
        this.editable = editable;
        this.isStretchable = editable;
    }

    public void setText(String text) {
        value = text == null ? "" : text;
        // Skipping equal text avoids resetting an EditText's caret and re-running its watcher when
        // nothing changed.
        if (textView != null && !value.equals(textView.getText().toString())) {
            textView.setText(value);
        }
    }

    public String getText() {
        return value;
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (textView != null) {
            textView.setHint(hint);
        }
    }

    public String getHint() {
        return hint;
    }

    /**
     * Takes effect at the next getView; an existing view keeps its class.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        this.isStretchable = editable;
    }

    @Override
    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
        if (textView != null) {
            textView.setEnabled(accessible);
        }
    }

    /**
     * Called when the user changed the text of an editable item.
     */
    protected void onTextEdited() {
        if (stateListener != null) {
            stateListener.onItemStateChanged(this);
        }
    }

    @Override
    public View getView(Renderer renderer, View parent) {
        if (!this.visible) {
            return null;
        }
        // The visibility check comes before beginPaint, so every beginPaint here is matched by
        // endPaint.
        Object paintCtx = renderer.beginPaint();
        this.beginStyle(renderer, paintCtx);

        textView = editable ? new EditText(renderer.getNativeContext()) : new TextView(renderer.getNativeContext());
        textView.setText(value);
        textView.setHint(hint);
        textView.setEnabled(accessible);
        if (editable) {
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // setText stores value before it updates the view, so this sees equal text and
                    // stays quiet; only edits made in the view reach onTextEdited.
                    if (!value.equals(s.toString())) {
                        value = s.toString();
                        onTextEdited();
                    }
                }
            });
        }

        // A stretchable item takes the free width of a horizontal row.
        boolean inRow = parent instanceof LinearLayout && ((LinearLayout) parent).getOrientation() == LinearLayout.HORIZONTAL;
        // Example: a stretchable item in a horizontal row gets width FILL_PARENT and weight 1, in
        // a vertical parent weight 0; a label gets WRAP_CONTENT and weight 0.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                isStretchable ? LinearLayout.LayoutParams.FILL_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, (isStretchable && inRow) ? 1.0f : 0.0f);
        textView.setLayoutParams(layoutParam);

        applyBackground(renderer, textView);
        applyPadding(renderer, textView);
        applyAlignment(renderer, textView, layoutParam);
        applySizes(renderer, textView, layoutParam);
        if (alignment != null) {
            // ALIGN_RIGHT gives right, ALIGN_CENTER centered, any other value left; the text is
            // always centered vertically.
            textView.setGravity(Gravity.CENTER_VERTICAL | (alignment.align == ItemStyles.Alignment.ALIGN_RIGHT ? Gravity.RIGHT
                    : alignment.align == ItemStyles.Alignment.ALIGN_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT));
        }
        if (font != null) {
            if (font.size > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, font.size);
            }
            // The typeface is set even when size is 0, so a bold weight applies at the default
            // size.
            textView.setTypeface(Typeface.defaultFromStyle(font.weight));
        }
        if (textColor != null) {
            textView.setTextColor(textColor.color);
        }

        this.endStyle(renderer, paintCtx);
        renderer.endPaint(paintCtx);
        return textView;
    }

    @Override
    public void resetStyle() {
        background = null;
        padding = null;
        border = null;
        alignment = null;
        size = null;
        font = null;
        textColor = null;
    }
}
