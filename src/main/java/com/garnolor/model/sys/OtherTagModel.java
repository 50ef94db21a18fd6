/*
 * Read-only tag id and name; both fields have getters but no setters.
 */
package com.garnolor.model.sys;

/** 换一换里的标签 */
public class OtherTagModel {
	private int tagid;
	private String tagname;

	public int getTagid() {
		return tagid;
	}

	public String getTagname() {
		return tagname;
	}
}
