package com.peldetra.app.query.query.mod;

import static org.junit.Assert.assertEquals;

import com.peldetra.app.query.function.Page;
import com.peldetra.app.query.module.mod.ModuleMgr;
import com.peldetra.app.query.search.mod.SearchMgr;
import com.peldetra.app.query.searchitem.mod.SearchItemMgr;
import com.peldetra.app.query.searchlink.mod.SearchLinkMgr;
import com.peldetra.app.query.searchoption.mod.SearchOptionMgr;
import com.peldetra.app.query.searchurl.mod.SearchUrlMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/** The query engine on the seeded search definitions, on H2 in SQL Server mode. */
public class QueryMgrTest {
	private static QueryMgr query = new QueryMgr();

	@BeforeClass
	public static void loadDefinitions() throws Exception {
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:querymgr;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;"
				+ "DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
		new ResourceDatabasePopulator(new ClassPathResource("schema-query.sql")).execute(ds);
		JdbcTemplate jt = new JdbcTemplate(ds);
		jt.update("insert into t_sys_search (searchid, searchname, entityname, mysql) values ('t', 't', 't_sys_searchoption', ?)",
				"select * from t_sys_searchoption a where 1 = 1 and a.searchid = $searchid and a.oorder > $oorder"
						+ " and a.field like $field order by a.oorder");
		jt.update("insert into t_sys_searchoption (searchoptionid, searchid, field, pkey) values ('t.o1', 't', 'searchoptionid', 1)");
		query.setJdbcTemplate(jt);
		query.setImodule(new ModuleMgr());
		query.setIsearch(new SearchMgr());
		query.setIsearchitem(new SearchItemMgr());
		query.setIsearchoption(new SearchOptionMgr());
		query.setIsearchlink(new SearchLinkMgr());
		query.setIsearchurl(new SearchUrlMgr());
		for (Object mgr : new Object[] { query.getImodule(), query.getIsearch(), query.getIsearchitem(), query.getIsearchoption(),
				query.getIsearchlink(), query.getIsearchurl() })
			((org.springframework.jdbc.core.support.JdbcDaoSupport) mgr).setJdbcTemplate(jt);
	}

	private static DynamicObject conditions(String searchnameKey, String searchname, String... values) {
		DynamicObject obj = new DynamicObject(searchnameKey, searchname);
		obj.setObj("searchitemnames", Arrays.asList("searchid", "oorder", "field"));
		obj.setObj("searchitemtypes", Arrays.asList("0", "1", "0"));
		obj.setObj("searchitemvalues", Arrays.asList(values));
		return obj;
	}

	private static String fields(Page page) {
		StringBuffer text = new StringBuffer(page.getRowcount() + "/" + page.getPagecount() + ":");
		for (Object row : page.getList())
			text.append(" " + ((DynamicObject) row).getFormatAttr("field"));
		return text.toString();
	}

	@Test
	public void queryFillsPlaceholdersCountsPagesAndSorts() throws Exception {
		DynamicObject obj = conditions("_searchname", "t", "search.browse.item", " ", "");
		obj.setAttr("_currentpage", 2);
		obj.setAttr("_pagesize", 3);
		assertEquals("8/3: htmlfield cname fieldtype", fields(query.query(obj)));
		obj.setAttr("_sortfield", "field");
		obj.setAttr("_sorttag", "desc");
		assertEquals("8/3: htmlfield fieldtype field", fields(query.query(obj)));
		assertEquals("2/1: defvalue oorder", fields(query.query(conditions("_searchname", "t", "search.browse.item", "6.5", ""))));
		assertEquals("2/1: field htmlfield", fields(query.query(conditions("_searchname", "t", "search.browse.item", "", "%field"))));
	}

	@Test
	public void locateInsertAndDefinitions() throws Exception {
		assertEquals("cname", query.locate(conditions("searchname", "t", "search", "2", "")).getFormatAttr("field"));
		DynamicObject option = query.insert(conditions("_searchname", "t", "x", "4", ""));
		assertEquals(4, (int) query.getJdbcTemplate().queryForObject("select oorder from t_sys_searchoption where searchid = 'x'"
				+ " and field is null and searchoptionid = ?", Integer.class, option.getAttr("searchoptionid")));
		DynamicObject vo = query.getVO("search");
		assertEquals("查询定义", vo.getFormatAttr("cname"));
		assertEquals(Arrays.asList(5, 1, 7, 1), Arrays.asList(((List) vo.getObj("options")).size(), ((List) vo.getObj("items")).size(),
				((List) vo.getObj("links")).size(), ((List) vo.getObj("urls")).size()));
		assertEquals("MD", query.getMO("search").getFormatAttr("cclass"));
	}

	@Test
	public void copyArrangeSortAndDeleteASearch() throws Exception {
		SearchMgr search = (SearchMgr) query.getIsearch();
		SearchItemMgr items = (SearchItemMgr) query.getIsearchitem();
		search.copy("search.browse.url", "u2");
		assertEquals("u2", query.getVO("u2").getFormatAttr("searchid"));
		List urls = (List) query.getVO("u2").getObj("urls");
		assertEquals("新增 整理 排序", cnames(urls));
		items.insert(new DynamicObject(new String[] { "searchid", "cname", "oorder" }, new String[] { "u2", "b", "" }));
		items.insert(new DynamicObject(new String[] { "searchid", "cname", "oorder" }, new String[] { "u2", "a", "7" }));
		items.arrange("u2");
		List rows = items.selectby_searchid("u2");
		assertEquals("查询 a b", cnames(rows));
		assertEquals("3", ((DynamicObject) rows.get(2)).getFormatAttr("oorder"));
		DynamicObject sort = new DynamicObject("searchid", "u2");
		sort.setObj("searchitemid", new String[] { ((DynamicObject) rows.get(0)).getAttr("searchitemid") });
		sort.setObj("oorder", new String[] { "9" });
		sort.setAttr("flag", "S");
		assertEquals("查询 a b", cnames(items.sort(sort)));
		sort.setAttr("flag", "U");
		assertEquals("a b 查询", cnames(items.sort(sort)));
		search.delete("u2");
		assertEquals(Arrays.asList(0, 0), Arrays.asList(items.selectby_searchid("u2").size(),
				((SearchUrlMgr) query.getIsearchurl()).selectby_searchid("u2").size()));
	}

	private static String cnames(List rows) {
		StringBuffer text = new StringBuffer();
		for (Object row : rows)
			text.append(" " + ((DynamicObject) row).getFormatAttr("cname"));
		return text.toString().trim();
	}
}
