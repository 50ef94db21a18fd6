package com.garnolor.model;

public class TopicDetialTModel {
	/**
	 * Preset to page 1 of 15; pagesize and id have no setters.
	 */
	private int pagesize = 15;
	private int pageindex = 1;
	private int id;

	public TopicDetialTModel(int id) {
		this.id = id;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
}
