/*
 * Keeps three SQLite tables in one database file under the app cache directory: string values by
 * key, image records by id with a size and md5, and pages by id with a kpi score and content.
 * Every public read or write opens its own connection through openR or openW and closes it before
 * returning. Each write looks the row up, then updates or inserts inside a transaction, so a
 * failure leaves the row as it was. Every error is printed and swallowed, so callers see null,
 * empty or unchanged results instead of exceptions. clear prunes rows by age and kpi and does not
 * empty the tables.
 */
package com.telvelia.template.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;

/**
 * 以数据库存储存储
 */
public class DBCache implements ICache {
	
	// S_CACHE_TABENAME 表名
	private static final String S_CACHE_TABENAME = "cache";
	private static final String IMG_CACHE_TABENAME = "imgcache";
	private static final String PAGE_CACHE_TABENAME = "pagecache";
	private Context mContext = null;
	private String mDataBaseName = null;


	/**
	 * 构造
	 * 
	 * @param context
	 *            关联的Context
	 */
	public DBCache(Context context) {
		this.mContext = context;
		// The path depends only on the context's cache directory, so every instance built from the
		// same app shares one database file.
		this.mDataBaseName = this.mContext.getCacheDir().getAbsolutePath()
				+ "/dbcache.db";
	}

	@Override
	public synchronized String get(String key) {
		// An age limit of 0 turns off the expiry filter, so any stored value is returned however
		// old it is.
		return get(key, 0);
	}

