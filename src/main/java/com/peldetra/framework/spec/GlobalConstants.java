package com.peldetra.framework.spec;

/**
 * Names shared by actions, managers and views: request parameters, attribute keys and session keys.
 */
public class GlobalConstants {
	// paging: parameter names and their defaults
	public static final String spec_pagenum = "spec_pagenum";
	public static final int spec_pagenum_value = 1;
	public static final String spec_rownum = "spec_rownum";
	public static final int spec_rownum_value = 20;
	public static final String spec_resultcount = "spec_resultcount";

	// what PageQueryMgr reads: the t_sys_query id, or inline SQL with its filter fields and types
	public static final String spec_queryid = "spec_queryid";
	public static final String spec_sql_app = "spec_sql_app";
	public static final String spec_filter_field_names = "spec_filter_field_names";
	public static final String spec_filter_field_types = "spec_filter_field_types";
	public static final String spec_filter_field_values = "spec_filter_field_values";

	// session: the login DynamicObject, and its attribute naming the user
	public static final String sys_login_token = "sys_login_token";
	public static final String sys_login_user = "sys_login_user";
}
