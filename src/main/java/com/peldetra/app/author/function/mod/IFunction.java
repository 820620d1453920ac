/*
 * Defines the contract and shared constants for function records: the ctype values for four record
 * kinds, and the column list FunctionMgr uses to build its SQL.
 */
package com.peldetra.app.author.function.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

public interface IFunction
{
  //主体类型
  String module_ctype_function = "FUNCTION";
  
  String module_ctype_module = "MODULE";
  
  String module_ctype_subsystem = "SUBSYSTEM";
  
  String module_ctype_app = "APP";
  
  //主体字段
  String[] fieldnames = new String[]{"functionid", "ownerorgname", "ownerorg", "ownerdeptname", "ownerdept", "memo", "cname", "ctype", "url", "ordernum"};

  /**
   * Parallel to fieldnames, so the entry at index i is the type code for fieldnames[i]. Both
   * arrays must keep the same length (ten) and order.
   */
  String[] fieldtypes = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
  
  public DynamicObject insert(DynamicObject obj) throws Exception;

  public DynamicObject update(DynamicObject obj) throws Exception;
  
  public DynamicObject selectnum(DynamicObject obj) throws Exception;
  
  /**
   * 更新上级功能下所有子功能的排序号
   */
  public void find_subfunctions(DynamicObject param) throws Exception;
  
}
