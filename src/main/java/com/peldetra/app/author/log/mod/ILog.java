package com.peldetra.app.author.log.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

/**
 * 功能描述:日志管理接口
 */
public interface ILog {

	/**
	 * 功能描述:按时间、部门、人员查询要导出的日志
	 */
	public List browse_exports(DynamicObject obj) throws Exception;
}
