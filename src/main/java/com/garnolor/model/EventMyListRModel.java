/*
 * Holds one public EventListItem list, null until assigned.
 */
package com.garnolor.model;

import java.util.ArrayList;

public class EventMyListRModel {
	/**
	 * 我的活动列表在个人中心中的显示
	 */
	public ArrayList<EventListItem> MyActivityListItem ;
}
