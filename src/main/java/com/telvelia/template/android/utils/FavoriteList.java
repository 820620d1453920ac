/*
 * Stores favourited news items in a hotNews SQLite table and reads them back as NewsInfor objects.
 * The constructor opens the single handle held in db, choosing the file's location once. Every
 * public method first creates the table if it is absent, runs its statement and then closes that
 * handle. An instance therefore serves one operation, and the next one needs a new FavoriteList.
 * Lists come back newest first by releasetime. CheckHotNews reports whether a msgid has not been
 * saved yet.
 */
package com.telvelia.template.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ak.zhangkuo.ak_zk_template_mobile.model.NewsInfor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹
 *
 */
public class FavoriteList {
    /**
     * The one connection for this instance, opened in the constructor and closed at the end of
     * whichever method runs first.
     */
    private SQLiteDatabase db;

    public FavoriteList(Context context) {
        String state = Environment.getExternalStorageState();
        // Favourites go to a file on external storage when it is mounted and the file can be
        // made, and otherwise to a private app database with the same name, so the two states
        // see different data.
        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            File dbf = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/120app/120app.db");
            File destDir = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/120app");
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            boolean isFileCreateSuccess = false;
            if (!dbf.exists()) {
                try {
                    // If the file cannot be made, by a false result or an IOException,
                    // isFileCreateSuccess stays false and the private app database is used
                    // instead.
                    isFileCreateSuccess = dbf.createNewFile();
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                }
            } else
                isFileCreateSuccess = true;
            if (isFileCreateSuccess)
                db = SQLiteDatabase.openOrCreateDatabase(dbf, null);
            else
                db = context.openOrCreateDatabase("120app.db", Context.MODE_PRIVATE,
                        null);
        } else {
            db = context.openOrCreateDatabase("120app.db", Context.MODE_PRIVATE,
                    null);
        }
    }

    // 保存纵横资讯收藏内容Sqlite
    public void saveHotNewsMsg(NewsInfor entity) {
        // Every method repeats this create statement, so any of them can run first on a new
        // database.
        db.execSQL("CREATE table IF NOT EXISTS hotNews (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgid TEXT,title TEXT,url TEXT,describe TEXT,typeid TEXT,releasetime TEXT,msgtypeid TEXT,profile TEXT)");
        // msgid is not unique, so saving the same item twice stores two rows; DeleteHotNews later
        // removes both.
        db.execSQL(
                "insert into hotNews (msgid,title,url,describe,typeid,releasetime,msgtypeid,profile) values(?,?,?,?,?,?,?,?)",
                new Object[]{entity.getMsgid(), entity.getTitle(),
                        entity.getUrl(), entity.getDescribe(), entity.getTypeid(),
                        entity.getReleasetime(), entity.getMsgtypeid(),
                        entity.getProfile()});
        db.close();
    }

    // 获得纵横资讯收藏内容列表
    public List<NewsInfor> getHotNews() {
        db.execSQL("CREATE table IF NOT EXISTS hotNews (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgid TEXT,title TEXT,url TEXT,describe TEXT,typeid TEXT,releasetime TEXT,msgtypeid TEXT,profile TEXT)");
        List<NewsInfor> list = new ArrayList<NewsInfor>();
        Cursor c = db.rawQuery(
                "SELECT * from hotNews  order by releasetime desc", null);
        while (c.moveToNext()) {
            NewsInfor nf = new NewsInfor();
            nf.setMsgid(c.getString(c.getColumnIndex("msgid")));
            nf.setTitle(c.getString(c.getColumnIndex("title")));
            nf.setUrl(c.getString(c.getColumnIndex("url")));
            nf.setDescribe(c.getString(c.getColumnIndex("describe")));
            nf.setTypeid(c.getString(c.getColumnIndex("typeid")));
            nf.setReleasetime(c.getString(c.getColumnIndex("releasetime")));
            nf.setMsgtypeid(c.getString(c.getColumnIndex("msgtypeid")));
            nf.setProfile(c.getString(c.getColumnIndex("profile")));
            list.add(nf);
        }
        c.close();
        db.close();
        // With no saved items the list is empty, never null.
        return list;
    }

    public List<NewsInfor> getHotNews(String keyword) {
        db.execSQL("CREATE table IF NOT EXISTS hotNews (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgid TEXT,title TEXT,url TEXT,describe TEXT,typeid TEXT,releasetime TEXT,msgtypeid TEXT,profile TEXT)");
        List<NewsInfor> list = new ArrayList<NewsInfor>();
        Cursor c = db.rawQuery(
                "SELECT * from hotNews where title like ? order by releasetime desc",
                new String[]{"%" + keyword + "%"});
        while (c.moveToNext()) {
            NewsInfor nf = new NewsInfor();
            nf.setMsgid(c.getString(c.getColumnIndex("msgid")));
            nf.setTitle(c.getString(c.getColumnIndex("title")));
            nf.setUrl(c.getString(c.getColumnIndex("url")));
            nf.setDescribe(c.getString(c.getColumnIndex("describe")));
            nf.setTypeid(c.getString(c.getColumnIndex("typeid")));
            nf.setReleasetime(c.getString(c.getColumnIndex("releasetime")));
            nf.setMsgtypeid(c.getString(c.getColumnIndex("msgtypeid")));
            nf.setProfile(c.getString(c.getColumnIndex("profile")));
            list.add(nf);
        }
        c.close();
        db.close();
        return list;
    }

    // 判断资讯是否收藏过
    public boolean CheckHotNews(String msgid) {
        // true means the item has not been saved; it flips to false as soon as one matching row is
        // counted.
        boolean result = true;
        db.execSQL("CREATE table IF NOT EXISTS hotNews (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgid TEXT,title TEXT,url TEXT,describe TEXT,typeid TEXT,releasetime TEXT,msgtypeid TEXT,profile TEXT)");
        // a null id can never match, and null cannot be bound as an argument
        Cursor cursor = msgid == null
                ? db.rawQuery("select count(*) from hotNews where msgid=null", null)
                : db.rawQuery("select count(*) from hotNews where msgid=?", new String[]{msgid});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = false;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    // 删除收藏的纵横资讯
    public void DeleteHotNews(String msgid) {
        db.execSQL("CREATE table IF NOT EXISTS hotNews (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgid TEXT,title TEXT,url TEXT,describe TEXT,typeid TEXT,releasetime TEXT,msgtypeid TEXT,profile TEXT)");
        // Every row with this msgid is removed, including duplicates.
        db.delete("hotNews", "msgid=?", new String[]{msgid});
        db.close();
    }

    public void close() {
        // Guards only against a handle that was never opened; it does not check whether a method
        // has already closed it.
        if (db != null)
            db.close();
    }
}
