// Stand-in for the Google Maps v1 add-on's Projection: turns points into pixels of a MapView and
// back, by the spherical Mercator projection around the view's centre at its zoom level.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/** Width of the whole world in pixels at the view's zoom level (256 at level 0). */
	private double worldSize() {
		return 256.0 * (1L << mapView.getZoomLevel());
	}

	private static double worldX(GeoPoint p, double size) {
		return (p.getLongitudeE6() / 1e6 / 360.0 + 0.5) * size;
	}

	private static double worldY(GeoPoint p, double size) {
		double sin = Math.sin(Math.toRadians(p.getLatitudeE6() / 1e6));
		sin = Math.max(-0.9999, Math.min(0.9999, sin));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
	}

	/** The pixel of the view where the point lies; fills and returns out, or a new Point when null. */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double size = worldSize();
		GeoPoint c = mapView.getMapCenter();
		out.x = (int) Math.round(worldX(in, size) - worldX(c, size) + mapView.getWidth() / 2.0);
		out.y = (int) Math.round(worldY(in, size) - worldY(c, size) + mapView.getHeight() / 2.0);
		return out;
	}

	/** The point shown at the given pixel of the view. */
	public GeoPoint fromPixels(int x, int y) {
		double size = worldSize();
		GeoPoint c = mapView.getMapCenter();
		double wx = worldX(c, size) + x - mapView.getWidth() / 2.0;
		double wy = worldY(c, size) + y - mapView.getHeight() / 2.0;
		double lon = (wx / size - 0.5) * 360.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}
}
