/*
 * Binds the search-part base to t_sys_searchitem, keyed by searchitemid, with the column names and
 * types that ISearchItem declares.
 */
package com.peldetra.app.query.searchitem.mod;

import com.peldetra.app.query.search.mod.SearchPartMgr;

public class SearchItemMgr extends SearchPartMgr implements ISearchItem {

	public String getTableid() {
		return "t_sys_searchitem";
	}

	public String getKeyid() {
		return "searchitemid";
	}

	protected String[] getNames() {
		return names;
	}

	protected String[] getTypes() {
		return types;
	}
}
