/*
 * Admin actions for search definitions: insert, update, delete, copy and arrange. Records are
 * built from the request by getParamsArray over ISearch.names; the stored SQL text has its single
 * quotes doubled before it is saved. Each action puts searchid into arg for the next page.
 */
package com.peldetra.app.query.search.web;

import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.app.query.search.mod.ISearch;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.opensymphony.webwork.ServletActionContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SearchAction extends QueryAction{
	private static final Log log = LogFactory.getLog(QueryAction.class);
   ISearch isearch;  	 
    
	@Override
	public String doInsert() throws Exception{
		String[] values = getParamsArray(ISearch.names);
		DynamicObject obj = new DynamicObject(ISearch.names,values);
		
		// Every single quote in the stored SQL is doubled, e.g. a = 'x' becomes a = ''x''.
		String sql = obj.getAttr("mysql").replaceAll("'", "''");
		obj.setAttr("mysql", sql);
		
		// insert returns the new record's id, and this id, not a request parameter, is passed on
		// in arg.
		String searchid = iquery.getIsearch().insert(obj);
		arg.setAttr("searchid",searchid);
		return "insert-success";
	}
	
	public String doDelete() throws Exception{
		 HttpServletRequest request = ServletActionContext.getRequest();
		 String searchid = request.getParameter("searchid");
		 
		 ((IBaseMgr)iquery.getIsearch()).delete(searchid);
		 
		 arg.setAttr("searchid",searchid);
		 return "delete-success";
	}
	
	public String doUpdate() throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String[] values = getParamsArray(ISearch.names);
		DynamicObject obj = new DynamicObject(ISearch.names,values);
		
		String sql = obj.getAttr("mysql").replaceAll("'", "''");
		obj.setAttr("mysql", sql);
		
		// Updates through the isearch field rather than iquery.getIsearch(), so both must be set.
		isearch.update(obj);
		
		String searchid = request.getParameter("searchid");
		arg.setAttr("searchid",searchid);
		
		return "update-success";
	}
	
	public String doCopy() throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String searchid = request.getParameter("searchid");
		String newsearchid = request.getParameter("newsearchid");
		isearch.copy(searchid, newsearchid);
		
		arg.setAttr("searchid",searchid);
		return "copy-success";
	}
	
	public String doArrange() throws Exception{
		String searchid = ServletActionContext.getRequest().getParameter("searchid");
		
		// Each of the four child definitions of the search is arranged in turn: options, items,
		// URLs and links.
		iquery.getIsearchoption().arrange(searchid);
		iquery.getIsearchitem().arrange(searchid);
		iquery.getIsearchurl().arrange(searchid);
		iquery.getIsearchlink().arrange(searchid);
		arg.setAttr("searchid",searchid);
		return "arrange-success";
	}
	
	public ISearch getIsearch() {
		return isearch;
	}

	public void setIsearch(ISearch isearch) {
		this.isearch = isearch;
	}

}
