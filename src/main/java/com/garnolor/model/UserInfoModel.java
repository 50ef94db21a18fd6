/*
 * Holds one user's profile as protected fields, with plain getters and setters that store and
 * return values unchanged and check no range or null. On top of the raw codes it offers derived
 * views. isEmailV, isMobileV and isHonestyV turn state codes into booleans. getSexStr and
 * getBloodStr turn codes into Chinese labels, and getUserAge and getUserConstellation hand the
 * stored birthday string to CalendarUtils. The derived methods read the current fields on each
 * call, so they reflect any later setter call at once.
 */
package com.garnolor.model;

import android.text.TextUtils;

import com.garnolor.utils.CalendarUtils;

public class UserInfoModel {

	protected String connectkey;
	/** 用户编号 */
	protected int UserID;
	/** 用户名称 */
	protected String UserName;
	/*** 用户头像 **/
	protected String UserPic;
	/** 用户登录密码 */
	protected String UserPassWord;
	protected String UserFace;
	/** 背景图 */
	protected String UserBackImg;
	/** 手机号码 */
	protected String UserPhone;
	/** 邮箱地址 */
	protected String UserEmail;
	/** 真实姓名 */
	protected String UserRelName;
	/** 用户状态 */
	protected int UserState;

	/** 邮箱验证状态：2为已验证 **/
	protected int UserEmailState;
	/** 手机验证状态：2为已验证 **/
	protected int UserMobileState;
	/** 诚信验证状态：1为已验证 **/
	protected int UserHonestyState;

	/**
	 * 性别 0：未设置; 1:：男; 2:：女
	 */
	protected int UserSex;
	/** 身高 */
	protected int UserHeight;
	/** 腰围 */
	protected int UserWaist;
	/** 生日 */
	protected String UserBirthday;
	/**
	 * 血型：1:A型;2:B型;3:O型 ;4:AB型;5:其它血型
	 */
	protected int UserBloodGroup;
	/**
	 * 登录后返回的 SessionId
	 */
	protected String SessionId;
	/**
	 * QQ
	 */
	protected String QQ;
	/**
	 * MSN
	 */
	protected String MSN;
	/**
	 * 微信
	 */
	protected String UserMicroMessage;
	/**
	 * 微博
	 */
	protected String UserMicroblog;
	/**
	 * 活动数
	 */
	protected int ActivityCount;
	/**
	 * 话题数
	 */
	protected int TopicCount;
	/**
	 * 个性签名
	 */
	protected String UserContent;
	protected String UserRemark;
	protected String UserPendingTime;
	/* 用户地区 */
	/**
	 * 省份
	 */
	protected int UserProvince;
	/**
	 * 城市
	 */
	protected int UserCity;
	/**
	 * 地区
	 */
	protected int UserDistrict;
	protected boolean IsCoach;
	
	/**
	 * The getter keeps the full field name after the is prefix, so it is isIsCoach; it returns
	 * false, the boolean default, until setIsCoach is called.
	 */
	public boolean isIsCoach() {
		return IsCoach;
	}

	public void setIsCoach(boolean isCoach) {
		IsCoach = isCoach;
	}

	public String getConnectkey() {
		return connectkey;
	}

	public void setConnectkey(String connectkey) {
		this.connectkey = connectkey;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}

	public String getUserPassWord() {
		return UserPassWord;
	}

	/**
	 * Stored and returned as given; toString is the only method here that hides its value.
	 */
	public void setUserPassWord(String userPassWord) {
		UserPassWord = userPassWord;
	}

	public String getUserPic() {
		return UserPic;
	}

	public void setUserPic(String userPic) {
		this.UserPic = userPic;
	}

	public String getUserContent() {
		return UserContent;
	}

	public void setUserContent(String userContent) {
		UserContent = userContent;
	}

	/**
	 * Province, city and district are plain int codes; nothing here maps them to names or checks
	 * that the three belong together.
	 */
	public int getUserProvince() {
		return UserProvince;
	}

