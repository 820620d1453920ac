/*
 * Wraps android.util.Log at info, error and debug level behind the compile-time DEBUG switch.
 * While it is false, as here, every call logs nothing.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.activity.tab;

public class ClsLog {

    public final static boolean DEBUG = false;

    public static void I(String TagLog, String info) {

        if (DEBUG) {
            android.util.Log.i(TagLog, info);
        }
    }

    public static void E(String TagLog, String info) {

        if (DEBUG) {
            android.util.Log.e(TagLog, info);
        }
    }

    public static void D(String TagLog, String info) {
        if (DEBUG) {
            android.util.Log.d(TagLog, info);
        }
    }

}
