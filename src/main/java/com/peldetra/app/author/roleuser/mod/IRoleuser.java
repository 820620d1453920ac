/*
 * Declares the role-user membership operations and describes the membership record as column names
 * with matching type codes.
 */
package com.peldetra.app.author.roleuser.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

/**
 * Entry i of fieldtypes belongs to entry i of fieldnames; both hold seven entries, so a new column
 * needs an entry in each.
 */
public interface IRoleuser
{

	/**
	 * 字段数据库名称
	 */
	public final static String[] fieldnames	=	new String[]{ 
			"groupid",																	// 变量类型 : java.lang.String
			"ownerorgname",																// 变量类型 : java.lang.String
			"ownerorg",																	// 变量类型 : java.lang.String
			"ownerdeptname",															// 变量类型 : java.lang.String
			"ownerdept",																// 变量类型 ： java.lang.String
			"personid",																	// 变量类型 : java.lang.String
			"grouptype" };
	
	/**
	 * 字段类型
	 */
	public final static String[] fieldtypes =	new String[]{ 
			"0",
			"0",
			"0",
			"0",
			"0",
			"0",
			"0" };

	public void add(DynamicObject obj) throws Exception;
	public void remove(DynamicObject obj) throws Exception;
	/**
	 * In RoleuserMgr this returns the single t_sys_function row for obj's functionid.
	 */
	public DynamicObject selectnum(DynamicObject obj)throws Exception;
}
