/*
 * Shows a feedback form, checks its inputs and posts the message to a server, then reports the
 * server's JSON reply in a toast. setBack stores the trimmed inputs in the name, connect and
 * content fields, which the background task later reads. The task's three steps share state in a
 * fixed order: onPreExecute creates and shows popupWindow, doInBackground performs the POST
 * through echo, and onPostExecute dismisses the popup before it handles the result.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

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
import org.apache.http.protocol.HTTP;

/**
 * 紧急中心页面
 */
public class EmergencyFeedBack extends Activity{
	private LinearLayout ll_feedback;
	private EditText et_namefeedback,et_connectfeedback,et_contentfeedback;
	private String name,connect,content;
	private PopupWindow popupWindow;
	private AsyncTask<Void, Void, String> task;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		// The popup is anchored to this view, the root of the inflated layout, which is the first
		// child of the window's content frame.
		ll_feedback = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		et_contentfeedback = (EditText) findViewById(R.id.feedback_content_edittext);
		LinearLayout img = (LinearLayout) findViewById(R.id.imageview_back);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so that these zoom animations replace the default exit
				// transition.
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		});
	}
	/**
	 * Checks the fields in order: name, then contact, then content. Only the first empty one gets
	 * a toast, and nothing is sent. For example, name "Li", contact "" and content "x" shows only
	 * the contact message.
	 */
	public void setBack(){
		name=et_namefeedback.getText().toString().trim();
		connect=et_connectfeedback.getText().toString().trim();
		content=et_contentfeedback.getText().toString().trim();
		if (null!=name&&!"".equals(name)) {
			if (null!=connect&&!"".equals(connect)) {
				if (null!=content&&!"".equals(content)) {
					// Only one request is tracked, so a previous task that is still running is
					// cancelled before the field is replaced.
					if (task!=null&&task.getStatus()==AsyncTask.Status.RUNNING) {
						task.cancel(true);
					}
					task =new AsyncTask<Void, Void, String>(){
						@Override
						protected void onPreExecute() {
							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View popupWindowView = inflater.inflate(R.layout.popupwindow, null);
							// The popup fills the screen and ignores outside touches, which covers
							// the form while the request runs.
							popupWindow = new PopupWindow(popupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							popupWindow.setOutsideTouchable(false);// 点击弹出窗体以外区域的时候,窗体不消失
							popupWindow.showAtLocation(ll_feedback, Gravity.CENTER, 0, 0);
							super.onPreExecute();
						}
						@Override
						protected void onPostExecute(String result) {
							if (null!=popupWindow&&popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
							// A null result, which means doInBackground threw, or any reply that
							// lacks the success_message key falls through to the generic error
							// toast.
							if (null!=result&&!"".equals(result)&&result.contains("success_message")) {
								JSONObject jsonObject=JSONObject.parseObject(result);
								Integer code=jsonObject.getInteger("success_code");
								String success_message=jsonObject.getString("success_message");
								Toast.makeText(EmergencyFeedBack.this, success_message, Toast.LENGTH_SHORT).show();
								// The inputs are cleared only when success_code is 200. Any other
								// code still shows the server's message but keeps what the user
								// typed.
								if (code==200) {
									et_connectfeedback.setText("");
									et_contentfeedback.setText("");
									et_namefeedback.setText("");
								}
							}else{
								Toast.makeText(EmergencyFeedBack.this, "发生异常,请重新尝试提交~~~", Toast.LENGTH_SHORT).show();
							}
							super.onPostExecute(result);
						}
						@Override
						protected String doInBackground(Void... params) {
							// Stays null if any step below throws, and onPostExecute treats that
							// as a failure.
							String resp=null;
							try {
								// 发送用户留言
								String url="http://app.example:8080/120/services/api/feedback/send";
								HttpClient httpclient = new DefaultHttpClient();  
					            HttpPost httppost = new HttpPost(url);
					            List<NameValuePair> param=new ArrayList<NameValuePair>();
					            // Of the three inputs, only content is sent. userid is posted as
					            // an empty string.
					            param.add(new BasicNameValuePair("userid", ""));
					            param.add(new BasicNameValuePair("content", content));
					            HttpEntity entity = new UrlEncodedFormEntity(param, HTTP.UTF_8);
					            httppost.setEntity(entity);
					            HttpResponse response = httpclient.execute(httppost);
					            resp=echo(response);
					            System.out.println("resp"+resp);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return resp;
						}
						
					};
					task.execute();
				}else {
					Toast.makeText(this, "您的留言内容不能为空,请您检查~~~", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, "您的联系方式不能为空,请您检查~~~", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "您的称呼不能为空,请您检查~~~", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 接收返回的json对象
	 */
	public static String echo(HttpResponse response) throws IllegalStateException, IOException {
		// Returns null when the response has no entity. Otherwise it reads the whole body as
		// UTF-8.
		String resp=null;
        HttpEntity resEntity = response.getEntity();
        if (resEntity != null) {
            System.out.println("Response content length: " + resEntity.getContentLength());
	    	resp=IOUtils.toString(resEntity.getContent(), HTTP.UTF_8);
        }
        return resp;
	}

	
}
