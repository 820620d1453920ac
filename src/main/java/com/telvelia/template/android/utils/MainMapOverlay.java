package com.telvelia.template.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;

import java.util.List;
import java.util.Map;

/**
 * MainMapOverlay1 for several people; the caller adds one item per person.
 */
public class MainMapOverlay extends MainMapOverlay1 {

	public MainMapOverlay(List<Map<String, Object>> points, Context cont, Drawable mark, MapView mapView) {
		super(null, cont, mark, mapView);
	}
}
