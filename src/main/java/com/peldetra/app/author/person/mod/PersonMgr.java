/*
 * Reads and writes person rows in t_sys_person through the JdbcTemplate from BaseMgr, building SQL
 * text with SQLParser and running it via DyDaoHelper. insert and update write every column in
 * IPerson.fieldnames, paired in order with fieldtypes, and then re-read the row by personid to
 * return what is stored. New person ids come from gen_id, which hands GeneratorMgr a query for the
 * current highest numeric suffix together with an output pattern.
 */
package com.peldetra.app.author.person.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.core.spring.mgr.GeneratorMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;

import org.springframework.jdbc.core.JdbcTemplate;

public class PersonMgr extends BaseMgr implements IPerson {

	/**
	 * Table and key column this manager works on; the same table name is also written literally
	 * into the SQL below.
	 */
	public String getTableid() {
		return "t_sys_person";
	}

	public String getKeyid() {
		return "personid";
	}

	/**
	 * 功能:插入人员信息
	 *
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public DynamicObject insert(DynamicObject obj) throws Exception 
	{
		JdbcTemplate jt = getJdbcTemplate();

		// The id is generated and set on obj before the values array is built, so personid becomes
		// the first insert value.
		String personid = this.gen_id();

		obj.setAttr("personid", personid);

		String tableid = "t_sys_person";

		String[] values = obj.getFormatAttrArray(fieldnames);

		StringBuffer sql = new StringBuffer();

		sql.append(SQLParser.sqlInsert(tableid, fieldnames, fieldtypes, values));

		DyDaoHelper.update(jt, sql.toString());

		// 取回数据

		StringBuffer sql1 = new StringBuffer();

		sql1.append(" select * ");
		sql1.append("   from t_sys_person a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.personid = " + SQLParser.charValue(personid));

		// Spring's queryForMap expects exactly one row and throws otherwise, so the freshly
		// inserted id must match a single record.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString()));

		return data;
	}

	/**
	 * 功能:定位人员信息
	 *
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public DynamicObject locate(DynamicObject obj) throws Exception
	{
		JdbcTemplate jt = getJdbcTemplate();

		String personid = obj.getFormatAttr("personid");

		String userid   = obj.getFormatAttr("userid");

		StringBuffer sql = new StringBuffer();

		sql.append(" select a.cname, a.personid, a.ownerorgname, a.ownerorg, a.ownerdeptname, a.ownerdept, a.password, a.userid, a.enableflag, a.ordernum, a.workplace, a.email, a.phone, a.birthdate, a.sex ");
		sql.append("   from t_sys_person a ");
		// where 1 = 1 lets each optional filter start with and; when both personid and userid are
		// blank, no filter is added at all.
		sql.append("  where 1 = 1 ");

		if (!StringToolKit.isBlank(personid))
		{
			sql.append("    and a.personid = " + SQLParser.charValue(personid));
		}
		
		if (!StringToolKit.isBlank(userid)) 
		{
			sql.append("    and a.userid = " + SQLParser.charValue(userid));
		}

		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql.toString()));

		return data;
	}

	/**
	 * 功能: 更新人员信息
	 *
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public DynamicObject update(DynamicObject obj) throws Exception 
	{
		JdbcTemplate jt = getJdbcTemplate();

		// personid must be present in obj: sqlAllUpdate gets all field values, and the same id is
		// used to re-read the row afterwards.
		String personid = obj.getFormatAttr("personid");

		String tableid = "t_sys_person";

		String[] values = obj.getFormatAttrArray(fieldnames);

		StringBuffer sql = new StringBuffer();

		sql.append(SQLParser.sqlAllUpdate(tableid, fieldnames, fieldtypes, values));

		DyDaoHelper.update(jt, sql.toString());

		// 取回数据

		StringBuffer sql1 = new StringBuffer();

		sql1.append(" select * ");
		sql1.append("   from t_sys_person a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.personid = " + SQLParser.charValue(personid));

		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql1.toString()));

		return data;
	}

	/**
	 * 功能: 审核人员信息
	 *
	 * @param obj
	 * @throws Exception
	 */
	public void audit(DynamicObject obj) throws Exception {

		JdbcTemplate jt = getJdbcTemplate();

		StringBuffer sql = new StringBuffer();
		
		String enableflag;

		String flag     = obj.getAttr("flag");
		
		String personid = obj.getAttr("personid");

		// flag must not be null; only the exact string true sets the approved value, and anything
		// else, including TRUE, sets the draft value.
		if (flag.equals("true"))
		{
			enableflag = "已审批";
		}
		else 
		{
			enableflag = "起草";
		}
		
		sql.append("update t_sys_person set enableflag = " + SQLParser.charValue(enableflag) + " where personid="
				+ SQLParser.charValue(personid));

		DyDaoHelper.update(jt, sql.toString());

	}


