/*
 * Call startLocation after construction. It sets the options, registers this object as the
 * listener and starts the client. The first non-null fix is written to the preferences, and then
 * the listener is removed and the client stopped, so each start yields at most one stored
 * position.
 */
package com.telvelia.template.android.utils;

import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Fixes the position once and keeps it in the preferences "myinfor" (latitude, longitude), where
 * the SOS call reads it.
 */
public class LocationUtils implements BDLocationListener {
	private Context context;
	private LocationClient mLocationClient;

	public LocationUtils(Context context, Application application) {
		this.context = context;
		mLocationClient = new LocationClient(application);
	}

	public void startLocation(int scanSpan) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// "bd09ll" is Baidu's own latitude/longitude system, so the stored values are in Baidu
		// coordinates.
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		// The coordinates are stored as decimal text, so 39.9 becomes "39.9"; commit writes them
		// before returning.
		context.getSharedPreferences("myinfor", Context.MODE_PRIVATE).edit()
				.putString("latitude", String.valueOf(location.getLatitude()))
				.putString("longitude", String.valueOf(location.getLongitude())).commit();
		// A null location returns earlier and keeps listening; only a real fix ends the updates.
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.stop();
	}

	@Override
	public void onReceivePoi(BDLocation poi) {
	}
}
