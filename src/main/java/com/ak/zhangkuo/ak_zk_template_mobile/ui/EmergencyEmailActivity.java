/*
 * Runs a two-step password recovery screen: the user enters the phone number and email used at
 * registration, a background POST checks them, and a JSON reply carrying a userid swaps the check
 * panel for a change-password panel whose button posts the new password. Each request runs in an
 * AsyncTask kept in the shared task field, where doInBackground returns the response body or null
 * and onPostExecute parses it with fastjson on the UI thread. The userid from the first reply is
 * stored in _userid and handed to changepass, so the change step is reachable only after a
 * successful check. setBack submits feedback text behind a blocking popup, and echo reads a
 * response body into a string.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.telvelia.template.android.utils.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class EmergencyEmailActivity extends Activity {
	private EditText et_phone, et_email;
	private EditText et_namefeedback, et_connectfeedback, et_contentfeedback;
	private Button butCommit;
	private LinearLayout ll_feedback;
	private PopupWindow popupWindow;
	/**
	 * Holds the most recent request task; checkuser, changepass and setBack each replace it, and
	 * only setBack cancels a running one first.
	 */
	private AsyncTask<Void, Void, String> task;
	private String name, connect, content;
	/**
	 * Written from the check reply and again from the change reply; read when the change button is
	 * pressed.
	 */
	private long _userid;
	private TextView tvPassword, tvRePassword;
	private Button btnChange;
	private TextView content_textview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The layout has to hold both the layout_check and layout_change panels, because a
		 // successful check hides one and shows the other.
		 setContentView(R.layout.ak_email);
		fillView();
	}

	private void fillView() {
		content_textview = (TextView) findViewById(R.id.textView1);
		content_textview.setText("密码找回");
		// 用户电话号码。
		et_phone = (EditText) findViewById(R.id.content_edittext_phone);
		// 用户邮箱。
		et_email = (EditText) findViewById(R.id.content_edittext_email);
		findViewById(R.id.imageview_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// overridePendingTransition runs right after finish so the exit uses the
						// zoom animations instead of the default transition.
						finish();
						overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					}
				});
		// 获取核实密码button。
		butCommit = (Button) findViewById(R.id.submit_button);
		butCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is passed untrimmed, so a field of spaces is left for checkuser's blank
				// test to judge.
				String stelphone = et_phone.getText().toString();
				String semail = et_email.getText().toString();
				checkuser(semail, stelphone);
			}

		});
	}

	/**
	 * Phone is checked before email, so when both are blank only the phone prompt appears.
	 * Parameters are final because the anonymous task reads them on its worker thread.
	 */
	public void checkuser(final String semail, final String stelphone) {
		if (StringToolKit.isBlank(stelphone)) {
			Toast.makeText(EmergencyEmailActivity.this, "请输入注册时电话号码。",
					3000).show();
		} else if (StringToolKit.isBlank(semail)) {
			Toast.makeText(EmergencyEmailActivity.this, "请输入注册时邮箱。",
					3000).show();
		} else {
			task = new AsyncTask<Void, Void, String>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(String result) {
					// Network errors, non-200 statuses and empty bodies all arrive here as null
					// and take the failure branch. After an exception the user sees the network
					// toast from doInBackground and then this failure toast.
					if (!StringToolKit.isBlank(result)
							&& CommonUtil.checkjson(result)) {
						JSONObject jsonObject = JSONObject.parseObject(result);
						_userid = jsonObject
								.getLong("userid");
						// Views are looked up only after a successful check; the change listener
						// below closes over them.
						tvPassword = (TextView) findViewById(R.id.content_edittext_password);
						tvRePassword = (TextView) findViewById(R.id.content_edittext_repassword);
						btnChange = (Button) findViewById(R.id.change_button);
						findViewById(R.id.layout_check).setVisibility(
								LinearLayout.GONE);
						findViewById(R.id.layout_change).setVisibility(
								LinearLayout.VISIBLE);
						Toast.makeText(EmergencyEmailActivity.this,
								"验证用户成功，请重新输入新密码。", 3000).show();
						// A fresh listener is installed on every successful check, replacing the
						// previous one.
						btnChange.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String pass = tvPassword.getText().toString();
								String repass = tvRePassword.getText()
										.toString();
								if (StringToolKit.isBlank(pass)
										|| StringToolKit.isBlank(repass)) {
									Toast.makeText(EmergencyEmailActivity.this,
											"新密码不能为空，请输入新密码。",
											3000).show();
								} else {
									// The comparison is exact with no trimming, so "abc" and "abc
									// " count as a mismatch.
									if (pass.equals(repass)) {
										changepass(_userid, pass);
									} else {
										Toast.makeText(
												EmergencyEmailActivity.this,
												"密码输入不一致，请重新输入新密码，确认二次密码输入保持一致。",
												3000).show();
									}
								}
							}
						});
					} else {
						Toast.makeText(EmergencyEmailActivity.this,
								"用户验证失败，请检查电话及邮箱是否正确后，重新验证。",
								3000).show();
					}
				}

				@Override
				protected String doInBackground(Void... params) {
					String result = null;
					try {
						String url = "http://app.emergency-service.example:8080/120/services/api/user/checkexists";
						HttpClient httpclient = new DefaultHttpClient();
						HttpPost httppost = new HttpPost(url);

						// Sent as a UTF-8 form-encoded body with fields telphone and email.
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("telphone",
								String.valueOf(stelphone)));
						list.add(new BasicNameValuePair("email", String.valueOf(semail)));

						HttpEntity entity = new UrlEncodedFormEntity(list,
								"UTF-8");
						httppost.setEntity(entity);
						HttpResponse response = httpclient.execute(httppost);
						System.out.println("getStatusCode() = "
								+ response.getStatusLine().getStatusCode());
						// Only a 200 status with an entity yields a body; any other status leaves
						// result null.
						if (response.getStatusLine().getStatusCode() == 200) {
							HttpEntity resEntity = response.getEntity();
							if (resEntity != null) {
								result = IOUtils.toString(
										resEntity.getContent(), "UTF-8");
							}
						}
					} catch (Exception e) {
						System.out.println(e);
						e.printStackTrace();
						// Toasts must be shown from the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(EmergencyEmailActivity.this,
										"验证发生异常，请检查网络 是否异常。", 3000).show();
							}
						});
						// Reset to null so onPostExecute takes the failure branch.
						result = null;
					}
					return result;
				}
			};
			task.execute();
		}
	}

	/**
	 * Posts the stored userid and the new password. On an accepted JSON reply it opens the login
	 * screen and closes this one; otherwise it shows a toast and stays, so the user can press
	 * change again.
	 */
	public void changepass(final long userid, final String pass) {
		task = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringToolKit.isBlank(result)
						&& CommonUtil.checkjson(result)) {
					JSONObject jsonObject = JSONObject.parseObject(result);
					_userid = jsonObject.getLong("userid");
					Toast.makeText(EmergencyEmailActivity.this, "密码更换成功。", Toast.LENGTH_LONG)
							.show();
					// The login activity is started before finish so it takes this screen's place.
					Intent intent = new Intent(EmergencyEmailActivity.this,
							EmergencyLoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(EmergencyEmailActivity.this,
							"密码更换失败，请重新尝试。", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				try {
					String url = "http://app.emergency-service.example:8080/120/services/api/user/changepassword";
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(url);

					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("userid", String
							.valueOf(userid)));
					list.add(new BasicNameValuePair("password", String
							.valueOf(pass)));

					HttpEntity entity = new UrlEncodedFormEntity(list,
							"UTF-8");
					httppost.setEntity(entity);
					HttpResponse response = httpclient.execute(httppost);
					System.out.println("getStatusCode() = "
							+ response.getStatusLine().getStatusCode());
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity resEntity = response.getEntity();
						if (resEntity != null) {
							result = IOUtils.toString(resEntity.getContent(),
									"UTF-8");
						}
					}
				} catch (Exception e) {
					// Unlike the check request, an exception here shows no toast of its own; only
					// the failure toast from onPostExecute appears.
					System.out.println(e);
					e.printStackTrace();
					result = null;
				}
				return result;
			}
		};
		task.execute();
	}

	/**
	 * 提交反馈信息
	 */
	public void setBack() {
		// Values are trimmed, so whitespace-only input counts as empty. Name, contact and content
		// are checked in that order, and only the first empty one is reported.
		name = et_namefeedback.getText().toString().trim();
		connect = et_connectfeedback.getText().toString().trim();
		content = et_contentfeedback.getText().toString().trim();
		if (name == null || "".equals(name)) {
			Toast.makeText(this, "您的称呼不能为空,请您检查~~~", Toast.LENGTH_SHORT).show();
		} else if (connect == null || "".equals(connect)) {
			Toast.makeText(this, "您的联系方式不能为空,请您检查~~~", Toast.LENGTH_SHORT).show();
		} else if (content == null || "".equals(content)) {
			Toast.makeText(this, "您的留言内容不能为空,请您检查~~~", Toast.LENGTH_SHORT).show();
		} else {
			if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
				// A request still in flight is cancelled before its slot in task is reused.
				task.cancel(true);
			}
			task = new AsyncTask<Void, Void, String>() {
				@Override
				protected void onPreExecute() {
					LayoutInflater popinflater = (LayoutInflater) EmergencyEmailActivity.this
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View popupWindowView = popinflater.inflate(
							R.layout.popupwindow, null);
					// The full-screen popup stays up, with outside touches off, for the whole
					// request and is dismissed first thing in onPostExecute.
					popupWindow = new PopupWindow(popupWindowView,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					popupWindow.setOutsideTouchable(false);
					popupWindow.showAtLocation(ll_feedback, Gravity.CENTER, 0, 0);
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(String result) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					// A reply counts only if its text contains "success_message". The server
					// message is shown for any success_code, but the inputs are cleared only when
					// the code is 200.
					if (result != null && !"".equals(result)
							&& result.contains("success_message")) {
						JSONObject jsonObject = JSONObject.parseObject(result);
						Integer code = jsonObject.getInteger("success_code");
						String success_message = jsonObject
								.getString("success_message");
						Toast.makeText(EmergencyEmailActivity.this,
								success_message, Toast.LENGTH_SHORT).show();
						if (code == 200) {
							et_connectfeedback.setText("");
							et_contentfeedback.setText("");
							et_namefeedback.setText("");
						}
					} else {
						Toast.makeText(EmergencyEmailActivity.this,
								"发生异常,请重新尝试提交~~~", Toast.LENGTH_SHORT).show();
					}
					super.onPostExecute(result);
				}

				@Override
				protected String doInBackground(Void... arg0) {
					String resultText;
					try {
						HttpClient client = new DefaultHttpClient();
						HttpPost post = new HttpPost(
								"http://app.emergency-service.example:8080/120/services/api/feedback/send");
						List<NameValuePair> param = new ArrayList<NameValuePair>();
						// The form carries an empty userid and the content text; name and contact
						// serve only the checks above.
						param.add(new BasicNameValuePair(
								"userid", ""));
						param.add(new BasicNameValuePair(
								"content", content));
						HttpEntity entity = new UrlEncodedFormEntity(param,
								"UTF-8");
						post.setEntity(entity);
						HttpResponse response = client.execute(post);
						// echo reads the body without checking the status, so a non-200 reply body
						// still reaches onPostExecute.
						resultText = EmergencyEmailActivity.echo(response);
						System.out.println("resp" + resultText);
					} catch (Exception e) {

						System.out.println(e);
						e.printStackTrace();
						resultText = null;
					}
					return resultText;
				}
			};
			task.execute();
		}
	}

	/**
	 * Decodes the entity as UTF-8 and returns null when the response has no entity. The logged
	 * length is negative when the server sends none. Stream errors propagate to the caller as
	 * IOException.
	 */
	public static String echo(HttpResponse response)
			throws IllegalStateException, IOException {
		String resp = null;
		HttpEntity resEntity = response.getEntity();

		if (resEntity != null) {
			System.out.println("Response content length: "
					+ resEntity.getContentLength());
			resp = IOUtils.toString(resEntity.getContent(), "UTF-8");
		}
		return resp;
	}

}
