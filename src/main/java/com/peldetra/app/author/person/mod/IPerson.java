package com.peldetra.app.author.person.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

public interface IPerson {

	final String[] fieldnames = { "personid",       //人员
			                      "cname",    		//用户名称
			                      "ownerorgname",   //所属机构名称
			                      "ownerorg", 		//所属机构
			                      "ownerdeptname",  //所属部门名称
			                      "ownerdept", 	    //所属部门
			                      "password",       //密码
			                      "userid",         //用户ID
			                      "enableflag",     //启用标志
			                      "ordernum", 		//排序号
		                          "workplace",      //工作单位
			                      "email",          //邮件地址
			                      "phone",          //电话号码
			                      "birthdate", 		//出生日期
			                      "sex"               //性别
			                     };
	
	final String[] fieldtypes = {
            "0",    // personid      
            "0",    // cname         
            "0",    // ownerorgname  
            "0",    // ownerorg      
            "0",    // ownerdeptname 
            "0",    // ownerdept     
            "0",    // password      
            "0",    // userid        
            "0",    // enableflag    
            "0",    // ordernum      
            "0",    // workplace     
            "0",    // email         
            "0",    // phone         
            "0",    // birthdate     
            "0"     // sex           
	};

	/**
	 *功能: 定位人员信息
	 *
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public abstract DynamicObject locate(DynamicObject obj) throws Exception;

	/**
	 *功能: 插入人员信息
	 *
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public abstract DynamicObject insert(DynamicObject obj) throws Exception;

	/**
	 *功能: 更新人员信息
	 *
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public abstract DynamicObject update(DynamicObject obj) throws Exception;


	/**
	 *功能: 审批人员信息
	 *
	 * @param obj
	 * @throws Exception
	 */
	public abstract void audit(DynamicObject obj) throws Exception;

	/**
	 *功能: 重置人员信息
	 *
	 * @param obj
	 * @throws Exception
	 */
	public abstract void reset(DynamicObject obj) throws Exception;

	/**
	 * 检查密码
	 * @param obj   人员ID personid
	 * @return
	 * @throws Exception
	 */
	public abstract String checkPassword(DynamicObject obj) throws Exception ;


	/**
	 * 更新密码 
	 * @param obj   人员ID personid, 密码 nuser_psw
	 * @throws Exception
	 */
	 public abstract void updatePassword(DynamicObject obj) throws Exception ;


}
