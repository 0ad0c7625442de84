// Stand-in for the Google Maps v1 add-on's MapView: a view group that keeps its centre, zoom level
// and overlays, draws the overlays (no map tiles), hands taps to them, and places child views
// (such as a pop-up) at the point their MapView.LayoutParams name.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	static final int MAX_ZOOM = 21;

	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoomLevel = 1;
	private ZoomControls zoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	GeoPoint getMapCenter() {
		return center;
	}

	void setMapCenter(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	int getZoomLevel() {
		return zoomLevel;
	}

	void setZoomLevel(int level) {
		zoomLevel = Math.max(1, Math.min(MAX_ZOOM, level));
		if (zoomControls != null) {
			zoomControls.setIsZoomInEnabled(zoomLevel < MAX_ZOOM);
			zoomControls.setIsZoomOutEnabled(zoomLevel > 1);
		}
		requestLayout();
		invalidate();
	}

	/** The zoom buttons of this map, for the screen to place where it likes. */
	public View getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setZoomLevel(zoomLevel + 1);
				}
			});
			zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setZoomLevel(zoomLevel - 1);
				}
			});
			setZoomLevel(zoomLevel);
		}
		return zoomControls;
	}

	public void displayZoomControls(boolean takeFocus) {
		View zoom = getZoomControls();
		zoom.setVisibility(View.VISIBLE);
		if (takeFocus) {
			zoom.requestFocus();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger lifting is handled, as a tap offered to the overlays from the top one
		// down; unlike the Maps add-on's MapView, a drag never pans the map here.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
			List<Overlay> snapshot = new ArrayList<Overlay>(overlays);
			for (int i = snapshot.size() - 1; i >= 0; i--) {
				if (snapshot.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point at = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int x = 0, y = 0;
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof LayoutParams && ((LayoutParams) params).mode == LayoutParams.MODE_MAP
					&& ((LayoutParams) params).point != null) {
				LayoutParams lp = (LayoutParams) params;
				projection.toPixels(lp.point, at);
				int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
				int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
				x = at.x - (horizontal == Gravity.CENTER_HORIZONTAL ? w / 2 : horizontal == Gravity.RIGHT ? w : 0);
				y = at.y - (vertical == Gravity.CENTER_VERTICAL ? h / 2 : vertical == Gravity.BOTTOM ? h : 0);
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	/** Where a child view of the map goes: at a point of the map, aligned by a Gravity value. */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		/** The child follows its point as the map moves. */
		public static final int MODE_MAP = 0;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public int mode = MODE_MAP;
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
