/*
 * Declares the create, read, update, delete and list operations on stored query records, each
 * taking its arguments as a DynamicObject.
 */
package com.peldetra.core.author.query.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

public interface IQuery {
	
	void delete_query(DynamicObject obj) throws Exception;

	void insert_query(DynamicObject obj) throws Exception;

	void update_query(DynamicObject obj) throws Exception;

	DynamicObject locate_query(DynamicObject obj) throws Exception;

	List browse_query(DynamicObject obj) throws Exception;
}
