/*
 * Looks up one module row as a DynamicObject by id, by a condition string, or by search name.
 */
package com.peldetra.app.query.module.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

public interface IModule {
	public DynamicObject locate(String id) throws Exception;
	public DynamicObject locateby(String condition) throws Exception;
	public DynamicObject locateby_searchname(String searchname) throws Exception;
}
