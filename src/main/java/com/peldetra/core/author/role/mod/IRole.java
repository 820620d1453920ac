/*
 * Contract for role storage: paged or full browsing, locate, insert, update and delete, each
 * taking its inputs in a DynamicObject, plus the field name and type arrays used for filtering.
 */
package com.peldetra.core.author.role.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

public interface IRole
{
	public List browse_roles(DynamicObject param) throws Exception;
	
	public List browse_roles_all(DynamicObject param) throws Exception;
	
	public void delete_role(DynamicObject param) throws Exception;
	
	public DynamicObject insert_role(DynamicObject param)
			throws Exception;
	
	public DynamicObject locate_role(DynamicObject param) throws Exception;
	
	public DynamicObject update_role(DynamicObject param) throws Exception;
	
	public String[] getFieldNames();
	
	public String[] getFieldTypes();
}
