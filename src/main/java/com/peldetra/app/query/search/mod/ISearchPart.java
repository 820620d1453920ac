package com.peldetra.app.query.search.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

/**
 * A part of a search (item, option, link or url): a row of the search searchid at its place oorder.
 */
public interface ISearchPart {
	public DynamicObject locate(String id) throws Exception;
	/** The rows of the search, in their order. */
	public List selectby_searchid(String searchid) throws Exception;
	/** Inserts the row, with a new key when it has none. */
	public DynamicObject insert(DynamicObject obj) throws Exception;
	public DynamicObject update(DynamicObject obj) throws Exception;
	/** Numbers the rows of the search 1, 2, ... in their order. */
	public void arrange(String searchid) throws Exception;
	/**
	 * The rows of the search (attr searchid), for the pre-sort page with flag S; with another flag
	 * each key of the obj named by the key column first takes its place from obj oorder.
	 */
	public List sort(DynamicObject obj) throws Exception;
}
