package com.telvelia.template.android.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.ak.zhangkuo.ak_zk_template_mobile.common.CheckNetwork;
import com.ak.zhangkuo.ak_zk_template_mobile.template.AppConfigure;
import com.baidu.mapapi.MKGeneralListener;

/**
 * Base of the app's screens: app exit from the tab roots, network checks, password format.
 */
public class ActivityBase extends Activity {

	/**
	 * Back released on a tab root leaves the app: the recorded screens (the tab host among them) and
	 * this one are finished. Other keys go to onKeyUp.
	 */
	public boolean exit(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			AppConfigure.getInstance().exit();
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public boolean checkConnection() {
		return CheckNetwork.isNetworkAvailable(this);
	}

	public boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * A row of FriendListAdapter was tapped; the screens that list health records override it.
	 */
	public void ToItem(int position) {
	}

	/**
	 * The deletion of a row of FriendListAdapter was asked for; the screens that list health
	 * records override it.
	 */
	public void DelItem(int index) {
	}

	// 密码长度必须大于等于6位
	public static boolean isPassword(String password) {
		return password != null && password.length() >= 6;
	}

	/**
	 * 百度地图授权: a wrong key or refused permission is kept in AppConfigure.m_bKeyRight.
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				AppConfigure.m_bKeyRight = false;
			}
		}
	}
}
