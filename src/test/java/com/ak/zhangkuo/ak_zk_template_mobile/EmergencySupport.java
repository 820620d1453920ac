package com.ak.zhangkuo.ak_zk_template_mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.LoginDB;
import com.telvelia.template.android.utils.User;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Set-up shared by the tests of the SOS, contacts and health record screens: users on the backend
 * stand-in, one of them logged in as the login screen leaves it, and waiting for the screens.
 */
public class EmergencySupport {
	private static long phones = System.currentTimeMillis() % 100000000L;

	/** A phone number no user has yet. */
	public static String phone() {
		return "139" + String.format("%08d", ++phones % 100000000L);
	}

	/** A GET on the backend stand-in's API, read as JSON. */
	public static Object call(String path) {
		try {
			BackendServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return JSON.parse(CommonUtil.getContent("http://app.example:8080/120/services/api/" + path, "utf-8"));
	}

	/** Registers a user with a new phone (and the given extra parameters), giving the account. */
	public static JSONObject register(String more) {
		return (JSONObject) call("user/register?password=secret&telphone=" + phone() + more);
	}

	public static String patientid(JSONObject account) {
		return account.getJSONObject("selfPatient").getString("patientid");
	}

	/** Registers a user and keeps it as login does: LoginDB, prefs myinfor and the caches. */
	public static JSONObject login() {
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

	/** Stores the user's emergency contacts and SMS templates as login does. */
	public static void cache(JSONObject account) {
		prefs("_SP_CONTACT_").edit().putString("_CONTACT_JSON_",
				call("contact/list?pageIndex=1&patientid=" + patientid(account)).toString()).commit();
		prefs("_SP_SMS_TEMPLATE_").edit().putString("_SMS_TEMPLATE_JSON_",
				call("sms/template/find?userid=" + account.getString("userid")).toString()).commit();
	}

	public static android.content.SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Picks the item at position from the popup menu shown last. */
	public static void menu(int position) {
		ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.title_list);
		items.performItemClick(null, position, position);
	}
}
