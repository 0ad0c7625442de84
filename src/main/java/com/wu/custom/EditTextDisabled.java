package com.wu.custom;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose input filter rejects every edit. The filter returns the replaced range of dest,
 * so each change puts back the text that was already there.
 */
public class EditTextDisabled extends EditText {
	
	protected static InputFilter readOnlyFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, 
				int start, int end, Spanned dest, int dstart, int dend) {
			return dest.subSequence(dstart, dend);
		}
	};
	// **************************************************
	//      Constructors
	// **************************************************
	public EditTextDisabled(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		// setFilters replaces any filters that XML attributes such as maxLength installed.
		setFilters(new InputFilter[] { readOnlyFilter });
	}
	
	public EditTextDisabled(Context context, AttributeSet attrs) 
	{
		super(context, attrs);		
		setFilters(new InputFilter[] { readOnlyFilter });
	}
	
	public EditTextDisabled(Context context) 
	{
		super(context);
		setFilters(new InputFilter[] { readOnlyFilter });
	}
	
	// **************************************************
	//      Public
	// **************************************************
	/**
	 * Sets text without any filtering.  Thus, this allows disabled EditText to be 
	 * set to any text you wish, but still by default, filters input from editing.
	 */
	public void setTextWithoutFiltering(String str) 
	{
		// Clear all filters to let any text be set
		setFilters(new InputFilter[] {});		
		// Set any text you wish
		setText(str);
		// Reset the filter after setting text
		setFilters(new InputFilter[] { readOnlyFilter });
	}
}
