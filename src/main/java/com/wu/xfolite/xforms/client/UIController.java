package com.wu.xfolite.xforms.client;

import com.nokia.xfolite.xforms.dom.BoundElement;
import com.nokia.xfolite.xforms.model.datatypes.DataTypeBase;
import com.nokia.xfolite.xml.dom.Element;
import com.nokia.xfolite.xml.dom.events.DOMEvent;
import com.wu.dyntemplate.DynamicTemplate;
import com.wu.uic.elements.html.BaseItem;
import com.wu.uic.elements.html.Container;
import com.wu.uic.elements.html.HtmlSelect;
import com.wu.xfolite.xforms.client.extDataTypes.ExtDataTypeAlphaNum;
import com.wu.xfolite.xforms.client.ui.ISelectable;
import com.wu.xfolite.xforms.client.ui.IXFormsValueCommitable;
import com.wu.xfolite.xforms.client.ui.WrapperItem;
import com.wu.xfolite.xforms.client.ui.XF_Label;

import java.util.Collection;

/**
 * Ties the widgets of a template's form to its XForms document: the widget factory builds
 * them into the root container, user edits are written to the bound elements (while
 * committing UI changes is on), and document events update the widgets again.
 */
public class UIController implements UIListener {

    /** Event type sent to an xf:message element to show its text. */
    public static final int MESSAGE_EVENT = 22;

    static {
        // Runs once when the class loads, before any controller builds a form, so forms can use
        // the "alphanum" type.
        DataTypeBase.register(new ExtDataTypeAlphaNum());
    }

    private final DynamicTemplate template;
    private final UIWidgetFactory widgetFactory;
    /**
     * When false, user edits stay in the widgets and nothing is written to the document.
     */
    private boolean commitUIChanges = true;

    public UIController(Container root, DynamicTemplate template, boolean editable) {
        this.template = template;
        this.widgetFactory = new UIWidgetFactory(this, this, root, editable);
    }

    public UIWidgetFactory getWidgetFactory() {
        return widgetFactory;
    }

    public void setCommitUIChanges(boolean commitUIChanges) {
        this.commitUIChanges = commitUIChanges;
    }

    @Override
    public void onItemStateChanged(BaseItem item) {
        // Only controls that can commit write a value. Labels and other items are ignored.
        if (commitUIChanges && item instanceof IXFormsValueCommitable) {
            ((IXFormsValueCommitable) item).commitValue();
        }
    }

    @Override
    public void showSelectOptions(Collection<String> optionNames, String title, HtmlSelect parentItem) {
        // parentItem must also implement ISelectable, which XF_Select does, or this cast throws.
        template.showSelectOptions(optionNames, title, (ISelectable) parentItem);
    }

    @Override
    public void handleEvent(DOMEvent event) {
        Element el = event.getTarget();
        if (event.getType() == MESSAGE_EVENT) {
            String level = el.getAttribute("level");
            if (level == null) {
                template.showMessage(el.getText());
            } else {
                template.showMessage(el.getText(), level);
            }
            return;
        }
        // Ignores events for unbound elements and for elements whose user data holds no widget.
        if (!(el instanceof BoundElement) || !(el.getUserData() instanceof BaseItem)) {
            return;
        }
        // Shows the bound element's states again: 1 relevant, 3 required, 9 valid.
        BoundElement binding = (BoundElement) el;
        BaseItem control = (BaseItem) el.getUserData();
        // A control that is not relevant is hidden.
        control.setVisible(binding.getBooleanState(1));
        if (control instanceof WrapperItem) {
            WrapperItem wrapper = (WrapperItem) control;
            String value = binding.getStringValue();
            // Emptiness comes from the document's value, not from the widget, so the "*" mark
            // follows what has been committed.
            wrapper.setRequired(binding.getBooleanState(3), value == null || value.length() == 0);
            wrapper.setValid(binding.getBooleanState(9));
            // Outputs show the bound value; inputs keep what the user typed.
            if (wrapper.getItem() instanceof XF_Label) {
                ((XF_Label) wrapper.getItem()).setText(value);
            }
        }
    }
}
