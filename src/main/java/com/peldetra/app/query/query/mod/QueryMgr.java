package com.peldetra.app.query.query.mod;

import com.peldetra.app.query.function.IPageIterator;
import com.peldetra.app.query.function.Page;
import com.peldetra.app.query.module.mod.IModule;
import com.peldetra.app.query.object.mod.IObject;
import com.peldetra.app.query.objectrelation.mod.IObjectRelation;
import com.peldetra.app.query.objectrelationfield.mod.IObjectRelationField;
import com.peldetra.app.query.search.mod.ISearch;
import com.peldetra.app.query.searchitem.mod.ISearchItem;
import com.peldetra.app.query.searchlink.mod.ISearchLink;
import com.peldetra.app.query.searchoption.mod.ISearchOption;
import com.peldetra.app.query.searchurl.mod.ISearchUrl;
import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.PageQueryMgr;
import com.peldetra.framework.common.generator.UUIDGenerator;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.DynamicToolKit;
import com.peldetra.framework.services.function.StringToolKit;
import com.peldetra.framework.services.function.Types;
import com.peldetra.framework.spec.GlobalConstants;

import java.util.List;

/**
 * 查询引擎: runs the stored searches. A search's SQL (t_sys_search.mysql) holds conditions such as
 * "and a.cname like $cname"; the conditions are the lists searchitemnames, searchitemtypes and
 * searchitemvalues, bound as PageQueryMgr does (a blank value drops its condition, type "1" is
 * a number, any other type is text).
 */
public class QueryMgr extends PageQueryMgr implements IQuery {
	private IModule imodule;
	private IObject iobject;
	private IObjectRelation iobjectrelation;
	private IObjectRelationField iobjectrelationfield;
	private ISearch isearch;
	private ISearchItem isearchitem;
	private ISearchLink isearchlink;
	private ISearchOption isearchoption;
	private ISearchUrl isearchurl;

	/**
	 * Page _currentpage (from 1) of _pagesize rows of the search _searchname, sorted by _sortfield,
	 * descending when _sorttag is desc, in place of the search's own order.
	 */
	public Page query(DynamicObject obj) throws Exception {
		DynamicObject spec = spec(obj.getFormatAttr("_searchname"), obj);
		String sortfield = obj.getFormatAttr("_sortfield");
		if (sortfield.matches("[\\w.]+"))
			spec.setAttr(GlobalConstants.spec_sql_app, unordered(spec.getFormatAttr(GlobalConstants.spec_sql_app))
					+ " order by " + sortfield + ("desc".equalsIgnoreCase(obj.getFormatAttr("_sorttag")) ? " desc" : ""));
		int currentpage = Types.parseInt(obj.getFormatAttr("_currentpage"), 1);
		int pagesize = Types.parseInt(obj.getFormatAttr("_pagesize"), IPageIterator.MIN_ROWCOUNT);
		spec.setAttr(GlobalConstants.spec_pagenum, currentpage);
		spec.setAttr(GlobalConstants.spec_rownum, pagesize);
		return new Page(browse(spec), browsecount(spec), currentpage, pagesize);
	}

	/** The first row of the search searchname under the conditions. */
	public DynamicObject locate(DynamicObject obj) throws Exception {
		DynamicObject spec = spec(obj.getFormatAttr("searchname"), obj);
		spec.setAttr(GlobalConstants.spec_rownum, 1);
		return DynamicToolKit.getIndex(browse(spec), 0);
	}

