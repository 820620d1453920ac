/*
 * Checks that replies other than OK still hand their pooled connection back, by making three
 * failing GET calls in a row against the local backend.
 */
package com.ak.zhangkuo.ak_zk_template_mobile;

import static org.junit.Assert.assertNull;

import android.content.Context;

import com.telvelia.template.android.net.HttpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	/** The pool holds two connections to a host: a third request waits for one given back. */
	@Test(timeout = 60000)
	public void repliesOtherThanOkGiveTheirConnectionBack() throws Exception {
		BackendServer.start();
		// The helper is built through reflection with the application context.
		HttpHelper http = ReflectionHelpers.callConstructor(HttpHelper.class,
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
		// If a failed reply kept its connection, the third call would wait for a free one until
		// the 60-second timeout failed the test; each call must also give null.
		for (int i = 0; i < 3; i++) {
			assertNull(http.doGet("http://app.example:8080/120/services/api/no/such/call"));
		}
	}
}
