package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 通知: the screen the new-message settings open from their notification row.
 */
public class EmergencyNotification extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
	}
}
