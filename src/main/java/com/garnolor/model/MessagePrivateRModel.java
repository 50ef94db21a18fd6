package com.garnolor.model;

import java.util.ArrayList;

public class MessagePrivateRModel {
	/**
	 * Stays null until assigned, so check before iterating private messages.
	 */
	public ArrayList<PrivateListItem> PrivateListItem;
}
