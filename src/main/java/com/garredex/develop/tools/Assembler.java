/*
 * Reads the column metadata of one query result through DataAccesser and prints generated source
 * text for every column to standard output. makeProperties supplies the connection settings, main
 * adds the query under the database_sql key, and the returned list of per-column Hashtables is
 * walked once per generator. The first block prints an insert statement whose three quoted values
 * are filled by SQLCreater calls. Each later block comes from one SQLCreater, BeanCreater or
 * HtmlFieldCreater method, and all of them keep the column order the result set metadata reports.
 */
package com.garredex.develop.tools;

import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public class Assembler {

	public static void main(String[] args) throws Exception {
		// The settings must be in this object before the query is added, because getColumns reads
		// driver, url, user, password and sql all from the one Properties instance.
		Properties prop = makeProperties();
		
		String sql = " select * from t_sys_searchlink ";
		prop.put(DataAccesser.database_sql, sql );
		// If the connection or query fails, getColumns prints the exception and returns what it
		// has gathered, so every loop below may run zero times and only the fixed insert text and
		// empty lines appear.
		List columns = DataAccesser.getColumns(prop);
		
		// The insert is printed in pieces, with print and println calls alternating. Each of the
		// three quoted values opens with a quote, is filled by one loop over all columns, and is
		// closed by "', ".
		System.out.print(" insert into t_sys_query(id, csql, cfilterfield, cfilterfieldtype, tableid) ");
		System.out.println(" values ( 'xxx', ");
		System.out.print(" 'select * from xxx a where 1 = 1 ");
		for( int i = 0; i < columns.size(); i++ ){
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeSQLCondExp(attr);
		 }
		 System.out.println("', ");
		 System.out.print("'");
		 for( int i = 0; i < columns.size(); i++ ){
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeASQL(attr);
		 }
		 System.out.println("', ");
		 System.out.print("'");
		 for( int i = 0; i < columns.size(); i++ ){
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeSQLType(attr);
		 }
		 System.out.print("', 'xxx'");
		 System.out.println(" ) ");
		 
		 // From here on, each section is one pass over all columns with a single generator,
		 // preceded by an empty line so the sections can be told apart.
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 BeanCreater.makeBeanAttr(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 // makeASQL runs a second time here, so its output appears both inside the insert and
			 // as its own section.
			 SQLCreater.makeASQL(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeSQLExp(attr);
		 }
		 
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeSQLQueryExp(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeValues(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeGet(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeGetObj(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeSQLName(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeSQLAliaName(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeSQLTypeStr(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeUpdate(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 HtmlFieldCreater.makeField(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 HtmlFieldCreater.makeListTD(attr);
		 }

		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 HtmlFieldCreater.makeFieldValue(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 HtmlFieldCreater.makeFieldUpdateValue(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 HtmlFieldCreater.makeGetParam(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 HtmlFieldCreater.makeGetParamValues(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 HtmlFieldCreater.makeSetParam(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 HtmlFieldCreater.makeSetParamValues(attr);
		 }
		 
		 blank();
		 for (int i = 0; i < columns.size(); i++) {
			 Hashtable attr = (Hashtable)columns.get(i);
			 SQLCreater.makeJUnitData(attr);
		 }
	}
	
	/**
	 * println("") ends any line left open by an earlier print call before it adds the empty line.
	 */
	public static void blank(){
		System.out.println("");
	}
	
	
	/**
	 * Builds the JDBC settings under DataAccesser's key names. getColumns loads the driver class
	 * by name, so that driver must be on the classpath when main runs.
	 */
	public static Properties makeProperties(){
		 Properties p = new Properties();
		 p.put(DataAccesser.database_driver, "com.microsoft.jdbc.sqlserver.SQLServerDriver");
		 p.put(DataAccesser.database_url, "jdbc:microsoft:sqlserver://localhost;DatabaseName=cement");
		 p.put(DataAccesser.database_user, "sa");
		 p.put(DataAccesser.database_password, "<password>");
		 return p;
	}

}
