/*
 * Carries the time limits an ordinary activity can be set within, as four value fields each paired
 * with a separate unit field. The fields are public and also have plain getters and setters, so
 * both paths read and write the same state. No method converts between units or checks any value,
 * so a caller must read each number together with its unit field.
 */
package com.garnolor.model.sys;

/**
 * 普通活动约束
 */
public class CommonActivityConditionsModel {
	// 可选取最大开始时间
	public int starttimemax;
	// 可选取最大开始时长单位
	public int starttimemaxunit;
	// 可选取最小持续时间
	public int endtimemin;
	// 可选取最小持续时间单位
	public int endtimeminunit;
	// 可选取最大多个开始时间与当前时间的间隔
	public int starttimespacemax;
	// 可选取最大多个开始时间与当前时间间隔的单位
	public int starttimespacemaxunit;
	// 可选取最小多个结束时间与开始时间间隔
	public int endtimespacemin;
	// 可选取最小多个结束时间与开始时间间隔的单位
	public int endtimespaceminunit;

	/**
	 * Returns the raw number only; without starttimemaxunit the value has no fixed meaning.
	 */
	public int getStarttimemax() {
		return starttimemax;
	}

	public void setStarttimemax(int starttimemax) {
		this.starttimemax = starttimemax;
	}

	public int getStarttimemaxunit() {
		return starttimemaxunit;
	}

	public void setStarttimemaxunit(int starttimemaxunit) {
		this.starttimemaxunit = starttimemaxunit;
	}

	public int getEndtimemin() {
		return endtimemin;
	}

	public void setEndtimemin(int endtimemin) {
		this.endtimemin = endtimemin;
	}

	public int getEndtimeminunit() {
		return endtimeminunit;
	}

	public void setEndtimeminunit(int endtimeminunit) {
		this.endtimeminunit = endtimeminunit;
	}

	public int getStarttimespacemax() {
		return starttimespacemax;
	}

	public void setStarttimespacemax(int starttimespacemax) {
		this.starttimespacemax = starttimespacemax;
	}

	public int getStarttimespacemaxunit() {
		return starttimespacemaxunit;
	}

	public void setStarttimespacemaxunit(int starttimespacemaxunit) {
		this.starttimespacemaxunit = starttimespacemaxunit;
	}

	public int getEndtimespacemin() {
		return endtimespacemin;
	}

	public void setEndtimespacemin(int endtimespacemin) {
		this.endtimespacemin = endtimespacemin;
	}

	/**
	 * Like the other unit fields, this is a bare int code, and nothing here maps it to a time
	 * length.
	 */
	public int getEndtimespaceminunit() {
		return endtimespaceminunit;
	}

	public void setEndtimespaceminunit(int endtimespaceminunit) {
		this.endtimespaceminunit = endtimespaceminunit;
	}

}
