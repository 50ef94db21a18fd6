/*
 * Reply with capitalised field names. The three flags are read-only after parsing, while sex and
 * both age bounds have setters and can be changed.
 */
package com.garnolor.model;

/** 接收邀请的条件（user/getconditionsetting）。性别 0 不限、1 男、2 女；年龄 0/0 为不限 */
public class UserConditionSettingRModel {
	private boolean ReceiveImmediateInvite;
	private boolean ReceiveOneToOneInvite;
	private boolean RealAttestationUser;
	private int UserSex;
	/**
	 * The setters do not check the min against the max.
	 */
	private int UserMinAge;
	private int UserMaxAge;

	public boolean isReceiveImmediateInvite() {
		return ReceiveImmediateInvite;
	}

	public boolean isReceiveOneToOneInvite() {
		return ReceiveOneToOneInvite;
	}

	public boolean isRealAttestationUser() {
		return RealAttestationUser;
	}

	public int getUserSex() {
		return UserSex;
	}

	public void setUserSex(int userSex) {
		UserSex = userSex;
	}

	/**
	 * 1 gives 男, 2 gives 女, and 0 or any other value gives 不限.
	 */
	public String getUserSexStr() {
		return UserSex == 1 ? "男" : UserSex == 2 ? "女" : "不限";
	}

	public int getUserMinAge() {
		return UserMinAge;
	}

	public void setUserMinAge(int userMinAge) {
		UserMinAge = userMinAge;
	}

	public int getUserMaxAge() {
		return UserMaxAge;
	}

	public void setUserMaxAge(int userMaxAge) {
		UserMaxAge = userMaxAge;
	}
}
