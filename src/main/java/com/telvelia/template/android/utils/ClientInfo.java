/*
 * Collects device and app details once per process into public fields that other code reads
 * directly. getInstance creates the single object lazily. The first call to init fills it with
 * resource ids looked up by name, IMEI and IMSI, the package version, the screen size and the
 * network type. Later init calls do nothing, and the fields keep their defaults until init has
 * run.
 */
package com.telvelia.template.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 端上信息
 */
public class ClientInfo {
    /**
     * Resolved by name in init; each one is 0 when the app defines no id resource with that name.
     */
    public int IMAGE_DOWNLOADER_STATUS_ID;
    public int IMAGE_DOWNLOADER_VISIBILITY_ID;
    public int IMAGE_DOWNLOADER_VIEWURL_ID;
    public String CLIENT_IMEI;
    public String CLIENT_IMSI;
    public String CLIENT_VERSION;
    public String CLIENT_APP_NAME;
    public int CLIENT_SCREEN_W;
    public int CLIENT_SCREEN_H;
    public String CLIENT_SOURCE;
    public String CLIENT_TTID;
    /**
     * After init it is "wifi", "gprs" or "3g", or null when there is no active network or the
     * network is neither Wi-Fi nor mobile.
     */
    public String NET_TYPE;
    public long sSysTime;
    public final String CITY_INFO_PREFERENCES = "tw_prefs";
    private static ClientInfo mInstance = null;
    private SharedPreferences prefs;
    private final String KEY_CITYID = "client_cityId";
    private final String KEY_CITYNAME = "client_cityName";
    private final String KEY_CITYCODE = "client_cityCode";

    /**
     * Built when the object is constructed, in the same MODEL;RELEASE;android_sdk_SDK format as
     * HttpHelper's ua header.
     */
    public String CLIENT_OS = new StringBuilder(Build.MODEL).append(";")
            .append(Build.VERSION.RELEASE).append(";").append("android_sdk_")
            .append(Build.VERSION.SDK).toString();

    private boolean mHasInited = false;

    private ClientInfo() {
        // 防止被外部调用
    }

    public static ClientInfo getInstance() {
        if (mInstance == null) {
            mInstance = new ClientInfo();
        }
        return mInstance;
    }

    public void init(Context context) {
        if (!mHasInited) {
            // The flag is set before the work below, so only the first init call, with its
            // context, fills the fields.
            mHasInited = true;
            prefs = context.getSharedPreferences(CITY_INFO_PREFERENCES, Context.MODE_PRIVATE);
            IMAGE_DOWNLOADER_STATUS_ID = context.getResources()
                    .getIdentifier("image_downloader_status_id", "id", context.getPackageName());
            IMAGE_DOWNLOADER_VISIBILITY_ID = context.getResources()
                    .getIdentifier("image_downloader_visibility_id", "id", context.getPackageName());
            IMAGE_DOWNLOADER_VIEWURL_ID = context.getResources()
                    .getIdentifier("image_downloader_viewurl_id", "id", context.getPackageName());
            getIMEI(context);
            getPackVersion(context);
            getScreenSize(context);
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (activeNetInfo != null) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    NET_TYPE = "wifi";
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // GPRS and EDGE map to "gprs", and every other mobile subtype, LTE for
                    // example, maps to "3g". Only these mobile branches also copy the value into
                    // GlobalConfig.
                    int nt = tm.getNetworkType();
                    if (nt == TelephonyManager.NETWORK_TYPE_GPRS
                            || nt == TelephonyManager.NETWORK_TYPE_EDGE) {
                        NET_TYPE = "gprs";
                        GlobalConfig.getInstance().mNetworkType = NET_TYPE;
                    } else {
                        NET_TYPE = "3g";
                        GlobalConfig.getInstance().mNetworkType = NET_TYPE;
                    }
                }
            }

        }
    }

    /**
     * If the package lookup throws NameNotFoundException, CLIENT_VERSION and CLIENT_APP_NAME both
     * stay unset, because both are assigned after the lookup.
     */
    private void getPackVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            String appName = context.getPackageName();
            PackageInfo info = manager.getPackageInfo(appName, 0);
            this.CLIENT_VERSION = info.versionName;
            this.CLIENT_APP_NAME = appName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads CLIENT_TTID from the "ttid" string resource, then loads the named asset as properties.
     * If that resource is missing, getIdentifier returns 0 and getString throws. If the asset
     * cannot be read, the properties stay empty and CLIENT_SOURCE keeps its previous value.
     */
    private void getClientSource(String configFileName, Context context) {
        int ttidId = context.getResources().getIdentifier("ttid", "string", context.getPackageName());
        CLIENT_TTID = context.getResources().getString(ttidId);
        Properties p = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(configFileName);
            p.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (p.containsKey("CLIENT_SOURCE")) {
            this.CLIENT_SOURCE = p.getProperty("CLIENT_SOURCE");
        }
    }

    /**
     * getDeviceId and getSubscriberId need the phone-state permission and may return null, for
     * example when no SIM is present.
     */
    private void getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        CLIENT_IMEI = tm.getDeviceId();
        CLIENT_IMSI = tm.getSubscriberId();
    }

    /**
     * Sizes are in pixels for the default display at the moment this runs, so width and height
     * swap with the orientation. Both stay 0 if the window service or the display is unavailable.
     */
    void getScreenSize(Context context) {
        WindowManager mWm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (mWm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display d = mWm.getDefaultDisplay();
            if (d != null) {
                d.getMetrics(dm);
                this.CLIENT_SCREEN_W = dm.widthPixels;
                this.CLIENT_SCREEN_H = dm.heightPixels;
            }
        }
    }
}
