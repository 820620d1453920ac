/*
 * Contract for navigation item storage: insert, update, single-row lookup, and bulk reordering of
 * items beneath a parent.
 */
package com.peldetra.app.author.navitem.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

public interface INavitem {

	/**
	 * Each name's SQL type sits at the same index in fieldtypes, so the two arrays must keep the
	 * same length and order; ordernum, the last, is the only numeric one.
	 */
	public static final String[] fieldnames={
		"id","ctype","ccate","cname","cno","url","comment","opentarget","ordernum"
	};

	// "0" 字符型, "1" 数值型
	public static final String[] fieldtypes={
		"0",
		"0",
		"0",
		"0",
		"0",
		"0",
		"0",
		"0",
		"1"
	};
	

	
	public void find_subfunctions(DynamicObject obj) throws Exception;


	public DynamicObject insert(DynamicObject obj) throws Exception;

	public DynamicObject selectnum(DynamicObject obj) throws Exception;

	public DynamicObject update(DynamicObject obj) throws Exception;





}
