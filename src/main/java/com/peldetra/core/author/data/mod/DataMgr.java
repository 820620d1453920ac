/*
 * Stores data definitions in t_sys_data through parameterised SQL, with dataid as the key; the
 * listing sorts them by cname.
 */
package com.peldetra.core.author.data.mod;

import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.common.generator.UUIDGenerator;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

public class DataMgr extends BaseMgr implements IData {

	/**
	 * The order matters: both statements bind these values by position, and dataid sits last so it
	 * fills the insert's last column and the update's where clause.
	 */
	public static String[] fieldnames = { "cname", "ctype", "context", "tableid", "queryid", "dataid" };

	public String getTableid() {
		return "t_sys_data";
	}

	public String getKeyid() {
		return "dataid";
	}

	public List browse_data(DynamicObject obj) throws Exception {
		return selectby(" order by a.cname ");
	}

	/** Adds the definition under a new dataid. */
	public void insert_data(DynamicObject obj) throws Exception {
		// The new key is written into obj, so the caller can read it back after the insert.
		obj.setAttr("dataid", UUIDGenerator.getInstance().getNextValue());
		getJdbcTemplate().update(" insert into t_sys_data (cname, ctype, context, tableid, queryid, dataid) values (?, ?, ?, ?, ?, ?) ",
				(Object[]) obj.getFormatAttrArray(fieldnames));
	}

	public void update_data(DynamicObject obj) throws Exception {
		getJdbcTemplate().update(" update t_sys_data set cname = ?, ctype = ?, context = ?, tableid = ?, queryid = ? where dataid = ? ",
				(Object[]) obj.getFormatAttrArray(fieldnames));
	}

	public void delete_data(DynamicObject obj) throws Exception {
		delete(obj.getFormatAttr("dataid"));
	}

	public DynamicObject locate_data(DynamicObject obj) throws Exception {
		return locate(obj.getFormatAttr("dataid"));
	}
}
