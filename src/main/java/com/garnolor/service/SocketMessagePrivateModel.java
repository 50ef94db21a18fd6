/*
 * A Serializable holder for one pushed message, filled through setters. Its fixed serialVersionUID
 * keeps serialized forms matching this class.
 */
package com.garnolor.service;

import java.io.Serializable;

/** A pushed private message, notice or invitation: type t, content id, sender id and name, text. */
public class SocketMessagePrivateModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * t and cid have setters only; outside toString nothing here reads them.
	 */
	private int t;
	private int cid;
	private int sid;
	private String sna;
	private String con;

	public void setT(int t) {
		this.t = t;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getSna() {
		return sna;
	}

	public void setSna(String sna) {
		this.sna = sna;
	}

	public String getCon() {
		return con;
	}

	public void setCon(String con) {
		this.con = con;
	}

	@Override
	public String toString() {
		return "SocketMessagePrivateModel [t=" + t + ", cid=" + cid + ", sid=" + sid + ", sna=" + sna + ", con=" + con + "]";
	}
}
