/*
 * Contract for the group-function grant table. Each grant row links a groupid and grouptype to one
 * functionid. fieldnames and fieldtypes pair up by index as column names and type codes.
 */
package com.peldetra.app.author.rolefunction.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

/**
 * 功能描述:db中groupfunction字段接口
 * 
 */

public interface IRolefunction {
	public static String[] fieldnames = new String[] { "groupid",
			"ownerorgname", "ownerorg", "ownerdeptname", "ownerdept",
			"functionid", "grouptype" };
	/**
	 * Holds one type code per entry in fieldnames, in the same order.
	 */
	public static String[] fieldtypes = new String[] { "0", "0", "0", "0", "0",
			"0", "0" };

	/**
	 * 功能描述:获取所属组织关联的模块信息
	 */
	DynamicObject selectnum(DynamicObject obj) throws Exception;

	/**
	 * 功能描述:增加groupfunction信息
	 * 
	 * @return 无
	 */
	void add(DynamicObject obj) throws Exception;

	/**
	 * 功能描述:删除groupfunction信息
	 * 
	 * @return 无
	 */
	void remove(DynamicObject obj) throws Exception;

	/**
	 * 功能描述:根据functionid获取所有菜单信息
	 * 
	 * @return 返回List集合
	 */
	List browsefunction(DynamicObject obj) throws Exception;

	/**
	 * 功能描述:删除所属组织某模块以下模块信息
	 * 
	 * @return 无
	 */
	void delete_rolefunction_mod(DynamicObject obj) throws Exception;

	/**
	 * 功能描述:增加所属组织某模块信息
	 * 
	 * @return 无
	 */
	void add_rolefunction_mod(DynamicObject obj) throws Exception;

}
