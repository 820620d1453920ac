/*
 * Phone-and-password login screen: submit checks the inputs, posts them to a login service on a
 * background task while an overlay covers the screen, and on a reply with a user id it stores the
 * profile in shared preferences and a local user record. It then starts an update check, launches
 * two independent fetches that cache the contact list and SMS templates as JSON, opens the home
 * tab host and finishes. The view field is shared between the login task's onPreExecute and
 * onPostExecute so the overlay added before the request can be hidden when the reply arrives.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.activity.tab.HomeTabHostAcitivity;
import com.ak.zhangkuo.ak_zk_template_mobile.common.CheckNetwork;
import com.ak.zhangkuo.ak_zk_template_mobile.common.CommonCheckUtils;
import com.ak.zhangkuo.ak_zk_template_mobile.template.AppConfigure;
import com.alibaba.fastjson.JSONObject;
import com.blue.power.android.btalking.util.UpdateManager;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.LoginDB;
import com.telvelia.template.android.utils.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class EmergencyLoginActivity extends Activity {
	private EditText phone;
	private EditText pwd;
	private TextView nopw;
	/**
	 * Full-screen loading overlay; stays null until the first login attempt inflates it.
	 */
	private View view = null;
	/**
	 * Holds only the latest login task; each valid submit replaces it without cancelling an
	 * earlier one still running.
	 */
	private AsyncTask<Void, Void, String> task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zk_login);
		AppConfigure.getInstance().addActivity(this);
		phone = (EditText)findViewById(R.id.zk_login_user);
		pwd = (EditText)findViewById(R.id.zk_login_pw);
		nopw = (TextView)findViewById(R.id.zk_no_pw);
		// The forgot-password link is shown on this screen and opens the email screen.
		nopw.setVisibility(View.VISIBLE);
		nopw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent email = new Intent(EmergencyLoginActivity.this,EmergencyEmailActivity.class);
				EmergencyLoginActivity.this.startActivity(email);
			}
		});
	}
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity, meaning no child view consumed it, hides the soft
		// keyboard of the focused view before default handling.
		InputMethodManager im=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			im.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent( event);
	}
	
	
	/**
	 * Does nothing but show a toast when CheckNetwork reports no connection.
	 */
	public void submit(View v){
		CheckNetwork checkNet = new CheckNetwork(EmergencyLoginActivity.this); 
		if(checkNet.isCheck()){
			// Inputs are trimmed before validation, so surrounding spaces never reach the server
			// or the stored phone number.
			final String telphone = phone.getText().toString().trim();
			final String password = pwd.getText().toString().trim();
			
			CommonCheckUtils cut = new CommonCheckUtils(EmergencyLoginActivity.this);
			// The phone is checked before the password, so only the first failing rule is
			// reported.
			if(!cut.isMobile(telphone)){
				Toast.makeText(EmergencyLoginActivity.this, "对不起，您所输入的电话号码不正确！", 3000).show();
			}else if(!ActivityBase.isPassword(password)){
				Toast.makeText(EmergencyLoginActivity.this, "对不起，您所输入的密码格式不正确！", 3000).show();
			}else{
				
		task = new AsyncTask<Void, Void, String>(){

					@Override
					protected void onPreExecute() {
						LayoutInflater inflater = (LayoutInflater) EmergencyLoginActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
						// Each attempt inflates and adds a new overlay on top of the existing
						// content at full width and height.
						view = inflater.inflate(R.layout.popupwindow, null);
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT);
						addContentView(view, layoutParams);
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(String result) {
						System.out.println("登录 ： \n"+result);
						view.setVisibility(View.GONE);
						// An empty body, or one CommonUtil.checkjson rejects, falls to the
						// server-failure branch below.
						if(!"".equals(result)&&CommonUtil.checkjson(result)){
							
							JSONObject jsonObject = JSONObject.parseObject(result);
							System.out.println(jsonObject.toJSONString());
							String userid = jsonObject.getString("userid");
							// A JSON reply without userid is treated as rejected credentials.
							if(null==userid){
								Toast.makeText(EmergencyLoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
							}else {
								
							String username = jsonObject.getString("username");
							String describe = jsonObject.getString("describe");
							String patientid ;
							// The reply is expected to carry a selfPatient object whose patientid
							// is used for the contact fetch and stored locally.
							JSONObject patientObj = jsonObject.getJSONObject("selfPatient");
							 patientid = patientObj.getString("patientid");
							 if(null!=userid){
							// Each value is written and committed in its own edit; the phone
							// number is stored under both "telphone" and "tel".
							SharedPreferences myinfor = getSharedPreferences("myinfor",
									Context.MODE_PRIVATE);
							myinfor.edit().putString("name", username).commit();
							myinfor.edit().putString("telphone", telphone)
									.commit();
							myinfor.edit().putString("tel", telphone)
									.commit();
							myinfor.edit().putString("describe", describe)
									.commit();
							myinfor.edit().putString("userid", userid).commit();
							myinfor.edit().putString("patientid", patientid)
									.commit();

							LoginDB loginbd= new LoginDB(EmergencyLoginActivity.this);
							User user= new User();
							user.setUserid(userid);
							user.setTel(telphone);
							// The local record keeps an MD5 hash of the password and carries over
							// the email from the user LoginDB already holds.
							user.setPassword(CommonUtil.MD5(password));
							user.setEmail(loginbd.getUser().getEmail());
							user.setPatientid(patientid);
							loginbd.saveUser(user);
							Intent intent = new Intent(
									EmergencyLoginActivity.this,
									HomeTabHostAcitivity.class);
							 // The update check starts before navigating away, without waiting for
							 // its outcome.
							 UpdateManager manager = new UpdateManager(EmergencyLoginActivity.this, false); 
							 manager.checkUpdate();
							// Fetches the first page of contacts for this patient; its result
							// handler uses the application context because the activity finishes
							// right after starting it.
							new AsyncTask<Void, Void, String>(){
								@Override
								protected void onPostExecute(String result) {
									SharedPreferences contactSp = getApplicationContext().getSharedPreferences("_SP_CONTACT_", Context.MODE_PRIVATE);
									// A reply that is not JSON overwrites the cache with an empty
									// string, so contacts from an earlier login do not remain.
									if(CommonUtil.checkjson(result)){
										contactSp.edit().putString("_CONTACT_JSON_", result).commit();
									}else {
										contactSp.edit().putString("_CONTACT_JSON_", "").commit();
									}
									super.onPostExecute(result);
								}

								@Override
								protected String doInBackground(Void... params) {
									String result = null;
									try {
										// A failed request leaves result null and is logged only.
										result=CommonUtil.getContent("http://service.example:8080/120/services/api/contact/list?patientid="+patientid+"&pageIndex=1", "utf-8");
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									return result;
								}
								
							}.execute();
							
							//登陆完毕之后查询短信息模板
							new AsyncTask<Void, Void, String>(){

								@Override
								protected void onPostExecute(String result) {
									// Unlike the contact cache, the template cache is written only
									// for valid JSON, so an earlier cached value survives a failed
									// fetch.
									if(CommonUtil.checkjson(result)){
										SharedPreferences smsTemplateSp =  getApplicationContext().getSharedPreferences("_SP_SMS_TEMPLATE_", Context.MODE_PRIVATE);
										smsTemplateSp.edit().putString("_SMS_TEMPLATE_JSON_", result).commit();
									}
									super.onPostExecute(result);
								}

								@Override
								protected String doInBackground(Void... params) {
									String result = null;
									try {
										// Keyed by the user id from the login reply.
										result=CommonUtil.getContent("http://service.example:8080/120/services/api/sms/template/find?userid="+userid, "utf-8");
									} catch (Exception e) {
										e.printStackTrace();
									}
									return result;
								}
								
							}.execute();
							
							
							
							// Navigation does not wait for the two fetches; they finish on their
							// own and only touch shared preferences.
							startActivity(intent);
							EmergencyLoginActivity.this.finish();
							 }
							view.setVisibility(View.GONE);
							}
						}else{
							view.setVisibility(View.GONE);
							// A transport failure, a non-200 status and a non-JSON body all show
							// this same message.
							Toast.makeText(EmergencyLoginActivity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
						}
						
						super.onPostExecute(result);
					}

					@Override
					protected String doInBackground(Void... params) {
						String result=null;
						try {
							// 实例化HttpPost对象
							HttpPost httpPost = new HttpPost("http://service.example:8080/120/services/api/user/login");

							// 添加数据参数
							List<NameValuePair> list = new ArrayList<NameValuePair>();
							list.add(new BasicNameValuePair("password",
									String.valueOf(password)));
							list.add(new BasicNameValuePair("telphone",
									String.valueOf(telphone)));
							// 为httpPost设置封装好的请求参数
							httpPost
									.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
							// A new client is built for every attempt.
							DefaultHttpClient httpClient = new DefaultHttpClient();
							// 发送post请求
							HttpResponse httpResponse = httpClient
									.execute(httpPost);
							// 将返回的输入流转换成字符串
							System.out
									.println("StatusCode = "
											+ httpResponse.getStatusLine()
													.getStatusCode());
							// Any status other than 200 leaves result null, which onPostExecute
							// reports as a connection failure.
							if (httpResponse.getStatusLine()
									.getStatusCode() == 200) {

								result = EntityUtils.toString(
										httpResponse.getEntity(),
										"UTF-8");
								}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception during the request yields null rather than a partial
							// body.
							result=null;
						}
					
						return result;
					}
				
		};
				task.execute();
			}
		}else{
			Toast.makeText(getApplicationContext(), "当前无网络，请重新尝试", Toast.LENGTH_SHORT).show();
		}
	}
	public void gotoregist(View v){
		// Opens the registration screen; this screen stays on the back stack.
		Intent login = new Intent(this, EmergencyNewUserActivity.class);
		startActivity(login);
	}
}
