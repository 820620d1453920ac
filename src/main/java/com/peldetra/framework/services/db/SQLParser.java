package com.peldetra.framework.services.db;

import com.peldetra.framework.services.function.StringToolKit;

/**
 * Builds SQL literals and statements as text. Types: "0" a string, "1" a number. Quotes inside a
 * value are not doubled; callers that need it do it themselves.
 */
public class SQLParser {

	/** 'value'; null gives ''. */
	public static String charValue(String value) {
		return "'" + StringToolKit.formatText(value) + "'";
	}

	/** charValue followed by ", ", to chain values. */
	public static String charValueEnd(String value) {
		return charValue(value) + ", ";
	}

	/** '%value%' */
	public static String charLikeValue(String value) {
		return charValue("%" + StringToolKit.formatText(value) + "%");
	}

	/** 'value%', a prefix match. */
	public static String charLikeRightValue(String value) {
		return charValue(StringToolKit.formatText(value) + "%");
	}

	public static String sqlInsert(String table, String[] names, String[] types, String[] values) {
		return "insert into " + table + " (" + String.join(", ", names) + ") values ("
				+ String.join(", ", literals(types, values)) + ")";
	}

	/** Sets every name to its value, in the row whose first name has the first value. */
	public static String sqlAllUpdate(String table, String[] names, String[] types, String[] values) {
		String[] literals = literals(types, values);
		StringBuffer sql = new StringBuffer("update " + table + " set ");
		for (int i = 0; i < names.length; i++)
			sql.append((i == 0 ? "" : ", ") + names[i] + " = " + literals[i]);
		return sql.append(" where " + names[0] + " = " + literals[0]).toString();
	}

	/** A blank number is null. */
	private static String[] literals(String[] types, String[] values) {
		String[] literals = new String[values.length];
		for (int i = 0; i < values.length; i++)
			literals[i] = !"1".equals(types[i]) ? charValue(values[i])
					: StringToolKit.isBlank(values[i]) ? "null" : values[i];
		return literals;
	}
}
