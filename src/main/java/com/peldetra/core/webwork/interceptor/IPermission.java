/*
 * Declares a permission service keyed by username and action path: it registers functions, logs
 * each execution with timing, status, message and IP address, validates access as an int code, and
 * handles author dates.
 */
package com.peldetra.core.webwork.interceptor;

public interface IPermission {
	public void addfunction(String username, String actionpath,String description) throws Exception;
	public void logfunction(String username, String actionpath,String executetime, String starttime,String endtime, String executestat,String executemessage, String ipaddress) throws Exception;
	public int validate(String username, String actionpath) throws  Exception;
	public void authordate(String username) throws Exception;
	public String getuserid() throws Exception;
	public String getauthordate() throws Exception;
}
