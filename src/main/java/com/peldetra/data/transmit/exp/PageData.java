/*
 * Copies every row of one database table into another table, possibly on another database, in
 * pages of up to 1000 rows. page_data opens a JDBC connection to each side from the s-prefixed and
 * t-prefixed properties, counts the source rows, and then streams them. Each row is buffered as a
 * DynamicObject, and a full page, or the final partial one, is flushed through insert_data, which
 * sends one INSERT per row on the target statement. All properties must be set through the setters
 * before page_data runs, because the connections and tables are taken only from these fields.
 */
package com.peldetra.data.transmit.exp;

import com.peldetra.data.transmit.exp.parser.IParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PageData implements IPageData {
	private static final Log log = LogFactory.getLog(PageData.class);
	/**
	 * Source side: JDBC driver class, URL, credentials and table to read.
	 */
	String sdriver;
	IParser sparser;
	String spassword;
	String stable;
	String surl;
	String suser;
	/**
	 * Target side: driver, URL, credentials, the table that receives the rows, and the parser that
	 * formats each value for the INSERT.
	 */
	String tdriver;
	IParser tparser;
	String tpassword;
	String ttable;
	String turl;
	String tuser;
	public void page_data() throws Exception {
		//查询表中所有记录
		List datas=new ArrayList();
		Connection conn=null;
		Statement stmt=null;		
		ResultSet rs=null;
		Connection tconn=null;
		Statement tstmt=null;		
		// Rows buffered per flush. Memory holds at most this many DynamicObjects at once.
		int page_num=1000;
		try{
			Class.forName(sdriver);
			conn=DriverManager.getConnection(surl,suser,spassword);
			stmt=conn.createStatement();
			Class.forName(tdriver);
			tconn=DriverManager.getConnection(turl,tuser,tpassword);
			tstmt=tconn.createStatement();
			//先查询多少条记录
			rs=stmt.executeQuery(" select count(0) from "+ stable );
			rs.next();
			int count=rs.getInt(1);
			rs.close();
			//再查询出所有记录
			rs=stmt.executeQuery(" select * from "+ stable );
			ResultSetMetaData meta = rs.getMetaData(); 
			int cols = meta.getColumnCount();
			String [] names  = new String[cols];
			String [] types  = new String[cols]; 
			if (meta != null ) {
				for (int i = 0; i < cols; i++) {
					// Column names are lowercased so that they match the keys given to setAttr and
					// getFormatAttrArray. Type codes are stored as decimal strings and parsed back
					// to ints in insert_data.
					names[i] = new String( meta.getColumnName(i + 1).toLowerCase());
					types[i] = String.valueOf(meta.getColumnType(i + 1));
				}
			}
			datas.add(names);
			datas.add(types);
			int loop=0;
			int read=0;
			List page=new ArrayList();
			while(rs.next()){
				DynamicObject obj=new DynamicObject();
				for(int i=0;i<names.length;i++){
					// Every column is read with getString, whatever its SQL type. The target
					// parser later formats the string according to the stored type code.
					obj.setAttr(names[i],rs.getString(i+1));
				}
				page.add(obj);
				loop++;
				read++;
				// Flush when the page is full or the last counted row is read. With count 2500,
				// flushes happen at rows 1000 and 2000, and then at 2500 for the remaining 500.
				// With count 2000, both conditions hold at row 2000, and that page is flushed only
				// once.
				if(loop==page_num || read==count ){
					for(int i=0;i<page.size();i++){
						DynamicObject cobj=(DynamicObject)page.get(i);
						insert_data(tstmt,tparser,names,types,cobj.getFormatAttrArray(names),ttable);
					}
				}
				// Clearing only after a full page is enough: the flush at read==count comes on the
				// last row, so nothing is buffered after it.
				if(loop==page_num ){
					page.clear();
					loop=0;
				}
			}
		}catch(Exception e){
			System.out.println(e);
			throw e;
		}finally{
			rs.close();
			stmt.close();
			conn.close();
			tstmt.close();
			tconn.close();
		}
	 }

	/**
	 * Builds an INSERT from parallel arrays of names, type codes and values. For example, names
	 * {id,name} with types {"4","12"} give " insert into t ( id,name ) values ( a,b ) ", where a
	 * and b are whatever parser.getSQLValue returns for each type and value. The statement is
	 * logged and then executed right away.
	 */
	public void insert_data(Statement stmt,IParser parser,String[] filednames,String[] types,String[] values,String table) throws Exception{
		try{
			StringBuffer sql=new StringBuffer();
			sql.append(" insert into " + table);
			sql.append(" ( ");
			int len=filednames.length;
			for (int i=0;i<len;i++){
				sql.append(filednames[i]);
				if (i<len-1) sql.append(",");
			}
			sql.append(" ) values ( ");
			for (int i=0;i<len;i++){
				sql.append(parser.getSQLValue(Integer.parseInt(types[i]),values[i]));
				if (i<len-1) sql.append(",");
			}
			sql.append(" ) ");
			log.info(sql.toString());
			stmt.executeUpdate(sql.toString());
		}catch(Exception e){
			log.info(e);
			throw e;
		}
	}

	public String getSdriver() {
		return sdriver;
	}

	public void setSdriver(String sdriver) {
		this.sdriver = sdriver;
	}

	public IParser getSparser() {
		return sparser;
	}

	public void setSparser(IParser sparser) {
		this.sparser = sparser;
	}

	public String getSpassword() {
		return spassword;
	}

	public void setSpassword(String spassword) {
		this.spassword = spassword;
	}

	public String getStable() {
		return stable;
	}

	public void setStable(String stable) {
		this.stable = stable;
	}

	public String getSurl() {
		return surl;
	}

	public void setSurl(String surl) {
		this.surl = surl;
	}

	public String getSuser() {
		return suser;
	}

	public void setSuser(String suser) {
		this.suser = suser;
	}

	public String getTdriver() {
		return tdriver;
	}

	public void setTdriver(String tdriver) {
		this.tdriver = tdriver;
	}

	public IParser getTparser() {
		return tparser;
	}

	public void setTparser(IParser tparser) {
		this.tparser = tparser;
	}

	public String getTpassword() {
		return tpassword;
	}

	public void setTpassword(String tpassword) {
		this.tpassword = tpassword;
	}

	public String getTtable() {
		return ttable;
	}

	public void setTtable(String ttable) {
		this.ttable = ttable;
	}

	public String getTurl() {
		return turl;
	}

	public void setTurl(String turl) {
		this.turl = turl;
	}

	public String getTuser() {
		return tuser;
	}

	public void setTuser(String tuser) {
		this.tuser = tuser;
	}

}
