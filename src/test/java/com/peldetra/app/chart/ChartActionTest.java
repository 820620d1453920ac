/*
 * Exercises the chart admin and chart pages through run(): chart definitions and their series are
 * added, changed and deleted, and then the seeded charts salecolumn and saleline are opened. The
 * result code of chartmain!main follows the chart's type, so changing a chart's ctype changes
 * which page it leads to. The data pages return rows from the chart's search, and the assertions
 * read their income values.
 */
package com.peldetra.app.chart;

import static org.junit.Assert.assertEquals;

import com.peldetra.core.webwork.ActionRunner;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Chart definitions, their series and the chart pages, through xwork.xml on H2. */
public class ChartActionTest extends ActionRunner {

	@Test
	public void chartsAreListedAddedEditedAndDeletedWithTheirSeries() throws Exception {
		assertEquals("page-success", run("/chart!page", "_searchname", "chart", "chartname", "sale%"));
		// The sale% filter matches the two seeded charts, whose names pageFields joins with
		// spaces.
		assertEquals("salecolumn saleline", pageFields("chartname"));
		assertEquals("input-success", run("/chart!input", "_searchname", "chart"));
		run("/chart!insert", "id", "T1", "chartname", "t1", "searchname", "monthsale", "fx", "cmonth", "ctype", "line");
		run("/chart!update", "id", "T1", "chartname", "t1", "searchname", "monthsale", "fx", "cmonth", "ctype", "column");
		// T1 was updated from line to column, so the main page answers column-success; saleline
		// below answers line-success.
		assertEquals("column-success", run("/chartmain!main", "_chartname", "t1"));
		run("/chartoption!insert", "id", "T1.1", "chartid", "T1", "fy", "income", "oorder", "1");
		assertEquals("delete-success", run("/chart!delete", "id", "T1"));
		// Deleting the chart also removed the series added to it, so both counts are zero and
		// their sum is 0.
		assertEquals(0, count("t_sys_chart where id = 'T1'") + count("t_sys_chartoption where chartid = 'T1'"));
	}

	@Test
	public void seriesAreAddedEditedAndDeleted() throws Exception {
		assertEquals("insert-success", run("/chartoption!insert", "id", "C1.3", "chartid", "C1", "fy", "income", "oorder", "3"));
		assertEquals("C1", arg().getAttr("chartid"));
		run("/chartoption!update", "id", "C1.3", "chartid", "C1", "fy", "expense", "color", "#00ff00", "oorder", "3");
		assertEquals("locate-success", run("/chartoption!locate", "_searchname", "chartoption", "id", "C1.3"));
		assertEquals("expense #00ff00", map("aobj").get("fy") + " " + map("aobj").get("color"));
		// The delete is given the chart's id as pid, and the action keeps it in arg(), as the next
		// line shows.
		assertEquals("delete-success", run("/chartoption!delete", "id", "C1.3", "pid", "C1"));
		assertEquals("C1 0", arg().getAttr("pid") + " " + count("t_sys_chartoption where id = 'C1.3'"));
	}

	@Test
	public void aChartShowsItsSeriesOverTheRowsOfItsSearch() throws Exception {
		assertEquals("line-success", run("/chartmain!main", "_chartname", "saleline"));
		assertEquals("line", map("vo").get("ctype"));
		assertEquals("main-success", run("/chartline!main", "_chartname", "saleline"));
		assertEquals(2, ((List) map("vo").get("chartoptions")).size());
		assertEquals("set-success", run("/chartcolumn!set", "_chartname", "salecolumn"));
		// The first series of salecolumn has the colour #008000.
		assertEquals("#008000", ((Map) ((List) map("vo").get("chartoptions")).get(0)).get("color"));
		// The region arrives in %u escape form, and arg() holds it as the decoded text that the
		// next line compares.
		assertEquals("data-success", run("/chartcolumn!data", "_chartname", "salecolumn", "region", "%u534E%u5357"));
		// The greedy " .* " pattern replaces everything from the first space to the last space,
		// keeping the first and last income, e.g. "80 90 100 130" becomes "80 130".
		assertEquals("华南 80 130", arg().getAttr("region") + " " + pageFields("income").replaceAll(" .* ", " "));
		// No region is passed here, and arg() still reports 华北 for the line chart's data.
		run("/chartline!data", "_chartname", "saleline");
		assertEquals("华北 120 180", arg().getAttr("region") + " " + pageFields("income").replaceAll(" .* ", " "));
	}
}
