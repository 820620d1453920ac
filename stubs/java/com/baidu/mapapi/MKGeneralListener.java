// Stand-in for the Baidu map SDK's engine listener (network and key state).
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
