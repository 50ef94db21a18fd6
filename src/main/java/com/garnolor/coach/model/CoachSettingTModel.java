package com.garnolor.coach.model;

/**
 * 教练设置信息条 发送
 */
public class CoachSettingTModel {

	// 级别
	private int coachlevel;
	// 接受预约
	private int showtime;

	// 预约方式
	private int bookingtype;

	/**
	 * Camel-cased aheadTime, while the returned model uses aheadtime.
	 */
	private int aheadTime;// 提前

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
	 * Named showbooktime in the returned model.
	 */
	public int getShowtime() {
		return showtime;
	}

	public void setShowtime(int showtime) {
		this.showtime = showtime;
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
		return aheadTime;
	}

	public void setAheadTime(int aheadTime) {
		this.aheadTime = aheadTime;
	}

}
