// Stand-in for the Baidu location SDK's request options; only the address type changes the fix here.
package com.baidu.location;

public class LocationClientOption {

	public static final int NetWorkFirst = 2;

	String addrType;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void setPriority(int priority) {
	}

	public void disableCache(boolean disable) {
	}
}
