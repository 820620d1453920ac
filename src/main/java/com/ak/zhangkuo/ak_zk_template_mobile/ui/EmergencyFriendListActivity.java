/*
 * Shows the paged list of patient records for the user stored in LoginDB, fetched from a remote
 * service, and lets the user open, delete or add entries. Each network call runs on its own
 * background thread and hands its parsed JSON to mhandler, which runs on the main thread, fills
 * the shared list and tells mAdapter and mPullDownView that the load, refresh or load-more has
 * ended. pageIndex, totalCount and list are shared state: refresh resets pageIndex to 1 and
 * replaces the list, while load-more advances pageIndex and appends. The contact picker and the
 * empty-entry path both open EmergencyFriendInforActivity, first storing a flag in the ADDfriend
 * preferences that marks which path was taken.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.FriendListAdapter;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PullDownView;
import com.ak.zhangkuo.ak_zk_template_mobile.model.MyFriendInfor;
import com.ak.zhangkuo.ak_zk_template_mobile.sortmain.ContactBean;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.LoginDB;

import java.util.ArrayList;
import java.util.List;

public class EmergencyFriendListActivity extends ActivityBase implements PullDownView.OnPullDownListener {
	/**
	 * Message codes for mhandler; the matching case decides whether rows are appended (load, more)
	 * or replace the list (refresh). Code 40, used literally, carries the response to a delete
	 * request.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;

	private ListView mListView;
	private FriendListAdapter mAdapter;
	private PullDownView mPullDownView;
	/**
	 * Add-menu popup and its inflated content; both stay null until the add button is first
	 * tapped, which is why the add handlers check pop before dismissing it.
	 */
	private PopupWindow pop = null;
	private View view = null;

	/**
	 * Rows shared with mAdapter; in this class they are changed only on the main thread, by
	 * mhandler and onRestart, never by the worker threads.
	 */
	private List<MyFriendInfor> list = new ArrayList<MyFriendInfor>();
	/**
	 * Read from the totalCount field of refresh and load-more responses and compared with
	 * pageIndex in onMore; the first load does not set it, so it stays 0 until a refresh succeeds.
	 */
	private int totalCount = 0;
	/**
	 * 1-based page sent to the service; written from background threads in onRefresh and onMore.
	 */
	private int pageIndex = 1;
	private String userid = "";

	private ContactBean contactBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlist);

		findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPullDownView = (PullDownView) findViewById(R.id.hot_news_list);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		// The user id must be read before loadData, because its thread builds the request from it.
		LoginDB loginbd = new LoginDB(this);
		userid = loginbd.getUser().getUserid();
		loginbd.close();
		// loadData may start before mAdapter exists because its result is posted to mhandler,
		// which cannot run until onCreate has returned on the main thread.
		loadData();
		mAdapter = new FriendListAdapter(this, list, mhandler);
		mListView.setAdapter(mAdapter);
		mPullDownView.hideFetchMore();

		findViewById(R.id.imageview_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPopSelect();
			}
		});
	}

	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Responses that pass the blank and JSON checks are cached under the json key of
				// the json preferences; an invalid response leaves the previous cache untouched.
				SharedPreferences patients = getApplicationContext().getSharedPreferences("json", MODE_PRIVATE);
				String patientsString = patients.getString("json", "");
				String url = "http://api.example:8080/120/services/api/patient/list/user?userid=" + userid
						+ "&pageIndex=" + pageIndex;
				String result = CommonUtil.getContent(
						"http://api.example:8080/120/services/api/patient/list/user?userid=" + userid + "&pageIndex="
								+ pageIndex, "utf-8");
				if (!StringToolKit.isBlank(result) && CommonUtil.checkjson(result)) {
					patients.edit().putString("json", result).commit();
				}
				// An empty or invalid response still sends WHAT_DID_LOAD_DATA with no payload, so
				// the pull-down view is told the load has ended.
				if (!StringToolKit.isBlank(result) && CommonUtil.checkjson(result)) {
					Message msg = mhandler.obtainMessage(WHAT_DID_LOAD_DATA);
					JSONObject jobject = JSONObject.parseObject(result);
					msg.obj = jobject;
					msg.sendToTarget();
				} else {
					mhandler.sendEmptyMessage(WHAT_DID_LOAD_DATA);
				}
			}

		}).start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so it binds to the main
	 * looper and every case may touch views.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下载
			case WHAT_DID_LOAD_DATA:
				// Rows are appended, not replaced, so any reload through this case must clear list
				// first, as onRestart does.
				if (msg.obj != null) {
					JSONObject jsonObject = (JSONObject) msg.obj;
					String map = jsonObject.getString("map");
					System.out.println("jsonObject = " + jsonObject.toString());
					JSONArray jsonlist = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonlist.size(); i++) {
						JSONObject newsInfoLeftObject = jsonlist.getJSONObject(i);
						MyFriendInfor nf = new MyFriendInfor();
						nf.setName(newsInfoLeftObject.getString("name"));
						nf.setNickName(newsInfoLeftObject.getString("nickname"));
						nf.setPic(newsInfoLeftObject.getString("pic"));
						SharedPreferences myuserid = getSharedPreferences("myinfor", MODE_PRIVATE);
						myuserid.edit().putString("pic", newsInfoLeftObject.getString("pic"));
						nf.setTelphone(newsInfoLeftObject.getString("telphone"));
						nf.setFixtelphone(newsInfoLeftObject.getString("fixedtelphone"));
						nf.setPatientid(newsInfoLeftObject.getString("patientid"));
						nf.setBirthday(newsInfoLeftObject.getString("birthday"));
						nf.setPermanentAddress(newsInfoLeftObject.getString("permanentAddress"));
						nf.setPermanentCode(newsInfoLeftObject.getString("permanentCode"));
						nf.setWeight(newsInfoLeftObject.getString("weight"));
						nf.setSex(newsInfoLeftObject.getString("sex"));
						nf.setBirthday(newsInfoLeftObject.getString("birthday"));
						nf.setGuomingshi(newsInfoLeftObject.getString("allergy"));
						nf.setSick(newsInfoLeftObject.getString("medicalHistory"));
						nf.setOtherAllergy(newsInfoLeftObject.getString("otherAllergy"));
						nf.setOtherMedicalHistory(newsInfoLeftObject.getString("otherMedicalHistory"));
						nf.setBlood(newsInfoLeftObject.getString("blood"));
						nf.setLatitude(newsInfoLeftObject.getString("latitude"));
						nf.setLongitude(newsInfoLeftObject.getString("longitude"));
						nf.setCarno1(newsInfoLeftObject.getString("carNo1"));
						nf.setCarno2(newsInfoLeftObject.getString("carNo2"));
						nf.setCarno3(newsInfoLeftObject.getString("carNo3"));

						// Each record also keeps the raw JSON of its row alongside the parsed
						// fields.
						nf.setJson(newsInfoLeftObject.toString());
						list.add(nf);
						System.out.println(list.size() + " , " + nf.getNickName() + " , " + nf.getLatitude() + " , "
								+ nf.getLongitude());
					}
					mAdapter.notifyDataSetChanged();

				}
				mPullDownView.notifyDidLoad();
				break;
			// 刷新
			case WHAT_DID_REFRESH:
				// Adapter and list are both cleared before rebuilding so a refresh replaces the
				// rows instead of adding to them.
				mAdapter.removeObject();
				list.clear();
				JSONObject jsonObject = (JSONObject) msg.obj;
				totalCount = jsonObject.getIntValue("totalCount");
				String map = jsonObject.getString("map");
				JSONArray jsonlist = jsonObject.getJSONArray("list");
				for (int i = 0; i < jsonlist.size(); i++) {
					JSONObject newsInfoLeftObject = jsonlist.getJSONObject(i);
					MyFriendInfor nf = new MyFriendInfor();
					nf.setName(newsInfoLeftObject.getString("name"));
					nf.setNickName(newsInfoLeftObject.getString("nickname"));
					nf.setPic(newsInfoLeftObject.getString("pic"));
					nf.setTelphone(newsInfoLeftObject.getString("telphone"));
					nf.setFixtelphone(newsInfoLeftObject.getString("fixedtelphone"));
					nf.setPatientid(newsInfoLeftObject.getString("patientid"));
					nf.setPermanentAddress(newsInfoLeftObject.getString("permanentAddress"));
					nf.setPermanentCode(newsInfoLeftObject.getString("permanentCode"));
					nf.setWeight(newsInfoLeftObject.getString("weight"));
					nf.setSex(newsInfoLeftObject.getString("sex"));
					nf.setBirthday(newsInfoLeftObject.getString("birthday"));
					nf.setJson(newsInfoLeftObject.toString());
					nf.setGuomingshi(newsInfoLeftObject.getString("allergy"));
					nf.setSick(newsInfoLeftObject.getString("medicalHistory"));
					nf.setOtherAllergy(newsInfoLeftObject.getString("otherAllergy"));
					nf.setOtherMedicalHistory(newsInfoLeftObject.getString("otherMedicalHistory"));
					nf.setBlood(newsInfoLeftObject.getString("blood"));
					nf.setLatitude(newsInfoLeftObject.getString("latitude"));
					nf.setLongitude(newsInfoLeftObject.getString("longitude"));
					nf.setCarno1(newsInfoLeftObject.getString("carNo1"));
					nf.setCarno2(newsInfoLeftObject.getString("carNo2"));
					nf.setCarno3(newsInfoLeftObject.getString("carNo3"));

					nf.setJson(newsInfoLeftObject.toString());
					list.add(nf);
				}
				mAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidRefresh();
				break;
			// 加载更多
			case WHAT_DID_MORE:
				// Appends the next page after the existing rows; onMore has already advanced
				// pageIndex to the page this response holds.
				JSONObject jsonObject1 = (JSONObject) msg.obj;
				totalCount = jsonObject1.getIntValue("totalCount");
				JSONArray jsonlist1 = jsonObject1.getJSONArray("list");
				for (int i = 0; i < jsonlist1.size(); i++) {
					JSONObject newsInfoLeftObject = jsonlist1.getJSONObject(i);
					MyFriendInfor nf = new MyFriendInfor();
					nf.setName(newsInfoLeftObject.getString("name"));
					nf.setNickName(newsInfoLeftObject.getString("nickname"));
					nf.setPic(newsInfoLeftObject.getString("pic"));
					nf.setTelphone(newsInfoLeftObject.getString("telphone"));
					nf.setFixtelphone(newsInfoLeftObject.getString("fixedtelphone"));
					nf.setPatientid(newsInfoLeftObject.getString("patientid"));
					nf.setPermanentAddress(newsInfoLeftObject.getString("permanentAddress"));
					nf.setPermanentCode(newsInfoLeftObject.getString("permanentCode"));
					nf.setWeight(newsInfoLeftObject.getString("weight"));
					nf.setSex(newsInfoLeftObject.getString("sex"));
					nf.setBirthday(newsInfoLeftObject.getString("birthday"));
					nf.setGuomingshi(newsInfoLeftObject.getString("allergy"));
					nf.setSick(newsInfoLeftObject.getString("medicalHistory"));
					nf.setOtherAllergy(newsInfoLeftObject.getString("otherAllergy"));
					nf.setOtherMedicalHistory(newsInfoLeftObject.getString("otherMedicalHistory"));
					nf.setBlood(newsInfoLeftObject.getString("blood"));
					nf.setLatitude(newsInfoLeftObject.getString("latitude"));
					nf.setLongitude(newsInfoLeftObject.getString("longitude"));
					nf.setCarno1(newsInfoLeftObject.getString("carNo1"));
					nf.setCarno2(newsInfoLeftObject.getString("carNo2"));
					nf.setCarno3(newsInfoLeftObject.getString("carNo3"));
					nf.setJson(newsInfoLeftObject.toString());
					list.add(nf);
				}
				mAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidMore();
				break;
			// Response to DelItem's remove request; arg1 holds the index of the deleted row.
			case 40:
				String des = ((JSONObject) msg.obj).getString("success_code");
				// On a success_code of 200, the first page is fetched again in the background only
				// to update the json cache, and the row index is handed to the adapter's own
				// handler under WHAT_DID_REFRESH; the list shown here is not fetched again.
				if (des.equals("200")) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							SharedPreferences patients = getApplicationContext().getSharedPreferences("json",
									MODE_PRIVATE);
							String result = CommonUtil.getContent(
									"http://api.example:8080/120/services/api/patient/list/user?userid=" + userid
											+ "&pageIndex=" + pageIndex, "utf-8");
							if (!StringToolKit.isBlank(result) && CommonUtil.checkjson(result)) {
								patients.edit().putString("json", result).commit();
							}
						}
					}).start();
					Message mesg = mAdapter.mUIHandler.obtainMessage(WHAT_DID_REFRESH);
					mesg.arg1 = msg.arg1;
					mesg.sendToTarget();
					Toast.makeText(EmergencyFriendListActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(EmergencyFriendListActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();

				}
				break;

			}
		}
	};

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The reset runs on the worker thread before the request, so a refresh always asks
				// for page 1, whatever page load-more had reached.
				pageIndex = 1;
				String result = CommonUtil.getContent(
						"http://api.example:8080/120/services/api/patient/list/user?userid=" + userid + "&pageIndex="
								+ pageIndex, "utf-8");
				if ("" != result && CommonUtil.checkjson(result)) {
					Message msg = mhandler.obtainMessage(WHAT_DID_REFRESH);
					JSONObject jobject = JSONObject.parseObject(result);
					msg.obj = jobject;
					msg.sendToTarget();
				} else {
					// A failed refresh is reported through the load case, which with no payload
					// only calls notifyDidLoad.
					mhandler.sendEmptyMessage(WHAT_DID_LOAD_DATA);
				}
			}

		}).start();
	}

	@Override
	public void onMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageIndex is advanced before the bound check and stays advanced even when no
				// request is sent. Example: with totalCount 3 and pageIndex 3 it becomes 4, and 4
				// > 3, so nothing is fetched; with totalCount still 0 after the first load, no
				// page is fetched. An invalid response sends no message.
				pageIndex++;
				if (pageIndex <= totalCount) {
					String result = CommonUtil.getContent(
							"http://api.example:8080/120/services/api/patient/list/user?userid=" + userid
									+ "&pageIndex=" + pageIndex, "utf-8");
					if ("" != result && CommonUtil.checkjson(result)) {
						Message msg = mhandler.obtainMessage(WHAT_DID_MORE);
						JSONObject jobject = JSONObject.parseObject(result);
						msg.obj = jobject;
						msg.sendToTarget();
					}
				}

			}

		}).start();
	}

	/**
	 * Opens the detail screen for the tapped row, passing its MyFriendInfor as a Serializable
	 * extra, after setting the ADDfriend flag to the list-entry value.
	 */
	public void ToItem(int position) {
		if (list.size() > 0) {
			SharedPreferences myinfor = getSharedPreferences("ADDfriend", MODE_PRIVATE);
			myinfor.edit().putString("JIANKANG", "JIANKANG").commit();
			Intent add_friend = new Intent(this, EmergencyFriendInforActivity.class);
			Bundle mBundle = new Bundle();
			MyFriendInfor myFriendInfor = list.get(position);
			mBundle.putSerializable("MyFriendInfor", myFriendInfor);
			add_friend.putExtras(mBundle);
			startActivity(add_friend);
		}

	}

	/**
	 * Sends a remove request for the row's patient id unless it equals the patientid stored in the
	 * myinfor preferences, so the user's own record is refused with a toast. The result returns to
	 * mhandler as code 40 with index in arg1; an invalid response sends nothing.
	 */
	public void DelItem(final int index) {
		SharedPreferences mypatientid = getSharedPreferences("myinfor", MODE_PRIVATE);
		final String patientid = list.get(index).getPatientid();
		if (!patientid.equals(mypatientid.getString("patientid", ""))) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = CommonUtil.getContent(
							"http://api.example:8080/120/services/api/patient/remove?patientid=" + patientid, "utf-8");
					if ("" != result && CommonUtil.checkjson(result)) {
						Message msg = mhandler.obtainMessage(40);
						JSONObject jobject = JSONObject.parseObject(result);
						msg.obj = jobject;
						msg.arg1 = index;
						msg.sendToTarget();
					}
				}
			}).start();
		} else {
			Toast.makeText(this, "不能删除自己的档案", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Request code that ties the contact picker started by addTelInfor to onActivityResult.
	 */
	private static final int PHONE_NOOTBOOK = 3;

	private void ShowPopSelect() {
		view = getLayoutInflater().inflate(R.layout.zk_addfriend_item, null);
		// The popup is 150 pixels wider than the add button and anchored below it; a background
		// drawable is set because PopupWindow relies on it to close on outside touches and back.
		pop = new PopupWindow(view, findViewById(R.id.imageview_add).getWidth() + 150,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(findViewById(R.id.imageview_add));
	}

	public void addTelInfor(View v) {
		// The list is capped at 10 entries; at 10 or more only the error toast is shown and the
		// popup stays open.
		if (list != null && list.size() >= 10) {
			Toast.makeText(this, R.string.error_patient_maxsize, Toast.LENGTH_SHORT).show();
		} else {
			if (pop != null) {
				pop.dismiss();
			}
			Intent intent = new Intent(Intent.ACTION_PICK);
			// Build.VERSION.SDK is the API level as a string; below 7 the legacy phone item type
			// is requested, and onActivityResult reads the matching legacy column names.
			if (Integer.valueOf(Build.VERSION.SDK) < 7) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("vnd.android.cursor.item/phone");
			} else {
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("vnd.android.cursor.item/phone_v2");
			}
			startActivityForResult(intent, PHONE_NOOTBOOK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHONE_NOOTBOOK) {
			// A cancelled pick returns no Intent, so nothing is read and the parent is not called.
			if (data == null) {
				return;
			}
			String nameStr = null;
			String numberStr = null;

			Uri uri = data.getData();
			Cursor c = getContentResolver().query(uri, null, null, null, null);
			// Only the first row of the picked item is read.
			c.moveToFirst();
			if (Integer.valueOf(Build.VERSION.SDK) < 7) {
				nameStr = c.getString(c.getColumnIndexOrThrow("name"));
				numberStr = c.getString(c.getColumnIndexOrThrow("number"));
			} else {
				nameStr = c.getString(c.getColumnIndexOrThrow(Phone.DISPLAY_NAME));
				numberStr = c.getString(c.getColumnIndexOrThrow(Phone.NUMBER));
			}
			c.close();
			// A contact without a name or number is rejected with a toast before anything is
			// stored.
			if (StringToolKit.isBlank(nameStr) || StringToolKit.isBlank(numberStr)) {
				Toast.makeText(this, "没有选中通讯录中的好友！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Numbers longer than 12 characters are rejected, counting spaces and symbols; an
			// 11-digit number passes, while the same number written with a country prefix and
			// spaces, 15 characters long, does not.
			if (numberStr.length() > 12) {
				Toast.makeText(this, "选择的电话号码格式不正确，请重新选择！", Toast.LENGTH_SHORT).show();
				return;
			}
			contactBean = new ContactBean();
			contactBean.setDisplayName(nameStr);
			contactBean.setPhoneNum(numberStr);
			// The TONGXUNLU flag marks that the detail screen opens with a picked contact, passed
			// as a Serializable ContactBean.
			SharedPreferences myinfor = getSharedPreferences("ADDfriend", MODE_PRIVATE);
			myinfor.edit().putString("JIANKANG", "TONGXUNLU").commit();
			Intent add_friend = new Intent(this, EmergencyFriendInforActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("ContactBean", contactBean);
			add_friend.putExtras(mBundle);
			startActivity(add_friend);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Under the 10-entry cap this only closes the popup; nothing else is started.
	 */
	public void addHaveInfor(View v) {
		if (list != null && list.size() >= 10) {
			Toast.makeText(this, R.string.error_patient_maxsize, Toast.LENGTH_SHORT).show();
		} else {
			if (pop != null) {
				pop.dismiss();
			}
		}
	}

	public void addNullInfor(View v) {
		if (list != null && list.size() >= 10) {
			Toast.makeText(this, R.string.error_patient_maxsize, Toast.LENGTH_SHORT).show();
		} else {
			if (pop != null) {
				pop.dismiss();
			}
			// The NULL flag marks an empty entry; the detail screen is started with no extras.
			SharedPreferences myinfor = getSharedPreferences("ADDfriend", MODE_PRIVATE);
			myinfor.edit().putString("JIANKANG", "NULL").commit();
			Intent internt1 = new Intent();
			internt1.setClass(this, EmergencyFriendInforActivity.class);
			startActivity(internt1);
		}
	}

	@Override
	protected void onRestart() {
		// Returning to this screen clears the adapter and the list before loadData, because the
		// load case appends and would otherwise repeat rows. pageIndex is not reset here, so the
		// reload asks for whatever page was last reached.
		mAdapter.removeObject();
		list.clear();
		loadData();
		super.onRestart();
	}

}
