/*
 * A read-only chat message: the sender's id, its date text and its body, all set once by the
 * constructor.
 */
package com.telvelia.template.android.utils;

public class ChatMsgEntity {
	private String fromID;
	private String date;
	private String message;

	public ChatMsgEntity(String fromID, String date, String message) {
		this.fromID = fromID;
		this.date = date;
		this.message = message;
	}

	public String getFromID() {
		return fromID;
	}

	public String getDate() {
		return date;
	}

	public String getMessage() {
		return message;
	}
}
