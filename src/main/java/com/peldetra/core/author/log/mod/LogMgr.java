/*
 * Stores and reads rows of table t_sys_log through the JdbcTemplate from BaseMgr, building SQL
 * text with SQLParser and running it through DyDaoHelper. Insert and update take their values from
 * arg in the order of fieldnames and then read the row back by id, so callers get the stored row.
 * browse_logs passes paging to PageQueryMgr and puts the total count onto arg. browse_exports
 * builds its own filtered query with no paging.
 */
package com.peldetra.core.author.log.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.core.spring.mgr.PageQueryMgr;
import com.peldetra.framework.common.generator.TimeGenerator;
import com.peldetra.framework.common.generator.UUIDGenerator;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.DynamicToolKit;
import com.peldetra.framework.services.function.StringToolKit;
import com.peldetra.framework.spec.GlobalConstants;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The static field arrays are shared by all instances and returned by reference from the getters.
 */
public class LogMgr extends BaseMgr implements ILog
{

	// 字段名称
	public static String fieldnames[] = new String[]
	{ "id", "logtime", "personid", "personname", "organid", "orgname", "deptid", "deptname", "functionid", "functionname", "ctype" };

	// 字段类型
	public static String fieldtypes[] = new String[]
	{ "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0" };

	// 查询字段
	public static String htmlfieldnames[] = new String[]
	{ "id", "logtimebegin", "logtimeend", "personid", "personname", "organid", "orgname", "deptid", "deptname", "functionid", "functionname","ctype" };

	// 查询字段类型
	public static String htmlfieldtypes[] = new String[]
		{ "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0" };

	// 浏览接口
	public List browse_logs(DynamicObject arg) throws Exception
	{
		// 分页管理器
		PageQueryMgr mgr = new PageQueryMgr();
		// A new PageQueryMgr is built per call and given this manager's JdbcTemplate.
		mgr.setJdbcTemplate(this.getJdbcTemplate());
		// The count is stored on arg before browse runs, so a caller can read spec_resultcount
		// from the argument object after this returns.
		arg.setAttr(GlobalConstants.spec_queryid, "log");
		// 结果数量
		arg.setAttr(GlobalConstants.spec_resultcount, mgr.browsecount(arg));
		// 批量结果
		List datas = mgr.browse(arg);

		return datas;
	}

	// 插入接口
	public DynamicObject insert_log(DynamicObject arg) throws Exception
	{
		JdbcTemplate jt = this.getJdbcTemplate();
		String createtime = TimeGenerator.getTimeStr();
		// 主键
		String id = arg.getFormatAttr("id");
		// When no id is supplied, a UUID is generated and written back to arg, so the values array
		// and the reread below both use it.
		if (StringToolKit.isBlank(id))
		{
			id = UUIDGenerator.getInstance().getNextValue();
			arg.setAttr("id", id);
		}

		arg.setAttr("createtime", createtime);
		arg.setAttr("updatetime", createtime);
		// Values come out in fieldnames order and are matched by position with fieldtypes. All
		// eleven types are "0".
		String values[] = arg.getFormatAttrArray(fieldnames);

		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlInsert("t_sys_log", fieldnames, fieldtypes, values));
		DyDaoHelper.update(jt, sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_log a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = " + SQLParser.charValue(id)); // 主键
		// The row is read back by id and the first row is returned.
		DynamicObject data = DynamicToolKit.getIndex(DyDaoHelper.query(jt, sql1.toString()), 0);

		return data;
	}

	// 获取单个实体
	public DynamicObject locate_log(DynamicObject arg) throws Exception
	{
		JdbcTemplate jt = this.getJdbcTemplate();
		// 主键
		String id = arg.getFormatAttr("id");

		StringBuffer sql = new StringBuffer();
		sql.append(" select * ");
		sql.append("   from  t_sys_log a ");
		sql.append("  where 1 = 1 ");
		sql.append("    and a.id = " + SQLParser.charValue(id)); // 主键
		DynamicObject data = DynamicToolKit.getIndex(DyDaoHelper.query(jt, sql.toString()), 0);

		return data;
	}

