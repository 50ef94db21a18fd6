/*
 * Groups three public tag lists: changed tags as OtherTagModel, and hot and recommended tags as
 * InterestTagModel.
 */
package com.garnolor.model;

import com.garnolor.model.sys.OtherTagModel;

import java.util.ArrayList;

public class InterestTagRModel {

	// 改变的标签
	public ArrayList<OtherTagModel> ChangeTags;
	// 活动最多标签
	public ArrayList<InterestTagModel> HotTags;
	// 系统推荐标签
	public ArrayList<InterestTagModel> RecommendTags;

}
