/*
 * A process-wide singleton facade over two caches: SdcardCache for streams and DBCache for
 * strings, image entries and page entries. init must be called before use. Until then the string
 * getters return null and set does nothing, while the image, page and getInputStream calls reach
 * the caches without that check. clear empties both caches.
 */
package com.telvelia.template.android.utils;

import android.content.Context;

import java.io.InputStream;

public class SdcardCacheHelper implements ICache {
	private SdcardCache mFileCache;
	private DBCache mDBCache;

	private static SdcardCacheHelper mInstance;
	public static String PageId = "";
	public static Integer KPI = 0;

	public void init(Context context) {
		mFileCache = new SdcardCache(context);
		mDBCache = new DBCache(context);
	}

	/**
	 * Creates the instance on the first call; later calls return the same object, which keeps the
	 * caches set up by init.
	 */
	public static SdcardCacheHelper getInstance() {
		if (mInstance == null) {
			mInstance = new SdcardCacheHelper();
		}
		return mInstance;
	}

	private SdcardCacheHelper() {
	}

	public void clear() {
		if (mFileCache != null)
			mFileCache.clearCache(0);
		if (mDBCache != null)
			mDBCache.clear();
	}

	public String get(String key) {
		if (mDBCache == null || key == null) {
			return null;
		}
		return mDBCache.get(key);
	}

	public String get(String key, long expires) {
		if (mDBCache == null || key == null) {
			return null;
		}
		return mDBCache.get(key, expires);
	}

	public String[] imgget(String id, Integer size) {
		return mDBCache.imgget(id, size);
	}

	public void imgset(String id, Integer size, String value) {
		mDBCache.imgset(id, size, value);
	}

	public String[] pagegetmax() {
		return mDBCache.pagegetmax();
	}

	public void pageset(String id, Integer kpi, String value) {
		mDBCache.pageset(id, kpi, value);
	}

	public InputStream getInputStream(String key) {
		if (key == null) {
			return null;
		}
		return mFileCache.getInputStream(key);
	}

	public void set(String key, String value) {
		if (mDBCache == null || key == null || value == null) {
			return;
		}
		mDBCache.set(key, value);
	}

	public boolean setInputStream(String key, InputStream is) {
		boolean result = false;
		// A null stream returns false before the file cache is touched.
		if (is == null) {
			return false;
		}
		if (mFileCache != null) {
			result = mFileCache.setInputStream(key, is);
		}
		return result;
	}
}
