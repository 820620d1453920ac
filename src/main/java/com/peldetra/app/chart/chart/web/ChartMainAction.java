/*
 * Chooses and prepares the page for one chart named by the _chartname request parameter. doMain
 * reads the chart row's ctype to pick the result name, then init_params fills the inherited arg
 * holder with paging, sorting and search values and stores the chart VO in data. The search values
 * come from the search definition linked to the chart, so both the chart manager and the query
 * manager are consulted on every request.
 */
package com.peldetra.app.chart.chart.web;

import com.peldetra.app.chart.chart.mod.IChart;
import com.peldetra.app.query.function.IPageIterator;
import com.peldetra.app.query.function.formula.Parser;
import com.peldetra.app.query.query.mod.IQuery;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.peldetra.framework.services.function.Types;
import com.opensymphony.webwork.ServletActionContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * ChartMainAction.java 用于图形分析
 */
public class ChartMainAction extends BaseAction
{
	/**
	 * Chart manager; it is also cast to IBaseMgr for row lookups by chart name, so the injected
	 * object must implement both.
	 */
	protected IChart ichart;

	/**
	 * Query manager, used here only to resolve the chart's search definition and its search items.
	 */
	protected IQuery iquery;

	public IChart getIchart()
	{
		return ichart;
	}

	public void setIchart(IChart ichart)
	{
		this.ichart = ichart;
	}

	public IQuery getIquery()
	{
		return iquery;
	}

	public void setIquery(IQuery iquery)
	{
		this.iquery = iquery;
	}

	/**
	 * 按图形类型选择跳转
	 */
	public String doMain() throws Exception
	{
		// Stays "none" when ctype matches neither the line nor the column constant.
		String forward = "none";
		HttpServletRequest request = ServletActionContext.getRequest();
		String _chartname = request.getParameter("_chartname");
		String ctype = ((IBaseMgr) ichart).locateby(
				" and a.chartname = " + SQLParser.charValue(_chartname))
				.getFormatAttr("ctype");
		if (IChart.chart_ctype_line.equals(ctype))
		{
			forward = "line-success";
		}
		else if (IChart.chart_ctype_column.equals(ctype))
		{
			forward = "column-success";
		}
		// Called for its effect on arg; the DynamicObject it returns is not kept here.
		init_params(request);
		data.setObj("vo", ichart.getVO(_chartname));
		// Runs after init_params, so arg ends up holding the raw parameter rather than the
		// formatted one set in init_arg_html.
		arg.setAttr("_chartname", _chartname);
		return forward;
	}

	public DynamicObject init_params(HttpServletRequest request)
			throws Exception
	{
		DynamicObject obj = new DynamicObject();

		// Must run before init_params_html_value, which reads _searchname from obj to find the
		// search definition.
		init_params_html(obj, request);

		init_params_html_value(obj, request);

		init_arg_html(request);

		return obj;
	}

	/**
	 * 初始化外部参数中的普通html表单值
	 */
	private void init_arg_html(HttpServletRequest request) throws Exception
	{
		String _chartname = StringToolKit.formatText(request
				.getParameter("_chartname"));

		// The search name comes from the chart row, not from the request, so the chart decides
		// which search supplies its parameters.
		String _searchname = ((IBaseMgr) ichart).locateby(
				" and a.chartname = " + SQLParser.charValue(_chartname))
				.getFormatAttr("searchname");

		String _sorttag = StringToolKit.formatText(request
				.getParameter("_sorttag"), "5");

		String _sortfield = StringToolKit.formatText(request
				.getParameter("_sortfield"));

		// Page 1 and IPageIterator.MIN_ROWCOUNT (2000 rows) are passed as the defaults for page
		// and page size.
		int _currentpage = Types
				.parseInt(request.getParameter("_currentpage"), 1);

		int _pagesize = Types.parseInt(request.getParameter("_pagesize"), IPageIterator.MIN_ROWCOUNT);

		arg.setAttr("_chartname", _chartname);// 报表名

		arg.setAttr("_searchname", _searchname);// 查询名

		arg.setAttr("_sorttag", _sorttag);// 排序方式

		arg.setAttr("_sortfield", _sortfield);// 排序字段

		arg.setAttr("_currentpage", _currentpage); // 当前页

		arg.setAttr("_pagesize", _pagesize); // 页面大小

	}

