/*
 * Web action for roles. Insert, delete, update and approval requests are turned into
 * DynamicObjects and passed to the injected IRole manager. Ids and results are recorded on the
 * inherited arg, and a result name is returned for view mapping. doDelete casts the manager to
 * IBaseMgr, so it must implement both interfaces.
 */
package com.peldetra.app.author.role.web;

import com.peldetra.app.author.role.mod.IRole;
import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 功能描述:角色处理action
 */
public class RoleAction extends QueryAction {

	private static final Log log = LogFactory.getLog(RoleAction.class);

	IRole  irole;

	public IRole getIrole() {
		return irole;
	}

	public void setIrole(IRole irole) {
		this.irole = irole;
	}

	/**
	 * 功能描述:插入角色信息
	 */
	public String doInsert() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		 
		// Parameters are read in IRole.fieldnames order, so values[i] belongs to fieldnames[i].
		String[] values = getParamsArray(IRole.fieldnames);
		DynamicObject obj = new DynamicObject(IRole.fieldnames, values);
		DynamicObject obj_role = irole.insert(obj);
		arg.setObj("role", obj_role);
		return "insert-success";
	}

	/**
	 * 功能描述:删除角色信息
	 */
	public String doDelete() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String roleid = request.getParameter("roleid");
		((IBaseMgr) irole).delete(roleid);
		return "delete-success";
	}

	/**
	 * 功能描述:修改角色信息
	 */
	public String doUpdate() throws Exception {
		
		HttpServletRequest request = ServletActionContext.getRequest();
		String[] values = getParamsArray(IRole.fieldnames);
		DynamicObject obj = new DynamicObject(IRole.fieldnames, values);
		irole.update(obj);
		// roleid is read again from the request for the update-success view. The row that the
		// manager returns is discarded.
		String roleid = request.getParameter("roleid");
		arg.setAttr("roleid", roleid);
		return "update-success";
		
	}

	/**
	 * 功能描述:修改角色是否审批
	 */
	public String doIsaudit() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String roleid = request.getParameter("roleid");
		// Passed on as text. RoleMgr.audit treats only "true" as approval and anything else as
		// draft.
		String flag = request.getParameter("flag");
		DynamicObject obj = new DynamicObject();
		obj.setAttr("roleid", roleid);
		obj.setAttr("flag", flag);
		irole.audit(obj);
		arg.setAttr("roleid", roleid);
		return "isaudit-success";
	}
}
