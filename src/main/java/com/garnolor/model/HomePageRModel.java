package com.garnolor.model;

/**
 * 首页活动列表的返回：the same reply as EventListRModel (activity/getactivitylist).
 */
public class HomePageRModel extends EventListRModel {
}
