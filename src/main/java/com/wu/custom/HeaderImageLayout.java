/*
 * Header view built from XML that inflates header_image_layout directly into itself, so that
 * layout's views become this LinearLayout's children.
 */
package com.wu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.torbetia.android.mtapp.R;

/**
 * Custom user expirience
 */
public class HeaderImageLayout extends LinearLayout {
	
	public HeaderImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.header_image_layout, this, true);
	}
}
