/*
 * Stores and reads the authorization tables. It checks a login, grants and revokes functions for a
 * group, adds and removes group members, and lists functions, people and organs for a role, an
 * organ or a person. Every method takes a DynamicObject of request values and reads them with
 * getFormatAttr or getObj. It builds each SQL statement in a StringBuffer and runs it through
 * DyDaoHelper or directly on the JdbcTemplate from the inherited getJdbcTemplate. The class keeps
 * no fields, so all shared state lives in the tables: a t_sys_groupfunction row ties groupid and
 * grouptype to a functionid, and a t_sys_groupuser row ties them to a personid.
 */
package com.peldetra.core.author.author.mod;

import com.peldetra.app.author.author.mod.IAuthor;
import com.peldetra.app.author.data.formula.OrganDataFormulaParser;
import com.peldetra.app.author.spec.DBFieldConstants;
import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.jdo.DyRowMapper;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Implements IAuthor on top of the class of the same simple name in the app package. The methods
 * here never call one another, so callers may use them in any order.
 */
public class AuthorMgr extends com.peldetra.app.author.author.mod.AuthorMgr implements IAuthor {

	/**
	 * Counts t_sys_person rows whose userid and password both equal the given values. Any count
	 * above zero, including one from a duplicated account, yields true, and no matching row yields
	 * false.
	 */
	public boolean login(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String userid = obj.getFormatAttr("userid");
		String password = obj.getFormatAttr("password");
		StringBuffer sql = new StringBuffer();
        sql.append(" select count(0) counts from t_sys_person a ");
        sql.append("  where 1 = 1 ");
        sql.append("    and a.userid = "+ SQLParser.charValue(userid));
        sql.append("    and a.password = "+ SQLParser.charValue(password));
        
		int counts = DyDaoHelper.queryForInt(jt,sql.toString());
		boolean sign=false;
		if (counts > 0){
			sign = true;
		}
		return sign;
	}

	/**
	 * Replaces a group's grants for one module in two separate update calls. It first deletes
	 * every grant of this groupid and grouptype whose functionid matches the LIKE pattern that
	 * charLikeRightValue builds from moduleid. It then inserts one grant for each t_sys_function
	 * row matching the same pattern. The delete must run first, or grants that already existed
	 * would be inserted a second time. Grants outside the pattern are left untouched.
	 */
	public void add_rolefunction(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String functionid = obj.getFormatAttr("functionid");
		String moduleid = obj.getFormatAttr("moduleid");

		StringBuffer sql = new StringBuffer();
		sql.append(" delete from t_sys_groupfunction");
		sql.append("  where 1 = 1 ");
		sql.append("    and functionid like " + SQLParser.charLikeRightValue(moduleid));
		sql.append("    and groupid = " + SQLParser.charValue(groupid));
		sql.append("    and grouptype = " + SQLParser.charValue(grouptype));
		DyDaoHelper.update(jt, sql.toString());
		
		sql = new StringBuffer();
		sql.append(" insert into t_sys_groupfunction (groupid, grouptype, functionid) ");
		// The select list puts the two request values in front of each matching functionid, so
		// every inserted row carries the same groupid and grouptype.
		sql.append(" select " + SQLParser.charValueEnd(groupid) + SQLParser.charValueEnd(grouptype) + " functionid ");
		sql.append("   from t_sys_function ");
		sql.append("  where 1 = 1 ");
        sql.append("    and functionid like " + SQLParser.charLikeRightValue(moduleid));
		DyDaoHelper.update(jt, sql.toString());
	}
	
