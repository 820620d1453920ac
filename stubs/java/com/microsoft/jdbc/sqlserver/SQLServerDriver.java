// Stands in for Microsoft's SQL Server JDBC driver: it hands the connection on to H2 in MSSQLServer mode.
package com.microsoft.jdbc.sqlserver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * jdbc:microsoft:sqlserver://host;DatabaseName=name opens the in-memory H2 database name of this
 * JVM, whose tables the script sqlserver/name.sql on the class path makes when they are missing.
 */
public class SQLServerDriver extends org.h2.Driver {
	private static final Pattern URL = Pattern.compile("^jdbc:microsoft:sqlserver:.*;DatabaseName=([^;]+)",
			Pattern.CASE_INSENSITIVE);

	static {
		try {
			DriverManager.registerDriver(new SQLServerDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		Matcher matcher = URL.matcher(url);
		if (!matcher.find())
			return null;
		String name = matcher.group(1);
		return super.connect("jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;"
				+ "CASE_INSENSITIVE_IDENTIFIERS=TRUE;INIT=RUNSCRIPT FROM 'classpath:sqlserver/" + name + ".sql'", info);
	}
}
