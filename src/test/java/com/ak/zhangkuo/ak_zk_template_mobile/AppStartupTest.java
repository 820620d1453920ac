package com.ak.zhangkuo.ak_zk_template_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.ak.zhangkuo.ak_zk_template_mobile.template.AppConfigure;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHomeActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.MyCrashHandler;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

	@Test
	public void applicationRunsItsStartup() {
		Application app = RuntimeEnvironment.getApplication();
		assertSame(app, AppConfigure.getInstance());
		assertTrue(Thread.currentThread().getUncaughtExceptionHandler() instanceof MyCrashHandler);
		assertTrue(new File(AppConfigure.getCacheDirPath()).isDirectory());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("39.915", app.getSharedPreferences("myinfor", 0).getString("latitude", null));
	}

	@Test
	public void homeNetworkTipFollowsTheReceiver() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<EmergencyHomeActivity> home = Robolectric.buildActivity(EmergencyHomeActivity.class).setup();
		View tip = home.get().findViewById(R.id.tip_net_state);
		assertEquals(View.VISIBLE, tip.getVisibility());

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		home.pause().resume();
		assertEquals(View.GONE, tip.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		home.pause().resume();
		assertEquals(View.VISIBLE, tip.getVisibility());
	}
}