	/**
	 * Performs only the delete half of add_rolefunction. Every grant of this group whose
	 * functionid matches the moduleid LIKE pattern is dropped, and nothing is re-inserted.
	 */
	public void delete_rolefunction_mod(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String functionid = obj.getFormatAttr("functionid");
		String moduleid = obj.getFormatAttr("moduleid");

		StringBuffer sql = new StringBuffer();
		sql.append(" delete from t_sys_groupfunction");
		sql.append("  where 1 = 1 ");
		sql.append("    and functionid like " + SQLParser.charLikeRightValue(moduleid));
		sql.append("    and groupid = " + SQLParser.charValue(groupid));
		sql.append("    and grouptype = " + SQLParser.charValue(grouptype));
		DyDaoHelper.update(jt, sql.toString());
	}
	
	/**
	 * Grants a single function by copying it out of t_sys_function with an exact functionid match.
	 * An id that is absent from t_sys_function therefore inserts no row, and the call does not
	 * fail.
	 */
	public void add_rolefunction_mod(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String functionid = obj.getFormatAttr("functionid");
		String moduleid = obj.getFormatAttr("moduleid");

		StringBuffer sql = new StringBuffer();

		sql.append(" insert into t_sys_groupfunction (groupid, grouptype, functionid) ");
		sql.append(" select " + SQLParser.charValueEnd(groupid) + SQLParser.charValueEnd(grouptype) + " functionid ");
		sql.append("   from t_sys_function ");
		sql.append("  where 1 = 1 ");
        sql.append("    and functionid ="+ SQLParser.charValue(functionid));
        
		DyDaoHelper.update(jt, sql.toString());
	}

	/**
	 * Inserts one grant row per element of the functions array, each as its own statement. A null
	 * or empty array does nothing, and the attribute must hold a String array because the result
	 * of getObj is cast to String[].
	 */
	public void add_rolefunctions(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String[] functions = (String[])obj.getObj("functions"); 
		StringBuffer sql = new StringBuffer();

		if (functions != null)
		{
			for (int i=0; i< functions.length; i++)
			{
				sql = new StringBuffer();
				sql.append(" insert into t_sys_groupfunction (groupid, grouptype, functionid) ");
				sql.append(" values ( ");
				sql.append(SQLParser.charValueEnd(groupid));
				sql.append(SQLParser.charValueEnd(grouptype));
				sql.append(SQLParser.charValue(functions[i]));
				sql.append(" ) ");
				DyDaoHelper.update(jt, sql.toString());
			}
		}
	}
	
	/**
	 * Matches functionid with a LIKE pattern built by charLikeRightValue, unlike
	 * del_rolefunctions, which matches exactly. One call may therefore delete several grants of
	 * the group rather than a single one.
	 */
	public void del_rolefunction(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String functionid = obj.getFormatAttr("functionid");
		StringBuffer sql = new StringBuffer();

		sql.append(" delete from t_sys_groupfunction ");
		sql.append("  where 1 = 1 ");
		sql.append("    and groupid = " + SQLParser.charValue(groupid));
		sql.append("    and grouptype = " + SQLParser.charValue(grouptype));
        sql.append("    and functionid like "+ SQLParser.charLikeRightValue(functionid));
		DyDaoHelper.update(jt, sql.toString());
	}

	/**
	 * Deletes one grant per array element by exact functionid, one statement per element. A null
	 * or empty array deletes nothing, and an id with no grant row simply affects no rows.
	 */
	public void del_rolefunctions(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String[] functions = (String[])obj.getObj("functions");
		StringBuffer sql = new StringBuffer();

		if (functions != null)
		{
			for (int i=0; i< functions.length; i++)
			{
				sql = new StringBuffer();
				sql.append(" delete from t_sys_groupfunction ");
				sql.append("  where 1 = 1 ");
				sql.append("    and groupid = " + SQLParser.charValue(groupid));
				sql.append("    and grouptype = " + SQLParser.charValue(grouptype));
				sql.append("    and functionid = " + SQLParser.charValue(functions[i]));
				DyDaoHelper.update(jt, sql.toString());
			}
		}
	}
	
