/*
 * Registers a new account from a form of phone, password, repeated password, email and address,
 * and sends the device's current position along with it. Location fixes arrive in
 * MBDLocationListener and are kept in four string fields that the registration request later
 * reads. The submit button calls gogo, which checks the disclaimer box and the network, then posts
 * message 1 to the handler. The handler validates the fields in order and runs an AsyncTask that
 * posts the form and parses the JSON reply. On success a dialog saves the user locally, starts two
 * background fetches for contacts and SMS templates, and opens the home tabs.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.activity.tab.HomeTabHostAcitivity;
import com.ak.zhangkuo.ak_zk_template_mobile.common.CheckNetwork;
import com.ak.zhangkuo.ak_zk_template_mobile.common.CommonCheckUtils;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.LoginDB;
import com.telvelia.template.android.utils.User;
import com.telvelia.template.android.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 急救端新用户注册
 */
public class EmergencyNewUserActivity extends Activity {

	/**
	 * Request code for the disclaimer screen; onActivityResult uses it to copy that screen's
	 * "isAgree" extra into the agreement checkbox.
	 */
	public static final int WHAT_READ_ESCAPE = 0;

	private TextView a_escape = null;

	/**
	 * 密码
	 */
	private EditText et_pwd;
	/**
	 * 再次输入密码
	 */
	private EditText pwd_again;

	/**
	 * Email field, checked by checkEmail before any request is sent.
	 */
	private EditText email;

	/**
	 * 校验Email格式
	 * @param email
	 * @return true 正确,false 不正确
	 */
	public static boolean checkEmail(String email) {
		Pattern p = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = p.matcher(email);
		return m.find();
	}

