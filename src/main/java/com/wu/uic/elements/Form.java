/*
 * Builds the on-screen view of a form parsed from a DOM script, and ends the form. getFormView
 * puts the vertical content from FormLayout.getView inside a scroll view, under an optional title
 * bar, then links the text fields for keyboard navigation. A dismiss raised by any nested button
 * climbs the parent links to this root. The root then notifies actionListener and closes the
 * hosting FormActivity, and clears both references so that later calls do nothing.
 */
package com.wu.uic.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wu.uic.FormActivity;

import java.util.HashMap;

import org.w3c.dom.Element;

public class Form extends FormVerticalLayout {
	protected String title;
	public IFormActionListener actionListener = null;
	public FormActivity activity = null;

	public View getFormView(Context context) {
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setBackgroundColor(Color.rgb(224,224,224));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams  lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mainLayout.setLayoutParams(lparam);
		
		// getAttribute gives an empty string when the title attribute is missing, so the length
		// check is what skips the title bar.
		if( title != null && title.length()>0 ) {
			TextView tv = new TextView(context);
			tv.setBackgroundColor(Color.BLACK);
			tv.setTextColor(Color.YELLOW);
			tv.setText(title);
			LinearLayout.LayoutParams  lparam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lparam1);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setTypeface(null, Typeface.BOLD);
			mainLayout.addView(tv);
		}
		
		ScrollView  view = new ScrollView(context);
		LinearLayout.LayoutParams  lparam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lparam2);
		
		View v = this.getView(context);
		LinearLayout.LayoutParams  lparam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(lparam3);
		
		view.addView(v);
		
		mainLayout.addView(view);
		
		// This runs after the whole tree is built, so the depth-first walk sees every EditText in
		// on-screen order.
		arrangeInputOrder(mainLayout);
		
		return mainLayout;
	}
	
	/**
	 * Holds the last EditText seen by arrangeInputOrder; it is static, so all Form instances share
	 * it and it keeps its value between calls.
	 */
	private static EditText prev = null;
	
	/**
	 * For fields A, B and C in walk order, A and B get the Next keyboard action and C gets Done.
	 * Each field's down and right focus points at the next field, and its up and left focus at the
	 * previous one.
	 */
	private void arrangeInputOrder(ViewGroup grp) {
		for(int i=0; i<grp.getChildCount(); ++i ) {
			View v = grp.getChildAt(i);
			if( v instanceof EditText ) {
				EditText txt = (EditText)v;
				txt.setImeOptions(EditorInfo.IME_ACTION_DONE);
				if( Form.prev != null ) {
					Form.prev.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					Form.prev.setNextFocusRightId(v.getId());
					Form.prev.setNextFocusDownId(v.getId());
					txt.setNextFocusLeftId(Form.prev.getId());
					txt.setNextFocusUpId(Form.prev.getId());
				}
				Form.prev = txt;
			}else if( v instanceof ViewGroup ) {
				arrangeInputOrder((ViewGroup)v);
			}
		}
	}

	public HashMap<String, String> collectInformtion() {
		return getAllFormValues();
	}

	public void dismiss() {
	
	}
	    
	@Override
	protected boolean parseAttributes(Object aElement) {
		Element element = (Element)aElement;
		if( super.parseAttributes(element)) {
			title = element.getAttribute("title");
		}
		return true;
	}
	
	public static FormLayout CreateFormFromScript(Object script) {
		FormLayout layout = new Form();
		layout.initWithScript(script);
		return layout;
	}
	
    @Override
    public void onDismissWithAction() {
    	if( actionListener != null ) {
			actionListener.onDismissWithAction();
			actionListener = null;
    	}
		if( activity != null ) {
			activity.close();
			activity = null;
		}
	}

}
