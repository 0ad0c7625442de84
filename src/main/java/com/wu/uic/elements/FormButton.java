/*
 * A button element of a form that records whether it was pressed and, when clicked, asks the
 * enclosing form to dismiss itself. It can be built from a DOM element or from a key-value map.
 */
package com.wu.uic.elements;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.torbetia.android.mtapp.R;

import java.util.HashMap;

public class FormButton extends UIButton implements IFormFieldsCollection{
	public String action;
	public Boolean actedUpon = false;
	public Boolean canSubmit = false;
	public Button view = null;
	public String url = null;
	
	/**
	 * Hides UIButton's factory of the same name, so a call through FormButton produces a
	 * FormButton.
	 */
	public static UIButton CreateButtonFromScript(Object o) { return FormButton.CreateButtonFromScript_2(o);}

	/**
	 * Reports the button under its id as "true" or "false"; with a null id it contributes nothing.
	 */
	@Override
	public HashMap<String, String> getAllFormValues() {
		HashMap<String, String> map = null;
		
		if( id != null) {
			map = new HashMap<String, String>();
			map.put(id, "" + actedUpon);
		}
		return map;
	}

	@Override
	public View getView(Context context) {
		view = new Button(context);
		view.setBackgroundResource(R.drawable.button_selector);
		view.setText(title);
		view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				actedUpon = true;
				if( url == null ) {
					if(canSubmit) {
						
					}
				}
				// Starts the dismiss chain, which passes through the parent layouts up to the root
				// Form.
				onDismissWithAction();
			}
		});
		
		return view;
	}
	
	public static FormButton getButton(HashMap<String, Object> map) {
		
		FormButton elem = new FormButton();
		// title takes precedence over innerText; with neither key present, title stays unset.
		if( map.get("title") != null )
			elem.title = (String)map.get("title");
		else if( map.get("innerText") != null )
			elem.title = (String)map.get("innerText");
		
		elem.id = (String)map.get("id");
		elem.action = (String)map.get("action");
		elem.url = (String)map.get("url");
		return elem;
	}
	
	public static FormButton CreateButtonFromScript_2(Object script) {
		FormButton btn = new FormButton();
		btn.initWithScript(script);
		return btn;
	}
	

    public void onDismissWithAction() {
		if(  parentComponent != null && parentComponent instanceof FormLayout ) {
			FormLayout parentFormElement = (FormLayout)parentComponent;
			parentFormElement.onDismissWithAction();
		}
	}

	
}
