package com.garnolor.model;

import java.util.ArrayList;

public class MessagePrivateDetailRModel {
	/**
	 * Stays null until assigned, so check before iterating the details.
	 */
	public ArrayList<PrivateDetailListItem> PrivatDetailListItem;
}
