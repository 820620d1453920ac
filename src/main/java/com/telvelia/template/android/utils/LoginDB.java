/*
 * Persists one logged-in user record in a table named User inside the app-private 120app.db
 * database, the same file MessageDB opens. saveUser replaces the whole table, so at most one row
 * is kept, and getUser reads back only the first row. tabbleIsExist is checked before every read,
 * drop and delete, so a fresh install yields an empty User instead of a query error. saveUser
 * closes the connection when it finishes, so a new LoginDB is needed before any later read or
 * delete.
 */
package com.telvelia.template.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LoginDB {
	
	private SQLiteDatabase db;
	
	public LoginDB(Context context) {
		db = context.openOrCreateDatabase("120app.db", Context.MODE_PRIVATE,
				null);
	}
	
	/**
	 * 保存用户信息(会先删除旧表),保存后关闭数据库
	 * @param user
	 */
	public void saveUser(User user) {
		// Dropping before recreating leaves exactly one row after each save; without it rows would
		// pile up and getUser would still return only the first one it finds.
		if (tabbleIsExist()) {
			db.execSQL("DROP TABLE User");
		}
		System.out.println(db.isOpen() + "  , " + db.isReadOnly());
		db.execSQL("CREATE table IF NOT EXISTS User"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,name TEXT, password TEXT,tel TEXT,email TEXT,patientid TEXT)");
		// Values are bound as parameters, so quotes or other SQL characters in user fields are
		// stored as given.
		db.execSQL("insert into User (userid,name,password,tel,email,patientid) values(?,?,?,?,?,?)",
					new Object[] { 
					               user.getUserid(), 
								   user.getName(), 
								   user.getPassword(), 
								   user.getTel(),
								   user.getEmail(),
								   user.getPatientid()
								   });
		// From here on this instance holds a closed database; create a new LoginDB for later
		// calls.
		db.close();
	}

	/**
	 * 读取已保存的用户信息,没有时返回空的User
	 */
	public User getUser() {
		// When the table is missing, the else branch returns a User with no fields set and runs no
		// query.
		if(tabbleIsExist()){
			User user;
			db.execSQL("CREATE table IF NOT EXISTS User"
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,name TEXT, password TEXT,tel TEXT,email TEXT,patientid TEXT)");
			Cursor c = db.rawQuery("SELECT * from User", null);
			user =new User();
			// Only the first row is read, and an empty table also yields a blank User rather than
			// null.
			if (c.moveToNext()) {
				String userid = c.getString(c.getColumnIndex("userid"));
				String name = c.getString(c.getColumnIndex("name"));
				String password = c.getString(c.getColumnIndex("password"));
				String tel = c.getString(c.getColumnIndex("tel"));
				String email = c.getString(c.getColumnIndex("email"));
				String patientid = c.getString(c.getColumnIndex("patientid"));
				user.setUserid(userid);
				user.setName(name);
				user.setPassword(password);
				user.setTel(tel);
				user.setEmail(email);
				user.setPatientid(patientid);
			}
			c.close();
			return user;
		}else{
			System.out.println("第一次登录客户端");
			return new User();
		}
	}
	
	public void close(){
		if(db!=null){
			db.close();
		}
	}
	
	/**
	 * 删除用户表
	 */
	public void delete(){
		if(db!=null){
			if(tabbleIsExist()){
				db.execSQL("DROP TABLE User");
			}
		}
	}
	

	
	/**
	 * Counts sqlite_master entries of type table named User; any exception, for example from a
	 * closed database, is swallowed and reported as false.
	 */
	public boolean tabbleIsExist(){
        boolean result = false;
        Cursor cursor = null;
        try{
            String sql = "select count(*) from sqlite_master  where type ='table' and name ='User' ";
            cursor = db.rawQuery( sql, null );
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
            }
            
        }catch(Exception e){
        }                
        if(null != cursor){
            cursor.close();
        }
        return result;
    }
}
