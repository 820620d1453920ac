/*
 * Account data held in plain fields with getters and setters and no checks, so any field may be
 * null. LoginDB.getUser returns one of these, and after logout its userid reads null.
 */
package com.telvelia.template.android.utils;

public class User {
	private String userid;
	private String name;
	private String password;
	private String tel;
	private String email;
	/**
	 * patientid is kept separately from userid, and nothing here links the two.
	 */
	private String patientid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPatientid() {
		return patientid;
	}

	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}
}
