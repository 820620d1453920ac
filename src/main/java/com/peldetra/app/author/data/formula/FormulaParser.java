/*
 * Serves as the base for data-permission formula parsers. Subclasses run their queries through jt
 * and read operator details from swap, and both must be injected through the setters before any
 * parsing or lookup method runs.
 */
package com.peldetra.app.author.data.formula;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * @Description 数据权限公式解析
 */
public abstract class FormulaParser {

  /**
   * Attribute keys for the swap object, each equal to its own field name. Callers that fill swap
   * and subclasses that read it must use these same keys.
   */
  public static String swap_coperatorid = "swap_coperatorid";
  public static String swap_coperatortype = "swap_coperatortype";
  public static String swap_coperatorcname = "swap_coperatorcname";
  public static String swap_coperatordeptid = "swap_coperatordeptid";
  public static String swap_coperatordeptcname = "swap_coperatordeptcname";
  public static String swap_coperatororgid = "swap_coperatororgid";
  public static String swap_coperatororgcname = "swap_coperatororgcname";
  
  /**
   * jdbctemplate对象
   */
  protected JdbcTemplate jt;
  /**
   * 公式解析参数的交换对象
   */
  protected DynamicObject swap;
  
  public JdbcTemplate getJt() {
    return jt;
  }

  public void setJt(JdbcTemplate jt) {
    this.jt = jt;
  }

  public DynamicObject getSwap() {
    return swap;
  }

  public void setSwap(DynamicObject swap) {
    this.swap = swap;
  }
  
}
