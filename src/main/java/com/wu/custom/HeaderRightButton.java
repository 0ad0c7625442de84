/*
 * Button whose horizontal padding is reset to 11dp after every text change.
 */
package com.wu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

/**
 * Custom user expirience
 */
public class HeaderRightButton extends Button {

	public HeaderRightButton(Context context) {
		super(context);
	}

	public HeaderRightButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderRightButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The other setText variants end in this overload, including the one the constructor uses for
	 * XML text, so every label change resets padding; at density 2.0 this gives 22 px on each side
	 * and 0 above and below.
	 */
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		int padding = (int)(11 * getResources().getDisplayMetrics().density);
		setPadding(padding,  0, padding, 0);
	}

}
