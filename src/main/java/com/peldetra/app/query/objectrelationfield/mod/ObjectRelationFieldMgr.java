package com.peldetra.app.query.objectrelationfield.mod;

import com.peldetra.core.spring.mgr.BaseMgr;

import java.util.List;

/**
 * 实体关系字段: in the relation orid, the master's column field1 gives the detail search's
 * parameter field2.
 */
public class ObjectRelationFieldMgr extends BaseMgr implements IObjectRelationField {

	public String getTableid() {
		return "t_sys_objectrelationfield";
	}

	public String getKeyid() {
		return "id";
	}

	public List select() throws Exception {
		return selectby("");
	}
}
