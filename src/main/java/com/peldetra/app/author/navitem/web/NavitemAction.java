/*
 * Handles web requests for navigation items: each do* method reads request parameters, calls the
 * injected INavitem manager and returns a result name for the view. Results go into the inherited
 * data and arg holders for rendering. Single quotes in request values are doubled before those
 * values are placed in SQL filter text. The manager must be injected before any method that uses
 * it runs.
 */
package com.peldetra.app.author.navitem.web;

import com.peldetra.app.author.navitem.mod.INavitem;
import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NavitemAction extends QueryAction {

    private static final Log log = LogFactory.getLog(NavitemAction.class);

    /**
     * Set through setInavitem. doTreeviewdkey and doDelete cast it to IBaseMgr, so the injected
     * object must implement both interfaces.
     */
    INavitem inavitem;

    public NavitemAction() {

    }

    public String doTreeview() throws Exception {

        return "treeview-success";
    }

    /**
     * @return Returns the inavitem.
     */
    public INavitem getInavitem() {
        return inavitem;
    }

    /**
     * @param inavitem
     *            The inavitem to set.
     */
    public void setInavitem(INavitem inavitem) {
        this.inavitem = inavitem;
    }

    /**
     * Lists the nodes one level below the requested ctype, or the top-level nodes when istop is
     * "true". An optional id narrows them to ids starting with that value. The list goes into data
     * as navitems, and the chosen type goes into arg as ctype.
     */
    public String doTreeviewdkey() throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        String ctype = StringToolKit.formatText(request.getParameter("ctype"));
        String id = StringToolKit.formatText(request.getParameter("id"));
        String istop = StringToolKit.formatText(request.getParameter("istop"));
        String sqll = "";
        // With id "0102", sqll becomes " and id like '0102%' ", which keeps the node and its
        // descendants by id prefix.
        if (!id.equals("")) {
            sqll = " and id like '" + id.replace("'", "''") + "%' ";
        }
        // Only two ctype values are remapped to their child type. Any other value is queried as it
        // stands.
        String ctype1 = ctype;
        // the child level of the requested node type is listed
        if (ctype1.equals("顶级链接")) {
            ctype1 = "菜单项";
        } else if (ctype1.equals("菜单项")) {
            ctype1 = "模块";
        }
        // This runs after the mapping, so istop=true wins over whatever ctype was sent.
        if (istop.equals("true")) {
            ctype1 = "顶级链接";
        }

        List navitems = ((IBaseMgr) inavitem)
                .selectby(" and ctype = '" + ctype1.replace("'", "''") + "' " + sqll);

        data.setObj("navitems", navitems);
        arg.setAttr("ctype", ctype1);
        return "treeviewdkey-success";
    }

    @Override
    public String doInsert() throws Exception {
        String id = ServletActionContext.getRequest().getParameter("id");
        // getParamsArray returns the parameter values in the same order as INavitem.fieldnames,
        // and DynamicObject pairs names and values by position.
        String[] values = getParamsArray(INavitem.fieldnames);
        DynamicObject obj = new DynamicObject(INavitem.fieldnames, values);
        DynamicObject obj_navitem = inavitem.insert(obj);

        arg.setObj("navitem", obj_navitem);
        arg.setAttr("id", id);

        return "insert-success";
    }

    public String doDelete() throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        String id = request.getParameter("id");
        String pid = request.getParameter("pid");
        ((IBaseMgr) inavitem).delete(id);

        // The parent id is passed back as id, so the next view shows the parent of the deleted
        // node.
        arg.setAttr("id", pid);

        return "delete-success";
    }

    public String doUpdate() throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        String[] values = getParamsArray(INavitem.fieldnames);
        DynamicObject obj = new DynamicObject(INavitem.fieldnames, values);
        inavitem.update(obj);

        // id is read only after the update, and only to carry it to the view.
        String id = request.getParameter("id");
        arg.setAttr("id", id);
        return "update-success";
    }

    public String doFindsubfunction() throws Exception {
        // The functionid parameter is handed to find_subfunctions as superfunctionid. The same
        // value is passed on to the view as functionid.
        String superfunctionid = ServletActionContext.getRequest()
                .getParameter("functionid");
        inavitem.find_subfunctions(
                new DynamicObject("superfunctionid", superfunctionid));

        arg.setAttr("functionid", superfunctionid);
        return "findsubfunction-success";
    }
}
