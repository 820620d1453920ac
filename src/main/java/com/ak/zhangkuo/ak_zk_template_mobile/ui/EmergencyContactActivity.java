/*
 * Shows up to six emergency contacts and a list of SMS templates, and switches to a map panel that
 * finds the device and sends help messages. Contacts are kept as JSON under "_CONTACT_JSON_" in
 * the "_SP_CONTACT_" preferences. InitData reads that cache on a worker thread and mUIHandler
 * (what 1) draws entry i into row i, while saveContacts and deleteContacts first change the server
 * and then rewrite the cache. Templates come from a server list cached under "_SMS_TEMPLATE_JSON_"
 * and are drawn by reloadSmsTemplate. Sending is deferred: SendSMS sets message and isSendSms and
 * rebuilds the map, MyLocationListenner turns the first fix that carries an address into a
 * share-URL search, and onGetShareUrlResult (type 17) sends the text plus the URL to every
 * selected row and posts an emergency record.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PopMenuItem;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.TitlePopMenu;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.ZoomControlsView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.peldetra.framework.services.function.StringToolKit;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.LoginDB;
import com.telvelia.template.android.utils.MainMapOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * The back, map-mode, refresh, select and call buttons are all handled by onClick, which
 * dispatches on the view id; the title menu, template rows and long-press menus use their own
 * anonymous listeners.
 */