	public void setUserProvince(int userProvince) {
		this.UserProvince = userProvince;
	}

	public int getUserCity() {
		return UserCity;
	}

	public void setUserCity(int userCity) {
		this.UserCity = userCity;
	}

	public int getUserDistrict() {
		return UserDistrict;
	}

	public void setUserDistrict(int userDistrict) {
		this.UserDistrict = userDistrict;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserFace() {
		return UserFace;
	}

	public void setUserFace(String userFace) {
		UserFace = userFace;
	}

	public String getUserBackImg() {
		return UserBackImg;
	}

	public void setUserBackImg(String userBackImg) {
		UserBackImg = userBackImg;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	public String getUserEmail() {
		return UserEmail;
	}

	public void setUserEmail(String userEmail) {
		UserEmail = userEmail;
	}

	public int getUserState() {
		return UserState;
	}

	public void setUserState(int userState) {
		UserState = userState;
	}

	public String getUserRelName() {
		return UserRelName;
	}

	public void setUserRelName(String userRelName) {
		UserRelName = userRelName;
	}

	public int getUserEmailState() {
		return UserEmailState;
	}

	public void setUserEmailState(int userEmailState) {
		UserEmailState = userEmailState;
	}

	public int getUserMobileState() {
		return UserMobileState;
	}

	public void setUserMobileState(int userMobileState) {
		UserMobileState = userMobileState;
	}

	/**
	 * 是否邮箱验证状态 ：true为已验证，false为未验证状态
	 * 
	 * @return
	 */
	public boolean isEmailV() {
		// Only the exact code 2 counts as verified, so 0 (the int default for an unset field), 1
		// or any other value yields false.
		return UserEmailState == 2;
	}

	/**
	 * 是否手机验证状态 ：true为已验证，false为未验证状态
	 * 
	 * @return
	 */
	public boolean isMobileV() {
		// Same rule as isEmailV, applied to UserMobileState: 2 gives true and every other value
		// gives false.
		return UserMobileState == 2;
	}

	public int getUserHonestyState() {
		return UserHonestyState;
	}

	public void setUserHonestyState(int userHonestyState) {
		UserHonestyState = userHonestyState;
	}

	/**
	 * 是否为诚信会员 : true为已诚信，false为未诚信
	 * 
	 * @return
	 */
	public boolean isHonestyV() {
		// Unlike the email and mobile checks, the verified code here is 1, so a state of 2 gives
		// false.
		return UserHonestyState == 1;
	}

	public int getUserSex() {
		return UserSex;
	}

	public void setUserSex(int userSex) {
		UserSex = userSex;
	}

	public String getSexStr() {
		// Starts as the empty string because the switch has no default branch; 0 (unset) and any
		// code other than 1 or 2 therefore return empty text, never null.
		String result = "";
		switch (UserSex) {
		case 1:
			result = "男";
			break;
		case 2:
			result = "女";
			break;
		}
		return result;
	}

	public int getUserHeight() {
		return UserHeight;
	}

	public void setUserHeight(int userHeight) {
		UserHeight = userHeight;
	}

	public int getUserWaist() {
		return UserWaist;
	}

	public void setUserWaist(int userWaist) {
		UserWaist = userWaist;
	}

	public String getUserBirthday() {

		return UserBirthday;
	}

	public String getUserAge() {
		// TextUtils.isEmpty is true for both null and a zero-length string, so an unset birthday
		// returns empty text before CalendarUtils is reached.
		if (TextUtils.isEmpty(UserBirthday)) {
			return "";
		}
		// Whatever getAge returns is turned into text by concatenation and followed by 岁, so a
		// result of 25 becomes 25岁.
		return CalendarUtils.getAge(UserBirthday) + "岁";
	}

	public String getUserConstellation() {
		// Same guard as getUserAge; otherwise the CalendarUtils result is returned as it is, with
		// no suffix.
		if (TextUtils.isEmpty(UserBirthday)) {
			return "";
		}
		return CalendarUtils.getConstellation(UserBirthday);

	}

	/**
	 * The stored string goes unparsed to CalendarUtils through getUserAge and
	 * getUserConstellation, so its format must be one CalendarUtils accepts; nothing in this class
	 * checks it.
	 */
	public void setUserBirthday(String userBirthday) {
		UserBirthday = userBirthday;
	}

	public int getUserBloodGroup() {
		return UserBloodGroup;
	}

	public void setUserBloodGroup(int userBloodGroup) {
		UserBloodGroup = userBloodGroup;
	}

	public String getBloodStr() {
		// Codes 1 to 5 map to labels; 0, which an unset field holds, or any other code leaves
		// blood as the empty string.
		String blood = "";
		switch (UserBloodGroup) {
		case 1:
			blood = "A型";
			break;
		case 2:
			blood = "B型";
			break;
		case 3:
			blood = "O型";
			break;
		case 4:
			blood = "AB型";
			break;
		case 5:
			blood = "其他血型";
			break;
		}
		return blood;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getMSN() {
		return MSN;
	}

	public void setMSN(String mSN) {
		MSN = mSN;
	}

	public String getUserMicroMessage() {
		return UserMicroMessage;
	}

	public void setUserMicroMessage(String userMicroMessage) {
		UserMicroMessage = userMicroMessage;
	}

	public String getUserMicroblog() {
		return UserMicroblog;
	}

	public void setUserMicroblog(String userMicroblog) {
		UserMicroblog = userMicroblog;
	}

	public int getActivityCount() {
		return ActivityCount;
	}

	public void setActivityCount(int activityCount) {
		ActivityCount = activityCount;
	}

	public int getTopicCount() {
		return TopicCount;
	}

	public void setTopicCount(int topicCount) {
		TopicCount = topicCount;
	}

	public String getUserPendingTime() {
		return UserPendingTime;
	}

	public void setUserPendingTime(String userPendingTime) {
		UserPendingTime = userPendingTime;
	}

	public String getUserRemark() {
		return UserRemark;
	}

	public void setUserRemark(String userRemark) {
		UserRemark = userRemark;
	}

	/**
	 * Each masked field prints the literal null when unset and *** otherwise, so a log shows
	 * whether a key or password is present without showing its value.
	 */
	@Override
	public String toString() {
		// Lists every field by name, the password and the two session keys masked. Extend it when a
		// field is added so that logs stay complete.
		return "UserInfoModel [connectkey=" + (connectkey == null ? null : "***") + ", UserID="
				+ UserID + ", UserName=" + UserName + ", UserPic=" + UserPic
				+ ", UserPassWord=" + (UserPassWord == null ? null : "***") + ", UserFace=" + UserFace
				+ ", UserBackImg=" + UserBackImg + ", UserPhone=" + UserPhone
				+ ", UserEmail=" + UserEmail + ", UserRelName=" + UserRelName
				+ ", UserState=" + UserState + ", UserEmailState="
				+ UserEmailState + ", UserMobileState=" + UserMobileState
				+ ", UserHonestyState=" + UserHonestyState + ", UserSex="
				+ UserSex + ", UserHeight=" + UserHeight + ", UserWaist="
				+ UserWaist + ", UserBirthday=" + UserBirthday
				+ ", UserBloodGroup=" + UserBloodGroup + ", SessionId="
				+ (SessionId == null ? null : "***") + ", QQ=" + QQ + ", MSN=" + MSN
				+ ", UserMicroMessage=" + UserMicroMessage + ", UserMicroblog="
				+ UserMicroblog + ", ActivityCount=" + ActivityCount
				+ ", TopicCount=" + TopicCount + ", UserContent=" + UserContent
				+ ", UserPendingTime=" + UserPendingTime + ", UserRemark="
				+ UserRemark + ", UserProvince=" + UserProvince + ", UserCity="
				+ UserCity + ", UserDistrict=" + UserDistrict + ", IsCoach="
				+ IsCoach + "]";
	}

}
