package com.garnolor.coach;

import com.garnolor.coach.model.CoachUserBookingItem2;

import java.util.Comparator;

public class ComparatorMyCoach implements Comparator {

	@Override
	public int compare(Object menu1, Object menu2) {
		if (menu1 == null || menu2 == null) {
			return 0;
		}

		CoachUserBookingItem2 menuA = (CoachUserBookingItem2) menu1;
		CoachUserBookingItem2 menuB = (CoachUserBookingItem2) menu2;

		int year1 = Integer.parseInt(menuA.getPlacedate().split("-")[0]);
		int year2 = Integer.parseInt(menuB.getPlacedate().split("-")[0]);

		int month1 = Integer.parseInt(menuA.getPlacedate().split("-")[1]);
		int month2 = Integer.parseInt(menuB.getPlacedate().split("-")[1]);


		
		//日期后面可能带时间，以空格分开，只取日期部分
		int day1 = Integer.parseInt(menuA.getPlacedate().split("-")[2].split(" ")[0]);
		int day2 = Integer.parseInt(menuB.getPlacedate().split("-")[2].split(" ")[0]);
		int ms1 = menuA.getPlacetime();
		int ms2 = menuB.getPlacetime();
		if (year1 < year2) {
			return -1;
		} else if (year1 == year2) {
			if (month1 < month2) {
				return -1;

			} else if (month1 == month2) {
				if (day1 < day2) {
					return -1;

				} else if (day1 == day2) {
					if (ms1 < ms2) {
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
