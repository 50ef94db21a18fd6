/*
 * Holds a list of student items in a public field that starts null.
 */
package com.garnolor.coach.model;

import java.util.ArrayList;

/**
 * 教练我的学生
 *
 */
public class MyStudentListModel {
	public ArrayList<StudentItem> StudentItem;
}
