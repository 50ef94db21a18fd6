package com.garnolor.model;

import java.util.ArrayList;

public class MessageNoticeRModel {
	/**
	 * Stays null until assigned; an absent list differs from an empty one.
	 */
	public ArrayList<NoticeListItem> NoticeListItem;
}
