/*
 * Contract for person records: browsing, creating, locating, updating and deleting them, switching
 * their enableflag state and resetting passwords. Arguments travel as DynamicObject attributes,
 * and two getters expose the field names with their matching field types.
 */
package com.peldetra.core.author.person.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

public interface IPerson {

	public abstract List browse_persons(DynamicObject obj) throws Exception;

	public abstract void delete_person(DynamicObject obj) throws Exception;

	public abstract void audit_person(DynamicObject obj) throws Exception;

	public abstract void unaudit_person(DynamicObject obj) throws Exception;

	public abstract DynamicObject insert_person(DynamicObject obj) throws Exception;

	public abstract DynamicObject locate_person(DynamicObject obj) throws Exception;

	public abstract DynamicObject update_person(DynamicObject obj) throws Exception;

	public abstract void resetpassword(DynamicObject obj) throws Exception;

	public abstract String[] getFieldNames();

	public abstract String[] getFieldTypes();

}
