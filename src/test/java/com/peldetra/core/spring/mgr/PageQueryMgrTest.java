/*
 * Exercises PageQueryMgr, GeneratorMgr and DyDaoHelper on a private in-memory database holding
 * five roles and one stored query named role. The browse helper runs the count first and stores it
 * as spec_resultcount before fetching the page. It reports both as one string: the count, a colon,
 * then the roleids of the page.
 */
package com.peldetra.core.spring.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.spec.GlobalConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/** PageQueryMgr, GeneratorMgr and the rows they read, on H2 in SQL Server mode. */
public class PageQueryMgrTest {
	/**
	 * Shared by all tests; set once in createRoles.
	 */
	private static JdbcTemplate jt;

	@BeforeClass
	public static void createRoles() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database while no connection is open, needed
		// because DriverManagerDataSource opens a new connection for each statement;
		// DATABASE_TO_UPPER=FALSE keeps the lower-case names as written.
		jt = new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:mem:pagequery;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;"
				+ "DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"));
		jt.execute("create table t_sys_xrole (roleid varchar(10), cname varchar(20), memo varchar(20))");
		// cnames a1, a2, b1, b2, b3 with memos x, y, x, x, y: three names start with b, and two of
		// those have memo x.
		jt.execute("insert into t_sys_xrole values ('JS0001', 'a1', 'x'), ('JS0002', 'a2', 'y'),"
				+ " ('JS0003', 'b1', 'x'), ('JS0004', 'b2', 'x'), ('JS0005', 'b3', 'y')");
		jt.execute("create table t_sys_query (id varchar(10), csql varchar(200), cfilterfield varchar(50), cfilterfieldtype varchar(50))");
		// The filter fields and their types are comma lists with a trailing separator, matching
		// the two placeholders in csql, whose values come in order from spec_filter_field_values.
		jt.update("insert into t_sys_query values ('role', ?, 'a.cname, a.memo, ', '0, 0, ')",
				"select * from t_sys_xrole a where 1 = 1 and a.cname like $a.cname and a.memo = $a.memo order by roleid");
	}

	private static String browse(int pagenum, int rownum, String... values) throws Exception {
		PageQueryMgr mgr = new PageQueryMgr();
		mgr.setJdbcTemplate(jt);
		DynamicObject obj = new DynamicObject(GlobalConstants.spec_queryid, "role");
		obj.setObj(GlobalConstants.spec_filter_field_values, values);
		obj.setAttr(GlobalConstants.spec_pagenum, pagenum);
		obj.setAttr(GlobalConstants.spec_rownum, rownum);
		obj.setAttr(GlobalConstants.spec_resultcount, mgr.browsecount(obj));
		StringBuffer ids = new StringBuffer(obj.getFormatAttr(GlobalConstants.spec_resultcount) + ":");
		for (Object row : mgr.browse(obj))
			ids.append(" " + ((DynamicObject) row).getFormatAttr("roleid"));
		return ids.toString();
	}

	@Test
	public void browseCountsFiltersAndPages() throws Exception {
		// Empty values drop their conditions: all five roles count, and page 2 of size 2 holds the
		// third and fourth.
		assertEquals("5: JS0003 JS0004", browse(2, 2, "", ""));
		// A blank value is dropped like an empty one; page 3 of size 2 holds only the fifth role.
		assertEquals("5: JS0005", browse(3, 2, "", " "));
		// b% keeps three roles, and page 1 gives the first two.
		assertEquals("3: JS0003 JS0004", browse(1, 2, "b%", ""));
		// b% and x keep two, and page number 0 still yields the first page.
		assertEquals("2: JS0003 JS0004", browse(0, 5, "b%", "x"));
	}

	@Test
	public void nextValueFollowsTheHighestNumber() throws Exception {
		GeneratorMgr generator = new GeneratorMgr();
		generator.setJdbcTemplate(jt);
		// The highest number in the last four digits is 5, so the next is 6, padded to the four #
		// places: JS0006.
		assertEquals("JS0006", generator.getNextValue(new DynamicObject(new String[] { "csql", "express" }, new String[] {
				"select max(convert(int, substring(roleid, len(roleid)-3, 4))) sno from t_sys_xrole", "JS####" })));
		// max over no rows gives null, so numbering starts at 1, padded to 01; $yy$mm$dd become
		// today's two-digit year, month and day.
		assertEquals("KH" + new SimpleDateFormat("yyMMdd").format(new Date()) + "01", generator.getNextValue(new DynamicObject(
				new String[] { "csql", "express" }, new String[] { "select max(1) from t_sys_xrole where 1 = 0", "KH$yy$mm$dd##" })));
	}

	@Test
	public void rowsAnswerToNamesInAnyCase() {
		// The aliases come back upper case but must be found by lower-case names; 7 formats as
		// "7", and a column not in the row formats as an empty string while getAttr gives null.
		DynamicObject row = (DynamicObject) DyDaoHelper.query(jt, "select roleid as ROLEID, 7 as N from t_sys_xrole where roleid = 'JS0002'").get(0);
		assertEquals("JS0002", row.getFormatAttr("roleid"));
		assertEquals("7", row.getFormatAttr("n"));
		assertEquals("", row.getFormatAttr("memo"));
		assertNull(row.getAttr("memo"));
	}
}
