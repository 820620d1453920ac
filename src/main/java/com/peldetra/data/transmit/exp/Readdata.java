/*
 * Reads a whole table through the data source of a Spring JdbcTemplate. The result is a List whose
 * entry 0 holds the lowercased column names and entry 1 holds the JDBC type codes as strings. The
 * rows returned by DyDaoHelper.query follow from entry 2 on, and Transmit reads them as
 * DynamicObjects. The static getSQLType classifies a JDBC type code as numeric ("1") or not ("0").
 */
package com.peldetra.data.transmit.exp;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class Readdata extends JdbcDaoSupport implements IReaddata {
  /*
   *返回读取的数据
   */
  public List get_data(String table)throws Exception {
	  JdbcTemplate jt=getJdbcTemplate();
	  List datas=new ArrayList();
	  Connection conn=null;
	  Statement stmt=null;
	  ResultSet queryResults=null;
	  try{
		  StringBuffer sql=new StringBuffer();
		  sql.append(" select * from " + table);
	      // A raw connection from the same data source is opened only to read column metadata. The
	      // row data itself is fetched through the template further down.
	      conn = jt.getDataSource().getConnection();
	      stmt = conn.createStatement(); 
	      queryResults = stmt.executeQuery(sql.toString()); 
	      ResultSetMetaData meta = queryResults.getMetaData(); 
		  int cols = meta.getColumnCount(); 
		  String [] names  = new String[cols];
		  String [] types  = new String[cols];
		  if (meta != null ) {
				for (int i = 0; i < cols; i++) {
					names[i] = new String( meta.getColumnName(i + 1).toLowerCase());
					types[i] = String.valueOf(meta.getColumnType(i + 1));
				}
		  }
		  datas.add(names);
		  datas.add(types);
		  DynamicObject obj= new DynamicObject(DyDaoHelper.queryForMap(jt,sql.toString()));
		  datas.addAll(DyDaoHelper.query(jt,sql.toString()));
	  }catch(Exception e){
		  System.out.println(e);		  
		  throw e;
	  }finally{
		  // Each resource is closed only if it was opened, so a failure that comes before a
		  // resource is opened does not cause a second error here.
		  if(queryResults!=null) queryResults.close();
		  if(stmt!=null) stmt.close();
		  if(conn!=null) conn.close();
	  }
	  return datas;
  }
  
  //通过sql类型判断是否为数字型：数字型返回1，其他返回0
  public static String getSQLType(int column_type){
	  String value="0";
	  switch(column_type){
	  case Types.BIGINT:value="1";break;
	  case Types.DECIMAL:value="1";break;
	  case Types.DOUBLE:value="1";break;
	  case Types.FLOAT:value="1";break;
	  case Types.INTEGER:value="1";break;
	  case Types.NUMERIC:value="1";break;
	  case Types.REAL:value="1";break;
	  case Types.SMALLINT:value="1";break;
	  case Types.TINYINT:value="1";break;
	  case Types.BIT:value="1";break;
	  case Types.BOOLEAN:value="1";break;
	  }
	  return value;
  }
}
