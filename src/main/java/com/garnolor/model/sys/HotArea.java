/*
 * Serializable pair of hot area id and name with plain accessors; the id accessors use the field
 * name hotareaidid as it stands.
 */
package com.garnolor.model.sys;

import java.io.Serializable;

public class HotArea implements Serializable {
	private static final long serialVersionUID = 1L;
	private int hotareaidid;
	private String hotareaname;

	public int getHotareaidid() {
		return hotareaidid;
	}

	public void setHotareaidid(int hotareaidid) {
		this.hotareaidid = hotareaidid;
	}

	public String getHotareaname() {
		return hotareaname;
	}

	public void setHotareaname(String hotareaname) {
		this.hotareaname = hotareaname;
	}

}
