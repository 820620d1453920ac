/*
 * Loads a help message list from the remote service on a background task and shows it as key/value
 * rows. The JSON "list" array is turned into maps in data, and tapping a row opens the detail
 * screen with that row's id and title. data is written only in onPostExecute and read in toItem,
 * both on the main thread.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.KVAdapter;
import com.ak.zhangkuo.ak_zk_template_mobile.model.NewsInfor;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvelia.template.android.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutLayoutActivity extends KVBaseActivity {

	private View view;
	/**
	 * Each entry holds "key" = message id and "value" = title; toItem reads entries by row
	 * position.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zk_help);
		findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				// Overlays the popupwindow layout across the whole screen while the request runs.
				// onPostExecute hides it again.
				LayoutInflater inflater = (LayoutInflater)   
						 getSystemService(LAYOUT_INFLATER_SERVICE);  
				view = inflater.inflate(R.layout.popupwindow, null);  
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);  
				addContentView(view, layoutParams); 
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				if(view != null){
					view.setVisibility(View.GONE);
				}
				// A failed request leaves result null; the list is built only when
				// CommonUtil.checkjson accepts the string, otherwise the list stays empty.
				if (CommonUtil.checkjson(result)) {
					JSONArray jsonArray = JSONObject.parseObject(result).getJSONArray("list");
					// Example: a list of two objects gives data two maps, {key: msgid0, value:
					// title0} and {key: msgid1, value: title1}, in array order.
					for(int i = 0 ; i < jsonArray.size() ; i++){
						Map<String, String> map = new HashMap<String, String>();
						map.put("key", jsonArray.getJSONObject(i).getString("msgid"));
						map.put("value", jsonArray.getJSONObject(i).getString("title"));
						data.add(map);
					}
					KVAdapter<AboutLayoutActivity> adapter = new KVAdapter<AboutLayoutActivity>(AboutLayoutActivity.this, data,null);
					ListView mListView = (ListView) findViewById(R.id.help_items);
					mListView.setAdapter(adapter);
				}
				super.onPostExecute(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				String content = null;
				try {
					content = CommonUtil.getContent("http://app.example:8080/120/services/api/message/list/type?typeid=100&pageIndex=1&pageNum=100", "utf-8");
				} catch (Exception e) {
					// Any exception is printed and null is returned, which onPostExecute then
					// passes to checkjson.
					e.printStackTrace(System.err);
				}
				return content;
			}

		}.execute();
	}
	@Override
	public void toItem(int position) {
		Intent intent = new Intent(AboutLayoutActivity.this, EmergencyHelpInforActivity.class);
		NewsInfor infor = new NewsInfor();
		infor.setMsgid(data.get(position).get("key"));
		infor.setTitle(data.get(position).get("value"));
		intent.putExtra("news", infor);
		startActivity(intent);
	}
}
