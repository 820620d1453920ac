package com.telvelia.template.android.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;

public class BackendReachTest {

	/** A post registers a user at one of the app's host names; getContent reads its record at another. */
	@Test
	public void appClientsReachTheBackendByHostName() throws Exception {
		BackendServer.start();
		HttpPost post = new HttpPost("http://app.rescue.example:8080/120/services/api/user/register");
		post.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("telphone", "13912340001"),
				new BasicNameValuePair("password", "secret")), "UTF-8"));
		HttpResponse response = new DefaultHttpClient().execute(post);
		assertEquals(200, response.getStatusLine().getStatusCode());
		String userid = JSONObject.parseObject(EntityUtils.toString(response.getEntity(), "UTF-8")).getString("userid");

		String patients = CommonUtil.getContent(
				"http://api.example:8080/120/services/api/patient/list/user?userid=" + userid + "&pageIndex=1", "utf-8");
		// Registration saved a patient for the new user with the same telphone, so page 1 of that
		// user's patients starts with it.
		assertEquals("13912340001",
				JSONObject.parseObject(patients).getJSONArray("list").getJSONObject(0).getString("telphone"));
	}
}
