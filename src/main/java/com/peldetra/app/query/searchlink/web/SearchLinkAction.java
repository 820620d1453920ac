/*
 * Backs the web screens that show, add, change, delete and reorder search-link records under one
 * search, keyed by searchid. Each do method reads the current servlet request, calls the link
 * manager, puts view objects into data and carried values into arg, and returns a result name to
 * route on. The manager is reached two ways: locate, insert and delete use
 * iquery.getIsearchlink(), while update, arrange and sort use the injected isearchlink field, so
 * both must be set.
 */
package com.peldetra.app.query.searchlink.web;

import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.app.query.searchlink.mod.ISearchLink;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class SearchLinkAction extends QueryAction {
   /**
    * Link manager for doUpdate, doArrange and doSort; if it is null, those methods throw
    * NullPointerException.
    */
   ISearchLink   isearchlink;
   public ISearchLink getIsearchlink() {
      return isearchlink;
   }
   public void setIsearchlink(ISearchLink isearchlink) {
      this.isearchlink = isearchlink;
   }
   
   /**
    * Takes searchid from the located record rather than the request, so the next page knows the
    * parent search when only searchlinkid was posted.
    */
   public String doLocate() throws Exception {
      
      HttpServletRequest request=ServletActionContext.getRequest();
      String _searchname=request.getParameter("_searchname");
      String searchlinkid=request.getParameter("searchlinkid");
      
      DynamicObject aobj=iquery.getIsearchlink().locate(searchlinkid);
      DynamicObject vo=iquery.getVO(_searchname);
      data.setObj("aobj", aobj);
      data.setObj("vo", vo);
      arg.setAttr("searchid", aobj.getFormatAttr("searchid"));
      arg.setAttr("_searchname", _searchname);
      arg.setAttr("searchlinkid", searchlinkid);
      return "locate-success";
   }
   public String doInput() throws Exception
   {
      HttpServletRequest request=ServletActionContext.getRequest();
      String _searchname=request.getParameter("_searchname"); 
      String searchid=request.getParameter("searchid");
      DynamicObject vo=iquery.getVO(_searchname);
      data.setObj("vo", vo);
      arg.setAttr("searchid", searchid);
      arg.setAttr("_searchname", _searchname);
      return "input-success";
   }
   public String doInsert() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      // The record pairs each name in ISearchLink.names with the value at the same position in the
      // array getParamsArray returns.
      String[] values=getParamsArray(ISearchLink.names);
      DynamicObject obj=new DynamicObject(ISearchLink.names, values);
      iquery.getIsearchlink().insert(obj);
      String searchid=request.getParameter("searchid");
      arg.setAttr("searchid", searchid);
      return "insert-success";
   }
   public String doDelete() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String searchlinkid=request.getParameter("searchlinkid");
      // searchid is read before the delete, because afterwards there is no record left to read it
      // from; the cast throws ClassCastException if the manager is not an IBaseMgr.
      String searchid=((IBaseMgr)iquery.getIsearchlink()).locate(searchlinkid).getFormatAttr("searchid");
      ((IBaseMgr)iquery.getIsearchlink()).delete(searchlinkid);
      arg.setAttr("searchid", searchid);
      return "insert-success";
   }
   public String doUpdate() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String[] values=getParamsArray(ISearchLink.names);
      DynamicObject obj=new DynamicObject(ISearchLink.names, values);
      isearchlink.update(obj);
      String searchid=request.getParameter("searchid");
      arg.setAttr("searchid", searchid);
      return "update-success";
   }
   public String doArrange() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String searchid=request.getParameter("searchid");
      isearchlink.arrange(searchid);
      arg.setAttr("searchid", searchid);
      return "arrange-success";
   }
   public String doSort() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String searchid=request.getParameter("searchid");
      String flag=request.getParameter("flag");
      DynamicObject obj=new DynamicObject();
      // Either array is null when no field of that name was posted, and sort receives it as it is.
      String searchlinkid[]=request.getParameterValues("searchlinkid");
      String oorder[]=request.getParameterValues("oorder");
      obj.setObj("searchlinkid", searchlinkid);
      obj.setObj("oorder", oorder);
      obj.setAttr("searchid", searchid);
      obj.setAttr("flag", flag);
      List links=isearchlink.sort(obj);
      data.setObj("links", links);
      arg.setAttr("searchid", searchid);
      String forward;
      // A missing flag throws NullPointerException here; "S" selects presort-success, and any
      // other value, for example "A", selects arrange-success.
      if (flag.equals("S")) {
         forward="presort-success";
      } else {
         forward="arrange-success";
      }
      return forward;
   }
  
}
