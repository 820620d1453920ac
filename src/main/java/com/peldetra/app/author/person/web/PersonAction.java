/*
 * Web action for person records. It handles login, insert, delete, update, approval, password
 * reset and password change requests. Each method reads request parameters, packs them into a
 * DynamicObject, passes it to the injected IPerson or IAuthor manager, records values on the
 * inherited arg, and returns a result name that the action framework maps to a view. doLogin
 * stores a session token holding the person id, and doUpdatepassword reads that token back, so a
 * password change needs a successful login in the same session.
 */
package com.peldetra.app.author.person.web;

import com.peldetra.app.author.author.mod.IAuthor;
import com.peldetra.app.author.person.mod.IPerson;
import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.common.encrypt.MD5;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.peldetra.framework.spec.GlobalConstants;
import com.opensymphony.webwork.ServletActionContext;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 功能描述:人员基本信息处理
 * 
 */

public class PersonAction extends QueryAction {
	private static final Log log = LogFactory.getLog(PersonAction.class);

	/**
	 * Person manager set through setIperson. doDelete also casts it to IBaseMgr, so the injected
	 * object must implement both interfaces.
	 */
	IPerson iperson;

	public IPerson getIperson() {
		return iperson;
	}

	public void setIperson(IPerson iperson) {
		this.iperson = iperson;
	}

	/**
	 * Set through setIauthor and used only by doLogin to check credentials.
	 */
	IAuthor iauthor;

	public void setIauthor(IAuthor iauthor) {
		this.iauthor = iauthor;
	}

	/**
	 * 功能描述:登录, 登录人员记入会话
	 * 
	 * @return 字符串
	 */
	public String doLogin() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		DynamicObject obj = new DynamicObject("userid", StringToolKit.formatText(request.getParameter("userid")));
		// The entered password is turned into an MD5 digest before the check, so iauthor.login
		// receives the digest and never the plain text.
		obj.setAttr("password", MD5.GenMD5(StringToolKit.formatText(request.getParameter("password"))));
		// The user id goes onto arg before the credential check, so it is set on both the failure
		// and the success paths.
		arg.setAttr("userid", obj.getAttr("userid"));
		if (!iauthor.login(obj)) {
			return "login";
		}
		// The token maps GlobalConstants.sys_login_user to the personid that iperson.locate finds
		// with the same userid/password object. doUpdatepassword reads it back under the same
		// keys.
		DynamicObject token = new DynamicObject(GlobalConstants.sys_login_user, iperson.locate(obj).getAttr("personid"));
		request.getSession().setAttribute(GlobalConstants.sys_login_token, token);
		return "login-success";
	}

	/**
	 * 功能描述:插入人员信息
	 * 
	 * @return 字符串
	 */
	@Override
	public String doInsert() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		 
		String[] values = getParamsArray(IPerson.fieldnames);
		DynamicObject obj = new DynamicObject(IPerson.fieldnames, values);
		// Each new person gets the digest of a fixed default password, which replaces whatever
		// password attribute came from the request.
		obj.setAttr("password", MD5.GenMD5("888888"));
		DynamicObject obj_person = iperson.insert(obj);
		// The row returned by the manager after the insert is handed to the next view as "person".
		arg.setObj("person", obj_person);
		return "insert-success";
	}

	/**
	 * 功能描述:删除人员信息
	 * 
	 * @return 字符串
	 */
	public String doDelete() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		// Deletion goes through the generic IBaseMgr delete by key value. A missing parameter
		// passes null.
		String personid = request.getParameter("personid");
		((IBaseMgr) iperson).delete(personid);
		return "delete-success";
	}

	/**
	 * 功能描述:修改人员信息
	 * 
	 * @return 字符串
	 */
	public String doUpdate() throws Exception {
		
		HttpServletRequest request = ServletActionContext.getRequest();
		String[] values = getParamsArray(IPerson.fieldnames);
		DynamicObject obj = new DynamicObject(IPerson.fieldnames, values);
		iperson.update(obj);
		// personid is read again from the raw request, separately from the values already packed
		// into obj, and recorded for the update-success view.
		String personid = request.getParameter("personid");
		arg.setAttr("personid", personid);
		return "update-success";
		
	}

	/**
	 * 功能描述:人员是否审批
	 * 
	 * @return 字符串
	 */
	public String doIsaudit() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String personid = request.getParameter("personid");
		// flag is passed on as text. RoleMgr.audit, for roles, treats only "true" as approval, but
		// the meaning here is left to iperson.audit.
		String flag = request.getParameter("flag");
		DynamicObject obj = new DynamicObject();
		obj.setAttr("personid", personid);
		obj.setAttr("flag", flag);
		iperson.audit(obj);
		arg.setAttr("personid", personid);
		return "isaudit-success";
	}

	/**
	 * 功能描述:重置密码
	 * 
	 * @return 字符串
	 */
	public String doReset() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String personid = request.getParameter("personid");
		// A reset stores the same default-password digest that doInsert uses.
		String password = MD5.GenMD5("888888");
		DynamicObject obj = new DynamicObject();
		obj.setAttr("personid", personid);
		obj.setAttr("password", password);
		iperson.reset(obj);
		arg.setAttr("personid", personid);
		// Returns the same result name as doIsaudit, so both share one view mapping.
		return "isaudit-success";
	}

	/**
	 * 功能描述:录入修改密码页面
	 * 
	 * @return 字符串
	 */
	public String doInputpassword() throws Exception {
		// Only selects the password entry view. doUpdatepassword sends the browser back here when
		// the old password is wrong.
		return "inputpassword-success";
	}

	/**
	 * 功能描述:修改密码
	 * 
	 * @return 字符串
	 */
	public String doUpdatepassword() throws Exception {
		DynamicObject obj = new DynamicObject();
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		// The person id comes from the login token that doLogin stored, not from the request, so
		// only the logged-in person's password is changed.
		String personid = ((DynamicObject)request.getSession().getAttribute(
				GlobalConstants.sys_login_token)).getAttr(GlobalConstants.sys_login_user);
		String ouser_psw = MD5.GenMD5(request.getParameter("ouser_psw"));//修改前密码进行加密
		obj.setAttr("personid", personid);
		obj.setAttr("ouser_psw", ouser_psw);
		obj.setAttr("nuser_psw", MD5.GenMD5(request.getParameter("nuser_psw")));//修改后密码进行加密
		// The stored digest that checkPassword returns is compared with the digest of the entered
		// old password.
		String euser_pwd = iperson.checkPassword(obj);
		if (!euser_pwd.equals(ouser_psw)) {
			try {
				response.setContentType("text/html;charset=utf-8");
				response.setHeader("Cache-Control", "no-cache");
				// On a mismatch the response is written directly as a script. It shows an alert
				// and sends the browser back to invoke!inputpassword.action, so no view result is
				// returned.
				String str = "<script language='javascript'>alert('原始密码有误，请重新输入！');";
				str = str + "window.location.href='invoke!inputpassword.action';</script>";
				PrintWriter out = response.getWriter();
				out.print(str);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 原始密码不符时不修改密码，响应已直接输出
			return null;
		}
		// Reached only once the old digests match. obj carries personid, ouser_psw and nuser_psw,
		// the new password's digest.
		iperson.updatePassword(obj);
		arg.setAttr("info","成功修改密码！");
		return "success";
	}

}
