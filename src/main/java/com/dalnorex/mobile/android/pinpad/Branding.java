/*
 * Plain holder for one branding item's id, type and value.
 */
package com.dalnorex.mobile.android.pinpad;

/**
 * Encapsulates branding elements
 */
public class Branding {
	public String id;
	public String type;
	public String value;
}
