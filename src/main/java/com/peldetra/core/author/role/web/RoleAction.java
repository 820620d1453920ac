/*
 * Web action that turns role requests into calls on the injected IRole and returns a result name
 * for each. Browse handlers read page number and row count from the request, gather filter values
 * for the fields IRole names, and pass all of it in one DynamicObject; the count the manager
 * writes back into that object feeds SimplePageMeta. Insert, update and delete copy request
 * parameters into a DynamicObject, and insert and update put the role id into arg. setIrole must
 * have run before any handler that uses irole.
 */
package com.peldetra.core.author.role.web;

import com.peldetra.core.author.role.mod.IRole;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.core.webwork.action.SimplePageMeta;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.Types;
import com.peldetra.framework.spec.GlobalConstants;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class RoleAction extends BaseAction
{
	/**
	 * Injected role manager; every handler except doMainframe and doInput calls it.
	 */
	private IRole irole;
	
	public String doMainframe() throws Exception
	{
		return "mainframe-success";
	}

	public String doInput() throws Exception
	{
		
		return "input-success";
	}

	public String doBrowse() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		// The constant given as the second argument is the default page number passed to
		// Types.parseInt; the row count below is read the same way.
		int spec_pagenum = Types.parseInt(request
				.getParameter(GlobalConstants.spec_pagenum),
				GlobalConstants.spec_pagenum_value);
		int spec_rownum = Types.parseInt(request
				.getParameter(GlobalConstants.spec_rownum),
				GlobalConstants.spec_rownum_value);

		String[] names = irole.getFieldNames();
		String[] values = getParamsArray(names);
		DynamicObject obj = new DynamicObject();
		obj.setObj(GlobalConstants.spec_filter_field_values, values);
		obj.setAttr(GlobalConstants.spec_pagenum, spec_pagenum);
		obj.setAttr(GlobalConstants.spec_rownum, spec_rownum);

		List roles = irole.browse_roles(obj);
		// browse_roles wrote the count into obj, so it is read back here, with 0 passed as the
		// default.
		int spec_resultcount = Types.parseInt(obj
				.getFormatAttr(GlobalConstants.spec_resultcount), 0);
		SimplePageMeta pagemeta = new SimplePageMeta(spec_pagenum, spec_rownum,
				spec_resultcount);

		// Page settings go into arg, and the list and page meta go into data, for the browse view.
		arg.setAttr(GlobalConstants.spec_pagenum, spec_pagenum);
		arg.setAttr(GlobalConstants.spec_rownum, spec_rownum);
		data.setObj("roles", roles);
		data.setObj("pagemeta", pagemeta);

		return "browse-success";
	}

	public String doBrowseroleall() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		int spec_pagenum = Types.parseInt(request
				.getParameter(GlobalConstants.spec_pagenum),
				GlobalConstants.spec_pagenum_value);
		int spec_rownum = Types.parseInt(request
				.getParameter(GlobalConstants.spec_rownum),
				GlobalConstants.spec_rownum_value);

		String[] names = irole.getFieldNames();
		String[] values = getParamsArray(names);
		DynamicObject obj = new DynamicObject();
		obj.setObj(GlobalConstants.spec_filter_field_values, values);
		obj.setAttr(GlobalConstants.spec_pagenum, spec_pagenum);
		obj.setAttr(GlobalConstants.spec_rownum, spec_rownum);

		// With RoleMgr this call ignores paging and writes no count, so roles holds every row
		// while page meta is built from a count of 0.
		List roles = irole.browse_roles_all(obj);
		int spec_resultcount = Types.parseInt(obj
				.getFormatAttr(GlobalConstants.spec_resultcount), 0);
		SimplePageMeta pagemeta = new SimplePageMeta(spec_pagenum, spec_rownum,
				spec_resultcount);

		arg.setAttr(GlobalConstants.spec_pagenum, spec_pagenum);
		arg.setAttr(GlobalConstants.spec_rownum, spec_rownum);
		data.setObj("roles", roles);
		data.setObj("pagemeta", pagemeta);

		return "browseroleall-success";
	}

	public String doDelete() throws Exception
	{
		String roleid = ServletActionContext.getRequest().getParameter("roleid");
		
		// Only roleid is passed on, and a delete puts nothing into arg or data.
		DynamicObject obj = new DynamicObject("roleid", roleid);
		
		irole.delete_role(obj);

		return "delete-success";
	}

	public String doInsert() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String roleid = request.getParameter("roleid");
		String cname = request.getParameter("cname");
		
		DynamicObject obj = new DynamicObject();
		// RoleMgr does not use this roleid and generates its own; the id put into arg comes from
		// the returned row instead.
		obj.setAttr("roleid", roleid);
		obj.setAttr("cname", cname);
		
		DynamicObject role = irole.insert_role(obj);

		arg.setAttr("roleid", role.getFormatAttr("roleid"));

		return "insert-success";
	}

	public String doLocate() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String roleid = request.getParameter("roleid");
		
		// With RoleMgr an unknown roleid makes queryForMap throw, so the handler fails instead of
		// showing an empty role.
		DynamicObject role = irole.locate_role(new DynamicObject("roleid", roleid));
		data.setObj("role", role);

		return "locate-success";
	}

	public String doUpdate() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String roleid = request.getParameter("roleid");
		String oldroleid = request.getParameter("oldroleid");
		String cname = request.getParameter("cname");
		
		DynamicObject obj = new DynamicObject();
		obj.setAttr("roleid", roleid);
		obj.setAttr("oldroleid", oldroleid);
		obj.setAttr("cname", cname);
		// memo goes straight from the request; a form that omits it sends null, which overwrites
		// the stored memo.
		obj.setAttr("memo", request.getParameter("memo"));
		
		// With RoleMgr the row is matched by oldroleid, and its roleid, cname and memo are overwritten.
		irole.update_role(obj);
		
		// The new roleid goes into arg, not oldroleid, because the row's key may have changed.
		arg.setAttr("roleid", roleid);

		return "update-success";
	}

	public IRole getIrole() 
	{
		return irole;
	}

	public void setIrole(IRole irole) 
	{
		this.irole = irole;
	}
}
