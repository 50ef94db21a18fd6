/*
 * Bean for one topic tag, holding an int id, a name and an int show flag, filled by the
 * three-argument constructor or by the setters.
 */
package com.garnolor.model.sys;

public class TopicsTag {
	protected int topicstagid;
	protected String topicsname;
	protected int show;
	
	/**
	 * Leaves the id and show at 0 and the name null until the setters are called.
	 */
	public TopicsTag() {
	}
	
	public TopicsTag(int id, String name, int isshow) {
		this.topicstagid = id;
		this.topicsname = name;
		this.show = isshow;
	}
	
	public int getTopicstagid() {
		return topicstagid;
	}
	public void setTopicstagid(int topicstagid) {
		this.topicstagid = topicstagid;
	}
	public String getTopicsname() {
		return topicsname;
	}
	public void setTopicsname(String topicsname) {
		this.topicsname = topicsname;
	}
	public int getShow() {
		return show;
	}
	public void setShow(int show) {
		this.show = show;
	}
}
