/*
 * Reads object rows as DynamicObject values: one row by id or by condition string, or a list of
 * all or matching rows.
 */
package com.peldetra.app.query.object.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

public interface IObject {
	public DynamicObject locate(String id) throws Exception;
	public DynamicObject locateby(String condition) throws Exception;
	public List select() throws Exception;
	public List selectby(String condition) throws Exception;
}
