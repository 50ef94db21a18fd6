/*
 * Orders CoachUserBookingItem values by placetime alone, later hour first, and treats null on
 * either side as equal.
 */
package com.garnolor.coach;

import com.garnolor.coach.model.CoachUserBookingItem;

import java.util.Comparator;

public class ComparatorTime implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 == null || o2 == null) {
			return 0;
		}

		CoachUserBookingItem bookingA = (CoachUserBookingItem) o1;
		CoachUserBookingItem bookingB = (CoachUserBookingItem) o2;

		// Hours 9 and 14 compare as 1, so 14 sorts ahead of 9.
		if (bookingA.getPlacetime() < bookingB.getPlacetime()) {
			return 1;
		} else if (bookingA.getPlacetime() > bookingB.getPlacetime()) {
			return -1;
		} else {
			return 0;
		}
	}

}
