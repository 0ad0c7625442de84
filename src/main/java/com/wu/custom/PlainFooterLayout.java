/*
 * Footer view built from XML that inflates plainfooter into itself, making that layout's views its
 * own children.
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
public class PlainFooterLayout extends LinearLayout {
	
	public PlainFooterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.plainfooter, this, true);
	}
	
}
