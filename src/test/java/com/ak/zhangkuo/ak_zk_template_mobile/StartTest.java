/*
 * Drives the app's start-up screens under Robolectric and checks which activity each one opens
 * next. splashOpens() builds the splash, checks that its one text view shows the app name, and
 * returns startedScreen(), which the tests compare with an activity class name. guideEnd() does
 * the same for the guide pager after one button click. Whether login() ran before the splash was
 * built decides which screen is expected.
 */
package com.ak.zhangkuo.ak_zk_template_mobile;

import static com.ak.zhangkuo.ak_zk_template_mobile.AppSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.activity.tab.HomeTabHostAcitivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyLoginActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyNewUserActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyYinDaoActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Runs the splash until it has moved on, and gives the screen it opened. */
	private static String splashOpens() throws InterruptedException {
		// setup() takes the activity through create, start and resume, so whatever the splash does
		// on starting has already happened before the checks.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The content view's first child must be a TextView, or the cast throws before any
		// assertion runs.
		TextView startPage = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(splash.getString(R.string.app_name), startPage.getText());
		return startedScreen();
	}

	@Test
	public void splashOpensTheGuideWhenNoUserIsStored() throws Exception {
		assertEquals(EmergencyYinDaoActivity.class.getName(), splashOpens());
	}

	@Test
	public void splashOpensTheHomeTabsForAStoredUser() throws Exception {
		// login() runs before the splash is built, so whatever it stores is present when the
		// splash chooses its next screen.
		login();
		assertEquals(HomeTabHostAcitivity.class.getName(), splashOpens());
	}

	@Test
	public void guidePagesEndAtLoginOrRegistration() throws Exception {
		assertEquals(EmergencyLoginActivity.class.getName(), guideEnd(R.id.btn_login));
		// Each call builds a fresh guide, because the click before it has already finished the
		// first one.
		assertEquals(EmergencyNewUserActivity.class.getName(), guideEnd(R.id.tv_regist));
	}

	private static String guideEnd(int button) throws InterruptedException {
		Activity guide = Robolectric.buildActivity(EmergencyYinDaoActivity.class).setup().get();
		ViewPager pages = guide.findViewById(R.id.guidePages);
		// The pager holds exactly three pages, so index 2 set below is the last one.
		assertEquals(3, pages.getAdapter().getCount());
		// The bar holding the buttons stays hidden on the first page and only shows once the last
		// page is current.
		assertEquals(View.GONE, guide.findViewById(R.id.layout_ok).getVisibility());
		pages.setCurrentItem(2);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.layout_ok).getVisibility());
		guide.findViewById(button).performClick();
		// Either button must finish the guide as well as start the next screen.
		assertTrue(guide.isFinishing());
		return startedScreen();
	}
}
