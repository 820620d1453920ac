/*
 * Serves the web requests that show and edit which functions a role or group holds. Each handler
 * reads request parameters and passes them to an injected IRolefunction service, then returns a
 * result string that names the next view. The tree view lists functions filtered by functionid and
 * ctype. Add and remove pass the checked functionid values through unchanged. The save-by-module
 * handler deletes a role's entries under one module and adds back the checked ones. Every handler
 * except doMainframe copies the ids it was given into arg, so the following page keeps its
 * context.
 */
package com.peldetra.app.author.rolefunction.web;

import com.peldetra.app.author.rolefunction.mod.IRolefunction;
import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * rolefunction action 
 */
public class RolefunctionAction extends QueryAction
{
	private static final Log log = LogFactory.getLog(RolefunctionAction.class);
	/**
	 * Set through setIrolefunction; doTreeviewdkey, doAdd, doRemove and doSavefunctionmod all call
	 * it, so it must be set before any of them runs.
	 */
	IRolefunction irolefunction;
	public IRolefunction getIrolefunction() {
		return irolefunction;
	}
	public void setIrolefunction(IRolefunction irolefunction) {
		this.irolefunction = irolefunction;
	}
	
	public String doMainframe(  ) throws Exception{
		return "mainframe-success";
	}
	
	public String doTreeviewdkey(  ) throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest( );
		// formatText is applied to each parameter here and in doLocate, while doAdd and doRemove
		// pass the raw request values.
		String functionid = StringToolKit.formatText(request.getParameter("functionid"));
		String ctype = StringToolKit.formatText(request.getParameter("ctype"));
		String groupid = StringToolKit.formatText(request.getParameter("groupid"));
		DynamicObject obj = new DynamicObject();
		obj.setAttr("functionid", functionid);
		obj.setAttr("ctype", ctype);
		
		// Only functionid and ctype go to the service as filters; groupid is not used in the
		// lookup and is only kept for the page.
		List functions = irolefunction.browsefunction(obj);
		data.setObj("functions", functions);
		data.setAttr("groupid", groupid);
		arg.setAttr("ctype", ctype);
		arg.setAttr("functionid", functionid);
		arg.setAttr("groupid", groupid);
		return "treeviewdkey-success";
	}
	
	public String doAdd(  ) throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest( );
		String groupid = request.getParameter("groupid");
		String grouptype = request.getParameter("grouptype");
		// getParameterValues returns null when no functionid box was sent, and that null is stored
		// on obj as it is.
		String[] functionid = request.getParameterValues("functionid");
		DynamicObject obj = new DynamicObject();
		obj.setAttr("groupid", groupid);
		obj.setAttr("grouptype", grouptype);
		obj.setObj("functionid", functionid);
		irolefunction.add(obj);
		arg.setAttr("groupid",groupid);
		arg.setObj("grouptype",grouptype);
		
		return "insert-success";
	}
	
	public String doRemove(  ) throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest( );
		String groupid = request.getParameter("groupid");
		String grouptype = request.getParameter("grouptype");
		String[] functionid = request.getParameterValues("functionid");
		DynamicObject obj = new DynamicObject();
		obj.setAttr("groupid", groupid);
		obj.setAttr("grouptype", grouptype);
		obj.setObj("functionid", functionid);
		irolefunction.remove(obj);
		arg.setAttr("groupid",groupid);
		arg.setObj("grouptype",grouptype);
		return "delete-success";
	}

	public String doLocate(  ) throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest( );
		DynamicObject obj = init_params( request );
		
		// Both the VO and the MO are looked up with the same _searchname value that init_params
		// reads from the request.
		DynamicObject vo = iquery.getVO( obj.getFormatAttr("_searchname") );
		DynamicObject mo = iquery.getMO( obj.getFormatAttr("_searchname") );
		log.debug("query end.");

		//show page
		data.setObj( "vo", vo );
		data.setObj( "mo", mo );
		
		String groupid = StringToolKit.formatText(request.getParameter("groupid"));
		String grouptype = StringToolKit.formatText(request.getParameter("grouptype"));
	     
		arg.setAttr("groupid", groupid);
        arg.setAttr("grouptype", grouptype);

		return "locate-success";
	}
	
	
	public String doSavefunctionmod() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest( );
		String[] functionid = request.getParameterValues("vindex"); 
		String[] sindexs = request.getParameterValues("sindex");
		String moduleid = request.getParameter("functionid");
		String roleid = request.getParameter("groupid");
		arg.setAttr("roleid", roleid);
		arg.setAttr("moduleid", moduleid);
		
		// The positions in sindex whose text matches "1" select entries from the vindex values
		// just below. The loop then reads sfuncionid[i] for each of those positions, so sfuncionid
		// needs at least indexs.length entries.
		int indexs[] = StringToolKit.getTextInArrayIndexs( sindexs, "1" );
		
		//得到的选中的功能
		String[] sfuncionid = StringToolKit.getArrayFromArray(functionid, indexs);
		
		DynamicObject obj = new DynamicObject();
		obj.setAttr("moduleid", moduleid);
		obj.setAttr("groupid", roleid);
		// grouptype is fixed to ROLE here, while doAdd takes it from the request. This one obj is
		// used first to delete the module's entries and then for every insert, so the stored list
		// ends up matching the checked functions.
		obj.setAttr("grouptype", "ROLE");
		
		//先删除所有属于该功能模块的所有配置信息
		irolefunction.delete_rolefunction_mod( obj );
		
		//再配置配置信息，保持与该模块下的功能一致
		for( int i = 0; i < indexs.length; i++ )
		{
			// Each pass overwrites functionid on the shared obj and leaves moduleid, groupid and
			// grouptype as they are.
			obj.setAttr("functionid", sfuncionid[i]);
			irolefunction.add_rolefunction_mod( obj );
		}
		
		return "savefunctionmod-success";
	}
	
	public String doTreeview(  ) throws Exception{
		 String groupid = ServletActionContext.getRequest( ).getParameter("groupid");
	     arg.setAttr("groupid", groupid);
		return "treeview-success";
	}
	
}
