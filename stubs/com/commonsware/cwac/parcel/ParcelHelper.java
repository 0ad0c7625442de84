// Stand-in for the CWAC ParcelHelper variant that the PIN pad's ActivityHelper calls (not served by
// any registry): finds the app's resources by name at run time. Layouts, drawables, colours and xml
// resources of the PIN pad carry the prefix ("dalnorex_pinpad_portrait"); view ids and strings do
// not. Every lookup answers 0 when no such resource exists.
package com.commonsware.cwac.parcel;

import android.content.Context;

public class ParcelHelper {

	private final String prefix;
	private Context context;

	public ParcelHelper(String prefix, Context context) {
		this.prefix = prefix;
		this.context = context;
	}

	public int getLayoutId(String name) {
		return find(prefix + "_" + name, "layout");
	}

	public int getXmlId(String name) {
		return find(prefix + "_" + name, "xml");
	}

	public int getDrawableId(String name) {
		return find(prefix + "_" + name, "drawable");
	}

	public int getColorID(String name) {
		return find(prefix + "_" + name, "color");
	}

	public int getStringID(String name) {
		return find(name, "string");
	}

	public int getItemId(String name) {
		return find(name, "id");
	}

	/** Lets go of the context; lookups after this answer 0. */
	public void dispose() {
		context = null;
	}

	private int find(String name, String type) {
		if (context == null || name == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