	/**
	 * Adds each id in users as a member of the group given by groupid and grouptype, one insert
	 * per element. A null or empty array inserts nothing.
	 */
	public void add_roleusers(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String[] users = (String[])obj.getObj("users"); 
		StringBuffer sql = new StringBuffer();

		if (users != null)
		{
			for (int i=0; i< users.length; i++)
			{
				sql = new StringBuffer();
				sql.append(" insert into t_sys_groupuser (groupid, grouptype, personid) ");
				sql.append(" values ( ");
				sql.append(SQLParser.charValueEnd(groupid));
				sql.append(SQLParser.charValueEnd(grouptype));
				sql.append(SQLParser.charValue(users[i]));
				sql.append(" ) ");
				DyDaoHelper.update(jt, sql.toString());
			}
		}
	}
	
	/**
	 * Mirrors add_roleusers with one delete per user id. Each delete is restricted to the same
	 * groupid and grouptype, so the person's memberships in other groups stay.
	 */
	public void del_roleusers(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String[] users = (String[])obj.getObj("users"); 
		StringBuffer sql = new StringBuffer();

		if (users != null)
		{
			for (int i=0; i< users.length; i++)
			{
				sql = new StringBuffer();
				sql.append(" delete from t_sys_groupuser ");
				sql.append("  where 1 = 1 ");
				sql.append("    and groupid = " + SQLParser.charValue(groupid));
				sql.append("    and grouptype = " + SQLParser.charValue(grouptype));
				sql.append("    and personid = " + SQLParser.charValue(users[i]));
				DyDaoHelper.update(jt, sql.toString());
			}
		}
	}

	/*
	 * 角色未指定功能列表
	 */
	public List get_roleunfunctions(DynamicObject obj) throws Exception {
		// Returns every t_sys_function row, ordered by ordernum.
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select b.functionid, b.cname, b.url, b.ctype, b.ordernum ");
		sql.append("   from t_sys_function b ");
		sql.append("   where  1= 1 ");
		sql.append(" order by b.ordernum ");
		List functions = DyDaoHelper.query(jt,sql.toString());
		return functions;
	}
	
