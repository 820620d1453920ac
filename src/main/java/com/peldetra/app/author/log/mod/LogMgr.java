/*
 * Manages rows of the t_sys_log table through BaseMgr and lists log rows for export, filtered by a
 * day range and by optional department and person fields.
 */
package com.peldetra.app.author.log.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class LogMgr extends BaseMgr implements ILog {

	
	public String getTableid() {
		return "t_sys_log";
	}

	
	public String getKeyid() {
		return "id";
	}

	public List browse_exports(DynamicObject obj) throws Exception{
		JdbcTemplate jt = getJdbcTemplate();
		
		String logtimebegin=obj.getFormatAttr("logtimebegin");
		String logtimeend=obj.getFormatAttr("logtimeend");
		String deptname=obj.getFormatAttr("deptname");
		String deptid=obj.getFormatAttr("deptid");
		String personname=obj.getFormatAttr("personname");
		String personid=obj.getFormatAttr("personid");
		
		StringBuffer sql=new StringBuffer();
		
		sql.append(" select * from t_sys_log ");
		sql.append(" where 1=1");
		// datediff counts days from logtime to the bound. Requiring <= 0 against logtimebegin
		// keeps rows logged on or after that day, and >= 0 against logtimeend keeps rows on or
		// before it. Both bounds are always applied, while the four filters below are added only
		// when non-blank.
		sql.append(" and datediff(dd,logtime,"+SQLParser.charValue(logtimebegin)+")<=0");
		sql.append(" and datediff(dd,logtime,"+SQLParser.charValue(logtimeend)+")>=0");
		if(!StringToolKit.isBlank(deptname))
			sql.append(" and deptname="+SQLParser.charValue(deptname));
		if(!StringToolKit.isBlank(deptid))
			sql.append(" and deptid="+SQLParser.charValue(deptid));
		if(!StringToolKit.isBlank(personname))
			sql.append(" and personname="+SQLParser.charValue(personname));
		if(!StringToolKit.isBlank(personid))
			sql.append(" and personid="+SQLParser.charValue(personid));
		
		List datas=DyDaoHelper.query(jt, sql.toString());
		
		return datas;
	}
	
}
