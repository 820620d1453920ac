package com.ak.zhangkuo.ak_zk_template_mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PullDownView;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.LoginDB;
import com.telvelia.template.android.utils.User;

import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Set-up shared by the tests of the app's screens: users on the backend stand-in, one of them logged
 * in as the login screen leaves it, and waiting for what the screens' threads hand to the main looper.
 */
public class AppSupport {
	private static long phones = System.currentTimeMillis() % 100000000L;

	/** A phone number no user has yet. */
	static String phone() {
		return "139" + String.format("%08d", ++phones % 100000000L);
	}

	/** A GET on the backend stand-in's API (started if need be), read as JSON. */
	static Object call(String path) {
		try {
			BackendServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return JSON.parse(CommonUtil.getContent("http://app.example:8080/120/services/api/" + path, "utf-8"));
	}

	/** Registers a user with a new phone, the password secret1 and the given extra parameters, giving the account. */
	static JSONObject register(String more) {
		return (JSONObject) call("user/register?password=secret1&telphone=" + phone() + more);
	}

	static String patientid(JSONObject account) {
		return account.getJSONObject("selfPatient").getString("patientid");
	}

	/** Registers a user and keeps it as login does: LoginDB, prefs myinfor and the caches. */
	static JSONObject login() {
		JSONObject account = register("");
		User user = new User();
		user.setUserid(account.getString("userid"));
		user.setTel(account.getString("telphone"));
		user.setPatientid(patientid(account));
		new LoginDB(RuntimeEnvironment.getApplication()).saveUser(user);
		prefs("myinfor").edit().putString("userid", user.getUserid()).putString("tel", user.getTel())
				.putString("patientid", user.getPatientid()).commit();
		cache(account);
		return account;
	}

	/** Saves an emergency contact of the user on the stand-in. */
	static void saveContact(JSONObject account, String nickname, String tel) {
		call("contact/save?nickname=" + nickname + "&patientid=" + patientid(account) + "&telphone=" + tel);
	}

	/** Stores the user's emergency contacts and SMS templates as login does. */
	static void cache(JSONObject account) {
		prefs("_SP_CONTACT_").edit().putString("_CONTACT_JSON_",
				call("contact/list?pageIndex=1&patientid=" + patientid(account)).toString()).commit();
		prefs("_SP_SMS_TEMPLATE_").edit().putString("_SMS_TEMPLATE_JSON_",
				call("sms/template/find?userid=" + account.getString("userid")).toString()).commit();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Idles the main looper until the value is there (neither null nor false), for at most 10 s. */
	static <T> T await(Supplier<T> value) throws InterruptedException {
		for (int i = 0; i <= 100; i++) {
			T v = value.get();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		throw new AssertionError("nothing came in 10 s");
	}

	/** Waits for this toast. */
	static void awaitToast(String text) throws InterruptedException {
		try {
			await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("latest toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** The intent of the screen started next, once one is. */
	static Intent started() throws InterruptedException {
		return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The class name of the screen started next, once one is. */
	static String startedScreen() throws InterruptedException {
		return started().getComponent().getClassName();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Types the texts into the screen's fields: id, text, id, text... */
	static void fill(Activity screen, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
	}

	/** Clicks a button of the dialog shown last. */
	static void clickDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the item at position from the popup menu shown last; gives the item. */
	static Object menu(int position) {
		ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.title_list);
		items.performItemClick(null, position, position);
		return items.getAdapter().getItem(position);
	}

	/** The list's row at position, as its adapter makes it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The rows the list shows, without its "more" footer. */
	static int rows(PullDownView pull) {
		return pull.getListView().getCount() - pull.getListView().getFooterViewsCount();
	}

	/** Scrolls the list to its top and pulls it down. */
	static void pullDown(PullDownView pull) {
		pull.getListView().setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		for (int[] action : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_UP, 200 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action[0], 0, action[1], 0));
		}
	}
}
