/*
 * Pairs two public lists, booking items and coach items, both null until assigned.
 */
package com.garnolor.coach.model;

import java.util.ArrayList;

public class CoachTeacherRModel {
	public ArrayList<MyCoachBookingItem>  CoachUserBookingItem;
	public ArrayList<CoachTeacherItem>  CoachTeacherItem;
}
