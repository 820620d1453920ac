/*
 * Writes to the database of a Spring JdbcTemplate. It inserts one row at a time as a literal
 * INSERT built from parallel arrays, and it empties a table with a DELETE that has no WHERE
 * clause. Statements run through DyDaoHelper.update, and any exception is logged and rethrown to
 * the caller.
 */
package com.peldetra.data.transmit.exp;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.data.transmit.exp.parser.IParser;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class Writedata extends JdbcDaoSupport implements IWritedata {
	private static final Log log = LogFactory
			.getLog(Writedata.class);
  /*
   *将一条记录写入表中
   */
  public void insert_data(IParser parser,String[] filednames,String[] types,String[] values,String table) throws Exception{
	  JdbcTemplate jt=getJdbcTemplate();
	  StringBuffer sql= new StringBuffer();
	  try{
		  sql.append(" insert into " + table);
		  sql.append(" ( ");
		  // The names, types and values arrays are indexed together up to the length of the names
		  // array, so types and values need at least that many entries.
		  int len=filednames.length;
		  for (int i=0;i<len;i++){
			  sql.append(filednames[i]);
			  if (i<len-1) sql.append(",");
		  }
		  sql.append(" ) values ( ");
		  for (int i=0;i<len;i++){
			  // Each value is rendered through the parser with its type code parsed back to an
			  // int. A non-numeric type string throws NumberFormatException, which is logged and
			  // rethrown.
			  sql.append(parser.getSQLValue(Integer.parseInt(types[i]),values[i]));
			  if (i<len-1) sql.append(",");
		  }
		  sql.append(" ) ");
		  DyDaoHelper.update(jt,sql.toString());
	  }catch(Exception e){
		  log.info(e);
		  throw e;
	  }
  }

  public void deletecurrenttable(String table) throws Exception{
	  JdbcTemplate jt=getJdbcTemplate();
	  StringBuffer sql= new StringBuffer();
	  try{
		  // With no WHERE clause, every row of the table is removed.
		  sql.append(" delete from " + table);
		  DyDaoHelper.update(jt,sql.toString());
	  }catch(Exception e){
		  log.info(e);
		  throw e;
	  }
  }
}
