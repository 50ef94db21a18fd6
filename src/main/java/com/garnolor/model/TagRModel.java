package com.garnolor.model;

import java.util.ArrayList;

public class TagRModel {
	/**
	 * Same field name as SystemTagRModel but a different element type.
	 */
	public ArrayList<SysTagModel> TagItem;

}
