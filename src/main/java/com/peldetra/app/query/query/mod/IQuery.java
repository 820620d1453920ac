/*
 * Facade for configured searches: it runs a paged query, finds or inserts one row from a condition
 * object, and returns view and model descriptions keyed by search name. It also carries setters
 * and getters for nine lookup interfaces, so a caller holding only an IQuery can still reach the
 * search, item and option rows through it.
 */
package com.peldetra.app.query.query.mod;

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
import com.peldetra.framework.services.db.dybeans.DynamicObject;

public interface IQuery {
	// Declare public variable
	public static final String module_class_s = "S";
	public static final String module_class_md = "MD";
	
	// Public method
	public Page query(DynamicObject conditions) throws Exception;
	/**
	 * locate and insert take the condition objects the web action builds: a search name plus
	 * index-aligned lists searchitemnames, searchitemtypes and searchitemvalues; locate's object
	 * uses the key "searchname", while insert's uses "_searchname".
	 */
	public DynamicObject locate(DynamicObject conditions) throws Exception;
	public DynamicObject insert(DynamicObject conditions) throws Exception;
	/**
	 * The web action puts the results of getVO and getMO into the view as "vo" and "mo".
	 */
	public DynamicObject getVO(String searchname) throws Exception;
	public DynamicObject getMO(String searchname) throws Exception;
	
	// Handle methods
	public void setImodule(IModule imodule);
	/**
	 * The web action reaches getIsearch, getIsearchitem and getIsearchoption through these
	 * accessors, so the matching setters must be called first.
	 */
	public void setIobject(IObject iobject);
	public void setIobjectrelation(IObjectRelation iobjectrelation);
	public void setIobjectrelationfield(IObjectRelationField iobjectrelationfield);
	public void setIsearch(ISearch isearch);
	public void setIsearchitem(ISearchItem isearchitem);
	public void setIsearchlink(ISearchLink isearchlink);
	public void setIsearchoption(ISearchOption isearchoption);
	public void setIsearchurl(ISearchUrl isearchurl);

	public IModule getImodule();
	public IObject getIobject();
	public IObjectRelation getIobjectrelation();
	public IObjectRelationField getIobjectrelationfield();
	public ISearch getIsearch();
	public ISearchItem getIsearchitem();
	public ISearchLink getIsearchlink();
	public ISearchOption getIsearchoption();
	public ISearchUrl getIsearchurl();
}
