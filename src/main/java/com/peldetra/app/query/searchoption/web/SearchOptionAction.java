/*
 * Handles the screens that list, edit, remove and reorder search options belonging to a search
 * identified by searchid. Request parameters come from ServletActionContext, work is delegated to
 * an option manager, and results go to the view through data (objects) and arg (attributes such as
 * searchid) before a named result is returned. Lookup, insert and delete go through
 * iquery.getIsearchoption(), whereas update, arrange and sort call the isearchoption field
 * directly, so the action depends on both.
 */
package com.peldetra.app.query.searchoption.web;

import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.app.query.searchoption.mod.ISearchOption;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class SearchOptionAction extends QueryAction {
   /**
    * Used by doUpdate, doArrange and doSort; those calls fail with NullPointerException unless the
    * setter has filled it.
    */
   ISearchOption   isearchoption;
   public ISearchOption getIsearchoption() {
      return isearchoption;
   }
   public void setIsearchoption(ISearchOption isearchoption) {
      this.isearchoption = isearchoption;
   }
   
   public String doLocate() throws Exception {
      
      HttpServletRequest request=ServletActionContext.getRequest();
      String _searchname=request.getParameter("_searchname");
      String searchoptionid=request.getParameter("searchoptionid");
      
      // The parent searchid comes from the stored option, not from a request parameter, so the
      // caller needs to send only searchoptionid.
      DynamicObject aobj=iquery.getIsearchoption().locate(searchoptionid);
      DynamicObject vo=iquery.getVO(_searchname);
      data.setObj("aobj", aobj);
      data.setObj("vo", vo);
      arg.setAttr("searchid", aobj.getFormatAttr("searchid"));
      arg.setAttr("_searchname", _searchname);
      arg.setAttr("searchoptionid", searchoptionid);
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
      // The values array is matched position by position with ISearchOption.names to form the
      // record passed to insert.
      String[] values=getParamsArray(ISearchOption.names);
      DynamicObject obj=new DynamicObject(ISearchOption.names, values);
      iquery.getIsearchoption().insert(obj);
      String searchid=request.getParameter("searchid");
      arg.setAttr("searchid", searchid);
      return "insert-success";
   }
   public String doDelete() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String searchoptionid=request.getParameter("searchoptionid");
      // Looks up the owning searchid first, since the deleted row can no longer supply it; a
      // manager that is not an IBaseMgr makes the cast throw ClassCastException.
      String searchid=((IBaseMgr)iquery.getIsearchoption()).locate(searchoptionid).getFormatAttr("searchid");
      ((IBaseMgr)iquery.getIsearchoption()).delete(searchoptionid);
      arg.setAttr("searchid", searchid);
      return "delete-success";
   }
   public String doUpdate() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String[] values=getParamsArray(ISearchOption.names);
      DynamicObject obj=new DynamicObject(ISearchOption.names, values);
      // Doubles every single quote in param1, the SQL way of writing a quote inside a string
      // literal, so "it's" becomes "it''s"; only doUpdate does this, and doInsert stores param1 as
      // submitted.
      obj.setAttr("param1",obj.getFormatAttr("param1").replaceAll("'", "''"));
      isearchoption.update(obj);
      String searchid=request.getParameter("searchid");
      arg.setAttr("searchid", searchid);
      return "update-success";
   }
   public String doArrange() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String searchid=request.getParameter("searchid");
      isearchoption.arrange(searchid);
      arg.setAttr("searchid", searchid);
      return "arrange-success";
   }
   public String doSort() throws Exception {
      HttpServletRequest request=ServletActionContext.getRequest();
      String searchid=request.getParameter("searchid");
      String flag=request.getParameter("flag");
      DynamicObject obj=new DynamicObject();
      // getParameterValues yields null when the field is absent, and the null goes into the sort
      // request unchanged.
      String searchoptionid[]=request.getParameterValues("searchoptionid");
      String oorder[]=request.getParameterValues("oorder");
      obj.setObj("searchoptionid", searchoptionid);
      obj.setObj("oorder", oorder);
      obj.setAttr("searchid", searchid);
      obj.setAttr("flag", flag);
      List options=isearchoption.sort(obj);
      data.setObj("options", options);
      arg.setAttr("searchid", searchid);
      String forward;
      // A request without flag fails here with NullPointerException; "S" goes to presort-success,
      // and everything else goes to arrange-success with the list under "options".
      if (flag.equals("S")) {
         forward="presort-success";
      } else {
         forward="arrange-success";
      }
      return forward;
   }
  
}
