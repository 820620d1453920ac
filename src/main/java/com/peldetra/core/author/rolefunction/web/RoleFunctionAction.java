/*
 * Web action that edits which functions a role is granted, through the injected IAuthor. Grant
 * writes pass the role id as groupid with grouptype PUB_PARTICIPATOR_ROLE. doSavefunctionmod
 * rebuilds a module's grants in two stages: one delete call, then one add call per selected
 * function. Read handlers put their lists into data and the role and module ids into arg for the
 * view. setIauthor must have run before any handler that uses iauthor.
 */
package com.peldetra.core.author.rolefunction.web;

import com.peldetra.app.author.author.mod.IAuthor;
import com.peldetra.app.author.spec.DBFieldConstants;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class RoleFunctionAction extends BaseAction
{
	private IAuthor iauthor;
	
	public IAuthor getIauthor() {
		return iauthor;
	}

	public void setIauthor(IAuthor iauthor) {
		this.iauthor = iauthor;
	}

	public String doMainframe() throws Exception
	{		
		return "mainframe-success";
	}
	
	public String doSavefunctionmod() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String[] functionid = request.getParameterValues("functionid");
		String[] sindexs = request.getParameterValues("sindex");
		
		String roleid = request.getParameter("roleid");
		String moduleid = request.getParameter("moduleid");
		
		arg.setAttr("roleid", roleid);
		arg.setAttr("moduleid", moduleid);
		
		// The loop below reads sfuncionid[i] for each position in indexs, so sfuncionid must be at
		// least as long as indexs.
		int[] indexs = StringToolKit.getTextInArrayIndexs(sindexs, "1");
		String[] sfuncionid = StringToolKit.getArrayFromArray(functionid, indexs);
		
		DynamicObject obj = new DynamicObject();
		obj.setAttr("moduleid", moduleid);
		obj.setAttr("groupid", roleid);
		obj.setAttr("grouptype", DBFieldConstants.PUB_PARTICIPATOR_ROLE);
		// The delete runs before any add and with no functionid on obj; the same obj is reused for
		// every add, and only functionid changes between calls.
		iauthor.delete_rolefunction_mod(obj);
		
		for (int i = 0; i < indexs.length; i++)
		{
			// Each add is caught on its own, so a failure, including an out-of-range index, is
			// printed to standard output and the loop moves on; the handler still returns success.
			try
			{
				obj.setAttr("functionid",sfuncionid[i]);
				iauthor.add_rolefunction_mod(obj);
			}
			catch(Exception e)
			{
				System.out.println(e);
			}
		}
		
		return "savefunctionmod-success";
	}
	
	public String doBrowsemodfunction() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String functionid = request.getParameter("functionid");
		String roleid = request.getParameter("roleid");
		
		DynamicObject obj = new DynamicObject();
		obj.setAttr("functionid", functionid);
		obj.setAttr("roleid", roleid);
		// The request's functionid is also stored in arg as superfunctionid and as moduleid, while
		// the lookup itself receives it as functionid together with roleid.
		List modfunction = iauthor.get_roleunfunctions_mod(obj);
		
		arg.setAttr("superfunctionid", functionid);
		data.setObj("functions", modfunction);
		arg.setAttr("roleid", roleid);
		arg.setAttr("moduleid", functionid);
		
		return "browsemodfunction-success";
	}
	
	public String doMainrolefunction() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String roleid = request.getParameter("roleid");
		
		// Only groupid is set here, with no grouptype, unlike the handlers that write grants.
		List unfunctions = iauthor.get_roleunfunctions(new DynamicObject("groupid", roleid));
		
		arg.setAttr("roleid", roleid);
		data.setObj("unfunctions", unfunctions);
		
		return "mainrolefunction-success";
	}
	
	public String doAddrolefunction() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String roleid = request.getParameter("roleid");
		String functionid = request.getParameter("functionid");
		
		DynamicObject obj = new DynamicObject();
		obj.setAttr("groupid", roleid);
		obj.setAttr("grouptype", DBFieldConstants.PUB_PARTICIPATOR_ROLE);
		// The request's functionid is sent as moduleid to add_rolefunction, while
		// doDelrolefunction sends the same parameter as functionid.
		obj.setAttr("moduleid", functionid);
		iauthor.add_rolefunction(obj);
		
		arg.setAttr("roleid", roleid);
		
		return "addrolefunction-success";
	}
	
	public String doDelrolefunction() throws Exception
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String roleid = request.getParameter("roleid");
		String functionid = request.getParameter("functionid");
		
		DynamicObject obj = new DynamicObject();
		obj.setAttr("groupid", roleid);
		obj.setAttr("grouptype", DBFieldConstants.PUB_PARTICIPATOR_ROLE);
		obj.setAttr("functionid", functionid);
		iauthor.del_rolefunction(obj);
		
		arg.setAttr("roleid", roleid);
		
		return "delrolefunction-success";
	}
	
}