	// 修改实体
	public DynamicObject update_log(DynamicObject arg) throws Exception
	{
		JdbcTemplate jt = this.getJdbcTemplate();
		// 更新时间
		String updatetime = TimeGenerator.getTimeStr();
		// The update time is set on arg before the values array is built.
		arg.setAttr("updatetime", updatetime);

		String values[] = arg.getFormatAttrArray(fieldnames);
		// 主键
		String id = arg.getFormatAttr("id");

		StringBuffer sql = new StringBuffer();
		// The statement is built from all eleven field names and values in one call.
		sql.append(SQLParser.sqlAllUpdate("t_sys_log", fieldnames, fieldtypes, values));
		DyDaoHelper.update(jt, sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_log a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = " + SQLParser.charValue(id)); // 主键
		DynamicObject data = DynamicToolKit.getIndex(DyDaoHelper.query(jt, sql1.toString()), 0);

		return data;
	}

	// 删除接口
	public void delete_log(DynamicObject arg) throws Exception
	{
		JdbcTemplate jt = this.getJdbcTemplate();
		// 主键
		String id = arg.getFormatAttr("id");

		StringBuffer sql = new StringBuffer();
		sql.append(" delete from t_sys_log ");
		sql.append("  where 1 = 1 ");
		// Deletes by id alone; the method returns nothing.
		sql.append("    and id = " + SQLParser.charValue(id));// 主键
		DyDaoHelper.update(jt, sql.toString());
	}

	// 浏览导出
	public List browse_exports(DynamicObject arg) throws Exception
	{
		JdbcTemplate jt = this.getJdbcTemplate();
		// 日志时间起始
		String logtimebegin = arg.getFormatAttr("logtimebegin");
		//日志时间结束
		String logtimeend=arg.getFormatAttr("logtimeend");
		//单位名称
		String deptname=arg.getFormatAttr("deptname");
		//单位ID
		String deptid=arg.getFormatAttr("deptid");
		//人员名称
		String personname=arg.getFormatAttr("personname");
		//人员id
		String personid=arg.getFormatAttr("personid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from t_sys_log ");
		sql.append(" where 1=1");
		// Both time bounds are always added, blank or not. The four filters below are added only
		// when non-blank. Example: begin, end and deptid set gives logtime>= begin, logtime<= end,
		// deptid= value.
		sql.append(" and logtime>=" + SQLParser.charValue(logtimebegin));
		sql.append(" and logtime<=" + SQLParser.charValue(logtimeend));
		
		if(!StringToolKit.isBlank(arg.getFormatAttr("deptname"))) {
			sql.append(" and deptname="+SQLParser.charValue(deptname));
		}
		if(!StringToolKit.isBlank(arg.getFormatAttr("deptid"))) {
			sql.append(" and deptid="+SQLParser.charValue(deptid));
		}
		if(!StringToolKit.isBlank(arg.getFormatAttr("personname"))) {
			sql.append(" and personname="+SQLParser.charValue(personname));
		}
		if(!StringToolKit.isBlank(arg.getFormatAttr("personid"))) {
			sql.append(" and personid="+SQLParser.charValue(personid));
		}
		

		// Returns every matching row.
		List datas = DyDaoHelper.query(jt, sql.toString());

		return datas;
	}

	/**
	 * The getters return the static arrays themselves, so a caller that changes an element changes
	 * it for every user.
	 */
	public String[] getFieldNames()
	{
		return fieldnames;
	}

	public String[] getFieldTypes()
	{
		return fieldtypes;
	}

	public String[] gethtmlFieldNames()
	{
		return htmlfieldnames;
	}

	public String[] gethtmlFieldTypes()
	{
		return htmlfieldtypes;
	}

}
