/*
 * Carries the same eight public int fields as CommonActivityConditionsModel: a value and a unit
 * for each time limit. It has matching getters and setters and adds a toString that lists all
 * eight in declaration order. The two classes share no common type, so adding a field to one does
 * not add it to the other. No method converts units or checks ranges, so each value must be read
 * with its unit field.
 */
package com.garnolor.model.sys;

public class ImmediateActivityConditionsModel {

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
	 * Returns the raw value unchanged; pair it with getStarttimemaxunit to interpret it.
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

	public int getEndtimespaceminunit() {
		return endtimespaceminunit;
	}

	public void setEndtimespaceminunit(int endtimespaceminunit) {
		this.endtimespaceminunit = endtimespaceminunit;
	}

	/**
	 * Prints each value next to its unit; for example, starttimemax 30 with unit 1 appears as
	 * starttimemax=30, starttimemaxunit=1. A field added later shows up only if it is appended
	 * here.
	 */
	@Override
	public String toString() {
		return "ImmediateActivityConditionsModel [starttimemax="
				+ starttimemax + ", starttimemaxunit=" + starttimemaxunit
				+ ", endtimemin=" + endtimemin + ", endtimeminunit="
				+ endtimeminunit + ", starttimespacemax=" + starttimespacemax
				+ ", starttimespacemaxunit=" + starttimespacemaxunit
				+ ", endtimespacemin=" + endtimespacemin
				+ ", endtimespaceminunit=" + endtimespaceminunit + "]";
	}

}
