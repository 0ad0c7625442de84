/*
 * Lays out one form control as a vertical box of its label, its widget and a red alert text. It
 * also tracks the required and valid states that decide what the label and alert show. Setters
 * store state at any time and change the label at once. The alert text needs the view that getView
 * creates, so updateAlerts does nothing before the first render and getView replays it.
 */
package com.wu.xfolite.xforms.client.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wu.uic.elements.html.BaseContainer;
import com.wu.uic.elements.html.BaseItem;
import com.wu.uic.elements.html.Renderer;

import java.util.Vector;

/**
 * Wraps the widget of an XForms control with its label (marked "*" while a required
 * value is missing) and the alert texts shown while the value is invalid or missing.
 * The widget is the wrapper's only item, so walks over the containers reach it.
 */
public class WrapperItem extends BaseContainer {

    /**
     * Null for a null or empty label, which also means no required marker can show.
     */
    private final XF_Label labelItem;
    private Vector<String> alerts = null;
    private boolean showAlerts = true;
    private boolean valid = true;
    private boolean required = false;
    private boolean requiredMissing = false;
    private TextView alertView;

    public WrapperItem(BaseItem item, String label, BaseContainer parent) {
        super("wrapper");
        labelItem = (label == null || label.length() == 0) ? null : new XF_Label(label);
        addItem(item);
        this.parent = parent;
    }

    public BaseItem getItem() {
        // Assumes the constructor's item stays at index 0.
        return items.get(0);
    }

    /**
     * @param empty true when the control has no value yet
     */
    public void setRequired(boolean required, boolean empty) {
        this.required = required;
        // Example: required with a value sets requiredMissing false and strips the marker;
        // required and empty adds it.
        this.requiredMissing = required && empty;
        if (labelItem != null) {
            String label = labelItem.getText();
            // The marker is a space and an asterisk, hence length minus 2: "Bank name *" becomes
            // "Bank name".
            boolean marked = label.endsWith(" *");
            if (requiredMissing && !marked) {
                labelItem.setText(label + " *");
            } else if (!requiredMissing && marked) {
                labelItem.setText(label.substring(0, label.length() - 2));
            }
        }
    }

    public boolean isRequired() {
        return required;
    }

    public void setReadOnly(boolean readOnly) {
        getItem().setAccessible(!readOnly);
    }

    @Override
    public void setAccessible(boolean accessible) {
        getItem().setAccessible(accessible);
    }

    public void setValid(boolean valid) {
        this.valid = valid;
        updateAlerts();
    }

    public Vector<String> getAlerts() {
        return alerts;
    }

    public void setAlerts(Vector<String> alerts) {
        this.alerts = alerts;
        updateAlerts();
    }

    public void setShowAlerts(boolean showAlerts) {
        this.showAlerts = showAlerts;
        updateAlerts();
    }

    private void updateAlerts() {
        if (alertView == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Alerts show only while invalid or required-and-empty, with showAlerts on; alerts A and B
        // give A and B with a newline between them. An empty result hides the view with GONE so it
        // takes no space.
        if (showAlerts && (!valid || requiredMissing) && alerts != null) {
            for (String alert : alerts) {
                text.append(text.length() > 0 ? "\n" : "").append(alert);
            }
        }
        alertView.setText(text);
        alertView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView(Renderer renderer, View parentView) {
        if (!isVisible()) {
            return null;
        }
        Object paintCtx = renderer.beginPaint();
        this.beginStyle(renderer, paintCtx);

        LinearLayout box = new LinearLayout(renderer.getNativeContext());
        box.setOrientation(LinearLayout.VERTICAL);
        // Takes the free width of a horizontal row, e.g. a dd cell.
        boolean inRow = parentView instanceof LinearLayout && ((LinearLayout) parentView).getOrientation() == LinearLayout.HORIZONTAL;
        // Weight 1 only inside a horizontal row, where the box shares the free width; in a
        // vertical parent it just fills the width.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, inRow ? 1.0f : 0.0f);
        box.setLayoutParams(layoutParam);
        applyMargin(renderer, box, layoutParam);
        applyPadding(renderer, box);
        if (labelItem != null) {
            View labelView = labelItem.getView(renderer, box);
            if (labelView != null) {
                box.addView(labelView);
            }
        }
        View itemView = getItem().getView(renderer, box);
        if (itemView != null) {
            box.addView(itemView);
        }
        // Copied from the wrapped item on each render.
        isStretchable = getItem().isStretchable();
        // A new alert view on each render replaces the old reference; updateAlerts then fills it
        // from the stored state.
        alertView = new TextView(renderer.getNativeContext());
        alertView.setTextColor(Color.RED);
        box.addView(alertView);
        updateAlerts();

        this.endStyle(renderer, paintCtx);
        renderer.endPaint(paintCtx);
        return box;
    }

    @Override
    public void resetStyle() {
        // Only the box's own styles are cleared; the label and the wrapped item keep theirs.
        background = null;
        padding = null;
        border = null;
        margin = null;
    }
}
