/*
 * Serves the web requests that add persons to a role or group, remove them, and show the search
 * page used to pick them. Add and remove collect groupid, grouptype and the checked personid
 * values into a DynamicObject and hand it to the injected IRoleuser. Locate loads the search's
 * view and model definitions by _searchname. Each handler except doMainframe copies groupid and
 * grouptype into arg, and every handler returns a result string that names the next view.
 * setIroleuser must supply iroleuser before doAdd or doRemove runs.
 */
package com.peldetra.app.author.roleuser.web;

import com.peldetra.app.author.role.mod.IRole;
import com.peldetra.app.author.roleuser.mod.IRoleuser;
import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.opensymphony.webwork.ServletActionContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * roleuser action 
 */
public class RoleuserAction extends QueryAction
{
	private static final Log log = LogFactory.getLog(RoleuserAction.class);
	IRole irole;
	public IRole getIrole() {
		return irole;
	}
	public void setIrole(IRole irole) {
		this.irole = irole;
	}

	IRoleuser iroleuser;
	
	public String doMainframe(  ) throws Exception{
		return "mainframe-success";
	}
	
	public String doAdd(  ) throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest( );
		String groupid = request.getParameter("groupid");
		String grouptype = request.getParameter("grouptype");
		// All checked personid values arrive as one array, or as null when none is sent;
		// RoleuserMgr.add treats null as nothing to insert.
		String[] personid = request.getParameterValues("personid");
		DynamicObject obj = new DynamicObject();
		obj.setAttr("groupid", groupid);
		obj.setAttr("grouptype", grouptype);
		obj.setObj("personid", personid);
		iroleuser.add(obj);
		arg.setAttr("groupid",groupid);
		// Here grouptype goes into arg through setObj, while doLocate uses setAttr.
		arg.setObj("grouptype",grouptype);
		
		return "insert-success";
	}
	
	public String doRemove(  ) throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest( );
		String groupid = request.getParameter("groupid");
		String grouptype = request.getParameter("grouptype");
		String[] personid = request.getParameterValues("personid");
		DynamicObject obj = new DynamicObject();
		obj.setAttr("groupid", groupid);
		obj.setAttr("grouptype", grouptype);
		obj.setObj("personid", personid);
		// In RoleuserMgr each personid is deleted by its own statement, matched together with
		// groupid and grouptype.
		iroleuser.remove(obj);
		arg.setAttr("groupid",groupid);
		arg.setObj("grouptype",grouptype);
		return "delete-success";
	}

	public String doLocate(  ) throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest( );
		DynamicObject obj = init_params( request );
		
		DynamicObject vo = iquery.getVO( obj.getFormatAttr("_searchname") );
		DynamicObject mo = iquery.getMO( obj.getFormatAttr("_searchname") );
		log.debug("query end.");

		//show page
		data.setObj( "vo", vo );
		data.setObj( "mo", mo );
		
		// Unlike doAdd and doRemove, doLocate passes its parameters through formatText first.
		String groupid = StringToolKit.formatText(request.getParameter("groupid"));
		String grouptype = StringToolKit.formatText(request.getParameter("grouptype"));
	     
		arg.setAttr("groupid", groupid);
        arg.setAttr("grouptype", grouptype);

		return "locate-success";
	}
	
	
	public IRoleuser getIroleuser() {
		return iroleuser;
	}
	public void setIroleuser(IRoleuser iroleuser) {
		this.iroleuser = iroleuser;
	}
}
