package com.peldetra.data.transmit.exp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;
import java.util.Map;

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
		run(Transmit.class);
		assertCopied();
	}

	@Test
	public void pageTransmitCopiesTheLastPartialPage() throws Exception {
		run(PageTransmit.class);
		assertCopied();
	}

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
		assertEquals(source, rows("target"));
	}

	private static List<Map<String, Object>> rows(String database) {
		return new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:./target/transmit/" + database
				+ ";DATABASE_TO_UPPER=FALSE", "sa", "")).queryForList("select * from t_app_product order by cno");
	}
}
