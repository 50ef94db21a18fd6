/*
 * Holds one public list of TagModel entries, null after the empty constructor.
 */
package com.garnolor.model;

import java.util.ArrayList;

/**
 * 热门标签集合
 *
 */
public class HotTagModel {

	public ArrayList<TagModel> HotTag ;
	
	public HotTagModel(){
		
	}
	
}
