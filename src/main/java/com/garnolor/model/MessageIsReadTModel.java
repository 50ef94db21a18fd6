package com.garnolor.model;

/**
 * Names one message content and its type; both ints read 0 until set.
 */
public class MessageIsReadTModel {
	private int messagecontentid;
	private int messagetype;

	public int getMessagecontentid() {
		return messagecontentid;
	}

	public void setMessagecontentid(int messagecontentid) {
		this.messagecontentid = messagecontentid;
	}

	public int getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(int messagetype) {
		this.messagetype = messagetype;
	}
}
