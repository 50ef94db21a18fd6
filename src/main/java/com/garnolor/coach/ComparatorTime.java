package com.garnolor.coach;

import com.garnolor.coach.model.CoachUserBookingItem;

import java.util.Comparator;

public class ComparatorTime implements Comparator {

	@Override
	public int compare(Object menu1, Object menu2) {
		if (menu1 == null || menu2 == null) {
			return 0;
		}

		CoachUserBookingItem menuA = (CoachUserBookingItem) menu1;
		CoachUserBookingItem menuB = (CoachUserBookingItem) menu2;

		if (menuA.getPlacetime() < menuB.getPlacetime()) {
			return 1;
		} else if (menuA.getPlacetime() > menuB.getPlacetime()) {
			return -1;
		} else {
			return 0;
		}
	}

}
