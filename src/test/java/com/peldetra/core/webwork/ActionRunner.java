package com.peldetra.core.webwork;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionContext;
import com.opensymphony.xwork.ActionProxy;
import com.opensymphony.xwork.ActionProxyFactory;
import com.opensymphony.xwork.ObjectFactory;
import com.opensymphony.xwork.spring.SpringObjectFactory;

import com.peldetra.core.webwork.action.BaseAction;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs actions as WebWork does in the container, with the real xwork.xml and Spring context and a
 * request that holds only parameters, but without rendering the result. Tests extend it.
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
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(ActionRunner.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					String[] value = args != null && args[0] instanceof String ? values.get(args[0]) : null;
					switch (method.getName()) {
					case "getParameter": return value == null ? null : value[0];
					case "getParameterValues": return value;
					case "getParameterMap": return values;
					default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
		Map<String, Object> extra = new HashMap<>();
		extra.put(ServletActionContext.HTTP_REQUEST, request);
		extra.put(ActionContext.PARAMETERS, new HashMap<>(values));
		extra.put("__devMode", Boolean.FALSE); // WebWork's dispatcher puts it there; its debugging interceptor reads it
		int slash = path.lastIndexOf('/'), bang = path.indexOf('!');
		proxy = ActionProxyFactory.getFactory().createActionProxy(path.substring(0, slash),
				path.substring(slash + 1, bang), extra, false, true);
		proxy.setMethod(path.substring(bang + 1));
		proxy.execute();
		return proxy.getInvocation().getResultCode();
	}

	/** What the last action handed to its view. */
	protected DynamicObject data() {
		return ((BaseAction) proxy.getAction()).getData();
	}

	protected List<Map> list(String name) {
		return (List<Map>) data().getObj(name);
	}

	protected static Map<String, Object> row(String sql, Object... args) {
		return jt.queryForMap(sql, args);
	}

	protected static int count(String sql, Object... args) {
		return jt.queryForObject("select count(0) from " + sql, Integer.class, args);
	}
}
