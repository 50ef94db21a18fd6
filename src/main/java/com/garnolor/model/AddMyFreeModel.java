/*
 * Plain holder for a free-time entry with start, end and content, all kept as strings.
 */
package com.garnolor.model;

public class AddMyFreeModel {

	/**
	 * Stored as raw strings; nothing here parses them or checks that the start comes before the
	 * end.
	 */
	private String freetimestart;
	private String freetimeend;
	private String freetimecontent;
	
	public String getFreetimestart() {
		return freetimestart;
	}

	public void setFreetimestart(String freetimestart) {
		this.freetimestart = freetimestart;
	}

	public String getFreetimeend() {
		return freetimeend;
	}

	public void setFreetimeend(String freetimeend) {
		this.freetimeend = freetimeend;
	}

	public String getFreetimecontent() {
		return freetimecontent;
	}

	public void setFreetimecontent(String freetimecontent) {
		this.freetimecontent = freetimecontent;
	}

}
