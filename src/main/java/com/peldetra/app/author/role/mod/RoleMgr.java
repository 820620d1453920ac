/*
 * Role data access on table t_sys_role through BaseMgr's JdbcTemplate. insert and update write the
 * fieldnames columns with SQL generated by SQLParser, then read the row back by roleid so callers
 * get the stored values. audit sets enableflag from a true/false flag, and reset writes the
 * password column of one role.
 */
package com.peldetra.app.author.role.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 功能描述：角色管理实体类 
 */

public class RoleMgr  extends BaseMgr implements IRole {
	
	/**
	 * 功能描述:获取对应表名 
	 * @return String 
	 */
	public String getTableid() {
		return "t_sys_role";
	}
	
	/**
	 * 功能描述:获取自身编号 
	 * @return String 
	 */
	public String getKeyid() {
		return "roleid";
	}
	
	/**
	 * 功能描述:角色信息插入 
	 */
	public DynamicObject insert(DynamicObject obj)throws Exception {
		//---------------------预处理----------------------
		JdbcTemplate  jt		= this.getJdbcTemplate();
		// roleid is taken before the insert so the new row can be selected back afterwards.
		String roleid = obj.getAttr("roleid");
		String tableid = "t_sys_role";
		// Values are formatted in fieldnames order, so they line up with fieldnames and fieldtypes
		// in the generated insert.
		String[] values = obj.getFormatAttrArray(fieldnames);
		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlInsert(tableid,fieldnames,fieldtypes,values));
		DyDaoHelper.update(jt,sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_role a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.roleid = " + SQLParser.charValue(roleid));
		// Spring's queryForMap expects exactly one row. If the row cannot be found it throws after
		// the insert has already run.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString()));
		return data;
	}
	
	
	/**
	 * 功能描述:角色信息修改
	 */	
	public DynamicObject update(DynamicObject obj)throws Exception {
		//---------------------预处理----------------------
		JdbcTemplate  jt		= this.getJdbcTemplate();
		// Unlike insert, this reads the key with getFormatAttr and reads the row back through
		// DyDaoHelper.queryForMap instead of jt.
		String roleid = obj.getFormatAttr("roleid");
		String tableid = "t_sys_role";
		String[] values = obj.getFormatAttrArray(fieldnames);
		StringBuffer sql = new StringBuffer();
		// sqlAllUpdate builds the whole update statement from the column lists and values, roleid
		// included. No where clause is added here.
		sql.append(SQLParser.sqlAllUpdate(tableid,fieldnames,fieldtypes,values));
		DyDaoHelper.update(jt,sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_role a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.roleid = " + SQLParser.charValue(roleid));
		DynamicObject data = 
		   new DynamicObject(DyDaoHelper.queryForMap(jt,sql1.toString()));
		return data;
	}

	/**
	 * 功能描述:角色信息是否审批
	 * @return 无 
	 */	
	public void audit(DynamicObject obj)throws Exception {
		//---------------------预处理----------------------
		JdbcTemplate  jt		= this.getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		String flag = obj.getAttr("flag");
		String roleid = obj.getAttr("roleid");
		String enableflag;
		// Only the exact string "true" marks the role as approved (已审批). Any other value, "false"
		// included, sets it to draft (起草), and a null flag throws NullPointerException.
		if(flag.equals("true")){
			enableflag = "已审批";
		}else{
			enableflag = "起草";
		}
		sql.append("update t_sys_role set enableflag = "+SQLParser.charValue(enableflag)+" where roleid="+SQLParser.charValue(roleid));
		DyDaoHelper.update(jt,sql.toString());
	}
	
	/**
	 * 功能描述:角色信息初始化密码
	 * @return 无 
	 */	
	public void reset(DynamicObject obj)throws Exception {
		//---------------------预处理----------------------
		JdbcTemplate  jt		= this.getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		String roleid = obj.getAttr("roleid");
		String password = obj.getAttr("password");
		// The password value is written as given. Any hashing is left to the caller.
		sql.append("update t_sys_role set password = "+SQLParser.charValue(password)+" where roleid="+SQLParser.charValue(roleid));
		DyDaoHelper.update(jt,sql.toString());
	}
	
	
	
}
