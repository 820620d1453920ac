package com.peldetra.core.webwork.action;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionSupport;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the actions. arg holds what is handed on to the next page or redirect, data the
 * results for the view.
 */
public class BaseAction extends ActionSupport {
	protected DynamicObject arg = new DynamicObject();
	protected DynamicObject data = new DynamicObject();

	public DynamicObject getArg() {
		return arg;
	}

	public DynamicObject getData() {
		return data;
	}

	/** The request parameters of these names, in order; null where one is missing. */
	public String[] getParamsArray(String[] names) {
		HttpServletRequest request = ServletActionContext.getRequest();
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++)
			values[i] = request.getParameter(names[i]);
		return values;
	}

	public DynamicObject getParams(String[] names) {
		return new DynamicObject(names, getParamsArray(names));
	}
}
