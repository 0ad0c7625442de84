// Stand-in for the Google Maps v1 add-on's MapActivity (not served by any registry): an Activity
// that hosts a MapView.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/** Whether the screen is showing route information; each map screen answers for itself. */
	protected abstract boolean isRouteDisplayed();
}
