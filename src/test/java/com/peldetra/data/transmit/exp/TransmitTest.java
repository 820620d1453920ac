/*
 * Checks the transmit tools end to end, and some of their parts on their own. The two copy tests
 * start Transmit or PageTransmit in a child JVM on the test's class path, working in
 * tools/transmit. They then compare the rows of the source and target H2 files under
 * target/transmit. The other tests use private in-memory databases to show that Readdata leaves no
 * connection open and that failing writes and page copies throw to the caller.
 */
package com.peldetra.data.transmit.exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import com.peldetra.data.transmit.exp.parser.SQLServerParser;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Runs each tool as its start command does, from tools/transmit, whose applicationContext.xml makes
 * two H2 databases afresh: a source table with five rows and the same table empty in the target.
 */
public class TransmitTest {

	@Test
	public void transmitCopiesEveryRow() throws Exception {
		// The tool runs in a separate process with tools/transmit as its working directory, so the
		// test sees only its effect on the two databases.
		run(Transmit.class);
		assertCopied();
	}

	@Test
	public void pageTransmitCopiesTheLastPartialPage() throws Exception {
		// All five source rows must arrive, including those of a page that is not full.
		run(PageTransmit.class);
		assertCopied();
	}

	@Test
	public void readdataClosesItsConnection() throws Exception {
		JdbcTemplate jt = memory("closes");
		jt.execute("create table t_app_product (cno varchar(20) primary key)");
		Readdata read = new Readdata();
		read.setJdbcTemplate(jt);
		// Two entries are expected for an existing one-column table, and a missing table must
		// throw.
		assertEquals(2, read.get_data("t_app_product").size());
		assertThrows(Exception.class, () -> read.get_data("t_app_missing"));
		// Counted on a connection of its own, one session means this query's alone: no connection
		// from either read, the failed one included, is still open.
		assertEquals(1, jt.queryForObject("select count(*) from information_schema.sessions", Integer.class).intValue());
	}

	/** A failed delete, insert or page copy reaches the caller (a failed read: readdataClosesItsConnection). */
	@Test
	public void failuresReachTheCaller() throws Exception {
		JdbcTemplate jt = memory("failures");
		jt.execute("create table t_app_product (cno varchar(20) primary key)");
		jt.execute("insert into t_app_product values ('P001')");
		Writedata write = new Writedata();
		write.setJdbcTemplate(jt);
		// Deleting from a missing table, and inserting the already present key P001, must both
		// throw.
		assertThrows(Exception.class, () -> write.deletecurrenttable("t_app_missing"));
		assertThrows(Exception.class, () -> write.insert_data(new SQLServerParser(), new String[] { "cno" },
				new String[] { String.valueOf(Types.VARCHAR) }, new String[] { "P001" }, "t_app_product"));
		PageData page = new PageData(); // copies the table onto its own rows: the key is violated
		// Source and target settings are the same, so PageData reads the table and writes each row
		// back into it.
		page.sdriver = page.tdriver = "org.h2.Driver";
		page.surl = page.turl = "jdbc:h2:mem:failures";
		page.suser = page.tuser = "sa";
		page.spassword = page.tpassword = "";
		page.stable = page.ttable = "t_app_product";
		page.tparser = new SQLServerParser();
		assertThrows(Exception.class, () -> page.page_data());
	}

	/**
	 * DB_CLOSE_DELAY=-1 keeps each named database across connections until the JVM ends.
	 */
	private static JdbcTemplate memory(String database) {
		return new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1", "sa", ""));
	}

	/**
	 * The child's output and errors go to target/<tool>.log; any exit code but 0 fails the test.
	 */
	private static void run(Class<?> tool) throws Exception {
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), tool.getName())
				.directory(new File("tools/transmit")).redirectErrorStream(true)
				.redirectOutput(new File("target/" + tool.getSimpleName() + ".log")).start();
		assertEquals(0, process.waitFor());
	}

	private static void assertCopied() {
		List<Map<String, Object>> source = rows("source");
		assertEquals(5, source.size());
		// Rows are compared as whole column maps in cno order, so the target must match the source
		// value for value.
		assertEquals(source, rows("target"));
	}

	private static List<Map<String, Object>> rows(String database) {
		// DATABASE_TO_UPPER=FALSE lets the lower-case table name match as written.
		return new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:./target/transmit/" + database
				+ ";DATABASE_TO_UPPER=FALSE", "sa", "")).queryForList("select * from t_app_product order by cno");
	}
}
