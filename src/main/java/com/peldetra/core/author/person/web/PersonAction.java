/*
 * Handles the person-management web requests: each do* method reads request parameters, packs them
 * into a DynamicObject, calls the matching IPerson operation, and returns a result name that
 * selects the next view. Results meant for the page go into the inherited data and arg objects.
 * Browse also builds paging metadata from a result count that browse_persons writes back into its
 * argument. The iperson field is the only state the class keeps, and it must be injected through
 * setIperson before any method that uses it runs.
 */
package com.peldetra.core.author.person.web;

import com.peldetra.core.author.person.mod.IPerson;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.core.webwork.action.SimplePageMeta;
import com.peldetra.framework.common.encrypt.MD5;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.Types;
import com.peldetra.framework.spec.GlobalConstants;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * <strong>人员动作</strong>
 * </p>
 */
public class PersonAction extends BaseAction  {
	/**
	 * Service behind all person persistence; every do* method except doMainframe and doInput
	 * dereferences it, so it must be set before those are called.
	 */
	private IPerson iperson;

	/**
	 * Only selects the frame view; no data is loaded here.
	 */
	public String doMainframe() throws Exception {
		return "mainframe-success";
	}

	public String doBrowse() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		// Page number and page size come from the request, with the GlobalConstants defaults
		// passed as the second argument to Types.parseInt.
		int spec_pagenum = Types.parseInt(request
				.getParameter(GlobalConstants.spec_pagenum),
				GlobalConstants.spec_pagenum_value);
		int spec_rownum = Types.parseInt(request
				.getParameter(GlobalConstants.spec_rownum),
				GlobalConstants.spec_rownum_value);
		// Filter values are collected from request parameters named after the person's field names
		// and stored in obj under spec_filter_field_values for browse_persons to use.
		String[] names = iperson.getFieldNames();
		String[] values = getParamsArray(names);
		DynamicObject obj = new DynamicObject();
		obj.setObj(GlobalConstants.spec_filter_field_values, values);
		obj.setAttr(GlobalConstants.spec_pagenum, spec_pagenum);
		obj.setAttr(GlobalConstants.spec_rownum, spec_rownum);
		List persons = iperson.browse_persons(obj);
		// The total row count is read from obj after browse_persons returns, so that call must
		// come first; 0 is passed as the parseInt default.
		int spec_resultcount = Types.parseInt(obj
				.getFormatAttr(GlobalConstants.spec_resultcount), 0);
		// For example, page 2 with 20 rows per page and a count of 45 gives SimplePageMeta(2, 20,
		// 45), from which the view draws its pager.
		SimplePageMeta pagemeta = new SimplePageMeta(spec_pagenum, spec_rownum,
				spec_resultcount);
		// The current page and size are also exposed through arg, alongside the list and page
		// metadata placed in data.
		arg.setAttr(GlobalConstants.spec_pagenum, spec_pagenum);
		arg.setAttr(GlobalConstants.spec_rownum, spec_rownum);
		data.setObj("persons", persons);
		data.setObj("pagemeta", pagemeta);
		return "browse-success";
	}

	public String doAudit() throws Exception {
		// Audit, unaudit, locate and delete each identify the person by the personid request
		// parameter alone.
		String personid = ServletActionContext.getRequest().getParameter(
				"personid");
		DynamicObject obj = new DynamicObject();
		obj.setAttr("personid", personid);
		iperson.audit_person(obj);
		return "audit-success";
	}

	public String doResetpassword() throws Exception {
		String personid = ServletActionContext.getRequest().getParameter(
				"personid");
		// The password is replaced with the MD5 digest of the same fixed literal that doInsert
		// uses.
		String password = MD5.GenMD5("888888");
		DynamicObject obj = new DynamicObject();
		obj.setAttr("personid", personid);
		obj.setAttr("password", password);
		iperson.resetpassword(obj);
		return "resetpassword-success";
	}

	public String doUnaudit() throws Exception {
		String personid = ServletActionContext.getRequest().getParameter(
				"personid");
		DynamicObject obj = new DynamicObject();
		obj.setAttr("personid", personid);
		iperson.unaudit_person(obj);
		return "unaudit-success";
	}
	
	public String doLocate() throws Exception {
		String personid = ServletActionContext.getRequest().getParameter("personid");
		DynamicObject person =iperson.locate_person(new DynamicObject("personid",personid));
		// The located person is handed to the locate view under the key person.
		data.setObj("person",person);
		return "locate-success";
	}
	
	public String doInput() throws Exception {
		return "input-success";
	}
	
	public String doInsert() throws Exception {
		HttpServletRequest request=ServletActionContext.getRequest();
		String cname = request.getParameter("cname");
		String personid = request.getParameter("personid");
		String ownerorgname = request.getParameter("ownerorgname");
		String ownerorg = request.getParameter("ownerorg");
		String ownerdeptname = request.getParameter("ownerdeptname");
		String ownerdept = request.getParameter("ownerdept");
		String password = request.getParameter("password");
		String userid = request.getParameter("userid");
		String enableflag = request.getParameter("enableflag");
		String ordernum = request.getParameter("ordernum");
		String workplace = request.getParameter("workplace");
		String email = request.getParameter("email");
		String phone = request.getParameter("phone");
		String birthdate = request.getParameter("birthdate");
		String sex = request.getParameter("sex");
		// new persons always start with the default password
		password = MD5.GenMD5("888888");
		/** 构造个体信息*/
		DynamicObject  obj = new DynamicObject();
		obj.setAttr("cname",cname);
		obj.setAttr("personid",personid);
		obj.setAttr("ownerorgname",ownerorgname);
		obj.setAttr("ownerorg",ownerorg);
		obj.setAttr("ownerdeptname",ownerdeptname);
		obj.setAttr("ownerdept",ownerdept);
		obj.setAttr("password",password);
		obj.setAttr("userid",userid);
		obj.setAttr("enableflag",enableflag);
		obj.setAttr("ordernum",ordernum);
		obj.setAttr("workplace",workplace);
		obj.setAttr("email",email);
		obj.setAttr("phone",phone);
		obj.setAttr("birthdate",birthdate);
		obj.setAttr("sex",sex);
		DynamicObject person = iperson.insert_person(obj);
		// arg receives the personid read back from the object insert_person returns rather than
		// the request value, so the next result sees the id as insert_person reported it.
		arg.setAttr("personid",person.getFormatAttr("personid"));
		return "insert-success";
	}
	
	public String doUpdate() throws Exception {
		HttpServletRequest request=ServletActionContext.getRequest();
		String cname = request.getParameter("cname");
		String personid = request.getParameter("personid");
		String ownerorgname = request.getParameter("ownerorgname");
		String ownerorg = request.getParameter("ownerorg");
		String ownerdeptname = request.getParameter("ownerdeptname");
		String ownerdept = request.getParameter("ownerdept");
		String password = request.getParameter("password");
		String userid = request.getParameter("userid");
		String enableflag = request.getParameter("enableflag");
		String ordernum = request.getParameter("ordernum");
		String workplace = request.getParameter("workplace");
		String email = request.getParameter("email");
		String phone = request.getParameter("phone");
		String birthdate = request.getParameter("birthdate");
		String sex = request.getParameter("sex");
		/** 构造个体信息*/
		DynamicObject  obj = new DynamicObject();
		obj.setAttr("cname",cname);
		obj.setAttr("personid",personid);
		obj.setAttr("ownerorgname",ownerorgname);
		obj.setAttr("ownerorg",ownerorg);
		obj.setAttr("ownerdeptname",ownerdeptname);
		obj.setAttr("ownerdept",ownerdept);
		// Unlike doInsert, the password parameter is passed to update_person exactly as sent.
		obj.setAttr("password",password);
		obj.setAttr("userid",userid);
		obj.setAttr("enableflag",enableflag);
		obj.setAttr("ordernum",ordernum);
		obj.setAttr("workplace",workplace);
		obj.setAttr("email",email);
		obj.setAttr("phone",phone);
		obj.setAttr("birthdate",birthdate);
		obj.setAttr("sex",sex);
		iperson.update_person(obj);
		// The request's personid is echoed in arg for the update result.
		arg.setAttr("personid",personid);
		return "update-success";
	}
	
	public String doDelete() throws Exception {
		String personid = ServletActionContext.getRequest().getParameter("personid");
		DynamicObject obj = new DynamicObject("personid",personid);
		iperson.delete_person(obj);
		return "delete-success";
	}

	public IPerson getIperson() {
		return iperson;
	}

	/**
	 * Injection point for the IPerson service.
	 */
	public void setIperson(IPerson iperson) {
		this.iperson = iperson;
	}
}
