/*
 * Serves the function (menu) admin pages as a WebWork action: each do method reads request
 * parameters, wraps them in a DynamicObject, calls the injected IFunction and returns a result
 * name string. Results for the page go into the inherited data object, and values echoed to the
 * next request go into the inherited arg object. All do methods except doMainframe dereference
 * ifunction, so setIfunction must run before any of them is called. doBrowse alone pages: it sends
 * page number and row count in the query object and reads the total count back from that same
 * object after the call.
 */
package com.peldetra.core.author.function.web;

import com.peldetra.core.author.function.mod.IFunction;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.core.webwork.action.SimplePageMeta;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.Types;
import com.peldetra.framework.spec.GlobalConstants;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Every action method returns a fixed "<name>-success" string; no method returns a different
 * result, and failures surface only as thrown exceptions.
 */
public class FunctionAction extends BaseAction {
	// 注入dao
	private IFunction ifunction;

	/**
	 * 打开根菜单
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doMainframe() throws Exception {
		// Opens the root frame only; it puts nothing into data or arg.
		return "mainframe-success";
	}

	/**
	 * 打开添加菜单，设置上级菜单ID
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doInput() throws Exception {
		
		HttpServletRequest request = ServletActionContext.getRequest();
		String superfunctionid = request.getParameter("superfunctionid");
		
		// The parent function is looked up so the add page can show it; a missing superfunctionid
		// parameter is passed on as null.
		DynamicObject superfunction = this.ifunction.locate_function(new DynamicObject("functionid", superfunctionid));
		data.setObj("superfunction", superfunction);
		
		return "input-success";
	}

	/**
	 * 功能概述：浏览Function对象
	 * 调用接口：this.ifunction.browse_functions(obj)
	 * 返回参数：data.setObj("functions", functions);
	 * 返回参数：data.setObj("pagemeta", pagemeta);
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String doBrowse() throws Exception {
		
		HttpServletRequest request = ServletActionContext.getRequest();
		
		// 定义页码和每页最大显示行数
		int spec_pagenum = Types.parseInt(request.getParameter(GlobalConstants.spec_pagenum), GlobalConstants.spec_pagenum_value);
		// The second argument of Types.parseInt is the fallback, so a missing page number or row
		// count falls back to the GlobalConstants defaults.
		int spec_rownum = Types.parseInt(request.getParameter(GlobalConstants.spec_rownum), GlobalConstants.spec_rownum_value);

		// 获取查询参数列表：
		String names[] = this.ifunction.getFieldNames();
		// The IFunction field names decide which request parameters are collected, so the filter
		// follows the data layer's field list.
		String values[] = getParamsArray(names);
		// 构造查询对象
		DynamicObject obj = new DynamicObject();
		obj.setObj(GlobalConstants.spec_filter_field_values, values);
		obj.setAttr(GlobalConstants.spec_pagenum, spec_pagenum);
		// Paging settings travel on the same object as the filter values, so browse_functions gets
		// everything in one argument.
		obj.setAttr(GlobalConstants.spec_rownum, spec_rownum);

		// 调用逻辑接口实现查询
		List functions = this.ifunction.browse_functions(obj);

		// 结果数量
		int spec_resultcount = Types.parseInt(obj.getFormatAttr(GlobalConstants.spec_resultcount), 0);
		// 构造页面数据对象
		SimplePageMeta pagemeta = new SimplePageMeta(spec_pagenum, spec_rownum, spec_resultcount);

		// Page number and row count are echoed through arg so the next page request can keep them.
		arg.setAttr(GlobalConstants.spec_pagenum, spec_pagenum);
		arg.setAttr(GlobalConstants.spec_rownum, spec_rownum);

		// 转存返回对象
		data.setObj("functions", functions);
		data.setObj("pagemeta", pagemeta);

		return "browse-success";
	}

	/**
	 * 功能概述：删除一个Function对象
	 * 调用接口：this.ifunction.delete_function(obj)
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doDelete() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		// 前端参数
		String functionid = request.getParameter("functionid");
		
		// The delete is keyed by functionid alone.
		DynamicObject obj = new DynamicObject("functionid", functionid);
		this.ifunction.delete_function(obj);
		
		return "delete-success";
	}

	/**
	 * 功能概述：插入一个Function对象
	 * 调用接口：this.ifunction.insert_function(obj)
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doInsert() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String names[] = this.ifunction.getFieldNames();
		String values[] = getParamsArray(names);
		// The object is built from the names and values arrays side by side, so both arrays must
		// stay in the same order.
		DynamicObject obj = new DynamicObject(names, values);
		this.ifunction.insert_function(obj);
		
		// superfunctionid is read after the insert and passed on through arg, so the next page can
		// return to the parent's list.
		String superfunctionid = request.getParameter("superfunctionid");
		//传递上级ID
		arg.setAttr("superfunctionid", superfunctionid);

		return "insert-success";
	}

	/**
	 * 功能概述：检索单个Function
	 * 调用接口：this.ifunction.locate_function(obj)
	 * 返回参数：data.setObj("function", function)
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doLocate() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String functionid = request.getParameter("functionid");
		
		DynamicObject function = this.ifunction.locate_function(new DynamicObject("functionid", functionid));
		
		data.setObj("function", function);
		
		return "locate-success";
	}

	/**
	 * 功能概述：修改Function
	 * 调用接口：this.ifunction.update_function(obj)
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doUpdate() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String functionid = request.getParameter("functionid");
		String oldfunctionid = request.getParameter("oldfunctionid");
		String cname = request.getParameter("cname");
		String url = request.getParameter("url");
		String ctype = request.getParameter("ctype");
		
		// Only these five attributes go into the update object; other fields are not sent.
		DynamicObject obj = new DynamicObject();
		obj.setAttr("functionid", functionid);
		obj.setAttr("oldfunctionid", oldfunctionid);
		obj.setAttr("cname", cname);
		obj.setAttr("url", url);
		obj.setAttr("ctype", ctype);
		
		this.ifunction.update_function(obj);
		// functionid is echoed so the follow-up page can show the updated entry.
		arg.setAttr("functionid", functionid);

		return "update-success";
	}
	
	/**
	 * 功能概述：列出所有功能
	 * 调用接口：this.ifunction.tree_functions(obj)
	 * 返回参数：data.setObj("functions", functions)
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doTree() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		// An empty DynamicObject passes no filter to tree_functions.
		List functions = this.ifunction.tree_functions(new DynamicObject());

		data.setObj("functions", functions);

		return "tree-success";
	}
	
	/**
	 * 功能概述：列出功能下一级菜单
	 * 调用接口：this.ifunction.browse_subfunctions(obj)
	 * 返回参数：data.setObj("functions", functions)
	 * 返回参数：arg.setAttr("superfunctionid", superfunctionid);
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doBrowsesubfunction() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String superfunctionid = request.getParameter("superfunctionid");
		
		List functions = this.ifunction.browse_subfunctions(new DynamicObject("superfunctionid", superfunctionid));

		data.setObj("functions", functions);
		// The parent id goes back through arg so the sub-menu page knows which parent it lists.
		arg.setAttr("superfunctionid", superfunctionid);
		
		return "browsesubfunction-success";
	}
	
	/**
	 * 功能概述：搜索下级所有功能
	 * 调用接口：this.ifunction.find_subfunctions(obj)
	 * 返回参数：arg.setAttr("superfunctionid", superfunctionid);
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doFindsubfunction() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String superfunctionid = request.getParameter("superfunctionid");
		this.ifunction.find_subfunctions(new DynamicObject("superfunctionid", superfunctionid));
		
		// Only superfunctionid is passed on through arg; this method puts nothing into data.
		arg.setAttr("superfunctionid", superfunctionid);

		return "findsubfunction-success";
	}

	public IFunction getIfunction() {
		return ifunction;
	}

	/**
	 * Injection point for the data layer.
	 */
	public void setIfunction(IFunction ifunction) {
		this.ifunction = ifunction;
	}
	
}
