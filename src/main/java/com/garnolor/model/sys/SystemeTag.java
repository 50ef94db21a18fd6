/*
 * Serializable system tag holding an id, a name and an int show value, filled by the
 * three-argument constructor or by the setters.
 */
package com.garnolor.model.sys;

import java.io.Serializable;

/**
 * SystemeTag entity.
 */

public class SystemeTag implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	protected int systemtagid;
	protected int show;

	protected String systemname;

	// Constructors

	/** default constructor */
	public SystemeTag() {
	}

	/**
	 * Arguments map to id, name and show in that order; the no-argument constructor leaves the id
	 * and show at 0 and the name null.
	 */
	public SystemeTag(int id, String name, int isshow) {
		this.systemtagid = id;
		this.systemname = name;
		this.show = isshow;
	}

	public int getSystemtagid() {
		return systemtagid;
	}

	public void setSystemtagid(int systemtagid) {
		this.systemtagid = systemtagid;
	}

	public String getSystemname() {
		return systemname;
	}

	public void setSystemname(String systemname) {
		this.systemname = systemname;
	}

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}
}
