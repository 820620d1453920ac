/*
 * Web action handlers for maintaining an organisation tree and the people assigned to its nodes.
 * Each do method reads request parameters and calls the injected IOrgan manager. It puts results
 * for the view into the inherited data holder and values to carry forward into the inherited arg
 * holder, then returns a result name that selects the next view. Most handlers echo organid, and
 * sometimes internal, back through arg so the next page stays on the same node; doDelete echoes
 * the parent's instead.
 */
package com.peldetra.app.author.organ.web;

import com.peldetra.app.author.organ.mod.IOrgan;
import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrganAction extends QueryAction{

	private static final Log log = LogFactory.getLog(OrganAction.class);

	/**
	 * Injected through setIorgan; every handler dereferences it, so it must be set before any
	 * request is handled.
	 */
	IOrgan iorgan ;

	public IOrgan getIorgan() {
		return iorgan;
	}


	public void setIorgan(IOrgan iorgan) {
		this.iorgan = iorgan;
	}

	/**
	 * 功能:加载组织机构树
	 *
	 * @return
	 */
	public String  doTreeview() throws Exception {

		DynamicObject  root = iorgan.root();

		data.setObj("root", root);

		return "treeview-success";
	}


	/**
	 * 功能:加载组织机构树 分权客户管理
	 *
	 * @return
	 */
	public String  doTreeviewdkey() throws Exception {

		HttpServletRequest request = ServletActionContext.getRequest();

		String organid = StringToolKit.formatText(request.getParameter("organid"));
		String ctype   = StringToolKit.formatText(request.getParameter("ctype"));

		// ctype plays no part in the lookup; it is only echoed back through arg alongside organid.
		List organs = iorgan.children(organid, 1);

		data.setObj("organs", organs);

		arg.setAttr("organid", organid);
		arg.setAttr("ctype", ctype);


		return "treeviewdkey-success";
	}

	/**
	 *
	 * 功能: 更新组织机构信息
	 *
	 * @return
	 * @throws Exception
	 */
	public String doUpdate() throws Exception {

		HttpServletRequest request = ServletActionContext.getRequest();

		// Values are read in IOrgan.fieldnames order, so each lines up by index with its name in
		// the DynamicObject built next.
		String[] values = getParamsArray(IOrgan.fieldnames);

        DynamicObject obj = new DynamicObject(IOrgan.fieldnames, values);

        iorgan.update(obj);

        String organid = request.getParameter("organid");

        arg.setAttr("organid", organid);

        return "update-success";
	}


	/**
	 *
	 * 功能: 插入组织机构信息
	 *
	 * @return
	 * @throws Exception
	 */
	@Override
	public String doInsert() throws Exception {

		String[] values = getParamsArray(IOrgan.fieldnames);

		DynamicObject obj = new DynamicObject(IOrgan.fieldnames, values);

		// The current node is resolved from the submitted values before the insert runs; its
		// internal and organid, not the new row's, go back to the view, with the inserted record
		// under organ.
		DynamicObject current = iorgan.selectcurelem(obj);

		String internal = current.getAttr("internal") ;

		String organid = current.getAttr("organid");

		DynamicObject obj_organ = iorgan.insert(obj);

		arg.setAttr("internal", internal);

		arg.setAttr("organid", organid);

		arg.setObj("organ", obj_organ);

        return "insert-success";
	}



	/**
	 *
	 * 功能:输入组织机构信息
	 *
	 *
	 *
	 * @return
	 */
	@Override
	public String doInput()  throws Exception {

		HttpServletRequest request = ServletActionContext.getRequest();

		String organid = request.getParameter("organid");

		String internal = request.getParameter("internal");

		log.debug("input begin.");

		init_params(request);

		String _searchname = request.getParameter("_searchname");

		// The query definition is fetched from the inherited iquery by the _searchname parameter,
		// which is also echoed back so the form can reuse it.
		DynamicObject vo = iquery.getVO(_searchname);

		data.setObj("vo", vo);

		arg.setAttr("_searchname", _searchname);

		arg.setAttr("organid", organid);

		arg.setAttr("internal", internal);

		log.debug("input end.");

		return "input-success";
	}


	/**
	 * 功能: 删除组织机构信息
	 *
	 * @return
	 * @throws Exception
	 */
	public String doDelete() throws Exception {

		HttpServletRequest request = ServletActionContext.getRequest();

		String parentorganid = request.getParameter("parentorganid");

		String organid = request.getParameter("organid");

		DynamicObject obj = new DynamicObject();

		// The lookup is keyed by the parent's id, so the internal value passed back belongs to the
		// parent, and after the delete the view returns to the parent node.
		obj.setAttr("organid", parentorganid);

		String internal = iorgan.selectcurelem(obj).getAttr("internal") ;

		// The delete below goes through a cast to IBaseMgr, so the injected manager must also
		// implement that interface, or the call fails with ClassCastException.
		obj.setAttr("internal", internal);

		((IBaseMgr) iorgan).delete(organid);

		arg.setAttr("organid", parentorganid);

		arg.setAttr("internal", internal);

		return "delete-success";
	}

	/**
	 * 功能 : 从其中一组织机构中除去岗位人员
	 *
	 * @return
	 */
	public String doRemove() throws Exception {

		HttpServletRequest request=ServletActionContext.getRequest();

		// getParameterValues returns every selected personid, or null when none was sent; the
		// array is passed to the manager unchanged.
		String[] personid = request.getParameterValues("personid");

		String organid = request.getParameter("organid");

		DynamicObject obj = new DynamicObject();

		obj.setAttr("organid", organid);

		arg.setAttr("organid", organid);

		// organid and ctype are taken from the stored node rather than the request, so remove
		// receives the node's own values together with the person ids.
		DynamicObject current = iorgan.selectcurelem(obj);

        DynamicObject obj1 = new DynamicObject();

        obj1.setObj("personid", personid);

        obj1.setAttr("organid", current.getAttr("organid"));

        obj1.setAttr("ctype", current.getAttr("ctype"));

        obj1.setAttr("organid", current.getAttr("organid"));

        iorgan.remove(obj1);

		return "remove-success";
	}



	/**
	 * 功能 : 增加岗位人员到指定的组织机构
	 *
	 * @return
	 */
	public String doAdd() throws Exception {

		HttpServletRequest request=ServletActionContext.getRequest();

		String[] personid = request.getParameterValues("personid");

		String organid = request.getParameter("organid");

		DynamicObject obj = new DynamicObject();

		obj.setAttr("organid", organid);

		arg.setAttr("organid", organid);

		// As in doRemove, the stored node supplies organid and ctype for the add.
		DynamicObject current = iorgan.selectcurelem(obj);

		DynamicObject obj1 = new DynamicObject();

		obj1.setObj("personid", personid);

		obj1.setAttr("organid", current.getAttr("organid"));

		obj1.setAttr("ctype", current.getAttr("ctype"));

		obj1.setAttr("organid", current.getAttr("organid"));

		iorgan.add(obj1);

		return "add-success";
	}

}
