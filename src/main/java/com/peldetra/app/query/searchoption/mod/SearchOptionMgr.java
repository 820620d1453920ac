/*
 * Binds the search-part base to t_sys_searchoption, keyed by searchoptionid, with the column names
 * and types that ISearchOption declares, pkey included.
 */
package com.peldetra.app.query.searchoption.mod;

import com.peldetra.app.query.search.mod.SearchPartMgr;

public class SearchOptionMgr extends SearchPartMgr implements ISearchOption {

	public String getTableid() {
		return "t_sys_searchoption";
	}

	public String getKeyid() {
		return "searchoptionid";
	}

	protected String[] getNames() {
		return names;
	}

	protected String[] getTypes() {
		return types;
	}
}
