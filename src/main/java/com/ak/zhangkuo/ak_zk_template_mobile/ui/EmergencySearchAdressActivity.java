/*
 * Lets the user pick a place on a map and hands the chosen address and coordinates to
 * EmergencyFriendInforActivity. onCreate starts the map manager, switches GPS on if it was off,
 * and getMap_ starts a single location request. The first fix with an address saves it to the
 * "maplbs" preferences, centres the map, asks for a reverse geocode and stops locating. Map taps
 * also go through reverse geocoding, and onGetAddrResult sets the address, latitude and longitude
 * fields and draws a marker and popup. The search button only recentres the map; the done button
 * saves the three fields, and it, the back arrow and the back key each tear down in the order
 * destroy search, SetMullMap, finish.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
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
import com.telvelia.template.android.utils.AppIntentUtils;
import com.telvelia.template.android.utils.MainMapOverlay1;

import java.util.HashMap;

/**
 * 地图选址搜索
 */
public class EmergencySearchAdressActivity extends ActivityBase  {

	private EditText search_edit_;

	// 定位客户端
	private LocationClient mLocationClient;

	// 定位图层
	private LocationData locData = null;
	/**
	 * The same instance is registered in getMap_ and unregistered in onReceiveLocation, so it must
	 * stay this one object.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationOverlay myLocationOverlay = null;
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix with no address string is ignored and locating keeps running; the first fix
			// that has one is used once.
			if (location != null) {
					if (location.getAddrStr()==null)
						return;
					double m_Y=location.getLatitude();
					double m_X=location.getLongitude();
					// Each value is committed with its own editor; the coordinates are stored as
					// text.
					sp.edit().putString("address", location.getAddrStr()).commit();
					sp.edit().putString("latitude",String.valueOf(m_Y)).commit();
					sp.edit().putString("longitude",String.valueOf(m_X)).commit();
					// These are provisional: the reverse geocode requested below overwrites them
					// when its result arrives.
					address = location.getAddrStr();
					longitude = m_X+"";
					latitude = m_Y+"";
					
					if (mMapController != null) {
						// Degrees are scaled to integer millionths for GeoPoint, so 39.915 becomes
						// 39915000; the int cast drops any further digits.
						mMapController.animateTo(new GeoPoint((int) (m_Y* 1e6), (int) (m_X * 1e6)));
					}
					if (mMKSearch != null) {
						mMKSearch.reverseGeocode(new GeoPoint((int) (m_Y * 1e6), (int) (m_X * 1e6)));
					}
					if (mMapView != null) {
						mMapView.refresh();
					}
					// Unregistering and stopping after the first usable fix makes locating
					// one-shot.
					if (mLocationClient != null) {
						mLocationClient.unRegisterLocationListener(myListener);
						mLocationClient.stop();
					}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	private MapController mMapController = null;

	// 用MKSearch类来检索地点、公交、驾乘路线,如果需要在地图上刷新结果需要Overlay等类配合使用
	private MKSearch mMKSearch = null;
	private PopupOverlay pop = null;// 弹出泡泡图层，浏览节点时使用
	private TextView popupText = null;// 泡泡view
	private View viewCache = null;
	
	private MapView mMapView = null;	// 地图View
	private BMapManager mBMapManager = null;

	private SharedPreferences sp = null;
	
	/**
	 * The current choice; all three start empty, so pressing done before any fix or tap saves
	 * empty strings.
	 */
	private String longitude ="";
	private String latitude = "";
	private String address = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map manager is created and started before setContentView inflates the layout that
		// holds the map view.
		mBMapManager = new BMapManager(getApplication());
		mBMapManager.init(new MyGeneralListener());
		mBMapManager.start();
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zk_srarchaddress_map);
		
		sp = this.getSharedPreferences("maplbs", Context.MODE_PRIVATE);
		
		// 未开启GPS时打开，退出时再关闭
		if(!AppIntentUtils.isOPen(this))
		{
			// isSystemOpen records that this screen turned GPS on, so onDestroy turns it off again
			// only in that case.
			AppIntentUtils.toggleGPS(this);
			isSystemOpen = true;
		}
		
		this.findViewById(R.id.imageview_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search is destroyed before SetMullMap clears the reference to it.
				mMKSearch.destory();
				SetMullMap();
				finish();
			}
		});
		search_edit_ =  (EditText)this.findViewById(R.id.zk_search_edit_add);
		getMap_();
		this.findViewById(R.id.zk_search_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Blank or whitespace-only input does nothing.
					if (!StringToolKit.isBlank(search_edit_
							.getText().toString().trim())) {
						String address_temp = search_edit_.getText()
								.toString().trim();
						if (mMKSearch == null || address_temp == "") {
							return;
						}
						// An empty city is passed; the result comes back in onGetPoiResult and
						// moves only the map view, not the chosen address.
						mMKSearch.poiSearchInCity("", address_temp);
					}
				
			}
		});
	}

	/**
	 * Needs setContentView and mBMapManager to be ready, since the search is initialised with the
	 * manager and the views are looked up by id.
	 */
	private void getMap_() {
		mMapView = (MapView) findViewById(R.id.zk_address_mapview);
		mMKSearch = new MKSearch();

		mMKSearch.init(mBMapManager, new MySearchListener());	// 注意，MKSearch类只提供一个，可以搜索公交、公交、驾乘以及位置检索，如果同时请求多个，需要在上一访问结果回来后，再进行此次请求
		mMapView.setBuiltInZoomControls(true);

		mMapController = mMapView.getController();
		mMapController.setZoom(15);
		mMapController.enableClick(true);

		// 定位初始化
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		locData = new LocationData();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setPoiNumber(1);
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.disableCache(true);		//禁止启用缓存定位
		mLocationClient.setLocOption(option);
		// Fixes arrive asynchronously in myListener.
		mLocationClient.start();

		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.setMarker(getResources().getDrawable(R.drawable.map_pin));
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();		// 设置指南针是否开启
		// 弹出泡泡图层
		createPaopao();
		
		// Each tap becomes a reverse geocode, which is how a tap changes the chosen address.
		mMapView.regMapTouchListner(mapTouchListener);
		mMapView.refresh();
		
		this.findViewById(R.id.textView_complate).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the "map" preferences, separate from the "maplbs" file the location
				// listener writes.
				SharedPreferences myinfor = getSharedPreferences("map",
						Context.MODE_PRIVATE);
				myinfor.edit().putString("map",address).commit();
				myinfor.edit().putString("latitude",latitude+"").commit();
				myinfor.edit().putString("longitude",longitude+"").commit();
				
				System.out.println(myinfor.getString("latitude", ""));
				System.out.println(myinfor.getString("longitude", ""));
				
				// The choice is also handed over through static fields of
				// EmergencyFriendInforActivity.
				EmergencyFriendInforActivity.Address=address;
				EmergencyFriendInforActivity._latitude = latitude;
				EmergencyFriendInforActivity._longitude = longitude;
				EmergencyFriendInforActivity.IsPhoto= true;
				mMKSearch.destory();
				SetMullMap();
				finish();
			}
		});
	}

	/**
	 * 创建弹出泡泡图层
	 */
	public void createPaopao() {
		// The inflated text view is never attached to a window; it is only drawn into a bitmap for
		// the popup.
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);
		// 泡泡点击响应回调
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				if (pop != null) {
					pop.hidePop();
				}
			}
		};
		// pop must exist before any address result arrives, because onGetAddrResult shows it
		// without a null check.
		pop = new PopupOverlay(mMapView, popListener);
	}

	/**
	 * 将View 转为 bitmap
	 */
	public static Bitmap getBitmapFromView(View view) {
		view.destroyDrawingCache();
		// A detached view has no size, so it is measured with UNSPECIFIED to take its natural size
		// and laid out at that size before its drawing cache is read.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache(true);
	}

	/**
	 * 搜索
	 * 
	 */
	
	public class MySearchListener implements MKSearchListener {
		// 根据经纬度，反查地址
		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// A failed lookup gives no result; the chosen location stays as it was.
			if (iError != 0)
				return;
			MKGeocoderAddressComponent are=result.addressComponents;
			System.out.println("Location info:"+ are.province+are.city+ are.district);
				
			address = result.strAddr;
			// The E6 integers are divided back to degrees, so 39915000 becomes "39.915".
			latitude = result.geoPt.getLatitudeE6()/1E6+"";
			longitude = result.geoPt.getLongitudeE6()/1E6+"";
			HashMap<String,Object> maptmp = new HashMap<String, Object>();
			
			maptmp.put("latitude", result.geoPt.getLatitudeE6());
			maptmp.put("longitude", result.geoPt.getLongitudeE6());
			Drawable mark = getResources().getDrawable(R.drawable.point_start);
			MainMapOverlay1 itemOverlay = new MainMapOverlay1(maptmp,
					EmergencySearchAdressActivity.this,mark,mMapView);
			// Clearing removes the previous marker and the location overlay, so only the newest
			// choice is marked.
			if (mMapView.getOverlays() != null
					&& mMapView.getOverlays().size() > 0)
				mMapView.getOverlays().clear();
			
			mMapView.getOverlays()
					.add(itemOverlay);
			OverlayItem item = new OverlayItem(result.geoPt, "item",
					"item");
			// 更新图层数据执行刷新后生效
			item.setMarker(mark);
			itemOverlay.addItem(item);
			
			
			mMapController.animateTo(result.geoPt);
			mMapView.refresh();
			// 弹出泡泡
			popupText.setBackgroundResource(R.drawable.pop);
			popupText.setText(result.strAddr);
			// The popup shows the address text as a bitmap anchored at the chosen point.
			pop.showPopup(getBitmapFromView(popupText), result.geoPt, 45);

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {
			

		}

		@Override
		// POI搜索结果
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// 错误号可参考MKEvent中的定义，100 为未找到结果
			if (error == 100) {
				Toast.makeText(EmergencySearchAdressActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_LONG).show();
			} else if (error == 0 && res != null && res.getAllPoi() != null && !res.getAllPoi().isEmpty()) {
				mMapView.refresh();
				mMapView.getController().setZoom(12);
				mMapView.getController().animateTo(
						res.getAllPoi().get(0).pt);
			} else {
				Toast.makeText(EmergencySearchAdressActivity.this, "搜索出错啦..",
						Toast.LENGTH_LONG).show();

			}
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type,int error) {
			System.out.println("url = "+result.url);
		}

	}

	@Override
	protected void onDestroy() {
		// Once SetMullMap has run, it has released these and dropped the references, so these calls
		// are skipped.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		if (mMapView != null) {
			mMapView.destroy();
		}
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
		
		// GPS is switched back off only if it is still on and this screen turned it on.
		if(AppIntentUtils.isOPen(this)&&isSystemOpen)
			AppIntentUtils.toggleGPS(this);
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		if (mMapView != null) {
			mMapView.onPause();
		}
		if (mBMapManager != null) {
			// The manager is stopped while paused; onResume initialises and starts it again.
			mBMapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		if (mMapView != null) {
			mMapView.onResume();
		}
		if (mBMapManager != null) {
			// Runs on every resume, including the first after onCreate, so the manager is
			// initialised a second time then.
			mBMapManager.init(new MyGeneralListener());
			mBMapManager.start();
		}
		super.onResume();
	}
	
	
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
	 * 地图触屏事件监听器
	 */
	MKMapTouchListener mapTouchListener = new MKMapTouchListener() {
		@Override
		public void onMapClick(GeoPoint point) {
			// 在此处理地图点击事件

			mMKSearch.reverseGeocode(point);
		}

		@Override
		public void onMapDoubleClick(GeoPoint point) {
			// 在此处理地图双击事件
		}

		@Override
		public void onMapLongClick(GeoPoint point) {
			// 在此处理地图长按事件
		}
	};
	
	/**
	 * Stops locating, releases the map and its manager, and drops every map reference. Anything that
	 * calls mMKSearch after this sees null, so callers destroy the search first.
	 */
	private void SetMullMap()
	{
				// Assumes the location client, map view and manager are all still set.
				mLocationClient.stop();
				mMapView.destroy();
				mBMapManager.destroy();
		 		locData = null;
				myLocationOverlay = null;
				mMapController = null;
				mMKSearch = null;
			 	pop = null;// 弹出泡泡图层，浏览节点时使用
			 	popupText = null;// 泡泡view
			 	viewCache = null;
			 	mMapView = null;	// 地图View
			 	mLocationClient = null;
				mBMapManager = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After tearing down and finishing, the back key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			mMKSearch.destory();		
			SetMullMap();
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Set only in onCreate, and only when GPS was off.
	 */
	private boolean isSystemOpen = false;
}
