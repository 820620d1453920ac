/*
 * Web actions for a configurable search screen. They turn request parameters into a DynamicObject
 * of search criteria, pass it to the IQuery service, and publish the results through the inherited
 * data and arg holders under fixed result names. doPage and doInsert both build their criteria
 * with init_params, which finds the search definition from _searchname and reads each configured
 * HTML field from the request. doLocate works from the primary-key options of _oldsearchname
 * instead, and also gathers related browse searches together with the request values that link
 * them.
 */
package com.peldetra.app.query.querymd.web;

import com.peldetra.app.query.function.IPageIterator;
import com.peldetra.app.query.function.Page;
import com.peldetra.app.query.query.mod.IQuery;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.peldetra.framework.services.function.Types;
import com.opensymphony.webwork.ServletActionContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryAction extends BaseAction{
   private static final Log log = LogFactory.getLog(QueryAction.class);
   /**
    * Service behind every lookup, query and insert here; it is set through setIquery, and each
    * action method dereferences it, so it must be set before any request.
    */
   IQuery iquery;   
  
   /**
    * Copies _searchname into arg exactly as it arrives, without the formatText step the other
    * actions apply.
    */
   public String doMainframe() throws Exception{
	  HttpServletRequest request = ServletActionContext.getRequest();
	  String _searchname = request.getParameter("_searchname");
	  arg.setAttr("_searchname",_searchname);
	  return "mainframe-success";
	}

	public String doPage() throws Exception { 
		HttpServletRequest request = ServletActionContext.getRequest();
		       
		// init_params fills both obj and arg, so the paging and sort arguments are already in arg
		// when the view renders.
		DynamicObject obj = init_params(request); 

		log.debug("query begin."); 
				
		Page apage = iquery.query(obj);
		
		// The view and model definitions are looked up by the formatted _searchname that
		// init_params stored, not by the raw request parameter.
		DynamicObject vo = iquery.getVO(obj.getFormatAttr("_searchname"));  
		DynamicObject mo = iquery.getMO(obj.getFormatAttr("_searchname"));  

		log.debug("query end.");

		data.setObj("vo", vo);
		data.setObj("mo", mo);
		data.setObj("apage", apage);
		
		arg.setAttr("_page", "/com/peldetra/app/query/querymd/page/commonview.ftl");
		
		return "page-success";
	}

	/**
	 * Finds one record: the key fields come from the search named _oldsearchname, while the locate
	 * call and the view use _searchname.
	 */
	public String doLocate() throws Exception { 
		HttpServletRequest request = ServletActionContext.getRequest();

		log.debug("locate begin.");

		String _oldsearchname = request.getParameter("_oldsearchname");		 
		String _searchname = request.getParameter("_searchname");
		
		List searchitemnames = new ArrayList();
		List searchitemtypes = new ArrayList();
		List searchitemvalues = new ArrayList();
		int i;
		
		DynamicObject obj_search = iquery.getIsearch().locateby_searchname(_oldsearchname);
		String searchid = obj_search.getFormatAttr("searchid");
		// Only options with pkey = 1 are used, so the request must carry a value for each key
		// field under that option's field name.
		List searchoptions = iquery.getIsearchoption().selectby(" and a.searchid = " + SQLParser.charValue(searchid) + 
				" and a.pkey = 1 ");		
		
		for(i = 0; i < searchoptions.size(); i ++){
			String field = ((DynamicObject)searchoptions.get(i)).getFormatAttr("field");
			String fieldtype = ((DynamicObject)searchoptions.get(i)).getFormatAttr("fieldtype");
			// A missing parameter still adds an entry, which keeps the three lists the same length
			// and index-aligned.
			String fieldvalue = StringToolKit.formatText(request.getParameter(field));
			searchitemnames.add(field);
			searchitemtypes.add(fieldtype);
			searchitemvalues.add(fieldvalue);
		}
		
		DynamicObject obj = new DynamicObject(); 
		obj.setAttr("searchname", _searchname);
		obj.setObj("searchitemnames", searchitemnames);
		obj.setObj("searchitemtypes", searchitemtypes);
		obj.setObj("searchitemvalues", searchitemvalues);
		
		DynamicObject aobj = iquery.locate(obj);
		DynamicObject vo = iquery.getVO(_searchname);   
		
		//查找当前查询画面所对应的有关联到的查询列表，以便界面显示关联查询
		List list_search = iquery.getIsearch().selectby(" and a.searchname like '" + String.valueOf(_searchname).replace("'", "''") + ".browse%'");
		List orfields = new ArrayList();
		List orfieldvalues = new ArrayList();
		// For each related search, finds the object relation from this search's entity to the
		// related one, then reads the request value for each relation field (by field1); this
		// gives one list of fields and one list of values per related search.
		for(i = 0; i < list_search.size(); i ++){
			DynamicObject obj_csearch = (DynamicObject)list_search.get(i);
			
			String objname1 = iquery.getIsearch().locateby_searchname(_searchname).getFormatAttr("entityname");	
			String objname2 = obj_csearch.getFormatAttr("entityname");
			
			String orid = iquery.getIobjectrelation().locateby(" and objname1 = " + SQLParser.charValue(objname1) + 
					" and a.objname2 = " + SQLParser.charValue(objname2)).getFormatAttr("id");
			
			List corfield = iquery.getIobjectrelationfield().selectby(" and orid = " + SQLParser.charValue(orid));
			orfields.add(corfield);
			
			// Values are read by field1 so the current record's parameters can serve as the
			// linking values for the related search.
			List corfieldvalue = new ArrayList(corfield.size());
			for(int j = 0; j < corfield.size(); j ++){
				DynamicObject obj_or = (DynamicObject)corfield.get(j);
				corfieldvalue.add(StringToolKit.formatText(request.getParameter(obj_or.getFormatAttr("field1"))));
			}
			orfieldvalues.add(corfieldvalue);
		}

		data.setObj("aobj", aobj);
		data.setObj("vo", vo); 
		data.setObj("searchs", list_search); 
		
		//查找关联查询的界面中所对应的查询条件域,便于加载查询条件
		data.setObj("searchitemnames", orfields); 
		data.setObj("searchitemvalues", orfieldvalues); 
		
		arg.setAttr("_searchname", _searchname);

		log.debug("locate end.");

		return "locate-success";
	}
	
	public String doInput() throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest();

		log.debug("input begin.");
		
		String _searchname = request.getParameter("_searchname"); 
		
		DynamicObject vo = iquery.getVO(_searchname);  
		
		data.setObj("vo", vo);
		
		log.debug("input end.");

		return "input-success";
	}
	
	/**
	 * Builds the record from the configured search fields, in the same way as doPage, then loads
	 * the view definition again for the follow-up page.
	 */
	public String doInsert() throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest();

		log.debug("input begin.");
		
		String searchname = request.getParameter("_searchname");
		DynamicObject obj = init_params(request);
		
		iquery.insert(obj);
		
		DynamicObject vo = iquery.getVO(searchname);  
		
		data.setObj("vo", vo);
  
		log.debug("input end.");

		return "insert-success";
	} 

	/**
	 * The order matters: init_params_html must run first because init_params_html_value reads
	 * _searchname back from obj to find the search definition.
	 */
	public DynamicObject init_params(HttpServletRequest request) throws Exception{
		DynamicObject obj = new DynamicObject(); 
		
		init_params_html(obj, request);
		init_params_html_value(obj, request);
		init_arg_html(request);
		
		return obj;
	}
	
	/**
	 * Parses the same five paging and sort parameters as init_params_html, but writes them into
	 * arg for the view; _sorttag defaults to "5" when absent, and Types.parseInt is given 1 and
	 * IPageIterator.MIN_ROWCOUNT as fallbacks.
	 */
	private void init_arg_html(HttpServletRequest request) throws Exception{
		String _searchname = StringToolKit.formatText(request.getParameter("_searchname"));
		String _sorttag = StringToolKit.formatText(request.getParameter("_sorttag"),"5");
		String _sortfield = StringToolKit.formatText(request.getParameter("_sortfield"));		
		int _currentpage = Types.parseInt(request.getParameter("_currentpage"),1);
		int _pagesize = Types.parseInt(request.getParameter("_pagesize"),IPageIterator.MIN_ROWCOUNT);
		
		arg.setAttr("_searchname", _searchname);
		arg.setAttr("_sorttag", _sorttag);
		arg.setAttr("_sortfield", _sortfield);
		arg.setAttr("_currentpage", _currentpage);
		arg.setAttr("_pagesize", _pagesize);
	}
	
	/**
	 * Stores the paging and sort parameters on the criteria object, using the same defaults as
	 * init_arg_html.
	 */
	private void init_params_html(DynamicObject obj, HttpServletRequest request) throws Exception{
		String _searchname = StringToolKit.formatText(request.getParameter("_searchname"));
		String _sorttag = StringToolKit.formatText(request.getParameter("_sorttag"),"5");
		String _sortfield = StringToolKit.formatText(request.getParameter("_sortfield"));		
		int _currentpage = Types.parseInt(request.getParameter("_currentpage"),1);
		int _pagesize = Types.parseInt(request.getParameter("_pagesize"),IPageIterator.MIN_ROWCOUNT);

		obj.setAttr("_searchname",_searchname);
		obj.setAttr("_sortfield",_sortfield);
		obj.setAttr("_sorttag",_sorttag);
		obj.setAttr("_currentpage",_currentpage);
		obj.setAttr("_pagesize",_pagesize);
	}
	
	private void init_params_html_value(DynamicObject obj, HttpServletRequest request) throws Exception{
		String searchid = iquery.getIsearch().locateby_searchname(obj.getFormatAttr("_searchname")).getFormatAttr("searchid");
		// Joins the search items with their options on searchid and field and orders them by
		// oorder, so the lists built below follow the configured item order.
		List tmp_searchitems = ((IBaseMgr)iquery).execute_query(" select a.field, a.htmlfield, b.fieldtype from t_sys_searchitem a, t_sys_searchoption b " + 
				" where 1 = 1 and a.searchid = b.searchid and a.field = b.field and a.searchid = " + SQLParser.charValue(searchid) + " order by a.oorder ");
		
		List tmp_searchitemnames = new ArrayList();
		List tmp_searchitemtypes = new ArrayList();
		List tmp_searchitemvalues = new ArrayList();
		DynamicObject obj_tmp = new DynamicObject();
		for(int i = 0; i < tmp_searchitems.size(); i ++){			
			obj_tmp = (DynamicObject)tmp_searchitems.get(i);

			String tmp_name = obj_tmp.getFormatAttr("htmlfield");
			String tmp_type = obj_tmp.getFormatAttr("fieldtype"); 
			// The request is read by htmlfield, the name the form uses, while fieldtype comes from
			// the matching option row.
			String tmp_value = StringToolKit.formatText(request.getParameter(tmp_name));
			
			tmp_searchitemnames.add(tmp_name);
			tmp_searchitemtypes.add(tmp_type);
			tmp_searchitemvalues.add(tmp_value);
			
			// Each value is also copied into arg under its HTML field name, next to the paging
			// arguments.
			arg.setAttr(tmp_name,tmp_value);
		}
		
		obj.setObj("searchitemnames", tmp_searchitemnames);
		obj.setObj("searchitemtypes", tmp_searchitemtypes);
		obj.setObj("searchitemvalues", tmp_searchitemvalues);
	}
	
	public IQuery getIquery() {
		return iquery;
	}
	public void setIquery(IQuery iquery) {
		this.iquery = iquery;
	}

}
