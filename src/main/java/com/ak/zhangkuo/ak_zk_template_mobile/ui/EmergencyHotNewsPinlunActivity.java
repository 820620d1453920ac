/*
 * Shows one news item's header, taken from the launching intent, above a paged list of its
 * comments fetched from a server, and lets the signed-in user post a new comment. Each page fetch
 * runs on a plain background thread that parses the JSON reply and sends it to mUIHandler under a
 * message code; the handler fills the shared list, tells the adapter, and tells the PullDownView
 * which operation finished. The index field is the page asked for, while currPage and totalCount
 * come from each reply and decide whether onMore fetches at all. Posting runs as an AsyncTask that
 * covers the screen, sends a form, and appends the returned comment locally.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PinlunListAdapter;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PullDownView;
import com.ak.zhangkuo.ak_zk_template_mobile.model.PinlunInfor;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.LoginDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class EmergencyHotNewsPinlunActivity extends ActivityBase implements PullDownView.OnPullDownListener{
	
	/**
	 * Backing list for mAdapter; the handler and the post task's onPostExecute both append to it,
	 * and both run on the main thread.
	 */
	private List<PinlunInfor> list=new ArrayList<PinlunInfor>();
	/**
	 * Page number sent as pageIndex: starts at 1, onRefresh sets it back to 1, onMore raises it by
	 * one and lowers it again when that fetch returns empty.
	 */
	private int index=1;
	/**
	 * Codes that mUIHandler switches on to pick between first load, refresh, next page and end of
	 * pages.
	 */
	private static final int WHAT_DID_LOAD_DATA=0;
	private static final int WHAT_DID_REFRESH=1;
    private static final int WHAT_DID_MORE=2;
    private static final int WHAT_DID_NO_DATA=3;
    
    private String msgid="";
    /**
     * Holds the reply's totalPage, a page count rather than an item count; onMore compares it with
     * currPage.
     */
    private int totalCount=0;
    
    private TextView newstitle;
    private TextView newstext;
    
    /**
     * Page number the server reported in the last reply it sent.
     */
    private int currPage=0;
	private PullDownView mPullDownView=null;
	private ListView mListView=null;
	private PinlunListAdapter mAdapter=null;
	
	private ImageView backImg=null;
	
	private EditText pinlun_edit=null;
	private Button pinlun_btn=null;
	
	private TextView newstime=null;
	/**
	 * Read from LoginDB in onCreate; sent with each post and set as the author of a locally
	 * appended comment.
	 */
	private String userid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.art_hotnews_pinlun);
		Intent intent=this.getIntent();
		// Identifies the news item; it goes into every list query and every post form.
		msgid=intent.getStringExtra("msgid");
		
		
		
		newstitle=(TextView)findViewById(R.id.news_msg_title);
		newstext=(TextView)findViewById(R.id.news_infor_titel);
		newstime=(TextView)findViewById(R.id.news_text_time);
		

		
		newstitle.setText(intent.getStringExtra("title"));
		newstext.setText(intent.getStringExtra("text"));
		newstime.setText(intent.getStringExtra("time"));
		
		mPullDownView=(PullDownView)findViewById(R.id.sms_list);
		
		backImg=(ImageView)this.findViewById(R.id.imageview_back);
		backImg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				EmergencyHotNewsPinlunActivity.this.finish();
			}
		});
		
		pinlun_edit=(EditText) this.findViewById(R.id.pinlun_edit);
		pinlun_btn=(Button) this.findViewById(R.id.pinlun_send);
		
		mPullDownView.setOnPullDownListener(this);
		mListView=mPullDownView.getListView();
		mAdapter=new PinlunListAdapter(this, list);
		mListView.setAdapter(mAdapter);
		mPullDownView.enableAutoFetchMore(true, 1);
		// The user id is read and the database closed before the first load or any post can run.
		LoginDB loginbd=new LoginDB(this);
		userid=loginbd.getUser().getUserid();
		loginbd.close();
		// First page of comments; the reply comes back as WHAT_DID_LOAD_DATA.
		loadData();
		
		//发表评论事件
		pinlun_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// doInBackground posts the form off the main thread; onPreExecute and
				// onPostExecute run on the main thread, so the overlay and list changes happen
				// there.
				AsyncTask<Void,Void,String> task=new AsyncTask<Void,Void,String>()
				{
					// this post's own overlay: a post started meanwhile does not take it over
					private View view;

					@Override
					protected void onPreExecute() {
						LayoutInflater inflater = (LayoutInflater)EmergencyHotNewsPinlunActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						// The popupwindow layout is added over the whole content at fill-parent
						// size, covering the screen while the post is in flight.
						view = inflater.inflate(R.layout.popupwindow, null);
					    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					    		ViewGroup.LayoutParams.FILL_PARENT,
					    		ViewGroup.LayoutParams.FILL_PARENT);
					    
					    EmergencyHotNewsPinlunActivity.this.addContentView(view, layoutParams);
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(String result) {
						// The overlay is hidden before the outcome is checked, so it goes away on
						// success and failure alike.
						view.setVisibility(View.GONE);
						// Success needs a non-empty reply that passes checkjson; otherwise a toast
						// asks the user to submit again and the typed text stays in the box.
						if(!"".equals(result)&&CommonUtil.checkjson(result))
						{
							PinlunInfor nf=new PinlunInfor();
							System.out.println(result);
							JSONObject jsonObject=JSONObject.parseObject(result);
							nf.setNo(jsonObject.getString("no"));
							nf.setMsgid(jsonObject.getString("msgid"));
							nf.setContent(jsonObject.getString("content"));
							nf.setUserid(userid);
							// createtime is a millisecond timestamp string, parsed as a long and
							// formatted in the device's default time zone.
							nf.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(jsonObject.getString("createtime")))));
							// The new comment is added at the end of the current list instead of
							// reloading pages, so the count of loaded items grows by one.
							list.add(nf);
							mAdapter.notifyDataSetChanged();
							mPullDownView.notifyDidRefresh();
						    pinlun_edit.setText("");
						}
						else
						{
							Toast.makeText(EmergencyHotNewsPinlunActivity.this, "服务器连接出错，请重新提交！", Toast.LENGTH_SHORT).show();
						}
						
						super.onPostExecute(result);
					}

					@Override
					protected String doInBackground(Void... params) {
						// Stays null unless the server answers with status 200; any exception also
						// ends as null.
						String result=null;
						try
						{
							HttpPost httpPost=new HttpPost("http://app.service.example:8080/120/services/api/message/comments/save");
						    List<NameValuePair> list=new ArrayList<NameValuePair>();
						    // Form fields content, msgid and userid are sent URL-encoded as UTF-8.
						    list.add(new BasicNameValuePair("content",String.valueOf(pinlun_edit.getText().toString())));
						    list.add(new BasicNameValuePair("msgid",String.valueOf(msgid)));
						    list.add(new BasicNameValuePair("userid",String.valueOf(userid)));
						    
						    httpPost.setEntity(new UrlEncodedFormEntity(list,"UTF-8"));
						    HttpResponse response=new DefaultHttpClient().execute(httpPost);
						    System.out.println("StatusCode = " + response.getStatusLine().getStatusCode());
							if (response.getStatusLine().getStatusCode()==200)
							{
								result = EntityUtils.toString(response.getEntity(), "UTF-8");
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							result=null;
						}
						return result;
					}
					
				};
				
				task.execute();
			}
			
		});
	}
	
	//加载评论数据
	private void loadData() {

		new Thread(new Runnable() {
			public void run() {
				// The query carries msgid and the current index; index is read when the thread
				// runs.
				String result = CommonUtil.getContent("http://app.service.example:8080/120/services/api/message/comments/list/msg?msgid="+EmergencyHotNewsPinlunActivity.this.msgid+"&pageIndex="+index, "utf-8");
				if ("" != result) {
					Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
					// JSON is parsed on the worker thread so the handler receives a ready
					// JSONObject in msg.obj.
					msg.obj =JSONObject.parseObject(result);
					msg.sendToTarget();
				} else {
					// a failed fetch leaves the list as it is, idle for the next try
					mUIHandler.sendEmptyMessage(WHAT_DID_LOAD_DATA);
				}
			}
		}).start();
	}
	
	/**
	 * Created during field setup on the main thread, so handleMessage runs there and may touch the
	 * list and views.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject jsonObject=null;
			JSONArray jsonArray=null;
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA: {
				// An empty message carries no object; only the pull view is told the load ended.
				if(msg.obj!=null)
				{
					jsonObject=(JSONObject)msg.obj;
					// Both paging fields are replaced by each reply; for example a reply with
					// totalPage 3 and currPage 1 leaves two more pages for onMore.
					totalCount=jsonObject.getIntValue("totalPage");
					currPage=jsonObject.getIntValue("currPage");
					jsonArray=jsonObject.getJSONArray("list");
					for(int i=0;i<jsonArray.size();i++)
					{
						PinlunInfor nf=new PinlunInfor();
						nf.setNo(jsonArray.getJSONObject(i).getString("no"));
						nf.setMsgid(jsonArray.getJSONObject(i).getString("msgid"));
						nf.setContent(jsonArray.getJSONObject(i).getString("content"));
						nf.setUserid(jsonArray.getJSONObject(i).getString("userid"));
						//时间转换成标准格式
						SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// Same timestamp conversion as for posted comments.
						String date=sdf.format(new Date(Long.parseLong(jsonArray.getJSONObject(i).getString("createtime"))));						nf.setCreatetime(date);						
						list.add(nf);
					}
					mAdapter.notifyDataSetChanged();
				}
				mPullDownView.notifyDidLoad();
				break;
			}

			case WHAT_DID_REFRESH:
				// The adapter's removeObject runs first; then page 1's items are appended to the
				// shared list.
				mAdapter.removeObject();
				jsonObject=(JSONObject)msg.obj;
				totalCount=jsonObject.getIntValue("totalPage");
				currPage=jsonObject.getIntValue("currPage");
				jsonArray=jsonObject.getJSONArray("list");
				for(int i=0;i<jsonArray.size();i++)
				{
					PinlunInfor nf=new PinlunInfor();
					nf.setNo(jsonArray.getJSONObject(i).getString("no"));
					nf.setMsgid(jsonArray.getJSONObject(i).getString("msgid"));
					nf.setContent(jsonArray.getJSONObject(i).getString("content"));
					nf.setUserid(jsonArray.getJSONObject(i).getString("userid"));
					//时间转换成标准格式
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String date=sdf.format(new Date(Long.parseLong(jsonArray.getJSONObject(i).getString("createtime"))));
					nf.setCreatetime(date);	
					list.add(nf);
				}
				mAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidRefresh();
				break;

			// The next page's items are appended after those already shown.
			case WHAT_DID_MORE:
				jsonObject=(JSONObject)msg.obj;
				totalCount=jsonObject.getIntValue("totalPage");
				currPage=jsonObject.getIntValue("currPage");
				jsonArray=jsonObject.getJSONArray("list");
				for(int i=0;i<jsonArray.size();i++)
				{
					PinlunInfor nf=new PinlunInfor();
					nf.setNo(jsonArray.getJSONObject(i).getString("no"));
					nf.setMsgid(jsonArray.getJSONObject(i).getString("msgid"));
					nf.setContent(jsonArray.getJSONObject(i).getString("content"));
					nf.setUserid(jsonArray.getJSONObject(i).getString("userid"));
					//时间转换成标准格式
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String date=sdf.format(new Date(Long.parseLong(jsonArray.getJSONObject(i).getString("createtime"))));
					nf.setCreatetime(date);	
					list.add(nf);
				}
				mAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidMore();
				break;

			// Reached when onMore finds no pages left; the toast shows and the pull view gets the
			// same completion call as a finished page.
			case WHAT_DID_NO_DATA:
				Toast.makeText(EmergencyHotNewsPinlunActivity.this, "已经没有更多了！", Toast.LENGTH_LONG).show();
				mPullDownView.notifyDidMore();
			}
		}

	};


	/**
	 * These lifecycle overrides only pass the call on to ActivityBase.
	 */
	@Override
	protected void onDestroy() {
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
	public void onRefresh() {
		// Set on the main thread before the worker starts, so the query asks for page 1.
		index=1;
		new Thread(new Runnable() {
			public void run() {
				String result = CommonUtil.getContent("http://app.service.example:8080/120/services/api/message/comments/list/msg?msgid="+EmergencyHotNewsPinlunActivity.this.msgid+"&pageIndex="+index, "utf-8");
				if ("" != result) {
					Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
					msg.obj =JSONObject.parseObject(result);
					msg.sendToTarget();
				} else {
					// a failed fetch leaves the list as it is, idle for the next try
					mUIHandler.sendEmptyMessage(WHAT_DID_LOAD_DATA);
				}
			}
		}).start();
	}

	@Override
	public void onMore() {
		new Thread(new Runnable() {
			public void run() {
				// Raised before the page check, on the worker thread.
				EmergencyHotNewsPinlunActivity.this.index+=1;
				// With currPage 3 and totalCount 3 no request is made and index stays raised; with
				// currPage 1 and totalCount 3, page index+1 is fetched.
				if(currPage>=totalCount)
				{
					mUIHandler.sendEmptyMessage(WHAT_DID_NO_DATA);
				}
				else
				{
					String result = CommonUtil.getContent("http://app.service.example:8080/120/services/api/message/comments/list/msg?msgid="+EmergencyHotNewsPinlunActivity.this.msgid+"&pageIndex="+index, "utf-8");
				    if ("" != result) {
					   Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
					   msg.obj =JSONObject.parseObject(result);
					   msg.sendToTarget();
			         } else {
					   // a failed page is fetched again on the next try
					   EmergencyHotNewsPinlunActivity.this.index-=1;
					   mUIHandler.sendEmptyMessage(WHAT_DID_LOAD_DATA);
			         }
				}

			}
		}).start();
	}
}
