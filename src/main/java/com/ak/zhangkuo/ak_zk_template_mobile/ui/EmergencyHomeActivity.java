/*
 * Home screen for emergency calls: it lists the user's relatives in a grid and, on a tap, opens
 * the dialer with 120 and posts an SOS record to the server. onCreate starts location updates,
 * turns GPS on if it was off, reads the user id from LoginDB, overlays a loading view and calls
 * loadData. loadData runs on a worker thread, takes the patient list from the "json" preferences
 * cache or fetches it once, and hands the parsed object to mhandler on the main thread, which
 * rebuilds the grid and saves the first record's details in "myinfor". onResume repeats the load
 * after the first one, and onDestroy turns GPS back off only if this screen turned it on.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.gridviesAdapter;
import com.ak.zhangkuo.ak_zk_template_mobile.common.CheckNetwork;
import com.ak.zhangkuo.ak_zk_template_mobile.model.MyFriendInfor;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.AppIntentUtils;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.LocationUtils;
import com.telvelia.template.android.utils.LoginDB;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class EmergencyHomeActivity extends ActivityBase {
	private LinearLayout newsContent;
	/**
	 * Message code for a parsed list; -1 is the code for a blank or invalid response.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0x00;
	private ImageView res = null;
	private GridView gridView = null;
	/**
	 * Backing list of the grid, cleared and refilled on each load: the server records plus one
	 * stranger entry inserted after the first record when there is one.
	 */
	private List<MyFriendInfor> newsLeftInfos = new ArrayList<MyFriendInfor>();
	private gridviesAdapter mAdapter = null;
	private int totalCount = 0;

	/**
	 * Sent with the first fetch and overwritten by the currPage of each parsed response; loads
	 * that read the cache do not use it.
	 */
	private int pageIndex = 1;

	private String userid = "";
	private View LoadingView;
	/**
	 * Set false only when onCreate had to turn GPS on, which tells onDestroy to switch it back
	 * off.
	 */
	private boolean isSystemOpen = true;// 手机GPS是否处于打开状态
 	private String latitude = "";
	private String longitude = "";
	private TextView text_address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ak_home_activity);
		LocationUtils location = new LocationUtils(this,getApplication());
		location.startLocation(500);
		newsContent = (LinearLayout) findViewById(R.id.news_content);
		gridView=(GridView)findViewById(R.id.gridView1);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));  

		if (!AppIntentUtils.isOPen(this)) {
			isSystemOpen = false;
			AppIntentUtils.toggleGPS(this);
		} 
		SharedPreferences dishesInfo = getSharedPreferences("myinfor",Context.MODE_PRIVATE);
	    LoginDB loginbd=new LoginDB(this);
        // The user id must be set before loadData runs, because the fetch address includes it.
        userid=loginbd.getUser().getUserid();
		loginbd.close();
 		LoadingView();
		loadData();

	}

	/**
	 * Adds the loading overlay on top of the layout and shows the network tip unless the
	 * "_NET_STATE_" flag is true; a flag that was never written counts as no network.
	 */
	public void LoadingView() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LoadingView = inflater
				.inflate(R.layout.popupwindow, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		addContentView(LoadingView, layoutParams);
		SharedPreferences preferences = getSharedPreferences(
				"_SP_NET_STATE_", MODE_PRIVATE);
		boolean state = preferences.getBoolean("_NET_STATE_", false); 
		if(state){ 
		      findViewById(R.id.tip_net_state).setVisibility(View.GONE);
		} else { 
		      findViewById(R.id.tip_net_state).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.tip_net_state).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent; 
			    // API levels above 10 use the public wireless settings action; older ones name the
			    // settings component directly.
			    if (Build.VERSION.SDK_INT > 10) {  
			        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);    
			    } else {  
				        intent = new Intent();   
				        ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");   
				        intent.setComponent(comp);   
				        intent.setAction("android.intent.action.VIEW"); 
			    } 
			    startActivity(intent); 
			}
		});
	}

	/**
	 * Created with the activity on the main thread, so grid and preference updates requested by
	 * loadData's worker run here.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(EmergencyHomeActivity.this, "由于网络问题，未获取导数据！请尝试刷新...",
						Toast.LENGTH_SHORT).show();
				break;
			case WHAT_DID_LOAD_DATA:
				// Empties the old adapter and list before parsing, so a reload never appends to
				// earlier entries.
				if (mAdapter != null) {
					mAdapter.removeObject();
				}
				newsLeftInfos.clear();
				// msg.obj is the JSONObject built by loadData; if it is null or fails checkjson,
				// nothing is parsed and the loading view stays shown.
				if (msg.obj != null&&CommonUtil.checkjson(msg.obj.toString())) {

					JSONObject newsObject = (JSONObject) msg.obj;
					String mapJ = newsObject.getString("map");
					String totalPageJ = newsObject.getString("totalPage");
					String totalCountS = newsObject.getString("totalCount");
					String currPage = newsObject.getString("currPage");

					// totalCount and currPage must be numeric strings, since parseInt throws on
					// anything else.
					totalCount = Integer.parseInt(totalCountS);
					pageIndex = Integer.parseInt(currPage);

					JSONArray listJson = newsObject.getJSONArray("list");
					for (int i = 0; i < listJson.size(); i++) {
						JSONObject newsInfoLeftObject = listJson
								.getJSONObject(i);
						System.out.println("亲友数据 = "+i+"  ,  "+newsInfoLeftObject.toString());
						MyFriendInfor newsInfo1 = new MyFriendInfor();
						newsInfo1.setName(newsInfoLeftObject.getString("name"));
						newsInfo1.setNickName(newsInfoLeftObject.getString("nickname"));
						newsInfo1.setPic(newsInfoLeftObject.getString("pic"));
						newsInfo1.setTelphone(newsInfoLeftObject.getString("telphone"));
						newsInfo1.setTel120(newsInfoLeftObject.getString("tel120"));
						// Each list record must carry an "rp" object, because the relation label
						// is read from it.
						JSONObject rp = newsInfoLeftObject.getJSONObject("rp");
						
						newsInfo1.setLrelation(rp.getString("lrelation"));
						newsInfo1.setContacts(newsInfoLeftObject.getString("contacts"));
						newsInfo1.setPatientid(newsInfoLeftObject.getString("patientid"));
						newsInfo1.setBirthday(newsInfoLeftObject.getString("birthday"));
						newsInfo1.setPermanentAddress(newsInfoLeftObject.getString("permanentAddress"));
						newsInfo1.setPermanentCode(newsInfoLeftObject.getString("permanentCode"));
						newsInfo1.setWeight(newsInfoLeftObject.getString("weight"));
						newsInfo1.setSex(newsInfoLeftObject.getString("sex"));
						newsInfo1.setBirthday(newsInfoLeftObject.getString("birthday"));
						newsInfo1.setLongitude(newsInfoLeftObject.getString("longitude"));
						newsInfo1.setLatitude(newsInfoLeftObject.getString("latitude"));
						newsInfo1.setJson(newsInfoLeftObject.toString());
						newsLeftInfos.add(newsInfo1);
						
						//存储救护者相关信息
						if (i==0) {
							final SharedPreferences dishesInfo = getSharedPreferences("myinfor",
									Context.MODE_PRIVATE);
 							dishesInfo.edit()
									.putString("name", newsInfoLeftObject.getString("name")).commit();
							dishesInfo.edit()
									.putString("patientid", newsInfoLeftObject.getString("patientid")).commit();
							dishesInfo.edit()
									.putString("blood", newsInfoLeftObject.getString("blood")).commit();
							dishesInfo.edit()
									.putString("allergy", newsInfoLeftObject.getString("allergy")).commit();
							dishesInfo.edit()
									.putString("medicalHistory", newsInfoLeftObject.getString("medicalHistory")).commit();
							dishesInfo.edit()
									.putString("otherAllergy", newsInfoLeftObject.getString("otherAllergy")).commit();
							dishesInfo.edit()
									.putString("otherMedicalHistory", newsInfoLeftObject.getString("otherMedicalHistory")).commit();
							dishesInfo.edit ()
									.putString("weight", newsInfoLeftObject.getString("weight")).commit();
							dishesInfo.edit()
									.putString("sex", newsInfoLeftObject.getString("sex")).commit();
							dishesInfo.edit()
									.putString("telphone", newsInfoLeftObject.getString("telphone")).commit();
							dishesInfo.edit()
									.putString("nickname", newsInfoLeftObject.getString("nickname")).commit();
							dishesInfo.edit()
									.putString("pic", newsInfoLeftObject.getString("pic")).commit();
							dishesInfo.edit()
							.putString("area", newsInfoLeftObject.getString("area")).commit();
							dishesInfo.edit()
							.putString("birthday", newsInfoLeftObject.getString("birthday")).commit();

							// The stranger entry goes right after the first record, so with three
							// records the grid shows record 0, stranger, record 1, record 2;
							// submit relies on this order by sending no patientid for position 1.
							MyFriendInfor newsInfo2 = new MyFriendInfor();
							newsInfo2.setName("陌生人");
							newsInfo2.setPic("");
							newsInfo2.setTelphone("120");
							newsInfo2.setTel120("120");
							newsLeftInfos.add(newsInfo2);
						}
						System.out.println("亲友资料id = "+i+" , "+newsLeftInfos.get(i).getPatientid());
					    
					}
					System.out.println("亲友数据大小 = "+newsLeftInfos.size());
					mAdapter = new gridviesAdapter(EmergencyHomeActivity.this, newsLeftInfos);
					gridView.setAdapter(mAdapter);
					// Whatever CheckNetwork reports, a tap calls submit with 120 and the tapped
					// position.
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			               @Override  
			               public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
			            	   CheckNetwork checkNet = new CheckNetwork(getApplicationContext());
								if (checkNet.isCheck()) {
									submit("120", position);
								} else {
									submit("120", position);
								}
			               }  
			           }); 
					
					// The overlay is hidden only after a list has been parsed and bound.
					LoadingView.setVisibility(View.GONE);

				}
				break;

			default:
				break;
			}
			
		}
	};

	/**
	 * Once a valid response is cached under "json", no further request is made and every reload
	 * parses the stored text, so pageIndex and userid only shape the first fetch. Only a non-blank
	 * response that passes checkjson is cached, so a failed fetch is tried again on the next load.
	 */
	private void loadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
 				SharedPreferences patients =getApplicationContext().getSharedPreferences("json",Context.MODE_PRIVATE);
				String json_patients = patients.getString("json", "");
				String response = "";
  				if (StringToolKit.isBlank(json_patients)) {
					response = CommonUtil.getContent("http://app.example:8080/120/services/api/patient/list/user" + "?userid=" + userid
							+ "&pageIndex=" + pageIndex, "utf-8");
					if (!StringToolKit.isBlank(response)&&CommonUtil.checkjson(response)) {
						patients.edit().putString("json", response).commit();
					}
				} else {
					response = json_patients;

				} 
				// A blank or invalid response, whether fetched or cached, posts -1 so the handler
				// shows a toast instead of parsing.
				if (StringToolKit.isBlank(response)||!CommonUtil.checkjson(response)) {

					Message msg = mhandler.obtainMessage(-1);
					msg.sendToTarget();
				} else {
					Message msg = mhandler.obtainMessage(WHAT_DID_LOAD_DATA);
					msg.obj = JSONObject.parseObject(response);
					msg.sendToTarget();
				}
			}
		}).start();

	}

	 
	@Override
	protected void onResume() { 
 		// While mAdapter is still null, as right after onCreate, no second load starts; each later
 		// resume shows the overlay, clears the grid and reloads.
 		if(mAdapter!=null){
 			   LoadingView.setVisibility(View.VISIBLE);
 				mAdapter.removeObject();
 				newsLeftInfos.clear();
 				loadData(); 
 		}
 		SharedPreferences preferences = getSharedPreferences(
				"_SP_NET_STATE_", MODE_PRIVATE);
		boolean state = preferences.getBoolean("_NET_STATE_", false); 
		if(state){ 
		      findViewById(R.id.tip_net_state).setVisibility(View.GONE);
		} else { 
		      findViewById(R.id.tip_net_state).setVisibility(View.VISIBLE);
		}
	  
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Turns GPS off only if onCreate turned it on and it is still on.
		if (AppIntentUtils.isOPen(EmergencyHomeActivity.this) && !isSystemOpen) {
			AppIntentUtils.toggleGPS(EmergencyHomeActivity.this);
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.exit(keyCode, event);
	}

	/**
	 * Dials first, then posts the call record in the background; postion is the grid index of the
	 * tapped entry. Latitude and longitude are the last values stored in "myinfor", or empty
	 * strings if none were stored.
	 */
	public void submit(final String tel,final int postion) {
		 
		final SharedPreferences dishesInfo = getApplicationContext().getSharedPreferences("myinfor",Context.MODE_PRIVATE);

		System.out.println("提交呼叫数据。。。。。");
		latitude = dishesInfo.getString("latitude", "");
		longitude = dishesInfo.getString("longitude", "");
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				LocationUtils location=  new LocationUtils(getApplicationContext(),getApplication());
				location.startLocation(0);
				 
				//跳转到拨号界面，同时传递电话号码   
			    Intent phoneIntent =  new Intent("android.intent.action.DIAL",  Uri.parse("tel:" + tel));  
			    // The dialer opens in onPreExecute on the main thread, before the request is sent,
			    // so the call screen appears even if the post later fails.
			    startActivity(phoneIntent);
				
			    
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				System.out.println("结束提交呼叫数据:"
						+ System.currentTimeMillis());
				super.onPostExecute(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				HttpResponse response;
				HttpEntity entity;
				String result = null;

				try {

					// 创建HttpPost对象。
					HttpPost httpPost = new HttpPost("http://app.example:8080/120/services/api/user/sos/call");
					LoginDB loginbd=new LoginDB(getApplicationContext());
 			        String userid=loginbd.getUser().getUserid();
 			        String phonenumber=loginbd.getUser().getTel();
 					loginbd.close();
 					
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("area","")); 
					list.add(new BasicNameValuePair("behavior","2"));
					list.add(new BasicNameValuePair("describe","")); 
					list.add(new BasicNameValuePair("userid",String.valueOf(userid)));
					// Position 1 is the stranger entry, which has no patientid, so that field is
					// left out for it.
					if(postion!=1){
						MyFriendInfor friendInfo=	(MyFriendInfor)gridView.getItemAtPosition(postion);
						list.add(new BasicNameValuePair("patientid",friendInfo.getPatientid())); 
					}
					 
					list.add(new BasicNameValuePair("longitude",longitude));   // 实际提供  longitude
					list.add(new BasicNameValuePair("latitude",latitude));  //  实际提供  latitude
 					list.add(new BasicNameValuePair("telphone",String.valueOf(phonenumber)));
 					httpPost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
  					HttpClient client = new DefaultHttpClient();
  					response = client.execute(httpPost);
  					int httpStatus = response.getStatusLine()
							.getStatusCode();
  					// Only a 200 reply's body becomes the result; any other status or any
  					// exception yields null, and onPostExecute only logs the finish time.
  					if (httpStatus == 200) {
						entity = response.getEntity();
						result = EntityUtils.toString(entity, HTTP.UTF_8);
						} 
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				return result;
			}
		};
		task.execute();
		
	}

}
