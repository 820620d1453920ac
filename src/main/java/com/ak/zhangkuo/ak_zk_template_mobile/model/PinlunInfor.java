/*
 * One comment on a news item. It is linked by msgid, and every field is a String.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.model;

/**
 * Not Serializable, unlike the other models, so it can't go through putSerializable extras.
 */
public class PinlunInfor {
	private String no;
	private String msgid;
	private String content;
	private String userid;
	private String createtime;

	public void setNo(String no) {
		this.no = no;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
