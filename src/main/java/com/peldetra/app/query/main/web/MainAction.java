/*
 * Sends a query request to the right main frame. doMainframe looks up the module whose ccode
 * equals _searchname, maps its cclass to either the query or the querymd mainframe URL, and stores
 * that URL and the search name in arg for the page; the result name is always "mainframe-success".
 */
package com.peldetra.app.query.main.web;

import com.peldetra.app.query.query.mod.IQuery;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.framework.services.db.SQLParser;
import com.opensymphony.webwork.ServletActionContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MainAction extends BaseAction
{
    private static final Log log = LogFactory.getLog(MainAction.class);

	/**
	 * Injected through setIquery; its module manager supplies the cclass lookup.
	 */
	IQuery iquery;

    /**
     * 主框架
     *
     * @return String
     * @throws Exception
     */
    public String doMainframe() throws Exception
    {
        HttpServletRequest request = ServletActionContext.getRequest();
        String _searchname = request.getParameter("_searchname");
        String cclass = iquery.getImodule().locateby(" and ccode = " + SQLParser.charValue(_searchname)).getFormatAttr("cclass");
        // Left empty when cclass matches neither module class constant, so the page receives an
        // empty dispatcher.
        String dispatcher = "";
        if (IQuery.module_class_s.equals(cclass))
        {
            dispatcher = "/query!mainframe.action?_searchname=" + _searchname;
        }
        else if (IQuery.module_class_md.equals(cclass))
        {
            dispatcher = "/querymd!mainframe.action?_searchname=" + _searchname;
        }
        arg.setAttr("_dispatcher", dispatcher);
        arg.setAttr("_searchname", _searchname);
        return "mainframe-success";
    }
	
	 public IQuery getIquery() {
			return iquery;
		}

		public void setIquery(IQuery iquery) {
			this.iquery = iquery;
		}


}
