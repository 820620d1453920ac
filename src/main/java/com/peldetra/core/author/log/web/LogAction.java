/*
 * Serves the log pages as a WebWork action: each do* method reads request parameters, passes them
 * to the injected ILog in a DynamicObject, and returns a result name that the framework maps to a
 * view. Query results go into the inherited data workspace. Values the page should show back, such
 * as paging and filter fields, go into arg. ilog must be set through setIlog before doBrowse,
 * doLocate, doInsert, doDelete or doEnsureexport runs.
 */
package com.peldetra.core.author.log.web;

import com.peldetra.core.author.log.mod.ILog;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.core.webwork.action.SimplePageMeta;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.Types;
import com.peldetra.framework.spec.GlobalConstants;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class LogAction extends BaseAction {

	private ILog ilog;

	public String doMainframe() throws Exception {
		return "mainframe-success";
	}

	@SuppressWarnings("unchecked")
	public String doBrowse() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();

		// 取页号
		int spec_pagenum = Types.parseInt(request.getParameter(GlobalConstants.spec_pagenum),
				GlobalConstants.spec_pagenum_value);
		// 取行件数
		int spec_rownum = Types.parseInt(request.getParameter(GlobalConstants.spec_rownum),
				GlobalConstants.spec_rownum_value);
		// 取查询过滤条件值
		String[] names = ilog.gethtmlFieldNames();
		String[] values = getParamsArray(names);

		DynamicObject obj = new DynamicObject();
		obj.setObj(GlobalConstants.spec_filter_field_values, values);
		obj.setAttr(GlobalConstants.spec_pagenum, spec_pagenum);
		obj.setAttr(GlobalConstants.spec_rownum, spec_rownum);
		
		// The total row count is read back from obj after this call, so browse_logs has to store
		// it under spec_resultcount. When it is missing, the count becomes 0 and the page metadata
		// describes an empty result.
		List logs = ilog.browse_logs(obj);

		int spec_resultcount = Types.parseInt(obj.getFormatAttr(GlobalConstants.spec_resultcount), 0);
		SimplePageMeta pagemeta = new SimplePageMeta(spec_pagenum, spec_rownum,
				spec_resultcount);
		
		// 将查询条件放入属性中
		arg.setAttr(GlobalConstants.spec_pagenum, spec_pagenum);
		arg.setAttr(GlobalConstants.spec_rownum, spec_rownum);
		// Filter values are echoed back so the browse page can refill its search fields.
		arg.setAttrs(ilog.gethtmlFieldNames(), getParamsArray(ilog.gethtmlFieldNames()));

		// 将页面要显示的数据放入任务工作区中
		data.setObj("logs", logs);
		data.setObj("pagemeta", pagemeta);

		return "browse-success";
	}

	public String doInput() throws Exception {
		return "input-success";
	}

	public String doLocate() throws Exception {
		// 取得页面传来的主键数值
		String[] params = { "id" };
		// Only the id parameter is used, passed on in a fresh DynamicObject that holds just that
		// key.
		DynamicObject obj = getParams(params);
		// 调用数据库处理
		DynamicObject log = ilog.locate_log(new DynamicObject("id", obj
				.getFormatAttr("id")));

		// 将页面要显示的数据放入任务工作区中
		data.setObj("log", log);

		return "locate-success";
	}

	public String doInsert() throws Exception {
		// 取得页面参数
		String[] params = ilog.getFieldNames();
		// Every field named by ilog.getFieldNames() is read from the request. The new row's id
		// goes back to the page under the attribute name qddjbh.
		DynamicObject obj = getParams(params);
		// 调用数据库处理
		DynamicObject ret_obj = ilog.insert_log(obj);
		
		// 将页面要显示的数据放入任务工作区中
		arg.setAttr("qddjbh", ret_obj.getFormatAttr("id"));

		return "insert-success";
	}

	public String doDelete() throws Exception {
		// 得到页面参数中的查询条件中的数据
		String[] params = { "id" };
		DynamicObject obj = getParams(params);

		// 调用数据库处理
		ilog.delete_log(obj);

		return "delete-success";
	}

	public ILog getIlog() {
		return ilog;
	}

	public void setIlog(ILog ilog) {
		this.ilog = ilog;
	}

	public String doExport() throws Exception {
		return "export-success";
	}
	
	public String doEnsureexport() throws Exception {
		// Unlike doBrowse, this builds its filter from six fixed request parameters copied as
		// given, possibly null, and sets no page number or row count.
		HttpServletRequest request = ServletActionContext.getRequest();
		// 取查询过滤条件值
		String logtimebegin = request.getParameter("logtimebegin");
		String logtimeend = request.getParameter("logtimeend");
		String deptname = request.getParameter("deptname");
		String personid = request.getParameter("personid");
		String personname = request.getParameter("personname");
		String deptid = request.getParameter("deptid");
		
		DynamicObject obj = new DynamicObject();
		obj.setAttr("logtimebegin", logtimebegin);
		obj.setAttr("logtimeend", logtimeend);
		obj.setAttr("deptname", deptname);
		obj.setAttr("deptid", deptid);
		obj.setAttr("personname", personname);
		obj.setAttr("personid", personid);
		
		
		List exports = ilog.browse_exports(obj);

		data.setObj("exports", exports);

		return "ensureexport-success";
	}
	
	
}
