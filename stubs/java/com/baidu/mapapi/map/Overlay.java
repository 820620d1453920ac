// Stand-in for the Baidu map SDK's layer of a MapView (kept in MapView.getOverlays()).
package com.baidu.mapapi.map;

public class Overlay {
}
