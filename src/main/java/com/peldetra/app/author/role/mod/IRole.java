/*
 * Role contract shared by RoleMgr and RoleAction. fieldnames lists the columns that are read from
 * the request and written to t_sys_role on insert and update.
 */
package com.peldetra.app.author.role.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

/**
 * 功能描述:角色信息公共接口
 */

public interface IRole {
	public static String[] fieldnames = {"roleid","ownerorgname","ownerorg","ownerdeptname","ownerdept","memo","cname"};
	/**
	 * Holds one type code per entry in fieldnames, in the same order, because the two arrays go to
	 * SQLParser together.
	 */
	public static String[] fieldtypes = {"0",    "0","0","0","0","0","0"};
	/**
	 * 功能描述:插入角色信息
	 */
	DynamicObject insert(DynamicObject obj) throws Exception;
	/**
	 * 功能描述:修改角色信息
	 */
	DynamicObject update(DynamicObject obj) throws Exception;
	/**
	 * 功能描述:重置角色信息
	 * @return 无 
	 */
	void reset(DynamicObject obj) throws Exception;
	/**
	 * 功能描述:角色信息审核
	 * @return 无 
	 */
	void audit(DynamicObject obj) throws Exception;
}
