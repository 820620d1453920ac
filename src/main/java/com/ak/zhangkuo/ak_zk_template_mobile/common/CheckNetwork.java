/*
 * Reports whether the device has an active network that is connected. The check runs either
 * through an instance bound to a stored Context or through the static method that takes the
 * Context directly.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//检测是否有可用的网络
public class CheckNetwork {

    private Context context = null;

    public CheckNetwork(Context context) {

        this.context = context;
    }

    public boolean isCheck() {

        return isNetworkAvailable(context);

    }

    /**
     * 网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Starts false, so a missing network, a disconnected one or an exception during the lookup
        // all report no network.
        boolean netState = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if(info!=null&&info.isConnected()){
                netState =true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return netState;
    }
    }
