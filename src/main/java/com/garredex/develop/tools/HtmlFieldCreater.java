/*
 * Prints HTML and Java fragments for one column at a time, reading the column name and display
 * length from a map filled by DataAccesser.getColumns. The form-input methods use the display
 * length as maxlength. The list cell, update and request-parameter methods place the name into
 * fixed templates. Every method unboxes column_length, so each map needs an Integer there, even
 * where only the name is printed.
 */
package com.garredex.develop.tools;

import java.util.Hashtable;

/**
 * 根据表的字段生成常用的html表单、列表单元格
 * 以及请求参数的读取与设置代码
 * 
 */
public class HtmlFieldCreater {

	public static void main(String[] args) {

	}
	
	/**
	 * 生成带字段名标签的文本输入框，
	 * maxlength 取字段的显示长度
	 * 
	 */
	public static void makeField( Hashtable row ){
		String columnName = (String)row.get( DataAccesser.column_name);
		// Example: column "code" with display size 10 prints <p>code：<input type="text"
		// name="code" size="20" maxlength="10" /></p>. The visible size stays 20 whatever the
		// length.
		int len = ((Integer)row.get(DataAccesser.column_length)).intValue();
		System.out.println( "<p>" + columnName 
				+"："
				+"<input type=\"text\" name=\"" + columnName
				+"\" size=\"" + 20 + "\" maxlength=\"" + len + "\" /></p>" );
	}
	
	/**
	 * 生成表格行形式的文本输入框，
	 * maxlength 取字段的显示长度
	 * 
	 */
	public static void makeFieldValue( Hashtable row ){
		String columnName = (String)row.get( DataAccesser.column_name);
		int len = ((Integer)row.get(DataAccesser.column_length)).intValue();
		// The embedded \n splits the output over three lines: the row opener, a header cell
		// holding an empty label for the field, and the input cell.
		System.out.println( "<tr>"
		+"\n<th nowrap=\"nowrap\"><label for=\"" + columnName+ "\"></label></th>"
		+"\n<td><input type=\"text\" id=\"" + columnName
		+"\" name=\"" + columnName
		+"\" maxlength=\"" + len + "\" tooltipText=\"\" class=\"text fullwidth\" ></td>"
		+"\n</tr>"  );
	}
	
	public static void makeFieldUpdateValue( Hashtable row ){
		String columnName = (String)row.get( DataAccesser.column_name);
		int len = ((Integer)row.get(DataAccesser.column_length)).intValue();
		// Prints the same row as makeFieldValue plus a value attribute, an expression that reads
		// the column from an object named xxx.
		System.out.println( "<tr>"
		+"\n<th nowrap=\"nowrap\"><label for=\"" + columnName+ "\"></label></th>"
		+"\n<td><input type=\"text\" id=\"" + columnName
		+"\" name=\"" + columnName
		+"\" maxlength=\"" + len + "\" tooltipText=\"\" class=\"text fullwidth\" " 
        +"value=\"${xxx." + columnName + "}\">"+ "</td>"
		+"\n</tr>"  );
	}	
	
	public static void makeListTD( Hashtable row ){
		String columnName = (String)row.get( DataAccesser.column_name);
		int len = ((Integer)row.get(DataAccesser.column_length)).intValue();
		// Prints one table cell showing the column through the same xxx expression as the update
		// form.
		System.out.println( "<td>${xxx." + columnName + "}</td>" );
	}	
	
	public static void makeGetParam( Hashtable row ){
		String columnName = (String)row.get( DataAccesser.column_name);
		int len = ((Integer)row.get(DataAccesser.column_length)).intValue();
		// The declared variable takes the column name, so the printed line compiles only when that
		// name is a valid Java identifier.
		System.out.println( "String " + columnName + " = request.getParameter(\"" + columnName + "\");" );
	}

	public static void makeGetParamValues( Hashtable row ){
		String columnName = (String)row.get( DataAccesser.column_name);
		int len = ((Integer)row.get(DataAccesser.column_length)).intValue();
		System.out.println( "String[] " + columnName + " = request.getParameterValues(\"" + columnName + "\");" );
	}
	    
	public static void makeSetParam( Hashtable row ){
		String columnName = (String)row.get( DataAccesser.column_name);
		int len = ((Integer)row.get(DataAccesser.column_length)).intValue();
		// Pairs with makeGetParam: the variable it declared is passed to obj.setAttr under the
		// column name. makeSetParamValues does the same for the array from makeGetParamValues,
		// using obj.setObj.
		System.out.println( "obj.setAttr(\"" + columnName + "\", " + columnName + "); " );
	}
		    
	public static void makeSetParamValues( Hashtable row ){
		String columnName = (String)row.get( DataAccesser.column_name);
		int len = ((Integer)row.get(DataAccesser.column_length)).intValue();
		System.out.println( "obj.setObj(\"" + columnName + "\", " + columnName + "); " );
	}
}
