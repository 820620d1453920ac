/*
 * Declares login and permission-management operations over users, roles, organs and functions, but
 * holds no logic or state itself. Queries return raw Lists, membership checks return booleans, and
 * binding changes are void methods that add or delete links. No call order is required by the
 * interface. Implementations decide which attributes they read from the parameter object and what
 * the returned List rows contain.
 */
package com.peldetra.app.author.author.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

/**
 * Every method takes all its inputs as attributes of one DynamicObject, so the attribute names
 * each implementation reads are the real contract. None of them is fixed by these signatures.
 */
public interface IAuthor {

  /**
   * 登陆
   */
  public boolean login(DynamicObject param) throws Exception;

  /**
   * 根据用户参数查询用户的功能信息
   */
  public List get_userfunctions(DynamicObject param) throws Exception;

  /**
   * 根据用户参数查询用户所属的机构及部门名称
   */
  public List get_userorgandepts(DynamicObject param) throws Exception;

  /**
   * 根据用户参数查询用户所属的机构
   */
  public List get_userorgans(DynamicObject param) throws Exception;

  /**
   * [角色权限管理]根据角色参数查询该角色拥有的功能权限
   */
  public List get_rolefunctions(DynamicObject param) throws Exception;

  /**
   * [角色权限管理]根据角色参数查询该角色未拥有的功能权限
   */
  public List get_rolenofunctions(DynamicObject param) throws Exception;

  /**
   * [岗位权限管理]根据岗位参数查询该岗位未拥有的功能权限(包括树形结构根节点)
   */
  public List get_roleunfunctions(DynamicObject param) throws Exception;

  /**
   * Has the same signature as get_roleunfunctions and no documentation, so check an implementation
   * before assuming how its result differs.
   */
  public List get_roleunfunctions_mod(DynamicObject param) throws Exception;

  /**
   * [角色权限管理]根据角色参数查询该角色未拥有的帐号
   */
  public List get_rolenousers(DynamicObject param) throws Exception;

  /**
   * [角色权限管理]根据角色参数查询该帐号是否属于该角色
   */
  public boolean is_roleuser(DynamicObject param) throws Exception;

  /**
   * [角色权限管理]根据角色参数新增角色与功能的绑定关系
   */
  public void add_rolefunction(DynamicObject param) throws Exception;

  /**
   * [岗位权限管理]增加岗位的功能权限
   */
  public void add_rolefunctions(DynamicObject param) throws Exception;

  /**
   * [岗位权限管理]删除岗位的功能权限
   */
  public void del_rolefunctions(DynamicObject param) throws Exception;

  /**
   * [角色权限管理]根据角色参数与功能删除角色与功能的绑定关系
   */
  public void del_rolefunction(DynamicObject param) throws Exception;

  /**
   * [角色权限操作]增加角色的模块权限
   */
  public void add_rolefunction_mod(DynamicObject param) throws Exception;

  /**
   * [角色权限操作]删除角色的模块权限
   */
  public void delete_rolefunction_mod(DynamicObject param) throws Exception;

  /**
   * 根据类型查询功能
   */
  public List get_functions_by_ctype(DynamicObject param) throws Exception;

  /**
   * Returns a raw List with no documented row shape; callers depend on the columns the
   * implementation selects.
   */
  public List get_organusers(DynamicObject param) throws Exception;

  /**
   * [机构权限管理]根据功能参数与帐号删除功能与人员的绑定关系
   */
  public void del_organusers(DynamicObject param) throws Exception;

  /**
   * [机构权限管理]根据功能参数与帐号增加功能与人员的绑定关系
   */
  public void add_organusers(DynamicObject param) throws Exception;

  /**
   * [机构权限管理]功能参数查询该功能未拥有的帐号
   */
  public List get_organnousers(DynamicObject param) throws Exception;

  /**
   * [岗位权限管理]根据功能参数基于岗位的机构权限结构
   */
  public List get_roleusers(DynamicObject param) throws Exception;

  /**
   * [角色权限管理]根据功能参数与绑定机构编号增加机构拥有权限
   */
  public void add_roleusers(DynamicObject param) throws Exception;

  /**
   * [角色权限管理]根据功能参数与绑定机构编号删除机构拥有权限
   */
  public void del_roleusers(DynamicObject param) throws Exception;

  /**
   * [单位管理专用]级联查找和某个单位有关的部门岗位和结构
   */
  public void get_groupdatas(DynamicObject param) throws Exception;

}
