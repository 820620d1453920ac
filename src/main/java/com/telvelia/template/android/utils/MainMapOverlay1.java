/*
 * A map overlay that, on each finger-up touch, converts the screen position to a geographic point
 * and stores its longitude and latitude as microdegree integers, printing both next to the pixel
 * values. The touch handler always returns false, so the event is not consumed.
 */
package com.telvelia.template.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Map;

public class MainMapOverlay1 extends ItemizedOverlay<OverlayItem> {
	// 定义第一个点
	private GeoPoint newPoint;

	private int point_X;

	private int point_Y;

	boolean flagMove = false;

	public MainMapOverlay1(Map<String, Object> map, Context cont,
			Drawable mark, MapView mapView) {
		super(mark, mapView);
	}

	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		// 抬起view的时候取得触点对应的经纬度
		if (e.getAction() == MotionEvent.ACTION_UP) {

			int x = (int) e.getX();
			int y = (int) e.getY(); // 得到触屏的坐标

			GeoPoint geoPoint = mapView.getProjection().fromPixels(x, y);

			// E6 values are degrees times one million, e.g. 116.404 degrees becomes 116404000.
			point_X = geoPoint.getLongitudeE6();
			point_Y = geoPoint.getLatitudeE6();

			System.out.println("X->" + x + ":" + point_X);
			System.out.println("Y->" + y + ":" + point_Y);

		}
		// Returning false leaves the event unconsumed, so other handlers still receive it.
		return false;
	}


}
