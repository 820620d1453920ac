/*
 * Handles chart maintenance requests on top of the inherited query action, using its arg, data and
 * iquery. Request parameters named by IChart.fieldnames are packed into a DynamicObject and passed
 * to the injected IChart for insert and update. delete goes through the same bean viewed as
 * IBaseMgr. Each handler returns a result name that the framework maps to a view.
 */
package com.peldetra.app.chart.chart.web;

import com.peldetra.app.chart.chart.mod.IChart;
import com.peldetra.app.chart.chartoption.mod.IChartOption;
import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 图表维护
 */
public class ChartAction extends QueryAction{
	private static final Log log = LogFactory.getLog(ChartAction.class);
	
	//图
	private IChart ichart;
	//图选项
	private IChartOption ichartoption;
	
	public IChart getIchart() {
		return ichart;
	}

	public void setIchart(IChart ichart) {
		this.ichart = ichart;
	}
	
	public IChartOption getIchartoption() {
		return ichartoption;
	}

	public void setIchartoption(IChartOption ichartoption) {
		this.ichartoption = ichartoption;
	}

	public String doInsert() throws Exception {
		// Parameters are read in fieldnames order, so values[i] belongs to fieldnames[i] when the
		// object is built.
		String[] values = getParamsArray(IChart.fieldnames);
		DynamicObject obj = new DynamicObject(IChart.fieldnames, values);
		DynamicObject obj_chart =ichart.insert(obj);	
		arg.setObj("salecontract", obj_chart);
		return "insert-success";
	}
	
	public String doDelete() throws Exception {
		HttpServletRequest request =ServletActionContext.getRequest();
		// The injected chart bean must also be an IBaseMgr, or the cast below throws
		// ClassCastException.
		String id = request.getParameter("id");
		((IBaseMgr)ichart).delete(id);		
		return "delete-success";
	}
	
	public String doUpdate() throws Exception {
		HttpServletRequest request =ServletActionContext.getRequest();		
		String id = request.getParameter("id");		
		String[] values = getParamsArray(IChart.fieldnames);
		DynamicObject obj = new DynamicObject(IChart.fieldnames, values);		
		ichart.update(obj);		
		// searchid and id from the request are put into arg for the update-success result.
		String searchid = request.getParameter("searchid");
		arg.setAttr("searchid", searchid);
		arg.setAttr("id", id);
		return "update-success";
	}
	
	public String doInput() throws Exception {
		HttpServletRequest request =ServletActionContext.getRequest();
		log.debug("input begin.");
		String _searchname=request.getParameter("_searchname");
		DynamicObject vo = iquery.getVO(_searchname);
		data.setObj("vo", vo);
		arg.setAttr("_searchname", _searchname);
		log.debug("input end.");
		return "input-success";
	}
}
