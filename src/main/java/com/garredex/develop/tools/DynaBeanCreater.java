/*
 * Builds the same bean source strings as BeanCreater: a field, a getter and a setter per column.
 * An int type code goes through makeSQL2Java, while a class name is used as given. Apart from its
 * private helpers, it differs only in the setter built from an int type code. That setter stores
 * the value through this.table.setAttr under the capitalised name instead of assigning a field.
 * makeBeanAttr prints the field, getter and setter for one column map using the class-name
 * overloads.
 */
package com.garredex.develop.tools;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

/**
 *	根据数据库查询结果自动生成该对象的属性，
 *	set 与 get 方法。
 *	
 *  此类将动态javabean，即不用声明内在变量，用平台规定的存储方式。
 *
 **/
public class DynaBeanCreater {
	
	 public static void main(String[] args) {
		 String columnName = "name";
		 int type = 1;
		 System.out.println( DynaBeanCreater.makeAttr(columnName, type) );
		 System.out.println( DynaBeanCreater.makeGet(columnName, type) );
		 System.out.println( DynaBeanCreater.makeSet(columnName, type) );
	 }
	 
	 /**
	  * Returns the text of a field declaration named table, which the int-type setter's generated
	  * body refers to.
	  */
	 private static String makeHashtable(){
		 return "private Hashtable table = new Hashtable(); ";
	 }
	 
	 private static void makeInit(){
		 String init = " public init(java.util.Hashtable table)";
		 	   init += " { this.table = table ; } ;" ;
	 }

	 /**
	  * Uses the class-name overloads, so the printed setter assigns a field directly and does not
	  * go through table.
	  */
	 public static void makeBeanAttr(Hashtable row){
		 String column_name = (String)row.get( DataAccesser.column_name );
		 String column_class = (String)row.get( DataAccesser.column_class );
		 System.out.println( DynaBeanCreater.makeAttr(column_name, column_class) );
		 System.out.println( DynaBeanCreater.makeGet(column_name, column_class) );
		 System.out.println( DynaBeanCreater.makeSet(column_name, column_class) );
	 }
	 
	 public static String makeAttr(String columnName, int type){
		 String attrName = columnName.toLowerCase();
		 String attr = " protected ";
		 attr += DynaBeanCreater.makeSQL2Java(type) + " " + attrName + ";" ; 
		 return attr;
	 }
	 
	 public static String makeAttr(String columnName, String columnClass){
		 String attr = " protected ";
		 attr += columnClass + " " + columnName.toLowerCase() + ";"; 
		 return attr;
	 }
	 
	 
	 public static String makeGet(String columnName, int type){
		 String attrName = columnName.toLowerCase();
		 String c = " public ";
		 c += DynaBeanCreater.makeSQL2Java(type) + " get" + DynaBeanCreater.first2uppercase(attrName) + "()" ;
		 c += " { " ;
		 c += " return this." + attrName + " ; " ;
		 c += " } ";
		 return c;
	 }
	 
	 public static String makeGet(String columnName, String columnClass){
		 String attrName = columnName.toLowerCase();
		 String c = " public ";
		 c += columnClass + " get" + DynaBeanCreater.first2uppercase(attrName) + "()" ;
		 c += " { " ;
		 c += " return this." + attrName + " ; " ;
		 c += " } ";
		 return c;
	 }
	 
	 public static String makeSet(String columnName, int type){
		 String attrName = columnName.toLowerCase();
		 String c = " public ";
		 c += "void set" + DynaBeanCreater.first2uppercase(attrName) 
		 		+ "(" + DynaBeanCreater.makeSQL2Java(type) + " " + attrName + " )" ;
		 c += " { " ;
		 // Example: column "Price" gives parameter price and the body this.table.setAttr("Price",
		 // price); the key is capitalised while the parameter stays lowercase.
		 c += " this.table.setAttr(\"" + DynaBeanCreater.first2uppercase(attrName)
		 	+ "\", " + attrName + "); " ;
		 c += " } ";
		 return c;
	 }
	 
	 public static String makeSet(String columnName, String columnClass){
		 String attrName = columnName.toLowerCase();
		 String c = " public ";
		 c += "void set" + DynaBeanCreater.first2uppercase(attrName) 
		 		+ "(" + columnClass + " " + attrName + " )" ;
		 c += " { " ;
		 // Unlike the int overload above, this setter assigns the field directly.
		 c += " this." + attrName + " = " + attrName + "; " ;
		 c += " } ";
		 return c;
	 }
	 
	 
	 
   	 /**
   	  * Holds the same mapping as BeanCreater.makeSQL2Java, but as a separate switch. A change to
   	  * one type mapping must be made in both classes for the two generators to agree.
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
      * Needs a non-empty string, because substring(0,1) throws on "".
      */
     public static String first2uppercase( String intext ){
    	return intext.substring(0,1).toUpperCase() + intext.substring(1);
     }


}
