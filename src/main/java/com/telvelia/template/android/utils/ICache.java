/*
 * Cache operations: text by key (one getter also takes an expiry time), image and page records,
 * byte streams by key, and clear.
 */
package com.telvelia.template.android.utils;

import java.io.InputStream;

public interface ICache {
	String get(String key);

	String get(String key, long expiredTime);

	void set(String key, String value);

	String[] imgget(String id, Integer size);

	void imgset(String id, Integer size, String md5);

	String[] pagegetmax();

	void pageset(String pageid, Integer kpi, String content);

	void clear();

	InputStream getInputStream(String key);

	boolean setInputStream(String key, InputStream ins);
}
