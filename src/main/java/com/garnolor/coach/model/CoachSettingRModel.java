package com.garnolor.coach.model;

/**
 * 教练设置信息 返回
 */
public class CoachSettingRModel {
	// 级别
	private int coachlevel;
	// 接受预约
	private int showbooktime;

	// 预约方式
	private int bookingtype;

	// 开始时间
	private int starttime;

	// 结束时间
	private int endtime;

	// 费用
	private double feescale;

	// 常出场馆
	private String venueaddress;

	// 提前预约时间
	private int aheadtime;

	// 用户ID
	private int userid;

	/**
	 * Returned settings. Compared with CoachSettingTModel, this class uses a double feescale,
	 * and it adds userid.
	 */
	public int getCoachlevel() {
		return coachlevel;
	}

	public void setCoachlevel(int coachlevel) {
		this.coachlevel = coachlevel;
	}

	/**
	 * Sent under the same name by CoachSettingTModel.
	 */
	public int getShowbooktime() {
		return showbooktime;
	}

	public void setShowbooktime(int showbooktime) {
		this.showbooktime = showbooktime;
	}

	public int getBookingtype() {
		return bookingtype;
	}

	public void setBookingtype(int bookingtype) {
		this.bookingtype = bookingtype;
	}

	public int getStarttime() {
		return starttime;
	}

	public void setStarttime(int starttime) {
		this.starttime = starttime;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	/**
	 * A double here but a float in CoachSettingTModel, so copying it across narrows the value.
	 */
	public double getFeescale() {
		return feescale;
	}

	public void setFeescale(double feescale) {
		this.feescale = feescale;
	}

	public String getVenueaddress() {
		return venueaddress;
	}

	public void setVenueaddress(String venueaddress) {
		this.venueaddress = venueaddress;
	}

	public int getAheadtime() {
		return aheadtime;
	}

	public void setAheadtime(int aheadtime) {
		this.aheadtime = aheadtime;
	}

	/**
	 * Only the returned model carries the user id.
	 */
	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

}
