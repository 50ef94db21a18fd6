/*
 * Wraps a list of UserListItemModel entries; getList returns the held list, which stays null until
 * something assigns Item.
 */
package com.garnolor.model;

import java.util.ArrayList;

public class UserListRModel {

	private ArrayList<UserListItemModel> Item;

	public UserListRModel() {
	}

	public ArrayList<UserListItemModel> getList() {
		return this.Item;
	}
}
