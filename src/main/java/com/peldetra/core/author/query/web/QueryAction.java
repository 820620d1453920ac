/*
 * Serves the web requests for stored query records: each do* method turns request parameters into
 * a DynamicObject, hands it to the injected IQuery service, and returns a WebWork result name.
 * Listing and lookup results travel to the view through the inherited data object, and update
 * echoes the id through arg. setIquery must supply the service before any method except
 * doMainframe and doInput is called.
 */
package com.peldetra.core.author.query.web;

import com.peldetra.core.author.query.mod.IQuery;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * <strong>表tquery的动作</strong>
 * </p>
 */
public class QueryAction extends BaseAction  {

	/**
	 * Query service, set through setIquery.
	 */
	private IQuery iquery;

	public IQuery getIquery() {
		return iquery;
	}

	public void setIquery(IQuery iquery) {
		this.iquery = iquery;
	}

	public String doMainframe() throws Exception {
		return "mainframe-success";
	}

	/**
	 * Insert copies the six fields id, csql, cfilterfield, cfilterfieldtype, cfilterfieldhtml and
	 * tableid into attributes of the same names, which QueryMgr reads back by those names.
	 */
	public String doInsert() throws Exception {
		HttpServletRequest request=ServletActionContext.getRequest();
		String id = request.getParameter("id");
		String csql = request.getParameter("csql");
		String cfilterfield = request.getParameter("cfilterfield");
		String cfilterfieldtype = request.getParameter("cfilterfieldtype");
		String cfilterfieldhtml = request.getParameter("cfilterfieldhtml");
		String tableid = request.getParameter("tableid");
		DynamicObject obj=new DynamicObject();
	 	obj.setAttr("id",id);
	 	obj.setAttr("csql",csql);
	 	obj.setAttr("cfilterfield",cfilterfield);
	 	obj.setAttr("cfilterfieldtype",cfilterfieldtype);
	 	obj.setAttr("cfilterfieldhtml",cfilterfieldhtml);
	 	obj.setAttr("tableid",tableid);
		iquery.insert_query(obj);
		return "insert-success";
	}

	/**
	 * Delete builds the same six-field object as insert before calling delete_query.
	 */
	public String doDelete() throws Exception {
		HttpServletRequest request=ServletActionContext.getRequest();
		String id = request.getParameter("id");
		String csql = request.getParameter("csql");
		String cfilterfield = request.getParameter("cfilterfield");
		String cfilterfieldtype = request.getParameter("cfilterfieldtype");
		String cfilterfieldhtml = request.getParameter("cfilterfieldhtml");
		String tableid = request.getParameter("tableid");
		DynamicObject obj=new DynamicObject();
	 	obj.setAttr("id",id);
	 	obj.setAttr("csql",csql);
	 	obj.setAttr("cfilterfield",cfilterfield);
	 	obj.setAttr("cfilterfieldtype",cfilterfieldtype);
	 	obj.setAttr("cfilterfieldhtml",cfilterfieldhtml);
	 	obj.setAttr("tableid",tableid);
		iquery.delete_query(obj);
		return "delete-success";  
	}

	public String doUpdate() throws Exception {
		HttpServletRequest request=ServletActionContext.getRequest();
		String id = request.getParameter("id");
		String csql = request.getParameter("csql");
		String cfilterfield = request.getParameter("cfilterfield");
		String cfilterfieldtype = request.getParameter("cfilterfieldtype");
		String cfilterfieldhtml = request.getParameter("cfilterfieldhtml");
		String tableid = request.getParameter("tableid");
		DynamicObject obj=new DynamicObject();
		obj.setAttr("id",id);
		obj.setAttr("csql",csql);
		obj.setAttr("cfilterfield",cfilterfield);
		obj.setAttr("cfilterfieldtype",cfilterfieldtype);
		obj.setAttr("cfilterfieldhtml",cfilterfieldhtml);
		obj.setAttr("tableid",tableid);
		iquery.update_query(obj);
		// The updated id is put in arg for the update result.
		arg.setAttr("id",id);
		return "update-success";
	}

	public String doBrowse() throws Exception {
		// An empty DynamicObject is enough here, since QueryMgr.browse_query lists the whole table
		// without reading its argument.
		List querys = iquery.browse_query(new DynamicObject());
		data.setObj("querys",querys);
		return "browse-success";		
	}
	
	public String doInput() throws Exception {
		return "input-success";
	}
	
	public String doLocate() throws Exception {
		String id = ServletActionContext.getRequest().getParameter("id");
		// The id parameter is wrapped in a one-attribute DynamicObject, and the row found goes
		// into data under the key query.
		DynamicObject query = iquery.locate_query(new DynamicObject("id", id));
		data.setObj("query", query);
		return "locate-success";
	}
}
