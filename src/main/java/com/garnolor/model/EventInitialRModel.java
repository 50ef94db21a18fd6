/*
 * Holds two lists, hot areas and hot activities, behind plain accessors. The fields are
 * package-private, so same-package code can also reach them directly, and each stays null until
 * set.
 */
package com.garnolor.model;

import java.util.ArrayList;

/**
 * 返回的热门活动信息实体类
 * 
 *
 */
public class EventInitialRModel {
	ArrayList<InitialEventHotAreaListItem> HotAreaListItem;
	ArrayList<InitialEventHotActivityListItem> HotActivityListItem;
	
	
	public ArrayList<InitialEventHotAreaListItem> getHotAreaListItem() {
		return HotAreaListItem;
	}
	public void setHotAreaListItem(ArrayList<InitialEventHotAreaListItem> hotAreaListItem) {
		HotAreaListItem = hotAreaListItem;
	}
	public ArrayList<InitialEventHotActivityListItem> getHotActivityListItem() {
		return HotActivityListItem;
	}
	public void setHotActivityListItem(
			ArrayList<InitialEventHotActivityListItem> hotActivityListItem) {
		HotActivityListItem = hotActivityListItem;
	}
	
	
	
}
