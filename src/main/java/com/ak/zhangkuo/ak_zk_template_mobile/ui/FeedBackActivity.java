/*
 * Lets the user type feedback and post it, with the stored user id, to a remote feedback service.
 * fillView runs after the layout is set and wires the title, the content field, the submit
 * listener and the back button. On submit, the text is captured on the UI thread. An AsyncTask
 * then shows a full-screen overlay, sends a UTF-8 form in the background, hides the overlay and
 * either clears the field with a success toast or shows a retry toast. The overlay view is kept in
 * a field so the pre-execute and post-execute steps share it.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.common.CommonCheckUtils;
import com.alibaba.fastjson.JSONObject;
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
import org.apache.http.util.EntityUtils;

public class FeedBackActivity extends BaseActivity {
	// 页面的标题
	private TextView title_textview;
	// 发表提交
	private Button submit_button;
	/**
	 * Created in onCreate with this activity as context, and used to check the content field
	 * before any upload starts.
	 */
	private CommonCheckUtils checkUtils;
	// 反馈内容
	private EditText feedback_content_edittext;
	private LinearLayout back = null;
	/**
	 * Holds the overlay inflated in onPreExecute so that onPostExecute can hide the same view.
	 */
	private View view = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 定义View
		setContentView(R.layout.feedback);
		checkUtils = new CommonCheckUtils(this);
		// 初始化控件
		fillView();

	}

	/**
	 * 初始化
	 */
	private void fillView() {
		// title标题
		title_textview = (TextView) findViewById(R.id.textView1);
		title_textview.setText("在线反馈");

		submit_button = (Button) findViewById(R.id.submit_button);
		// 反馈内容
		feedback_content_edittext = (EditText) findViewById(R.id.feedback_content_edittext);
		// 为提交按钮设置监听器
		submit_button.setOnClickListener(onClickListener);
		findViewById(R.id.imageview_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						finish();

					}
				});

	}

	/**
	 * 点击提交按钮
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		/**
		 * 数据上传
		 */
		@Override
		public void onClick(View v) {
			// The upload runs only when isNull returns true; the message string is handed to the
			// check for the empty-content case.
			if (checkUtils.isNull(feedback_content_edittext, "反馈内容不能为空")) {
				// Read on the UI thread and captured as final, so the background step never
				// touches the EditText.
				final String content = feedback_content_edittext.getText()
						.toString();
				AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

					@Override
					protected void onPreExecute() {
						// Each submit inflates a new overlay and lays it over the whole content
						// area at fill-parent size; afterwards it is hidden, not removed.
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						view = inflater
								.inflate(R.layout.popupwindow, null);
						LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT);
						addContentView(view, temp);
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(String result) {
						view.setVisibility(View.GONE);
						// Success needs a non-empty body that CommonUtil.checkjson accepts; any
						// other result takes the retry-toast branch and leaves the text in place.
						if (!"".equals(result) && CommonUtil.checkjson(result)) {
							JSONObject jsonObject = JSONObject
									.parseObject(result);
							feedback_content_edittext.setText("");
							Toast.makeText(FeedBackActivity.this, "反馈成功！",
									Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(FeedBackActivity.this,
									"发生异常,请重新尝试", Toast.LENGTH_SHORT).show();

						}
						super.onPostExecute(result);
					}

					@Override
					protected String doInBackground(Void... params) {
						String result = null;
						try {
							// The stored user supplies the id sent as the userid form field.
							LoginDB db = new LoginDB(getApplicationContext());
							String uil = "http://service.example:8080/120/services/api/feedback/send";
							HttpPost httpPost = new HttpPost(uil);
							List<NameValuePair> params1 = new ArrayList<NameValuePair>();

							params1.add(new BasicNameValuePair("content",
									String.valueOf(content)));
							params1.add(new BasicNameValuePair("userid", db
									.getUser().getUserid()));
							// Both fields are form-encoded as UTF-8, so Chinese feedback text is
							// sent percent-encoded.
							UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
									params1, "UTF-8");
							httpPost.setEntity(entity);
							// 发送请求并获取返回数据
							DefaultHttpClient client = new DefaultHttpClient();
							HttpResponse httpResponse = client
									.execute(httpPost);

							// The body is read only on status 200; any other status leaves result
							// null, and the status code is printed in either case.
							if (httpResponse.getStatusLine().getStatusCode() == 200) {
								result = EntityUtils.toString(
										httpResponse.getEntity(), "UTF-8");
							}
							System.out
									.println("getStatusCode() = "
											+ httpResponse.getStatusLine()
													.getStatusCode());
						} catch (Exception e) {
							e.printStackTrace();
							// Any network, encoding or database error also returns null to
							// onPostExecute.
							result = null;
						}

						return result;
					}
				};
				task.execute();
			}

		}
	};

	@Override
	protected String getStatistiName() {
		return null;
	}

}
