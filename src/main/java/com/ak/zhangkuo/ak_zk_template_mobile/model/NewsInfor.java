/*
 * Serializable holder for one news item. Every field is kept as a String, as set.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.model;

import java.io.Serializable;

public class NewsInfor implements Serializable {
	/**
	 * The item's id, kept as text.
	 */
	private String msgid;
	private String title;
	private String url;
	private String describe;
	private String typeid;
	private String msgtype;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String releasetime;
	private String msgtypeid;
	/**
	 * A plain String like the rest; nothing here limits its length or content.
	 */
	private String profile;

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getReleasetime() {
		return releasetime;
	}

	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}

	public String getMsgtypeid() {
		return msgtypeid;
	}

	public void setMsgtypeid(String msgtypeid) {
		this.msgtypeid = msgtypeid;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}
}
