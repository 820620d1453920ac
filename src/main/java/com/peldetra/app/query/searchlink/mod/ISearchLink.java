package com.peldetra.app.query.searchlink.mod;

import com.peldetra.app.query.search.mod.ISearchPart;

/**
 * 行链接: a link on each row of the search, to url with the row's key columns.
 */
public interface ISearchLink extends ISearchPart {
	public static final String[] names = {"searchlinkid", "searchid", "cname", "url", "oorder"};
	public static final String[] types = {"0", "0", "0", "0", "1"};
}
