package com.garnolor.model;

import java.util.ArrayList;

public class MessageInviteRModel {
	/**
	 * Stays null until assigned, so check before iterating the invites.
	 */
	public ArrayList<InviteListItem> InviteListItem;
}
