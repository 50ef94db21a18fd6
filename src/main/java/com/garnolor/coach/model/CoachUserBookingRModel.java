/*
 * Carries a list of booking items in a public field, null until set.
 */
package com.garnolor.coach.model;

import java.util.ArrayList;

/**
 * 我的练车
 * 用户约的教练内容显示~
 *
 */
public class CoachUserBookingRModel {
	public ArrayList<CoachUserBookingItem> CoachUserBookingItem;
}
