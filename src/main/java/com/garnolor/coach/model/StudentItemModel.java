/*
 * Holds student items in a public field, null until assigned.
 */
package com.garnolor.coach.model;

import java.util.ArrayList;

public class StudentItemModel {
	public ArrayList<StudentItem> UserListItem;
}
