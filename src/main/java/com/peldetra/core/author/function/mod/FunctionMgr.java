/*
 * Manages rows of the t_sys_function table through the JdbcTemplate from BaseMgr: paged browsing,
 * single-row lookup, insert, update, delete and several listings. The subfunction queries treat
 * the ordernum column as a prefix hierarchy. They locate the parent first and then match rows on
 * its ordernum followed by %. find_subfunctions writes such prefixes onto FUNCTION rows whose url
 * lies under the parent's url. Insert, update and locate re-read the row with queryForMap, which
 * throws unless exactly one row matches.
 */
package com.peldetra.core.author.function.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.core.spring.mgr.PageQueryMgr;

import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.peldetra.framework.spec.GlobalConstants;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 功能表管理类
 * 
 */
public class FunctionMgr extends BaseMgr implements IFunction {

	// 功能表字段名
	public static String[] fieldnames = new String[] { "ownerorgname", "ownerorg", "ownerdeptname",
			"ownerdept", "memo", "cname", "ctype", "url", "functionid", "ordernum" };

	// 字段值类型与字段值对应
	public static String[] fieldtypes = new String[] { "0", "0", "0", "0", "0", "0", "0", "0", "0",
			"0" };

	/**
	 * 浏览功能表
	 * 
	 * @param obj
	 *            查询条件
	 * @return List 每一个对象为一个键值对。
	 */
	public List browse_functions(DynamicObject obj) throws Exception {
		// Uses a fresh PageQueryMgr on this manager's JdbcTemplate. The caller's obj is changed:
		// its query id is forced to function, and the total row count is stored on it before
		// browse runs.
		PageQueryMgr mgr = new PageQueryMgr();
		mgr.setJdbcTemplate(getJdbcTemplate());
		obj.setAttr(GlobalConstants.spec_queryid, "function");
		obj.setAttr(GlobalConstants.spec_resultcount, mgr.browsecount(obj));
		List datas = mgr.browse(obj);
		return datas;
	}

	/**
	 * 删除功能表
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return void 没有任何返回。
	 */
	public void delete_function(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String functionid = obj.getFormatAttr("functionid");
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from t_sys_function ");
		sql.append("  where 1 = 1 ");
		sql.append("    and functionid = ? ");
		// Deletes by functionid only; if no row matches, nothing is removed and no error is
		// raised.
		jt.update(sql.toString(), new Object[] { functionid });
	}

