/*
 * Shows a pull-to-refresh list of news items fetched from a remote message service, with an
 * optional keyword search whose keyword is kept in shared preferences under "_MSG_KEYWORD_".
 * Fetches run off the UI thread: an AsyncTask handles keyword searches and a plain Thread handles
 * the unfiltered list. Each posts either a parsed JSON object tagged with one of the WHAT_ codes,
 * or code 100 carrying that code in arg1, to mUIHandler. The handler converts the response's
 * "list" array into NewsInfor entries in the list that NewsListAdapter shows, calling
 * mAdapter.removeObject() first on initial load and refresh but not on "more". index is the page
 * counter: refresh and search reset it to 1, onMore increments it, and a failed "more" request
 * rolls it back.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.NewsListAdapter;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PullDownView;
import com.ak.zhangkuo.ak_zk_template_mobile.model.NewsInfor;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热点资讯
 *
 */
public class EmergencyHotNewsActivity extends ActivityBase implements PullDownView.OnPullDownListener {
    /**
     * Request kinds passed through search into mUIHandler. They choose whether the handler calls
     * removeObject first and which completion method of PullDownView it calls. Code 100, which has
     * no constant, marks a failed fetch.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    private LinearLayout searchPanel;
    private ImageView openSeachPanel;
    private ImageView searchCommit;
    private EditText searchInput;
    private NewsListAdapter mAdapter;
    /**
     * Backing list handed to mAdapter in onCreate. The handler appends to it on the UI thread, and
     * changes show only after notifyDataSetChanged.
     */
    private List<NewsInfor> list = new ArrayList<NewsInfor>();
    private ListView mListView;
    private PullDownView mPullDownView;
    /**
     * One-based page number sent as pageIndex. totalCount is overwritten from every successful
     * response.
     */
    private int index=1;
    private int totalCount=0;

