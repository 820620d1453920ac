/*
 * Operations on data definitions, each taking the request object; in DataMgr insert gives a new
 * dataid, while update, delete and locate find the row by the dataid attribute.
 */
package com.peldetra.core.author.data.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

/**
 * Data definitions (t_sys_data): dataid, cname, ctype, context, tableid and queryid.
 */
public interface IData {
	public List browse_data(DynamicObject obj) throws Exception;

	public void insert_data(DynamicObject obj) throws Exception;

	public void update_data(DynamicObject obj) throws Exception;

	public void delete_data(DynamicObject obj) throws Exception;

	public DynamicObject locate_data(DynamicObject obj) throws Exception;
}
