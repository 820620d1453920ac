/*
 * Exercises the query engine. A search qt over t_sys_searchoption is added once for the whole
 * class; one test calls the query manager directly to trace how placeholders, paging and sorting
 * turn into rows, and the rest send requests through run(). They cover search pages and their
 * defaults, locating records, forwards that carry arguments, master-detail pages, the dispatcher
 * that picks a module, and the admin of searches and their items, options, links and urls.
 */
package com.peldetra.app.query;

import static org.junit.Assert.assertEquals;

import com.peldetra.app.query.function.Page;
import com.peldetra.app.query.query.mod.QueryMgr;
import com.peldetra.core.webwork.ActionRunner;
import com.peldetra.framework.common.generator.TimeGenerator;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The query engine's pages, master-detail pages, dispatcher and search definitions admin, through xwork.xml on H2. */
public class QueryActionTest extends ActionRunner {

	@BeforeClass
	public static void addSearch() {
		// $searchid, $oorder and $field are placeholders filled from the search item values, and a
		// condition whose value is blank is dropped, as the first test shows.
		jt.update("insert into t_sys_search (searchid, searchname, entityname, mysql) values ('qt', 'qt', 't_sys_searchoption', ?)",
				"select * from t_sys_searchoption a where 1 = 1 and a.searchid = $searchid and a.oorder > $oorder"
						+ " and a.field like $field order by a.oorder");
		// The items give searchid the default person and today the default $date; the page test
		// finds the second one set to today's date string.
		jt.update("insert into t_sys_searchitem (searchitemid, searchid, field, htmlfield, fieldtype, defvalue, oorder) values"
				+ " ('qt.1', 'qt', 'searchid', 'searchid', '0', 'person', 1), ('qt.2', 'qt', 'today', 'today', '0', '$date', 2)");
	}

	@Test
	public void placeholdersDropBlankConditionsQuoteTextAndCountPageAndSort() throws Exception {
		QueryMgr query = (QueryMgr) context.getBean("appQueryMgr");
		DynamicObject obj = new DynamicObject("_searchname", "qt");
		// The three lists are read by position: name, type and value of each condition.
		obj.setObj("searchitemnames", Arrays.asList("searchid", "oorder", "field"));
		obj.setObj("searchitemtypes", Arrays.asList("0", "1", "0"));
		obj.setObj("searchitemvalues", Arrays.asList("search.browse.item", " ", ""));
		obj.setAttr("_currentpage", 2);
		obj.setAttr("_pagesize", 3);
		Page page = query.query(obj);
		// Blank oorder and field drop their conditions, leaving 8 rows. With 3 rows a page that
		// makes 3 pages, and page 2 holds rows 4 to 6.
		assertEquals("8 3: htmlfield cname fieldtype", page.getRowcount() + " " + page.getPagecount() + ": " + fields(page.getList(), "field"));
		obj.setAttr("_sortfield", "field");
		obj.setAttr("_sorttag", "desc");
		// Sorting by field in descending order reorders the same page.
		assertEquals("htmlfield fieldtype field", fields(query.query(obj).getList(), "field"));
		obj.setAttr("_currentpage", 1);
		obj.setObj("searchitemvalues", Arrays.asList("search.browse.item", "6.5", "")); // quoted, 6.5 would not convert to int
		assertEquals("oorder defvalue", fields(query.query(obj).getList(), "field"));
		// field like '%field' keeps the rows whose field ends in field.
		obj.setObj("searchitemvalues", Arrays.asList("search.browse.item", "", "%field"));
		assertEquals("htmlfield field", fields(query.query(obj).getList(), "field"));
	}

