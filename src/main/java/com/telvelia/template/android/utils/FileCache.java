/*
 * Gives the app one shared stream cache and adds bitmap storage to it. Bitmaps go in as PNG bytes
 * through setInputStream and come back decoded from getInputStream. AppConfigure.mAppContext must
 * be set before the first getInstance call.
 */
package com.telvelia.template.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ak.zhangkuo.ak_zk_template_mobile.template.AppConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The stream cache of SdcardCache, with bitmaps stored in it as PNG.
 */
public class FileCache extends SdcardCache {
	private static FileCache instance;

	public FileCache(Context context) {
		super(context);
	}

	/**
	 * Synchronized, so that simultaneous first calls still create a single instance; the context
	 * is read only on that first call.
	 */
	public static synchronized FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache(AppConfigure.mAppContext);
		}
		return instance;
	}

	public void clear() {
		clearCache(0);
	}

	public Bitmap getBmp(String key) {
		InputStream in = getInputStream(key);
		if (in == null) {
			return null;
		}
		try {
			// decodeStream gives null when the stored bytes are not an image; the stream is closed
			// afterwards and any error from closing is ignored.
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public void savaBmpData(String key, Bitmap bmp) {
		if (bmp != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality 100 has no effect; a null bitmap stores nothing.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			setInputStream(key, new ByteArrayInputStream(out.toByteArray()));
		}
	}
}
