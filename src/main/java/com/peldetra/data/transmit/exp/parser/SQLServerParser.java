package com.peldetra.data.transmit.exp.parser;

import com.peldetra.data.transmit.exp.Readdata;

/**
 * Literals in SQL Server's syntax: numbers as they are, other values quoted with their quotes
 * doubled; an empty value (a null in the source) is null.
 */
public class SQLServerParser implements IParser {

	public String getSQLValue(int sqlType, String value) {
		if (value == null || value.length() == 0)
			return "null";
		if ("1".equals(Readdata.getSQLType(sqlType)))
			return value;
		return "'" + value.replace("'", "''") + "'";
	}
}
