/*
 * Mutable review request. The caller sets the event and the text, and sets the captcha key and
 * value only when the server asked for them. Otherwise the two captcha fields stay null.
 */
package com.garnolor.model;

/** activity/addactivityremark: a review, with the captcha's key and value when the server asked for one */
public class EventRemarkTModel {
	private int activityid;
	private String commentcontent;
	private String codekey;
	private String codevalue;

	public int getActivityid() {
		return activityid;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}

	public String getCommentcontent() {
		return commentcontent;
	}

	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}

	public String getCodekey() {
		return codekey;
	}

	public void setCodekey(String codekey) {
		this.codekey = codekey;
	}

	public String getCodevalue() {
		return codevalue;
	}

	public void setCodevalue(String codevalue) {
		this.codevalue = codevalue;
	}
}
