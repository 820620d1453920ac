/*
 * Turns a column name and a type into the source text of one bean field and its getter and setter,
 * each returned as a single-line string. The int overloads map a java.sql.Types code to a Java
 * class name through makeSQL2Java. The String overloads use a class name as given, such as the one
 * DataAccesser stores under column_class. makeBeanAttr reads the name and class from a column map
 * and prints the field, getter and setter in that order. Field names are lowercased, and accessor
 * names raise only their first letter through first2uppercase.
 */
package com.garredex.develop.tools;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

/**
 * 根据数据库查询结果自动生成该对象的属性，
 * set 与 get 方法。
 * */
public class BeanCreater {
	
	 public static void main(String[] args) {
		 String columnName = "name";
		int type = 1;
		 System.out.println( BeanCreater.makeAttr(columnName, type) );
		 System.out.println( BeanCreater.makeGet(columnName, type) );
		 System.out.println( BeanCreater.makeSet(columnName, type) );
	 }
	 

	 /**
	  * column_name must be present in the map. If it is missing, get returns null and toLowerCase
	  * in makeAttr throws.
	  */
	 public static void makeBeanAttr(Hashtable row){
		 String column_name = (String)row.get( DataAccesser.column_name );
		 String column_class = (String)row.get( DataAccesser.column_class );
		 System.out.println( BeanCreater.makeAttr(column_name, column_class) );
		 System.out.println( BeanCreater.makeGet(column_name, column_class) );
		 System.out.println( BeanCreater.makeSet(column_name, column_class) );
	 }
	 
	 public static String makeAttr(String columnName, int type){
		 String attrName = columnName.toLowerCase();
		 String attr = " protected ";
		 attr += BeanCreater.makeSQL2Java(type) + " " + attrName + ";" ; 
		 return attr;
	 }
	 
	 public static String makeAttr(String columnName, String columnClass){
		 String attr = " protected ";
		 // Example: column "UserName" with class java.lang.String gives " protected
		 // java.lang.String username;".
		 attr += columnClass + " " + columnName.toLowerCase() + ";"; 
		 return attr;
	 }
	 
	 
	 public static String makeGet(String columnName, int type){
		 String attrName = columnName.toLowerCase();
		 String c = " public ";
		 // For column "USER_ID" the field is user_id and the getter is getUser_id, since only the
		 // first character is raised.
		 c += BeanCreater.makeSQL2Java(type) + " get" + BeanCreater.first2uppercase(attrName) + "()" ;
		 c += " { " ;
		 c += " return this." + attrName + " ; " ;
		 c += " } ";
		 return c;
	 }
	 
	 public static String makeGet(String columnName, String columnClass){
		 String attrName = columnName.toLowerCase();
		 String c = " public ";
		 c += columnClass + " get" + BeanCreater.first2uppercase(attrName) + "()" ;
		 c += " { " ;
		 c += " return this." + attrName + " ; " ;
		 c += " } ";
		 return c;
	 }
	 
	 public static String makeSet(String columnName, int type){
		 String attrName = columnName.toLowerCase();
		 String c = " public ";
		 c += "void set" + BeanCreater.first2uppercase(attrName) 
		 		+ "(" + BeanCreater.makeSQL2Java(type) + " " + attrName + " )" ;
		 c += " { " ;
		 c += " this." + attrName + " = " + attrName + "; " ;
		 c += " } ";
		 return c;
	 }
	 
	 public static String makeSet(String columnName, String columnClass){
		 String attrName = columnName.toLowerCase();
		 String c = " public ";
		 c += "void set" + BeanCreater.first2uppercase(attrName) 
		 		+ "(" + columnClass + " " + attrName + " )" ;
		 c += " { " ;
		 c += " this." + attrName + " = " + attrName + "; " ;
		 c += " } ";
		 return c;
	 }
	 
	 
	 
   	 /**
   	  * Type codes not listed fall to the default and become java.lang.String. BIT, SMALLINT and
   	  * TINYINT all map to Integer, and REAL maps to Double.
   	  */
   	 public static String makeSQL2Java(int sqlType){
	     String s_java = new String();
  	     switch(sqlType)
  	     {
  	     case Types.CHAR :
  	     case Types.VARCHAR :
  	     	s_java = String.class.getName();
  	     	break;
         case Types.TIMESTAMP:
  	     	s_java = Timestamp.class.getName();
  	     	break;
  	     case Types.DATE:
  	     	s_java = Date.class.getName();
  	     	break;
  	     case Types.TIME:
  	     	s_java = Time.class.getName();
  	     	break;
  	     case Types.BIT:
  	     	s_java = Integer.class.getName();
  	     	break;
  	     case Types.BIGINT:
  	     	s_java = Long.class.getName();
  	     	break;
  	     case Types.INTEGER:
  	     case Types.SMALLINT:
  	     	s_java = Integer.class.getName();
  	     	break;
  	     case Types.FLOAT:
  	     	s_java = Float.class.getName();
  	     	break;
  	     case Types.REAL:
  	     	s_java = Double.class.getName();
  	     	break;
  	     case Types.DOUBLE:
  	     	s_java = Double.class.getName();
  	     	break;
  	     case Types.ARRAY:
  	     	s_java = String.class.getName();
  	     	break;
  	     case Types.TINYINT:
     	   s_java = Integer.class.getName();
     	   break;
  	     case Types.NUMERIC :
  	  		 s_java = Number.class.getName();
  	  		 break;
  	     case Types.DECIMAL :
  	  		 s_java = BigDecimal.class.getName();
  	  		 break;
  	     default:
  	     	s_java = String.class.getName();
  	     }
  	     return s_java;
	 }


    /**
     * Needs at least one character, because substring(0,1) throws StringIndexOutOfBoundsException
     * on an empty string.
     */
    public static String first2uppercase( String intext ){
    	return intext.substring(0,1).toUpperCase() + intext.substring(1);
    }


}
