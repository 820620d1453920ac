/*
 * Static helpers that read the app's package name, version code and version name through
 * PackageManager, return values held in static fields of SplashActivity, and choose a file storage
 * directory. getFileStoragePath picks external storage when it is mounted and otherwise falls back
 * to the install path stored on SplashActivity, so that field must be set before it is used.
 */
package com.telvelia.template.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.Display;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.SplashActivity;

import java.io.File;

public class Util {

	// 获取当前应用的包名
	public static String getAppPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	// 获取当前应用的包内部版本号
	public static int getAppPackageVersionCode(Context ctx) {
		try {
			PackageManager pkgMgr = ctx.getPackageManager();
			String pkgName = ctx.getPackageName();
			PackageInfo pkgInfo = pkgMgr.getPackageInfo(pkgName, 0);
			if (pkgInfo != null) {
				return pkgInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// -1 means the package info could not be read.
		return -1;
	}

	// 获取当前应用的包版本名
	public static String getAppPackageVersionName(Context ctx) {
		try {
			PackageManager pkgMgr = ctx.getPackageManager();
			String pkgName = ctx.getPackageName();
			PackageInfo pkgInfo = pkgMgr.getPackageInfo(pkgName, 0);
			if (pkgInfo != null) {
				return pkgInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// null means the version name could not be read.
		return null;
	}

	/**
	 * 获取系统安装路径
	 * 
	 * @return
	 */
	public static String getInstallPath() {
		return SplashActivity.appInstallFilePath;
	}

	/**
	 * 获取系统显示设备信息
	 * 
	 * @return
	 */
	public static Display getScreenDisplay() {
		return SplashActivity.screenDisplay;
	}

	/**
	 * 获取应用的上下文
	 * 
	 * @return
	 */
	public static Context getApplicationContext() {
		return SplashActivity.applicationContext;
	}

	/**
	 * SDcard路径
	 * 
	 * @return
	 */
	public static String getSDcardPath() {
		File SDDir = Environment.getExternalStorageDirectory();
		return SDDir.getAbsolutePath();
	}

	/**
	 * SDcard是否可用
	 * 
	 * @return
	 */
	public static boolean isSdCardAvailable() {
		String state = Environment.getExternalStorageState();
		// A result of 0 means the state string matches MEDIA_MOUNTED exactly.
		return state.compareTo(Environment.MEDIA_MOUNTED) == 0;
	}

	/**
	 * 获取文件系统应该放入的存储路径
	 * 
	 * @return
	 */
	public static String getFileStoragePath() {
		if (isSdCardAvailable()) {
			return getSDcardPath();
		} else {
			return getInstallPath();
		}
	}

}
