package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;

/**
 * Not written yet: only here so that its callers compile. The address picker leaves its result in
 * the static fields.
 */
public class EmergencyFriendInforActivity extends Activity {
	public static String Address;
	public static String _latitude;
	public static String _longitude;
	public static boolean IsPhoto;
}
