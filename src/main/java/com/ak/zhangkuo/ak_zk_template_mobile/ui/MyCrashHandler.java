package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.content.Context;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.template.AppConfigure;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 应用程序Crash处理: the report goes to crash.log in the cache folder, the user is told, and the
 * error is then handed to the handler that was there before.
 */
public class MyCrashHandler implements UncaughtExceptionHandler {
	private static MyCrashHandler instance;
	private Context mContext;
	private UncaughtExceptionHandler mDefaultHandler;

	private MyCrashHandler(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized MyCrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new MyCrashHandler(context);
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(new File(AppConfigure.getCacheDirPath(), "crash.log"), true));
			ex.printStackTrace(out);
			out.close();
			Toast.makeText(mContext, R.string.app_error_message, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
