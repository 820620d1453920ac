package com.ak.zhangkuo.ak_zk_template_mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;

/**
 * 网络状态监听
 */
public class NetStateReceiver extends BroadcastReceiver {

	/**
	 * Stores the latest connectivity result under "_NET_STATE_" in the "_SP_NET_STATE_"
	 * preferences, so other screens can read it without querying the system.
	 */
	@Override
	public void onReceive(Context mContext, Intent mIntent) {

		SharedPreferences sp = mContext.getSharedPreferences("_SP_NET_STATE_",
				Context.MODE_PRIVATE);
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
        boolean isCon = false;
        
        View mHomeView = LayoutInflater.from(mContext).inflate(R.layout.ak_home_activity, null);
        // Mobile data or Wi-Fi being connected counts as online; a device without one of them has
        // no info for it. commit() writes synchronously, so the flag is stored before onReceive
        // returns.
        if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
        	mHomeView.findViewById(R.id.tip_net_state).setVisibility(View.GONE);
			isCon = true;
			sp.edit().putBoolean("_NET_STATE_", isCon).commit();
        } else {
        	mHomeView.findViewById(R.id.tip_net_state).setVisibility(View.VISIBLE);
			isCon = false;
			sp.edit().putBoolean("_NET_STATE_", isCon).commit();
        }
	}
}
