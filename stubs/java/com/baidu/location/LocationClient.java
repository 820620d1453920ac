// Stand-in for the Baidu location SDK's client: start() fixes the position set by baidu.location (see Place) on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Baidu's client, which positions by GPS or network, start() posts one fix read from Place,
 * and stop() drops it if it has not run yet.
 */
public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(() -> {
			if (!started)
				return;
			double[] here = Place.here();
			BDLocation location = new BDLocation(here[0], here[1],
					"all".equals(option.addrType) ? Place.nearest(here[0], here[1]) : null);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
				listener.onReceiveLocation(location);
		});
	}

	public void stop() {
		started = false;
	}
}
