/*
 * Manages rows of t_sys_function through BaseMgr's JdbcTemplate. insert and update build their SQL
 * from IFunction's parallel fieldnames and fieldtypes arrays, with values read from the passed
 * object in that same order. Both then re-read the row by functionid and return it. selectnum and
 * locate_function fetch one row by functionid. find_subfunctions uses locate_function to copy a
 * parent's ordernum, with a suffix, onto the functions beneath the parent's url.
 */
package com.peldetra.app.author.function.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import org.springframework.jdbc.core.JdbcTemplate;

public class FunctionMgr extends BaseMgr implements IFunction
{
  /**
   * The SQL below repeats this table name literally, so renaming the table means changing both
   * places.
   */
  public String getTableid(){return "t_sys_function";}
  
  public String getKeyid(){return "functionid";}
  
  public DynamicObject insert(DynamicObject obj) throws Exception
  {
    JdbcTemplate jt = this.getJdbcTemplate();
    String functionid = obj.getAttr("functionid");
    obj.setAttr("functionid", functionid);
    String tableid = "t_sys_function";
    // Values come out in fieldnames order, so index i lines up with fieldtypes[i] when the
    // statement is built.
    String[] values = obj.getFormatAttrArray(fieldnames);
    
    StringBuffer sql = new StringBuffer();
    sql.append(SQLParser.sqlInsert(tableid, fieldnames, fieldtypes,values));

    DyDaoHelper.update(jt, sql.toString());

    StringBuffer sql1 = new StringBuffer();
    sql1.append(" select * ");
    sql1.append("   from t_sys_function a ");
    sql1.append("  where 1 = 1 ");
    sql1.append("    and a.functionid = " + SQLParser.charValue(functionid));

    // Reads the stored row back so the caller sees the values as saved, using the functionid read
    // before the insert.
    DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString()));

    return data;
  }
  
  public DynamicObject update(DynamicObject obj) throws Exception
  {
    JdbcTemplate jt = this.getJdbcTemplate();
    String functionid = obj.getFormatAttr("functionid");
    String tableid = "t_sys_function";
    String[] values = obj.getFormatAttrArray(fieldnames);

    StringBuffer sql = new StringBuffer();
    // Every field in fieldnames, functionid included, is passed to sqlAllUpdate, and the reread
    // below looks the row up by that same functionid.
    sql.append(SQLParser.sqlAllUpdate(tableid, fieldnames, fieldtypes, values));

    DyDaoHelper.update(jt, sql.toString());
    
    StringBuffer sql1 = new StringBuffer();
    sql1.append(" select * ");
    sql1.append("   from t_sys_function a ");
    sql1.append("  where 1 = 1 ");
    sql1.append("    and a.functionid = " + SQLParser.charValue(functionid));

    DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql1.toString()));

    return data;
  }
  
  public DynamicObject selectnum(DynamicObject obj) throws Exception
  {
    JdbcTemplate jt = this.getJdbcTemplate();
    StringBuffer sql = new StringBuffer();

    String functionid = obj.getFormatAttr("functionid");
    
    sql.append(" select * ");
    sql.append("   from t_sys_function a ");
    sql.append("  where 1 = 1 ");
    sql.append("    and a.functionid = " + SQLParser.charValue(functionid));

    DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql.toString()));
    
    return data;
  }
  
  public void find_subfunctions(DynamicObject obj) throws Exception
  {
    JdbcTemplate jt = this.getJdbcTemplate();
    StringBuffer sql = new StringBuffer();
    
    String superfunctionid = obj.getFormatAttr("superfunctionid");
    
    DynamicObject superfunction = locate_function(new DynamicObject("functionid", superfunctionid));
    String superfunctionurl = superfunction.getFormatAttr("url");
    
    sql.append(" update t_sys_function ");
    // Each matched child gets the parent's ordernum followed by F000, so a parent ordernum ABC
    // gives children ABCF000.
    sql.append("    set ordernum = " + SQLParser.charValue(superfunction.getFormatAttr("ordernum") + "F000"));
    sql.append("  where 1 = 1 ");
    // The LIKE pattern is built from the parent url plus a slash, so /sys/user becomes /sys/user/.
    // Only rows of ctype FUNCTION are changed.
    sql.append("    and url like " + SQLParser.charLikeRightValue(superfunctionurl + "/"));
    sql.append("    and ctype = 'FUNCTION'");
    
    DyDaoHelper.update(jt, sql.toString());
  }
  
  public DynamicObject locate_function(DynamicObject obj) throws Exception
  {
    JdbcTemplate jt = this.getJdbcTemplate();
    String functionid = obj.getFormatAttr("functionid");
    
    StringBuffer sql = new StringBuffer();
    // Selects the same ten columns named in IFunction.fieldnames. find_subfunctions relies on the
    // url and ordernum values it returns.
    sql.append(" select a.ownerorgname, a.ownerorg, a.ownerdeptname, a.ownerdept, a.memo, a.cname, a.ctype, a.url, a.functionid, a.ordernum ");
    sql.append("   from t_sys_function a ");
    sql.append("  where 1 = 1 ");
    sql.append("    and a.functionid = " + SQLParser.charValue(functionid));
    
    DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql.toString()));

    return data;
  }
  
}
