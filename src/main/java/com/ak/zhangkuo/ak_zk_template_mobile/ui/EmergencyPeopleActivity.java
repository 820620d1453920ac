/*
 * Shows up to five emergency contacts for the patient whose id is read from shared preferences,
 * and lets the user add more. onCreate binds five fixed row slots and hides them all. InitData
 * then fetches the contact list on a background thread and posts the parsed JSON to mUIHandler,
 * which fills and reveals one slot per entry on the main thread. Adding a contact fills the first
 * hidden slot from a dialog, then posts the entry to the server through SendEmergency. Row
 * visibility is the shared state that marks which slots are free.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 
 * @ClassName: EmergencyPeopleActivity 
 * @Description: 紧急联系人界面
 */
public class EmergencyPeopleActivity extends ActivityBase implements View.OnClickListener {

	/**
	 * Parallel arrays indexed by slot 0 to 4, so a contact's row container, name label and phone
	 * label share one index. A slot counts as free exactly while its row is GONE.
	 */
	private LinearLayout[] linFriend = new LinearLayout[5];
	private TextView[] name = new TextView[5];
	private TextView[] tel = new TextView[5];
	private ImageView select1, select2, select3, select4;
	private ImageView select5 = null;
	private LinearLayout addfriend = null;
	/**
	 * Selection flag per slot, using the same index as the rows. Starts all true; only onClick
	 * reads and flips it.
	 */
	private boolean[] isSeclect = { true, true, true, true, true };
	/**
	 * Overlay view inflated and added by SendEmergency's onPreExecute and hidden in onPostExecute;
	 * each send adds a fresh one.
	 */
	private View view = null;
	/**
	 * Page number appended to the list request. It stays 1 in this class, so InitData asks for the
	 * first page.
	 */
	private int pageIndex = 1;

