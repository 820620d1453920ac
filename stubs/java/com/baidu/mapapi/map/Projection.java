// Stand-in for the Baidu map SDK's conversion from a MapView's pixels to points.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {

	GeoPoint fromPixels(int x, int y);
}
