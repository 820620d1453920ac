/*
 * Static helpers for the app's network and picture work. The two getContent overloads share one
 * path: the map form builds a query string and hands the full URL to the plain form, which does
 * the request and turns every failure into "". checkjson tells JSON objects and arrays from other
 * text, and setImageDownLoading puts a picture into a view through AsyncImageLoader.
 */
package com.telvelia.template.android.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class CommonUtil {

	/**
	 * GET; the body of a 200 reply read in charset, else "" (callers compare with "" by identity).
	 */
	public static String getContent(String url, String charset) {
		DefaultHttpClient client = new DefaultHttpClient();
		// Both the connect and the read timeout are ten seconds, so a stalled server makes the
		// call give "" after about ten seconds instead of blocking.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), charset);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call makes its own client, and shutting it down in finally frees its
			// connections on success, on a non-200 reply and on an exception alike.
			client.getConnectionManager().shutdown();
		}
		// Reached for any status but 200 and for any exception.
		return "";
	}

	/**
	 * GET with the parameters in the query string.
	 */
	public static String getContent(String url, Map<String, String> params, String charset) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// The first pair takes "?" and the later ones "&", in the map's iteration order;
				// values are encoded and keys are not, so a=1 then b="x y" in UTF-8 gives
				// ?a=1&b=x+y.
				query.append(query.length() == 0 ? "?" : "&").append(e.getKey()).append("=")
						.append(URLEncoder.encode(e.getValue(), charset));
			}
		} catch (Exception e) {
			// An error while encoding, such as an unknown charset name, gives "" without any
			// request being sent.
			return "";
		}
		return getContent(url + query, charset);
	}

	/**
	 * True for a JSON object or array.
	 */
	public static boolean checkjson(String json) {
		try {
			Object o = JSON.parse(json);
			// Text that parses to a plain number or string gives false, and text that does not
			// parse throws and also gives false.
			return o instanceof JSONObject || o instanceof JSONArray;
		} catch (Exception e) {
			return false;
		}
	}

	public static String MD5(String str) {
		return SdcardCache.encryptMD5(str);
	}

	// 网址不以.png或.jpg结尾时返回true
	public static boolean isImageurl(String strUrl) {
		if (strUrl == null)
			return true;
		boolean b = false;
		if (strUrl.indexOf(".png") != strUrl.length() - 4)
			if (strUrl.indexOf(".jpg") != strUrl.length() - 4) {
				b = true;
			}
		return b;

	}

	/**
	 * Loads the picture at url into the view in the background.
	 */
	public static void setImageDownLoading(String url, final ImageView view, boolean flag) {
		// The loader's cache is static, so a new loader per call still finds pictures kept by
		// earlier calls; the callback runs later on the main thread.
		Drawable cached = new AsyncImageLoader().loaDrawable(url, new AsyncImageLoader.ImageCallBack() {
			public void imageLoaded(Drawable imageDrawable) {
				view.setImageDrawable(imageDrawable);
			}
		});
		// A kept picture comes back at once without the callback being called, so it has to be set
		// here.
		if (cached != null) {
			view.setImageDrawable(cached);
		}
	}
}
