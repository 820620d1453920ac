/*
 * Declares storage operations for audit flow definitions, their nodes, node owners and routes,
 * together with getters for each table's column names and paired type codes. Every data method
 * takes a DynamicObject carrying ids or field values and either returns rows or returns nothing
 * for deletes.
 */
package com.peldetra.core.author.auditflowdefine.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

public interface IAuditflowdefine {
	/**
	 * Each names getter pairs by index with the types getter of the same table.
	 */
	public String[] getFieldNames();

	public String[] getFieldTypes();

	public String[] getNodeFieldNames();

	public String[] getNodeFieldTypes();

	public String[] getNodeownerFieldNames();

	public String[] getNodeownerFieldTypes();

	public String[] getRouteFieldNames();

	public String[] getRouteFieldTypes();
	
	/**
	 * AuditflowdefineMgr ignores obj here and returns every flow row.
	 */
	public List browse_auditflowdefines(DynamicObject obj) throws Exception;
	
	public DynamicObject insert_auditflowdefine(DynamicObject obj) throws Exception;
	
	public DynamicObject update_auditflowdefine(DynamicObject obj) throws Exception;

	public DynamicObject locate_auditflowdefine(DynamicObject obj) throws Exception;
	
	public void delete_auditflowdefine(DynamicObject obj) throws Exception;
	
	public List browse_auditflowdefinenodes(DynamicObject obj) throws Exception;
	
	/**
	 * In AuditflowdefineMgr, flowid and nodeid are both optional filters.
	 */
	public List browse_auditflowdefinenodeowners(DynamicObject obj) throws Exception;

	public List browse_auditflowdefineroutes(DynamicObject obj) throws Exception;
	
	public DynamicObject insert_auditflowdefinenode(DynamicObject obj) throws Exception;
	
	public DynamicObject insert_auditflowdefinenodeowner(DynamicObject obj) throws Exception;

	public DynamicObject insert_auditflowdefineroute(DynamicObject obj) throws Exception;
	
	/**
	 * AuditflowdefineMgr deletes the node's owner rows before the node itself.
	 */
	public void delete_auditflowdefinenode(DynamicObject obj) throws Exception;
	public void delete_auditflowdefinenodeowner(DynamicObject obj) throws Exception;

	public void delete_auditflowdefineroute(DynamicObject obj) throws Exception;

	public DynamicObject update_auditflowdefinenode(DynamicObject obj) throws Exception;
	
	public DynamicObject update_auditflowdefinenodeowner(DynamicObject obj) throws Exception;

	public DynamicObject update_auditflowdefineroute(DynamicObject obj) throws Exception;
	
	/**
	 * AuditflowdefineMgr reads the node id from the "nodeid" key, not "id".
	 */
	public DynamicObject locate_auditflowdefinenode(DynamicObject obj) throws Exception;
	
	public DynamicObject locate_auditflowdefinenodeowner(DynamicObject obj) throws Exception;

	public DynamicObject locate_auditflowdefineroute(DynamicObject obj) throws Exception;
}
