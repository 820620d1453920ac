/*
 * Implements role-user membership with JdbcTemplate SQL. add and remove loop over the personid
 * array carried on the DynamicObject and insert or delete one t_sys_groupuser row per id, keyed
 * together with groupid and grouptype. selectnum reads the t_sys_function row for a functionid.
 * getTableid and getKeyid report t_sys_role and roleid to BaseMgr, while these methods name their
 * tables directly.
 */
package com.peldetra.app.author.roleuser.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 *  -        业务处理类
 */
public class RoleuserMgr extends BaseMgr implements IRoleuser
{
	/**
	 * 获取模块的数据库表名称。
	 * @return 返回表格名
	 */
	public String getTableid()
	{
		return "t_sys_role";
	}
	
	/**
	 * 获取表格主键。
	 * @return 返回主键名
	 */
	public String getKeyid()
	{
		return "roleid";
	}
	
	public DynamicObject selectnum(DynamicObject obj)throws Exception 
	{
		JdbcTemplate jt = getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		String functionid = obj.getFormatAttr("functionid");	
		
		sql.append(" select * ");
		sql.append("   from t_sys_function a ");
		// The "1 = 1" lets every following condition begin with "and".
		sql.append("  where 1 = 1 ");
		// functionid is written into the SQL text as a literal through SQLParser.charValue instead
		// of being bound as a parameter.
		sql.append("    and a.functionid = "+SQLParser.charValue(functionid) );
		
		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql.toString()));
		return data;
	}

	public void add(DynamicObject obj)throws Exception 
	{
		JdbcTemplate jt = getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		String personid[] = (String[]) obj.getObj("personid");
		// A null personid array, as when no person was checked, makes add insert nothing.
		if(personid !=null )
		{
	    for(int i=0;i<personid.length;i++)
	    {
	    	sql = new StringBuffer();
	    	sql.append(" insert into t_sys_groupuser (groupid, grouptype, personid) ");
	    	sql.append(" values ( ");
	    	
			sql.append( "?, " );
			sql.append( "?, " );
			sql.append( "?" );
			sql.append( " ) " );
			
			// Values bind in order to groupid, grouptype and personid; each id runs as its own
			// insert, so three ids run three statements.
			jt.update( sql.toString(), new Object[] { obj.getAttr("groupid"), obj.getAttr("grouptype"), personid[i] } );
	    }
		}
		
	}

	public void remove(DynamicObject obj)throws Exception 
	{
		JdbcTemplate jt = getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		String personid[] = (String[]) obj.getObj("personid");
		
		if(personid !=null )
		{
	    for(int i=0;i<personid.length;i++)
	    {
	    	sql = new StringBuffer();
	    	sql.append( " delete from  t_sys_groupuser where 1=1 ");
    		sql.append(" and groupid = ?");
        	sql.append(" and grouptype = ?");
        	sql.append(" and personid = ?");
        	
        	// A row is deleted only when it matches all three values; a null array removes
        	// nothing.
        	jt.update(sql.toString(), new Object[] { obj.getAttr("groupid"), obj.getAttr("grouptype"), personid[i] });
	    }
		}
		
	}


}
