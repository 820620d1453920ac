/*
 * Handles insert, update, delete and load requests for chart options. Insert and update build a
 * DynamicObject from request parameters named by IChartOption.fieldnames and hand it to
 * ichartoption; delete goes through the IBaseMgr view of the same manager. Each action puts the
 * ids the next page needs into the inherited arg holder and returns a fixed result name.
 */
package com.peldetra.app.chart.chartoption.web;

import com.peldetra.app.chart.chartoption.mod.IChartOption;
import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ChartoptionAction.java 用于图形选项
 */
public class ChartoptionAction extends QueryAction
{
	private static final Log log = LogFactory.getLog(ChartoptionAction.class);

	private IChartOption ichartoption;

	public IChartOption getIchartoption() {
		return ichartoption;
	}

	public void setIchartoption(IChartOption ichartoption) {
		this.ichartoption = ichartoption;
	}

	/**
	 * 新增方法
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String doInsert() throws Exception {
		String chartid = ServletActionContext.getRequest().getParameter(
				"chartid");
		// Parameter values are paired with fieldnames by position in the constructor below.
		String[] values = getParamsArray(IChartOption.fieldnames);
		DynamicObject obj = new DynamicObject(IChartOption.fieldnames, values);
		DynamicObject obj_chartoption = ichartoption.insert(obj);
		// The row read back after the insert is exposed to the result page under
		// "salecontractdet".
		arg.setObj("salecontractdet", obj_chartoption);
		arg.setAttr("chartid", chartid);
		return "insert-success";
	}

	/**
	 * 删除方法
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String doDelete() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		// pid is not used for the delete; it is only passed on to the result page.
		String pid = request.getParameter("pid");
		String id = request.getParameter("id");
		((IBaseMgr) ichartoption).delete(id);
		arg.setAttr("pid", pid);
		return "delete-success";
	}

	/**
	 * 装载单据
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String doInput() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String _searchname = request.getParameter("_searchname");
		String id = request.getParameter("id");

		// iquery is inherited from the superclass; the VO is looked up by the search name from the
		// request.
		DynamicObject vo = iquery.getVO(_searchname);

		data.setObj("vo", vo);

		arg.setAttr("id", id);
		arg.setAttr("_searchname", _searchname);

		return "input-success";
	}

	/**
	 * 更新方法
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String doUpdate() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String[] values = getParamsArray(IChartOption.fieldnames);
		DynamicObject obj = new DynamicObject(IChartOption.fieldnames, values);
		String id = request.getParameter("id");
		// The row returned by update is not kept; only the id is forwarded.
		ichartoption.update(obj);
		arg.setAttr("id", id);

		return "update-success";
	}	
	
	
}
