package com.peldetra.app.query.object.mod;

import com.peldetra.core.spring.mgr.BaseMgr;

import java.util.List;

/**
 * 实体: an entity objname, the name that searches give as entityname.
 */
public class ObjectMgr extends BaseMgr implements IObject {

	public String getTableid() {
		return "t_sys_object";
	}

	public String getKeyid() {
		return "id";
	}

	public List select() throws Exception {
		return selectby("");
	}
}
