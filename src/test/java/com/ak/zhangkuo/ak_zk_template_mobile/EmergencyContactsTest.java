/*
 * Robolectric tests of the emergency contact and SMS template screens against the backend that
 * AppSupport.call starts. Each test logs in a fresh user through AppSupport.login, drives a screen
 * with clicks, popup menus and dialogs, and uses await to let the screens' background work reach
 * the main looper. It then checks both the views and the backend's lists, read through contacts()
 * or call. addContact acts on the latest alert dialog, so it must follow the click that opens that
 * dialog.
 */
package com.ak.zhangkuo.ak_zk_template_mobile;

import static com.ak.zhangkuo.ak_zk_template_mobile.AppSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyContactActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyPeopleActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest {

	/**
	 * Reads page 1 of the user's contacts from the backend and returns its "list" array, in the
	 * backend's order.
	 */
	private static JSONArray contacts(JSONObject account) {
		return ((JSONObject) call("contact/list?pageIndex=1&patientid=" + patientid(account))).getJSONArray("list");
	}

	/** Fills the add-contact dialog and confirms it. */
	private static void addContact(String name, String tel) {
		// Takes whichever alert dialog was shown last, so the dialog must already be open;
		// clickDialog then idles the main looper so the confirm handler runs.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.zk_dialog_name)).setText(name);
		((EditText) dialog.findViewById(R.id.zk_dialog_phone)).setText(tel);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
	}

	/** Picks "add" from the screen's contact menu and adds the contact in the dialog. */
	private static void addFromMenu(Activity screen, String name, String tel) {
		// Item 0 of the contact popup menu opens the add-contact dialog; the SMS test uses item 1
		// of the same menu.
		screen.findViewById(R.id.contact_popmenu).performClick();
		menu(0);
		addContact(name, tel);
	}

	@Test
	public void contactsComeFromTheCacheOnRefreshAndACallGoesToTheRow() throws Exception {
		JSONObject account = login();
		String mother = phone(), father = phone();
		saveContact(account, "mother", mother);
		// Caching again after saving puts mother in the stored list before the screen is built.
		cache(account);
		EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
		await(() -> mother.equals(text(screen, R.id.emergency_friend_tel1)));
		assertEquals("mother", text(screen, R.id.emergency_friend_name1));

		saveContact(account, "father", father);
		// Father reaches the screen only after the stored list is refreshed and the refresh button
		// is clicked.
		cache(account);
		screen.findViewById(R.id.emergency_friend_resh).performClick();
		await(() -> father.equals(text(screen, R.id.emergency_friend_tel2)));

		// The second row's call button must start ACTION_CALL with a tel: URI holding that row's
		// number.
		screen.findViewById(R.id.emergency_friend_call2).performClick();
		Intent dial = started();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + father, dial.getDataString());
	}

	@Test
	public void aContactIsAddedOnceWithANumberOfTwelveDigitsAtMostAndDeletedByLongPress() throws Exception {
		JSONObject account = login();
		prefs("_SP_CONTACT_").edit().clear().commit(); // no contact list stored yet
		String mother = phone();
		EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
		addFromMenu(screen, "mother", mother);
		await(() -> mother.equals(text(screen, R.id.emergency_friend_tel1)));
		// The backend must now hold mother as the user's first contact.
		assertEquals(mother, contacts(account).getJSONObject(0).getString("telphone"));

		// A second add with the same number must end in the given toast.
		addFromMenu(screen, "mum", mother);
		awaitToast("输入的紧急联系人电话号码重复");
		// This number has 13 digits; it must be refused with the given toast.
		addFromMenu(screen, "uncle", "0086139000000");
		awaitToast("输入的紧急联系人电话号码格式不正确");
		// The second row stays hidden, so neither refused contact was shown.
		assertEquals(View.GONE, screen.findViewById(R.id.emergency_friend_2).getVisibility());

		// A long press on the first row opens a menu whose item 0 deletes the contact, on screen
		// and on the backend.
		screen.findViewById(R.id.emergency_friend_1).performLongClick();
		menu(0);
		await(() -> screen.findViewById(R.id.emergency_friend_1).getVisibility() == View.GONE);
		assertFalse(contacts(account).toString().contains(mother));
	}

	@Test
	public void theMapSetUpAgainStopsTheLocationClientItReplaces() throws Exception {
		login();
		List<BDLocation> fixes = new ArrayList<BDLocation>();
		BDLocationListener earlier = new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				fixes.add(location);
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		};
		// create() alone builds the location client without running start or resume; the client is
		// read by reflection from the private field mLocationClient.
		ActivityController<EmergencyContactActivity> screen = Robolectric.buildActivity(EmergencyContactActivity.class).create();
		((LocationClient) ReflectionHelpers.getField(screen.get(), "mLocationClient")).registerLocationListener(earlier);
		screen.start().resume(); // sets the map up again
		((LocationClient) ReflectionHelpers.getField(screen.get(), "mLocationClient")).registerLocationListener(earlier);
		screen.get().findViewById(R.id.emergency_mapmodel).performClick(); // and so does the map mode
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, neither client may have handed a location to the listener.
		assertTrue(fixes.isEmpty());
	}

	@Test
	public void smsTemplatesAreAddedAndDeletedByLongPress() throws Exception {
		JSONObject account = login();
		EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
		LinearLayout templates = screen.findViewById(R.id.emergency_content_Layout);
		// Menu item 1 opens a dialog whose view is a single EditText, filled with the template
		// text.
		screen.findViewById(R.id.contact_popmenu).performClick();
		menu(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("please come");
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Waits for both one template row and the expected toast, since the save is reported from
		// background work.
		await(() -> templates.getChildCount() == 1 && "短信模板保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("please come", text(screen, R.id.emergency_sendtext));
		String find = "sms/template/find?userid=" + account.getString("userid");
		// The backend returns the templates as a JSON array; the first must carry the text typed.
		assertEquals("please come", ((JSONArray) call(find)).getJSONObject(0).getString("content"));

		templates.getChildAt(0).performLongClick();
		menu(0);
		// Deleting must empty the backend's list and remove the row; await polls both, as each
		// comes in on its own.
		await(() -> ((JSONArray) call(find)).isEmpty() && templates.getChildCount() == 0);
	}

	@Test
	public void peopleListsTheUsersContactsAndSavesANewOne() throws Exception {
		JSONObject account = login();
		String mother = phone(), father = phone();
		saveContact(account, "mother", mother);
		// No cache call follows saveContact here, yet the screen must show mother.
		EmergencyPeopleActivity people = Robolectric.buildActivity(EmergencyPeopleActivity.class).setup().get();
		await(() -> mother.equals(text(people, R.id.emergency_friend_tel1)));

		// The add button opens the dialog that addContact fills and confirms.
		people.findViewById(R.id.emergency_addfriend).performClick();
		addContact("father", father);
		await(() -> father.equals(text(people, R.id.emergency_friend_tel2)) && contacts(account).size() == 2);
		// The backend must list father second, after mother.
		assertEquals("father", contacts(account).getJSONObject(1).getString("nickname"));
	}
}
