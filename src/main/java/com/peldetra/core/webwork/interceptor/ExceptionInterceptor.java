/*
 * Wraps each action invocation so that any exception it throws is logged with the action and
 * turned into the "exception" result instead of propagating. The exception text is put into the
 * invocation context for that result to display.
 */
package com.peldetra.core.webwork.interceptor;

import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExceptionInterceptor implements Interceptor {
	public static final String EXCEPTION = "exception";

	private static final Log log = LogFactory.getLog(ExceptionInterceptor.class);

	public void destroy() {
	}

	public void init() {
	}

	public String intercept(ActionInvocation invocation) throws Exception {
		String forward = EXCEPTION;
		try {
			forward = invocation.invoke();
		} catch (Exception e) {
			log.error("[PeldeTra Message]" + invocation.getAction(), e);
			// The tip entry is reset to an empty string on each failure, so it never carries a
			// value from the action into the exception result.
			invocation.getInvocationContext().put("_tip_string","");
			invocation.getInvocationContext().put("_exception_string",e.toString());
			forward = EXCEPTION;
		}
		return forward;
	}
}
