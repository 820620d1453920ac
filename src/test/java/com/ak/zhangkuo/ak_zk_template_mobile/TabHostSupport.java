package com.ak.zhangkuo.ak_zk_template_mobile;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;

import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets a TabActivity start its tabs' activities under Robolectric (SDK 35): LocalActivityManager asks
 * the system context whether an intent is for the SDK sandbox, and Robolectric gives no system
 * context and no answer to that question.
 */
public class TabHostSupport {

	public static void enable() {
		Application app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
		PackageManager pm = app.getPackageManager();
		final Object packages = ReflectionHelpers.getField(pm, "mPM");
		Class<?> type = packages.getClass().getInterfaces()[0];
		ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName()) ? ""
						: method.invoke(packages, args)));
	}
}
