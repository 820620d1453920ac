package com.peldetra.app.query.searchitem.mod;

import com.peldetra.app.query.search.mod.ISearchPart;

import java.util.List;

/**
 * 条件项: a filter of the search, the field placeholder filled from the request parameter
 * htmlfield (defvalue, a Parser formula, when it is blank).
 */
public interface ISearchItem extends ISearchPart {
	public static final String[] names = {"searchitemid", "searchid", "field", "htmlfield", "cname", "fieldtype", "defvalue", "oorder"};
	public static final String[] types = {"0", "0", "0", "0", "0", "0", "0", "1"};

	public List selectby(String condition) throws Exception;
}
