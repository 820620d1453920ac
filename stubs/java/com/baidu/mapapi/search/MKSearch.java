// Stand-in for the Baidu map SDK's search service: reverse geocoding, place search and share links on the places table (see com.baidu.location.Place), answered on the main looper.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.Place;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;
import java.util.function.Consumer;

public class MKSearch {

	/** Result types and errors as the listeners see them. */
	static final int TYPE_POI_LIST = 11, TYPE_RGC_SHARE_URL = 17, ERROR_NOT_FOUND = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/** The nearest place's address for the point. */
	public int reverseGeocode(GeoPoint point) {
		Place place = Place.nearest(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
		MKAddrInfo info = new MKAddrInfo();
		info.strAddr = place.address;
		info.geoPt = point;
		info.addressComponents = new MKGeocoderAddressComponent();
		info.addressComponents.province = place.province;
		info.addressComponents.city = place.city;
		info.addressComponents.district = place.district;
		answer(l -> l.onGetAddrResult(info, 0));
		return 0;
	}

	/** The places whose name or address holds the key, in the city (any when blank). */
	public int poiSearchInCity(String city, String key) {
		List<Place> places = Place.find(city, key);
		MKPoiResult result = places.isEmpty() ? null : new MKPoiResult();
		for (Place place : places) {
			MKPoiInfo poi = new MKPoiInfo();
			poi.pt = new GeoPoint((int) (place.latitude * 1e6), (int) (place.longitude * 1e6));
			result.getAllPoi().add(poi);
		}
		answer(l -> l.onGetPoiResult(result, TYPE_POI_LIST, result == null ? ERROR_NOT_FOUND : 0));
		return 0;
	}

	/** A web link to the point. */
	public int poiRGCShareURLSearch(GeoPoint point, String name, String address) {
		MKShareUrlResult result = new MKShareUrlResult();
		result.url = "http://map.example/?ll=" + point.getLatitudeE6() / 1e6 + "," + point.getLongitudeE6() / 1e6;
		answer(l -> l.onGetShareUrlResult(result, TYPE_RGC_SHARE_URL, 0));
		return 0;
	}

	public void destory() {
		listener = null;
	}

	/** Answers later on the main looper, unless the search is destroyed by then. */
	private void answer(Consumer<MKSearchListener> answer) {
		handler.post(() -> {
			if (listener != null)
				answer.accept(listener);
		});
	}
}
