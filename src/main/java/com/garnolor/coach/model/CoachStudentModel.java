/*
 * Holds two public lists: MyCoachBookingItem entries in CoachUserBookingItem and
 * StudentDetailModel entries in a field of the same name.
 */
package com.garnolor.coach.model;

import java.util.ArrayList;

/**
 * 教练学员列表全部信息
 */
public class CoachStudentModel {

	public ArrayList<MyCoachBookingItem> CoachUserBookingItem;
	public ArrayList<StudentDetailModel> StudentDetailModel;

}
