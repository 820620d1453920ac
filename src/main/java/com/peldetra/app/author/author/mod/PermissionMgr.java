/*
 * Implements the framework's permission interface on top of BaseMgr's JdbcTemplate, building each
 * SQL statement by concatenating SQLParser-quoted values. getuserid reads the logged-in user from
 * the XWork session. validate counts group-based grants linking a person to a function url, and
 * addfunction and logfunction write function and access-log rows. getauthordate decodes the single
 * dictionary value that authordate writes. The class keeps no fields of its own; each database
 * method fetches the JdbcTemplate on every call.
 */
package com.peldetra.app.author.author.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.core.webwork.interceptor.IPermission;
import com.peldetra.framework.common.encrypt.DES;
import com.peldetra.framework.common.generator.TimeGenerator;
import com.peldetra.framework.common.generator.UUIDGenerator;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.spec.GlobalConstants;
import com.opensymphony.xwork.ActionContext;

import org.springframework.jdbc.core.JdbcTemplate;

public class PermissionMgr extends BaseMgr implements IPermission
{
  public String getuserid() throws Exception
  {
    // The session must hold a login token under sys_login_token; without one the lookup gives null
    // and the getFormatAttr call throws, so this only works during a request after login.
    String userid = ((DynamicObject)ActionContext.getContext().getSession().get(GlobalConstants.sys_login_token)).getFormatAttr(GlobalConstants.sys_login_user); 
    
    return userid;
  }
  
  public String getauthordate() throws Exception
  {
    JdbcTemplate jt = this.getJdbcTemplate();

    StringBuffer sql = new StringBuffer();
    sql.append(" select dvalue from t_sys_dictionary where 1 = 1 and dkey = 'sys.authordatevalue' ");
    
    // Reads dvalue of the sys.authordatevalue dictionary row, converts it with DES.tobytes and
    // decrypts it, so the row must hold the encoded form rather than plain text.
    String authordate_decode = new DynamicObject(DyDaoHelper.queryForMap(jt, sql.toString())).getFormatAttr("dvalue");
    
    String authordate = new String(DES.decode(DES.tobytes(authordate_decode), "CHANGEME"));

    return authordate;
  }
  
  public void authordate(String authortext) throws Exception
  {
    try {
      JdbcTemplate jt = this.getJdbcTemplate();

      StringBuffer sql = new StringBuffer();
      sql.append(" update t_sys_dictionary ");
      // Stores authortext exactly as given, so callers must pass text already in the encoded form
      // getauthordate decodes. Being an update, it changes nothing when the dictionary row does
      // not exist yet.
      sql.append("    set dvalue = " + SQLParser.charValue(authortext));
      sql.append("  where 1 = 1 ");
      sql.append("    and dkey = 'sys.authordatevalue' ");

      DyDaoHelper.update(jt, sql.toString());
    }
    catch(Exception e)
    {
    	// The exception is printed and not rethrown, so the caller cannot tell whether the row
    	// changed.
    	System.out.println(e);
    }
  }
  
  /**
   * Counts rows that link the person to a function with exactly this url through a group, where
   * the group-function and group-user rows must agree on both groupid and grouptype. Any count
   * above zero means at least one grant. The same function granted through two groups counts
   * twice, giving 2.
   */
  public int validate(String personid, String url) throws Exception
  {
    JdbcTemplate jt = this.getJdbcTemplate();

    StringBuffer sql = new StringBuffer();
    sql.append(" select count(0) counts ");
    sql.append("   from t_sys_groupfunction a, t_sys_groupuser b, t_sys_person c, t_sys_function d ");
    sql.append("  where 1 = 1 ");
    sql.append("    and a.groupid = b.groupid ");
    sql.append("    and a.grouptype = b.grouptype ");
    sql.append("    and b.personid = c.personid ");
    sql.append("    and a.functionid = d.functionid ");
    sql.append("    and c.personid = " + SQLParser.charValue(personid));
    sql.append("    and d.url = " + SQLParser.charValue(url));

    int counts = DyDaoHelper.queryForInt(jt, sql.toString());

    return counts;
  } 
  
  /**
   * Inserts one t_sys_function row with ctype FUNCTION and a fixed ordernum literal. As in
   * logfunction, every value but the last is appended with charValueEnd and the last with
   * charValue.
   */
  public void addfunction(String functionid, String cname, String url) throws Exception {
	    try {
	      JdbcTemplate jt = this.getJdbcTemplate();

	      StringBuffer sql = new StringBuffer();
	      sql.append(" insert into t_sys_function (functionid, cname, url, ctype, ordernum) ");
	      sql.append(" values (");
	      sql.append(SQLParser.charValueEnd(functionid));
	      sql.append(SQLParser.charValueEnd(cname));
	      sql.append(SQLParser.charValueEnd(url));
	      sql.append(SQLParser.charValueEnd("FUNCTION"));
	      sql.append(SQLParser.charValue("A000S000M000F000"));
	      sql.append(" ) ");
	      DyDaoHelper.update(jt, sql.toString());
	    } catch (Exception e) {
	      System.out.println(e);
	    }
	  }
  
  /**
   * Writes one access-log row. A new UUID key and the current time string are generated first. The
   * function's cname is then looked up by functionid so the log keeps the name beside the id.
   * Exceptions are printed rather than rethrown, so a logging failure reaches the caller only as
   * console output.
   */
  public void logfunction(String functionid, String orgid, String orgname, String deptid, String deptname, String personid, String personname, String url) throws Exception {
	    try {
	      JdbcTemplate jt = this.getJdbcTemplate();

	      StringBuffer sql;
	      String id = UUIDGenerator.getInstance().getNextValue();
	      String logtime = TimeGenerator.getTimeStr();

	      sql = new StringBuffer();
	      sql.append(" select cname from t_sys_function where 1 = 1 and functionid = " + SQLParser.charValue(functionid));
	      String functionname = DyDaoHelper.queryForString(jt, sql.toString());
	      
	      StringBuffer sql1 = new StringBuffer();
	      sql1.append(" insert into t_sys_log (id, logtime, organid, organname, deptid, deptname, personid, personname, functionid, functionname) ");
	      sql1.append(" values (");
	      sql1.append(SQLParser.charValueEnd(id));
	      sql1.append(SQLParser.charValueEnd(logtime));
	      sql1.append(SQLParser.charValueEnd(orgid));
	      sql1.append(SQLParser.charValueEnd(orgname));
	      sql1.append(SQLParser.charValueEnd(deptid));
	      sql1.append(SQLParser.charValueEnd(deptname));
	      sql1.append(SQLParser.charValueEnd(personid));
	      sql1.append(SQLParser.charValueEnd(personname));
	      sql1.append(SQLParser.charValueEnd(functionid));
	      sql1.append(SQLParser.charValue(functionname));
	      sql1.append(" ) ");
	      DyDaoHelper.update(jt, sql1.toString());
	    } catch (Exception e) {
	      System.out.println(e);
	    }
	  }
}
