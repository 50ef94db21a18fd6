package com.garnolor.model;

import java.util.ArrayList;

public class TopicRemarkRModel {
	/**
	 * Stays null until assigned, so check before iterating topic remarks.
	 */
	public ArrayList<TopicRemarkModel> topicitem;

}
