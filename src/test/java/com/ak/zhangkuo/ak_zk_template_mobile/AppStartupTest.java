/*
 * Robolectric tests of the app's startup and of the home screen, each run on a fresh application
 * from RuntimeEnvironment. The first test checks what the application sets up when it starts: the
 * AppConfigure instance, the crash handler, the cache directory and a stored latitude. The home
 * tests build EmergencyHomeActivity and check three things: the network tip follows connectivity
 * broadcasts (networkChanges), the screen reports its resume to lifecycle callbacks, and the GPS
 * toggle broadcasts that gpsToggles counts.
 */
package com.ak.zhangkuo.ak_zk_template_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.ak.zhangkuo.ak_zk_template_mobile.template.AppConfigure;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHomeActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.MyCrashHandler;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

	@Test
	public void applicationRunsItsStartup() {
		Application app = RuntimeEnvironment.getApplication();
		assertSame(app, AppConfigure.getInstance());
		assertTrue(Thread.currentThread().getUncaughtExceptionHandler() instanceof MyCrashHandler);
		assertTrue(new File(AppConfigure.getCacheDirPath()).isDirectory());
		// The latitude is read only after idling, so anything the startup posted to the main
		// looper has run first.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("39.915", AppSupport.prefs("myinfor").getString("latitude", null));
	}

	@Test
	public void homeNetworkTipFollowsTheReceiver() {
		Application app = RuntimeEnvironment.getApplication();
		// setup() drives the activity through create, start and resume, so the tip's first state
		// is the one the screen shows once it is on screen.
		ActivityController<EmergencyHomeActivity> home = Robolectric.buildActivity(EmergencyHomeActivity.class).setup();
		View tip = home.get().findViewById(R.id.tip_net_state);
		assertEquals(View.VISIBLE, tip.getVisibility());

		// With the shadow's default connectivity state, one broadcast and resume must hide the
		// tip.
		networkChanges(home);
		assertEquals(View.GONE, tip.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A mobile network reported as disconnected must bring the tip back.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		networkChanges(home);
		assertEquals(View.VISIBLE, tip.getVisibility());

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a Wi-Fi-only device
		// With no mobile info at all and Wi-Fi connected, the tip must still hide.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		networkChanges(home);
		assertEquals(View.GONE, tip.getVisibility());
	}

	@Test
	public void homeResumesThroughItsBaseClass() {
		List<Object> resumed = new ArrayList<Object>();
		// A dynamic proxy stands in for every ActivityLifecycleCallbacks method at once; the
		// handler records only onActivityResumed and returns null for the rest, which all return
		// void.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) Proxy
				.newProxyInstance(ActivityLifecycleCallbacks.class.getClassLoader(),
						new Class<?>[] { ActivityLifecycleCallbacks.class }, (proxy, method, args) -> {
							if (method.getName().equals("onActivityResumed"))
								resumed.add(args[0]);
							return null;
						}));
		EmergencyHomeActivity home = Robolectric.buildActivity(EmergencyHomeActivity.class).setup().get();
		// The check holds only if the callbacks saw onActivityResumed for this very instance.
		assertTrue(resumed.contains(home));
	}

	@Test
	public void homeLeavesTheGpsAsTheUserHasIt() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// With GPS already on, building and destroying the screen must send no toggle.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Robolectric.buildActivity(EmergencyHomeActivity.class).setup().destroy();
		assertEquals(0, gpsToggles());

		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// The counts are cumulative over the test's broadcasts: 0 so far, 1 once the screen starts
		// with GPS off, and 2 after it is destroyed.
		ActivityController<EmergencyHomeActivity> home = Robolectric.buildActivity(EmergencyHomeActivity.class).setup();
		assertEquals(1, gpsToggles());
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true); // as the toggle turned it on
		home.destroy();
		assertEquals(2, gpsToggles());
	}

	/** Tells the app the network has changed and brings the home screen back to the front. */
	private static void networkChanges(ActivityController<EmergencyHomeActivity> home) {
		// Idling delivers the broadcast to the app's receivers before the pause and resume, so the
		// resume runs after the receivers have handled it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		home.pause().resume();
	}

	/** The GPS switches asked of the settings app's power widget. */
	private static long gpsToggles() {
		// Counts every broadcast sent in this test that names a component whose class ends in
		// ".widget.SettingsAppWidgetProvider"; broadcasts without a component are skipped before
		// the class name is read.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> i.getComponent() != null
						&& i.getComponent().getClassName().endsWith(".widget.SettingsAppWidgetProvider"))
				.count();
	}
}
