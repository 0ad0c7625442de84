// Stand-in for the Google Maps v1 add-on's ItemizedOverlay: a list of marked points that the
// subclass supplies through size()/createItem(int), drawn as markers and hit by taps.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that its bottom centre sits on the item's point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = Math.max(0, marker.getIntrinsicWidth());
		int h = Math.max(0, marker.getIntrinsicHeight());
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items again from size() and createItem(int). */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	public int getLatSpanE6() {
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (Item item : items) {
			min = Math.min(min, item.getPoint().getLatitudeE6());
			max = Math.max(max, item.getPoint().getLatitudeE6());
		}
		return items.isEmpty() ? 0 : max - min;
	}

	public int getLonSpanE6() {
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (Item item : items) {
			min = Math.min(min, item.getPoint().getLongitudeE6());
			max = Math.max(max, item.getPoint().getLongitudeE6());
		}
		return items.isEmpty() ? 0 : max - min;
	}

	/** An item was tapped; returns true when handled (the base does nothing). */
	protected boolean onTap(int index) {
		return false;
	}

	/** Finds the topmost item whose marker covers the tapped point and hands it to onTap(int). */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(p, null);
		Point at = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			mapView.getProjection().toPixels(items.get(i).getPoint(), at);
			Drawable marker = markerOf(items.get(i));
			Rect hit = marker != null ? new Rect(marker.getBounds()) : new Rect();
			if (hit.isEmpty()) {
				hit.set(-24, -48, 24, 0);
			}
			hit.offset(at.x, at.y);
			if (hit.contains(tap.x, tap.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// In this stub a shadow pass draws nothing, unlike the Maps add-on's ItemizedOverlay,
		// which draws the markers' shadows then.
		if (shadow) {
			return;
		}
		Point at = new Point();
		for (Item item : items) {
			Drawable marker = markerOf(item);
			if (marker != null) {
				mapView.getProjection().toPixels(item.getPoint(), at);
				canvas.save();
				canvas.translate(at.x, at.y);
				marker.draw(canvas);
				canvas.restore();
			}
		}
	}

	private Drawable markerOf(Item item) {
		return item.getMarker() != null ? item.getMarker() : defaultMarker;
	}
}
