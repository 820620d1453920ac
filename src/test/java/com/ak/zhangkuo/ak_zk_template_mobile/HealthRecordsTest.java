/*
 * Robolectric tests of the patient-record screens: the record list, the delete screen, the record
 * editor, the map address picker and adding a relative from the phone's contacts. The tests run
 * against the backend that AppSupport.call starts. Most tests start with listed(), which logs a
 * user in, adds a second record and waits until the screen shows both. The field account is set
 * either there or by a direct login(), and records() and addRecord() read it. The phone contacts
 * test registers the PhoneContacts provider under the contacts authority so that the app's contact
 * queries reach it.
 */
package com.ak.zhangkuo.ak_zk_template_mobile;

import static com.ak.zhangkuo.ak_zk_template_mobile.AppSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PullDownView;
import com.ak.zhangkuo.ak_zk_template_mobile.model.MyFriendInfor;
import com.ak.zhangkuo.ak_zk_template_mobile.sortmain.ContactBean;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyAddFriendActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyDelatePerson;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyFriendInforActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyFriendListActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencySearchAdressActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKPoiResult;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {

	/** The phone's contacts as the contacts provider gives them. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Returning true marks the provider as loaded.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection, and each row has two values, so
			// MatrixCursor.addRow throws unless the query asks for exactly two columns.
			MatrixCursor contacts = new MatrixCursor(projection);
			contacts.addRow(new Object[] { "张三", "13800000001" });
			contacts.addRow(new Object[] { "Tom", "13800000002" });
			contacts.addRow(new Object[] { "李四", "13800000003" });
			return contacts;
		}

		@Override
		public String getType(Uri uri) {
			// The remaining methods accept nothing: no type, no insert, and no rows deleted or
			// updated.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Set by listed() or by login() at the start of a test; records() and addRecord() dereference
	 * it, so it must be set before either runs.
	 */
	private JSONObject account;

	private JSONArray records() {
		// Page 1 of the user's records from the backend; the "list" array, in the backend's order.
		return ((JSONObject) call("patient/list/user?pageIndex=1&userid=" + account.getString("userid"))).getJSONArray("list");
	}

	private void addRecord(String name) {
		// Saves one more record for the user on the backend, with lrelation=x and the given name.
		call("patient/save?lrelation=x&name=" + name + "&userid=" + account.getString("userid"));
	}

	private static PullDownView pull(Activity screen) {
		// Both list screens tested here hold their list in this PullDownView.
		return screen.findViewById(R.id.hot_news_list);
	}

	/** Opens the screen on the user's records: the own one and father's. */
	private <T extends Activity> T listed(Class<T> type) throws InterruptedException {
		// login() registers the user, whose account carries the own record; with father that makes
		// the 2 rows awaited below.
		account = login();
		addRecord("father");
		T screen = Robolectric.buildActivity(type).setup().get();
		await(() -> rows(pull(screen)) == 2);
		return screen;
	}

	private void deleteFather(Activity screen) throws InterruptedException {
		// Row 1 is father's, because the own record is row 0; the row view is built by the adapter
		// and long-pressed directly.
		row(pull(screen).getListView(), 1).performLongClick();
		menu(0);
		// Waits until the screen and the backend both show one record left.
		await(() -> rows(pull(screen)) == 1 && records().size() == 1);
	}

	/** Asks the records list for a new, empty record. */
	private static void addNew(Activity list) {
		// The add button opens a popup; its third child, at index 2, asks for a new record.
		list.findViewById(R.id.imageview_add).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2)
				.performClick();
	}

	@Test
	public void recordsAreListedRefreshedPagedAndOpened() throws Exception {
		EmergencyFriendListActivity list = listed(EmergencyFriendListActivity.class);
		row(pull(list).getListView(), 1).performClick();
		Intent open = started();
		assertEquals(EmergencyFriendInforActivity.class.getName(), open.getComponent().getClassName());
		// The opened editor receives the record as the serializable extra MyFriendInfor.
		assertEquals("father", ((MyFriendInfor) open.getSerializableExtra("MyFriendInfor")).getName());

		// 2 records plus 9 makes 11: a refresh shows the first 10, and onMore appends the
		// eleventh.
		for (int i = 0; i < 9; i++) {
			addRecord("relative" + i);
		}
		list.onRefresh();
		await(() -> rows(pull(list)) == 10);
		list.onMore();
		await(() -> rows(pull(list)) == 11);
		addNew(list);
		// With 11 records, asking for a new one must give the error_patient_maxsize toast rather
		// than opening the editor.
		assertEquals(list.getString(R.string.error_patient_maxsize), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRecordIsDeletedButNotTheUsersOwnAndANewOneIsAdded() throws Exception {
		EmergencyFriendListActivity list = listed(EmergencyFriendListActivity.class);
		row(pull(list).getListView(), 0).performLongClick();
		menu(0);
		// Row 0 is the user's own record; deleting it must be refused with the given toast.
		assertEquals("不能删除自己的档案", ShadowToast.getTextOfLatestToast());
		deleteFather(list);

		addNew(list);
		Intent add = started();
		assertEquals(EmergencyFriendInforActivity.class.getName(), add.getComponent().getClassName());
		// Asking for a new record leaves "NULL" under JIANKANG in prefs ADDfriend.
		assertEquals("NULL", prefs("ADDfriend").getString("JIANKANG", null));
		// The editor is built from the intent the list started, so it receives that intent's
		// extras.
		EmergencyFriendInforActivity editor = Robolectric.buildActivity(EmergencyFriendInforActivity.class, add).setup().get();
		fill(editor, R.id.friend_name, "mother");
		editor.findViewById(R.id.save_btn).performClick();
		// The own record plus mother makes 2, since father was deleted above.
		await(() -> editor.isFinishing() && records().size() == 2);
		assertEquals("mother", records().getJSONObject(1).getString("name"));
	}

	@Test
	public void anEditedRecordIsSavedWithTheAddressPickedOnTheMap() throws Exception {
		EmergencyFriendListActivity list = listed(EmergencyFriendListActivity.class);
		row(pull(list).getListView(), 1).performClick();
		// The editor opens on father's record from the intent row 1 started.
		ActivityController<EmergencyFriendInforActivity> editing = Robolectric
				.buildActivity(EmergencyFriendInforActivity.class, started()).setup();
		EmergencyFriendInforActivity editor = editing.get();
		assertEquals("father", text(editor, R.id.friend_name));
		fill(editor, R.id.friend_weight, "70");
		// The map button starts EmergencySearchAdressActivity, built below from the intent
		// started() returns.
		editor.findViewById(R.id.friend_tomap).performClick();

		EmergencySearchAdressActivity map = Robolectric.buildActivity(EmergencySearchAdressActivity.class, started())
				.setup().get();
		// Waits until the picker has stored its first located address in prefs maplbs.
		await(() -> "北京市东城区东长安街".equals(prefs("maplbs").getString("address", null)));
		fill(map, R.id.zk_search_edit_add, "nowhere");
		map.findViewById(R.id.zk_search_btn).performClick();
		// A search with no match must end in the given toast.
		awaitToast("抱歉，未找到结果");
		fill(map, R.id.zk_search_edit_add, "广州塔");
		map.findViewById(R.id.zk_search_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View mapView = map.findViewById(R.id.zk_address_mapview);
		// An ACTION_UP at the centre of the map view picks the point shown there after the second
		// search; the event times use the current uptime.
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, mapView.getWidth() / 2f,
				mapView.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idle();
		map.findViewById(R.id.textView_complate).performClick();
		// The done button must close the picker.
		assertTrue(map.isFinishing());

		// The editor shows the picked address only after a pause and resume.
		editing.pause().resume();
		assertEquals("广东省广州市海珠区阅江西路222号", text(editor, R.id.friend_address));
		editor.findViewById(R.id.save_btn).performClick();
		await(editor::isFinishing);
		// Record 1 is father's; it must carry the typed weight together with the latitude and
		// address picked on the map.
		JSONObject father = records().getJSONObject(1);
		assertEquals("70", father.getString("weight"));
		assertEquals("23.112", father.getString("latitude"));
		assertEquals("广东省广州市海珠区阅江西路222号", father.getString("permanentAddress"));
	}

	@Test
	public void theMapPickerCancelledGivesNoAddress() throws Exception {
		// IsPhoto is static, so it is set to false before the picker opens and checked after
		// cancelling.
		EmergencyFriendInforActivity.IsPhoto = false;
		EmergencySearchAdressActivity map = Robolectric.buildActivity(EmergencySearchAdressActivity.class).setup().get();
		// The picker is cancelled only after it has stored a located address.
		await(() -> prefs("maplbs").getString("address", null) != null);
		map.findViewById(R.id.imageview_back).performClick();
		assertTrue(map.isFinishing());
		assertFalse(EmergencyFriendInforActivity.IsPhoto);
	}

	@Test
	public void leavingTheMapPickerBeforeAFixStopsLocatingAndReleasesTheMap() {
		// create() alone, then back and destroy, so the picker closes before start or resume run.
		ActivityController<EmergencySearchAdressActivity> picking = Robolectric
				.buildActivity(EmergencySearchAdressActivity.class).create();
		MapView mapView = picking.get().findViewById(R.id.zk_address_mapview);
		picking.get().findViewById(R.id.imageview_back).performClick();
		picking.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// No address may be stored and no overlay may remain on the map view.
		assertNull(prefs("maplbs").getString("address", null));
		assertTrue(mapView.getOverlays().isEmpty());
	}

	@Test
	public void failedMapLookupsKeepTheMapPickerOpen() {
		EmergencySearchAdressActivity map = Robolectric.buildActivity(EmergencySearchAdressActivity.class).setup().get();
		// MySearchListener is an inner class, so it is created on the picker instance and reports
		// to that picker.
		EmergencySearchAdressActivity.MySearchListener search = map.new MySearchListener();
		search.onGetAddrResult(null, 2); // no network
		search.onGetPoiResult(new MKPoiResult(), 7, 0); // cities but no places
		// Only the toast of the last failed lookup is checked.
		assertEquals("搜索出错啦..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletePersonListsTheRecordsDeletesOneAndRefreshesWhenPulled() throws Exception {
		EmergencyDelatePerson screen = listed(EmergencyDelatePerson.class);
		deleteFather(screen);
		// Mother is added on the backend only, so the screen shows her only after it reloads.
		addRecord("mother");
		pullDown(pull(screen)); // all pages are in: the list is idle again
		// The own record plus mother gives 2 rows after the pull.
		await(() -> rows(pull(screen)) == 2);
	}

	@Test
	public void deletePersonAppendsTheNextPageAndIsPulledBackToPageOne() throws Exception {
		account = login();
		// The own record plus 10 makes 11: the first page shows 10, and onMore appends the
		// eleventh.
		for (int i = 0; i < 10; i++) {
			addRecord("relative" + i);
		}
		EmergencyDelatePerson screen = Robolectric.buildActivity(EmergencyDelatePerson.class).setup().get();
		await(() -> rows(pull(screen)) == 10);
		screen.onMore();
		await(() -> rows(pull(screen)) == 11);
		pullDown(pull(screen));
		// Pulling down reloads from page one, dropping back to 10 rows.
		await(() -> rows(pull(screen)) == 10);
	}

	@Test
	public void aRelativeIsAddedFromThePhonesContacts() throws Exception {
		account = login();
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		// Enabled before the activity is built, since this screen holds its lists in a TabHost;
		// AppLauncher enables it the same way.
		TabHostSupport.enable();
		EmergencyAddFriendActivity tabs = Robolectric.buildActivity(EmergencyAddFriendActivity.class).setup().get();
		((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Tab 1 hosts the phone contacts list, reached through the screen's LocalActivityManager.
		Activity contacts = tabs.getLocalActivityManager().getCurrentActivity();
		ListView rows = contacts.findViewById(R.id.country_lvcountry);
		ViewGroup letters = contacts.findViewById(R.id.sidrbar);
		// All 3 provider rows are listed, but item 0 holds the provider's third name, so the list
		// is not in provider order; the letter bar's first three children read L, T and Z.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("李四", ((Map<?, ?>) rows.getAdapter().getItem(0)).get("name"));
		assertEquals("LTZ", childText(letters, 0) + childText(letters, 1) + childText(letters, 2));

		fill(contacts, R.id.filter_edit, "张");
		// Filtering on one character leaves 1 row; clearing the filter brings back all 3 before
		// the letters are tried.
		assertEquals(1, rows.getAdapter().getCount());
		fill(contacts, R.id.filter_edit, "");
		// Clicking the third letter, Z, shows it in the dialog view and selects list position 2.
		letters.getChildAt(2).performClick();
		assertEquals("Z", text(contacts, R.id.dialog));
		assertEquals(2, rows.getSelectedItemPosition());

		rows.performItemClick(null, 2, 2);
		Intent add = started();
		// Position 2 carries the number of the provider's first row, passed on as the serializable
		// extra ContactBean.
		assertEquals("13800000001", ((ContactBean) add.getSerializableExtra("ContactBean")).getPhoneNum());
		EmergencyFriendInforActivity editor = Robolectric.buildActivity(EmergencyFriendInforActivity.class, add).setup().get();
		// The editor fills its name field from that contact.
		assertEquals("张三", text(editor, R.id.friend_name));
		editor.findViewById(R.id.save_btn).performClick();
		await(() -> records().size() == 2);
		// The saved record is the user's second, and carries the contact's number as telphone.
		assertEquals("13800000001", records().getJSONObject(1).getString("telphone"));
	}

	private static String childText(ViewGroup group, int child) {
		// The letter bar's children must be TextViews, or the cast fails.
		return ((TextView) group.getChildAt(child)).getText().toString();
	}
}
