/*
 * Opens a JDBC connection from settings held in a Properties object, runs one query and describes
 * each column of its result as a Hashtable. The public static strings are the shared key names.
 * The database_ keys are read from the Properties passed in, and the column_ keys label the
 * entries of each column map that the generator classes read. Only the result set metadata is
 * used, and no rows are read.
 */
package com.garredex.develop.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public class DataAccesser {
	 
	 public static String database_driver = "database_driver"; 
	 public static String database_url = "database_url";
	 public static String database_user = "database_user";
	 public static String database_password = "database_password";
	 public static String database_sql = "database_sql";
	 public static String column_class = "column_class";
	 public static String column_type = "column_type";
	 public static String column_name = "column_name";
	 public static String column_length = "column_length";
	 
	 public static void main(String[] args) {
	 }
	 
	 public static List getColumns(Properties prop) throws Exception {
		 List columns = new ArrayList();
		 
		 Connection conn = null;
		 Statement stmt = null;
		 ResultSet rs = null;
		 try {
			 Class.forName( prop.getProperty( DataAccesser.database_driver ));
			 conn = DriverManager.getConnection( prop.getProperty( DataAccesser.database_url),
					 prop.getProperty( DataAccesser.database_user ),
					 			prop.getProperty( DataAccesser.database_password));
			 stmt = conn.createStatement();
			 rs = stmt.executeQuery( prop.getProperty( DataAccesser.database_sql));
			 ResultSetMetaData meta = rs.getMetaData();
			 int count = meta.getColumnCount();
			 // Metadata columns are numbered from 1, hence i+1. Each map holds the lowercased
			 // name, the class name, and the Types code and display size as Integer objects.
			 for( int i = 0; i < count; i++ ){
				 
				 String columnClass = meta.getColumnClassName(i+1);
				 
				 int columnType = meta.getColumnType(i+1);
				 String columnName = meta.getColumnName(i+1).toLowerCase();
				 int columnLength = meta.getColumnDisplaySize( i+1 );
				 Hashtable attr = new Hashtable();
				 attr.put( DataAccesser.column_name, columnName );
				 attr.put( DataAccesser.column_type, new Integer(columnType) );
				 attr.put( DataAccesser.column_class, columnClass );
				 attr.put( DataAccesser.column_length, new Integer(columnLength) );
				 columns.add( attr );
			 }
			
		 } catch( Exception e ){
			// Any failure, such as a missing driver or a bad query, is printed and not rethrown.
			// The caller gets the columns gathered so far, which may be an empty list.
			System.out.println( e );	 
		 } finally {
			 // Resources are closed in reverse order of opening. Each is checked for null because
			 // the try block may stop before it is assigned.
			 if( rs != null ){
				 rs.close();
			 }
			 if( stmt != null ){
				 stmt.close();
			 }
			 if( conn != null ){
				 conn.close();
			 }
		 }
		 return columns;
	 }

}
