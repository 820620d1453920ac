/*
 * Routes cache calls to two stores that init creates together: string values, image records and
 * page records go to DBCache, and streams go to FileCache. clear empties both stores. get, set and
 * setInputStream return null, do nothing or return false when a key, value, stream or store is
 * missing. The image and page methods and getInputStream call their store directly.
 */
package com.telvelia.template.android.utils;

import android.content.Context;

import java.io.InputStream;

public class CacheHelper implements ICache {
    public static String PageId = "";
    public static Integer KPI = 0;

    public static CacheHelper instance;

    private FileCache mFileCache;

    private DBCache mDBCache;

    private CacheHelper(Context context){
        super();
        init(context);
    }

    public void init(Context context) {
        mFileCache = new FileCache(context);
        mDBCache = new DBCache(context);
    }


    @Override
    public void clear() {
        if (mFileCache != null) {
            mFileCache.clear();
        }
        if (mDBCache != null) {
            mDBCache.clear();
        }
    }

    @Override
    public String get(String key) {
        return mDBCache != null && key != null ? mDBCache.get(key) : null;
    }

    @Override
    public String get(String key, long expiredTime) {
        return mDBCache != null && key != null ? mDBCache.get(key, expiredTime)
                : null;
    }


    /**
     * Unlike get and set, imgget, imgset, pagegetmax and pageset pass their arguments straight to
     * DBCache without any null checks.
     */
    @Override
    public String[] imgget(String id, Integer size) {
        return mDBCache.imgget(id, size);
    }


    @Override
    public void imgset(String id, Integer size, String md5) {
        mDBCache.imgset(id, size, md5);
    }


    @Override
    public String[] pagegetmax() {
        return mDBCache.pagegetmax();
    }


    @Override
    public void pageset(String pageid, Integer kpi, String content) {
        mDBCache.pageset(pageid, kpi, content);
    }

    @Override
    public InputStream getInputStream(String key) {
        // Only a null key is guarded here; a missing FileCache is not checked.
        return key == null ? null : mFileCache.getInputStream(key);
    }

    @Override
    public void set(String key, String value) {
        if (mDBCache != null && key != null && value != null) {
            mDBCache.set(key, value);
        }
    }

    @Override
    public boolean setInputStream(String key, InputStream ins) {
        return ins != null && mFileCache != null ? mFileCache.setInputStream(key, ins) : false;
    }
}
