// Stand-in for the Google Maps v1 add-on's MapController: moves and zooms its MapView.
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Moves the centre to the point (this stand-in does not animate). */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	/** Picks the closest zoom level at which the given spans (in microdegrees) fit in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int w = mapView.getWidth() > 0 ? mapView.getWidth() : 256;
		int h = mapView.getHeight() > 0 ? mapView.getHeight() : 256;
		int zoom = MapView.MAX_ZOOM;
		while (zoom > 1 && (lonSpanE6 / 1e6 / 360.0 * 256.0 * (1L << zoom) > w
				|| latSpanE6 / 1e6 / 360.0 * 256.0 * (1L << zoom) > h)) {
			zoom--;
		}
		mapView.setZoomLevel(zoom);
	}
}
