/*
 * Lists the logged-in user's patient records in a pull-down list that supports paging and
 * deletion. onCreate reads the user id, starts the first page load and binds FriendListAdapter to
 * the shared list. loadData, onRefresh, onMore and DelItem each fetch a URL on a new background
 * thread and post the parsed JSON to mhandler. mhandler turns each record into a MyFriendInfor,
 * updates list and the adapter, and tells PullDownView the load has ended. pageIndex and
 * totalCount are shared between those threads and the handler.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.FriendListAdapter;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PullDownView;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PullDownView.OnPullDownListener;
import com.ak.zhangkuo.ak_zk_template_mobile.model.MyFriendInfor;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.LoginDB;

import java.util.ArrayList;
import java.util.List;

public class EmergencyDelatePerson extends ActivityBase implements
		OnPullDownListener {
	/**
	 * Supplies the ListView and calls back into onRefresh and onMore; it must get notifyDidLoad,
	 * notifyDidRefresh or notifyDidMore after each fetch so its loading state ends.
	 */
	private PullDownView mPullDownView;
	private ListView mListView;
	private PopupWindow pop = null;
	private LinearLayout back = null;
	private LinearLayout imageview_add = null;
	private Button submit = null;
	private View view = null;

	private FriendListAdapter mAdapter;
	/**
	 * Message codes for the three fetch kinds; delete replies use the literal 40.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private LayoutInflater inflater = null;

	/**
	 * The same list instance is given to the adapter, so the handler edits it in place and then
	 * calls notifyDataSetChanged.
	 */
	private List<MyFriendInfor> list = new ArrayList<MyFriendInfor>();
	/**
	 * Overwritten from the "totalCount" field of every successful reply; onMore compares the next
	 * page number against it.
	 */
	private int totalCount = 0;
	/**
	 * One-based page number: refresh resets it to 1, onMore advances it, and a failed onMore fetch
	 * steps it back.
	 */
	private int pageIndex = 1;
	private String userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.friendlist);

	
		imageview_add = (LinearLayout) findViewById(R.id.imageview_add);

		inflater = LayoutInflater.from(this);

		mPullDownView = (PullDownView) findViewById(R.id.hot_news_list);
		mPullDownView.setOnPullDownListener(this);

		mListView = mPullDownView.getListView();
		mListView.setDividerHeight(0);
		mListView.setDivider(null);

		LoginDB loginbd = new LoginDB(this);
		// userid must be set before loadData, because the worker thread builds the request URL
		// from it.
		userid = loginbd.getUser().getUserid();
		loginbd.close();
		// The reply is handled on the main thread, which is busy until onCreate returns, so
		// mAdapter is assigned before the handler can use it.
		loadData();
		mAdapter = new FriendListAdapter(this, list, mhandler);

		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);

	}

	/**
	 * 处理患者列表加载、刷新、加载更多及删除的结果
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that built the Activity, so list and mAdapter are
			// only changed here and never on the worker threads.
			switch (msg.what) {
			// A null obj means the first load failed; the list is left unchanged, but
			// notifyDidLoad is still called so the spinner stops.
			case WHAT_DID_LOAD_DATA: {
				if (msg.obj != null) {
					JSONObject jsonObject = (JSONObject) msg.obj;
					totalCount = jsonObject.getIntValue("totalCount");
					System.out.println("jsonObject = " + jsonObject.toString());
					JSONArray jsonlist = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonlist.size(); i++) {
						JSONObject newsInfoLeftObject = jsonlist
								.getJSONObject(i);
						MyFriendInfor nf = new MyFriendInfor();
						nf.setName(newsInfoLeftObject.getString("name"));
						nf.setNickName(newsInfoLeftObject.getString("nickname"));
						nf.setPic(newsInfoLeftObject.getString("pic"));
						SharedPreferences myuserid = getSharedPreferences(
								"myinfor", MODE_PRIVATE);
						myuserid.edit().putString(
								"pic",
								newsInfoLeftObject.getString("pic"));
						nf.setTelphone(newsInfoLeftObject
								.getString("telphone"));
						nf.setPatientid(newsInfoLeftObject
								.getString("patientid"));
						nf.setBirthday(newsInfoLeftObject.getString("birthday"));
						nf.setPermanentAddress(newsInfoLeftObject
								.getString("permanentAddress"));
						nf.setPermanentCode(newsInfoLeftObject
								.getString("permanentCode"));
						nf.setWeight(newsInfoLeftObject.getString("weight"));
						nf.setSex(newsInfoLeftObject.getString("sex"));
						nf.setBirthday(newsInfoLeftObject.getString("birthday"));
						nf.setGuomingshi(newsInfoLeftObject
								.getString("allergy"));
						nf.setSick(newsInfoLeftObject
								.getString("medicalHistory"));
						nf.setOtherAllergy(newsInfoLeftObject
								.getString("otherAllergy"));
						nf.setOtherMedicalHistory(newsInfoLeftObject
								.getString("otherMedicalHistory"));
						nf.setBlood(newsInfoLeftObject.getString("blood"));
						nf.setLatitude(newsInfoLeftObject.getString("latitude"));
						nf.setLongitude(newsInfoLeftObject
								.getString("longitude"));
						// Keeps the whole record as JSON text next to the parsed fields.
						nf.setJson(newsInfoLeftObject.toString());
						list.add(nf);
						System.out.println("" + list.size() + " , "
								+ nf.getNickName() + " , " + nf.getLatitude()
								+ " , " + nf.getLongitude());
					}
					mAdapter.notifyDataSetChanged();
				}
				mPullDownView.notifyDidLoad();
			}
				break;
			case WHAT_DID_REFRESH: {
				// Refresh replaces the content instead of appending, so both the adapter and list
				// are emptied before page 1 is refilled.
				mAdapter.removeObject();
				list.clear();
				// onRefresh only sends this code with a parsed object attached, so obj is not null
				// here.
				JSONObject jsonObject = (JSONObject) msg.obj;
				totalCount = jsonObject.getIntValue("totalCount");
				JSONArray jsonlist = jsonObject.getJSONArray("list");
				for (int i = 0; i < jsonlist.size(); i++) {
					JSONObject newsInfoLeftObject = jsonlist.getJSONObject(i);
					MyFriendInfor nf = new MyFriendInfor();
					nf.setName(newsInfoLeftObject.getString("name"));
					nf.setNickName(newsInfoLeftObject.getString("nickname"));
					nf.setPic(newsInfoLeftObject.getString("pic"));
					nf.setTelphone(newsInfoLeftObject.getString("telphone"));
					nf.setPatientid(newsInfoLeftObject.getString("patientid"));
					nf.setPermanentAddress(newsInfoLeftObject
							.getString("permanentAddress"));
					nf.setPermanentCode(newsInfoLeftObject
							.getString("permanentCode"));
					nf.setWeight(newsInfoLeftObject.getString("weight"));
					nf.setSex(newsInfoLeftObject.getString("sex"));
					nf.setBirthday(newsInfoLeftObject.getString("birthday"));
					nf.setJson(newsInfoLeftObject.toString());
					nf.setGuomingshi(newsInfoLeftObject.getString("allergy"));
					nf.setSick(newsInfoLeftObject.getString("medicalHistory"));
					nf.setOtherAllergy(newsInfoLeftObject
							.getString("otherAllergy"));
					nf.setOtherMedicalHistory(newsInfoLeftObject
							.getString("otherMedicalHistory"));
					nf.setBlood(newsInfoLeftObject.getString("blood"));
					nf.setLatitude(newsInfoLeftObject.getString("latitude"));
					nf.setLongitude(newsInfoLeftObject.getString("longitude"));
					nf.setJson(newsInfoLeftObject.toString());
					list.add(nf);
				}
				mAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidRefresh();
			}
				break;

			// Appends the next page to the rows already shown.
			case WHAT_DID_MORE: {
				if (msg.obj == null) {
					// 没有更多或加载失败：结束加载
					mPullDownView.notifyDidMore();
					break;
				}
				JSONObject jsonObject = (JSONObject) msg.obj;
				totalCount = jsonObject.getIntValue("totalCount");
				JSONArray jsonlist = jsonObject.getJSONArray("list");
				for (int i = 0; i < jsonlist.size(); i++) {
					JSONObject newsInfoLeftObject = jsonlist.getJSONObject(i);
					MyFriendInfor nf = new MyFriendInfor();
					nf.setName(newsInfoLeftObject.getString("name"));
					nf.setNickName(newsInfoLeftObject.getString("nickname"));
					nf.setPic(newsInfoLeftObject.getString("pic"));
					nf.setTelphone(newsInfoLeftObject.getString("telphone"));
					nf.setPatientid(newsInfoLeftObject.getString("patientid"));
					nf.setPermanentAddress(newsInfoLeftObject
							.getString("permanentAddress"));
					nf.setPermanentCode(newsInfoLeftObject
							.getString("permanentCode"));
					nf.setWeight(newsInfoLeftObject.getString("weight"));
					nf.setSex(newsInfoLeftObject.getString("sex"));
					nf.setBirthday(newsInfoLeftObject.getString("birthday"));
					nf.setGuomingshi(newsInfoLeftObject.getString("allergy"));
					nf.setSick(newsInfoLeftObject.getString("medicalHistory"));
					nf.setOtherAllergy(newsInfoLeftObject
							.getString("otherAllergy"));
					nf.setOtherMedicalHistory(newsInfoLeftObject
							.getString("otherMedicalHistory"));
					nf.setBlood(newsInfoLeftObject.getString("blood"));
					nf.setLatitude(newsInfoLeftObject.getString("latitude"));
					nf.setLongitude(newsInfoLeftObject.getString("longitude"));
					nf.setJson(newsInfoLeftObject.toString());
					list.add(nf);
				}
				mAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidMore();

			}
				break;
			// Delete reply from DelItem; arg1 holds the row index that was removed on the server.
			case 40:
				JSONObject jsonObject = (JSONObject) msg.obj;
				String success_code = jsonObject.getString("success_code");
				if (success_code.equals("200")) {
					// The row index goes on to the adapter's own handler, which removes the row
					// from the list.
					Message mesg = mAdapter.mUIHandler.obtainMessage(1);// 移除列表一个对象
					mesg.arg1 = msg.arg1;
					mesg.sendToTarget();
					Toast.makeText(EmergencyDelatePerson.this, "删除成功！", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(EmergencyDelatePerson.this, "删除失败！", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
		}
	};

	/**
	 * Requests the current pageIndex, which is 1 when called from onCreate, and always posts
	 * WHAT_DID_LOAD_DATA, with or without a parsed object.
	 */
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = "http://app.medical.example:8080/120/services/api/patient/list/user?userid="
						+ userid + "&pageIndex=" + pageIndex;

				String newsinfoleftcont = CommonUtil.getContent(path, "utf-8");
				// The reply is parsed only if it is non-empty and passes CommonUtil.checkjson;
				// otherwise an empty message makes the handler skip parsing.
				if ("" != newsinfoleftcont
						&& CommonUtil.checkjson(newsinfoleftcont)) {
					Message msg = mhandler.obtainMessage(WHAT_DID_LOAD_DATA);
					msg.obj = JSONObject.parseObject(newsinfoleftcont);
					msg.sendToTarget();
				} else {
					mhandler.sendEmptyMessage(WHAT_DID_LOAD_DATA);
				}
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reset on the worker thread just before the URL is built, so page 1 is requested.
				pageIndex = 1;
				String path = "http://app.medical.example:8080/120/services/api/patient/list/user?userid=" + userid
						+ "&pageIndex=" + pageIndex;

				String newsinfoleftcont = CommonUtil.getContent(path, "utf-8");
				if ("" != newsinfoleftcont
						&& CommonUtil.checkjson(newsinfoleftcont)) {
					Message msg = mhandler.obtainMessage(WHAT_DID_REFRESH);
					msg.obj = JSONObject.parseObject(newsinfoleftcont);
					msg.sendToTarget();
				} else {
					// A failed refresh posts WHAT_DID_LOAD_DATA with no object, so the handler
					// only calls notifyDidLoad and the list keeps its rows.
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
				// For example, with pageIndex 1 and totalCount 3, page 2 is requested. Once
				// pageIndex reaches 3, the next call makes it 4, which is above 3, so no request
				// is made and only an empty WHAT_DID_MORE is posted.
				pageIndex = pageIndex + 1;
				if (pageIndex <= totalCount) {
					String path = "http://app.medical.example:8080/120/services/api/patient/list/user?userid="
							+ userid + "&pageIndex=" + pageIndex;

					String newsinfoleftcont = CommonUtil.getContent(path,
							"utf-8");
					if ("" != newsinfoleftcont
							&& CommonUtil.checkjson(newsinfoleftcont)) {
						Message msg = mhandler.obtainMessage(WHAT_DID_MORE);
						msg.obj = JSONObject.parseObject(newsinfoleftcont);
						msg.sendToTarget();
					} else {
						// Undoes the increment so the same page is asked for again on the next
						// onMore.
						pageIndex = pageIndex - 1;
						mhandler.sendEmptyMessage(WHAT_DID_MORE);
					}
				} else {
					// An empty WHAT_DID_MORE makes the handler call only notifyDidMore, which ends
					// the loading state with no new rows.
					mhandler.sendEmptyMessage(WHAT_DID_MORE);
				}
			}
		}).start();

	}

	/**
	 * Deletes the patient at index on the server and reports the result through message 40,
	 * carrying the index in arg1. The row itself is removed later by the adapter's handler, and
	 * only if the server returns "200". If the reply is empty or fails checkjson, no message is
	 * sent and no toast appears.
	 */
	public void DelItem(final int index) {
		SharedPreferences mypatientid = getSharedPreferences("myinfor", MODE_PRIVATE);
		// index must be a valid position in list, and the patient id must be non-null for the
		// equals check below.
		final String patientid = list.get(index).getPatientid();
		// 不允许删除当前用户自己的患者档案
		if (!patientid.equals(mypatientid.getString("patientid", ""))) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The id is captured as a final local, so a later change to list does not
					// alter which patient the request removes.
					String path = "http://app.medical.example:8080/120/services/api/patient/remove?patientid="
							+ patientid;
					String result = CommonUtil.getContent(path, "utf-8");
					if ("" != result
							&& CommonUtil
									.checkjson(result)) {
						Message msg = mhandler.obtainMessage(40);
						msg.obj = JSONObject.parseObject(result);
						msg.arg1 = index;
						msg.sendToTarget();
					}
				}
			}).start();
		}
	}
}
