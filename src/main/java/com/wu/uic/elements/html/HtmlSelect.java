/*
 * Shows a select element as a text field the user cannot type into, with a down-arrow image beside
 * it in a horizontal row. A click on the row or on the field asks the options view provider to
 * show the option labels, with the field's hint as the title. Selections arrive through
 * selectOptions, which records them, shows the first selected label in the field and notifies the
 * state listener.
 */
package com.wu.uic.elements.html;

import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbetia.android.mtapp.R;
import com.wu.xfolite.xforms.client.ui.XF_TextField;

import java.util.ArrayList;
import java.util.Collection;

/*
 * HTML abstraction for HTML select element
 * 
 */
public class HtmlSelect extends BaseItem {

    public interface IOptionsViewProvider{
        public void showSelectOptions(Collection<String> optionNames, String title, HtmlSelect parentItem);
    }

    /**
     * Values and labels are parallel lists: index i in one matches index i in the other, and
     * selection keys use the same index.
     */
    protected ArrayList<String> optionValues = new ArrayList<String>();
    protected ArrayList<String> optionNames = new ArrayList<String>();
    /**
     * Maps each option index to its selected flag, and is fully replaced on every selectOptions
     * call.
     */
    protected SparseBooleanArray selected = new SparseBooleanArray();
    protected IOptionsViewProvider viewProvider = null;
    protected TextItem textField = new XF_TextField("");

    public HtmlSelect(IOptionsViewProvider viewProvider, String prompt) {
        super("select");
        textField.setHint(prompt);
        this.viewProvider = viewProvider;
    }

    public void setEditable(boolean editable){
        textField.setEditable(editable);
    }
    
    public void addOption(String value, String label) {
        optionValues.add(value);
        optionNames.add(label);
    }
    
    /**
     * Keys must be valid label indices. SparseBooleanArray walks its keys in ascending order, so
     * firstSelected is the smallest selected key. Example: {3:false, 5:true, 7:true} sets the
     * field text to the label at index 5. When nothing is selected the text stays unchanged, but
     * the listener is still notified.
     */
    public void selectOptions(SparseBooleanArray selectedItems){
        selected.clear();
        int firstSelected = -1;
        for (int i = 0; i < selectedItems.size(); i++) {
            int index = selectedItems.keyAt(i);
            boolean isSelected = selectedItems.get(index);
            if((-1 == firstSelected) && isSelected){
                firstSelected = index;
            }
            selected.put(index, isSelected);
        }
        if(firstSelected >= 0){
            this.textField.setText(optionNames.get(firstSelected));    
        }
        if(this.stateListener != null){
            this.stateListener.onItemStateChanged(this);        
        }        
    }

    @Override
    public View getView(Renderer renderer, View parent) {
        if (!this.visible) {
            return null;
        }

        Object paintCtx = renderer.beginPaint();
        this.beginStyle(renderer, paintCtx);
        LinearLayout layout = new LinearLayout(renderer.getNativeContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParam);
        applyAlignment(renderer, layout, layoutParam);
        applyBackground(renderer,layout);        
        applyPadding(renderer, layout);

        // Shared by the row and the text field, so a tap on either opens the options; nothing
        // happens when there is no provider.
        View.OnClickListener clickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(viewProvider != null){
                    viewProvider.showSelectOptions(optionNames, textField.getHint(), HtmlSelect.this);
                }
            }

        };
        View cView = textField.getView(renderer, layout);
        if (cView != null) {
            layout.addView(cView);
            // With focus in touch mode turned off, the first tap fires the click listener instead
            // of focusing the field for typing.
            cView.setFocusableInTouchMode(false);
            cView.setOnClickListener(clickListener);
        }
        
        ImageView disclosure = new ImageView(renderer.getNativeContext());
        disclosure.setImageResource(R.drawable.pointer_down);
        LinearLayout.LayoutParams disclosureParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        disclosureParam.weight = 0;
        disclosure.setPadding(10,0,15,0);
        disclosure.setLayoutParams(disclosureParam);
        layout.addView(disclosure);        
                  
        // The select counts as stretchable when its text field is.
        if (!this.isStretchable) {
            if (textField.isStretchable()) {
                this.isStretchable = true;
            }
        }        
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setClickable(true);
        layout.setOnClickListener(clickListener);
        this.endStyle(renderer, paintCtx);
        renderer.endPaint(paintCtx);

        return layout;
    }

    @Override
    public void resetStyle() {

    }

}
