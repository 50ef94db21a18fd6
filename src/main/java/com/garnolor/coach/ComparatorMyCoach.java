/*
 * Orders MyCoachBookingItem values by booking date and then hour, earlier first, for use in
 * sorting. The date string is split on "-" into year, month and day, with anything after a space
 * in the day part dropped; a part that is not a number throws NumberFormatException. A null on
 * either side compares as 0.
 */
package com.garnolor.coach;

import com.garnolor.coach.model.MyCoachBookingItem;

import java.util.Comparator;

public class ComparatorMyCoach implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 == null || o2 == null) {
			return 0;
		}

		MyCoachBookingItem bookingA = (MyCoachBookingItem) o1;
		MyCoachBookingItem bookingB = (MyCoachBookingItem) o2;

		int year1 = Integer.parseInt(bookingA.getPlacedate().split("-")[0]);
		int year2 = Integer.parseInt(bookingB.getPlacedate().split("-")[0]);

		int month1 = Integer.parseInt(bookingA.getPlacedate().split("-")[1]);
		int month2 = Integer.parseInt(bookingB.getPlacedate().split("-")[1]);


		
		//日期后面可能带时间，以空格分开，只取日期部分
		int day1 = Integer.parseInt(bookingA.getPlacedate().split("-")[2].split(" ")[0]);
		int day2 = Integer.parseInt(bookingB.getPlacedate().split("-")[2].split(" ")[0]);
		int hour1 = bookingA.getPlacetime();
		int hour2 = bookingB.getPlacetime();
		// The first field that differs decides; when every field is equal the cascade falls
		// through to 1.
		if (year1 < year2) {
			return -1;
		} else if (year1 == year2) {
			if (month1 < month2) {
				return -1;

			} else if (month1 == month2) {
				if (day1 < day2) {
					return -1;

				} else if (day1 == day2) {
					if (hour1 < hour2) {
						return -1;

					}
					return 1;
				}
				return 1;
			}
			return 1;
		}
		return 1;
	}

}