	@Test
	public void searchPagesTakeDefaultsForBlankItems() throws Exception {
		assertEquals("page-success", run("/query!page", "_searchname", "qt", "_pagesize", "2", "_currentpage", "3"));
		// 5 rows at 2 a page make 3 pages, and page 3 holds only the fifth row.
		assertEquals("5 3: enableflag", page().getRowcount() + " " + page().getPagecount() + ": " + pageFields("field"));
		// Blank items take their defaults: searchid becomes person, and today becomes the current
		// date string.
		assertEquals(Arrays.asList("person", TimeGenerator.getDateStr()), Arrays.asList(arg().getAttr("searchid"), arg().getAttr("today")));
		// _forward replaces the page's result code.
		assertEquals("input-success", run("/query!page", "_searchname", "qt", "_forward", "input-success"));
		assertEquals("pageajax-success", run("/query!pageajax", "_searchname", "search.browse.url", "searchid", "person"));
		assertEquals(",", arg().getAttr("swapnames"));
		assertEquals("新增", pageFields("cname"));
	}

	@Test
	public void filterValuesReachTheQueryAsTypedByPostOrGet() throws Exception {
		// A value holding a quote still reaches the query as typed and matches nothing, rather
		// than breaking the SQL.
		run("/query!page", "_searchname", "monthsale", "region", "O'Brien");
		assertEquals(0, page().getRowcount());
		// The same filter is then sent by GET, where the Chinese region must arrive intact to
		// match 6 rows.
		httpMethod = "GET";
		run("/query!page", "_searchname", "monthsale", "region", "华南");
		assertEquals(6, page().getRowcount());
	}

	@Test
	public void aRecordIsLocatedByItsKeyOrByTheItems() throws Exception {
		assertEquals("locate-success", run("/query!locate", "_searchname", "search", "searchid", "person"));
		assertEquals("人员", map("aobj").get("cname"));
		// locateby looks the record up by the given item values instead of the key, and finds
		// organ.i1.
		run("/query!locateby", "_searchname", "search.browse.item", "searchid", "organ");
		assertEquals("organ.i1", map("aobj").get("searchitemid"));
	}

	@Test
	public void inputAndInsertThroughTheSearch() throws Exception {
		assertEquals("input-success", run("/query!input", "_searchname", "search.browse.url"));
		assertEquals("search.browse.url", map("vo").get("searchname"));
		run("/query!insert", "_searchname", "search.browse.url", "searchid", "inserted");
		assertEquals("search.browse.url", map("vo").get("searchname"));
		// The insert filled in the url's own id, so searchurlid is not null.
		assertEquals(1, count("t_sys_searchurl where searchid = 'inserted' and searchurlid is not null"));
	}

	@Test
	public void forwardsCarryTheNamedArguments() throws Exception {
		assertEquals("forward-success", run("/query!forward", "_searchname", "qt", "_argnames", "a,b", "a", "1", "b", "2", "c", "3"));
		// Only a and b, the names in _argnames, are carried over, so c stays null.
		assertEquals(Arrays.asList("1", "2", null), Arrays.asList(arg().getAttr("a"), arg().getAttr("b"), arg().getAttr("c")));
		assertEquals("input-success", run("/query!vforward", "_searchname", "search", "_argnames", "a", "a", "1", "_forward", "input-success"));
		assertEquals("1 查询定义", arg().getAttr("a") + " " + map("vo").get("cname"));
	}

	@Test
	public void masterDetailListsARecordWithItsRelatedSearches() throws Exception {
		assertEquals("page-success", run("/querymd!page", "_searchname", "search", "searchname", "search.browse.%"));
		assertEquals("/com/peldetra/app/query/querymd/page/commonview.ftl", arg().getAttr("_page"));
		assertEquals(4, page().getRowcount());
		assertEquals("locate-success", run("/querymd!locate", "_oldsearchname", "search", "_searchname", "search", "searchid", "person"));
		assertEquals("person", map("aobj").get("searchname"));
		assertEquals(4, list("searchs").size());
		// Each of the four related searches gets the located record's searchid as its item value.
		assertEquals("[[person], [person], [person], [person]]", data().getObj("searchitemvalues").toString());
		assertEquals("insert-success", run("/querymd!insert", "_searchname", "search.browse.url", "searchid", "mdinserted"));
		assertEquals("search.browse.url", map("vo").get("searchname"));
	}