	@Override
	public synchronized void set(String key, String value) {
		String[] columns = { "objectkey", "objectvalue" };
		Cursor cur = null;
		SQLiteDatabase db = null;

		try {
			db = this.openW();

			// The lookup and the write run in one transaction, so they are applied together or not
			// at all.
			db.beginTransaction();
			cur = db.query(S_CACHE_TABENAME, columns, "objectkey=?",
					new String[] { key }, null, null, null);
			if (cur.moveToFirst()) {
				cur.close();
				db.execSQL(
						"update "
								+ S_CACHE_TABENAME
								+ " set objectvalue =?,inserttime=datetime('now') where objectkey=? ",
						new String[] { value, key });// 更新
			} else {// 新增
				cur.close();
				db.execSQL(
						"insert into "
								+ S_CACHE_TABENAME
								+ " (objectkey,objectvalue,inserttime)values(?,?,datetime('now')) ",
						new String[] { key, value });
			}
			// This is only reached without an exception; otherwise endTransaction in the finally
			// block rolls back the write.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	@Override
	public synchronized void imgset(String id, Integer size, String md5) {
		String[] columns = { "imgid", "size", "md5" };
		Cursor cur = null;
		SQLiteDatabase db = null;

		try {
			db = this.openW();

			db.beginTransaction();
			cur = db.query(IMG_CACHE_TABENAME, columns, "imgid=?",
					new String[] { id }, null, null, null);
			if (cur.moveToFirst()) {
				cur.close();
				db.execSQL(
						"update "
								+ IMG_CACHE_TABENAME
								+ " set size =?,md5=?,inserttime=datetime('now') where imgid=? ",
						new Object[] { size, md5, id });// 更新
			} else {// 新增
				cur.close();
				db.execSQL(
						"insert into "
								+ IMG_CACHE_TABENAME
								+ " (imgid,size,md5,inserttime)values(?,?,?,datetime('now')) ",
						new Object[] { id, size, md5 });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	@Override
	public synchronized void pageset(String pageid, Integer kpi, String content) {
		String[] columns = { "pageid", "kpi", "content" };
		Cursor cur = null;
		SQLiteDatabase db = null;

		try {
			db = this.openW();

			db.beginTransaction();
			cur = db.query(PAGE_CACHE_TABENAME, columns, "pageid=?",
					new String[] { pageid }, null, null, null);
			if (cur.moveToFirst()) {
				cur.close();
				// kpi is always overwritten, even when a null content leaves the stored content in
				// place.
				db.execSQL(
						"update "
								+ PAGE_CACHE_TABENAME
								+ " set kpi =?,content=ifnull(?,content),inserttime=datetime('now') where pageid=? ",
						new Object[] { kpi, content, pageid });// 更新
			} else {// 新增
				cur.close();
				// A null content updates only kpi on an existing page (its content is kept) but never
				// inserts a row; deleteDB relies on this to raise the kpi of a stored page.
				if (content == null) {
					// Returning here still runs the finally block, which ends the transaction
					// without marking it successful and closes the connection; nothing has been
					// written at this point.
					return;
				}
				db.execSQL(
						"insert into "
								+ PAGE_CACHE_TABENAME
								+ " (pageid,kpi,content,inserttime)values(?,?,?,datetime('now')) ",
						new Object[] { pageid, kpi, content });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	@Override
	public synchronized String get(String key, long expiredTime) {
		String value = null;
		String[] columns = { "objectvalue" };
		String selection = "objectkey=? ";
		// expiredTime is in seconds and compared with the row's age. With 3600, a row written 4000
		// seconds ago fails 4000 <= 3600 and get returns null.
		if (expiredTime > 0) {
			selection += "and (strftime('%s','now') - strftime('%s',inserttime))<="
					+ expiredTime;
		}
		Cursor cur = null;
		SQLiteDatabase db = null;

		try {

			db = this.openR();
			
			cur = db.query(S_CACHE_TABENAME, columns, selection,
					new String[] { key }, null, null, null);
			if (cur.moveToFirst()) {
				value = cur.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (db != null)
				db.close();
		}
		return value;
	}

	@Override
	public synchronized String[] imgget(String id, Integer size) {
		String[] value = new String[2];
		String[] columns = { "md5", "size" };
		String selection = "imgid=? ";
		Cursor cur = null;
		SQLiteDatabase db = null;

		try {

			db = this.openR();
			cur = db.query(IMG_CACHE_TABENAME, columns, selection,
					new String[] { id }, null, null, null);
			if (cur.moveToFirst()) {
				value[0] = cur.getString(0);
				// The flag reads "true" only when the stored size is below the requested one.
				// Stored 500 and requested 800 give "true"; stored 800 and requested 800 give
				// "false".
				if (cur.getInt(1) >= size) {
					value[1] = "false";
				} else {
					value[1] = "true";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (db != null)
				db.close();
		}
		// With no matching row both slots stay null.
		return value;
	}

	@Override
	public synchronized String[] pagegetmax() {
		String kpi = null;
		String content = null;
		String pageid = null;
		String[] columns = { "max(kpi)" };
		String[] rcolumns = { "pageid", "content" };
		String selection = "kpi = ? ";
		Cursor kcur = null;
		Cursor pcur = null;
		SQLiteDatabase db = null;

		try {
			db = this.openR();
			kcur = db.query(PAGE_CACHE_TABENAME, columns, null, null, null,
					null, null);
			// On an empty table max(kpi) still yields one row, holding null, so kpi stays null and
			// the second query is skipped.
			if (kcur.moveToFirst()) {
				kpi = kcur.getString(0);
			}
			if (kpi != null) {
				pcur = db.query(PAGE_CACHE_TABENAME, rcolumns, selection,
						new String[] { kpi }, null, null, null, null);
				// When several pages share the top kpi, only the first row the query returns is
				// used.
				if (pcur.moveToFirst()) {
					content = pcur.getString(1);
					pageid = pcur.getString(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (kcur != null)
				kcur.close();
			if (pcur != null)
				pcur.close();
			if (db != null)
				db.close();
		}
		// Content of 10 characters or fewer counts as absent, and callers get two empty strings,
		// never nulls.
		if (pageid == null || content == null || content.length() <= 10)
			return new String[] { "", "" };
		return new String[] { pageid, content };
	}

	@Override
	public synchronized void clear() {

		deleteDB();
	}

	private void openOrCreateDatabase() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(mDataBaseName, null,
				SQLiteDatabase.CREATE_IF_NECESSARY);

		final String sqlStrCache = "CREATE TABLE IF NOT EXISTS "
				+ S_CACHE_TABENAME
				+ " (objectkey VARCHAR,objectvalue VARCHAR ,inserttime  TIMESTAMP default (datetime('now', 'unixepoch','localtime')) );";
		db.execSQL(sqlStrCache);
		final String sqlImgCache = "CREATE TABLE IF NOT EXISTS "
				+ IMG_CACHE_TABENAME + " (imgid VARCHAR PRIMARY KEY,size Integer ," +
						"md5 VARCHAR,inserttime  TIMESTAMP default (datetime('now', 'unixepoch','localtime')) );";
		db.execSQL(sqlImgCache);
		final String sqlPageCache = "CREATE TABLE IF NOT EXISTS "
				+ PAGE_CACHE_TABENAME + " (pageid VARCHAR,kpi Integer default 0," +
						"content VARCHAR,inserttime  TIMESTAMP default (datetime('now', 'unixepoch','localtime')) );";
		db.execSQL(sqlPageCache);

		db.close();
	}

	private SQLiteDatabase openR() {
		File f = new File(this.mDataBaseName);
		if (!f.exists()) {
			// The tables are built only when the file is missing, so an existing file is opened as
			// it stands.
			openOrCreateDatabase();
		}
		return SQLiteDatabase.openDatabase(mDataBaseName, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	private SQLiteDatabase openW() {
		File f = new File(this.mDataBaseName);
		if (!f.exists()) {
			openOrCreateDatabase();
		}
		return SQLiteDatabase.openDatabase(mDataBaseName, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	private void deleteDB() {
		SQLiteDatabase db = null;
		try {
			db = this.openW();
			// 259200 seconds is 3 days for plain values; the image table below uses 604800
			// seconds, which is 7 days.
			db.delete(S_CACHE_TABENAME,
					"(strftime('%s','now') - strftime('%s',inserttime))>=259200",
					null);
			final String sqlImgCache = "delete from "
					+ IMG_CACHE_TABENAME
					+ " where (strftime('%s','now') - strftime('%s',inserttime))>=604800;";
			db.execSQL(sqlImgCache);
			// pageset opens its own connection and only raises the stored page's kpi to
			// CacheHelper.KPI. The delete that follows removes every page whose kpi is below that
			// value, so this page is kept.
			pageset(CacheHelper.PageId, CacheHelper.KPI, null);
			db.delete(PAGE_CACHE_TABENAME, " kpi < ? ",
					new String[] { String.valueOf(CacheHelper.KPI) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@Override
	public boolean setInputStream(String key, InputStream ins) {
		// The stream is not read or stored, yet success is reported.
		return true;
	}

	@Override
	public InputStream getInputStream(String key) {
		// No stream is ever stored, so this always returns null.
		return null;
	}
}
