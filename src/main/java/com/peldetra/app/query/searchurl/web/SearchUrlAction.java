/*
 * Drives the pages that maintain search-URL records for a search, identified by searchid. Each
 * action reads its parameters from the servlet request, hands the work to the URL manager, exposes
 * results through data and arg, and returns a result name. Lookups, inserts and deletes reach the
 * manager via iquery.getIsearchurl(), while update, arrange and sort use the isearchurl field, so
 * both references have to be wired.
 */
package com.peldetra.app.query.searchurl.web;

import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.app.query.searchurl.mod.ISearchUrl;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class SearchUrlAction extends QueryAction {
   /**
    * Filled only through setIsearchurl; doUpdate, doArrange and doSort dereference it and throw
    * NullPointerException while it is null.
    */
   ISearchUrl   isearchurl;
   
   public String doLocate() throws Exception {
      
      HttpServletRequest request=ServletActionContext.getRequest();
      String _searchname=request.getParameter("_searchname");
      String searchurlid=request.getParameter("searchurlid");
      
      // aobj supplies the searchid placed in arg, so the result page returns to the search that
      // owns this URL even though the request carried only searchurlid.
      DynamicObject aobj=iquery.getIsearchurl().locate(searchurlid);
      DynamicObject vo=iquery.getVO(_searchname);
      data.setObj("aobj", aobj);
      data.setObj("vo", vo);
      arg.setAttr("searchid", aobj.getFormatAttr("searchid"));
      arg.setAttr("_searchname", _searchname);
      arg.setAttr("searchurlid", searchurlid);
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
      // Each name in ISearchUrl.names is paired with the value in the same slot of the array from
      // getParamsArray.
      String[] values=getParamsArray(ISearchUrl.names);
      DynamicObject obj=new DynamicObject(ISearchUrl.names, values);
      iquery.getIsearchurl().insert(obj);
      String searchid=request.getParameter("searchid");
      arg.setAttr("searchid", searchid);
      return "insert-success";
   }
   public String doDelete() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String searchurlid=request.getParameter("searchurlid");
      // Fetching searchid must happen before delete, because the record is gone afterwards; the
      // IBaseMgr cast throws ClassCastException for a manager that does not implement it.
      String searchid=((IBaseMgr)iquery.getIsearchurl()).locate(searchurlid).getFormatAttr("searchid");
      ((IBaseMgr)iquery.getIsearchurl()).delete(searchurlid);
      arg.setAttr("searchid", searchid);
      return "delete-success";
   }
   public String doUpdate() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String[] values=getParamsArray(ISearchUrl.names);
      DynamicObject obj=new DynamicObject(ISearchUrl.names, values);
      isearchurl.update(obj);
      String searchid=request.getParameter("searchid");
      arg.setAttr("searchid", searchid);
      return "update-success";
   }
   public String doArrange() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String searchid=request.getParameter("searchid");
      isearchurl.arrange(searchid);
      arg.setAttr("searchid", searchid);
      return "arrange-success";
   }
   public String doSort() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String searchid=request.getParameter("searchid");
      String flag=request.getParameter("flag");
      DynamicObject obj=new DynamicObject();
      // Both arrays are null if the form posted no such fields, and they are stored in the sort
      // request as they are.
      String searchurlid[]=request.getParameterValues("searchurlid");
      String oorder[]=request.getParameterValues("oorder");
      obj.setObj("searchurlid", searchurlid);
      obj.setObj("oorder", oorder);
      obj.setAttr("searchid", searchid);
      obj.setAttr("flag", flag);
      List urls=isearchurl.sort(obj);
      data.setObj("urls", urls);
      arg.setAttr("searchid", searchid);
      String forward;
      // flag must be present or this throws NullPointerException; "S" selects presort-success, and
      // any other value, such as "A", selects arrange-success.
      if (flag.equals("S")) {
         forward="presort-success";
      } else {
         forward="arrange-success";
      }
      return forward;
   }
   public ISearchUrl getIsearchurl() {
      return isearchurl;
   }
   /**
    * Sets the manager used by update, arrange and sort; the other actions reach theirs through
    * iquery instead.
    */
   public void setIsearchurl(ISearchUrl isearchurl) {
      this.isearchurl = isearchurl;
   }
   
   
}