	/**
	 * Holds an empty string until onCreate reads it, and stays empty when nothing is stored under
	 * "patientid".
	 */
	private String patientid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitView, because findViewById looks up views in it.
		// patientid must also be read before InitData builds its URL from it.
		setContentView(R.layout.art_activity_emergencypeople);
		patientid = getSharedPreferences("myinfor", MODE_PRIVATE).getString("patientid", "");
		InitView();
		InitData();

	}

	/**  
	 * @Title: InitView 
	 * @Description: 初始化view 
	 */
	private void InitView() {
		linFriend[0] = (LinearLayout) findViewById(R.id.emergency_friend_1);
		linFriend[1] = (LinearLayout) findViewById(R.id.emergency_friend_2);
		linFriend[2] = (LinearLayout) findViewById(R.id.emergency_friend_3);
		linFriend[3] = (LinearLayout) findViewById(R.id.emergency_friend_4);
		linFriend[4] = (LinearLayout) findViewById(R.id.emergency_friend_5);
		name[0] = (TextView) findViewById(R.id.emergency_friend_name1);
		name[1] = (TextView) findViewById(R.id.emergency_friend_name2);
		name[2] = (TextView) findViewById(R.id.emergency_friend_name3);
		name[3] = (TextView) findViewById(R.id.emergency_friend_name4);
		name[4] = (TextView) findViewById(R.id.emergency_friend_name5);
		tel[0] = (TextView) findViewById(R.id.emergency_friend_tel1);
		tel[1] = (TextView) findViewById(R.id.emergency_friend_tel2);
		tel[2] = (TextView) findViewById(R.id.emergency_friend_tel3);
		tel[3] = (TextView) findViewById(R.id.emergency_friend_tel4);
		tel[4] = (TextView) findViewById(R.id.emergency_friend_tel5);
		select1 = (ImageView) findViewById(R.id.emergency_friend_select1);
		select2 = (ImageView) findViewById(R.id.emergency_friend_select2);
		select3 = (ImageView) findViewById(R.id.emergency_friend_select3);
		select4 = (ImageView) findViewById(R.id.emergency_friend_select4);
		select5 = (ImageView) findViewById(R.id.emergency_friend_select5);
		addfriend = (LinearLayout) findViewById(R.id.emergency_addfriend);
		select1.setOnClickListener(this);
		select2.setOnClickListener(this);
		select3.setOnClickListener(this);
		select4.setOnClickListener(this);
		select5.setOnClickListener(this);
		addfriend.setOnClickListener(this);
		// Every slot starts hidden so that only the list response or the add dialog decides which
		// rows show. The add handler relies on GONE to find free slots.
		for (int i = 0; i < linFriend.length; i++) {
			linFriend[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Created on the activity's main thread, so handleMessage runs there and may touch views.
	 * Message what 1 carries a parsed JSONObject in obj; what -1 carries nothing.
	 */
	private Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:// 响应成功，显示数据

				JSONObject jsonObject = (JSONObject) msg.obj;
				System.out.println(jsonObject.toJSONString());
				String totalPage = jsonObject.getString("totalPage");
				String totalCount = jsonObject.getString("totalCount");
				String currPage = jsonObject.getString("currPage");
				String map = jsonObject.getString("map");
				JSONArray jsonlist = jsonObject.getJSONArray("list");
				// 所有紧急联系人，
				for (int i = 0; i < jsonlist.size(); i++) {
					JSONObject item = jsonlist.getJSONObject(i);
					String patientid = item.getString("patientid");
					String telphone = item.getString("telphone");
					String nickname = item.getString("nickname");
					String isuse = item.getString("isuse");
					// Entries past the fifth are looped over but neither shown nor written, since
					// only five slots exist. For a list of 7, slots 0 to 4 are filled and entries
					// 5 and 6 fall to the default branch.
					if (i < 5)
						linFriend[i].setVisibility(View.VISIBLE);
					switch (i) {
					case 0:
						name[0].setText(nickname);
						tel[0].setText(telphone);
						break;
					case 1:
						name[1].setText(nickname);
						tel[1].setText(telphone);
						break;
					case 2:
						name[2].setText(nickname);
						tel[2].setText(telphone);
						break;
					case 3:
						name[3].setText(nickname);
						tel[3].setText(telphone);
						break;
					case 4:
						name[4].setText(nickname);
						tel[4].setText(telphone);
						break;

					default:
						break;
					}

				}
				break;
			case -1:// 服务器异常
				Toast.makeText(EmergencyPeopleActivity.this, "服务器异常，未获取到数据！", 3000).show();
				break;

			default:
				break;
			}
		}

	};

	/**  
	 * @Title: InitData 
	 * @Description: 获取所有紧急联系人 
	 */
	public void InitData() {

		// Network I/O runs off the main thread; its outcome reaches the views only through
		// mUIHandler messages.
		Thread task = new Thread(new Runnable() {

			@Override
			public void run() {

				String url = "http://app.service.example:8080/120/services/api/contact/list?patientid=" + patientid + "&pageIndex="
						+ pageIndex;

				String result = CommonUtil.getContent(url, "utf-8");
				Message msg = null;
				System.out.println("result : " + result);
				// An empty result sends no message, so the slots stay hidden with no notice. "-1"
				// maps to the server-error toast, and any other text is parsed as a JSON object
				// before sending.
				if (!"".equals(result)) {

					if (result.equals("-1")) {

						msg = mUIHandler.obtainMessage(-1);
					} else {
						msg = mUIHandler.obtainMessage(1);
						msg.obj = JSONObject.parseObject(result);
					}

					msg.sendToTarget();

				}
			}
		});
		task.start();
	}

	/**
	 * Each select icon toggles its slot's flag and swaps between the yes and no drawables. The add
	 * button opens a dialog for the first free slot.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emergency_friend_select1:
			if (isSeclect[0]) {
				select1.setBackgroundDrawable(getResources().getDrawable(R.drawable.zk_select_no));
				isSeclect[0] = false;
			} else {
				select1.setBackgroundDrawable(getResources().getDrawable(R.drawable.zk_select_yes));
				isSeclect[0] = true;
			}
			break;
		case R.id.emergency_friend_select2:
			if (isSeclect[1]) {
				select2.setBackgroundDrawable(getResources().getDrawable(R.drawable.zk_select_no));
				isSeclect[1] = false;
			} else {
				select2.setBackgroundDrawable(getResources().getDrawable(R.drawable.zk_select_yes));
				isSeclect[1] = true;
			}
			break;
		case R.id.emergency_friend_select3:
			if (isSeclect[2]) {
				select3.setBackgroundDrawable(getResources().getDrawable(R.drawable.zk_select_no));
				isSeclect[2] = false;
			} else {
				select3.setBackgroundDrawable(getResources().getDrawable(R.drawable.zk_select_yes));
				isSeclect[2] = true;
			}
			break;
		case R.id.emergency_friend_select4:
			if (isSeclect[3]) {
				select4.setBackgroundDrawable(getResources().getDrawable(R.drawable.zk_select_no));
				isSeclect[3] = false;
			} else {
				select4.setBackgroundDrawable(getResources().getDrawable(R.drawable.zk_select_yes));
				isSeclect[3] = true;
			}
			break;
		case R.id.emergency_friend_select5:
			if (isSeclect[4]) {
				select5.setBackgroundDrawable(getResources().getDrawable(R.drawable.zk_select_no));
				isSeclect[4] = false;
			} else {
				select5.setBackgroundDrawable(getResources().getDrawable(R.drawable.zk_select_yes));
				isSeclect[4] = true;
			}
			break;
		case R.id.emergency_addfriend:

			// Scans the slots in order and stops at the first GONE row. If all five are visible,
			// the loop finds none and no dialog opens.
			for (int i = 0; i < linFriend.length; i++) {
				if (linFriend[i].getVisibility() == View.GONE) {

					// Copied into a final local so the dialog listener, which runs later, keeps
					// the slot found now.
					final int postion = i;
					LayoutInflater inflate = LayoutInflater.from(this);
					View view = inflate.inflate(R.layout.zk_emetgency_dialog, null);
					final EditText inputtel = (EditText) view.findViewById(R.id.zk_dialog_phone);
					final EditText inputname = (EditText) view.findViewById(R.id.zk_dialog_name);

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("添加紧急联系人").setIcon(R.drawable.imagex1).setView(view)
							.setNegativeButton("取消", null);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The name is checked before the phone, both after trimming. If either
							// is empty, a toast shows and nothing is updated or sent.
							if (inputname.getText().toString().trim().equals("")) {
								Toast.makeText(EmergencyPeopleActivity.this, "紧急联系人姓名不能为空", Toast.LENGTH_SHORT).show();
							} else {
								if (inputtel.getText().toString().trim().equals("")) {
									Toast.makeText(EmergencyPeopleActivity.this, "紧急联系人电话不能为空", Toast.LENGTH_SHORT)
											.show();
								} else {
									// The row is shown and filled before the server call, so the
									// slot is taken locally whatever the server answers. The
									// untrimmed text is what gets shown and sent.
									linFriend[postion].setVisibility(View.VISIBLE);
									name[postion].setText(inputname.getText().toString());
									tel[postion].setText(inputtel.getText().toString());
									// 向服务器发送添加信息
									SendEmergency(patientid, inputname.getText().toString(), inputtel.getText()
											.toString());
								}

							}
						}
					});
					builder.show();
					// This break leaves only the for loop, so one click opens one dialog; the
					// outer break then ends the switch.
					break;
				}
			}

			break;
		default:
			break;
		}
	}

	/**  
	 * @Title: SendEmergency 
	 * @Description: 向服务器添加紧急联系人 
	 * @param patientid
	 * @param nickname
	 * @param telphone
	 */
	private void SendEmergency(final String patientid, final String nickname, final String telphone) {
		// doInBackground runs the save request on a worker thread, while onPreExecute and
		// onPostExecute run on the main thread around it.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.popupwindow, null);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				// The overlay is added over the content at full width and height, covering the
				// screen until onPostExecute hides it.
				addContentView(view, layoutParams);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				// The overlay is hidden rather than removed, on both outcomes.
				view.setVisibility(View.GONE);
				// On a non-empty JSON result the fields are parsed, but the slot was already
				// filled by the dialog, so nothing on screen changes. Any other result gives the
				// retry toast.
				if (!"".equals(result) && CommonUtil.checkjson(result)) {

					JSONObject jsonObject = JSONObject.parseObject(result);
					String nickname = jsonObject.getString("nickname");
					String isuse = jsonObject.getString("isuse");
					String patientid = jsonObject.getString("patientid");
					String telphone = jsonObject.getString("telphone");
				} else {
					Toast.makeText(EmergencyPeopleActivity.this, "发生异常,请重新尝试", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}

			@Override
			protected String doInBackground(Void... params) {

				try {
					String result = null;
					// Host and port come from a system property, with a built-in default when the
					// property is unset.
					String uil = "http://" + System.getProperty("emergency.people.server", "203.0.113.18:8084") + "/120/services/api/contact/save";
					HttpPost httpPost = new HttpPost(uil);

					List<NameValuePair> list = new ArrayList<NameValuePair>();
					// Sent as a UTF-8 form-encoded body with three fields; String.valueOf turns a
					// null argument into the text "null".
					list.add(new BasicNameValuePair("patientid", String.valueOf(patientid)));
					list.add(new BasicNameValuePair("nickname", String.valueOf(nickname)));
					list.add(new BasicNameValuePair("telphone", String.valueOf(telphone)));

					HttpEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
					httpPost.setEntity(entity);
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse response = httpClient.execute(httpPost);

					// The body is read only for status 200. Any other status returns null, and so
					// does any exception caught below.
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity httpEntity = response.getEntity();
						result = EntityUtils.toString(httpEntity, "UTF-8");
					}
					System.out.println("getStatusCode() = " + response.getStatusLine().getStatusCode());
					return result;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
		task.execute();
	}

	/**
	 * These lifecycle overrides only delegate to the base class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