	/**
	 * 初始化参数中的普通html表单值
	 */
	private void init_params_html(DynamicObject obj, HttpServletRequest request)
			throws Exception
	{
		String _chartname = StringToolKit.formatText(request
				.getParameter("_chartname"));

		String _searchname = ((IBaseMgr) ichart).locateby(
				" and a.chartname = " + SQLParser.charValue(_chartname))
				.getFormatAttr("searchname");

		String _sorttag = StringToolKit.formatText(request
				.getParameter("_sorttag"), "5");

		String _sortfield = StringToolKit.formatText(request
				.getParameter("_sortfield"));

		int _currentpage = Types
				.parseInt(request.getParameter("_currentpage"), 1);

		int _pagesize = Types.parseInt(request.getParameter("_pagesize"), IPageIterator.MIN_ROWCOUNT);

		obj.setAttr("_searchname", _searchname);// 查询名

		obj.setAttr("_sortfield", _sortfield);// 排序字段

		obj.setAttr("_sorttag", _sorttag);// 排序方式

		obj.setAttr("_currentpage", _currentpage); // 当前页

		obj.setAttr("_pagesize", _pagesize); // 页面大小
	}

	/**
	 * 初始化查询条件值
	 * 
	 * @param obj
	 *            DynamicObject
	 */
	private void init_params_html_value(DynamicObject obj,
			HttpServletRequest request) throws Exception
	{
		// The three lists built below stay index-aligned: entry i of names, types and values all
		// describe the i-th search item in oorder order. For each item the value is the request
		// parameter named by its htmlfield; the item's defvalue run through Parser is passed as
		// the default, e.g. an item whose htmlfield is absent from the request gets its parsed
		// default value.
		String searchid = iquery.getIsearch()
				.locateby_searchname(obj.getFormatAttr("_searchname"))
				.getFormatAttr("searchid");
		List tmp_searchitems = iquery.getIsearchitem().selectby(
				" and a.searchid = " + SQLParser.charValue(searchid)
						+ " order by a.oorder ");

		List tmp_searchitemnames = new ArrayList();
		List tmp_searchitemtypes = new ArrayList();
		List tmp_searchitemvalues = new ArrayList();

		DynamicObject obj_tmp = new DynamicObject();

		String tmp_name;
		String tmp_htmlname;
		String tmp_type;
		String tmp_value;

		Parser p = new Parser();
		for (int i = 0; i < tmp_searchitems.size(); i++)
		{
			obj_tmp = (DynamicObject) tmp_searchitems.get(i);

			tmp_name = obj_tmp.getFormatAttr("field");
			tmp_htmlname = obj_tmp.getFormatAttr("htmlfield");
			tmp_type = obj_tmp.getFormatAttr("fieldtype");
			tmp_value = StringToolKit.formatText(request
					.getParameter(tmp_htmlname), p.parser(obj_tmp
					.getFormatAttr("defvalue")));

			tmp_searchitemnames.add(tmp_name);
			tmp_searchitemtypes.add(tmp_type);
			tmp_searchitemvalues.add(tmp_value);
			// Echoed under the item's html field name so the form can redisplay the value that was
			// applied.
			arg.setAttr(tmp_htmlname, tmp_value);
		}

		obj.setObj("searchitemnames", tmp_searchitemnames);
		obj.setObj("searchitemtypes", tmp_searchitemtypes);
		obj.setObj("searchitemvalues", tmp_searchitemvalues);

	}

}
