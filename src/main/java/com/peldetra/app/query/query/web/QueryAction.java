/*
 * Serves configured searches over HTTP: each handler reads request parameters, looks up the search
 * definition by _searchname through iquery and its search, item and option lookups, puts results
 * into data under vo, mo, apage or aobj, echoes parameters into arg, and returns a result name.
 * The paging, input and insert handlers share init_params, which builds a condition object of sort
 * and page settings plus item names, types and values in three index-aligned lists. The locate
 * handlers build those lists themselves, from key options or from all items. The forward handlers
 * only copy named parameters into arg.
 */
package com.peldetra.app.query.query.web;

import com.peldetra.app.query.function.IPageIterator;
import com.peldetra.app.query.function.Page;
import com.peldetra.app.query.function.formula.Parser;
import com.peldetra.app.query.query.mod.IQuery;
import com.peldetra.core.webwork.action.BaseAction;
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

public class QueryAction extends BaseAction {

	private static final Log log = LogFactory.getLog(QueryAction.class);
	
	/**
	 * Must be set through setIquery before doPage, doLocate, doLocateby, doVforward, doInput,
	 * doInsert or doPageajax run, since each of them calls it directly.
	 */
	protected IQuery iquery;
	
	// 主窗体
	public String doMainframe() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String _searchname = request.getParameter("_searchname");
		
