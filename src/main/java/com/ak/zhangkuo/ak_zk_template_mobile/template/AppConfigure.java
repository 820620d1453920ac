/*
 * Application subclass that, on startup, publishes itself through static fields, installs a crash
 * handler, picks a cache directory, creates the BMapManager, registers with the push SDK and
 * starts location only when the network check passes. It also keeps a list of activities that
 * screens add and remove themselves from, so exit() can finish them together. getInstance and
 * getCacheDirPath return null until onCreate has run; the map manager is destroyed and cleared in
 * onTerminate.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.template;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.ak.zhangkuo.ak_zk_template_mobile.common.CheckNetwork;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.MyCrashHandler;
import com.baidu.mapapi.BMapManager;
import com.telvelia.template.android.utils.LocationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppConfigure extends Application {
	public static int COMPANYID = 1;
	public static int COMPANY_LIUCHENG = 4;
	public static Context mAppContext;
	private List<Activity> records = new ArrayList<Activity>();
	private static String cacheDir;
	public BMapManager mBMapMan = null;
	static AppConfigure mApp;
	static int INIT_FLAG = 0; // 初始化标志
	public static boolean m_bKeyRight = true; // 百度地图授权Key,默认key是正确的

	@Override
	public void onCreate() {
		super.onCreate();
		mAppContext = this;
		mApp = this;

		// 应用程序Crash处理
		Thread.currentThread().setUncaughtExceptionHandler(MyCrashHandler.getInstance(getApplicationContext()));

		// 初始化缓存文件夹
		initCacheDirPath();

		// 地图授权
		mBMapMan = new BMapManager(this);

		// 极光推送
		Set<String> tags = new HashSet<String>();
		tags.add("测试设备");
		JPushInterface.setAliasAndTags(getApplicationContext(), null, tags, null);
		JPushInterface.init(this);

		// 定位SDK
		CheckNetwork checkNet = new CheckNetwork(mAppContext);
		// Location starts only when CheckNetwork reports a usable connection; otherwise it is
		// skipped for this process start.
		if (checkNet.isCheck()) {
			new LocationUtils(mAppContext, this).startLocation(500);
		} else {
			System.out.println("网络连接过慢");
		}
	}

	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}

		super.onTerminate();
	}

	public static AppConfigure getInstance() {
		return mApp;
	}

	public List<Activity> getRecords() {
		return records;
	}

	public void setRecords(List<Activity> records) {
		this.records = records;
	}

	/**
	 * 获取缓存文件夹路径
	 */
	public static String getCacheDirPath() {
		return cacheDir;
	}

	/**
	 * Prefers a folder under external storage, created if missing, and falls back to the internal
	 * cache directory when external storage isn't mounted; the absolute path is kept in the static
	 * cacheDir.
	 */
	private void initCacheDirPath() {
		File cacheFile = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheFile = new File(Environment.getExternalStorageDirectory() + "/sosceo_car_diy_3/");
			if (!cacheFile.exists()) {
				cacheFile.mkdirs();
			}
		} else {
			cacheFile = getApplicationContext().getCacheDir();
		}
		cacheDir = cacheFile.getAbsolutePath();
	}

	/**
	 * Entries leave the list only through removeActvity or setRecords, so getCurrentActivitySize
	 * counts whatever has been added and not removed.
	 */
	public void addActivity(Activity activity) {
		records.add(activity);
	}

	public void removeActvity(Activity activity) {
		records.remove(activity);
	}

	public void exit() {
		for (Activity activity : records) {
			System.out.println("退出");
			activity.finish();
		}
	}

	public int getCurrentActivitySize() {
		return records.size();
	}
}
