/*
 * Bundles one student's detail record with a list of UserMyFree entries and a list of BookItem
 * entries. Both lists start empty while the detail record starts null; each setter replaces the
 * whole reference, so passing null makes that getter return null.
 */
package com.garnolor.coach.model;

import java.util.ArrayList;

/**
 * 学员详情返回信息model
 *
 */
public class StudentRModel {
	private UserListItem UserListItem;
	private ArrayList<UserMyFree>   UserMyFree=new ArrayList<UserMyFree>() ;
	private ArrayList<BookItem>  BookItem=new ArrayList<BookItem>();
	public UserListItem getUserListItem() {
		return UserListItem;
	}
	public void setUserListItem(UserListItem userListItem) {
		UserListItem = userListItem;
	}
	
	public ArrayList<UserMyFree> getUserMyFree() {
		return UserMyFree;
	}
	public void setUserMyFree(ArrayList<UserMyFree> userMyFree) {
		UserMyFree = userMyFree;
	}
	
	public ArrayList<BookItem> getBookItem() {
		return BookItem;
	}
	public void setBookItem(ArrayList<BookItem> bookItem) {
		BookItem = bookItem;
	}
	
}
