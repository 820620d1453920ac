/*
 * Handles the web requests for organs and their member persons. Most do methods read parameters
 * from the current servlet request, pack them into a DynamicObject and hand it to the injected
 * IOrgan or IAuthor service. Each method then returns a fixed result string that names the next
 * view. Lookup results go into data, while arg carries ids such as organid and grouptype forward
 * to that result. Both services arrive through the bean setters and must be set before a do method
 * that uses them runs.
 */
package com.peldetra.core.author.organ.web;

import com.peldetra.app.author.author.mod.IAuthor;
import com.peldetra.core.author.organ.mod.IOrgan;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class OrganAction extends BaseAction {

	private IAuthor iauthor;

	private IOrgan iorgan;

	public IAuthor getIauthor() {
		return iauthor;
	}

	public void setIauthor(IAuthor iauthor) {
		this.iauthor = iauthor;
	}

	public IOrgan getIorgan() {
		return iorgan;
	}

	public void setIorgan(IOrgan iorgan) {
		this.iorgan = iorgan;
	}

	/**
	 * Does no work beyond returning its result string.
	 */
	public String doMainframe() throws Exception {

		return "mainframe-success";
	}

	/**
	 * Passes an empty DynamicObject, so browsetree_organs gets no filter; the list it returns is
	 * exposed to the view as organs.
	 */
	public String doBrowse() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		DynamicObject obj = new DynamicObject();
		// 取得树结构集合对象
		List organs = iorgan.browsetree_organs(obj);
		data.setObj("organs", organs);
		return "browse-success";
	}

	public String doDelete() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String organid = request.getParameter("organid");
		// Only organid is sent; what else delete_withsuborgans removes is decided by that service
		// method.
		DynamicObject obj = new DynamicObject("organid", organid);
		iorgan.delete_withsuborgans(obj);
		return "delete-success";
	}

	public String doInsert() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		// These are the request parameters getParams copies into the DynamicObject for
		// insert_organ; a field left out of this array never reaches the service.
		String[] names = { "organid", "internal", "ctype", "shortname", "cname", "parentorganid", "address", "email", "phone", "memo", "website", "enableflag", "ordernum", "ownerorgname",
				"ownerorg", "ownerdeptname", "ownerdept", "clevel", "allname" };
		DynamicObject obj = getParams(names);
		iorgan.insert_organ(obj);
		return "insert-success";

	}

	public String doLocate() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String organid = request.getParameter("organid");
		DynamicObject organ = iorgan.locate_organ(new DynamicObject("organid", organid));
		data.setObj("organ", organ);
		return "locate-success";
	}

	/**
	 * Only organid, oldorganid and cname reach update_organ, and other organ fields in the request
	 * are ignored. arg receives the submitted organid, not oldorganid.
	 */
	public String doUpdate() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String organid = request.getParameter("organid");
		String oldorganid = request.getParameter("oldorganid");
		String cname = request.getParameter("cname");
		DynamicObject obj = new DynamicObject();
		obj.setAttr("organid", organid);
		obj.setAttr("oldorganid", oldorganid);
		obj.setAttr("cname", cname);
		iorgan.update_organ(obj);
		arg.setAttr("organid", organid);
		return "update-success";
	}

	/**
	 * Builds the organ's main page from four sources: the organ itself, organs whose parentorganid
	 * is this id, and two person lists from IAuthor. For those two lists the same organid is used
	 * as groupid.
	 */
	public String doMainorgan() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String organid = request.getParameter("organid");
		String grouptype = request.getParameter("grouptype");

		DynamicObject organ = iorgan.locate_organ(new DynamicObject("organid", organid));
		List suborgans = iorgan.browse_suborgans(new DynamicObject("parentorganid", organid));
		List haspersons = iauthor.get_organusers(new DynamicObject("groupid", organid));
		List nopersons = iauthor.get_organnousers(new DynamicObject("groupid", organid));

		arg.setAttr("organid", organid);
		arg.setAttr("grouptype", grouptype);

		data.setObj("organ", organ);
		data.setObj("suborgans", suborgans);
		data.setObj("haspersons", haspersons);
		data.setObj("nopersons", nopersons);

		return "mainorgan-success";
	}

	public String doAddorganuser() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String organid = request.getParameter("organid");
		// personid may carry several values, one per selected person; getParameterValues returns
		// null when none was sent, and that null is passed on as users.
		String[] personid = request.getParameterValues("personid");
		String grouptype = request.getParameter("grouptype");

		DynamicObject obj = new DynamicObject();
		obj.setAttr("groupid", organid);
		obj.setAttr("grouptype", grouptype);
		obj.setObj("users", personid);

		iauthor.add_organusers(obj);

		arg.setAttr("organid", organid);
		arg.setAttr("grouptype", grouptype);

		return "addorganuser-success";
	}

	/**
	 * Mirrors doAddorganuser with the same groupid, grouptype and users keys, but calls
	 * del_organusers.
	 */
	public String doDelorganuser() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String organid = request.getParameter("organid");
		String grouptype = request.getParameter("grouptype");
		String[] personid = request.getParameterValues("personid");

		DynamicObject obj = new DynamicObject();
		obj.setAttr("groupid", organid);
		obj.setAttr("grouptype", grouptype);
		obj.setObj("users", personid);

		iauthor.del_organusers(obj);

		arg.setAttr("organid", organid);
		arg.setAttr("grouptype", grouptype);

		return "delorganuser-success";
	}

	/**
	 * Only forwards parentorganid into arg for the input view; no service is called.
	 */
	public String doInput() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String parentorganid = request.getParameter("parentorganid");
		arg.setAttr("parentorganid", parentorganid);
		return "input-success";
	}

}
