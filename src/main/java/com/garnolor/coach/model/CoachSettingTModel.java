package com.garnolor.coach.model;

/**
 * 教练设置信息条 发送
 */
public class CoachSettingTModel {

	// 级别
	private int coachlevel;
	// 接受预约
	private int showbooktime;

	// 预约方式
	private int bookingtype;

	/**
	 * Sent as aheadtime, the name the returned model reads back.
	 */
	private int aheadtime;// 提前

	// 开始时间
	private int starttime;

	// 结束时间
	private int endtime;

	// 费用
	private float feescale;

	// 常出场馆
	private String venueaddress;

	public int getCoachlevel() {
		return coachlevel;
	}

	public void setCoachlevel(int coachlevel) {
		this.coachlevel = coachlevel;
	}

	/**
	 * Sent as showbooktime, the name the returned model reads back.
	 */
	public int getShowtime() {
		return showbooktime;
	}

	public void setShowtime(int showtime) {
		this.showbooktime = showtime;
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
	 * A float, while the returned model holds a double.
	 */
	public float getFeescale() {
		return feescale;
	}

	public void setFeescale(float feescale) {
		this.feescale = feescale;
	}

	public String getVenueaddress() {
		return venueaddress;
	}

	public void setVenueaddress(String venueaddress) {
		this.venueaddress = venueaddress;
	}

	public int getAheadTime() {
		return aheadtime;
	}

	public void setAheadTime(int aheadTime) {
		this.aheadtime = aheadTime;
	}

}
