/*
 * Paged friend query that defaults to page 1 of 15. The caller sets friendtype and moves pageindex
 * forward; pagesize has no setter.
 */
package com.garnolor.model;

/** user/getfriends: one page of the user's friends */
public class MyFriendTModel {
	private int friendtype;
	private int pageindex = 1;
	private int pagesize = 15;

	public void setFriendtype(int friendtype) {
		this.friendtype = friendtype;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public int getPagesize() {
		return pagesize;
	}
}