	@Test
	public void theDispatcherOpensAModuleByItsClass() throws Exception {
		run("/main!mainframe", "_searchname", "search");
		// Searches that have related searches open through the master-detail module, plain ones
		// through query, and an unknown name gives an empty dispatcher.
		assertEquals("/querymd!mainframe.action?_searchname=search", arg().getAttr("_dispatcher"));
		run("/main!mainframe", "_searchname", "person");
		assertEquals("/query!mainframe.action?_searchname=person", arg().getAttr("_dispatcher"));
		run("/main!mainframe", "_searchname", "nosuch");
		assertEquals("", arg().getAttr("_dispatcher"));
	}

	@Test
	public void searchesAreAddedEditedCopiedAndDeleted() throws Exception {
		run("/search!insert", "searchname", "s1", "cname", "测试", "entityname", "t_sys_person", "mysql", "select * from t_sys_person a where a.sex = 'F'");
		// The insert generates the search id, which is read back from arg().
		String searchid = arg().getAttr("searchid");
		run("/search!update", "searchid", searchid, "searchname", "s1", "mysql", "select * from t_sys_person a where a.sex = 'M'");
		assertEquals("select * from t_sys_person a where a.sex = 'M'", row("select mysql from t_sys_search where searchid = ?", searchid).get("mysql"));
		run("/search!copy", "searchid", "search.browse.url", "newsearchid", "u2");
		run("/query!page", "_searchname", "search.browse.url", "searchid", "u2");
		// The copy brought the three urls of search.browse.url along with it to u2.
		assertEquals("新增 整理 排序", pageFields("cname"));
		assertEquals("delete-success", run("/search!delete", "searchid", "u2"));
		// Deleting the search removed its urls as well.
		assertEquals(Arrays.asList(0, 0), Arrays.asList(count("t_sys_search where searchid = 'u2'"), count("t_sys_searchurl where searchid = 'u2'")));
	}

	@Test
	public void aSearchsPartsAreAddedEditedArrangedSortedAndDeleted() throws Exception {
		run("/searchitem!insert", "searchid", "p1", "cname", "b");
		run("/searchitem!insert", "searchid", "p1", "cname", "a", "oorder", "7");
		run("/search!arrange", "searchid", "p1");
		// Flag S only lists the items for sorting; after arranging, a comes before b.
		assertEquals("presort-success", run("/searchitem!sort", "searchid", "p1", "flag", "S"));
		List items = list("items");
		assertEquals("a b", fields(items, "cname"));
		String a = (String) ((Map) items.get(0)).get("searchitemid"), b = (String) ((Map) items.get(1)).get("searchitemid");
		// Flag U saves the oorder pairs: a gets 2 and b gets 1, so the list comes back as b a.
		assertEquals("arrange-success", run("/searchitem!sort", "searchid", "p1", "flag", "U", "searchitemid", a, "oorder", "2",
				"searchitemid", b, "oorder", "1"));
		assertEquals("b a", fields(list("items"), "cname"));
		run("/searchitem!update", "searchitemid", b, "searchid", "p1", "cname", "c", "oorder", "1");
		assertEquals("locate-success", run("/searchitem!locate", "_searchname", "search.browse.item", "searchitemid", b));
		assertEquals("c p1", map("aobj").get("cname") + " " + arg().getAttr("searchid"));
		run("/searchitem!delete", "searchitemid", a);
		assertEquals(1, count("t_sys_searchitem where searchid = 'p1'"));
		StringBuffer sizes = new StringBuffer();
		for (String part : new String[] { "option", "link", "url" })
			sizes.append(run("/search" + part + "!sort", "searchid", "person", "flag", "S") + " " + list(part + "s").size() + " ");
		// The person search has 5 options, 5 links and 1 url.
		assertEquals("presort-success 5 presort-success 5 presort-success 1 ", sizes.toString());
	}
}
