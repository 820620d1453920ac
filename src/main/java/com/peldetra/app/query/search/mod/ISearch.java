package com.peldetra.app.query.search.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

/**
 * 查询定义: a stored search, its SQL mysql with $field placeholders over the entity entityname.
 */
public interface ISearch {
	public static final String[] names = {"searchid", "searchname", "cname", "entityname", "mysql"};
	public static final String[] types = {"0", "0", "0", "0", "0"};

	/** Inserts the search, with a new searchid when it has none; gives the searchid. */
	public String insert(DynamicObject obj) throws Exception;
	public DynamicObject update(DynamicObject obj) throws Exception;
	/** Copies the search with its items, options, links and urls to newsearchid, which is also its name. */
	public void copy(String searchid, String newsearchid) throws Exception;
	public DynamicObject locateby_searchname(String searchname) throws Exception;
	public List selectby(String condition) throws Exception;
}