	/*
	 * 取角色具体指定菜单功能
	 */
	public List get_roleunfunctions_mod(DynamicObject obj) throws Exception {
		// Lists the FUNCTION-type entries under one menu node and flags the ones the role already
		// holds. The left join keeps every function but attaches a grant row only when it belongs
		// to this role id under the role grouptype constant. So hsign is 'Y' where such a row
		// exists and 'N' where the join found none. The role id is read from the roleid attribute,
		// not groupid.
		JdbcTemplate jt = getJdbcTemplate();
		String functionid = obj.getFormatAttr("functionid");
		String groupid = obj.getFormatAttr("roleid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select b.functionid, b.cname, b.url, b.ctype, (case when a.functionid = b.functionid then 'Y' else 'N' end) hsign, b.ordernum ");
		sql.append("   from t_sys_function b ");
		sql.append("   left join t_sys_groupfunction a ");
		sql.append("     on a.functionid = b.functionid ");
		sql.append("     and a.grouptype = " +  SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_ROLE));
		sql.append("     and a.groupid = "+ SQLParser.charValue(groupid));
		sql.append("  where 1=1 ");
		sql.append("     and b.ctype ='FUNCTION'");
		// The subquery fetches the ordernum of the chosen functionid and appends '%', so any
		// function whose ordernum begins with it matches, including the node itself. For example,
		// a chosen ordernum of 0102 matches 0102 and 010205 but not 0103. If functionid has no
		// row, the subquery yields null and nothing matches.
		sql.append("     and b.ordernum like (select ordernum + '%' from t_sys_function where 1 = 1 and functionid = "+ SQLParser.charValue(functionid)+") ");
		sql.append(" order by b.ordernum, hsign ");
		List functions = DyDaoHelper.query(jt,sql.toString());
		return functions;
	}
	
	/*
	 * 角色已指定功能列表
	 */
	public List get_rolefunctions(DynamicObject obj) throws Exception {
		// Inner-joins the group's grants to t_sys_function with grouptype fixed to the role
		// constant. Only role grants appear, and a grant whose functionid has no t_sys_function
		// row is left out.
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select b.functionid, b.cname, b.url, b.ctype, b.ordernum ");
		sql.append("   from t_sys_groupfunction a, t_sys_function b ");
		sql.append("  where 1 = 1");
		sql.append("    and a.functionid = b.functionid ");
		sql.append("    and a.groupid = " + SQLParser.charValue(groupid));
		sql.append("    and a.grouptype = " +SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_ROLE));
		sql.append(" order by b.ordernum ");
		List functions = DyDaoHelper.query(jt,sql.toString());
		return functions;
	}
	
	/*
	 * 角色未指定功能列表
	 */
	public List get_rolenofunctions(DynamicObject obj) throws Exception {
		// Lists the functions the role lacks by excluding, with NOT IN, every functionid granted
		// to this groupid under the role grouptype. Under SQL null rules, a null functionid among
		// those grant rows makes NOT IN match nothing, giving an empty list.
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select b.functionid, b.cname, b.url, b.ctype, b.ordernum ");
		sql.append("   from t_sys_function b ");
		sql.append("  where 1 = 1");
		sql.append("    and b.functionid not in  ");
		sql.append(" ( ");
		sql.append(" select a.functionid ");
		sql.append("   from t_sys_groupfunction a ");
		sql.append("  where 1 = 1 ");
		sql.append("    and a.groupid = " + SQLParser.charValue(groupid));
		sql.append("    and a.grouptype = " + SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_ROLE));
		sql.append(" ) ");
		sql.append(" order by b.ordernum ");
		List functions = DyDaoHelper.query(jt,sql.toString());

		return functions;
	}

	/*
	 * 角色已指定人员列表
	 */
	public List get_roleusers(DynamicObject obj) throws Exception {
		// Joins the role's membership rows to t_sys_person. The query has no order by, so rows
		// come back in whatever order the database returns.
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select b.personid, b.cname, b.sex, b.userid ");
		sql.append("   from t_sys_groupuser a, t_sys_person b");
		sql.append("  where 1 = 1");
		sql.append("    and a.personid = b.personid ");
		sql.append("    and a.groupid = " + SQLParser.charValue(groupid));
		sql.append("    and a.grouptype = " +SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_ROLE));
		List users = DyDaoHelper.query(jt,sql.toString());

		return users;
	}

	/*
	 * 角色未指定人员列表
	 */
	public List get_rolenousers(DynamicObject obj) throws Exception {
		// Lists the people not yet in the role. Unlike most methods here, it passes groupid and
		// the role grouptype as bind parameters, filling the two question marks in that order, and
		// maps rows with DyRowMapper. A person who belongs to an organ or department with the same
		// groupid is still listed, because the subquery only counts role memberships.
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select b.personid, b.cname, b.sex, b.userid ");
		sql.append("   from t_sys_person b");
		sql.append("  where 1 = 1");
		sql.append("    and b.personid not in (select a.personid from t_sys_groupuser a where a.groupid = ? and a.grouptype = ?) ");
		
		List users = jt.query(sql.toString(), new DyRowMapper(), groupid, DBFieldConstants.PUB_PARTICIPATOR_ROLE);

		return users;
	}
	
	

	/**
	 * Looks up the data definitions attached to every group the person belongs to, excluding
	 * memberships whose grouptype is the formula constant. It joins t_sys_groupdata to the
	 * person's memberships, and to t_sys_data for the context text. Each row whose datatype equals
	 * the formula constant has its context handed to a new OrganDataFormulaParser, one instance
	 * per row.
	 */
	public void get_groupdatas(DynamicObject obj) throws Exception {
        JdbcTemplate jt = getJdbcTemplate();
        String personid = obj.getFormatAttr("personid");
        String tableid = obj.getFormatAttr("tableid");
        StringBuffer sql = new StringBuffer();
        sql.append(" select a.groupid, a.grouptype, a.dataid, a.datatype, c.context ");
        sql.append("   from t_sys_groupdata a, t_sys_groupuser b, t_sys_data c ");
        sql.append("  where 1 = 1 ");
        sql.append("    and a.groupid = b.groupid ");
        sql.append("    and a.grouptype = b.grouptype ");
        sql.append("    and a.dataid = c.dataid ");
        sql.append("    and b.grouptype <> " + SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_FORMULA));
        sql.append("    and b.personid = " + SQLParser.charValue(personid));
              List datadefines = DyDaoHelper.query(jt, sql.toString());
              for (int i=0;i<datadefines.size();i++){
        	   DynamicObject obj_datadefine = (DynamicObject)datadefines.get(i);
        	   String datatype = obj_datadefine.getFormatAttr("datatype");
        	   if (DBFieldConstants.PUB_PARTICIPATOR_FORMULA.equals(datatype)){
        		   String formula_ctx = obj_datadefine.getFormatAttr("context");
        		   OrganDataFormulaParser parser = new OrganDataFormulaParser();
        		   parser.parser(formula_ctx);
        	   }
        	   
        	
              }
	   
		
	}
	/*
	 * 机构已指定人员列表
	 */
	public List get_organusers(DynamicObject obj) throws Exception {
		// Lists the members of an organ, counting both organ and department memberships. The in
		// list takes the organ and department grouptype constants, so a membership under this
		// groupid with either type is returned.
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select b.personid, b.cname, b.sex, b.userid ");
		sql.append("   from t_sys_groupuser a, t_sys_person b");
		sql.append("  where 1 = 1");
		sql.append("    and a.personid = b.personid ");
		sql.append("    and a.groupid = " + SQLParser.charValue(groupid));
		sql.append("    and a.grouptype in ( " +SQLParser.charValueEnd(DBFieldConstants.PUB_PARTICIPATOR_ORG)+SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_DEPT)+" ) ");
		List users = DyDaoHelper.query(jt,sql.toString());

		return users;
	}

	/*
	 * 机构未指定人员列表
	 */
	public List get_organnousers(DynamicObject obj) throws Exception {
		// Works as the bind-parameter counterpart of get_organusers. The three question marks take
		// groupid, the organ constant and the department constant in that order, and every person
		// without such a membership is returned.
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select b.personid, b.cname, b.sex, b.userid ");
		sql.append("   from t_sys_person b");
		sql.append("  where 1 = 1");
		sql.append("    and b.personid not in (select a.personid from t_sys_groupuser a where a.groupid = ? and a.grouptype in (?, ?)) ");
		List users = jt.query(sql.toString(), new DyRowMapper(), groupid, DBFieldConstants.PUB_PARTICIPATOR_ORG, DBFieldConstants.PUB_PARTICIPATOR_DEPT);

		return users;
	}
	/*
	 * 机构添加机构成员
	 */
	public void add_organusers(DynamicObject obj) throws Exception {
		// Runs the same per-user inserts as add_roleusers, but the grouptype comes from the
		// caller. get_organusers finds these rows only when that grouptype is the organ or
		// department constant.
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String[] users = (String[])obj.getObj("users"); 
		StringBuffer sql = new StringBuffer();

		if (users != null){
			for (int i=0; i< users.length; i++){
				sql = new StringBuffer();
				sql.append(" insert into t_sys_groupuser (groupid, grouptype, personid) ");
				sql.append(" values ( ");
				sql.append(SQLParser.charValueEnd(groupid));
				sql.append(SQLParser.charValueEnd(grouptype));
				sql.append(SQLParser.charValue(users[i]));
				sql.append(" ) ");
				DyDaoHelper.update(jt, sql.toString());
			}
		}
	}
	/*
	 * 机构删除机构成员
	 */
	public void del_organusers(DynamicObject obj) throws Exception {
		// Deletes one membership per user id for the given groupid and grouptype. A null or empty
		// users array deletes nothing.
		JdbcTemplate jt = getJdbcTemplate();
		String groupid = obj.getFormatAttr("groupid");
		String grouptype = obj.getFormatAttr("grouptype");
		String[] users = (String[])obj.getObj("users"); 
		StringBuffer sql = new StringBuffer();

		if (users != null)
		{
			for (int i=0; i< users.length; i++)
			{
				sql = new StringBuffer();
				sql.append(" delete from t_sys_groupuser ");
				sql.append("  where 1 = 1 ");
				sql.append("    and groupid = " + SQLParser.charValue(groupid));
				sql.append("    and grouptype = " + SQLParser.charValue(grouptype));
				sql.append("    and personid = " + SQLParser.charValue(users[i]));
				DyDaoHelper.update(jt, sql.toString());
			}
		}
	}
	/*
	 * 取用户机构和部门列表
	 */
	public List get_userorgans(DynamicObject obj) throws Exception {
		// Builds the person's organ list from two sources and merges them in a Hashtable keyed by
		// organid. The first source is organs joined directly under the organ grouptype. The
		// second is, for each department joined under the department grouptype, the organ derived
		// from the department id. A derived organ overwrites any entry with the same key, so an
		// organ reached both ways appears once, and the returned order follows the Hashtable's
		// values rather than query order.
		JdbcTemplate jt = getJdbcTemplate();
		String personid = obj.getFormatAttr("personid");
		List rorgs = new ArrayList();
		StringBuffer sql = new StringBuffer();
		sql.append(" select b.organid, b.cname ");
		sql.append("   from t_sys_groupuser a, t_sys_organ b ");
		sql.append("  where 1 = 1");
		sql.append("    and a.groupid = b.organid ");
		sql.append("    and a.grouptype = "+SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_ORG));
		sql.append("    and a.personid = " + SQLParser.charValue(personid));

		List orgs = DyDaoHelper.query(jt,sql.toString());
		Hashtable keys = new Hashtable();
		DynamicObject obj_org = null;
		for (int i = 0, len = orgs.size(); i < len; i++) {
			obj_org = (DynamicObject) orgs.get(i);
			keys.put(obj_org.getFormatAttr("organid"), obj_org);
		}

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select b.organid, b.cname ");
		sql1.append("   from t_sys_groupuser a, t_sys_organ b");
		sql1.append("  where 1 = 1");
		sql1.append("    and a.groupid = b.organid ");
		sql1.append("    and a.grouptype = "+SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_DEPT));
		sql1.append("    and a.personid = " + SQLParser.charValue(personid));

		List depts = DyDaoHelper.query(jt,sql1.toString());
		for (int i = 0, len = depts.size(); i < len; i++) {
			obj_org = (DynamicObject) depts.get(i);
			// For example, in the department id ABCG001D02 lastIndexOf("G") is 3, so the cut ends
			// at index 7 and gives ABCG001. An id without a G gives index 3 and keeps the first
			// three characters. An id shorter than the cut point throws
			// StringIndexOutOfBoundsException.
			String deptid = obj_org.getFormatAttr("organid");
			// the owning organ id is the dept id cut three characters after its last "G"
			String orgid = deptid.substring(0, deptid.lastIndexOf("G") + 4);
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" select a.organid, a.cname ");
			sql2.append("   from t_sys_organ a ");
			sql2.append("  where 1 = 1 ");
			sql2.append("    and a.organid = " + SQLParser.charValue(orgid));
			// Each derived organ is fetched with its own query and wrapped in a new DynamicObject
			// built from the returned map. A list of n departments therefore costs n extra
			// queries.
			obj_org = new DynamicObject(DyDaoHelper.queryForMap(jt, sql2.toString()));
			keys.put(orgid, obj_org);
		}
		rorgs.addAll(keys.values());
		return rorgs;
	}
	/*
	 * 取用户部门列表
	 */
	public List get_userdepts(DynamicObject obj) throws Exception {
		// Lists only the person's department memberships, joined to t_sys_organ for the name.
		// Organ memberships are not included.
		JdbcTemplate jt = getJdbcTemplate();
		String personid = obj.getFormatAttr("personid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select b.organid, b.cname ");
		sql.append("   from t_sys_groupuser a, t_sys_organ b");
		sql.append("  where 1 = 1");
		sql.append("    and a.groupid = b.organid ");
		sql.append("    and a.grouptype = "+SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_DEPT));
		sql.append("    and a.personid = " + SQLParser.charValue(personid));
		List organs = DyDaoHelper.query(jt,sql.toString());
		
		return organs;
		
	}
	/*
	 * 取用户指定机构的部门列表
	 */
	public List get_userorgandepts(DynamicObject obj) throws Exception {
		// Narrows get_userdepts to departments whose organid matches the LIKE pattern that
		// charLikeRightValue builds from organid. This fits the id scheme that get_userorgans
		// relies on, where a department id begins with its organ id.
		JdbcTemplate jt = getJdbcTemplate();
		String organid = obj.getFormatAttr("organid");
		String personid = obj.getFormatAttr("personid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select b.organid, b.cname ");
		sql.append("   from t_sys_groupuser a, t_sys_organ b");
		sql.append("  where 1 = 1");
		sql.append("    and a.groupid = b.organid ");
		sql.append("    and a.grouptype = "+SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_DEPT));
		sql.append("    and a.personid = " + SQLParser.charValue(personid));
		sql.append("    and b.organid like "+SQLParser.charLikeRightValue(organid));
		List organs = DyDaoHelper.query(jt,sql.toString());
		
		return organs;
		
	}
	/*
	 * 取用户角色的功能列表
	 */
	public List get_userfunctions(DynamicObject obj) throws Exception {
		// Collects the functions of every role the person belongs to, ordered by ordernum. The
		// distinct keyword removes the repeats that would appear when two of the person's roles
		// grant the same function.
		JdbcTemplate jt = getJdbcTemplate();
		String personid = obj.getFormatAttr("personid");
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select distinct b.functionid, b.cname, b.url, b.ctype, b.ordernum ");
		sql.append("   from t_sys_groupfunction a, t_sys_function b, t_sys_groupuser c ");
		sql.append("  where 1 = 1");
		sql.append("    and a.functionid = b.functionid ");
		sql.append("    and a.groupid = c.groupid ");
		sql.append("    and c.grouptype = "+SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_ROLE));
		sql.append("    and c.personid = " + SQLParser.charValue(personid));
		sql.append(" order by b.ordernum ");
		List functions = DyDaoHelper.query(jt,sql.toString());
		
		return functions;
		
	}
	/*
	 * 取功能数列表
	 */
	public List get_functions_by_ctype(DynamicObject obj) throws Exception {
		// Returns every column of t_sys_function, ordered by ordernum. The ctype filter is added
		// only when ctype is not blank, so a blank or missing ctype returns all functions.
		JdbcTemplate jt = getJdbcTemplate();
		String ctype = obj.getFormatAttr("ctype");
		StringBuffer sql = new StringBuffer();
		
		sql.append(" select * ");
		sql.append("   from t_sys_function a ");
		sql.append("  where 1 = 1 ");
		if (!StringToolKit.isBlank(ctype)){
			sql.append("    and a.ctype = "+SQLParser.charValue(ctype));
		}

		sql.append(" order by a.ordernum ");
		List functions = DyDaoHelper.query(jt,sql.toString());
		
		return functions;
	}
	


}
