/*
 * Wraps a list of coach types that starts empty rather than null.
 */
package com.garnolor.coach.model;

import java.util.ArrayList;

public class CoachTypeModel {
	public ArrayList<CoachType> CoachItem=new ArrayList<CoachType>();
}
