/*
 * Stores navigation items in t_sys_navitem by building SQL text with SQLParser and running it
 * through the inherited JdbcTemplate. insert first gets a new id from gen_id, which extends the
 * caller's id with a three-character sequence, then writes every field and reads the stored row
 * back. update rewrites all fields of the row with the given id and likewise rereads it.
 * find_subfunctions uses locate_function to fetch a parent row, then gives matching FUNCTION rows
 * an ordernum derived from the parent's.
 */
package com.peldetra.app.author.navitem.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.common.generator.FormatKey;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;

import org.springframework.jdbc.core.JdbcTemplate;

public class NavitemMgr extends BaseMgr implements INavitem {
	public String getTableid() {
		return "t_sys_navitem";
	}

	public String getKeyid() {
		return "id";
	}

	public DynamicObject insert(DynamicObject obj) throws Exception {

		JdbcTemplate jt = getJdbcTemplate();

		// The id passed in acts as the parent prefix; gen_id replaces it with a child id before
		// the row is written.
		String id = gen_id(obj.getAttr("id"));
		obj.setAttr("id", id);

		String tableid = "t_sys_navitem";

		// Values come out in fieldnames order, so they line up with fieldtypes in sqlInsert.
		String[] values = obj.getFormatAttrArray(INavitem.fieldnames);

		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlInsert(tableid, INavitem.fieldnames,
				INavitem.fieldtypes, values));
		DyDaoHelper.update(jt, sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_navitem a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = " + SQLParser.charValue(id));
		// Rereads the stored row; Spring's queryForMap throws unless the query returns exactly one
		// row.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql1
				.toString()));

		return data;
	}

	public DynamicObject update(DynamicObject obj) throws Exception {

		JdbcTemplate jt = getJdbcTemplate();

		String id = obj.getFormatAttr("id");

		String tableid = "t_sys_navitem";

		String[] values = obj.getFormatAttrArray(INavitem.fieldnames);
		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlAllUpdate(tableid, INavitem.fieldnames,
				INavitem.fieldtypes, values));
		// sqlAllUpdate receives every field including id, and the returned row is then selected by
		// that id attribute.
		DyDaoHelper.update(jt, sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_navitem a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = " + SQLParser.charValue(id));
		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt,
				sql1.toString()));

		return data;
	}

	public DynamicObject selectnum(DynamicObject obj) throws Exception {

		JdbcTemplate jt = getJdbcTemplate();

		StringBuffer sql = new StringBuffer();

		String id = obj.getFormatAttr("id");

		sql.append(" select * ");
		sql.append("   from t_sys_navitem a ");
		sql.append("  where 1 = 1 ");
		sql.append("    and a.id = " + SQLParser.charValue(id));
		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt,
				sql.toString()));

		return data;
	}

	public void find_subfunctions(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();

		StringBuffer sql = new StringBuffer();

		String id = obj.getFormatAttr("superfunctionid");

		DynamicObject superfunction = locate_function(new DynamicObject("id",
				id));
		String superfunctionurl = superfunction.getFormatAttr("url");

		sql.append(" update t_sys_navitem ");
		// Every matched row gets the same value, the parent ordernum plus F000, so 0102 becomes
		// 0102F000. Rows are chosen by ctype FUNCTION and by a like pattern built from the parent
		// url plus a slash.
		sql.append("    set ordernum = "
				+ SQLParser.charValue(superfunction.getFormatAttr("ordernum")
						+ "F000"));
		sql.append("  where 1 = 1 ");
		sql.append("    and url like "
				+ SQLParser.charLikeRightValue(superfunctionurl + "/"));
		sql.append("    and ctype = 'FUNCTION'");
		DyDaoHelper.update(jt, sql.toString());

	}

	public DynamicObject locate_function(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();

		String id = obj.getFormatAttr("id");

		StringBuffer sql = new StringBuffer();
		sql
				.append(" select a.ownerorgname, a.ownerorg, a.ownerdeptname, a.ownerdept, a.memo, a.cname, a.ctype, a.url, a.functionid, a.ordernum ");
		sql.append("   from t_sys_navitem a ");
		sql.append("  where 1 = 1 ");
		sql.append("    and a.id = " + SQLParser.charValue(id));

		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt,
				sql.toString()));

		return data;
	}

	public String gen_id(String id) throws Exception {

		JdbcTemplate jt = getJdbcTemplate();

		// LIKE with three underscores matches ids exactly three characters longer than the prefix,
		// so max(id) is the greatest existing child id.
		String nid = DyDaoHelper.queryForString(jt, " select max(id) "
				+ " from t_sys_navitem where 1 = 1 and id like "
				+ SQLParser.charValue(StringToolKit.formatText(id) + "___"));

		// When the like pattern from id matches more than one row, the last three characters of
		// that max are incremented: 001004 gives 004, then 5, reformatted to three characters
		// after the 001 prefix. Otherwise the first child is id plus 001, so 001 gives 001001.
		if (DyDaoHelper.queryForInt(jt, "select count(0) from t_sys_navitem where 1 = 1 and id like "
				+ SQLParser.charLikeRightValue(id)) > 1) {

			String lastn = nid.substring(nid.length() - 3);
			int num = Integer.parseInt(lastn) + 1;
			nid = nid.substring(0, nid.length() - 3) + FormatKey.format(String.valueOf(num), 3);

		} else {
			nid = id + "001";
		}
		return nid;
	}

}
