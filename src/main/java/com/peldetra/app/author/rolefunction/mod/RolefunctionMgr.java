/*
 * Manages function grants in t_sys_groupfunction, where each row ties a groupid and grouptype to
 * one functionid, and reads the function table t_sys_function. add and remove take an array of
 * function ids and issue one insert or delete per id. delete_rolefunction_mod clears a group's
 * grants that match a moduleid pattern, and add_rolefunction_mod copies one functionid from
 * t_sys_function into the grants. selectnum reads a group's grant row, and browsefunction lists
 * functions by id pattern and ctype.
 */
package com.peldetra.app.author.rolefunction.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 功能描述:提供类型对应权限功能
 * 
 */

public class RolefunctionMgr extends BaseMgr implements IRolefunction {
	/**
	 * 功能描述:获取对应表名
	 * 
	 * @return String
	 */
	public String getTableid() {
		return "t_sys_groupfunction";
	}

	/**
	 * 功能描述:获取主键字段名
	 * 
	 * @return String
	 */
	public String getKeyid() {
		return "groupid";
	}

	/**
	 * 功能描述:获取所属组织关联的模块信息
	 * 
	 * @return DynamicObject
	 */
	public DynamicObject selectnum(DynamicObject obj) throws Exception {
		// ---------------------预处理----------------------
		JdbcTemplate jt = this.getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		// Only groupid filters this lookup; grouptype is ignored. The result comes back as a
		// single row map.
		String groupid = obj.getFormatAttr("groupid");
		// ---------------------得到group信息----------------------
		sql.append(" select * ");
		sql.append("   from t_sys_groupfunction a ");
		sql.append("  where 1 = 1 ");
		sql.append("    and a.groupid = " + SQLParser.charValue(groupid));
		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql
				.toString()));
		return data;
	}

	/**
	 * 功能描述:增加groupfunction信息
	 * 
	 * @return 无
	 */
	public void add(DynamicObject obj) throws Exception {
		// ---------------------预处理----------------------
		JdbcTemplate jt = this.getJdbcTemplate();
		StringBuffer sql;
		// functionid is stored as a String array object, not a plain attribute. A null array means
		// there is nothing to add.
		String[] functionids = (String[]) obj.getObj("functionid");
		if (functionids == null) {
			return;
		}
		// Each id gets its own insert: three ids give three rows that share groupid and grouptype.
		// Ids already granted are not checked, and rows written before a failure stay unless an
		// outer transaction rolls them back.
		for (int i = 0; i < functionids.length; i++) 
		{
			sql = new StringBuffer();
			sql.append(" insert into t_sys_groupfunction (groupid, grouptype, functionid) ");
			sql.append(" values ( ");
			sql.append(SQLParser.charValueEnd(obj.getAttr("groupid")));
			sql.append(SQLParser.charValueEnd(obj.getAttr("grouptype")));
			sql.append(SQLParser.charValue(functionids[i]));
			sql.append(" ) ");
			DyDaoHelper.update(jt, sql.toString());
		}
	}

	/**
	 * 功能描述:删除groupfunction信息
	 * 
	 * @return 无
	 */
	public void remove(DynamicObject obj) throws Exception {
		// ---------------------预处理----------------------
		JdbcTemplate jt = this.getJdbcTemplate();
		StringBuffer sql;
		String[] functionids = (String[]) obj.getObj("functionid");
		if (functionids == null) {
			return;
		}
		// Each delete must match groupid, grouptype and functionid, so only grants of that exact
		// group and type are removed, one statement per id.
		for (int i = 0; i < functionids.length; i++) {
			sql = new StringBuffer();
			sql.append(" delete from  t_sys_groupfunction where 1=1 ");
			sql.append(" and groupid ="
					+ SQLParser.charValue(obj.getAttr("groupid")));
			sql.append(" and grouptype ="
					+ SQLParser.charValue(obj.getAttr("grouptype")));
			sql.append(" and functionid ="
					+ SQLParser.charValue(functionids[i]));
			DyDaoHelper.update(jt, sql.toString());
		}
	}

	/**
	 * 功能描述:根据functionid获取所有菜单信息
	 * 
	 * @return List
	 */
	public List browsefunction(DynamicObject obj) throws Exception {
		// ---------------------预处理----------------------
		JdbcTemplate jt = this.getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		// functionid is matched as a LIKE pattern built by charLikeValue, together with an exact
		// ctype. Rows are sorted by ordernum.
		sql.append("select * from t_sys_function where 1 = 1 and functionid like "+SQLParser.charLikeValue(obj.getAttr("functionid"))+
				" and ctype = "+SQLParser.charValue(obj.getAttr("ctype"))+" order by ordernum ");
		List data = DyDaoHelper.query(jt, sql.toString());
		return data;
	}

	/**
	 * 功能描述:删除所属组织某模块以下模块信息
	 * 
	 * @return 无
	 */

	public void delete_rolefunction_mod(DynamicObject obj) throws Exception {
		// ---------------------预处理----------------------
		JdbcTemplate jt = this.getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String moduleid = obj.getFormatAttr("moduleid");
		// ---------------------删除数据----------------------
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from t_sys_groupfunction");
		sql.append("  where 1 = 1 ");
		// Removes, in one statement, every grant of this group and type whose functionid matches
		// the moduleid pattern from charLikeRightValue.
		sql.append("    and functionid like "
				+ SQLParser.charLikeRightValue(moduleid));
		sql.append("    and groupid = " + SQLParser.charValue(groupid));
		sql.append("    and grouptype = " + SQLParser.charValue(grouptype));
		DyDaoHelper.update(jt, sql.toString());
	}
	

	/**
	 * 功能描述:增加所属组织某模块信息
	 * 
	 * @return 无
	 */
	public void add_rolefunction_mod(DynamicObject obj) throws Exception {
		// ---------------------预处理----------------------
		JdbcTemplate jt = this.getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String functionid = obj.getFormatAttr("functionid");
		String moduleid = obj.getFormatAttr("moduleid");
		// ---------------------插入数据----------------------
		StringBuffer sql = new StringBuffer();
		sql
				.append(" insert into t_sys_groupfunction (groupid, grouptype, functionid) ");
		// The INSERT ... SELECT takes functionid from t_sys_function, so nothing is inserted when
		// that id does not exist there.
		sql.append(" select " + SQLParser.charValue(groupid) + ", " + SQLParser.charValue(grouptype)
				+ ", functionid ");
		sql.append("   from t_sys_function ");
		sql.append("  where 1 = 1 ");
		// An exact match, so only rows with this one functionid are copied: one row if the id is
		// unique in t_sys_function.
		sql.append("    and functionid ="
				+ SQLParser.charValue(functionid));
		DyDaoHelper.update(jt, sql.toString());
	}
	
}
