/*
 * Checks the SQL text SQLParser builds: quoted and LIKE literals, and insert and update statements
 * from parallel name, type and value arrays.
 */
package com.peldetra.framework.services.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SQLParserTest {

	@Test
	public void literals() {
		assertEquals("'a', ''", SQLParser.charValueEnd("a") + SQLParser.charValue(null));
		assertEquals("'%a%' 'a%'", SQLParser.charLikeValue("a") + " " + SQLParser.charLikeRightValue("a"));
	}

	@Test
	public void statementsQuoteTextAndKeyOnTheFirstName() {
		String[] names = { "id", "cname", "clevel" };
		// Type 0 is quoted and type 1 is not; an empty type-1 value becomes null.
		String[] types = { "0", "0", "1" };
		assertEquals("insert into t (id, cname, clevel) values ('G001', '总部', 2)",
				SQLParser.sqlInsert("t", names, types, new String[] { "G001", "总部", "2" }));
		assertEquals("update t set id = 'G001', cname = '', clevel = null where id = 'G001'",
				SQLParser.sqlAllUpdate("t", names, types, new String[] { "G001", "", "" }));
	}
}
