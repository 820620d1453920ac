/*
 * Writes chart option rows to t_sys_chartoption through the inherited JdbcTemplate. Both insert
 * and update turn the object's values, taken in IChartOption.fieldnames order, into one SQL
 * statement, run it, then select the row back by id and return it, so callers see the stored form.
 */
package com.peldetra.app.chart.chartoption.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import org.springframework.jdbc.core.JdbcTemplate;

public class ChartOptionMgr extends BaseMgr implements IChartOption
{
	/**
	 * Table and key column reported to the inherited manager code.
	 */
	public String getTableid()
	{
		return "t_sys_chartoption";
	}

	public String getKeyid()
	{
		return "id";
	}

	public DynamicObject insert(DynamicObject obj) throws Exception
	{
		JdbcTemplate jt = getJdbcTemplate();

		String tableid = "t_sys_chartoption";
		// Values are paired with fieldnames and fieldtypes by position.
		String[] values = obj.getFormatAttrArray(fieldnames);

		StringBuffer sql = new StringBuffer();

		sql.append(SQLParser.sqlInsert(tableid, fieldnames, fieldtypes, values));

		DyDaoHelper.update(jt, sql.toString());

		StringBuffer sql1 = new StringBuffer();

		sql1.append(" select * ");
		sql1.append("   from t_sys_chartoption a ");
		sql1.append("  where 1 = 1 ");
		// The row is found again by the id the caller put in obj; no id is generated here, so obj
		// must carry one.
		sql1.append("    and a.id = "
				+ SQLParser.charValue(obj.getAttr("id")));

		// JdbcTemplate.queryForMap expects exactly one row and throws otherwise.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString()));

		return data;
	}

	public DynamicObject update(DynamicObject obj) throws Exception
	{
		JdbcTemplate jt = getJdbcTemplate();

		// Read before the update so the same row can be selected afterwards.
		String id = obj.getFormatAttr("id");

		String tableid = "t_sys_chartoption";
		String[] values = obj.getFormatAttrArray(fieldnames);

		StringBuffer sql = new StringBuffer();

		sql.append(SQLParser
				.sqlAllUpdate(tableid, fieldnames, fieldtypes, values));

		DyDaoHelper.update(jt, sql.toString());

		StringBuffer sql1 = new StringBuffer();

		sql1.append(" select * ");
		sql1.append("   from t_sys_chartoption a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = " + SQLParser.charValue(id));

		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql1
				.toString()));

		return data;
	}

}
