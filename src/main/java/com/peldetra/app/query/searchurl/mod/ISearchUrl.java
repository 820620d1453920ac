package com.peldetra.app.query.searchurl.mod;

import com.peldetra.app.query.search.mod.ISearchPart;

/**
 * 页面地址: a link on the search's page, to url with the search's item values.
 */
public interface ISearchUrl extends ISearchPart {
	public static final String[] names = {"searchurlid", "searchid", "cname", "url", "oorder"};
	public static final String[] types = {"0", "0", "0", "0", "1"};
}
