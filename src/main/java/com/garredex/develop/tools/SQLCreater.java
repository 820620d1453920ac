/*
 * Prints fragments of SQL text or Java source to standard output, one column at a time, for
 * pasting into hand-written data-access code. Every public maker takes a Hashtable describing one
 * column, keyed by DataAccesser.column_name and, for some makers, DataAccesser.column_type.
 * Calling a maker once per column builds up a list on the console. getSQLType and getSQLType1 sort
 * java.sql.Types codes into "1" for numeric, "2" for date (getSQLType1 only) and "0" for anything
 * else.
 */
package com.garredex.develop.tools;

import com.peldetra.framework.common.generator.TimeGenerator;

import java.sql.Types;
import java.util.Hashtable;

/**
 * 生成SQL语句的常用片段
 */
public class SQLCreater {

	public static void main(String[] args) {
	}

	//------------------------------通用-------------------------------------

	public static void makeSQL(Hashtable row){
		// The row must hold a String under DataAccesser.column_name; if the entry is absent,
		// makeSQLColumn calls toLowerCase on null and throws NullPointerException.
		String column_name = (String)row.get(DataAccesser.column_name);

		// Each call prints the lower-cased name plus ", ", so printing every column yields a comma
		// list that ends with a trailing separator.
		System.out.print(makeSQLColumn(column_name)+", ");
	}

	public static void makeASQL(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
				
		// Adds the table alias a, e.g. USER_ID prints "a.user_id, ".
		System.out.print("a."+makeSQLColumn(column_name)+", ");
	}

	public static void makeSQLName(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
				
		// Wraps the name in double quotes, e.g. USER_ID prints "user_id", ready for a Java string
		// array.
		System.out.print("\""+makeSQLColumn(column_name)+"\", ");
	}

	public static void makeSQLAliaName(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);

		System.out.print("\"a."+makeSQLColumn(column_name)+"\", ");
	}

	public static void makeSQLTypeStr(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
		// The row must hold an Integer under DataAccesser.column_type; a missing entry fails when
		// it is unboxed with intValue.
		int column_type= ((Integer)row.get(DataAccesser.column_type)).intValue();
				
		// Prints the numeric flag quoted, e.g. an INTEGER column gives "1", with its trailing
		// comma.
		System.out.print("\""+getSQLType(column_type)+"\", ");
	}

	public static void makeSQLType(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
		int column_type= ((Integer)row.get(DataAccesser.column_type)).intValue();
		
		System.out.print(getSQLType(column_type)+", ");
	}

	/**
	 * 数值类型返回 "1"，其他类型返回 "0"
	 */
	public static String getSQLType(int column_type){
		String value="0";

		// Every numeric constant maps to "1"; character, date, binary and all other codes fall to
		// default and keep "0", e.g. Types.VARCHAR gives "0" and Types.DECIMAL gives "1".
		switch(column_type) {
		case Types.NUMERIC: { value = "1"; break;}
		case Types.DECIMAL: { value = "1"; break;}
		case Types.BIT: { value = "1"; break;}
		case Types.BOOLEAN: { value = "1"; break;}
		case Types.TINYINT: { value = "1"; break;}
		case Types.SMALLINT: { value = "1"; break;}
		case Types.INTEGER: { value = "1"; break;}
		case Types.BIGINT: { value = "1"; break;}
		case Types.REAL: { value = "1"; break;}
		case Types.FLOAT: { value = "1"; break;}
		case Types.DOUBLE: { value = "1"; break;}
		default:value = "0"; break;
		}
		return value;
	}

	/**
	 * 数值类型返回 "1"，日期类型返回 "2"，其他类型返回 "0"
	 */
	public static String getSQLType1(int column_type){
		String value="0";

		// Same numeric set as getSQLType, plus DATE, TIME and TIMESTAMP mapped to "2", so callers
		// can tell three cases apart.
		switch(column_type) {
		// 数值类型
		case Types.NUMERIC: { value = "1"; break;}
		case Types.DECIMAL: { value = "1"; break;}
		case Types.BIT: { value = "1"; break;}
		case Types.BOOLEAN: { value = "1"; break;}
		case Types.TINYINT: { value = "1"; break;}
		case Types.SMALLINT: { value = "1"; break;}
		case Types.INTEGER: { value = "1"; break;}
		case Types.BIGINT: { value = "1"; break;}
		case Types.REAL: { value = "1"; break;}
		case Types.FLOAT: { value = "1"; break;}
		case Types.DOUBLE: { value = "1"; break;}


		// 日期类型
		case Types.DATE: { value = "2"; break;}
		case Types.TIME: { value = "2"; break;}
		case Types.TIMESTAMP: { value = "2"; break;}
		default:value = "0"; break;
		}
		return value;
	}

	private static String makeSQLColumn(String columnName){
		// Lower-cases using the default locale.
		return columnName.toLowerCase();
	}

	public static void makeSQLExp(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
		// Keeps the column name in its original case, unlike makeSQL; NAME prints sql.append(" and
		// a.NAME like $a.NAME "); followed by a newline.
		System.out.print("sql.append(\" and a."+column_name+" like $a."+column_name+" \"); \n");
	}

	public static void makeSQLCondExp(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
		// Same condition without the append wrapper or newline; makeSQLQueryExp prints identical
		// text.
		System.out.print(" and a."+column_name+" like $a."+column_name);
	}

	public static void makeSQLQueryExp(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
		System.out.print(" and a."+column_name+" like $a."+column_name);
	}

	public static void makeValues(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
		int column_type= ((Integer)row.get(DataAccesser.column_type)).intValue();

		System.out.print("sql.append(SQLParser.charValueEnd("+makeSQLColumn(column_name)+")); \n");
	}

	public static void makeGet(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
		// Declares a local String named after the lower-cased column, read from obj.getFormatAttr
		// under that same lower-cased key.
		System.out.print("String "+column_name.toLowerCase()+" = obj.getFormatAttr(\""+column_name.toLowerCase()+"\"); \n");
	}

	public static void makeGetObj(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
		// Like makeGet, but the value is taken with obj.getObj and cast to String[].
		System.out.print("String[] "+column_name.toLowerCase()+" = (String[]) obj.getObj(\""+column_name.toLowerCase()+"\"); \n");
	}

	public static void makeUpdate(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
		int column_type= ((Integer)row.get(DataAccesser.column_type)).intValue();

		// The column name appears unchanged both in the SQL text and as the variable handed to
		// SQLParser.charValueEnd.
		System.out.print("sql.append(\" "+column_name+" = \" + SQLParser.charValueEnd("+column_name+")); \n");
	}

	public static void makeJUnitData(Hashtable row){
		String column_name = (String)row.get(DataAccesser.column_name);
		int column_type= ((Integer)row.get(DataAccesser.column_type)).intValue();

		// getSQLType1 chooses the test literal: "0" gives "TEST", "2" gives today's string from
		// TimeGenerator.getDateStr, and numeric gives "0"; e.g. a TIMESTAMP column CDATE prints
		// String CDATE = "<current date>";
		if(getSQLType1(column_type).equals("0")){
			System.out.print("String " +column_name+" = \"TEST\"; \n");
		}else if(getSQLType1(column_type).equals("2")){
			System.out.print("String " +column_name+" = \""+ TimeGenerator.getDateStr()+"\"; \n");


		}else{
			System.out.print("String " +column_name+" = \"0\"; \n");


			
		}

	}
}
