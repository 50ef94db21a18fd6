/*
 * Holds the parameters of a paged coach search: type, page size and index, ordering, sex filter,
 * size and the device's mobile number. The constructor fills the defaults and copies the mobile
 * number from ClientEngine, and the setters can override any of them before use.
 */
package com.garnolor.coach.model;

import com.garnolor.engine.client.ClientEngine;

public class CoachSearchMoadel {

	/**
	 * Not set by the constructor, so it stays 0 until setCoashtype is called.
	 */
	private int coashtype;
	private int pagesize;
	private int pageindex;
	private int orderby;
	private int usersex;
	private int size;
	private String mobilenum;

	/**
	 * Defaults are page size 15, page index 1, orderby 1 (默认排序), usersex -1 and size 0.
	 */
	public CoachSearchMoadel() {
		super();
		pagesize = 15;
		pageindex = 1;
		size=0;
		orderby=1;
		usersex=-1;
		// Read once at construction; a later change on the client side reaches this object only
		// through setMobilenum.
		mobilenum = ClientEngine.getMobileInfo().getMobileNum();
	}

	public int getCoashtype() {
		return coashtype;
	}

	public void setCoashtype(int coashtype) {
		this.coashtype = coashtype;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public int getOrderby() {
		return orderby;
	}

	public void setOrderby(int orderby) {
		this.orderby = orderby;
	}

	public int getUsersex() {
		return usersex;
	}

	public void setUsersex(int usersex) {
		this.usersex = usersex;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

}