public class EmergencyContactActivity extends ActivityBase implements
		OnClickListener {
	
	
	private View PopView;
	private PopupWindow removePopup;

	private LinearLayout btn_popmenu;

	/**
	 * These per-row widgets are copied into the calls, names and selects arrays in InitView, so
	 * loops can address row i by index.
	 */
	private ImageView call1;
	private ImageView call2;
	private ImageView call3;
	private ImageView call4;
	private ImageView call5;
	private TextView name1;
	private TextView name2;
	private TextView name3;
	private TextView name4;
	private TextView name5;
	private TextView name6;
	private ImageView select1;
	private ImageView select2;
	private ImageView select3;
	private ImageView select4;
	private ImageView select5;
	/**
	 * Container that holds one inflated template row per entry of c_content_texts;
	 * reloadSmsTemplate only appends, so callers clear it with removeAllViews before a reload.
	 */
	private LinearLayout emergency_Layout;

	private LinearLayout emergency_friend_back;
	private LinearLayout emergency_friend_map;

	/**
	 * The "maplbs" preferences, where the location listener stores the last address, latitude and
	 * longitude; SetMullMap sets this to null and InitMapView fetches it again.
	 */
	private SharedPreferences sp;

	/**
	 * Holds the overlay view most recently inflated by InitNoDataView or by a task's onPreExecute;
	 * each onPostExecute hides whatever view this field points to at that moment, not necessarily
	 * the one its own task added.
	 */
	private View view;

	private PopupWindow popWindow = null;

	private RelativeLayout emergency_friend_Layout = null;
	/**
	 * The six row containers, parallel to tel, names, selects and calls: index i always shows
	 * entry i of the cached contact list, which deleteContacts and DelContact rely on when they
	 * map a row back to a list position.
	 */
	private LinearLayout[] linFriend = new LinearLayout[6];
	private TextView[] tel={null,null,null,null,null,null};
	private TextView[] names={null,null,null,null,null,null};
	private ImageView[] selects={null,null,null,null,null,null};
	private ImageView[] calls={null,null,null,null,null,null};

	private ImageView select6 = null;

	private ImageView call6 = null;
	private LinearLayout emergency_mapmodel = null;

	/**
	 * Per-row selection flags; the SMS task sends only to rows whose flag is true, and every
	 * toggle also writes "Y" or "N" into c_contact_indexs at the same index.
	 */
	private boolean[] isSeclect={false,false,false,false,false,false};

	/**
	 * True while the map panel is shown; onKeyUp reads it to decide whether the back key leaves
	 * the activity or returns to the contact list.
	 */
	private boolean isMapModel = false;

	/**
	 * Set by SendSMS and cleared when the send task finishes; a share URL that arrives while this
	 * is false is stored but triggers no messages.
	 */
	private boolean isSendSms = false;

	/**
	 * Read from the "myinfor" preferences in InitView; while it is blank, saveContacts and
	 * deleteContacts return without making any request.
	 */
	private String patientid="";

	// 应用线程管理器
	private BMapManager mBMapManager = null;
	// 百度地图视图
	private MapView mMapView;
	// 百度地图搜索模块
	private MKSearch mMKSearch = null;
	// 地图控制器
	private MapController mMapController = null;
	private TextView requestLocButton = null;
	// 百度地图坐标基类
	private LocationData locData = null;
	/**
	 * The single listener instance registered with every LocationClient that InitMapView creates;
	 * stopLocating and the listener itself unregister it again.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	// 百度地图定位基类
	private LocationClient mLocationClient = null;

	/**
	 * Own-position overlay rebuilt by each InitMapView call; SetPerson and the location listener
	 * clear all overlays, which also removes this one.
	 */
	private locationOverlay myLocationOverlay = null;

	private RelativeLayout emergency_map_Layout = null;

	/**
	 * Bubble overlay built only by createPaopao; the template loaders hide it first when it
	 * exists.
	 */
	private PopupOverlay pop = null;// 弹出泡泡图层，浏览节点时使用
	private TextView popupText = null;// 泡泡view

	private View viewCache = null;

	private View LoadingView = null;

	/**
	 * Contacts that have a known position, built by mUIHandler case 1; each map holds "name",
	 * "tel" and Double values under "latitude" and "longitude", which SetPerson and the listener
	 * cast back to Double.
	 */
	private List<Map<String, Object>> maplist = new ArrayList<Map<String, Object>>();

	private boolean isDel = false;
	
	/**
	 * Template text handed over by SendSMS and read later by the background send task in
	 * onGetShareUrlResult.
	 */
	private String message="";
	/**
	 * Latest share URL from the search; the send task reads the copy saved in the "addressUrl"
	 * preferences rather than this field.
	 */
	private String addressUrl = "";
	
	/**
	 * One "Y"/"N" flag per template row, appended by reloadSmsTemplate and AddSMSItem;
	 * DelSMSContent deletes the rows flagged "Y", and AddSMSContent uses its size for the
	 * 20-template limit.
	 */
	private List<String> c_content_indexs = new ArrayList<String>();
	/**
	 * Template texts in display order; index i matches index i of c_contact_ids.
	 */
	private List<String> c_content_texts = new ArrayList<String>();
	/**
	 * Six "Y"/"N" flags, one per contact row, rebuilt to exactly six entries by mUIHandler case 1;
	 * the select handlers and saveContacts call set() on it and so need those six entries to
	 * exist.
	 */
	private List<String> c_contact_indexs = new ArrayList<String>();
	/**
	 * Server ids of the templates, filled from the "id" field alongside c_content_texts and used
	 * to build the remove requests.
	 */
	private List<String> c_contact_ids = new ArrayList<String>();

	TitlePopMenu titlePopup;

	// 比例尺刻度
	private String[] scale = {"20m", "50m", "100m", "200m", "500m", "1km", "2km", "5km", "10km", "20km", "25km", "50km",
			"100km", "200km", "500km", "1000km", "2000km"};

	// 系统定位回调，将地图移动到当前位置
	LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Converts degrees to the integer microdegrees GeoPoint takes, e.g. latitude 31.23
			// becomes 31230000.
			GeoPoint gp = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
			mMapController.animateTo(gp);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	
	/**
	 * The order of the steps matters: InitView fills the row arrays that InitData's
	 * clearContactText loops over, and LoadingView adds the overlay that mUIHandler later hides.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化应用程序
		this.mBMapManager = new BMapManager(getApplication());
		// The map manager is created and initialised before setContentView inflates the layout
		// that contains the MapView.
		this.mBMapManager.init(new MyGeneralListener());
		
		setContentView(R.layout.art_activity_emergency);

		// Inflates the no-data view into the view field without attaching it; mUIHandler case -1
		// later makes it visible.
		InitNoDataView();

		LoadingView();

		InitView();

		// Shows the cached contacts without a network call; only the add and delete actions talk
		// to the contact server.
		InitData();
		
		InitMapView();
	}
	
	

	/**
	 * Looks up every widget, wires listeners and the title menu, reads patientid and draws the
	 * cached templates; it must run before InitData and any click handler, because those index the
	 * arrays it fills.
	 */
	private void InitView() {
		emergency_friend_back = (LinearLayout) findViewById(R.id.emergency_friend_back);
		emergency_friend_map = (LinearLayout) findViewById(R.id.emergency_friend_resh);
		// The back button is only for map mode; SetVisiableMap shows it and the back handlers hide
		// it again.
		emergency_friend_back.setVisibility(View.INVISIBLE);
		

		emergency_friend_Layout = (RelativeLayout) findViewById(R.id.emergency_friend_Layout);

		linFriend[0] = (LinearLayout) findViewById(R.id.emergency_friend_1);
		linFriend[1] = (LinearLayout) findViewById(R.id.emergency_friend_2);
		linFriend[2] = (LinearLayout) findViewById(R.id.emergency_friend_3);
		linFriend[3] = (LinearLayout) findViewById(R.id.emergency_friend_4);
		linFriend[4] = (LinearLayout) findViewById(R.id.emergency_friend_5);
		linFriend[5] = (LinearLayout) findViewById(R.id.emergency_friend_6);
		name1 = (TextView) findViewById(R.id.emergency_friend_name1);
		name2 = (TextView) findViewById(R.id.emergency_friend_name2);
		name3 = (TextView) findViewById(R.id.emergency_friend_name3);
		name4 = (TextView) findViewById(R.id.emergency_friend_name4);
		name5 = (TextView) findViewById(R.id.emergency_friend_name5);
		name6 = (TextView) findViewById(R.id.emergency_friend_name6);

		tel[0] = (TextView) findViewById(R.id.emergency_friend_tel1);
		tel[1] = (TextView) findViewById(R.id.emergency_friend_tel2);
		tel[2] = (TextView) findViewById(R.id.emergency_friend_tel3);
		tel[3] = (TextView) findViewById(R.id.emergency_friend_tel4);
		tel[4] = (TextView) findViewById(R.id.emergency_friend_tel5);
		tel[5] = (TextView) findViewById(R.id.emergency_friend_tel6);
		
		// All rows start hidden; mUIHandler case 1 shows only those that have a list entry. A long
		// press on a row vibrates for 300 ms and opens a one-item menu whose choice deletes that
		// row's contact.
		for(int i = 0 ; i < linFriend.length;i++){
			final int index = i;
			linFriend[i].setVisibility(View.GONE);
			linFriend[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View mView) {
                	Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(300);
					TitlePopMenu contextPopMenu = new TitlePopMenu(getApplicationContext(),LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                	contextPopMenu.addAction(new PopMenuItem(null,"删除紧急联系人"));
                    contextPopMenu.showCenter(mView);
                    
                    contextPopMenu.setItemOnClickListener(new TitlePopMenu.OnItemOnClickListener() {
            			@Override
            			public void onItemClick(PopMenuItem item, int position) {	
            				// The phone number is read from the row when the menu item is clicked,
            				// so it always matches what the row shows at that moment.
            				deleteContacts(patientid, tel[index].getText().toString().trim(), index);
            			}
            		});
                    return true;
                }
            });
		}
		

		names[0] = name1;
		names[1] = name2;
		names[2] = name3;
		names[3] = name4;
		names[4] = name5;
		names[5] = name6;

		select1 = (ImageView) findViewById(R.id.emergency_friend_select1);
		select2 = (ImageView) findViewById(R.id.emergency_friend_select2);
		select3 = (ImageView) findViewById(R.id.emergency_friend_select3);
		select4 = (ImageView) findViewById(R.id.emergency_friend_select4);
		select5 = (ImageView) findViewById(R.id.emergency_friend_select5);
		select6 = (ImageView) findViewById(R.id.emergency_friend_select6);

		selects[0] = select1;
		selects[1] = select2;
		selects[2] = select3;
		selects[3] = select4;
		selects[4] = select5;
		selects[5] = select6;

		for (int i = 0; i < 5; i++) {
			selects[i].setVisibility(View.GONE);
		}


		call1 = (ImageView) findViewById(R.id.emergency_friend_call1);
		call2 = (ImageView) findViewById(R.id.emergency_friend_call2);
		call3 = (ImageView) findViewById(R.id.emergency_friend_call3);
		call4 = (ImageView) findViewById(R.id.emergency_friend_call4);
		call5 = (ImageView) findViewById(R.id.emergency_friend_call5);
		call6 = (ImageView) findViewById(R.id.emergency_friend_call6);

		calls[0] = call1;
		calls[1] = call2;
		calls[2] = call3;
		calls[3] = call4;
		calls[4] = call5;
		calls[5] = call6;

		for (int i = 0; i < 5; i++) {
			calls[i].setVisibility(View.GONE);
		}
		

		emergency_Layout = (LinearLayout) findViewById(R.id.emergency_content_Layout);

		emergency_friend_back.setOnClickListener(this);

		select1.setOnClickListener(this);
		select2.setOnClickListener(this);
		select3.setOnClickListener(this);
		select4.setOnClickListener(this);
		select5.setOnClickListener(this);
		select6.setOnClickListener(this);

		call1.setOnClickListener(this);
		call2.setOnClickListener(this);
		call3.setOnClickListener(this);
		call4.setOnClickListener(this);
		call5.setOnClickListener(this);
		call6.setOnClickListener(this);

		emergency_friend_map.setOnClickListener(this);
		
		// An empty default leaves patientid blank, which turns contact saving and deleting into
		// no-ops.
		SharedPreferences preferences=getSharedPreferences("myinfor",  Activity.MODE_PRIVATE);
		patientid = preferences.getString("patientid", "");
		
		// Menu positions follow the order of addAction: position 0 adds a contact and position 1
		// adds an SMS template.
		titlePopup = new TitlePopMenu(this,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePopup.setOutsideTouchable(true);
		titlePopup.addAction(new PopMenuItem(this,"添加求助对象",R.drawable.icon_person));
		titlePopup.addAction(new PopMenuItem(this,"添加短信模板",R.drawable.icon_sms));
		titlePopup.setItemOnClickListener(new TitlePopMenu.OnItemOnClickListener() {
			@Override
			public void onItemClick(PopMenuItem item, int position) {	
				
				switch (position) {
				case 0:
					AddContact();
					break;
				case 1:
					AddSMSContent();
					break;
				default:
					break;
				}
			}
		});
		
		btn_popmenu = (LinearLayout) findViewById(R.id.contact_popmenu);
		btn_popmenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePopup.show(v);
			}
		});
		
		emergency_mapmodel = (LinearLayout) findViewById(R.id.emergency_mapmodel);
		emergency_mapmodel.setOnClickListener(this);
		
		// Passing false draws templates from the cached JSON only; server reloads happen after a
		// template is added or deleted.
		InitSMSContent(false);
		
		
	}

	/**
	 * Runs from onCreate, onResume, onRestart and SetVisiableMap, and each call builds a new
	 * search object, location client and own-position overlay. stopLocating runs first so the
	 * previous client stops delivering to myListener and only one client stays active.
	 */
	private void InitMapView() {

		sp = getSharedPreferences("maplbs", Activity.MODE_PRIVATE);

		
		emergency_map_Layout = (RelativeLayout) findViewById(R.id.emergency_map_layout);

		// The same MapView from the layout is found again after SetMullMap has set the field to
		// null.
		mMapView = (MapView) findViewById(R.id.emergency_bmapView);
		mMapView.showScaleControl(true);
		requestLocButton = (TextView) findViewById(R.id.btn_location);

		// The search listener receives the share-URL results that drive SMS sending.
		mMKSearch = new MKSearch();
		mMKSearch.init(mBMapManager, new MySearchListener());
		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mMapController = mMapView.getController();
		// 设置地图zoom级别
		mMapController.setZoom(17);

		// 设置地图是否响应点击事件
		mMapController.enableClick(true);
		mMapView.setSatellite(false);

		ZoomControlsView mZoomControlsView=(ZoomControlsView)findViewById(R.id.bmap_zoom_control);
		mZoomControlsView.setBaiduMap(mMapView);


		// 定位初始化，先停掉之前的定位客户端
		stopLocating();
		// The application context ties the client to the application rather than to this activity
		// instance.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);

		locData = new LocationData();
		// 设置定位参数
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Requests coordinates in the map SDK's own bd09ll system, so fixes can go straight into
		// GeoPoints on this map.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for address data with each fix; the listener ignores fixes whose address string is
		// null.
		option.setAddrType("all");
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		option.disableCache(true);// 禁止启用缓存定位
		mLocationClient.setLocOption(option);

		// Fixes arrive asynchronously in myListener; the overlay set up below does not need to
		// wait for them.
		mLocationClient.start();
		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setMarker(getResources().getDrawable(
				R.drawable.point_start));
		myLocationOverlay.setData(locData);
		// Added to the overlay list, but the first contact plot or fix clears every overlay,
		// including this one.
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();// 打开指南针
		mMapView.refresh();
		

	}
	
	/**
	 * Replaces every map overlay with one MainMapOverlay that holds a marker per entry of maplist,
	 * then redraws. An entry at latitude 39.915 and longitude 116.404 becomes the point (39915000,
	 * 116404000).
	 */
	private void SetPerson(List<Map<String, Object>> maplist){
		Drawable mark = getResources().getDrawable(
				R.drawable.point_start);

		if(mMapView!=null){
			// Clearing the list also drops the own-position overlay that InitMapView added.
			mMapView.getOverlays().clear();//清空所有标注物
			
			MainMapOverlay itemOverlay = new MainMapOverlay(maplist, this, mark, mMapView);
			mMapView.getOverlays().add(itemOverlay);
		
			
			
			for(int i = 0 ; i < maplist.size();i++){
				// The casts need Double values; mUIHandler stores them through Double.parseDouble,
				// and a missing coordinate stored as 0.0 puts the marker at (0, 0).
				OverlayItem item = new OverlayItem(new GeoPoint((int) ((Double)maplist.get(i).get("latitude")*1E6),(int) ((Double)maplist.get(i).get("longitude")*1E6)), "item"+i, "item"+i);
				item.setMarker(mark);
				itemOverlay.addItem(item);
			}
			mMapView.refresh();
		}

		
	}

	/**
	 * Prepares the no-data view for mUIHandler; the lookup of emergency_friend_map here is
	 * repeated in InitView.
	 */
	public void InitNoDataView() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.zk_nodata, null);

		emergency_friend_map = (LinearLayout) findViewById(R.id.emergency_friend_resh);

	}

	/**
	 * Adds a full-screen loading view on top of the layout; it stays visible until mUIHandler case
	 * 1 or -1 hides it, and the refresh button shows it again.
	 */
	public void LoadingView() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LoadingView = inflater.inflate(R.layout.popupwindow, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		this.addContentView(LoadingView, layoutParams);
	}

	/**
	 * Clears the six rows on the UI thread, then parses the cached contact JSON on a worker thread
	 * and hands the result to mUIHandler as message 1, which does all drawing.
	 */
	public void InitData() {
		clearContactText();
		
		new Thread(new Runnable() {
			public void run() {
				// A missing key yields "", which formatText replaces with NO_CONTACTS, so the
				// handler always gets an object with a "list" array.
				String json_contacts = getApplicationContext().getSharedPreferences("_SP_CONTACT_", MODE_PRIVATE).getString("_CONTACT_JSON_", "");
				Message msg = mUIHandler.obtainMessage(1);
				msg.obj = JSONObject.parse(StringToolKit.formatText(json_contacts, NO_CONTACTS));
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * The case label decides the row: call buttons dial that row's number and select buttons
	 * toggle that row's flag. The back case restores the list panel without resetting isMapModel.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.emergency_friend_back:
			emergency_friend_Layout.setVisibility(View.VISIBLE);
			emergency_friend_map.setVisibility(View.VISIBLE);
			emergency_friend_back.setVisibility(View.GONE);
			
			emergency_map_Layout.setVisibility(View.GONE);
			emergency_mapmodel.setVisibility(View.VISIBLE);
			btn_popmenu.setVisibility(View.VISIBLE);
			break;
		case R.id.emergency_mapmodel:
			SetVisiableMap();
			break;
		// Refresh drops the "result" entry of the "result" preferences, shows the loading overlay
		// and reloads the contacts from the local cache.
		case R.id.emergency_friend_resh:

			SharedPreferences sp = getSharedPreferences("result",
					Activity.MODE_PRIVATE);
			sp.edit().remove("result").commit();
			this.LoadingView.setVisibility(View.VISIBLE);

			InitData();
			break;
		case R.id.emergency_friend_call1:
			// The CALL action places the call straight away instead of opening the dialer, and it
			// needs the CALL_PHONE permission; the number is the row's text trimmed, after "tel:".
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:"+tel[0].getText().toString().trim()));
			startActivity(phoneIntent);
			break;
			
		// Each select case flips three things together, the drawable, c_contact_indexs and
		// isSeclect, so that the send task and DelContact see the same selection; the other five
		// select cases follow the same pattern.
		case R.id.emergency_friend_select1:
			if(isSeclect[0]){
				select1.setBackgroundResource(R.drawable.select_unselected);
				c_contact_indexs.set(0, "N");
				isSeclect[0] = false;
			}else{
				select1.setBackgroundResource(R.drawable.select_selected);
				c_contact_indexs.set(0, "Y");
				isSeclect[0] = true;
			}
			
			break;

		case R.id.emergency_friend_call2:
			Intent phoneIntent1 = new Intent("android.intent.action.CALL",
					Uri.parse("tel:"+tel[1].getText().toString().trim()));
			startActivity(phoneIntent1);
			break;
		case R.id.emergency_friend_select2:
			if(isSeclect[1]){
				select2.setBackgroundResource(R.drawable.select_unselected);
				c_contact_indexs.set(1, "N");
				isSeclect[1] = false;
			}else{
				select2.setBackgroundResource(R.drawable.select_selected);
				c_contact_indexs.set(1, "Y");
				isSeclect[1] = true;
			}
			break;
		case R.id.emergency_friend_call3:
			Intent phoneIntent2 = new Intent("android.intent.action.CALL",
					Uri.parse("tel:"+tel[2].getText().toString().trim()));
			startActivity(phoneIntent2);
			break;
		case R.id.emergency_friend_select3:
			if(isSeclect[2]){
				select3.setBackgroundResource(R.drawable.select_unselected);
				c_contact_indexs.set(2, "N");
				isSeclect[2] =false;
			}else{
				select3.setBackgroundResource(R.drawable.select_selected);
				c_contact_indexs.set(2, "Y");
				isSeclect[2] = true;
			}
			break;
		case R.id.emergency_friend_call4:
			Intent phoneIntent3 = new Intent("android.intent.action.CALL",
					Uri.parse("tel:"+tel[3].getText().toString().trim()));
			startActivity(phoneIntent3);
			break;
		case R.id.emergency_friend_select4:
			if(isSeclect[3]){
				select4.setBackgroundResource(R.drawable.select_unselected);
				c_contact_indexs.set(3, "N");
				isSeclect[3] = false;
			}else{
				select4.setBackgroundResource(R.drawable.select_selected);
				c_contact_indexs.set(3, "Y");
				isSeclect[3] = true;
			}
			break;

		case R.id.emergency_friend_call5:
			Intent phoneIntent4 = new Intent("android.intent.action.CALL",
					Uri.parse("tel:"+tel[4].getText().toString().trim()));
			startActivity(phoneIntent4);
			break;
		case R.id.emergency_friend_select5:
			if(isSeclect[4]){
				select5.setBackgroundResource(R.drawable.select_unselected);
				c_contact_indexs.set(4, "N");
				isSeclect[4] = false;
			}else{
				select5.setBackgroundResource(R.drawable.select_selected);
				c_contact_indexs.set(4, "Y");
				isSeclect[4] = true;
			}
			
			break;

		case R.id.emergency_friend_call6:
			Intent phoneIntent5 = new Intent("android.intent.action.CALL",
					Uri.parse("tel:"+tel[5].getText().toString().trim()));
			startActivity(phoneIntent5);
			break;
		case R.id.emergency_friend_select6:
			if(isSeclect[5]){
				select6.setBackgroundResource(R.drawable.select_unselected);
				c_contact_indexs.set(5, "N");
				isSeclect[5] =false;
			}else{
				select6.setBackgroundResource(R.drawable.select_selected);
				c_contact_indexs.set(5, "Y");
				isSeclect[5] = true;
			}
			
			break;

		}
	}
	
	/**
	 * With reload true, it shows a loading overlay, downloads the user's template list, caches it
	 * and redraws, and on failure shows a toast and redraws from the cache. With reload false it
	 * only redraws from the cache, and draws nothing when the cache is blank or not JSON.
	 */
	private void InitSMSContent(boolean reload){
		if(reload){
			new AsyncTask<Void, Void, String>() {
				@Override
				protected void onPreExecute() {
					LayoutInflater inflater = (LayoutInflater) EmergencyContactActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					EmergencyContactActivity.this.view = inflater.inflate(
							R.layout.popupwindow, null);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);

					EmergencyContactActivity.this.addContentView(
							EmergencyContactActivity.this.view, layoutParams);
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(String result) {
					if (view != null) {
						view.setVisibility(View.GONE);
					}
					
					SharedPreferences spSmsTemplate = getApplicationContext().getSharedPreferences("_SP_SMS_TEMPLATE_", MODE_PRIVATE);
					// Only a non-blank result that CommonUtil.checkjson accepts replaces the
					// cached templates; a null result from a failed request takes the else branch.
					if(!StringToolKit.isBlank(result) && CommonUtil.checkjson(result)){
						
						// c_content_indexs is cleared here because reloadSmsTemplate appends one
						// flag per template without clearing it.
						c_content_indexs.clear();
						c_content_texts.clear();
						
						//保存最新模板得json到本地
						spSmsTemplate.edit().putString("_SMS_TEMPLATE_JSON_", result).commit();
						
						LoadSmsTemplateFromServer(result);
						

					}else{
						// The fallback redraws the last cached list, so the screen keeps showing
						// templates even while the server cannot be reached.
						Toast.makeText(EmergencyContactActivity.this, "您的网络出现异常，短信模板删除失败！", Toast.LENGTH_SHORT).show();
						String sms_template_set = spSmsTemplate.getString("_SMS_TEMPLATE_JSON_", null);//新的模板json
						if(!StringToolKit.isBlank(sms_template_set) && CommonUtil.checkjson(sms_template_set)){
							LoadSmsTemplateFromServer(sms_template_set);
						}
					}
					super.onPostExecute(result);
				}

				@Override
				protected String doInBackground(Void... params) {
					String result = null;
					try {
						LoginDB db = new LoginDB(EmergencyContactActivity.this);
						// The user id comes from LoginDB; any exception is printed, and result
						// stays null, which onPostExecute treats as a failure.
						String uil = "http://app.service.example:8080/120/services/api/sms/template/find?userid="+db.getUser().getUserid();
						result = CommonUtil.getContent(uil,HTTP.UTF_8);
					} catch (Exception e) {
						e.printStackTrace(System.err);
					}
					return result;
				}
			}.execute();

		}else{
			String sms_template_set = getApplicationContext().getSharedPreferences("_SP_SMS_TEMPLATE_", MODE_PRIVATE).getString("_SMS_TEMPLATE_JSON_", null);//新的模板json
			if(!StringToolKit.isBlank(sms_template_set) && CommonUtil.checkjson(sms_template_set)){
				LoadSmsTemplateFromServer(sms_template_set);
			}
		}
	}
	
	/**
	 * Each entry is "id,text"; split(",") keeps only the part up to the second comma, so
	 * "7,Help,now" gives id "7" and text "Help", and an entry with no comma throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void LoadSmsTemplateFromLocal(Set<String> templates){
		if(pop != null){
	    	pop.hidePop();
	    }
		c_contact_ids.clear();
		c_content_texts.clear();
		
		for (String temp : templates) {
			c_content_texts.add(temp.split(",")[1]);
			c_contact_ids.add(temp.split(",")[0]);
		}
		
		reloadSmsTemplate();
	}
	
	/**
	 * Expects a JSON array of objects with "content" and "id" and fills both lists in the same
	 * order, so position i in each describes the same template; it hides any open bubble and then
	 * draws the rows.
	 */
	private void LoadSmsTemplateFromServer(String result){
		if(pop != null){
	    	pop.hidePop();
	    }
		c_contact_ids.clear();
		c_content_texts.clear();
		
		JSONArray arr = JSONArray.parseArray(result);
		for (int i = 0; i < arr.size(); i++) {
			c_content_texts.add(arr.getJSONObject(i).getString("content"));
			c_contact_ids.add(arr.getJSONObject(i).getString("id"));
		}
		
		reloadSmsTemplate();
	}
	
	/**
	 * Inflates one row per template text and appends it to emergency_Layout, adding an "N" flag
	 * for each. A row's button sends that text only when some contact row is selected, and a long
	 * press offers deletion of that template by its position.
	 */
	private void reloadSmsTemplate(){
		for (int i = 0; i < c_content_texts.size(); i++) {
			
			c_content_indexs.add("N");
			
			LinearLayout item = (LinearLayout) LayoutInflater
					.from(EmergencyContactActivity.this).inflate(
							R.layout.zk_emetgency_sms, null);
			TextView send_text = (TextView) item
					.findViewById(R.id.emergency_sendtext);
			ImageView delete = (ImageView) item
					.findViewById(R.id.emergency_send_sms);
			// The captured index is the template's position when the rows were built; deleteSms
			// uses it against the lists as they stand at click time.
			final int index = i;
			send_text.setText(c_content_texts.get(index));
			delete.setTag(index);
			
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Sending is allowed as soon as any of the six flags is true; the send task
					// later picks out the selected rows itself.
					boolean noSelect = true;
					for (int j = 0; j < isSeclect.length; j++) {
						if(isSeclect[j] == true){
							noSelect = false;
						}
					}
					if (noSelect) {
						Toast.makeText(EmergencyContactActivity.this, "请先选中一个求助对象，再发送短信！", Toast.LENGTH_SHORT)
								.show();
					} else if (send_text.getText().toString().trim()
							.equals("")) {
						Toast.makeText(EmergencyContactActivity.this, "发送内容不能为空！",
								Toast.LENGTH_SHORT).show();
					} else {
						SendSMS(send_text.getText().toString());
					}
				}
			});
			// Long press vibrates for 300 ms and opens a one-item menu whose choice removes this
			// template both locally and on the server.
			item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View mView) {
                	Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(300);
					TitlePopMenu contextPopMenu = new TitlePopMenu(getApplicationContext(),LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                	contextPopMenu.addAction(new PopMenuItem(null,"删除求救短信模板"));
                    contextPopMenu.showCenter(mView);
                    
                    contextPopMenu.setItemOnClickListener(new TitlePopMenu.OnItemOnClickListener() {
            			@Override
            			public void onItemClick(PopMenuItem item, int position) {	
            				deleteSms(index);
            			}
            		});
                    return true;
                }
            });

			emergency_Layout.addView(item);
		}
	}

	/**
	 * Refuses once the cached list already has six entries, the number of rows. Otherwise it opens
	 * a dialog: the neutral button launches a phone picker with request code 1100, and the
	 * positive button checks that name and number are non-blank and passes "name,number" to
	 * mUIHandler, which calls saveContacts.
	 */
	public void AddContact() {
		String json_contacts = getApplicationContext().getSharedPreferences("_SP_CONTACT_", MODE_PRIVATE).getString("_CONTACT_JSON_", "");
		JSONObject jsonObject = (JSONObject)JSONObject.parse(StringToolKit.formatText(json_contacts, NO_CONTACTS));
		JSONArray jsonlist = jsonObject.getJSONArray("list");
		if (jsonlist.size() >= 6) {
			Toast.makeText(this, "紧急联系人已满6人，不能添加。", 3000).show();
			return;
		} else {
			
			// A fresh dialog layout is inflated on each call, so earlier input is not carried
			// over.
			View view = LayoutInflater.from(this).inflate(
			R.layout.zk_emetgency_dialog, null);
			final EditText inputtel = (EditText) view
					.findViewById(R.id.zk_dialog_phone);
			final EditText inputname = (EditText) view
					.findViewById(R.id.zk_dialog_name);
	
			AlertDialog.Builder builder = new AlertDialog.Builder(
					EmergencyContactActivity.this);
			builder.setTitle("添加紧急联系人").setIcon(R.drawable.imagex1).setView(view).setNegativeButton("取消", null);
			
			builder.setNeutralButton("通讯录添加", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 打开联系人
					final Intent intent = new Intent(Intent.ACTION_PICK);
					// Build.VERSION.SDK is the API level as a string; below level 7 the old phone
					// MIME type is used. Both branches replace ACTION_PICK with
					// ACTION_GET_CONTENT.
					if (Integer.valueOf(android.os.Build.VERSION.SDK) < 7) {
						intent.setAction(Intent.ACTION_GET_CONTENT);
						intent.setType("vnd.android.cursor.item/phone");
					} else {
						intent.setAction(Intent.ACTION_GET_CONTENT);
						intent.setType("vnd.android.cursor.item/phone_v2");
					}
					// The picked contact comes back in onActivityResult under the same code 1100.
					startActivityForResult(intent, 1100);
				}
			});
			
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					if(inputname.getText().toString().trim().equals("")){
						Toast.makeText(EmergencyContactActivity.this, "紧急联系人姓名不能为空", Toast.LENGTH_SHORT).show();
					}else if(inputtel.getText().toString().trim().equals("")){
						Toast.makeText(EmergencyContactActivity.this, "紧急联系人电话不能为空", Toast.LENGTH_SHORT).show();
					}else{
						// The worker thread only posts a message, so saveContacts still starts on
						// the UI thread, where its AsyncTask is created.
						new Thread(new Runnable() {
							public void run() {
								Message msg = mUIHandler.obtainMessage(ADD_PHONE_CONTACT_OK);
								msg.obj = inputname.getText().toString().trim()+","+inputtel.getText().toString().trim();
								msg.sendToTarget();
							}
						}).start();
					}
				}
			});
			builder.show();
		}
	}

	/**
	 * Deletes every contact whose flag in c_contact_indexs is "Y", reading each phone number from
	 * the cached list entry at the same index.
	 */
	public void DelContact() {
		// 删除选中的紧急联系人
		String json_contacts = getApplicationContext().getSharedPreferences("_SP_CONTACT_", MODE_PRIVATE).getString("_CONTACT_JSON_", "");
		JSONObject jsonObject = (JSONObject)JSONObject.parse(StringToolKit.formatText(json_contacts, NO_CONTACTS));
		JSONArray jsonlist = jsonObject.getJSONArray("list");
 		// Walks from the last row down, so that, when the removals are applied in that order,
 		// removing one cache entry does not shift the indexes of those still waiting.
 		for (int i = c_contact_indexs.size() - 1; i >=0 ; i--) {
			if ("Y".equals(c_contact_indexs.get(i))) {
				deleteContacts(patientid, jsonlist.getJSONObject(i).getString("telphone"), i);
			}
		}
	}
	
	/**
	 * Drops the template text and flag locally at once, sends the remove request for the id at
	 * that position in the background, then clears the rows and reloads the list from the server.
	 */
	private void deleteSms(final int position){
		c_content_indexs.remove(position);
		c_content_texts.remove(position);
		
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPostExecute(String result) {
				if (view != null) {
					view.setVisibility(View.GONE);
				}
				if(!StringToolKit.isBlank(result) && CommonUtil.checkjson(result)){
					Toast.makeText(EmergencyContactActivity.this, "短信模板删除成功！", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				try {
					String uil = "http://app.service.example:8080/120/services/api/sms/template/remove?id="+c_contact_ids.get(position);
					result = CommonUtil.getContent(uil,
							HTTP.UTF_8);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return result;
			}
		}.execute();
		
		// Runs right after execute() without waiting for the remove request, and the reload
		// downloads the server list again.
		emergency_Layout.removeAllViews();
		InitSMSContent(true);
		
	}
	
	/**
	 * Deletes the templates flagged "Y" but refuses when every template is flagged, which also
	 * covers an empty list (0 == 0). With three templates and two flagged, it sends two remove
	 * requests, drops those two entries from the last to the first, and reloads; with none flagged
	 * it removes nothing but still reloads.
	 */
	public void DelSMSContent() {
		int size = c_content_indexs.size();
		int selectsize=0;
		for (int i = size - 1; i >= 0; i--) {
			if ("Y".equals(c_content_indexs.get(i))){
				selectsize++;
			}
		}
		
		if(size != selectsize){
			// Walking backwards keeps the lower indexes of c_content_texts valid while entries are
			// removed; c_contact_ids is not changed in this loop, so index still points at the
			// right id.
			for (int i = size - 1; i >= 0; i--) {
				if ("Y".equals(c_content_indexs.get(i))){
					c_content_indexs.remove(i);
					c_content_texts.remove(i);
					final int index = i;
					
					new AsyncTask<Void, Void, String>() {
						@Override
						protected void onPostExecute(String result) {
							if (view != null) {
								view.setVisibility(View.GONE);
							}
							if(!StringToolKit.isBlank(result) && CommonUtil.checkjson(result)){
								Toast.makeText(EmergencyContactActivity.this, "短信模板删除成功！", Toast.LENGTH_SHORT).show();
							}
							super.onPostExecute(result);
						}

						@Override
						protected String doInBackground(Void... params) {
							String result = null;
							try {
								String uil = "http://app.service.example:8080/120/services/api/sms/template/remove?id="+c_contact_ids.get(index);
								result = CommonUtil.getContent(uil,
										HTTP.UTF_8);
							} catch (Exception e) {
								e.printStackTrace();
							}

							return result;
						}
					}.execute();
				}
			}
			emergency_Layout.removeAllViews();
			InitSMSContent(true);
		}else{
			Toast.makeText(EmergencyContactActivity.this, "不能删除全部短信模板！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Limits the list to 20 templates, counted by c_content_indexs. On confirm it posts the
	 * trimmed text and the user id to the save endpoint; a JSON reply adds the returned id and
	 * then triggers a full reload from the server.
	 */
	public void AddSMSContent() {
		if (popWindow != null) {
			popWindow.dismiss();
		}

		if(c_content_indexs.size() >= 20){
			Toast.makeText(EmergencyContactActivity.this, "最多只能增加20条短信模板！", Toast.LENGTH_SHORT).show();
		}else{
			final EditText inputServer = new EditText(this);
			inputServer.setHint("请输入要发送的内容");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("默认内容").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					
					// The text is passed as params[0] so the background step does not read the
					// EditText itself.
					new AsyncTask<String, String, String>() {
						@Override
						protected void onPreExecute() {
							LayoutInflater inflater = (LayoutInflater) EmergencyContactActivity.this
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							EmergencyContactActivity.this.view = inflater.inflate(
									R.layout.popupwindow, null);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT);

							EmergencyContactActivity.this.addContentView(
									EmergencyContactActivity.this.view, layoutParams);
							super.onPreExecute();
						}

						@Override
						protected void onPostExecute(String result) {
							if (view != null) {
								view.setVisibility(View.GONE);
							}						
							if (CommonUtil.checkjson(result)) {	
								JSONObject jsongObj = JSONObject.parseObject(result);
								c_contact_ids.add(jsongObj.getString("id"));
								AddSMSItem(inputServer.getText().toString().trim());
								// The row just added by AddSMSItem is cleared again here, and the
								// reload draws the server's list in its place.
								emergency_Layout.removeAllViews();
								InitSMSContent(true);
								Toast.makeText(EmergencyContactActivity.this, "短信模板保存成功！",
										Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(EmergencyContactActivity.this, "您的网络出现异常，短信模板保存失败！", Toast.LENGTH_SHORT).show();
							}

							super.onPostExecute(result);
						}

						@Override
						protected String doInBackground(String... params) {
							LoginDB loginbd = new LoginDB(
									EmergencyContactActivity.this);
							String userid = loginbd.getUser().getUserid();
							String result = null;
							HttpPost httpPost = new HttpPost("http://app.service.example:8080/120/services/api/sms/template/save");

							List<NameValuePair> list = new ArrayList<NameValuePair>();
							list.add(new BasicNameValuePair("content", params[0]));
							list.add(new BasicNameValuePair("userid", userid));
							try {
								httpPost.setEntity(new UrlEncodedFormEntity(list,
										HTTP.UTF_8));

								HttpClient httpClient = new DefaultHttpClient();
								HttpResponse response = httpClient.execute(httpPost);
								// Only a 200 response body is kept; any other status or an
								// exception leaves result null, and onPostExecute then shows the
								// save-failure toast.
								if (response.getStatusLine().getStatusCode() == 200) {

									result = EntityUtils.toString(response.getEntity(),
											HTTP.UTF_8);
								}

							} catch (Exception e) {
								e.printStackTrace(System.err);
							}
							return result;
						}
					}.execute(new String[] { inputServer.getText().toString()
							.trim() });

					
				}
			});
			builder.show();
		}
		
	}
	
	/**
	 * Appends one template row for the given text and a matching "N" flag; the send button's tag
	 * is the new last index.
	 */
	private void AddSMSItem(String text){
		c_content_indexs.add("N");
		c_content_texts.add(text);
		
		LinearLayout item = (LinearLayout) LayoutInflater.from(
				EmergencyContactActivity.this).inflate(
				R.layout.zk_emetgency_sms, null);
		TextView send_text = (TextView) item
				.findViewById(R.id.emergency_sendtext);
		ImageView delete = (ImageView) item
				.findViewById(R.id.emergency_send_sms);
		
		send_text.setText(text);

		delete.setTag(c_content_indexs.size() - 1); 
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (send_text.getText().toString().trim().equals("")) {
					Toast.makeText(EmergencyContactActivity.this, "发送内容不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					SendSMS(send_text.getText().toString());
				}

			}
		});

		emergency_Layout.addView(item);
		
	}

	/**
	 * Sends nothing directly: it stores the text and raises isSendSms, then rebuilds the map so
	 * that a new fix produces a share URL, and onGetShareUrlResult sends the text plus that URL.
	 */
	private void SendSMS(String message) {
		
		this.message = message;
		isSendSms = true;

		SetVisiableMap();

	}
	
	/**
	 * Builds the bubble overlay and its text view; a click on the bubble only hides it.
	 */
	public void createPaopao(){
		viewCache = getLayoutInflater().inflate(  
		        R.layout.custom_text_view, null);  
		popupText = (TextView) viewCache.findViewById(R.id.textcache);  
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {		
				if(pop != null){
			    	pop.hidePop();
			    }
			}
		};
		pop = new PopupOverlay(mMapView,popListener);
	}

	/**
	 * Renders a detached view to a bitmap at its natural size: it measures with UNSPECIFIED specs,
	 * lays out at the measured width and height, and returns the drawing cache.
	 */
	public static Bitmap getBitmapFromView(View view) {
		  // The old cache is dropped first so the returned bitmap reflects the view's current
		  // content.
		  view.destroyDrawingCache();
		  view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
		         MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		  view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		  view.setDrawingCacheEnabled(true);
		  return view.getDrawingCache(true);
		}
	
	/**
	 * SetMullMap and InitMapView rebuild the location client and overlays on every switch to map
	 * mode, which starts a new location request and, through it, the share-URL and send chain.
	 */
	private void SetVisiableMap(){
		SetMullMap();
		InitMapView();
		
		emergency_friend_Layout.setVisibility(View.GONE);
		emergency_friend_map.setVisibility(View.GONE);
		emergency_friend_back.setVisibility(View.VISIBLE);
		
		emergency_map_Layout.setVisibility(View.VISIBLE);
		emergency_mapmodel.setVisibility(View.GONE);
		btn_popmenu.setVisibility(View.GONE);
		isMapModel = true;
	}
	
	/**
	 * Drops the map and location references so InitMapView can rebuild them; stopLocating must run
	 * before mLocationClient is set to null, or the old client would keep running and calling
	 * myListener with nothing holding it.
	 */
	private void SetMullMap(){
		sp = null;

		
		mMKSearch = null;
		mMapController = null;

		mMapView = null;
		emergency_map_Layout = null;

		locData = null;
		stopLocating();
		mLocationClient = null;

		myLocationOverlay = null;

		pop = null;// 弹出泡泡图层，浏览节点时使用
		popupText = null;// 泡泡view

		viewCache = null;

		PopView = null;

	}

	/**
	 * The MapView is destroyed before the manager it depends on.
	 */
	@Override
	protected void onDestroy() {
		mMapView.destroy();
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
		super.onDestroy();
	}

	/**
	 * Pauses the MapView and stops the map manager while the activity is in the background.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		if (mBMapManager != null) {
			mBMapManager.stop();
		}
		super.onPause();
	}

	/**
	 * Reinitialises and restarts the manager, then reloads contacts and rebuilds the map; because
	 * onResume follows onCreate, on first launch both InitData and InitMapView run twice.
	 */
	@Override
	protected void onResume() {
		mMapView.onResume();
		if (mBMapManager != null) {
			mBMapManager.init(new ActivityBase.MyGeneralListener());
			mBMapManager.start();
		}
		InitData();
		InitMapView();
		super.onResume();
	}

	/**
	 * Back in list mode goes to ActivityBase.exit; back in map mode returns to the contact list
	 * and consumes the key; all other keys use the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (!isMapModel) {
				flag = super.exit(keyCode, event);
			} else {
				emergency_friend_Layout.setVisibility(View.VISIBLE);
				emergency_friend_back.setVisibility(View.GONE);
				
				emergency_map_Layout.setVisibility(View.GONE);
				emergency_mapmodel.setVisibility(View.VISIBLE);
				btn_popmenu.setVisibility(View.VISIBLE);
				
				isMapModel = false;
				flag = true;
			}
		} else {
			flag = super.onKeyUp(keyCode, event);
		}

		return flag;
	}

	/**
	 * The map keeps its own state in the same bundle as the activity.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	

	/**
	 * Handles fixes from the location client: each fix with a non-null address requests a share
	 * URL for that point, is saved to "maplbs", centres the map and redraws all contacts plus the
	 * user's own position. The client is then stopped, so one such fix is handled per InitMapView
	 * call.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("定位请求道数据。。。。。。。");
			if (location == null)
				return;
			List<Map<String, Object>> listmap = null;

			String address = location.getAddrStr();
			// Fixes without an address are ignored, and the client keeps running until one with an
			// address arrives.
			if (address == null) {
			} else {
				 System.out.println(address);
				GeoPoint mGeoPoint = new GeoPoint((int) (location.getLatitude() * 1e6),
						(int) (location.getLongitude() * 1e6));
				// The answer comes back in MySearchListener.onGetShareUrlResult, which is where
				// the SMS sending starts.
				mMKSearch.poiRGCShareURLSearch(mGeoPoint, location.getCity(),
						location.getAddrStr());

				double m_Y = location.getLatitude();
				double m_X = location.getLongitude();
				// The longitude is stored under the key "longtitud", exactly as written here.
				sp.edit().putString("address", location.getAddrStr())
						.commit();
				sp.edit().putString("latitude", String.valueOf(m_Y)).commit();
				sp.edit().putString("longtitud", String.valueOf(m_X)).commit();
				mMapController.animateTo(new GeoPoint((int) (m_Y * 1e6),
						(int) (m_X * 1e6)));
				// Stopping after the first usable fix means later movement does not update the map
				// until InitMapView runs again.
				mLocationClient.unRegisterLocationListener(myListener);
				mLocationClient.stop();
				System.out.println(locData.latitude + " , " + locData.longitude);	
				Drawable mark = getResources().getDrawable(
						R.drawable.point_start);
				 requestLocButton.setText(address);
					if (mMapView != null) {
						// The copy keeps maplist free of the user's own entry, so repeated fixes
						// do not pile up duplicate self markers.
						listmap = new ArrayList<Map<String, Object>>(maplist);
						SharedPreferences myinfor = EmergencyContactActivity.this.getSharedPreferences("myinfor", Context.MODE_PRIVATE);
						Map<String, Object> maptmp = new HashMap<String, Object>();
						// The user's marker uses the name and phone from "myinfor", with default
						// values when they are missing.
						maptmp.put("name", myinfor.getString("name", "我"));
						maptmp.put("tel", myinfor.getString("tel", ""));
						maptmp.put("latitude", m_Y);
						maptmp.put("longitude", m_X);
						listmap.add(maptmp);
						// Clearing removes earlier contact markers and the own-position overlay
						// before one combined overlay is added.
						if(EmergencyContactActivity.this.mMapView.getOverlays().size()>0){
							EmergencyContactActivity.this.mMapView.getOverlays().clear();
						}
						MainMapOverlay itemOverlay = new MainMapOverlay(listmap, EmergencyContactActivity.this, mark,
								mMapView);
						mMapView.getOverlays().add(itemOverlay);

						for (int i = 0; i < listmap.size(); i++) {
							OverlayItem item = new OverlayItem(
									new GeoPoint(
											(int) ((Double) listmap.get(i).get(
													"latitude") * 1e6),
											(int) ((Double) listmap.get(i).get(
													"longitude") * 1e6)),
									"item" + i, "item" + i);
							item.setMarker(mark);
							itemOverlay.addItem(item);
						}

						mMapView.refresh();
					}

			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Own-position overlay whose tap handler reports every tap as handled and does nothing else.
	 */
	public class locationOverlay extends MyLocationOverlay {
		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}

	/**
	 * Of all the search callbacks, only the address result and the share-URL result do any work.
	 */
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {

		}

		/**
		 * Saves the reverse-geocoded address, the province, city and district joined into "area",
		 * and the point in degrees into "myinfor".
		 */
		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			MKGeocoderAddressComponent address = result.addressComponents;
			System.out.println("Location info:" + address.province
					+ address.city + address.district);
			SharedPreferences dishesInfo = getSharedPreferences("myinfor",
					Activity.MODE_PRIVATE);
			dishesInfo.edit().putString("address", result.strAddr).commit();
			dishesInfo
					.edit()
					.putString(
							"area",
							address.province + address.city + address.district)
					.commit();
			// Microdegrees are divided back to degrees, e.g. 39915000 becomes 39.915.
			dishesInfo
					.edit()
					.putString("latitude",
							String.valueOf(result.geoPt.getLatitudeE6() / 1e6))
					.commit();
			dishesInfo
					.edit()
					.putString("longitude",
							String.valueOf(result.geoPt.getLongitudeE6() / 1e6))
					.commit();
		}

		/**
		 * Acts only when error is 0; type 18 is only logged, while type 17 stores the URL and, if
		 * a send is pending, runs the send task.
		 */
		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type,
				int error) {
			if (error == 0) {
				if (type == 18) {
					// result.url为短串分享的url
					Log.d("baidumapsdk", result.url);
				}
				if (type == 17) {
					// result.url为短串分享的url
					addressUrl = result.url;
					// The URL is saved to the "addressUrl" preferences and the task reads it back
					// from there.
					SharedPreferences dishesInfo = getApplicationContext().getSharedPreferences("addressUrl",
							Activity.MODE_PRIVATE);
					dishesInfo.edit().putString("address", addressUrl).commit();
					Log.d("baidumapsdk", result.url);
					// In the background the task sends an SMS to each selected row, then posts the
					// joined phone list and the user id to the emergency endpoint; the result step
					// shows a toast when success_code is "200" and always clears isSendSms.
					final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

						@Override
						protected void onPreExecute() {
							super.onPreExecute();

						}

						@Override
						protected void onPostExecute(String result) {
							System.out.println("一键求助 ： \n" + result);
							if (!"".equals(result) && CommonUtil.checkjson(result)) {
								String result0 = JSONObject.parseObject(result).getString("success_code");
								if("200".equals(result0)){
									Toast.makeText(EmergencyContactActivity.this, "发送成功", 3000)
									.show();
								}
							}
							
							isSendSms = false;

							super.onPostExecute(result);
						}

						@Override
						protected String doInBackground(Void... params) {
							// A missing value is passed to formatText, which supplies the text
							// used when no URL is stored.
							String ad = StringToolKit.formatText(getApplicationContext().getSharedPreferences("addressUrl",
									Activity.MODE_PRIVATE).getString("address", null));

							System.out.println("url = " + ad);
							SmsManager sms = SmsManager.getDefault();
							// A broadcast with an empty Intent serves as the sent callback; no
							// delivery report is requested.
							PendingIntent mPI = PendingIntent.getBroadcast(EmergencyContactActivity.this, 0, new Intent(), 0);
							
							// 向每个选中的联系人发送求救短信和位置链接
							String telphones = "";
							// Only the six rows are checked, and a row needs its flag set and a
							// non-blank number.
							int nums = linFriend.length;
							for(int i = 0 ; i < nums;i++){
								Log.w("TEST "+i+":", tel[i].getText().toString());
								Log.w("TEST "+i+":", isSeclect[i]+"");
								if(isSeclect[i] && tel[i] != null){
									String phone = tel[i].getText().toString();
									if(!StringToolKit.isBlank(phone)){
										// The numbers are joined with commas, e.g. selected rows 0
										// and 2 holding "111" and "333" give "111,333".
										telphones += (telphones.length() > 0 ? "," : "") + phone;
										// Each send has its own try, so a failure for one number
										// is reported and the loop goes on with the next.
										try{
											sms.sendTextMessage(phone, null, message+"。"+ad, mPI, null);
											Message msg = mUIHandler.obtainMessage(SMS_OK);
											msg.obj = phone+"短信发送成功["+ad+"].";
											msg.sendToTarget();
										}catch(Exception e){
											Log.e("TEST", e.getMessage());
											// Success and failure both use what SMS_OK (1000),
											// which mUIHandler turns into a toast showing msg.obj.
											Message msg = mUIHandler.obtainMessage(SMS_OK);
											msg.obj = phone+"短信发送失败，请注意。";
											msg.sendToTarget();
										}
									}
								}
							}
								
							
							// The emergency post is made even when no number was sent, with an
							// empty telphones value.
							String result = null;

							try {
								LoginDB loginbd = new LoginDB(
										EmergencyContactActivity.this);
								String userid = loginbd.getUser().getUserid();
								loginbd.close();

								String uil = "http://app.service.example:8080/120/services/api/user/emergency";
								HttpPost httpPost = new HttpPost(uil);

								List<NameValuePair> list = new ArrayList<NameValuePair>();
								list.add(new BasicNameValuePair("message",
										String.valueOf("一键求救")));
								list.add(new BasicNameValuePair("userid",
										String.valueOf(userid)));

								list.add(new BasicNameValuePair("telphones",
										telphones));

								httpPost.setEntity(new UrlEncodedFormEntity(list,
										HTTP.UTF_8));

								HttpClient httpClient = new DefaultHttpClient();
								HttpResponse response = httpClient.execute(httpPost);
								System.out.println("StatusCode = "+response.getStatusLine()
										.getStatusCode());
								if (response.getStatusLine().getStatusCode() == 200) {

									result = EntityUtils.toString(response.getEntity(),
											HTTP.UTF_8);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							return result;
						}
					};
					// When the share URL comes from a plain location refresh, isSendSms is false
					// and nothing is sent.
					if(isSendSms){
						task.execute();
					}
					
				}
			}
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {

		}

	}

	

	

	/**
	 * A new manager is created without init; onResume, which follows, initialises and starts it,
	 * and then repeats InitData and InitMapView.
	 */
	@Override
	protected void onRestart() {
		mBMapManager = new BMapManager(getApplication());
		InitData();
		InitMapView();
		super.onRestart();
	}
	
	/**
	 * Handles the phone picker started by AddContact (request code 1100): it reads the picked
	 * row's name and number, with column names chosen by API level, and passes "name,number" to
	 * mUIHandler, which calls saveContacts.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode==1100)
        {
            // A cancelled pick returns no data, and nothing is saved.
            if (data == null) {
                return;
            }

            Uri uri = data.getData();// 获取联系人Uri
            Cursor c = getContentResolver().query(uri, null, null, null, null);// 根据联系人的Uri查询联系人信息
            c.moveToFirst();

            // 取得联系人的信息
            String name = "";
            String number = "";

            if (Integer.valueOf(android.os.Build.VERSION.SDK) < 7) {
                name = c.getString(c.getColumnIndexOrThrow("name"));
                number = c.getString(c.getColumnIndexOrThrow("number"));
            } else {
                name = c.getString(c.getColumnIndexOrThrow(Phone.DISPLAY_NAME));
                number = c.getString(c.getColumnIndexOrThrow(Phone.NUMBER));
            }
            c.close();
            System.out.println(name+" === "+number);
            final String tname = name;
            final String tnumber = number;

            // Proceeds when either the name or the number is non-empty; saveContacts then sends
            // both to the server.
            if (!"".equals(name) || !"".equals(number)) {
				new Thread(new Runnable() {
					public void run() {
						Message msg = mUIHandler.obtainMessage(ADD_PHONE_CONTACT_OK);
						msg.obj = tname+","+tnumber;
						msg.sendToTarget();
					}
				}).start();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * Built during field initialisation on the UI thread, so handleMessage runs there; worker
	 * threads and background steps post here to touch views.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// Sets the location text to msg.obj when that view exists.
			case 200:
				String msgStr = (String) msg.obj;
				if (requestLocButton != null) {
					requestLocButton.setText(msgStr);
				}
				break;

			// Redraws the contact rows from the parsed cache: every row is reset, then entry i
			// fills row i and starts selected, and entries with a valid "user" JSON are also added
			// to maplist and plotted.
			case 1:
				for(int i = 0 ; i < linFriend.length;i++){
					linFriend[i].setVisibility(View.GONE);
					isSeclect[i] = false;
				}
				if (msg.obj != null) {
					maplist.clear();
					JSONObject jsonObject = (JSONObject)msg.obj;
					JSONArray jsonlist = jsonObject.getJSONArray("list");
					
					// Rebuilt to exactly six "N" flags so the select handlers and saveContacts can
					// set any row's position.
					c_contact_indexs.clear();
					for(int i=0;i<6;i++){
						c_contact_indexs.add("N");
					}
					
					// The no-contact hint is shown only for an empty list.
					if(jsonlist.size()<=0){
						findViewById(R.id.tip_no_contact).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.tip_no_contact).setVisibility(View.GONE);
					}
					
					// Assumes at most six entries, the size of the row arrays; AddContact refuses
					// to add a seventh.
					for(int i = 0 ; i < jsonlist.size();i++){
						JSONObject jsonO = jsonlist.getJSONObject(i);
						System.out.println(jsonO.toString());
						String telphone = jsonO.getString("telphone");
						String nickname = jsonO.getString("nickname");
						String user = jsonO.getString("user");
						
						names[i].setText(nickname);
						tel[i].setText(telphone);
						
						linFriend[i].setVisibility(View.VISIBLE);
						isSeclect[i] = true;
						
						selects[i].setVisibility(View.VISIBLE);
						calls[i].setVisibility(View.VISIBLE);
						
						if(i<6){
							selects[i].setBackgroundResource(R.drawable.select_selected);
							c_contact_indexs.set(i, "Y");
						}
						
						// Contacts whose "user" field is blank or not JSON are listed but not
						// plotted; saveContacts stores "" there, so a newly added contact has no
						// marker.
						if (StringToolKit.isBlank(user) || !CommonUtil.checkjson(user)) {
							continue;
						}
						JSONObject jsonUser = JSONObject.parseObject(user);
						Map<String, Object> maptmp = new HashMap<String, Object>();
						maptmp.put("name", nickname);
						maptmp.put("tel", telphone);
						// Blank coordinates fall back to "0" and are plotted at (0, 0).
						String latitude_temp = StringToolKit.formatText(jsonUser.getJSONObject("location").getString("latitude"),"0");
						String longitude_temp = StringToolKit.formatText(jsonUser.getJSONObject("location").getString("longitude"),"0");
						maptmp.put("latitude", Double.parseDouble(latitude_temp));
						maptmp.put("longitude", Double.parseDouble(longitude_temp));
						maplist.add(maptmp);
						
					}
					// Both branches hide the overlays; only a non-empty list redraws the markers.
					if(jsonlist.size()>0){
						view.setVisibility(View.GONE);
						LoadingView.setVisibility(View.GONE);
						SetPerson(maplist);
					} else {
						view.setVisibility(View.GONE);
						LoadingView.setVisibility(View.GONE);
					}
				}

				break;

			// The label is the literal 1000, which must stay equal to SMS_OK for the send task's
			// toasts to appear.
			case 1000: {
				String msg_sms = (String) msg.obj;
				Toast.makeText(EmergencyContactActivity.this, msg_sms, 500).show();
			}
				break;
			case ADD_PHONE_CONTACT_OK:
				String msgStr2 = (String) msg.obj;
				// values[0] is the name and values[1] the number, in the order the senders joined
				// them.
				String[] values = StringToolKit.split(msgStr2, ",");
				saveContacts(patientid, values[0], values[1]);
				break;
			// Shows a server-error toast, hides the loading overlay and shows the view in the view
			// field.
			case -1: {
				
				Toast.makeText(EmergencyContactActivity.this,
						"服务器异常，未获取到数据！",
						3000).show();
				view.setVisibility(View.VISIBLE);
				LoadingView.setVisibility(View.GONE);
			}
				break;
			}
		}
	};

	/**
	 * Used as the message code for SMS results; mUIHandler matches it through the literal case
	 * 1000.
	 */
	public static int SMS_OK = 1000;
	/**
	 * Message code for adding a contact; the phone picker request also uses 1100, but as a request
	 * code for startActivityForResult.
	 */
	public static final int ADD_PHONE_CONTACT_OK = 1100;
	/** The stored contact list when none is stored or it is blank. */
	private static final String NO_CONTACTS = "{\"list\":[]}";

	/** Stops the location client there is, if any. */
	private void stopLocating() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
	}

	/**
	 * Posts the same contact save request as saveContacts but with a loading overlay; on a JSON
	 * reply it only reloads the cache through InitData and does not write the new contact into the
	 * cache.
	 */
	private void SendEmergency(final String patientid, final String nickname, final String telphone) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				LayoutInflater inflater = (LayoutInflater) EmergencyContactActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				EmergencyContactActivity.this.view = inflater.inflate(
						R.layout.popupwindow, null);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				
				EmergencyContactActivity.this.addContentView(
						EmergencyContactActivity.this.view, layoutParams);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				if(view != null){
					view.setVisibility(View.GONE);
				}
				if(!"".equals(result) && CommonUtil.checkjson(result)){
					InitData();
				}else{
					Toast.makeText(EmergencyContactActivity.this, "添加紧急联系人失败，请重新提交", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				String result = null;

				try {
					String uil = "http://app.service.example:8080/120/services/api/contact/save";
					HttpPost httpPost = new HttpPost(uil);


					
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("patientid", String
							.valueOf(patientid)));
					list.add(new BasicNameValuePair("nickname", String
							.valueOf(nickname)));
					list.add(new BasicNameValuePair("telphone", String
							.valueOf(telphone)));
					
					httpPost.setEntity(new UrlEncodedFormEntity(list,
							HTTP.UTF_8));

					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse response = httpClient.execute(httpPost);
					if (response.getStatusLine().getStatusCode() == 200) {

						result = EntityUtils.toString(response.getEntity(),
								HTTP.UTF_8);
						
					}
					System.out.println("getStatusCode() = "+response.getStatusLine().getStatusCode());

				} catch (Exception e) {
					e.printStackTrace();
				} 

				return result;
			}
		};
		task.execute();
	}
	
	
	/**
	 * Posts the contact to the server and, on a JSON reply, adds the echoed nickname and phone to
	 * the cached list and redraws all six rows from it. Does nothing while patientid is blank.
	 */
	private void saveContacts(final String patientid,final String nickname,final String telphone){
		if(StringToolKit.isBlank(patientid)){
			return;
		}
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				if (CommonUtil.checkjson(result)) {
					boolean allowAdd = true;
					JSONObject resultObj = JSONObject.parseObject(result);
					// The values checked and stored come from the server's reply, not from the
					// dialog or the picker.
					String telphone = resultObj.getString("telphone");
					String nickname = resultObj.getString("nickname");
					SharedPreferences sp = getApplicationContext().getSharedPreferences("_SP_CONTACT_", MODE_PRIVATE);
					String json_contacts = sp.getString("_CONTACT_JSON_", "");
					JSONObject jsonObject = (JSONObject)JSONObject.parse(StringToolKit.formatText(json_contacts, NO_CONTACTS));
					JSONArray jsonlist = jsonObject.getJSONArray("list");
					// A duplicate is an exact string match with a cached phone number.
					for(int j = 0; j < jsonlist.size(); j ++){
						if(jsonlist.getJSONObject(j).getString("telphone").equals(telphone)){
							allowAdd = false;
							break;
						}
					}
					// The length check runs on the reply after the request has finished: an
					// 11-digit number passes and a 13-digit one is refused.
					if(telphone.length() > 12){
						Toast.makeText(EmergencyContactActivity.this, "输入的紧急联系人电话号码格式不正确", Toast.LENGTH_SHORT).show();
						return;
					}
					if(!allowAdd){
						Toast.makeText(EmergencyContactActivity.this, "输入的紧急联系人电话号码重复", Toast.LENGTH_SHORT).show();
						return;
					}
					
					
					// New entries get an empty "user", so mUIHandler will list them but not plot
					// them.
					JSONObject json0 = new JSONObject();
					json0.put("patientid", patientid);
					json0.put("nickname", nickname);
					json0.put("telphone", telphone);
					json0.put("isuse", "");
					json0.put("user", "");
					jsonlist.add(json0);

					// Resets all six rows' texts, flags and buttons, but not the row containers'
					// visibility, before the list is drawn again below.
					for(int i = 0 ; i < linFriend.length;i++){
						c_contact_indexs.set(i, "N");
						selects[i].setBackgroundResource(R.drawable.select_unselected);
						
						names[i].setText("");
						tel[i].setText("");
						
						selects[i].setVisibility(View.GONE);
						calls[i].setVisibility(View.GONE);
						
						isSeclect[i] = false;
					}
					
					if(jsonlist.size()<=0){
						findViewById(R.id.tip_no_contact).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.tip_no_contact).setVisibility(View.GONE);
					}
					
					for (int i = 0; i < jsonlist.size(); i++) {
						JSONObject aobj = jsonlist.getJSONObject(i);
						// An entry with a blank phone number keeps its index, so its row stays
						// empty.
						if (StringToolKit.isBlank(aobj.getString("telphone"))) {
							continue;
						}
						names[i].setText(aobj.getString("nickname"));
						tel[i].setText(aobj.getString("telphone"));
						
						selects[i].setBackgroundResource(R.drawable.select_selected);
						c_contact_indexs.set(i, "Y");
						
						selects[i].setVisibility(View.VISIBLE);
						calls[i].setVisibility(View.VISIBLE);
						linFriend[i].setVisibility(View.VISIBLE);
						
						isSeclect[i] = true;
					}
					
					
					// jsonlist is the array held inside jsonObject, so serialising jsonObject
					// writes the appended contact back to the cache.
					String json_contacts1 = jsonObject.toJSONString();
					sp.edit().putString("_CONTACT_JSON_", json_contacts1).commit();
				} else {	 

					Toast.makeText(getApplicationContext(), "网络异常，操作失败！", Toast.LENGTH_SHORT).show();
				}

				super.onPostExecute(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				try {
					String uil = "http://app.service.example:8080/120/services/api/contact/save";
					HttpPost httpPost = new HttpPost(uil);
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("patientid", String
							.valueOf(patientid)));
					list.add(new BasicNameValuePair("nickname", String
							.valueOf(nickname)));
					list.add(new BasicNameValuePair("telphone", String
							.valueOf(telphone)));
					
					httpPost.setEntity(new UrlEncodedFormEntity(list,
							HTTP.UTF_8));

					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse response = httpClient.execute(httpPost);
					if (response.getStatusLine().getStatusCode() == 200) {

						result = EntityUtils.toString(response.getEntity(),HTTP.UTF_8);
						
					}
					System.out.println("getStatusCode() = "+response.getStatusLine().getStatusCode());

				} catch (Exception e) {
					e.printStackTrace();
				} 

				return result;
			}
		};
		task.execute();
	
	}
	
	/**
	 * Asks the server to remove the contact by patientid and phone; on a JSON reply it removes the
	 * cache entry at index and redraws through InitData. Removing row 1 from A, B, C leaves A in
	 * row 0 and C in row 1.
	 */
	private void deleteContacts(final String patientid,final String telphone, final int index){
		if(StringToolKit.isBlank(patientid)){
			return;
		}
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				if (CommonUtil.checkjson(result)) {
					SharedPreferences sp = getApplicationContext().getSharedPreferences("_SP_CONTACT_", MODE_PRIVATE);
					String json_contacts = sp.getString("_CONTACT_JSON_", "");
					// Here a blank cache parses to null, which skips the removal and writes the
					// blank string back unchanged.
					JSONObject jsonObject = (JSONObject)JSONObject.parse(json_contacts);
					if(jsonObject != null){
						JSONArray jsonlist = jsonObject.getJSONArray("list");
						// The entry is removed by position, so it relies on row index equalling
						// list position, while the server removal goes by phone number.
						jsonlist.remove(index);
						json_contacts = jsonObject.toJSONString();
					}
					sp.edit().putString("_CONTACT_JSON_", json_contacts).commit();
					InitData();

				} else {	 

					Toast.makeText(getApplicationContext(), "网络异常，操作失败！", Toast.LENGTH_SHORT).show();
				}

				super.onPostExecute(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				try {
					
					result = CommonUtil.getContent("http://app.service.example:8080/120/services/api/contact/remove?patientid="+patientid+"&telphone="+telphone,
							"utf-8");

				} catch (Exception e) {
					e.printStackTrace();
				} 

				return result;
			}
		};
		task.execute();
	
	}
	/**
	 * Hides the select and call buttons and clears the name and phone texts of all six rows; row
	 * visibility and the selection flags are left for mUIHandler case 1 to reset.
	 */
	private void clearContactText(){
		for(int i=0;i<linFriend.length;i++){
			selects[i].setVisibility(View.GONE);
			calls[i].setVisibility(View.GONE);
			names[i].setText("");
			tel[i].setText("");
		}
	}

}
