/*
 * Admin actions for the items of a search definition: locate, input, insert, update, delete,
 * arrange and sort. Most of them go through iquery.getIsearchitem(), while update, arrange and
 * sort use the isearchitem field. Each action puts the owning searchid into arg so the next page
 * returns to that search.
 */
package com.peldetra.app.query.searchitem.web;

import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.app.query.searchitem.mod.ISearchItem;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class SearchItemAction extends QueryAction{
	 ISearchItem isearchitem;         
	  
	public ISearchItem getIsearchitem() {
		return isearchitem;
	}
	
	public void setIsearchitem(ISearchItem isearchitem) {
		this.isearchitem = isearchitem;
	}
	
	@Override
	public String doLocate() throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest();
	
		String _searchname =request.getParameter("_searchname"); 
		String searchitemid = request.getParameter("searchitemid");
		DynamicObject aobj = iquery.getIsearchitem().locate(searchitemid); 
		DynamicObject vo = iquery.getVO(_searchname);  
		
		data.setObj("aobj", aobj);
		data.setObj("vo", vo);
		
		arg.setAttr("searchid",aobj.getFormatAttr("searchid"));
		arg.setAttr("_searchname",_searchname);
		arg.setAttr("searchitemid",searchitemid);
		
		return "locate-success";
	}
	
    @Override
    public String doInput() throws Exception{
	HttpServletRequest request = ServletActionContext.getRequest();
	
	String _searchname =request.getParameter("_searchname"); 
	String searchid = request.getParameter("searchid");
	DynamicObject vo = iquery.getVO(_searchname);  
	
	data.setObj("vo", vo); 
	
	arg.setAttr("searchid",searchid);
	arg.setAttr("_searchname",_searchname);
	
	return "input-success";
}
	
	@Override
	public String doInsert() throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest();
		 
		// The item's columns are read from the request under the names in ISearchItem.names.
		String[] values = getParamsArray(ISearchItem.names);
		DynamicObject obj = new DynamicObject(ISearchItem.names,values);
		 
		iquery.getIsearchitem().insert(obj);
		
		String searchid = request.getParameter("searchid");
		arg.setAttr("searchid",searchid);
		return "insert-success";
	}
	
	public String doDelete() throws Exception{
		String searchitemid = ServletActionContext.getRequest().getParameter("searchitemid");
		
		// The owning searchid is read before the delete, because the record is gone afterwards.
		String searchid = ((IBaseMgr)iquery.getIsearchitem()).locate(searchitemid).getFormatAttr("searchid");
		
		((IBaseMgr)iquery.getIsearchitem()).delete(searchitemid);

		
		arg.setAttr("searchid",searchid);
		
		return "insert-success";
	}
	
	public String doUpdate() throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest();
		 
		String[] values = getParamsArray(ISearchItem.names);
		DynamicObject obj = new DynamicObject(ISearchItem.names,values);
		 
		// Updates through the isearchitem field rather than iquery.getIsearchitem(), so both must
		// be set.
		isearchitem.update(obj);
		
		String searchid = request.getParameter("searchid");
		arg.setAttr("searchid",searchid);
		return "update-success";
	}
	
	public String doArrange() throws Exception{
		String searchid = ServletActionContext.getRequest().getParameter("searchid");
		
		isearchitem.arrange(searchid);
		arg.setAttr("searchid",searchid);
		return "arrange-success";
	}
	
	
	/**
	 * Sends the parallel searchitemid and oorder arrays, together with searchid and flag, to
	 * isearchitem.sort and exposes the returned items to the view.
	 */
	public String doSort()throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String searchid = request.getParameter("searchid");
		String flag = request.getParameter("flag");
		DynamicObject obj = new DynamicObject();
		
	     String[] searchitemid = request.getParameterValues("searchitemid");
		 String[] oorder = request.getParameterValues("oorder");
		 
		 obj.setObj("searchitemid", searchitemid);
		 obj.setObj("oorder",oorder);
		 obj.setAttr("searchid", searchid);
		 obj.setAttr("flag",flag);
		 
		 List items = isearchitem.sort(obj);
		 data.setObj("items", items);
		 arg.setAttr("searchid",searchid);
		 String forward;
		 // Flag "S" leads to the presort page; any other value leads to the arrange result.
		 if(flag.equals("S")){
		     forward = "presort-success";
		 }else{
		     forward = "arrange-success";   
		 }
		 return forward;
	}

}
