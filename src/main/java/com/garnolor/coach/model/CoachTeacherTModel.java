/*
 * Paging request that starts at page 1 with 15 per page; only the page index can change.
 */
package com.garnolor.coach.model;

/**
 * 我的教练（coach/getusercoaches）的分页请求
 */
public class CoachTeacherTModel {
	private int pagesize = 15;
	private int pageindex = 1;

	public int getPagesize() {
		return pagesize;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
}
