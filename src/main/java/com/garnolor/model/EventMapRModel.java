/*
 * Wraps one private list of EventListItem, the same element type as EventListRModel, reachable
 * only through its getter and setter.
 */
package com.garnolor.model;

import java.util.ArrayList;

/**
 * 对应返回的活动在地图上显示的类型
 * 
 */
public class EventMapRModel {
	private ArrayList<EventListItem> ActivityListItem;

	public ArrayList<EventListItem> getActivityListItem() {
		return ActivityListItem;
	}

	public void setActivityListItem(ArrayList<EventListItem> activityListItem) {
		ActivityListItem = activityListItem;
	}

	
	
}
