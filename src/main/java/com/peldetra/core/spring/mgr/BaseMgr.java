package com.peldetra.core.spring.mgr;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.jdo.DyRowMapper;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.DynamicToolKit;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Base of the managers: holds the JdbcTemplate. The generic methods work on getTableid and getKeyid,
 * which managers that use them override. Rows not found give an empty DynamicObject.
 */
public class BaseMgr extends JdbcDaoSupport implements IBaseMgr {

	public String getTableid() {
		return null;
	}

	public String getKeyid() {
		return null;
	}

	public DynamicObject locate(String id) throws Exception {
		return locateby_field(getKeyid(), id);
	}

	/** The first row whose column field holds value. */
	protected DynamicObject locateby_field(String field, String value) {
		return DynamicToolKit.getIndex(getJdbcTemplate().query("select * from " + getTableid() + " a where a."
				+ field + " = ?", new DyRowMapper(), value), 0);
	}

	public DynamicObject locateby(String condition) throws Exception {
		return DynamicToolKit.getIndex(selectby(condition), 0);
	}

	public List selectby(String condition) throws Exception {
		return execute_query("select * from " + getTableid() + " a where 1 = 1 " + condition);
	}

	public void delete(String id) throws Exception {
		getJdbcTemplate().update("delete from " + getTableid() + " where " + getKeyid() + " = ?", id);
	}

	public List execute_query(String sql) throws Exception {
		return DyDaoHelper.query(getJdbcTemplate(), sql);
	}
}
