package com.peldetra.core.spring.mgr;

import com.peldetra.core.spring.jdo.DyRowMapper;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.peldetra.framework.services.function.Types;
import com.peldetra.framework.spec.GlobalConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Paged browsing of a query. The query is the t_sys_query row named by spec_queryid (csql, with
 * the comma-separated filter fields cfilterfield and their types cfilterfieldtype), or else the
 * SQL in spec_sql_app with the fields and types in spec_filter_field_names and _types. The SQL
 * holds conditions such as "and a.cname like $a.cname": each field's placeholder becomes a parameter
 * that takes its value from spec_filter_field_values, and a condition whose value is blank is dropped.
 */
public class PageQueryMgr extends BaseMgr {
	private static final Pattern PLACEHOLDER = Pattern.compile("\\$[\\w.]+");

	public int browsecount(DynamicObject obj) throws Exception {
		List args = new ArrayList();
		String sql = "select count(0) from (" + unordered(getSql(obj, args)) + ") t";
		return getJdbcTemplate().queryForObject(sql, Integer.class, args.toArray());
	}

	/** The SQL without its closing order by. */
	protected static String unordered(String sql) {
		return sql.replaceFirst("(?is)\\sorder\\s+by\\s[^)]*$", " ");
	}

	/** Page spec_pagenum (from 1) of spec_rownum rows. */
	public List browse(DynamicObject obj) throws Exception {
		int rownum = Types.parseInt(obj.getFormatAttr(GlobalConstants.spec_rownum), GlobalConstants.spec_rownum_value);
		int first = Math.max(Types.parseInt(obj.getFormatAttr(GlobalConstants.spec_pagenum),
				GlobalConstants.spec_pagenum_value) - 1, 0) * rownum;
		DyRowMapper mapper = new DyRowMapper();
		List args = new ArrayList();
		return getJdbcTemplate().query(getSql(obj, args), args.toArray(), (ResultSetExtractor<List>) rs -> {
			List rows = new ArrayList();
			for (int i = 0; rows.size() < rownum && rs.next(); i++)
				if (i >= first)
					rows.add(mapper.mapRow(rs, i));
			return rows;
		});
	}

	/** The SQL with a ? for each placeholder that has a value; the values, a number for type "1", go to args in their order. */
	private String getSql(DynamicObject obj, List args) throws Exception {
		String sql = obj.getFormatAttr(GlobalConstants.spec_sql_app);
		String[] names = (String[]) obj.getObj(GlobalConstants.spec_filter_field_names);
		String[] types = (String[]) obj.getObj(GlobalConstants.spec_filter_field_types);
		String queryid = obj.getFormatAttr(GlobalConstants.spec_queryid);
		if (!StringToolKit.isBlank(queryid)) {
			DynamicObject query = new DynamicObject(getJdbcTemplate().queryForMap("select * from t_sys_query where id = ?", queryid));
			sql = query.getFormatAttr("csql");
			names = query.getFormatAttr("cfilterfield").split(",");
			types = query.getFormatAttr("cfilterfieldtype").split(",");
		}
		String[] values = (String[]) obj.getObj(GlobalConstants.spec_filter_field_values);
		Map filled = new HashMap();
		for (int i = 0; names != null && values != null && i < names.length && i < values.length; i++)
			if (!StringToolKit.isBlank(values[i]))
				filled.put("$" + names[i].trim(), "1".equals(types[i].trim()) ? new BigDecimal(values[i].trim()) : values[i]);
		StringBuffer bound = new StringBuffer();
		Matcher placeholder = PLACEHOLDER.matcher(sql);
		while (placeholder.find())
			if (filled.containsKey(placeholder.group())) {
				args.add(filled.get(placeholder.group()));
				placeholder.appendReplacement(bound, "?");
			}
		sql = placeholder.appendTail(bound).toString();
		return sql.replaceAll("(?i)\\sand\\s+\\S+\\s*(=|like|<>|[<>]=?)\\s*\\$[\\w.]+", " ");
	}
}
