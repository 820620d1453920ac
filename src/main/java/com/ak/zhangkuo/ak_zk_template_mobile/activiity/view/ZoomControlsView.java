/*
 * Provides a pair of zoom buttons for a Baidu MapView. Each press changes the map's zoom by one
 * level, then enables or greys out the buttons against the map's limits. setBaiduMap must be
 * called before any press, since the click handler reads mMapView; it also sets the buttons'
 * starting state.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.activiity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.baidu.mapapi.map.MapView;

public class ZoomControlsView extends LinearLayout implements android.view.View.OnClickListener {
	private Button inBtn;
	private Button outBtn;
	private MapView mMapView = null;
	private float maxZoomLevel;
	private float minZoomLevel;

	public ZoomControlsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ZoomControlsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.baidumap_zoom_control, null);
		inBtn = (Button) view.findViewById(R.id.zoom_control_in);
		outBtn = (Button) view.findViewById(R.id.zoom_control_out);
		inBtn.setOnClickListener(this);
		outBtn.setOnClickListener(this);
		addView(view);
	}

	public void setBaiduMap(MapView mapview) {
		mMapView = mapview;
		// The limits are read once here, and controlZoomShow compares against these stored values.
		maxZoomLevel = mapview.getMaxZoomLevel();
		minZoomLevel = mapview.getMinZoomLevel();

		controlZoomShow();
	}

	@Override
	public void onClick(View mView) {
		switch(mView.getId()){
		case R.id.zoom_control_in:
			// Adds one level to the current zoom; controlZoomShow then rereads the zoom, so the
			// buttons match where the map actually ended up.
			mMapView.getController().setZoom(mMapView.getMapStatus().zoom + 1);
	        controlZoomShow();
			break;
		case R.id.zoom_control_out:
			mMapView.getController().setZoom(mMapView.getMapStatus().zoom - 1);
	        controlZoomShow();
			break;
		}
	}
	
	/**
	 * For example, with maxZoomLevel 19, a zoom of 19 disables zoom-in, while zoom-out stays
	 * usable unless the zoom is also at or below minZoomLevel. This runs after each press and from
	 * setBaiduMap.
	 */
	private void controlZoomShow(){
		float curZoom = mMapView.getMapStatus().zoom;
		if (curZoom >= maxZoomLevel) {// 到达最大zoom，则禁止增加zoom
			inBtn.setBackgroundResource(R.drawable.icon_zoom_in_disable);
			inBtn.setEnabled(false);

		} else {// 可以再增加zoom
			inBtn.setBackgroundResource(R.drawable.icon_zoom_in);
			inBtn.setEnabled(true);
		}

		if (curZoom <= minZoomLevel) {// 到达最小zoom，则禁止减小zoom
			outBtn.setBackgroundResource(R.drawable.icon_zoom_out_disable);
			outBtn.setEnabled(false);

		} else {// 可以再减小zoom
			outBtn.setBackgroundResource(R.drawable.icon_zoom_out);
			outBtn.setEnabled(true);
		}
		mMapView.refresh();
	}
}
