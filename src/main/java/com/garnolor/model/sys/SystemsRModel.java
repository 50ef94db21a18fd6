/*
 * Plain data holder that groups the system configuration for activities: type lists, tag lists,
 * hot areas, per-type configuration and two condition models. Each field is public and also has a
 * bean-style getter and setter, so callers can use either form. toString joins all eight fields
 * into one line of text.
 */
package com.garnolor.model.sys;

import java.util.ArrayList;

public class SystemsRModel {
	
	/**
	 * Field names match their type names. Inside this class, a name such as ActivityType used as
	 * an expression means the field, and used as a type it means the class.
	 */
	public ArrayList<ActivityType> ActivityType;
	/**
	 * Its elements are SystemeTag, the same element type as the SystemeTag list, not the TopicsTag
	 * class.
	 */
	public ArrayList<SystemeTag> TopicsTag;
	public ArrayList<SystemeTag> SystemeTag;
	public CommonActivityConditionsModel CommonActivityConditions;
	public ImmediateActivityConditionsModel ImmediateActivityConditions;
	public ArrayList<HotArea> HotArea;
	public ArrayList<ActivityTypeConfigModel> ActivityTypeConfig;
	public ArrayList<HotActivityType> HotActivityType;
	
	public ArrayList<ActivityType> getActivityType() {
		return ActivityType;
	}
	public void setActivityType(ArrayList<ActivityType> activityType) {
		ActivityType = activityType;
	}
	public ArrayList<SystemeTag> getTopicsTag() {
		return TopicsTag;
	}
	public void setTopicsTag(ArrayList<SystemeTag> topicsTag) {
		TopicsTag = topicsTag;
	}
	public ArrayList<SystemeTag> getSystemeTag() {
		return SystemeTag;
	}
	public void setSystemeTag(ArrayList<SystemeTag> systemeTag) {
		SystemeTag = systemeTag;
	}
	public CommonActivityConditionsModel getCommonActivityConditions() {
		return CommonActivityConditions;
	}
	public void setCommonActivityConditions(
			CommonActivityConditionsModel commonActivityConditions) {
		CommonActivityConditions = commonActivityConditions;
	}
	public ImmediateActivityConditionsModel getImmediateActivityConditions() {
		return ImmediateActivityConditions;
	}
	public void setImmediateActivityConditions(
			ImmediateActivityConditionsModel immediateActivityConditions) {
		ImmediateActivityConditions = immediateActivityConditions;
	}
	public ArrayList<HotArea> getHotArea() {
		return HotArea;
	}
	public void setHotArea(ArrayList<HotArea> hotArea) {
		HotArea = hotArea;
	}
	public ArrayList<HotActivityType> getHotActivityType() {
		return HotActivityType;
	}
	public void setHotActivityType(ArrayList<HotActivityType> hotActivityType) {
		HotActivityType = hotActivityType;
	}
	
	
	public ArrayList<ActivityTypeConfigModel> getActivityTypeConfig() {
		return ActivityTypeConfig;
	}
	public void setActivityTypeConfig(
			ArrayList<ActivityTypeConfigModel> activityTypeConfig) {
		ActivityTypeConfig = activityTypeConfig;
	}
	@Override
	public String toString() {
		// Built by string concatenation, so a null field prints as "null" and each list prints
		// through its own toString.
		return "SystemsRModel [ActivityType=" + ActivityType + ", TopicsTag="
				+ TopicsTag + ", SystemeTag=" + SystemeTag
				+ ", CommonActivityConditions=" + CommonActivityConditions
				+ ", ImmediateActivityConditions="
				+ ImmediateActivityConditions + ", HotArea=" + HotArea
				+ ", ActivityTypeConfig=" + ActivityTypeConfig
				+ ", HotActivityType=" + HotActivityType + "]";
	}
}
