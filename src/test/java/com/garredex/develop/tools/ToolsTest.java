/*
 * Runs the command-line code generators and checks what they print. Each test passes a lambda that
 * calls a tool's static main(null) to assertPrinted(), which captures System.out into a buffer and
 * then looks for every expected fragment in the printed text. Some tests also call makeAttr
 * directly to check how a column name and SQL type map to a field declaration.
 */
package com.garredex.develop.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Types;

import org.junit.Test;

public class ToolsTest {

	/** Assembler reads t_sys_searchlink through the SQL Server driver's stand-in. */
	@Test
	public void assemblerPrintsTheFragmentsOfTheTableColumns() throws Exception {
		assertPrinted(() -> Assembler.main(null),
				"'a.searchlinkid, a.searchid, a.cname, a.url, a.oorder, ', ",
				"'0, 0, 0, 0, 1, ', 'xxx' )",
				" protected java.lang.Integer oorder;",
				"<p>url：<input type=\"text\" name=\"url\" size=\"20\" maxlength=\"200\" /></p>",
				"String cname = \"TEST\"; \nString url = \"TEST\"; \nString oorder = \"0\"; ");
	}

	@Test
	public void beanCreaterPrintsAField() throws Exception {
		assertPrinted(() -> BeanCreater.main(null), " protected java.lang.String name;",
				" public void setName(java.lang.String name ) {  this.name = name;  } ");
		// makeAttr lowercases the column name and maps BIGINT to java.lang.Long, so "ID" becomes a
		// Long field named id.
		assertEquals(" protected java.lang.Long id;", BeanCreater.makeAttr("ID", Types.BIGINT));
	}

	@Test
	public void dynaBeanCreaterPrintsAFieldKeptInTheTable() throws Exception {
		assertPrinted(() -> DynaBeanCreater.main(null), " protected java.lang.String name;",
				" public void setName(java.lang.String name ) {  this.table.setAttr(\"Name\", name);  } ");
		assertEquals(" protected java.lang.Long id;", DynaBeanCreater.makeAttr("ID", Types.BIGINT));
	}

	@Test
	public void testPrintsTheReportSql() throws Exception {
		// The class is named in full because the simple name Test already means the JUnit
		// annotation imported above.
		assertPrinted(() -> com.garredex.develop.tools.Test.main(null), " select top 100 '2009-5-10' cdate, p.cno,p.cname,p.pname,p.ptype \n",
				" and datediff(dd, a.cdate,'2009-5-10') = 0 ");
	}

	/**
	 * Gives the tools' static main methods a shape with no arguments that throws, so a lambda can
	 * wrap each call.
	 */
	interface Tool {
		void main() throws Exception;
	}

	private static void assertPrinted(Tool tool, String... fragments) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on and the encoding is UTF-8, so fragments holding non-ASCII text, such as
		// the full-width colon in the Assembler check, compare byte for byte once decoded below.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			tool.main();
		} finally {
			// Restoring the stream in finally keeps later tests printing to the console even when
			// a tool throws.
			System.setOut(out);
		}
		String text = printed.toString(StandardCharsets.UTF_8);
		for (String fragment : fragments)
			assertTrue(text, text.contains(fragment));
	}
}
