/*
 * Checks that the home tab host shows the right root screen for each of its five tabs and that
 * Back on the home tab's root screen finishes the whole host. Tabs are visited from last to first,
 * so the loop ends on tab 0 and leaves the home screen current for the Back check.
 */
package com.ak.zhangkuo.ak_zk_template_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.ak.zhangkuo.ak_zk_template_mobile.activity.tab.HomeTabHostAcitivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyBookActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyContactActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHomeActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHotNewsActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	@Test
	public void eachTabOpensAndBackOnATabRootLeavesTheApp() {
		// Called before the host is built, so that its tabs can start their screens under
		// Robolectric.
		TabHostSupport.enable();
		HomeTabHostAcitivity host = Robolectric.buildActivity(HomeTabHostAcitivity.class).setup().get();
		TabHost tabs = host.findViewById(android.R.id.tabhost);
		Class<?>[] roots = { EmergencyHomeActivity.class, EmergencyContactActivity.class,
				EmergencyHotNewsActivity.class, EmergencyBookActivity.class, EmergencyMoreActivity.class };
		for (int i = roots.length - 1; i >= 0; i--) {
			tabs.setCurrentTab(i);
			// Runs the main-looper work posted by the tab switch before the test reads the current
			// activity.
			shadowOf(Looper.getMainLooper()).idle();
			Activity root = host.getLocalActivityManager().getCurrentActivity();
			assertEquals(roots[i], root.getClass());
			assertFalse(root.isFinishing());
		}
		Activity home = host.getLocalActivityManager().getCurrentActivity();
		// The key goes to the tab's root screen, not to the host, yet the host is what must be
		// finishing.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(host.isFinishing());
	}
}
