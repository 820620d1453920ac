package com.peldetra.app.query.module.mod;

import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

/**
 * 模块管理器: t_sys_module, a module per search, its code ccode the search name, its class cclass
 * S (a search) or MD (master-detail).
 */
public class ModuleMgr extends BaseMgr implements IModule {

	public String getTableid() {
		return "t_sys_module";
	}

	public String getKeyid() {
		return "id";
	}

	public DynamicObject locateby_searchname(String searchname) throws Exception {
		return locateby_field("ccode", searchname);
	}
}
