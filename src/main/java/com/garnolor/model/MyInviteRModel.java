package com.garnolor.model;

import java.util.ArrayList;

public class MyInviteRModel {
	/**
	 * Stays null until assigned; an empty invite list differs from none.
	 */
	public ArrayList<InviteDetailListItem> InviteDetailListItem;

}
