/*
 * A plain holder for one pushed reminder, filled through its setters and printed field by field by
 * toString. Its sub, address, param and con match the parameters of the same names in
 * WYService.newnotifyClient.
 */
package com.garnolor.service;

/** A pushed reminder: adtype (1 a web page), address (what it points at), text, subject and parameter. */
public class RemindPrivateModel {

	/**
	 * Has a setter but no getter; only toString reads it.
	 */
	private int t;
	private int adtype;
	private String address;
	private String con;
	private String sub;
	private String param;

	public void setT(int t) {
		this.t = t;
	}

	public int getAdtype() {
		return adtype;
	}

	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCon() {
		return con;
	}

	public void setCon(String con) {
		this.con = con;
	}

	public String getSub() {
		return sub;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	@Override
	public String toString() {
		return "RemindPrivateModel [t=" + t + ", adtype=" + adtype + ", address=" + address + ", con=" + con + ", sub="
				+ sub + ", param=" + param + "]";
	}
}