	/**
	 * 新建功能表
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return DynamicObject 添加后的功能表对象。
	 */
	public DynamicObject insert_function(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String functionid = obj.getFormatAttr("functionid");
		obj.setAttr("functionid", functionid);
		String tableid = "t_sys_function";
		String[] names = fieldnames;
		String[] types = fieldtypes;
		String[] values = obj.getFormatAttrArray(names);
		StringBuffer sql = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		sql.append(" insert into " + tableid + " (");
		// With names a, b, c the loop gives the column list a, b, c and the marks ?, ?, ?. Here
		// ten columns give ten placeholders, bound by position to the values taken from obj in the
		// same order.
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				sql.append(", ");
				marks.append(", ");
			}
			sql.append(names[i]);
			marks.append("?");
		}
		sql.append(") values (" + marks.toString() + ")");
		jt.update(sql.toString(), (Object[]) values);
		StringBuffer sql1 = new StringBuffer();
		sql1
				.append(" select a.ownerorgname, a.ownerorg, a.ownerdeptname, a.ownerdept, a.memo, a.cname, a.ctype, a.url, a.functionid, a.ordernum ");
		sql1.append("   from t_sys_function a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.functionid = ? ");
		// Re-reads the new row by the same functionid; if several rows share that id, queryForMap
		// throws even though the insert has already run.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString(), new Object[] { functionid }));
		return data;
	}

	/**
	 * 定位功能表
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return DynamicObject 定位的功能表对象。
	 */
	public DynamicObject locate_function(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String functionid = obj.getFormatAttr("functionid");
		StringBuffer sql = new StringBuffer();
		sql
				.append(" select a.ownerorgname, a.ownerorg, a.ownerdeptname, a.ownerdept, a.memo, a.cname, a.ctype, a.url, a.functionid, a.ordernum ");
		sql.append("   from t_sys_function a ");
		sql.append("  where 1 = 1 ");
		sql.append("    and a.functionid = ? ");
		// Throws instead of returning null when no row, or more than one, has this functionid; the
		// subfunction methods below share that behaviour.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql.toString(), new Object[] { functionid }));
		return data;
	}

	/**
	 * 修改功能表
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return DynamicObject 修改后的功能表对象。
	 */
	public DynamicObject update_function(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		// oldfunctionid selects the row and functionid is its new value, so the key itself can be
		// renamed; only functionid, cname, url and ctype are written.
		String oldfunctionid = obj.getFormatAttr("oldfunctionid");
		String functionid = obj.getFormatAttr("functionid");
		String cname = obj.getFormatAttr("cname");
		String url = obj.getFormatAttr("url");
		String ctype = obj.getFormatAttr("ctype");
		StringBuffer sql = new StringBuffer();
		sql.append(" update t_sys_function ");
		sql.append("    set functionid = ?, ");
		sql.append("        cname = ?, ");
		sql.append("        url = ?, ");
		sql.append("        ctype = ? ");
		sql.append("  where 1 = 1 ");
		sql.append("    and functionid = ? ");
		jt.update(sql.toString(), new Object[] { functionid, cname, url, ctype, oldfunctionid });
		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_function a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.functionid = ? ");
		// Looks up by the new id, because after a rename the old one no longer matches.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString(), new Object[] { functionid }));
		return data;
	}

	/**
	 * 树形结构查看功能表
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return List 非FUNCTION类型的功能表对象列表。
	 */
	public List tree_functions(DynamicObject obj) throws Exception {
		// obj is not read; the list holds every non-FUNCTION row in ordernum order.
		JdbcTemplate jt = getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from t_sys_function ");
		sql.append("  where 1 = 1 ");
		sql.append("    and ctype <> 'FUNCTION' ");
		sql.append(" order by ordernum ");
		List datas = DyDaoHelper.query(jt, sql.toString());
		return datas;
	}

	/**
	 * 列出所有子功能表对象
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return List 子功能表对象列表。
	 */
	public List browse_subfunctions(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		String superfunctionid = obj.getFormatAttr("superfunctionid");
		// Locates the parent to get its ordernum, which becomes the search prefix.
		String ordernum = this.locate_function(new DynamicObject("functionid", superfunctionid))
				.getFormatAttr("ordernum");
		sql.append(" select * from t_sys_function ");
		sql.append("  where 1 = 1 ");
		sql.append("    and ordernum like ? ");
		sql.append("    and ordernum <> ? ");
		sql.append(" order by ordernum ");
		// Example: parent ordernum 01 matches 0101 and 010102 through 01%, and the second argument
		// drops the parent row itself. Sorting by ordernum keeps each branch together.
		List datas = jt.queryForList(sql.toString(), new Object[] { ordernum + "%", ordernum });
		return datas;
	}

	/**
	 * 列出所有某类型的子功能表对象
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 * @return List 该类型的子功能表对象列表。
	 */
	public List browse_subfunctions_by_ctype(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		String superfunctionid = obj.getFormatAttr("superfunctionid");
		String ctype = obj.getFormatAttr("ctype");
		String ordernum = this.locate_function(new DynamicObject("functionid", superfunctionid))
				.getFormatAttr("ordernum");
		sql.append(" select * from t_sys_function ");
		sql.append("  where 1 = 1 ");
		sql.append("    and ordernum like ? ");
		sql.append("    and ctype = ? ");
		sql.append("    and ordernum <> ? ");
		sql.append(" order by ordernum ");
		// Same prefix search narrowed to one ctype; the arguments bind in the order like, ctype,
		// not-equal.
		List datas = jt.queryForList(sql.toString(), new Object[] { ordernum + "%", ctype, ordernum });
		return datas;
	}

	/**
	 * 找寻子功能表对象,并设置其排序号
	 * 
	 * @param obj
	 *            该对象功能表字段值
	 */
	public void find_subfunctions(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		String superfunctionid = obj.getFormatAttr("superfunctionid");
		DynamicObject superfunction = this.locate_function(new DynamicObject("functionid",
				superfunctionid));
		String superfunctionurl = superfunction.getFormatAttr("url");
		sql.append(" update t_sys_function ");
		sql.append("    set ordernum = ? ");
		sql.append("  where 1 = 1 ");
		sql.append("    and url like ? ");
		sql.append("    and ctype = 'FUNCTION'");
		// Every FUNCTION row whose url starts with the parent url plus a slash gets the same
		// ordernum, the parent's followed by F000. Example: parent /sys with ordernum 01 gives
		// /sys/user the ordernum 01F000, which then matches 01% in browse_subfunctions.
		jt.update(sql.toString(), new Object[] { superfunction.getFormatAttr("ordernum") + "F000",
				superfunctionurl + "/" + "%" });
	}

	/**
	 * 根据功能类型列出所有功能对象
	 * 
	 * @param obj
	 *            含ctype字段的数据管理对象,ctype为空时不按类型过滤
	 * @return List 功能管理对象列表。
	 */
	public List get_functions_by_ctype(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String ctype = obj.getFormatAttr("ctype");
		StringBuffer sql = new StringBuffer();
		sql.append(" select * ");
		sql.append("   from t_sys_function a ");
		sql.append("  where 1 = 1 ");
		// An empty argument array fits the statement when no placeholder is added.
		Object[] args = new Object[0];
		// A blank ctype skips the filter, so every row is returned in ordernum order.
		if (!StringToolKit.isBlank(ctype)) {
			sql.append("    and a.ctype = ? ");
			args = new Object[] { ctype };
		}
		sql.append(" order by a.ordernum ");
		List functions = jt.queryForList(sql.toString(), args);
		return functions;
	}

	public String[] getFieldNames() {
		return FunctionMgr.fieldnames;
	}

	public String[] getFieldTypes() {
		return FunctionMgr.fieldtypes;
	}
}
