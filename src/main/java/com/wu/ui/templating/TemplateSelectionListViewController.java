/*
 * Shows a popup list of string options with a filter box and a Done button, then reports the
 * chosen options to a listener. show builds the popup and keeps it in the popup field. The Done
 * handler turns checked rows into indexes in the collection's iteration order, passes them to
 * didSelectItems, then calls dismiss, which clears that field. Filtering changes which rows are
 * visible but not those indexes.
 */
package com.wu.ui.templating;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.dyntemplate.IDynamicTemplateViewController;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;

public class TemplateSelectionListViewController {

     /**
      * Set by show and cleared by dismiss; null means no popup is held.
      */
     PopupWindow popup = null;
    
    /**
     * allowMultipleSelection picks multiple or single choice mode; any exception while building or
     * showing the popup is printed and not rethrown.
     */
    public void show(final BaseActivity context, String title, Collection<String> listData, final IDynamicTemplateViewController.ITemplateSelectionListlistener listener, boolean allowMultipleSelection) {
        // initialize a pop up window type
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

            // inflate the custom popup layout
            final View inflatedView = inflater.inflate(R.layout.template_selection_list, null,
                    false);

            final ListView listView = (ListView) inflatedView.findViewById(R.id.template_selection_listview);
            if(allowMultipleSelection)
            {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            else
            {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
           
            // Copy of listData in its iteration order; indexOf on this list gives each index
            // reported to the listener.
            final ArrayList<String> list = new ArrayList<String>(listData);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.template_selection_list_item_checked, list);
            listView.setAdapter(arrayAdapter);
            
            final View.OnClickListener clickListener = new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    // Keys here are adapter positions, which differ from list indexes after
                    // filtering, and values may be false for unchecked rows, hence the valueAt
                    // test.
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    SparseBooleanArray selectedPositions = new SparseBooleanArray();
                    for (int i = 0; i < checked.size(); i++) {
                        if(checked.valueAt(i))
                        {
                           // map the (possibly filtered) position back to the index in the full list
                           String optionName = arrayAdapter.getItem(checked.keyAt(i));
                           // indexOf returns the first match, so equal strings report the first
                           // one's index. Example: ["A","B","C"] filtered to "C" puts it at
                           // adapter position 0, which maps to index 2.
                           int index = list.indexOf(optionName);
                           selectedPositions.put(index, true);
                        }

                    }
                    // Only true entries keyed by full-list index are passed; with nothing checked
                    // the array is empty.
                    listener.didSelectItems(selectedPositions);
                    dismiss();
                    
                }
            };


            TextView titleTextView = (TextView) inflatedView.findViewById(R.id.template_selection_title);
            titleTextView.setText(title);
            EditText filterEditText = (EditText) inflatedView.findViewById(R.id.template_selection_filter_input);
            filterEditText.addTextChangedListener(new TextWatcher() {
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filtering runs asynchronously and changes which item sits at each adapter
                    // position, so checked positions are cleared first.
                    listView.clearChoices();
                    arrayAdapter.getFilter().filter(s);
                    
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    
                }
            });
            Button doneButton = (Button) inflatedView.findViewById(R.id.template_selection_done_button);

            String doneString = "Done";
            doneButton.setText(doneString);
            // The selection is reported only when this button is pressed.
            doneButton.setOnClickListener(clickListener);

            // Fills rectgle with the window's visible display frame, whose size the popup takes.
            Rect rectgle = new Rect();
            Window window = context.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
            

            
            // create a PopupWindow covering the visible display frame
            popup = new PopupWindow(inflatedView, rectgle.width(), rectgle.height(), true);
            // Centred with no offset; the focusable flag passed at creation lets the filter box
            // take typing.
            popup.showAtLocation(inflatedView,  Gravity.CENTER, 0, 0);
            
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    
    /**
     * Does nothing when no popup is held, and nulls the field so repeated calls have no effect.
     */
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

}
