package com.garnolor.model.sys;

import java.util.ArrayList;

public class ActivityTypeConfigModel {

	/**
	 * This is the key that getActivityTypeConfigModelByArrayList matches on.
	 */
	private int typeid;
	// 活动时长
	private int activitylength;
	/**
	 * Unit code for activitylength. Read the two together, since the number alone has no scale.
	 */
	private int activitylengthunit;
	// 活动范围
	private int activityrange;
	// 人数
	private int activitypeoplenum;
	// 最小人数
	private int activityminpeoplenum;
	// 最大人数
	private int activitymaxpeoplenum;
	// 平均费用
	private int activityavgeprice;
	// 付款方式
	private int activitypaymode;
	// 男女性别
	private int activitysex;
	// 男性比例
	private int activityboyscale;
	// 女性比例
	private int activitygirlscale;
	// 年龄限制
	private int activityage;

	/**
	 * @return the typeid
	 */
	public int getTypeid() {
		return typeid;
	}

	/**
	 * @return the activitylength
	 */
	public int getActivitylength() {
		return activitylength;
	}

	/**
	 * @return the activitylengthunit
	 */
	public int getActivitylengthunit() {
		return activitylengthunit;
	}

	/**
	 * @return the activityrange
	 */
	public int getActivityrange() {
		return activityrange;
	}

	/**
	 * @return the activitypeoplenum
	 */
	public int getActivitypeoplenum() {
		return activitypeoplenum;
	}

	/**
	 * @return the activityminpeoplenum
	 */
	public int getActivityminpeoplenum() {
		return activityminpeoplenum;
	}

	/**
	 * @return the activitymaxpeoplenum
	 */
	public int getActivitymaxpeoplenum() {
		return activitymaxpeoplenum;
	}

	/**
	 * @return the activityavgeprice
	 */
	public int getActivityavgeprice() {
		return activityavgeprice;
	}

	/**
	 * @return the activitypaymode
	 */
	public int getActivitypaymode() {
		return activitypaymode;
	}

	/**
	 * @return the activitysex
	 */
	public int getActivitysex() {
		return activitysex;
	}

	/**
	 * @return the activityboyscale
	 */
	public int getActivityboyscale() {
		return activityboyscale;
	}

	/**
	 * @return the activitygirlscale
	 */
	public int getActivitygirlscale() {
		return activitygirlscale;
	}

	/**
	 * @return the activityage
	 */
	public int getActivityage() {
		return activityage;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setTypeid(int type) {
		// Stores into typeid even though the parameter is named type.
		this.typeid = type;
	}

	/**
	 * @param activitylength
	 *            the activitylength to set
	 */
	public void setActivitylength(int activitylength) {
		this.activitylength = activitylength;
	}

	/**
	 * @param activitylengthunit
	 *            the activitylengthunit to set
	 */
	public void setActivitylengthunit(int activitylengthunit) {
		// Setters store values unchanged, with no range checks. Min and max people counts, and the
		// boy and girl scales, are kept exactly as passed.
		this.activitylengthunit = activitylengthunit;
	}

	/**
	 * @param activityrange
	 *            the activityrange to set
	 */
	public void setActivityrange(int activityrange) {
		this.activityrange = activityrange;
	}

	/**
	 * @param activitypeoplenum
	 *            the activitypeoplenum to set
	 */
	public void setActivitypeoplenum(int activitypeoplenum) {
		this.activitypeoplenum = activitypeoplenum;
	}

	/**
	 * @param activityminpeoplenum
	 *            the activityminpeoplenum to set
	 */
	public void setActivityminpeoplenum(int activityminpeoplenum) {
		this.activityminpeoplenum = activityminpeoplenum;
	}

	/**
	 * @param activitymaxpeoplenum
	 *            the activitymaxpeoplenum to set
	 */
	public void setActivitymaxpeoplenum(int activitymaxpeoplenum) {
		this.activitymaxpeoplenum = activitymaxpeoplenum;
	}

	/**
	 * @param activityavgeprice
	 *            the activityavgeprice to set
	 */
	public void setActivityavgeprice(int activityavgeprice) {
		this.activityavgeprice = activityavgeprice;
	}

	/**
	 * @param activitypaymode
	 *            the activitypaymode to set
	 */
	public void setActivitypaymode(int activitypaymode) {
		this.activitypaymode = activitypaymode;
	}

	/**
	 * @param activitysex
	 *            the activitysex to set
	 */
	public void setActivitysex(int activitysex) {
		this.activitysex = activitysex;
	}

	/**
	 * @param activityboyscale
	 *            the activityboyscale to set
	 */
	public void setActivityboyscale(int activityboyscale) {
		this.activityboyscale = activityboyscale;
	}

	/**
	 * @param activitygirlscale
	 *            the activitygirlscale to set
	 */
	public void setActivitygirlscale(int activitygirlscale) {
		this.activitygirlscale = activitygirlscale;
	}

	/**
	 * @param activityage
	 *            the activityage to set
	 */
	public void setActivityage(int activityage) {
		this.activityage = activityage;
	}
	

	/**
	 * Linear search over the list. With duplicates, the first entry whose typeid matches wins. An
	 * empty list, or no match, returns null, so callers must check the result. A null list, or a
	 * null element reached before a match, throws NullPointerException.
	 */
	public static ActivityTypeConfigModel getActivityTypeConfigModelByArrayList(
			ArrayList<ActivityTypeConfigModel> models, int typeid) {
		for (ActivityTypeConfigModel model : models) {
			if (model.getTypeid() == typeid) {
				return model;
			}
		}
		return null;
	}
}
