/*
 * Binds the search-part base to t_sys_searchurl, keyed by searchurlid, with the column names and
 * types that ISearchUrl declares.
 */
package com.peldetra.app.query.searchurl.mod;

import com.peldetra.app.query.search.mod.SearchPartMgr;

public class SearchUrlMgr extends SearchPartMgr implements ISearchUrl {

	public String getTableid() {
		return "t_sys_searchurl";
	}

	public String getKeyid() {
		return "searchurlid";
	}

	protected String[] getNames() {
		return names;
	}

	protected String[] getTypes() {
		return types;
	}
}
