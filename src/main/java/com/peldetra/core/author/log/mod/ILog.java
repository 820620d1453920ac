package com.peldetra.core.author.log.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

public interface ILog
{
	/**
	 * 浏览日志
	 * 
	 * @param arg
	 * @return
	 * @throws Exception
	 */
	public List browse_logs(DynamicObject arg) throws Exception;

	/**
	 * 插入日志
	 * 
	 * @param arg
	 * @return
	 * @throws Exception
	 */
	public DynamicObject insert_log(DynamicObject arg) throws Exception;

	/**
	 * 检索单个日志
	 * 
	 * @param arg
	 * @return
	 * @throws Exception
	 */
	public DynamicObject locate_log(DynamicObject arg) throws Exception;

	/**
	 * 修改日志
	 * 
	 * @param arg
	 * @return
	 * @throws Exception
	 */
	public DynamicObject update_log(DynamicObject arg) throws Exception;

	/**
	 * 删除日志
	 * 
	 * @param arg
	 * @throws Exception
	 */
	public void delete_log(DynamicObject arg) throws Exception;

	/**
	 * 浏览导出
	 * 
	 * @param arg
	 * @return
	 * @throws Exception
	 */
	public List browse_exports(DynamicObject arg) throws Exception;

	/**
	 * 获得字段名称列表
	 * 
	 * @return
	 */
	public String[] getFieldNames();

	/**
	 * 获得字段类型列表
	 * 
	 * @return
	 */
	public String[] getFieldTypes();

	/**
	 * 获得查询字段名称列表
	 * 
	 * @return
	 */
	public String[] gethtmlFieldNames();

	/**
	 * 获得查询字段类型列表
	 * 
	 * @return
	 */

	public String[] gethtmlFieldTypes();

}
