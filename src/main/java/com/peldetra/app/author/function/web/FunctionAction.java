/*
 * Web actions for a tree of function records. Each action reads request parameters and calls the
 * injected ifunction manager. It puts results into the data and arg holders inherited from
 * QueryAction and returns a string naming the result view. The same ifunction object is cast to
 * IBaseMgr for selectby, delete and locate, so whatever is injected must implement both
 * interfaces. Inserts and updates build a DynamicObject from the request values of
 * IFunction.fieldnames, and the input form derives a default ordernum from the parent record.
 */
package com.peldetra.app.author.function.web;

import com.peldetra.app.author.function.mod.IFunction;
import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FunctionAction extends QueryAction {
	private static final Log log = LogFactory.getLog(FunctionAction.class);

	/**
	 * Set through setIfunction before use; every do method except doTreeview dereferences it.
	 */
	IFunction ifunction;

	// 树列表
	public String doTreeview() throws Exception {
		return "treeview-success";
	}

	public IFunction getIfunction() {
		return ifunction;
	}

	public void setIfunction(IFunction ifunction) {
		this.ifunction = ifunction;
	}

	// 树下拉列表
	public String doTreeviewdkey() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String functionid = StringToolKit.formatText(request
				.getParameter("functionid"));
		String ctype = StringToolKit.formatText(request.getParameter("ctype"));

		// Treats functionid as a prefix within the given ctype, so 01 returns 01, 0102 and so on,
		// sorted by ordernum. Both values have their quotes doubled because they are spliced into
		// the SQL text.
		List functions = ((IBaseMgr) ifunction)
				.selectby(" and a.functionid like '" + escapeSql(functionid)
						+ "%' and ctype = '" + escapeSql(ctype) + "'  order by ordernum");

		data.setObj("functions", functions);
		arg.setAttr("ctype", ctype);
		arg.setAttr("functionid", functionid);

		return "treeviewdkey-success";
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// 增加
	public String doInsert() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();

		// The incoming functionid1 is echoed back under the name functionid for the result view.
		String functionid1 = request.getParameter("functionid1");
		String ctype = request.getParameter("ctype");

		String[] values = getParamsArray(IFunction.fieldnames);
		DynamicObject obj = new DynamicObject(IFunction.fieldnames, values);

		DynamicObject obj_function = ifunction.insert(obj);
		arg.setObj("function", obj_function);

		arg.setAttr("functionid", functionid1);
		arg.setAttr("ctype", ctype);

		return "insert-success";
	}

	// 删除
	public String doDelete() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();

		String functionid = request.getParameter("functionid");
		((IBaseMgr) ifunction).delete(functionid);

		return "delete-success";
	}

	// 更新
	public String doUpdate() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();

		String[] values = getParamsArray(IFunction.fieldnames);
		DynamicObject obj = new DynamicObject(IFunction.fieldnames, values);

		ifunction.update(obj);

		String functionid = request.getParameter("functionid");
		arg.setAttr("functionid", functionid);
		return "update-success";
	}

	// 录入
	public String doInput() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		log.debug("input begin.");

		String ctype = StringToolKit.formatText(request.getParameter("ctype"));
		String functionid = StringToolKit.formatText(request
				.getParameter("functionid"));
		// Reads the ordernum of the record functionid names. The new child's default ordernum
		// appends a type marker and 000 to it: 0102 with the subsystem ctype gives 0102S000, and a
		// ctype matching none of the three constants leaves it empty.
		String sordernum = ((IBaseMgr) ifunction).locate(functionid).getFormatAttr(
				"ordernum");

		String ordernum = "";

		if (IFunction.module_ctype_subsystem.equals(ctype)) {
			ordernum = sordernum + "S000";
		} else if (IFunction.module_ctype_module.equals(ctype)) {
			ordernum = sordernum + "M000";
		} else if (IFunction.module_ctype_function.equals(ctype)) {
			ordernum = sordernum + "F000";
		}

		String _searchname = request.getParameter("_searchname");
		DynamicObject vo = iquery.getVO(_searchname);
		data.setObj("vo", vo);
		arg.setAttr("_searchname", _searchname);

		arg.setAttr("ordernum", ordernum);
		arg.setAttr("functionid", functionid);
		arg.setAttr("ctype", ctype);

		log.debug("input end.");
		return "input-success";
	}

	// 找下级功能
	public String doFindsubfunction() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String superfunctionid = request.getParameter("functionid");
		// Only the call's side effects matter; nothing it produces is kept, and the parent id is
		// passed on as functionid.
		ifunction.find_subfunctions(new DynamicObject("superfunctionid",
				superfunctionid));

		arg.setAttr("functionid", superfunctionid);
		return "findsubfunction-success";
	}

}