	private EditText address;
	private TextView title_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_activity_zhanlan_s);

		// 摇申百度定位
		mLocationClient = new LocationClient(getApplicationContext());
		// The listener is registered before start so the first fix reaches the loc fields that the
		// register request reads.
		mLocationClient.registerLocationListener(mBDLocationListener);
		// 设置定位条件
		LocationClientOption option = new LocationClientOption();
		// Caching off and GPS on ask for a fresh fix; "bd09ll" selects Baidu's latitude/longitude
		// system, and address type "all" fills the street, province, city and district that the
		// listener reads.
		option.disableCache(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		mLocationClient.setLocOption(option);
		// 启动定位服务
		mLocationClient.start();

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefills the phone box with the line number the telephony service reports; the user can
		// overwrite it before submitting.
		String te1 = tm.getLine1Number();

		et_phone = (EditText) this.findViewById(R.id.et_phone);
		et_phone.setText(te1);
		pwd_again = (EditText) this.findViewById(R.id.pwd_again);
		email = (EditText) this.findViewById(R.id.art_email);
		et_pwd = (EditText) this.findViewById(R.id.et_pwd);
		address = (EditText) this.findViewById(R.id.address_content_edittext);

		title_textview = (TextView) this.findViewById(R.id.textView1);
		title_textview.setText("注册中心");

		a_escape = (TextView) this.findViewById(R.id.a_escape);

		// Opens the disclaimer screen for a result so that its answer can set the checkbox when it
		// returns.
		a_escape.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mView) {
				Intent escape = new Intent(EmergencyNewUserActivity.this,
						LiabilityActivity.class);
				startActivityForResult(escape, WHAT_READ_ESCAPE);
			}
		});

		agree_escape = (CheckBox) findViewById(R.id.agree_escape);

		// 后退
		findViewById(R.id.imageview_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back goes explicitly to the login screen and finishes this one, rather
						// than relying on the back stack.
						Intent login = new Intent(
								EmergencyNewUserActivity.this,
								EmergencyLoginActivity.class);
						startActivity(login);
						finish();
					}
				});

	}

	/**
	 * 检测用户注册
	 */
	public void gogo(View v) {
		// Registration is blocked until the disclaimer box is checked, either by hand or through
		// the disclaimer screen's result.
		if (!agree_escape.isChecked()) {
			Toast.makeText(getApplicationContext(),
					"请您先阅读并同意免责条款后，再进行注册！", Toast.LENGTH_SHORT).show();
		} else {
			CheckNetwork checkNet = new CheckNetwork(this);
			if (checkNet.isCheck() == true) {
				// Hands off to the handler with what 1, where the form is read and validated on
				// the main thread.
				handler.sendEmptyMessage(1);
			} else {
				Toast.makeText(getApplicationContext(), "当前无网络，请重新尝试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles what 1 as the full validation and submit flow; what 2 and 3 only show a failure
	 * toast or an already-registered toast.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Only the phone number is trimmed; the password, email and address are sent as
				// typed.
				String phone = et_phone.getText().toString().trim();
				String pwd = et_pwd.getText().toString();
				String pwd0 = pwd_again.getText().toString();
				String edit_email = email.getText().toString();
				String edit_address = address.getText().toString();
				// Checks run in a fixed order: phone, then a password length of at least 6
				// together with the two-field comparison, then email. The first failure shows its
				// own toast and stops without sending a request.
				if (new CommonCheckUtils(EmergencyNewUserActivity.this).isMobile(et_phone)) {
					if (pwd.length() >= 6 && new CommonCheckUtils(
							EmergencyNewUserActivity.this).isPassWordCheck(et_pwd,
									pwd_again)) {
						if (checkEmail(edit_email)) {
							// Kept in the task field; each valid submit creates and runs a new
							// task.
							task = new AsyncTask<Void, Void, String>() {

								@Override
								protected void onPreExecute() {
									// Covers the screen with a full-size overlay from the
									// popupwindow layout while the request runs; onPostExecute
									// hides it again with GONE.
									LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
									view = inflater.inflate(
											R.layout.popupwindow, null);
									ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT);
									addContentView(view, layoutParams);
									super.onPreExecute();
								}

								@Override
								protected String doInBackground(
										Void... params) {
									String result = null;
									try {
										// The app's version code is sent with the form so the
										// server sees which client version registered.
										int curVersion = Util
												.getAppPackageVersionCode(EmergencyNewUserActivity.this);
										HttpPost httpPost = new HttpPost(
												"http://app.rescue.example:8080/120/services/api/user/register");
										// The form is sent URL-encoded as UTF-8, and platform is
										// fixed at 1. The location values stay null until the
										// first fix arrives, and String.valueOf then sends the
										// text "null".
										List<NameValuePair> list = new ArrayList<NameValuePair>();
										list.add(new BasicNameValuePair(
												"platform", String.valueOf(1)));
										list.add(new BasicNameValuePair(
												"address", String
														.valueOf(edit_address)));
										list.add(new BasicNameValuePair(
												"email", String
														.valueOf(edit_email)));
										list.add(new BasicNameValuePair(
												"describe",
												String.valueOf(locAddress)));
										list.add(new BasicNameValuePair(
												"longitude",
												String.valueOf(locLongitude)));
										list.add(new BasicNameValuePair(
												"latitude",
												String.valueOf(locLatitude)));
										list.add(new BasicNameValuePair(
												"regarea", String
														.valueOf(locArea)));
										list.add(new BasicNameValuePair(
												"password",
												String.valueOf(pwd)));
										list.add(new BasicNameValuePair(
												"version",
												String.valueOf(curVersion)));
										list.add(new BasicNameValuePair(
												"telphone",
												String.valueOf(phone)));
										httpPost
												.setEntity(new UrlEncodedFormEntity(
														list, "UTF-8"));
										DefaultHttpClient httpClient = new DefaultHttpClient();
										HttpResponse httpResponse = httpClient
												.execute(httpPost);
										// 将得到的值转换成字符串
										if (httpResponse.getStatusLine()
												.getStatusCode() == 200) {
											// Only a 200 reply yields a body; any other status
											// leaves result null, and an exception also returns
											// null.
											result = EntityUtils
													.toString(
															httpResponse
																	.getEntity(),
															"UTF-8");
										}
										System.out
												.println("getStatusCode() = "
														+ httpResponse
																.getStatusLine()
																.getStatusCode());
									} catch (Exception e) {
										e.printStackTrace();
										result = null;
									}
									return result;
								}

								@Override
								protected void onPostExecute(
										final String result) {
									System.out
											.println("注册成功 ： " + result);
									// The overlay is hidden but stays attached to the content
									// view.
									view.setVisibility(View.GONE);
									// A reply is processed only when it is non-empty and
									// CommonUtil.checkjson accepts it; otherwise a generic "error,
									// please retry" toast is shown.
									if (!"".equals(result)
											&& CommonUtil
													.checkjson(result)) {
										final JSONObject jsonObject = JSONObject
												.parseObject(result);
										String member_phone = jsonObject
												.getString("telphone");
										final String userid = jsonObject
												.getString("userid");
										// A userid in the reply means the account was created;
										// without one, the phone number is treated as already
										// registered.
										if (userid != null) {
											// The patient id comes from the nested selfPatient
											// object and is needed for the contact fetch and for
											// the saved user.
											final String patientid = jsonObject
													.getJSONObject(
															"selfPatient")
													.getString("patientid");
											// Location updates are not needed once registration
											// succeeds; onDestroy repeats the same unregister and
											// stop.
											mLocationClient
													.unRegisterLocationListener(mBDLocationListener);
											mLocationClient.stop();
											// Nothing is saved until the user taps the dialog's
											// enter button.
											new AlertDialog.Builder(
													EmergencyNewUserActivity.this)
													.setTitle("注册")
													.setMessage(
															"恭喜你注册成功！")
													.setPositiveButton(
															"立即进入",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	LoginDB loginbd = new LoginDB(
																			EmergencyNewUserActivity.this);
																	User user = new User();
																	user.setUserid(userid);
																	user
																			.setTel(phone);
																	// The locally stored password is the CommonUtil.MD5
																	// value of what was typed.
																	user
																			.setPassword(CommonUtil
																					.MD5(pwd));
																	user
																			.setEmail(edit_email);
																	user
																			.setPatientid(patientid);
																	loginbd
																			.saveUser(user);

																	// The "myinfor" preferences keep userid, the
																	// server's telphone value, the typed phone as tel,
																	// and patientid; each key is committed in its own
																	// edit.
																	SharedPreferences myinfor = getSharedPreferences(
																			"myinfor",
																			Context.MODE_PRIVATE);
																	myinfor
																			.edit()
																			.putString(
																					"userid",
																					userid)
																			.commit();
																	myinfor
																			.edit()
																			.putString(
																					"telphone",
																					member_phone)
																			.commit();
																	myinfor
																			.edit()
																			.putString(
																					"tel",
																					phone)
																			.commit();
																	myinfor
																			.edit()
																			.putString(
																					"patientid",
																					patientid)
																			.commit();

																	// 获取联系人后保存到本地
																	new AsyncTask<Void, Void, String>() {

																		@Override
																		protected void onPostExecute(
																				String result) {
																			// Uses the application context, so storing still
																			// works after this activity has finished.
																			SharedPreferences contactSp = EmergencyNewUserActivity.this
																					.getApplicationContext()
																					.getSharedPreferences(
																							"_SP_CONTACT_",
																							Context.MODE_PRIVATE);
																			// Contacts are cached only when the reply passes
																			// checkjson; any other reply stores an empty string,
																			// which clears an older list.
																			if (CommonUtil
																					.checkjson(result)) {
																				contactSp
																						.edit()
																						.putString(
																								"_CONTACT_JSON_",
																								result)
																						.commit();
																			} else {
																				contactSp
																						.edit()
																						.putString(
																								"_CONTACT_JSON_",
																								"")
																						.commit();
																			}
																			super
																					.onPostExecute(result);
																		}

																		@Override
																		protected String doInBackground(
																				Void... params) {
																			String contact = null;
																			try {
																				// Requests only the first page, keyed by patientid;
																				// on failure the task returns null.
																				contact = CommonUtil
																						.getContent(
																								"http://app.rescue.example:8080/120/services/api/contact/list?patientid="
																										+ patientid
																										+ "&pageIndex=1",
																								"utf-8");
																			} catch (Exception e) {
																				e
																						.printStackTrace(System.err);
																				contact = null;
																			}
																			return contact;
																		}
																	}
																			.execute();
																	// 获取短信列表
																	new AsyncTask<Void, Void, String>() {

																		@Override
																		protected void onPostExecute(
																				String result) {
																			// Unlike contacts, an invalid SMS template reply
																			// leaves any previously stored value untouched.
																			if (CommonUtil
																					.checkjson(result)) {
																				SharedPreferences smsTemplateSp = EmergencyNewUserActivity.this
																						.getApplicationContext()
																						.getSharedPreferences(
																								"_SP_SMS_TEMPLATE_",
																								Context.MODE_PRIVATE);
																				smsTemplateSp
																						.edit()
																						.putString(
																								"_SMS_TEMPLATE_JSON_",
																								result)
																						.commit();
																			}
																			super
																					.onPostExecute(result);
																		}

																		@Override
																		protected String doInBackground(
																				Void... params) {
																			String smsTemplate = null;
																			try {
																				// Templates are looked up by userid rather than by
																				// patientid.
																				smsTemplate = CommonUtil
																						.getContent(
																								"http://app.rescue.example:8080/120/services/api/sms/template/find?userid="
																										+ userid,
																								"utf-8");
																			} catch (Exception e) {
																				e
																						.printStackTrace(System.err);
																				smsTemplate = null;
																			}
																			return smsTemplate;
																		}
																	}
																			.execute();

																	// Both fetches are started but not awaited; the home
																	// tabs open at once and this activity finishes.
																	Intent intent = new Intent(
																			EmergencyNewUserActivity.this,
																			HomeTabHostAcitivity.class);
																	startActivity(intent);
																	finish();
																}
															}).show();
										} else {
											Toast
													.makeText(
															EmergencyNewUserActivity.this,
															"您的手机号已注册过，请更换手机号",
															Toast.LENGTH_SHORT)
													.show();
										}
									} else {
										Toast.makeText(
												EmergencyNewUserActivity.this,
												"发生异常,请重新尝试提交或者:",
												2000).show();
									}
									super.onPostExecute(result);
								}
							};
							task.execute();
						} else {
							Toast.makeText(
									EmergencyNewUserActivity.this
											.getApplicationContext(),
									"邮箱格式不正确！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								EmergencyNewUserActivity.this
										.getApplicationContext(),
								"密码长度必须大于等于6位或两次输入不正确", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(EmergencyNewUserActivity.this,
							"手机号输入不正确,请重新输入", 2000).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(EmergencyNewUserActivity.this, "注册失败！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				Toast.makeText(EmergencyNewUserActivity.this, "此账号已被注册！",
						Toast.LENGTH_SHORT).show();
			}

		}

	};

	private EditText et_phone;
	private AsyncTask<Void, Void, String> task;
	/**
	 * The overlay added by the latest onPreExecute, hidden again in onPostExecute.
	 */
	private View view;

	@Override
	protected void onDestroy() {
		// Releases the location client whenever the activity is destroyed, including after the
		// back button.
		mLocationClient.unRegisterLocationListener(mBDLocationListener);
		mLocationClient.stop();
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
		// Any touch not consumed by a child view hides the soft keyboard before normal touch
		// handling.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im
				.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		return super.onTouchEvent(event);
	}

	private CheckBox agree_escape;

	private LocationClient mLocationClient = null;
	/**
	 * Created along with the activity so that onCreate can register it.
	 */
	private BDLocationListener mBDLocationListener = new MBDLocationListener();

	/**
	 * Latest location values written by the listener; they remain null until a fix arrives and are
	 * overwritten by each later one.
	 */
	private String locAddress;
	private String locLongitude;
	private String locLatitude;
	private String locArea;

	private class MBDLocationListener implements BDLocationListener {

		public MBDLocationListener() {
		}

		@Override
		public void onReceiveLocation(BDLocation mBDLoc) {
			// A null fix is ignored, so the previous values are kept.
			if (mBDLoc != null) {
				// 保存地址
				locAddress = mBDLoc.getAddrStr();
				locLongitude = mBDLoc.getLongitude() + "";
				locLatitude = mBDLoc.getLatitude() + "";
				// The parts are joined with no separator; for example, province "A", city "B" and
				// district "C" give "ABC".
				locArea = mBDLoc.getProvince() + mBDLoc.getCity()
						+ mBDLoc.getDistrict();
			}
		}

		/**
		 * Required by the listener interface; POI results are ignored.
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case WHAT_READ_ESCAPE:
			// A result without data leaves the checkbox as it was and returns before calling
			// super.
			if (data == null)
				return;
			Bundle bundle = data.getExtras();
			// The checkbox follows the disclaimer screen's answer, so a returned false unchecks
			// it.
			boolean isAgree = bundle.getBoolean("isAgree");
			agree_escape.setChecked(isAgree);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
