package com.peldetra.app.query.searchoption.mod;

import com.peldetra.app.query.search.mod.ISearchPart;

import java.util.List;

/**
 * 列: a column of the search's rows, pkey 1 for the columns that locate one row.
 */
public interface ISearchOption extends ISearchPart {
	public static final String[] names = {"searchoptionid", "searchid", "field", "cname", "fieldtype", "pkey", "dstype", "param1", "defvalue", "oorder"};
	public static final String[] types = {"0", "0", "0", "0", "0", "1", "0", "0", "0", "1"};

	public List selectby(String condition) throws Exception;
}
