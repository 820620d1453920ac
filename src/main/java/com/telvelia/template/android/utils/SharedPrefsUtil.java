/*
 * Static helpers that read and write typed values in one private preferences file named by
 * SETTING. Each writer opens an editor, sets, removes or clears values, and calls commit, which
 * writes synchronously on the calling thread. Getters return the supplied default when the key is
 * absent. Reading a key with a getter of a different type than it was stored with throws
 * ClassCastException, so a value written by putIntValue cannot be read with getLongValue.
 */
package com.telvelia.template.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  专门管理常看数据信息的
 */
public class SharedPrefsUtil {
    /**
     * Every method uses this file name, so values stored under another name are not visible here.
     */
    public static final String SETTING = "android_120";

    /**
     * 保存long型键值对
     * @param context
     * @param key
     * @param value
     */
    public static void putLongValue(Context context, String key, long value) {
        // context.MODE_PRIVATE reads the static constant through the instance, so it is the same
        // value as Context.MODE_PRIVATE.
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                context.MODE_PRIVATE).edit();
        sp.putLong(key, value);
        // commit finishes the disk write before returning, and its boolean success result is not
        // passed back to the caller.
        sp.commit();
    }
    
    /**
     * 保存int型键值对
     * @param context
     * @param key
     * @param value
     */
    public static void putIntValue(Context context, String key, int value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                context.MODE_PRIVATE).edit();
        sp.putInt(key, value);
        sp.commit();
    }
    
    
    /**
     * 保存String型键值对
     * @param context
     * @param key
     * @param value
     */
    public static void putStringValue(Context context, String key, String value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.commit();
    }
    
    /**
     * 保存boolean型键值对
     * @param context
     * @param key
     * @param value
     */
    public static void putBooleanValue(Context context, String key, boolean value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        sp.commit();
    }

    /**
     * get long value from preference
     * @param key
     * @return
     */
    public static long getLongValue(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING,
                context.MODE_PRIVATE);
        // Returns defValue only when the key is missing; a key stored as another type throws
        // ClassCastException instead.
        return sp.getLong(key, defValue);
    }
    
    public static int getIntValue(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING,
                context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }
    
    public static boolean getBooleanValue(Context context, String key,
            boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING,
                context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
    
    /**
     * 获取String类型的键值对,没有时返回defValue
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static String getStringValue(Context context, String key,
            String defValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING,
                context.MODE_PRIVATE);
        // Returns defValue, which may be null, when the key is absent.
        return sp.getString(key, defValue);
    }
    public static void clear(Context context) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                context.MODE_PRIVATE).edit();
        // Removes every key in the SETTING file, including those written by other code through the
        // same name.
        sp.clear();
        sp.commit();
    }
    
    public static void remove(Context context, String key) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SETTING,
                context.MODE_PRIVATE).edit();
        sp.remove(key);
        // Removing a key that is not present leaves the file unchanged.
        sp.commit();
    }
}
