package com.peldetra.app.query.objectrelation.mod;

import com.peldetra.core.spring.mgr.BaseMgr;

import java.util.List;

/**
 * 实体关系: the entity objname1 (master) with the entity objname2 (detail).
 */
public class ObjectRelationMgr extends BaseMgr implements IObjectRelation {

	public String getTableid() {
		return "t_sys_objectrelation";
	}

	public String getKeyid() {
		return "id";
	}

	public List select() throws Exception {
		return selectby("");
	}
}
