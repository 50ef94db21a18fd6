/*
 * Wraps the coach rows in one public list field, CoachItem, with no accessors.
 */
package com.garnolor.coach.model;

import java.util.ArrayList;

/**
 * 教练列表全部信息
 */
public class CoachListModel {

	public ArrayList<CoachList> CoachItem;

}
