/*
 * Reads request parameters, packs them into a DynamicObject and passes it to the IData service to
 * insert, update, delete, list or fetch one data record. Each handler returns a result string that
 * names the outcome. Every handler except doInput calls idata, so setIdata must run first. Lists
 * and single records go into the inherited data holder for the view, and doUpdate also puts the id
 * into the inherited arg holder.
 */
package com.peldetra.core.author.data.web;

import com.peldetra.core.author.data.mod.IData;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class DataAction extends BaseAction {
    
    /**
     * Service behind every persistence call; it is null until setIdata runs, and each handler but
     * doInput dereferences it.
     */
    private IData idata;
    
    /**
     * @return Returns the idata.
     */
    public IData getIdata() {
        return idata;
    }
    /**
     * @param idata The idata to set.
     */
    public void setIdata(IData idata) {
        this.idata = idata;
    }
    
    /**
     * Copies the five editable parameters into a new object under the same keys. No dataid is
     * sent, so the identifier is left to insert_data. A parameter missing from the request gives
     * null.
     */
    public String doInsert() throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        String cname = request.getParameter("cname");
        String ctype = request.getParameter("ctype");
        String context = request.getParameter("context");
        String tableid = request.getParameter("tableid");
        String queryid = request.getParameter("queryid");
        DynamicObject obj = new DynamicObject();
        obj.setAttr("cname", cname);
        obj.setAttr("ctype", ctype);
        obj.setAttr("context", context);
        obj.setAttr("tableid", tableid);
        obj.setAttr("queryid", queryid);
        idata.insert_data(obj);
        
        return "insert-success";
    }
    
    /**
     * Only dataid is passed, so the row is chosen by that key alone.
     */
    public String doDelete() throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        String dataid = request.getParameter("dataid");
        DynamicObject obj = new DynamicObject();
        obj.setAttr("dataid", dataid);
        idata.delete_data(obj);
        return "delete-success";
    }
    
    /**
     * Sends dataid together with the same five fields as doInsert, so update_data gets the key and
     * all new values in one object.
     */
    public String doUpdate() throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        String dataid = request.getParameter("dataid");
        String cname = request.getParameter("cname");
        String ctype = request.getParameter("ctype");
        String context = request.getParameter("context");
        String tableid = request.getParameter("tableid");
        String queryid = request.getParameter("queryid");
        DynamicObject obj = new DynamicObject();
        obj.setAttr("dataid", dataid);
        obj.setAttr("cname", cname);
        obj.setAttr("ctype", ctype);
        obj.setAttr("context", context);
        obj.setAttr("tableid", tableid);
        obj.setAttr("queryid", queryid);
        // The id reaches arg only after update_data returns; if the update throws, nothing is
        // passed on.
        idata.update_data(obj);
        // pass the id on to the next action
        arg.setAttr("dataid", dataid);
        return "update-success";
    }
    
    public String doBrowse() throws Exception {
        // An empty DynamicObject is passed, so browse_data gets no filter attributes.
        List datas = idata.browse_data(new DynamicObject());
        data.setObj("datas", datas);
        
        return "browse-success";
    }
    
    
    
    /**
     * Same body and result string as doBrowse, so both lead to the view mapped to browse-success.
     */
    public String doMainframe() throws Exception {
        List datas = idata.browse_data(new DynamicObject());
        data.setObj("datas", datas);
        
        return "browse-success";
    }

    public String doInput() throws Exception {
        return "input-success";
    }

    public String doLocate() throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        String dataid = request.getParameter("dataid");
        // Builds a one-attribute lookup object from the request id, and the found record is stored
        // under datalocate.
        DynamicObject datalocate = idata.locate_data(new DynamicObject("dataid", dataid));
        data.setObj("datalocate", datalocate);
        
        return "locate-success";
    }
}
