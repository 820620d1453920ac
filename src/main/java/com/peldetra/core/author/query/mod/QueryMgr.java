/*
 * Performs the database operations on the t_sys_query table for IQuery by building SQL text in a
 * StringBuffer and running it through DyDaoHelper on the JdbcTemplate supplied by BaseMgr. Each
 * method reads its values from DynamicObject attributes and quotes them with SQLParser helpers
 * before concatenating them. Reads return DynamicObject rows; writes return nothing.
 */
package com.peldetra.core.author.query.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.DynamicToolKit;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class QueryMgr extends BaseMgr implements IQuery {	
	
	@Override
	public List browse_query(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		// Returns every row of the table; the always-true 1 = 1 is the only condition.
		sql.append("  select * from t_sys_query  where 1 = 1 ");
		List datas = DyDaoHelper.query(jt,sql.toString());
		return datas;
	}

	@Override
	public void delete_query(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		String id = obj.getAttr("id");
		sql.append("  delete from t_sys_query ");
		// Only the id attribute selects the rows to remove.
		sql.append("  where 1 = 1 and id = " +SQLParser.charValue(id));
		DyDaoHelper.update(jt,sql.toString());
	}

	@Override
	public void insert_query(DynamicObject obj) throws Exception {
		StringBuffer sql = new StringBuffer();
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getAttr("id");
		String csql = obj.getAttr("csql");
		String cfilterfield = obj.getAttr("cfilterfield");
		String cfilterfieldtype = obj.getAttr("cfilterfieldtype");
		String cfilterfieldhtml = obj.getAttr("cfilterfieldhtml");
		String tableid = obj.getAttr("tableid");
		sql.append("  insert into t_sys_query(id, csql, cfilterfield, cfilterfieldtype, cfilterfieldhtml, tableid)");
		sql.append("  values (");
		// charValueEnd wraps each value except the last; tableid, the final column, uses
		// charValue, just before the closing parenthesis appended below.
		sql.append(SQLParser.charValueEnd(id));
		sql.append(SQLParser.charValueEnd(csql));
		sql.append(SQLParser.charValueEnd(cfilterfield));
		sql.append(SQLParser.charValueEnd(cfilterfieldtype));
		sql.append(SQLParser.charValueEnd(cfilterfieldhtml));
		sql.append(SQLParser.charValue(tableid));
		sql.append(")");
		DyDaoHelper.update(jt,sql.toString());
	}

	@Override
	public void update_query(DynamicObject obj) throws Exception {
		StringBuffer sql = new StringBuffer();
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getAttr("id");
		String csql = obj.getAttr("csql");
		String cfilterfield = obj.getAttr("cfilterfield");
		String cfilterfieldtype = obj.getAttr("cfilterfieldtype");
		String cfilterfieldhtml = obj.getAttr("cfilterfieldhtml");
		String tableid = obj.getAttr("tableid");
		sql.append(" update t_sys_query   ");
		sql.append("   set  ");
		// The SET list follows the same pattern: charValueEnd for each assignment but the last,
		// and charValue for tableid before the WHERE clause.
		sql.append("  csql = " +SQLParser.charValueEnd(csql));
		sql.append("  cfilterfield = " +SQLParser.charValueEnd(cfilterfield));
		sql.append("  cfilterfieldtype = " +SQLParser.charValueEnd(cfilterfieldtype));
		sql.append("  cfilterfieldhtml = " +SQLParser.charValueEnd(cfilterfieldhtml));
		sql.append("  tableid = " +SQLParser.charValue(tableid));
		sql.append(" where 1 = 1 and ");
		sql.append(" id = " +SQLParser.charValue(id));
		DyDaoHelper.update(jt,sql.toString());
	}

	@Override
	public DynamicObject locate_query(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		// Unlike the write methods, the id is read here with getFormatAttr.
		String id = obj.getFormatAttr("id");
		sql.append(" select * from t_sys_query a ");
		sql.append(" where 1 = 1 and ");
		sql.append(" id = " +SQLParser.charValue(id));
		// Only the first matching row is returned, taken from the result list by
		// DynamicToolKit.getIndex at index 0.
		DynamicObject newobj = DynamicToolKit.getIndex(DyDaoHelper.query(jt,sql.toString()),0);
		return newobj;
	}
}
