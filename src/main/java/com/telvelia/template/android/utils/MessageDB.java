/*
 * Stores chat messages in the shared 120app.db database, one table per contact named msg followed
 * by the contact id. saveMsg creates that table on demand, appends one row and closes the
 * connection. getMsg also creates the table if needed, so an unknown contact gives an empty list
 * rather than an error. msgTable builds the quoted table name that both use.
 */
package com.telvelia.template.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MessageDB {

	private SQLiteDatabase db;
	
	public MessageDB(Context context) {
		db = context.openOrCreateDatabase("120app.db", Context.MODE_PRIVATE,
				null);
	}
	
	// 每个联系人一张表,表名作为带引号的标识符拼入SQL
	private static String msgTable(String fromId) {
		// Doubles each embedded double quote so the id stays inside the quoted identifier; id 12"3
		// gives "msg12""3". A null id becomes "msgnull" through String.valueOf.
		return "\"msg" + String.valueOf(fromId).replace("\"", "\"\"") + "\"";
	}
	
	/**
	 * 保存一条消息,保存后关闭数据库
	 * @param entity
	 */
	public void saveMsg(ChatMsgEntity entity) {
		db.execSQL("CREATE table IF NOT EXISTS "+msgTable(entity.getFromID())
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,tel TEXT,date TEXT,message TEXT)");
		// The fromID goes into the tel column, which getMsg reads back as the entity's first
		// constructor argument.
		db.execSQL("insert into "+msgTable(entity.getFromID())+" (tel,date,message) values(?,?,?)",
					new Object[] { 
					               entity.getFromID(), 
					               entity.getDate(), 
					               entity.getMessage()
								   });
		// Closes the connection, so this instance cannot run getMsg afterwards.
		db.close();
	}

	/**
	 * 读取与指定联系人的全部消息
	 */
	public List<ChatMsgEntity> getMsg(String fromId) {
		db.execSQL("CREATE table IF NOT EXISTS "+msgTable(fromId)
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,tel TEXT,date TEXT,message TEXT)");
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		Cursor c = db.rawQuery("SELECT * from "+msgTable(fromId), null);
		// Rows are collected in whatever order SQLite returns them, since the query has no ORDER
		// BY.
		while (c.moveToNext()) {
			String fromID = c.getString(c.getColumnIndex("tel"));
			String date = c.getString(c.getColumnIndex("date"));
			String message = c.getString(c.getColumnIndex("message"));
			ChatMsgEntity entity = new ChatMsgEntity(fromID, date, message);
			list.add(entity);
		}
		c.close();
		return list;
	}
	
	public void close(){
		if(db!=null){
		  db.close();
		}
	}
}
