/*
 * Keeps the stored searches in t_sys_search and ties each one to its rows in the four part tables.
 * Insert and update write the ISearch columns as SQLParser literals. Copy and delete reach the
 * parts through fresh part managers built by parts(), which share this manager's JdbcTemplate.
 */
package com.peldetra.app.query.search.mod;

import com.peldetra.app.query.searchitem.mod.SearchItemMgr;
import com.peldetra.app.query.searchlink.mod.SearchLinkMgr;
import com.peldetra.app.query.searchoption.mod.SearchOptionMgr;
import com.peldetra.app.query.searchurl.mod.SearchUrlMgr;
import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.common.generator.UUIDGenerator;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;

import java.util.List;

/**
 * 查询定义管理器: t_sys_search, with the parts of each search in t_sys_searchitem,
 * t_sys_searchoption, t_sys_searchlink and t_sys_searchurl.
 */
public class SearchMgr extends BaseMgr implements ISearch {

	public String getTableid() {
		return "t_sys_search";
	}

	public String getKeyid() {
		return "searchid";
	}

	public String insert(DynamicObject obj) throws Exception {
		// A searchid the caller gives is kept; only a blank one is replaced by a UUID, and that
		// key is what insert returns.
		if (StringToolKit.isBlank(obj.getAttr(getKeyid())))
			obj.setAttr(getKeyid(), UUIDGenerator.getInstance().getNextValue());
		DyDaoHelper.update(getJdbcTemplate(), SQLParser.sqlInsert(getTableid(), names, types, obj.getFormatAttrArray(names)));
		return obj.getAttr(getKeyid());
	}

	public DynamicObject update(DynamicObject obj) throws Exception {
		DyDaoHelper.update(getJdbcTemplate(), SQLParser.sqlAllUpdate(getTableid(), names, types, obj.getFormatAttrArray(names)));
		// Reads the row back by its key, so the caller gets what the table now holds.
		return locate(obj.getAttr(getKeyid()));
	}

	public void copy(String searchid, String newsearchid) throws Exception {
		DynamicObject search = locate(searchid);
		// The new id also becomes the name, so locateby_searchname finds the copy under
		// newsearchid.
		search.setAttr("searchid", newsearchid);
		search.setAttr("searchname", newsearchid);
		DyDaoHelper.insert(getJdbcTemplate(), getTableid(), search);
		for (SearchPartMgr part : parts()) {
			List rows = part.selectby_searchid(searchid);
			for (int i = 0; i < rows.size(); i++) {
				DynamicObject row = (DynamicObject) rows.get(i);
				// Each copied part row gets a fresh key of its own table and points at the new
				// search; its other columns, oorder included, are kept.
				row.setAttr(part.getKeyid(), UUIDGenerator.getInstance().getNextValue());
				row.setAttr("searchid", newsearchid);
				DyDaoHelper.insert(getJdbcTemplate(), part.getTableid(), row);
			}
		}
	}

	public DynamicObject locateby_searchname(String searchname) throws Exception {
		return locateby_field("searchname", searchname);
	}

	/** Deletes the search with its parts. */
	public void delete(String id) throws Exception {
		// Part rows are removed first, by searchid, and then the search row itself through
		// BaseMgr's delete by key.
		for (SearchPartMgr part : parts())
			getJdbcTemplate().update("delete from " + part.getTableid() + " where searchid = ?", id);
		super.delete(id);
	}

	private SearchPartMgr[] parts() {
		SearchPartMgr[] parts = { new SearchItemMgr(), new SearchOptionMgr(), new SearchLinkMgr(), new SearchUrlMgr() };
		// JdbcDaoSupport gives back no template until one is set, so without this the new part
		// managers could not run any SQL.
		for (SearchPartMgr part : parts)
			part.setJdbcTemplate(getJdbcTemplate());
		return parts;
	}
}
