package com.garnolor.coach.model;

/**
 * 
 * 获取全部教练类型一级列表（键，值） json
 *明细 
 * <CoachTypeItem> CoachTypeItem <coashtypeid> coashtypeid </coashtypeid>
 * <coashtypename> coashtypename </coashtypename> </CoachTypeItem>
 */
public class CoachTypeItemModel {
	/**
	 * Field names match the keys shown above, including the coashtype spelling.
	 */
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
	
	
}
