// Stand-in for the Baidu location SDK's position fix.
package com.baidu.location;

public class BDLocation {

	private final double latitude, longitude;
	private final Place place;

	BDLocation(double latitude, double longitude, Place place) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.place = place;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The nearest place's address; null unless the option asked for addresses. */
	public String getAddrStr() {
		return place == null ? null : place.address;
	}

	public String getProvince() {
		return place == null ? null : place.province;
	}

	public String getCity() {
		return place == null ? null : place.city;
	}

	public String getDistrict() {
		return place == null ? null : place.district;
	}
}
