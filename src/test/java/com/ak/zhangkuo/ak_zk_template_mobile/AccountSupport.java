package com.ak.zhangkuo.ak_zk_template_mobile;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvelia.template.android.utils.LoginDB;
import com.telvelia.template.android.utils.User;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Set-up shared by the account and settings tests: users on the backend stand-in, a stored login,
 * and waiting for what the screens' threads hand back to the main looper.
 */
public class AccountSupport {

	/** Posts a form to the backend stand-in (starting it if need be); its JSON reply, or null. */
	static JSONObject post(String call, String... form) throws Exception {
		BackendServer.start();
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/120/services/api/" + call).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(UTF_8));
		return c.getResponseCode() == 200 ? JSON.parseObject(new String(c.getInputStream().readAllBytes(), UTF_8)) : null;
	}

	/** A phone number no test has registered yet. */
	static String newPhone() {
		return String.format("139%08d", ThreadLocalRandom.current().nextInt(100000000));
	}

	/** Registers a new user on the stand-in; gives its phone number. */
	static String register(String password, String email) throws Exception {
		String phone = newPhone();
		post("user/register", "telphone", phone, "password", password, "email", email);
		return phone;
	}

	/** Stores a logged-in user as the login screen does (LoginDB and the name in "myinfor"). */
	static void storeLogin(String phone, String name) {
		User user = new User();
		user.setUserid("1");
		user.setTel(phone);
		new LoginDB(RuntimeEnvironment.getApplication()).saveUser(user);
		RuntimeEnvironment.getApplication().getSharedPreferences("myinfor", 0).edit().putString("name", name).commit();
	}

	/** Idles the main looper until the value is there (neither null nor false), for at most 10 s. */
	static <T> T await(Supplier<T> value) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = value.get();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("nothing came in 10 s");
	}

	/** The screen the activity starts next, once it has started one. */
	static String started(Activity from) throws InterruptedException {
		return await(() -> shadowOf(from).getNextStartedActivity()).getComponent().getClassName();
	}

	/** Types the texts into the screen's fields: id, text, id, text... */
	static void fill(Activity screen, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
	}

	/** Clicks a button of the dialog shown last. */
	static void clickDialog(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for this toast. */
	static void awaitToast(String text) throws InterruptedException {
		try {
			await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("latest toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
