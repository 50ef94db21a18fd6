/*
 * Request for the coach's students; left unset, as the time screen sends it, username is null and
 * both paging numbers are 0.
 */
package com.garnolor.coach.model;

/**
 * 我的学员（coach/searchstudent）的请求：按名字筛选（空为全部），分页
 */
public class CoachSearchStudentMoadel {
	private String username;
	private int pagesize;
	private int pageindex;

	public void setUsername(String username) {
		this.username = username;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
}
