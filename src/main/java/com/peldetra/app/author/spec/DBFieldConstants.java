/*
 * Holds shared codes as public static fields: participator kinds, function ctype levels, a
 * department prefix and a level length.
 */
package com.peldetra.app.author.spec;

/**
 * 数据库常量
 */
public class DBFieldConstants
{
	public static String PUB_PARTICIPATOR_PERSON = "PERSON";
	public static String PUB_PARTICIPATOR_ORG = "ORG";
	/**
	 * Same text as the grouptype literal that RolefunctionAction.doSavefunctionmod writes for each
	 * entry it saves.
	 */
	public static String PUB_PARTICIPATOR_ROLE = "ROLE";
	public static String PUB_PARTICIPATOR_DEPT = "DEPT";
	public static String PUB_PARTICIPATOR_DEPTROLE = "DEPTROLE";
	public static String PUB_PARTICIPATOR_WORKGROUP = "WORKGROUP";
	public static String PUB_PARTICIPATOR_FORMULA = "FORMULA";
	
	public static String FUNCTION_CTYPE_APPLICATION = "APPLICATION";
	public static String FUNCTION_CTYPE_SUBSYSTEM = "SUBSYSTEM";
	public static String FUNCTION_CTYPE_MODULE = "MODULE";
	public static String FUNCTION_CTYPE_FUNCTION = "FUNCTION";
	
	public static String PUB_PARTICIPATOR_DEPT_PREFIX = "D"; // 部门前缀  部门 - 级别
	
	public static int InternalLevelLength = 3;
}
