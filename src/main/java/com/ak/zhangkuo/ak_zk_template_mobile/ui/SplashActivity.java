/*
 * Shows the start page, then routes the user onward after a short delay. onCreate starts a thread
 * that sleeps about 700 ms and posts DOWNLOAD_COMPLETE to updateHandler. On the main thread, the
 * handler opens the home tabs when a user id is stored and the guide screen otherwise, then
 * finishes the splash. onResume and onPause report lifecycle changes to JPush.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.ak.zhangkuo.ak_zk_template_mobile.activity.tab.HomeTabHostAcitivity;
import com.peldetra.framework.services.function.StringToolKit;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.LoginDB;

public class SplashActivity extends ActivityBase {

	public static String appInstallFilePath = null;
	public static Display screenDisplay = null;
	public static Context applicationContext = null;
	Intent updateIntent = null;
	private final static int DOWNLOAD_COMPLETE = 0;
	private final static int DOWNLOAD_COMPLETE1 = 1;
	private final static int DOWNLOAD_FAIL3 = 2;
	Button buttonCancle;
	Button buttonSure;
	Dialog dialog;

	public String latestVersionCode = "2";

	@SuppressLint("HandlerLeak")
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				// A non-blank stored user id leads to the home tabs, and anything else to the
				// guide screen; the splash finishes either way so Back does not return to it.
				LoginDB loginbd = new LoginDB(SplashActivity.this);
				String userid = loginbd.getUser().getUserid();
				if (!StringToolKit.isBlank(userid)) {
					Intent itntent = new Intent(SplashActivity.this, HomeTabHostAcitivity.class);

					startActivity(itntent);

					SplashActivity.this.finish();
				} else {
					Intent intent = new Intent(SplashActivity.this, EmergencyYinDaoActivity.class);
					startActivity(intent);

					SplashActivity.this.finish();
				}
				break;
			case DOWNLOAD_COMPLETE1:
				
				break;
			case DOWNLOAD_FAIL3:
				
				break;

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_page);
		gotoHomeActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the JPushInterface.onPause call in onPause.
		JPushInterface.onResume(this);
	}

	private void gotoHomeActivity() {

		new Thread(new Runnable() {
			public void run() {
				try {
					// If the sleep is interrupted, the message is never sent and the splash stays
					// on screen.
					Thread.sleep(700);
					Message message = updateHandler.obtainMessage();
					message.what = DOWNLOAD_COMPLETE;
					updateHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
