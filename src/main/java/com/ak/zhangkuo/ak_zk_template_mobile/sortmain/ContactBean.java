/*
 * One phone contact, with name and number as read from the contacts provider. Serializable so it
 * can go in an Intent extra.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.sortmain;

import java.io.Serializable;

public class ContactBean implements Serializable {
	private String displayName;
	private String phoneNum;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
