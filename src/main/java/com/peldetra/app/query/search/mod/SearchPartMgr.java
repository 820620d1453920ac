/*
 * Shared logic of the four search-part tables, each a set of rows tied to a search by searchid and
 * ranked by oorder. Subclasses supply only the table, key, names and types. selectby_searchid
 * gives the order that arrange and sort both build on.
 */
package com.peldetra.app.query.search.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.jdo.DyRowMapper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.common.generator.UUIDGenerator;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.peldetra.framework.services.function.Types;

import java.util.List;

/**
 * Base of the managers of a search's parts: the columns getNames of the types getTypes, the key
 * first. Insert and update take values as SQLParser literals, as the given managers do.
 */
public abstract class SearchPartMgr extends BaseMgr implements ISearchPart {

	protected abstract String[] getNames();

	protected abstract String[] getTypes();

	public DynamicObject insert(DynamicObject obj) throws Exception {
		if (StringToolKit.isBlank(obj.getAttr(getKeyid())))
			obj.setAttr(getKeyid(), UUIDGenerator.getInstance().getNextValue());
		DyDaoHelper.update(getJdbcTemplate(), SQLParser.sqlInsert(getTableid(), getNames(), getTypes(), obj.getFormatAttrArray(getNames())));
		// Reads the row back by its key, so the result carries the stored values rather than the
		// input.
		return locate(obj.getAttr(getKeyid()));
	}

	public DynamicObject update(DynamicObject obj) throws Exception {
		DyDaoHelper.update(getJdbcTemplate(), SQLParser.sqlAllUpdate(getTableid(), getNames(), getTypes(), obj.getFormatAttrArray(getNames())));
		return locate(obj.getAttr(getKeyid()));
	}

	public List selectby_searchid(String searchid) throws Exception {
		return getJdbcTemplate().query("select * from " + getTableid() + " a where a.searchid = ?"
				+ " order by case when a.oorder is null then 1 else 0 end, a.oorder", new DyRowMapper(), searchid);
	}

	public void arrange(String searchid) throws Exception {
		List rows = selectby_searchid(searchid);
		// Renumbers the rows in their current order, so oorders 3, 7 and null become 1, 2 and 3.
		for (int i = 0; i < rows.size(); i++)
			setOorder(((DynamicObject) rows.get(i)).getAttr(getKeyid()), i + 1);
	}

	public List sort(DynamicObject obj) throws Exception {
		String[] ids = (String[]) obj.getObj(getKeyid());
		String[] oorder = (String[]) obj.getObj("oorder");
		// With flag S the rows are only listed. Otherwise each id takes the oorder at its own
		// index, and a value there that is not a number falls back to i + 1: ids x and y with
		// oorder "5" and "" give x 5 and y 2. oorder needs an entry for each id.
		if (!"S".equals(obj.getAttr("flag")) && ids != null)
			for (int i = 0; i < ids.length; i++)
				setOorder(ids[i], Types.parseInt(oorder[i], i + 1));
		return selectby_searchid(obj.getAttr("searchid"));
	}

	private void setOorder(String id, int oorder) {
		getJdbcTemplate().update("update " + getTableid() + " set oorder = ? where " + getKeyid() + " = ?", oorder, id);
	}
}
