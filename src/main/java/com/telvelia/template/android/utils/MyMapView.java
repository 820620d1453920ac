/*
 * A map view whose constructors all cast the context to EmergencySearchAdressActivity. InitData
 * stores a point and, on a background thread, fetches a reverse-geocoding JSON result for it. When
 * the response passes CommonUtil.checkjson, the thread posts message 1 to a handler bound to the
 * thread that created the view. That handler replaces all overlays with one MainMapOverlay1
 * holding a single marker at the stored point, then refreshes the map. Any other message code,
 * including the -1 sent on failure, does nothing.
 */
package com.telvelia.template.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencySearchAdressActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Map;

public class MyMapView extends MapView {

	
	Map<String, Object> maptmp = null;
	EmergencySearchAdressActivity context;

	public MyMapView(Context context) {
		super(context);
		// Any other Context type throws ClassCastException here.
		this.context=(EmergencySearchAdressActivity) context;
	}

	public MyMapView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=(EmergencySearchAdressActivity) context;
		
	}

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=(EmergencySearchAdressActivity) context;
	}
	public MyMapView(Context context, BMapManager bMapManager) {
		super(context);
		this.context=(EmergencySearchAdressActivity) context;
	}
		
	
	


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				Drawable mark = getResources().getDrawable(R.drawable.point_start);
				context.getSharedPreferences("address", Context.MODE_PRIVATE);
				MainMapOverlay1 itemOverlay = new MainMapOverlay1(
						maptmp, context, mark, MyMapView.this);
				// 清除已有的覆盖物
				if (getOverlays() != null) {
					if (getOverlays().size() > 0) {
						getOverlays().clear();
					}
				}
				// Clearing first means repeated InitData calls replace the marker rather than
				// stack new ones.
				getOverlays().add(itemOverlay);
				// Uses the geoPoint field set by InitData, not the parsed JSON in message.obj.
				OverlayItem item = new OverlayItem(geoPoint, "item", "item");
				item.setMarker(mark);

				itemOverlay.addItem(item);
				// 刷新地图
				refresh();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Written by InitData before the worker thread starts and read later by the handler.
	 */
	GeoPoint geoPoint=null;
	
	public void InitData(GeoPoint geo) {
		geoPoint = geo;
		final int xx = geo.getLongitudeE6();
		final int yy = geo.getLatitudeE6();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Latitude (yy) goes before longitude (xx) in the location parameter, and both are
				// sent as raw E6 integers.
				String result = CommonUtil.getContent("http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location="
						+ yy + "," + xx + "&output=json&pois=1", "utf-8");
				System.out.println("反位置查询 = " + result);
				if ("" != result&&CommonUtil.checkjson(result)) {
					// On success the parsed JSON rides along as obj; the else branch sends -1,
					// which falls to the handler's default case.
					Message message = mUIHandler.obtainMessage(1);
					message.obj = JSONObject.parse(result);
					message.sendToTarget();
				} else {
					mUIHandler.obtainMessage(-1).sendToTarget();
				}
			}
		}).start();
	}
}
