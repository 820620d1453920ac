/*
 * Binds the search-part base to t_sys_searchlink, keyed by searchlinkid, with the column names and
 * types that ISearchLink declares.
 */
package com.peldetra.app.query.searchlink.mod;

import com.peldetra.app.query.search.mod.SearchPartMgr;

public class SearchLinkMgr extends SearchPartMgr implements ISearchLink {

	public String getTableid() {
		return "t_sys_searchlink";
	}

	public String getKeyid() {
		return "searchlinkid";
	}

	protected String[] getNames() {
		return names;
	}

	protected String[] getTypes() {
		return types;
	}
}
