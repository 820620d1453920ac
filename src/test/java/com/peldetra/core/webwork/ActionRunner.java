package com.peldetra.core.webwork;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionContext;
import com.opensymphony.xwork.ActionProxy;
import com.opensymphony.xwork.ActionProxyFactory;
import com.opensymphony.xwork.ObjectFactory;
import com.opensymphony.xwork.config.entities.ResultConfig;
import com.opensymphony.xwork.spring.SpringObjectFactory;

import com.peldetra.app.query.function.Page;
import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs actions as WebWork does in the container, with the real xwork.xml and Spring context, a
 * request that holds only parameters and a session, and a response that keeps what is written to it,
 * but without rendering the result. Tests extend it.
 */
public class ActionRunner {
	public static final ApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
	public static final JdbcTemplate jt = (JdbcTemplate) context.getBean("jdbcTemplate");

	static {
		SpringObjectFactory factory = new SpringObjectFactory();
		factory.setApplicationContext(context);
		ObjectFactory.setObjectFactory(factory);
	}

	/** The last action run, with its invocation. */
	protected ActionProxy proxy;

	/** The session's attributes, kept from run to run, and what the last action wrote to its response. */
	protected final Map<String, Object> session = new HashMap<>();
	protected StringWriter written;

	/** The method of the requests that run makes. */
	protected String httpMethod = "POST";

	/**
	 * Runs path, such as "/core/role!browse", with parameters given as name, value, ... (a name may
	 * repeat), and gives the result name.
	 */
	protected String run(String path, String... params) throws Exception {
		Map<String, String[]> values = new HashMap<>();
		for (int i = 0; i < params.length; i += 2) {
			String[] old = values.getOrDefault(params[i], new String[0]);
			String[] all = Arrays.copyOf(old, old.length + 1);
			all[old.length] = params[i + 1];
			values.put(params[i], all);
		}
		HttpSession httpSession = (HttpSession) Proxy.newProxyInstance(ActionRunner.class.getClassLoader(),
				new Class<?>[] { HttpSession.class }, (proxy, method, args) -> method.getName().equals("getAttribute")
						? session.get(args[0]) : method.getName().equals("setAttribute") ? session.put((String) args[0], args[1]) : null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(ActionRunner.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					String[] value = args != null && args[0] instanceof String ? values.get(args[0]) : null;
					switch (method.getName()) {
					case "getParameter": return value == null ? null : value[0];
					case "getParameterValues": return value;
					case "getParameterMap": return values;
					case "getSession": return httpSession;
					case "getMethod": return httpMethod;
					default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
		Map<String, Object> extra = new HashMap<>();
		extra.put(ServletActionContext.HTTP_REQUEST, request);
		PrintWriter out = new PrintWriter(written = new StringWriter());
		extra.put(ServletActionContext.HTTP_RESPONSE, Proxy.newProxyInstance(ActionRunner.class.getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> method.getName().equals("getWriter") ? out : null));
		extra.put(ActionContext.PARAMETERS, new HashMap<>(values));
		extra.put("__devMode", Boolean.FALSE); // WebWork's dispatcher puts it there; its debugging interceptor reads it
		int slash = path.lastIndexOf('/'), bang = path.indexOf('!');
		proxy = ActionProxyFactory.getFactory().createActionProxy(path.substring(0, slash),
				path.substring(slash + 1, bang), extra, false, true);
		proxy.setMethod(path.substring(bang + 1));
		proxy.execute();
		return proxy.getInvocation().getResultCode();
	}

	/** Where the last action's result leads: its view, or the address it redirects to. */
	protected String location() {
		return (String) ((ResultConfig) proxy.getConfig().getResults().get(proxy.getInvocation().getResultCode())).getParams().get("location");
	}

	/** What the last action handed to its view. */
	protected DynamicObject data() {
		return ((BaseAction) proxy.getAction()).getData();
	}

	protected DynamicObject arg() {
		return ((BaseAction) proxy.getAction()).getArg();
	}

	protected List<Map> list(String name) {
		return (List<Map>) data().getObj(name);
	}

	protected Map map(String name) {
		return (Map) data().getObj(name);
	}

	/** The page of rows the last action handed to its view as apage. */
	protected Page page() {
		return (Page) data().getObj("apage");
	}

	/** The column's values in the rows of page(), between blanks. */
	protected String pageFields(String column) {
		return fields(page().getList(), column);
	}

	/** The column's values in the rows, between blanks. */
	protected static String fields(List rows, String column) {
		StringBuffer text = new StringBuffer();
		for (Object row : rows)
			text.append(" " + ((Map) row).get(column));
		return text.toString().trim();
	}

	protected static Map<String, Object> row(String sql, Object... args) {
		return jt.queryForMap(sql, args);
	}

	protected static int count(String sql, Object... args) {
		return jt.queryForObject("select count(0) from " + sql, Integer.class, args);
	}
}
