/*
 * Checks the settings screens: each settings entry opens its screen, the call setting is stored
 * and shown, QR pages turn with their tab strip, the new-message entries open their screens, the
 * handbook lists topics and numbered steps, feedback is checked and sent, the about pages load,
 * and a crash on the main thread is reported. Screens are built with Robolectric, and the helpers
 * read which screen a click started and which drawable a view was drawn with.
 */
package com.ak.zhangkuo.ak_zk_template_mobile;

import static com.ak.zhangkuo.ak_zk_template_mobile.AppSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.template.AppConfigure;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.AboutHelpActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.AboutLayoutActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyBookActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyBookInforActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyCallSetActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyFeedBack;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyNewMessageActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyNewUserActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyNotification;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencySetActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.FeedBackActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.QrCodeActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.telvelia.template.android.utils.Constants;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings, call settings, QR code, new-message settings, handbook, feedback, about, crash report. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * The application, used to read the assets and string resources checked below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Clicks the view and gives the screen it opens. */
	private static Class<?> opens(Activity screen, int view) throws Exception {
		screen.findViewById(view).performClick();
		// The started intent's class name is turned back into a class so tests can compare it with
		// the screen class.
		return Class.forName(startedScreen());
	}

	private static int drawn(View view) {
		// Gives the resource id the background drawable came from; the call setting uses this to
		// tell its two switch images apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void settingsOpenTheirScreensAndCheckForAnUpdate() throws Exception {
		Activity set = Robolectric.buildActivity(EmergencySetActivity.class).setup().get();
		// The update marker starts hidden.
		assertEquals(View.GONE, set.findViewById(R.id.has_update).getVisibility());
		assertEquals(EmergencyCallSetActivity.class, opens(set, R.id.set_call));
		assertEquals(EmergencyNewMessageActivity.class, opens(set, R.id.set_message));
		assertEquals(AboutLayoutActivity.class, opens(set, R.id.set_help));
		assertEquals(AboutHelpActivity.class, opens(set, R.id.set_about));
		assertEquals(QrCodeActivity.class, opens(set, R.id.qr_code));
		// Tapping the update check ends with the up-to-date toast.
		set.findViewById(R.id.set_checktext).performClick();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callSettingIsStoredAndShownAsStored() {
		Activity call = Robolectric.buildActivity(EmergencyCallSetActivity.class).setup().get();
		// The switch starts on the huadongbutton image.
		assertEquals(R.drawable.huadongbutton, drawn(call.findViewById(R.id.set_moshengren)));
		call.findViewById(R.id.set_moshengren).performClick();
		// One click stores true under "isOpen" in the "myinfor" preferences.
		assertTrue(prefs("myinfor").getBoolean("isOpen", false));
		// A new screen instance must read the stored value and show the other image.
		call = Robolectric.buildActivity(EmergencyCallSetActivity.class).setup().get();
		assertEquals(R.drawable.huadongbutton_, drawn(call.findViewById(R.id.set_moshengren)));
	}

	@Test
	public void qrCodePagesTurnUnderTheirTabStrip() {
		Activity qr = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
		ViewPager pager = qr.findViewById(R.id.viewpager);
		ViewGroup strip = qr.findViewById(R.id.tabstrip);
		int[] codes = { R.drawable.android_server, R.drawable.app_store };
		for (int page = 0; page < codes.length; page++) {
			// Switching without smooth scroll, then idling the looper, lets the pager and the
			// strip update before they are read.
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
			ImageView code = pager.getChildAt(page + 1).findViewById(R.id.qr_code_img);
			assertEquals(codes[page], shadowOf(code.getDrawable()).getCreatedFromResId());
			// The strip's child 1 must show the title of the page now current.
			assertEquals(pager.getAdapter().getPageTitle(page), ((TextView) strip.getChildAt(1)).getText());
		}
	}

	@Test
	public void newMessageSettingsOpenTheNotificationScreen() throws Exception {
		Activity settings = Robolectric.buildActivity(EmergencyNewMessageActivity.class).setup().get();
		assertEquals(EmergencyNewUserActivity.class, opens(settings, R.id.set_message));
		assertEquals(FeedBackActivity.class, opens(settings, R.id.set_question));
		assertEquals(EmergencyNotification.class, opens(settings, R.id.set_logout));
		// The notification screen only needs to build and put a view into its content.
		Activity notification = Robolectric.buildActivity(EmergencyNotification.class).setup().get();
		assertTrue(((ViewGroup) notification.findViewById(android.R.id.content)).getChildCount() > 0);
	}

	@Test
	public void handbookListsTheTopicsAndNumbersEveryStep() throws Exception {
		Activity book = Robolectric.buildActivity(EmergencyBookActivity.class).setup().get();
		LinearLayout topics = book.findViewById(R.id.emergencyInfor_layout);
		// There is one topic row for each entry of Constants.DataSource.
		assertEquals(Constants.DataSource.length, topics.getChildCount());
		topics.getChildAt(0).findViewById(R.id.emergency_infor_item).performClick();
		Activity topic = Robolectric.buildActivity(EmergencyBookInforActivity.class, started()).setup().get();
		assertEquals(Constants.DataSource[0], text(topic, R.id.emergencyInfor_title));
		LinearLayout steps = topic.findViewById(R.id.Item_layout);
		// The first topic must have at least five steps, so the loop below checks numbering beyond
		// a trivial case.
		assertTrue(Constants.Dataarr[0].length >= 5);
		for (int i = 0; i < Constants.Dataarr[0].length; i++) {
			// Steps are numbered from 1, so step i shows i + 1 beside the text Dataarr[0][i].
			assertEquals(String.valueOf(i + 1), ((TextView) steps.getChildAt(i).findViewById(R.id.emergencyInfor_num)).getText());
			assertEquals(Constants.Dataarr[0][i], ((TextView) steps.getChildAt(i).findViewById(R.id.emergencyInfor_text)).getText());
		}
	}

	@Test
	public void feedbackNeedsATextThenIsSentAndConfirmed() throws Exception {
		// The feedback is sent to the backend, so it must be running first.
		BackendServer.start();
		Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// Submitting with an empty field only shows the empty-content toast.
		feedback.findViewById(R.id.submit_button).performClick();
		awaitToast("反馈内容不能为空");
		fill(feedback, R.id.feedback_content_edittext, "地图定位不准");
		feedback.findViewById(R.id.submit_button).performClick();
		awaitToast("反馈成功！");
		// After a successful send the field is cleared.
		assertEquals("", text(feedback, R.id.feedback_content_edittext));

		Activity older = Robolectric.buildActivity(EmergencyFeedBack.class).setup().get();
		// The back image on the other feedback screen finishes it.
		older.findViewById(R.id.imageview_back).performClick();
		assertTrue(older.isFinishing());
	}

	@Test
	public void aboutAndTermsShowTheirPages() throws Exception {
		Activity about = Robolectric.buildActivity(AboutHelpActivity.class).setup().get();
		// The about text loads from the bundled asset file.
		assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.about_about)).getLastLoadedUrl());
		assertTrue(new String(app.getAssets().open("about.html").readAllBytes(), "UTF-8").contains("互联急救"));
		assertTrue(new String(app.getAssets().open("mianzeshengming.html").readAllBytes(), "UTF-8").contains("免责声明"));
		about.findViewById(R.id.imageview_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void uncaughtErrorOnTheMainThreadIsReported() throws Exception {
		Thread main = Looper.getMainLooper().getThread();
		// Calls the main thread's uncaught-exception handler directly, as the runtime would when a
		// screen throws.
		main.getUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException("broken screen"));
		assertEquals(app.getString(R.string.app_error_message), ShadowToast.getTextOfLatestToast());
		// The handler must also write the error to crash.log under the app's cache folder.
		File log = new File(AppConfigure.getCacheDirPath(), "crash.log");
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("broken screen"));
	}
}
