/*
 * Implements the role contract with JDBC on table t_sys_xrole through the inherited JdbcTemplate.
 * Paged browsing goes to PageQueryMgr under query id "role", while the other methods build
 * parameterized SQL directly. Insert and update write the row and then read it back by roleid, so
 * the caller receives the stored row. New ids come from gen_id, which gives GeneratorMgr a
 * max-suffix query and a pattern.
 */
package com.peldetra.core.author.role.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.core.spring.mgr.GeneratorMgr;
import com.peldetra.core.spring.mgr.PageQueryMgr;

import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.spec.GlobalConstants;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class RoleMgr extends BaseMgr implements IRole
{
	/**
	 * RoleAction passes these names to getParamsArray and hands the resulting values to
	 * browse_roles as filter values; fieldtypes holds one entry per name, seven each.
	 */
	public static String[] fieldnames = new String[] { "ownerorgname",
			"ownerorg", "ownerdeptname", "ownerdept", "memo", "cname", "roleid" };

	public static String[] fieldtypes = new String[] { "0", "0", "0", "0", "0",
			"0", "0" };
	
	public List browse_roles(DynamicObject param) throws Exception
	{
		PageQueryMgr pqm = new PageQueryMgr();
		pqm.setJdbcTemplate(this.getJdbcTemplate());
		param.setAttr(GlobalConstants.spec_queryid, "role");
		// The count is stored on param before the page is fetched, and RoleAction reads it back
		// from the same object afterwards, so param serves as both input and output.
		param.setAttr(GlobalConstants.spec_resultcount, pqm.browsecount(param));
		List datas = pqm.browse(param);
		return datas;
	}
	
	/**
	 * param is not read; every role comes back ordered by cname, with no paging and no result
	 * count written.
	 */
	public List browse_roles_all(DynamicObject param) throws Exception
	{
		JdbcTemplate jt = this.getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from t_sys_xrole a where 1 = 1  order by cname ");
		List datas = DyDaoHelper.query(jt, sql.toString());
		return datas;
	}
	
	public void delete_role(DynamicObject param) throws Exception
	{
		JdbcTemplate jt = this.getJdbcTemplate();
		String roleid = param.getFormatAttr("roleid");
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from t_sys_xrole ");
		sql.append("  where 1 = 1 ");
		sql.append("    and roleid = ? ");
		// The affected-row count is not checked, so a roleid that matches nothing deletes nothing
		// and raises no error.
		jt.update(sql.toString(), new Object[] { roleid });
	}
	
	public DynamicObject insert_role(DynamicObject param)
			throws Exception
	{
		JdbcTemplate jt = this.getJdbcTemplate();
		// Any roleid in param is ignored in favour of a generated one, and only roleid and cname
		// are written, so memo is not set by this call.
		String roleid = gen_id();
		String cname = param.getFormatAttr("cname");
		StringBuffer sql = new StringBuffer();
		sql.append(" insert into t_sys_xrole (roleid, cname) ");
		sql.append(" values ( ");
		sql.append("?, ");
		sql.append("?");
		sql.append(" ) ");
		jt.update(sql.toString(), new Object[] { roleid, cname });
		
		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_xrole a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.roleid = ? ");
		// queryForMap expects exactly one row and throws otherwise, so the method fails if the new
		// row cannot be read back.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql1
				.toString(), new Object[] { roleid }));
		return data;
	}
	
	public DynamicObject locate_role(DynamicObject param) throws Exception
	{
		JdbcTemplate jt = this.getJdbcTemplate();
		String roleid = param.getFormatAttr("roleid");
		StringBuffer sql = new StringBuffer();
		sql.append(" select a.roleid, a.cname, a.memo ");
		sql.append("   from t_sys_xrole a ");
		sql.append("  where 1 = 1 ");
		sql.append("    and a.roleid = ? ");
		DynamicObject data = new DynamicObject(jt.queryForMap(sql
				.toString(), new Object[] { roleid }));
		return data;
	}
	
	public DynamicObject update_role(DynamicObject param) throws Exception
	{
		JdbcTemplate jt = this.getJdbcTemplate();
		String roleid = param.getFormatAttr("roleid");
		// oldroleid selects the row and roleid becomes its new key, so a role can be renamed; the
		// read-back below uses the new roleid.
		String oldroleid = param.getFormatAttr("oldroleid");
		String cname = param.getFormatAttr("cname");
		String memo = param.getFormatAttr("memo");
		StringBuffer sql = new StringBuffer();
		sql.append(" update t_sys_xrole ");
		sql.append("    set roleid = ?, ");
		sql.append("        cname = ?, ");
		sql.append("        memo = ? ");
		sql.append("  where 1 = 1 ");
		sql.append("    and roleid = ? ");
		jt.update(sql.toString(), new Object[] { roleid, cname, memo, oldroleid });
		
		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_xrole a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.roleid = ? ");
		DynamicObject data = new DynamicObject(jt.queryForMap(sql1
				.toString(), new Object[] { roleid }));
		return data;
	}
	
	public String gen_id() throws Exception
	{
		JdbcTemplate jt = this.getJdbcTemplate();
		GeneratorMgr igenerator = new GeneratorMgr();
		igenerator.setJdbcTemplate(jt);
		// Takes the last four characters of each roleid as an integer and returns the largest, so
		// every roleid must end in four digits for the conversion to succeed. Example: for
		// "JS0041", len is 6, substring starts at 3 and yields "0041", giving 41.
		String csql = " select max(convert(int, substring(roleid, len(roleid)-3, 4))) sno from t_sys_xrole where 1 = 1 ";
		String express = "JS####";
		String id = igenerator.getNextValue(new DynamicObject(new String[] {
				"csql", "express" }, new String[] { csql, express }));
		return id;
	}
	
	public String[] getFieldNames()
	{
		return fieldnames;
	}
	
	public String[] getFieldTypes()
	{
		return fieldtypes;
	}
}
