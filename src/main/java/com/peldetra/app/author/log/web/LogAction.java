/*
 * Web action for log records: doDelete removes one row by the id request parameter and returns
 * delete-success. It calls the injected ilog manager cast to IBaseMgr, so the injected object must
 * implement both interfaces.
 */
package com.peldetra.app.author.log.web;

import com.peldetra.app.author.log.mod.ILog;
import com.peldetra.app.query.query.web.QueryAction;
import com.peldetra.core.spring.mgr.IBaseMgr;
import com.opensymphony.webwork.ServletActionContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogAction extends QueryAction {
	private static final Log log = LogFactory.getLog(LogAction.class);

	ILog ilog;

	public ILog getIlog() {
		return ilog;
	}

	public void setIlog(ILog ilog) {
		this.ilog = ilog;
	}
	
	

	// 删除
	public String doDelete() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		String id = request.getParameter("id");

		((IBaseMgr) ilog).delete(id);

		return "delete-success";
	}

}
