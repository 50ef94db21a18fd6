/*
 * Bean for one coach type, an integer id and a name string matching the JSON pair shown below;
 * toString prints both fields in a bracketed form.
 */
package com.garnolor.coach.model;

/**
 * 
 * 获取全部教练类型二级列表（键，值） json
 * [{"coashtypeid":"1","coashtypename":"a2"}]
 *
 */
public class CoachType {
	private int coashtypeid;
	private String coashtypename;
	public int getCoashtypeid() {
		return coashtypeid;
	}
	public void setCoashtypeid(int coashtypeid) {
		this.coashtypeid = coashtypeid;
	}
	public String getCoashtypename() {
		return coashtypename;
	}
	public void setCoashtypename(String coashtypename) {
		this.coashtypename = coashtypename;
	}
	
	@Override
	public String toString() {
		return "CoachType [coashtypeid=" + coashtypeid + ", coashtypename="
				+ coashtypename + "]";
	}
	
}
