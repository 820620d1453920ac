/*
 * Robolectric tests that drive the account screens end to end against BackendServer. Each test
 * builds real activities with setup(), types into their fields or calls their handlers, and checks
 * the outcome in toasts, dialogs, started screens, LoginDB and shared preferences. The AppSupport
 * helpers create accounts, log in, wait for background results and read what a screen started.
 * Robolectric starts no screen on its own, so a started screen is built from its intent and any
 * result is handed back with receiveResult.
 */
package com.ak.zhangkuo.ak_zk_template_mobile;

import static com.ak.zhangkuo.ak_zk_template_mobile.AppSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ak.zhangkuo.ak_zk_template_mobile.activity.tab.HomeTabHostAcitivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmerGencyCancleLitilyActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyEmailActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyFriendListActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyLoginActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyMoreActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyNewUserActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.LiabilityActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.alibaba.fastjson.JSONObject;
import com.telvelia.template.android.utils.LoginDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Register, log in, forgotten password, and the account jobs of the More tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The Robolectric application, used for LoginDB, preferences, the cache directory, resources
	 * and the popup shadows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void registerAfterAgreeingToTheTermsStoresTheUserAndOpensTheHomeTabs() throws Exception {
		// The server is started before the screen, because submitting the form sends a request to
		// it.
		BackendServer.start();
		EmergencyNewUserActivity register = Robolectric.buildActivity(EmergencyNewUserActivity.class).setup().get();
		register.findViewById(R.id.a_escape).performClick();
		// Tapping the terms link starts LiabilityActivity for a result, and the test builds that
		// screen from the very same intent.
		Intent terms = shadowOf(register).peekNextStartedActivityForResult().intent;
		LiabilityActivity liability = Robolectric.buildActivity(LiabilityActivity.class, terms).setup().get();
		assertEquals("file:///android_asset/mianzeshengming.html",
				shadowOf((WebView) liability.findViewById(R.id.mianzeshengming_liability)).getLastLoadedUrl());
		liability.findViewById(R.id.tongyi).performClick();
		// Passes the terms screen's result back to the register screen, which ticks the agreement
		// box in response.
		shadowOf(register).receiveResult(terms, shadowOf(liability).getResultCode(), shadowOf(liability).getResultIntent());
		assertTrue(((CheckBox) register.findViewById(R.id.agree_escape)).isChecked());

		String phone = phone();
		fill(register, R.id.et_phone, phone, R.id.et_pwd, "secret1", R.id.pwd_again, "secret1", R.id.art_email, "me@mail.cn");
		// Calls the submit handler directly, with null as the clicked view.
		register.gogo(null);
		await(() -> ShadowAlertDialog.getLatestDialog());
		// Confirming the success dialog leads to the home tabs, so the user and the started screen
		// are checked only after the click.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(phone, new LoginDB(app).getUser().getTel());
		assertEquals(HomeTabHostAcitivity.class.getName(), startedScreen());
		// After registering, an empty SMS template list and a contact list are written in the
		// background, so the test waits for both.
		assertEquals("[]", await(() -> prefs("_SP_SMS_TEMPLATE_").getString("_SMS_TEMPLATE_JSON_", null)));
		assertTrue(await(() -> prefs("_SP_CONTACT_").getString("_CONTACT_JSON_", null)).contains("\"list\""));
	}

	@Test
	public void registerChecksItsFields() throws Exception {
		// The helper creates an account through the server, so its number is already taken when
		// the form uses it.
		String taken = register("").getString("telphone");
		EmergencyNewUserActivity register = Robolectric.buildActivity(EmergencyNewUserActivity.class).setup().get();
		register.gogo(null);
		// The agreement is checked before any field.
		awaitToast("请您先阅读并同意免责条款后，再进行注册！");
		((CheckBox) register.findViewById(R.id.agree_escape)).setChecked(true);
		fill(register, R.id.et_phone, "");
		register.gogo(null);
		awaitToast("手机号输入不正确,请重新输入");
		// A taken number with two different passwords gets the password message, which shows that
		// the password check runs before the server is asked about the number.
		fill(register, R.id.et_phone, taken, R.id.et_pwd, "secret1", R.id.pwd_again, "secret2", R.id.art_email, "me@mail.cn");
		register.gogo(null);
		awaitToast("密码长度必须大于等于6位或两次输入不正确");
		// Once the passwords match, only the server's refusal of the taken number is left.
		fill(register, R.id.pwd_again, "secret1");
		register.gogo(null);
		awaitToast("您的手机号已注册过，请更换手机号");
	}

	@Test
	public void loginRefusesAWrongPasswordThenStoresTheUserAndOpensTheHomeTabs() throws Exception {
		String phone = register("").getString("telphone");
		EmergencyLoginActivity login = Robolectric.buildActivity(EmergencyLoginActivity.class).setup().get();
		// The helper's account answers to secret1, so secret2 is refused first.
		fill(login, R.id.zk_login_user, phone, R.id.zk_login_pw, "secret2");
		login.submit(null);
		awaitToast("用户名或密码错误");
		fill(login, R.id.zk_login_pw, "secret1");
		login.submit(null);
		assertEquals(HomeTabHostAcitivity.class.getName(), startedScreen());
		assertEquals(phone, new LoginDB(app).getUser().getTel());
		// Login also keeps the phone number in the "myinfor" preferences, beside the LoginDB
		// record.
		assertEquals(phone, prefs("myinfor").getString("tel", null));
		assertTrue(await(() -> prefs("_SP_CONTACT_").getString("_CONTACT_JSON_", null)).contains("\"list\""));
	}

	@Test
	public void forgottenPasswordIsChangedAfterPhoneAndEmailAreChecked() throws Exception {
		// The extra parameter gives the account an email address, which is what the phone and
		// email check compares against.
		String phone = register("&email=me@mail.cn").getString("telphone");
		EmergencyEmailActivity email = Robolectric.buildActivity(EmergencyEmailActivity.class).setup().get();
		fill(email, R.id.content_edittext_phone, phone, R.id.content_edittext_email, "other@mail.cn");
		email.findViewById(R.id.submit_button).performClick();
		awaitToast("用户验证失败，请检查电话及邮箱是否正确后，重新验证。");
		fill(email, R.id.content_edittext_email, "me@mail.cn");
		email.findViewById(R.id.submit_button).performClick();
		awaitToast("验证用户成功，请重新输入新密码。");
		// The new-password fields appear only after the phone and email have been checked.
		assertEquals(View.VISIBLE, email.findViewById(R.id.layout_change).getVisibility());
		fill(email, R.id.content_edittext_password, "secret3", R.id.content_edittext_repassword, "secret4");
		email.findViewById(R.id.change_button).performClick();
		awaitToast("密码输入不一致，请重新输入新密码，确认二次密码输入保持一致。");
		email.changepass(0, "secret3"); // no such user: the server refuses
		awaitToast("密码更换失败，请重新尝试。");
		fill(email, R.id.content_edittext_repassword, "secret3");
		email.findViewById(R.id.change_button).performClick();
		assertEquals(EmergencyLoginActivity.class.getName(), startedScreen());
		assertTrue(email.isFinishing());
		// Asks the backend directly, so this proves the server holds the new password.
		assertNotNull(((JSONObject) call("user/login?password=secret3&telphone=" + phone)).getString("userid"));
	}

	@Test
	public void moreShowsTheAccountAndTheTermsAndLogsOut() throws Exception {
		String phone = login().getString("telphone");
		// The name is written before the screen is built, because the screen reads it when
		// created.
		prefs("myinfor").edit().putString("name", "张三").commit();
		EmergencyMoreActivity more = Robolectric.buildActivity(EmergencyMoreActivity.class).setup().get();
		assertEquals("张三", text(more, R.id.text_name_show));
		assertEquals(phone, text(more, R.id.text_phone_show));

		more.findViewById(R.id.set_question_litlity_p).performClick();
		// started() gives the intent of the last started screen, and the terms viewer is built
		// from it.
		Activity viewer = Robolectric.buildActivity(EmerGencyCancleLitilyActivity.class, started()).setup().get();
		ShadowWebView page = shadowOf((WebView) viewer.findViewById(R.id.mianzeshengming_liability));
		assertEquals("file:///android_asset/mianzeshengming.html", page.getLastLoadedUrl());

		more.findViewById(R.id.set_logout).performClick();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(EmergencyLoginActivity.class.getName(), startedScreen());
		assertTrue(more.isFinishing());
		// Logging out empties the stored user and every "myinfor" preference.
		assertNull(new LoginDB(app).getUser().getUserid());
		assertTrue(prefs("myinfor").getAll().isEmpty());
	}

	@Test
	public void moreAsksThePasswordAgainBeforeTheHealthRecords() throws Exception {
		login();
		EmergencyMoreActivity more = Robolectric.buildActivity(EmergencyMoreActivity.class).setup().get();
		// Each tap opens the password dialog again; the first try is wrong and the second is
		// right.
		for (String password : new String[] { "secret2", "secret1" }) {
			more.findViewById(R.id.set_friend_manager_p).performClick();
			((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.zk_edittext)).setText(password);
			clickDialog(AlertDialog.BUTTON_POSITIVE);
		}
		// The toast from the wrong try is checked after both tries; the right one opens the health
		// record list.
		awaitToast("您验证的密码错误，请重新输入！");
		assertEquals(EmergencyFriendListActivity.class.getName(), startedScreen());
	}

	@Test
	public void moreShowsTheStoredPictureAndTakesANewOneThroughItsPopup() throws Exception {
		File picture = new File(app.getCacheDir(), "me.png");
		try (InputStream in = app.getResources().openRawResource(R.drawable.zk_stranger_def);
				FileOutputStream out = new FileOutputStream(picture)) {
			// Copies a bundled picture to a file, so that the "pic" preference can point at it by
			// its file URI.
			in.transferTo(out);
		}
		login();
		prefs("myinfor").edit().putString("pic", picture.toURI().toString()).commit();
		EmergencyMoreActivity more = Robolectric.buildActivity(EmergencyMoreActivity.class).setup().get();
		ImageView head = more.findViewById(R.id.img_head_pic);
		// The stored picture loads in the background, so the test waits until the view has a
		// drawable.
		await(() -> head.getDrawable());

		head.performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ViewGroup) popup.getContentView()).getChildAt(2).performClick(); // 取消
		assertFalse(popup.isShowing());

		head.performClick();
		popup = shadowOf(app).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(1).performClick(); // 从相册选择
		Intent gallery = started();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// A gallery result carrying an image URI makes the screen start the crop step.
		shadowOf(more).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = started();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		// The cropped bitmap comes back in the "data" extra; the popup closes and the head view
		// shows exactly that bitmap.
		shadowOf(more).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertFalse(popup.isShowing());
		assertTrue(((BitmapDrawable) head.getDrawable()).getBitmap().sameAs(cropped));
	}
}
