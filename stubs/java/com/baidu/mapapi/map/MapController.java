// Stand-in for the Baidu map SDK's control of a MapView's centre, zoom and taps.
package com.baidu.mapapi.map;

import com.baidu.location.Place;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	GeoPoint center;
	float zoom = 12;
	boolean clickable;

	MapController() {
		double[] here = Place.here();
		center = new GeoPoint((int) (here[0] * 1e6), (int) (here[1] * 1e6));
	}

	public void setZoom(float zoom) {
		this.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom));
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void enableClick(boolean clickable) {
		this.clickable = clickable;
	}
}
