package com.peldetra.core.author.function.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

/**
 * 功能表接口
 * 
 */
public interface IFunction {

	/**
	 * 浏览功能表
	 * 
	 * @param obj
	 *            查询条件
	 * @return List 每一个对象为一个键值对。
	 */
	public abstract List browse_functions(DynamicObject obj) throws Exception;

	/**
	 * 删除功能表
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return void 没有任何返回。
	 */
	public abstract void delete_function(DynamicObject obj) throws Exception;

	/**
	 * 新建功能表
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return DynamicObject 添加后的功能表对象。
	 */
	public abstract DynamicObject insert_function(DynamicObject obj) throws Exception;

	/**
	 * 定位功能表
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return DynamicObject 定位的功能表对象。
	 */
	public abstract DynamicObject locate_function(DynamicObject obj) throws Exception;

	/**
	 * 修改功能表
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return DynamicObject 修改后的功能表对象。
	 */
	public abstract DynamicObject update_function(DynamicObject obj) throws Exception;

	/**
	 * 树形结构查看功能表
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return List 非FUNCTION类型的功能表对象列表。
	 */
	public abstract List tree_functions(DynamicObject obj) throws Exception;

	/**
	 * 列出所有子功能表对象
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return List 子功能表对象列表。
	 */
	public abstract List browse_subfunctions(DynamicObject obj) throws Exception;

	/**
	 * 列出所有某类型的子功能表对象
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return List 该类型的子功能表对象列表。
	 */
	public abstract List browse_subfunctions_by_ctype(DynamicObject obj) throws Exception;

	/**
	 * 找寻子功能表对象,并设置其排序号
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 */
	public abstract void find_subfunctions(DynamicObject obj) throws Exception;

	/**
	 * 根据功能类型列出所有功能对象
	 * 
	 * @param obj
	 *            含ctype字段的数据管理对象,ctype为空时不按类型过滤
	 * @return List 功能管理对象列表。
	 */
	public abstract List get_functions_by_ctype(DynamicObject obj) throws Exception;

	/**
	 * 得到功能表字段名称
	 */
	public abstract String[] getFieldNames();

	/**
	 * 得到功能表字段类型
	 */
	public abstract String[] getFieldTypes();

}
