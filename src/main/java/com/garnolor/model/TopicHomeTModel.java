/*
 * Paged topic query; both fields start at 0, so callers set the page index and size before
 * sending.
 */
package com.garnolor.model;

/**
 * 话题列表请求参数（space/topiclist）
 */
public class TopicHomeTModel {

	private int pageindex;
	private int pagesize;

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
}
