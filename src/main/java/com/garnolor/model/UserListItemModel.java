/*
 * Friend entry whose id, name and face are read-only. checked is transient, so it is not part of
 * the object's serialized state and starts as false.
 */
package com.garnolor.model;

/** One friend in user/getfriends' Item list; checked is the list's own selection. */
public class UserListItemModel {
	private int userid;
	private String username;
	private String userface;
	private int usersex;
	private String userbirthday;
	private transient boolean checked;

	public int getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getUserface() {
		return userface;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		// Shows the id, name and checked only; userface, usersex and userbirthday are left out.
		return "UserListItemModel [userid=" + userid + ", username=" + username + ", checked=" + checked + "]";
	}
}
