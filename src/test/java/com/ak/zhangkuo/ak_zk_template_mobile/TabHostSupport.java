package com.ak.zhangkuo.ak_zk_template_mobile;

import android.app.ActivityThread;
import android.app.Application;
import android.app.TabActivity;
import android.content.pm.PackageManager;
import android.widget.TabHost;

import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets a TabActivity run its tabs' activities under Robolectric (SDK 35). Robolectric's own shadows
 * of TabHost, its TabSpec and TabActivity only keep a list of tabs; the three below (robolectric.properties names
 * them) leave both to Android's code. LocalActivityManager then asks the system context whether an
 * intent is for the SDK sandbox, which Robolectric can't answer: enable() gives it the answer "no".
 */
public class TabHostSupport {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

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
