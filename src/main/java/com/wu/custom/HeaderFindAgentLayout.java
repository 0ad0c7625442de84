/*
 * Custom header view that, when built from XML with attributes, inflates the find_agen_header
 * layout and attaches its views to itself as children.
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
public class HeaderFindAgentLayout extends LinearLayout {
	
	public HeaderFindAgentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.find_agen_header, this, true);
	} 
}
