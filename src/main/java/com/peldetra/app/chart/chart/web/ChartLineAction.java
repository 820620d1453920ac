/*
 * Serves the line chart pages with the same flow as the column chart action. doMain and doSet load
 * the chart definition named by _chartname, and doData runs the chart's search through IQuery and
 * returns a Page with it. init_params builds the query object in order: init_params_html resolves
 * the search name and paging, init_params_html_value adds one value per search condition, and
 * init_arg_html copies the paging settings into arg. The condition step depends on the _searchname
 * written by the first step, so the calls cannot be reordered.
 */
package com.peldetra.app.chart.chart.web;

import com.peldetra.app.chart.chart.mod.IChart;
import com.peldetra.app.query.function.IPageIterator;
import com.peldetra.app.query.function.Page;
import com.peldetra.app.query.function.formula.Parser;
import com.peldetra.app.query.query.mod.IQuery;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.framework.common.encrypt.Escape;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.peldetra.framework.services.function.Types;
import com.opensymphony.webwork.ServletActionContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChartLineAction extends BaseAction {
	private static final Log log = LogFactory.getLog(ChartLineAction.class);
	/**
	 * 图
	 */
	protected IChart ichart;
	/**
	 * 表查询
	 */
	protected IQuery iquery;

	public IChart getIchart() {
		return ichart;
	}

	public void setIchart(IChart ichart) {
		this.ichart = ichart;
	}

	public IQuery getIquery() {
		return iquery;
	}

	public void setIquery(IQuery iquery) {
		this.iquery = iquery;
	}

	public String doMain() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String _chartname = request.getParameter("_chartname");
		// Only the arg entries it sets are used; the returned object is dropped because this page
		// runs no query.
		init_params(request);
		DynamicObject vo = ichart.getVO(_chartname);
		arg.setAttr("_chartname", _chartname);
		data.setObj("vo", vo);

		return "main-success";
	}

	public String doSet() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String _chartname = request.getParameter("_chartname");
		String _fs = request.getParameter("_fs");
		DynamicObject vo = ichart.getVO(_chartname);
		data.setObj("vo", vo);
		// _fs goes to the view as received.
		arg.setAttr("_fs", _fs);
		return "set-success";
	}

	public String doData() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String _chartname = request.getParameter("_chartname");
		DynamicObject obj = init_params(request);
		log.info("query begin.");
		// The query receives the search name, the sort and paging settings, and the lists of
		// condition names, types and values collected by init_params.
		Page apage = iquery.query(obj);
		log.info("query end.");

		DynamicObject vo = ichart.getVO(_chartname);
		data.setObj("vo", vo);
		data.setObj("apage", apage);
		return "data-success";
	}

	/**
	 * 初始化查询参数
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public DynamicObject init_params(HttpServletRequest request)
			throws Exception {
		DynamicObject obj = new DynamicObject();
		init_params_html(obj, request);
		// This reads _searchname from obj, so it must come after init_params_html.
		init_params_html_value(obj, request);
		init_arg_html(request);
		return obj;
	}

	/**
	 * 接口入参数
	 * 
	 * @param request
	 * @throws Exception
	 */
	private void init_arg_html(HttpServletRequest request) throws Exception {
		// Looks up the chart's searchname again from _chartname and exposes it, with the sort and
		// paging settings, through arg.
		String _chartname = StringToolKit.formatText(request
				.getParameter("_chartname"));
		// 获取查询
		String _searchname = ((IBaseMgr) ichart).locateby(
				" and a.chartname = " + SQLParser.charValue(_chartname))
				.getFormatAttr("searchname");
		String _sorttag = StringToolKit.formatText(request
				.getParameter("_sorttag"), "5");
		String _sortfield = StringToolKit.formatText(request
				.getParameter("_sortfield"));
		int _currentpage = Types
				.parseInt(request.getParameter("_currentpage"), 1);
		// 1 and IPageIterator.MIN_ROWCOUNT are the fallbacks passed to Types.parseInt for the page
		// number and page size.
		int _pagesize = Types.parseInt(request.getParameter("_pagesize"), IPageIterator.MIN_ROWCOUNT);
		arg.setAttr("_chartname", _chartname);
		arg.setAttr("_searchname", _searchname);
		arg.setAttr("_sorttag", _sorttag);
		arg.setAttr("_sortfield", _sortfield);
		arg.setAttr("_currentpage", _currentpage);
		arg.setAttr("_pagesize", _pagesize);
	}

	/**
	 * 初始化查询参数接口参数
	 * 
	 * @param obj
	 * @param request
	 * @throws Exception
	 */
	private void init_params_html(DynamicObject obj,
			HttpServletRequest request) throws Exception {

		String _chartname = StringToolKit.formatText(request
				.getParameter("_chartname"));
		// 获取查询
		String _searchname = ((IBaseMgr) ichart).locateby(
				" and a.chartname = " + SQLParser.charValue(_chartname))
				.getFormatAttr("searchname");
		// "5" is the fallback passed to formatText for _sorttag.
		String _sorttag = StringToolKit.formatText(request
				.getParameter("_sorttag"), "5");
		String _sortfield = StringToolKit.formatText(request
				.getParameter("_sortfield"));
		int _currentpage = Types
				.parseInt(request.getParameter("_currentpage"), 1);
		int _pagesize = Types.parseInt(request.getParameter("_pagesize"), IPageIterator.MIN_ROWCOUNT);

		obj.setAttr("_searchname", _searchname);
		obj.setAttr("_sortfield", _sortfield);
		obj.setAttr("_sorttag", _sorttag);
		obj.setAttr("_currentpage", _currentpage);
		obj.setAttr("_pagesize", _pagesize);
	}

	/**
	 * 初始化查询参数应用参数
	 * 
	 * @param obj
	 * @param request
	 * @throws Exception
	 */
	private void init_params_html_value(DynamicObject obj,
			HttpServletRequest request) throws Exception {
		// 获取表条件vo
		String searchid = iquery.getIsearch().locateby_searchname(
				obj.getFormatAttr("_searchname")).getFormatAttr("searchid");
		// 获取查询条件vo
		List tmp_searchitems = iquery.getIsearchitem().selectby(
				" and a.searchid = " + SQLParser.charValue(searchid)
						+ " order by a.oorder ");
		// These are parallel lists indexed by condition item in oorder order. For three items
		// ordered 1, 2 and 3, each list ends with three entries, and entry 1 of every list belongs
		// to the second item.
		List tmp_searchitemnames = new ArrayList();//条件字段
		List tmp_searchitemtypes = new ArrayList();//字段类型
		List tmp_searchitemvalues = new ArrayList();//页面输入值
		DynamicObject obj_tmp = new DynamicObject();
		// The parser is created once and used for every item's default value formula.
		Parser p = new Parser();
		for (int i = 0; i < tmp_searchitems.size(); i++) {
			obj_tmp = (DynamicObject) tmp_searchitems.get(i);
			String tmp_name = obj_tmp.getFormatAttr("field");
			String tmp_htmlname = obj_tmp.getFormatAttr("htmlfield");
			String tmp_type = obj_tmp.getFormatAttr("fieldtype");
			// The value comes from the request parameter named by htmlfield, unescaped and
			// trimmed, and formatText receives the parsed defvalue as the fallback.
			String tmp_value = StringToolKit.formatText(Escape.unescape(request
					.getParameter(tmp_htmlname)).trim(), p.parser(obj_tmp
					.getFormatAttr("defvalue")));
			tmp_searchitemnames.add(tmp_name);
			tmp_searchitemtypes.add(tmp_type);
			tmp_searchitemvalues.add(tmp_value);
			// The value is also put into arg under the html name for the view.
			arg.setAttr(tmp_htmlname, tmp_value);

		}
		obj.setObj("searchitemnames", tmp_searchitemnames);
		obj.setObj("searchitemtypes", tmp_searchitemtypes);
		obj.setObj("searchitemvalues", tmp_searchitemvalues);

	}

}
