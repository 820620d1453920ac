/*
 * Fills an edit form from a JSONObject record and posts it to the patient/save service. onCreate
 * chooses the source with the ADDfriend/JIANKANG pref: a MyFriendInfor's JSON, a ContactBean's
 * name and phone, or an empty record. It then copies each KEYS entry into the matching view.
 * onResume takes a map pick from the static fields. save reads the views back, adds patientid,
 * latitude and longitude from the record when present, and adds the user's id. It posts on a
 * background thread and finishes only on success.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.model.MyFriendInfor;
import com.ak.zhangkuo.ak_zk_template_mobile.sortmain.ContactBean;
import com.alibaba.fastjson.JSONObject;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.LoginDB;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 健康档案: shows and edits one health record and saves it (patient/save). The records list starts it
 * with prefs ADDfriend/JIANKANG telling what it brings: "JIANKANG" a record (MyFriendInfor),
 * "TONGXUNLU" a phone contact (ContactBean) for a new record, "NULL" nothing. The address is picked
 * on the map: EmergencySearchAdressActivity leaves it in the static fields and sets IsPhoto.
 */
public class EmergencyFriendInforActivity extends ActivityBase {
	/**
	 * The map screen writes these static fields, and onResume here reads them.
	 */
	public static String Address;
	public static String _latitude;
	public static String _longitude;
	/**
	 * Marks that a map pick is waiting to be applied.
	 */
	public static boolean IsPhoto;

	/** The record's fields and the views that edit them. */
	private static final String[] KEYS = { "name", "nickname", "telphone", "fixedtelphone", "permanentAddress",
			"sex", "birthday", "weight", "allergy", "medicalHistory", "otherAllergy", "otherMedicalHistory", "carNo1",
			"carNo2", "carNo3" };
	/**
	 * Parallel to KEYS: KEYS[i] is both the JSON key and the posted field, and VIEWS[i] is its
	 * EditText. Example: index 2 pairs "telphone" with friend_tel.
	 */
	private static final int[] VIEWS = { R.id.friend_name, R.id.friend_nickname, R.id.friend_tel,
			R.id.guhua_friend_tel, R.id.friend_address, R.id.friend_sex, R.id.friend_bir, R.id.friend_weight,
			R.id.friend_guomingshi, R.id.friend_bingshi, R.id.friend_qitaguomingshi, R.id.friend_qitabingshi,
			R.id.carNo1, R.id.carNo2, R.id.carNo3 };

	/**
	 * Starts empty for the "NULL" case. A missing key gives null, and setText(null) shows an empty
	 * field.
	 */
	private JSONObject record = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zk_information_edit);
		// "NULL" is used when the flag was never written.
		String from = getSharedPreferences("ADDfriend", MODE_PRIVATE).getString("JIANKANG", "NULL");
		if ("JIANKANG".equals(from)) {
			// The whole parsed JSON replaces the record, so patientid and the coordinates carry
			// over to save.
			record = JSONObject.parseObject(((MyFriendInfor) getIntent().getSerializableExtra("MyFriendInfor")).getJson());
		} else if ("TONGXUNLU".equals(from)) {
			ContactBean contact = (ContactBean) getIntent().getSerializableExtra("ContactBean");
			// Only name and number come from the contact; every other field starts empty.
			record.put("name", contact.getDisplayName());
			record.put("telphone", contact.getPhoneNum());
		}
		for (int i = 0; i < KEYS.length; i++) {
			((EditText) findViewById(VIEWS[i])).setText(record.getString(KEYS[i]));
		}
		// Clears a leftover flag, so an older map pick is not applied to this form.
		IsPhoto = false;

		findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.friend_tomap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EmergencyFriendInforActivity.this, EmergencySearchAdressActivity.class));
			}
		});
		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 地图选址的结果
		if (IsPhoto) {
			IsPhoto = false;
			((EditText) findViewById(R.id.friend_address)).setText(Address);
			// The coordinates have no view and live only in the record until save posts them.
			record.put("latitude", _latitude);
			record.put("longitude", _longitude);
		}
	}

	private void save() {
		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < KEYS.length; i++) {
			// Every field is sent, trimmed, even when it is empty.
			list.add(new BasicNameValuePair(KEYS[i], ((EditText) findViewById(VIEWS[i])).getText().toString().trim()));
		}
		for (String key : new String[] { "patientid", "latitude", "longitude" }) {
			// These keys are sent only when the record has them, so a new record posts no
			// patientid.
			if (record.getString(key) != null) {
				list.add(new BasicNameValuePair(key, record.getString(key)));
			}
		}
		LoginDB loginbd = new LoginDB(this);
		// The user id comes from the local login database, which is closed right after.
		list.add(new BasicNameValuePair("userid", loginbd.getUser().getUserid()));
		loginbd.close();

		// The network call runs in doInBackground, and onPostExecute runs on the UI thread.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					HttpPost httpPost = new HttpPost("http://app.medical.example:8080/120/services/api/patient/save");
					httpPost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
					HttpResponse response = new DefaultHttpClient().execute(httpPost);
					// A non-200 status or any exception leaves result null, and that null goes to
					// checkjson.
					if (response.getStatusLine().getStatusCode() == 200) {
						return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if (CommonUtil.checkjson(result)) {
					Toast.makeText(EmergencyFriendInforActivity.this, "健康档案保存成功！", Toast.LENGTH_SHORT).show();
					// Finishes only on success; on failure the form stays open for another try.
					finish();
				} else {
					Toast.makeText(EmergencyFriendInforActivity.this, "网络异常，健康档案保存失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
