/*
 * Implements IPerson over the t_sys_person table by building SQL text and running it through
 * DyDaoHelper with the JdbcTemplate from BaseMgr. Each method reads its inputs from DynamicObject
 * attributes via getFormatAttr and quotes them with SQLParser before appending them. insert_person
 * and update_person write the row and then read it back by personid, so callers get the stored
 * state. New ids come from gen_id through GeneratorMgr, and browsing goes through PageQueryMgr
 * instead of hand-built SQL.
 */
package com.peldetra.core.author.person.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.core.spring.mgr.GeneratorMgr;
import com.peldetra.core.spring.mgr.PageQueryMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.peldetra.framework.spec.GlobalConstants;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class PersonMgr extends BaseMgr implements IPerson {

	public PersonMgr() {
	}

	/**
	 * 定义字段名 字段类型
	 */
	public static String[] fieldnames = { "cname", "personid", "ownerorgname", "ownerorg", "ownerdeptname", "ownerdept", "password", "userid", "enableflag", "ordernum", "workplace", "email", "phone", "birthdate", "sex" };

	/**
	 * Every entry is "0", one per name in fieldnames.
	 */
	public static String[] fieldtypes = { "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0" };

	/**
	 * Sets queryid to person and stores the result of browsecount on obj before browse is called,
	 * so both attributes are present when browse runs. obj is changed in place and keeps them
	 * after return.
	 */
	public List browse_persons(DynamicObject obj) throws Exception {
		PageQueryMgr mgr = new PageQueryMgr();
		mgr.setJdbcTemplate(getJdbcTemplate());
		obj.setAttr(GlobalConstants.spec_queryid, "person");
		obj.setAttr(GlobalConstants.spec_resultcount, mgr.browsecount(obj));
		List datas = mgr.browse(obj);
		return datas;
	}

	/**
	 * Deletes only the t_sys_person row whose personid matches; no other table is touched here.
	 */
	public void delete_person(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String personid = obj.getFormatAttr("personid");
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from t_sys_person ");
		// The 1 = 1 clause lets every condition start with and, here and in the other queries of
		// this class.
		sql.append("  where 1 = 1 ");
		sql.append("    and personid = " + SQLParser.charValue(personid));
		DyDaoHelper.update(jt, sql.toString());
	}

	/**
	 * Sets enableflag to a fixed literal; unaudit_person writes the other literal, so the two
	 * methods switch a row between these two states.
	 */
	public void audit_person(DynamicObject obj) throws Exception {
		String personid = obj.getFormatAttr("personid");
		StringBuffer sql = new StringBuffer();
		JdbcTemplate jt = getJdbcTemplate();
		sql.append(" update t_sys_person set ");
		sql.append(" enableflag = '生效'");
		sql.append("  where 1 = 1 ");
		sql.append("  and  personid = " + SQLParser.charValue(personid));
		DyDaoHelper.update(jt, sql.toString());
	}

	/**
	 * Overwrites only the password column of the row matching personid, using the password
	 * attribute of obj.
	 */
	public void resetpassword(DynamicObject obj) throws Exception {
		String personid = obj.getFormatAttr("personid");
		String password = obj.getFormatAttr("password");
		StringBuffer sql = new StringBuffer();
		JdbcTemplate jt = getJdbcTemplate();
		sql.append(" update t_sys_person set ");
		sql.append(" password =" + SQLParser.charValue(password));
		sql.append("  where 1 = 1 ");
		sql.append("  and  personid = " + SQLParser.charValue(personid));
		DyDaoHelper.update(jt, sql.toString());
	}

	public void unaudit_person(DynamicObject obj) throws Exception {
		String personid = obj.getFormatAttr("personid");
		StringBuffer sql = new StringBuffer();
		JdbcTemplate jt = getJdbcTemplate();
		sql.append(" update t_sys_person set ");
		sql.append(" enableflag = '起草'");
		sql.append("  where 1 = 1 ");
		sql.append("  and  personid = " + SQLParser.charValue(personid));
		DyDaoHelper.update(jt, sql.toString());
	}

	/**
	 * Ignores any personid in obj and uses a fresh one from gen_id. The row is read back by that
	 * id, so the returned object holds the new personid.
	 */
	public DynamicObject insert_person(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();

		String personid = gen_id();

		String cname = obj.getFormatAttr("cname");
		String ownerorgname = obj.getFormatAttr("ownerorgname");
		String ownerorg = obj.getFormatAttr("ownerorg");
		String ownerdeptname = obj.getFormatAttr("ownerdeptname");
		String ownerdept = obj.getFormatAttr("ownerdept");
		String password = obj.getFormatAttr("password");
		String userid = obj.getFormatAttr("userid");
		String enableflag = obj.getFormatAttr("enableflag");
		String ordernum = obj.getFormatAttr("ordernum");
		String workplace = obj.getFormatAttr("workplace");
		String email = obj.getFormatAttr("email");
		String phone = obj.getFormatAttr("phone");
		String birthdate = obj.getFormatAttr("birthdate");
		String sex = obj.getFormatAttr("sex");

		StringBuffer sql = new StringBuffer();
		sql.append(" insert into t_sys_person (");
		sql.append("cname");
		sql.append(", ");
		sql.append("personid");
		sql.append(", ");
		sql.append("ownerorgname");
		sql.append(", ");
		sql.append("ownerorg");
		sql.append(", ");
		sql.append("ownerdeptname");
		sql.append(", ");
		sql.append("ownerdept");
		sql.append(", ");
		sql.append("password");
		sql.append(", ");
		sql.append("userid");
		sql.append(", ");
		sql.append("enableflag");
		sql.append(", ");
		sql.append("ordernum");
		sql.append(", ");
		sql.append("workplace");
		sql.append(", ");
		sql.append("email");
		sql.append(", ");
		sql.append("phone");
		sql.append(", ");
		sql.append("birthdate");
		sql.append(", ");
		sql.append("sex");
		sql.append(")");

		// Values must stay in the same order as the column list above. charValueEnd is used for
		// every value but the last and no separator is appended between them, so only the last
		// value uses charValue.
		sql.append(" values ( ");
		sql.append(SQLParser.charValueEnd(cname));
		sql.append(SQLParser.charValueEnd(personid));
		sql.append(SQLParser.charValueEnd(ownerorgname));
		sql.append(SQLParser.charValueEnd(ownerorg));
		sql.append(SQLParser.charValueEnd(ownerdeptname));
		sql.append(SQLParser.charValueEnd(ownerdept));
		sql.append(SQLParser.charValueEnd(password));
		sql.append(SQLParser.charValueEnd(userid));
		sql.append(SQLParser.charValueEnd(enableflag));
		sql.append(SQLParser.charValueEnd(ordernum));
		sql.append(SQLParser.charValueEnd(workplace));
		sql.append(SQLParser.charValueEnd(email));
		sql.append(SQLParser.charValueEnd(phone));
		sql.append(SQLParser.charValueEnd(birthdate));
		sql.append(SQLParser.charValue(sex));
		sql.append(" ) ");
		DyDaoHelper.update(jt, sql.toString());
		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_person a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.personid = " + SQLParser.charValue(personid));
		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql1.toString()));
		return data;
	}

	/**
	 * Filters by personid, userid or both, skipping whichever is blank; with both blank the query
	 * has no filter beyond 1 = 1 and spans the whole table.
	 */
	public DynamicObject locate_person(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String personid = obj.getFormatAttr("personid");
		String userid = obj.getFormatAttr("userid");

		StringBuffer sql = new StringBuffer();
		sql.append(" select a.cname, a.personid, a.ownerorgname, a.ownerorg, a.ownerdeptname, a.ownerdept, a.password, a.userid, a.enableflag, a.ordernum, a.workplace, a.email, a.phone, a.birthdate, a.sex ");
		sql.append("   from t_sys_person a ");
		sql.append("  where 1 = 1 ");
		if (!StringToolKit.isBlank(personid)) {
			sql.append("    and a.personid = " + SQLParser.charValue(personid));
		}
		if (!StringToolKit.isBlank(userid)) {
			sql.append("    and a.userid = " + SQLParser.charValue(userid));
		}
		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql.toString()));
		return data;
	}

	/**
	 * Rewrites every listed column from obj, so a caller that sends only some fields replaces the
	 * others with whatever getFormatAttr returns for the missing keys. personid only selects the
	 * row and is not itself changed.
	 */
	public DynamicObject update_person(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String cname = obj.getFormatAttr("cname");
		String personid = obj.getFormatAttr("personid");
		String ownerorgname = obj.getFormatAttr("ownerorgname");
		String ownerorg = obj.getFormatAttr("ownerorg");
		String ownerdeptname = obj.getFormatAttr("ownerdeptname");
		String ownerdept = obj.getFormatAttr("ownerdept");
		String password = obj.getFormatAttr("password");
		String userid = obj.getFormatAttr("userid");
		String enableflag = obj.getFormatAttr("enableflag");
		String ordernum = obj.getFormatAttr("ordernum");
		String workplace = obj.getFormatAttr("workplace");
		String email = obj.getFormatAttr("email");
		String phone = obj.getFormatAttr("phone");
		String birthdate = obj.getFormatAttr("birthdate");
		String sex = obj.getFormatAttr("sex");

		StringBuffer sql = new StringBuffer();
		sql.append(" update t_sys_person ");
		sql.append(" \tset ");
		// As in the insert, every value but sex uses charValueEnd and no comma is written between
		// the assignments here.
		sql.append("cname = " + SQLParser.charValueEnd(cname));
		sql.append(" \t\townerorgname = " + SQLParser.charValueEnd(ownerorgname));
		sql.append(" \t\townerorg = " + SQLParser.charValueEnd(ownerorg));
		sql.append(" \t\townerdeptname = " + SQLParser.charValueEnd(ownerdeptname));
		sql.append(" \t\townerdept = " + SQLParser.charValueEnd(ownerdept));
		sql.append(" \t\tpassword = " + SQLParser.charValueEnd(password));
		sql.append(" \t\tuserid = " + SQLParser.charValueEnd(userid));
		sql.append(" \t\tenableflag = " + SQLParser.charValueEnd(enableflag));
		sql.append(" \t\tordernum = " + SQLParser.charValueEnd(ordernum));
		sql.append(" \t\tworkplace = " + SQLParser.charValueEnd(workplace));
		sql.append(" \t\temail = " + SQLParser.charValueEnd(email));
		sql.append(" \t\tphone = " + SQLParser.charValueEnd(phone));
		sql.append(" \t\tbirthdate = " + SQLParser.charValueEnd(birthdate));
		sql.append(" \t\tsex = " + SQLParser.charValue(sex));
		sql.append("  where 1 = 1 ");
		sql.append("    and personid = " + SQLParser.charValue(personid));
		DyDaoHelper.update(jt, sql.toString());
		
		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_person a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.personid = " + SQLParser.charValue(personid));
		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql1.toString()));
		return data;
	}

	/**
	 * The query takes the last six characters of each personid and converts them to int, skipping
	 * ADMIN in any letter case. For RY000042, len is 8, so substring starts at 3 and yields
	 * 000042, and sno is 42. The six # in the pattern match that six-character suffix.
	 */
	public String gen_id() throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		GeneratorMgr igenerator = new GeneratorMgr();
		igenerator.setJdbcTemplate(jt);
		String csql = " select max(convert(int, substring(personid, len(personid)-5, 6))) sno from t_sys_person where 1 = 1 and upper(personid) <> 'ADMIN' ";
		String express = "RY######";

		String id = igenerator.getNextValue(new DynamicObject(new String[] { "csql", "express" }, new String[] { csql, express }));
		return id;
	}

	/**
	 * Both getters return the static arrays themselves, not copies.
	 */
	public String[] getFieldNames() {
		return fieldnames;
	}

	public String[] getFieldTypes() {
		return fieldtypes;
	}

}
