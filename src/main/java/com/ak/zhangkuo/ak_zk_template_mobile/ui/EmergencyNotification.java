package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;

/**
 * Not written yet: only here so that its callers compile.
 */
public class EmergencyNotification extends Activity {
}