    /**
     * 当前线程(UI线程)
     */
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the activity, because this Handler binds to the
            // looper of the thread running the field initializer. That makes the list and adapter
            // updates below safe to do here.
            switch (msg.what) {
                // 初次加载数据
                case WHAT_DID_LOAD_DATA:
                    JSONObject jsonObject = null;
                    JSONArray jsonArray = null;
                    // Only this branch checks msg.obj for null. With no payload it skips the list
                    // update but still signals load completion below.
                    if(msg.obj!=null) {
                        mAdapter.removeObject();
                        jsonObject = (JSONObject) msg.obj;
                        totalCount = jsonObject.getIntValue("totalCount");
                        jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            NewsInfor nf = new NewsInfor();
                            nf.setUrl(jsonArray.getJSONObject(i).getString("url"));
                            nf.setMsgid(jsonArray.getJSONObject(i).getString("msgid"));
                            nf.setDescribe(jsonArray.getJSONObject(i).getString("describe"));
                            nf.setTypeid(jsonArray.getJSONObject(i).getString("typeid"));
                            nf.setMsgtype(jsonArray.getJSONObject(i).getString("msgtype"));
                            // releasetime arrives as a string of epoch milliseconds. For example,
                            // "1000" becomes a Date 1000 ms after the epoch and is formatted in
                            // the device's default time zone. A non-numeric value throws
                            // NumberFormatException here on the UI thread.
                            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                            String date = sdf.format(new Date(Long.parseLong(jsonArray.getJSONObject(i)
                                    .getString("releasetime"))));
                            nf.setReleasetime(date);
                            nf.setMsgtypeid(jsonArray.getJSONObject(i).getString("msgtypeid"));
                            nf.setTitle(jsonArray.getJSONObject(i).getString("title"));
                            nf.setProfile(jsonArray.getJSONObject(i).getString("profile"));

                            list.add(nf);
                            int size=list.size();
                            System.out.println("size:"+size);
                            System.out.println("....");
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    mPullDownView.notifyDidLoad();// 注意，一定要告诉通知组件, 数据加载完毕!!!!!!!!
                    break;
                // 下拉刷新
                case WHAT_DID_REFRESH:{

                    // A refresh replaces the content: removeObject runs before page 1 is added, so
                    // entries fetched earlier by "more" are not kept.
                    mAdapter.removeObject();
                    JSONObject object = (JSONObject) msg.obj;
                    totalCount = object.getIntValue("totalCount");
                    JSONArray jsonarray = object.getJSONArray("list");
                    for (int i = 0; i < jsonarray.size(); i++) {
                        NewsInfor nf = new NewsInfor();
                        nf.setUrl(jsonarray.getJSONObject(i).getString("url"));
                        nf.setMsgid(jsonarray.getJSONObject(i).getString("msgid"));
                        nf.setDescribe(jsonarray.getJSONObject(i).getString("describe"));
                        nf.setTypeid(jsonarray.getJSONObject(i).getString("typeid"));
                        nf.setMsgtype(jsonarray.getJSONObject(i).getString("msgtype"));
                        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                        String date = sdf.format(new Date(Long.parseLong(jsonarray.getJSONObject(i)
                                .getString("releasetime"))));
                        nf.setReleasetime(date);
                        nf.setMsgtypeid(jsonarray.getJSONObject(i).getString("msgtypeid"));
                        nf.setTitle(jsonarray.getJSONObject(i).getString("title"));
                        nf.setProfile(jsonarray.getJSONObject(i).getString("profile"));
                        list.add(nf);
                        int size = list.size();
                        System.out.println("size:" + size);
                        System.out.println("....");
                    }

                    mAdapter.notifyDataSetChanged();
                    mPullDownView.notifyDidRefresh();// 注意，一定要告诉通知组件, 刷新完毕!!!!!!!!
                    break;
                }
                // 点击加载更多
                case WHAT_DID_MORE:{
                    JSONObject object = (JSONObject) msg.obj;
                    totalCount = object.getIntValue("totalCount");
                    JSONArray jsonarray = object.getJSONArray("list");
                    // An empty page only shows a toast. index keeps its advanced value, and
                    // notifyDidMore below still runs so the footer leaves its loading state.
                    if(jsonarray.size()==0){
                        Toast.makeText(EmergencyHotNewsActivity.this,"没有更多的资讯消息了！",Toast.LENGTH_SHORT).show();

                    }
                    for (int i = 0; i < jsonarray.size(); i++) {
                        NewsInfor nf = new NewsInfor();
                        nf.setUrl(jsonarray.getJSONObject(i).getString("url"));
                        nf.setMsgid(jsonarray.getJSONObject(i).getString("msgid"));
                        nf.setDescribe(jsonarray.getJSONObject(i).getString("describe"));
                        nf.setTypeid(jsonarray.getJSONObject(i).getString("typeid"));
                        nf.setMsgtype(jsonarray.getJSONObject(i).getString("msgtype"));
                        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                        String date = sdf.format(new Date(Long.parseLong(jsonarray.getJSONObject(i)
                                .getString("releasetime"))));
                        nf.setReleasetime(date);
                        nf.setMsgtypeid(jsonarray.getJSONObject(i).getString("msgtypeid"));
                        nf.setTitle(jsonarray.getJSONObject(i).getString("title"));
                        nf.setProfile(jsonarray.getJSONObject(i).getString("profile"));
                        list.add(nf);
                        int size = list.size();
                        System.out.println("size:" + size);
                    }
                    mAdapter.notifyDataSetChanged();// 注意，一定要告诉通知组件, 数据更新完毕!!!!!!!!
                    mPullDownView.notifyDidMore();
                    break;
                }
                // 异常
                case 100:
                    // arg1 holds the kind of request that failed. Because it could be any of the
                    // three, all three completion calls below are made so that whatever state the
                    // pull view is in gets ended.
                    Toast.makeText(EmergencyHotNewsActivity.this,"网络连接报错，稍后重试！",Toast.LENGTH_LONG).show();
                    // a page of more that failed is fetched again on the next try
                    if (msg.arg1 == WHAT_DID_MORE) {
                        index = index - 1;
                    }
                    // 通知组件
                    mPullDownView.notifyDidLoad();
                    mPullDownView.notifyDidMore();
                    mPullDownView.notifyDidRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. The saved keyword decides whether the search panel starts
        // open, and the same preferences drive loadData, onRefresh and onMore.
        final SharedPreferences msgSp = getApplicationContext().getSharedPreferences("_SP_MSG_",
                android.content.Context.MODE_PRIVATE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ak_communty_news);

        searchPanel = (LinearLayout) findViewById(R.id.search_panel);
        if(StringToolKit.isBlank(msgSp.getString("_MSG_KEYWORD_", null))){
            searchPanel.setVisibility(View.GONE);
        }else{
            searchPanel.setVisibility(View.VISIBLE);
        }

        openSeachPanel = (ImageView) findViewById(R.id.title_button_search);
        openSeachPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the panel closed acts like cancelling the search. It overwrites the
                // stored keyword before onRefresh, which re-reads it to pick between the keyword
                // and list fetches.
                if (searchPanel.isShown()) {
                    searchPanel.setVisibility(View.GONE);

                    msgSp.edit().putString("_MSG_KEYWORD_", "").commit();
                    onRefresh();
                    searchInput.setText(null);

                } else {
                    searchPanel.setVisibility(View.VISIBLE);
                }

            }
        });


		searchInput = (EditText) findViewById(R.id.search_input);
        // Restores the last submitted keyword into the input, so the open panel matches the
        // filtered list.
        searchInput.setText(msgSp.getString("_MSG_KEYWORD_", null));

        searchCommit = (ImageView) findViewById(R.id.search_commit);
        searchCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String param = searchInput.getText().toString().trim();
                // A new search starts at page 1 and is sent as a refresh, so its results replace
                // the list. The keyword is saved only in onPostExecute, after the request
                // finishes.
                index=1;
                search(param,1,WHAT_DID_REFRESH);

            }
        });

        // PullDownView owns the ListView, so the adapter and the click listener are set on the
        // list it returns.
        mPullDownView = (PullDownView) findViewById(R.id.hot_news_list);
        mPullDownView.setOnPullDownListener(this);
        mListView = mPullDownView.getListView();

        //去掉分割线
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        // 设置adapter
        mAdapter = new NewsListAdapter(EmergencyHotNewsActivity.this,list,mUIHandler);
        mListView.setAdapter(mAdapter);

        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Items come from the adapter by position, and each is the NewsInfor built in the
                // handler.
                NewsInfor newsinfor = (NewsInfor) mListView.getItemAtPosition(position);
                ToItem(newsinfor);
            }
        });

        mPullDownView.enableAutoFetchMore(false, 1); // 关闭自动加载更多

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初次加载数据
        loadData();


    }


    /**
     * 加载数据
     */
    private void loadData() {
        // Chooses the fetch path from the saved keyword. A non-blank keyword goes through the
        // keyword search with the current index; otherwise the plain list is fetched.
        String keyword=getApplicationContext().getSharedPreferences("_SP_MSG_",
                android.content.Context.MODE_PRIVATE).getString("_MSG_KEYWORD_",null);
        if(StringToolKit.isBlank(keyword)){
            search(WHAT_DID_LOAD_DATA);
        }else{
            search(keyword,index,WHAT_DID_LOAD_DATA);
        }
    }

    /**
     * 信息查询
     * @param keyword 关键字
     * @param pageIndex 页码
     * @param what 结果消息类型
     */
    private void search(String keyword, Integer pageIndex, final int what) {
        // Copied into final locals so the anonymous task can read them after this method returns.
        final String requestData = keyword;
        final Integer requestPage = pageIndex;
        final SharedPreferences msgSp = getApplicationContext().getSharedPreferences("_SP_MSG_",
                android.content.Context.MODE_PRIVATE);


        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
        // thread, so the overlay is added before the request and hidden after it.
        AsyncTask<Void, Void, String> mTask = new AsyncTask<Void, Void, String>() {
            // this search's own overlay: a search started meanwhile does not take it over
            private View view;

            @Override
            protected void onPreExecute() {

                LayoutInflater inflater =  (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.popupwindow, null);
                ViewGroup.LayoutParams  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                // Adds a full-screen overlay on top of the existing content. It is only set to
                // GONE afterwards, never removed, so each search adds another hidden view.
                addContentView(view, lp);

                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String result) {
                if(view != null){
                    view.setVisibility(View.GONE);
                }

                // On success the parsed object goes to the handler under the caller's code.
                // Otherwise code 100 is sent with that code in arg1, which lets the handler undo
                // the page increment of a failed "more".
                if("" != result && CommonUtil.checkjson(result)){
                    Message msg = mUIHandler.obtainMessage(what);
                    msg.obj = JSONObject.parseObject(result);
                    msg.sendToTarget();
                }else {
                    Message msg = mUIHandler.obtainMessage(100, what, 0);
                    msg.sendToTarget();
                }

                // This local view shadows the overlay field. It is the window's decor view, whose
                // token is needed to hide the soft keyboard.
                View view = getWindow().peekDecorView();//to hide the keyboard
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Saved after every finished search, successful or not. Later refresh and "more"
                // requests then reuse this keyword.
                msgSp.edit().putString("_MSG_KEYWORD_", requestData).commit();
                super.onPostExecute(result);
            }
            @Override
            protected String doInBackground(Void... params) {
                // Any exception while building or sending the request is swallowed, and content
                // stays null for onPostExecute.
                String content = null;
                try {
                    Map<String, String> pm = new HashMap<String, String>();
                    // Parameters are added only when present. For example, keyword "flood" on page
                    // 3 sends keyword=flood and pageIndex=3, while a blank keyword sends only the
                    // page.
                    if (!StringToolKit.isBlank(requestData)) {
                        pm.put("keyword", requestData);
                    }
                    if (requestPage != null) {
                        pm.put("pageIndex", "" + String.valueOf(requestPage));
                    }
                    content = CommonUtil.getContent("http://app.hotnews.example:8080/120/services/api/message/find", pm, "utf-8");
                } catch (Exception e) {
                }


                return content;

            }

        };
        mTask.execute();

    }

    /**
     * Fetches the unfiltered list on a plain thread. index is read when the thread runs, not when
     * this method is called, and the result goes to the handler in the same format as the keyword
     * search.
     */
    private void  search(final int what){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 下载资讯数据列表
                String content = CommonUtil.getContent("http://app.hotnews.example:8080/120/services/api/message/list?pageIndex="+index,"utf-8");
                if("" != content && CommonUtil.checkjson(content)){
                    Message msg = mUIHandler.obtainMessage(what);
                    msg.obj = JSONObject.parseObject(content);
                    msg.sendToTarget();
                }else {
                    Message msg = mUIHandler.obtainMessage(100, what, 0);
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /* 下拉刷新
     */
    @Override
    public void onRefresh() {

        // A pull-down always restarts at page 1 and re-reads the stored keyword, so it keeps any
        // active filter.
        index=1;
        String keyword=getApplicationContext().getSharedPreferences("_SP_MSG_",
                android.content.Context.MODE_PRIVATE).getString("_MSG_KEYWORD_",null);
        if(StringToolKit.isBlank(keyword)){
            search(WHAT_DID_REFRESH);
        }else{
            search(keyword,index,WHAT_DID_REFRESH);
        }

    }

    @Override
    public void onMore() {
        // The page advances before the request. For example, index 2 becomes 3 and page 3 is
        // requested; if that fetch fails, the handler sets index back to 2 so the next try asks
        // for page 3 again.
        index=index+1 ;
        String keyword=getApplicationContext().getSharedPreferences("_SP_MSG_",
                android.content.Context.MODE_PRIVATE).getString("_MSG_KEYWORD_",null);
        if(StringToolKit.isBlank(keyword)){
            search(WHAT_DID_MORE);
        }else{
            search(keyword,index,WHAT_DID_MORE);
        }
    }

    /**
     * Opens the favorites list screen. The View parameter gives it the signature of a click
     * callback.
     */
    public void FavoriteList(View v){
        Intent in =new Intent();
        in.setClass(EmergencyHotNewsActivity.this, EmergencyFavoriteListActivity.class);
        startActivity(in);
    }

    /**
     * Sends the tapped item to the detail screen as the "news" extra. This putExtra overload needs
     * NewsInfor to be Serializable or Parcelable.
     */
    public void ToItem(NewsInfor newsinfor){
        Intent in =new Intent();
        in.setClass(EmergencyHotNewsActivity.this, EmergencyHotNewsInforActivity.class);
        in.putExtra("news",newsinfor);
        startActivity(in);

    }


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


    /**
     * Returns the result of whichever path handles the key. Back while the search panel is open
     * cancels the search in the same way as the title button: it clears the keyword, refreshes and
     * empties the input. Otherwise back is handed to exit from ActivityBase, and other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {


        boolean rtn=true;

        final SharedPreferences msgSp = getApplicationContext().getSharedPreferences("_SP_MSG_",
                android.content.Context.MODE_PRIVATE);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            if (searchPanel.isShown()) {
                searchPanel.setVisibility(View.GONE);

                msgSp.edit().putString("_MSG_KEYWORD_", "").commit();
                onRefresh();
                searchInput.setText(null);
            } else {
                rtn=super.exit(keyCode, event);
            }
        } else {
            rtn = super.onKeyUp(keyCode, event);
        }

        return rtn;
    }

}
