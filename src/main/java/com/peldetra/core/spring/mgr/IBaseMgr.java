package com.peldetra.core.spring.mgr;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

/**
 * Generic access to a manager's table by its key. Conditions are " and ..." fragments on the
 * table's alias a.
 */
public interface IBaseMgr {
	public String getTableid();

	public String getKeyid();

	public DynamicObject locate(String id) throws Exception;

	public DynamicObject locateby(String condition) throws Exception;

	public List selectby(String condition) throws Exception;

	public void delete(String id) throws Exception;

	public List execute_query(String sql) throws Exception;
}