	/**
	 * 功能: 重置人员信息
	 *
	 * @param obj
	 * @throws Exception
	 */
	public void reset(DynamicObject obj) throws Exception 
	{

		JdbcTemplate jt = getJdbcTemplate();

		StringBuffer sql = new StringBuffer();

		// The password is written as supplied in obj; nothing is generated here.
		String personid = obj.getAttr("personid");

		String password = obj.getAttr("password");

		sql.append("update t_sys_person set password = " + SQLParser.charValue(password) + " where personid="
				+ SQLParser.charValue(personid));

		DyDaoHelper.update(jt, sql.toString());

	}

	/**
	 * 生产客户号
	 *
	 *
	 * @return
	 * @throws Exception
	 */
	public String gen_cno() throws Exception
	{
		JdbcTemplate jt = getJdbcTemplate();

		GeneratorMgr igenerator = new GeneratorMgr();

		igenerator.setJdbcTemplate(jt);

		// The query reads the last four characters of each cno created today, as integers, and
		// takes the maximum; the four # in the pattern cover the same four-character suffix.
		String csql = " select max(convert(int, substring(cno, len(cno)-3, 4))) sno from t_sys_person where 1 = 1 and datediff(dd,  createtime, getDate()) = 0 ";

		String express = "KH$yy$mm$dd####";

		String cno = igenerator.getNextValue(new DynamicObject(new String[] { "csql", "express" }, new String[] { csql,
				express }));

		return cno;
	}

	/**
	 * 生产人员ID
	 *
	 *
	 * @return
	 * @throws Exception
	 */
	public String gen_id() throws Exception {

		JdbcTemplate jt = getJdbcTemplate();

		GeneratorMgr igenerator = new GeneratorMgr();

		igenerator.setJdbcTemplate(jt);

		// Takes the numeric value of the last six characters of every personid except ADMIN in any
		// letter case, e.g. RY000041 gives 41; the six # in RY###### cover the same width.
		String csql = " select max(convert(int, substring(personid, len(personid)-5, 6))) sno from t_sys_person where 1 = 1 and upper(personid) <> 'ADMIN' ";

		String express = "RY######";

		String id = igenerator.getNextValue(new DynamicObject(new String[] { "csql", "express" }, new String[] { csql,
				express }));

		return id;
	}

	/**
	 * 检查人员密码
	 *
	 *
	 * @return
	 * @throws Exception
	 */
	public String checkPassword(DynamicObject obj) throws Exception {

		JdbcTemplate jt = getJdbcTemplate();

		StringBuffer sql = new StringBuffer();

		String personid = obj.getFormatAttr("personid");

		sql.append("select password from t_sys_person where personid = ").append(SQLParser.charValue(personid));

		// Leading and trailing spaces in the stored password are dropped before it is returned.
		String euser_pwd = DyDaoHelper.queryForString(jt, sql.toString()).trim();

		return euser_pwd;

	}

	@Override
	public void updatePassword(DynamicObject obj) throws Exception {

		JdbcTemplate jt = getJdbcTemplate();

		StringBuffer sql = new StringBuffer();

		String personid = obj.getFormatAttr("personid");

		// The new password is read from nuser_psw, not from password as in reset.
		String nuser_psw = obj.getFormatAttr("nuser_psw");

		sql.delete(0, sql.length());

		sql.append(" update t_sys_person set ");
		sql.append(" password = ").append(SQLParser.charValue(nuser_psw));
		sql.append(" where personid = ").append(SQLParser.charValue(personid));

		DyDaoHelper.update(jt, sql.toString());
	}

}
