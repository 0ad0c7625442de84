// Stand-in for the Google Maps v1 add-on's Overlay: something drawn over a MapView and told of taps.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Draws this overlay; the base draws nothing. */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Draws this overlay; returns true when it wants to be drawn again at once (the base never does). */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	/** A tap on the map at the given point; returns true when this overlay handled it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
