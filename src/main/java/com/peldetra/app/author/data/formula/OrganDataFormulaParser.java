/*
 * Resolves organ data-permission formulas against t_sys_organ. find_level_sup maps a level keyword
 * to a top organ row: for TOPORG, the root organ of ctype PUB_PARTICIPATOR_ORG. For TOPDEPT, it is
 * the organ whose internal code is the first level of the operator department's code. jt must be
 * set, and for TOPDEPT swap too, before calling.
 */
package com.peldetra.app.author.data.formula;

import com.peldetra.app.author.spec.DBFieldConstants;
import com.peldetra.core.spring.jdo.DyRowMapper;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.DynamicToolKit;
import com.peldetra.framework.services.function.StringToolKit;

import java.util.List;

/**
 * @Description 数据权限公式解析中座位机构数据公式的解析
 */
public class OrganDataFormulaParser extends FormulaParser {

  /**
   * Neither is assigned in this class, and find_level_sup calls equals on both. Both must
   * therefore be set first, or a null value throws NullPointerException.
   */
  public static String TOPDEPT;
  public static String TOPORG;
  
  /**
   * 解析公式
   */
  public void parser(String formula_str) throws Exception
  {
    // If ')' is missing or comes before '(', substring throws. If only '(' is missing, lp + 1 is 0
    // and all text before ')' is used. The '#'-separated content needs at least four parts or the
    // indexing below throws.
    int lp = formula_str.indexOf("(");
    int rp = formula_str.indexOf(")");
     
    String[] contexts = StringToolKit.split(formula_str.substring(lp + 1, rp), "#");
    
    String s = contexts[0];
    String s1 = contexts[1];
    String s2 = contexts[2];
    String s3 = contexts[3];
    
    StringBuffer sql = new StringBuffer();
    sql.append(" select a.internal ");
    sql.append("   from t_sys_organ a ");
    sql.append("  where 1 = 1 ");

    // Queries internal from t_sys_organ with no filter and keeps only the first returned row.
    List rows = jt.query(sql.toString(), new DyRowMapper());
    DynamicObject obj = DynamicToolKit.getIndex(rows, 0);
    
    String internal = obj.getFormatAttr("internal");
  }
  
  public DynamicObject find_level_sup(String level_sup)
  {
    // Any level_sup other than TOPORG or TOPDEPT skips both branches and returns this empty
    // object.
    DynamicObject obj_sup = new DynamicObject();
    StringBuffer sql = new StringBuffer();
    if (TOPORG.equals(level_sup)) {
      sql.append(" select * from t_sys_organ a ");
      sql.append(" where 1 = 1 ");
      sql.append("   and a.parentorganid is null ");
      sql.append("   and a.ctype = " + SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_ORG));
      
      List rows = jt.query(sql.toString(), new DyRowMapper());
      obj_sup = DynamicToolKit.getIndex(rows, 0);
    } else if (TOPDEPT.equals(level_sup)) {
      sql.append(" select * from t_sys_organ a ");
      sql.append(" where 1 = 1 ");
      //1、判断用户的部门编号即可，（记录参数到过渡对象中即可）
      String swap_deptid = swap.getFormatAttr(FormulaParser.swap_coperatordeptid);
      // The department id comes from swap under swap_coperatordeptid, so the caller must fill swap
      // before this lookup.
      sql.append("   and a.deptid = " + SQLParser.charValue(swap_deptid));
      
      List rows = jt.query(sql.toString(), new DyRowMapper());
      DynamicObject obj = DynamicToolKit.getIndex(rows, 0);
      
      //2、根据部门查找itinternal取得机构第一级编码
      String cinternal = obj.getFormatAttr("internal");
      // Keeps the internal code up to where the department prefix starts plus InternalLevelLength
      // characters. If the prefix starts at index 8 and InternalLevelLength is 4, the first 12
      // characters remain. If the prefix is absent, indexOf gives -1 and the cut ends at
      // InternalLevelLength - 1.
      String internal_orgid_l1 = cinternal.substring(0, cinternal.indexOf(DBFieldConstants.PUB_PARTICIPATOR_DEPT_PREFIX) + DBFieldConstants.InternalLevelLength);
      
      //3、根据机构编码得到最上级的机构编号
      StringBuffer sql1 = new StringBuffer();
      sql1.append(" select * from t_sys_organ a ");
      sql1.append(" where 1 = 1 ");
      // Matches that shortened code exactly and also requires ctype PUB_PARTICIPATOR_ORG, so only
      // an organ row, not a department, is returned.
      sql1.append("   and a.internal = " + SQLParser.charValue(internal_orgid_l1));
      sql1.append("   and ctype = " + SQLParser.charValue(DBFieldConstants.PUB_PARTICIPATOR_ORG));
      
      rows = jt.query(sql1.toString(), new DyRowMapper());
      obj_sup = DynamicToolKit.getIndex(rows, 0);
    }
    
    return obj_sup;
  }
  
}