		// Only echoes _searchname back through arg; no search lookup happens here, so the raw
		// parameter, possibly null, is passed on unchanged.
		arg.setAttr("_searchname", _searchname);
		return "mainframe-success";
	}
	
	// 查询分页
	public String doPage() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		// Besides building the condition object, init_params fills arg with the sort, paging and
		// item values so the view can show them again.
		DynamicObject obj = init_params(request);
		
		log.debug("query begin.");
		// query, getVO and getMO all use the _searchname that init_params_html stored on obj.
		Page apage = iquery.query(obj);
		DynamicObject vo = iquery.getVO(obj.getFormatAttr("_searchname"));
		DynamicObject mo = iquery.getMO(obj.getFormatAttr("_searchname"));
		log.debug("query end.");
		
		data.setObj("vo", vo);
		data.setObj("mo", mo);
		data.setObj("apage", apage);
		
		
		// 后置跳转
		String forward = "page-success";
		// A non-blank _forward replaces the result name; e.g. _forward=print returns "print"
		// instead of "page-success".
		String _forward = StringToolKit.formatText(request.getParameter("_forward"));
		if (!StringToolKit.isBlank(_forward)) {
			forward = _forward;
		}
		return forward;
	}
	
	// 单个查询
	public String doLocate() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		log.debug("locate begin.");
		
		String _searchname = request.getParameter("_searchname");
		
		// 获取条件字段
		List searchitemnames = new ArrayList();
		List searchitemtypes = new ArrayList();
		List searchitemvalues = new ArrayList();
		// The search definition is resolved by name only to get its searchid, which keys the
		// option lookup below.
		DynamicObject obj_search =
			iquery.getIsearch().locateby_searchname(_searchname);
		String searchid = obj_search.getFormatAttr("searchid");
		// Only option rows with pkey = 1 are read, and each one's field name is also the request
		// parameter its value is read from.
		List searchoptions = iquery.getIsearchoption().selectby(
				" and a.searchid = " + SQLParser.charValue(searchid) +
				" and a.pkey = 1 ");
		// Each option adds one entry to all three lists at the same index, which is how locate
		// pairs a name with its type and value; arg also gets each value under the field name.
		for (int i = 0; i < searchoptions.size(); i++) {
			String field = ((DynamicObject)searchoptions.get(i)).getFormatAttr("field");
			String fieldtype = ((DynamicObject)searchoptions.get(i)).getFormatAttr("fieldtype");
			
			String fieldvalue = StringToolKit.formatText(request.getParameter(field));
			
			searchitemnames.add(field);
			searchitemtypes.add(fieldtype);
			searchitemvalues.add(fieldvalue);
			this.arg.setAttr(field, fieldvalue);
		}
		
		// 构造参数
		DynamicObject obj = new DynamicObject();
		obj.setAttr("searchname", _searchname);
		obj.setObj("searchitemnames", searchitemnames);
		obj.setObj("searchitemtypes", searchitemtypes);
		obj.setObj("searchitemvalues", searchitemvalues);
		
		// 查询
		DynamicObject aobj = iquery.locate(obj);
		DynamicObject vo = iquery.getVO(_searchname);
		
		data.setObj("aobj", aobj);
		data.setObj("vo", vo);
		arg.setAttr("_searchname", _searchname);
		
		log.debug("locate end.");
		
		return "locate-success";
	}
	
	// 根据链接设置的查询条件来获取条件参数
	// 单个查询
	public String doLocateby() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		log.debug("locateby begin.");
		
		String _searchname = request.getParameter("_searchname");
		
		// 获取条件字段
		List searchitemnames = new ArrayList();
		List searchitemtypes = new ArrayList();
		List searchitemvalues = new ArrayList();
		DynamicObject obj_search =
			iquery.getIsearch().locateby_searchname(_searchname);
		String searchid = obj_search.getFormatAttr("searchid");
		// Unlike doLocate, every search item is used, with no pkey filter and no order clause, and
		// values come through encode_http_value.
		List searchitems = iquery.getIsearchitem().selectby(
				" and a.searchid = " + SQLParser.charValue(searchid));
		for (int i = 0; i < searchitems.size(); i++) {
			String field = ((DynamicObject)searchitems.get(i)).getFormatAttr("field");
			String fieldtype = ((DynamicObject)searchitems.get(i)).getFormatAttr("fieldtype");
			
			// For a POST request the raw parameter is used, so a missing field adds null to the
			// values list.
			String fieldvalue = encode_http_value(request, field);
			
			searchitemnames.add(field);
			searchitemtypes.add(fieldtype);
			searchitemvalues.add(fieldvalue);
			this.arg.setAttr(field, fieldvalue);
		}
		
		// 构造参数
		DynamicObject obj = new DynamicObject();
		obj.setAttr("searchname", _searchname);
		obj.setObj("searchitemnames", searchitemnames);
		obj.setObj("searchitemtypes", searchitemtypes);
		obj.setObj("searchitemvalues", searchitemvalues);
		
		// 查询
		DynamicObject aobj = iquery.locate(obj);
		DynamicObject vo = iquery.getVO(_searchname);
		
		data.setObj("aobj", aobj);
		data.setObj("vo", vo);
		arg.setAttr("_searchname", _searchname);
		
		log.debug("locateby end.");
		
		return "locate-success";
	}
	
	// 跳转指令
	public String doForward() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		// 设置基础值
		String _searchname = StringToolKit.formatText(request.getParameter("_searchname"));
		arg.setAttr("_searchname", _searchname);
		// 设置后续参数值
		String[] _argnames = StringToolKit.split(StringToolKit.formatText(request.getParameter("_argnames")), ",");
		if (_argnames != null && _argnames.length > 0) {
			String[] _argvalues = new String[_argnames.length];
			for (int i = 0; i < _argvalues.length; i++) {
				_argvalues[i] = StringToolKit.formatText(request.getParameter(_argnames[i]));
				arg.setAttr(_argnames[i], _argvalues[i]);
			}
		}
		// 定义返回指令
		String _forward = StringToolKit.formatText(request.getParameter("_forward"));
		if (StringToolKit.isBlank(_forward)) {
			_forward = "forward-success";
		}
		
		return _forward;
	}
	
	// 可视跳转指令
	public String doVforward() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		// 判断VO
		String _searchname = StringToolKit.formatText(request.getParameter("_searchname"));
		// Works like doForward but also loads the view description for _searchname into data, so
		// it needs iquery; its default result is "vforward-success".
		DynamicObject vo = iquery.getVO(_searchname);
		data.setObj("vo", vo);
		arg.setAttr("_searchname", _searchname);
		// 设置后续参数值
		String[] _argnames = StringToolKit.split(StringToolKit.formatText(request.getParameter("_argnames")), ",");
		if (_argnames != null && _argnames.length > 0) {
			String[] _argvalues = new String[_argnames.length];
			for (int i = 0; i < _argvalues.length; i++) {
				_argvalues[i] = StringToolKit.formatText(request.getParameter(_argnames[i]));
				arg.setAttr(_argnames[i], _argvalues[i]);
			}
		}
		// 定义返回指令
		String _forward = StringToolKit.formatText(request.getParameter("_forward"));
		if (StringToolKit.isBlank(_forward)) {
			_forward = "vforward-success";
		}
		
		return _forward;
	}
	
	public String doInput() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		log.debug("input begin.");
		
		// The returned object is dropped; the call is made for its side effect of filling arg with
		// sort, paging and item values, including parsed defaults, for the input form.
		init_params(request);
		
		String _searchname = request.getParameter("_searchname");
		DynamicObject vo = iquery.getVO(_searchname);
		
		data.setObj("vo", vo);
		arg.setAttr("_searchname", _searchname);
		
		log.debug("input end.");
		
		return "input-success";
	}

	// 保存数据
	public String doInsert() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		log.debug("input begin.");
		String searchname = request.getParameter("_searchname");
		
		// The submitted item values travel in the object's parallel lists; insert's return value
		// is not used, and vo is reloaded for the result view.
		DynamicObject obj = init_params(request);
		
		iquery.insert(obj);
		
		DynamicObject vo = iquery.getVO(searchname);		
		
		data.setObj("vo", vo);
		
		log.debug("input end.");
		
		return "insert-success";
	}
		
	
	// 组织参数
	public DynamicObject init_params(HttpServletRequest request) throws Exception {
		// Order matters: init_params_html runs first because init_params_html_value reads
		// _searchname from obj to find the items; init_arg_html runs last, so its sort and paging
		// values win in arg over an item whose htmlfield has the same name.
		DynamicObject obj = new DynamicObject();
		
		// 处理HTML参数
		init_params_html(obj, request);
		// 处理查询条件数据
		init_params_html_value(obj, request);
		// 初始化HTML参数值
		init_arg_html(request);
		
		return obj;
	}
	
	/**
	 * Reads the same five sort and paging values as init_params_html, but stores them in arg for
	 * the view instead of in the condition object.
	 */
	private void init_arg_html(HttpServletRequest request) throws Exception {
		String _searchname = StringToolKit.formatText(request.getParameter("_searchname")); // 查询名称
		String _sorttag = StringToolKit.formatText(request.getParameter("_sorttag")); // 排序方式
		String _sortfield = StringToolKit.formatText(request.getParameter("_sortfield")); // 排序字段
		// Types.parseInt is given 1 as the fallback page and IPageIterator.MIN_ROWCOUNT as the
		// fallback size.
		int _currentpage = Types.parseInt(request.getParameter("_currentpage"), 1); // 当前页码
		int _pagesize = Types.parseInt(request.getParameter("_pagesize"), IPageIterator.MIN_ROWCOUNT);
		
		arg.setAttr("_searchname", _searchname);
		arg.setAttr("_sorttag", _sorttag);
		arg.setAttr("_sortfield", _sortfield);
		arg.setAttr("_currentpage", _currentpage);
		arg.setAttr("_pagesize", _pagesize);
	}
	
	// 处理基本参数
	private void init_params_html(DynamicObject obj, HttpServletRequest request) throws Exception {
		String _searchname = StringToolKit.formatText(request.getParameter("_searchname")); // 查询名称
		String _sorttag = StringToolKit.formatText(request.getParameter("_sorttag")); // 排序方式
		String _sortfield = StringToolKit.formatText(request.getParameter("_sortfield")); // 排序字段
		int _currentpage = Types.parseInt(request.getParameter("_currentpage"), 1); // 当前页码
		int _pagesize = Types.parseInt(request.getParameter("_pagesize"), IPageIterator.MIN_ROWCOUNT);
		
		obj.setAttr("_searchname", _searchname);
		obj.setAttr("_sortfield", _sortfield);
		obj.setAttr("_sorttag", _sorttag);
		obj.setAttr("_currentpage", _currentpage);
		obj.setAttr("_pagesize", _pagesize);
	}
	
	/**
	 * GET values go through formatText, while POST values are returned just as the request gives
	 * them, which is null when the parameter is absent.
	 */
	public String encode_http_value(HttpServletRequest request, String pname) throws Exception {
		String pvalue;
		// GET 值已由容器按 UTF-8 解码
		if ("GET".equalsIgnoreCase(request.getMethod())) {
			pvalue = StringToolKit.formatText(request.getParameter(pname));
		} else {
			pvalue = request.getParameter(pname);
		}
		return pvalue;
	}
	
	// 处理查询参数
	private void init_params_html_value(DynamicObject obj, HttpServletRequest request) throws Exception {
		// obj must already hold _searchname; item rows come back ordered by oorder, which fixes
		// the order of the three lists.
		String searchid = iquery.getIsearch().locateby_searchname(obj.getFormatAttr("_searchname")).getFormatAttr("searchid");
		List tmp_searchitems = iquery.getIsearchitem().selectby(
				" and a.searchid = " + SQLParser.charValue(searchid) +
				" order by a.oorder ");
		List tmp_searchitemnames = new ArrayList();
		List tmp_searchitemtypes = new ArrayList();
		List tmp_searchitemvalues = new ArrayList();
		DynamicObject obj_tmp = new DynamicObject();
		// One Parser is reused to evaluate every item's defvalue.
		Parser p = new Parser();
		for (int i = 0; i < tmp_searchitems.size(); i++) {
			obj_tmp = (DynamicObject)tmp_searchitems.get(i);
			String tmp_name = obj_tmp.getFormatAttr("field");	// 数据库字段名
			String tmp_htmlname = obj_tmp.getFormatAttr("htmlfield"); // 表单字段名
			String tmp_type = obj_tmp.getFormatAttr("fieldtype");
			
			// The value is read by htmlfield, the form name, while the lists record field, the
			// database name; the parsed defvalue is passed as formatText's second argument, so the
			// parser runs for every item whether or not the form sent a value.
			String tmp_value =
				StringToolKit.formatText(
						encode_http_value(request, tmp_htmlname),
						p.parser(obj_tmp.getFormatAttr("defvalue")));
			
			tmp_searchitemnames.add(tmp_name);
			tmp_searchitemtypes.add(tmp_type);
			tmp_searchitemvalues.add(tmp_value);
			// arg is keyed by the form name so the form can fill its inputs again.
			this.arg.setAttr(tmp_htmlname, tmp_value);
		}
		obj.setObj("searchitemnames", tmp_searchitemnames);
		obj.setObj("searchitemtypes", tmp_searchitemtypes);
		obj.setObj("searchitemvalues", tmp_searchitemvalues);
	}
	
	// 处理查询参数
	private void init_option_params_html_value(DynamicObject obj, HttpServletRequest request) throws Exception {
		// Option counterpart of init_params_html_value: only options with dstype = 'request' are
		// read, the request parameter name comes from param1, and the value is read with
		// getParameter rather than encode_http_value.
		String searchid = iquery.getIsearch().locateby_searchname(obj.getFormatAttr("_searchname")).getFormatAttr("searchid");
		List tmp_searchitems = iquery.getIsearchoption().selectby(
				" and a.searchid = " + SQLParser.charValue(searchid) +
				" and dstype = 'request'" +
				" order by a.oorder ");
		List tmp_searchitemnames = new ArrayList();
		List tmp_searchitemtypes = new ArrayList();
		List tmp_searchitemvalues = new ArrayList();
		DynamicObject obj_tmp = new DynamicObject();
		Parser p = new Parser();
		for (int i = 0; i < tmp_searchitems.size(); i++) {
			obj_tmp = (DynamicObject)tmp_searchitems.get(i);
			String tmp_name = obj_tmp.getFormatAttr("field");
			String tmp_htmlname = obj_tmp.getFormatAttr("param1");
			String tmp_type = obj_tmp.getFormatAttr("fieldtype");
			
			String tmp_value =
				StringToolKit.formatText(
						request.getParameter(tmp_htmlname),
						p.parser(obj_tmp.getFormatAttr("defvalue")));
			
			tmp_searchitemnames.add(tmp_name);
			tmp_searchitemtypes.add(tmp_type);
			tmp_searchitemvalues.add(tmp_value);
			this.arg.setAttr(tmp_htmlname, tmp_value);
		}
		obj.setObj("searchitemnames", tmp_searchitemnames);
		obj.setObj("searchitemtypes", tmp_searchitemtypes);
		obj.setObj("searchitemvalues", tmp_searchitemvalues);
	}
	
	// 查询分页(AJAX)
	public String doPageajax() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		// 定义参数
		String clistnames = StringToolKit.formatText(request.getParameter("clistnames"), ",");
		String swapnames = StringToolKit.formatText(request.getParameter("swapnames"), ",");
		
		// Follows the same query path as doPage, but the result name is always "pageajax-success",
		// with no _forward override.
		DynamicObject obj = init_params(request);
		
		log.debug("query begin.");
		Page apage = iquery.query(obj);
		DynamicObject vo = iquery.getVO(obj.getFormatAttr("_searchname"));
		DynamicObject mo = iquery.getMO(obj.getFormatAttr("_searchname"));
		log.debug("query end.");
		
		data.setObj("vo", vo);
		data.setObj("mo", mo);
		data.setObj("apage", apage);
		arg.setAttr("clistnames", clistnames);
		arg.setAttr("swapnames", swapnames);
		
		return "pageajax-success";
	}
	
	public IQuery getIquery() {
		return iquery;
	}
	public void setIquery(IQuery iquery) {
		this.iquery = iquery;
	}
}
