package com.garnolor.model;

import java.util.ArrayList;

public class SystemTagRModel {
	/**
	 * Holds SystemTagItem, while TagRModel's TagItem holds SysTagModel; null until assigned.
	 */
	public ArrayList<SystemTagItem> TagItem;
}