	/**
	 * Inserts into the entity of the search _searchname the non-blank values under their names,
	 * with a new key in each key option (pkey 1) that has no value; gives the values inserted.
	 */
	public DynamicObject insert(DynamicObject obj) throws Exception {
		DynamicObject search = isearch.locateby_searchname(obj.getFormatAttr("_searchname"));
		DynamicObject row = new DynamicObject();
		List options = isearchoption.selectby_searchid(search.getFormatAttr("searchid"));
		for (int i = 0; i < options.size(); i++) {
			DynamicObject option = (DynamicObject) options.get(i);
			if ("1".equals(option.getFormatAttr("pkey")))
				row.setAttr(option.getFormatAttr("field"), UUIDGenerator.getInstance().getNextValue());
		}
		List names = (List) obj.getObj("searchitemnames");
		List values = (List) obj.getObj("searchitemvalues");
		for (int i = 0; i < names.size(); i++)
			if (!StringToolKit.isBlank((String) values.get(i)))
				row.setAttr((String) names.get(i), (String) values.get(i));
		DyDaoHelper.insert(getJdbcTemplate(), search.getFormatAttr("entityname"), row);
		return row;
	}

	/** The search row with its parts in order: its items, options, links and urls. */
	public DynamicObject getVO(String searchname) throws Exception {
		DynamicObject vo = isearch.locateby_searchname(searchname);
		String searchid = vo.getFormatAttr("searchid");
		vo.setObj("items", isearchitem.selectby_searchid(searchid));
		vo.setObj("options", isearchoption.selectby_searchid(searchid));
		vo.setObj("links", isearchlink.selectby_searchid(searchid));
		vo.setObj("urls", isearchurl.selectby_searchid(searchid));
		return vo;
	}

	/** The module of the search. */
	public DynamicObject getMO(String searchname) throws Exception {
		return imodule.locateby_searchname(searchname);
	}

	/** What PageQueryMgr reads: the search's SQL and the conditions. */
	private DynamicObject spec(String searchname, DynamicObject obj) throws Exception {
		DynamicObject spec = new DynamicObject(GlobalConstants.spec_sql_app, isearch.locateby_searchname(searchname).getFormatAttr("mysql"));
		spec.setObj(GlobalConstants.spec_filter_field_names, array(obj.getObj("searchitemnames")));
		spec.setObj(GlobalConstants.spec_filter_field_types, array(obj.getObj("searchitemtypes")));
		spec.setObj(GlobalConstants.spec_filter_field_values, array(obj.getObj("searchitemvalues")));
		return spec;
	}

	private static String[] array(Object list) {
		return list == null ? null : (String[]) ((List) list).toArray(new String[0]);
	}

	public IModule getImodule() {
		return imodule;
	}

	public void setImodule(IModule imodule) {
		this.imodule = imodule;
	}

	public IObject getIobject() {
		return iobject;
	}

	public void setIobject(IObject iobject) {
		this.iobject = iobject;
	}

	public IObjectRelation getIobjectrelation() {
		return iobjectrelation;
	}

	public void setIobjectrelation(IObjectRelation iobjectrelation) {
		this.iobjectrelation = iobjectrelation;
	}

	public IObjectRelationField getIobjectrelationfield() {
		return iobjectrelationfield;
	}

	public void setIobjectrelationfield(IObjectRelationField iobjectrelationfield) {
		this.iobjectrelationfield = iobjectrelationfield;
	}

	public ISearch getIsearch() {
		return isearch;
	}

	public void setIsearch(ISearch isearch) {
		this.isearch = isearch;
	}

	public ISearchItem getIsearchitem() {
		return isearchitem;
	}

	public void setIsearchitem(ISearchItem isearchitem) {
		this.isearchitem = isearchitem;
	}

	public ISearchLink getIsearchlink() {
		return isearchlink;
	}

	public void setIsearchlink(ISearchLink isearchlink) {
		this.isearchlink = isearchlink;
	}

	public ISearchOption getIsearchoption() {
		return isearchoption;
	}

	public void setIsearchoption(ISearchOption isearchoption) {
		this.isearchoption = isearchoption;
	}

	public ISearchUrl getIsearchurl() {
		return isearchurl;
	}

	public void setIsearchurl(ISearchUrl isearchurl) {
		this.isearchurl = isearchurl;
	}
}
