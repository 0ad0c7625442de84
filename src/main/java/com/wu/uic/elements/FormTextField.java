/*
 * A single-line text input of a form; its hint comes from desc and its typed text is reported
 * under its id.
 */
package com.wu.uic.elements;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

public class FormTextField extends UIComponent implements IFormFieldsCollection {
	public String desc = "";
	public EditText view = null;
	@Override
	public HashMap<String, String> getAllFormValues() {
		HashMap<String, String> map = null;
		
		// getView must have run first so that view exists; a null or empty id contributes nothing.
		if( id != null && id.length() > 0) {
			map = new HashMap<String, String>();
			map.put(id, "" + view.getText().toString());
		}
		
		return map;
	}
	@Override
	public View getView(Context context) {
		view = new EditText(context);
		view.setLines(1);
		view.setHint(desc);
		return view;
	}
	
}
