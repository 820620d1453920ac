// Stand-in for the Baidu map SDK's map view: it draws no map, but keeps its overlays, centre and zoom, and turns a tap into a point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Baidu's view, this one draws no map tiles, and a tap reaches the listener only after
 * enableClick(true).
 */
public class MapView extends ViewGroup {

	static final int MIN_ZOOM = 3, MAX_ZOOM = 19;

	/** The map's state as getMapStatus() reads it. */
	public static class MapStatus {
		public float zoom;
	}

	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapTouchListener touchListener;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapStatus getMapStatus() {
		MapStatus status = new MapStatus();
		status.zoom = controller.zoom;
		return status;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public int getMinZoomLevel() {
		return MIN_ZOOM;
	}

	/** The view's centre is the map's centre; a pixel spans 360 / (256 * 2^zoom) degrees. */
	public Projection getProjection() {
		return (x, y) -> {
			double degreesE6 = 360e6 / (256 * Math.pow(2, controller.zoom));
			return new GeoPoint(controller.center.getLatitudeE6() - (int) ((y - getHeight() / 2) * degreesE6),
					controller.center.getLongitudeE6() + (int) ((x - getWidth() / 2) * degreesE6));
		};
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && controller.clickable && touchListener != null)
			touchListener.onMapClick(getProjection().fromPixels((int) event.getX(), (int) event.getY()));
		return true;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * These controls, the satellite layer, and pause and resume are ignored here, whereas Baidu's
	 * view shows or switches them.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void showScaleControl(boolean on) {
	}

	public void setSatellite(boolean on) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		touchListener = null;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putFloat("mapview.zoom", controller.zoom);
		outState.putInt("mapview.lat", controller.center.getLatitudeE6());
		outState.putInt("mapview.lng", controller.center.getLongitudeE6());
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state.containsKey("mapview.zoom")) {
			controller.setZoom(state.getFloat("mapview.zoom"));
			controller.animateTo(new GeoPoint(state.getInt("mapview.lat"), state.getInt("mapview.lng")));
		}
	}
}
