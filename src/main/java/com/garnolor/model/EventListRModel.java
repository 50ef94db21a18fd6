/*
 * Single public list of EventListItem entries, null until assigned.
 */
package com.garnolor.model;

import java.util.ArrayList;

/**
 * 返回的活动在列表中显示的实体类
 * 
 */
public class EventListRModel {
	public ArrayList<EventListItem> ActivityListItem;
}
